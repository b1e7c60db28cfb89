/*
 * Sends a multipart/form-data POST through HttpURLConnection and returns the response body as
 * text. The body holds an optional file part, streamed from disk with progress shown in a dialog,
 * then the text form fields and a closing boundary. post works out the exact body length first,
 * from GetFileContentLength and addFormField, so it can use fixed-length streaming, and then
 * writes the parts in that same order. Callers must set xh_pDialog before sending a file; setting
 * bCancel stops the file copy.
 */
package hgzp.erp.webservice;

import android.app.ProgressDialog;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import xmlstring.WaitUploadFile;
import xmlstring.WaitUploadFormField;

public class NetConnect {
	String multipart_form_data = "multipart/form-data";
	String twoHyphens = "--";
	/**
	 * Each part starts with twoHyphens plus this boundary, and the body ends with twoHyphens, the
	 * boundary and twoHyphens again; the same value goes into the Content-Type header.
	 */
	String boundary = "****************fD4fH3gL0hK7aI6";
	/**
	 * The platform line separator is used both when writing and when counting bytes, so the
	 * counted length matches what is written.
	 */
	String lineEnd = System.getProperty("line.separator");
	public Handler mHandler;
	public ProgressDialog xh_pDialog;
	public int currentSize = 1024 * 10;
	/**
	 * post and SendFileContent read this flag before each 8192-byte chunk and once more after the
	 * file part.
	 */
	public boolean bCancel = false;
	WaitUploadFile myWaitUploadFile;

	/**
	 * Writes the part header, then copies the file in chunks of up to 8192 bytes, setting the
	 * dialog progress to the running total. For example, a 20000-byte file sets progress to 8192,
	 * 16384 and then 20000. On cancel it returns without writing the trailing lineEnd.
	 */
	private void SendFileContent(WaitUploadFile myfile, DataOutputStream output)
			throws Exception {
		StringBuilder string = new StringBuilder();
		string.append(twoHyphens + boundary + lineEnd);
		string.append("Content-Disposition: form-data; name=\""
				+ myfile.getFormName() + "\"; filename=\""
				+ myfile.getFileName() + "\"" + lineEnd);
		string.append("Content-Type: " + myfile.getContentType() + lineEnd);
		string.append(lineEnd);
		try {
			int lenTotal = 0;
			// These header bytes must match the header counted in GetFileContentLength; both
			// methods build the same string.
			output.write(string.toString().getBytes());
			output.flush();

			// 读缓冲文件数据
			InputStream fis = new FileInputStream(myfile.getFilePath());
			byte[] buf = new byte[8192];
			int len = 0;

			while ((len = fis.read(buf)) != -1) {
				if (bCancel) {
					fis.close();
					// xh_pDialog must not be null whenever a file is sent.
					xh_pDialog.dismiss();
					return;
				}
				output.write(buf, 0, len);
				lenTotal += len;
				xh_pDialog.setProgress(lenTotal);
			}
			fis.close();
			output.writeBytes(lineEnd);
			output.flush();
		} catch (Exception ex) {
			// The exception is rethrown as a plain Exception that keeps only the message, so
			// callers cannot tell the original type apart.
			throw new Exception(ex.getMessage());
		}

	}

	/**
	 * Returns header bytes plus fis.available() plus one lineEnd, using available() as the file
	 * size. For example, a 150-byte header, a 1000-byte file and a 1-byte separator give 1151.
	 */
	private int GetFileContentLength(WaitUploadFile myfile) throws Exception {
		try {
			StringBuilder string = new StringBuilder();
			string.append(twoHyphens + boundary + lineEnd);
			string.append("Content-Disposition: form-data; name=\""
					+ myfile.getFormName() + "\"; filename=\""
					+ myfile.getFileName() + "\"" + lineEnd);
			string.append("Content-Type: " + myfile.getContentType() + lineEnd);
			string.append(lineEnd);

			FileInputStream fis = new FileInputStream(myfile.getFilePath());
			int contentLength = string.toString().getBytes().length
					+ fis.available() + lineEnd.getBytes().length;
			fis.close();
			return contentLength;
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
	}

	/**
	 * Each field becomes one part: boundary line, header, blank line, then the value URL-encoded
	 * as UTF-8 (so "a b" becomes "a+b"), then lineEnd. An empty list gives an empty string.
	 */
	private String addFormField(List<WaitUploadFormField> params)
			throws Exception {
		StringBuilder string = new StringBuilder();
		try {
			for (WaitUploadFormField param : params) {
				string.append(twoHyphens + boundary + lineEnd);
				string.append("Content-Disposition: form-data; name=\""
						+ param.getFormName() + "\"" + lineEnd);
				string.append(lineEnd);
				string.append(URLEncoder.encode(param.getFormValue(), "utf-8")
						+ lineEnd);
			}
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		return string.toString();
	}

	public String post(String actionUrl, List<WaitUploadFormField> params,
			WaitUploadFile myfile) throws Exception {
		HttpURLConnection conn = null;
		DataOutputStream output = null;
		BufferedReader input = null;
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			// A timeout of zero means HttpURLConnection waits for the connection without limit.
			conn.setConnectTimeout(0);

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("charset", "UTF-8");
			conn.setRequestProperty("Content-Type", multipart_form_data
					+ "; boundary=" + boundary);

			// 获取各个表单字段数据
			String FormFieldString = addFormField(params);

			String endString = twoHyphens + boundary + twoHyphens + lineEnd;
			int contentLength = 0;
			if (myfile != null) {
				contentLength += GetFileContentLength(myfile);
			}

			contentLength += FormFieldString.getBytes().length
					+ endString.getBytes().length;

			// The declared length must equal the bytes actually written, so any change to the part
			// layout must also be made in the length calculation.
			conn.setFixedLengthStreamingMode(contentLength);
			conn.connect();
			output = new DataOutputStream(conn.getOutputStream());
			if (myfile != null) {
				SendFileContent(myfile, output);
			}

			if (bCancel) {
				xh_pDialog.dismiss();
				return "用户取消";
			}
			// writeBytes writes one byte per char, which matches the getBytes() count only while
			// field names and the boundary are single-byte characters; the values are already
			// URL-encoded to ASCII.
			output.writeBytes(FormFieldString);
			output.writeBytes(endString);
			output.flush();

			int rc = conn.getResponseCode();
			if (rc == HttpURLConnection.HTTP_OK) {
				input = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder buffer = new StringBuilder();
				String oneLine = null;
				while ((oneLine = input.readLine()) != null) {
					// Lines whose trimmed text equals _HG_START_ or _HG_END_, ignoring case, are
					// dropped; every other line is kept with lineEnd appended.
					if ((!oneLine.trim().equalsIgnoreCase("_HG_START_"))
							&& (!oneLine.trim().equalsIgnoreCase("_HG_END_"))) {
						buffer.append(oneLine + lineEnd);
					}
				}
				return buffer.toString();
			} else {
				// A non-200 status returns text such as "Error500" instead of throwing.
				return "Error" + String.valueOf(rc);
			}
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		} finally {
			// Errors while closing are ignored, and disconnect still runs after them.
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException ex) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
