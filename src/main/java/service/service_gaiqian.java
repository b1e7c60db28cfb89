/*
 * Posts one DoReIssueStoryInfo request and returns the server's response text. GetXml_gaiqian
 * copies fourteen public String fields into a form map, adds the operation name and posts the map
 * to serverAddress through a new SocketHttpRequester. Callers set serverAddress and the fields
 * first; a field left alone is sent as an empty string, because each one starts as "". A failure
 * never leaves the method as an exception. It comes back as text starting with "Error:", so
 * callers must check the returned string.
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

public class service_gaiqian extends Activity {

	/**
	 * 进度对话框
	 */
	public ProgressDialog xh_pDialog;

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
	 * 稿件Guid
	 */
	public String sGuidID = "";
	/**
	 * 稿件ID
	 */
	public String sStoryId = "";
	/**
	 * 媒体名称
	 */
	public String snMediaName = "";
	/**
	 * 来源刊页ID
	 */
	public String PublishFlag = "";
	/**
	 * 来源刊页名称
	 */	
	public String PublishID = "";
	/**
	 * 状态
	 */	
	public String sStatus = "";	
	/**
	 * 发布时间
	 */	
	public String PublishTime = "";
	/**
	 * 稿件类型
	 */	
	public String sStoryType = "";
	/**
	 * 发布标志
	 */			
	public String	PublishFlag_Send = "";	
	/**
	 * 发布日期
	 */	
	public String PublishDate = "";
	/**
	 * 发布ID
	 */		
	public String PublishGuidID = "";
	/**
	 * 发布人
	 */			
	public String Publisher = "";
	/**
	 * 编辑部
	 */			
	public String PublishPosition = "";
	/**
	 * 备注
	 */			
	public String PublishComment = "";	
	
	/**
	 * A new requester replaces this one on every call, so it always refers to the one used by the
	 * latest request.
	 */
	public SocketHttpRequester requester;
	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;

	public String GetXml_gaiqian() {
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sGuidID", sGuidID);
		formField.put("sStoryId", sStoryId);
		formField.put("snMediaName", snMediaName);
		formField.put("PublishFlag", PublishFlag);	
		formField.put("sStatus", sStatus);
		formField.put("PublishID", PublishID);	
		formField.put("sStoryType", sStoryType);
		formField.put("PublishTime", PublishTime);
		formField.put("PublishFlag_Send", PublishFlag_Send);	
		formField.put("PublishDate", PublishDate);
		formField.put("PublishGuidID", PublishGuidID);
		formField.put("Publisher", Publisher);
		formField.put("PublishPosition", PublishPosition);
		formField.put("PublishComment", PublishComment);	
		
		// Names the server operation to run; the other entries in the map are its arguments.
		formField.put("functionName", "DoReIssueStoryInfo");

		requester = new SocketHttpRequester();
		// The dialog reference is copied onto the new requester before the post; if xh_pDialog was
		// never assigned, null is passed.
		requester.xh_pDialog = xh_pDialog;

		try {
			result = requester.post(serverAddress, formField);

		} catch (Exception e) {
			// A failure with message "timeout" returns "Error:timeout"; a null message gives
			// "Error:null".
			e.printStackTrace();
			result = "Error:" + e.getMessage();
		}
		return result;
	}

}
