/*
 * Shows one service category, either insurance or car-owner services, as chosen by the "title"
 * extra: an auto-switching banner plus a grid of service entries. Every network call goes through
 * requestService, which posts to NetTools and hands each response to the handler as a Message
 * whose what is the request code. The handler dismisses the shared loading dialog, parses the JSON
 * and then updates the grid or banner, opens another screen, or starts a follow-up request. Grid
 * clicks are routed by item name or type. The comparison item and type "4" need a cached userInfo;
 * when it is missing, the user info is fetched first and the matching handler case continues the
 * flow.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bannerlayout.widget.BannerLayout;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.LoopList;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.membercenter.ApplyForMemberCard;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.publicview.bean.ServiceBean;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceModelActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These codes go to NetTools as the request code, come back in onResponse, and are used as
     * Message.what to pick a handler case, so each one must be distinct.
     */
    public static final int ERROR = 1001;
    public static final int RequestListData = 1004;
    public static final int BannerImageCode = 1005;
    public static final int UserInfoCode = 1006;
    public static final int parityCode = 1007;
    public static final int UserInfoCode2 = 1008;

    /**
     * The banner is configured only after the banner request returns a non-empty list.
     */
    BannerLayout bannerLayout;
    int displayWidth;
    /**
     * One loading dialog is shared by all requests; any message the handler receives dismisses it.
     */
    Dialog dialog;
    /**
     * Starts as the "userInfo" parcelable extra, which may be null, and is replaced after a
     * successful UserInfoCode response so later clicks skip the fetch.
     */
    public UserInfo userInfo;

    /**
     * All network results arrive here, so parsing and UI updates run on this handler's thread and
     * not in the NetTools callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so it closes on errors and on unknown
            // codes too.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                // onError does not pass on the request code, so every failed request ends in this
                // one generic toast.
                case ERROR:
                    Toast.makeText(ServiceModelActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case RequestListData:
                    //请求数据处理
                    String result = (String) msg.obj;
                    Gson gson = new Gson();
                    ServiceBean serviceBean = gson.fromJson(result, ServiceBean.class);
                    // An error value of 0 marks success; any other value shows the server message
                    // and leaves the grid as it was.
                    if (serviceBean.getError() == 0) {
                        List<ServiceBean.DataBean> list = serviceBean.getData();
                        gridViewAdapter.setList(list);
                    } else
                        Toast.makeText(ServiceModelActivity.this, serviceBean.getMessage(), Toast.LENGTH_SHORT).show();

                    break;
                case BannerImageCode:
                    //请求banner数据处理
                    String result2 = (String) msg.obj;
                    Gson gson2 = new Gson();
                    LoopList loopList = gson2.fromJson(result2, LoopList.class);
                    if (loopList.getError() == 0) {
                        List<LoopList.DataBean> listLoop = loopList.getData();
                        // 设置默认小圆点的样式
                        if (listLoop != null && listLoop.size() > 0) {
                            bannerLayout.initPageNumView().initTips(false, true, false).setTipsDotsSelector(R.drawable.banner)
                                    .setDotsSite(13).setImageLoaderManager(new ImageLoaderSimpleManager())
                                    .setPageNumViewSite(3)
                                    .initListResources(initModel(listLoop)).setDelayTime(3000).switchBanner(true);
                        }
                    } else {
                        Toast.makeText(ServiceModelActivity.this, loopList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UserInfoCode:
                    //请求userinfo数据处理
                    String userinfo = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(userinfo);
                        // The raw JSONObject check comes first, so a failure message is read
                        // straight from the "message" field before Gson parses the full UserInfo.
                        if (jsonObject.getInt("error") == 0) {
                            UserInfo userInfo = new Gson().fromJson(userinfo, UserInfo.class);
                            if (userInfo.getError() == 0) {
                                // The fetched user info is cached here, and then the flow goes
                                // straight on to the comparison request. For example, tapping the
                                // comparison item with no cached user leads to UserInfoCode, then
                                // parityCode, then the web view.
                                ServiceModelActivity.this.userInfo = userInfo;
                                Map<String, String> map = new HashMap<>();
                                // The token and logincode come from the application's stored login
                                // result, which requestUserInfo has already checked is present.
                                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                                requestService(parityCode, Constant.Parity, map);
                            } else {
                                Toast.makeText(ServiceModelActivity.this, userInfo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ServiceModelActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case parityCode:
                    //请求比价数据
                    String parity = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(parity);
                        if (jsonObject.getInt("error") == 0) {
                            // On success, "data" holds the page URL that WebviewActivity loads in
                            // H5 mode.
                            String url = jsonObject.getString("data");
                            Intent intent = new Intent(ServiceModelActivity.this, WebviewActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "保险比价");
                            intent.putExtra("type", "2");  //1 富文本的展示方式 2 H5的展示
                            startActivity(intent);
                        } else {
                            // A non-zero error opens the member card application with type 0 and
                            // also shows the server message.
                            Intent intent = new Intent(ServiceModelActivity.this, ApplyForMemberCard.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                            Toast.makeText(ServiceModelActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case UserInfoCode2:
                    //请求userinfo数据处理
                    String userinfo2 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(userinfo2);
                        if (jsonObject.getInt("error") == 0) {
                            UserInfo userInfo = new Gson().fromJson(userinfo2, UserInfo.class);
                            if (userInfo.getError() == 0) {
                                // This is the UserInfoCode2 flow from a type "4" item: once the
                                // user info is valid it opens the search screen, but the info is
                                // not cached.
                                Intent intent = new Intent(ServiceModelActivity.this, SearchInsuranceActivity.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(ServiceModelActivity.this, userInfo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ServiceModelActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    GridViewAdapter gridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_model_activity);
        findViewById(R.id.left_image).setOnClickListener(this);
        TextView titleText = findViewById(R.id.title_text);
        displayWidth = SystemInfo.getDisplayWidth(this);
        String title = getIntent().getStringExtra("title");
        titleText.setText(title);
        bannerLayout = findViewById(R.id.default_banner);
        GridView gridView = findViewById(R.id.grid_view);
        gridViewAdapter = new GridViewAdapter();
        gridView.setAdapter(gridViewAdapter);

        // The title picks both the list and the banner endpoints. A title that matches neither
        // sends no requests, so the grid stays empty and the banner is never set up.
        if ("保险服务".equals(title)) {
            requestService(RequestListData, Constant.InsureList, null);
            requestService(BannerImageCode, Constant.AdBxfw, null);
        } else if ("车主服务".equals(title)) {
            requestService(RequestListData, Constant.OwnerList, null);
            requestService(BannerImageCode, Constant.AdCzfw, null);
        }
        // This runs after the requests have been started; responses are handled later through the
        // handler, so the field is set before any click can read it.
        userInfo = getIntent().getParcelableExtra("userInfo");
    }

    /**
     * Builds one banner model for each entry, keeping the entry and its ad URL and using its image
     * as the banner URL; an empty list gives an empty result.
     */
    public List<SimpleBannerModel> initModel(List<LoopList.DataBean> listLoop) {
        List<SimpleBannerModel> list = new ArrayList<>();
        for (int i = 0; i < listLoop.size(); i++) {
            SimpleBannerModel sbModel = new SimpleBannerModel(listLoop.get(i), listLoop.get(i).getAd_url());
            sbModel.setBannerUrl(listLoop.get(i).getAd_img());
            list.add(sbModel);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
        }
    }

    public void requestService(final int requestCode, String requestURL, Map<String, String> params) {
        // The first call only creates the dialog. Later calls show it again if an earlier response
        // has dismissed it, and do nothing if it is still showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        }
        NetTools.getInstance().postRequest(requestCode, requestURL, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int errorCode) {
                // The error code is dropped, and only ERROR reaches the handler.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String results, int requestCode) {
                Message msg = handler.obtainMessage();
                msg.obj = results;
                // The request code echoed back by NetTools picks the handler case for this
                // response body.
                msg.what = requestCode;
                handler.sendMessage(msg);
            }
        });
    }

    //自定义gridView适配器
    class GridViewAdapter extends BaseAdapter {
        /**
         * Starts empty and is replaced by reference in setList. A null list from the server makes
         * getCount return 0.
         */
        List<ServiceBean.DataBean> gridViewList = new ArrayList<>();

        public void setList(List<ServiceBean.DataBean> list) {
            gridViewList = list;
            // This makes the GridView ask for its views again with the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gridViewList == null ? 0 : gridViewList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridViewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // A recycled convertView reuses the holder stored in its tag, so the views are looked
            // up only when a row is first inflated.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(ServiceModelActivity.this).inflate(R.layout.diytypelist_item, parent, false);
                myViewHolder.name = convertView.findViewById(R.id.name);
                myViewHolder.imageView = convertView.findViewById(R.id.imageView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            final ServiceBean.DataBean dataBean = gridViewList.get(position);
            Glide.with(BridaRenApplication.getInstance()).load(dataBean.getIcon()).into(myViewHolder.imageView);
            myViewHolder.name.setText(dataBean.getName());
            //监听按钮
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison item is matched by name before any type check, so its type
                    // value is never used.
                    if ("保险比价".equals(dataBean.getName())) {
                        if (userInfo != null) {
                            // A sales rep ID of "0" sends the user to apply for a member card
                            // instead of asking for the comparison page.
                            if ("0".equals(userInfo.getData().getSalesRepID())) {
                                Intent intent = new Intent(ServiceModelActivity.this, ApplyForMemberCard.class);
                                intent.putExtra("type", 0);
                                startActivity(intent);
                            } else {
                                Map<String, String> map = new HashMap<>();
                                map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                                map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                                requestService(parityCode, Constant.Parity, map);
                            }

                        } else {
                            // With no cached user info, the UserInfoCode response caches it and
                            // then requests the comparison page without checking the sales rep ID.
                            requestUserInfo(UserInfoCode);
                        }
                    } else if ("1".equals(dataBean.getType())) { //1 富文本的展示方式 2 H5的展示
                        Intent intent = new Intent(ServiceModelActivity.this, WebviewActivity.class);
                        // In rich-text mode the item content goes under the "context" key instead
                        // of a URL.
                        intent.putExtra("context", dataBean.getContent());
                        intent.putExtra("title", dataBean.getName());
                        intent.putExtra("type", "1");  //1 富文本的展示方式 2 H5的展示
                        startActivity(intent);
                    } else if ("2".equals(dataBean.getType())) {
                        Intent intent = new Intent(ServiceModelActivity.this, WebviewActivity.class);
                        intent.putExtra("url", dataBean.getUrl());
                        intent.putExtra("title", dataBean.getName());
                        intent.putExtra("type", "2");  //1 富文本的展示方式 2 H5的展示
                        startActivity(intent);
                    } else if ("4".equals(dataBean.getType())) {  //搜索投保人/被保人信息页
                        if (userInfo != null) {
                            Intent intent = new Intent(ServiceModelActivity.this, SearchInsuranceActivity.class);
                            startActivity(intent);
                        } else {
                            // UserInfoCode2 opens the search screen after a valid fetch.
                            requestUserInfo(UserInfoCode2);
                        }
                    }
                }
            });
            return convertView;
        }

        //获取userinfo
        public void requestUserInfo(int requestCode) {
            // With no stored login result, the user is sent to the login screen and no request is
            // made; they must tap the item again after logging in.
            if (BridaRenApplication.getInstance().getResultBean() == null) {
                Intent intent = new Intent(ServiceModelActivity.this, UserLoginActivity.class);
                startActivity(intent);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            requestService(requestCode, Constant.UserInfo, map);
        }


        public class MyViewHolder {
            TextView name;
            ImageView imageView;
        }
    }

    /**
     * A page holder for a convenientbanner-style pager. createView must run before UpdateUI,
     * because UpdateUI loads the image URL with Glide into the ImageView that createView made.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            Glide.with(BridaRenApplication.getInstance()).load(data).into(imageView);
        }
    }
}
