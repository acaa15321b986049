/*
 * Binds YuEActivity's annotated view fields by id and clears them again. The one-argument
 * constructor searches for the views under the window's decor view. The two-argument constructor
 * assigns each field from that source view, and unbind sets every field back to null and forgets
 * the target.
 */
package bridaren.zibo.com.bridaren.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class YuEActivity_ViewBinding implements Unbinder {
  private YuEActivity target;

  @UiThread
  public YuEActivity_ViewBinding(YuEActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YuEActivity_ViewBinding(YuEActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has
    // another type, so a layout mismatch fails at bind time.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.yuE = Utils.findRequiredViewAsType(source, R.id.yu_e, "field 'yuE'", TextView.class);
    target.tixian = Utils.findRequiredViewAsType(source, R.id.tixian, "field 'tixian'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YuEActivity target = this.target;
    // Because target is cleared below, a second unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.yuE = null;
    target.tixian = null;
  }
}
