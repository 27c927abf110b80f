/*
 * Shows the detail page for one entry picked from the result list in ResultMainActivity. onCreate
 * reads a list position and an optional "c" extra from the launching Intent, then takes the entry
 * from that activity's static list view. It sets the entry's name and a thumbnail fetched by URL,
 * then builds a two-column table of label/value rows. The value of c decides three things: the
 * thumbnail URL parameter, which Caipu subclass the entry is cast to (and so which rows appear),
 * and what the shortcut button opens. The entry and c are kept in fields so the click listener can
 * read them after onCreate returns.
 */
package com.spark.wotiaoshi.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.spark.common.SingleSyncImageLoader;
import com.spark.entity.Caipu;
import com.spark.entity.ImageCaipu;
import com.spark.entity.VideoCaipu;
import com.spark.util.ConvertUtil;
import com.spark.util.SparkUtil;
import com.spark.wotiaoshi.BaseActivity;
import com.spark.wotiaoshi.R;

public class DetailActivity extends BaseActivity {
	private ImageButton ib_shortcut;
	private TextView tv_name;

	private ViewGroup ll_item;

	/**
	 * Set once in onCreate from the shared list and read again later by the shortcut click
	 * listener, which casts it to VideoCaipu when c is "video".
	 */
	private Caipu caipu;
	/**
	 * Defaults to "image" and is only replaced by a non-null "c" extra. It is sent to the server
	 * as the c query parameter, and it is compared with "video" both when building rows and on
	 * every click.
	 */
	private String c = "image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		ll_item = (ViewGroup) this.findViewById(R.id.ll_item);
		ib_shortcut = (ImageButton) this.findViewById(R.id.ib_shortcut);
		// The default of -1 marks a launch without a "position" extra. In that case the activity
		// prints a message and finishes before touching any views or data.
		int position = this.getIntent().getIntExtra("position", -1);
		if (position == -1) {
			System.out.println("这里是有一个失败的哈，你有时间就来检查一下哟，谢谢——————————————————————————————");
			finish();
			return;
		}
		// This overwrites the "image" default only when the extra is present. Any value other than
		// "video" takes the image path, and caipu must then be an ImageCaipu or the cast below
		// throws.
		if (this.getIntent().getStringExtra("c") != null)
			c = this.getIntent().getStringExtra("c");
		// The position is only meaningful against the list in ResultMainActivity.listView, a
		// static field shared between the two activities. That list must still hold the same items
		// it had when the entry was tapped, or a different entry is shown.
		caipu = (Caipu) ResultMainActivity.listView.getItemAtPosition(position);
		// The name goes through Html.fromHtml without the space-to-&nbsp; step used for the table
		// values, so runs of spaces in a name collapse.
		tv_name.setText(Html.fromHtml(caipu.getName()));
		final ImageView iv_img = (ImageView) this.findViewById(R.id.iv_img);
		// The logo is shown first as a placeholder. It stays when the image check below fails, and
		// it also stays until the loader's callback replaces it.
		iv_img.setImageResource(R.drawable.logo);
		// A missing image string, or one of 10 characters or fewer, is treated as no image; for
		// example, "abc.jpg" (7 characters) skips the request and keeps the logo.
		if (caipu.getImg() != null && caipu.getImg().length() > 10) {
			// The URL joins the id and getWebName2 with no separator, with a fixed 170x170 size
			// and c appended. For example, id "12", webName2 "ab" and c "image" give
			// ...smalltp.jsp?idname=12ab&w=170&h=170&c=image.
			String webUrl = SparkUtil.getWebBaseUrl() + "page/common/smalltp.jsp?idname="
					+ caipu.getId() + caipu.getWebName2() + "&w=170&h=170&c=" + c;
			// The tag is what the callback matches against. findViewWithTag also checks the view
			// it is called on, so the drawable is applied only if iv_img's tag still equals the
			// URL that was loaded.
			iv_img.setTag(webUrl);
			SingleSyncImageLoader singleSyncImageLoader = new SingleSyncImageLoader();
			singleSyncImageLoader.loadDrawable(webUrl,
					new SingleSyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) iv_img.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
		}

