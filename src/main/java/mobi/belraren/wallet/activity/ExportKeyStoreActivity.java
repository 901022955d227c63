/*
 * Shows a wallet's keystore file either as copyable text or as a QR code, with two tabs switching
 * between the panels. The Wallet comes from the "wallet" intent extra and is also written to and
 * read back from instance state. The file is read through RxSchedulers.fromCallableAsync: once
 * when the view initialises to fill the text panel, and again on each show-QR tap, when it is
 * encoded at the placeholder's size and the image replaces the placeholder. Read or encode
 * failures are only logged.
 */
package mobi.belraren.wallet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasalor.dgwallet.bean.Wallet;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.Logger;
import mobi.belraren.common.base.BaseActivity;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.KeystoreFiles;
import mobi.belraren.wallet.format.QrCodeEncoder;
import mobi.belraren.wallet.format.UiHelper;

public class ExportKeyStoreActivity extends BaseActivity {

    @BindView(R.id.tv_keystore)
    TextView tvKeystore;
    @BindView(R.id.tv_qrcode)
    TextView tvQrcode;
    @BindView(R.id.ll_keystore)
    LinearLayout llKeystore;
    @BindView(R.id.tv_keystore_text)
    TextView tvKeystoreText;
    @BindView(R.id.tv_copy_keystore)
    TextView tvCopyKeystore;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R.id.ll_qrcode_image)
    View llQrcodeImage;
    @BindView(R.id.tv_show_qrcode)
    TextView tvShowQrcode;
    @BindView(R.id.qrcodeView)
    ImageView qrcodeView;
    private Wallet wallet;

    /**
     * Only records the page event; the wallet itself is read from the intent in initView.
     */
    @Override
    protected void getIntentData(Intent intent) {
        Analytics.trackUiEvent("Show_ExportKeystore_Page");
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
         outState.putParcelable("wallet", wallet);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Wallet restoredWallet = savedInstanceState.getParcelable("wallet");
        // A restored wallet is used only when none is set, so an existing wallet is never
        // replaced.
        if (restoredWallet != null && wallet == null) {
            wallet = restoredWallet;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_keystore;
    }

    @Override
    protected void initView() {
        wallet = getIntent().getParcelableExtra("wallet");
        // Without a wallet no read is started and the keystore text stays as the layout defines
        // it.
        if (wallet == null) {
            return;
        }

        // On a read failure Logger.error receives the exception and the text view is left
        // unchanged.
        addDisposable(RxSchedulers.fromCallableAsync(this::readKeystore).subscribe(this::showKeystoreText, Logger::error));
    }

    private String readKeystore() throws Exception {
        return KeystoreFiles.read(wallet.getKeyStorePath());
    }

    private void showKeystoreText(final String text) throws Exception {
        tvKeystoreText.setText(text);
    }

    @Override
    protected void setListener() {

    }

    @OnClick(R.id.tv_keystore)
    void onKeystoreTabClick() {
        Analytics.trackUiEvent("Click_Keystore_NavigationBar");
        switchTab(0);
    }

    @OnClick(R.id.tv_qrcode)
    void onQRCodeTabClick() {
        Analytics.trackUiEvent("Click_QRCode_NavigationBar");
        switchTab(1);
    }

    @OnClick(R.id.tv_copy_keystore)
    void onCopyKeystoreClick() {
        Analytics.trackUiEvent("Click_CopyKeystore");
        // Copies the displayed text, trimmed, rather than reading the file again.
        String content = tvKeystoreText.getText().toString().trim();
        UiHelper.copyToClipboard(mContext, content);
        CustomToast.showTextRes(mContext, R.string.copy_success);
    }

    @OnClick(R.id.tv_show_qrcode)
    void onShowQRCodeClick() {
        Analytics.trackUiEvent("Click_ShowQRCode");
        // Each tap reads the file again and builds a new bitmap.
        addDisposable(RxSchedulers.fromCallableAsync(this::createQrBitmap).subscribe(this::showQrCode, Logger::error));
    }

    private Bitmap createQrBitmap() throws Exception {
        String text = KeystoreFiles.read(wallet.getKeyStorePath());
        // The bitmap takes the placeholder's current width and height in pixels, so the code fills
        // the area the placeholder occupies at the time of the tap.
        return QrCodeEncoder.encode(text, llQrcodeImage.getWidth(), llQrcodeImage.getHeight());
    }

    private void showQrCode(final Bitmap bitmap) throws Exception {
        // The placeholder is hidden and the image shown in its place.
        llQrcodeImage.setVisibility(View.GONE);
        qrcodeView.setVisibility(View.VISIBLE);
        qrcodeView.setImageBitmap(bitmap);
    }

    /**
     * Position 0 selects the keystore tab and 1 the QR tab; the selected tab gets white text and
     * the blue background, and the other gets grey text with background resource 0, which removes
     * its background.
     */
    private void switchTab(int position) {
        tvKeystore.setTextColor(ContextCompat.getColor(mContext, position == 0 ? R.color.white : R.color.darksgrey));
        tvKeystore.setBackgroundResource(position == 0 ? R.drawable.shape_blue_bg : 0);
        tvQrcode.setTextColor(ContextCompat.getColor(mContext, position == 1 ? R.color.white : R.color.darksgrey));
        tvQrcode.setBackgroundResource(position == 1 ? R.drawable.shape_blue_bg : 0);

        llKeystore.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        llQrcode.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }
}
