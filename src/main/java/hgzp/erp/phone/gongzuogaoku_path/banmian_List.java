/*
 * Shows a list of pages fetched from a remote service and opens the page screen for the item
 * tapped. onCreate reads the query condition from the launching intent, wires the item click
 * listener and calls connectService. connectService posts a form on a worker thread, stores the
 * raw reply in xmlString_Service and signals mHandler. mHandler runs on the UI thread, closes the
 * progress dialog and either shows error text or parses the reply into mData and binds it to the
 * list. A tap forwards that page's id, its two flags and the unchanged condition to banmiangaoku.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.banmianlist_adapter;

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
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;
import model.model_page;

import xmlstring.XmlString;
import xmlstring.xml_List_banmian;

public class banmian_List extends Activity {
	ListView list;

	SocketHttpRequester requester = null;

	int rowPosition = 0;

	final int _ShowMessage = 2;
	final int _Success = 3;

	String xmlString_Service = "";
	
	String result = "";
	
	private List<model_page> mData;
	Toast toast;
	
	private ProgressDialog xh_pDialog;
	
	model_condition_gongzuogaoku chaxuntiaojian;
	
	private MyApplication myApp;

	public NetConnect myUploadVideo;

	String sReturnString;

	int iProgress = 0;

	public boolean bCancel = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		setContentView(R.layout.banmian_list);

		Intent intent = this.getIntent();
		// getExtras() is dereferenced directly, so this screen must be started with extras that
		// hold a serialized model_condition_gongzuogaoku under "chaxuntiaojian", or onCreate
		// throws.
		chaxuntiaojian = (model_condition_gongzuogaoku) intent.getExtras()
				.getSerializable("chaxuntiaojian");

		list = (ListView) findViewById(R.id.list_Page);
		list.setOnItemClickListener(new ItemClickListener());
		
		connectService();
	}

	public void connectService() {
		// The dialog is cancelable by the back key but not by touching outside it. Cancelling
		// closes the socket only if the worker thread has already created requester; before that
		// it just closes the dialog.
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取版面列表数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				if (requester != null) requester.CancelSocket();
			}
		});

		new Thread() {
			public void run() {
				// Gives the worker thread a message queue; loop() is never called, so nothing
				// posted to this thread's own looper would be processed.
				Looper.prepare();
				try {
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("sUserGuid", myApp.get_UserGuid());
					formField.put("sFlag", "Page");
					formField.put("functionName", "GetWorkStoryTargetByPower");

					// requester is published to the field before post() so the cancel listener
					// above can reach the running request, and the dialog reference is handed to
					// it.
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					try {
						xmlString_Service = requester.post(myApp
								.get_caibian_Address(), formField);
					} catch (Exception e) {
						// A failed post is not routed to _ShowMessage: its message becomes the
						// reply and still goes through the _Success checks in mHandler.
						xmlString_Service = e.getMessage() != null ? e.getMessage() : e.toString();
					}

					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					result = "获取服务器信息失败" + e.getMessage();

					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	}

	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there and may
	 * touch views. The worker thread writes xmlString_Service before sendMessage, so the handler
	 * reads the finished reply.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				xh_pDialog.dismiss();
				// The check ignores case: a reply containing neither "state" nor "table" is taken
				// to be plain error text and is shown as it is.
				if (xmlString_Service.toLowerCase().indexOf("state") < 0
						&& xmlString_Service.toLowerCase().indexOf("table") < 0) {

					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

					return;
				}

				// 抓取异常提示信息
				if (xmlString_Service.toLowerCase().indexOf("state") >= 0) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString
							.GetValueFromXmlString(xmlString_Service,
									"ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				
				// Reached only for a reply that contains "table" and not "state".
				xml_List_banmian xml = new xml_List_banmian();
				mData = xml.GetPageInformationFromXmlString(xmlString_Service);
				
				banmianlist_adapter adapter1 = new banmianlist_adapter(
						banmian_List.this, mData, R.layout.banmian_list_item);
				list.setAdapter(adapter1);
			}

			// Shows the text the outer catch in connectService left in result.
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};


	public void click_fanhui(View source) {
		this.finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Builds the extras for banmiangaoku from the model_page behind the tapped row, using the keys
	 * that screen is started with here.
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView lView = (ListView) parent;
			model_page onepage = (model_page) lView
					.getItemAtPosition(position);
			
			Bundle myBundle = new Bundle();
			// trim() is called on each field, so sPageId, bFlagIssue and bFlagFetch must be
			// non-null in every parsed page.
			myBundle.putString("BelongID", onepage.sPageId.trim());
			myBundle.putString("bFlagIssue", onepage.bFlagIssue.trim());
			myBundle.putString("bFlagFetch", onepage.bFlagFetch.trim());
			myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);
			
			Intent intent = new Intent(banmian_List.this,
					banmiangaoku.class);		
			intent.putExtras(myBundle);
			startActivity(intent);
		}
	}
}
