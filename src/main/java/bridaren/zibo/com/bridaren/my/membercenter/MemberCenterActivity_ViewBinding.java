/*
 * Connects MemberCenterActivity's twenty annotated view fields to its layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's declared
 * type. ButterKnife.bind(this) in onCreate builds this class with the window's decor view. unbind
 * sets the same twenty fields to null and can run only once per binding.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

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

public class MemberCenterActivity_ViewBinding implements Unbinder {
  private MemberCenterActivity target;

  @UiThread
  public MemberCenterActivity_ViewBinding(MemberCenterActivity target) {
    // The one-argument form searches from the decor view, the root of the whole window, so ids
    // anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCenterActivity_ViewBinding(MemberCenterActivity target, View source) {
    // The target is kept so unbind can later reach and clear the same fields.
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent
    // from the layout or the view is not of the given class. So the layout must keep every one of
    // these ids with a matching view type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    // profile_image must be a CircleImageView in the layout; a plain ImageView there would fail
    // this cast at bind time.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userNumber = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'userNumber'", TextView.class);
    target.changeTextColor = Utils.findRequiredViewAsType(source, R.id.change_text_color, "field 'changeTextColor'", TextView.class);
    target.imageView13 = Utils.findRequiredViewAsType(source, R.id.imageView13, "field 'imageView13'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.jiluChudan = Utils.findRequiredViewAsType(source, R.id.jilu_chudan, "field 'jiluChudan'", RelativeLayout.class);
    target.jiluZengyuanjiang = Utils.findRequiredViewAsType(source, R.id.jilu_zengyuanjiang, "field 'jiluZengyuanjiang'", RelativeLayout.class);
    target.jiluYongjin = Utils.findRequiredViewAsType(source, R.id.jilu_yongjin, "field 'jiluYongjin'", RelativeLayout.class);
    target.jiluTuiguangjiang = Utils.findRequiredViewAsType(source, R.id.jilu_tuiguangjiang, "field 'jiluTuiguangjiang'", RelativeLayout.class);
    target.taskCenter = Utils.findRequiredViewAsType(source, R.id.task_center, "field 'taskCenter'", RelativeLayout.class);
    target.lottery = Utils.findRequiredViewAsType(source, R.id.lottery, "field 'lottery'", RelativeLayout.class);
    target.adapterShop = Utils.findRequiredViewAsType(source, R.id.adapter_shop, "field 'adapterShop'", RelativeLayout.class);
    // jifen_layout and kaquan_layout are cast to LinearLayout while the entry rows are
    // RelativeLayout, so changing a container type in the XML must be matched in the activity's
    // field type.
    target.jifenLayout = Utils.findRequiredViewAsType(source, R.id.jifen_layout, "field 'jifenLayout'", LinearLayout.class);
    target.kaquan = Utils.findRequiredViewAsType(source, R.id.kaquan, "field 'kaquan'", TextView.class);
    target.jifen = Utils.findRequiredViewAsType(source, R.id.jifen, "field 'jifen'", TextView.class);
    target.kaquanLayout = Utils.findRequiredViewAsType(source, R.id.kaquan_layout, "field 'kaquanLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCenterActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so this binding no longer holds the activity, and
    // the guard above catches any repeat.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any later use of them in
    // the activity would throw NullPointerException.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.profileImage = null;
    target.userName = null;
    target.userNumber = null;
    target.changeTextColor = null;
    target.imageView13 = null;
    target.shareLayout = null;
    target.jiluChudan = null;
    target.jiluZengyuanjiang = null;
    target.jiluYongjin = null;
    target.jiluTuiguangjiang = null;
    target.taskCenter = null;
    target.lottery = null;
    target.adapterShop = null;
    target.jifenLayout = null;
    target.kaquan = null;
    target.jifen = null;
    target.kaquanLayout = null;
  }
}
