package com.drasalor.dgwallet;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasalor.dgwallet.bean.WalletType;
import com.drasalor.dgwallet.core.WalletService;
import com.drasalor.dgwallet.dao.CoinDao;
import com.drasalor.dgwallet.dao.TokenDao;
import com.drasalor.dgwallet.dao.WalletDao;
import com.drasalor.dgwallet.dao.WalletDatabase;
import com.drasalor.dgwallet.di.NetworkParamsModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bitcoinj.params.AbstractBitcoinNetParams;

/**
 * The wallet SDK as the app sees it: the Dagger graph fills it (see Injections) when
 * WalletManager.init runs, and it hands out the database, the preferences and the wallet service
 * of each coin, under each of the names the screens use.
 */
public class AppContext {
    /**
     * Null until WalletManager.init runs. Volatile so that a thread reading it sees the fully
     * injected object written by init.
     */
    static volatile AppContext instance;

    WalletDatabase database;
    SharedPreferences preferences;
    /**
     * EnumMap iterates in WalletType declaration order and holds at most one service per type.
     */
    final Map<WalletType, WalletService> services = new EnumMap<>(WalletType.class);

    public static AppContext getInstance() {
        return instance;
    }

    /** The application context, as the common layer holds it. */
    public static Context getContext() {
        return mobi.belraren.common.AppContext.getContext();
    }

    public WalletService getWalletService(WalletType type) {
        // Null for a type that had no service injected.
        return services.get(type);
    }

    public WalletService getWalletManager(WalletType type) {
        return getWalletService(type);
    }

    public WalletService getWalletHandler(WalletType type) {
        return getWalletService(type);
    }

    /** One service per coin, in WalletType order. */
    public List<WalletService> getWalletServices() {
        // A copy, so callers may change the list without touching the map.
        return new ArrayList<>(services.values());
    }

    public List<WalletService> getWalletManagers() {
        return getWalletServices();
    }

    public WalletDao getWalletDao() {
        // The database is set by injection. Calling this before init fails on the null instance.
        return database.walletDao();
    }

    public WalletDao walletDao() {
        return getWalletDao();
    }

    public WalletDao getWalletManager() {
        return getWalletDao();
    }

    public WalletDao getWalletRepository() {
        return getWalletDao();
    }

    public CoinDao getCoinDao() {
        return database.coinDao();
    }

    public CoinDao coinDao() {
        return getCoinDao();
    }

    public CoinDao getCoinRepository() {
        return getCoinDao();
    }

    public CoinDao getCoinStore() {
        return getCoinDao();
    }

    public TokenDao getTokenDao() {
        return database.tokenDao();
    }

    public TokenDao tokenDao() {
        return getTokenDao();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /** Encrypted key files, one per wallet. */
    public File getKeystoreDir() {
        return dir("keystore");
    }

    public File getKeyStoreDir() {
        return getKeystoreDir();
    }

    /** Encrypted mnemonic files, named as the wallet's key file. */
    public File getMnemonicDir() {
        return dir("mnemonic");
    }

    private static File dir(String name) {
        // Under the app's private files dir. The mkdirs result is ignored, since the directory
        // usually already exists.
        File dir = new File(getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** The Bitcoin-family networks in use (BTC, LTC, BCH; test net for all in test mode). */
    public List<AbstractBitcoinNetParams> getNetworks() {
        // A new module on each call. The list is fixed-size, always in the order BTC, LTC, BCH.
        NetworkParamsModule module = new NetworkParamsModule();
        return Arrays.asList(module.provideParamsA(), module.provideParamsB(), module.provideParamsC());
    }
}
