/*
 * Binds the title bar and the four entry layouts of an AutomobileServiceActivity layout to its
 * fields, and clears them on unbind. With only the activity, the lookup root is the window's decor
 * view. Each id is resolved through Utils.findRequiredViewAsType, which throws if the view is
 * missing or of another type. unbind must follow construction once, on the UI thread; a second
 * call throws.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class AutomobileServiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled by unbind to detect a second call.
   */
  private AutomobileServiceActivity target;

  @UiThread
  public AutomobileServiceActivity_ViewBinding(AutomobileServiceActivity target) {
    // Needs the content view set first, because the lookups search the decor view's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutomobileServiceActivity_ViewBinding(AutomobileServiceActivity target, View source) {
    this.target = target;

    // Assignment order does not matter; each field is looked up independently. A missing id aborts
    // construction at the line that names it.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.imageView16 = Utils.findRequiredViewAsType(source, R.id.imageView16, "field 'imageView16'", ImageView.class);
    // The four entry layouts must be LinearLayouts in the layout; another view type under these
    // ids fails the cast check.
    target.meirongL = Utils.findRequiredViewAsType(source, R.id.meirong_L, "field 'meirongL'", LinearLayout.class);
    target.weixiuL = Utils.findRequiredViewAsType(source, R.id.weixiu_L, "field 'weixiuL'", LinearLayout.class);
    target.xicheL = Utils.findRequiredViewAsType(source, R.id.xiche_L, "field 'xicheL'", LinearLayout.class);
    target.baoyangL = Utils.findRequiredViewAsType(source, R.id.baoyang_L, "field 'baoyangL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps a local reference so the fields can still be nulled after this.target is cleared.
    AutomobileServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's listener setup in onCreate must not be repeated without binding
    // again, since every field is null.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.imageView16 = null;
    target.meirongL = null;
    target.weixiuL = null;
    target.xicheL = null;
    target.baoyangL = null;
  }
}
