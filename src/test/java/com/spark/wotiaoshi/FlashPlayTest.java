/*
 * Tests the video player screen with its "swf" extra. Without an installed flash package it shows
 * a dialog whose negative button closes the screen. With one, it loads an embed page sized to the
 * screen in dips, survives recreation, offers a reload menu item and closes on back. A ringing
 * call or an outgoing call also closes it. Closing, as checked by assertClosed, means the activity
 * is finishing and its latest wake lock is released.
 */
package com.spark.wotiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager.WakeLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.spark.wotiaoshi.main.FlashPlayActivity;
import com.spark.wotiaoshi.receiver.PhoneStatReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class FlashPlayTest extends AppTest {

	private static final String SWF = "http://127.0.0.1/video/101.swf";

	/**
	 * withFlash installs a package with this name into the shadow package manager; false leaves it
	 * out, which the tests use for the missing-player dialog.
	 */
	private ActivityController<FlashPlayActivity> player(boolean withFlash) {
		if (withFlash) {
			PackageInfo flash = new PackageInfo();
			flash.packageName = "com.adobe.flashplayer";
			shadowOf(app.getPackageManager()).installPackage(flash);
		}
		return Robolectric.buildActivity(FlashPlayActivity.class,
				new Intent(app, FlashPlayActivity.class).putExtra("swf", SWF)).setup();
	}

	private static void assertClosed(FlashPlayActivity a) {
		assertTrue(a.isFinishing());
		// getLatestWakeLock is the most recently created lock, so after a recreate it is the new
		// screen's lock.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void withoutFlashPlayerTheDialogClosesIt() {
		FlashPlayActivity a = player(false).get();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Flash Player未安装"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs the work the click posted before closure is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertClosed(a);
	}

	@Test
	public void playsTheSwfAtScreenSizeReloadsAndClosesOnBack() {
		ActivityController<FlashPlayActivity> controller = player(true);
		// A rotation recreates the player without closeThis; the old screen lock goes with it.
		WakeLock first = ShadowPowerManager.getLatestWakeLock();
		controller.recreate();
		assertFalse(first.isHeld());
		FlashPlayActivity a = controller.get();
		DisplayMetrics m = a.getResources().getDisplayMetrics();
		// mWebView is static, so after recreate it is the new screen's view. The size is a float
		// division: a 480-pixel height at density 1.5 expects "height='320.0'".
		String page = shadowOf(FlashPlayActivity.mWebView).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("height='" + m.heightPixels / m.density + "' width='"
				+ m.widthPixels / m.density + "'><param name='movie' value='" + SWF + "'>"));
		RoboMenu menu = new RoboMenu();
		a.onCreateOptionsMenu(menu);
		// The reload item has id 1, and that id is used again to select it.
		assertEquals("刷新", menu.findItem(1).getTitle());
		assertTrue(a.onOptionsItemSelected(new RoboMenuItem(1)));
		// ShadowToast counts every toast shown during this test, not only the reload's, so a toast
		// added anywhere in the player's startup or reload changes this 3.
		assertEquals(3, ShadowToast.shownToastCount());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertClosed(a);
	}

	@Test
	public void ringingOrOutgoingCallClosesIt() {
		ActivityController<FlashPlayActivity> ringing = player(true);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// No looper idle follows, so the close is expected to happen straight from the call-state
		// listener.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertClosed(ringing.get());
		ringing.destroy();
		// After destroy, no phone-state events should be listened to any more.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());

		// Returning to idle keeps the next player from seeing a ringing state.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ActivityController<FlashPlayActivity> outgoing = player(true);
		assertFalse(outgoing.get().isFinishing());
		// The broadcast goes through PhoneStatReceiver, and the idle delivers it.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		shadowOf(Looper.getMainLooper()).idle();
		assertClosed(outgoing.get());
		outgoing.destroy();
		// After destroy, no PhoneStatReceiver may stay registered with the application.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof PhoneStatReceiver);
		}
	}
}
