/*
 * Shows the signed-in user's award records in a vertical list. onCreate binds the views, attaches
 * an empty adapter and posts a request with the session token and login code. requestSerivce opens
 * a loading dialog and routes the reply or the failure through the handler. The handler closes the
 * dialog, then either shows an error toast or parses the reply into AwardList rows for MyAdapter.
 * The dialog and adapter are fields shared by the request path and the handler.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.AwardList;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhongJiangJiLuActivity extends AppCompatActivity {
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Set by requestSerivce on each call and dismissed by the handler for every message, success
     * or failure.
     */
    Dialog dialog;
    MyAdapter myAdapter;

    /**
     * Message codes for the handler. ERROR comes from the network error callback; JIluCode is both
     * the request code sent to NetTools and the code the handler parses as the award list.
     */
    public static final int ERROR=1001;
    public static final int JIluCode=1002;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * network callbacks reach the views through it rather than touching them directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the dialog closes even for message codes the switch
            // ignores.
            if (dialog!= null&& dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what){
                case ERROR:
                    Toast.makeText(ZhongJiangJiLuActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case JIluCode:
                    String result= (String) msg.obj;
                    try {
                        JSONObject object=new JSONObject(result);
                        // A reply without an integer error field throws JSONException here; it is
                        // only printed, so the list stays as it was. Example: {"error":0,...}
                        // fills the list, while {"error":1,"message":"x"} shows x as a toast.
                        if (object.getInt("error")==0){
                            AwardList awardList=new Gson().fromJson(result,AwardList.class);
                            // The root list must not be null, because setData passes it to addAll.
                            List<AwardList.DataBean.RootBean> list=awardList.getData().getRoot();
                            myAdapter.setData(list);
                        }
                        else {
                            Toast.makeText(ZhongJiangJiLuActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_jiang_ji_lu);
        // Must run after setContentView and before any bound field, such as titleText, is used.
        ButterKnife.bind(this);
        titleText.setText("中奖纪录");

        recyclerView.setLayoutManager(new LinearLayoutManager(this ));
        // The adapter is attached before the request is sent, so the handler always finds
        // myAdapter set.
        myAdapter=new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        leftImage.setOnClickListener(viewClick);

        Map<String,String> paramsMap=new HashMap<>();
        // Both values come from the application's stored login result; if that result or its data
        // is null, this line throws.
        paramsMap.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        paramsMap.put("logincode",BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestSerivce(JIluCode, Constant.AwardList,paramsMap);
    }

    /**
     * Keeps its own list, so rows change only through setData, and an empty reply shows no rows.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder>{
        List<AwardList.DataBean.RootBean> list=new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(ZhongJiangJiLuActivity.this).inflate(R.layout.zhngjiangjilu_item,null,false);
            return new MyViewHolder(view);
        }

        /**
         * Replaces the rows in place by copying the caller's list, so later changes to that list
         * do not show. notifyDataSetChanged then rebinds every visible row.
         */
        public void setData(List<AwardList.DataBean.RootBean> data){
            list.clear();
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            AwardList.DataBean.RootBean rootBean=list.get(position);
            holder.title.setText(rootBean.getName());
            holder.time.setText("中奖时间:"+rootBean.getCreatetime());
            // Status must not be null. Only "1" reads as issued and any other value reads as
            // waiting; for level "5" this text is replaced below, so a row with status "0" and
            // level "5" still shows the card message.
            holder.status.setText(rootBean.getStatus().equals("1")?"已发放":"等待处理中");
            
            // Levels "2" to "5" set the label and background. Any other level gets the row's
            // layout look back (no label, the default background), so a reused holder does not
            // keep the previous row's values.
            if ("4".equals(rootBean.getLevel())){
                // Level "4" shows a fixed label instead of the item name, and it is the only level
                // given the subtraction1 background.
                holder.kaming.setText("实物奖品");
                holder.titleLayout.setBackgroundResource(R.drawable.subtraction1);
            }else if ("2".equals(rootBean.getLevel())){
                holder.kaming.setText(rootBean.getName());
                holder.titleLayout.setBackgroundResource(R.drawable.intersection1);
            }else if ("3".equals(rootBean.getLevel())){
                holder.kaming.setText(rootBean.getName());
                holder.titleLayout.setBackgroundResource(R.drawable.intersection1);
            } else if ("5".equals(rootBean.getLevel())){
                holder.kaming.setText(rootBean.getName());
                holder.titleLayout.setBackgroundResource(R.drawable.intersection1);
                holder.status.setText("已经发放到您的套餐卡中");
            } else {
                // A null level also lands here, because each check calls equals on the constant.
                holder.kaming.setText("");
                holder.titleLayout.setBackgroundResource(R.drawable.intersection1);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
    /**
     * Looks each child view up once, when the holder is created, so binding only sets text and
     * backgrounds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title,time,status,kaming;
        LinearLayout titleLayout;
        TextView unit;
        public MyViewHolder(View view) {
            super(view);
            title= (TextView) view.findViewById(R.id.title);
            time= (TextView) view.findViewById(R.id.time);
            status= (TextView) view.findViewById(R.id.status);
            kaming=view.findViewById(R.id.kaming);
            unit=view.findViewById(R.id.unit);
            titleLayout=view.findViewById(R.id.title_layout);
        }
    }
    /**
     * Each call stores a new loading dialog in the dialog field, and the handler dismisses it when
     * the reply or error arrives.
     */
    public void requestSerivce(int what, String path, Map<String, String> paramsMap){
        dialog = DialogUtils.getInstance().createLoadingDialog(this,"请稍等...");
        NetTools.getInstance().postRequest(what, path, paramsMap, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // The request code passed back is ignored; every failure becomes the single ERROR
                // message.
                handler.sendEmptyMessage(ERROR);
            }
            @Override
            public void onResponse(String result, int requestType) {
                Message message=handler.obtainMessage();
                message.obj=result;
                // This is the request type reported back with the reply. Only JIluCode is parsed,
                // so any other code just closes the dialog.
                message.what=requestType;
                handler.sendMessage(message);
            }
        });
    }

    public View.OnClickListener viewClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back image is handled, and it ends the activity.
            switch (v.getId()){
                case R.id.left_image:
                    finish();
                    break;
            }
        }
    };
}
