/*
 * Shows one page of department manuscript flow records. onCreate reads a serialized query
 * condition from the launching Intent and starts connectService. That method posts the condition
 * and the user's GUID to the server on a worker thread, using the operation name GetDeptStoryFlow.
 * The worker stores the raw reply in xml_Service, or an error text in result, then sends a message
 * code to mHandler. mHandler runs on the main thread, dismisses the progress dialog, and either
 * toasts an error or fills the ListView. Tapping a row opens a detail screen chosen by the row's
 * story type.
 */
package hgzp.erp.phone.gaojianliuxiang;

import adapter.adapter_gaojianliuxiang_bumen;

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
import model.model_gaojianliuxiang_bumen;

import xmlstring.XmlString;
import xmlstring.xml_gaojianliuxiang_bumen;

public class gaojianliuxiang_bumen extends Activity{
	  private List<model_gaojianliuxiang_bumen> mData;
	  //查询条件
	  model_condition_gongzuogaoku chaxuntiaojian;
	  ListView list;
		int rowPosition=0;
		//网络请求对象
		  SocketHttpRequester requester = null;

		  //MyApplication全局变量
		  private MyApplication myApp;
		  /**
		   * Message codes the worker thread sends to mHandler: _ShowMessage means the request
		   * threw, _Success means a reply arrived, even one that may carry an error.
		   */
		  final int _ShowMessage = 2;
			final int _Success = 3;
			private ProgressDialog xh_pDialog;
			Toast toast;
			/**
			 * Filled by the worker thread just before it sends _Success, and read only inside
			 * mHandler.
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
		    	setContentView(R.layout.gaojianliuxiang_bumen);
				myApp = (MyApplication) this.getApplication();
				Intent intent = getIntent();
				// The launching Intent must carry extras that include "chaxuntiaojian"; if
				// getExtras() returns null, this line throws a NullPointerException before any
				// request is made.
				chaxuntiaojian = (model_condition_gongzuogaoku) intent.getExtras().getSerializable("chaxuntiaojian");
				list=(ListView)findViewById(R.id.list_gaojianliuxiang_bumen);
				list.setOnItemClickListener(new gaojianliuxiang_bumen.ItemClickListener());
				// This runs last, after list exists, because a _Success reply calls
				// list.setAdapter.
				connectService();
		    }
		  // 创建Handler对象
			final Handler mHandler = new Handler() {
				// 子类必须重写该方法，用于接受数据
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == _Success) {
						xh_pDialog.dismiss();
						// A reply containing neither "state" nor "table", in any letter case, is
						// treated as a plain error text and toasted as it is, for example a bare
						// "timeout" message.
						if (xml_Service.toLowerCase().indexOf("state") < 0
								&& xml_Service.toLowerCase().indexOf("table") < 0) {
							Toast toast = Toast.makeText(getApplicationContext(),
									xml_Service, 1);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							return;
						}
						// If "state" appears and the State value is "false" (trimmed, any case),
						// ExceptionInfo is shown. Any other State value falls through to parsing.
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
						xml_gaojianliuxiang_bumen xml = new xml_gaojianliuxiang_bumen();
						mData=xml.Get_gaojianliuxiang_bumen_FromXmlString(xml_Service);
						adapter_gaojianliuxiang_bumen adapter = new adapter_gaojianliuxiang_bumen(gaojianliuxiang_bumen.this,mData,R.layout.gaojianliuxiang_bumen_item);
						list.setAdapter(adapter);
					}
					// Reached only when the worker thread caught an exception; result already
					// holds the prefixed error text.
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
			// The dialog is created before the thread starts, so xh_pDialog is set by the time
			// either handler branch dismisses it.
			xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取部门稿库流向数据中...", true);
			xh_pDialog.setCancelable(true);
			xh_pDialog.setCanceledOnTouchOutside(false);
			// Cancelling with the back key only closes the socket once the worker has created
			// requester. A cancel before that leaves the request to run.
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
					// Registers a Looper for the worker thread. loop() is never called, so no
					// messages are processed on this thread.
					Looper.prepare();
					try {
						Map<String, String> formField = new HashMap<String, String>();	
						
						// 传入查询条件
						formField.put("currentPageNum", chaxuntiaojian.currentPageNum);
					    formField.put("RowsPage", chaxuntiaojian.RowsPage);
					    formField.put("StartDate", chaxuntiaojian.StartDate);
					    formField.put("Publisher", myApp.get_UserGuid());
					    formField.put("EndDate", chaxuntiaojian.EndDate);
					    // StoryType and DealType are always sent empty; only the page, the date
					    // range and the publisher come from the query.
					    formField.put("StoryType", "");
					    formField.put("DealType", "");
					    // Selects the server operation. The personal-flow screen sends
					    // GetPersonStoryFlow with the same fields.
					    formField.put("functionName", "GetDeptStoryFlow");

						requester=new SocketHttpRequester();
						// The requester gets the same dialog the cancel listener is attached to.
						requester.xh_pDialog=xh_pDialog;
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
		 * Reopens the query screen with this screen's label and finishes this one, so it does not
		 * stay on the back stack behind the new query.
		 */
		public void click_chaxuntiaojian(View source) {
			Intent myIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("functionName", "部门稿件流向");
			myIntent.putExtras(mBundle);
			myIntent.setClass(gaojianliuxiang_bumen.this,
					gongzuogaoku_querycondition.class);
			startActivity(myIntent);
			finish();
		}
	    
	    /**
	     * Routes a tapped row by its trimmed, case-sensitive sStoryType. Text goes to the text
	     * viewer, Photo to the picture viewer, and Video or Audio to the media viewer. Any other
	     * value, such as "text", opens nothing. Each viewer gets the row under "gaojian" plus this
	     * screen's library label.
	     */
	    private final class ItemClickListener implements AdapterView.OnItemClickListener {
	        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	        	ListView lView = (ListView) parent;
	        	model_gaojianliuxiang_bumen one_gaojianliuxiang_bumen=(model_gaojianliuxiang_bumen) lView.getItemAtPosition(position);
	        	if(one_gaojianliuxiang_bumen.sStoryType.trim().equals("Text")) {
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", one_gaojianliuxiang_bumen);
					myBundle.putString("sManuscriptlibraryType", "部门稿件流向");
					Intent intent = new Intent(gaojianliuxiang_bumen.this,
							query_wenzigaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
				}

				if(one_gaojianliuxiang_bumen.sStoryType.trim().equals("Photo")) {
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", one_gaojianliuxiang_bumen);
					myBundle.putString("sManuscriptlibraryType", "部门稿件流向");
					Intent intent = new Intent(gaojianliuxiang_bumen.this,
							query_tupiangaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
				}
				if(one_gaojianliuxiang_bumen.sStoryType.trim().equals("Video")||one_gaojianliuxiang_bumen.sStoryType.trim().equals("Audio")) {
					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", one_gaojianliuxiang_bumen);
					myBundle.putString("sManuscriptlibraryType", "部门稿件流向");
					Intent intent = new Intent(gaojianliuxiang_bumen.this,
							query_yinshipingaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
				}
	        }
	    }
	      /**
	       * Only delegates to the superclass; the list and the query are not reloaded here.
	       */
	      @Override  
		    public void onConfigurationChanged(Configuration newConfig) {  
		        super.onConfigurationChanged(newConfig);  
		     }  
	    
}
