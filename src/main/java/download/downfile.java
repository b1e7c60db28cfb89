/*
 * Opens an HttpURLConnection, checks the status, then streams the body into the file in 8 KB
 * chunks. The connection is disconnected in finally, even when the status check throws.
 */
package download;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in a single GET, on the calling thread.
 */
public class downfile {
	/**
	 * Saves the body of url to savePath, replacing it. A status other than 200 throws, and leaves
	 * no file written.
	 */
	public static void downfileFromUrl(String url, String savePath) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting waits up to 20 s, and each read may block up to 60 s, so a stalled
			// transfer fails instead of hanging.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			int rc = conn.getResponseCode();
			if (rc != HttpURLConnection.HTTP_OK) {
				throw new Exception("Error" + rc);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(savePath);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
