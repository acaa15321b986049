/*
 * Binds ZhongJiangJiLuActivity's title bar layout, title, right text, back image and record list
 * into its fields, and sets them back to null on unbind. This screen uses the ids title_layout,
 * title_text, left_image and recyclerView.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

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

public class ZhongJiangJiLuActivity_ViewBinding implements Unbinder {
  private ZhongJiangJiLuActivity target;

  @UiThread
  public ZhongJiangJiLuActivity_ViewBinding(ZhongJiangJiLuActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZhongJiangJiLuActivity_ViewBinding(ZhongJiangJiLuActivity target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent or the view has another type, naming the
    // field in the message, so the layout must define all five ids.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhongJiangJiLuActivity target = this.target;
    // Guards against a second unbind; target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.titleText = null;
    target.rightText = null;
    target.leftImage = null;
    target.recyclerView = null;
  }
}
