/*
 * Builds the app's home screen: a banner carousel, an eight-tile shortcut grid, a horizontally
 * scrolling flash-sale row with a countdown clock, and three advertisement grids. onCreateView
 * binds the views and fires three POST requests through requestService. Each network callback only
 * posts the raw JSON string to handler, which parses it with Gson and fills the matching section
 * on the thread the fragment was created on. One loading dialog is shared by all requests and
 * closed by whichever message arrives first. Scrolling fades the title bar from transparent to
 * white, and TITLE_BAR_STATE records the status bar mode so onHiddenChanged can restore it.
 */
package bridaren.zibo.com.bridaren.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bannerlayout.Interface.OnBannerClickListener;
import com.bannerlayout.widget.BannerLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.MainActivity;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.customerview.MyScrollView;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.bean.AdHotList;
import bridaren.zibo.com.bridaren.main.bean.LoopList;
import bridaren.zibo.com.bridaren.main.bean.SaleList;
import bridaren.zibo.com.bridaren.main.newspackage.NewsCenterActivity;
import bridaren.zibo.com.bridaren.main.notification.NotificationCenterActivity;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.ImageLoaderSimpleManager;
import bridaren.zibo.com.bridaren.main.recycleadapter.banner.bean.SimpleBannerModel;
import bridaren.zibo.com.bridaren.main.shoppingmall.GoodsDetailsActivity;
import bridaren.zibo.com.bridaren.main.shoppingmall.ShoppingMallActivity;
import bridaren.zibo.com.bridaren.main.shoppingmall.ShoppingMallListActivity;
import bridaren.zibo.com.bridaren.main.subscribemaintain.AutomobileServiceActivity;
import bridaren.zibo.com.bridaren.my.activation.ManagerCarActivity;
import bridaren.zibo.com.bridaren.my.activation.YiKaTongActivationActivity;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.membercenter.CardPackageActivity;
import bridaren.zibo.com.bridaren.publicview.SearchViewActivity;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.CountDownTimer;
import bridaren.zibo.com.bridaren.utils.DateUtil;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页fragment
 */
