/*
 * Holds the cancel-reasons reply: error and message, plus data as a bare list of reason strings
 * with no ids, null when the reply has none.
 */
package bridaren.zibo.com.bridaren.my.subscribemaintainmanager.bean;

import java.util.List;

/**取消预约原因列表接口返回数据**/
public class CancleReasonBean {

    private int error;
    private String message;
    private List<String> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }
}
