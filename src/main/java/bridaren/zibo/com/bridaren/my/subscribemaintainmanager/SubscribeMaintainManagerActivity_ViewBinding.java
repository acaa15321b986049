/*
 * Connects the subscription-maintenance activity to its layout. The constructor looks up five
 * views by resource id and stores them in the activity's fields, and unbind nulls those same
 * fields, once only. Construction must come after the activity's content view is set, because each
 * lookup searches the view tree under the given root and fails when a required view is absent or
 * of another type.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class SubscribeMaintainManagerActivity_ViewBinding implements Unbinder {
  private SubscribeMaintainManagerActivity target;

  @UiThread
  public SubscribeMaintainManagerActivity_ViewBinding(SubscribeMaintainManagerActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's content is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeMaintainManagerActivity_ViewBinding(SubscribeMaintainManagerActivity target,
      View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.contontView = Utils.findRequiredViewAsType(source, R.id.contont_view, "field 'contontView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeMaintainManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so any repeated unbind hits the check above.
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.titleLayout = null;
    target.tabLayout = null;
    target.contontView = null;
  }
}
