/*
 * Deletes depth first, emptying a directory before deleting the directory itself. It keeps going
 * after a failure, so as much as possible is removed, and returns false if any part failed. Null
 * or missing input gives false.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.io.File;

/**
 * 文件操作
 */
public class NetWorkFile {

	/**
	 * 删除文件或目录（含其中所有文件），全部删除成功时返回true
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		boolean result = true;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (!deleteFile(child)) {
						result = false;
					}
				}
			}
		}
		if (!file.delete()) {
			result = false;
		}
		return result;
	}
}
