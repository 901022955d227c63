/*
 * Configures the shared Bitcoin-style wallet logic for Litecoin: BIP44 coin type 2, LTC wallet
 * type and 8 decimal places.
 */
package com.drasalor.dgwallet.wallet;

import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.bean.WalletType;

public class LtcWalletManager extends BitcoinWallet {

    public LtcWalletManager(BtcWalletApi api) {
        super(api);
        bip44CoinType = 2;
        walletType = WalletType.LTC;
        decimals = 8;
    }
}
