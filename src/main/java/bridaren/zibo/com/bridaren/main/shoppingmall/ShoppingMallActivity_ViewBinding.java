/*
 * Binds the shopping mall activity's views to its fields and later releases them, following the
 * ButterKnife Unbinder pattern. A constructor looks up each of twenty-one views by resource id
 * under a root view and stores each one in the matching field of the activity. unbind then sets
 * the same fields to null. The binding must be created after the activity's layout is set, and
 * unbind may run only once.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.MyScrollView;

public class ShoppingMallActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind clears it, so null means the
   * bindings are already gone.
   */
  private ShoppingMallActivity target;

  @UiThread
  public ShoppingMallActivity_ViewBinding(ShoppingMallActivity target) {
    // Searches from the window's decor view, so every id below must resolve in the activity's
    // current content. Call this only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingMallActivity_ViewBinding(ShoppingMallActivity target, View source) {
    // Kept so that unbind can later reach the same activity's fields.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing
    // view or a wrong type makes ButterKnife throw with the quoted field description, so renaming
    // an id in the layout breaks binding here.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    target.sreachLayout = Utils.findRequiredViewAsType(source, R.id.sreach_layout, "field 'sreachLayout'", LinearLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
    // Bound as the app's own MyScrollView type, so the layout element with this id must be that
    // class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", MyScrollView.class);
    target.leftLeftimage = Utils.findRequiredViewAsType(source, R.id.left_leftimage, "field 'leftLeftimage'", ImageView.class);
    target.rightTopImage = Utils.findRequiredViewAsType(source, R.id.right_top_image, "field 'rightTopImage'", ImageView.class);
    target.rightBottomLeft = Utils.findRequiredViewAsType(source, R.id.right_bottom_left, "field 'rightBottomLeft'", ImageView.class);
    target.rightBottomRight = Utils.findRequiredViewAsType(source, R.id.right_bottom_right, "field 'rightBottomRight'", ImageView.class);
    target.shangchengRemaiLayout = Utils.findRequiredViewAsType(source, R.id.shangcheng_remai_layout, "field 'shangchengRemaiLayout'", LinearLayout.class);
    target.miaoshaRecyclerView = Utils.findRequiredViewAsType(source, R.id.miaosha_recyclerView, "field 'miaoshaRecyclerView'", RecyclerView.class);
    target.qicheYongpinRecyclerview = Utils.findRequiredViewAsType(source, R.id.qiche_yongpin_recyclerview, "field 'qicheYongpinRecyclerview'", RecyclerView.class);
    target.qichePeijianRecyclerview = Utils.findRequiredViewAsType(source, R.id.qiche_peijian_recyclerview, "field 'qichePeijianRecyclerview'", RecyclerView.class);
    target.hourText = Utils.findRequiredViewAsType(source, R.id.hour_text, "field 'hourText'", TextView.class);
    target.minuteText = Utils.findRequiredViewAsType(source, R.id.minute_text, "field 'minuteText'", TextView.class);
    target.millisecondText = Utils.findRequiredViewAsType(source, R.id.millisecond_text, "field 'millisecondText'", TextView.class);
    target.moreQicheyongpin = Utils.findRequiredViewAsType(source, R.id.more_qicheyongpin, "field 'moreQicheyongpin'", TextView.class);
    target.moreQichepeijian = Utils.findRequiredViewAsType(source, R.id.more_qichepeijian, "field 'moreQichepeijian'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so that these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the field is cleared, so its views can still be
    // nulled afterwards.
    ShoppingMallActivity target = this.target;
    // A second call finds the target already null and fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views. This list must match the
    // constructor's, or a field would keep its view alive after unbinding.
    target.leftImage = null;
    target.searchIcon = null;
    target.hintText = null;
    target.sreachLayout = null;
    target.topView = null;
    target.gridView = null;
    target.parentView = null;
    target.scrollView = null;
    target.leftLeftimage = null;
    target.rightTopImage = null;
    target.rightBottomLeft = null;
    target.rightBottomRight = null;
    target.shangchengRemaiLayout = null;
    target.miaoshaRecyclerView = null;
    target.qicheYongpinRecyclerview = null;
    target.qichePeijianRecyclerview = null;
    target.hourText = null;
    target.minuteText = null;
    target.millisecondText = null;
    target.moreQicheyongpin = null;
    target.moreQichepeijian = null;
  }
}
