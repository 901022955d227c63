package mobi.belraren.wallet;

import android.app.Application;

import com.drasalor.dgwallet.WalletManager;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import mobi.belraren.common.AppContext;
import standin.backend.Backend;

/**
 * What App.onCreate sets up for the screens (the app context, the push id, the wallet SDK), with
 * the backend stand-ins on free local ports, for screen tests while App itself is outside the build.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Backend up() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        Backend backend = Backend.shared();
        JPushInterface.init(app);
        WalletManager.init();
        return backend;
    }
}
