/*
 * Loads the media list for the current user from the editing service and shows it in a list;
 * tapping an entry opens its detail screen. onCreate keeps the query condition passed in, wires
 * the list click and calls connectService. connectService shows a cancelable wait dialog and posts
 * the request on a worker thread. The worker stores the reply or error text in a shared field and
 * signals mHandler, which runs on the thread that built the activity, dismisses the dialog and
 * either fills the list or shows a toast. The stored query condition is passed on to each detail
 * screen.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.medialist_adapter;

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

import model.condition.model_condition_gongzuogaoku;
import model.model_media;

import xmlstring.XmlString;
import xmlstring.xml_mediaList;

public class meitigaoku_meitiList extends Activity {

	model_condition_gongzuogaoku chaxuntiaojian;// 查询条件

	ListView list;
	int rowPosition = 0;
	private List<model_media> mData;
	private MyApplication myApp;

	SocketHttpRequester requester = null;
	public NetConnect myUploadVideo;
	

	final int _ShowMessage = 2;
	final int _Success = 3;
	private ProgressDialog xh_pDialog;//等待信息框
	String xmlString_Service = "";
	String sReturnString;
	String result ="";
	Toast toast;
	int iProgress =0;
	public boolean bCancel= false;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meitigaoku_meitilist);//设置界面属性
		
		myApp = (MyApplication) getApplication();

		Intent intent = getIntent();  
		// The extras must carry a serializable query condition under this key; it is not used for
		// the request and is only forwarded to detail screens when an item is tapped.
		chaxuntiaojian= (model_condition_gongzuogaoku) intent.getExtras().getSerializable(  
				"chaxuntiaojian");//获得查询条件
		list=(ListView)findViewById(R.id.list_Media);
		list.setOnItemClickListener(new ItemClickListener());
		connectService();
	}
   
	/**
	 * 功能：连接服务器获取数据
	 */
    public void connectService(){
    	//等待信息框
    	 xh_pDialog = ProgressDialog.show(this,
					"请稍等...", "获取媒体列表数据中...", true);
					xh_pDialog.setCancelable(true);
					xh_pDialog
							.setCanceledOnTouchOutside(false);
					xh_pDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(
										DialogInterface arg0) {
									// The worker assigns requester only when it starts the
									// request, so cancelling before that leaves nothing to close.
									if (requester != null) {
										requester.CancelSocket();
									}
								}
							});
		//获取数据(从服务器获取媒体列表)
        new Thread() {
				public void run() {
					Looper.prepare();
					try {
						Map<String, String> formField = new HashMap<String, String>(); 
						formField.put("sUserGuid", myApp.get_UserGuid());
						formField.put("sFlag", "Public");
						formField.put("functionName", "GetWorkStoryTargetByPower");
				

							requester =new SocketHttpRequester(); 
							requester.xh_pDialog = xh_pDialog;//等待信息框
								
							
							try {
								xmlString_Service = requester.post(myApp.get_caibian_Address(),
										formField);
							} catch (Exception e) {

								// A failed post does not take the _ShowMessage path: the error
								// text becomes the reply and, unless it happens to contain "state"
								// or "table", is shown as a toast by the else branch of the
								// handler.
								xmlString_Service =e.getMessage() != null ? e.getMessage() : e.toString();
							}
							  //发送消息
							Message m = new Message();
							m.what = _Success;
							mHandler.sendMessage(m);
					
					} catch (Exception e) {
						e.printStackTrace();
						// Only reached if something around the post throws, such as building the
						// form; the message goes into result for the _ShowMessage branch.
						result ="获取服务器信息失败"+e.getMessage();
						Message m =new Message();
						m.what =_ShowMessage;
						mHandler.sendMessage(m);
					}
				}
		}.start();
    }
    
	final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			 if(msg.what == _Success)
			 {
				 xh_pDialog.dismiss();//隐藏框
				 // The match is case-insensitive and "state" is checked first, so a reply holding
				 // both words is treated as an error and the list stays unchanged.
				 if(xmlString_Service.toLowerCase().indexOf("state")>=0||xmlString_Service.toLowerCase().indexOf("table")>=0)
				 {
					if(xmlString_Service.toLowerCase().indexOf("state")>=0)//有不正常信息
					{
						XmlString myXmlString = new XmlString();
						String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
						
						Toast toast = Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
					
					xml_mediaList xml = new xml_mediaList();//列表处理类
					// The parsed list is kept in mData and handed to the adapter with the row
					// layout; item clicks read rows back through the ListView.
					mData = xml.GetMediaInformationFromXmlString(xmlString_Service);//从xml串中获取数据
					
					medialist_adapter adapter =new medialist_adapter(meitigaoku_meitiList.this,mData,R.layout.meitigaoku_meitilist_item); 
					list.setAdapter(adapter);//列表显示
				 }
				 else//显示通信结果
				 {
					Toast toast = Toast.makeText(getApplicationContext(),xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				 }
			
				
			 }
			 if(msg.what==_ShowMessage)//显示信息
			 {
				 xh_pDialog.dismiss();//隐藏框
				 Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				 toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				 toast.show();
			 }
		}

	};
	
	
	
	/**
	 * 功能：返回页面
	 * @param source
	 */
	public void click_fanhui(View source) {
		finish();
	}
	
	/**
	 * 功能:查询条件
	 * 
	 */
	public void click_chaxuntiaojian(View source) {
		Intent myIntent = new Intent();
		Bundle mBundle =new Bundle();
		mBundle.putString("functionName", "媒体稿库");
		myIntent.putExtras(mBundle);
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
		// Finishing here means this list is replaced by the condition screen rather than left
		// beneath it on the back stack.
		finish();
    }
	
	
	/**
	 * 监视列表
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			ListView lView = (ListView) adapterView;
			model_media oneMedia = (model_media) lView.getItemAtPosition(position);
			Bundle myBundle = new Bundle();
			// Each of the three string fields is trimmed before it is passed on, so none of them
			// may be null for a tapped row.
			myBundle.putString("BelongID", oneMedia.sGuidID.trim());//媒体的GUID
			myBundle.putString("bFlagIssue", oneMedia.bFlagIssue.trim());//媒体发布标志
			myBundle.putString("bFlagFetch", oneMedia.bFlagFetch.trim());//媒体是否有新的询问
			myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);
			Intent intent = new Intent(meitigaoku_meitiList.this, meitigaoku.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
