/*
 * Connects GoodsDetailsActivity's annotated view fields to the views of its layout and clears them
 * again. The one-argument constructor uses the activity window's decor view as root, so it must
 * run after setContentView; the two-argument one looks up each id under that root and assigns the
 * view, cast to the field's type. unbind nulls every bound field and the stored activity, so a
 * second unbind throws.
 */
package bridaren.zibo.com.bridaren.main.shoppingmall;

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

public class GoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private GoodsDetailsActivity target;

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target) {
    // Uses the decor view as root, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailsActivity_ViewBinding(GoodsDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing under the
    // root or the view has another type, so each id below must exist in the layout the activity
    // sets.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.default_banner, "field 'bannerLayout'", BannerLayout.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.newPrice = Utils.findRequiredViewAsType(source, R.id.new_price, "field 'newPrice'", TextView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'oldPrice'", TextView.class);
    target.keyongjifenIcon = Utils.findRequiredViewAsType(source, R.id.keyongjifen_icon, "field 'keyongjifenIcon'", ImageView.class);
    target.keyongjifenTv = Utils.findRequiredViewAsType(source, R.id.keyongjifen_tv, "field 'keyongjifenTv'", TextView.class);
    target.kuaiDi = Utils.findRequiredViewAsType(source, R.id.kuai_di, "field 'kuaiDi'", TextView.class);
    target.xiaoLiang = Utils.findRequiredViewAsType(source, R.id.xiao_liang, "field 'xiaoLiang'", TextView.class);
    target.peiSong = Utils.findRequiredViewAsType(source, R.id.pei_song, "field 'peiSong'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.shoucang = Utils.findRequiredViewAsType(source, R.id.shoucang, "field 'shoucang'", TextView.class);
    target.gouwuche = Utils.findRequiredViewAsType(source, R.id.gouwuche, "field 'gouwuche'", TextView.class);
    target.jiaruGouwuche = Utils.findRequiredViewAsType(source, R.id.jiaru_gouwuche, "field 'jiaruGouwuche'", TextView.class);
    target.lijiGoumai = Utils.findRequiredViewAsType(source, R.id.liji_goumai, "field 'lijiGoumai'", TextView.class);
    target.shengyu = Utils.findRequiredViewAsType(source, R.id.shengyu, "field 'shengyu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound view fields are cleared; the activity's dialog, handler and goodsInfo stay as
    // they are.
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.titleLayout = null;
    target.bannerLayout = null;
    target.goodsName = null;
    target.newPrice = null;
    target.oldPrice = null;
    target.keyongjifenIcon = null;
    target.keyongjifenTv = null;
    target.kuaiDi = null;
    target.xiaoLiang = null;
    target.peiSong = null;
    target.mWebView = null;
    target.shoucang = null;
    target.gouwuche = null;
    target.jiaruGouwuche = null;
    target.lijiGoumai = null;
    target.shengyu = null;
  }
}
