/*
 * Tests the main search screen, built with a "verjson" version list and a "list" of hot keywords.
 * A search opens ResultMainActivity with the trimmed "keyword" and the category "c". It can start
 * from the button, the keyboard's search action, the Enter key, a category label, a hot keyword or
 * a voice result. Voice search waits three seconds and can be cancelled in a dialog, or offers to
 * download a recognizer when none exists. A newer version goes through UpdateService to the
 * installer. The tests also cover the failure notice, leaving with two back presses and the stats
 * log.
 */
package com.spark.wotiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spark.wotiaoshi.main.MainActivity;
import com.spark.wotiaoshi.main.ResultMainActivity;
import com.spark.wotiaoshi.service.UpdateService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {

	/**
	 * A null verjson means no version entry is offered. The keywords are wrapped in an ArrayList
	 * to pass as one list extra.
	 */
	private MainActivity main(String verjson, String... keywords) {
		Intent intent = new Intent(app, MainActivity.class).putExtra("verjson", verjson)
				.putExtra("list", new ArrayList<String>(Arrays.asList(keywords)));
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static EditText box(MainActivity a) {
		return (EditText) a.findViewById(R.id.editkeyword);
	}

	/** The search that the screen opened: its keyword and category. */
	private static String searched(MainActivity a) {
		// next() removes the intent, so every search is counted once and a second call gives null.
		Intent intent = next(a);
		if (intent == null) {
			return null;
		}
		assertEquals(ResultMainActivity.class.getName(), intent.getComponent().getClassName());
		// Example: the keyword "红烧 鸡" in the image category reads "红烧 鸡/image".
		return intent.getStringExtra("keyword") + "/" + intent.getStringExtra("c");
	}

	private static void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchesByButtonKeyboardAndEnterButNotWithoutKeyword() {
		MainActivity a = main(null);
		// Blank text counts as no keyword: the screen shows a toast and opens nothing.
		box(a).setText("   ");
		a.findViewById(R.id.btnsearch).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertNull(searched(a));
		// Outer spaces are trimmed and the inner space stays, so " 红烧 鸡 " searches "红烧 鸡".
		box(a).setText(" 红烧 鸡 ");
		a.findViewById(R.id.btnsearch).performClick();
		assertEquals("红烧 鸡/image", searched(a));
		// Each of the three triggers must open its own search with the same keyword and category.
		box(a).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("红烧 鸡/image", searched(a));
		box(a).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("红烧 鸡/image", searched(a));
	}

	@Test
	public void categoryLabelsSwitchAndSearchAgain() {
		MainActivity a = main(null);
		// With an empty box, switching category only switches and opens no search.
		a.findViewById(R.id.tv_videoCaipu).performClick();
		assertNull(searched(a));
		a.findViewById(R.id.tv_imageCaipu).performClick();
		box(a).setText("鸡");
		// With text in the box, choosing a category label searches again in that category.
		a.findViewById(R.id.tv_videoCaipu).performClick();
		assertEquals("鸡/video", searched(a));
		a.findViewById(R.id.tv_imageCaipu).performClick();
		assertEquals("鸡/image", searched(a));
	}

	@Test
	public void hotKeywordsAreShownAndSearched() {
		LinearLayout none = (LinearLayout) main(null).findViewById(R.id.llkeyword);
		// With no keywords, not even the label view is added.
		assertEquals(0, none.getChildCount());
		MainActivity a = main(null, "红烧肉", "宫保鸡丁");
		LinearLayout keywords = (LinearLayout) a.findViewById(R.id.llkeyword);
		// Child 0 is the label and child 1 the first keyword. The second keyword sits at child 3,
		// so one view lies between keywords.
		assertEquals("Ta们都在搜:", ((TextView) keywords.getChildAt(0)).getText().toString());
		assertEquals("红烧肉", ((TextView) keywords.getChildAt(1)).getText().toString());
		keywords.getChildAt(3).performClick();
		assertEquals("宫保鸡丁/image", searched(a));
	}

	@Test
	public void voiceMatchIsSearchedAfterThreeSecondsUnlessCancelled() throws Exception {
		// A fake recognizer activity lets the speech intent resolve, so the voice button asks for
		// speech instead of offering a download.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.voice";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		MainActivity a = main(null);
		// The first round lets the delay run out; the second presses the dialog's negative button
		// first.
		for (boolean cancel : new boolean[] { false, true }) {
			a.findViewById(R.id.ibtnvoice).performClick();
			Intent ask = next(a);
			assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
			Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
					new ArrayList<String>(Arrays.asList("红烧肉", "红烧鱼")));
			shadowOf(a).receiveResult(ask, MainActivity.RESULT_OK, result);
			// Only the first of the two results goes into the box.
			assertEquals("红烧肉", box(a).getText().toString());
			if (cancel) {
				clickDialog(AlertDialog.BUTTON_NEGATIVE);
			}
			// Real time must pass beyond the three-second wait before the main looper runs what
			// was posted.
			Thread.sleep(3300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(cancel ? null : "红烧肉/image", searched(a));
		}
	}

	@Test
	public void withoutRecognizerOffersTheVoiceSearchDownload() {
		MainActivity a = main(null);
		a.findViewById(R.id.ibtnvoice).performClick();
		// Without a recognizer, the positive button starts UpdateService for the voice search apk
		// on the same server.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent download = shadowOf(a).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals(base + "mobile/android/three/VoiceSearch.apk", download.getStringExtra("updateFilePath"));
		assertEquals("语音搜索", download.getStringExtra("updateFileName"));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// An entry with verCode 1 must give no dialog, while the one with verCode 2 below must
		// give one.
		main("[{\"verCode\":1,\"verName\":\"1.0\",\"path\":\"mobile/android/caipu-1.0.apk\",\"content\":\"\"}]");
		// The sleep and the idle give any background version check time to show a dialog before
		// its absence is asserted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MainActivity a = main("[{\"verCode\":2,\"verName\":\"1.1\",\"path\":\"mobile/android/caipu-1.1.apk\",\"content\":\"新\"}]");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		Intent download = shadowOf(a).getNextStartedService();
		assertEquals(base + "mobile/android/caipu-1.1.apk", download.getStringExtra("updateFilePath"));
		// startId 1 becomes the notification id, and the apk is really downloaded from the stub
		// server.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Equal lengths show the whole stub file was written before the installer was opened.
		assertEquals(new File("stubs/data/mobile/android/caipu-1.1.apk").length(),
				new File(install.getData().getPath()).length());
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		// The stub server has no such file, so the non-200 status takes the failure path.
		Intent download = new Intent(app, UpdateService.class).putExtra("updateFileName", "语音搜索")
				.putExtra("updateFilePath", base + "mobile/android/none.apk");
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> {
			// Notification id 1 is the startId given below startCommand. The RemoteViews are
			// inflated to read the shown text.
			Notification n = shadowOf(nm).getNotification(1);
			TextView tv = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tvNotifi);
			return tv.getText().toString().equals("语音搜索 下载失败");
		});
		// A failed download must not open the installer.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backTwiceSoonLeaves() {
		MainActivity a = main(null);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Idling 3 s advances the clock past the 2 s interval, so the next press counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		// This press comes right after the previous one, within the interval, so the screen
		// finishes.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void usageEventsReachStatService() {
		MainActivity a = main(null);
		box(a).setText("鸡");
		a.findViewById(R.id.btnsearch).performClick();
		// All events logged under the "StatService" tag so far are joined into one string for the
		// contains checks.
		String logged = ShadowLog.getLogsForTag("StatService").toString();
		assertTrue(logged, logged.contains("startMain") && logged.contains("searchKeyword"));
	}
}
