/*
 * Binds seven views of a ModifyUserSex screen to the target's fields by resource id, and nulls
 * them again on unbind, so those fields are usable only between construction and unbind. The
 * one-argument constructor searches the target's window decor view, so it must run after the
 * layout has been set. Each lookup throws if its id is missing or the view is of another class.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ModifyUserSex_ViewBinding implements Unbinder {
  private ModifyUserSex target;

  @UiThread
  public ModifyUserSex_ViewBinding(ModifyUserSex target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserSex_ViewBinding(ModifyUserSex target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.manLayout = Utils.findRequiredViewAsType(source, R.id.man_layout, "field 'manLayout'", RelativeLayout.class);
    target.womanLayout = Utils.findRequiredViewAsType(source, R.id.woman_layout, "field 'womanLayout'", RelativeLayout.class);
    target.manPigeon = Utils.findRequiredViewAsType(source, R.id.man_pigeon, "field 'manPigeon'", ImageView.class);
    target.womanPigeon = Utils.findRequiredViewAsType(source, R.id.woman_pigeon, "field 'womanPigeon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyUserSex target = this.target;
    // A second unbind call fails here, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.manLayout = null;
    target.womanLayout = null;
    target.manPigeon = null;
    target.womanPigeon = null;
  }
}
