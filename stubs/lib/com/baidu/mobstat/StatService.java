package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's analytics SDK, an outside statistics service: it logs each event under
 * the tag "StatService" instead of sending it.
 */
public class StatService {

	public static void onEventDuration(Context context, String eventId, String label,
			long milliseconds) {
		Log.i("StatService", eventId + " " + label + " " + milliseconds + "ms");
	}
}
