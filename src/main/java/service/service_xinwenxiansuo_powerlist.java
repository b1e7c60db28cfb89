/*
 * Asks the server for one user's resource permissions. GetXml_xinwenxiansuo_powerlist sends
 * userGuid as sUserId, with the function name GetResourcePower, to serverAddress and returns the
 * reply.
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

public class service_xinwenxiansuo_powerlist extends Activity {
	final int _CreateBlankFile = 0x0901;
	final int _ProcessWorkLibrary = 1;
	final int _ShowMessage = 2;
	final int _Success = 3;

	public ProgressDialog xh_pDialog;

	public Handler mHandler = null;

	public NetConnect myUploadVideo;

	public SocketHttpRequester requester;

	public String userGuid = "";

	public String serverAddress;
	String result = ""; // 等待返回的结果

	Toast toast;

	int iProgress = 0;

	public boolean bCancel = false;


	public String GetXml_xinwenxiansuo_powerlist() throws Exception {

		Map<String, String> content = new HashMap<String, String>();

		content.put("sUserId", userGuid);// 在WebService作为参数传入
		content.put("functionName", "GetResourcePower");		// 函数名

		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;
		// Nothing is caught, so an exception from the post propagates to the caller. If userGuid
		// was never set, it goes out as its default empty string.
		result = requester.post(serverAddress, content);
		return result;
	}
}
