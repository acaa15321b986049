/*
 * Broadcast receiver for JPush actions that plays a bundled sound for certain notifications. When
 * a notification arrives whose extras JSON has "url" equal to "5", it starts a single shared
 * MediaPlayer. Opening a notification pauses that player, then parses the notification's extras.
 * Registration and custom-message broadcasts are accepted and ignored.
 */
package bridaren.zibo.com.bridaren.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import bridaren.zibo.com.bridaren.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";
    private NotificationManager nm;
    private static MediaPlayer mediaPlayer;

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        //创建音乐播放器
        // One player for all broadcasts, so that opening a notification pauses the sound its arrival started.
        //指定音频文件的路径
        if (mediaPlayer == null) {
            // The player is built from the application context rather than the broadcast's
            // context, so it outlives this call.
            mediaPlayer = MediaPlayer.create(BridaRenApplication.getInstance(), R.raw.song);
        }

        Bundle bundle = intent.getExtras();
        // Registration-id and custom-message actions fall into empty branches on purpose, so they
        // are not logged as unhandled below.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            receivingNotification(context, bundle, mediaPlayer);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Pausing keeps the playback position, so the next matching notification resumes from
            // there.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }

            openNotification(context, bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Only the extras string decides the outcome. {"url":"5"} plays the sound, and so does
     * {"url":5}, because getString turns the number into "5". Missing or empty extras skip the
     * parse, and malformed JSON is printed.
     */
    private void receivingNotification(Context context, Bundle bundle, MediaPlayer mediaPlayer) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject extrasJson = new JSONObject(extras);
                if (extrasJson.has("url")) {
                    String url = extrasJson.getString("url");
                    if ("5".equals(url)) {
                        //开始播放
                        mediaPlayer.start();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * optString returns "" when "myKey" is absent. Any parse failure is logged as a warning and
     * the method returns.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String myValue = "";
        try {
            JSONObject extrasJson = new JSONObject(extras);
            myValue = extrasJson.optString("myKey");
        } catch (Exception e) {
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
    }
}
