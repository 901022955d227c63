package mobi.anasutil.anay.lite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrabex.report.AlarmScheduler;

/**
 * Started by the agent's alarm: uploads what is stored and sets the next alarm.
 */
public class AnaySyncService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the sync action flushes and sets the next alarm. Any other start just stops.
		if (intent != null && AnayAgent.ACTION_SYNC.equals(intent.getAction())) {
			AnayAgent.flush();
			AlarmScheduler.schedule(this, AnaySyncService.class, AnayAgent.ACTION_SYNC, AnayAgent.SYNC_INTERVAL);
		}
		stopSelf(startId);
		// Not restarted after being killed; the next alarm starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
