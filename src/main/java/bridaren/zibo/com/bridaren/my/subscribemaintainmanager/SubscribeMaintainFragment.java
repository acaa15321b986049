/*
 * Shows a paged list of reservations for either a merchant or a user, and lets a merchant accept
 * or reject each one. Every network call goes through requestService. Its callback posts a Message
 * to the handler, keyed by a request code, and the handler parses the JSON reply. Depending on the
 * code, the handler fills or extends the adapter, opens the reason picker, or reloads page one
 * after a successful accept or cancel. The fields url, chooseSubScribeState, isJiYouKa and
 * CurrentPage hold the current filter and page, so pull-to-refresh, load-more and post-action
 * reloads repeat the last query. Rejecting takes two calls in order: fetch the reason list, then
 * send the chosen reason for the row saved in CHOOSE_ORDERID.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean.CancleReasonBean;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean.SubscribeManager;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMaintainFragment extends Fragment {

    /**
     * Set in onCreateView and released in onDestroyView; after release the bound views, including
     * recyclerView, read as null.
     */
    Unbinder unbinder;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView recyclerView;
    SubscribeMaintainListAdapter subscribeMaintainListAdapter;

    /**
     * Read from the fragment arguments, defaulting to false; isMerchant picks the list endpoint,
     * the row layout, the obj flag sent with a rejection and the cancel endpoint.
     */
    public boolean isJiYouKa;
    public boolean isMerchant;

    /**
     * Last status filter sent to the server; the activity's tabs set it to 1, 2 or 5 through
     * requestMyReserveList.
     */
    public int chooseSubScribeState;

    Dialog dialog;
    /**
     * Paging state, sent as page_size and page_index. CurrentPage starts at 1, is reset to 1
     * before each refresh and is advanced before each load-more request.
     */
    public int PageSize=10;
    public int CurrentPage=1;
    /**
     * Id of the row whose accept or reject button was last tapped; the reason picker's callback
     * reads it later, after the reason list has arrived.
     */
    String CHOOSE_ORDERID;

    /**
     * These request codes double as Message.what values, so each reply lands in its own handler
     * branch; ERROR is used only for failed calls.
     */
    public static final int ERROR=1001;
    public static final int MyReserveCode=1002;
    public static final int RefreshCode=1003;
    public static final int LoadMoreCode=1004;
    public static final int SubscribeMaintainFragmentCode=1005;
    public static final int CancleReasonCode=1007;
    public static final int UserReceiverCode=1008;
    public static final int MerchantReceiverCode=1009;

    /**
     * Endpoint for the list request; onCreateView chooses it from isMerchant, and every call to
     * requestMyReserveList replaces it.
     */
    public String url;

    /**
     * Built with the looper of the thread that creates the fragment, so network callbacks are
     * handed to that thread before any view or adapter is touched.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every request made through requestService opens a dialog, so any reply, including
            // an error, closes it.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
            // A reply that arrives after onDestroyView has unbound the views has nothing to show.
            if(recyclerView==null){
                return;
            }
            int what=msg.what;
            String jsonResult;
            // Ends any pull or load-more spinner for every reply that reaches the switch, whether
            // or not it is a list reply.
            recyclerView.setPullLoadMoreCompleted();
            switch (what){
                case ERROR:
                    Toast.makeText(getContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                    // A failed load-more (arg1 is the request code) gives its page back, so the
                    // next load-more asks for it again.
                    if(msg.arg1==LoadMoreCode){
                        CurrentPage-=1;
                    }
                    break;
                case RefreshCode:
                    jsonResult=(String)msg.obj;
                    try {
                        JSONObject jsonObject=new JSONObject(jsonResult);
                        // A refresh replaces the whole list, so the rows from page one are shown
                        // on their own.
                        if(jsonObject.getInt("error")==0){
                            Gson gson=new Gson();
                            subscribeManager=gson.fromJson(jsonResult,SubscribeManager.class);
                            subscribeMaintainListAdapter.setData(subscribeManager.getData().getRoot());
                        }else {
                            Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case LoadMoreCode:
                    recyclerView.setPullLoadMoreCompleted();
                    jsonResult=(String)msg.obj;
                    try {
                        JSONObject jsonObject=new JSONObject(jsonResult);
                        // Load-more appends the next page. On a server error the page number is
                        // rolled back: CurrentPage 3 goes back to 2, so the next load-more asks
                        // for 3 again.
                        if(jsonObject.getInt("error")==0){
                            Gson gson=new Gson();
                            subscribeManager=gson.fromJson(jsonResult,SubscribeManager.class);
                            subscribeMaintainListAdapter.addData(subscribeManager.getData().getRoot());
                        }else {
                            CurrentPage-=1;
                            Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CancleReasonCode:
                    jsonResult = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        int error = jsonObject.getInt("error");
                        if (!jsonObject.has("error") || error != 0) {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Gson gson = new Gson();
                        CancleReasonBean cancleReasonBean = gson.fromJson(jsonResult, CancleReasonBean.class);
                        // Shows the reasons; the actual cancel request is sent from the picker's
                        // selection callback.
                        chooseOption(cancleReasonBean.getData());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case UserReceiverCode:
                    jsonResult=(String)msg.obj;
                    // A successful accept or cancel changes the row's status, so the list is
                    // reloaded from page one with the stored filter and endpoint.
                    if(jsonParse(jsonResult)){
                        CurrentPage=1;
                        requestMyReserveList(RefreshCode,chooseSubScribeState,isJiYouKa,url);
                    }
                    break;
                case MerchantReceiverCode:
                    jsonResult=(String)msg.obj;
                    if(jsonParse(jsonResult)){
                        CurrentPage=1;
                        requestMyReserveList(RefreshCode,chooseSubScribeState,isJiYouKa,url);
                    }
                    break;
            }
        }
    };

    /**
     * Holds the last parsed list reply; it is only used inside the handler.
     */
    SubscribeManager subscribeManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.subscribemaintain_fragment,container,false);
        unbinder= ButterKnife.bind(this,view);
        isMerchant=getArguments().getBoolean("isMerchant",false);
        isJiYouKa=getArguments().getBoolean("isJiYouKa",false);
        if (isMerchant){
            url=Constant.MyReservebusiness;
        }else{
            url=Constant.MyReserve;
        }
        // The first load always asks for status 1, which requestMyReserveList then stores in
        // chooseSubScribeState.
        requestMyReserveList(RefreshCode,1,isJiYouKa,url);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLinearLayout();
        // The adapter picks its row layout from isMerchant, which onCreateView has already read
        // from the arguments.
        subscribeMaintainListAdapter=new SubscribeMaintainListAdapter(getContext());
        recyclerView.setAdapter(subscribeMaintainListAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page one. Load-more advances the page before sending, and
                // the handler rolls it back if the request fails.
                CurrentPage=1;
                requestMyReserveList(RefreshCode,chooseSubScribeState,isJiYouKa,url);
            }

            @Override
            public void onLoadMore() {
                CurrentPage+=1;
                requestMyReserveList(LoadMoreCode,chooseSubScribeState,isJiYouKa,url);
            }
        });
        subscribeMaintainListAdapter.setOnViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情
                Intent intent=new Intent(getActivity(),SubscribeDetailsActivity.class);
                intent.putExtra("isMerchant",isMerchant);
                intent.putExtra("isJiYouKa",isJiYouKa);
                intent.putExtra("chooseSubScribeState",chooseSubScribeState);
                // The tag is the row's bean, attached in onBindViewHolder; only its id is passed
                // to the details screen.
                intent.putExtra("order_id",((SubscribeManager.DataBean.RootBean)v.getTag()).getId());
                startActivityForResult(intent,SubscribeMaintainFragmentCode);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a details result equal to SubscribeDetailsActivityResult triggers a reload from
        // page one; any other result leaves the list as it is.
        if(requestCode==SubscribeMaintainFragmentCode&&resultCode==SubscribeDetailsActivity.SubscribeDetailsActivityResult){
            CurrentPage=1;
            requestMyReserveList(RefreshCode,chooseSubScribeState,isJiYouKa,url);
        }
    }

    /**
     * Holds the rows and binds them as merchant or user rows. All rows in one adapter share the
     * same layout, because the choice depends only on isMerchant.
     */
    class SubscribeMaintainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<SubscribeManager.DataBean.RootBean> list=new ArrayList<>();
        Context context;
        View.OnClickListener onViewClick;

        public SubscribeMaintainListAdapter(Context context) {
            this.context = context;
        }

        public void setOnViewClick(View.OnClickListener onViewClick) {
            this.onViewClick = onViewClick;
        }

        public void setData(List<SubscribeManager.DataBean.RootBean> list){
            // Takes the given list as its backing list, so later addData calls append to that same
            // list.
            this.list=list;
            notifyDataSetChanged();
        }

        private void addData(List<SubscribeManager.DataBean.RootBean> rootBeanList){
            list.addAll(rootBeanList);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if(isMerchant){
                View view= LayoutInflater.from(context).inflate(R.layout.subscribemaintain_fragment_merchant_item,parent,false);
                holder=new MerchantHolder(view);
            }else {
                View view= LayoutInflater.from(context).inflate(R.layout.subscribemaintain_fragment_user_item,parent,false);
                holder=new UserHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final SubscribeManager.DataBean.RootBean rootBean=list.get(position);
            if(holder instanceof UserHolder){
                final UserHolder userHolder=(UserHolder)holder;
                userHolder.merchantName.setText(rootBean.getShopname());
                Glide.with(BridaRenApplication.getInstance()).
                        load(rootBean.getShopthumb()).
                        placeholder(R.drawable.group1918).
                        into(userHolder.merchantIcon);
                userHolder.subscribeTime.setText(rootBean.get_ftime());
                userHolder.goodPrice.setText(rootBean.getPrice());

                // Type "3" rows show the reservation number in the price field instead of the
                // price set just above.
                if("3".equals(rootBean.getType())){
                    userHolder.goodPrice.setText("您的预约号为："+rootBean.getNumber());
                }else{
                    userHolder.goodPrice.setText(rootBean.getPrice());
                }
                // The tag and listener are attached only when a click listener exists; the
                // fragment sets one right after it creates the adapter.
                if(onViewClick!=null){
                    userHolder.view.setTag(rootBean);
                    userHolder.view.setOnClickListener(onViewClick);
                }
            }else if(holder instanceof MerchantHolder){
                final MerchantHolder merchantHolder=(MerchantHolder)holder;
                merchantHolder.sbscribeName.setText(rootBean.getTypename());
                merchantHolder.car_number.setText("车牌号:"+rootBean.getChepaihao());
                merchantHolder.price.setText(rootBean.getPrice()==null?"":"￥"+rootBean.getPrice());
                merchantHolder.subscribePhone.setText("预约手机号:  "+rootBean.getMobile());
                merchantHolder.subscribeTime.setText("预约时间:  "+rootBean.get_ftime());
                if(onViewClick!=null){
                    merchantHolder.view.setTag(rootBean);
                    merchantHolder.view.setOnClickListener(onViewClick);
                }
                // Both listeners are set on every bind because holders are recycled; this way a
                // reused holder acts on its current row's bean.
                merchantHolder.reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is saved before the reason list is requested, since the picker
                        // callback needs it after that reply arrives.
                        CHOOSE_ORDERID=rootBean.getId();
                        rejectSubscribe(rootBean,isMerchant);
                    }
                });
                merchantHolder.accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CHOOSE_ORDERID=rootBean.getId();
                        acceptSubscribe(rootBean);
                    }
                });

                // Each branch sets visibility, text and background again, so a recycled holder
                // does not keep the previous row's button state. Status "1" leaves both buttons
                // visible but removes their click handlers, and any other status hides them.
                if("0".equals(rootBean.getStatus())){//待接受
                    merchantHolder.accept.setVisibility(View.VISIBLE);
                    merchantHolder.reject.setVisibility(View.VISIBLE);
                    merchantHolder.accept.setText("接受");
                    merchantHolder.accept.setBackgroundResource(R.drawable.button_normal);
                    merchantHolder.reject.setBackgroundResource(R.drawable.button_normal);
                }else if("1".equals(rootBean.getStatus())){//已接受，等待确认
                    merchantHolder.accept.setVisibility(View.VISIBLE);
                    merchantHolder.accept.setText("等待确认");
                    merchantHolder.accept.setBackgroundResource(R.drawable.button_pressed);
                    merchantHolder.accept.setOnClickListener(null);
                    merchantHolder.reject.setVisibility(View.VISIBLE);
                    merchantHolder.reject.setOnClickListener(null);
                    merchantHolder.reject.setBackgroundResource(R.drawable.button_pressed);
                }else{
                    merchantHolder.accept.setVisibility(View.GONE);
                    merchantHolder.reject.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class UserHolder extends RecyclerView.ViewHolder{

            ImageView merchantIcon;
            TextView merchantName;
            TextView distance;
            TextView subscribeTime;
            TextView goodPrice;
            View view;

            public UserHolder(View itemView) {
                super(itemView);
                view=itemView;
                merchantIcon=itemView.findViewById(R.id.merchant_icn);
                merchantName=itemView.findViewById(R.id.merchant_name);
                distance=itemView.findViewById(R.id.distance);
                subscribeTime=itemView.findViewById(R.id.subscribe_time);
                goodPrice=itemView.findViewById(R.id.good_price);
            }
        }

        class MerchantHolder extends RecyclerView.ViewHolder{
            View view;
            TextView car_number;
            TextView sbscribeName;
            TextView price;
            TextView subscribePhone;
            TextView subscribeTime;
            Button accept;
            Button reject;
            public MerchantHolder(View itemView) {
                super(itemView);
                view = itemView;
                car_number = itemView.findViewById(R.id.car_number);
                sbscribeName = itemView.findViewById(R.id.sbscribe_name);
                price = itemView.findViewById(R.id.price);
                subscribePhone = itemView.findViewById(R.id.subscribe_phone);
                subscribeTime = itemView.findViewById(R.id.subscribe_time);
                reject = itemView.findViewById(R.id.reject);
                accept = itemView.findViewById(R.id.accept);
            }
        }

    }

    /**请求 我的预约列表接口 POST*/
    public void requestMyReserveList(int code,int chooseSubScribeState,boolean isJiYouKa,String url){
        // Stores the filter and url in fields so later refreshes, load-mores and post-action
        // reloads repeat this query. It sends whatever CurrentPage holds, so callers reset it
        // before a refresh.
        this.url=url;
        this.isJiYouKa=isJiYouKa;
        this.chooseSubScribeState=chooseSubScribeState;
        Map<String,String> params=new HashMap<>();
        // Credentials come from the application's login result and are read again on each call.
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        params.put("status",String.valueOf(chooseSubScribeState));
        params.put("page_index",CurrentPage+"");
        params.put("page_size",PageSize+"");
        requestService(code,url,params);
    }


    /**封装 post请求 */
    public void requestService(int code,String url,Map<String,String> params) {
        // The code given here comes back as the reply Message's what value, so it selects the
        // handler branch. On failure it comes back in arg1 of an ERROR message instead.
        dialog= DialogUtils.getInstance().createLoadingDialog(getContext(), "请稍等...");
        NetTools.getInstance().postRequest(code, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                // Every failed call shows the same toast; the request code goes along in arg1.
                handler.obtainMessage(ERROR,code,0).sendToTarget();
            }

            @Override
            public void onResponse(String value,int code) {
                Message message=handler.obtainMessage();
                message.obj=value;
                message.what=code;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, recyclerView is null until the view is created again.
        unbinder.unbind();
    }


    /**拒绝 预约时弹出选择理由*/
    public void rejectSubscribe(SubscribeManager.DataBean.RootBean rootBean, boolean isMerchant) {
        // Asks for the list of reasons, sending obj "1" for a merchant and "0" for a user. The
        // reply is handled under CancleReasonCode, which opens the picker.
        Map<String,String> params=new HashMap<>();
        params.put("id",rootBean.getId());
        params.put("type",rootBean.getType());
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        if(isMerchant){//商家
            params.put("obj","1");
        }else {
            params.put("obj","0");
        }
        requestService(CancleReasonCode,Constant.DiyReasonList,params);
    }

    /**接受预约*/
    public void acceptSubscribe(SubscribeManager.DataBean.RootBean rootBean) {
        // Accepts the reservation by id; a successful reply, handled under MerchantReceiverCode,
        // reloads the list from page one.
        Map<String,String > params=new HashMap<>();
        params.put("id",rootBean.getId());
        params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(MerchantReceiverCode,Constant.UpdateReservebusiness,params);
    }

    /**
     * Builds a single-column picker over the reasons. Choosing one sends the cancel request for
     * CHOOSE_ORDERID to the merchant or user endpoint, and both reply under UserReceiverCode.
     */
    private void chooseOption(final List<String> list){//选择原因
        OptionsPickerView pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the chosen entry in list.
                String reason = list.get(options1);//原因
                Map<String, String> params = new HashMap<>();
                params.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                params.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                params.put("id", CHOOSE_ORDERID);
                params.put("reason", reason);
                if (isMerchant) {//商家操作
                    requestService(UserReceiverCode, Constant.CancelReservebusiness, params);
                } else {//用户操作 取消
                    requestService(UserReceiverCode, Constant.CancelReserve, params);
                }
            }
        }).build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Returns true only when the reply parses and its error field is 0. A non-zero error shows the
     * server message and returns false, and a parse failure also returns false.
     */
    public boolean jsonParse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("error") == 0) {
                Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                return true;
            } else
                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

}
