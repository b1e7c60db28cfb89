// Stand-in for cpdetector (cpdetector.io), which Maven Central does not serve: only the members
// the app calls; the statistical detection is handed on to the served jchardet.
package cpdetector.io;

import java.nio.charset.Charset;

/** One detection strategy: the charset of the given leading bytes, or null when it cannot tell. */
public interface ICodepageDetector {
	Charset detectCodepage(byte[] data, int length);
}
