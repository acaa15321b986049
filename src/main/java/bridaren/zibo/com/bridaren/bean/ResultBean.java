/*
 * Holds an error code, a message and a data part. Data, token and logincode have setters, but
 * user_id has only a getter, so an instance assembled through setters keeps user_id null.
 */
package bridaren.zibo.com.bridaren.bean;

/**
 * 登录接口返回数据: the login reply, also rebuilt from the saved login state.
 */
public class ResultBean {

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

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * UserLoginActivity copies these three values into the saved login JSON and the result extra.
     */
    public static class DataBean {

        private String token;
        private String logincode;
        private String user_id;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLogincode() {
            return logincode;
        }

        public void setLogincode(String logincode) {
            this.logincode = logincode;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
