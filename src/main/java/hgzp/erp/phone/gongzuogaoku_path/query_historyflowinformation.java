/*
 * Shows the processing history of one story. The four identifiers passed in the extras are posted
 * to the editing service with the GetWorkHistory function, and the reply fills three text views.
 * process_data shows a wait dialog and runs GetData on a worker thread, which leaves the reply or
 * error text in result and then sends message 273 to handler. The handler runs on the thread that
 * built the activity; it dismisses the dialog and decides from the reply text whether to show an
 * error, the raw text or the history.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import xmlstring.XmlString;
import xmlstring.xml_getworkhistory;

public class query_historyflowinformation extends Activity {

	public NetConnect myUploadVideo;
	private ProgressDialog progressDialog = null;
	String result = "";
	String sGuidID = "";
	String snMediaName = "";
	String sStoryType = "";
	String sGuidIDtWorkOriginalStory = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_historyflowinformation);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();// 从该intent中获得传递的Bundle;
		sGuidID = data.getString("sGuidID");
		snMediaName = data.getString("snMediaName");
		sStoryType = data.getString("sStoryType");
		// Missing extras leave these fields null, and they are placed in the form unchanged.
		sGuidIDtWorkOriginalStory = data
				.getString("sGuidIDtWorkOriginalStory");
		process_data();// 获取历史信息
	}

	/**
	 * Runs on the worker thread and never throws out. On failure the exception message (or the
	 * exception's description when it has no message) replaces result and is displayed as text.
	 */
	private void GetData() {
		SharedPreferences prefs = getSharedPreferences("employee",
				MODE_PRIVATE);
		String serverAddress = prefs.getString("serviceAddress", "");
		String Url = serverAddress + getString(R.string.caibianjiekou_ashx);
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("sGuidID", sGuidID);
		formField.put("snMediaName", snMediaName);
		formField.put("sStoryType", sStoryType);
		formField.put("sGuidIDtWorkOriginalStory", sGuidIDtWorkOriginalStory);
		formField.put("functionName", "GetWorkHistory");
		SocketHttpRequester requester = new SocketHttpRequester();
		requester.xh_pDialog = progressDialog;// 等待信息框
		try {
			result = requester.post(Url, formField);
		} catch (Exception e) {
			e.printStackTrace();
			result = e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	public void process_data() {
		// The dialog is created before the worker starts, so that GetData finds it in
		// progressDialog and passes it to the requester.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取稿件流向数据中...",
				true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();
				GetData();// 获取历史数据信息
				Message m = new Message();// 发送消息
				// 273 is only the code shared between this sender and the handler below; the
				// handler ignores any other value.
				m.what = 273;
				handler.sendMessage(m);
			}
		}.start();
	}

	/**
	 * 监视接收数据，显示消息框
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 273) {
				progressDialog.dismiss();// 隐藏框
				// 从服务器返回的xml中抽取数据
				// 判断是返回信息还是表格
				if (result.toLowerCase().indexOf("state") >= 0) {// 有不正常信息
					XmlString myXmlString = new XmlString();
					String errorString = myXmlString.GetValueFromXmlString(
							result, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else if (result.toLowerCase().indexOf("state") < 0
						&& result.toLowerCase().indexOf("newdataset") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else {
					XmlString myXmlString = new XmlString();
					String baozhi = myXmlString.GetValueFromXmlString(result,
							"snMediaName");
					String shijian = myXmlString.GetValueFromXmlString(result,
							"dProcessTime");
					// Media name and time are looked up by tag name in the reply, while the
					// operation text is built by xml_getworkhistory from the same XML.
					String caozuo = xml_getworkhistory
							.getworkhistoryFromXML(result);

					TextView tv_baozhi = (TextView) findViewById(R.id.textView_meiti);
					tv_baozhi.setText(baozhi);
					TextView tv_shijian = (TextView) findViewById(R.id.textView_shijian);
					tv_shijian.setText(shijian);
					TextView tv_caozuo = (TextView) findViewById(R.id.textView_caozuo);
					tv_caozuo.setText(caozuo);
				}
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 功能：返回页面
	 * 
	 * @param source
	 */
	public void click_fanhui(View source) {
		finish();
	}
}
