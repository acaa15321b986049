/*
 * Looks up each widget of an ApplyForMemberCard screen in a root view and stores it in the
 * matching field of that screen, then clears all those fields on unbind. The one-argument
 * constructor uses the window's decor view as the root, so the screen's layout must already be
 * set. This object holds the screen from construction until unbind, and unbind works only once.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.LinePathView;

public class ApplyForMemberCard_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private ApplyForMemberCard target;

  @UiThread
  public ApplyForMemberCard_ViewBinding(ApplyForMemberCard target) {
    // Searches the whole window, so every id below must exist in the content view already set on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyForMemberCard_ViewBinding(ApplyForMemberCard target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error names the
    // field, so a layout that drops or retypes a widget fails at bind time.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.cardIdEt = Utils.findRequiredViewAsType(source, R.id.card_id_et, "field 'cardIdEt'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.carNumberEt = Utils.findRequiredViewAsType(source, R.id.car_number_et, "field 'carNumberEt'", EditText.class);
    target.recommendInfoTv = Utils.findRequiredViewAsType(source, R.id.recommend_info_tv, "field 'recommendInfoTv'", TextView.class);
    target.recommendInfoLayout = Utils.findRequiredViewAsType(source, R.id.recommend_info_layout, "field 'recommendInfoLayout'", LinearLayout.class);
    target.userNumber = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'userNumber'", EditText.class);
    target.verifacationCode = Utils.findRequiredViewAsType(source, R.id.verifacation_code, "field 'verifacationCode'", EditText.class);
    target.sendVerificationCode = Utils.findRequiredViewAsType(source, R.id.send_verification_code, "field 'sendVerificationCode'", Button.class);
    target.tijiao = Utils.findRequiredViewAsType(source, R.id.tijiao, "field 'tijiao'", Button.class);
    target.xieyi = Utils.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", TextView.class);
    // Same lookup for the app's LinePathView, so the layout must hold an instance of that class
    // under this id.
    target.linePathView = Utils.findRequiredViewAsType(source, R.id.linePathView, "field 'linePathView'", LinePathView.class);
    target.chongxie = Utils.findRequiredViewAsType(source, R.id.chongxie, "field 'chongxie'", Button.class);
    target.queding = Utils.findRequiredViewAsType(source, R.id.queding, "field 'queding'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyForMemberCard target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared through the local copy.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so code reading these fields after
    // unbind gets null.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.cardIdEt = null;
    target.spinner = null;
    target.carNumberEt = null;
    target.recommendInfoTv = null;
    target.recommendInfoLayout = null;
    target.userNumber = null;
    target.verifacationCode = null;
    target.sendVerificationCode = null;
    target.tijiao = null;
    target.xieyi = null;
    target.linePathView = null;
    target.chongxie = null;
    target.queding = null;
  }
}
