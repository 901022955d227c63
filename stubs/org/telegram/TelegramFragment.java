/*
 * Stand-in for the chat client's TelegramFragment, the chat tab the app shows first. The chat
 * itself can't be had here: this shows the sign-in state, the recommended group and the proxies
 * the app gives it, a sign-in page opened by the app's intents, and signs in through login(user),
 * reporting to the app as the chat does (OnLoginSuccessListener, TelegramSDK's oauth intent).
 */
package org.telegram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LoginActivity;
import org.telegram.wallet.ProxyBean;

public class TelegramFragment extends Fragment {

    public interface TelegramListener {
        /** false while the chat shows a full-screen page (the tab bar hides), true after. */
        void onViewChanged(boolean visible);

        Flowable<List<ProxyBean>> getProxyList();
    }

    private TelegramListener telegramListener;
    private LoginActivity.OnLoginSuccessListener onLoginSuccessListener;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<ProxyBean> proxies = new ArrayList<>();
    private TextView statusView;
    private boolean initialed;
    private boolean loginShown;

    public void setTelegramListener(TelegramListener telegramListener) {
        this.telegramListener = telegramListener;
    }

    public void setOnLoginSuccessListener(LoginActivity.OnLoginSuccessListener listener) {
        this.onLoginSuccessListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        statusView = new TextView(inflater.getContext());
        statusView.setGravity(Gravity.CENTER);
        layout.addView(statusView);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialed = true;
        if (telegramListener != null) {
            disposables.add(telegramListener.getProxyList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        proxies.clear();
                        proxies.addAll(list);
                        updateStatus();
                    }, error -> updateStatus()));
        }
        updateStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatus();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        initialed = false;
        super.onDestroyView();
    }

    public boolean isTelegramInitialed() {
        return initialed;
    }

    /**
     * An intent from the app (TelegramSDK's main intent): "loginOut" signs the chat user out,
     * "telegram" opens the sign-in page when no one is signed in.
     */
    public boolean handleIntent(Intent intent, boolean isNew, boolean restore) {
        if (intent == null) return false;
        if (intent.getBooleanExtra("loginOut", false)) {
            MessagesController.getInstance().performLogout(true);
        }
        if (intent.getBooleanExtra("telegram", false) && !UserConfig.isClientActivated()) {
            showLogin(true);
        }
        updateStatus();
        return true;
    }

    /**
     * The chat's sign-in: keeps the user, tells the app, and when the sign-in was asked for by the
     * app's account page (TelegramSDK.isLoginWallet() false) returns to it by the oauth intent.
     */
    public void login(TLRPC.User user) {
        UserConfig.setCurrentUser(user);
        showLogin(false);
        if (onLoginSuccessListener != null) {
            onLoginSuccessListener.onLoginSuccess();
        }
        if (!TelegramSDK.get().isLoginWallet() && getActivity() != null) {
            startActivity(TelegramSDK.get().getOauthIntent(getActivity()));
        }
        updateStatus();
    }

    /** Closes the sign-in page when it is open; false lets the activity handle the key. */
    public boolean onBackPressed() {
        if (!loginShown) return false;
        showLogin(false);
        updateStatus();
        return true;
    }

    private void showLogin(boolean show) {
        if (loginShown == show) return;
        loginShown = show;
        if (telegramListener != null) {
            telegramListener.onViewChanged(!show);
        }
    }

    private void updateStatus() {
        if (statusView == null) return;
        StringBuilder sb = new StringBuilder();
        TLRPC.User user = UserConfig.getCurrentUser();
        if (loginShown) {
            sb.append("Sign in to chat");
        } else if (user != null) {
            sb.append("Chats of +").append(user.phone);
        } else {
            sb.append("Chat: not signed in");
        }
        if (TelegramSDK.get().getGroupBean() != null && TelegramSDK.get().getGroupBean().data != null) {
            sb.append("\nGroup: ").append(TelegramSDK.get().getGroupBean().data.name);
        }
        sb.append("\nProxies: ").append(proxies.size());
        statusView.setText(sb.toString());
    }
}
