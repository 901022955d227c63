package mobi.belraren.wallet.activity;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;

import org.telegram.PhoneFormat.PhoneFormat;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

/**
 * The signed-in chat account the wallet account stands on (opened from the Mine tab once logged in):
 * its name and phone number in the container.
 */
public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initView() {
        // Logged each time the page opens.
        Analytics.trackUiEvent("Show_MyAccount_Page");
        TLRPC.User user = UserConfig.getCurrentUser();
        TextView account = new TextView(this);
        account.setGravity(Gravity.CENTER);
        account.setTextSize(18);
        // With no signed-in user the view stays empty but is still added.
        if (user != null) {
            // The stored phone has no leading "+", so one is added before formatting. A missing
            // first name shows as empty.
            account.setText(getString(R.string.my_account_user, user.first_name == null ? "" : user.first_name,
                    PhoneFormat.getInstance().format("+" + user.phone)));
        }
        flContainer.addView(account);
    }
}
