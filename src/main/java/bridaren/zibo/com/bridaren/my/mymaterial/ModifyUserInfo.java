/*
 * Edits one text field of the signed-in user's profile and posts it to the server. onCreate fills
 * the heading and the field from the launching intent. Save calls modifyUserInfo, which picks the
 * endpoint and parameter from the heading text and sends the request through NetTools. Both
 * callbacks become Messages for the handler, which dismisses the loading dialog and hands the body
 * to notifyChangeUI. On success the edited text goes back to the caller under ModifyUserInfoResult
 * and the screen closes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.NetTools;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfo extends AppCompatActivity {
   /**
    * Each of these three values is both the request code given to NetTools and the Message.what
    * the handler switches on, so they must stay distinct from ERROR and from each other.
    */
   public static final int ModifyUserNickCode = 1002; //修改昵称
   public static final int ModifyUserEmailCode = 1003; //修改邮箱
   public static final int ModifyUserPhoneCode = 1004;//修改手机号
   public static final int ModifyUserInfoResult = 2006;//修改用户基本信息返回码
   public static final int ERROR = 1001;
   @BindView(R.id.title_text)
   TextView titleText;
   @BindView(R.id.context_text)
   EditText contextText;
   @BindView(R.id.delete_icon)
   ImageView deleteIcon;
   @BindView(R.id.left_image)
   ImageView leftImage;
   @BindView(R.id.right_text)
   TextView rightText;
   Dialog dialog;
   String titleStr;

   /**
    * Created with the activity on the main thread, so replies are handled there whatever thread
    * NetTools calls back on. The dialog is dismissed first for every message, including errors.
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
               Toast.makeText(ModifyUserInfo.this, "获取信息失败", Toast.LENGTH_SHORT).show();
               break;
            case ModifyUserNickCode:
               String valueNick = (String) msg.obj;
               // The text sent back is read when the reply arrives, so edits made while the
               // request is pending are what the caller receives.
               notifyChangeUI(valueNick,contextText.getText().toString());
               break;
            case ModifyUserEmailCode:
               String valueEmail = (String) msg.obj;
               notifyChangeUI(valueEmail,contextText.getText().toString());
               break;
            case ModifyUserPhoneCode:
               String valuePhone = (String) msg.obj;
               notifyChangeUI(valuePhone,contextText.getText().toString());
               break;
            default:
               break;
         }
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_modify_nickname);
      // Binding must follow setContentView because the views are looked up in the window's
      // content.
      ButterKnife.bind(this);
      leftImage.setOnClickListener(viewOnclick);
      rightText.setVisibility(View.VISIBLE);
      rightText.setText("保存");
      rightText.setOnClickListener(viewOnclick);
      Intent intent = getIntent();
      // The "title" extra sets the heading and also decides, at save time, which field is edited.
      String userInfo = intent.getStringExtra("UserInfo");
      titleStr = intent.getStringExtra("title");
      deleteIcon.setOnClickListener(viewOnclick);
      titleText.setText(titleStr);
      contextText.setText(userInfo);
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
            case R.id.delete_icon:
               contextText.setText("");
               break;
         }
      }
   };

   public void modifyUserInfo(){
      String url = "";
      // Each save makes a new loading dialog and stores it in the shared field, and the handler
      // dismisses it when the reply or error comes back.
      dialog = DialogUtils.getInstance().createLoadingDialog(this, "请稍等...");
      Map<String, String> map = new HashMap<>();

      // Every request carries the session token and login code from the application's stored login
      // result, so that result and its data must be present.
      map.put("token", BridaRenApplication.getInstance().getResultBean().getData().getToken());
      map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
      // Example: a heading of "邮箱" sets code 1003, the ModifyEmail url and the "email" key. A
      // heading matching none of the three leaves code 0 and an empty url, and the handler has no
      // case for 0. titleStr must be non-null here.
      int code = 0;
      if(titleStr.equals("邮箱")){
         code = ModifyUserEmailCode;
         url= Constant.ModifyEmail;
         map.put("email",contextText.getText().toString());
      }else if(titleStr.equals("手机号")){
         code = ModifyUserPhoneCode;
         url = Constant.ModifyUserPhone;
         map.put("mobile",contextText.getText().toString());
      }else if(titleStr.equals("昵称")){
         code = ModifyUserNickCode;
         url = Constant.ModifyUserNick;
         map.put("nickname",contextText.getText().toString());
      }
      NetTools.getInstance().postRequest(code, url, map, new NetTools.RequestReslut() {
         @Override
         public void onError(int requestCode) {
               // The request code is ignored, so every failure shows the same toast.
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

   /**
    * value is the raw response body, and result is the text handed back to the caller. A
    * JSONException, from a non-JSON body or a missing "error" key, shows the failure toast and the
    * screen stays open.
    */
   public void notifyChangeUI(String value,String result) {
      try {
         if (!TextUtils.isEmpty(value)) {
            JSONObject jsonObject = new JSONObject(value);
            int error = jsonObject.getInt("error");
            // Only error 0 counts as success. Any other value shows the server's "message" text,
            // and a missing "message" key falls into the catch below, leaving the screen open for
            // another try.
            if (error == 0) {
               Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
               Intent intent = new Intent();
               intent.putExtra("result",result);
               setResult(ModifyUserInfoResult, intent);
               finish();
            }else{
               Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
         }else{
            // An empty or null body gets its own toast, separate from a parse failure.
            Toast.makeText(this, "服务器无数据", Toast.LENGTH_SHORT).show();
         }

      } catch (JSONException e) {
         e.printStackTrace();
         Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
      }
   }
}
