package com.drasalor.dgwallet;

import com.drasalor.dgwallet.di.DaggerAppComponent;

/**
 * Starts the wallet SDK: builds the object graph and makes it the instance every name of the
 * facade returns.
 */
public class WalletManager extends AppContext {

    public static WalletManager init() {
        WalletManager manager = new WalletManager();
        DaggerAppComponent.create().inject(manager);
        // Published only after injection, so getInstance never returns an unfilled graph.
        instance = manager;
        return manager;
    }

    public static WalletManager getInstance() {
        // Null before init.
        return (WalletManager) instance;
    }
}
