/*
 * Builds a fixed info screen in onCreate: it sets the title bar text, makes the left arrow finish
 * the activity, and writes the app name and version into version_text.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.version.VersionUtils;

/**
 * 关于我们: the app's name and version, opened from SettingActivity's follow_us row.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.title_text)).setText("关于我们");
        findViewById(R.id.left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView versionText = (TextView) findViewById(R.id.version_text);
        try {
            // For app name A and version name 1.2 this shows "A V1.2"; if the version lookup
            // throws, the trace is printed and version_text keeps its layout text.
            versionText.setText(getString(R.string.app_name) + " V" + VersionUtils.getInstance().getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
