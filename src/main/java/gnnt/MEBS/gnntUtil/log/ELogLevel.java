package gnnt.MEBS.gnntUtil.log;

/**
 * 日志级别，从低到高排列；GnntLog 只输出不低于当前级别的日志。
 */
public enum ELogLevel {
	/** 调试 (GnntLog.d) */
	DEBUG,
	/** 信息 (GnntLog.i) */
	INFO,
	/** 警告 (GnntLog.w) */
	WARN,
	/** 错误 (GnntLog.e) */
	ERROR
}
