/*
 * Sends an UpdateStoryStatusAndSgEmploy request for one story, built from five of its fields. It
 * returns the server reply, or an "Error:" text if the post fails.
 */
package service;

import android.app.ProgressDialog;
import android.os.Handler;

import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_relock
{
	public ProgressDialog xh_pDialog;
	public Handler mHandler=null;
	public SocketHttpRequester requester;
	
	public String sUserId;
	public String serverAddress;
	public String sGuidID="";
	public String sStoryId="";
	public String snMediaName="";
	public String sStoryType="";
	public String Publisher="";
	public String sStoryBelong="";
	public String sGuidIDBelong="";
	public String sStatus="";

	String result = "";		

	/**
	 * Only sGuidID, sStoryId, snMediaName, sStoryType and Publisher go into the request; sUserId,
	 * sStoryBelong, sGuidIDBelong and sStatus are held but not sent. Failures are caught and
	 * turned into "Error:" plus the exception message instead of being thrown.
	 */
	public String GetXml_relock() throws Exception 
	{
 
		Map<String, String> content = new HashMap<String, String>();
		content.put("sGuidID",sGuidID);
		content.put("sStoryId",sStoryId);
		content.put("snMediaName",snMediaName);
		content.put("sStoryType",sStoryType);
		content.put("Publisher",Publisher);
		content.put("functionName","UpdateStoryStatusAndSgEmploy");
		
		System.out.println("解锁传递给服务器的参数---"+Publisher);
		requester = new SocketHttpRequester();
		requester.xh_pDialog=xh_pDialog;
		try
		{
			result = requester.post(serverAddress, content);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = "Error:" + e.getMessage();
		} 
		 
		return result;
	}
}
