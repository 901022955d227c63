package mobi.belraren.wallet;

import com.drasalor.dgwallet.WalletManager;

import standin.backend.Backend;

/**
 * For screen tests, after App.onCreate (run by Robolectric from the manifest): the backend
 * stand-ins on free local ports, and the wallet SDK built again for the servers.* settings the
 * caller has made (its chain services take their addresses when built).
 */
public final class AppStart {
    private AppStart() {
    }

    public static Backend up() throws Exception {
        Backend backend = Backend.shared();
        // Runs on every call, so the SDK is built from the servers.* settings as they stand now.
        WalletManager.init();
        return backend;
    }
}
