/*
 * Runs the in-app upgrade flow end to end under Robolectric against a local backend. Setup gives
 * the installed package the release certificate and clears cached download and file-provider
 * state, so each test starts from an empty download file. Each test signs the build's resource APK
 * with a named key into the backend's download folder, clicks through settings and the update
 * dialog to capture the service intent, and runs the service. It then advances the main looper
 * until an install intent, a failure toast or the downloaded file shows up. Keys live in the temp
 * directory and are shared by alias between the installed signature and the served APK.
 */
package mobi.belraren.wallet.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.android.apksig.ApkSigner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;
import java.util.function.BooleanSupplier;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import mobi.belraren.telegram.R;
import mobi.belraren.wallet.AppStart;
import mobi.belraren.wallet.WalletsOnChain;
import mobi.belraren.wallet.activity.SettingActivity;
import mobi.belraren.wallet.download.DownloadManager;
import mobi.belraren.wallet.view.UpdateDialog;
import standin.backend.Backend;

/**
 * "Check for updates" offers the backend's newer version; the service downloads its APK in
 * ranged parts and installs it only when it is signed like the installed app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMappedApkData.class)
public class AppUpgradeTest {
    private Backend backend;
    private Application app;
    private File served;
    private File downloaded;

    @Before
    public void setUp() throws Exception {
        backend = AppStart.up();
        app = RuntimeEnvironment.getApplication();
        // The installed app carries the release signer's certificate, as a device would report it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(signer("release").getEncoded())};
        // The download directory and the file provider's roots are kept for the process; each test has its own storage here.
        ReflectionHelpers.setStaticField(DownloadManager.class, "downloadDir", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        served = new File(backend.downloads, "wallet-100.apk");
        downloaded = new File(DownloadManager.getDownloadDir(), "wallet-100.apk");
        // A file left behind by an earlier test would satisfy the isFile wait and the byte
        // comparison, so it is removed first.
        downloaded.delete();
    }

    /**
     * The directory is outside the build and survives between runs, so keytool runs only the first
     * time an alias is used.
     */
    private static final File KEYS = new File(System.getProperty("java.io.tmpdir"), "wallet-upgrade-test-keys");

    /** A self-signed signer (made once with the JDK's keytool). */
    private static X509Certificate signer(String name) throws Exception {
        return (X509Certificate) keyStore(name).getCertificate(name);
    }

    /**
     * Store and key share the password "secret", because keytool applies the store password to the
     * key in PKCS12 stores. Each call reloads the file, so signer and serveApkSignedBy see the
     * same key pair for a name.
     */
    private static KeyStore keyStore(String name) throws Exception {
        File file = new File(KEYS, name + ".p12");
        if (!file.exists()) {
            KEYS.mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", name,
                    "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + name, "-validity", "3650").start();
            // A nonzero exit fails the test here, before load meets a missing or partial file.
            assertEquals(0, keytool.waitFor());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            store.load(in, "secret".toCharArray());
        }
        return store;
    }

    /** The app's own package (the build's resource APK) signed by the named signer, as the backend serves it. */
    private void serveApkSignedBy(String name) throws Exception {
        Properties config = new Properties();
        // The Android Gradle plugin's test config names the packaged resource APK, which is the
        // input that gets re-signed.
        config.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        KeyStore store = keyStore(name);
        ApkSigner.SignerConfig signerConfig = new ApkSigner.SignerConfig.Builder(name,
                (PrivateKey) store.getKey(name, "secret".toCharArray()),
                Collections.singletonList((X509Certificate) store.getCertificate(name))).build();
        // The minimum SDK decides which signature schemes and digests apksig must produce. Each
        // call overwrites served, so the last signer wins.
        new ApkSigner.Builder(Collections.singletonList(signerConfig))
                .setInputApk(new File(config.getProperty("android_resource_apk")))
                .setOutputApk(served).setMinSdkVersion(19).build().sign();
    }

    /**
     * Polls for at most 20 seconds of wall-clock time, idling the main looper 20 ms between checks
     * so posted callbacks and the service's results can run. A condition that is already true
     * returns without idling.
     */
    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Settings' "check for updates", then "update now" in the dialog: the download service as it is started. */
    private Intent acceptOfferedUpdate() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_check_for_updates_setting_item).performClick();
        // The offer depends on the backend's answer arriving later, so the dialog is awaited, not
        // assumed.
        await("update offered", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version available", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent service;
        // Draining the started-service queue consumes and skips any other services that the click
        // started.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() != null && AppUpgradeService.class.getName().equals(service.getComponent().getClassName())) {
                return service;
            }
        }
        throw new AssertionError("the download service was not started");
    }

    /**
     * Consumes started activities, dropping non-VIEW ones. Null means the queue is empty at this
     * moment, so callers wait before trusting it.
     */
    private Intent nextViewIntent() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void updateDownloadsInRangedPartsAndInstalls() throws Exception {
        serveApkSignedBy("release");
        Intent start = acceptOfferedUpdate();
        // Flags 0 and start id 1 mimic the first start of the service.
        Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
        // The one-slot array lets the lambda hand the found intent out of the wait.
        Intent[] install = new Intent[1];
        await("install", () -> (install[0] = nextViewIntent()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The four ranges written into one file give back the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        serveApkSignedBy("release");
        Intent start = acceptOfferedUpdate();
        // Set only after the offer is accepted, so the version check succeeds and only the
        // download fails.
        backend.api.failWith = 500;
        try {
            Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
            await("the failure", () -> "Update download failed".equals(WalletsOnChain.lastToast()));
        } finally {
            // Reset in finally, so the failure mode does not outlive this test even if the wait
            // times out.
            backend.api.failWith = 0;
        }
        assertNull(nextViewIntent());
    }

    @Test
    public void anApkWithAnotherSignatureIsRefused() throws Exception {
        serveApkSignedBy("stranger");
        Intent start = acceptOfferedUpdate();
        Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
        // The file appearing only shows that the download began writing. The extra second lets any
        // install step that would follow the signature check post its intent before the assertion.
        await("download", downloaded::isFile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Equal lengths show the whole APK arrived, so the missing install comes from the signer
        // mismatch and not from a short download.
        assertTrue(downloaded.length() == served.length());
        assertNull(nextViewIntent());
    }
}
