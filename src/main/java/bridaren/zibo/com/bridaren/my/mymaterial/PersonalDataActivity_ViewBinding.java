/*
 * Binds twelve views of the PersonalDataActivity screen to its fields, looking each one up by
 * resource id in a source view, and nulls them all on unbind. Construction either fills every
 * field or fails: Butter Knife's required lookup throws when an id is absent or its view is not of
 * the requested class, and the quoted field name goes into that message. unbind works only once;
 * after it the target's view fields are null and a second call throws.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import bridaren.zibo.com.bridaren.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.textCarInfo = Utils.findRequiredViewAsType(source, R.id.text_car_info, "field 'textCarInfo'", TextView.class);
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'carInfo'", LinearLayout.class);
    // The profile picture is bound as a CircleImageView, so the layout's view with this id must be
    // that class or a subclass of it.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", RelativeLayout.class);
    target.nickLayout = Utils.findRequiredViewAsType(source, R.id.nick_layout, "field 'nickLayout'", RelativeLayout.class);
    target.phoneNumberLayout = Utils.findRequiredViewAsType(source, R.id.phone_number_layout, "field 'phoneNumberLayout'", RelativeLayout.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, R.id.sex_layout, "field 'sexLayout'", RelativeLayout.class);
    target.brithdayLayout = Utils.findRequiredViewAsType(source, R.id.brithday_layout, "field 'brithdayLayout'", RelativeLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as released, even though the fields are
    // nulled afterward.
    this.target = null;

    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.textCarInfo = null;
    target.carInfo = null;
    target.profileImage = null;
    target.userNickname = null;
    target.nickLayout = null;
    target.phoneNumberLayout = null;
    target.sexLayout = null;
    target.brithdayLayout = null;
    target.emailLayout = null;
  }
}
