/*
 * Shows a list of help articles and opens a tapped one in WebviewActivity. onCreate sets up the
 * RecyclerView and calls requestServer for the list. Each request shows a loading dialog, and its
 * NetTools callback posts a Message to handler, which dismisses the dialog and branches on
 * msg.what. A list response goes through notifyChangeUI into HelpListAdapter. Tapping a row calls
 * requestServer again with that article's id, and the detail response starts WebviewActivity with
 * the content and title. The dialog field is shared by every request, and the handler dismisses
 * whichever dialog it holds last.
 */
package bridaren.zibo.com.bridaren.my.helpcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.my.bean.HelpInfo;
import bridaren.zibo.com.bridaren.my.bean.HelpList;
import bridaren.zibo.com.bridaren.publicview.WebviewActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

public class HelpCenterActivity extends AppCompatActivity {
    @BindView(R.id.arrow)
    ImageView leftImage;
    @BindView(R.id.titletext)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;
    /**
     * Loading dialog from the latest requestServer call. Each call overwrites it, and the handler
     * dismisses it when any result or error arrives.
     */
    Dialog dialog;
    HelpListAdapter helpListAdapter;

    // 网络请求错误
    public final int ERROR=101;
    //帮助列表
    public final int HelpListCode=102;
    // 获取帮助信息
    public final int RequestHelpInfoCode=103;
    /**
     * The handler is created while the activity is being constructed, so it is bound to that
     * thread's looper. NetTools results reach the views only through messages posted here.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing the dialog before the switch closes it for errors, successes and any
            // unmatched code alike.
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            // msg.what carries the requestCode given to requestServer, so ERROR, HelpListCode
            // and RequestHelpInfoCode must stay distinct.
            switch (msg.what){
                case ERROR:
                    // 网络请求错误
                    Toast.makeText(HelpCenterActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case HelpListCode:
                    //帮助列表
                    notifyChangeUI((String)msg.obj);
                    break;
                case RequestHelpInfoCode:
                    // 帮助信息详情
                    String result=(String)msg.obj;
                    // Gson maps the detail body onto HelpInfo, and error 0 is taken as success.
                    // Any other value shows the server's message instead.
                    HelpInfo helpInfo=new Gson().fromJson(result,HelpInfo.class);
                    if (helpInfo.getError()==0){
                        String content=helpInfo.getData().getContent();

                        // The article body travels as the "context" extra, together with type "1"
                        // and the article title.
                        Intent intent=new Intent(HelpCenterActivity.this, WebviewActivity.class);
                        intent.putExtra("context",content);
                        intent.putExtra("type","1");
                        intent.putExtra("title",helpInfo.getData().getTitle());
                        startActivity(intent);
                    }else {
                        Toast.makeText(HelpCenterActivity.this, helpInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        leftImage.setOnClickListener(viewOnclick);
        titleText.setText("帮助中心");
        // 添加线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
         //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        helpListAdapter=new HelpListAdapter(this);
        recyclerView.setAdapter(helpListAdapter);
        requestServer(HelpListCode, Constant.HelpList,null);
    }
    /**
     * 网络请求
     * */
    public void requestServer(final int requestCode,String URL, Map<String, String> params) {
        dialog= DialogUtils.getInstance().createLoadingDialog(this,"请稍等...");
        // onError ignores the code it receives and always posts ERROR. A failed list request and a
        // failed detail request therefore show the same toast.
        NetTools.getInstance().postRequest(requestCode,URL, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int requestCode) {
                handler.sendEmptyMessage(ERROR);
            }
            @Override
            public void onResponse(String result, int requestCode) {
                // obtainMessage takes a pooled Message. Setting what to requestCode lets the
                // handler tell a list response (102) from a detail response (103).
                Message message=handler.obtainMessage();
                message.obj=result;
                message.what=requestCode;
                handler.sendMessage(message);
            }
        });
    }
    /**
     * 更新界面
     * */
    public void  notifyChangeUI(String result){
        // A null or empty body skips parsing and shows the "no data from server" toast.
        if (!TextUtils.isEmpty(result)){
            HelpList helpList=new Gson().fromJson(result,HelpList.class);
            if (helpList.getError()==0){
                // 请求成功
                List<HelpList.DataBean.RootBean> list=helpList.getData().getRoot();

                // A null or empty root list leaves the adapter's current rows in place, which is
                // zero rows before the first load.
                if (list!=null &&list.size()>0 ){
                    helpListAdapter.setData(list);
                }

            }else {
                Toast.makeText(this, helpList.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this,"服务器无数据",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the back arrow is wired to this listener, and it finishes the activity.
     */
    public View.OnClickListener viewOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.arrow){
                finish();
            }
        }
    };

    class HelpListAdapter extends  RecyclerView.Adapter<HelpListAdapter.MyViewHolder> {
       Context context;
        /**
         * The list starts empty, so getItemCount returns 0 until setData runs.
         */
        List<HelpList.DataBean.RootBean> list=new ArrayList<HelpList.DataBean.RootBean>();
        public HelpListAdapter(Context context){
            this.context=context;
        }

        public  void setData(List<HelpList.DataBean.RootBean> data){
            // The adapter keeps the passed list itself rather than a copy. notifyDataSetChanged
            // then rebinds every visible row.
            this.list=data;
            notifyDataSetChanged();
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.help_list_item,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HelpListAdapter.MyViewHolder holder, int position) {
            final HelpList.DataBean.RootBean rootBean=list.get(position);
            holder.helpText.setText(rootBean.getTitle());
            // Each bind sets a new listener that captures that position's bean, so a recycled
            // holder always requests the article it currently shows.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Map<String ,String> params=new HashMap<String, String>();
                  // The article id is sent as "article_id", and its response comes back tagged
                  // RequestHelpInfoCode.
                  params.put("article_id",rootBean.getArticle_id());
                  requestServer(RequestHelpInfoCode, Constant.HelpInfo,params);
                }
            });
        }
        @Override
        public int getItemCount() {
            return list.size();
        }

        class  MyViewHolder extends RecyclerView.ViewHolder{
            TextView helpText;
            RelativeLayout relativeLayout;
            public MyViewHolder(View itemView) {
                super(itemView);
                helpText=itemView.findViewById(R.id.help_text);
                relativeLayout=itemView.findViewById(R.id.layout);
            }
        }
    }

    /**
     * Only forwards to the superclass. No result is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
