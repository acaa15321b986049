/*
 * Connects ModifyUserAddressActivity's view fields to views looked up by ID, and releases them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each ID in the given source and casts the view to the field's type. unbind
 * clears every field and may run only once per instance.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ModifyUserAddressActivity_ViewBinding implements Unbinder {
  private ModifyUserAddressActivity target;

  @UiThread
  public ModifyUserAddressActivity_ViewBinding(ModifyUserAddressActivity target) {
    // The decor view covers the whole layout set by setContentView, so this constructor must run
    // after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserAddressActivity_ViewBinding(ModifyUserAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from source or the view has the wrong
    // type. The quoted field name appears in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.passwordManage = Utils.findRequiredViewAsType(source, R.id.password_manage, "field 'passwordManage'", RelativeLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.addressManage = Utils.findRequiredViewAsType(source, R.id.address_manage, "field 'addressManage'", RelativeLayout.class);
    target.provinceCity = Utils.findRequiredViewAsType(source, R.id.province_city, "field 'provinceCity'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.addressArea = Utils.findRequiredViewAsType(source, R.id.address_area, "field 'addressArea'", RelativeLayout.class);
    target.detailAddress = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'detailAddress'", EditText.class);
    target.defaultSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'defaultSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserAddressActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    // Every bound field is reset to null, so the activity no longer holds the views after
    // unbinding.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.name = null;
    target.passwordManage = null;
    target.phoneNumber = null;
    target.addressManage = null;
    target.provinceCity = null;
    target.imageView = null;
    target.addressArea = null;
    target.detailAddress = null;
    target.defaultSwitch = null;
  }
}
