/*
 * Turns a random number n and a market's two key parameters into an MD5 hex string. It combines
 * them by an arithmetic rule picked by type, swaps each pair of adjacent digits of the decimal
 * result, parses that back to a long, and hashes a fixed prefix plus that number. The pieces run
 * in this order inside one static call and keep no state.
 */
package gnnt.MEBS.Sale.test.util;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * Program Name: MDEncrypt Description:由随机数n、加密方式类型和市场密钥(a, b)计算得到MD秘钥。
 * 与框架的 gnnt.MEBS.FrameWork.zhyh.util.MDEncrypt 同一算法，框架中固定的两个常量在这里由市场密钥给出。
 */
public class MDEncrypt
{

	/**
	 * 由随机数n、加密方式和市场密钥计算获取MD秘钥
	 * 
	 * @param type
	 *            : 加密方式类型
	 * @param n
	 *            : 随机数
	 * @param a
	 *            : 市场密钥参数A
	 * @param b
	 *            : 市场密钥参数B
	 * @return md5加密后字符串
	 */
	public static String getMDEncrypt( int type, long n, long a, int b )
	{
		// An unlisted type leaves this at 0, giving the key "0".
		long resultLong = 0;
		if ( type == 0 || type == 1 || type == 3 || type == 4 || type == 5 || type == 6 )
		{
			// Long arithmetic wraps silently on overflow; the wrapped value is what gets hashed.
			resultLong = n * a + b;
		}
		else if ( type == 2 || type == 8 || type == 9 )
		{
			resultLong = n * a;
		}
		else if ( type == 7 )
		{
			resultLong = n + a + b;
		}

		// toPlainString gives plain decimal digits with no exponent, so every byte is a digit or a
		// leading minus sign.
		BigDecimal keyTempBD = new BigDecimal( resultLong );
		String keyTempStr = keyTempBD.toPlainString();
		byte[] keyTempByte = keyTempStr.getBytes();
		// 相邻两位互换
		for ( int i = 0; i + 1 < keyTempByte.length; i += 2 )
		{
			// Example: n=12, a=3, b=4 with type 0 gives 40, so "40" becomes "04". With an odd
			// length such as "123" the last digit stays, giving "213".
			byte tmp = keyTempByte[i + 1];
			keyTempByte[i + 1] = keyTempByte[i];
			keyTempByte[i] = tmp;
		}
		keyTempStr = new String( keyTempByte );
		// Leading zeros vanish here: "04" parses to 4. A minus sign moved out of first place
		// ("-12" becomes "1-2") makes parseLong throw NumberFormatException.
		long key = Long.parseLong( keyTempStr );
		return toMD5( "acme" + key );
	}

	/**
	 * 将明文加密
	 * 
	 * @param plainText
	 *            参与加密的字符串
	 * @return 参与加密的字符串的md5值
	 */
	private static String toMD5( String plainText )
	{
		// Stays empty if MD5 is unavailable, so callers receive "" rather than an exception.
		String s = "";
		try
		{
			MessageDigest md = MessageDigest.getInstance( "MD5" );
			byte b[] = md.digest( plainText.getBytes() );
			StringBuffer buf = new StringBuffer( "" );
			for ( int i = 0; i < b.length; i++ )
			{
				// Masking with 0xff turns a negative byte such as -1 into 255. The zero pad keeps
				// every byte at two hex digits, so the result is always 32 lowercase characters.
				int offset = b[i] & 0xff;
				if ( offset < 16 )
					buf.append( "0" );
				buf.append( Integer.toString( offset, 16 ) );
			}
			s = buf.toString();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return s;
	}
}
