/*
 * Posts a GetWorkStoryHttpAndContent request built from sGuidID, snMediaName and sStoryType to
 * serverAddress and returns the raw reply, so callers set those public fields first.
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

public class service_yinshipingaojian extends Activity 
{
	final int _CreateBlankFile=0x0901;
	final int _ProcessWorkLibrary=1;
	final int _ShowMessage=2;
	final int _Success=3;
	
	/**
	 * Handed to the requester before each post; it stays null if the caller never sets it.
	 */
	public ProgressDialog xh_pDialog ;
	
	public Handler mHandler=null;

	public NetConnect myUploadVideo;
	
	public SocketHttpRequester requester=null;
	
	public String userGuid="";		// 当前登录用户
	public String snMediaName="";
	public String sStoryType="";
	public String sGuidID="";
	
	/**
	 * Has no default, so it must be set before GetXml_yinshipingaojian runs.
	 */
	public String serverAddress;
	/**
	 * Holds the latest reply and is overwritten on each call.
	 */
	String result = "";		// 等待返回的结果

	Toast toast;

	int iProgress=0;
	
	public boolean bCancel =false;

	
	/**
	 * Nothing is caught, so a failed post throws to the caller.
	 */
	public String GetXml_yinshipingaojian() throws Exception 
	{
		Map<String, String> content = new HashMap<String, String>();
		content.put("sGuidID",sGuidID);
		content.put("snMediaName",snMediaName);
		content.put("sStoryType",sStoryType);
		// Sends the same request as service_tupiangaojian and service_wenzigaojian; only the three
		// field values differ.
		content.put("functionName","GetWorkStoryHttpAndContent");
		// Each call makes a new requester, replacing the one left in the field.
		requester = new SocketHttpRequester();
		requester.xh_pDialog=xh_pDialog;
		result = requester.post(serverAddress, content);
		return result;
	}
}
