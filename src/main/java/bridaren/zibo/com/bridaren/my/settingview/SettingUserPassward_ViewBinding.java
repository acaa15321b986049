/*
 * Binds SettingUserPassward's views for ButterKnife.bind. The constructor finds each view by id
 * under the given root and assigns the activity's fields, and unbind nulls them along with the
 * stored target. Binding must follow setContentView, since the lookups need the inflated layout.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class SettingUserPassward_ViewBinding implements Unbinder {
  private SettingUserPassward target;

  @UiThread
  public SettingUserPassward_ViewBinding(SettingUserPassward target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingUserPassward_ViewBinding(SettingUserPassward target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type, so the layout must keep
    // all seven ids.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.yuanMima = Utils.findRequiredViewAsType(source, R.id.yuan_mima, "field 'yuanMima'", EditText.class);
    target.xinMiam = Utils.findRequiredViewAsType(source, R.id.xin_miam, "field 'xinMiam'", EditText.class);
    target.zaiciXinMima = Utils.findRequiredViewAsType(source, R.id.zaici_xin_mima, "field 'zaiciXinMima'", EditText.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.commit_button, "field 'commitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingUserPassward target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.yuanMima = null;
    target.xinMiam = null;
    target.zaiciXinMima = null;
    target.commitButton = null;
  }
}
