/*
 * Downloads an apk in the background for each start command and then opens the package installer
 * for it. Every start runs its own Download thread, and that start's startId serves both as its
 * notification id and as the argument to stopSelf. Progress, success and failure are posted to a
 * Handler made when the service is created, so notification changes and the installer launch run
 * on that thread. START_NOT_STICKY keeps the system from restarting a killed download.
 */
package com.spark.wotiaoshi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.spark.wotiaoshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包: downloads "updateFilePath" as "updateFileName".apk with its progress in a
 * notification, then hands the file to the package installer.
 */
public class UpdateService extends Service {

	private NotificationManager notificationManager;

	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This must be set before the Download is built, because its constructor already calls
		// show(), which uses the manager.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		new Thread(new Download(intent.getStringExtra("updateFilePath"),
				intent.getStringExtra("updateFileName"), startId)).start();
		return START_NOT_STICKY;
	}

	private class Download implements Runnable {
		private final String filePath;
		private final String fileName;
		private final int startId;// also the notification's id
		private final Notification notification;

		Download(String filePath, String fileName, int startId) {
			this.filePath = filePath;
			this.fileName = fileName;
			this.startId = startId;
			notification = new Notification(R.drawable.ic_launcher, "开始下载" + fileName,
					System.currentTimeMillis());
			// An ongoing notification can't be swiped away while the download runs; the failure
			// path replaces these flags.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = PendingIntent.getActivity(UpdateService.this, 0,
					new Intent(), 0);
			notification.contentView = new RemoteViews(getPackageName(),
					R.layout.progressfornotific);
			// This runs in the constructor, on the thread that handles the start command, so 0%
			// shows before the download thread starts.
			show(fileName + " 正在下载 0%", 0);
		}

		private void show(String text, int progress) {
			notification.contentView.setTextViewText(R.id.tvNotifi, text);
			notification.contentView.setProgressBar(R.id.pbNotifi, 100, progress, false);
			notificationManager.notify(startId, notification);
		}

		@Override
		public void run() {
			// Example: the name "语音搜索" is saved as "语音搜索.apk" at the root of external storage, and
			// FileOutputStream overwrites any earlier file.
			final File updateFile = new File(Environment.getExternalStorageDirectory(),
					fileName + ".apk");
			try {
				download(updateFile);
				handler.post(new Runnable() {
					@Override
					public void run() {
						notificationManager.cancel(startId);
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.fromFile(updateFile),
								"application/vnd.android.package-archive");
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(install);
						// stopSelf(startId) stops the service only when this is the latest start,
						// so a download started later keeps it running.
						stopSelf(startId);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Replacing the flags clears FLAG_ONGOING_EVENT, so the failure notice can
						// be dismissed.
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						show(fileName + " 下载失败", 0);
						stopSelf(startId);
					}
				});
			}
		}

		private void download(File updateFile) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(filePath).openConnection();
			// Any status other than 200, such as a missing file, goes through the catch in run()
			// to the failure notice.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(filePath + ": " + conn.getResponseCode());
			}
			// When the length is unknown this is -1, and the percentage then stays at 0 until the
			// file is complete.
			int total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(updateFile);
			try {
				byte[] buffer = new byte[4096];
				int done = 0, shown = 0, len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					done += len;
					// done * 100L is a long, so files above about 21 MB don't overflow int.
					// Example: total 200000 and done 12288 give 6.
					final int percent = total > 0 ? (int) (done * 100L / total) : 0;
					// Only every 5% reaches the notification, so it is not flooded.
					if (percent >= shown + 5) {
						// Continuing the example: at 6% the next update needs 11% or more. Each
						// posted Runnable captures its own final percent.
						shown = percent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								show(fileName + " 正在下载 " + percent + "%", percent);
							}
						});
					}
				}
			} finally {
				// Both streams close even after a failed read, and a partial file is left on disk.
				os.close();
				is.close();
			}
		}
	}
}
