/*
 * Wraps the car-model list response: an error code, a message and a list of models, each reduced
 * to its name. Nothing else about a model is kept.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 车型列表接口返回数据: the models of one brand.
 */
public class SpecificModels {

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

    public static class DataBean {

        private String _name;

        public String get_name() {
            return _name;
        }
    }
}
