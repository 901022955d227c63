/*
 * Starts an SttServer, sets servers.stt to its address and calls Analytics.init again so uploads
 * go there. The test then tracks one UI event and flushes. Because the upload arrives
 * asynchronously, the test polls the server's received events until one with g_act
 * Click_Save_Language appears. Its category must be ui and its label en. tearDown stops the server
 * and clears the property.
 */
package mobi.belraren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.stt.SttServer;

/** An event a screen tracks is stored, uploaded by the report tasks and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private SttServer stt;

    @After
    public void tearDown() {
        stt.stop();
        System.clearProperty("servers.stt");
    }

    @Test
    public void trackedEventReachesTheUploadServer() throws Exception {
        stt = SttServer.start();
        System.setProperty("servers.stt", stt.url());
        // App.onCreate's start-up again, now with the upload server set
        Analytics.init();
        Analytics.trackUiEventWithLabel("Click_Save_Language", "en");
        Analytics.flushEvents();

        JsonObject event = null;
        // Checks every 100 ms for up to 15 seconds; event stays null if nothing matching arrives,
        // and the assertion below fails.
        for (long end = System.currentTimeMillis() + 15000; event == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (JsonObject e : stt.events()) {
                if (e.has("g_act") && "Click_Save_Language".equals(e.get("g_act").getAsString())) event = e;
            }
        }
        assertNotNull(event);
        assertEquals("ui", event.get("g_cat").getAsString());
        assertEquals("en", event.get("g_lab").getAsString());
    }
}
