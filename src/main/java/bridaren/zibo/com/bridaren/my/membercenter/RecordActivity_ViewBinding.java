/*
 * Binds RecordActivity's @BindView fields to their views and clears them again. The one-argument
 * constructor searches the window's decor view, the other searches any root passed in; each field
 * is assigned by id and fails if the view is missing or of another type. unbind nulls every field
 * and may run only once, since a second call throws IllegalStateException.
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

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a layout without this id reports
    // which field could not be bound.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left_, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right_, "field 'right'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.middleTime = Utils.findRequiredViewAsType(source, R.id.middle_time, "field 'middleTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.left = null;
    target.right = null;
    target.recyclerView = null;
    target.middleTime = null;
  }
}
