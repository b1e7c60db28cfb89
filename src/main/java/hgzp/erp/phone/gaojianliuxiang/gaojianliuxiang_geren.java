/*
 * Shows one page of personal manuscript flow records. onCreate reads a query condition from the
 * Intent and calls connectService. That method posts the condition and the user's GUID to the
 * server as GetPersonStoryFlow on a worker thread. The worker leaves the raw reply in xml_Service,
 * or an error text in result, and signals mHandler. On the main thread, mHandler closes the
 * progress dialog and shows either an error toast or the parsed list. A tapped row opens a text,
 * picture or audio/video detail screen according to its story type.
 */
package hgzp.erp.phone.gaojianliuxiang;

import adapter.adapter_gaojianliuxiang_geren;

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
import hgzp.erp.phone.gongzuogaoku_path.query_tupiangaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_yinshipingaojian;
import hgzp.erp.phone.gongzuogaoku_querycondition;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;
import model.model_gaojianliuxiang_geren;

import xmlstring.XmlString;
import xmlstring.xml_gaojianliuxiang_geren;

public class gaojianliuxiang_geren extends Activity{
	  private List<model_gaojianliuxiang_geren> mData;
	  //查询条件
	  model_condition_gongzuogaoku chaxuntiaojian;
	  ListView list;
		int rowPosition=0;
		//网络请求对象
		  SocketHttpRequester requester = null;

