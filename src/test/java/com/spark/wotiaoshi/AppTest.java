/*
 * Base of the Robolectric tests. Before each test it makes sure the stub recipe server from stubs/
 * is running and points SparkUtil.getWebBaseUrl() at it through the "wotiaoshi.baseUrl" system
 * property. waitFor lets background threads run while it drains the main looper, so asynchronous
 * loads and their posted UI updates can finish before the assertions.
 */
package com.spark.wotiaoshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recipeserver.RecipeServer;

/** Runs the app against the recipe server replacement from stubs/, on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static HttpServer server;
	protected Application app;
	protected String base;

	@Before
	public void pointAtServer() throws Exception {
		// The server is static, so it starts only once and its port is shared by every later test
		// in the same JVM. Port 0 lets the system pick a free one.
		if (server == null) {
			server = RecipeServer.start(0, new File("stubs/data"));
		}
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Set before any activity is built, so all URLs the app builds point at the local stub. A
		// test that changes the property is reset here before the next test.
		System.setProperty("wotiaoshi.baseUrl", base);
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The real sleep lets download threads progress, and idleFor runs what they posted to the
		// main looper. 200 rounds of at least 50 ms give about 10 s, after which the final assert
		// fails the test.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.call());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Intent next(Activity activity) {
		// This removes the intent from the queue, so each call returns the next start or null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