		// The table is built in code under ll_item. Column 0 holds the right-aligned labels and
		// column 1 the values. Column 1 is made shrinkable so long values wrap within the screen
		// width instead of pushing the row past it.
		TableLayout table = new TableLayout(this);
		table.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		table.setColumnShrinkable(1, true);
		table.setPadding(6, 10, 6, 10);
		ll_item.addView(table);

		// The source row is added for both entry kinds and always comes first. The rows that
		// follow depend on c.
		TableRow tr_webName = new TableRow(this);
		table.addView(tr_webName);
		TextView lable_webName = new TextView(this);
		tr_webName.addView(lable_webName);
		lable_webName.setText("来源：");
		lable_webName.setTextColor(Color.BLACK);
		lable_webName.setGravity(Gravity.RIGHT);
		TextView tv_webName = new TextView(this);
		tr_webName.addView(tv_webName);
		// Spaces become &nbsp; before Html.fromHtml because HTML parsing collapses runs of
		// whitespace, which would lose the source spacing. getWebName is not checked for null or
		// empty here, unlike the optional fields below.
		tv_webName.setText(Html.fromHtml(caipu.getWebName().replaceAll(" ",
				"&nbsp;")));
		tv_webName.setTextColor(Color.BLACK);
		// Multi-line values only wrap because column 1 is shrinkable; setSingleLine(false) alone
		// would let the column widen instead.
		tv_webName.setSingleLine(false);
		// The video branch casts to VideoCaipu. Each optional field below gets a row only when
		// ConvertUtil.isEmpty does not report it. Rows are appended in code order, so reordering
		// these blocks reorders the table on screen.
		if ("video".equals(c)) {
			final VideoCaipu videoCaipu = (VideoCaipu) caipu;

			// Each block repeats one pattern: a new TableRow, a black right-aligned label in
			// column 0, and a black multi-line value in column 1. Spaces are turned into &nbsp;
			// before HTML parsing so they survive.
			if (!ConvertUtil.isEmpty(videoCaipu.getDateTime())) {
				TableRow tr_dateTime = new TableRow(this);
				table.addView(tr_dateTime);
				TextView lable_dateTime = new TextView(this);
				tr_dateTime.addView(lable_dateTime);
				lable_dateTime.setText("时间：");
				lable_dateTime.setTextColor(Color.BLACK);
				lable_dateTime.setGravity(Gravity.RIGHT);
				TextView tv_dateTime = new TextView(this);
				tr_dateTime.addView(tv_dateTime);
				tv_dateTime.setText(Html.fromHtml(videoCaipu.getDateTime()
						.replaceAll(" ", "&nbsp;")));
				tv_dateTime.setTextColor(Color.BLACK);
				tv_dateTime.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(videoCaipu.getLabel())) {
				TableRow tr_label = new TableRow(this);
				table.addView(tr_label);
				TextView lable_label = new TextView(this);
				tr_label.addView(lable_label);
				lable_label.setText("标签：");
				lable_label.setTextColor(Color.BLACK);
				lable_label.setGravity(Gravity.RIGHT);
				TextView tv_label = new TextView(this);
				tr_label.addView(tv_label);
				tv_label.setText(Html.fromHtml(videoCaipu.getLabel()
						.replaceAll(" ", "&nbsp;")));
				tv_label.setTextColor(Color.BLACK);
				tv_label.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(videoCaipu.getSeasoning())) {
				TableRow tr_seasoning = new TableRow(this);
				table.addView(tr_seasoning);
				TextView lable_seasoning = new TextView(this);
				tr_seasoning.addView(lable_seasoning);
				lable_seasoning.setText("调料：");
				lable_seasoning.setTextColor(Color.BLACK);
				lable_seasoning.setGravity(Gravity.RIGHT);
				TextView tv_seasoning = new TextView(this);
				tr_seasoning.addView(tv_seasoning);
				tv_seasoning.setText(Html.fromHtml(videoCaipu.getSeasoning()
						.replaceAll(" ", "&nbsp;")));
				tv_seasoning.setTextColor(Color.BLACK);
				tv_seasoning.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(videoCaipu.getMainIngredients())) {
				TableRow tr_mainIngredients = new TableRow(this);
				table.addView(tr_mainIngredients);
				TextView lable_mainIngredients = new TextView(this);
				tr_mainIngredients.addView(lable_mainIngredients);
				lable_mainIngredients.setText("主要食材：");
				lable_mainIngredients.setTextColor(Color.BLACK);
				lable_mainIngredients.setGravity(Gravity.RIGHT);
				TextView tv_mainIngredients = new TextView(this);
				tr_mainIngredients.addView(tv_mainIngredients);
				tv_mainIngredients
						.setText(Html.fromHtml(videoCaipu.getMainIngredients()
								.replaceAll(" ", "&nbsp;")));
				tv_mainIngredients.setTextColor(Color.BLACK);
				tv_mainIngredients.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(videoCaipu.getSynopsis())) {
				TableRow tr_synopsis = new TableRow(this);
				table.addView(tr_synopsis);
				TextView lable_synopsis = new TextView(this);
				tr_synopsis.addView(lable_synopsis);
				lable_synopsis.setText("简介：");
				lable_synopsis.setTextColor(Color.BLACK);
				lable_synopsis.setGravity(Gravity.RIGHT);
				TextView tv_synopsis = new TextView(this);
				tr_synopsis.addView(tv_synopsis);
				tv_synopsis.setText(Html.fromHtml(videoCaipu.getSynopsis()
						.replaceAll(" ", "&nbsp;")));
				tv_synopsis.setTextColor(Color.BLACK);
				tv_synopsis.setSingleLine(false);
			}
		} else {
			// The image branch covers every c other than "video" and shows up to thirteen optional
			// rows after the source row. The same row pattern is repeated, and only fields that
			// ConvertUtil.isEmpty does not report get a row.
			final ImageCaipu imageCaipu = (ImageCaipu) caipu;

			if (!ConvertUtil.isEmpty(imageCaipu.getStyleCooking())) {
				TableRow tr_styleCooking = new TableRow(this);
				table.addView(tr_styleCooking);
				TextView lable_styleCooking = new TextView(this);
				tr_styleCooking.addView(lable_styleCooking);
				lable_styleCooking.setText("菜系：");
				lable_styleCooking.setTextColor(Color.BLACK);
				lable_styleCooking.setGravity(Gravity.RIGHT);
				TextView tv_styleCooking = new TextView(this);
				tr_styleCooking.addView(tv_styleCooking);
				tv_styleCooking.setText(Html.fromHtml(imageCaipu
						.getStyleCooking().replaceAll(" ", "&nbsp;")));
				tv_styleCooking.setTextColor(Color.BLACK);
				tv_styleCooking.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(imageCaipu.getEfficacy())) {
				TableRow tr_efficacy = new TableRow(this);
				table.addView(tr_efficacy);
				TextView lable_efficacy = new TextView(this);
				tr_efficacy.addView(lable_efficacy);
				lable_efficacy.setText("功效：");
				lable_efficacy.setTextColor(Color.BLACK);
				lable_efficacy.setGravity(Gravity.RIGHT);
				TextView tv_efficacy = new TextView(this);
				tr_efficacy.addView(tv_efficacy);
				tv_efficacy.setText(Html.fromHtml(imageCaipu.getEfficacy()
						.replaceAll(" ", "&nbsp;")));
				tv_efficacy.setTextColor(Color.BLACK);
				tv_efficacy.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(imageCaipu.getTaste())) {
				TableRow tr_taste = new TableRow(this);
				table.addView(tr_taste);
				TextView lable_taste = new TextView(this);
				tr_taste.addView(lable_taste);
				lable_taste.setText("口味：");
				lable_taste.setTextColor(Color.BLACK);
				lable_taste.setGravity(Gravity.RIGHT);
				TextView tv_taste = new TextView(this);
				tr_taste.addView(tv_taste);
				tv_taste.setText(Html.fromHtml(imageCaipu.getTaste().replaceAll(
						" ", "&nbsp;")));
				tv_taste.setTextColor(Color.BLACK);
				tv_taste.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(imageCaipu.getCraft())) {
				TableRow tr_craft = new TableRow(this);
				table.addView(tr_craft);
				TextView lable_craft = new TextView(this);
				tr_craft.addView(lable_craft);
				lable_craft.setText("工艺：");
				lable_craft.setTextColor(Color.BLACK);
				lable_craft.setGravity(Gravity.RIGHT);
				TextView tv_craft = new TextView(this);
				tr_craft.addView(tv_craft);
				tv_craft.setText(Html.fromHtml(imageCaipu.getCraft().replaceAll(
						" ", "&nbsp;")));
				tv_craft.setTextColor(Color.BLACK);
				tv_craft.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(imageCaipu.getDifficulty())) {
				TableRow tr_difficulty = new TableRow(this);
				table.addView(tr_difficulty);
				TextView lable_difficulty = new TextView(this);
				tr_difficulty.addView(lable_difficulty);
				lable_difficulty.setText("难度：");
				lable_difficulty.setTextColor(Color.BLACK);
				lable_difficulty.setGravity(Gravity.RIGHT);
				TextView tv_difficulty = new TextView(this);
				tr_difficulty.addView(tv_difficulty);
				tv_difficulty.setText(Html.fromHtml(imageCaipu.getDifficulty()
						.replaceAll(" ", "&nbsp;")));
				tv_difficulty.setTextColor(Color.BLACK);
				tv_difficulty.setSingleLine(false);
			}

			// The label text and the getter name in this block are used as they stand; the row
			// follows the same pattern as the others.
			if (!ConvertUtil.isEmpty(imageCaipu.getUnavailable())) {
				TableRow tr_unavailable = new TableRow(this);
				table.addView(tr_unavailable);
				TextView lable_unavailable = new TextView(this);
				tr_unavailable.addView(lable_unavailable);
				lable_unavailable.setText("用时：");
				lable_unavailable.setTextColor(Color.BLACK);
				lable_unavailable.setGravity(Gravity.RIGHT);
				TextView tv_unavailable = new TextView(this);
				tr_unavailable.addView(tv_unavailable);
				tv_unavailable.setText(Html.fromHtml(imageCaipu.getUnavailable()
						.replaceAll(" ", "&nbsp;")));
				tv_unavailable.setTextColor(Color.BLACK);
				tv_unavailable.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(imageCaipu.getPreparation())) {
				TableRow tr_preparation = new TableRow(this);
				table.addView(tr_preparation);
				TextView lable_preparation = new TextView(this);
				tr_preparation.addView(lable_preparation);
				lable_preparation.setText("准备时间：");
				lable_preparation.setTextColor(Color.BLACK);
				lable_preparation.setGravity(Gravity.RIGHT);
				TextView tv_preparation = new TextView(this);
				tr_preparation.addView(tv_preparation);
				tv_preparation.setText(Html.fromHtml(imageCaipu
						.getPreparation().replaceAll(" ", "&nbsp;")));
				tv_preparation.setTextColor(Color.BLACK);
				tv_preparation.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(imageCaipu.getKitchenware())) {
				TableRow tr_kitchenware = new TableRow(this);
				table.addView(tr_kitchenware);
				TextView lable_kitchenware = new TextView(this);
				tr_kitchenware.addView(lable_kitchenware);
				lable_kitchenware.setText("厨具：");
				lable_kitchenware.setTextColor(Color.BLACK);
				lable_kitchenware.setGravity(Gravity.RIGHT);
				TextView tv_kitchenware = new TextView(this);
				tr_kitchenware.addView(tv_kitchenware);
				tv_kitchenware.setText(Html.fromHtml(imageCaipu
						.getKitchenware().replaceAll(" ", "&nbsp;")));
				tv_kitchenware.setTextColor(Color.BLACK);
				tv_kitchenware.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(imageCaipu.getPeopleNumber())) {
				TableRow tr_peopleNumber = new TableRow(this);
				table.addView(tr_peopleNumber);
				TextView lable_peopleNumber = new TextView(this);
				tr_peopleNumber.addView(lable_peopleNumber);
				lable_peopleNumber.setText("人数：");
				lable_peopleNumber.setTextColor(Color.BLACK);
				lable_peopleNumber.setGravity(Gravity.RIGHT);
				TextView tv_peopleNumber = new TextView(this);
				tr_peopleNumber.addView(tv_peopleNumber);
				tv_peopleNumber.setText(Html.fromHtml(imageCaipu
						.getPeopleNumber().replaceAll(" ", "&nbsp;")));
				tv_peopleNumber.setTextColor(Color.BLACK);
				tv_peopleNumber.setSingleLine(false);
			}

			// The video branch shows its tag row (标签) before seasoning and main ingredients, but
			// here it follows the people-count row. So the two entry kinds list shared fields in
			// different orders.
			if (!ConvertUtil.isEmpty(imageCaipu.getLabel())) {
				TableRow tr_label = new TableRow(this);
				table.addView(tr_label);
				TextView lable_label = new TextView(this);
				tr_label.addView(lable_label);
				lable_label.setText("标签：");
				lable_label.setTextColor(Color.BLACK);
				lable_label.setGravity(Gravity.RIGHT);
				TextView tv_label = new TextView(this);
				tr_label.addView(tv_label);
				tv_label.setText(Html.fromHtml(imageCaipu.getLabel().replaceAll(
						" ", "&nbsp;")));
				tv_label.setTextColor(Color.BLACK);
				tv_label.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(imageCaipu.getDistributing())) {
				TableRow tr_distributing = new TableRow(this);
				table.addView(tr_distributing);
				TextView lable_distributing = new TextView(this);
				tr_distributing.addView(lable_distributing);
				lable_distributing.setText("配料：");
				lable_distributing.setTextColor(Color.BLACK);
				lable_distributing.setGravity(Gravity.RIGHT);
				TextView tv_distributing = new TextView(this);
				tr_distributing.addView(tv_distributing);
				tv_distributing.setText(Html.fromHtml(imageCaipu
						.getDistributing().replaceAll(" ", "&nbsp;")));
				tv_distributing.setTextColor(Color.BLACK);
				tv_distributing.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(imageCaipu.getSeasoning())) {
				TableRow tr_seasoning = new TableRow(this);
				table.addView(tr_seasoning);
				TextView lable_seasoning = new TextView(this);
				tr_seasoning.addView(lable_seasoning);
				lable_seasoning.setText("调料：");
				lable_seasoning.setTextColor(Color.BLACK);
				lable_seasoning.setGravity(Gravity.RIGHT);
				TextView tv_seasoning = new TextView(this);
				tr_seasoning.addView(tv_seasoning);
				tv_seasoning.setText(Html.fromHtml(imageCaipu.getSeasoning()
						.replaceAll(" ", "&nbsp;")));
				tv_seasoning.setTextColor(Color.BLACK);
				tv_seasoning.setSingleLine(false);
			}
			if (!ConvertUtil.isEmpty(imageCaipu.getMainIngredients())) {
				TableRow tr_mainIngredients = new TableRow(this);
				table.addView(tr_mainIngredients);
				TextView lable_mainIngredients = new TextView(this);
				tr_mainIngredients.addView(lable_mainIngredients);
				lable_mainIngredients.setText("主要食材：");
				lable_mainIngredients.setTextColor(Color.BLACK);
				lable_mainIngredients.setGravity(Gravity.RIGHT);
				TextView tv_mainIngredients = new TextView(this);
				tr_mainIngredients.addView(tv_mainIngredients);
				tv_mainIngredients.setText(Html.fromHtml(imageCaipu
						.getMainIngredients().replaceAll(" ", "&nbsp;")));
				tv_mainIngredients.setTextColor(Color.BLACK);
				tv_mainIngredients.setSingleLine(false);
			}

			if (!ConvertUtil.isEmpty(imageCaipu.getDetailsIngredients())) {
				TableRow tr_detailsIngredients = new TableRow(this);
				table.addView(tr_detailsIngredients);
				TextView lable_detailsIngredients = new TextView(this);
				tr_detailsIngredients.addView(lable_detailsIngredients);
				lable_detailsIngredients.setText("食材明细：");
				lable_detailsIngredients.setTextColor(Color.BLACK);
				lable_detailsIngredients.setGravity(Gravity.RIGHT);
				TextView tv_detailsIngredients = new TextView(this);
				tr_detailsIngredients.addView(tv_detailsIngredients);
				tv_detailsIngredients.setText(Html.fromHtml(imageCaipu
						.getDetailsIngredients().replaceAll(" ", "&nbsp;")));
				tv_detailsIngredients.setTextColor(Color.BLACK);
				tv_detailsIngredients.setSingleLine(false);
			}
		}

