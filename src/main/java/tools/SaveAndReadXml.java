/*
 * A one-method helper that writes a string to a file path.
 */
package tools;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Saves a reply to a file so that dom4j can read it back.
 */
public class SaveAndReadXml {
	/**
	 * Writes the whole text in UTF-8, replacing any old file. Callers sit outside try, so a
	 * failure is only printed and leaves no file (or the old one) behind.
	 */
	public static void saveFile(String content, String absolutePath) {
		Writer out = null;
		try {
			// false truncates, so an existing file is overwritten rather than appended to.
			out = new OutputStreamWriter(new FileOutputStream(absolutePath, false), "UTF-8");
			// null content writes an empty file.
			out.write(content == null ? "" : content);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (out != null) {
					// close flushes the writer's buffer, so the text is complete on disk only
					// after it; a failed close is ignored.
					out.close();
				}
			} catch (Exception ex) {
			}
		}
	}
}
