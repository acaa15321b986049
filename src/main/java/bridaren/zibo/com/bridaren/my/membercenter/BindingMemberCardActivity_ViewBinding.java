/*
 * Finds each widget of a BindingMemberCardActivity in a root view and assigns it to the activity's
 * matching field, so onCreate can attach listeners right after binding; unbind nulls those fields
 * again. The one-argument form searches the window's decor view, so the content view must already
 * be set. This object keeps the activity until unbind, which works once.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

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

public class BindingMemberCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private BindingMemberCardActivity target;

  @UiThread
  public BindingMemberCardActivity_ViewBinding(BindingMemberCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingMemberCardActivity_ViewBinding(BindingMemberCardActivity target, View source) {
    this.target = target;

    // A view missing from the layout or of the wrong type throws and names the field; manLayout
    // and womanLayout are required too, so the layout must keep those ids.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.huiyuanKahao = Utils.findRequiredViewAsType(source, R.id.huiyuan_kahao, "field 'huiyuanKahao'", EditText.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'userPhoneNumber'", EditText.class);
    target.manLayout = Utils.findRequiredViewAsType(source, R.id.man_layout, "field 'manLayout'", RelativeLayout.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    target.sendVerificationCode = Utils.findRequiredViewAsType(source, R.id.send_verification_code, "field 'sendVerificationCode'", Button.class);
    target.womanLayout = Utils.findRequiredViewAsType(source, R.id.woman_layout, "field 'womanLayout'", RelativeLayout.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.check_icon, "field 'checkIcon'", ImageView.class);
    target.yonhuXuzhi = Utils.findRequiredViewAsType(source, R.id.yonhu_xuzhi, "field 'yonhuXuzhi'", TextView.class);
    target.tijiao = Utils.findRequiredViewAsType(source, R.id.tijiao, "field 'tijiao'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingMemberCardActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, in the same order, so the activity no longer
    // references these views.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.huiyuanKahao = null;
    target.userPhoneNumber = null;
    target.manLayout = null;
    target.verificationCode = null;
    target.sendVerificationCode = null;
    target.womanLayout = null;
    target.checkIcon = null;
    target.yonhuXuzhi = null;
    target.tijiao = null;
  }
}
