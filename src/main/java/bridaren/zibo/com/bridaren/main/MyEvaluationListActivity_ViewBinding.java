/*
 * Binds the five @BindView fields of MyEvaluationListActivity to views found under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root. Utils.findRequiredViewAsType is given the quoted field description for use
 * when a view is missing or of the wrong type. unbind nulls its stored target before clearing the
 * fields, so it works only once.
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

public class MyEvaluationListActivity_ViewBinding implements Unbinder {
  private MyEvaluationListActivity target;

  @UiThread
  public MyEvaluationListActivity_ViewBinding(MyEvaluationListActivity target) {
    // The decor view holds the whole content layout, so every bound id is searched across the full
    // screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyEvaluationListActivity_ViewBinding(MyEvaluationListActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEvaluationListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.recyclerView = null;
  }
}
