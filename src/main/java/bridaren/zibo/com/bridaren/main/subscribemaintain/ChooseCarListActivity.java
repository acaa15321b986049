/*
 * Shows the signed-in user's cars, lets them pick one, add, edit or delete cars, and returns the
 * picked car to the caller. requestService opens a loading dialog and posts to the server, and the
 * NetTools callback forwards each reply to handler as a Message whose what is the request code;
 * handler closes the dialog and dispatches on that code. The adapter and the activity share
 * clickMap, which holds the picked car, and isFirstCar, which is recomputed from each loaded list.
 * Adding, editing or a successful delete each end with the list being fetched again.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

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
import bridaren.zibo.com.bridaren.my.mymaterial.ModifyCarInfo;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCarListActivity extends AppCompatActivity {
    /**
     * Request codes double as Message.what values in handler, so each must differ from ERROR and
     * from the others.
     */
    public static final int RequestUserCarListCode = 1002;
    public static final int ERROR = 1001;
    /**
     * Request code for the add and edit car screen; onActivityResult reloads the list only for
     * this code.
     */
    public static final int ModifyCarInfoCode = 103;
    /**
     * Result code sent back with the picked car's details when the done text is tapped.
     */
    public static final int ChooseCarListActivityResultCode = 105;
    public static final int DeleteCar = 106;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.add_car)
    Button addCar;


    CarListAdapter carListAdapter;
    @BindView(R.id.right_text)
    TextView rightText;
    /**
     * True when the last loaded list was missing or empty; it also starts true until the first
     * reply arrives.
     */
    boolean isFirstCar = true;
    /**
     * Used as a single slot: only the key true is ever written, and its value is the picked car.
     * The key is absent when nothing is picked.
     */
    Map<Boolean, CarList.DataBean.RootBean> clickMap = new HashMap<>();
    /**
     * Holds the most recent loading dialog so handler can close it when a reply or an error
     * arrives.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_car_list);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewOnclick);
        addCar.setOnClickListener(viewOnclick);
        titleText.setText("车辆列表");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        carListAdapter = new CarListAdapter(this);
        recyclerView.setAdapter(carListAdapter);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(viewOnclick);

        // The list is loaded on every creation, and the selection starts from the server's default
        // flag until the user taps another car.
        requestUserCarList();
    }

    /**
     * 从服务器获取车辆列表
     */
    public void requestUserCarList() {
        Map<String, String> map = new HashMap<>();
        // Both credentials come from the logged-in session held by the application object, so a
        // session must exist before this screen opens.
        map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestService(RequestUserCarListCode, Constant.GetUserCarList, map);
    }

