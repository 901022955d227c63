/*
 * Checks that events saved through EventReportTask stay in the shared event store while uploads
 * fail, and leave in batches once a server answers. The test empties the store, points
 * ConfigManager at a local port with no listener, saves 120 events plus one non-event text, and
 * syncs. All 121 rows must remain. It then points the config at an SttServer, syncs again, and
 * reads the g_event array sizes posted to /nw/ne. The task reads the config singleton, so the
 * address is set before each sync.
 */
package com.talrabex.report;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.stt.SttServer;

/** Events stay stored while the upload fails, and go out in batches of 50 once it works. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTaskTest {

    @Test
    public void failedUploadKeepsEventsAndTheNextSyncSendsThemInBatches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventDatabase.EventStore store = EventDatabase.getInstance(context);
        ArrayList<Long> old = new ArrayList<>();
        // A null key with a 10000 limit collects the ids of stored rows of any key, so deleting
        // them starts the counts from zero.
        store.queryEvents(10000, old, null);
        store.deleteByIds("event", old);

        int deadPort;
        // Port 0 makes the OS pick a free port; closing the socket leaves nothing listening there,
        // so the first sync's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        ConfigManager.getInstance(context).setConfig("http://127.0.0.1:" + deadPort + "/", "gp", "791", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        EventReportTask task = new EventReportTask(context);
        for (int i = 0; i < 120; i++) {
            task.save("anay_event_task_events", "{\"g_cat\":\"ui\",\"g_act\":\"e" + i + "\"}");
        }
        // a text that is no event is stored as it came, and later dropped with its batch
        task.save("anay_event_task_events", "not an event");
        task.sync();
        // 120 events plus the non-event text give 121 rows under the task's key.
        assertEquals(121, store.queryEvents(10000, new ArrayList<Long>(), "db_event_task_event_key").size());

        SttServer stt = SttServer.start();
        try {
            ConfigManager.getInstance(context).setConfig(stt.url(), "gp", "791", "YOUR_APP_KEY", "YOUR_APP_SECRET");
            task.sync();
            List<Integer> batches = new ArrayList<>();
            for (SttServer.Upload upload : stt.uploads()) {
                if (upload.path.equals("/nw/ne")) batches.add(upload.body.getAsJsonObject().getAsJsonArray("g_event").size());
            }
            // 121 rows in batches of 50 give 50, 50 and 21; the non-event text is dropped from the
            // last batch, so it posts 20 events.
            assertEquals("[50, 50, 20]", batches.toString());
            // The non-event text is gone too, so nothing of any key remains.
            assertEquals(0, store.queryEvents(10000, new ArrayList<Long>(), null).size());
        } finally {
            stt.stop();
        }
    }
}
