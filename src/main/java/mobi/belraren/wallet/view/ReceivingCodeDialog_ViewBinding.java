/*
 * Connects a ReceivingCodeDialog to its layout. The constructor fills the title, address and QR
 * image fields and routes debounced clicks on the close and copy views to close and onCopyClick.
 * Both clickable views are kept so that unbind can remove their listeners. unbind also nulls the
 * three fields and throws if it is called a second time.
 */
package mobi.belraren.wallet.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class ReceivingCodeDialog_ViewBinding implements Unbinder {
    private ReceivingCodeDialog target;

    private View closeView;
    private View copyView;

    public ReceivingCodeDialog_ViewBinding(ReceivingCodeDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view is not of the requested class, and
        // the message names the field.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        target.addressView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressView'", TextView.class);
        target.qrcodeView = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'qrcodeView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_close, "method 'close'");
        closeView = view;
        // The debouncing listener drops a repeated click that arrives before the first has been
        // handled, so a fast double tap closes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onCopyClick'");
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCopyClick();
            }
        });
    }

    @Override
    public void unbind() {
        ReceivingCodeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields is what makes any later unbind throw.
        this.target = null;

        target.titleView = null;
        target.addressView = null;
        target.qrcodeView = null;

        // The listeners are removed so that the views no longer call back into the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        copyView.setOnClickListener(null);
        copyView = null;
    }
}
