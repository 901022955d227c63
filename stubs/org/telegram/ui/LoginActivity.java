/*
 * Stand-in for the chat client's LoginActivity: only the callback the app implements, told when
 * the chat user has signed in.
 */
package org.telegram.ui;

public class LoginActivity {
    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }
}
