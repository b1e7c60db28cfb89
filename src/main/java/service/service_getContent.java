/*
 * Requests GetSgContent for one manuscript and returns the response text. GetXml_getContent sends
 * eight public String fields through a new SocketHttpRequester. The class is a plain object, not
 * an Activity, and is set up by assigning those fields and serverAddress.
 */
package service;

import android.app.ProgressDialog;
import android.os.Handler;

import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_getContent {

	/**
	 * 进度对话框
	 */
	public ProgressDialog xh_pDialog;

	public String serverAddress;

	public Handler mHandler = null;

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
	 * 稿件类型
	 */
	public String sStoryType = "";
	/**
	 * 发布人Guid
	 */
	public String Publisher = "";
	/**
	 * 所属角色
	 */
	public String sStoryBelong = "";
	/**
	 * 所属id
	 */
	public String sGuidIDBelong = "";
	/**
	 * 当前状态
	 */
	public String sStatus = "";


	
	/**
	 * A new instance replaces this one on each call.
	 */
	public SocketHttpRequester requester;
	String result = "";

	public String GetXml_getContent() throws Exception {

		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sGuidID", sGuidID);
		formField.put("sStoryId", sStoryId);
		formField.put("snMediaName", snMediaName);
		formField.put("sStoryType", sStoryType);
		formField.put("Publisher", Publisher);
		formField.put("sStoryBelong", sStoryBelong);
		formField.put("sGuidIDBelong", sGuidIDBelong);
		formField.put("sStatus", sStatus);
		formField.put("functionName", "GetSgContent");

		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;

		try {
			result = requester.post(serverAddress, formField);

		} catch (Exception e) {
			// The method declares throws Exception, but a failing post is caught and returned as
			// "Error:" followed by the exception message, e.g. "Error:timeout".
			e.printStackTrace();
			result = "Error:" + e.getMessage();
		}
		return result;
	}

}
