/*
 * Butter Knife binding for WalletCostSettingActivity. The constructor finds the recycler view, the
 * price text and the confirm button in the given root view, assigns them to the activity's fields,
 * and routes button clicks to onConfirmClick. unbind reverses each of these steps.
 */
package mobi.belraren.wallet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.belraren.telegram.R;

public class WalletCostSettingActivity_ViewBinding implements Unbinder {
    private WalletCostSettingActivity target;

    private View importView;

    public WalletCostSettingActivity_ViewBinding(WalletCostSettingActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.PriceTV = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'PriceTV'", TextView.class);
        View view;
        // The same view is also kept in importView, so that unbind can detach its click listener
        // later.
        view = Utils.findRequiredView(source, R.id.importButton, "field 'importButton' and method 'onConfirmClick'");
        target.importButton = Utils.castView(view, R.id.importButton, "field 'importButton'", Button.class);
        importView = view;
        // Butter Knife's debouncing listener suppresses rapid repeat taps, so a burst of taps
        // calls onConfirmClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        WalletCostSettingActivity target = this.target;
        // A second unbind is rejected, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.PriceTV = null;
        target.importButton = null;


        // Clearing the listener drops the anonymous listener's reference to the activity.
        importView.setOnClickListener(null);
        importView = null;
    }
}
