/*
 * Models the consumption record reply: an error code, message and cart count, plus a data array
 * whose DataBean items each describe one record. All members are plain getters and setters with no
 * logic.
 */
package bridaren.zibo.com.bridaren.my.membercenter.bean;

import java.util.List;

/**
 * 消费记录接口返回数据
 **/
public class ConSoumeRecoder {

    private int error;
    private String message;
    private int cartnums;

    /**
     * Here data is the list itself, unlike the card reply, where the list sits inside a data
     * object.
     */
    private List<DataBean> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCartnums() {
        return cartnums;
    }

    public void setCartnums(int cartnums) {
        this.cartnums = cartnums;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * account_det and number are doubles, so amounts may carry binary rounding; format them
         * before display instead of printing the raw value.
         */
        private double account_det;
        /**
         * Dates stay as raw strings; nothing here parses them.
         */
        private String add_date;
        private String car_no;
        private String card_no;
        private double number;
        private String pro_name;

        public String getCard_no() {
            return card_no;
        }

        public void setCard_no(String card_no) {
            this.card_no = card_no;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }

        public String getCar_no() {
            return car_no;
        }

        public void setCar_no(String car_no) {
            this.car_no = car_no;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public double getAccount_det() {
            return account_det;
        }

        public void setAccount_det(double account_det) {
            this.account_det = account_det;
        }

        public double getNumber() {
            return number;
        }

        public void setNumber(double number) {
            this.number = number;
        }
    }
}