public class MainFragment extends Fragment {
    /**
     * Receives every network result posted by requestService. It is built with the no-argument
     * constructor, so it is bound to the looper of the thread that constructs the fragment, and
     * its messages run there. msg.what selects the branch and msg.obj carries the raw response
     * string. A what value not listed below only dismisses the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, success or failure, closes the loading dialog first. Because the
            // dialog is shared, the first of the three start-up responses closes it even while the
            // other two are still pending.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case LoopPicListCode:
                    String loopStringResult = (String) msg.obj;
                    // The banner only changes when error is 0 and at least one item arrives. A
                    // null or empty list leaves the banner as it was and shows no message.
                    LoopList loopList = new Gson().fromJson(loopStringResult, LoopList.class);
                    if (loopList.getError() == 0) {
                        final List<LoopList.DataBean> data = loopList.getData();
                        // initModel wraps each item so the banner click listener in onCreateView
                        // can recover the LoopList.DataBean. The configured delay between pages is
                        // 3000 ms.
                        if (data != null && data.size() > 0) {
                            //轮播图设置图片
                            bannerLayout.initPageNumView().initTips(false, true, false).setTipsDotsSelector(R.drawable.banner)
                                    .setDotsSite(13).setImageLoaderManager(new ImageLoaderSimpleManager())
                                    .setPageNumViewSite(3)
                                    .initListResources(initModel(data))
                                    .setDelayTime(3000)
                                    .switchBanner(true);

                        }
                    } else {
                        // A non-zero error shows the server's message for the banner request.
                        Toast.makeText(getContext(), loopList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ERROR:
                    // Sent once per failed request, so several failed start-up requests show
                    // several toasts.
                    Toast.makeText(getContext(), "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case SaleListCode:
                    String stringResult = (String) msg.obj;
                    SaleList saleList = new Gson().fromJson(stringResult, SaleList.class);
                    // On error 0 with a non-empty list, a new adapter is built, laid out
                    // horizontally, and the countdown is started. For a null or empty list the
                    // early return leaves the recycler and the clock untouched.
                    if (saleList.getError() == 0) {
                        //秒杀部分
                        final List<SaleList.DataBean> data = saleList.getData();
                        if (data == null || data.size() == 0) return;
                        //秒杀部分
                        miaoShaAdapter = new MiaoShaAdapter(getActivity());
                        miaoShaAdapter.setData(data);
                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        miaoshaRecyclerView.setLayoutManager(manager);
                        miaoshaRecyclerView.setAdapter(miaoShaAdapter);
                        // Only the first sale item's end date drives the clock. It is also kept in
                        // miaosha_endTime so onFinish in refreshClock can restart from it.
                        miaosha_endTime = saleList.getData().get(0).getPromote_end_date();
                        refreshClock(miaosha_endTime);
                    } else {
                        Toast.makeText(getActivity(), saleList.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case AdHotListCode:
                    String stringResultHot = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(stringResultHot);
                        // The error field is read with JSONObject before the full Gson parse. A
                        // body that is not valid JSON, or that lacks error or message, throws
                        // JSONException; this is only printed and the three grids stay unchanged.
                        if (jsonObject.getInt("error") == 0) {
                            LinearLayout.LayoutParams params = null;

                            // Each ad grid gets the full display width and 60 percent of it as
                            // height, e.g. 1080 px wide gives 648 px tall. The same params object
                            // is reused for all three grids.
                            int witdh = SystemInfo.getDisplayWidth(getActivity());
                            double height = witdh * 0.6;
                            params = new LinearLayout.LayoutParams(witdh, (int) height);
                            AdHotList adHotList = new Gson().fromJson(stringResultHot, AdHotList.class);
                            List<AdHotList.DataBean> dataBeen = adHotList.getData();
                            // The three blocks below read entries 0, 1 and 2 of data and fill
                            // bottomGrid1, 2 and 3 in that order. The response must therefore hold
                            // at least three entries, since get throws IndexOutOfBoundsException
                            // on a shorter list.
                            final AdHotList.DataBean bean1 = dataBeen.get(0);
                            final List<AdHotList.DataBean.RootBean> rootBeanList = bean1.getRoot();
                            //rootbean 绑定适配器
                            gridTile1.setText(bean1.getName());
                            MainBottomRecyclerAdapter adapter1 = new MainBottomRecyclerAdapter();
                            adapter1.setData(rootBeanList);
                            bottomGrid1.setAdapter(adapter1);
                            bottomGrid1.setLayoutParams(params);
                            bottomGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // ad_type decides the target. 1 opens the web view with type 1
                                    // and the ad's text as context, 2 opens goods details with
                                    // goodsid, and 3 opens the web view with type 2 and ad_url.
                                    // Any other value does nothing. The same mapping is repeated
                                    // in the other two grids and in the banner click listener, so
                                    // a change must be made in all four places.
                                    AdHotList.DataBean.RootBean rootBean = rootBeanList.get(position);
                                    if ("1".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                                        intent.putExtra("title", rootBean.getAd_name());
                                        intent.putExtra("type", "1");
                                        intent.putExtra("context", rootBean.getAd_text());
                                        startActivity(intent);
                                    } else if ("2".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                                        intent.putExtra("goods_id", rootBean.getGoodsid());
                                        startActivity(intent);
                                    } else if ("3".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                                        intent.putExtra("title", rootBean.getAd_name());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("url", rootBean.getAd_url());
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Second group, with the same layout params and ad_type routing as the
                            // first. The listener indexes rootBeanList2, the list bound to this
                            // grid's adapter, so click positions match what is shown.
                            final AdHotList.DataBean bean2 = dataBeen.get(1);
                            final List<AdHotList.DataBean.RootBean> rootBeanList2 = bean2.getRoot();
                            //rootbean 绑定适配器
                            gridTile2.setText(bean2.getName());
                            MainBottomRecyclerAdapter adapter2 = new MainBottomRecyclerAdapter();
                            adapter2.setData(rootBeanList2);
                            bottomGrid2.setAdapter(adapter2);
                            bottomGrid2.setLayoutParams(params);
                            bottomGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    AdHotList.DataBean.RootBean rootBean = rootBeanList2.get(position);
                                    if ("1".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                                        intent.putExtra("title", rootBean.getAd_name());
                                        intent.putExtra("type", "1");
                                        intent.putExtra("context", rootBean.getAd_text());
                                        startActivity(intent);
                                    } else if ("2".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                                        intent.putExtra("goods_id", rootBean.getGoodsid());
                                        startActivity(intent);
                                    } else if ("3".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                                        intent.putExtra("title", rootBean.getAd_name());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("url", rootBean.getAd_url());
                                        startActivity(intent);
                                    }
                                }
                            });
                            // Third group, wired the same way. rootBeanList3 is captured final for
                            // its listener.
                            final AdHotList.DataBean bean3 = dataBeen.get(2);
                            final List<AdHotList.DataBean.RootBean> rootBeanList3 = bean3.getRoot();
                            //rootbean 绑定适配器
                            gridTile3.setText(bean3.getName());
                            MainBottomRecyclerAdapter adapter3 = new MainBottomRecyclerAdapter();
                            adapter3.setData(rootBeanList3);
                            bottomGrid3.setAdapter(adapter3);
                            bottomGrid3.setLayoutParams(params);
                            bottomGrid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    AdHotList.DataBean.RootBean rootBean = rootBeanList3.get(position);
                                    if ("1".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                                        intent.putExtra("title", rootBean.getAd_name());
                                        intent.putExtra("type", "1");
                                        intent.putExtra("context", rootBean.getAd_text());
                                        startActivity(intent);
                                    } else if ("2".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                                        intent.putExtra("goods_id", rootBean.getGoodsid());
                                        startActivity(intent);
                                    } else if ("3".equals(rootBean.getAd_type())) {
                                        Intent intent = new Intent(getContext(), WebviewActivity.class);
                                        intent.putExtra("title", rootBean.getAd_name());
                                        intent.putExtra("type", "2");
                                        intent.putExtra("url", rootBean.getAd_url());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            // A non-zero error shows the server's message field. getString throws
                            // JSONException if that field is absent, and the catch below handles
                            // it.
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case UserInfoCode:
                    String stringResultUser = (String) msg.obj;
                    try {
                        JSONObject jsonObjectResult = new JSONObject(stringResultUser);
                        // The error code is checked once on the raw JSON and again on the parsed
                        // UserInfo. Only when both are 0 is the user stored on the host activity.
                        if (jsonObjectResult.getInt("error") == 0) {
                            UserInfo userInfo = new Gson().fromJson(stringResultUser, UserInfo.class);

                            // The cast below requires this fragment to be hosted by MainActivity.
                            // The shortcut handlers read the stored user back through getUserInfo.
                            if (userInfo.getError() == 0) {
                                ((MainActivity) getActivity()).setUserInfo(userInfo);
                            } else {
                                Toast.makeText(getActivity(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), jsonObjectResult.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };
    /**
     * Countdown for the flash-sale seconds display. refreshClock cancels and replaces it, and
     * onDestroy cancels it.
     */
    CountDownTimer  timeCounter;
    /**
     * Sent by requestService whenever any request fails, whatever its code.
     */
    public static final int ERROR = 1001;
    /**
     * REQUSET_LOGIN_CODE and SearchResult are startActivityForResult request codes that
     * onActivityResult matches on.
     */
    public static final int REQUSET_LOGIN_CODE = 10002;
    public static final int SearchResult = 10007;
    /**
     * The four codes below are passed to NetTools and come back as msg.what, which is how handler
     * tells the responses apart. They must stay distinct from each other and from ERROR.
     */
    public static final int SaleListCode = 103;
    public static final int LoopPicListCode = 1004;
    public static final int AdHotListCode = 10006;
    public static final int UserInfoCode = 1005;
    /**
     * Loading dialog shared by all requests. It is created on the first requestService call and
     * reused afterwards.
     */
    Dialog dialog;
    /**
     * Measured height of topView in pixels, set after the first layout in onCreateView; the scroll
     * listener fades over exactly this distance. While it is still 0, any positive scroll falls
     * into the opaque branch, so no division by zero occurs.
     */
    int TOP_View_Hight;
    int TITLE_BAR_STATE = 0;//0是透明，1是其他颜色
    BannerLayout bannerLayout;
    MiaoShaAdapter miaoShaAdapter;
    GridView bottomGrid1, bottomGrid2, bottomGrid3;
    LinearLayout topView;
    TextView hintText, gridTile1, gridTile2, gridTile3, minuteText, hourText, millisecondText;
    ImageView messageImage;
    ImageView searchIconImage;//顶部的搜索图标
    RecyclerView miaoshaRecyclerView;
    /**
     * End date string of the first sale item, kept so the countdown can restart itself.
     */
    String miaosha_endTime;
    /**
     * Handles the notification icon and the search box. Search is opened for a result, so the
     * chosen keyword comes back through onActivityResult under SearchResult.
     */
    public View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_icon:
                    Intent intent = new Intent(getContext(), NotificationCenterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.sreach_layout:
                    Intent intentSearch = new Intent(getContext(), SearchViewActivity.class);
                    intentSearch.putExtra("search_type", "shangpin");
                    startActivityForResult(intentSearch, SearchResult);
                    break;
                default:
                    break;
            }
        }
    };
    LinearLayout searchLayout;
    LinearLayout parentView;
    /**
     * Shortcut grid clicks. position is the index into GridViewAdapter's arrays, so reordering
     * those arrays requires reordering these cases to keep each tile tied to its screen. Positions
     * 4, 5 and 7 need a logged-in user and fall back to the login screen, whose result later
     * triggers requestUserInfo.
     */
    public AdapterView.OnItemClickListener onGridViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    Intent intent = new Intent(getContext(), AutomobileServiceActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    // The user info may still be null here if it has not been fetched; it is
                    // passed on as is.
                    UserInfo userInfo = ((MainActivity) getActivity()).getUserInfo();
                    Intent intent1 = new Intent(getContext(), ServiceModelActivity.class);
                    intent1.putExtra("title", "保险服务");
                    intent1.putExtra("userInfo", userInfo);
                    startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(getContext(), ShoppingMallActivity.class);
                    startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(getContext(), ServiceModelActivity.class);
                    intent3.putExtra("title", "车主服务");
                    startActivity(intent3);
                    break;
                case 4://签到
                    // No login result means no account, so login is opened for a result. With a
                    // login but no cached UserInfo, a fetch is started instead and the tap does
                    // nothing else. The user must tap again once the response has been stored.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent4 = new Intent(getActivity(), UserLoginActivity.class);
                        startActivityForResult(intent4, REQUSET_LOGIN_CODE);
                    } else {
                        UserInfo userInfo1 = ((MainActivity) getActivity()).getUserInfo();
                        if (userInfo1 != null) {
                            // is_vip equal to "0" sends the user to card activation; any other
                            // value is treated as a member. getData must be non-null here, since
                            // it is dereferenced directly.
                            if ("0".equals(userInfo1.getData().getIs_vip())) {
                                Intent intent4 = new Intent(getActivity(), YiKaTongActivationActivity.class);
                                startActivity(intent4);
                            } else {
                                Intent signInActivity = new Intent(getContext(), SignInActivity.class);
                                // Started from the activity rather than the fragment, so the
                                // sign-in result is delivered to the activity's onActivityResult
                                // under SiginCode, not to this fragment.
                                getActivity().startActivityForResult(signInActivity, MainActivity.SiginCode);
                            }
                        } else {//假如没有用户信息，获取用户信息
                            requestUserInfo();
                        }
                    }
                    break;
                case 5://我的套餐
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent5 = new Intent(getActivity(), UserLoginActivity.class);
                        startActivityForResult(intent5, REQUSET_LOGIN_CODE);
                    } else {

                        UserInfo userInfo1 = ((MainActivity) getActivity()).getUserInfo();
                        if (userInfo1 != null) {
                            // Same membership rule as sign-in. This path adds the boolean extra
                            // fromMyFragment set to true.
                            if ("0".equals(userInfo1.getData().getIs_vip())) {
                                Intent intent5 = new Intent(getActivity(), YiKaTongActivationActivity.class);
                                intent5.putExtra("fromMyFragment", true);
                                startActivity(intent5);
                            } else {
                                Intent intent5 = new Intent(getContext(), CardPackageActivity.class);
                                startActivity(intent5);
                            }
                        } else {//假如没有用户信息，获取用户信息
                            requestUserInfo();
                        }
                    }
                    break;
                case 6://新闻中心
                    Intent intent6 = new Intent(getContext(), NewsCenterActivity.class);
                    startActivity(intent6);
                    break;
                case 7://车管家
                    // The car manager needs a login and fetched user info; membership is not
                    // checked.
                    if (BridaRenApplication.getInstance().getResultBean() == null) {
                        Intent intent7 = new Intent(getActivity(), UserLoginActivity.class);
                        startActivityForResult(intent7, REQUSET_LOGIN_CODE);
                    } else {
                        UserInfo userInfo1 = ((MainActivity) getActivity()).getUserInfo();
                        if (userInfo1 != null) {
                            Intent managerCarActivity = new Intent(getContext(), ManagerCarActivity.class);
                            startActivity(managerCarActivity);
                        } else {//假如没有用户信息，获取用户信息
                            requestUserInfo();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Adapter for one ad grid. setData must be called before the adapter is attached, because
     * getCount and getView read rootBeanList without a null check. The list is held by reference,
     * not copied.
     */
    public class MainBottomRecyclerAdapter extends BaseAdapter {
        List<AdHotList.DataBean.RootBean> rootBeanList;

        public void setData(List<AdHotList.DataBean.RootBean> rootBeanList) {
            this.rootBeanList = rootBeanList;
        }

        @Override
        public int getCount() {
            return rootBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return rootBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates only_imageview for new rows and caches the ImageView in a tag holder. New rows
         * get a fixed height of 30 percent of the display width, e.g. 324 px on a 1080 px screen.
         * Recycled rows skip that step and only get a new image loaded by Glide from ad_img.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BottomGridViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.only_imageview, null, false);
                holder = new BottomGridViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                double width = SystemInfo.getDisplayWidth(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.3));
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (BottomGridViewHolder) convertView.getTag();
            }
            Glide.with(getActivity()).load(rootBeanList.get(position).getAd_img()).crossFade().into(holder.imageView);
            return convertView;
        }

        public class BottomGridViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Adapter for the eight shortcut tiles. imageID and nameArray are parallel arrays read at the
     * same position, and getCount uses imageID's length, so both must keep the same length and
     * order as the cases in onGridViewItemClickListener. getItem returns null because clicks are
     * dispatched by position only.
     */
    class GridViewAdapter extends BaseAdapter {
        int[] imageID = {R.drawable.group1829, R.drawable.group1830, R.drawable.group1831, R.drawable.group1832, R.drawable.group1836, R.drawable.taocan, R.drawable.group1834, R.drawable.cheguanjia};
        String[] nameArray = {"汽车服务", "保险服务", "网上商城", "车主服务", "签到", "我的套餐", "新闻中心", "车管家"};

        @Override
        public int getCount() {
            return imageID.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.diytypelist_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // Images are local drawables loaded through Glide with the application context, so the
            // load is not tied to this fragment's lifecycle. group1918 shows until the drawable is
            // ready.
            Glide.with(BridaRenApplication.getInstance()).load(imageID[position]).placeholder(R.drawable.group1918).into(holder.imageView);
            holder.name.setText(nameArray[position]);
            return convertView;
        }

        public class MyViewHolder {

            TextView name;
            ImageView imageView;

        }
    }

    /**
     * Fades the title bar as the page scrolls. With TOP_View_Hight 200, scrollY 50 gives scale
     * 0.25 and alpha 63. scrollY 100 reaches the half-height mark, switching the search box to the
     * gray shape and the status bar alpha to 255. scrollY 250 is past the bar and makes it fully
     * opaque white.
     */
    public MyScrollView.OnScrollListener onScrollListener = new MyScrollView.OnScrollListener() {

        @Override
        public void onScroll(int scrollY) {
            // Ignores scroll events that arrive before onCreateView has bound topView.
            if (topView == null) return;
            if (scrollY <= 0) {
                TITLE_BAR_STATE = 0;
                topView.setBackgroundColor(Color.argb(0, 255, 255, 255));
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
            } else if (scrollY > 0 && scrollY <= TOP_View_Hight) {    //滑动距离小于顶部栏的高度时，设置背景颜色透明度渐变
                float scale = (float) scrollY / TOP_View_Hight;
                float alpha = (255 * scale);
                topView.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                if (scrollY >= (TOP_View_Hight / 2)) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_gray);
                    StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
                    TITLE_BAR_STATE = 1;
                } else {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_white);
                    StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
                    TITLE_BAR_STATE = 0;
                }
            } else {    //滑动超过顶部栏高度后设置不透明背景
                topView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                // Past the bar, the status bar call is made only on the change from state 0, so
                // further scrolling does not repeat it. The search box shape is not set here and
                // keeps whatever the middle branch set last.
                if (TITLE_BAR_STATE == 0) {
                    StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
                    TITLE_BAR_STATE = 1;
                }
            }
        }
    };

    /**
     * Two results are handled. A successful login fetches the user info for the new session. A
     * search keyword opens the shopping list with it under the extra key vaule and also shows it
     * in the search hint. The search branch reads data without a null check, so that result code
     * must come with an Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSET_LOGIN_CODE && resultCode == UserLoginActivity.LOGIN_SUCCESS) {
            if (data != null) {
                //获取当前用户信息
                requestUserInfo();
            }
        } else if (requestCode == SearchResult && resultCode == SearchViewActivity.SearchViewActivityResultCode) {
            Intent intent = new Intent(getActivity(), ShoppingMallListActivity.class);
            intent.putExtra("vaule", data.getStringExtra("result"));
            hintText.setText(data.getStringExtra("result"));
            startActivity(intent);
        }
    }


    /**
     * Binds all views and wires the adapters and listeners, then starts the banner, sale and ad
     * requests. The requests run on every view creation, so a recreated view fetches everything
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        bannerLayout = (BannerLayout) view.findViewById(R.id.default_banner);
        topView = (LinearLayout) view.findViewById(R.id.topView);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        gridTile1 = (TextView) view.findViewById(R.id.grid_tile1);
        gridTile2 = (TextView) view.findViewById(R.id.grid_tile2);
        gridTile3 = (TextView) view.findViewById(R.id.grid_tile3);
        millisecondText = (TextView) view.findViewById(R.id.millisecond_text);
        minuteText = (TextView) view.findViewById(R.id.minute_text);
        hourText = (TextView) view.findViewById(R.id.hour_text);
        bottomGrid1 = (GridView) view.findViewById(R.id.main_bottom_gridview_item1);
        bottomGrid2 = (GridView) view.findViewById(R.id.main_bottom_gridview_item2);
        bottomGrid3 = (GridView) view.findViewById(R.id.main_bottom_gridview_item3);
        messageImage = (ImageView) view.findViewById(R.id.message_icon);
        searchIconImage = (ImageView) view.findViewById(R.id.search_icon);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        searchLayout = (LinearLayout) topView.findViewById(R.id.sreach_layout);
        miaoshaRecyclerView = (RecyclerView) view.findViewById(R.id.goods_item);
        parentView = (LinearLayout) view.findViewById(R.id.parentView);
        MyScrollView scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
        GridViewAdapter adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onGridViewItemClickListener);
        // Deferred until after the first layout pass, so topView.getHeight returns its measured
        // value instead of 0. The banner is sized to full width with half of it as height, e.g.
        // 1080 by 540 px. topView gets a top margin equal to the status bar height so it sits
        // below the status bar.
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = SystemInfo.getDisplayWidth(getContext());
                TOP_View_Hight = topView.getHeight();
                ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
                params.width = width;
                params.height = (width / 2);
                bannerLayout.setLayoutParams(params);

                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) topView.getLayoutParams();
                layoutParams1.setMargins(0, SystemInfo.getStatusBarHeight(getContext()),0, 0);
            }
        });

        bannerLayout.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position, Object data) {
                // data is the SimpleBannerModel built in initModel, and its object is the original
                // LoopList.DataBean. Routing by ad_type matches the ad grids.
                SimpleBannerModel model = (SimpleBannerModel) data;
                LogUtils.e("点击" + model);
                LoopList.DataBean loopData = (LoopList.DataBean) model.getObject();
                if ("1".equals(loopData.getAd_type())) {
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    intent.putExtra("title", loopData.getAd_name());
                    intent.putExtra("type", "1");
                    intent.putExtra("context", loopData.getAd_text());
                    startActivity(intent);
                } else if ("2".equals(loopData.getAd_type())) {
                    Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", loopData.getGoodsid());
                    startActivity(intent);
                } else if ("3".equals(loopData.getAd_type())) {
                    Intent intent = new Intent(getContext(), WebviewActivity.class);
                    intent.putExtra("title", loopData.getAd_name());
                    intent.putExtra("type", "2");
                    intent.putExtra("url", loopData.getAd_url());
                    startActivity(intent);
                }
            }
        });
        scrollView.setOnScrollListener(onScrollListener);
        searchLayout.setOnClickListener(viewOnClick);
        // Starts with a transparent status bar, matching the initial TITLE_BAR_STATE of 0.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        // The requests go out back to back without waiting for each other. Each handler branch
        // fills only its own section, so the responses can arrive in any order.
        requestService(LoopPicListCode, Constant.AdHome, null);
        requestService(SaleListCode, Constant.SaleList, null);
        //广告
        requestService(AdHotListCode, Constant.AdHotList, null);
        messageImage.setOnClickListener(viewOnClick);
        return view;
    }

    /**
     * Sends the saved token and logincode to the user-info endpoint; the UserInfoCode branch
     * stores the result on MainActivity. The application's result bean is dereferenced directly,
     * so callers must check that it is non-null, as the shortcut handlers do.
     */
    public void requestUserInfo() {
        Map<String, String> paramap = new HashMap<>();
        paramap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        paramap.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(UserInfoCode, Constant.UserInfo, paramap);
    }

    /**
     * Turns each banner item into a SimpleBannerModel that carries the item itself and its ad_url,
     * with ad_img as the image to show. Order is kept, so banner position i is item i, and an
     * empty input gives an empty list.
     */
    public List<SimpleBannerModel> initModel(List<LoopList.DataBean> mDatas) {
        List<SimpleBannerModel> list = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            SimpleBannerModel simpleBannerModel = new SimpleBannerModel(mDatas.get(i), mDatas.get(i).getAd_url());
            simpleBannerModel.setBannerUrl(mDatas.get(i).getAd_img());
            list.add(simpleBannerModel);
        }
        return list;
    }

    /**
     * When the fragment is shown again after being hidden, the status bar is reset to match
     * TITLE_BAR_STATE. This keeps it in step with the title bar's current fade without waiting for
     * a scroll.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (TITLE_BAR_STATE == 0) {
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
            } else {
                StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
            }
        }
    }


    /**
     * Shows the shared loading dialog and posts the request. On the first call the dialog is
     * created through DialogUtils and this method does not show it. Both callbacks only post to
     * handler, so all parsing and view work happens in handleMessage.
     */
    public void requestService(final int code, String URL, Map<String, String> paramap) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            dialog = DialogUtils.getInstance().createLoadingDialog(getContext(), "请稍等...");
        }
        NetTools.getInstance().postRequest(code, URL, paramap, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String reslut, int requestCode) {
                // obtainMessage takes a pooled Message. what carries the request code reported
                // back, and obj carries the raw body string that the matching branch casts to
                // String.
                Message message = handler.obtainMessage();
                message.obj = reslut;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Drops messages already queued, so they are not handled against a destroyed fragment,
        // and stops the flash-sale countdown.
        handler.removeCallbacksAndMessages(null);
        if (timeCounter != null) {
            timeCounter.cancel();
        }
        super.onDestroy();
    }

    /**
     * RecyclerView adapter for the flash-sale row. It starts with an empty list, so getItemCount
     * is 0 before setData. setData swaps the list and calls notifyDataSetChanged to redraw.
     */
    public class MiaoShaAdapter extends RecyclerView.Adapter<MiaoShaAdapter.MyViewHolder> {
        List<SaleList.DataBean> listBeen = new ArrayList<>();
        Context context;

        public MiaoShaAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<SaleList.DataBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        @Override
        public MiaoShaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params from the item layout's root are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.miaosha_item, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MiaoShaAdapter.MyViewHolder holder, final int position) {
            final SaleList.DataBean bean = listBeen.get(position);
            holder.newPrice.setText("￥" + bean.getShop_price());
            holder.oldPrice.setText("￥" + bean.getMarket_price());
            // The strike-through flag is OR'd into the existing paint flags, so re-binding a
            // recycled holder leaves it set instead of toggling it.
            holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            Glide.with(BridaRenApplication.getInstance()).load(bean.getGoods_thumb()).placeholder(R.drawable.group1918).into(holder.goodsIcon);
            // A new listener is attached on every bind, so a recycled row opens the goods_id of
            // the item now bound to it.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                    intent.putExtra("goods_id", bean.getGoods_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView newPrice;
            TextView oldPrice;
            ImageView goodsIcon;
            View view;

            public MyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                newPrice = (TextView) itemView.findViewById(R.id.new_price);
                oldPrice = (TextView) itemView.findViewById(R.id.old_price);
                goodsIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            }
        }
    }

    /**
     * Shows the time left until the given end date. Hours and minutes are set once from the
     * remaining milliseconds, and a one-second CountDownTimer drives the seconds text. Any running
     * timer is cancelled first, so only one ticks at a time. Values below 10 get a leading zero: 7
     * shows as 07, and 12 stays 12.
     */
    public void refreshClock(final String time) {
        // DateUtil parses the end date, and getTime turns it into epoch milliseconds. The parse
        // must return a non-null Date for the given string.
        Date terminalTime = DateUtil.parse(time);
        long terminal = terminalTime.getTime();
        DateUtil.getDay(terminalTime);
        long nowTime = System.currentTimeMillis();
        // Remaining time in milliseconds, since both operands are epoch milliseconds. It stays at
        // 0 once the end time has passed.
        final long remaining = Math.max(0, terminal - nowTime);
        long hour = DateUtil.getHour(remaining);
        long minute = DateUtil.getMinute(remaining);
        long millisecond = DateUtil.getMillis(remaining);
        hourText.setText(String.valueOf(hour < 10 ? ("0" + hour) : hour));
        minuteText.setText(String.valueOf(minute < 10 ? ("0" + minute) : minute));

        if (timeCounter!= null){
            timeCounter.cancel();
            timeCounter = null;
        }
        // Runs for the duration DateUtil.getMillis gives for the remaining time and ticks every
        // 1000 ms. Each tick writes the seconds part of the time left, padded to two digits.
        timeCounter = new CountDownTimer(millisecond, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                long seconds = DateUtil.getSecond(millisUntilFinished);
                String stringSeconds = (seconds < 10 ? ("0" + seconds) : String.valueOf(seconds));
                millisecondText.setText(stringSeconds);
            }

            @Override
            public void onFinish() {
                LogUtils.e("onFinish");
                // Shows 00 once the timer ends, before any restart.
                millisecondText.setText("00");
                // Restarts from the field miaosha_endTime rather than the time argument. Both hold
                // the same value when the clock was started from the sale list. A sale that has
                // ended stays at 00:00:00 and chains no new timer.
                if (remaining > 0) {
                    refreshClock(miaosha_endTime);
                }
            }
        };
        timeCounter.start();
    }
}
