/*
 * Builds storage paths as strings. The variant without a Context appends the app directory name to
 * the external storage root, with one "/" between them and one at the end. The Context variants
 * return the app's cache directory or external files directory, or null when the system gives
 * none, as happens when external storage is not mounted.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class Path {

	/** 程序在外部存储上的目录名 */
	private static final String APP_DIRECTORY = "gnnt/";

	/**
	 * 外部存储上的程序目录，以"/"结尾（子目录由调用者创建）
	 */
	public static String getExternalStorageDirectory() {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (!root.endsWith("/")) {
			root += "/";
		}
		return root + APP_DIRECTORY;
	}

	/**
	 * 程序的缓存目录，取不到时返回null
	 */
	public static String getCacheStorageDirectory(Context context) {
		File dir = context.getCacheDir();
		if (dir == null) {
			return null;
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 程序在外部存储上的文件目录，取不到时返回null
	 */
	public static String getExternalStorageDirectory(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
