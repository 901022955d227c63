/*
 * Launches MainActivity through Robolectric after AppStart.up and checks the bottom navigation and
 * pager against the show-asset setting and the index extra. It also checks that the start-up calls
 * fill the currency rate and clear the first-start flag. One test taps the Me tab and expects
 * exactly one Click_Me_TabBar event in the SttServer's uploads. The other launches with the policy
 * not agreed and expects the policy screen until its accept button is pressed. Settings is a
 * singleton that the activity reads at start, so each test writes it before launching.
 */
package mobi.belraren.wallet;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.belraren.common.Analytics;
import mobi.belraren.common.ServerUrls;
import mobi.belraren.common.Settings;
import mobi.belraren.telegram.R;
import standin.stt.SttServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program as its users start it, App from the manifest, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every launch finds the backend up and the wallet SDK rebuilt
        // for the current server settings.
        AppStart.up();
    }

    private static MainActivity launch(Intent intent) {
        return start(intent).get();
    }

    private static ActivityController<MainActivity> start(Intent intent) {
        // setup() runs the activity through its lifecycle up to visible; idling the main looper
        // then runs the work posted during start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static String titles(Menu menu) {
        StringBuilder sb = new StringBuilder();
        // Titles are joined by spaces and the trailing space trimmed, e.g. "Chat Markets Me".
        for (int i = 0; i < menu.size(); i++) sb.append(menu.getItem(i).getTitle()).append(' ');
        return sb.toString().trim();
    }

    private static long meTaps(SttServer stt) {
        // Returns a count rather than a flag so the test can compare before and after a tap.
        return stt.events().stream().filter(e -> e.has("g_act") && "Click_Me_TabBar".equals(e.get("g_act").getAsString())).count();
    }

    @Test
    public void tabsFollowTheAssetSettingAndTheIndexExtraPicksOne() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Settings.getInstance().setAgreePolicy(true);
        Settings.getInstance().setFirstStart(true);
        Settings.getInstance().setCurrentUnit("CNY");
        // The rate "0" marks it not yet fetched; the loop below waits until it changes.
        Settings.getInstance().setCurrencyRate("0");

        Settings.getInstance().setShowAsset(true);
        ActivityController<MainActivity> first = start(launcher().putExtra("index", 2));
        MainActivity withAssets = first.get();
        assertEquals("Chat Markets Assets Me", titles(withAssets.bottomNavigation.getMenu()));
        assertEquals(4, withAssets.viewPager.getAdapter().getCount());
        assertEquals(2, withAssets.viewPager.getCurrentItem());
        assertEquals(R.id.assets, withAssets.bottomNavigation.getSelectedItemId());
        assertTrue(withAssets.findTelegram() != null);
        // Start-up calls: default favourites and the rate of the unit.
        for (int i = 0; i < 300 && (Settings.getInstance().isFirstStart() || "0".equals(Settings.getInstance().getCurrencyRate())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("0.14509", Settings.getInstance().getCurrencyRate());
        assertTrue(!Settings.getInstance().isFirstStart());

        // The setting is read at start: the first screen goes before it changes.
        first.pause().stop().destroy();
        Settings.getInstance().setShowAsset(false);
        MainActivity withoutAssets = launch(launcher());
        assertEquals("Chat Markets Me", titles(withoutAssets.bottomNavigation.getMenu()));
        assertEquals(3, withoutAssets.viewPager.getAdapter().getCount());
        // Without the index extra the pager opens at its first page.
        assertEquals(0, withoutAssets.viewPager.getCurrentItem());
        // A tap on a tab turns the pager to it, handled once: one event in the upload.
        SttServer stt = WalletsOnChain.analytics();
        long before = meTaps(stt);
        withoutAssets.bottomNavigation.findViewById(R.id.mine).performClick();
        // Me is the third of the three tabs here, pager index 2.
        assertEquals(2, withoutAssets.viewPager.getCurrentItem());
        Analytics.flushEvents();
        // Waits up to about 15 seconds (300 × 50 ms) for the count to change.
        for (int i = 0; i < 300 && meTaps(stt) == before; i++) Thread.sleep(50);
        // Exactly one more: a tap handled twice would upload two events.
        assertEquals(before + 1, meTaps(stt));
    }

    @Test
    public void gpChannelShowsThePolicyFirstAndItsAcceptLeadsOn() {
        Settings.getInstance().setAgreePolicy(false);
        MainActivity activity = launch(launcher());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.policyLayout).getVisibility());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(ServerUrls.getPolicyUrl(), shadowOf(webView).getLastLoadedUrl());
        // The navigation view is not in the layout yet while the policy is shown.
        assertNull(activity.findViewById(R.id.bottomNavigation));

        activity.findViewById(R.id.agreeButton).performClick();
        assertTrue(Settings.getInstance().isAgreePolicy());
        assertTrue(activity.bottomNavigation.isShown());
    }
}
