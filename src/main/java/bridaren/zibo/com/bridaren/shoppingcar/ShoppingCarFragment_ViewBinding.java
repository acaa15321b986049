/*
 * Connects a ShoppingCarFragment's views to its fields. The constructor looks up each view by id
 * in the given root view and assigns it to the fragment. unbind() later sets every field back to
 * null. The binding keeps the fragment between the two calls, so unbind() can run only once.
 */
package bridaren.zibo.com.bridaren.shoppingcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ShoppingCarFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null means the bindings are already gone.
   */
  private ShoppingCarFragment target;

  @UiThread
  public ShoppingCarFragment_ViewBinding(ShoppingCarFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source lacks the id or holds a
    // view of another type, so the layout must contain all twelve views.
    target.chooseAll = Utils.findRequiredViewAsType(source, R.id.choose_all, "field 'chooseAll'", TextView.class);
    target.jiesuan = Utils.findRequiredViewAsType(source, R.id.jiesuan, "field 'jiesuan'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.heji = Utils.findRequiredViewAsType(source, R.id.heji, "field 'heji'", TextView.class);
    target.zongjinE = Utils.findRequiredViewAsType(source, R.id.zongjin_e, "field 'zongjinE'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.jiesuan2 = Utils.findRequiredViewAsType(source, R.id.jiesuan_2, "field 'jiesuan2'", TextView.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'hintLayout'", RelativeLayout.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.leftImage, "field 'leftImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCarFragment target = this.target;
    // A second unbind() finds target null and throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops the fragment before touching its fields, so a failure below still leaves
    // it released.
    this.target = null;

    // Clearing the view references lets the views be collected while the fragment object itself
    // lives on.
    target.chooseAll = null;
    target.jiesuan = null;
    target.relativeLayout = null;
    target.recyclerView = null;
    target.heji = null;
    target.zongjinE = null;
    target.rightText = null;
    target.jiesuan2 = null;
    target.hintLayout = null;
    target.leftImage = null;
    target.titleText = null;
    target.titleLayout = null;
  }
}
