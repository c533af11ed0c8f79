/*
 * Turns a password or phone number into Base64 text after a fixed byte shuffle: encode reverses
 * the UTF-8 bytes and encodePhone swaps each neighbouring pair. Both return null for null input,
 * and both use NO_WRAP so that the result has no line breaks.
 */
package gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 手机号和密码的加密（ENCRYPTION="Y"时服务端按同样规则解密）
 * 密码：UTF-8字节逆序后Base64；手机号：相邻两位互换后Base64
 */
public class EncryptPhonePwdUtil {

	/**
	 * 加密密码
	 */
	public static String encode(String pwd) {
		if (pwd == null) {
			return null;
		}
		byte[] bytes = getBytes(pwd);
		// 字节逆序
		for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
			// For example, "ab12" becomes "21ba" before Base64; in an odd-length input the middle
			// byte stays in place.
			byte tmp = bytes[i];
			bytes[i] = bytes[j];
			bytes[j] = tmp;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * 加密手机号
	 */
	public static String encodePhone(String phone) {
		if (phone == null) {
			return null;
		}
		byte[] bytes = getBytes(phone);
		// 相邻两位互换
		for (int i = 0; i + 1 < bytes.length; i += 2) {
			// For example, "12345" becomes "21435"; a trailing odd byte is left where it is.
			byte tmp = bytes[i + 1];
			bytes[i + 1] = bytes[i];
			bytes[i] = tmp;
		}
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	private static byte[] getBytes(String str) {
		try {
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}
}
