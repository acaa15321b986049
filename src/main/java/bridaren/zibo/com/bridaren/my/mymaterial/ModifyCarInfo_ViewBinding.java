/*
 * Connects ModifyCarInfo's annotated view fields to the matching views of its layout and releases
 * them in unbind. ModifyCarInfo's ButterKnife.bind call after setContentView depends on it.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

public class ModifyCarInfo_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind.
   */
  private ModifyCarInfo target;

  @UiThread
  public ModifyCarInfo_ViewBinding(ModifyCarInfo target) {
    // Uses the window's decor view as the search root, so the lookups see the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyCarInfo_ViewBinding(ModifyCarInfo target, View source) {
    this.target = target;

    // Every field is required: a missing id or a view of another class throws, with the quoted
    // field name in the message. For example, a layout with no spinner fails here rather than at
    // first use.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.carNumber, "field 'carNumber'", EditText.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", TextView.class);
    target.insuranceCompany = Utils.findRequiredViewAsType(source, R.id.insurance_company, "field 'insuranceCompany'", EditText.class);
    target.expireTime = Utils.findRequiredViewAsType(source, R.id.expire_time, "field 'expireTime'", TextView.class);
    target.imageView11 = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'imageView11'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.chooseCarType = Utils.findRequiredViewAsType(source, R.id.chooseCarType, "field 'chooseCarType'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first turns a repeated unbind into an IllegalStateException; the eleven
    // fields are then cleared so the activity stops referencing its views.
    ModifyCarInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.carNumber = null;
    target.carType = null;
    target.insuranceCompany = null;
    target.expireTime = null;
    target.imageView11 = null;
    target.spinner = null;
    target.chooseCarType = null;
    target.name = null;
  }
}
