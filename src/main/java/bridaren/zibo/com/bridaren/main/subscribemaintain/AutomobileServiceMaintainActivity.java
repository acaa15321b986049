/*
 * Runs a service screen showing an ad banner and a grid of service types. Each is loaded by a POST
 * request whose reply comes back through handler. requestService shows a loading dialog and hands
 * the request to NetTools. Its callback posts the response string to handler with the request code
 * as msg.what, and handleMessage dismisses the dialog, then parses the string according to that
 * code. A grid tap needs a logged-in user and opens a submit screen. For type "3" it first fetches
 * a city list and opens BeautyCityListActivity for a result; onActivityResult then forwards the
 * chosen shop to WashCarSubmitOrder together with the stored DIYID.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import com.bannerlayout.Interface.OnBannerClickListener;
import com.bannerlayout.widget.BannerLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.DiyTypeList;
import bridaren.zibo.com.bridaren.main.bean.LoopList;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约保养
 */
public class AutomobileServiceMaintainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent by onError in place of the request's own code, so every failure shows the same toast
     * whatever was requested.
     */
    public static final int ERROR = 1001 ;
    /**
     * These codes serve both as Message.what values and as startActivityForResult request codes,
     * so they must stay distinct from each other.
     */
    public static final int LoopPicListCode = 1005;  // 广告
    public static final int REQUSET_LOGIN_CODE = 1006;
    public static final int SearchResult = 1007;
    public static final int RequestAreaList = 1008;  //城市列表请求成功
    public static final int AutomobileServiceMaintainActivityCode=1009;
    BannerLayout bannerLayout;
    public static final int RequestListData = 1004;  //gridview 列表
    int displayWidth;
    Dialog dialog;
    GridViewAdapter gridViewAdapter;
    /**
     * Id of the type-"3" item last tapped. It is set before the city-list request and read both
     * when that reply arrives and in onActivityResult, so tapping another type-"3" item replaces
     * it.
     */
    String DIYID; // 请求城市列表选哟啊

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the loading dialog first. onCreate starts two requests that
            // share one dialog, so the first reply to arrive closes it.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            String Strjson = "";
            Gson gson = null;
            LoopList loopList;
            DiyTypeList diyTypeList;
            switch (msg.what) {
                case RequestAreaList: //城市列表
                    Strjson = (String) msg.obj;
                    gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(Strjson);
                        // Checks the raw JSON for error == 0 before Gson maps it. A reply that is
                        // not an object or lacks "error" throws JSONException, which is only
                        // printed.
                        if (jsonObject.getInt("error") == 0) {
                            DiyTypeList obj = gson.fromJson(Strjson, DiyTypeList.class);
                            Intent intent = new Intent(AutomobileServiceMaintainActivity.this, BeautyCityListActivity.class);
                            intent.putExtra("DiyTypeList", obj);
                            intent.putExtra("diyid",DIYID);
                            // The chosen city and shop come back in onActivityResult under
                            // AutomobileServiceMaintainActivityCode.
                            startActivityForResult(intent,AutomobileServiceMaintainActivityCode);
                        } else {
                            Toast.makeText(AutomobileServiceMaintainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ERROR:
                    Toast.makeText(AutomobileServiceMaintainActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case LoopPicListCode: //轮播图
                    Strjson = (String) msg.obj;
                    gson = new Gson();
                    loopList = gson.fromJson(Strjson, LoopList.class);
                    if (loopList.getError() == 0) {
                        List<LoopList.DataBean> data = loopList.getData();
                        // The banner is set up only when there is at least one ad; an empty list
                        // leaves it unset with no message. The chain configures page numbers, dot
                        // tips, the image loader, a 3000 ms switch delay and automatic switching.
                        if (data != null && data.size() > 0)
                            bannerLayout.initPageNumView()
                                    .initTips(false, true, false)
                                    .setTipsDotsSelector(R.drawable.banner)
                                    .setDotsSite(13)
                                    .setImageLoaderManager(new ImageLoaderSimpleManager())
                                    .setPageNumViewSite(3)
                                    .initListResources(initModel(data))
                                    .setDelayTime(3000)
                                    .switchBanner(true);
                    } else {
                        Toast.makeText(AutomobileServiceMaintainActivity.this, loopList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RequestListData:
                    Strjson = (String) msg.obj;
                    gson = new Gson();
                    diyTypeList = gson.fromJson(Strjson, DiyTypeList.class);
                    if (diyTypeList.getError() == 0) {
                        List<DiyTypeList.DataBean> list = diyTypeList.getData();
                        // Replaces the adapter's list and redraws the grid with the new service
                        // types.
                        gridViewAdapter.setList(list);
                    } else {
                        Toast.makeText(AutomobileServiceMaintainActivity.this, diyTypeList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automobile_service_maintaion);
        bannerLayout = findViewById(R.id.default_banner);
        findViewById(R.id.left_image).setOnClickListener(this);
        findViewById(R.id.search_layout).setOnClickListener(this);
        // This value is not read elsewhere in this file; the runnable below reads the width again.
        displayWidth = SystemInfo.getDisplayWidth(this);

        GridView gridView = findViewById(R.id.grid_view);
        gridViewAdapter = new GridViewAdapter();
        gridView.setAdapter(gridViewAdapter);
        // Posted to run after the current pass. It sizes the banner to the full display width and
        // half that height, so a 1080-pixel-wide display gives 1080 by 540.
        bannerLayout.post(new Runnable() {
            @Override
            public void run() {
                int displayWidth = SystemInfo.getDisplayWidth(AutomobileServiceMaintainActivity.this);
                ViewGroup.LayoutParams layoutParams = bannerLayout.getLayoutParams();
                layoutParams.width = displayWidth;
                layoutParams.height = displayWidth / 2;
                bannerLayout.setLayoutParams(layoutParams);
            }
        });

        // banner 点击事件
        bannerLayout.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position, Object model) {
                LogUtils.e("点击" + model);
            }
        });
        // Both requests start here with no parameters; handler tells the replies apart by
        // msg.what.
        requestService(LoopPicListCode, Constant.AdQcfw, null);
        requestService(RequestListData, Constant.DiyTypeList, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.search_layout:
                Intent intent = new Intent(AutomobileServiceMaintainActivity.this, SearchViewActivity.class);
                intent.putExtra("search_type", "shangjia");
                // SearchResult lets onActivityResult recognise the search screen's reply.
                startActivityForResult(intent, SearchResult);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished search opens SearchMerchantActivity with the returned text under the extra
        // key "vaule".
        if (SearchResult == requestCode && resultCode == SearchViewActivity.SearchViewActivityResultCode) {
            Intent intent = new Intent(AutomobileServiceMaintainActivity.this, SearchMerchantActivity.class);
            intent.putExtra("vaule", data.getStringExtra("result"));
            startActivity(intent);
        }else if(requestCode==AutomobileServiceMaintainActivityCode&&resultCode==BeautyCityListActivity.BeautyCityListActivityResultCode){
            String cityid = data.getStringExtra("cityid");
            String shopid = data.getStringExtra("shopid");
            String shopName = data.getStringExtra("shopName");
            Intent intent = new Intent(AutomobileServiceMaintainActivity.this, WashCarSubmitOrder.class);
            intent.putExtra("typeid",DIYID);
            intent.putExtra("shopID",shopid);
            intent.putExtra("shopName",shopName);
            intent.putExtra("cityID",cityid);
            startActivity(intent);
        }
    }


    /**
     * A new dialog is created only when none is showing, so overlapping calls share one dialog,
     * which the first reply dismisses. The what passed in comes back from onResponse as msg.what
     * and selects the branch in handleMessage. params may be null, as the calls in onCreate show.
     */
    public void requestService(final int what, String url, Map<String, String> params) {
        if (dialog == null || !dialog.isShowing())
            dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(what, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String data, int what) {
                // Posting through handler moves the parsing and view updates onto the thread
                // handler was created on, which is the activity's main thread.
                Message message = handler.obtainMessage();
                message.obj = data;
                message.what = what;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * Builds one banner model per ad, in list order. Each model wraps the whole item with its
     * ad_url and uses ad_img as the image address; an empty list gives an empty result.
     */
    public List<SimpleBannerModel> initModel(List<LoopList.DataBean> list) {
        List<SimpleBannerModel> simpleBannerModels = new ArrayList<SimpleBannerModel>();
        for (int i = 0; i < list.size(); i++) {
            SimpleBannerModel simpleBannerModel = new SimpleBannerModel(list.get(i), list.get(i).getAd_url());
            simpleBannerModel.setBannerUrl(list.get(i).getAd_img());
            simpleBannerModels.add(simpleBannerModel);
        }
        return simpleBannerModels;
    }


    class GridViewAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 and the grid shows nothing until RequestListData's
         * reply arrives.
         */
        List<DiyTypeList.DataBean> gridViewList = new ArrayList<>();

        public void setList(List<DiyTypeList.DataBean> item) {
            // Keeps the list passed in rather than copying it, then asks the grid to redraw.
            this.gridViewList = item;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        @Override
        public Object getItem(int position) {
            return gridViewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the item id, so ids shift when the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyViewHolder viewHolder;
            final View inflate;
            // A new cell is inflated and its two views are cached in a holder stored as the tag. A
            // recycled cell reuses that holder and skips the lookups.
            if (convertView == null) {
                viewHolder = new MyViewHolder();
                inflate = LayoutInflater.from(AutomobileServiceMaintainActivity.this).inflate(R.layout.diytypelist_item, parent, false);
                viewHolder.name = inflate.findViewById(R.id.name);
                viewHolder.imageView = inflate.findViewById(R.id.imageView);
                inflate.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
                inflate = convertView;
            }

            final DiyTypeList.DataBean dataBean = gridViewList.get(position);
            // Loads the icon with the application's context instead of the activity's; the
            // placeholder shows until the icon arrives or if it fails.
            Glide.with(BridaRenApplication.getInstance())
                    .load(dataBean.getIcon())
                    .placeholder(R.drawable.group1916)
                    .into(viewHolder.imageView);
            viewHolder.name.setText(dataBean.getName());
            // A new listener is set on every bind, so a recycled cell always acts on the dataBean
            // of its current position.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null result bean on the application means no user is logged in, and the
                    // tap only opens the login screen. onActivityResult has no branch for
                    // REQUSET_LOGIN_CODE, so the user taps again after logging in.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent = new Intent(AutomobileServiceMaintainActivity.this, UserLoginActivity.class);
                        startActivityForResult(intent, REQUSET_LOGIN_CODE);
                        return;
                    }
                    LogUtils.e("------------>" + dataBean.getType());
                    // Type "1" passes both "id" and "diyid". Type "3" goes through the city list
                    // first. Any other type opens the submit screen with only "typeid" and
                    // "diyid".
                    if ("1".equals(dataBean.getType())) {
                        Intent intent = new Intent(AutomobileServiceMaintainActivity.this, SubmitSubscribeMaintainActivity.class);
                        intent.putExtra("typeid", dataBean.getType());
                        intent.putExtra("id", dataBean.getId());
                        intent.putExtra("diyid", dataBean.getId());
                        startActivity(intent);
                    } else if("3".equals(dataBean.getType())){
                        // Stored so the city-list reply and the later order screen can use it,
                        // since neither receives the tapped item directly.
                        DIYID=""+dataBean.getId();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("diyid", ""+dataBean.getId());
                        requestService(RequestAreaList, Constant.BeautyCityList, map);
                    } else {
                        Intent intent = new Intent(AutomobileServiceMaintainActivity.this, SubmitSubscribeMaintainActivity.class);
                        intent.putExtra("typeid", dataBean.getType());
                        intent.putExtra("diyid", dataBean.getId());
                        startActivity(intent);
                    }
                }
            });
            return inflate;
        }
        /**
         * Holds the cell's views so a recycled cell need not look them up again.
         */
        public class MyViewHolder {
            TextView name;
            ImageView imageView;
        }
    }
}
