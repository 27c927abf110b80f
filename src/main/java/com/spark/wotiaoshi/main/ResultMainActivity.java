/*
 * Shows a paged list of recipe search results. onCreate reads the keyword, two flags and the
 * category from the intent extras, resets the page and binds a CaipuItemAdapter to the list.
 * addItems starts a background thread that runs runAddItems, which fetches one page of JSON,
 * builds ImageCaipu or VideoCaipu objects according to c, and posts them to the handler; the
 * handler makes all view changes on the main thread. The static page, totalpage and totalrecord
 * values are shared by getUrl, runAddItems and the handler, while isHave and isRunAddItem decide
 * whether another fetch may start. initKeyword restarts the search in place with a new keyword.
 */
package com.spark.wotiaoshi.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.common.CaipuItemAdapter;
import com.spark.common.Escape;
import com.spark.common.NetTool;
import com.spark.entity.Caipu;
import com.spark.entity.ImageCaipu;
import com.spark.entity.VideoCaipu;
import com.spark.util.SparkUtil;
import com.spark.wotiaoshi.BaseActivity;
import com.spark.wotiaoshi.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜谱搜索结果列表
 * 
 */
@SuppressLint("HandlerLeak")
public class ResultMainActivity extends BaseActivity {

	/**
	 * Decides which JSON fields runAddItems reads and which Caipu subtype it builds; it is also
	 * passed to the adapter and to DetailActivity, and is replaced by the "c" extra in onCreate.
	 */
	private String c = "image";// 搜索类别："image":图片菜谱;其他:视频菜谱

	private static final int ADDITEM = 0;// 加载列表项
	private static final int VISIBLEPROGRESSBAR = 1;// 加载ProgressBar
	private static final int LOADFAILED = 2;// 加载失败
	private static final int SETRESULTCOUNT = 3;// 设置结果数
	private static final int CLEARLISTVIEW = 4;// 清空ListView

	private TextView tv_keyword; // 关键字

	private TextView tv_resultcount;// 结果数

	public static ListView listView;// 菜谱列表控件

	private CaipuItemAdapter caipuItemAdapter;// 菜谱列表适配器

	private String keyword;// 关键字

	private Boolean tp;// 搜索参数t

	private Boolean zl;// 搜索参数z

	private JSONArray records;

	/**
	 * Static, so one value is shared by every instance of this activity; it holds the last page
	 * the server reported, with 0 meaning none loaded yet.
	 */
	private static int page = 0;// 页码

	private static int count = 10;// 每页记录数

	/**
	 * Set from the response's totalpage and compared with page to decide isHave.
	 */
	private static int totalpage = 0;

	private static int totalrecord = 0;// 总记录数

	private ProgressBar pb_loading;// 网络数据等待控件

	private TextView tv_empty;// 无数据控件

	/**
	 * Becomes false once the last page has been fetched; runAddItems then does nothing until
	 * initKeyword sets it again.
	 */
	private Boolean isHave = true;// 是否还有数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_main);

		initControl();// 初始化控件

		Bundle extras = getIntent().getExtras();
		keyword = extras.getString("keyword");
		// getBoolean returns false when the extra is absent, so t and z are then sent as "false"
		// in the query.
		tp = extras.getBoolean("tp");
		zl = extras.getBoolean("zl");
		c = extras.getString("c");

		tv_keyword.setText(keyword);

