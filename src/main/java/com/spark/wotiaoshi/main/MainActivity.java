/*
 * Start screen for recipe searches: a keyword comes from the text field (search button, IME search
 * action or Enter key), from a voice recognizer result, or from tapping one of the suggested
 * keywords in the "list" extra. openSearchResult trims it and starts ResultMainActivity with both
 * checkbox states and the current category c. The two category labels act as a toggle: only one is
 * clickable at a time, and tapping it copies its tag into c, swaps which label is clickable and
 * reruns the search if the field has text. At start a message on the main-thread handler compares
 * the "verjson" extra with the installed version code and passes a newer entry to UpdateManager.
 */
package com.spark.wotiaoshi.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.spark.common.UpdateManager;
import com.spark.my.NoLineClickSpan;
import com.spark.my.SearchEditText;
import com.spark.util.ConvertUtil;
import com.spark.util.SparkUtil;
import com.spark.wotiaoshi.BaseActivity;
import com.spark.wotiaoshi.R;
import com.spark.wotiaoshi.service.UpdateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private static final int UPDATEMANAGE = 1;
	private UpdateManager updateManager;
	private ImageButton btnsearch;
	private SearchEditText editkeyword;
	private CheckBox cbtp;
	private CheckBox cbzl;
	private ImageButton ibtnvoice;
	private LinearLayout llkeyword;
	private TextView tv_imageCaipu;
	private TextView tv_videoCaipu;
	/**
	 * Category sent as the "c" extra; replaced by the tag of whichever category label is tapped.
	 */
	private String c = "image";
	/**
	 * Set when a voice result arrives and read by closeDialogHandler three seconds later.
	 */
	private AlertDialog voiceResultDialog = null;
	/**
	 * Used as the message code that closeDialogHandler acts on.
	 */
	private final int CLOSE_ALERTDIALOG = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);
		updateManager = new UpdateManager(this);

		btnsearch = (ImageButton) findViewById(R.id.btnsearch);
		cbtp = (CheckBox) findViewById(R.id.cbtp);
		cbzl = (CheckBox) findViewById(R.id.cbzl);
		llkeyword = (LinearLayout) findViewById(R.id.llkeyword);
		editkeyword = (SearchEditText) findViewById(R.id.editkeyword);
		ibtnvoice = (ImageButton) this.findViewById(R.id.ibtnvoice);
		tv_imageCaipu = (TextView) findViewById(R.id.tv_imageCaipu);
		tv_videoCaipu = (TextView) findViewById(R.id.tv_videoCaipu);
		

		btnsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.openSearchResult(editkeyword.getText().toString());
			}
		});

		editkeyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Only the IME search action is consumed; other actions return false and get
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 键盘隐藏
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
						
					}
					
				    MainActivity.this.openSearchResult(editkeyword.getText().toString());
					result = true;
				}
				return result;
			}
		});
		
		editkeyword.setOnKeyListener( new OnKeyListener() {
		@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Checking ACTION_DOWN makes one Enter press search once instead of on both key
				// down and key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					// 键盘隐藏
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
						
					}
					
					// 搜索
					MainActivity.this.openSearchResult(editkeyword.getText().toString());
					result = true;
				}
				
				return result;
			}
	    });
		
		
		this.init();
		StatService.onEventDuration(this, "startMain", "pass", 100);
		
	}
	
	private void openSearchResult(String keyword){
		// Trimmed first, so a keyword of only spaces counts as empty and shows the prompt.
		keyword = keyword.trim();
		Boolean tp = cbtp.isChecked();
		Boolean zl = cbzl.isChecked();
				
		if (ConvertUtil.isEmpty(keyword)) {
			Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.pleasekeyword), Toast.LENGTH_SHORT).show();
			// Puts the cursor back in the field so the user can type a keyword.
			editkeyword.requestFocus();
		} else {
			StatService.onEventDuration(this, "searchKeyword", "pass", 100);
			// 图谱搜索跳转到下一个结果页面
			Intent intent = new Intent(this, ResultMainActivity.class);
			intent.putExtra("tp", tp);
			intent.putExtra("zl", zl);
			intent.putExtra("c", c);
			intent.putExtra("keyword", keyword);
			startActivity(intent);

		}
	}
	
	private void init() {
		// Any exception in these three steps is printed and skips the remaining ones, e.g. missing
		// extras in initKeyword; the update check below still runs.
		try {
			this.initCaipuSelect();
			this.initVoice();
			this.initKeyword();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.updateapp();
	}
	
	private void setVideoCaipu() {
		SpannableString video_sp = new SpannableString(tv_videoCaipu.getText());
		// 设置span
		video_sp.setSpan("#1b8a04", 0, tv_videoCaipu.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		//去下划线
		ClickableSpan video_clickSpan = new NoLineClickSpan();
		// The clickable span and link movement method make this label react to taps; the other
		// label has both cleared at the end of this method.
		video_sp.setSpan(video_clickSpan, 0, tv_videoCaipu.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_videoCaipu.setText(video_sp);
		// 设置点击事件
		tv_videoCaipu.setMovementMethod(LinkMovementMethod.getInstance());
		tv_videoCaipu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped label's tag from the layout becomes the category sent with the next
				// search.
				MainActivity.this.c = v.getTag().toString();
				((TextView) v).setTextColor(Color.BLACK);
				MainActivity.this.tv_imageCaipu.setTextColor(Color.parseColor("#1b8a04"));
				// Making the other label clickable also clears this label's listener, so the
				// chosen label cannot be tapped again.
				MainActivity.this.setImageCaipu();
				MainActivity.this.checkCaipuSelect();
			}
		});
		// At start, via initCaipuSelect, only the video label is clickable, matching the initial
		// category "image".
		tv_imageCaipu.setMovementMethod(null);
		tv_imageCaipu.setOnClickListener(null);
	}
	
	private void setImageCaipu() {
		SpannableString image_sp = new SpannableString(tv_imageCaipu.getText());
		image_sp.setSpan("#1b8a04", 0, tv_imageCaipu.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ClickableSpan image_clickSpan = new NoLineClickSpan();
		image_sp.setSpan(image_clickSpan, 0, tv_imageCaipu.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_imageCaipu.setText(image_sp);
		tv_imageCaipu.setMovementMethod(LinkMovementMethod.getInstance());
		tv_imageCaipu.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				MainActivity.this.c = v.getTag().toString();
				((TextView) v).setTextColor(Color.BLACK); 
				MainActivity.this.tv_videoCaipu.setTextColor(Color.parseColor("#1b8a04")); 
				MainActivity.this.setVideoCaipu();
				MainActivity.this.checkCaipuSelect();
			}
		});
		tv_videoCaipu.setMovementMethod(null);
		tv_videoCaipu.setOnClickListener(null);
	}
	
	private void checkCaipuSelect() {
		// Switching category reruns the search at once, but only when a non-blank keyword is
		// already typed.
		if(!ConvertUtil.isEmpty(editkeyword.getText().toString().trim())) {
			MainActivity.this.openSearchResult(editkeyword.getText().toString());
		}
	}

	private void initCaipuSelect() {
		this.setVideoCaipu();
	}
	
	

	/**
	 * voice search
	 * */
	private void initVoice() {

		ibtnvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks for any activity that handles speech recognition; if there is none, the
				// dialog offers to download one through UpdateService.
				PackageManager pm = getPackageManager();
				List<ResolveInfo> activities = pm.queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
						0);
				if (activities.size() != 0) {
					startVoiceRecognitionActivity();
				} else {
					new AlertDialog.Builder(MainActivity.this)
							.setMessage(R.string.no_voice_messge)
							.setIcon(0)
							.setPositiveButton(R.string.enter,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
											Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
											// UpdateService receives the download address, built
											// on SparkUtil's web base URL, and a display name.
											updateIntent.putExtra("updateFilePath", SparkUtil.getWebBaseUrl()+"mobile/android/three/VoiceSearch.apk");
											updateIntent.putExtra("updateFileName", "语音搜索");
											MainActivity.this.startService(updateIntent);
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialoginterface,
												int i) {
										}
									}).create().show();
				}
			}
		});
	}

	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Speech recognition demo");
		// The recognizer's answer comes back to onActivityResult under this request code.
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// The first match goes into the field; a dialog shows it and DelayCloseController
			// posts CLOSE_ALERTDIALOG after 3000 ms, which searches if the dialog is still open.
			editkeyword.setText(matches.get(0));
			voiceResultDialog = new AlertDialog.Builder(this)
					.setMessage("即将为你搜索：\n" + matches.get(0))
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).show();
			DelayCloseController delayCloseController = new DelayCloseController();
			delayCloseController.setCloseFlags(CLOSE_ALERTDIALOG);
			delayCloseController.timer.schedule(delayCloseController, 3000); 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 版本更新
	 * */
	private void updateapp(){
		// The thread only posts a message; the handler was created on the main thread, so the
		// check itself runs there.
		Thread th=new Thread(new Runnable() {
			@Override
			public void run() {
				// Drops any pending update message so only one check is queued.
				handler.removeMessages(UPDATEMANAGE);
				handler.sendMessage(Message.obtain(handler, UPDATEMANAGE));
			}
		});
		th.start();
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UPDATEMANAGE :
				try {
					// A missing extras bundle or malformed JSON ends in the catch below and skips
					// the check.
					String verjson=MainActivity.this.getIntent().getExtras().getString("verjson");
					if (verjson!=null) {
						JSONArray array=new JSONArray(verjson);
						if (array.length()>0) {
							JSONObject obj=array.getJSONObject(0);
							// Only the first array entry is compared, e.g. verCode 5 against
							// installed code 4 starts an update prompt.
							if(obj.getInt("verCode")>SparkUtil.getAppVersionCode(MainActivity.this)){
								updateManager.checkUpdateInfo(obj);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	public void initKeyword() throws Exception {
		// If list is null the loop below throws, and init catches and prints the exception.
		List<String> list = this.getIntent().getExtras().getStringArrayList("list");
		if(list!=null && list.size()>0){
			// The header label is added only when at least one suggested keyword exists.
			TextView tatv = new TextView(this);
			tatv.setText("Ta们都在搜:");
			tatv.setTextSize(13);
			llkeyword.addView(tatv);
		}
		for (String s : list) {
			SpannableString sp = new SpannableString(s);
			sp.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ClickableSpan clickSpan = new NoLineClickSpan();
			sp.setSpan(clickSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			TextView tv = new TextView(this);
			tv.setText(sp);
			// The tag keeps the raw keyword so the click handler can search for it.
			tv.setTag(s);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.this.openSearchResult(v.getTag().toString());
				}
			});
			llkeyword.addView(tv);
			
			// A blank label adds spacing between suggested keywords.
			TextView nulltv = new TextView(this);
			nulltv.setText(" ");
			llkeyword.addView(nulltv);
		}

	}	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed here and handed to pressAgainExit instead of the default
			// handling.
			pressAgainExit();
			result=true;
		} else {
			result=super.onKeyDown(keyCode, event);
		}
		return result; 
	}
	
	private Handler closeDialogHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_ALERTDIALOG:
				// If the user pressed Cancel before the delay ran out, the dialog is no longer
				// showing and no search starts.
				if(voiceResultDialog!=null && voiceResultDialog.isShowing()){
					MainActivity.this.openSearchResult(editkeyword.getText().toString());
					voiceResultDialog.dismiss();
				}
				break;
			}
		}
	};
	
	/**
	 * Each instance creates its own Timer, runs once and then cancels it, so the Timer's thread
	 * ends. The message is sent to a Handler so the dialog is handled on the main thread.
	 */
	private class DelayCloseController extends TimerTask {
		private Timer timer;
		private int actionFlags;
		private DelayCloseController() {
			this.timer = new Timer(); 
			this.actionFlags = 0;
		}

		public void setCloseFlags(int actionFlags) {
			this.actionFlags = actionFlags;
		}

		/**
		 * Runs on the Timer's own thread, which is why it only sends a message instead of touching
		 * the dialog.
		 */
		public void run() {
			Message messageFinish = new Message();
			messageFinish.what = this.actionFlags;
			MainActivity.this.closeDialogHandler.sendMessage(messageFinish);
			timer.cancel();
		}
	}
}
