/*
 * Connects CardPackageDetailActivity's annotated view fields to the views in its layout and later
 * clears them. The constructor looks up each id in the source view and casts the result.
 * ButterKnife.bind(this) in onCreate builds this class with the activity's decor view. unbind
 * nulls the same fields once and refuses a second call.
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

public class CardPackageDetailActivity_ViewBinding implements Unbinder {
  private CardPackageDetailActivity target;

  @UiThread
  public CardPackageDetailActivity_ViewBinding(CardPackageDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardPackageDetailActivity_ViewBinding(CardPackageDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if the id is
    // missing or the view is of another type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPackageDetailActivity target = this.target;
    // The target is cleared before the fields, so a second unbind always reaches this guard and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.recyclerView = null;
  }
}
