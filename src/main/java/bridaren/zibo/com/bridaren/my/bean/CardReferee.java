/*
 * Holds the referee-list response: an error code, a message and a list of referees, each exposing
 * only its name to a picker through IPickerViewData. Since getPickerViewText is the row's only
 * getter, the name is all a caller can read from it.
 */
package bridaren.zibo.com.bridaren.my.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 推荐人列表接口返回数据; each row is a picker choice.
 */
public class CardReferee {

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

        /**
         * The referee's name, shown in the picker.
         */
        private String name;

        @Override
        public String getPickerViewText() {
            // Returns null when the response row had no name.
            return name;
        }
    }
}
