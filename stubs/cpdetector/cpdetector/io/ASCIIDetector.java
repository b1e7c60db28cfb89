// Stand-in for cpdetector (cpdetector.io), which Maven Central does not serve: only the members
// the app calls; the statistical detection is handed on to the served jchardet.
package cpdetector.io;

import java.nio.charset.Charset;

/** US-ASCII when no byte has the high bit set. */
public class ASCIIDetector implements ICodepageDetector {
	private static final ASCIIDetector instance = new ASCIIDetector();

	public static ASCIIDetector getInstance() {
		return instance;
	}

	public Charset detectCodepage(byte[] data, int length) {
		for (int i = 0; i < length; i++) {
			if (data[i] < 0) {
				return null;
			}
		}
		return Charset.forName("US-ASCII");
	}
}
