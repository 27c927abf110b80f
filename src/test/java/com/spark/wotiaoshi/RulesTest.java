/*
 * Checks three helpers on fixed inputs: Escape.escape against JavaScript's escape(),
 * SharedPreferencesUtil reading back what it saves in the app's "Main1" preferences, and
 * ConvertUtil's date format and its test for empty text.
 */
package com.spark.wotiaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.spark.common.Escape;
import com.spark.util.ConvertUtil;
import com.spark.util.SharedPreferencesUtil;

import java.util.GregorianCalendar;

import org.junit.Test;

public class RulesTest extends AppTest {

	@Test
	public void escapeIsJavascriptEscape() {
		assertEquals("%u7EA2%u70E7%20%u9E21", Escape.escape("红烧 鸡"));
		// Letters, digits and @*_+-./ pass through unchanged, while ?, & and é (below U+0100) take
		// the two-digit %XX form rather than %uXXXX.
		assertEquals("aZ09@*_+-./%3F%26%E9", Escape.escape("aZ09@*_+-./?&é"));
		// Escaping a second time changes only the percent sign, which becomes %25.
		assertEquals("%25u9E21", Escape.escape(Escape.escape("鸡")));
	}

	@Test
	public void settingsAreKeptPerAppVersion() {
		assertTrue(SharedPreferencesUtil.saveInt(app, "count", 5));
		assertTrue(SharedPreferencesUtil.saveBoolean(app, "voice", true));
		assertEquals(5, (int) SharedPreferencesUtil.getInt(app, "count", 0));
		assertTrue(SharedPreferencesUtil.getBoolean(app, "voice", false));
		assertEquals(5, app.getSharedPreferences("Main1", 0).getInt("count", 0));
		// A null value makes saveInt report false.
		assertFalse(SharedPreferencesUtil.saveInt(app, "count", null));
	}

	@Test
	public void convertUtilFormatsDatesAndTellsEmpty() {
		// GregorianCalendar counts months from zero, so month 4 is May and formats as 05.
		assertEquals("2012-05-01 08:30",
				ConvertUtil.convertStringByDate(new GregorianCalendar(2012, 4, 1, 8, 30).getTime(), "yyyy-MM-dd HH:mm"));
		assertTrue(ConvertUtil.isEmpty(null));
		assertTrue(ConvertUtil.isEmpty(""));
		// A lone space counts as not empty, so isEmpty does not trim.
		assertFalse(ConvertUtil.isEmpty(" "));
	}
}
