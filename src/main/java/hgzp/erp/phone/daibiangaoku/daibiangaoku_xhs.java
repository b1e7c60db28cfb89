/*
 * Searches a story library with conditions passed in the intent and lists the hits. onCreate reads
 * the condition, attaches the row click listener and calls connectService. connectService shows a
 * dialog whose cancellation closes the requester's socket, then starts a worker that posts
 * GetSearchInfo with eight condition fields. The worker sends _Success with the reply in
 * xml_Service, or _ShowMessage with error text in result. mHandler dismisses the dialog and either
 * toasts a message or parses the reply into model_xhs_gaojian items bound through xhs_adapter.
 * Tapping a row opens query_xhs_wenzigaojian_detail with that item.
 */
package hgzp.erp.phone.daibiangaoku;

import adapter.xhs_adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.gongzuogaoku_querycondition;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_daibiangaoku_xhs;
import model.model_xhs_gaojian;

import xmlstring.XmlString;
import xmlstring.xml_xhs_gaojian;

public class daibiangaoku_xhs extends Activity {
	ListView list;
	private List<model_xhs_gaojian> mData;

	SocketHttpRequester requester = null;
	private MyApplication myApp;
	int rowPosition = 0;
	model_condition_daibiangaoku_xhs chaxuntiaojian;
	public NetConnect myUploadVideo;
	String sReturnString;
	private ProgressDialog xh_pDialog;
	/**
	 * Message codes for mHandler: 2 shows the text in result, 3 handles the server reply in
	 * xml_Service.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	Toast toast;
	String xml_Service = "";
	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Same order of checks as the other screens: text with neither "state" nor "table" is
			// shown raw, any "state" shows ExceptionInfo, and only the remaining replies are
			// parsed into list rows.
			if (msg.what == _Success) {
				// 隐藏滚动框
				xh_pDialog.dismiss();
				if (xml_Service.toLowerCase().indexOf("state") < 0
						&& xml_Service.toLowerCase().indexOf("table") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xml_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				if (xml_Service.toLowerCase().indexOf("state") >= 0) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(
							xml_Service, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				xml_xhs_gaojian xml = new xml_xhs_gaojian();
				mData = xml.Get_xhs_InformationFromXmlString(xml_Service);
				xhs_adapter adapter1 = new xhs_adapter(
						daibiangaoku_xhs.this, mData,
						R.layout.daibiangaoku_xhs_item);
				list.setAdapter(adapter1);
			}
			// Reached when the worker failed; result holds the exception message, or a fixed
			// prefix followed by it.
			if (msg.what == _ShowMessage) {
				// 隐藏滚动框
				xh_pDialog.dismiss();
				// 显示提示信息
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibiangaoku_xhs);
		myApp = (MyApplication)getApplication() ;
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		this.chaxuntiaojian = (model_condition_daibiangaoku_xhs) bundle
				.getSerializable("chaxuntiaojian");
		list = (ListView) findViewById(R.id.list_daibiangaoku);
		/* 为ListView组件添加列表项被选中监听器 */
		list.setOnItemClickListener(new ItemClickListener());
		connectService();
	}

	public void connectService() {
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取新华社稿库数据中...",
				true);
		xh_pDialog.setCancelable(true);
		// Only the Back key cancels the dialog; the cancel listener then asks the requester to
		// cancel its socket.
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// requester is still null if the dialog is cancelled before the worker has created
				// it.
				if (requester != null) requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("currentPageNum",
							chaxuntiaojian.currentPageNum);
					formField.put("RowsPage", chaxuntiaojian.RowsPage);
					formField.put("StartDate", chaxuntiaojian.StartDate);
					formField.put("EndDate", chaxuntiaojian.EndDate);
					formField.put("KeyWord", chaxuntiaojian.KeyWord);
					formField.put("Source", chaxuntiaojian.Source);
					formField.put("XhsProduct", chaxuntiaojian.XhsProduct);
					formField.put("SenderUser", chaxuntiaojian.SenderUser);
					formField.put("functionName", "GetSearchInfo");
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					try {
						// Both fields get the reply, but the success branch reads only
						// xml_Service.
						result = requester.post(myApp.get_caibian_Address(), formField);
						xml_Service = result;
						Message m = new Message();
						m.what = _Success;
						mHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
						result = e.getMessage();
						xml_Service = result;
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					// Catches failures while building the form, such as a null condition object,
					// and prefixes a fixed failure text.
					result = "获取服务器信息失败" + e1.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	}

	public void click_fanhui(View v) {
		finish();
	}

	/**
	 * Opens the query-condition screen with functionName "个人稿库" and finishes this one, so Back
	 * from there does not return to these results.
	 */
	public void click_chaxuntiaojian(View v) {
		Intent myIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putString("functionName", "个人稿库");
		myIntent.putExtras(mBundle);
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* ListView组件的选中事件监听器类 */
	private final class ItemClickListener implements
			AdapterView.OnItemClickListener {
		/*
		 * position：用户操作列表项的位置参数 id：用户操作列表项的ID参数
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast relies on the adapter returning model_xhs_gaojian items; the whole item is
			// passed on under "gaojian".
			ListView lView = (ListView) parent;
			model_xhs_gaojian xhs = (model_xhs_gaojian) lView
					.getItemAtPosition(position);
			Bundle myBundle = new Bundle();
			myBundle.putSerializable("gaojian", xhs);
			Intent intent = new Intent(daibiangaoku_xhs.this,
					query_xhs_wenzigaojian_detail.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
	}
}
