/*
 * Asks the server, as XML, for the pages the user may file stories under, by posting userGuid and
 * sFlag Page to GetWorkStoryTargetByPower through a new SocketHttpRequester.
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
 * get版面XML列表 服务
 * 
 * */
public class service_banmian_list extends Activity {
	/** 组件属性定义 **/
	SocketHttpRequester requester = null;

	Toast toast;

	public Handler mHandler = null;

	// 进度条
	private ProgressDialog xh_pDialog;

	public NetConnect myUploadVideo;

	public String serverAddress;

	final int _CreateBlankFile = 2305;

	final int _ProcessWorkLibrary = 1;

	final int _ShowMessage = 2;

	final int _Success = 3;

	public String userGuid = "";

	// 返回结果
	String result = "";

	int iProgress = 0;

	public boolean bCancel = false;

	public service_banmian_list() {
	}

	/**
	 * get版面XML列表，出错时返回异常信息
	 * */
	public String GetXml_banmian_List() throws Exception {
		// 填充表单
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sUserGuid", userGuid);
		formField.put("sFlag", "Page");
		// 方法名称
		formField.put("functionName", "GetWorkStoryTargetByPower");
		// 初始化对象
		requester = new SocketHttpRequester();
		// xh_pDialog is private and is not assigned in this class, so null is what gets handed to
		// the requester.
		requester.xh_pDialog = xh_pDialog;

		try {

			// A failed post is not thrown here: the exception message becomes the result, so a
			// caller gets error text back through the same string as a server reply.
			result = requester.post(serverAddress, formField);
		} catch (Exception ex) {
			result = ex.getMessage();
		}

		return result;
	}
}
