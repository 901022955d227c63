/*
 * Shows a dialog with a wallet's name and address and a QR code of the address, along with close
 * and copy-address actions. newInstance stores the wallet, and initView binds the views and fills
 * in the text. initView then posts QR loading on the image view, so the bitmap is sized from its
 * width and height. The bitmap comes through an Rx chain that reuses a bitmap cached in
 * BitmapCache under the address or encodes and caches a new one. That chain is registered with
 * addDisposable, and the result is set on the image view.
 */
package mobi.belraren.wallet.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasalor.dgwallet.bean.Wallet;

import java.util.concurrent.Callable;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.common.util.RxSchedulers;
import mobi.belraren.common.widget.CustomToast;
import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.BitmapCache;
import mobi.belraren.wallet.format.QrCodeEncoder;

public class ReceivingCodeDialog extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_address)
    TextView addressView;
    @BindView(R.id.img_qr_code)
    ImageView qrcodeView;

    /**
     * Set only by newInstance; when it is null, initView only binds views and onCopyClick does
     * nothing.
     */
    private Wallet wallet;

    public static ReceivingCodeDialog newInstance(Wallet wallet) {
        ReceivingCodeDialog dialog = new ReceivingCodeDialog();
        dialog.wallet = wallet;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wallet_receiving_code;
    }

    @OnClick(R.id.rl_close)
    void close() {
        dismissDialog();
    }

    @OnClick(R.id.tv_copy)
    void onCopyClick() {
        // Without a wallet there is nothing to copy, so no analytics event or toast is produced.
        if (wallet == null) return;

        Analytics.trackUiEvent("Click_CopyAddress_ReceivingCode_Page");
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("address", wallet.getAddress());
        // The success toast is shown whether or not a clipboard service was returned.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        CustomToast.showTextRes(getContext(), R.string.copy_success);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        if (wallet == null) {
            return;
        }

        titleView.setText(wallet.getName());
        addressView.setText(wallet.getAddress());
        // Deferred with post so that the encoder runs after the view can report the width and
        // height used to size the bitmap.
        qrcodeView.post(this::loadQrCode);
    }

    /**
     * 加载二维码
     */
    private void loadQrCode() {
        // The callable runs through the RxSchedulers transformer, and the subscription is handed
        // to addDisposable.
        addDisposable(io.reactivex.Observable.fromCallable((Callable<Bitmap>) this::generateQrBitmap)
                .compose(RxSchedulers.<Bitmap>observableTransformer())
                .subscribe(this::showQrCode));
    }

    private Bitmap generateQrBitmap() throws Exception {
        // 从缓存中获取二维码
        if (BitmapCache.getInstance().get(wallet.getAddress()) != null) {
            // The cache is keyed only by address, so a cached bitmap is reused even if this view's
            // size differs.
            return BitmapCache.getInstance().get(wallet.getAddress());
        }

        Bitmap bitmap = QrCodeEncoder.encode(wallet.getAddress(), qrcodeView.getWidth(), qrcodeView.getHeight());
        BitmapCache.getInstance().put(wallet.getAddress(), bitmap);

        return bitmap;
    }

    private void showQrCode(Bitmap bitmap) throws Exception {
        qrcodeView.setImageBitmap(bitmap);
    }

    @Override
    public void showIn(android.support.v4.app.FragmentManager manager) {
        // The event is tracked before the dialog is shown.
        Analytics.trackUiEvent("Show_ReceivingCode_Page");
        super.showIn(manager);
    }
}
