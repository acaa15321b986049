/*
 * Connects each annotated view field of SubscribeDetailsActivity to its view in the inflated
 * layout, then lets the fields be cleared later. The constructor looks up every id under a root
 * view and writes the result into the activity's field, stopping with an exception if a view is
 * missing or of the wrong type. unbind nulls the same fields and marks the binding as spent, so it
 * may run only once. The activity calls ButterKnife.bind(this) after setContentView, which is when
 * these lookups can succeed.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class SubscribeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the binding has been cleared.
   */
  private SubscribeDetailsActivity target;

  @UiThread
  public SubscribeDetailsActivity_ViewBinding(SubscribeDetailsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeDetailsActivity_ViewBinding(SubscribeDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup raises an exception carrying the quoted field description when the id
    // is absent or the view has the wrong class.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.sbscribeName = Utils.findRequiredViewAsType(source, R.id.sbscribe_name, "field 'sbscribeName'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.commitTime = Utils.findRequiredViewAsType(source, R.id.commit_time, "field 'commitTime'", TextView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.merchantPhone = Utils.findRequiredViewAsType(source, R.id.merchant_phone, "field 'merchantPhone'", ImageView.class);
    target.userJiyouxinghaoTv = Utils.findRequiredViewAsType(source, R.id.user_jiyouxinghao_tv, "field 'userJiyouxinghaoTv'", TextView.class);
    target.userJiyouxinghaoLayout = Utils.findRequiredViewAsType(source, R.id.user_jiyouxinghao_layout, "field 'userJiyouxinghaoLayout'", LinearLayout.class);
    target.subscribeTime = Utils.findRequiredViewAsType(source, R.id.subscribe_time, "field 'subscribeTime'", TextView.class);
    target.contactsMan = Utils.findRequiredViewAsType(source, R.id.contacts_man, "field 'contactsMan'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    target.cancleReason = Utils.findRequiredViewAsType(source, R.id.cancle_reason, "field 'cancleReason'", TextView.class);
    target.cancleTime = Utils.findRequiredViewAsType(source, R.id.cancle_time, "field 'cancleTime'", TextView.class);
    target.botoomButton = Utils.findRequiredViewAsType(source, R.id.botoom_button, "field 'botoomButton'", Button.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchantLayout'", LinearLayout.class);
    // Bound without a class check because the field is typed as a plain View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.cancleReasonLayout = Utils.findRequiredViewAsType(source, R.id.cancle_reason_layout, "field 'cancleReasonLayout'", LinearLayout.class);
    target.cancleTimeLayout = Utils.findRequiredViewAsType(source, R.id.cancle_time_layout, "field 'cancleTimeLayout'", LinearLayout.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    target.textChange = Utils.findRequiredViewAsType(source, R.id.text_change, "field 'textChange'", TextView.class);
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", LinearLayout.class);
    target.cancleText = Utils.findRequiredViewAsType(source, R.id.cancle_Text, "field 'cancleText'", TextView.class);
    target.carColorLayout = Utils.findRequiredViewAsType(source, R.id.car_color_layout, "field 'carColorLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeDetailsActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity holds no views after
    // unbinding.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.sbscribeName = null;
    target.price = null;
    target.commitTime = null;
    target.merchantName = null;
    target.merchantAddress = null;
    target.merchantPhone = null;
    target.userJiyouxinghaoTv = null;
    target.userJiyouxinghaoLayout = null;
    target.subscribeTime = null;
    target.contactsMan = null;
    target.phoneNumber = null;
    target.carNumber = null;
    target.cancleReason = null;
    target.cancleTime = null;
    target.botoomButton = null;
    target.merchantLayout = null;
    target.line = null;
    target.cancleReasonLayout = null;
    target.cancleTimeLayout = null;
    target.hintText = null;
    target.textChange = null;
    target.contactLayout = null;
    target.cancleText = null;
    target.carColorLayout = null;
  }
}
