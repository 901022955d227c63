package mobi.belraren.wallet;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.preference.PreferenceManager;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import mobi.belraren.common.AppContext;
import mobi.belraren.common.Settings;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric leaves out, for every test and the start command (Robolectric
 * takes the manifest's App under this name, its "Test" + application class convention):
 * - each start is a fresh process: no settings or click debounce left from an earlier test;
 * - Android creates the manifest's content providers (FileProvider, FacebookInitProvider) before
 *   Application.onCreate;
 * - App's background start of the wallet SDK runs at once, so a test never meets it half-made.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        AppContext.init(this);
        // Settings is a singleton; pointing its prefs at this application's preferences drops what
        // an earlier test wrote.
        ReflectionHelpers.setField(Settings.getInstance(), "prefs", PreferenceManager.getDefaultSharedPreferences(this));
        // ButterKnife turns clicks back on by a post that an earlier test's looper may have dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        try {
            // GET_META_DATA fills each info's metaData for providers that read it.
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A manifest provider that cannot be loaded or created stops the start.
            throw new IllegalStateException(e);
        }
        // Trampoline runs io work on the calling thread, so App's background start is done when
        // super.onCreate returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            super.onCreate();
        } finally {
            // Reset even if onCreate throws, so later io work runs on real threads.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }
}
