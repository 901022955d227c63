/*
 * Hosts ImportWalletFragment under three tabs and keeps the fragment's mode and the tab highlight
 * in step. initView sets up the toolbar's scan button and then adds the fragment or reuses one
 * that was restored. Each tab click and each scan result calls fragment.setMode and then
 * updateTabs with the same number. The toolbar's right button starts a zxing scan through
 * CaptureActivity. The scanned text is then sorted into a mode and pushed into the fragment's
 * input.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;

import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.main_fragment.ImportWalletFragment;
import mobi.belraren.wallet.view.MyToolBar;

public class ImportWalletActivity extends BaseActivity {

    @BindView(R.id.tv_mnemonic)
    TextView tv_mnemonic;
    @BindView(R.id.tv_private)
    TextView tv_private;
    @BindView(R.id.tv_keystore)
    TextView tv_keystore;
    @BindView(R.id.toolbar)
    MyToolBar toolBar;

    /**
     * Assigned in initFragment during initView; the click and scan handlers use it and depend on
     * that having run first.
     */
    ImportWalletFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_wallet;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initToolbar();
        initFragment();
    }

    private void initFragment() {
        // Starts in mode 0 and highlights tab 0 so the fragment and the tabs agree from the start.
        // After recreation the fragment manager has already restored the fragment, so reuse it.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.container);
        if (restored instanceof ImportWalletFragment) {
            fragment = (ImportWalletFragment) restored;
            updateTabs(0);
            return;
        }
        fragment = ImportWalletFragment.createWithMode(0);
        updateTabs(0);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    // 0 = mnemonic, 1 = private key, 2 = keystore
    private void updateTabs(int flag) {
        // Each case paints the chosen tab white on the copy-button background and greys the other
        // two on a transparent background. A flag other than 0, 1 or 2 changes none of them.
        switch (flag) {
            case 0:
                tv_mnemonic.setTextColor(getResources().getColor(R.color.text_white));
                tv_mnemonic.setBackgroundResource(R.drawable.wallet_bt_copy_bg);
                tv_private.setTextColor(getResources().getColor(R.color.text_false));
                tv_private.setBackgroundResource(R.color.transparent);
                tv_keystore.setTextColor(getResources().getColor(R.color.text_false));
                tv_keystore.setBackgroundResource(R.color.transparent);
                break;
            case 1:
                tv_private.setTextColor(getResources().getColor(R.color.text_white));
                tv_private.setBackgroundResource(R.drawable.wallet_bt_copy_bg);
                tv_mnemonic.setTextColor(getResources().getColor(R.color.text_false));
                tv_mnemonic.setBackgroundResource(R.color.transparent);
                tv_keystore.setTextColor(getResources().getColor(R.color.text_false));
                tv_keystore.setBackgroundResource(R.color.transparent);
                break;
            case 2:
                tv_keystore.setTextColor(getResources().getColor(R.color.text_white));
                tv_keystore.setBackgroundResource(R.drawable.wallet_bt_copy_bg);
                tv_private.setTextColor(getResources().getColor(R.color.text_false));
                tv_private.setBackgroundResource(R.color.transparent);
                tv_mnemonic.setTextColor(getResources().getColor(R.color.text_false));
                tv_mnemonic.setBackgroundResource(R.color.transparent);
                break;
        }
    }


    @OnClick({R.id.tv_mnemonic, R.id.tv_private, R.id.tv_keystore})
    void onViewClick(TextView textView) {
        // The number given to the fragment and to updateTabs must match, or the highlighted tab
        // and the fragment's input disagree.
        switch (textView.getId()) {
            case R.id.tv_keystore:
                fragment.setMode(2);
                updateTabs(2);
                break;
            case R.id.tv_private:
                fragment.setMode(1);
                updateTabs(1);
                break;
            case R.id.tv_mnemonic:
                fragment.setMode(0);
                updateTabs(0);
                break;
        }
    }


    @Override
    protected void setListener() {
    }

    private void initToolbar() {
        // The method reference receives the clicked toolbar view, which openScanner does not use.
        toolBar.setOnRightClickListener(this::openScanner);
    }

    private void openScanner(View view) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setCaptureActivity(CaptureActivity.class); // 设置自定义的activity是CaptureActivity
        // initiateScan opens the capture screen for a result, and the scanned text arrives later
        // in onActivityResult.
        intentIntegrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 获取解析结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode,
                intent);
        // parseActivityResult returns null for request codes that are not the scanner's, and those
        // go to the superclass. A cancelled scan gives a non-null result with empty contents and
        // is ignored.
        if (result != null) {
            String text = result.getContents();
            if (!TextUtils.isEmpty(text)) {
                boolean isJSON = false;
                final ObjectMapper mapper = new ObjectMapper();
                try {
                    // Only whether Jackson can parse the text matters; the parsed tree is thrown
                    // away.
                    mapper.readTree(text);
                    isJSON = true;
                } catch (IOException e) {
                }
                // JSON is a keystore, 8+ words a mnemonic, anything else a private key
                if (isJSON){
                    fragment.setMode(2);
                    updateTabs(2);
                }else if (text.split("\\s+").length >= 8){
                    fragment.setMode(0);
                    updateTabs(0);
                }else {
                    fragment.setMode(1);
                    updateTabs(1);
                }
                // The text goes through setMnemonicText in every mode, after the mode switch, so
                // the fragment receives it under the tab just selected.
                fragment.setMnemonicText(text);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
