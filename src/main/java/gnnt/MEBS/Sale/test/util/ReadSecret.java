/*
 * Keeps the markets' key JSON in a static field loaded from a string resource. readSecret must run
 * before anyone parses RESULT.
 */
package gnnt.MEBS.Sale.test.util;

import android.content.Context;

import gnnt.MEBS.Sale.R;

/**
 * 读取各市场密钥
 */
public class ReadSecret {

	/** 各市场密钥，SecretVO 列表的 JSON 串；readSecret 之前为 null */
	public static String RESULT;

	/**
	 * 从资源 s_test_secret 读取各市场密钥到 RESULT
	 *
	 * @param context
	 */
	public static void readSecret(Context context) {
		RESULT = context.getString(R.string.s_test_secret);
	}
}
