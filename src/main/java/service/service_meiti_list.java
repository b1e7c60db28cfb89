/*
 * Builds a small form of the user guid, a fixed flag and an operation name, posts it with
 * SocketHttpRequester to serverAddress, and returns the server's reply string as is. Callers set
 * serverAddress and userGuid before calling.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_meiti_list extends Activity {

	public NetConnect myUploadVideo;

	public String serverAddress;

	Toast toast;

	/**
	 * The sum is 1 + 2048 + 256 = 2305.
	 */
	final int _CreateBlankFile = 1 + 2048 + 256;

	final int _ProcessWorkLibrary = 1;

	final int _ShowMessage = 2;

	final int _Success = 3;

	SocketHttpRequester requester = null;

	public Handler mHandler = null;

	/**
	 * 当前用户
	 */
	public String userGuid = "";

	/**
	 * 进度对话框
	 */
	private ProgressDialog xh_pDialog;

	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;

	/**
	 * Posts "GetWorkStoryTargetByPower" for the user, with sFlag fixed to "Public".
	 */
	public String GetXml_meiti_List() throws Exception {

		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sUserGuid", userGuid);
		formField.put("sFlag", "Public");
		formField.put("functionName", "GetWorkStoryTargetByPower");

		// Each call builds a new requester and stores it in the field, replacing the one from the
		// previous call.
		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;
		// On failure the exception is passed on to the caller.
		try {
			// If post throws, the result field keeps its value from the previous call.
			result = requester.post(serverAddress, formField);

		} catch (Exception e) {

			throw e;
		}
		return result;
	}

}
