/*
 * Launches StartActivity under Robolectric and checks the intent it hands to MainActivity. The
 * "list" extra must hold the hot keywords that fit the screen, and the "verjson" extra must hold
 * the version JSON. With the server unreachable, the list must be empty and the version extra
 * absent. start() holds the steps both tests share.
 */
package com.spark.wotiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.spark.wotiaoshi.main.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

	private Intent start() throws Exception {
		StartActivity s = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The next activity shows up only after setup() returns, so the test polls for it before
		// requiring the start screen to be finishing.
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertTrue(s.isFinishing());
		Intent main = next(s);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	@Test
	public void opensMainWithTheKeywordsThatFitAndTheNewerVersion() throws Exception {
		// 320 px wide, 14 px a character, one between keywords.
		Intent main = start();
		// Counted as the server's keywords() counts them, these four take (3+4+4+4 characters + 3
		// blanks) × 14 = 252 px of the 320, and the next keyword on the list does not fit.
		assertEquals(Arrays.asList("红烧肉", "宫保鸡丁", "鱼香肉丝", "麻婆豆腐"), main.getStringArrayListExtra("list"));
		// verjson is a JSON array, and its first object must be the release with verCode 2.
		assertEquals(2, new JSONArray(main.getStringExtra("verjson")).getJSONObject(0).getInt("verCode"));
	}

	@Test
	public void unreachableServerStillOpensMain() throws Exception {
		// Port 1 on the loopback address normally has no listener, so every request the app makes
		// fails.
		System.setProperty("wotiaoshi.baseUrl", "http://127.0.0.1:1/");
		Intent main = start();
		// A failed keyword request still yields an empty list, not a missing extra.
		assertEquals(Collections.emptyList(), main.getStringArrayListExtra("list"));
		assertNull(main.getStringExtra("verjson"));
	}
}
