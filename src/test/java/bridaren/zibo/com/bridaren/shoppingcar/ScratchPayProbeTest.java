package bridaren.zibo.com.bridaren.shoppingcar;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import bridaren.zibo.com.bridaren.AppTest;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class ScratchPayProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        IWXAPI api = WXAPIFactory.createWXAPI(a, null);
        System.out.println("PROBE register " + api.registerApp("YOUR_WECHAT_APP_ID"));
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID"; req.partnerId = "1"; req.prepayId = "wx1"; req.nonceStr = "1"; req.timeStamp = "1"; req.packageValue = "Sign=WXPay"; req.sign = "A";
        System.out.println("PROBE sendReq " + api.sendReq(req));
        AtomicReference<Object> res = new AtomicReference<>();
        Thread t = new Thread(() -> {
            try { Map<String, String> r = new PayTask(a).payV2("app_id=x&biz_content=%7B%7D&sign=", true); res.set(r); }
            catch (Throwable e) { res.set(e); }
        });
        t.start();
        long end = System.currentTimeMillis() + 20000;
        while (t.isAlive() && System.currentTimeMillis() < end) { shadowOf(getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("PROBE alive=" + t.isAlive() + " result=" + res.get());
        System.out.println("PROBE started=" + shadowOf(a).getNextStartedActivity());
    }
}
