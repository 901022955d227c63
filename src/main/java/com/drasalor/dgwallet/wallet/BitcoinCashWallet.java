/*
 * Reuses the Bitcoin wallet logic with its own coin type, wallet type BCH and 8 decimals.
 */
package com.drasalor.dgwallet.wallet;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.bean.WalletType;

public class BitcoinCashWallet extends BitcoinWallet {

    public BitcoinCashWallet(BtcWalletApi api) {
        super(api);
        bip44CoinType = 145;
        walletType = WalletType.BCH;
        decimals = 8;
    }
}
