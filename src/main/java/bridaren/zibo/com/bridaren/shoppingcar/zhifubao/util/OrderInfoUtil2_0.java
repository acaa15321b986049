/*
 * Builds the parameters of an Alipay app-payment order and signs them. buildOrderParamMap fills in
 * the public parameters. buildOrderParam turns that map into URL-encoded query text, and getSign
 * signs the same map in unencoded form. Both go through join, which sorts the keys, so the text
 * and its signature cover the parameters in the same order.
 */
package bridaren.zibo.com.bridaren.shoppingcar.zhifubao.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝 app 支付的订单串：公共参数、签名。
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单的公共参数，biz_content 为业务参数的 json。
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String bizContent) {
        // A HashMap keeps no order; join sorts the keys each time the map is turned into text.
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", appId);
        keyValues.put("biz_content", bizContent);
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Taken from the device clock in its default time zone and formatted with the China
        // locale.
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keyValues.put("version", "1.0");
        return keyValues;
    }

    /**
     * 按键名排序，值做 URL 编码，用 & 连接。
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对排序后未编码的参数串签名（RSA2 为 SHA256withRSA，RSA 为 SHA1withRSA），返回 "sign=编码后的签名"。
     * 私钥无法使用时签名为空。
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        String sign = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            // Signs the sorted text with raw values. For the map {b="x y", a="1"} this signs
            // a=1&b=x y, while buildOrderParam gives a=1&b=x+y.
            signature.update(join(map, false).getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line before it is URL-encoded below.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + encode(sign);
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Natural String order compares character codes, so app_id sorts before biz_content, then
        // charset, method, sign_type, timestamp and version.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes before every pair except the first, so the text has no leading or
            // trailing &.
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            sb.append(key).append("=").append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
