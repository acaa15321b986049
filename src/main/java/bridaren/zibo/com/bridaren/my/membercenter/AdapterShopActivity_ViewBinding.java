/*
 * Binds AdapterShopActivity's back arrow, title, right-hand text and store list into its fields,
 * and clears them again on unbind. Each lookup is required: a missing id or a view of another type
 * throws, and the quoted field description appears in that error.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class AdapterShopActivity_ViewBinding implements Unbinder {
  private AdapterShopActivity target;

  @UiThread
  public AdapterShopActivity_ViewBinding(AdapterShopActivity target) {
    // Uses the decor view as the search root, which contains the views only once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdapterShopActivity_ViewBinding(AdapterShopActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titleText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterShopActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.rightText = null;
    target.titleText = null;
    target.recyclerView = null;
  }
}
