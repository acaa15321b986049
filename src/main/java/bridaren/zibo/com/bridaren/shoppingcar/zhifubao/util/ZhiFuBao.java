/*
 * Holds two public static string constants, an app identifier and an RSA2 private key, for other
 * code to read.
 */
package bridaren.zibo.com.bridaren.shoppingcar.zhifubao.util;

public class ZhiFuBao {

    public static  final String APPID="YOUR_ALIPAY_APP_ID";//用于标识商家身份


    //                  私匙
    public static final String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
}
