/*
 * Connects EvaluationActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id under a root view and assigns it to the matching field, and unbind
 * nulls those same fields. unbind may run only once per binding.
 */
package bridaren.zibo.com.bridaren.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bridaren.zibo.com.bridaren.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class EvaluationActivity_ViewBinding implements Unbinder {
  private EvaluationActivity target;

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationActivity_ViewBinding(EvaluationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error message
    // names the quoted field.
    target.storeName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'storeName'", TextView.class);
    target.releaseButton = Utils.findRequiredViewAsType(source, R.id.release_button, "field 'releaseButton'", Button.class);
    target.evaluationContent = Utils.findRequiredViewAsType(source, R.id.evaluation_content, "field 'evaluationContent'", EditText.class);
    target.materialRatingbar = Utils.findRequiredViewAsType(source, R.id.material_ratingbar, "field 'materialRatingbar'", MaterialRatingBar.class);
    target.titleEvaluate = Utils.findRequiredViewAsType(source, R.id.title_evaluate, "field 'titleEvaluate'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.chooseStoreList = Utils.findRequiredViewAsType(source, R.id.choose_store_list, "field 'chooseStoreList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeName = null;
    target.releaseButton = null;
    target.evaluationContent = null;
    target.materialRatingbar = null;
    target.titleEvaluate = null;
    target.titleText = null;
    target.leftImage = null;
    target.rightText = null;
    target.chooseStoreList = null;
  }
}
