/*
 * Wires the rl_type view in PrivateKeyFragment's layout to its getWalletType method through a
 * debouncing click listener, with no fields bound. unbind removes that listener and may run only
 * once; a second call throws IllegalStateException.
 */
package mobi.belraren.wallet.main_fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class PrivateKeyFragment_ViewBinding implements Unbinder {
    private PrivateKeyFragment target;

    private View viewType;

    public PrivateKeyFragment_ViewBinding(final PrivateKeyFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_type, "method 'getWalletType'");
        // Kept only so unbind can detach the listener, since the fragment has no field for this
        // view.
        viewType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Taps within the debounce window are dropped, so one tap triggers getWalletType
                // only once.
                target.getWalletType();
            }
        });
    }

    @Override
    public void unbind() {
        PrivateKeyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        viewType.setOnClickListener(null);
        viewType = null;
    }
}
