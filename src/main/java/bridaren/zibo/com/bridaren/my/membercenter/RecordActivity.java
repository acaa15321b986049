/*
 * Shows a month-by-month list of the member's account records, choosing the server endpoint from
 * the title passed in the launching intent. onCreate sets up the list, seeds year and month from
 * the current date and sends the first request through createParameters. The left and right arrows
 * shift the shared year and month fields and request again. requestServer shows a loading dialog
 * and forwards each network callback into handler as a Message whose what is the request code, so
 * the handler closes the dialog and parses the reply on the thread that built it. Parsed rows go
 * to RecoderAdapter, which formats each row according to the same title.
 */
package bridaren.zibo.com.bridaren.my.membercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.BillList;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends AppCompatActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * Intent extra "title", read once in onCreate; it picks the endpoint in createParameters and
     * also the row layout in RecoderAdapter.
     */
    String title;
    /**
     * Loading dialog of the latest request; the handler dismisses it on any message.
     */
    Dialog dialog;
    /**
     * Currently shown month (1 to 12) and year; the arrow buttons change them and every request
     * builds its dateTimes value from them.
     */
    int month, year;
    /**
     * Message codes for handler; ERROR must stay distinct from the request codes because both
     * arrive in msg.what.
     */
    public static final int ERROR = 100;
    public static final int TuiGuangJiangCode = 101;
    public static final int YonjinJilu = 102;
    /**
     * Also used for the score, balance and sign-in requests, so all of those replies are parsed as
     * BillList.
     */
    public static final int ZengYuanJiangCode = 105;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.left_)
    ImageView left;
    @BindView(R.id.right_)
    ImageView right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.middle_time)
    TextView middleTime;
    RecoderAdapter recoderAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Must run after setContentView so the bound views exist before they are styled below.
        ButterKnife.bind(this);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.blue_table));
        leftImage.setImageResource(R.drawable.return_image);
        leftImage.setOnClickListener(viewClick);
        title = getIntent().getStringExtra("title");
        titleText.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recoderAdapter = new RecoderAdapter(this);
        recyclerView.setAdapter(recoderAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,OrientationHelper.VERTICAL));
        titleText.setTextColor(getResources().getColor(R.color.white));
        left.setOnClickListener(viewClick);
        right.setOnClickListener(viewClick);
        // Year and month must be set before the label and the first request are built from them.
        initMonth();
        String time=year+"年"+month+"月";
        middleTime.setText(time);
        // Here the month is joined unpadded, so month 3 gives year-3, while the arrow handlers pad
        // it to two digits.
        createParameters(title,year+"-"+month);
    }

    /**
     * Posts params to url and routes both outcomes through handler; requestCode comes back in
     * onResponse and becomes msg.what, which picks the handler branch that parses the reply.
     */
    public void requestServer(int requestCode, String url, Map<String, String> params) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(requestCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                // Errors carry no request code, so every failure shows the same toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int requestCode) {
                // obtainMessage takes a pooled Message already targeted at handler; sendMessage
                // queues it for handleMessage.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * Created with no Looper argument, so handleMessage runs on the thread that built the
     * activity, the main thread, where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            JSONObject jsonObject;
            // Dismissed before the switch so the spinner closes on success, error and unknown
            // codes alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(RecordActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case TuiGuangJiangCode:
                    result = (String) msg.obj;
                    try {
                        // A reply whose "error" field is 0 counts as success; any other value
                        // shows the server's "message" text, and a reply that is not JSON or lacks
                        // these fields only logs the JSONException.
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0) {

                        } else {
                            Toast.makeText(RecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case YonjinJilu:
                    result = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0) {

                        } else {
                            Toast.makeText(RecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ZengYuanJiangCode:
                    result = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error") == 0) {
                            Gson gson=new Gson();
                            // Gson maps the whole reply; getData is the row list, and a null list
                            // clears the adapter.
                            BillList billList=gson.fromJson(result,BillList.class);
                            recoderAdapter.setData(billList.getData());
                        } else {
                            Toast.makeText(RecordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    //网络请求
    public void createParameters(String title, String time) {
        // Picks the endpoint and request code by exact title match and passes time through as
        // dateTimes; a title that matches none of the branches sends nothing.
        if ("推广奖记录".equals(title)) {//推广奖记录
        } else if ("佣金记录".equals(title)) {//佣金记录
            Map<String, String> maps = new HashMap<String, String>();
            // token and logincode come from the login result held by BridaRenApplication, so a
            // logged-in session is required.
            maps.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            maps.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            maps.put("dateTimes", time);
            requestServer(YonjinJilu, Constant.PolicyList, maps);
        } else if ("增员奖记录".equals(title)) {//增员奖记录
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            maps.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            maps.put("dateTimes", time);
            requestServer(ZengYuanJiangCode, Constant.BillList, maps);
        }else if ("积分记录".equals(title)) {//积分记录
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            maps.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            maps.put("dateTimes", time);
            // Score records reuse ZengYuanJiangCode, so the reply is read as BillList and shown by
            // the adapter's score branch.
            requestServer(ZengYuanJiangCode, Constant.ScoreList, maps);
        }else if ("余额明细".equals(title)) {//余额明细
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            maps.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            maps.put("dateTimes", time);
            requestServer(ZengYuanJiangCode, Constant.BillList, maps);
        } else if ("签到记录".equals(title)) {//签到记录
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
            maps.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
            maps.put("dateTimes",time);
            requestServer(ZengYuanJiangCode, Constant.SignList, maps);
        }
    }
    /**
     * Shared by the back image and both arrows; switches on the clicked view's id.
     */
    public View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String time;
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.left_:
                    // Example: from month 1 the decrement gives 0, so it wraps to 12 of the
                    // previous year and time becomes year-12; from month 5 it gives year-04.
                    month--;
                    if (month <= 0) {
                        month = 12;
                        year--;
                        time = year + "-" + (month <= 0 ? ("0" + month) : (month));
                    } else {
                        time = year + "-" + (month < 10 ? ("0" + month) : (month));
                    }
                    // The label shows the month unpadded while time carries the padded form.
                    middleTime.setText(year + "年" + month + "月");
                    createParameters(title, time);
                    break;
                case R.id.right_:
                    // Example: from month 12 the increment gives 13, which wraps to 1 of the next
                    // year and sends year-01; from month 9 it sends year-10.
                    month++;
                    if (month > 12) {
                        month = 1;
                        year++;
                        time = year + "-0" + month;
                    } else {
                        time = year + "-" + (month < 10 ? ("0" + month) : (month));
                    }
                    middleTime.setText(year + "年" + month + "月");
                    createParameters(title, time);
                    break;
            }
        }
    };
    /**
     * Calendar.MONTH is zero-based, hence the +1 to get 1 to 12; the values come from the device's
     * default time zone and locale.
     */
    public void initMonth() {
        Calendar calendar = Calendar.getInstance();
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
    }

    /**
     * Holds the rows of the latest successful reply and reads the activity's title to decide which
     * fields each row shows.
     */
    class RecoderAdapter extends RecyclerView.Adapter<RecoderAdapter.MyViewHolder> {
        Context context;
        /**
         * Starts empty so getItemCount is 0 before the first reply.
         */
        List<BillList.DataBean> list=new ArrayList<>();

        public RecoderAdapter(Context context) {
            this.context = context;
        }

        /**
         * null clears the current rows; otherwise the caller's list becomes the field as the same
         * reference and the whole list is redrawn.
         */
        public void setData(List<BillList.DataBean> dataBeans) {
            if (dataBeans == null) {
                list.clear();
                notifyDataSetChanged();
            } else {
                list = dataBeans;
                notifyDataSetChanged();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView attaches the view itself while the parent's
            // layout params still apply.
            View v = LayoutInflater.from(context).inflate(R.layout.recorder_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            BillList.DataBean data = list.get(position);
            holder.name.setText(data.getTitle());
            holder.time.setText(data.getDateline());
            // Score and sign-in rows show getScore, every other title shows getMoney with the
            // sales rep line. Negative values keep their own minus sign in gray; zero and positive
            // get a "+" in green, so -5 shows "-5" and 0 shows "+0".
            if ("积分记录".equals(title)) {
                if(data.getScore()<0){
                    holder.number.setTextColor(getResources().getColor(R.color.color_gray_text));
                    holder.number.setText(data.getScore()+"");
                } else {
                    holder.number.setTextColor(getResources().getColor(R.color.green));
                    holder.number.setText("+"+ data.getScore() + "");
                }
                holder.yewuyuan.setText(data.getName());
            }else if ("签到记录".equals(title)) {
                // Sign-in rows hide the rep line entirely.
                holder.yewuyuan.setVisibility(View.GONE);
                if(data.getScore()<0){
                    holder.number.setTextColor(getResources().getColor(R.color.color_gray_text));
                    holder.number.setText(data.getScore()+"");
                } else {
                    holder.number.setTextColor(getResources().getColor(R.color.green));
                    holder.number.setText("+"+ data.getScore() + "");
                }
            } else {
                if (data.getMoney() < 0) {
                    holder.number.setTextColor(getResources().getColor(R.color.color_gray_text));
                    holder.number.setText(data.getMoney()+ "");
                } else {
                    holder.number.setTextColor(getResources().getColor(R.color.green));
                    holder.number.setText("+"+ data.getMoney() + "");
                }
                // Other titles prefix the rep name with a fixed label.
                holder.yewuyuan.setText("业务员:" + data.getSalesRepName());
            }
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        /**
         * Caches the four row views, found once per inflated item.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView time,name,yewuyuan,number;
            public MyViewHolder(View itemView) {
                super(itemView);
                time = (TextView) itemView.findViewById(R.id.time);
                name = (TextView) itemView.findViewById(R.id.name);
                yewuyuan = (TextView) itemView.findViewById(R.id.yewuyuan);
                number = (TextView) itemView.findViewById(R.id.number);
            }
        }
    }
}
