/*
 * Holds the bank-list response as a list of rows with one title each. Each row implements
 * IPickerViewData so a list of rows can feed a picker directly, and setTitle lets rows be built
 * without a response.
 */
package bridaren.zibo.com.bridaren.my.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 银行列表接口返回数据; its rows are also built by hand as picker choices (refund reasons).
 */
public class BankList {

    private int error;
    private String message;
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements IPickerViewData {

        private String title;

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The picker shows whatever this returns; a row whose title was never set returns null.
         */
        @Override
        public String getPickerViewText() {
            return title;
        }
    }
}
