/*
 * Stand-in for the chat client's LaunchActivity, the host activity the app's MainActivity extends:
 * an AppCompat activity that keeps subscriptions until it is destroyed, gives dp sizes, and
 * offers initView and findTelegram for the subclass to fill in.
 */
package org.telegram.ui;

import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.telegram.TelegramFragment;
import org.telegram.messenger.AndroidUtilities;

public class LaunchActivity extends AppCompatActivity {
    private final CompositeDisposable launchDisposables = new CompositeDisposable();

    protected void initView() {
    }

    public void addDisposable(Disposable disposable) {
        launchDisposables.add(disposable);
    }

    protected int dp(float value) {
        return AndroidUtilities.dp(value);
    }

    /** The chat tab's fragment, when the subclass has one. */
    public TelegramFragment findTelegram() {
        return null;
    }

    @Override
    protected void onDestroy() {
        launchDisposables.dispose();
        super.onDestroy();
    }
}
