// Stand-in for the baiwen base64 codec, which no registry serves: hands on to java.util.Base64.
package baiwen.mandaring.base64;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
