/*
 * Posts a GetIssuePageInfo request for userGuid through a new SocketHttpRequester and returns the
 * response text. Exceptions from the post reach the caller.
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

public class service_jianbaogaoku_meiti_fold_page extends Activity {

	public NetConnect myUploadVideo;

	public String serverAddress;

	Toast toast;

	final int _CreateBlankFile = 1 + 2048 + 256;

	final int _ProcessWorkLibrary = 1;

	final int _ShowMessage = 2;

	final int _Success = 3;

	public Handler mHandler = null;

	/**
	 * 当前用户
	 */
	public String userGuid = "";
	public String snMediaName = "";

	public SocketHttpRequester requester;

	/**
	 * 进度对话框
	 */
	public ProgressDialog xh_pDialog;

	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;

	public String GetXml_meiti_fold_page() throws Exception {

		Map<String, String> formField = new HashMap<String, String>();
		// The user id goes under the key sUserId here, not under Publisher as in the other
		// requests.
		formField.put("sUserId", userGuid);
		formField.put("functionName", "GetIssuePageInfo");

		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;
		// serverAddress must be assigned before this call.
		result = requester.post(serverAddress, formField);

		return result;
	}

}
