/*
 * Shows a share screen whose back arrow closes it and whose share button hands the text of
 * share_text to the system chooser as a plain-text send. Both clicks go through one listener that
 * switches on the clicked view's id.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import bridaren.zibo.com.bridaren.R;

/**
 * 分享App：邀请好友来注册，分享内容交给系统的分享面板。
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((TextView) findViewById(R.id.title_text)).setText("分享");
        // viewClick is set by a field initializer, so it already holds its listener when onCreate
        // runs, even though it is declared further down.
        findViewById(R.id.left_image).setOnClickListener(viewClick);
        findViewById(R.id.share_button).setOnClickListener(viewClick);
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.share_button:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The text is read at click time, so whatever share_text shows at that moment
                    // is what gets shared.
                    intent.putExtra(Intent.EXTRA_TEXT, ((TextView) findViewById(R.id.share_text)).getText().toString());
                    startActivity(Intent.createChooser(intent, "分享给好友"));
                    break;
            }
        }
    };
}
