/*
 * Drops messages below the static level and passes the rest to android.util.Log under the same
 * tag. isLoggable compares enum ordinals, so filtering relies on ELogLevel being declared from
 * lowest to highest. The volatile field makes a level set on one thread visible to the others.
 */
package gnnt.MEBS.gnntUtil.log;

import android.util.Log;

/**
 * 日志工具：按 setLogLevel 设置的级别过滤后写入 android.util.Log。
 * 消息可以为 null（例如 e.getMessage()），此时写出 "null"，不会抛出异常。
 */
public class GnntLog {
	/** 当前级别，默认只输出错误；测试界面用 setLogLevel(ELogLevel.DEBUG) 打开全部日志 */
	private static volatile ELogLevel sLogLevel = ELogLevel.ERROR;

	private GnntLog() {
	}

	/**
	 * 设置日志级别，低于该级别的日志不再输出
	 *
	 * @param logLevel 日志级别，null 时不改变
	 */
	public static void setLogLevel(ELogLevel logLevel) {
		if (logLevel != null) {
			sLogLevel = logLevel;
		}
	}

	public static void d(String tag, String msg) {
		if (isLoggable(ELogLevel.DEBUG)) {
			Log.d(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isLoggable(ELogLevel.INFO)) {
			Log.i(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (isLoggable(ELogLevel.WARN)) {
			Log.w(String.valueOf(tag), String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isLoggable(ELogLevel.ERROR)) {
			Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}

	private static boolean isLoggable(ELogLevel level) {
		// With WARN set, d and i return silently while w and e are written.
		return level.ordinal() >= sLogLevel.ordinal();
	}
}
