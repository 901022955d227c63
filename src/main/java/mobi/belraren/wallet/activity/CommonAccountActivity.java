/*
 * Shows a screen that links the signed-in Telegram client user to a wallet account on the app's
 * server. Tapping confirm opens the Telegram main screen if no client session is active. Otherwise
 * it sends the user's phone and numeric id to the login endpoint, and a non-zero login code falls
 * through to the register endpoint with the same two values. Either success stores the returned
 * account id and token in Settings, sets the push alias to the phone and closes the screen. The
 * progress dialog opened before login is dismissed by whichever callback ends the chain.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.AppContext;
import mobi.belraren.common.Logger;
import mobi.belraren.common.Settings;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.api.ApiClient;
import mobi.belraren.wallet.bean.PassportLoginBean;
import mobi.belraren.wallet.view.MyToolBar;

import org.telegram.TelegramSDK;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

public class CommonAccountActivity extends BaseActivity {

	@BindView(R.id.imgv_center)
	ImageView imgvCenter;
	@BindView(R.id.imgv_left)
	ImageView imgvLeft;
	@BindView(R.id.imgv_right)
	ImageView imgvRight;
	@BindView(R.id.tv_confirm)
	TextView tvConfirm;
	@BindView(R.id.tv_tg_oauth_description)
	TextView tvTgOauthDescription;
	@BindView(R.id.toolbar)
	MyToolBar toolbar;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_common_account;
	}

	@Override
	protected void initView() {
		toolbar.setAnalyticsAction("Back_CommonAccount_Page");
		Analytics.trackUiEvent("Show_CommonAccount_Page");
		// The tip string takes the app name as its format argument.
		tvTgOauthDescription.setText(getString(R.string.my_login_tips2, getString(R.string.app_name)));
	}

	@Override
	protected void setListener() {

	}

	@OnClick(R.id.tv_confirm)
	void confirClick() {
		Analytics.trackUiEvent("Click_Confirm_CommonAccount_Page");

		// Only an activated Telegram client has a current user whose phone and id can be sent, so
		// other cases go to the Telegram flow instead.
		if (UserConfig.isClientActivated()) {
			login();

		} else {
			// The wallet-login flag is cleared before building the main intent, and
			// REORDER_TO_FRONT brings an already running instance of that activity forward rather
			// than stacking a new one.
			TelegramSDK.get().setLoginWallet(false);
			Intent intent = TelegramSDK.get().getMainIntent(mContext);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}

	@OnClick(R.id.tv_tg_oauth_description)
	void descriptionClick() {
		startActivity(TgOauthDescriptionActivity.class);
	}

	private void login() {
		// The dialog stays up across a possible register request; onLoginError, the success branch
		// below, or register's own callbacks close it.
		dialogShow();
		Map<String, Object> map = new HashMap<>();
		// The user is read once and passed into the callback, so the push alias uses the same user
		// whose credentials were sent.
		final TLRPC.User user = UserConfig.getCurrentUser();
		map.put("account", user.phone);
		map.put("password", user.id);
		addDisposable(ApiClient.getInstance().getService().login(map)
				.compose(RxSchedulers.flowableTransformer())
				.subscribe(data -> onLoginResult(user, data), err -> onLoginError(err)));
	}

	// On failure, falls back to the second request with the same credentials
	private void onLoginResult(TLRPC.User user, PassportLoginBean bean) throws Exception {
		// A code of 0 is treated as success; any other code, including a rejected login, leads to
		// registration.
		if (bean.getCode() == 0) {
			Analytics.trackUiEvent("Login_Success_Prompt");
			Settings.getInstance().setUserAccountId(bean.getData().getAccount_id());
			Settings.getInstance().setUserToken(bean.getData().getToken());
			dialogDismiss();
			CustomToast.showText(mContext, getString(R.string.telegram_authorize_success));
			finish();
			JPushInterface.setAlias(AppContext.getContext(), 0, user.phone);
			Analytics.setUserProperty("telegram",  "已登录");

		} else {
			// The dialog is left open here because onRegisterResult and onRegisterError dismiss
			// it.
			register();
		}
	}


	/**
	 * A transport or parse error only logs and closes the dialog; it does not fall back to
	 * register and shows no message.
	 */
	private void onLoginError(Throwable err) throws Exception {
		Logger.errorWithMessage(TAG, err);
		dialogDismiss();
	}
	/**
	 * Builds the same account and password map as login, reading the current user again.
	 */
	private void register() {
		Map<String, Object> map = new HashMap<>();
		final TLRPC.User user = UserConfig.getCurrentUser();
		map.put("account", user.phone);
		map.put("password", user.id);
		addDisposable(ApiClient.getInstance().getService().register(map)
				.compose(RxSchedulers.flowableTransformer())
				.subscribe(data -> onRegisterResult(user, data), err -> onRegisterError(err)));
	}

	/**
	 * Unlike login, the dialog is dismissed after both branches, and a failure shows the server's
	 * message text.
	 */
	private void onRegisterResult(TLRPC.User user, PassportLoginBean bean) throws Exception {
		if (bean.getCode() == 0) {
			Analytics.trackUiEvent("Login_Success_Prompt");
			Settings.getInstance().setUserAccountId(bean.getData().getAccount_id());
			Settings.getInstance().setUserToken(bean.getData().getToken());
			CustomToast.showText(mContext, getString(R.string.telegram_authorize_success));
			finish();
			JPushInterface.setAlias(AppContext.getContext(), 0, user.phone);
			Analytics.setUserProperty("telegram",  "已登录");

		} else {
			CustomToast.showText(mContext, bean.getMsg());
		}
		dialogDismiss();
	}

	private void onRegisterError(Throwable err) throws Exception {
		Logger.errorWithMessage(TAG, err);
		dialogDismiss();

	}
}