		  //MyApplication全局变量
		  private MyApplication myApp;
		  /**
		   * Codes shared between the worker thread and mHandler: 2 reports a caught exception, 3
		   * reports that some reply arrived.
		   */
		  final int _ShowMessage = 2;
			final int _Success = 3;
			private ProgressDialog xh_pDialog;
			Toast toast;
			/**
			 * Holds the raw server reply; the worker writes it and then signals mHandler, which
			 * reads it.
			 */
			String xml_Service = "";
			String result = "";
			public NetConnect myUploadVideo;
			String sReturnString;
		    int iProgress = 0;
		    public boolean bCancel = false; 
		  @Override
		    public void onCreate(Bundle savedInstanceState) {
		    	super.onCreate(savedInstanceState);
				myApp = (MyApplication) this.getApplication();
		    	setContentView(R.layout.gaojianliuxiang_geren);
				Intent intent = getIntent();
				// Throws NullPointerException if the Intent has no extras; the condition object is
				// read once here and reused by the worker thread.
				chaxuntiaojian = (model_condition_gongzuogaoku) intent.getExtras().getSerializable("chaxuntiaojian");
				list=(ListView)findViewById(R.id.list_gaojianliuxiang_geren);
				list.setOnItemClickListener(new gaojianliuxiang_geren.ItemClickListener());
				// Called after the ListView is found, since the success branch sets its adapter.
				connectService();
		    }
		  // 创建Handler对象
			final Handler mHandler = new Handler() {
				// 子类必须重写该方法，用于接受数据
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == _Success) {
						xh_pDialog.dismiss();
						// Replies lacking both "state" and "table" (case-insensitive) are not
						// parsed; their text is toasted directly.
						if (xml_Service.toLowerCase().indexOf("state") < 0
								&& xml_Service.toLowerCase().indexOf("table") < 0) {
							Toast toast = Toast.makeText(getApplicationContext(),
									xml_Service, 1);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							return;
						}
						// An explicit State of "false" shows the server's ExceptionInfo and stops.
						// A missing or true State continues to parsing.
						if (xml_Service.toLowerCase().indexOf("state") >= 0) {
							XmlString myXmlString = new XmlString();
							String State = myXmlString.GetValueFromXmlString(
									xml_Service, "State");
							if (State.trim().toLowerCase().equals("false")) {
								String ExceptionInfo = myXmlString
										.GetValueFromXmlString(xml_Service,
												"ExceptionInfo");
								Toast toast = Toast.makeText(
										getApplicationContext(), ExceptionInfo,
										1);
								toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
								toast.show();
								return;
							}
						}						
						//查询出字符串中数据
						xml_gaojianliuxiang_geren xml = new xml_gaojianliuxiang_geren();
						mData=xml.Get_gaojianliuxiang_geren_FromXmlString(xml_Service);
						adapter_gaojianliuxiang_geren adapter = new adapter_gaojianliuxiang_geren(gaojianliuxiang_geren.this,mData,R.layout.gaojianliuxiang_geren_item);
						list.setAdapter(adapter);
					}
					// Shown when the request threw; result holds the error text.
					if (msg.what == _ShowMessage) {
						xh_pDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								result, 1);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}
				}
			};
        //连接WebService
		public void connectService() {
			// The dialog must exist before the worker runs, because both mHandler branches dismiss
			// it without a null check.
			xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取个人稿库流向数据中...", true);
			xh_pDialog.setCancelable(true);
			xh_pDialog.setCanceledOnTouchOutside(false);
			// Closes the socket only if the worker has already assigned requester; an earlier
			// cancel just closes the dialog.
			xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {			
					// 请求对象可能尚未在子线程中创建
					if (requester != null) {
						requester.CancelSocket();
					}
				}
			});
			// 创建并开始子线程----------------------------------
			Thread thread = new Thread() {
				public void run() {
					// Gives the worker a Looper without running it, so the thread never processes
					// messages.
					Looper.prepare();
					try {
						Map<String, String> formField = new HashMap<String, String>();	
						
						// 传入查询条件
						formField.put("currentPageNum", chaxuntiaojian.currentPageNum);
					    formField.put("RowsPage", chaxuntiaojian.RowsPage);
					    formField.put("StartDate", chaxuntiaojian.StartDate);
					    // The publisher is the logged-in user's GUID, not a field of the query
					    // condition.
					    formField.put("Publisher", myApp.get_UserGuid());
					    formField.put("EndDate", chaxuntiaojian.EndDate);
					    formField.put("StoryType", "");
					    formField.put("DealType", "");
					    // Operation name for personal flow; the department screen sends
					    // GetDeptStoryFlow with identical fields.
					    formField.put("functionName", "GetPersonStoryFlow");

						requester=new SocketHttpRequester();
						requester.xh_pDialog=xh_pDialog;
						// A blocking call. The reply is stored before _Success is sent, so the
						// handler always sees it.
						xml_Service = requester.post(myApp.get_caibian_Address(),formField);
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
				};
			};
			thread.start();
			// 子线程结束---------------------------------------
		}

		public void click_fanhui(View source) {
			finish();
		}

		/**
		 * Reopens the query screen with the personal label and closes this screen instead of
		 * stacking it.
		 */
		public void click_chaxuntiaojian(View source) {
			Intent myIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("functionName", "个人稿件流向");
			myIntent.putExtras(mBundle);
			myIntent.setClass(gaojianliuxiang_geren.this,
					gongzuogaoku_querycondition.class);
			startActivity(myIntent);
			finish();
		}
	    
	    /**
	     * Matches the trimmed sStoryType exactly: Text, Photo, or Video/Audio each open their
	     * viewer, with the row under "gaojian" and the personal library label. Values such as
	     * "photo" or an empty string are ignored.
	     */
	    private final class ItemClickListener implements AdapterView.OnItemClickListener {
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	        	ListView lView = (ListView) parent;
	        	model_gaojianliuxiang_geren one_gaojianliuxiang_geren=(model_gaojianliuxiang_geren) lView.getItemAtPosition(position);
	        	if(one_gaojianliuxiang_geren.sStoryType.trim().equals("Text")) {
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", one_gaojianliuxiang_geren);
					myBundle.putString("sManuscriptlibraryType", "个人稿件流向");
					Intent intent = new Intent(gaojianliuxiang_geren.this,
							query_wenzigaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
				}

				if(one_gaojianliuxiang_geren.sStoryType.trim().equals("Photo")) {
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", one_gaojianliuxiang_geren);
					myBundle.putString("sManuscriptlibraryType", "个人稿件流向");
					Intent intent = new Intent(gaojianliuxiang_geren.this,
							query_tupiangaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
				}
				if(one_gaojianliuxiang_geren.sStoryType.trim().equals("Video")||one_gaojianliuxiang_geren.sStoryType.trim().equals("Audio")) {
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", one_gaojianliuxiang_geren);
					myBundle.putString("sManuscriptlibraryType", "个人稿件流向");
					Intent intent = new Intent(gaojianliuxiang_geren.this,
							query_yinshipingaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
				}
	        }
	    }
	      /**
	       * Just calls the superclass; nothing is re-queried or redrawn.
	       */
	      @Override  
		    public void onConfigurationChanged(Configuration newConfig) {  
		        super.onConfigurationChanged(newConfig);  
		     }  
	    
}
