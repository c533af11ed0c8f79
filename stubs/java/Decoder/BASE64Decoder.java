// Stand-in (not the original library): Decoder.BASE64Decoder, which the Sale launcher (TestLoginActivity)
// uses to decode the trade login string, cannot be had; this class hands the work on to java.util.Base64.
package Decoder;

import java.io.IOException;
import java.util.Base64;

/** Base64 decoder; line breaks and other characters outside the alphabet are skipped. */
public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
