/*
 * Connects CarBrandList's eight annotated view fields to the views of its layout and clears them
 * again. The activity's ButterKnife.bind call uses it after setContentView, since the lookups need
 * the inflated layout.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class CarBrandList_ViewBinding implements Unbinder {
  private CarBrandList target;

  @UiThread
  public CarBrandList_ViewBinding(CarBrandList target) {
    // With no explicit root, views are searched under the window's decor view, which holds
    // everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarBrandList_ViewBinding(CarBrandList target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type, so a layout change fails at bind time rather than as a null later.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.drawer_content = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawer_content'", LinearLayout.class);
    target.recyclerCarType = Utils.findRequiredViewAsType(source, R.id.recycler_car_type, "field 'recyclerCarType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of running again; the fields are
    // then cleared so the activity no longer holds its views.
    CarBrandList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.recyclerView = null;
    target.drawer_layout = null;
    target.drawer_content = null;
    target.recyclerCarType = null;
  }
}
