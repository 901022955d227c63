package mobi.belraren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings keep the user's choices and the rules tied to them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choicesPersistWithTheirRules() {
        // AppContext is set before Settings is first used.
        AppContext.init(RuntimeEnvironment.getApplication());
        Settings settings = Settings.getInstance();

        // Switching the network starts the app afresh: the first-start flag is set again.
        settings.setFirstStart(false);
        settings.setUseTestNet(true);
        assertTrue(settings.isUseTestNet());
        assertTrue(settings.isFirstStart());
        // Turned back off so that later tests run off the test network.
        settings.setUseTestNet(false);

        // A unit the user chose is never replaced by the locale's default.
        settings.setCurrentUnit("JPY");
        settings.initDefaultUnit();
        assertEquals("JPY", settings.getCurrentUnit());
        assertEquals("JP¥", settings.getCurrentUnitSymbol());

        settings.setMyCoinTags(Arrays.asList("All", "BTC"));
        assertEquals(Arrays.asList("All", "BTC"), settings.getMyCoinTags());

        // Only the last transfer is remembered.
        settings.setLastTransfer("tx1");
        settings.setLastTransfer("tx2");
        // 0 means no time is kept for that transfer.
        assertEquals(0, settings.getLastTransferTime("tx1"));
        assertTrue(settings.getLastTransferTime("tx2") > 0);
        // An empty id has no time either, even right after a transfer was set.
        assertFalse(settings.getLastTransferTime("") > 0);
    }
}
