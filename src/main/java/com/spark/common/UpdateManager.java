/*
 * Turns one JSON version entry into a dialog whose title holds verName and whose text is content.
 * The confirm button starts UpdateService with the full apk URL and the app's name as the file
 * name; cancel only closes the dialog. A missing key makes org.json's getString throw
 * JSONException to the caller.
 */
package com.spark.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.spark.util.SparkUtil;
import com.spark.wotiaoshi.R;
import com.spark.wotiaoshi.service.UpdateService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新提示
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Shows the version entry (verName, content); confirming downloads its apk ("path", relative
	 * to the server address) through UpdateService.
	 */
	public void checkUpdateInfo(JSONObject obj) throws JSONException {
		// Reading "path" before building the dialog means a missing path throws before anything is
		// shown.
		final String updateFilePath = SparkUtil.getWebBaseUrl()
				+ obj.getString("path");
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + obj.getString("verName"))
				.setMessage(obj.getString("content"))
				.setPositiveButton(R.string.enter,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent updateIntent = new Intent(mContext,
										UpdateService.class);
								// These extra names are the ones UpdateService reads in
								// onStartCommand.
								updateIntent.putExtra("updateFilePath", updateFilePath);
								updateIntent.putExtra("updateFileName",
										mContext.getString(R.string.app_name));
								mContext.startService(updateIntent);
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}
}
