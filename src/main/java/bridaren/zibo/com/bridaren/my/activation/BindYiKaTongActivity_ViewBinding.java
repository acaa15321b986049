/*
 * Fills each view field of BindYiKaTongActivity by looking up its id in a source view and casting
 * it to the field's type, and clears them all again on unbind. The one-argument constructor uses
 * the window's decor view as the source. It must therefore run after setContentView, which is why
 * onCreate calls ButterKnife.bind only after setting the layout.
 */
package bridaren.zibo.com.bridaren.my.activation;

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

public class BindYiKaTongActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private BindYiKaTongActivity target;

  @UiThread
  public BindYiKaTongActivity_ViewBinding(BindYiKaTongActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindYiKaTongActivity_ViewBinding(BindYiKaTongActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field when the id is missing or the view has another
    // type. A layout lacking any of these ids therefore fails at bind time rather than on first
    // use.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'userPhoneNumber'", EditText.class);
    target.manLayout = Utils.findRequiredViewAsType(source, R.id.man_layout, "field 'manLayout'", RelativeLayout.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    target.sendVerificationCode = Utils.findRequiredViewAsType(source, R.id.send_verification_code, "field 'sendVerificationCode'", Button.class);
    target.womanLayout = Utils.findRequiredViewAsType(source, R.id.woman_layout, "field 'womanLayout'", RelativeLayout.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'checkIcon'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.yonhuXuzhi = Utils.findRequiredViewAsType(source, R.id.yonhu_xuzhi, "field 'yonhuXuzhi'", TextView.class);
    target.tijiao = Utils.findRequiredViewAsType(source, R.id.tijiao, "field 'tijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindYiKaTongActivity target = this.target;
    // A second unbind fails here. target is cleared before the fields so the binding drops its
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the two lists must change together when
    // a bound view is added or removed.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.cardNumber = null;
    target.userName = null;
    target.userPhoneNumber = null;
    target.manLayout = null;
    target.verificationCode = null;
    target.sendVerificationCode = null;
    target.womanLayout = null;
    target.checkIcon = null;
    target.textView = null;
    target.yonhuXuzhi = null;
    target.tijiao = null;
  }
}
