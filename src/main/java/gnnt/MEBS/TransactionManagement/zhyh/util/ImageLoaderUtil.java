/*
 * Shows an icon on an ImageView from a shared in-memory cache, or shows the default logo while a
 * background ThreadTry downloads it. The download decodes the bitmap, caches it by URL and posts
 * back to the main thread to set it. The view's tag holds the URL the view should show now, so a
 * late download for a reused view is dropped.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 市场、会员图标的加载：先显示默认图，后台下载成功后替换，下载过的图标保存在内存中
 */
public class ImageLoaderUtil {

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 显示图标
	 *
	 * @param context 上下文
	 * @param imageView 显示图标的控件
	 * @param url 图标地址，为空时只显示默认图
	 */
	public static void displayImage(Context context, final ImageView imageView, final String url) {

		// The tag is set before anything else, so a download started by an earlier call can see
		// that the view now wants a different URL.
		imageView.setTag(url);

		synchronized (cache) {
			// The cache is shared by the UI and download threads, so every access holds its lock;
			// entries are only ever added.
			if (url != null && cache.containsKey(url)) {
				imageView.setImageBitmap(cache.get(url));
				return;
			}
		}

		imageView.setImageResource(R.drawable.t_default_logo);

		if (TextUtils.isEmpty(url)) {
			return;
		}

		new ThreadTry() {

			@Override
			public void runTry() throws Exception {

				// Connect and read time out after 15 seconds each; a network failure ends the
				// thread here, ThreadTry logs it, and the default logo stays.
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				final Bitmap bitmap;
				try {
					InputStream in = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} finally {
					connection.disconnect();
				}

				// Data that cannot be decoded gives null and is not cached, so the next call for
				// this URL tries again.
				if (bitmap == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, bitmap);
				}

				// Views may be changed only on the main thread, so the bitmap is set from there.
				handler.post(new ThreadTry() {

					@Override
					public void runTry() {
						// 控件已被复用显示其他图标时不再设置
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
