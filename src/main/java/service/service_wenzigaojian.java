/*
 * Fetches one text manuscript with the same GetWorkStoryHttpAndContent request as the picture
 * version. The request is built from sGuidID, snMediaName and sStoryType and posted to
 * serverAddress through a new SocketHttpRequester.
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

public class service_wenzigaojian extends Activity 
{
	final int _CreateBlankFile=0x0901;
	final int _ProcessWorkLibrary=1;
	final int _ShowMessage=2;
	final int _Success=3;
	
	public ProgressDialog xh_pDialog ;
	
	public Handler mHandler=null;

	public NetConnect myUploadVideo;
	
	SocketHttpRequester requester=null;
	
	public String userGuid="";		// 当前登录用户
	public String snMediaName="";
	public String sStoryType="";
	public String sGuidID="";
	
	public String serverAddress;
	String result = "";		// 等待返回的结果

	Toast toast;

	int iProgress=0;
	
	public boolean bCancel =false;

	/**
	 * On failure the exception raised by the post is passed on to the caller rather than being
	 * returned as if it were the server reply.
	 */
	public String GetXml_wenzigaojian() throws Exception 
	{

		Map<String, String> content = new HashMap<String, String>();
		content.put("sGuidID",sGuidID);
		content.put("snMediaName",snMediaName);
		content.put("sStoryType",sStoryType);
		content.put("functionName","GetWorkStoryHttpAndContent");
		requester = new SocketHttpRequester();
		// The requester is rebuilt on each call and receives whatever dialog xh_pDialog holds at
		// that moment, possibly null.
		requester.xh_pDialog=xh_pDialog;
		try 
		{
			result = requester.post(serverAddress, content);
		}
		catch (Exception e) 
		{
			throw e;
		}
		// This line runs only after a successful post, so the reply is printed to standard output
		// only when no exception occurred.
		System.out.println("获取文字稿件  哈哈:            "+result);
		return result;
	}
}
