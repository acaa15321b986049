/*
 * Reads everything from the launching Intent once in onCreate. The WebView keeps the page for the
 * activity's life, and the left arrow only finishes the screen.
 */
package bridaren.zibo.com.bridaren.publicview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;

/**
 * Shows a page handed over by its caller under the title in the "title" extra. The "type" extra
 * says what to show: "1" the rich text (HTML) in the "context" extra, "2" the web page at the
 * "url" extra, "3" the page at "url" for the logged-in user (token and logincode are appended).
 * Without a type only the title is shown.
 */
public class WebviewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        // JavaScript runs for all three types, including the inline HTML of type 1.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // An unknown or missing type matches no branch below, so the WebView stays blank.
        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("url");
        if ("1".equals(type)) {
            // With a null base URL the HTML loads with about:blank as its origin, so relative
            // links and images in it have nothing to resolve against.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("context"), "text/html", "UTF-8", null);
        } else if ("2".equals(type)) {
            webView.loadUrl(url);
        } else if ("3".equals(type)) {
            ResultBean resultBean = BridaRenApplication.getInstance().getResultBean();
            // Without a logged-in user the url loads unchanged.
            if (resultBean != null) {
                url += (url.contains("?") ? "&" : "?") + "token=" + resultBean.getData().getToken()
                        + "&logincode=" + resultBean.getData().getLogincode();
            }
            webView.loadUrl(url);
        }
    }
}
