/*
 * Fills a member center screen from the UserInfo parcel passed in the "userInfo" extra: nickname,
 * optional avatar, member card number and points. It also colors part of an invitation line. A
 * single click listener, viewClick, handles taps on the back image and on the entry rows.
 * Depending on the row, it opens another screen, sometimes with a "title" extra, or shows a toast.
 * requestServer posts through NetTools and turns each callback into a Message for the Handler. The
 * Handler dismisses the loading dialog and toasts on the error code.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.KaQuanActivity;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

public class MemberCenterActivity extends AppCompatActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_number)
    TextView userNumber;
    @BindView(R.id.change_text_color)
    TextView changeTextColor;
    @BindView(R.id.imageView13)
    ImageView imageView13;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.jilu_chudan)
    RelativeLayout jiluChudan;
    @BindView(R.id.jilu_zengyuanjiang)
    RelativeLayout jiluZengyuanjiang;
    @BindView(R.id.jilu_yongjin)
    RelativeLayout jiluYongjin;
    @BindView(R.id.jilu_tuiguangjiang)
    RelativeLayout jiluTuiguangjiang;
    @BindView(R.id.task_center)
    RelativeLayout taskCenter;
    @BindView(R.id.lottery)
    RelativeLayout lottery;
    @BindView(R.id.adapter_shop)
    RelativeLayout adapterShop;
    @BindView(R.id.jifen)
    TextView jifen;
    @BindView(R.id.jifen_layout)
    LinearLayout jifenLayout;
    @BindView(R.id.kaquan)
    TextView kaquan;
    @BindView(R.id.kaquan_layout)
    LinearLayout kaquanLayout;

    /**
     * Assigned by requestServer; the handler dismisses it on every message it receives.
     */
    Dialog dialog;
    public static final int AwardInfoCode = 1001;
    /**
     * The error callback sends this value as Message.what, and responses use their request code as
     * what. So a request code of 100 passed to requestServer would make its response show the
     * failure toast.
     */
    public static final int ERROR = 100;
    /**
     * Result code set when the lottery page is opened; the caller receives it only after this
     * activity finishes.
     */
    public static final int MemberCenterActivityResult = 10003;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views and dialogs.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, success or error, closes the loading dialog first.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only ERROR shows a toast; response messages carry the body in obj, and here they
            // only close the dialog.
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(MemberCenterActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
        // 初始化界面
        titleText.setText("会员中心");
        // 设置文字颜色
        SpannableString sp = new SpannableString("赶快邀请好友来注册吧");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.regist_text));
        // Indices 7 to 9 cover the two characters 注册 (index 9 is exclusive). EXCLUSIVE_INCLUSIVE
        // means text inserted at index 9 would take the color, while text inserted at index 7
        // would not.
        sp.setSpan(colorSpan, 7, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        changeTextColor.setText(sp);

        // All the clickable views share viewClick, which tells them apart by view id.
        leftImage.setOnClickListener(viewClick);
        jiluChudan.setOnClickListener(viewClick);
        jiluYongjin.setOnClickListener(viewClick);
        jiluTuiguangjiang.setOnClickListener(viewClick);
        jiluZengyuanjiang.setOnClickListener(viewClick);
        // 分享
        shareLayout.setOnClickListener(viewClick);
        adapterShop.setOnClickListener(viewClick);
        jifenLayout.setOnClickListener(viewClick);
        lottery.setOnClickListener(viewClick);
        kaquanLayout.setOnClickListener(viewClick);

        // 获取会员信息
        UserInfo userInfo = getIntent().getParcelableExtra("userInfo");
        // If the extra is absent, userInfo is null and this line throws, so callers must always
        // pass a UserInfo under "userInfo".
        userName.setText(userInfo.getData().getNickname());
        // The avatar is loaded only for a non-empty face URL; otherwise the layout's own image
        // stays. crossFade fades the picture in once Glide has it.
        if (!TextUtils.isEmpty(userInfo.getData().getFace())) {
            Glide.with(MemberCenterActivity.this).load(userInfo.getData().getFace()).crossFade().into(profileImage);
        }
        userNumber.setText(userInfo.getData().getMemberCardNo());
        kaquan.setText("0");
        // Points are converted to text because TextView.setText(int) would treat the number as a
        // string resource id.
        jifen.setText(String.valueOf(userInfo.getData().getIntegral()));

    }

    //  网络请求
    public void requestServer(int requestType, String url, Map<String, String> params) {
        // The dialog is created before posting so the handler can close it whatever the outcome.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestType, url, params, new NetTools.RequestReslut() {

            @Override
            public void onError(int bridaren) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int RequestCode) {
                // obtainMessage reuses a pooled Message already targeted at this handler; what
                // carries the request code and obj the raw body.
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = RequestCode;
                handler.sendMessage(msg);
            }
        });
    }

    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.share_layout:
                    //分享App
                    intent = new Intent(MemberCenterActivity.this, ShareActivity.class);
                    startActivity(intent);
                    break;
                case R.id.jilu_chudan:
                    Toast.makeText(MemberCenterActivity.this, "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.jilu_zengyuanjiang:
                    // RecordActivity serves both record views; the "title" extra is the only thing
                    // this screen changes between the zengyuanjiang row and the points row.
                    intent = new Intent(MemberCenterActivity.this, RecordActivity.class);
                    intent.putExtra("title", "增员奖记录");
                    startActivity(intent);
                    break;
                case R.id.jilu_yongjin:
                    Toast.makeText(MemberCenterActivity.this, "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.jilu_tuiguangjiang:
                    Toast.makeText(MemberCenterActivity.this, "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.adapter_shop:
                    intent = new Intent(MemberCenterActivity.this, AdapterShopActivity.class);
                    startActivity(intent);
                    break;
                case R.id.jifen_layout:
                    intent = new Intent(MemberCenterActivity.this, RecordActivity.class);
                    intent.putExtra("title", "积分记录");
                    startActivity(intent);
                    break;
                case R.id.lottery:
                    // The web page gets its title, a "type" of "3" and the Constant.AwardInfo
                    // address as extras.
                    intent = new Intent(MemberCenterActivity.this, WebviewActivity.class);
                    intent.putExtra("title", "幸运抽大奖");
                    intent.putExtra("type", "3");
                    intent.putExtra("url", Constant.AwardInfo);
                    startActivity(intent);
                    // setResult only stores the code; it is delivered when this activity later
                    // finishes, not when the web page opens.
                    setResult(MemberCenterActivityResult);
                    break;
                case R.id.kaquan_layout:
                    intent = new Intent(MemberCenterActivity.this, KaQuanActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
}
