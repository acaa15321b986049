/*
 * Connects TuiKuanActivity's eleven @BindView fields to the views with the matching ids, and
 * clears them again. The one-argument constructor searches the activity's window decor view; the
 * two-argument one searches any given root. A missing id or wrong type stops binding with an error
 * naming the field. unbind() is one-shot: it nulls its target first, so a repeated call throws
 * IllegalStateException.
 */
package bridaren.zibo.com.bridaren.my.orderform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class TuiKuanActivity_ViewBinding implements Unbinder {
  private TuiKuanActivity target;

  @UiThread
  public TuiKuanActivity_ViewBinding(TuiKuanActivity target) {
    // The decor view is only a useful root once setContentView has run, which is why the activity
    // binds after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TuiKuanActivity_ViewBinding(TuiKuanActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
    // Every field is filled before the activity's onCreate attaches listeners, so those calls can
    // rely on non-null views.
    target.tijiao = Utils.findRequiredViewAsType(source, R.id.tijiao, "field 'tijiao'", Button.class);
    target.tuikuanYuanyin = Utils.findRequiredViewAsType(source, R.id.tuikuan_yuanyin, "field 'tuikuanYuanyin'", TextView.class);
    target.tuikuanJinE = Utils.findRequiredViewAsType(source, R.id.tuikuan_jin_E, "field 'tuikuanJinE'", TextView.class);
    // view2 is declared as a plain View, so the lookup needs no type cast.
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.tuikuanShuoming = Utils.findRequiredViewAsType(source, R.id.tuikuan_shuoming, "field 'tuikuanShuoming'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuiKuanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields is what makes the null check above
    // reject a second unbind.
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.linearLayout2 = null;
    target.linearLayout4 = null;
    target.tijiao = null;
    target.tuikuanYuanyin = null;
    target.tuikuanJinE = null;
    target.view2 = null;
    target.tuikuanShuoming = null;
  }
}
