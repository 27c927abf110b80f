/*
 * Shows a full-screen animated splash, then on a background thread fetches a keyword list and an
 * update check from the web service and opens MainActivity with both as extras. The keyword URL is
 * built in onCreate from the screen width and a char width before the thread starts, because the
 * thread reads it. A failed download leaves an empty list, and the update extra stays null unless
 * the server reports a higher version code.
 */
package com.spark.wotiaoshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ant.liao.GifView;
import com.spark.common.NetTool;
import com.spark.util.SparkUtil;
import com.spark.wotiaoshi.main.MainActivity;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class StartActivity extends Activity {

	private GifView gifstart;
	
	private String path = null;// 关键字列表地址

	private static final String CLIENT = "android";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HideStatusBar();
		setContentView(R.layout.start);
		// 获取组件
		gifstart = (GifView) findViewById(R.id.gifstart);
		// 设置gif
		gifstart.setGifImage(R.drawable.start);
		this.path = SparkUtil.getWebBaseUrl() + "mobile/newsearchkeyword"
				+ "?client=" + CLIENT + "&width="
				+ getWindowManager().getDefaultDisplay().getWidth()
				+ "&blank=1&charwidth="
				+ SparkUtil.dip2px(this, SparkUtil.getCharWidth());

		init();
	}

	// 隐藏状态栏
	private void HideStatusBar() {
		// requestWindowFeature must run before setContentView, which is why HideStatusBar is
		// called first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window myWindow = this.getWindow();
		myWindow.setFlags(flag, flag);
	}

	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				startMain();
			}
		}).start();
	}

	/**
	 * 启动主界面
	 */
	private void startMain() {
		ArrayList<String> strs = new ArrayList<String>();
		try {
			InputStream is = NetTool.getInputStream(path,
					"UTF-8");
			strs = (ArrayList<String>) NetTool.readXml(is);
		} catch (Exception e) {
		}
		// Reached even when the keyword download fails, so the next screen still opens. finish
		// removes the splash from the back stack.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("list", strs);
		String ver = checkVersion();
		intent.putExtra("verjson", ver);
		startActivity(intent);
		finish();
	}

	/**
	 * 查看更新
	 * 
	 * @return 有新版本时返回版本信息, 否则为 null
	 */
	private String checkVersion() {
		try {
			String path = SparkUtil.getWebBaseUrl()
					+ "mobile/updateversion?client=" + CLIENT + "&versionCode=";
			String verjson = NetTool.getTextContent(path
					+ SparkUtil.getAppVersionCode(StartActivity.this),
					"utf-8");
			JSONArray jsonarray = new JSONArray(verjson);
			// Only verCode of the first array element is compared. An empty array, a parse error
			// or an equal or lower code yields null.
			if (jsonarray.length() > 0) {
				int version = jsonarray.getJSONObject(0).getInt("verCode");
				if (version > SparkUtil.getAppVersionCode(this)) {
					return verjson;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
