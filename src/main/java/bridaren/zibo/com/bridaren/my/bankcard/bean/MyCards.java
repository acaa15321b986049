/*
 * Holds the my-bank-cards response: an error code, a message and, under data.root, one row per
 * card with bank name, account type and card number. There are only getters, so the values stay as
 * they were received.
 */
package bridaren.zibo.com.bridaren.my.bankcard.bean;

import java.util.List;

/**
 * 我的银行卡列表接口返回数据.
 */
public class MyCards {

    private int error;
    private String message;
    private DataBean data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Has no initial value, so it stays null, not empty, when the response carries no root
         * list.
         */
        private List<RootBean> root;

        public List<RootBean> getRoot() {
            return root;
        }

        public static class RootBean {

            private String bankname;
            /**
             * "00" for a debit card, otherwise a credit card.
             */
            private String accttype;
            /**
             * The card number; callers show its last four digits.
             */
            private String acctno;

            public String getBankname() {
                return bankname;
            }

            public String getAccttype() {
                return accttype;
            }

            public String getAcctno() {
                return acctno;
            }
        }
    }
}
