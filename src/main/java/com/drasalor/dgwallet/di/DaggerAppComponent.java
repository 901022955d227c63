/*
 * Wires the app's object graph by hand in the shape of a Dagger component: create() builds default
 * modules, and inject() hands the database, preferences and four coin wallets to AppContext
 * through Injections. Each provide method builds its whole chain anew on each call, from an
 * OkHttpClient through the API and repository to the wallet, so no coin shares an object with
 * another and nothing is cached between injections.
 */
package com.drasalor.dgwallet.di;

import android.content.SharedPreferences;

import com.drasalor.dgwallet.AppContext;
import com.drasalor.dgwallet.Injections;
import com.drasalor.dgwallet.api2.BtcWalletApi;
import com.drasalor.dgwallet.api2.EthWalletApi;
import com.drasalor.dgwallet.dao.WalletDatabase;
import com.drasalor.dgwallet.api.BtcApi;
import com.drasalor.dgwallet.api.EthApi;
import com.drasalor.dgwallet.wallet.BitcoinCashWallet;
import com.drasalor.dgwallet.wallet.BitcoinWallet;
import com.drasalor.dgwallet.wallet.EthWalletManager;
import com.drasalor.dgwallet.wallet.LtcWalletManager;

public final class DaggerAppComponent implements AppInjector {
  /**
   * The modules are copied from the Builder once in initialize and never reassigned afterwards.
   */
  private DatabaseModule databaseModule;

  private AppModule appModule;

  private RepositoryModule repositoryModule;

  private NetworkModule networkModule;

  private NetworkParamsModule networkParamsModule;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppInjector create() {
    return new Builder().build();
  }

  private WalletDatabase provideWalletDatabase() {
    return WalletDatabaseProvider.provide(databaseModule, ContextProvider.provideContext(appModule));
  }

  private SharedPreferences provideSharedPreferences() {
    return PreferencesProvider.providePreferences(appModule, ContextProvider.provideContext(appModule));
  }

  private EthApi provideApiA() {
    // A new OkHttpClient is built for this API alone, so the four APIs do not share a connection
    // pool.
    return ApiAProvider.provide(networkModule, OkHttpClientProvider.provide(networkModule));
  }

  private EthWalletApi provideRepositoryB() {
    return SingleRepositoryProvider.provide(repositoryModule, provideApiA());
  }

  private EthWalletManager provideWalletService() {
    return WalletModuleProvider.provideWalletRepository(appModule, provideRepositoryB());
  }

  private BtcApi provideApiC() {
    // The names cross here: provideApiC uses ApiBProvider, which calls createApiB and so
    // BtcWalletService, while provideApiB below uses ApiCProvider and LtcWalletService.
    return ApiBProvider.provide(networkModule, OkHttpClientProvider.provide(networkModule));
  }

  private BtcWalletApi provideRepositoryA() {
    // Bitcoin chain: ParamsAProvider's params plus the BtcWalletService API go through
    // createRepositoryA into the BitcoinWallet.
    return RepositoryAProvider.provide(repositoryModule, ParamsAProvider.provide(networkParamsModule), provideApiC());
  }

  private BitcoinWallet provideServiceB() {
    return CoinModuleProvider.provideCoinRepository(appModule, provideRepositoryA());
  }

  private BtcApi provideApiB() {
    return ApiCProvider.provide(networkModule, OkHttpClientProvider.provide(networkModule));
  }

  private BtcWalletApi provideRepositoryC() {
    // Litecoin chain: ParamsBProvider's params plus the LtcWalletService API go through
    // createRepositoryC into the LtcWalletManager.
    return RepositoryBProvider.provide(repositoryModule, ParamsBProvider.provide(networkParamsModule), provideApiB());
  }

  private LtcWalletManager provideServiceD() {
    return TokenModuleProvider.provideTokenRepository(appModule, provideRepositoryC());
  }

  private BtcApi provideApiD() {
    return ApiDProvider.provide(networkModule, OkHttpClientProvider.provide(networkModule));
  }

  private BtcWalletApi provideRepositoryD() {
    // Bitcoin Cash chain: ParamsCProvider's params plus the BchWalletService API go through
    // createRepositoryD and then EthServiceProvider, which calls AppModule.provideServiceE.
    return RepositoryCProvider.provide(repositoryModule, ParamsCProvider.provide(networkParamsModule), provideApiD());
  }

  private BitcoinCashWallet provideServiceE() {
    return EthServiceProvider.provide(appModule, provideRepositoryD());
  }

  private void initialize(final Builder builder) {
    this.databaseModule = builder.databaseModule;
    this.appModule = builder.appModule;
    this.repositoryModule = builder.repositoryModule;
    this.networkModule = builder.networkModule;
    this.networkParamsModule = builder.networkParamsModule;
  }

  @Override
  public void inject(AppContext appContext) {
    injectTarget(appContext);
  }

  private AppContext injectTarget(AppContext instance) {
    // Java picks each Injections.inject overload by the static type of its second argument; the
    // order here is the order objects are built, and all of them are created only when inject
    // runs.
    Injections.inject(instance, provideWalletDatabase());
    Injections.inject(instance, provideSharedPreferences());
    Injections.inject(instance, provideWalletService());
    Injections.inject(instance, provideServiceB());
    Injections.inject(instance, provideServiceD());
    Injections.inject(instance, provideServiceE());
    return instance;
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private AppModule appModule;

    private RepositoryModule repositoryModule;

    private NetworkModule networkModule;

    private NetworkParamsModule networkParamsModule;

    private Builder() {
    }

    public AppInjector build() {
      // Any module left unset falls back to its no-argument constructor; since the Builder has no
      // setters, all five are always defaults.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (networkParamsModule == null) {
        this.networkParamsModule = new NetworkParamsModule();
      }
      return new DaggerAppComponent(this);
    }
  }
}
