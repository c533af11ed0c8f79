/*
 * Downloads one file on an AsyncTask worker and reports start, whole-number percent and the final
 * result to an UpdateCallback on the main thread. doInBackground creates the folder, resolves the
 * URL through HTTPCommunicate.resolveUrl and requires HTTP 200. It then streams the body to the
 * last path segment of the URL inside that folder. Any exception makes it return false, and
 * streams and the connection are closed in finally either way.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.os.AsyncTask;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：保存到指定目录，文件名取下载地址的最后一段
 */
public class UpdateTask extends AsyncTask<String, Integer, Boolean> {
	private String tag = getClass().getName();
	/** 保存目录 */
	private String downloadDir;
	private UpdateCallback callback;

	public UpdateTask(String downloadDir, UpdateCallback callback) {
		this.downloadDir = downloadDir;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		// Example: ".../app/v2.apk" gives "v2.apk"; a URL with no slash makes lastIndexOf return
		// -1, so the whole string becomes the file name.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = new File(downloadDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			connection = (HttpURLConnection) new URL(HTTPCommunicate.resolveUrl(url)).openConnection();
			// Both connecting and each read give up after 30 seconds, which ends in the catch
			// block and a false result.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				GnntLog.e(tag, "下载失败，返回码：" + connection.getResponseCode());
				return false;
			}
			// getContentLength gives -1 when the server sends no length; the total > 0 check below
			// then skips progress, which also avoids dividing by zero.
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[4096];
			long count = 0;
			int len;
			int lastProgress = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// Example: 2,048,000 of 4,096,000 bytes gives 50. The long arithmetic keeps
					// count * 100 from overflowing on large files, and lastProgress limits updates
					// to one per new percent, so at most 101 are published.
					int progress = (int) (count * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						publishProgress(progress);
					}
				}
			}
			out.flush();
			return true;
		} catch (Exception e) {
			GnntLog.e(tag, e.getMessage());
			return false;
		} finally {
			// out is closed before in; an exception while closing is only logged and does not
			// change the result already returned.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				GnntLog.e(tag, e.getMessage());
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onProgressUpdate(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onPostExecute(result);
	}

	/**
	 * 下载过程回调（在主线程调用）
	 */
	public interface UpdateCallback {
		void onPreExecute();

		void onProgressUpdate(int progress);

		void onPostExecute(Boolean result);
	}
}
