/*
 * Requests the issue page list for one user and paper. GetXml_qianfaPage_List sends userGuid as
 * sUserId and snMediaName as sPaperName, tags the request GetIssuePageInfo, posts it to
 * serverAddress, and returns the reply.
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

public class service_qianfaPage_list extends Activity 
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

	public String GetXml_qianfaPage_List()  throws Exception 
	{
		Map<String, String> content = new HashMap<String, String>();
		content.put("sUserId",userGuid);
		content.put("sPaperName",snMediaName);
		content.put("functionName","GetIssuePageInfo");

		requester = new SocketHttpRequester();
		requester.xh_pDialog=xh_pDialog;
			// Unlike the issue request, nothing is caught here. Any exception from the post
			// reaches the caller, and result then keeps its previous value.
			result = requester.post(serverAddress, content);
		return result;
	}
}
