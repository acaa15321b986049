/*
 * Connects OrderListDetailsActivity's six view fields to the views with the matching ids, and
 * clears them again. The one-argument constructor searches the activity's window decor view, while
 * the two-argument one searches any root it is given. Each lookup goes through
 * Utils.findRequiredViewAsType, which carries a field label for its error message. unbind() nulls
 * its own target before clearing the fields, so a second call throws IllegalStateException instead
 * of running again.
 */
package bridaren.zibo.com.bridaren.my.orderform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class OrderListDetailsActivity_ViewBinding implements Unbinder {
  private OrderListDetailsActivity target;

  @UiThread
  public OrderListDetailsActivity_ViewBinding(OrderListDetailsActivity target) {
    // Uses the decor view as the root, so the activity's content view should already be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListDetailsActivity_ViewBinding(OrderListDetailsActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.listView = null;
    target.hintText = null;
  }
}
