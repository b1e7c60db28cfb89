// Stand-in for cpdetector (cpdetector.io), which Maven Central does not serve: only the members
// the app calls; the statistical detection is handed on to the served jchardet.
package cpdetector.io;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a declared charset: an XML declaration's encoding or an HTML meta charset. */
public class ParsingDetector implements ICodepageDetector {
	private static final Pattern DECLARED = Pattern.compile(
			"(?:<\\?xml[^>]*encoding|charset)\\s*=\\s*[\"']?([A-Za-z0-9._:-]+)",
			Pattern.CASE_INSENSITIVE);
	private final boolean verbose;

	public ParsingDetector(boolean verbose) {
		this.verbose = verbose;
	}

	public Charset detectCodepage(byte[] data, int length) {
		Matcher m = DECLARED.matcher(new String(data, 0, Math.min(length, 1024),
				Charset.forName("ISO-8859-1")));
		if (!m.find()) {
			return null;
		}
		try {
			return Charset.forName(m.group(1));
		} catch (Exception ex) {
			if (verbose) {
				System.err.println("ParsingDetector: " + ex);
			}
			return null;
		}
	}
}
