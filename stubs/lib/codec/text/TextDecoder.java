// Stand-in for the lib.codec base64 codec, which no registry serves: hands on to java.util.Base64.
package lib.codec.text;

import java.util.Base64;

public class TextDecoder {
	public byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
