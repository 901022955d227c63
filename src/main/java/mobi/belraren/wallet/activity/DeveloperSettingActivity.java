/*
 * Builds a developer settings screen in code with three rows, each a label and a Switch whose
 * initial state comes from Settings. Every switch carries a string tag and shares one
 * checked-change listener, which uses the tag to pick the Settings flag to write and then restarts
 * the app. The test network, logging and asset module flags are the three settings covered.
 */
package mobi.belraren.wallet.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import io.reactivex.disposables.CompositeDisposable;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Settings;
import mobi.belraren.common.util.StatusBarUtils;
import mobi.belraren.wallet.format.UiHelper;

public class DeveloperSettingActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

	private CompositeDisposable disposables = new CompositeDisposable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setDarkStatusBar(true, this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		//网络
		LinearLayout item = new LinearLayout(this);
		item.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv = new TextView(this);
		tv.setText("使用测试网络");
		Switch btn = new Switch(this);
		btn.setTag("testNet");
		// The checked state is set before the listener is attached, so showing the stored value
		// does not trigger a write and a restart.
		btn.setChecked(Settings.getInstance().isUseTestNet());
		btn.setOnCheckedChangeListener(this);
		item.addView(tv);
		item.addView(btn);
		layout.addView(item);

		//日志
		LinearLayout item2 = new LinearLayout(this);
		item2.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv2 = new TextView(this);
		tv2.setText("开启日志");
		Switch btn2 = new Switch(this);
		btn2.setTag("debug");
		btn2.setChecked(Settings.getInstance().isShowLog());
		btn2.setOnCheckedChangeListener(this);
		item2.addView(tv2);
		item2.addView(btn2);
		layout.addView(item2);

		//资产模块
		LinearLayout item3 = new LinearLayout(this);
		item3.setOrientation(LinearLayout.HORIZONTAL);
		TextView tv3 = new TextView(this);
		tv3.setText("开启资产模块");
		Switch btn3 = new Switch(this);
		btn3.setTag("asset");
		btn3.setChecked(Settings.getInstance().isShowAsset());
		btn3.setOnCheckedChangeListener(this);
		item3.addView(tv3);
		item3.addView(btn3);
		layout.addView(item3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposables.clear();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Switches without a tag are ignored and do not restart the app.
		if (compoundButton.getTag() == null) {
			return;
		}

		String tag = (String) compoundButton.getTag();

		switch (tag) {
			case "testNet":
				Settings.getInstance().setUseTestNet(b);
				break;
			case "debug":
				Settings.getInstance().setShowLog(b);
				// Push debug mode reads the flag back from Settings rather than using b, so it
				// follows whatever value setShowLog stored.
				JPushInterface.setDebugMode(Settings.getInstance().isShowLog());
				Analytics.applyLoggingSettings();
				break;
			case "asset":
				Settings.getInstance().setShowAsset(b);
		}

		// Runs for any tagged switch, including a tag matching no case, so every handled change
		// ends in a restart.
		UiHelper.restartApp();

	}
}
