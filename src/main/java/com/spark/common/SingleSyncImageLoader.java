package com.spark.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures off the UI thread and hands them back on the thread that created the loader.
 */
public class SingleSyncImageLoader {

	private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	private final Handler handler = new Handler();

	/**
	 * @return the picture when it was loaded before, else null; the callback then gets it once
	 *         loaded (a picture that can't be loaded gives no callback)
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		SoftReference<Drawable> cached = imageCache.get(imageUrl);
		if (cached != null && cached.get() != null) {
			return cached.get();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = NetTool.getInputStream(imageUrl, "utf-8");
					final Drawable drawable;
					try {
						drawable = Drawable.createFromStream(is, imageUrl);
					} finally {
						is.close();
					}
					if (drawable != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
								imageCallback.imageLoaded(drawable, imageUrl);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
