/*
 * Starts the app under Robolectric, checks that BridaRenApplication.getInstance() is the
 * application Robolectric created, then posts a version check through NetTools and checks the
 * reply's data and that the callback ran on the main thread.
 */
package bridaren.zibo.com.bridaren.utils;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import bridaren.zibo.com.bridaren.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartupTest extends AppTest {

    @Test
    public void applicationStartsAndNetToolsReachesTheBackend() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BridaRenApplication.getInstance());

        Map<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        // One-element arrays let the anonymous callback store the reply and its thread, because it
        // can only capture effectively final locals.
        String[] reply = new String[1];
        Thread[] thread = new Thread[1];
        NetTools.getInstance().postRequest(7, Constant.CheckVersion, params, new NetTools.RequestReslut() {
            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
                thread[0] = Thread.currentThread();
                assertEquals(7, id);
            }

            @Override
            public void onError(int id) {
                // Setting reply[0] on error also ends the wait below; "error 7" is not JSON, so
                // new JSONObject then throws and the test fails there.
                reply[0] = "error " + id;
            }
        });
        idleUntil(() -> reply[0] != null);

        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
        JSONObject data = new JSONObject(reply[0]).getJSONObject("data");
        assertEquals(((Map<?, ?>) backendData().get("user")).get("version"), data.getString("appVersion"));
        assertEquals(Constant.BASE + "files/bridaren.apk", data.getString("appUrl"));
    }
}
