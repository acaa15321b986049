/*
 * Runs two chained GET requests from one WeChat sign-in answer. onResp starts the token request,
 * its answer starts the profile request, and the profile answer ends in the broadcast. The numbers
 * passed to request come back as id, so the one callback can tell which step answered. The
 * activity finishes after the broadcast, after any failed step, or when the answer is not a
 * successful sign-in.
 */
package bridaren.zibo.com.bridaren.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.utils.NetTools;
import bridaren.zibo.com.bridaren.wxapi.bean.WXUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat starts this activity with its answer to the app's sign-in request (SendAuth.Req, sent by
 * PersonalDataActivity). The answer's code is exchanged at WeChat's API for an access token and
 * openid, then for the user's profile, which is broadcast as "TiXian" with the extra "WXUser",
 * within the app only (LocalBroadcastManager), to the screen that waits for it
 * (PersonalDataActivity, YuEActivity).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Passed to request as the step's code and compared with id in the shared callback; the two
     * values only need to differ.
     */
    public static final int AccessTokenCode = 1001;
    public static final int UserInfoCode = 1002;
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // handleIntent returns false when the intent carries no WeChat message, and the activity
        // then closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() up to date when WeChat delivers a new answer to an activity
        // that is still open.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful sign-in goes on. A refusal, a cancel or any other response type closes
        // the activity without a message.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> map = new HashMap<>();
            map.put("appid", APP_ID);
            map.put("secret", APP_SECRET);
            // The one-time code from the sign-in answer, traded for the access token in the first
            // request.
            map.put("code", ((SendAuth.Resp) baseResp).code);
            map.put("grant_type", "authorization_code");
            request(AccessTokenCode, "sns/oauth2/access_token", map);
        } else {
            finish();
        }
    }

    /**
     * GET from WeChat's API, whose address the setting "wechat.api" can point elsewhere.
     */
    public void request(int code, String path, Map<String, String> map) {
        // The default base ends in a slash, so the path is appended directly, giving
        // sns/oauth2/access_token under that base.
        String url = System.getProperty("wechat.api", "https://api.weixin.qq.com/") + path;
        NetTools.getInstance().request(NetTools.NetType.GET, code, url, map, new NetTools.RequestReslut() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing key, so an error answer without
                    // access_token falls through to the failure toast.
                    if (id == AccessTokenCode && !TextUtils.isEmpty(jsonObject.optString("access_token"))) {
                        Map<String, String> map = new HashMap<>();
                        map.put("access_token", jsonObject.getString("access_token"));
                        // getString throws if openid is missing; the catch below then closes the
                        // activity without a toast.
                        map.put("openid", jsonObject.getString("openid"));
                        request(UserInfoCode, "sns/userinfo", map);
                        // Returns without finish(), so the activity stays open until the profile
                        // answer arrives.
                        return;
                    } else if (id == UserInfoCode && !TextUtils.isEmpty(jsonObject.optString("openid"))) {
                        // Gson fills only the fields WXUser declares and ignores the answer's
                        // other keys.
                        WXUser wxUser = new Gson().fromJson(response, WXUser.class);
                        Intent intent = new Intent("TiXian");
                        intent.putExtra("WXUser", wxUser);
                        // Only receivers registered with LocalBroadcastManager for "TiXian" get
                        // this; a receiver registered on a Context does not.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                    } else {
                        Toast.makeText(WXEntryActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after the broadcast, after the failure toast, and after a JSON error
                // alike.
                finish();
            }

            @Override
            public void onError(int id) {
                // A network failure at either step ends the same way as an answer without the
                // expected key.
                Toast.makeText(WXEntryActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
