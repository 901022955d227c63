/*
 * Stand-in for the chat client's MessagesController: only the log-out the app calls.
 */
package org.telegram.messenger;

public class MessagesController {
    private static final MessagesController INSTANCE = new MessagesController();

    public static MessagesController getInstance() {
        return INSTANCE;
    }

    /** Signs the chat user out; byUser tells whether the user asked for it. */
    public void performLogout(boolean byUser) {
        // byUser is ignored and only the user is cleared; Telegram's log-out also wipes the chat's
        // stored data and session.
        UserConfig.setCurrentUser(null);
    }
}
