/*
 * Counts entries named exactly "cpu" followed by digits, so entries such as cpufreq are left out.
 * A missing or unreadable directory, or any exception, gives 1.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 设备信息
 */
public class DevicesInfo {

	/**
	 * CPU核数：数/sys/devices/system/cpu/下的cpu0、cpu1……目录，读不到时为1
	 */
	public static int getNumCores() {
		try {
			File dir = new File("/sys/devices/system/cpu/");
			final Pattern pattern = Pattern.compile("cpu[0-9]+");
			File[] files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pattern.matcher(pathname.getName()).matches();
				}
			});
			if (files == null || files.length == 0) {
				return 1;
			}
			return files.length;
		} catch (Exception e) {
			return 1;
		}
	}
}
