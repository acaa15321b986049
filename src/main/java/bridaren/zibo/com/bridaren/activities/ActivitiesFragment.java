/*
 * Shows the activity centre, a list of wide banner images loaded from the server. onViewCreated
 * sets the title bar, offsets it below the status bar, attaches the adapter and posts one request.
 * The handler receives the reply on the main thread, closes the loading dialog, parses the JSON
 * with Gson and either replaces or appends the adapter's list by message code. Tapping a banner
 * opens WebviewActivity with inline text or a URL, depending on the item's type.
 */
package bridaren.zibo.com.bridaren.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.activities.bean.ActivityBean;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

public class ActivitiesFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    /**
     * OnRefreshCode replies replace the list and OnLoadMoreCode replies append to it; each is both
     * the request code and the message code.
     */
    public static final int OnRefreshCode = 1004;
    public static final int OnLoadMoreCode = 1006;
    public int CurentPage = 1;
    public int PageSize = 10;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    public static final int ERROR = 1001;
    /**
     * Set by each requestService call and dismissed by the handler when any reply arrives.
     */
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activities_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText.setText("活动中心");
        leftImage.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // The next call lets content draw beneath the status bar, so the title bar is pushed down
        // by the status bar height to stay visible.
        layoutParams.setMargins(0, SystemInfo.getStatusBarHeight(getContext()), 0, 0);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(getContext());
        // The adapter is attached before the request so a later reply only has to hand it data.
        recyclerView.setAdapter(myRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Map<String, String> params = new ArrayMap<>();
        params.put("ishome", "0");
        requestService(OnRefreshCode, Constant.ActList, params);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch, so a failure closes the dialog just as a success does.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(getActivity(), "请求失败！", Toast.LENGTH_SHORT).show();
                    break;
                case OnRefreshCode:
                    String json2 = (String) msg.obj;
                    ActivityBean activityBean = new Gson().fromJson(json2, ActivityBean.class);
                    if (activityBean.getError() == 0) {
                        List<ActivityBean.DataBean> data = activityBean.getData();
                        // A null or empty data list leaves the current items in place.
                        if (data != null && data.size() > 0) {
                            myRecyclerViewAdapter.setData(data);
                        }
                    } else {
                        Toast.makeText(getActivity(), activityBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case OnLoadMoreCode:
                    String json3 = (String) msg.obj;
                    ActivityBean activityBean2 = new Gson().fromJson(json3, ActivityBean.class);
                    if (activityBean2.getError() == 0) {
                        List<ActivityBean.DataBean> data2 = activityBean2.getData();
                        if (data2 != null && data2.size() > 0) {
                            myRecyclerViewAdapter.setDataLoadMore(data2);
                        }
                    } else {
                        Toast.makeText(getActivity(), activityBean2.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }


        }
    };

    public void requestService(int whatCode, String url, Map<String, String> params) {
        // Held in dialog so the handler can close it once the reply arrives.
        dialog = DialogUtils.getInstance().createLoadingDialog(getContext(), "请稍等...");
        NetTools.getInstance().postRequest(whatCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int whatCode) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String json, int whatCode) {
                Message msg = handler.obtainMessage();
                msg.obj = json;
                msg.what = whatCode;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs when a hidden fragment is shown again, which does not rerun
        // onViewCreated, so the status bar setup is repeated here.
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {

        Context context;

        /**
         * Starts empty so getItemCount returns 0 until the first reply.
         */
        List<ActivityBean.DataBean> listBeen = new ArrayList<>();

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<ActivityBean.DataBean> listBeen) {
            // The caller's list itself is kept, and setDataLoadMore adds into it; for example 10
            // items then a load of 5 gives 15 rows.
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        public void setDataLoadMore(List<ActivityBean.DataBean> listBeen) {
            this.listBeen.addAll(listBeen);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the item root's own layout parameters from XML are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_fragment_item, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final ActivityBean.DataBean dataBean = listBeen.get(position);
            Glide.with(BridaRenApplication.getInstance()).load(dataBean.getAct_img()).placeholder(R.drawable.group1925).into(holder.commodityIcon);
            holder.commodityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("title", dataBean.getAct_name());
                    // Type "1" passes inline text under "context", type "2" passes a link under
                    // "url"; any other type opens with only the title.
                    if ("1".equals(dataBean.getAct_type())) {
                        intent.putExtra("type", "1");
                        intent.putExtra("context", dataBean.getAct_text());
                    } else if ("2".equals(dataBean.getAct_type())) {
                        intent.putExtra("type", "2");
                        intent.putExtra("url", dataBean.getAct_url());
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView commodityIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                commodityIcon = (ImageView) itemView.findViewById(R.id.commodity_icon);
                int dispalyWith = SystemInfo.getDisplayWidth(getContext());
                LinearLayout.LayoutParams llParames = (LinearLayout.LayoutParams) commodityIcon.getLayoutParams();
                // Each image fills the screen width minus the list padding at a 2:1 ratio; for
                // example a 1080-pixel screen with 30 pixels of padding per side gives 1020 by
                // 510.
                llParames.width = dispalyWith - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                llParames.height = (dispalyWith - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / 2;
                commodityIcon.setLayoutParams(llParames);
            }
        }
    }


}
