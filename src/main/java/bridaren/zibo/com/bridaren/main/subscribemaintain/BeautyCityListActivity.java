/*
 * Lets the user pick a city from a list handed over by the caller, then opens the store chooser
 * for that city and passes the chosen store back. onCreate reads the city list, diyid and
 * serviceType from the launching intent and gives the cities to the inner adapter. Tapping a row
 * starts ChooseMerchantListActivity for a result, passing those ids along. When that screen
 * answers with its success code, onActivityResult copies cityid, shopid and shopName into a new
 * intent, returns it under BeautyCityListActivityResultCode and closes, so one successful pick
 * unwinds both screens.
 */
package bridaren.zibo.com.bridaren.main.subscribemaintain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.main.bean.DiyTypeList;
import bridaren.zibo.com.bridaren.utils.Constant;

public class BeautyCityListActivity extends AppCompatActivity {
    /**
     * Request code for the store chooser; onActivityResult acts only on replies that carry it.
     */
    public static final int BeautyCityListActivityRequestCode=100;
    /**
     * Result code this screen returns to its caller once a store has been chosen.
     */
    public static final int BeautyCityListActivityResultCode=101;
    MyRecyclerViewAdapter myRecyclerViewAdapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_text)
    TextView rightText;

    /**
     * Both ids come from the launching intent and are passed unchanged to the store chooser on
     * every row tap.
     */
    String diyid;
    String serviceType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_city_list);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        DiyTypeList cityList=intent.getParcelableExtra("DiyTypeList");
        diyid=intent.getStringExtra("diyid");
        serviceType=intent.getStringExtra("serviceType");
        titleText.setText("选择城市");
        leftImage.setOnClickListener(onClickListener);
        myRecyclerViewAdapter=new MyRecyclerViewAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        recyclerview.setAdapter(myRecyclerViewAdapter);

        // With an empty city list the adapter keeps its initial empty list, so no rows are shown.
        if(cityList.getData()!=null&&cityList.getData().size()>0){
             myRecyclerViewAdapter.setData(cityList.getData());
        }
    }
    /**
     * Only the back arrow is given this listener; it closes the screen without setting a result,
     * so the caller gets a cancelled result.
     */
    public View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.left_image:

                    finish();


                break;
            }

        }
    };
    public  class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {

        /**
         * Starts empty so getItemCount is 0 before setData is called.
         */
        List<DiyTypeList.DataBean> listBeen =new ArrayList<>();
        Context context;

        public MyRecyclerViewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Takes the caller's list by reference, not as a copy, and redraws every row.
         */
        public void setData(List<DiyTypeList.DataBean> listBeen){
            this.listBeen=listBeen;
         notifyDataSetChanged();
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 给ViewHolder设置布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.textview_layout, null, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyRecyclerViewAdapter.MyViewHolder holder, int position) {
            DiyTypeList.DataBean bean=listBeen.get(position);
            holder.cityName.setText(bean.getName());
            // A new listener is set on every bind, so a recycled row always opens the store
            // chooser for the city now at its position.
            holder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(BeautyCityListActivity.this,ChooseMerchantListActivity.class);
                    intent.putExtra("title","选择门店");
                    intent.putExtra("url", Constant.BeautyList);
                    intent.putExtra("cityid",bean.getId());
                    intent.putExtra("diyid",diyid);
                    intent.putExtra("serviceType",serviceType);
                    // The chooser's reply comes back to onActivityResult under request code 100.
                    startActivityForResult(intent,BeautyCityListActivityRequestCode);
                }
            });
        }

        @Override
        public int getItemCount() {

            return listBeen.size();

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView cityName;
            RelativeLayout cityLayout;
            public MyViewHolder(View view) {
                super(view);
                cityName=view.findViewById(R.id.city_name);
                cityLayout=view.findViewById(R.id.city_layout);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with any other code, including a cancelled chooser, are ignored and this screen
        // stays open.
        if(requestCode==BeautyCityListActivityRequestCode&&resultCode==ChooseMerchantListActivity.ChooseMerchantListActivityResult){
            Intent intent=new Intent();
            // All three values are copied from the chooser's reply; the city id is the one echoed
            // back, not one read from this screen.
            intent.putExtra("cityid",data.getStringExtra("cityid"));
            intent.putExtra("shopid",data.getStringExtra("shopid"));
            intent.putExtra("shopName",data.getStringExtra("shopName"));
            setResult(BeautyCityListActivityResultCode,intent);
            finish();
        }
    }
}
