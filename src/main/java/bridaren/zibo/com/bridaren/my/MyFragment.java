/*
 * Shows the account tab: a header with avatar, name, car, VIP icon and three counters, and a grid
 * of entries that open other screens. Most entries first check the login result held by the
 * application object and, for many of them, the cached user info; when a check fails they send the
 * user to the login screen instead. User info comes from MainActivity when it has a copy, and
 * otherwise from a POST request. Its reply passes through the handler, which parses it, stores it
 * in MainActivity and in preferences, and redraws the header through changeLoginState.
 * onActivityResult maps the codes returned by child screens to a refresh, a replaced info object
 * or a reset to the logged-out look.
 */
package bridaren.zibo.com.bridaren.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.MainActivity;
import bridaren.zibo.com.bridaren.R;
import bridaren.zibo.com.bridaren.login.UserLoginActivity;
import bridaren.zibo.com.bridaren.main.EvaluationActivity;
import bridaren.zibo.com.bridaren.my.activation.YiKaTongActivationActivity;
import bridaren.zibo.com.bridaren.my.bankcard.MyBankCard;
import bridaren.zibo.com.bridaren.my.bean.UserInfo;
import bridaren.zibo.com.bridaren.my.helpcenter.HelpCenterActivity;
import bridaren.zibo.com.bridaren.my.membercenter.MemberCenterActivity;
import bridaren.zibo.com.bridaren.my.membercenter.RecordActivity;
import bridaren.zibo.com.bridaren.my.mycollect.MyCollectActivity;
import bridaren.zibo.com.bridaren.my.mymaterial.PersonalDataActivity;
import bridaren.zibo.com.bridaren.my.orderform.OrderFormActivity;
import bridaren.zibo.com.bridaren.my.settingview.SettingActivity;
import bridaren.zibo.com.bridaren.my.subscribemaintainmanager.SubscribeMaintainManagerActivity;
import bridaren.zibo.com.bridaren.utils.Constant;
import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.BridaRenApplication;
import bridaren.zibo.com.bridaren.utils.LogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.utils.SharedPreferencesUtils;
import bridaren.zibo.com.bridaren.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for every entry, so onClick branches on the view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
    /**
     * These views are bound in onCreateView, and changeLoginState writes to them, so it must not
     * run before the view is built.
     */
    CircleImageView profileImage;
    TextView userName;
    TextView userDescribe,yuE,jiFen,kaQuan;
    /**
     * Holds the loading dialog of the latest request only; each request replaces it, and the
     * handler dismisses it on any message.
     */
    Dialog dialog;
    ImageView vipIcon;
    /**
     * Local copy of the info MainActivity also holds; null means not loaded yet or logged out, and
     * most entries treat null like a missing login.
     */
    UserInfo userInfo;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * REQUSET_LOGIN_CODE is used by every login redirect that expects a result.
     */
    public static int ModifyUserInfo = 10;
    public static int REQUSET_LOGIN_CODE = 11;
    public static int RequestSettingActivityCode = 111;
    public static int ApplyForMemberCardRequestCode = 112;
    public static int ChouDaJiangRequest = 113;
    /**
     * Has no initializer, so its value is 0; it is both the request code for the balance screen
     * and the value onActivityResult compares against.
     */
    public static int YuECode;
    /**
     * Binds the views, first shows the logged-out look, then fills the header when a login result
     * exists, using MainActivity's info if present or requesting it otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment,container,false);
        // Lets the header image reach under the status bar; the margin set below pushes the title
        // bar down by the status bar height so it is not covered.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.titlt_layout);
        view.findViewById(R.id.persona_layout).setOnClickListener(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        layoutParams.setMargins(0, SystemInfo.getStatusBarHeight(getActivity()),0,0);
        profileImage = (CircleImageView) view.findViewById(R.id.profile_image);
        userName = (TextView) view.findViewById(R.id.user_name);
        yuE = (TextView) view.findViewById(R.id.yu_e);
        jiFen = (TextView) view.findViewById(R.id.jifen);
        kaQuan = (TextView) view.findViewById(R.id.ka_quan);
        userDescribe = (TextView) view.findViewById(R.id.user_describe);
        view.findViewById(R.id.right_text).setOnClickListener(this);
        vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        view.findViewById(R.id.enshrine).setOnClickListener(this);
        view.findViewById(R.id.member_center).setOnClickListener(this);
        view.findViewById(R.id.help_center).setOnClickListener(this);
        view.findViewById(R.id.subscribe).setOnClickListener(this);
        view.findViewById(R.id.daifu).setOnClickListener(this);
        view.findViewById(R.id.daishou).setOnClickListener(this);
        view.findViewById(R.id.tuikuan).setOnClickListener(this);
        view.findViewById(R.id.yiwancheng).setOnClickListener(this);
        view.findViewById(R.id.more_order).setOnClickListener(this);
        view.findViewById(R.id.pingjia).setOnClickListener(this);
        view.findViewById(R.id.enshrine).setOnClickListener(this);
        view.findViewById(R.id.bank_card).setOnClickListener(this);
        view.findViewById(R.id.yikatong).setOnClickListener(this);
        view.findViewById(R.id.jifen_layout).setOnClickListener(this);
        view.findViewById(R.id.yu_e_layout).setOnClickListener(this);
        // Shows the logged-out look first, so the header has the login label and default avatar
        // even while a request is still pending.
        changeLoginState(false,"","","",false);
        userInfo = ((MainActivity)getActivity()).getUserInfo();
        // A non-null login result is the test for "logged in" used throughout this class.
        if (BridaRenApplication.getInstance().getResultBean() != null){
            if (userInfo == null) {
                requestUserInfo();
            }else {
                UserInfo.DataBean.CarinfoBean carinfo = userInfo.getData().getCarinfo();
                if (carinfo != null){
                    // This path shows the nickname, while the handler and onActivityResult pass
                    // the mobile phone for the same slot. The last argument is true when
                    // SalesRepID equals "0".
                    changeLoginState(true,userInfo.getData().getNickname(),carinfo.getCar(),userInfo.getData().getFace().toString(),userInfo.getData().getSalesRepID().equals("0")) ;
                }else {
                    changeLoginState(true,userInfo.getData().getNickname(),"",userInfo.getData().getFace().toString(),userInfo.getData().getSalesRepID().equals("0")) ;
                }

            }
        }

        return view;
    }
    /**
     * The logged-out branch sets the label, clears the description, hides the VIP icon and
     * restores the default avatar, but leaves the counters alone. The logged-in branch falls back
     * to MainActivity's info, and if there is still none it starts a request and ignores its
     * arguments; the handler calls back in here once the reply arrives.
     */
    public void changeLoginState(boolean isLogin,String userName,String userDescribe,String imageUrl,boolean isVip){
        if (!isLogin){
            this.userName.setText("登录");
            this.userDescribe.setText("");
            vipIcon.setVisibility(View.GONE);
            profileImage.setImageResource(R.drawable.group_1894);
        }else {
            if (userInfo == null) {
                userInfo = ((MainActivity)getActivity()).getUserInfo();
            }
            if (userInfo == null) {
                requestUserInfo();
            } else {
                this.userName.setText(userName);
                this.userDescribe.setText(userDescribe);
                // The icon is shown when isVip is false. Callers pass SalesRepID equals "0", so
                // "5" gives false and shows the icon, while "0" gives true and leaves it as it
                // was. Only the logged-out branch hides it.
                if (!isVip){
                    vipIcon.setVisibility(View.VISIBLE);
                }
                // The card field gets the amount with the yuan suffix; balance and points are
                // shown as plain numbers.
                kaQuan.setText(userInfo.getData().getCard_monery()+"元");
                yuE.setText(String.valueOf(userInfo.getData().getApp_money()));
                jiFen.setText(String.valueOf(userInfo.getData().getApp_integral()));
                // An empty URL keeps whatever avatar is already shown.
                if (!TextUtils.isEmpty(imageUrl)){
                    Glide.with(getActivity()).load(imageUrl).crossFade().into(profileImage);
                }
            }
        }

    }


    /**
     * Runs when the host activity shows or hides this fragment. On show it reapplies the
     * translucent status bar and reloads the info from MainActivity. It requests the info only
     * when logged in with no copy, and it does not redraw the header when a copy exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
            LogUtils.e("展示");
            userInfo = ((MainActivity)getActivity()).getUserInfo();
            if (userInfo == null && BridaRenApplication.getInstance().getResultBean() != null) {
                requestUserInfo();
            }

        }else {
            LogUtils.e("隐藏");
        }
    }

    /**
     * Each branch builds its own intent. Screens that return data are started for a result, and
     * the rest with plain startActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.persona_layout:

                // Not logged in opens login; logged in with info opens personal data for
                // ModifyUserInfo; logged in without info refetches instead of opening a screen.
                if (BridaRenApplication.getInstance().getResultBean() == null ) {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }else {
                    if (userInfo != null){
                        intent = new Intent(getActivity(),PersonalDataActivity.class);
                        intent.putExtra("UserInfo", userInfo);
                        startActivityForResult(intent,ModifyUserInfo);
                    }else {
                        requestUserInfo();
                    }

                }

                break;
            case R.id.right_text:
                // Unlike the profile entry, missing info here sends the user to login rather than
                // refetching.
                if (BridaRenApplication.getInstance().getResultBean() == null ) {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }else {
                    if (userInfo != null) {
                        intent = new Intent(getActivity(), SettingActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        startActivityForResult(intent,RequestSettingActivityCode);
                    }else {
                        startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                    }
                }
                break;
            // This entry and the bank card entry check only the login result and open login
            // without a result, so onActivityResult is not called and no refetch follows such a
            // login.
            case R.id.yikatong:
                if (BridaRenApplication.getInstance().getResultBean() == null){
                    startActivity(new Intent(getContext(), UserLoginActivity.class));
                }else {
                    startActivity(new Intent(getContext(),YiKaTongActivationActivity.class));
                }
                break;
            case R.id.bank_card:
                if (BridaRenApplication.getInstance().getResultBean() == null){
                    startActivity(new Intent(getContext(), UserLoginActivity.class));
                }else {
                    startActivity(new Intent(getContext(),MyBankCard.class));
                }
                break;
            // Needs both the login result and the info; either one missing opens login for a
            // result.
            case R.id.enshrine:
                if (BridaRenApplication.getInstance().getResultBean()  != null) {
                    if (this.userInfo != null) {
                        startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    }else {
                        startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                    }
                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);

                }
                break;
            case R.id.member_center:
                if (BridaRenApplication.getInstance().getResultBean()!= null && this.userInfo != null) {
                    // Is_vip "0" goes to the activation flow, marked with fromMyFragment. Any
                    // other value opens the member centre, which answers 10003 after the lottery.
                    if ("0".equals(userInfo.getData().getIs_vip())) {
                        intent = new Intent(getActivity(),YiKaTongActivationActivity.class);
                        intent.putExtra("fromMyFragment", true);
                        startActivityForResult(intent,ApplyForMemberCardRequestCode);
                    } else {
                        intent = new Intent(getActivity(), MemberCenterActivity.class);
                        intent.putExtra("userInfo", userInfo);
                        startActivityForResult(intent,ChouDaJiangRequest);
                    }
                } else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
                // The only entry with no login check.
                case R.id.help_center:
                    startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                    break;
            case R.id.subscribe:
                if (BridaRenApplication.getInstance().getResultBean() != null && this.userInfo != null) {
                    intent = new Intent(getActivity(), SubscribeMaintainManagerActivity.class);
                    // "0" sets isMerchant to false and "1" sets it to true; any other value adds
                    // no extra, so the receiving screen sees its own default.
                    if ("0".equals(userInfo.getData().getIsShop())){
                        //商户不存在
                        intent.putExtra("isMerchant", false);

                    }
                    if ("1".equals(""+userInfo.getData().getIsShop())){
                        //商户存在
                        intent.putExtra("isMerchant",true);

                    }
                    startActivity(intent);
                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            // All order entries open the same screen and differ only in the index extra:
            // more_order 0, daifu 1, daishou 2, yiwancheng 3, tuikuan 4.
            case R.id.daifu:
                if (BridaRenApplication.getInstance().getResultBean() !=  null && this.userInfo != null ){
                    intent = new Intent(getActivity(), OrderFormActivity.class);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            case R.id.daishou:
                if (BridaRenApplication.getInstance().getResultBean()  != null && this.userInfo != null){
                    intent = new Intent(getActivity(), OrderFormActivity.class);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            case R.id.pingjia:
                if (BridaRenApplication.getInstance().getResultBean() != null && this.userInfo != null) {
                    startActivity(new Intent(getActivity(),EvaluationActivity.class).putExtra("userInfo", userInfo));
                } else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;

            case R.id.tuikuan:
                if (BridaRenApplication.getInstance().getResultBean() != null && this.userInfo !=  null) {
                    intent = new Intent(getActivity(), OrderFormActivity.class);
                    intent.putExtra("index", 4);
                    startActivity(intent);
                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            case R.id.yiwancheng:
                if (BridaRenApplication.getInstance().getResultBean()!= null && this.userInfo != null){
                    intent = new Intent(getActivity(), OrderFormActivity.class);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            case R.id.more_order:
                if (BridaRenApplication.getInstance().getResultBean() != null && this.userInfo != null){
                    intent = new Intent(getActivity(), OrderFormActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);

                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            // Opens the record screen with the points title; the same screen takes its title from
            // this extra.
            case R.id.jifen_layout:
                if (BridaRenApplication.getInstance().getResultBean() != null && this.userInfo != null){
                    intent = new Intent(getContext(), RecordActivity.class);
                    intent.putExtra("title", "积分记录");
                    startActivity(intent);
                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }
                break;
            // Passes the amount and the WeChat binding fields to the balance screen. The reply is
            // matched by YuECode, which is 0.
            case R.id.yu_e_layout:
                if (BridaRenApplication.getInstance().getResultBean() != null && this.userInfo != null){
                    intent = new Intent(getContext(),YuEActivity.class);
                    intent.putExtra("yu_e",userInfo.getData().getAmount());
                    intent.putExtra("isWx",userInfo.getData().getIsWx());
                    intent.putExtra("wxNickname",userInfo.getData().getWxNickname());
                    intent.putExtra("wxThumb",userInfo.getData().getWxThumb());
                    startActivityForResult(intent,YuECode);

                }else {
                    startActivityForResult(new Intent(getActivity(),UserLoginActivity.class),REQUSET_LOGIN_CODE);
                }

                break;
        }
    }
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. The network callbacks reach the views only through this handler.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity has no screen to
            // update.
            if (getActivity() == null) {
                return;
            }
            // Any message, success or failure, ends the wait, so the dialog is closed before the
            // switch.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // what is either the request code NetTools echoes back (UserInfoCode) or ERROR from
            // the error callback.
            switch (msg.what){
                case UserInfoCode:
                        String data = (String) msg.obj;
                        try {
                            // The raw error field is read with JSONObject before Gson parses the
                            // whole body. For example, error 0 parses the body, 120120 ends the
                            // session, and anything else shows the server message.
                            JSONObject jsonObject = new JSONObject(data);
                            int   error  = jsonObject.getInt("error");
                            if (error == 0){
                                Gson gson = new Gson();
                                userInfo = gson.fromJson(data,UserInfo.class);
                                // The parsed object carries its own error too; only 0 stores the
                                // info in MainActivity and preferences and redraws the header with
                                // the mobile phone as the name.
                                if (userInfo.getError() == 0) {
                                    ((MainActivity) getActivity()).setUserInfo(userInfo);
                                    UserInfo.DataBean.CarinfoBean carinfo = userInfo.getData().getCarinfo();

                                    SharedPreferencesUtils.getInstance().saveUserInfo(getActivity(), userInfo);
                                    if (carinfo != null) {
                                        changeLoginState(true, userInfo.getData().getMobile_phone(), carinfo.getCar(), userInfo.getData().getFace().toString(), userInfo.getData().getSalesRepID().equals("0"));
                                    } else {
                                        changeLoginState(true, userInfo.getData().getMobile_phone(), "", userInfo.getData().getFace().toString(), userInfo.getData().getSalesRepID().equals("0"));

                                    }
                                }else {
                                    // A nonzero parsed error shows a dialog whose button sends the
                                    // same request again.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle("提示");
                                    builder.setMessage("数据请求失败，请点击刷新重试");
                                    builder.setPositiveButton("再次刷新", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestUserInfo();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                            else if (error == 120120){
                                // Per the toast, the account is in use elsewhere. The push alias,
                                // the login result and the saved user state are cleared, but the
                                // header is not redrawn here, so it keeps the old values.
                                Toast.makeText(getContext(),"您的账号已在别处登录请再次点击重新登录",Toast.LENGTH_LONG).show();
                                JPushInterface.setAliasAndTags(getContext(),"",null,null);
                                BridaRenApplication.getInstance().setResultBean(null);
                                SharedPreferencesUtils.getInstance().saveUserState(getContext(),"");
                            }else {
                                // Any other error code shows the message field from the reply.
                                Toast.makeText(getContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            // A malformed reply is only printed; the loading dialog was already
                            // closed above.
                            e.printStackTrace();
                        }


                    break;
                // A network failure shows the same retry dialog as a nonzero parsed error.
                case ERROR:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("数据请求失败，请点击刷新重试");
                    builder.setPositiveButton("再次刷新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestUserInfo();
                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    /**
     * ERROR is a handler code only. UserInfoCode is also sent to NetTools as the request code, and
     * it comes back as the message's what.
     */
    public static final int ERROR = 1001;
    public static final int UserInfoCode = 1002;
    /**
     * Sends the token and logincode from the login result. It dereferences the login result
     * without checking it, so callers must be logged in; the retry buttons call it with no check.
     */
    public void requestUserInfo(){
        Map<String,String> map = new HashMap<>();
        map.put("token",BridaRenApplication.getInstance().getResultBean().getData().getToken());
        map.put("logincode", BridaRenApplication.getInstance().getResultBean().getData().getLogincode());
        requestUserInfo(UserInfoCode,Constant.UserInfo,map);
    }

    /**
     * Each branch matches a request code together with the result code the child screen returns;
     * pairs that match no branch are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the info is refetched, but only when the login screen returned
        // an intent.
        if (requestCode == REQUSET_LOGIN_CODE  && resultCode == UserLoginActivity.LOGIN_SUCCESS){
            //重新请求个人信息
            if (data != null){
                requestUserInfo();
            }
        }else if (requestCode == ModifyUserInfo && resultCode == PersonalDataActivity.PersonalDataActivityCode) {
            //更改成功
            userInfo = data.getParcelableExtra("result");
            ((MainActivity) getActivity()).setUserInfo(userInfo);
            // The edited info comes back from the personal data screen and replaces both the local
            // and MainActivity copies before the header is redrawn.
            UserInfo.DataBean.CarinfoBean carinfo = userInfo.getData().getCarinfo();

            if (carinfo != null){
                changeLoginState(true,userInfo.getData().getMobile_phone(),carinfo.getCar(),userInfo.getData().getFace().toString(),userInfo.getData().getSalesRepID().equals("0"));
            }else {
                changeLoginState(true,userInfo.getData().getMobile_phone(),"",userInfo.getData().getFace().toString(),userInfo.getData().getSalesRepID().equals("0"));

            }
        }else if (requestCode == RequestSettingActivityCode && resultCode == SettingActivity.SettingActivityResultCode){
            // Logout from settings clears the counters, because the logged-out branch of
            // changeLoginState does not touch them, and the info cached here and in MainActivity.
            yuE.setText("0");
            // The counters are reset to "0" by hand; the existing comment above explains why.
            kaQuan.setText("0");
            jiFen.setText("0");
            userInfo = null;
            ((MainActivity) getActivity()).setUserInfo(null);
            changeLoginState(false,"","","",false);

        }else if (requestCode==RequestSettingActivityCode && resultCode==SettingActivity.SettingActivityChangeResultCode) {
            // Only the info is replaced. The views keep showing the previous values until the
            // next changeLoginState.
            userInfo = data.getParcelableExtra("userInfo");
            ((MainActivity) getActivity()).setUserInfo(userInfo);
        }else if (requestCode == YuECode && resultCode == YuEActivity.YuEActivityResult || requestCode == ApplyForMemberCardRequestCode && resultCode == 1003) {
            // && binds tighter than ||, so this matches either the balance screen's result or
            // member card code 1003, and both refetch.
            requestUserInfo();

        }else if (requestCode == ChouDaJiangRequest && resultCode == MemberCenterActivity.MemberCenterActivityResult){
            // Returning from the member centre with its result code refetches the info.
            requestUserInfo();
        }
        else if (requestCode == ApplyForMemberCardRequestCode && resultCode == 111){
            // Member card code 111 refetches too, the same as 1003 above.
            requestUserInfo();
        }
    }

    /**
     * Creates a new loading dialog on every call and posts the parameters. onError drops the error
     * value and sends ERROR; onResponse forwards the body with the echoed request code, so parsing
     * and view updates happen on the handler's thread.
     */
    public void requestUserInfo(final int requestCode , String url, Map<String,String> params){
        dialog = DialogUtils.getInstance().createLoadingDialog(getContext(),"请稍等...");

        NetTools.getInstance().postRequest(requestCode, url, params, new NetTools.RequestReslut() {
            @Override
            public void onError(int error) {
                    handler.sendEmptyMessage(ERROR);
            }

            @Override
            public void onResponse(String response, int requestCode) {
                // obtainMessage takes a message from the pool already bound to this handler;
                // sendMessage then queues it.
                Message message = handler.obtainMessage();
                message.obj = response;
                message.what = requestCode;
                handler.sendMessage(message);
            }
        });

    }
}
