/*
 * Keeps a lazily created singleton that starts and stops a set of Initializable components; the
 * version update check is the built-in default. Default components run init only on the first init
 * call, while the other list runs on every call. release covers both lists each time.
 */
package mobi.belraren.wallet.component;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.belraren.common.Logger;

public class ComponentManager implements Initializable {

    private boolean defaultsPending = true;

    private List<Initializable> components = new ArrayList<>();

    private List<Initializable> defaultComponents = new ArrayList<>();

    private static ComponentManager instance;

    public static ComponentManager getInstance() {

        if (instance == null)
            instance = new ComponentManager();

        return instance;
    }

    private ComponentManager() {
        defaultComponents.add(new VersionUpdateExecutor());
    }

    @Override
    public void init(Context context) {

        // The flag is cleared before the loop, so a default that throws is not retried on a later
        // call. A RuntimeException is logged and ends that pass, so later components in it are not
        // initialised.
        try {
            if (defaultsPending) {
                defaultsPending = false;
                for (Initializable c : defaultComponents)
                    c.init(context);
            }

            for (Initializable c : components)
                c.init(context);

        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }

    @Override
    public void release() {

        // Defaults are released on every call, so release may reach a component more than once.
        try {
            for (Initializable c : defaultComponents)
                c.release();

            for (Initializable c : components)
                c.release();

        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }
}
