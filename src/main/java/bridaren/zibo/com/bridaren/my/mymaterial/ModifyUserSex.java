/*
 * Lets the user pick a sex value, "1" or "2", from two rows and saves it to the server. onCreate
 * marks the row matching the "UserSex" extra. Tapping a row updates userSex and swaps the check
 * icons, and save posts the current value through NetTools. The handler dismisses the loading
 * dialog and passes the reply to notifyChangeUI, which on success returns userSex under
 * ModifyUserSexResult and closes the screen.
 */
package bridaren.zibo.com.bridaren.my.mymaterial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.bean.ResultBean;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserSex extends AppCompatActivity {
   public static final int ModifyUserSexCode = 1002;
   public static final int ModifyUserSexResult = 1006;
   public static final int ERROR = 1001;
   @BindView(R.id.title_text)
   TextView titleText;
   @BindView(R.id.man_pigeon)
   ImageView manPigeon;
   @BindView(R.id.left_image)
   ImageView leftImage;
   @BindView(R.id.man_layout)
   RelativeLayout manLayout;
   @BindView(R.id.woman_pigeon)
   ImageView womanPigeon;
   @BindView(R.id.woman_layout)
   RelativeLayout womanLayout;
   @BindView(R.id.right_text)
   TextView rightText;
   /**
    * Holds "1" or "2" after any row tap. Until then it is the raw extra, which is what save sends
    * if no row was tapped.
    */
   String userSex;
   Dialog dialog;
   String titleStr;

   /**
    * Created on the main thread, so the reply is handled there and may touch the views and the
    * dialog.
    */
   Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
         }
         switch (msg.what) {
            case ERROR:
               Toast.makeText(ModifyUserSex.this, "获取信息失败", Toast.LENGTH_SHORT).show();
               break;
            case ModifyUserSexCode:
               String value = (String) msg.obj;
               notifyChangeUI(value);
               break;
            default:
               break;
         }
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_modify_user_sex);
      ButterKnife.bind(this);
      leftImage.setOnClickListener(viewOnclick);
      rightText.setVisibility(View.VISIBLE);
      rightText.setText("保存");
      rightText.setOnClickListener(viewOnclick);
      Intent intent = getIntent();
      userSex = intent.getStringExtra("UserSex");
      titleStr = intent.getStringExtra("title");
      titleText.setText(titleStr);
      // The "UserSex" extra must be present. A value other than "1" or "2" leaves both icons as
      // the layout sets them.
      if(userSex.equals("1")){
         manPigeon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
      }else if(userSex.equals("2")){
         womanPigeon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
      }
      manLayout.setOnClickListener(viewOnclick);
      womanLayout.setOnClickListener(viewOnclick);
   }

   public View.OnClickListener viewOnclick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         switch (view.getId()) {
            case R.id.left_image:
               finish();
               break;
            case R.id.right_text:
               modifyUserInfo();
               break;
            case R.id.man_layout:
               // Both icons are set on each tap so that only the chosen row shows the check.
               userSex = "1";
               womanPigeon.setImageResource(R.drawable.ic_action_mark_pigeon_nomal);
               manPigeon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
               break;
            case R.id.woman_layout:
               userSex = "2";
               manPigeon.setImageResource(R.drawable.ic_action_mark_pigeon_nomal);
               womanPigeon.setImageResource(R.drawable.ic_action_mark_pigeon_check);
               break;
         }
      }
   };

   public void modifyUserInfo(){
      dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
      Map<String, String> map = new HashMap<>();

      map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
      map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
      // The value sent is whatever userSex holds when save is tapped, not when the screen opened.
      map.put("sex",userSex);

      NetTools.getInstance().postRequest(ModifyUserSexCode, Constant.ModifyUserSex, map, new NetTools.RequestReslut() {
         @Override
         public void onError(int requestCode) {
               // Failures show one generic toast, and the request code is not checked.
               handler.sendEmptyMessage(ERROR);
         }
         @Override
         public void onResponse(String value, int requestCode) {
            Message mesage = handler.obtainMessage();
            mesage.obj = value;
            mesage.what = requestCode;
            handler.sendMessage(mesage);
         }
      });
   }

   public void notifyChangeUI(String value) {
      try {
         if (!TextUtils.isEmpty(value)) {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(value);
            int error = jsonObject.getInt("error");
            // Only error 0 counts as success. Other values show the server's "message" text and
            // the screen stays open for another try.
            if (error == 0) {
               gson.fromJson(value, ResultBean.class).getError();
               Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
               Intent intent = new Intent();
               intent.putExtra("result",userSex);
               setResult(ModifyUserSexResult, intent);
               finish();
            }else{
               Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
         }else{
            // An empty or null body gets its own toast.
            Toast.makeText(this, "服务器无数据", Toast.LENGTH_SHORT).show();
         }

      } catch (JSONException e) {
         // A body that is not JSON, or lacks "error" or "message", is only logged. No toast is
         // shown, and the dialog is already dismissed.
         e.printStackTrace();
      }
   }
}
