/*
 * Connects SearchTuiJianRenActivity's @BindView fields to the views with matching ids and later
 * releases them. The one-argument constructor looks inside the activity's decor view, the other
 * inside any root passed in. Each required lookup fails if the id is absent or the view is of
 * another type. unbind nulls every field and throws IllegalStateException when called a second
 * time.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class SearchTuiJianRenActivity_ViewBinding implements Unbinder {
  private SearchTuiJianRenActivity target;

  @UiThread
  public SearchTuiJianRenActivity_ViewBinding(SearchTuiJianRenActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTuiJianRenActivity_ViewBinding(SearchTuiJianRenActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a missing id reports which field
    // could not be bound.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", EditText.class);
    target.sreachLayout = Utils.findRequiredViewAsType(source, R.id.sreach_layout, "field 'sreachLayout'", LinearLayout.class);
    target.cancleText = Utils.findRequiredViewAsType(source, R.id.cancle_text, "field 'cancleText'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTuiJianRenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.leftImage = null;
    target.searchIcon = null;
    target.hintText = null;
    target.sreachLayout = null;
    target.cancleText = null;
    target.topView = null;
    target.listView = null;
  }
}
