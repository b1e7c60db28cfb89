/*
 * Fetches as XML the first page, of up to 100 rows, of department stories published by userGuid
 * under BelongID, for dates from 160 days before GetDate to one day after. GetXml_bumengaojian
 * fills an ordered list of WaitUploadFormField pairs with BelongFlag Dept, posts it through a
 * fresh NetConnect carrying bCancel, mHandler, the dialog and a 10240-byte chunk size, and returns
 * the reply text.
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

/**
 * 获取已经查看到的 部门稿件 内容。
 * */
public class service_bumengaoku extends Activity {
	// UI组件变量

	Toast toast;

	// 进度条
	private ProgressDialog xh_pDialog;

	public NetConnect myUploadVideo;

	public String serverAddress;

	final int _CreateBlankFile = 2305;

	final int _ProcessWorkLibrary = 1;

	final int _ShowMessage = 2;

	final int _Success = 3;

	// 移动端的Handler
	public Handler mHandler = null;

	public String userGuid = "";

	public String BelongID = "";

	// 返回结果
	String result = "";

	int iProgress = 0;

	public boolean bCancel = false;

	public service_bumengaoku() {

	}

	/**
	 * get稿件XML详情（最近160天）
	 * */
	public String GetXml_bumengaojian() throws Exception {
		// The list variable reuses its element class's name; the new expressions below still refer
		// to the class, since the name stands where a type is expected there.
		List<WaitUploadFormField> WaitUploadFormField = new ArrayList<WaitUploadFormField>();

		GetDateString myDate = new GetDateString();
		WaitUploadFormField.add(new WaitUploadFormField("currentPageNum", "1"));
		WaitUploadFormField.add(new WaitUploadFormField("RowsPage", "100"));
		WaitUploadFormField.add(new WaitUploadFormField("StartDate", myDate
				.GetAfterDate(myDate.GetDate(), -160L)));
		WaitUploadFormField.add(new WaitUploadFormField("EndDate", myDate
				.GetAfterDate(myDate.GetDate(), 1L)));
		WaitUploadFormField.add(new WaitUploadFormField("KeyWord", ""));
		WaitUploadFormField.add(new WaitUploadFormField("Publisher", userGuid));
		WaitUploadFormField.add(new WaitUploadFormField("BelongFlag", "Dept"));
		WaitUploadFormField.add(new WaitUploadFormField("BelongID", BelongID));
		WaitUploadFormField.add(new WaitUploadFormField("Source", ""));

		WaitUploadFormField.add(new WaitUploadFormField("functionName",
				"GetWorkStoryInfo"));

		// 初始化
		myUploadVideo = new NetConnect();
		// 传递cancel标识
		myUploadVideo.bCancel = bCancel;
		myUploadVideo.mHandler = mHandler;
		// 进度条
		myUploadVideo.xh_pDialog = xh_pDialog;
		// 文件片分隔大小修改
		myUploadVideo.currentSize = 1024 * 10;

		// 调用post请求(上传文字）
		result = myUploadVideo.post(serverAddress, WaitUploadFormField, null);

		return result;

	}
}
