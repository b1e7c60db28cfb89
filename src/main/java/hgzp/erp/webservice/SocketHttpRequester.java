/*
 * Each post builds its body, or for multipart the head and tail around the streamed file, and from
 * that the exact Content-Length. open then connects and writes the request head, the body follows,
 * and readReply flushes and reads until the server closes. Every post ends in close, which
 * CancelSocket may also call from another thread. socket and cancelled belong to the instance, so
 * one instance carries one request at a time.
 */
package hgzp.erp.webservice;

import android.app.ProgressDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP/1.0 POST over a raw socket (Connection: close), so that CancelSocket can close the socket
 * from the UI thread and the blocked post throws. The reply body comes back as UTF-8 text; a
 * status other than 200 comes back as "Error"+code, as in NetConnect.
 */
public class SocketHttpRequester {
	/** The socket of the request in progress (the latest one opened), null when none. */
	public static Socket globe_socket;
	/**
	 * When set, the multipart post drives it as a byte counter; the form post ignores it.
	 */
	public ProgressDialog xh_pDialog;
	private Socket socket;
	/**
	 * volatile because CancelSocket sets it on one thread and the posting thread reads it in its
	 * catch.
	 */
	private volatile boolean cancelled;
	private String boundary = "****************fD4fH3gL0hK7aI6";
	private String lineEnd = "\r\n";

	/** Form post: application/x-www-form-urlencoded, UTF-8. */
	public String post(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// URLEncoder writes a space as "+" and "é" as "%C3%A9", and null values go out as
			// empty.
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value(entry.getValue()), "UTF-8"));
		}
		byte[] data = body.toString().getBytes("UTF-8");
		try {
			OutputStream out = open(url, "application/x-www-form-urlencoded; charset=UTF-8",
					data.length);
			out.write(data);
			return readReply(out);
		} catch (Exception e) {
			// A socket closed under a blocked call can fail with several messages, and after a
			// cancel they all become this one text.
			throw cancelled ? new IOException("Bad file number") : e;
		} finally {
			close();
		}
	}

	/**
	 * Multipart post with one file part first, then the fields, in NetConnect's form: each value
	 * URL-encoded as UTF-8 inside its part. Sets max (file bytes) and progress on xh_pDialog.
	 */
	public String post(String url, Map<String, String> params, FormFile file) throws Exception {
		String fileHead = "--" + boundary + lineEnd
				+ "Content-Disposition: form-data; name=\"" + file.getFormName()
				+ "\"; filename=\"" + file.getFileName() + "\"" + lineEnd
				+ "Content-Type: " + file.getContentType() + lineEnd + lineEnd;
		// Starts with CRLF so the file's bytes end before the first field boundary.
		StringBuilder fields = new StringBuilder(lineEnd);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			fields.append("--" + boundary + lineEnd);
			fields.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
					+ lineEnd + lineEnd);
			fields.append(URLEncoder.encode(value(entry.getValue()), "UTF-8") + lineEnd);
		}
		fields.append("--" + boundary + "--" + lineEnd);
		byte[] head = fileHead.getBytes("UTF-8");
		byte[] tail = fields.toString().getBytes("UTF-8");
		// This is read before sending, and Content-Length must equal head, file and tail exactly,
		// so it assumes the file does not change during the upload.
		long fileLength = new File(file.getFilePath()).length();

		try {
			OutputStream out = open(url, "multipart/form-data; boundary=" + boundary,
					head.length + fileLength + tail.length);
			out.write(head);
			if (xh_pDialog != null) {
				// max is the file size alone, so the bar fills as file bytes go out, not the head
				// or tail.
				xh_pDialog.setMax((int) fileLength);
			}
			InputStream fis = new FileInputStream(file.getFilePath());
			try {
				byte[] buf = new byte[8192];
				int len;
				int sent = 0;
				while ((len = fis.read(buf)) != -1) {
					out.write(buf, 0, len);
					sent += len;
					if (xh_pDialog != null) {
						xh_pDialog.setProgress(sent);
					}
				}
			} finally {
				fis.close();
			}
			out.write(tail);
			return readReply(out);
		} catch (Exception e) {
			throw cancelled ? new IOException("Bad file number") : e;
		} finally {
			close();
		}
	}

	/**
	 * Closes the socket of this requester's request; safe before, during and after it. The post
	 * then fails as on a closed descriptor, "Bad file number", which the callers take for a cancel.
	 */
	public void CancelSocket() {
		cancelled = true;
		close();
	}

	private void close() {
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (Exception ex) {
			}
			// Clears the shared reference only if no newer request has replaced it.
			if (globe_socket == s) {
				globe_socket = null;
			}
		}
	}

	private static String value(String v) {
		return v == null ? "" : v;
	}

	/** Connects and writes the request head; the caller writes exactly contentLength bytes. */
	private OutputStream open(String actionUrl, String contentType, long contentLength)
			throws Exception {
		URL url = new URL(actionUrl);
		// getPort() is -1 when the URL names no port, and then 80 is used.
		int port = url.getPort() == -1 ? 80 : url.getPort();
		// getFile keeps the query, so "/a.ashx?x=1" is sent whole, and an empty path becomes "/".
		String path = url.getFile().length() == 0 ? "/" : url.getFile();
		socket = new Socket();
		globe_socket = socket;
		// Connecting may take 20 s, and then each read may block 120 s before failing.
		socket.connect(new InetSocketAddress(url.getHost(), port), 20000);
		socket.setSoTimeout(120000);
		String head = "POST " + path + " HTTP/1.0" + lineEnd
				+ "Host: " + url.getHost() + (url.getPort() == -1 ? "" : ":" + port) + lineEnd
				+ "Content-Type: " + contentType + lineEnd
				+ "Content-Length: " + contentLength + lineEnd
				+ "Connection: close" + lineEnd + lineEnd;
		OutputStream out = new BufferedOutputStream(socket.getOutputStream(), 8192);
		out.write(head.getBytes("UTF-8"));
		return out;
	}

	/** Reads the whole reply until the server closes, and returns its body. */
	private String readReply(OutputStream out) throws Exception {
		// Without this flush the end of the request could stay in the buffer while the read below
		// waits for a reply.
		out.flush();
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		// HTTP/1.0 with Connection: close makes the server close after replying, which ends this
		// loop.
		while ((len = in.read(buf)) != -1) {
			reply.write(buf, 0, len);
		}
		byte[] data = reply.toByteArray();
		int bodyStart = -1;
		for (int i = 0; i + 3 < data.length; i++) {
			if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r'
					&& data[i + 3] == '\n') {
				bodyStart = i + 4;
				break;
			}
		}
		if (bodyStart < 0) {
			throw new Exception("Bad reply from " + socket.getInetAddress());
		}
		// ISO-8859-1 maps each byte to one char, so offsets in the header text stay byte offsets.
		String head = new String(data, 0, bodyStart, "ISO-8859-1");
		String[] status = head.split("\r\n")[0].split(" ");
		if (status.length < 2 || !status[1].equals("200")) {
			// "HTTP/1.1 404 Not Found" splits into [HTTP/1.1, 404, Not, Found] and gives
			// "Error404"; a status line with no space gives "Error".
			return "Error" + (status.length < 2 ? "" : status[1]);
		}
		int bodyLength = data.length - bodyStart;
		for (String line : head.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-length:")) {
				// substring(15) skips "content-length:". A value of 5 with 7 body bytes received
				// yields 5, while a larger value keeps the 7.
				bodyLength = Math.min(bodyLength, Integer.parseInt(line.substring(15).trim()));
			}
		}
		return new String(data, bodyStart, bodyLength, "UTF-8");
	}
}
