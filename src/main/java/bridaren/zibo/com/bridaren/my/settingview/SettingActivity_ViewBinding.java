/*
 * Wires the views of SettingActivity. ButterKnife.bind(this) in the activity's onCreate reaches
 * this class, whose constructor looks up each view by id under the source view and assigns the
 * activity's fields, and unbind clears them again. Binding must follow setContentView, since the
 * lookups need the inflated layout.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these ten ids fails at bind time.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.passwordManage = Utils.findRequiredViewAsType(source, R.id.password_manage, "field 'passwordManage'", RelativeLayout.class);
    target.addressManage = Utils.findRequiredViewAsType(source, R.id.address_manage, "field 'addressManage'", RelativeLayout.class);
    target.leaveWords = Utils.findRequiredViewAsType(source, R.id.leave_words, "field 'leaveWords'", RelativeLayout.class);
    target.followUs = Utils.findRequiredViewAsType(source, R.id.follow_us, "field 'followUs'", RelativeLayout.class);
    target.remindSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'remindSwitch'", Switch.class);
    target.insuranceExpire = Utils.findRequiredViewAsType(source, R.id.insurance_expire, "field 'insuranceExpire'", RelativeLayout.class);
    target.expireTime = Utils.findRequiredViewAsType(source, R.id.expire_time, "field 'expireTime'", TextView.class);
    target.checkVersion = Utils.findRequiredViewAsType(source, R.id.check_version, "field 'checkVersion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Unbinding works once: a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.passwordManage = null;
    target.addressManage = null;
    target.leaveWords = null;
    target.followUs = null;
    target.remindSwitch = null;
    target.insuranceExpire = null;
    target.expireTime = null;
    target.checkVersion = null;
  }
}
