/*
 * Shows short custom toasts and reports map-service result codes to the user and the log.
 * showShortToast reuses one shared Toast across calls, and a handler-posted runnable cancels and
 * clears it one second after the most recent call. showerror turns each known code into an
 * AMapException with a fixed message, catches it at once, then shows that message in a long toast
 * and writes it with the code through logError. logError frames its block with LINE and sends
 * every row through print to Log.i under TAG.
 */
package bridaren.zibo.com.bridaren.main.beautityrinse.gaode;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * 显示高德地图错误异常
 */

public class ToastUtil {

	/**
	 * Width of one framed log row: LINE has this many characters, and printLog pads or splits text
	 * to fill it.
	 */
	static final int LENGTH = 80;
	static final String BOARD_CHAR = "|";
	static final String LINE_CHAR = "=";

	/**
	 * Filled once by the static block below with 80 '=' characters, before any method can run.
	 */
	static String LINE;

	static {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(LINE_CHAR);
		}
		LINE = sb.toString();
	}

	private static Toast mToast;
	/**
	 * Created when the class loads, so it posts to the Looper of the thread that first touches
	 * ToastUtil; that thread must have a Looper.
	 */
	private static Handler mHandler = new Handler();

	/**
	 * Shows content in a black TextView near the bottom of the screen. The toast is cancelled and
	 * dropped about one second after the last call.
	 */
	public static void showShortToast(Context context, String content) {
		// A new view is built on every call, so the held toast never shows text from an earlier
		// call.
		View toastRoot = new TextView(context);
		TextView textView = (TextView) toastRoot;
		textView.setText(content);
		textView.setBackgroundColor(Color.BLACK);
		textView.setPadding(10, 10, 10, 10);

		// An earlier toast is still held: it shows the new content from now on.
		if (mToast != null) {
			mToast.setView(toastRoot);
		} else {
			// The duration and gravity are set only when a new toast is built.
			mToast = new Toast(context);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.BOTTOM, 0, 150);
			mToast.setView(toastRoot);
		}
		// Only the last call's cancel stays pending, so it never ends a newer toast early.
		mHandler.removeCallbacks(cancelRunnable);
		mHandler.postDelayed(cancelRunnable, 1000);

		// show() is called on every call, including when the held toast is reused.
		mToast.show();
	}

	/**
	 * Clearing mToast after cancelling makes the next showShortToast build a fresh toast, with
	 * duration and gravity set again.
	 */
	private static Runnable cancelRunnable = new Runnable() {
		public void run() {
			if (mToast != null) {
				mToast.cancel();
				mToast = null;
			}
		}
	};



    public static final String TAG = "AMAP_ERROR";

    /**
     * Both show overloads use LENGTH_LONG, unlike showShortToast.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int resID) {
        Toast.makeText(context, resID, Toast.LENGTH_LONG).show();
    }

    /**
     * Each listed case throws on purpose so the catch below can show and log the message. For
     * example, 1002 throws, the catch toasts that message and logs it with 1002. A code with no
     * case, such as 5000, toasts the prefix text plus 5000 and logs the generic failure text.
     */
    public static void showerror(Context context, int rCode) {
        try {
            switch (rCode) {
                case 1001:
                    throw new AMapException("用户签名未通过");
                case 1002:
                    throw new AMapException("用户key不正确或过期");
                case 1003:
                    throw new AMapException("请求服务不存在");
                case 1004:
                	throw new AMapException("访问已超出日访问量");
                case 1005:
                	throw new AMapException("用户访问过于频繁");
                case 1006:
                	throw new AMapException("用户IP无效");
                case 1007:
                	throw new AMapException("用户域名无效");
                case 1008:
                	throw new AMapException("用户MD5安全码未通过");
                case 1009:
                	throw new AMapException("请求key与绑定平台不符");
                case 1010:
                	throw new AMapException("IP访问超限");
                case 1011:
                	throw new AMapException("服务不支持https请求");
                case 1012:
                	throw new AMapException("权限不足，服务请求被拒绝");
                case 1013:
                	throw new AMapException("开发者删除了key，key被删除后无法正常使用");
                case 1100:
                	throw new AMapException("请求服务响应错误");
                case 1101:
                	throw new AMapException("引擎返回数据异常");
                case 1102:
                	throw new AMapException("服务端请求链接超时");
                case 1103:
                	throw new AMapException("读取服务结果超时");
                case 1200:
                	throw new AMapException("请求参数非法");
                case 1201:
                	throw new AMapException("缺少必填参数");
                case 1202:
                	throw new AMapException("请求协议非法");
                case 1203:
                	throw new AMapException("其他未知错误");
                case 1800:
                	throw new AMapException("没有对应的错误");
                case 1801:
                	throw new AMapException("协议解析错误 - ProtocolException");
                case 1802:
                	throw new AMapException("socket 连接超时 - SocketTimeoutException");
                case 1803:
                	throw new AMapException("url异常 - MalformedURLException");
                case 1804:
                	throw new AMapException("未知主机 - UnKnowHostException");
                case 1806:
                	throw new AMapException("http或socket连接失败 - ConnectionException");
                case 1900:
                	throw new AMapException("未知错误");
                case 1901:
                	throw new AMapException("无效的参数 - IllegalArgumentException");
                case 1902:
                	throw new AMapException("IO 操作异常 - IOException");
                case 1903:
                	throw new AMapException("空指针异常 - NullPointException");
                case 2000:
                	throw new AMapException("tableID格式不正确不存在");
                case 2001:
                	throw new AMapException("ID不存在");
                case 2002:
                	throw new AMapException("服务器维护中");
                case 2003:
                	throw new AMapException("key对应的tableID不存在");
                case 2100:
                	throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                case 2101:
                	throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
                case 2200:
                	throw new AMapException("已开启自动上传");
                case 2201:
                	throw new AMapException("USERID非法");
                case 2202:
                	throw new AMapException("NearbyInfo对象为空");
                case 2203:
                	throw new AMapException("两次单次上传的间隔低于7秒");
                case 2204:
                	throw new AMapException("Point为空，或与前次上传的相同");
                case 3000:
                	throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case 3001:
                	throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                case 3002:
                	throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                case 3003:
                	throw new AMapException("起点终点距离过长");
                case 4000:
                	throw new AMapException("短串分享认证失败");
                case 4001:
                	throw new AMapException("短串请求失败");
                default:
                    show(context, "错误码：" + rCode);
                    logError("查询失败", rCode);
                    break;
            }
        } catch (Exception e) {
            show(context, e.getMessage());
            logError(e.getMessage(), rCode);
        }
    }

    /**
     * Writes one block: a ruled heading, the error text, the code, a blank row, two guidance rows
     * and a closing rule.
     */
    private static void logError(String error, int rCode) {
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        print(error);
        print("错误码: " + rCode);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    /**
     * Frames text in rows LENGTH wide. Text shorter than 78 characters is padded with spaces, so a
     * 20-character string gets 58 spaces and fills 80 characters with both borders. Longer text
     * prints its first 78 characters, then recurses on the rest. A 100-character string gives two
     * rows, and a string of exactly 78 gives its row plus one padded row that holds only spaces.
     */
    private static void printLog(String errorString) {
        if (errorString.length() < LENGTH - 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(BOARD_CHAR).append(errorString);
            for (int i = 0; i < LENGTH - 2 - errorString.length(); i++) {
                sb.append(" ");
            }
            sb.append(BOARD_CHAR);
            print(sb.toString());
        } else {
            print(BOARD_CHAR + errorString.substring(0, LENGTH - 2) + BOARD_CHAR);
            printLog(errorString.substring(LENGTH - 2));
        }
    }

    /**
     * Every row goes out at info level under TAG, so one log filter shows the whole block.
     */
    private static void print(String letters) {
        Log.i(TAG, letters);
    }

}