		// c and caipu are read when the button is clicked, not when the listener is set. Both are
		// assigned only in onCreate, so each click follows the branch chosen at creation.
		ib_shortcut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("video".equals(c)) {// 进行详情播放
					// The connection check runs on every click, so a user who leaves Wi-Fi after
					// opening the page is asked again.
					if (!SparkUtil.isWifiConnected(DetailActivity.this)) {
						// Without Wi-Fi, the user must confirm in a dialog before playback starts.
						// The negative button's empty handler just lets the dialog close, and
						// setIcon(0) sets no icon resource.
						new AlertDialog.Builder(DetailActivity.this).setMessage(
								R.string.friendticp_Message).setTitle(
								R.string.friendticp).setIcon(0).setPositiveButton(R.string.enter,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The event is recorded with the same name, label and
										// duration of 100 whether playback starts after the dialog
										// or directly. Statistics therefore cannot tell the two
										// paths apart.
										StatService.onEventDuration(
												DetailActivity.this,
												"videoDetail", "pass", 100);
										Intent intent = new Intent(
												DetailActivity.this,
												FlashPlayActivity.class);
										// The player receives only the swf value under the "swf"
										// key; the cast works because this branch runs only when c
										// is "video".
										intent.putExtra("swf",
												((VideoCaipu) caipu).getSwf());
										startActivity(intent);
									}
								}).setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create().show();
					} else {
						StatService.onEventDuration(DetailActivity.this,
								"videoDetail", "pass", 100);
						Intent intent = new Intent(DetailActivity.this,
								FlashPlayActivity.class);
						intent.putExtra("swf", ((VideoCaipu) caipu).getSwf());
						startActivity(intent);
					}

				} else {
					// For image entries the page at the entry's URL opens in WebpageActivity. The
					// "shouldOverrideUrlLoad" flag is passed as true for that activity to read.
					StatService.onEventDuration(DetailActivity.this,
							"imageDetail", "pass", 100);
					Intent intent = new Intent(DetailActivity.this,
							WebpageActivity.class);
					intent.putExtra("url", caipu.getUrl());
					intent.putExtra("shouldOverrideUrlLoad", true);
					startActivity(intent);
				}
			}
		});
		// The touch listener only gives press feedback. On ACTION_DOWN the drawable's alpha drops
		// to 10 out of 255. Any other action, including the first ACTION_MOVE, restores it to 255,
		// so the dimming can end before the finger lifts.
		ib_shortcut.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton shortcut = (ImageButton) v;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shortcut.getDrawable().setAlpha(10);
					shortcut.invalidate();
				} else {
					shortcut.getDrawable().setAlpha(255);
					shortcut.invalidate();
				}
				// Returning false leaves the event unconsumed, so the button still handles it and
				// the click listener fires. Returning true here would stop clicks from reaching
				// onClick.
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}


}
