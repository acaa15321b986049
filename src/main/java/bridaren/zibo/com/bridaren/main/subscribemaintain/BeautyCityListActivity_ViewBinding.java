/*
 * Finds five views of BeautyCityListActivity, its recyclerview and the parts of its title bar, and
 * stores them in its fields. unbind nulls the same five fields and may run only once.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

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

public class BeautyCityListActivity_ViewBinding implements Unbinder {
  private BeautyCityListActivity target;

  @UiThread
  public BeautyCityListActivity_ViewBinding(BeautyCityListActivity target) {
    // The decor view is the search root, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeautyCityListActivity_ViewBinding(BeautyCityListActivity target, View source) {
    this.target = target;

    // The id is the lowercase recyclerview, unlike the recyclerView used by other screens, so the
    // layout must use this exact id or the lookup throws.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCityListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail on the check above.
    this.target = null;

    target.recyclerview = null;
    target.titleLayout = null;
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
  }
}
