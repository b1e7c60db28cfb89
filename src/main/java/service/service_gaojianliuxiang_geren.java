/*
 * Requests the GetPersonStoryFlow list and returns the server's response text.
 * GetXml_gaojianliuxiang_geren sends userGuid as Publisher, the caller-set StoryType and DealType,
 * and a date range derived from today through a new SocketHttpRequester. Callers assign
 * serverAddress and those fields first.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_gaojianliuxiang_geren extends Activity {

	public NetConnect myUploadVideo;

	public String serverAddress;

	Toast toast;

	final int _CreateBlankFile = 1 + 2048 + 256;

	final int _ProcessWorkLibrary = 1;

	final int _ShowMessage = 2;

	final int _Success = 3;

	public String StoryType = "";

	public String DealType = "";	
	
	
	/**
	 * 进度对话框
	 */
	private ProgressDialog xh_pDialog;

	public Handler mHandler = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 当前用户
	 */
	public String userGuid = "";
	String result = "";


	int iProgress = 0;
	public boolean bCancel = false;

	public String GetXml_gaojianliuxiang_geren() throws Exception {
		GetDateString	mydate=new GetDateString();
		
		Map<String, String> formField = new HashMap<String, String>();
		// currentPageNum and RowsPage are constants, so each call fetches only the first 100 rows.
		formField.put("currentPageNum", "1");
		formField.put("RowsPage", "100");
		// The start passes offset -160 and the end offset +1 to GetAfterDate, each relative to
		// GetDate().
		formField.put("StartDate", mydate.GetAfterDate(mydate.GetDate(),-160));
		formField.put("Publisher", userGuid);
		formField.put("EndDate", mydate.GetAfterDate(mydate.GetDate(),1));
		formField.put("StoryType", StoryType);	
		formField.put("DealType", DealType);
		formField.put("functionName","GetPersonStoryFlow");

		SocketHttpRequester requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;
		// Exceptions from post are not caught here and reach the caller.
		result = requester.post(serverAddress, formField);

		return result;
	}

}
