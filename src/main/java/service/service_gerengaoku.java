/*
 * Requests GetWorkStoryInfo rows for the current user and returns the response text. BelongFlag is
 * "Employ", and userGuid is sent as both Publisher and BelongID. GetXml_gerengaojian builds an
 * ordered list of WaitUploadFormField pairs, including a date range from today's date. It then
 * copies the cancel flag, handler and progress dialog onto a new NetConnect and posts the list
 * through it.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;

import java.util.ArrayList;
import java.util.List;

import xmlstring.WaitUploadFormField;

public class service_gerengaoku extends Activity {


	/**
	 * 进度对话框
	 */
	private ProgressDialog xh_pDialog;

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
	String result = "";


	int iProgress = 0;
	public boolean bCancel = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public String GetXml_gerengaojian() throws Exception {
		// An ArrayList keeps insertion order, so the fields reach NetConnect.post in the order
		// they are added here.
		List<WaitUploadFormField> fields = new ArrayList<WaitUploadFormField>();
		GetDateString	mydate=new GetDateString();
		
		fields.add(new WaitUploadFormField("currentPageNum", "1"));
		fields.add(new WaitUploadFormField("RowsPage", "100"));
		fields.add(new WaitUploadFormField("StartDate", mydate.GetAfterDate(mydate.GetDate(),-160)));
		fields.add(new WaitUploadFormField("EndDate", mydate.GetAfterDate(mydate.GetDate(),1)));
		fields.add(new WaitUploadFormField("KeyWord", ""));
		fields.add(new WaitUploadFormField("Publisher", userGuid));
		fields.add(new WaitUploadFormField("BelongFlag", "Employ"));
		fields.add(new WaitUploadFormField("BelongID", userGuid));
		fields.add(new WaitUploadFormField("Source", ""));
		fields.add(new WaitUploadFormField("functionName",
						"GetWorkStoryInfo"));

		myUploadVideo = new NetConnect();
		// bCancel is a boolean copied by value, so setting this.bCancel after this line does not
		// change the copy held by myUploadVideo.
		myUploadVideo.bCancel = this.bCancel;
		myUploadVideo.mHandler = mHandler;
		myUploadVideo.xh_pDialog = xh_pDialog;
		// 0x2800 is 10240, which is 10 × 1024 and matches the 10k note.
		myUploadVideo.currentSize = 0x2800;// 10k

		// There is no try/catch, so exceptions from post reach the caller.
		result = myUploadVideo.post(serverAddress, fields, null);

		return result;
	}

}
