/*
 * Looks up this screen's avatar, user name, bangding text, tixianJinE edit field, tixian button
 * and title-bar views in a view tree, stores them in the activity's fields, and nulls them on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set before it runs. Unbind may run only once.
 */
package bridaren.zibo.com.bridaren.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class TiXianActivity_ViewBinding implements Unbinder {
  private TiXianActivity target;

  @UiThread
  public TiXianActivity_ViewBinding(TiXianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiXianActivity_ViewBinding(TiXianActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, when its id is missing or the view is not of
    // the stated type; the avatar must be a CircleImageView.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.bangding = Utils.findRequiredViewAsType(source, R.id.bangding, "field 'bangding'", TextView.class);
    target.tixianJinE = Utils.findRequiredViewAsType(source, R.id.tixian_jin_e, "field 'tixianJinE'", EditText.class);
    target.tixian = Utils.findRequiredViewAsType(source, R.id.tixian, "field 'tixian'", Button.class);
    // The field leftImage is filled from the id back_image, not left_image, so the layout must
    // carry a view with back_image.
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'leftImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiXianActivity target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.bangding = null;
    target.tixianJinE = null;
    target.tixian = null;
    target.leftImage = null;
    target.titleText = null;
    target.rightText = null;
    target.titleLayout = null;
  }
}
