// Stand-in for cpdetector (cpdetector.io), which Maven Central does not serve: only the members
// the app calls; the statistical detection is handed on to the served jchardet.
package cpdetector.io;

import java.nio.charset.Charset;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

/** Mozilla's statistical detector (jchardet): its sure answer, else its first usable guess. */
public class JChardetFacade implements ICodepageDetector {
	private static final JChardetFacade instance = new JChardetFacade();

	public static JChardetFacade getInstance() {
		return instance;
	}

	public synchronized Charset detectCodepage(byte[] data, int length) {
		final String[] found = new String[1];
		nsDetector det = new nsDetector(nsPSMDetector.ALL);
		det.Init(new nsICharsetDetectionObserver() {
			public void Notify(String charset) {
				found[0] = charset;
			}
		});
		byte[] buf = new byte[length];
		System.arraycopy(data, 0, buf, 0, length);
		boolean ascii = det.isAscii(buf, length);
		if (!ascii) {
			det.DoIt(buf, length, false);
		}
		det.DataEnd();
		if (ascii) {
			return Charset.forName("US-ASCII");
		}
		if (found[0] != null) {
			return forName(found[0]);
		}
		for (String name : det.getProbableCharsets()) {
			Charset c = forName(name);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private static Charset forName(String name) {
		try {
			return Charset.forName(name);
		} catch (Exception ex) {
			return null;
		}
	}
}
