/*
 * Lets the user pick a car brand and then one of its models, and returns the combined name to the
 * activity that started it. onCreate posts a brand-list request. Every network reply becomes a
 * Handler message whose what is the request code, so handleMessage dismisses the loading dialog
 * and routes the JSON either to the brand adapter or, after opening the drawer, to the model
 * adapter. Tapping a brand stores its name and requests that brand's models; tapping a model joins
 * the two names, sets result code 110 and finishes.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DividerItemDecoration;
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
import bridaren.zibo.com.bridaren.my.bean.CarBrand;
import bridaren.zibo.com.bridaren.my.bean.SpecificModels;
import bridaren.zibo.com.bridaren.publicview.BaseActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandList extends BaseActivity {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.drawer_content)
    LinearLayout drawer_content;
    /**
     * ERROR marks a failed request; the other two codes are passed to postRequest and come back as
     * the reply message's what, which is how handleMessage tells the two responses apart.
     */
    public static final int ERROR = 1001;
    public static final int CAR_LIST_CODE = 1002;
    public static final int CAR_TYPE_CODE = 1003;
    /**
     * Loading dialog of the latest request; handleMessage dismisses it on any reply, errors
     * included.
     */
    Dialog dialog;
    MyRecyclerViewAdapter brandAdapter;
    /**
     * Name of the last tapped brand, kept until a model is tapped so the result can read, for
     * brand X and model Y, as X Y.
     */
    String brandName;
    SpecificModlesRecyclerViewAdapter modelAdapter;
    @BindView(R.id.recycler_car_type)
    RecyclerView recyclerCarType;
    /**
     * Created on the thread that builds the activity, so its messages run there; network callbacks
     * post here rather than touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String str;
            JSONObject jsonObject;
            switch (msg.what) {
                case ERROR:
                    Toast.makeText(CarBrandList.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case CAR_LIST_CODE:
                    str = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(str);
                        // The body is parsed twice: first as a JSONObject only to check that error
                        // is 0, then by Gson into CarBrand. A non-zero error shows nothing, and a
                        // body that is not JSON or lacks an integer error field is only logged.
                        if (jsonObject.getInt("error") == 0) {
                            Gson gson = new Gson();
                            CarBrand resultBean = gson.fromJson(str, CarBrand.class);
                            brandAdapter.setData(resultBean.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CAR_TYPE_CODE:
                    str = (String) msg.obj;
                    try {
                        jsonObject = new JSONObject(str);
                        if (jsonObject.getInt("error") == 0) {
                            Gson gson = new Gson();
                            SpecificModels resultBean = gson.fromJson(str, SpecificModels.class);
                            // Opening the drawer and filling the list happen in the same message,
                            // so the drawer shows the models of the brand just tapped.
                            drawer_layout.openDrawer(drawer_content);
                            modelAdapter.setData(resultBean.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_brand_list_activity);
        ButterKnife.bind(this);
        // Both credentials come from the logged-in result bean held by the application and go with
        // every request of this screen.
        Map<String, String> parms = new HashMap<>();
        parms.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
        parms.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        // The request is sent before brandAdapter exists. This works because the reply goes
        // through the handler, and its message cannot run until onCreate has returned and the
        // adapter is assigned.
        requestInfo(CAR_LIST_CODE, Constant.GetCarBrand, parms);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("选择车型");
        brandAdapter = new MyRecyclerViewAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(brandAdapter);
        modelAdapter = new SpecificModlesRecyclerViewAdapter(this);

        recyclerCarType.setLayoutManager(new LinearLayoutManager(this));
        recyclerCarType.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerCarType.setAdapter(modelAdapter);
    }

    /**
     * Creates a loading dialog, then posts the form parameters. An error becomes an ERROR message;
     * a response becomes a message carrying the body string, with what set to the code passed in,
     * so the caller picks the handleMessage branch through that code.
     */
    public void requestInfo(int code, String url, Map<String, String> parms) {
        dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
        NetTools.getInstance().postRequest(code, url, parms, new NetTools.RequestReslut() {
            @Override
            public void onError(int code) {
                handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String result, int code) {
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = code;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Row holder used by both adapters: a text view for the label and the enclosing layout that
     * takes taps.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        RelativeLayout cityLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.city_name);
            cityLayout = (RelativeLayout) itemView.findViewById(R.id.city_layout);
        }
    }

    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<CarBrand.DataBean> listBeen;
        Context context;

        public MyRecyclerViewAdapter(Context context) {
            this.listBeen = new ArrayList<>();
            this.context = context;
        }

        /**
         * Replaces the list reference and redraws every row; the list must not be null, since
         * getItemCount reads its size.
         */
        public void setData(List<CarBrand.DataBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.textview_layout, null, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final CarBrand.DataBean bean = listBeen.get(position);
            holder.cityName.setText(bean.get_PARA_NAME());
            holder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // brandid is the brand's _PARA_VALUE, while the row shows its _PARA_NAME.
                    // brandName is set before the request, so the result names the brand whose
                    // models are then listed.
                    Map<String, String> parms = new HashMap<>();
                    parms.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
                    parms.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
                    parms.put("brandid", bean.get_PARA_VALUE());
                    brandName = bean.get_PARA_NAME();
                    requestInfo(CAR_TYPE_CODE, Constant.GetCarType, parms);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }
    }

    /**
     * Lists one brand's models. Rows reuse the outer holder, named by its qualified name because a
     * nested class below has the same simple name.
     */
    public class SpecificModlesRecyclerViewAdapter extends RecyclerView.Adapter<CarBrandList.MyViewHolder> {
        List<SpecificModels.DataBean> listBeen;
        Context context;

        public SpecificModlesRecyclerViewAdapter(Context context) {
            this.listBeen = new ArrayList<>();
            this.context = context;
        }

        public void setData(List<SpecificModels.DataBean> listBeen) {
            this.listBeen = listBeen;
            notifyDataSetChanged();
        }

        @Override
        public CarBrandList.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.textview_layout, null, false);
            return new CarBrandList.MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull CarBrandList.MyViewHolder holder, int position) {
            final SpecificModels.DataBean dataBean = listBeen.get(position);
            holder.cityName.setText(dataBean.get_name());
            holder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Brand and model are joined with one space, e.g. brand X and model Y give X
                    // Y. ModifyCarInfo accepts this only with result code 110 and writes the text
                    // into its car type field.
                    intent.putExtra("carTypeName",brandName + " "+ dataBean.get_name());
                    setResult(110,intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBeen.size();
        }

        /**
         * Does the same lookups as the outer MyViewHolder; this adapter's methods use the outer
         * class, not this one.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cityName;
            RelativeLayout cityLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                cityName = (TextView) itemView.findViewById(R.id.city_name);
                cityLayout = (RelativeLayout) itemView.findViewById(R.id.city_layout);
            }
        }
    }
}
