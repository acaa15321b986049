/*
 * Shows one merchant's details. onCreate reads the beauty_id and url extras, sizes the banner and
 * posts beauty_id to that url through requestService. The network callbacks turn the reply into a
 * Message whose obj is the raw JSON. The handler then closes the loading dialog, parses the JSON
 * with Gson and fills in the name, hours, address, HTML content and image banner. The phone number
 * travels as the tag on the phone icon. Its click listener is attached only after a successful
 * reply, so a tap always finds the tag already set.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bannerlayout.widget.BannerLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.MerchantDetial;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

public class MerchantDetailActivity extends AppCompatActivity {

    public static final int CallPhoneResult = 1007;
    /**
     * Sent by onError for any network failure, whatever request was running.
     */
    public static final int ERROR = 1001;
    /**
     * Passed to requestService as what and echoed back in onResponse, so the handler can tell a
     * detail reply from an error.
     */
    public static final int MerchantDetailCode = 1005;

    /**
     * A new loading dialog is created by each requestService call, and the handler dismisses it
     * whatever the outcome.
     */
    Dialog dialog;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.name)
    TextView merchantName;
    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.default_banner)
    BannerLayout defaultBanner;
    @BindView(R.id.merchant_address)
    TextView merchantAddress;
    @BindView(R.id.phone_number)
    ImageView phoneNumber;
    @BindView(R.id.merchant_time)
    TextView merchantTime;
    @BindView(R.id.content)
    WebView content;



    /**
     * Created while the activity is built, so it runs on the main thread. The network callbacks
     * reach the views only through it. Every message closes the dialog first and is then routed by
     * what.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            int code = msg.what;
            switch (code){
                case ERROR:
                    Toast.makeText(MerchantDetailActivity.this , "请求失败！" , Toast.LENGTH_SHORT).show();
                    break;
                case MerchantDetailCode:
                    // obj holds the unparsed response body that onResponse put there.
                    String json = (String) msg.obj;
                    MerchantDetial merchantDetial = new Gson().fromJson(json, MerchantDetial.class);
                    // An error value of 0 means success. Any other value shows the server's
                    // message instead and leaves the views and the phone click unset.
                    if (merchantDetial.getError() == 0 ){
                        merchantName.setText(merchantDetial.getData().getName());
                        merchantTime.setText(merchantDetial.getData().getBusinesstime());
                        // The mobile number is stored as the icon's tag; onClickListener later
                        // reads it both for the prompt text and for the tel: URI.
                        phoneNumber.setTag(merchantDetial.getData().getMobile());
                        merchantAddress.setText(merchantDetial.getData().getAdd());
                        // 设置WebView属性，能够执行Javascript脚本
                        content.getSettings().setJavaScriptEnabled(true);
                        // 加载并显示页面
                        content.loadDataWithBaseURL(null,merchantDetial.getData().getContent(), "text/html", "UTF-8",null);
                        // Turns the slide URL list into banner models in the same order.
                        List<SimpleBannerModel> data = initModel(merchantDetial.getData().getSlide());
                        // With no slides the banner is left unconfigured. Otherwise the chain sets
                        // the dots, the loader and the image list, and then starts switching.
                        if (data.size() > 0 ){
                            defaultBanner.initPageNumView()
                                    .initTips(false, true, false)
                                    .setTipsDotsSelector(R.drawable.banner)
                                    .setDotsSite(13)
                                    .setImageLoaderManager(new ImageLoaderSimpleManager())
                                    .setPageNumViewSite(3)
                                    .initListResources(data)
                                    .setDelayTime(3000)
                                    .switchBanner(true);
                        }
                        // Attached only here, so before a successful reply tapping the icon does
                        // nothing.
                        phoneNumber.setOnClickListener(onClickListener);
                    }else {
                        Toast.makeText(MerchantDetailActivity.this , merchantDetial.getMessage() , Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Wraps each image URL in a SimpleBannerModel, keeping the order. An empty list gives an empty
     * list; a null list throws at strings.size().
     */
    public static List<SimpleBannerModel> initModel(List<String> strings) {
        List<SimpleBannerModel> simpleListData = new ArrayList<>();
        for (int x = 0; x < strings.size(); x++) {
            SimpleBannerModel model = new SimpleBannerModel();
            model.setBannerUrl(strings.get(x));
            simpleListData.add(model);
        }
        return simpleListData;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        ButterKnife.bind(this);
        titleText.setText("商家详情");
        Intent intent = this.getIntent();
        // A missing extra gives null, which is still put into the map as the beauty_id value.
        String  beautyid = intent.getStringExtra("beauty_id");
        String  url = intent.getStringExtra("url");
        Map<String ,String> map = new HashMap<>();
        map.put("beauty_id" ,beautyid );
        // Posting to the banner delays sizing until the view is attached. The banner then takes
        // the full display width at a 2:1 ratio; for example, 1080 px wide gives 540 px tall.
        defaultBanner.post(new Runnable() {
            @Override
            public void run() {
                int width = SystemInfo.getDisplayWidth(MerchantDetailActivity.this);
                ViewGroup.LayoutParams para = ( defaultBanner).getLayoutParams();
                para.width = width;
                para.height = width/2;
                defaultBanner.setLayoutParams(para);
            }
        });
        // Sends the only request this screen makes; everything else waits for the handler.
        requestService(MerchantDetailCode , url, map);

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * Shows a loading dialog, then posts the map to url. Both callbacks only send messages to the
     * handler, so no view is touched from the callback itself.
     */
    public void requestService(final int what , String url, Map<String ,String > map){
        dialog = DialogUtils.getInstance().createLoadingDialog(MerchantDetailActivity.this , "请稍等...");
        NetTools.getInstance().postRequest(what, url, map, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // The failing request's what is dropped, and every failure arrives as ERROR.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int what) {
                // obtainMessage reuses a pooled Message that is already targeted at this handler.
                Message msg = handler.obtainMessage();
                msg.obj = response;
                msg.what = what;
                handler.sendMessage(msg);
            }
        });
    }










    //拨打电话
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Confirming the dialog calls retry, and the number shown is the tag set from the
            // reply.
            DialogUtils.getInstance().showDialog(MerchantDetailActivity.this, "系统提示", "立刻拨打" + v.getTag(), new DialogUtils.OnCommitListener() {
                @Override
                public void retry() {
                    // Without CALL_PHONE, on Android 6.0 and later it only asks for the
                    // permission, so no call is placed on this tap and the user must tap again. On
                    // older versions nothing happens.
                    if (ActivityCompat.checkSelfPermission(MerchantDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //先判断是否被赋予权限,没有则申请权限
                                requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 111);
                        }
                    } else {
                        //有权限，直接拨打
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag()));
                        // ACTION_CALL dials right away, without the dialer asking the user to
                        // confirm.
                        startActivity(intent);
                    }

                }
            });
        }
    };
}
