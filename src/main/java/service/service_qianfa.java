/*
 * Sends one story-issue request: the caller fills the public story and publish fields,
 * GetXml_qianfa copies them into a key/value map tagged with the function name IssueStoryInfo, and
 * posts it to serverAddress through a new SocketHttpRequester. The reply, or an error text, is
 * stored in result and returned.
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

public class service_qianfa extends Activity 
{
	final int _CreateBlankFile=0x0901;
	final int _ProcessWorkLibrary=1;
	final int _ShowMessage=2;
	final int _Success=3;
	
	public ProgressDialog xh_pDialog ;
	
	public Handler mHandler=null;

	public NetConnect myUploadVideo;
	
	public SocketHttpRequester requester;
	
	public String userGuid="";			//当前登录用户
	public String snMediaName="";
	
	public String sGuidID="";
	public String sStoryId="";
	public String sStoryBelong="";
	public String sGuidIDBelong="";
	public String sStatus="";
	public String sStoryType="";
	
	public String PublishFlag="";
	public String PublishDate="";
	public String PublishGuidID="";
	public String Publisher="";
	public String PublishPosition="";
	public String PublishComment="";
	
	public String serverAddress;
	String result = "";		// 等待返回的结果

	Toast toast;

	int iProgress=0;
	
	public boolean bCancel =false;

	/**
	 * The story and publish fields and serverAddress should be set before calling. Fields left
	 * unset go out as empty strings, while serverAddress has no default and stays null. userGuid
	 * is not part of the request.
	 */
	public String GetXml_qianfa() throws Exception 
	{
		Map<String, String> content = new HashMap<String, String>();
		content.put("sGuidID",sGuidID);
		content.put("sStoryId",sStoryId);
		content.put("snMediaName",snMediaName);
		content.put("sStoryBelong",sStoryBelong);
		content.put("sGuidIDBelong",sGuidIDBelong);
		content.put("sStatus",sStatus);
		content.put("sStoryType",sStoryType);
		content.put("PublishFlag",PublishFlag);
		content.put("PublishDate",PublishDate);
		content.put("PublishGuidID",PublishGuidID);
		content.put("Publisher",Publisher);
		content.put("PublishPosition",PublishPosition);
		content.put("PublishComment",PublishComment);
		// Keys are unique, so the map ends with fourteen entries. A HashMap keeps no order, so the
		// entries carry no meaning in their sequence.
		content.put("functionName","IssueStoryInfo");
		
		System.out.println("sGuidID:             "+sGuidID);
		System.out.println("sStoryId:             "+sStoryId);
		System.out.println("getSnMediaName:             "+snMediaName);
		System.out.println("sStoryBelong:             "+sStoryBelong);
		System.out.println("getsStoryType:             "+sStoryType);
		System.out.println("getsStatus:             "+sStatus);
		System.out.println("getsGuidIDBelong:             "+sGuidIDBelong);
		System.out.println("getPublisher:             "+Publisher);
		System.out.println("PublishFlag:             "+PublishFlag);
		System.out.println("PublishDate:             "+PublishDate);
		System.out.println("PublishGuidID:             "+PublishGuidID);
		System.out.println("PublishPosition:             "+PublishPosition);
		System.out.println("PublishComment:             "+PublishComment);
		System.out.println("functionName:             "+"IssueStoryInfo");
		requester = new SocketHttpRequester();
		// A fresh requester is built on each call and handed whatever dialog xh_pDialog holds at
		// that moment, which may be null.
		requester.xh_pDialog=xh_pDialog;
		try
		{
			result = requester.post(serverAddress, content);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Failures are not thrown. The returned text becomes "Error:" plus the exception
			// message, for example "Error:null" when the exception has no message, so a failure
			// can be told from a reply only by this prefix.
			result = "Error:" + e.getMessage();
		}
		return result;
	}
}
