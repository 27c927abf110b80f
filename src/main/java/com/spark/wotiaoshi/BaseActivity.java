package com.spark.wotiaoshi;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {

	private static final long EXIT_INTERVAL = 2000;// 两次返回键的最大间隔

	private long lastBackTime = 0;

	/**
	 * 再按一次退出: the first press only asks, a second press within EXIT_INTERVAL leaves.
	 */
	protected void pressAgainExit() {
		long now = SystemClock.uptimeMillis();
		if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
			finish();
		} else {
			lastBackTime = now;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}
}