		// Reset here because page is static and may still hold the page reached by an earlier
		// search.
		page = 0;
		initListView();
	}

	/**
	 * 获取搜索Url
	 */
	private String getUrl() {
		// Requests page+1: with page 0 it sends page=1, and after the server reports currentpage 1
		// the next call sends page=2. The keyword is escaped twice before being appended.
		return SparkUtil.getWebBaseUrl() + "mobile/search?client=android"
				+ "&keyword=" + Escape.escape(Escape.escape(keyword)) + "&t="
				+ tp + "&z=" + zl + "&page=" + (page + 1) + "&count=" + count
				+ "&c=" + c;
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {

		tv_keyword = (TextView) findViewById(R.id.tv_keyword);
		tv_resultcount = (TextView) findViewById(R.id.tv_resultcount);
		listView = (ListView) findViewById(R.id.lv_result);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	/**
	 * 初始化关键字,方便通过搜索重新加载数据
	 * 
	 * @param keyword
	 *            关键字
	 */
	public void initKeyword(String keyword) {
		// This does not start a fetch; it allows the next one, which the emptied list asks for. The
		// clear message is queued before the progress message, so the list empties before the
		// spinner shows.
		this.keyword = keyword;
		page = 0;
		isHave = true;
		isRunAddItem = true;
		tv_keyword.setText(keyword);
		handler.sendMessage(Message.obtain(handler, CLEARLISTVIEW));
		handler.sendMessage(Message.obtain(handler, VISIBLEPROGRESSBAR));
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {

		// Created after c has been read from the extras, so the adapter gets the category of this
		// search.
		caipuItemAdapter = new CaipuItemAdapter(c, this, listView);
		listView.setAdapter(caipuItemAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent it = new Intent(ResultMainActivity.this,
						DetailActivity.class);
				// DetailActivity receives only the row position and the category, not the recipe
				// object.
				it.putExtra("position", position);
				it.putExtra("c", c);
				startActivity(it);

			}
		});

		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(1, 1, 0, "复制菜名");
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Looks up the recipe at the long-pressed row; its name may contain HTML, which
		// Html.fromHtml turns into plain text before it is copied.
		Caipu caipu = (Caipu) listView.getItemAtPosition(menuInfo.position);
		String name = Html.fromHtml(caipu.getName()).toString();
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(name);
		Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();

		return super.onContextItemSelected(item);
	}

	/**
	 * Allows only one fetch thread at a time. The handler sets it back to true when a non-empty
	 * page arrives or a request fails.
	 */
	private boolean isRunAddItem = true;

	/**
	 * 添加列表项
	 */
	public void addItems() {
		if (isRunAddItem) {
			isRunAddItem = false;
			// The network request runs off the main thread; the thread reaches the views only
			// through messages to the handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					runAddItems();
				}
			}).start();
		}
	}

	/**
	 * 执行添加列表项
	 */
	public void runAddItems() {

		if (isHave) {
			// Queues the spinner message only while the spinner is hidden, so repeated fetches do
			// not queue it again.
			if (pb_loading.getVisibility() == View.GONE)
				handler.sendMessage(Message.obtain(handler, VISIBLEPROGRESSBAR));

			try {
				String pv = NetTool.getTextContent(getUrl(), "utf-8");
				JSONArray json = new JSONArray(pv);
				if (json.length() > 0) {
					List<Caipu> caipus = new ArrayList<Caipu>();
					JSONObject obj = json.getJSONObject(0);
					// The server's current page replaces the local counter, so the next getUrl
					// asks for the page after it.
					page = obj.getInt("currentpage");
					records = obj.getJSONArray("records");
					totalrecord = obj.getInt("totalrecord");
					totalpage = obj.getInt("totalpage");

					// Sent before the records are parsed, so the result count is shown even if a
					// record then fails to parse.
					handler.sendMessage(Message.obtain(handler, SETRESULTCOUNT));
					int recordslength = records.length();

					// Image and video records carry different field sets; any getString on a
					// missing key throws, so the whole page goes to the LOADFAILED path and no
					// item of it is added.
					if (c.equals("image")) {
						for (int i = 0; i < recordslength; i++) {
							JSONObject jsonObject = records.getJSONObject(i);
							String id = jsonObject.getString("id");
							String url = jsonObject.getString("url");
							String name = jsonObject.getString("name");
							String img = jsonObject.getString("img");
							String taste = jsonObject.getString("taste");
							String craft = jsonObject.getString("craft");
							String difficulty = jsonObject
									.getString("difficulty");
							String unavailable = jsonObject
									.getString("unavailable");
							String mainIngredients = jsonObject
									.getString("mainIngredients");
							String detailsIngredients = jsonObject
									.getString("detailsIngredients");
							String webName = jsonObject.getString("webName");
							String webName2 = jsonObject.getString("webName2");
							String styleCooking = jsonObject
									.getString("styleCooking");
							String efficacy = jsonObject.getString("efficacy");
							String distributing = jsonObject
									.getString("distributing");
							String seasoning = jsonObject.getString("seasoning");
							String label = jsonObject.getString("label");
							String preparation = jsonObject
									.getString("preparation");
							String kitchenware = jsonObject
									.getString("kitchenware");
							String peopleNumber = jsonObject
									.getString("peopleNumber");
							Caipu caipu = new ImageCaipu(id, url, name, img,
									taste, craft, difficulty, unavailable,
									mainIngredients, detailsIngredients,
									webName, webName2, styleCooking, efficacy,
									distributing, seasoning, label,
									preparation, kitchenware, peopleNumber);
							caipus.add(caipu);
						}
					} else {
						for (int i = 0; i < recordslength; i++) {
							JSONObject jsonObject = records.getJSONObject(i);
							String id = jsonObject.getString("id");
							String url = jsonObject.getString("url");
							String name = jsonObject.getString("name");
							String img = jsonObject.getString("img");
							String mainIngredients = jsonObject
									.getString("mainIngredients");
							String webName = jsonObject.getString("webName");
							String webName2 = jsonObject.getString("webName2");
							String seasoning = jsonObject.getString("seasoning");
							String label = jsonObject.getString("label");
							String dateTime = jsonObject.getString("dateTime");
							String synopsis = jsonObject.getString("synopsis");
							String swf = jsonObject.getString("swf");

							Caipu caipu = new VideoCaipu(id, url, name, img,
									mainIngredients, webName, webName2,
									seasoning, dateTime, synopsis, label, swf);
							caipus.add(caipu);
						}
					}
					// The parsed list travels to the main thread as the message object and is cast
					// back in the ADDITEM case.
					Message message = Message.obtain();
					message.obj = caipus;
					message.what = ADDITEM;
					System.out.println("============1111111===========");

					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(Message.obtain(handler, LOADFAILED));
			}
			// Evaluated after both success and failure, from the values the last successful
			// response left: with totalpage 3 and page 3 it becomes false and no further page is
			// requested.
			isHave = totalpage > page;
		}
	}

	/**
	 * Built during construction on the main thread, so it runs every case below on that thread and
	 * each case may touch views.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SETRESULTCOUNT:
				tv_resultcount.setText("约" + totalrecord + "条结果");
				break;
			case ADDITEM:

				List<Caipu> caipus = (List<Caipu>) msg.obj;
				// A non-empty page re-enables fetching; an empty one leaves isRunAddItem false.
				if (caipus != null && caipus.size() > 0) {
					caipuItemAdapter.addCaipus(caipus);
					isRunAddItem = true;
				} else {// 无数据
					// The hint appears only when the search has no results at all, not when a
					// later page comes back empty.
					if (totalrecord <= 0) {
						tv_empty.setVisibility(View.VISIBLE);
						String emptyHtml = "";

						emptyHtml += "<p>很抱歉，没有找到与“<font color='red'>" + keyword
								+ "</font>”相关的菜谱</p>";
						emptyHtml += "建议您：<br/>";
						emptyHtml += "1. 看看输入的文字是否有误，如：炖，写成“吨”，“顿”等。<br/>";
						emptyHtml += "2. 去掉可能不必要的字词，如：“或”，“和”等。<br/>";
						emptyHtml += "3. 适当减少已选择的条件，如：“主料”，主料勾选后，结果会只在主料中搜索关键字。<br/>";
						emptyHtml += "4. 调整搜索关键字，如：“芒果红烧茄子”，可改为“芒果 烧 茄子”。<br/>";
						emptyHtml += "5. 请不要输入特殊符号，如：“，”，“。”等，多个条件请用“ ”空格分开。<br/>";
						tv_empty.setText(Html.fromHtml(emptyHtml));
					}
				}
				// Hidden in both branches, whether items were added or not.
				pb_loading.setVisibility(View.GONE);
				break;
			case VISIBLEPROGRESSBAR:
				pb_loading.setVisibility(View.VISIBLE);
				break;
			case LOADFAILED:// 请求失败：隐藏ProgressBar，允许再次加载
				pb_loading.setVisibility(View.GONE);
				// Allowed again only after the layout that hiding the spinner brings, so the
				// user's next scroll retries, not that layout.
				pb_loading.post(new Runnable() {
					@Override
					public void run() {
						isRunAddItem = true;
					}
				});
				break;
			case CLEARLISTVIEW:
				// Empties the adapter so the results of a previous keyword are dropped before the
				// new search fills it.
				caipuItemAdapter.clear();
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {

		finish();
		super.onDestroy();
	}
}
