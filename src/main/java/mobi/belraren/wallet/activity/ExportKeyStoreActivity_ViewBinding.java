/*
 * Wires ExportKeyStoreActivity's views from the inflated layout, sends clicks on four of them to
 * its handlers, and undoes all of it in unbind. The constructor looks up each id in source and
 * stores the view in the activity's field. For the four clickable views it also keeps the view in
 * a private field, so unbind can detach the listener later. The keystore text, the two containers,
 * the QR image holder and the image view are only assigned. The binding holds the activity until
 * unbind runs, and unbind may run only once.
 */
package mobi.belraren.wallet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class ExportKeyStoreActivity_ViewBinding implements Unbinder {
  private ExportKeyStoreActivity target;

  private View viewKeystore;

  private View viewQrcode;

  private View viewCopyKeystore;

  private View viewShowQrcode;

  public ExportKeyStoreActivity_ViewBinding(final ExportKeyStoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing, and the message names
    // the field and method from this description string, so a layout without tv_keystore fails
    // here rather than later.
    view = Utils.findRequiredView(source, R.id.tv_keystore, "field 'tvKeystore' and method 'onKeystoreTabClick'");
    target.tvKeystore = Utils.castView(view, R.id.tv_keystore, "field 'tvKeystore'", TextView.class);
    viewKeystore = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the re-enable it posts
    // to the main thread runs, so a quick double tap calls onKeystoreTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKeystoreTabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qrcode, "field 'tvQrcode' and method 'onQRCodeTabClick'");
    target.tvQrcode = Utils.castView(view, R.id.tv_qrcode, "field 'tvQrcode'", TextView.class);
    viewQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQRCodeTabClick();
      }
    });
    target.tvKeystoreText = Utils.findRequiredViewAsType(source, R.id.tv_keystore_text, "field 'tvKeystoreText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_keystore, "field 'tvCopyKeystore' and method 'onCopyKeystoreClick'");
    target.tvCopyKeystore = Utils.castView(view, R.id.tv_copy_keystore, "field 'tvCopyKeystore'", TextView.class);
    viewCopyKeystore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyKeystoreClick();
      }
    });
    target.llKeystore = Utils.findRequiredViewAsType(source, R.id.ll_keystore, "field 'llKeystore'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_show_qrcode, "field 'tvShowQrcode' and method 'onShowQRCodeClick'");
    target.tvShowQrcode = Utils.castView(view, R.id.tv_show_qrcode, "field 'tvShowQrcode'", TextView.class);
    viewShowQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowQRCodeClick();
      }
    });
    target.llQrcode = Utils.findRequiredViewAsType(source, R.id.ll_qrcode, "field 'llQrcode'", LinearLayout.class);
    // llQrcodeImage is bound as a plain View with no class check, unlike the views around it.
    target.llQrcodeImage = Utils.findRequiredView(source, R.id.ll_qrcode_image, "field 'llQrcodeImage'");
    target.qrcodeView = Utils.findRequiredViewAsType(source, R.id.qrcodeView, "field 'qrcodeView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExportKeyStoreActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvKeystore = null;
    target.tvQrcode = null;
    target.tvKeystoreText = null;
    target.tvCopyKeystore = null;
    target.llKeystore = null;
    target.tvShowQrcode = null;
    target.llQrcode = null;
    target.llQrcodeImage = null;
    target.qrcodeView = null;

    // Listeners are removed before the saved views are dropped, because each anonymous listener
    // captures target and would keep the activity reachable from the view tree.
    viewKeystore.setOnClickListener(null);
    viewKeystore = null;
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;
    viewCopyKeystore.setOnClickListener(null);
    viewCopyKeystore = null;
    viewShowQrcode.setOnClickListener(null);
    viewShowQrcode = null;
  }
}
