/*
 * Connects ModifyUserInfo's five view fields to the views in its window and later clears them. The
 * one-argument constructor searches the decor view, so the content view must be set before
 * binding. unbind releases the references once and throws if called again.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ModifyUserInfo_ViewBinding implements Unbinder {
  private ModifyUserInfo target;

  @UiThread
  public ModifyUserInfo_ViewBinding(ModifyUserInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserInfo_ViewBinding(ModifyUserInfo target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so dropping one
    // of these ids fails at bind time.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.contextText = Utils.findRequiredViewAsType(source, R.id.context_text, "field 'contextText'", EditText.class);
    target.deleteIcon = Utils.findRequiredViewAsType(source, R.id.delete_icon, "field 'deleteIcon'", ImageView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contextText = null;
    target.deleteIcon = null;
    target.leftImage = null;
    target.rightText = null;
  }
}
