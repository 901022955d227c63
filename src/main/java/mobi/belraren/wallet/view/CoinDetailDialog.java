/*
 * Shows a fixed-layout dialog in the RateUsDialog style whose one button only closes it.
 * newInstance stores the fragment manager, and showDialog hands that manager to the base class's
 * showIn. The base class reads the layout, gravity, dim amount and theme through the overridden
 * getters.
 */
package mobi.belraren.wallet.view;

import android.view.View;
import android.widget.TextView;

import mobi.belraren.common.base.BaseDialogFragment;
import mobi.belraren.telegram.R;

public class CoinDetailDialog extends BaseDialogFragment {
    private android.support.v4.app.FragmentManager fragmentManager;
    private int gravity;
    /**
     * Read once, when the instance is built, from the base class's own getDimAmount; the override
     * below returns this captured value.
     */
    private float dimAmount = super.getDimAmount();
    TextView downloadButton;

    public static CoinDetailDialog newInstance(android.support.v4.app.FragmentManager fragmentManager) {
        CoinDetailDialog coinDetailDialog = new CoinDetailDialog();
        coinDetailDialog.setFragmentManager(fragmentManager);
        return coinDetailDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rate_coin_detail;
    }

    @Override
    public int getGravity() {
        // No code here assigns gravity, so this returns the int default of 0.
        return gravity;
    }

    @Override
    public void initView(View view) {

        downloadButton = view.findViewById(R.id.tv_down_dilaog);


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    dismissDialog();




            }
        });
    }


    public CoinDetailDialog setFragmentManager(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }


    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public BaseDialogFragment showDialog() {
        showIn(fragmentManager);
        return this;
    }

    @Override
    public int getDialogTheme() {
        return R.style.RateUsDialog;
    }
}
