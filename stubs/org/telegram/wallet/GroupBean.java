/*
 * Stand-in for the chat client's GroupBean: the app API's group/recommendgroup reply, the chat
 * group the chat tab recommends.
 */
package org.telegram.wallet;

public class GroupBean {
    public int errcode;
    public String msg;
    public Data data;

    public static class Data {
        public String name;
        public String link;
    }
}
