/*
 * Wraps a login or register reply: an integer code, a message, and a DataBean with the account id
 * and token, all read-only. A caller should use the account id and token only when code is 0.
 */
package mobi.belraren.wallet.bean;

/**
 * Login or register reply: code 0 with the account id and token.
 */
public class PassportLoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account_id;
        private String token;

        public String getAccount_id() {
            return account_id;
        }

        public String getToken() {
            return token;
        }
    }
}
