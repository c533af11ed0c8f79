/*
 * Checks a password against one fixed rule, and returns false for null instead of throwing.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import java.util.regex.Pattern;

/**
 * 密码规则校验
 */
public class PwdVerifyUtil {

	// 众易汇用户密码：6-16位，只能是字母和数字，且字母和数字都要有
	private static final Pattern ZYH_USER_PWD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

	/**
	 * 校验众易汇用户密码
	 *
	 * @param pwd 密码
	 * @return 符合规则返回true
	 */
	public static boolean zyhUserPwdVerify(String pwd) {
		if (pwd == null) {
			return false;
		}
		// matches() must cover the whole string: "abc123" passes, "abcdef" fails for lacking a
		// digit, and "abc_12" fails because of the underscore.
		return ZYH_USER_PWD.matcher(pwd).matches();
	}
}
