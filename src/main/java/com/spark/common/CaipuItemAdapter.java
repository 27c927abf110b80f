/*
 * Fills a ListView with recipe rows from a list that only grows until clear() is called. The
 * constructor takes over the list's scroll listener, so scrolling to the end calls the activity's
 * addItems(), and new pages come back through addCaipus(). getView fills each row with the name
 * rendered from HTML, the source name and a thumbnail. The thumbnail is loaded through
 * SingleSyncImageLoader, and the finished picture is matched back to its row by the ImageView's
 * tag, which holds the URL.
 */
package com.spark.common;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.entity.Caipu;
import com.spark.util.SparkUtil;
import com.spark.wotiaoshi.R;
import com.spark.wotiaoshi.main.ResultMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱列表适配器. Its items are the Caipu objects. When the end of the list comes into view,
 * including the first layout of the empty list, it asks the activity for the next page.
 */
public class CaipuItemAdapter extends BaseAdapter {

	/**
	 * Sent unchanged as the c parameter of every thumbnail URL.
	 */
	private String c;// 搜索类别

	private ResultMainActivity activity;

	private ListView listView;

	private List<Caipu> caipus = new ArrayList<Caipu>();

	private SingleSyncImageLoader imageLoader = new SingleSyncImageLoader();

	public CaipuItemAdapter(String c, ResultMainActivity activity,
			ListView listView) {
		this.c = c;
		this.activity = activity;
		this.listView = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with 10 rows, the first visible at 6 and 4 visible, 6 + 4 >= 10 asks
				// for more. Each onScroll call that meets this reaches addItems, so repeated calls
				// while the end stays visible all ask.
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					CaipuItemAdapter.this.activity.addItems();
				}
			}
		});
	}

	/**
	 * Appends to what is already there; a new search needs clear() first.
	 */
	public void addCaipus(List<Caipu> list) {
		caipus.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		caipus.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return caipus.size();
	}

	@Override
	public Object getItem(int position) {
		return caipus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old texts and picture until the steps below overwrite them.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.result_item, parent, false);
		}
		Caipu caipu = caipus.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(Html
				.fromHtml(caipu.getName()));
		((TextView) convertView.findViewById(R.id.tv_webname)).setText(caipu
				.getWebName());
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		// Resetting the picture and the tag keeps a recycled row from showing the last recipe's
		// thumbnail, and from being found by a late callback for that recipe's URL.
		iv_img.setImageResource(R.drawable.logo);
		iv_img.setTag(null);
		// Same thumbnail address as the detail screen, in the row's size.
		if (caipu.getImg() != null && caipu.getImg().length() > 10) {
			// Example: id "1", webName2 "x" and c "image" give the base URL +
			// "page/common/smalltp.jsp?idname=1x&w=60&h=60&c=image".
			String imgUrl = SparkUtil.getWebBaseUrl()
					+ "page/common/smalltp.jsp?idname=" + caipu.getId()
					+ caipu.getWebName2() + "&w=60&h=60&c=" + c;
			iv_img.setTag(imgUrl);
			Drawable cached = imageLoader.loadDrawable(imgUrl,
					new SingleSyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// The row may have been reused for another recipe meanwhile.
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							// findViewWithTag gives null once no row carries this URL any more,
							// and the picture is then dropped.
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// A cached picture comes back at once; otherwise it arrives later through the
			// callback.
			if (cached != null) {
				iv_img.setImageDrawable(cached);
			}
		}
		return convertView;
	}
}
