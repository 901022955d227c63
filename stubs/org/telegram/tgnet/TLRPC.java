/*
 * Stand-in for the chat client's TLRPC: only the user object the app reads.
 */
package org.telegram.tgnet;

public class TLRPC {
    public static class User {
        public int id;
        public String phone;
        public String first_name;
    }
}
