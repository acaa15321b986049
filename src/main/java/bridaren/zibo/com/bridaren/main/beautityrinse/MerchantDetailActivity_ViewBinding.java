/*
 * Connects MerchantDetailActivity's view fields to the views with matching ids, and clears them
 * again. The one-argument constructor searches the activity's decor view; the two-argument one
 * searches any given root. Each lookup throws an exception naming the field if the id is missing
 * or the view has another type. unbind may run only once: it drops the activity reference first
 * and throws on a second call.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bannerlayout.widget.BannerLayout;

import bridaren.zibo.com.bridaren.R;

public class MerchantDetailActivity_ViewBinding implements Unbinder {
  private MerchantDetailActivity target;

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target) {
    // The decor view holds the whole window, so it covers the layout set by setContentView;
    // binding must come after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantDetailActivity_ViewBinding(MerchantDetailActivity target, View source) {
    this.target = target;

    // Each field is looked up on its own, so a failure partway through leaves the earlier fields
    // already set.
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.name, "field 'merchantName'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.defaultBanner = Utils.findRequiredViewAsType(source, R.id.default_banner, "field 'defaultBanner'", BannerLayout.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", ImageView.class);
    target.merchantTime = Utils.findRequiredViewAsType(source, R.id.merchant_time, "field 'merchantTime'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind hit the exception above instead of
    // running twice.
    this.target = null;

    target.merchantName = null;
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.defaultBanner = null;
    target.merchantAddress = null;
    target.phoneNumber = null;
    target.merchantTime = null;
    target.content = null;
  }
}
