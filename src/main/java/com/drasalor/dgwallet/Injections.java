package com.drasalor.dgwallet;

import android.content.SharedPreferences;

import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.dao.WalletDatabase;

/**
 * Members injection for AppContext, as DaggerAppComponent calls it.
 */
public final class Injections {
    private Injections() {
    }

    public static void inject(AppContext instance, WalletDatabase database) {
        // The AppContext fields are package-private, so these setters must stay in the same
        // package.
        instance.database = database;
    }

    public static void inject(AppContext instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    /** Each coin's service is kept under its wallet type. */
    public static void inject(AppContext instance, WalletService service) {
        // A second service with the same wallet type replaces the first.
        instance.services.put(service.getWalletType(), service);
    }
}
