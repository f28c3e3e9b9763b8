/*
 * Runs as an IntentService, which handles each delivered intent in turn on a background worker
 * thread.
 */
package ge.myvideo.tv;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

public class ProgramAlarmService extends IntentService {

	public ProgramAlarmService() {
		super("ProgramAlarmService");
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onHandleIntent(Intent intent) {
	}

}
