/*
 * Asks the server, as XML, for the department send targets open to the user. After serverAddress
 * and userGuid are set, GetXml_GetSendTarget_bumen posts a form naming GetSendTargetByPower with
 * sFlag Dept through a fresh SocketHttpRequester, passing on xh_pDialog, and returns the reply
 * text; exceptions from post go to the caller.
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

/**
 * 获取 发送目标对象信息 板块 传入Guid
 * */
public class service_GetSendTarget_bumen extends Activity {
	/** 组件属性定义 **/

	public SocketHttpRequester requester;

	Toast toast;

	public ProgressDialog xh_pDialog;

	public NetConnect myUploadVideo;

	final int _CreateBlankFile = 2305;

	final int _ProcessWorkLibrary = 1;

	final int _ShowMessage = 2;

	final int _Success = 3;

	public Handler mHandler = null;

	// 当前登录人Guid
	public String userGuid = "";
	// 服务地址
	public String serverAddress;
	// 返回结果
	String result = "";

	int iProgress = 0;

	public boolean bCancel = false;

	public service_GetSendTarget_bumen() {

	}

	/**
	 * get部门发送目标XML列表
	 * */
	public String GetXml_GetSendTarget_bumen() throws Exception {
		// 填充表单
		Map<String, String> formField = new HashMap<String, String>();
		// If the caller never sets userGuid, the empty default is what gets sent.
		formField.put("sUserGuid", userGuid);
		formField.put("sFlag", "Dept");
		// 方法名称
		formField.put("functionName", "GetSendTargetByPower");
		// 初始化对象
		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;
		result = requester.post(serverAddress, formField);

		return result;
	}
}