//发送请求，结果交给handler处理
    public void requestService(final int code, String url, Map<String, String> body) {
        // A new dialog is created for each request and overwrites this field, so handler can close
        // only the latest one.
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, body, new NetTools.RequestReslut() {
            @Override
            public void onError(int identifier) {
                // Errors carry no request code, so a failed load and a failed delete show the same
                // toast.
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int identifier) {
                Message message = handler.obtainMessage();
                message.obj = response;
                // handler's switch depends on identifier being the code passed to postRequest;
                // that is how list replies are told apart from delete replies.
                message.what = identifier;
                handler.sendMessage(message);
            }
        });

    }


    //处理跨线程的ui改变
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closing the dialog before the switch means it goes away for every outcome, including
            // parse errors and unknown codes.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(ChooseCarListActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case RequestUserCarListCode:
                    // A reply that is not valid JSON throws from notifyChangeUI and is only
                    // logged, so the old rows stay on screen.
                    String str = (String) msg.obj;
                    try {
                        notifyChangeUI(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case DeleteCar:
                    String s = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // An error value of 0 means the delete succeeded. The whole list is then
                        // fetched again instead of removing the row locally, and the selection is
                        // dropped, so it cannot hold the deleted car; the reloaded default car, if
                        // any, becomes the selection again when bound.
                        if (jsonObject.getInt("error") == 0) {
                            clickMap.clear();
                            requestUserCarList();
                        } else {
                            Toast.makeText(ChooseCarListActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


            }
        }
    };
    List<CarList.DataBean.RootBean> list;
    /**
     * Parses a list reply. An error of 0 means success, and the root array becomes the adapter's
     * data. For example, a successful reply with an empty or missing root sets isFirstCar to true
     * and clears the rows. A reply whose error is not 0 shows the server's message and keeps the
     * old rows.
     */
    public void notifyChangeUI(String str) throws JSONException {
        if (!TextUtils.isEmpty(str)) {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getInt("error") == 0) {

                //解析数据
                list = new Gson().fromJson(str, CarList.class).getData().getRoot();
                if (list != null && list.size() > 0) {
                    isFirstCar = false;
                    carListAdapter.setData(list);
                } else {
                    isFirstCar = true;
                    carListAdapter.setData(new ArrayList<>());
                }
            } else {
                Toast.makeText(this,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "服务器无数据", Toast.LENGTH_SHORT).show();
        }
    }


//监听事件实例化
    public View.OnClickListener viewOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_image:
                    finish();
                    break;
                case R.id.add_car:
                    Intent intent = new Intent(ChooseCarListActivity.this, ModifyCarInfo.class);
                    // The same key and flag are sent on the edit path below, telling the add and
                    // edit screen whether the last loaded list was empty.
                    intent.putExtra("isFristCar", isFirstCar);
                    intent.putExtra("type", "添加车辆");
                    startActivityForResult(intent, ModifyCarInfoCode);
                    break;
                case R.id.right_text:
                    // If no car is selected, the screen finishes without setResult, so the
                    // caller sees RESULT_CANCELED.
                    if (clickMap.containsKey(true)) {
                        CarList.DataBean.RootBean rootBean = clickMap.get(true);
                        Intent intent2 = new Intent();
                        // Picking a car on this screen is never sent to the server; these extras
                        // are the only way the choice leaves it.
                        intent2.putExtra("car_info", rootBean.getCar());
                        intent2.putExtra("car_id", rootBean.getCar_id());
                        intent2.putExtra("name", rootBean.getName());
                        intent2.putExtra("diqu", rootBean.getDiqu());
                        intent2.putExtra("car_number", rootBean.getChepaihao());
                        setResult(ChooseCarListActivityResultCode, intent2);
                    }
                    finish();
                    break;
            }
        }
    };

    //添加或编辑车辆后刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit returns another result code and leaves the list as it is.
        // clickMap is not cleared here, so the previous pick stays until a reloaded row flagged as
        // default is bound and replaces it.
        if (ModifyCarInfoCode == requestCode && ModifyCarInfo.ModifyCarInfoResult == resultCode) {
            requestUserCarList();
        }
    }

 //车列表显示适配器
    class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.MyViewHolder> {
        Context context;
        /**
         * Starts empty so no rows show before the first reply. setData then replaces the
         * reference, which after a successful load is the activity's list field.
         */
        List<CarList.DataBean.RootBean> list = new ArrayList<>();

        public CarListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<CarList.DataBean.RootBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.carinfo_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final CarList.DataBean.RootBean rootBean = list.get(position);
            holder.carInfo.setText(rootBean.getCar());
            holder.company.setText(rootBean.getCompany());
            holder.exprieTime.setText(rootBean.getEndtime());
            holder.carNumber.setText(rootBean.getDiqu() + " " + rootBean.getChepaihao());
            // Rows flagged "1" are drawn as picked and stored in clickMap while binding, so the
            // server's default car becomes the selection only once its row has been bound.
            if (rootBean.getDefaults().equals("1")) {
                holder.defaultRadio.setText("选中车辆");
                clickMap.put(true, rootBean);
                holder.defaultRadio.setTextColor(getResources().getColor(R.color.blue_tile));
                Drawable drawable = getResources().getDrawable(R.drawable.blue_radio);
                // setCompoundDrawables draws within the drawable's own bounds, so they are set to
                // its minimum size first; without them the bounds are empty and no icon appears.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Both states use the same label; only the text colour and the radio icon show
                // which row is picked.
                holder.defaultRadio.setText("选中车辆");

                holder.defaultRadio.setTextColor(getResources().getColor(R.color.color_gray_text));
                Drawable drawable = getResources().getDrawable(R.drawable.blue_radio_);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.defaultRadio.setCompoundDrawables(drawable, null, null, null);
            }
            holder.defaultRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: car A is picked and the user taps car B. A's flag becomes "0" and
                    // B's becomes "1". B replaces A under the key true, and the full redraw shows
                    // only B as picked.
                    if (clickMap.containsKey(true)) {
                        CarList.DataBean.RootBean bean = clickMap.get(true);
                        bean.setDefaults("0");
                    }
                    rootBean.setDefaults("1");
                    clickMap.put(true, rootBean);
                    notifyDataSetChanged();
                }
            });
            holder.compile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChooseCarListActivity.this, ModifyCarInfo.class);
                    // The tapped row's bean goes with the intent, so the edit screen gets the car
                    // it was opened for.
                    intent.putExtra("isFristCar", isFirstCar);
                    intent.putExtra("rootBean", rootBean);
                    intent.putExtra("type", "编辑车辆");

                    startActivityForResult(intent, ModifyCarInfoCode);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent until the user confirms in the dialog; the confirm callback
                    // is the one named retry.
                    DialogUtils.getInstance().showDialog(context, "提示", "您确定要删除吗？", new DialogUtils.OnCommitListener() {
                        @Override
                        public void retry() {
                            Map<String, String> map = new HashMap<>();
                            map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                            map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                            map.put("car_id", rootBean.getCar_id());
                            // The reply reaches handler under DeleteCar, which reloads the list on
                            // success.
                            requestService(DeleteCar, Constant.Deletecar, map);
                        }
                    });

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up each view of a carinfo_item row once, so binding only sets text, icons and
         * listeners.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            View view;
            TextView carNumber;
            TextView carInfo;
            TextView compile;
            TextView delete;
            TextView defaultRadio;
            TextView company;
            TextView exprieTime;


            public MyViewHolder(View view) {
                super(view);
                this.view = view;
                carNumber = view.findViewById(R.id.car_number);
                carInfo = view.findViewById(R.id.car_info);
                defaultRadio = view.findViewById(R.id.default_radio);

                compile = view.findViewById(R.id.compile_);
                delete = view.findViewById(R.id.delete_);
                carNumber = view.findViewById(R.id.chepai);
                company = view.findViewById(R.id.gongsi);
                exprieTime = view.findViewById(R.id.shijian);
            }
        }

    }




}
