/*
 * Posts an UpdateSgContent request and returns the response text. The request carries eleven
 * fields, including the title snMainTitle, the word count iWordCount and the body tContent, sent
 * through a new SocketHttpRequester. Callers assign serverAddress and the fields first; each field
 * defaults to "" and is sent that way if left unset. A failed post is returned as text beginning
 * "Error:" instead of being thrown.
 */
package service;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_modify {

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
	 * 媒体名称
	 */
	public String snMediaName = "";
	/**
	 * 所属角色
	 */
	public String sStoryBelong = "";
	
	/**
	 * 稿件Guid
	 */
	public String sGuidID = "";
	/**
	 * 稿件ID
	 */
	public String sStoryId = "";
	/**
	 * 所属id
	 */
	public String sGuidIDBelong= "";
	/**
	 * 当前状态
	 */
	public String sStatus = "";
	/**
	 * 稿件类型
	 */
	public String sStoryType = "";
	/**
	 * 发布人Guid
	 */
	public String Publisher = "";
	public String snMainTitle = "";
	/**
	 * The word count travels as a String; nothing here computes it from tContent, so the caller
	 * keeps the two consistent.
	 */
	public String iWordCount = "";
	public String tContent = "";
	
	public SocketHttpRequester requester;
	/**
	 * 进度对话框
	 */
	public ProgressDialog xh_pDialog;
	String result = "";	
	int iProgress = 0;
	public boolean bCancel = false;

	public String GetXml_modify() throws Exception {

		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sGuidID", sGuidID);
		formField.put("sStoryId", sStoryId);
		formField.put("snMediaName", snMediaName);
		formField.put("snMainTitle", snMainTitle);		
		formField.put("iWordCount", iWordCount);	
		formField.put("sStoryType", sStoryType);	
		formField.put("sStatus", sStatus);	
		formField.put("tContent", tContent);	
		formField.put("sStoryBelong", sStoryBelong);	
		formField.put("sGuidIDBelong", sGuidIDBelong);	
		formField.put("Publisher", Publisher);	
		
		formField.put("functionName", "UpdateSgContent");
		
		// A new requester is made for each call and kept in the public field.
		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;	

		try {
			result = requester.post(serverAddress, formField);

		} catch (Exception e) {
			// For example, a message "reset" gives "Error:reset".
			e.printStackTrace();
			result = "Error:" + e.getMessage();
		}
		return result;
	}

}
