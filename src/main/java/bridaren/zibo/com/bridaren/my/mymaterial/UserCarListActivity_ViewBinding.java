/*
 * Binds UserCarListActivity's title, back image, car list and add-car button into its fields, and
 * nulls them again on unbind. addCar is the only Button here, so its lookup fails if the layout's
 * add_car view is not a Button.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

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

public class UserCarListActivity_ViewBinding implements Unbinder {
  private UserCarListActivity target;

  @UiThread
  public UserCarListActivity_ViewBinding(UserCarListActivity target) {
    // Searches the decor view, which holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCarListActivity_ViewBinding(UserCarListActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.addCar = Utils.findRequiredViewAsType(source, R.id.add_car, "field 'addCar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCarListActivity target = this.target;
    // Throws on a second unbind, since the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.recyclerView = null;
    target.addCar = null;
  }
}
