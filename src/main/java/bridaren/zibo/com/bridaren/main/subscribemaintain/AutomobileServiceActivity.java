/*
 * Shows a car-service menu with a back image and four entry layouts, all handled by one shared
 * click listener. onCreate sets the layout, binds the views with ButterKnife, sets the title text
 * and attaches viewOnclick to the five clickable views. The listener chooses its action from the
 * clicked view's id. left_image closes the screen. baoyang_L opens
 * AutomobileServiceMaintainActivity and meirong_L opens BeautityRinseActivity. weixiu_L and
 * xiche_L both open MerchantListActivity, each with its own title and list URL as extras.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.beautityrinse.BeautityRinseActivity;
import bridaren.zibo.com.bridaren.main.beautityrinse.MerchantListActivity;
import bridaren.zibo.com.bridaren.utils.Constant;

public class AutomobileServiceActivity extends AppCompatActivity {

    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.imageView16)
    ImageView imageView16;
    @BindView(R.id.baoyang_L)
    LinearLayout baoyangL;
    @BindView(R.id.meirong_L)
    LinearLayout meirongL;
    @BindView(R.id.weixiu_L)
    LinearLayout weixiuL;
    @BindView(R.id.xiche_L)
    LinearLayout xicheL;

    /**
     * Shared by every clickable view set up in onCreate. A view given this listener whose id has
     * no case below is ignored.
     */
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Branches on the id of the view that was clicked, so each id must match the one used
            // in the layout and in the @BindView fields.
            switch (v.getId()){
                case R.id.left_image:
                    finish();
                    break;
                // Opens the next screen without extras; that screen loads its own data.
                case R.id.baoyang_L:
                    Intent intent_ = new Intent(AutomobileServiceActivity.this,AutomobileServiceMaintainActivity.class);
                    startActivity(intent_);
                    break;
                case R.id.meirong_L:
                    Intent intent1 = new Intent(AutomobileServiceActivity.this,BeautityRinseActivity.class);
                    startActivity(intent1);
                    break;
                // Repair and wash reuse MerchantListActivity and differ only in the "title" and
                // "url" extras, so the list screen must read exactly these keys.
                case R.id.weixiu_L:
                    // 维修商家列表
                    Intent intent = new Intent(AutomobileServiceActivity.this,MerchantListActivity.class);
                    intent.putExtra("title","维修");
                    intent.putExtra("url",Constant.RepairList);
                    startActivity(intent);
                    break;
                case R.id.xiche_L:
                    // 洗车商家列表
                    Intent washIntent = new Intent(AutomobileServiceActivity.this,MerchantListActivity.class);
                    washIntent.putExtra("title","洗车");
                    washIntent.putExtra("url",Constant.WashList);
                    startActivity(washIntent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automobile_service);
        // Must come after setContentView, because binding looks views up in the content just set.
        // The setOnClickListener calls below depend on the fields it fills.
        ButterKnife.bind(this);
        baoyangL.setOnClickListener(viewOnclick);
        // The title is set in code, so the layout's own title text is replaced on every launch.
        titleText.setText("汽车服务");
        leftImage.setOnClickListener(viewOnclick);
        weixiuL.setOnClickListener(viewOnclick);
        meirongL.setOnClickListener(viewOnclick);
        xicheL.setOnClickListener(viewOnclick);
    }
}
