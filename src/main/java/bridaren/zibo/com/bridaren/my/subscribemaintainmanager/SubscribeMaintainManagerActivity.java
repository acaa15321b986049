/*
 * Hosts one SubscribeMaintainFragment under a tab bar and turns tab selections into list reloads.
 * The caller's isMerchant extra is forwarded to the fragment as an argument. Each tab change
 * resets the fragment's page to one and calls requestMyReserveList with that tab's status and the
 * merchant or user list endpoint. The fragment keeps that status, so its own refresh, load-more
 * and post-action reloads stay on the selected tab.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DensityUtils;
import bridaren.zibo.com.bridaren.utils.FragmentUtils;

public class SubscribeMaintainManagerActivity extends AppCompatActivity {

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.contont_view)
    FrameLayout contontView;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;

    SubscribeMaintainFragment fragment;

    //true 商家  false 个人
    boolean isMerchant;

    /**
     * Never changed in this class, so every list request made from here passes false.
     */
    public boolean isJiYouKa=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_maintain_manager);
        ButterKnife.bind(this);
        titleText.setText("预约管理");
        leftImage.setOnClickListener(onClickListener);

        // The tab bar's first child is the strip that holds the tabs. It is cast to LinearLayout
        // so dividers, padded by 10dp, can be drawn between the tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DensityUtils.dip2px(this,10));
        linearLayout.setDividerDrawable(
                ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

        isMerchant=getIntent().getBooleanExtra("isMerchant",false);
        Bundle bundle=new Bundle();
        // The fragment reads isMerchant from these arguments. isJiYouKa is not put here, so the
        // fragment's own value defaults to false.
        bundle.putString("status","1");
        bundle.putBoolean("isMerchant",isMerchant);

        // The returned fragment is kept so that the listeners below can call its list request
        // directly.
        fragment=(SubscribeMaintainFragment)FragmentUtils.switchFragment(getSupportFragmentManager(), R.id.contont_view, null, SubscribeMaintainFragment.class, bundle);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.left_image:
                    finish();
                    break;
                // Uses the same tab-to-status mapping as the tab listener, but any other position
                // falls back to status 1.
                case R.id.right_text:
                    int state = tabLayout.getSelectedTabPosition();
                    switch (state){
                        case 0:
                            state=1;
                            break;
                        case 1:
                            state=2;
                            break;
                        case 2:
                            state=5;
                            break;
                        default:
                            state=1;
                    }
                    String url = isMerchant?Constant.MyReservebusiness:Constant.MyReserve;
                    fragment.CurrentPage=1;
                    fragment.requestMyReserveList(fragment.RefreshCode,state,isJiYouKa,url);
                    break;
            }
        }
    };

    public TabLayout.OnTabSelectedListener onTabSelectedListener=new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions 0, 1 and 2 request statuses 1, 2 and 5; any other position only resets
            // the page and sends no request.
            final int state=tab.getPosition();
            String url = isMerchant?Constant.MyReservebusiness:Constant.MyReserve;
            // a new tab starts again from the first page
            fragment.CurrentPage=1;
            if(state==0){
                fragment.requestMyReserveList(fragment.RefreshCode,1,isJiYouKa,url);
            }else if(state==1){
                fragment.requestMyReserveList(fragment.RefreshCode,2,isJiYouKa,url);
            }else if(state==2){
                fragment.requestMyReserveList(fragment.RefreshCode,5,isJiYouKa,url);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


}
