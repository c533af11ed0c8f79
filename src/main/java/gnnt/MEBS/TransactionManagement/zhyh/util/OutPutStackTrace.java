/*
 * Turns an exception's full stack trace, as printStackTrace prints it, into a string for GnntLog.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常堆栈转字符串，用于日志
 */
public class OutPutStackTrace {

	public static String outPutStackTraceString(Exception e) {

		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
