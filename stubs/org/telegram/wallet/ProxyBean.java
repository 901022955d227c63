/*
 * Stand-in for the chat client's ProxyBean: one entry of the app API's index/proxyList reply.
 */
package org.telegram.wallet;

public class ProxyBean {
    public String address;
    public int port;
    public String username;
    public String password;
    public String secret;
}
