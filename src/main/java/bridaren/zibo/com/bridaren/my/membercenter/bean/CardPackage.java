/*
 * Models the card list reply: a top-level error code, message and cart count, plus a data object
 * whose cardList holds one CardListBean per card. Every class is a plain holder with a getter and
 * setter for each field and no logic. This lets a field-name mapper such as Gson fill it, as the
 * award screen does for its own reply. Callers read getData().getCardList() and must handle either
 * one being null when the reply lacks it.
 */
package bridaren.zibo.com.bridaren.my.membercenter.bean;

import java.util.List;

/**卡列表接口返回数据**/
public class CardPackage {
    /**
     * No check is made on this code here; callers decide which values mean success.
     */
    private int error;
    private String message;
    /**
     * Stored apart from cardList, so nothing ties this count to the list's size.
     */
    private int cartnums;
    private DataBean data;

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

    /**
     * Null when the reply has no data object, so check it before calling getCardList.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the card list one level down, matching a reply shaped as data: { cardList: [...] }.
     */
    public static class DataBean {
        private List<CardListBean> cardList;

        public List<CardListBean> getCardList() {
            return cardList;
        }

        public void setCardList(List<CardListBean> cardList) {
            this.cardList = cardList;
        }

        /**
         * One card. The money fields are strings, so a sum such as rich_amt minus consume_amt
         * needs parsing first, while the two integral fields are ints.
         */
        public static class CardListBean {
            private String id;
            private String cust_id;
            private String card_no;
            private String card_pwd;
            private String start_date;
            private String end_date;
            private String rich_amt;
            private String consume_amt;
            private String surplus_bal;
            private int ex_integral;
            private int surplus_integral;
            /**
             * Object fields take whatever JSON value arrives, such as a string, number, object or
             * null, so readers must check the type before casting.
             */
            private Object rate;
            private Object is_morecar;
            private Object car_id;
            /**
             * A boolean left unset by the reply stays false, so an absent status reads the same as
             * false.
             */
            private boolean card_status;
            private String add_date;
            private String update_opr;
            private String update_date;
            private String cardtype_id;
            private Object accesskey;
            private boolean is_fix;
            private String tuijianren;
            /**
             * With name-based mapping, the field names must match the reply keys exactly, capital
             * letters included, as here and in TuanDuiZhang.
             */
            private Object Jbr;
            private Object TuanDuiZhang;
            private Object baoxiankazhong;

            /**
             * Ids are strings, so compare them with equals rather than ==.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCust_id() {
                return cust_id;
            }

            public void setCust_id(String cust_id) {
                this.cust_id = cust_id;
            }

            public String getCard_no() {
                return card_no;
            }

            public void setCard_no(String card_no) {
                this.card_no = card_no;
            }

            /**
             * Returns the stored value as is; nothing here masks or changes it.
             */
            public String getCard_pwd() {
                return card_pwd;
            }

            public void setCard_pwd(String card_pwd) {
                this.card_pwd = card_pwd;
            }

            /**
             * Dates stay as raw strings; no format is parsed or checked here.
             */
            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getRich_amt() {
                return rich_amt;
            }

            public void setRich_amt(String rich_amt) {
                this.rich_amt = rich_amt;
            }

            public String getConsume_amt() {
                return consume_amt;
            }

            public void setConsume_amt(String consume_amt) {
                this.consume_amt = consume_amt;
            }

            public String getSurplus_bal() {
                return surplus_bal;
            }

            public void setSurplus_bal(String surplus_bal) {
                this.surplus_bal = surplus_bal;
            }

            /**
             * An int left unset by the reply stays 0, so 0 cannot tell a missing value from a real
             * zero.
             */
            public int getEx_integral() {
                return ex_integral;
            }

            public void setEx_integral(int ex_integral) {
                this.ex_integral = ex_integral;
            }

            public int getSurplus_integral() {
                return surplus_integral;
            }

            public void setSurplus_integral(int surplus_integral) {
                this.surplus_integral = surplus_integral;
            }

            /**
             * Returns the untyped value unchanged; callers cast it according to what the reply
             * sent.
             */
            public Object getRate() {
                return rate;
            }

            public void setRate(Object rate) {
                this.rate = rate;
            }

            public Object getIs_morecar() {
                return is_morecar;
            }

            public void setIs_morecar(Object is_morecar) {
                this.is_morecar = is_morecar;
            }

            public Object getCar_id() {
                return car_id;
            }

            public void setCar_id(Object car_id) {
                this.car_id = car_id;
            }

            public boolean isCard_status() {
                return card_status;
            }

            public void setCard_status(boolean card_status) {
                this.card_status = card_status;
            }

            public String getAdd_date() {
                return add_date;
            }

            public void setAdd_date(String add_date) {
                this.add_date = add_date;
            }

            public String getUpdate_opr() {
                return update_opr;
            }

            public void setUpdate_opr(String update_opr) {
                this.update_opr = update_opr;
            }

            public String getUpdate_date() {
                return update_date;
            }

            public void setUpdate_date(String update_date) {
                this.update_date = update_date;
            }

            public String getCardtype_id() {
                return cardtype_id;
            }

            public void setCardtype_id(String cardtype_id) {
                this.cardtype_id = cardtype_id;
            }

            public Object getAccesskey() {
                return accesskey;
            }

            public void setAccesskey(Object accesskey) {
                this.accesskey = accesskey;
            }

            public boolean isIs_fix() {
                return is_fix;
            }

            public void setIs_fix(boolean is_fix) {
                this.is_fix = is_fix;
            }

            public String getTuijianren() {
                return tuijianren;
            }

            public void setTuijianren(String tuijianren) {
                this.tuijianren = tuijianren;
            }

            /**
             * Untyped like rate, so a null here may mean the key was absent or was sent as null.
             */
            public Object getJbr() {
                return Jbr;
            }

            public void setJbr(Object Jbr) {
                this.Jbr = Jbr;
            }

            public Object getTuanDuiZhang() {
                return TuanDuiZhang;
            }

            public void setTuanDuiZhang(Object TuanDuiZhang) {
                this.TuanDuiZhang = TuanDuiZhang;
            }

            public Object getBaoxiankazhong() {
                return baoxiankazhong;
            }

            public void setBaoxiankazhong(Object baoxiankazhong) {
                this.baoxiankazhong = baoxiankazhong;
            }
        }
    }
}
