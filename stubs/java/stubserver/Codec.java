// Stand-in server (not the exchange's code): the encodings the client applies, done the same way here.
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * The client's encodings. "gnnt" text: "gnnt" + Base64 (UTF-8) with its first two characters swapped, which
 * is what Sale/test TestLoginActivity undoes on the encryptstr answer. Passwords and phones: the rule of
 * FrameWork/zhyh/util/EncryptPhonePwd/EncryptPhonePwdUtil (Base64 of the UTF-8 bytes, reversed for a
 * password, adjacent bytes swapped for a phone). The answer "A" of checkpins, islogon and encryptstr: the
 * rule of FrameWork/zhyh/util/MDEncrypt, whose two zero constants are the market secret (a, b) in the
 * Sale launcher's 4-argument form.
 */
final class Codec {
	private Codec() {
	}

	static String encode(String plain) {
		String b = Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
		return "gnnt" + swap(b);
	}

	/** The plain text of a "gnnt" value; null when the value is not one. */
	static String decode(String coded) {
		if (coded == null || !coded.startsWith("gnnt")) {
			return null;
		}
		try {
			return new String(Base64.getDecoder().decode(swap(coded.substring(4))), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The plain text of EncryptPhonePwdUtil.encode (phone false) or encodePhone (phone true); null if not Base64. */
	static String decodePhonePwd(String coded, boolean phone) {
		byte[] b;
		try {
			b = Base64.getDecoder().decode(coded);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (phone) {
			for (int i = 0; i + 1 < b.length; i += 2) {
				byte t = b[i + 1];
				b[i + 1] = b[i];
				b[i] = t;
			}
		} else {
			for (int i = 0, j = b.length - 1; i < j; i++, j--) {
				byte t = b[i];
				b[i] = b[j];
				b[j] = t;
			}
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	private static String swap(String s) {
		return s.length() < 2 ? s : s.substring(1, 2) + s.substring(0, 1) + s.substring(2);
	}

	/** MDEncrypt.getMDEncrypt(type, n) of the framework is answer(type, n, 0, 0). */
	static String answer(int type, long n, long a, int b) {
		long key;
		switch (type) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			key = n * a + b;
			break;
		case 2:
		case 8:
		case 9:
			key = n * a;
			break;
		case 7:
			key = n + a + b;
			break;
		default:
			key = 0;
		}
		byte[] d = new BigDecimal(key).toPlainString().getBytes();
		// 相邻两位互换
		for (int i = 0; i + 1 < d.length; i += 2) {
			byte t = d[i + 1];
			d[i + 1] = d[i];
			d[i] = t;
		}
		return md5("acme" + Long.parseLong(new String(d)));
	}

	static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
