/*
 * Sends an UpdateStoryStatusAndSgEmploy request and returns the response text. GetXml_huifu posts
 * sGuidID, sStoryId, snMediaName, sStoryType and Publisher through a new SocketHttpRequester.
 * serverAddress and those fields must be assigned beforehand; unassigned ones go out as empty
 * strings. A failed post comes back as a string beginning "Error:" rather than as an exception.
 */
package service;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_huifuStatus {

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

	public Handler cancelHandler = null;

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
	public String sGuidIDBelong = "";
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
	public String iWordCount = "";
	public String tContent = "";

	/**
	 * A new requester replaces this one on each call, so after GetXml_huifu it holds the requester
	 * of the latest request.
	 */
	public SocketHttpRequester requester;
	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;

	public String GetXml_huifu() throws Exception {

		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sGuidID", sGuidID);
		formField.put("sStoryId", sStoryId);
		formField.put("snMediaName", snMediaName);
		formField.put("sStoryType", sStoryType);
		formField.put("Publisher", Publisher);
		formField.put("functionName", "UpdateStoryStatusAndSgEmploy");

		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;

		try {
			result = requester.post(serverAddress, formField);

		} catch (Exception e) {
			// For example, an exception with message "refused" yields "Error:refused"; callers
			// need to check for this prefix.
			e.printStackTrace();
			result = "Error:" + e.getMessage();
		}
		return result;
	}

}
