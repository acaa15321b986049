package bridaren.zibo.com.bridaren.shoppingcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import bridaren.zibo.com.bridaren.AppTest;
import bridaren.zibo.com.bridaren.wxapi.WXPayEntryActivity;

public class ScratchPayProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        AtomicReference<Integer> got = new AtomicReference<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.set(i.getIntExtra("WX_rexult", -9)); }
        }, new IntentFilter("WX_rexult"));
        PayResp resp = new PayResp(); resp.errCode = 0; resp.prepayId = "wx1";
        Bundle b = new Bundle(); resp.toBundle(b);
        b.putString("_mmessage_appPackage", "com.tencent.mm");
        b.putInt("_mmessage_sdkVersion", 0x27000D00);
        Intent intent = new Intent().putExtras(b);
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        idleUntil(() -> true);
        System.out.println("PROBE got=" + got.get() + " finishing=" + a.isFinishing());
    }
}
