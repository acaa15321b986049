/*
 * Holds a bill-record response: an error code, a message and a flat list of rows, each with a
 * title, a time, a score change, a money change and two name fields. Which change applies depends
 * on the record kind; the other keeps its default of 0 or 0.0 when the response omits it.
 */
package bridaren.zibo.com.bridaren.my.bean;

import java.util.List;

/**
 * 账单记录接口返回数据, shared by the balance, bonus, score and sign-in records.
 */
public class BillList {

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

        private String title;
        private String dateline;
        /**
         * Score change of a score or sign-in row; negative for a deduction.
         */
        private int score;
        /**
         * Money change of the other rows; negative for an expense.
         */
        private double money;
        private String name;
        /**
         * Keep the capital S: the field names here mirror the response keys, and renaming it to
         * match the others would change the key it is read from.
         */
        private String SalesRepName;

        public String getTitle() {
            return title;
        }

        public String getDateline() {
            return dateline;
        }

        public int getScore() {
            return score;
        }

        public double getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getSalesRepName() {
            return SalesRepName;
        }
    }
}
