/*
 * Requests GetEndStoryInfo rows and returns the response text. GetXml_jianbaogaoku posts the
 * caller's StartDate, EndDate, PublishID and snMediaName, with PublishFlag fixed to "Page", empty
 * KeyWord and Source, and userGuid as Publisher. Every field is also printed to standard output
 * before the post. Exceptions from the post reach the caller.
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

public class service_jianbaogaoku extends Activity {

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

	/**
	 * The range bounds are sent exactly as the caller sets them; nothing here computes or formats
	 * them.
	 */
	public String StartDate = "";
	public String EndDate = "";
	public String PublishID = "";
	public String snMediaName = "";

	public SocketHttpRequester requester;


	public ProgressDialog xh_pDialog;

	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;

	public String GetXml_jianbaogaoku() throws Exception {

		Map<String, String> formField = new HashMap<String, String>();
		// Every call requests page 1 with 100 rows.
		formField.put("currentPageNum", "1");
		formField.put("RowsPage", "100");
		formField.put("StartDate", StartDate);
		formField.put("EndDate", EndDate);
		formField.put("KeyWord", "");
		formField.put("Publisher", userGuid);
		formField.put("PublishFlag", "Page");
		formField.put("PublishID", PublishID);
		formField.put("Source", "");
		formField.put("snMediaName", snMediaName);
		formField.put("functionName", "GetEndStoryInfo");

		// These prints mirror the form map entry by entry, so a change to a put above needs the
		// matching print changed, or the log no longer shows what is sent.
		System.out.println("currentPageNum:" + "1");
		System.out.println("RowsPage:" + "100");
		System.out.println("StartDate:" + StartDate);
		System.out.println("EndDate:" + EndDate);
		System.out.println("KeyWord:" + "");
		System.out.println("Publisher:" + userGuid);
		System.out.println("PublishFlag:" + "Page");
		System.out.println("PublishID:" + PublishID);
		System.out.println("Source:" + "");
		System.out.println("snMediaName:" + snMediaName);
		System.out.println("functionName:" + "GetEndStoryInfo");

		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;
		result = requester.post(serverAddress, formField);

		return result;
	}

}
