/*
 * Makes the same page-list request as the Activity-based version, but from a plain class and under
 * the function name GetIssuePageInfo_Multi. The caller sets userGuid, snMediaName, serverAddress
 * and, if wanted, xh_pDialog, then calls GetXml_qianfaPage_List_new.
 */
package service;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

public class service_qianfaPage_list_new 
{
	final int _CreateBlankFile=0x0901;
	final int _ProcessWorkLibrary=1;
	final int _ShowMessage=2;
	final int _Success=3;
	
	public ProgressDialog xh_pDialog ;
	
	public Handler mHandler=null;

	public NetConnect myUploadVideo;
	
	public SocketHttpRequester requester;
	
	public String userGuid="";		// 当前登录用户
	public String snMediaName="";
	
	public String serverAddress;
	String result = "";		// 等待返回的结果

	Toast toast;

	int iProgress=0;
	
	public boolean bCancel =false;

	public String GetXml_qianfaPage_List_new()  throws Exception 
	{
		Map<String, String> content = new HashMap<String, String>();
		content.put("sUserId",userGuid);
		content.put("sPaperName",snMediaName);
		content.put("functionName","GetIssuePageInfo_Multi");

		requester = new SocketHttpRequester();
		requester.xh_pDialog=xh_pDialog;
			// An exception from the post propagates unchanged. On success the reply is both stored
			// in result and returned.
			result = requester.post(serverAddress, content);
		return result;
	}
}
