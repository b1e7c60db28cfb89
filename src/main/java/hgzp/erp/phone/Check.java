/*
 * Decides at launch whether to go to login or to fetch and install a newer APK. onCreate reads the
 * local version string and the server address from the "employee" preferences, then opens login.
 * CheckServerVersion posts functionName=CheckUpdate on a worker thread, stores the reply in result
 * and signals mHandler. The handler parses EnableUpdate, FileName and Version from that XML and
 * either opens login or calls downFile. downFile passes the URL, save path, progress dialog and
 * mHandler to Multi_Download_dayang, and a _Muti_DownSuccess message then triggers installApk on
 * downFileName.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import download.Multi_Download_dayang;

import hgzp.erp.webservice.SocketHttpRequester;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import xmlstring.XmlString;

/**
 * Screen that decides between updating the app and going straight to login; every path ends
 * with finish().
 */
@SuppressWarnings("deprecation")
public class Check extends Activity {
	/**
	 * Holds the CheckUpdate reply, or a failure message built in the worker's catch block; the
	 * handler reads it for both _Success_check and _ShowMessage.
	 */
	String result = "";
	public SocketHttpRequester requester;
	String sCurrentVersion = "";
	String sServerVersion = "";

	/**
	 * The handler treats this code as download finished: it dismisses the dialog and installs
	 * downFileName.
	 */
	private static final int _Muti_DownSuccess = 1638;
	final int _ShowMessage = 2;
	final int _Success_check = 3;
	final int _Success_download = 4;
	String ServerVersion = "";
	/**
	 * url is the endpoint read from preferences; downFileName is assigned in downFile before the
	 * download starts, so installApk has a path once the success message arrives.
	 */
	String downFileName, url;
	String serverDate = "";
	public int fileSize;

	// 进度
	private ProgressDialog xh_pDialog = null;

	// 运行在UI线程中的handler
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// _Success_check is sent after the CheckUpdate post returns.
			if (msg.what == _Success_check) {
				// With no reply at all there is nothing to compare, so the user goes straight to
				// login.
				if (result == null) {
					startActivity(new Intent().setClass(Check.this,
							login.class));
					finish();
				} else {
					// A reply without an EnableUpdate tag is treated as plain text from the
					// server, shown as a toast before login.
					if (result.indexOf("EnableUpdate") < 0) {
						Toast toast = Toast.makeText(getApplicationContext(),
								result, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						startActivity(new Intent().setClass(Check.this,
								login.class));
						finish();
					} else {
						XmlString myXmlString = new XmlString();
						String EnableUpdate = myXmlString.GetValueFromXmlString(
								result, "EnableUpdate").trim();
						String FileName = myXmlString.GetValueFromXmlString(
								result, "FileName").trim();
						ServerVersion = myXmlString.GetValueFromXmlString(
								result, "Version").trim();
						String localVersion = sCurrentVersion.trim();

						// A download happens only when EnableUpdate is "true" and the versions
						// differ, both compared trimmed and case-insensitively; for example, local
						// "1.2" and server "1.3" leads to downFile.
						if (EnableUpdate.trim().toLowerCase().equals("true")) {
							if (ServerVersion.trim().toLowerCase()
									.equals(localVersion.trim().toLowerCase())) {
								startActivity(new Intent().setClass(Check.this,
										login.class));
								finish();
							} else {
								try {
									downFile(url.replace("HandlerMobile.ashx",
											"").trim()
											+ FileName);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						} else {
							startActivity(new Intent().setClass(Check.this,
									login.class));
							finish();
						}
					}
				}
			}
			if (msg.what == _Muti_DownSuccess) {
				xh_pDialog.dismiss();
				installApk(downFileName);

			}
			if (msg.what == _ShowMessage) {
				// the dialog only exists once a download has started
				if (xh_pDialog != null) {
					xh_pDialog.dismiss();
				}
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				startActivity(new Intent().setClass(Check.this, login.class));
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);

		// This resource string is the local version that the handler compares with the server's
		// Version.
		sCurrentVersion = getString(R.string.localVersion);

		SharedPreferences preferences = getSharedPreferences("employee",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no address has been saved.
		url = preferences.getString("caibian_Address", "");

		// Opens login directly; CheckServerVersion is not called on this path.
		startActivity(new Intent().setClass(this, login.class));
		finish();

	}

	/**
	 * 检测更新
	 */
	public void CheckServerVersion() {
		new Thread() {
			public void run() {
				// Gives the worker thread a Looper; the results reach the UI thread through
				// mHandler messages.
				Looper.prepare();
				try {
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("functionName", "CheckUpdate");
					requester = new SocketHttpRequester();
					// A blocking call on the worker; result is written before the message is sent,
					// so the handler sees the new value.
					result = requester.post(url, formField);

					Message m = new Message();
					m.what = _Success_check;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure is shown as a toast by the _ShowMessage branch, which then opens
					// login.
					result = "获取服务器信息失败" + e.getMessage();

					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();

	}

	// 安装下载的文件

	private void installApk(String mSavePath) {
		File apkfile = new File(mSavePath);

		// Returns without any message if the downloaded file is absent.
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);

		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	public void downFile(String url) throws IOException {

		URL myUrl = new URL(url);

		HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
		// HEAD fetches only the headers, which supply Last-Modified and Content-Length without the
		// body.
		conn.setRequestMethod("HEAD");
		serverDate = String.valueOf(conn.getLastModified());
		fileSize = conn.getContentLength();
		Log.v("fileSize", String.valueOf(fileSize));
		Log.v("serverDate", serverDate);

		// getLastModified gives 0 when the header is missing; that case skips the download and
		// opens login.
		if (serverDate.trim().equals("0")) {
			startActivity(new Intent().setClass(this, login.class));
			finish();
		} else {

			String path = Environment.getExternalStorageDirectory().getPath()
					+ "/hgzp_photo/";

			String fileName = "HGMobileEdit.apk";

			downFileName = path + fileName;
			final Multi_Download_dayang download = new Multi_Download_dayang(
					url, fileName, path, this);
			download.fileSize = fileSize;
			xh_pDialog = new ProgressDialog(this);
			xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			xh_pDialog.setMessage("下载客户端最新版本中...");
			xh_pDialog.setIcon(R.drawable.icon);
			xh_pDialog.setIndeterminate(false);
			xh_pDialog.setProgress(0);
			xh_pDialog.setCancelable(true);
			xh_pDialog.setCanceledOnTouchOutside(false);// 添加监听，解决在外部点击会导致进度条消失的问题
			xh_pDialog.show();
			xh_pDialog.setOnCancelListener(new OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					// Sets only the flag on the download object; the dialog itself is dismissed by
					// the cancel.
					download.bCancel = true;
				}
			});
			// The download object receives the dialog and the handler so that it can update
			// progress and post messages back to mHandler.
			download.xh_pDialog = xh_pDialog;
			download.handler = mHandler;
			download.downloadFile();
		}
	}

}
