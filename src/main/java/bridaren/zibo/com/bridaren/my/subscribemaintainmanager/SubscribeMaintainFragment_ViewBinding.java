/*
 * Ties the fragment's recyclerView field to the PullLoadMoreRecyclerView with id
 * pullLoadMoreRecyclerView, found under the root view passed in. unbind clears that field and the
 * binding's own target.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import bridaren.zibo.com.bridaren.R;

public class SubscribeMaintainFragment_ViewBinding implements Unbinder {
  private SubscribeMaintainFragment target;

  @UiThread
  public SubscribeMaintainFragment_ViewBinding(SubscribeMaintainFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'recyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeMaintainFragment target = this.target;
    // A second unbind on the same binding throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
