/*
 * Stand-in for the chat client's UserConfig: the signed-in chat user, or null. The stand-in's
 * login (TelegramFragment.login) and tests set it; MessagesController.performLogout clears it.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserConfig {
    private static TLRPC.User currentUser;

    public static TLRPC.User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(TLRPC.User user) {
        currentUser = user;
    }

    public static boolean isClientActivated() {
        return currentUser != null;
    }
}
