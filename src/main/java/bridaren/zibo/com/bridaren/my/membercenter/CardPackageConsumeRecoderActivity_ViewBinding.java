/*
 * Fills the view fields of CardPackageConsumeRecoderActivity by id from a root view and nulls them
 * on unbind. The constructor that takes only the activity looks them up under its window's decor
 * view, so the content view must already be set, and all five ids must exist there.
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

public class CardPackageConsumeRecoderActivity_ViewBinding implements Unbinder {
  private CardPackageConsumeRecoderActivity target;

  @UiThread
  public CardPackageConsumeRecoderActivity_ViewBinding(
      CardPackageConsumeRecoderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardPackageConsumeRecoderActivity_ViewBinding(CardPackageConsumeRecoderActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is not found or the view is not of the given class,
    // naming the field from the quoted text.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardPackageConsumeRecoderActivity target = this.target;
    // Unbinding twice throws because target is nulled on the first call before the view fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.recyclerView = null;
  }
}
