/*
 * Shows the signed-in user's cars in a list, loads them from the server on start, and lets the
 * user add, edit, delete or mark one car as default. Each server call goes through requestService
 * with a request code; the network callback posts the response to handler with that code as
 * message.what, and handler closes the loading dialog and branches on the code. A car-list
 * response is parsed into CarList, replaces the adapter's data, and returns the default car's text
 * as the activity result under the key result. Set-default and delete successes, and a successful
 * return from ModifyCarInfo, all trigger a fresh list load.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import bridaren.zibo.com.bridaren.my.bean.CarList;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCarListActivity extends AppCompatActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.add_car)
    Button addCar;
    /**
     * Holds the most recent loading dialog; each requestService call replaces it, and handler
     * dismisses whichever one is current.
     */
    Dialog dialog;
    CarListAdapter carListAdapter;

    /**
     * Codes 1002, 104 and 106 pass through the network call and come back as message.what, so each
     * must differ from ERROR (1001) and from the other handler cases. 103 is only an activity
     * request code, and 105 is the result code this screen returns.
     */
    public static final int RequestUserCarListCode = 1002;
    public static final int ERROR = 1001;
    public static final int ModifyCarInfoCode = 103;
    public static final int SetDefaultCarCode = 104;
    public static final int UserCarListActivityResult = 105;
    public static final int DeleteCar = 106;
    /**
     * Text of the default car, returned to the caller under the result extra; it is empty when the
     * loaded list has no default.
     */
    String defaultCarinfo;
    /**
     * Stays true until a load returns at least one car, and goes back to true when a load returns
     * none; it is passed to ModifyCarInfo under the key isFristCar.
     */
    boolean isFirstCar = true;
    /**
     * Root list from the last successful load, which may be null or empty; the adapter keeps its
     * own reference.
     */
    List<CarList.DataBean.RootBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_list);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewOnclick);
        addCar.setOnClickListener(viewOnclick);
        titleText.setText("车辆管理");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        carListAdapter = new CarListAdapter(this);
        recyclerView.setAdapter(carListAdapter);
        // The list load starts at once; until the server answers, the adapter's initial empty list
        // gives zero rows.
        requestUserCarList();
    }

    public void requestUserCarList() {
        Map<String, String> map = new HashMap<>();
        // Reads the session token and login code from the application's stored login result, so a
        // user must be logged in before this screen opens.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(RequestUserCarListCode, Constant.GetUserCarList, map);
    }

    public void requestService(int code, String url, Map<String, String> parms) {
        // A new loading dialog is created for every request, and it is closed only when handler
        // receives the response or ERROR.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, parms, new NetTools.RequestReslut() {
            @Override
            public void onError(int what) {
                // Failures carry no body, so handler shows the same toast for ERROR whichever
                // request failed.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String str, int code) {
                Message message = handler.obtainMessage();
                message.obj = str;
                // The request code becomes message.what, so the code passed to requestService
                // selects the case in handleMessage.
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    public void notifyChangeUI(String str) {
        if (!TextUtils.isEmpty(str)) {
            Gson gson = new Gson();
            CarList carList = gson.fromJson(str, CarList.class);
            if (carList.getError() == 0) {
                list = carList.getData().getRoot();
                // The result is the list's default car, bound or not; "" when no car is default.
                defaultCarinfo = "";
                // If several cars have defaults set to 1, the last one wins: for cars A (0) then B
                // (1), the result becomes B's car text.
                for (int i = 0; list != null && i < list.size(); i++) {
                    if ("1".equals(list.get(i).getDefaults())) {
                        defaultCarinfo = list.get(i).getCar();
                    }
                }
                // The result is set on every successful load, so backing out after a delete or a
                // default change hands the caller the current default.
                setResult(UserCarListActivityResult, new Intent().putExtra("result", defaultCarinfo));
                if (list != null && list.size() > 0) {
                    isFirstCar = false;
                    carListAdapter.setData(list);
                } else {
                    isFirstCar = true;
                    List<CarList.DataBean.RootBean> list = new ArrayList<>();
                    carListAdapter.setData(list);
                }
            } else {
                Toast.makeText(UserCarListActivity.this, carList.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(UserCarListActivity.this, "服务器无数据", Toast.LENGTH_SHORT).show();
        }
    }

    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.add_car:
                    Intent intent = new Intent(UserCarListActivity.this, ModifyCarInfo.class);
                    // Tells the edit screen whether this would be the user's first car, as of the
                    // last load.
                    intent.putExtra("isFristCar", isFirstCar);
                    intent.putExtra("type", "添加车辆");
                    startActivityForResult(intent, ModifyCarInfoCode);
                    break;
            }
        }
    };
    /**
     * Created on the main thread, so it runs there and the network callback's results reach the
     * views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, success or failure, closes the current loading dialog first.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(UserCarListActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case RequestUserCarListCode:
                    String str = (String) msg.obj;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                        // Only the top-level error field is checked here; a non-zero value shows
                        // the server's message and leaves the list as it was.
                        if (jsonObject.getInt("error") == 0) {
                            notifyChangeUI(str);
                        } else {
                            Toast.makeText(UserCarListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case SetDefaultCarCode:
                // Set-default and delete share one path: on success the whole list is requested
                // again, which also refreshes the default and the result.
                case DeleteCar:
                    String changeResult = (String) msg.obj;
                    JSONObject changeJson = null;
                    try {
                        changeJson = new JSONObject(changeResult);
                        if (changeJson.getInt("error") == 0) {
                            requestUserCarList();
                        } else {
                            Toast.makeText(UserCarListActivity.this, changeJson.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ModifyCarInfo is cancelled or ends with any other code, nothing reloads; the list
        // refreshes only when that screen reports its own result code.
        if (requestCode == ModifyCarInfoCode && resultCode == ModifyCarInfo.ModifyCarInfoResult) {
            requestUserCarList();
        }
    }

    /**
     * Adapter over the car list. Each row shows the car, company, end time, and region plus plate
     * number, and wires its default, edit and delete actions to requests on the enclosing
     * activity.
     */
    class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.MyViewHolder> {
        Context context;
        /**
         * Starts empty so the list shows zero rows before the first load arrives.
         */
        List<CarList.DataBean.RootBean> list = new ArrayList<>();

        public CarListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<CarList.DataBean.RootBean> data) {
            // Replaces the reference rather than copying it, then redraws every row.
            this.list = data;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.carinfo_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            CarList.DataBean.RootBean rootBean = list.get(position);
            holder.carInfo.setText(rootBean.getCar());
            holder.company.setText(rootBean.getCompany());
            holder.exprieTime.setText(rootBean.getEndtime());
            holder.carNumber.setText(rootBean.getDiqu() + " " + rootBean.getChepaihao());
            // Binding a row whose defaults is 1 also rewrites defaultCarinfo and the activity
            // result, so the result follows whichever default row was bound last.
            if (rootBean.getDefaults().equals("1")) {
                holder.defaultRadio.setText("默认车辆");
                defaultCarinfo = rootBean.getCar();
                Intent intent = new Intent();
                intent.putExtra("result", defaultCarinfo);
                setResult(UserCarListActivityResult, intent);
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.blue_tile));
                Drawable drawable = getResources().getDrawable(R.drawable.blue_radio);
                // Compound drawables need explicit bounds; using the drawable's minimum size shows
                // the radio image at its natural size to the left of the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.defaultRadio.setText("设为默认车辆");
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.color_gray_text));
                Drawable drawable = getResources().getDrawable(R.drawable.blue_radio_);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable, null, null, null);
            }
            holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updated before the server answers; the reloaded list sets the activity result.
                    defaultCarinfo = rootBean.getCar();
                    Map<String, String> map = new HashMap<>();
                    map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    map.put("car_id", rootBean.getCar_id());
                    // On success, handler's SetDefaultCarCode case reloads the list.
                    requestService(SetDefaultCarCode, Constant.SetDefaultcar, map);
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserCarListActivity.this, ModifyCarInfo.class);
                    intent.putExtra("isFristCar", isFirstCar);
                    // Passes the row's bean so ModifyCarInfo can fill its form; RootBean must
                    // therefore be storable as an intent extra.
                    intent.putExtra("rootBean", rootBean);
                    intent.putExtra("type", "编辑车辆");
                    startActivityForResult(intent, ModifyCarInfoCode);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is sent only from the dialog's retry callback, that is,
                    // after the user confirms.
                    DialogUtils.getInstance().showDialog(context, "提示", "您确定要删除吗？", new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            // Deleting the default car clears defaultCarinfo; the reloaded list
                            // then hands back its own default car as the result.
                            if (rootBean.getDefaults().equals("1")) {
                                defaultCarinfo = "";
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            map.put("car_id", rootBean.getCar_id());
                            requestService(DeleteCar,Constant.Deletecar,map);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView defaultRadio, carInfo, exprieTime, delete, edit, carNumber, company;


            public MyViewHolder(View itemView) {
                super(itemView);
                // Rows look up their views directly rather than through Butter Knife; these ids
                // come from the carinfo_item layout.
                carInfo = itemView.findViewById(R.id.car_info);
                defaultRadio = itemView.findViewById(R.id.default_radio);
                edit = itemView.findViewById(R.id.compile_);
                delete = itemView.findViewById(R.id.delete_);
                carNumber =itemView.findViewById(R.id.chepai);
                company = itemView.findViewById(R.id.gongsi);
                exprieTime = itemView.findViewById(R.id.shijian);

            }
        }
    }
}
