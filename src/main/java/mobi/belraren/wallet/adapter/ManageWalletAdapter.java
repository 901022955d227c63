/*
 * Shows each Wallet as a card with name, address and total balance, plus a backup button when the
 * wallet still needs one. Whether a backup is needed is asked of the wallet handler that
 * AppContext returns for the wallet's type.
 */
package mobi.belraren.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.bean.Wallet;

import java.util.List;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.format.BackgroundResources;
import mobi.belraren.wallet.format.BalanceFormatter;

public class ManageWalletAdapter extends BaseQuickAdapter<Wallet, BaseViewHolder> {

    public ManageWalletAdapter(List<Wallet> data) {
        super(R.layout.item_manager_wallet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Wallet wallet) {
        // The card background is picked from the adapter position through BackgroundResources.
        helper.setBackgroundRes(R.id.bgView, BackgroundResources.getCardBackgroundRes(helper.getAdapterPosition()));
        helper.setText(R.id.titleView, wallet.getName());
        helper.setText(R.id.addressView, wallet.getAddress());
        helper.setText(R.id.assetView, BalanceFormatter.updateWalletTotal(wallet));
        // setVisible switches between VISIBLE and INVISIBLE, so a hidden backup button still takes
        // up its space.
        if (AppContext.getInstance().getWalletHandler(wallet.getWalletType()).needsBackup(wallet)) {
            helper.setVisible(R.id.backupButton, true);
        } else {
            helper.setVisible(R.id.backupButton, false);
        }
        // Registered on every bind, so taps on the button reach the adapter's child-click listener
        // under the backupButton id.
        helper.addOnClickListener(R.id.backupButton);
    }
}
