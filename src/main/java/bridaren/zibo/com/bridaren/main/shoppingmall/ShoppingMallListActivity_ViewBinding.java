/*
 * Binds the views of a ShoppingMallListActivity layout to the activity's fields, and clears those
 * fields again. The one-argument constructor searches the activity's window decor view. The
 * two-argument constructor resolves each id inside the given source view and casts it to the
 * field's type. ButterKnife's Utils.findRequiredViewAsType throws if an id is missing or the view
 * has another type, so binding is all or nothing. unbind may run only once after construction, on
 * the UI thread; a second call throws IllegalStateException.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import bridaren.zibo.com.bridaren.R;

public class ShoppingMallListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private ShoppingMallListActivity target;

  @UiThread
  public ShoppingMallListActivity_ViewBinding(ShoppingMallListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingMallListActivity_ViewBinding(ShoppingMallListActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is absent. A layout
    // without R.id.left_image makes construction fail here instead of leaving leftImage null.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
    target.sreachLayout = Utils.findRequiredViewAsType(source, R.id.sreach_layout, "field 'sreachLayout'", LinearLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.zonghe = Utils.findRequiredViewAsType(source, R.id.zonghe, "field 'zonghe'", TextView.class);
    target.xiaoliang = Utils.findRequiredViewAsType(source, R.id.xiaoliang, "field 'xiaoliang'", TextView.class);
    target.renqi = Utils.findRequiredViewAsType(source, R.id.renqi, "field 'renqi'", TextView.class);
    target.jiage = Utils.findRequiredViewAsType(source, R.id.jiage, "field 'jiage'", TextView.class);
    // recyclerView must be an XRecyclerView in the layout; a plain RecyclerView under this id
    // fails the type check.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", XRecyclerView.class);
    target.topArrows = Utils.findRequiredViewAsType(source, R.id.top_arrows, "field 'topArrows'", ImageView.class);
    target.bottomArrows = Utils.findRequiredViewAsType(source, R.id.bottom_arrows, "field 'bottomArrows'", ImageView.class);
    target.gouwuche = Utils.findRequiredViewAsType(source, R.id.gouwuche, "field 'gouwuche'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has an
    // object to work on.
    ShoppingMallListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the activity no longer holds its views after unbind; any
    // later use of these fields sees null.
    target.leftImage = null;
    target.searchIcon = null;
    target.hintText = null;
    target.sreachLayout = null;
    target.topView = null;
    target.zonghe = null;
    target.xiaoliang = null;
    target.renqi = null;
    target.jiage = null;
    target.recyclerView = null;
    target.topArrows = null;
    target.bottomArrows = null;
    target.gouwuche = null;
  }
}
