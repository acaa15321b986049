/*
 * Reads resultStatus and result from the map returned by the payment call and keeps both as text.
 */
package bridaren.zibo.com.bridaren.shoppingcar.zhifubao.util;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 的返回：resultStatus（9000 为支付成功）、result。
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so callers must check getResultStatus() before
        // comparing it.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
