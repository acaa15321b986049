/*
 * Looks up the car-list screen's title text, back image, list, add button and right-hand text in a
 * view tree, stores them in the activity's fields, and clears those fields again on unbind. The
 * one-argument constructor searches the window's decor view, so the activity must have set its
 * content view before it runs. Unbind may run only once per binding.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ChooseCarListActivity_ViewBinding implements Unbinder {
  private ChooseCarListActivity target;

  @UiThread
  public ChooseCarListActivity_ViewBinding(ChooseCarListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCarListActivity_ViewBinding(ChooseCarListActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in its message, when the id is missing from the
    // tree or the view found has another type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addCar = Utils.findRequiredViewAsType(source, R.id.add_car, "field 'addCar'", Button.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCarListActivity target = this.target;
    // A second unbind throws rather than silently clearing nothing, so a double unbind shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.recyclerView = null;
    target.addCar = null;
    target.rightText = null;
  }
}
