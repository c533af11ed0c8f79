/*
 * Encrypts and decrypts bound accounts' trade passwords with a key derived from the protection
 * password. encode gives Base64 text with no line breaks, and decode reverses it. Both catch every
 * exception and return null, so a wrong protection password, or text that is not valid Base64,
 * shows up as a null result from decode.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 绑定账户交易密码的加解密，密钥为保护密码
 */
public class DES {

	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	/**
	 * 加密
	 *
	 * @param plainText 明文
	 * @param key 保护密码
	 * @return Base64编码的密文，失败时返回null
	 */
	public static String encode(String plainText, String key) {

		try {

			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
			// UTF-8 is used on both sides, so non-ASCII passwords come back unchanged after a
			// round trip.
			byte[] data = cipher.doFinal(plainText.getBytes("UTF-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);

		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * 解密
	 *
	 * @param cipherText Base64编码的密文
	 * @param key 保护密码
	 * @return 明文，密钥不对或密文无效时返回null
	 */
	public static String decode(String cipherText, String key) {

		try {

			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
			byte[] data = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
			return new String(data, "UTF-8");

		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * 保护密码的MD5前8字节作为DES密钥，任意长度的保护密码都可使用
	 */
	private static SecretKey secretKey(String key) throws Exception {

		// MD5 gives 16 bytes and DESKeySpec reads the first 8, so a password of any length, even
		// an empty one, yields a key. The same password always yields the same key, and decode
		// relies on that.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(md5));
	}
}
