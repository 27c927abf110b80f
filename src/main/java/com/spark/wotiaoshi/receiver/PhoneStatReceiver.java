/*
 * Closes the open video player through its static instance when an outgoing-call broadcast
 * arrives; any other action, or no open player, does nothing.
 */
package com.spark.wotiaoshi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.spark.wotiaoshi.main.FlashPlayActivity;

/**
 * 拨出电话时关闭视频播放
 */
public class PhoneStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
				&& FlashPlayActivity.instance != null) {
			FlashPlayActivity.instance.closeThis();
		}
	}
}
