/*
 * Assigns EvaluationStoreListActivity's five view fields from the layout by id and clears them in
 * unbind, which can run only once.
 */
package bridaren.zibo.com.bridaren.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import bridaren.zibo.com.bridaren.R;

public class EvaluationStoreListActivity_ViewBinding implements Unbinder {
  private EvaluationStoreListActivity target;

  @UiThread
  public EvaluationStoreListActivity_ViewBinding(EvaluationStoreListActivity target) {
    // Looks up views under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationStoreListActivity_ViewBinding(EvaluationStoreListActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has another type, and the quoted field name appears in the
    // error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationStoreListActivity target = this.target;
    // Stops a second unbind once the first has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.recyclerView = null;
  }
}
