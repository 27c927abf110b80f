/*
 * Plays a SWF file, whose address comes from the "swf" intent extra, inside a WebView by loading
 * an object element sized to the screen in density-independent units. While it is open, the screen
 * holds a bright wake lock, listens to the call state and registers PhoneStatReceiver for outgoing
 * calls. A ringing call, the back key and the exit button of the missing-plugin dialog all go
 * through closeThis, which releases the lock, destroys the WebView and finishes. onDestroy undoes
 * the receiver and listener registrations, and the refresh menu item rebuilds the page through
 * initFlash.
 */
package com.spark.wotiaoshi.main;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.spark.wotiaoshi.BaseActivity;
import com.spark.wotiaoshi.R;
import com.spark.wotiaoshi.receiver.PhoneStatReceiver;

import java.util.List;

public class FlashPlayActivity extends BaseActivity {
	
	/**
	 * Static, so other classes can reach the running player and its WebView; each onCreate
	 * overwrites both, and that player's onDestroy clears them.
	 */
	public static FlashPlayActivity instance = null;
	public static WebView mWebView = null;
	
	private static final int FLUSH = 1;
	private boolean hasAdobePlayer = false;
	private WakeLock wakeLock = null;
	/**
	 * Static, so it outlives the screen: if a later intent carries no "swf" extra, the previous
	 * address is played again.
	 */
	private static String swf = null;
	/**
	 * One receiver object shared by all instances; each onCreate registers it and each onDestroy
	 * unregisters it.
	 */
	private static PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver();
	PowerManager powerManager = null;
	private MyPhoneState myPhoneState = new MyPhoneState();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.flashplay);
		instance = this;
		
		Intent intent = this.getIntent();
		if (intent.getStringExtra("swf") != null)
			swf = intent.getStringExtra("swf");
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setPluginsEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setLoadWithOverviewMode(true);  
		mWebView.getSettings().setDefaultTextEncodingName("GBK");
		
		mWebView.setWebViewClient(new WebViewClient() {
			 @Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 System.out.println("----------------------"+url);
				 
				 // Returning false lets the WebView load every URL itself; the override only logs
				 // the address.
				 return false;
			 }
		});
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_BRIGHT keeps the screen on at full brightness while playing, and ON_AFTER_RELEASE
		// keeps it on for a moment after release.
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
				| PowerManager.ON_AFTER_RELEASE,
			"Wotiaoshi Lock");
		// Released by closeThis or onDestroy, whichever runs first; the isHeld check keeps the
		// second call from releasing it again.
		wakeLock.acquire();
		
		this.initFlash();
		TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
		tm.listen(myPhoneState, PhoneStateListener.LISTEN_CALL_STATE);
		registerReceiver(phoneStatReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
	}
	
	private void initFlash(){
		String html = null;
		if (this.checkFlashPlayer()){
			Toast.makeText(getApplicationContext(), "视频加载可能需要一些时间，请稍后……", Toast.LENGTH_LONG).show();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			float width = metric.widthPixels;     // 屏幕宽度（像素）
			float height = metric.heightPixels;   // 屏幕高度（像素）
			float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
			// Converts pixels to density-independent units, e.g. 720x1280 px at density 2.0
			// becomes 360x640, used as the object's size.
			width = width/density;
			height = height/density;
			html = "<style>*{margin:0px;padding:0px;background:#000000;}</style><object " +
					" type='application/x-shockwave-flash' height='"+height+"' width='"+width+"'>" +
					"<param name='movie' value='"+FlashPlayActivity.swf+"'>" +
					"<param name='allowscriptaccess' value='always'>" +
					"<param name='wmode' value='transparent'>" +
					"</object>";
			mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher).setTitle("温馨提醒：")
			.setMessage("Flash Player未安装或版本过低，请下载安装新版本后重试~")
			.setNegativeButton("退出",  
				new DialogInterface.OnClickListener(){    
	             public void onClick(DialogInterface dialog,  
	                       int which) {  
	                  closeThis();
		        }
          })
          .show();
		}
	}
	
	public boolean checkFlashPlayer() {
		PackageManager pm = getPackageManager();
		List<PackageInfo> lsPackageInfo = pm.getInstalledPackages(0);

		for (PackageInfo pi : lsPackageInfo)
		{
			// A substring match, so any installed package whose name contains this text counts.
			if (pi.packageName.contains("com.adobe.flashplayer")){
				// The field is never reset to false, so once set, later checks return true.
				hasAdobePlayer = true;
				break;
			}
		}


		return hasAdobePlayer;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		menu.add(Menu.NONE,FLUSH,Menu.NONE,"刷新");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		boolean result=true;
		switch(item.getItemId()){
		case FLUSH:
			// Re-runs the plugin check and reloads the page with the current swf address, or shows
			// the dialog again.
			this.initFlash();
			break;
		default:
			result=false;
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After closeThis finishes the screen, the default back handling in super still runs.
			this.closeThis();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void closeThis(){
		System.out.println("------------我要关了哈-------------");
		if (wakeLock!=null && wakeLock.isHeld()) {
			wakeLock.release();
	   }
	   if (mWebView != null){
		   // Destroys whatever WebView the static field holds, which is this screen's own unless a
		   // newer instance has replaced it.
		   mWebView.destroy();
	   }
	   
	   finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(phoneStatReceiver);
		// Stops the call listener and the screen lock with this screen, also when it is recreated
		// without closeThis, and lets go of the static references if they are still its own.
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(myPhoneState,
				PhoneStateListener.LISTEN_NONE);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (instance == this) {
			instance = null;
			mWebView = null;
		}
		System.out.println("{{{{{{{{{{{{{{{{{{{{");
	}
	
	/**
	 * Registered in onCreate with LISTEN_CALL_STATE; only the ringing state acts, the others are
	 * ignored.
	 */
	class MyPhoneState extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING:
				FlashPlayActivity.this.closeThis();
				break;
			}
		}
	}
	
}
