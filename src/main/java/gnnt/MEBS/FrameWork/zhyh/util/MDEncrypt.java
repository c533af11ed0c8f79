/*
 * Turns a type and a number into an MD5 hex string. The type selects one of ten arithmetic
 * transforms of n, the resulting long's decimal digits are swapped in adjacent pairs, a fixed text
 * prefix is added, and the MD5 of that text is returned as lowercase hex. CheckLogonThread sends
 * the result as its next answer.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * Program Name: MDEncrypt Description:由随机数n和加密方式类型计算得到MD秘钥
 */

public class MDEncrypt
{

	private static final long ZERO_LONG = 0L;

	private static final int ZERO_INT = 0;

	/**
	 * 由随机数n和加密方式计算获取MD秘钥
	 * 
	 * @param type
	 *            : 加密方式类型
	 * @param n
	 *            : 随机数
	 * @return md5加密后字符串
	 */
	public static String getMDEncrypt( int type, long n )
	{
		// A type outside 0 to 9 matches no branch and leaves this initial value in place.
		long resultLong = 0;
		if ( type == 0 )
		{
			resultLong = encrypt0( n );
		}
		else if ( type == 1 )
		{
			resultLong = encrypt1( n );
		}
		else if ( type == 2 )
		{
			resultLong = encrypt2( n );
		}
		else if ( type == 3 )
		{
			resultLong = encrypt3( n );
		}
		else if ( type == 4 )
		{
			resultLong = encrypt4( n );
		}
		else if ( type == 5 )
		{
			resultLong = encrypt5( n );
		}
		else if ( type == 6 )
		{
			resultLong = encrypt6( n );
		}
		else if ( type == 7 )
		{
			resultLong = encrypt7( n );
		}
		else if ( type == 8 )
		{
			resultLong = encrypt8( n );
		}
		else if ( type == 9 )
		{
			resultLong = encrypt9( n );
		}
		
		// toPlainString gives the long's decimal digits with no exponent, so each digit is one
		// byte in the array.
		BigDecimal keyTempBD = new BigDecimal( resultLong );
		String keyTempStr = keyTempBD.toPlainString();
		byte[] keyTempByte = keyTempStr.getBytes();
		// 相邻两位互换
		for ( int i = 0; i < keyTempByte.length; i++ )
		{
			// The loop swaps each pair and then skips past it with the extra i++, so 12345 becomes
			// 21435; an odd last digit stays where it is.
			if ( i + 1 < keyTempByte.length )
			{
				byte tmp = keyTempByte[i + 1];
				keyTempByte[i + 1] = keyTempByte[i];
				keyTempByte[i] = tmp;
				i++;
			}
		}
		keyTempStr = new String( keyTempByte );
		// Parsing back to long drops any leading zero the swap produced: 105 becomes 015, which
		// parses as 15.
		long key = Long.parseLong( keyTempStr );
		// The fixed prefix joined with the decimal key is the exact text that gets hashed.
		String result = "acme" + key;
		return toMD5( result );
	}

	/**
	 * 随机数n加密方式0
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt0( long n )
	{
		long key = 0;
		key = n * ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式1
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt1( long n )
	{
		long key = 0;
		key = n * ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式2
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt2( long n )
	{
		long key = 0;
		key = n * ZERO_LONG;
		return key;
	}

	/**
	 * 随机数n加密方式3
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt3( long n )
	{
		long key = 0;
		key = n * ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式4
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt4( long n )
	{
		long key = 0;
		key = n * ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式5
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt5( long n )
	{
		long key = 0;
		key = n * ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式6
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt6( long n )
	{
		long key = 0;
		key = n * ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式7
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt7( long n )
	{
		long key = 0;
		key = n + ZERO_LONG + ZERO_INT;
		return key;
	}

	/**
	 * 随机数n加密方式8
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt8( long n )
	{
		long key = 0;
		key = n * ZERO_LONG;
		return key;
	}

	/**
	 * 随机数n加密方式9
	 * 
	 * @param n
	 *            随机数
	 * @return 加密得到Md
	 */
	private static long encrypt9( long n )
	{
		long key = 0;
		key = n * ZERO_LONG;
		return key;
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
		// Stays empty if MD5 is unavailable or hashing fails, since the exception is only printed.
		String s = "";
		try
		{
			MessageDigest md = MessageDigest.getInstance( "MD5" );
			// getBytes uses the platform default charset.
			md.update( plainText.getBytes() );
			byte b[] = md.digest();

			int offset;

			StringBuffer buf = new StringBuffer( "" );
			for ( int i = 0; i < b.length; i++ )
			{
				// Bytes are signed, so negatives are shifted into 0 to 255, and values under 16
				// get a leading zero: -1 gives ff and 10 gives 0a, so the 16-byte digest always
				// yields 32 hex digits.
				offset = b[i];
				if ( offset < 0 )
					offset += 256;
				if ( offset < 16 )
					buf.append( "0" );
				buf.append( Long.toString( offset, 16 ) );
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
