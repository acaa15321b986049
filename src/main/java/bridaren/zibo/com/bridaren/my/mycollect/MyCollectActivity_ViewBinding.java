/*
 * Binds MyCollectActivity's title bar, collection list, bottom action bar and empty-state hint
 * into its fields, and clears them on unbind. Nine views are bound, among them the delete and
 * chooseAll text views, the bottomLayout and the hintLayout.
 */
package bridaren.zibo.com.bridaren.my.mycollect;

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

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    // Looks up views in the decor view, so it must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target, View source) {
    this.target = target;

    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    // titleText is bound to middle_text, not to title_text as on other screens; renaming either
    // the field or the id means changing this line.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.middle_text, "field 'titleText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // Every lookup here is required; if the layout lacks any of these ids, binding throws and
    // names the field from the quoted description.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_my_collect, "field 'recyclerView'", RecyclerView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.chooseAll = Utils.findRequiredViewAsType(source, R.id.choose_all, "field 'chooseAll'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hint_layout, "field 'hintLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImage = null;
    target.rightText = null;
    target.titleText = null;
    target.titleLayout = null;
    target.recyclerView = null;
    target.delete = null;
    target.chooseAll = null;
    target.bottomLayout = null;
    target.hintLayout = null;
  }
}
