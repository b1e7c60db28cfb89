/*
 * Fetches the department list from the server and shows it as a list, opening a department's
 * detail screen when a row is tapped. onCreate reads the query condition from the intent, wires
 * the row listener and calls connectService. connectService shows a cancellable spinner and posts
 * the request on a worker thread. The reply goes into xmlString_Service, and a message to mHandler
 * lets the main thread either toast an error or parse the reply into mData for the list adapter.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.bumenlist_adapter;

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
import model.model_bumen;

import xmlstring.XmlString;
import xmlstring.xml_List_bumen;

public class bumengaoku_List_bumen extends Activity {
	SocketHttpRequester requester = null;
	private List<model_bumen> mData;
	int rowPosition = 0;
	ListView list;
	private MyApplication myApp;
	public NetConnect myUploadVideo;
	Toast toast;
	private ProgressDialog xh_pDialog;
	/**
	 * Message codes for mHandler: _ShowMessage is sent only when building the request throws,
	 * while _Success is sent after every post, including one whose exception text replaced the
	 * reply.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	String sReturnString;
	model_condition_gongzuogaoku chaxuntiaojian;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bumen_list);
		myApp = (MyApplication) getApplication();
		Intent intent = getIntent();
		// The activity must be started with extras holding a "chaxuntiaojian" entry, because
		// getExtras() returns null without extras and the cast needs that type; the same object is
		// forwarded to the detail screen on every tap.
		chaxuntiaojian = (model_condition_gongzuogaoku) intent.getExtras()
				.getSerializable("chaxuntiaojian");

		list = (ListView) findViewById(R.id.list_bumen);
		list.setOnItemClickListener(new ItemClickListener());

		xh_pDialog = new ProgressDialog(this);

		connectService();

	}

	public void connectService() {

		xh_pDialog.setTitle("请稍等...");
		xh_pDialog.setMessage("获取部门列表数据中...");
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.show();
		// requester is assigned on the worker thread, so a cancel that comes before that
		// assignment finds it null and cancels nothing.
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface arg0) {

				if (requester != null) requester.CancelSocket();
			}
		});

		new Thread() {
			public void run() {
				Looper.prepare();
				try {
						Map<String, String> formField = new HashMap<String, String>();
						formField.put("sUserGuid",myApp.get_UserGuid());
						formField.put("sFlag","Dept");
						formField.put("functionName","GetWorkStoryTargetByPower_Multi");
						requester = new SocketHttpRequester();
						requester.xh_pDialog=xh_pDialog;
						try {
							xmlString_Service = requester.post(myApp.get_caibian_Address(),formField);
						} catch (Exception e) {
							// A failed post does not take the _ShowMessage path: its exception
							// text becomes the reply, and because such text usually has neither
							// marker, the first branch of mHandler shows it as a toast.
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

	public void click_fanhui(View source) {
		this.finish();
	}
	
	public void click_chaxuntiaojian(View source) {

	}

	String xmlString_Service = "";
	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;
	
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				xh_pDialog.dismiss();
				// The reply is sorted by case-insensitive substring tests: with neither "state"
				// nor "table" it is raw text and is toasted as it is.
				if ((xmlString_Service.toLowerCase().indexOf("state") < 0)
						&& (xmlString_Service.toLowerCase().indexOf("table") < 0)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				// "state" is tested before "table", so a reply containing both words, such as
				// "<state>…<table>", is treated as an error and only its ExceptionInfo value is
				// shown.
				if ((xmlString_Service.toLowerCase().indexOf("state") >= 0)){
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(
							xmlString_Service, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				// Only a reply that has "table" but not "state" reaches this point and is parsed
				// into the department rows.
				xml_List_bumen xml=new xml_List_bumen();
				mData=xml.GetDepartmentInformationFromXmlString(xmlString_Service);
				bumenlist_adapter adapter1 = new bumenlist_adapter(
						bumengaoku_List_bumen.this, mData, R.layout.bumen_list_item);
				list.setAdapter(adapter1);					
			}
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};
	
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast relies on bumenlist_adapter returning the model_bumen row from getItem, and
			// this listener reads the row through getItemAtPosition.
			ListView lView = (ListView) parent;
			model_bumen oneDeaprtment = (model_bumen) lView
					.getItemAtPosition(position);
			Bundle myBundle = new Bundle();
			myBundle.putString("BelongID", oneDeaprtment.sGuidID.trim());
			myBundle.putString("bFlagIssue", oneDeaprtment.bFlagIssue.trim());
			myBundle.putString("bFlagFetch", oneDeaprtment.bFlagFetch.trim());
			myBundle.putSerializable("chaxuntiaojian",chaxuntiaojian);
			Intent intent = new Intent(bumengaoku_List_bumen.this,
					bumengaoku.class);
			intent.putExtras(myBundle);		
			startActivity(intent);

		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
