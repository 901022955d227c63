package mobi.belraren.wallet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.backend.Backend;
import standin.chain.ChainStandIn;
import standin.stt.SttServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-ins on free local ports and points the app at them
 * (servers.*), then Robolectric, as the host, creates App from the manifest and launches
 * MainActivity with the launcher intent; a PNG of what it shows goes to target/.
 * Not a test: main runs it through Robolectric's runner, the only way into its sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore runs below, since Robolectric reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Backend.shared();
        File chainData = File.createTempFile("chain", ".json");
        Files.write(chainData.toPath(), "{\"testnet\": false, \"BTC\": {}, \"LTC\": {}, \"BCH\": {}, \"ETH\": {}, \"tokens\": [], \"gas\": {\"average\": 45, \"fast\": 100}}"
                .getBytes(StandardCharsets.UTF_8));
        // Port 0 takes a free local port.
        ChainStandIn.start(0, chainData).pointAppHere();
        // System properties are JVM-wide, so the app inside Robolectric's sandbox reads the
        // addresses set here.
        System.setProperty("servers.stt", SttServer.start().url());

        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        // Exit code 0 only when show passed; exit also ends the JVM while the started servers
        // still run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the component from the manifest's launcher filter, as a home screen would.
        launcher.setComponent(launcher.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Lets the start-up calls to the stand-ins come back.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the screen is 360 × 640 dp at xhdpi
        // (2×), so about 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must exist in the working
        // directory.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the first screen: " + png);
    }
}
