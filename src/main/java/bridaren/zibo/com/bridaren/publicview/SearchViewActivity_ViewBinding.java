/*
 * Binds the search activity's seven layout views into its fields when constructed and clears them
 * on unbind. Each lookup searches under the given root and fails when a required view is absent or
 * of another type; the history list's footer text view is not among them. The one-argument
 * constructor roots the search at the window's decor view, so it must run after the content view
 * is set, as the activity does by binding right after setContentView.
 */
package bridaren.zibo.com.bridaren.publicview;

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

public class SearchViewActivity_ViewBinding implements Unbinder {
  private SearchViewActivity target;

  @UiThread
  public SearchViewActivity_ViewBinding(SearchViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchViewActivity_ViewBinding(SearchViewActivity target, View source) {
    this.target = target;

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
    SearchViewActivity target = this.target;
    // Repeated unbinding is refused; the target field is nulled before the view fields, so any
    // later call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
