/*
 * Connects ModifyUserPhone's nine view fields to views in its window and clears them on unbind.
 * The one-argument constructor searches the decor view, so setContentView must come first. unbind
 * clears every field once and throws IllegalStateException on a second call.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ModifyUserPhone_ViewBinding implements Unbinder {
  private ModifyUserPhone target;

  @UiThread
  public ModifyUserPhone_ViewBinding(ModifyUserPhone target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserPhone_ViewBinding(ModifyUserPhone target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'userPhoneNumber'", EditText.class);
    // Field names do not follow the ids here: phoneLayout comes from man_layout, phoneLabel from
    // textView9 and codeLayout from woman_layout. When editing the layout, search by id, not by
    // field name.
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.man_layout, "field 'phoneLayout'", RelativeLayout.class);
    target.phoneLabel = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'phoneLabel'", TextView.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    target.sendVerificationCode = Utils.findRequiredViewAsType(source, R.id.send_verification_code, "field 'sendVerificationCode'", Button.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.woman_layout, "field 'codeLayout'", RelativeLayout.class);
    target.commitButton = Utils.findRequiredViewAsType(source, R.id.commit_button, "field 'commitButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserPhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above instead of nulling the
    // fields again.
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.userPhoneNumber = null;
    target.phoneLayout = null;
    target.phoneLabel = null;
    target.verificationCode = null;
    target.sendVerificationCode = null;
    target.codeLayout = null;
    target.commitButton = null;
  }
}
