/*
 * Connects MyLeaveMessage's view fields to views looked up by ID, and releases them again. One
 * constructor searches the window's decor view, and the other searches a given source view. unbind
 * clears every field and may run only once per instance.
 */
package bridaren.zibo.com.bridaren.my.settingview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class MyLeaveMessage_ViewBinding implements Unbinder {
  private MyLeaveMessage target;

  @UiThread
  public MyLeaveMessage_ViewBinding(MyLeaveMessage target) {
    // The decor view covers the whole layout set by setContentView, so this constructor must run
    // after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLeaveMessage_ViewBinding(MyLeaveMessage target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has the wrong type. The quoted
    // field name appears in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.suggest = Utils.findRequiredViewAsType(source, R.id.suggest, "field 'suggest'", RadioButton.class);
    target.complain = Utils.findRequiredViewAsType(source, R.id.complain, "field 'complain'", RadioButton.class);
    target.inquiry = Utils.findRequiredViewAsType(source, R.id.inquiry, "field 'inquiry'", RadioButton.class);
    target.afterSale = Utils.findRequiredViewAsType(source, R.id.after_sale, "field 'afterSale'", RadioButton.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", RadioButton.class);
    target.userSuggest = Utils.findRequiredViewAsType(source, R.id.user_suggest, "field 'userSuggest'", EditText.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'msgTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLeaveMessage target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    // Every bound field is reset to null, so the activity no longer holds the views after
    // unbinding.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.suggest = null;
    target.complain = null;
    target.inquiry = null;
    target.afterSale = null;
    target.buy = null;
    target.userSuggest = null;
    target.msgTitle = null;
  }
}
