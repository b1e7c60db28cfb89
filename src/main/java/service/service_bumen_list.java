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
 * Fetches the department list from GetWorkStoryTargetByPower for userGuid.
 */
public class service_bumen_list extends Activity {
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

	public service_bumen_list() {
	}

	/**
	 * get部门XML列表，出错时抛出异常
	 * */
	public String GetXml_bumen_List() throws Exception {
		// 填充表单
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sUserGuid", userGuid);
		// sFlag "Dept" selects departments. service_banmian_list uses "Page" for the same
		// function.
		formField.put("sFlag", "Dept");
		// 方法名称
		formField.put("functionName", "GetWorkStoryTargetByPower");
		// 初始化对象
		requester = new SocketHttpRequester();
		requester.xh_pDialog = xh_pDialog;

		// If post throws, the exception is passed on to the caller, so only a server reply
		// comes back as a string.
		try {

			result = requester.post(serverAddress, formField);
		} catch (Exception ex) {
			throw ex;
		}

		return result;
	}
}
