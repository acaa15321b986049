/*
 * Holds a service-item response whose list entries, each with an id and a name, can be passed
 * straight to a pickerview picker because they implement IPickerViewData.
 */
package bridaren.zibo.com.bridaren.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**美容项目列表接口返回数据**/
public class ServiceType {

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

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The picker label is the name, so an entry with a null name gives a null label.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
