/*
 * Tests the result list, detail, web page and player-launch screens against the stub server.
 * Results load in pages as the list end comes into view: 10 rows first, 13 in all for "鸡". A page
 * that fails hides the spinner and is asked for again on the next scroll, and nothing is requested
 * after the last page. Other tests cover the empty-result text, reloading for a new keyword,
 * copying a plain-text name, the detail tables of image and video recipes, confirming video
 * playback off Wi-Fi, and the web page's progress and in-place links.
 */
package com.spark.wotiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.spark.wotiaoshi.main.DetailActivity;
import com.spark.wotiaoshi.main.FlashPlayActivity;
import com.spark.wotiaoshi.main.ResultMainActivity;
import com.spark.wotiaoshi.main.WebpageActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class ResultTest extends AppTest {

	/**
	 * The test waits until the static list holds exactly count rows, which covers the first page's
	 * asynchronous load.
	 */
	private ResultMainActivity results(String keyword, String c, int count) throws Exception {
		Intent intent = new Intent(app, ResultMainActivity.class).putExtra("keyword", keyword)
				.putExtra("c", c).putExtra("tp", false).putExtra("zl", false);
		ResultMainActivity r = Robolectric.buildActivity(ResultMainActivity.class, intent).setup().get();
		waitFor(() -> ResultMainActivity.listView.getCount() == count);
		return r;
	}

	private DetailActivity detail(int position, String c) {
		Intent intent = new Intent(app, DetailActivity.class).putExtra("position", position).putExtra("c", c);
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	/** The labels of the detail table. */
	private static List<String> labels(DetailActivity d) {
		// The detail table is the third child of ll_item, and each row's first child holds its
		// label.
		ViewGroup table = (ViewGroup) ((ViewGroup) d.findViewById(R.id.ll_item)).getChildAt(2);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			labels.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return labels;
	}

	@Test
	public void loadsTheNextPageAtTheListEndUntilTheLast() throws Exception {
		ResultMainActivity r = results("鸡", "image", 10);
		assertEquals("鸡", text(r, R.id.tv_keyword));
		// The server reports 13 results while the first page holds 10.
		assertEquals("约13条结果", text(r, R.id.tv_resultcount));
		AtomicInteger requests = new AtomicInteger();
		// A second server answers 500 to everything and counts only search requests. Pointing the
		// base URL at it makes the next page fail.
		HttpServer counter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		counter.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals("/mobile/search")) {
				requests.incrementAndGet();
			}
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		counter.start();
		String failing = "http://127.0.0.1:" + counter.getAddress().getPort() + "/";
		// A failed page hides the spinner and is asked for again at the next scroll.
		System.setProperty("wotiaoshi.baseUrl", failing);
		// Showing row 9 makes the list end visible, which runs the adapter's onScroll and asks for
		// page two.
		ResultMainActivity.listView.setSelection(9);
		waitFor(() -> requests.get() == 1);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The spinner is gone after the failure, and the list still holds 10 rows.
		assertEquals(View.GONE, r.findViewById(R.id.pb_loading).getVisibility());
		System.setProperty("wotiaoshi.baseUrl", base);
		// Scrolling away and back fires onScroll again, now against the real stub, which adds the
		// last 3 rows.
		ResultMainActivity.listView.setSelection(5);
		ResultMainActivity.listView.setSelection(9);
		waitFor(() -> ResultMainActivity.listView.getCount() == 13);
		// Past the last page no search is sent.
		requests.set(0);
		// While the failing counter is the server, any further search would be counted.
		System.setProperty("wotiaoshi.baseUrl", failing);
		ResultMainActivity.listView.setSelection(12);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		counter.stop(0);
		// Zero requests means showing the last row sent no search once all 13 results were loaded.
		assertEquals(0, requests.get());
	}

	@Test
	public void noMatchShowsTheHelpText() throws Exception {
		// "xyz" matches nothing, so the list stays empty and the help text names the keyword.
		ResultMainActivity r = results("xyz", "image", 0);
		waitFor(() -> r.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
		assertTrue(text(r, R.id.tv_empty).contains("没有找到与“xyz”相关的菜谱"));
		assertEquals("约0条结果", text(r, R.id.tv_resultcount));
	}

	@Test
	public void newKeywordReloadsFromTheFirstPage() throws Exception {
		ResultMainActivity r = results("红烧 鸡", "image", 1);
		// A new keyword replaces the rows instead of adding to them: 1 row becomes the first 10
		// for "鸡".
		r.initKeyword("鸡");
		waitFor(() -> ResultMainActivity.listView.getCount() == 10);
		assertEquals("鸡", text(r, R.id.tv_keyword));
		// The first row's name text is compared as plain text.
		assertEquals("红烧鸡块", ((TextView) ResultMainActivity.listView.getChildAt(0)
				.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void copiesTheNameWithoutMarkup() throws Exception {
		ResultMainActivity r = results("红烧 鸡", "image", 1);
		r.onContextItemSelected(new RoboMenuItem(1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The menu info sets position 0, which selects the recipe whose name item 1
				// copies.
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("红烧鸡块", clipboard.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageDetailShowsItsFieldsAndOpensItsPage() throws Exception {
		// The detail screen takes a position, so the result list is loaded first.
		results("鸡", "image", 10);
		DetailActivity d = detail(0, "image");
		assertEquals("红烧鸡块", text(d, R.id.tv_name));
		assertEquals("[来源：, 菜系：, 功效：, 口味：, 工艺：, 难度：, 用时：, 准备时间：, 厨具：, 人数：, 标签：, 配料：, 调料：, 主要食材：, 食材明细：]",
				labels(d).toString());
		ImageView picture = (ImageView) d.findViewById(R.id.iv_img);
		// A width of 170 tells the downloaded picture apart from the one shown before it.
		waitFor(() -> picture.getDrawable().getIntrinsicWidth() == 170);
		d.findViewById(R.id.ib_shortcut).performClick();
		Intent page = next(d);
		assertEquals(WebpageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(base + "page/caipu/1.html", page.getStringExtra("url"));
		assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("imageDetail"));
		// Empty fields are left out.
		assertEquals("[来源：, 口味：, 标签：, 主要食材：]", labels(detail(4, "image")).toString());
	}

	@Test
	public void videoDetailPlaysAfterConfirmOffWifiAndAtOnceOnWifi() throws Exception {
		results("鸡", "video", 10);
		DetailActivity d = detail(0, "video");
		// Video recipes use their own label set.
		assertEquals("[来源：, 时间：, 标签：, 调料：, 主要食材：, 简介：]", labels(d).toString());
		d.findViewById(R.id.ib_shortcut).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Off Wi-Fi the button only asks: nothing starts until the positive button is pressed.
		assertEquals(null, next(d));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = next(d);
		assertEquals(FlashPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(base + "video/101.swf", play.getStringExtra("swf"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi reported as connected, the same button starts the player at once, with no
		// dialog.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		d.findViewById(R.id.ib_shortcut).performClick();
		assertEquals(base + "video/101.swf", next(d).getStringExtra("swf"));
		assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("videoDetail"));
	}

	@Test
	public void webPageShowsProgressAndOpensLinksInPlace() throws Exception {
		WebpageActivity w = Robolectric.buildActivity(WebpageActivity.class,
				new Intent(app, WebpageActivity.class).putExtra("url", base + "page/caipu/1.html")).setup().get();
		WebView view = (WebView) w.findViewById(R.id.wv_page);
		ShadowWebView web = shadowOf(view);
		assertEquals(base + "page/caipu/1.html", web.getLastLoadedUrl());
		// The chrome client is called directly, so the progress text can be checked without a real
		// page load.
		web.getWebChromeClient().onProgressChanged(view, 40);
		assertEquals("页面加载中…40%", text(w, R.id.txtTicp));
		web.getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, w.findViewById(R.id.txtTicp).getVisibility());
		assertEquals(View.VISIBLE, view.getVisibility());
		// true means the link is loaded in this same WebView, as the last loaded URL shows.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, base + "page/caipu/2.html"));
		assertEquals(base + "page/caipu/2.html", web.getLastLoadedUrl());
	}
}
