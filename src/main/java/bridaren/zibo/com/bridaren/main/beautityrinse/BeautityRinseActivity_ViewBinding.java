/*
 * Finds the two views BeautityRinseActivity needs, sreachLayout and recyclerView, and writes them
 * into its fields. unbind clears them again and may run only once.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class BeautityRinseActivity_ViewBinding implements Unbinder {
  private BeautityRinseActivity target;

  @UiThread
  public BeautityRinseActivity_ViewBinding(BeautityRinseActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeautityRinseActivity_ViewBinding(BeautityRinseActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and the quoted field name appears
    // in that error.
    target.sreachLayout = Utils.findRequiredViewAsType(source, R.id.sreach_layout, "field 'sreachLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautityRinseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sreachLayout = null;
    target.recyclerView = null;
  }
}
