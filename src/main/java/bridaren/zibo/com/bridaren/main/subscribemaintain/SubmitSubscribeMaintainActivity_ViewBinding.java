/*
 * Binds the views of a SubmitSubscribeMaintainActivity to its fields by finding each id under a
 * source view, and clears those fields again in unbind. The one-argument constructor searches the
 * window's decor view, so it can only succeed after the activity has set its content view. Each
 * lookup is required: a missing id or a view of another class stops construction with an
 * exception. unbind may run once per binding; a second call throws.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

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

public class SubmitSubscribeMaintainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared, which is how
   * unbind detects a repeated call.
   */
  private SubmitSubscribeMaintainActivity target;

  @UiThread
  public SubmitSubscribeMaintainActivity_ViewBinding(SubmitSubscribeMaintainActivity target) {
    // The decor view is the window's root, so every id below is searched across the whole layout
    // set with setContentView; called earlier, the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitSubscribeMaintainActivity_ViewBinding(SubmitSubscribeMaintainActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from source or the
    // found view is not the given class; the quoted field name is used only in that error message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.callName = Utils.findRequiredViewAsType(source, R.id.wash_car_textview, "field 'callName'", TextView.class);
    target.text11 = Utils.findRequiredViewAsType(source, R.id.text11, "field 'text11'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    // Field names and ids differ in places (callName is bound to wash_car_textview above); the id,
    // not the field name, decides which view is found.
    target.chooseMerchant = Utils.findRequiredViewAsType(source, R.id.choose_merchant, "field 'chooseMerchant'", RelativeLayout.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    target.chooseTime = Utils.findRequiredViewAsType(source, R.id.choose_time, "field 'chooseTime'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", RelativeLayout.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'userPhoneNumber'", EditText.class);
    target.manLayout = Utils.findRequiredViewAsType(source, R.id.man_layout, "field 'manLayout'", RelativeLayout.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", Button.class);
    target.chexingLayout = Utils.findRequiredViewAsType(source, R.id.chexing_layout, "field 'chexingLayout'", RelativeLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.gonglishuLayout = Utils.findRequiredViewAsType(source, R.id.gonglishu_layout, "field 'gonglishuLayout'", RelativeLayout.class);
    target.gonglishuEt = Utils.findRequiredViewAsType(source, R.id.gonglishu_et, "field 'gonglishuEt'", EditText.class);
    target.imageView121 = Utils.findRequiredViewAsType(source, R.id.imageView121, "field 'imageView121'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.chepaihao = Utils.findRequiredViewAsType(source, R.id.chepaihao, "field 'chepaihao'", RelativeLayout.class);
    target.chooseService = Utils.findRequiredViewAsType(source, R.id.choose_service, "field 'chooseService'", RelativeLayout.class);
    target.showService = Utils.findRequiredViewAsType(source, R.id.show_service, "field 'showService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitSubscribeMaintainActivity target = this.target;
    // A second unbind is treated as an error rather than ignored, so callers must not unbind
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // activity reachable.
    this.target = null;

    // Every bound field is set back to null so the activity stops holding views after unbind; code
    // that reads these fields afterwards gets null.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.callName = null;
    target.text11 = null;
    target.shopName = null;
    target.chooseMerchant = null;
    target.carType = null;
    target.carNumber = null;
    target.chooseTime = null;
    target.time = null;
    target.userPhoneNumber = null;
    target.manLayout = null;
    target.nextStep = null;
    target.chexingLayout = null;
    target.parentView = null;
    target.gonglishuLayout = null;
    target.gonglishuEt = null;
    target.imageView121 = null;
    target.textView1 = null;
    target.chepaihao = null;
    target.chooseService = null;
    target.showService = null;
  }
}
