// Stand-in for cpdetector (cpdetector.io), which Maven Central does not serve: only the members
// the app calls; the statistical detection is handed on to the served jchardet.
package cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** Asks its detectors in the order they were added; the first answer wins. */
public class CodepageDetectorProxy {
	private static final CodepageDetectorProxy instance = new CodepageDetectorProxy();
	private static final int MAX_BYTES = 65536;
	private final List<ICodepageDetector> detectors = new ArrayList<ICodepageDetector>();

	public static CodepageDetectorProxy getInstance() {
		return instance;
	}

	/** A second detector of a kind already added is ignored (the shared proxy is filled on each use). */
	public synchronized boolean add(ICodepageDetector detector) {
		for (ICodepageDetector d : detectors) {
			if (d.getClass() == detector.getClass()) {
				return false;
			}
		}
		return detectors.add(detector);
	}

	public synchronized Charset detectCodepage(URL url) throws IOException {
		byte[] data = new byte[MAX_BYTES];
		int length = 0;
		InputStream in = url.openStream();
		try {
			int n;
			while (length < MAX_BYTES && (n = in.read(data, length, MAX_BYTES - length)) != -1) {
				length += n;
			}
		} finally {
			in.close();
		}
		for (ICodepageDetector d : detectors) {
			Charset c = d.detectCodepage(data, length);
			if (c != null) {
				return c;
			}
		}
		return null;
	}
}
