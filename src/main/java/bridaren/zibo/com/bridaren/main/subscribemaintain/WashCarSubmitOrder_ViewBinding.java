/*
 * Binds the fields of WashCarSubmitOrder to their views by id under a source view and nulls them
 * in unbind. The one-argument constructor uses the window's decor view as the source, so it must
 * come after setContentView, as in onCreate. Each lookup is required and fails with an exception
 * on a missing id or a wrong view class. unbind can run once; a repeat throws.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class WashCarSubmitOrder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to reject a second call.
   */
  private WashCarSubmitOrder target;

  @UiThread
  public WashCarSubmitOrder_ViewBinding(WashCarSubmitOrder target) {
    // Searches the whole window layout, so the ids below must all be present in
    // activity_wash_car_submit_order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WashCarSubmitOrder_ViewBinding(WashCarSubmitOrder target, View source) {
    this.target = target;

    // A missing id or mismatched view class throws IllegalStateException, with the quoted field
    // name in the message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.washCarTV = Utils.findRequiredViewAsType(source, R.id.wash_car_textview, "field 'washCarTV'", TextView.class);
    target.xicheMendianLayout = Utils.findRequiredViewAsType(source, R.id.xiche_mendian_layout, "field 'xicheMendianLayout'", RelativeLayout.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    // Here chexing_layout must be a LinearLayout, matching the field's type in WashCarSubmitOrder;
    // the layout's view must be of that class or binding fails.
    target.chexingLayout = Utils.findRequiredViewAsType(source, R.id.chexing_layout, "field 'chexingLayout'", LinearLayout.class);
    target.chooseTime = Utils.findRequiredViewAsType(source, R.id.choose_time, "field 'chooseTime'", TextView.class);
    target.userPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'userPhoneNumber'", EditText.class);
    target.manLayout = Utils.findRequiredViewAsType(source, R.id.man_layout, "field 'manLayout'", RelativeLayout.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    target.diqu = Utils.findRequiredViewAsType(source, R.id.diqu, "field 'diqu'", TextView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WashCarSubmitOrder target = this.target;
    // Repeated unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen bound fields are nulled, so the activity holds no views afterwards and any
    // later access sees null.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.washCarTV = null;
    target.xicheMendianLayout = null;
    target.carNumber = null;
    target.chexingLayout = null;
    target.chooseTime = null;
    target.userPhoneNumber = null;
    target.manLayout = null;
    target.hintText = null;
    target.diqu = null;
    target.parentView = null;
  }
}
