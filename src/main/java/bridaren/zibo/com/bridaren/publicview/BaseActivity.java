/*
 * Shared base for activities, offering a confirmed phone call and a pass-through to the network
 * helper. callPhoneNumber shows a confirmation dialog. Its callback either places the call at once
 * or asks for the call permission. The number is kept in a field, so onRequestPermissionsResult,
 * which arrives later, can place the call once the permission is granted.
 */
package bridaren.zibo.com.bridaren.publicview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.Map;

import bridaren.zibo.com.bridaren.utils.DialogUtils;
import bridaren.zibo.com.bridaren.utils.NetTools;

/**
 *  各个Activity的父类
 * */
public class BaseActivity extends AppCompatActivity {

    public void callPhoneNumber(final String phoneNumber) {
        // Stored because the permission result callback receives no number of its own.
        this.phoneNumber = phoneNumber;
        DialogUtils.getInstance().showDialog(this, "系统提示", "立刻拨打" + phoneNumber, new DialogUtils.OnCommitListener() {
            @Override
            public void retry() {
                // Without the granted permission, the call is deferred: the request is sent with
                // code 1 and completes in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }else {
                    callPhone(phoneNumber);
                }
            }
        });
    }
    /**
     * Callers reach this only after the call permission has been seen as granted.
     */
    @SuppressLint("MissingPermission")
    private void callPhone(final String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    String phoneNumber;
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(phoneNumber);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes are left to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
    * 请求服务接口
    * @Params
    * reqType get或者post请求
    * netFlag 用户区别请求的接口
    * url 接口地址
    * params 接口请求参数
    * requestReslut 请求后响应回调函数
    * */
    public void requestService(NetTools.NetType reqType, int netFlag, String url, Map<String,String> params,NetTools.RequestReslut requestReslut){
        // Forwards all arguments unchanged to the shared NetTools instance; the response arrives
        // through requestReslut.
        NetTools.getInstance().request(reqType, netFlag, url, params,requestReslut);
    }

}
