/*
 * Requests GetWorkStoryInfo rows with BelongFlag "Public" and returns the response text.
 * GetXml_meitigaojian sends an ordered WaitUploadFormField list with page 1 of 100 rows, a date
 * range from GetAfterDate offsets -160 and +1 around GetDate(), userGuid as Publisher and the
 * caller-set BelongID. It posts the list through a new NetConnect, and exceptions from the post
 * reach the caller.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;

import java.util.ArrayList;
import java.util.List;

import xmlstring.WaitUploadFormField;

public class service_meitigaoku extends Activity {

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
	 * Set by the caller before the request; if left empty, BelongID is sent as an empty string.
	 */
	public String BelongID="";

	/**
	 * 进度对话框
	 */
	private ProgressDialog xh_pDialog;

	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;

	
	public String GetXml_meitigaojian() throws Exception {
		List<WaitUploadFormField> fields = new ArrayList<WaitUploadFormField>();
		GetDateString	mydate=new GetDateString();
		
		fields.add(new WaitUploadFormField("currentPageNum", "1")); // 当前第几页
		fields.add(new WaitUploadFormField("RowsPage", "100")); // 每页几条
		fields.add(new WaitUploadFormField("StartDate", mydate.GetAfterDate(mydate.GetDate(),-160)));
		fields.add(new WaitUploadFormField("EndDate", mydate.GetAfterDate(mydate.GetDate(),1)));
		fields.add(new WaitUploadFormField("KeyWord", ""));
		fields.add(new WaitUploadFormField("Publisher", userGuid));
		fields.add(new WaitUploadFormField("BelongFlag", "Public")); // 稿件归属标志
		fields.add(new WaitUploadFormField("BelongID", BelongID)); // 稿件归属ID
		fields.add(new WaitUploadFormField("Source", ""));
		fields.add(new WaitUploadFormField("functionName",
		"GetWorkStoryInfo"));

		myUploadVideo = new NetConnect();
		// The cancel flag, handler and dialog are copied onto the fresh NetConnect; the boolean is
		// a value copy, so later changes to this.bCancel don't affect it.
		myUploadVideo.bCancel = this.bCancel;
		myUploadVideo.mHandler = mHandler;
		myUploadVideo.xh_pDialog = xh_pDialog;
		// 0x2800 equals 10 × 1024 = 10240.
		myUploadVideo.currentSize = 0x2800;// 10k

		result = myUploadVideo.post(serverAddress, fields, null);

		return result;
	}

}
