/*
 * Opens the page named by the "url" extra in a WebView with zoom enabled, showing load progress in
 * a text view until the page finishes. The "shouldOverrideUrlLoad" extra, true when absent,
 * decides whether links clicked in the page load in the same view or are ignored.
 */
package com.spark.wotiaoshi.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.spark.wotiaoshi.BaseActivity;
import com.spark.wotiaoshi.R;

public class WebpageActivity extends BaseActivity {

	private TextView txtTicp;
	
	private WebView wv_page;// 网页显示控件

	private WebSettings mWebSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webpage);

		Bundle extras = getIntent().getExtras();
		final String url = extras.getString("url");
		final Boolean shouldOverrideUrlLoad = extras.getBoolean("shouldOverrideUrlLoad",true);

		txtTicp = (TextView) findViewById(R.id.txtTicp);
		wv_page = (WebView) findViewById(R.id.wv_page);
		
		wv_page.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every case means the WebView never follows a link on its own;
				// with the flag false a click on a link does nothing.
				if (shouldOverrideUrlLoad) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		
		
		mWebSettings = wv_page.getSettings();
		mWebSettings.setSupportZoom(true); // 设置可以支持缩放
		mWebSettings.setBuiltInZoomControls(true); // 展示缩放操作按钮
		mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); // 默认展示缩放比例
		mWebSettings.setSavePassword(true);
		wv_page.loadUrl(url);
		wv_page.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				txtTicp.setText(getString(R.string.webView_ticp) + progress + "%");
				// The progress label stands in for the WebView until progress reaches 100, when
				// the two swap visibility.
				if (progress == 100) {
					txtTicp.setVisibility(View.GONE);
					wv_page.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
