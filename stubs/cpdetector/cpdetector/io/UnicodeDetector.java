// Stand-in for cpdetector (cpdetector.io), which Maven Central does not serve: only the members
// the app calls; the statistical detection is handed on to the served jchardet.
package cpdetector.io;

import java.nio.charset.Charset;

/** The charset named by a byte order mark (UTF-8, UTF-16BE, UTF-16LE). */
public class UnicodeDetector implements ICodepageDetector {
	private static final UnicodeDetector instance = new UnicodeDetector();

	public static UnicodeDetector getInstance() {
		return instance;
	}

	public Charset detectCodepage(byte[] data, int length) {
		if (length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB
				&& (data[2] & 0xff) == 0xBF) {
			return Charset.forName("UTF-8");
		}
		if (length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF) {
			return Charset.forName("UTF-16BE");
		}
		if (length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE) {
			return Charset.forName("UTF-16LE");
		}
		return null;
	}
}
