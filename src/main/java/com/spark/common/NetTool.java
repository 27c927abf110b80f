package com.spark.common;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Requests to the recipe server.
 */
public class NetTool {

	private static final int TIMEOUT = 10000;

	/**
	 * Opens a GET request; the stream is the response body. A status other than 200 throws.
	 */
	public static InputStream getInputStream(String path, String encode)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path)
				.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Accept-Charset", encode);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException(path + ": " + conn.getResponseCode());
		}
		return conn.getInputStream();
	}

	/**
	 * The response body as text in the given charset.
	 */
	public static String getTextContent(String path, String encode)
			throws IOException {
		InputStream is = getInputStream(path, encode);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), encode);
		} finally {
			is.close();
		}
	}

	/**
	 * 解析关键字列表: the text of each keyword element, in order.
	 */
	public static List<String> readXml(InputStream is) throws Exception {
		List<String> keywords = new ArrayList<String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
					.next()) {
				if (event == XmlPullParser.START_TAG
						&& "keyword".equals(parser.getName())) {
					keywords.add(parser.nextText());
				}
			}
		} finally {
			is.close();
		}
		return keywords;
	}
}
