/*
 * Runs the query built by caifangrenwu_condition and lists the matching interview tasks. onCreate
 * reads the five parameters, shows a progress dialog whose cancel closes the requester's socket,
 * and starts a worker. The worker posts the parameters as form fields to the address from
 * MyApplication, stores the reply or error text in result and posts _SUCCESS or _FAIL. The handler
 * closes the dialog and either toasts the error or calls processingData, which builds one
 * SimpleAdapter row per parsed task. renwu_list is filled there and read by the item click
 * listener to open caifangrenwu_detail.
 */
package hgzp.erp.phone.caifangrenwu_path;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_caifangrenwu;

import xmlstring.XmlString;

public class caifangrenwu_new extends ListActivity {
	private MyApplication myApp;
	private ProgressDialog progressDialog = null;
	public NetConnect myUploadVideo;
	private static final int _SUCCESS = 0x111;
	private static final int _FAIL = 0x222;
	List<model_caifangrenwu> renwu_list;
	String result = "";
	/**
	 * Created by the worker and read by the cancel listener on the main thread; it stays null
	 * until getData runs, so a cancel before that closes nothing.
	 */
	SocketHttpRequester requester = null;
	String StartDate = "";
	String EndDate = "";
	String ActionFlag = "";
	String UserId = "";
	String KeyWord = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caifangrenwu_new);
		myApp = (MyApplication)this.getApplication();
		
		/**
		 * 取得查询参数
		 * **/
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Keys must match those put by caifangrenwu_condition.click_query.
		StartDate = data.getString("StartDate");
    	EndDate = data.getString("EndDate");
    	ActionFlag = data.getString("ActionFlag");
    	UserId = data.getString("UserId");
    	KeyWord = data.getString("KeyWord");
		
		progressDialog =  ProgressDialog.show(this, "请稍等...", "获取采访任务数据中...", true); 
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface arg0) {
				if (requester != null) {
					requester.CancelSocket();
				}
			} 
		});
		new Thread() {  
	        public void run() {  	        	 
	        	Looper.prepare();
	        	getData();
	        }  
		 }.start(); 
	}
	private void getData(){		
		result = "";	
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("StartDate", StartDate);
		formField.put("EndDate", EndDate);
		formField.put("ActionFlag", ActionFlag);
		formField.put("UserId", UserId);
		formField.put("KeyWord", KeyWord);
		// Sent as a form field alongside the query values, with the same function name
		// caifangrenwu passes to its web service call.
		formField.put("functionName", "GetInterviewInfo");
		
		requester = new SocketHttpRequester();
		requester.xh_pDialog = progressDialog;
		try {
			result = requester.post(myApp.get_caibian_Address(), formField);
			
			Message m = new Message();
        	m.what = _SUCCESS;
        	handler.sendMessage(m);
		} catch (Exception e) {
			// String concatenation turns a null message into the word null.
			result = "Error:" + e.getMessage();
			Message m = new Message();
        	m.what = _FAIL;
        	handler.sendMessage(m);
		}		 
	}	
	 
    /* 定义一个Handler，用于处理下载线程与UI间通讯 */
    final Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  	    
        	// Only one of the two codes is sent per run, so at most one branch acts.
        	if(msg.what == _FAIL) {  
        		progressDialog.dismiss();
        		Toast.makeText(caifangrenwu_new.this,result , Toast.LENGTH_LONG).show();
        	}
        	if(msg.what == _SUCCESS) {//处理数据  
        		progressDialog.dismiss();
        		processingData();
			}  
        }  
    };        

    private void processingData(){
    	if(result.indexOf("operation") >= 0)//链接超时
	   	{
			Toast toast = Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG);  
		    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
		    toast.show(); 
	   	}
		else if(result.toLowerCase().indexOf("state") >= 0 || result.indexOf("NewDataSet") >= 0)
		{
			// A state marker only stops the listing when State equals False in any case; other
			// states fall through and the reply is parsed as tasks.
			if(result.toLowerCase().indexOf("state") >= 0)
			{
				XmlString xmlString = new XmlString();
				String state = xmlString.GetValueFromXmlString(result,"State");
				if(state.equalsIgnoreCase("False"))
				{
					String errorString = xmlString.GetValueFromXmlString(result,"ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG);  
				    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				    toast.show();
				    
				    return;
				}				
			}		
	    	//将查询的返回结果赋给list，利用每个item作为标题
			ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
			renwu_list = new ArrayList<model_caifangrenwu>();
			XmlString xml_jiexi = new XmlString();
			renwu_list = xml_jiexi.GetcaifangrenwuFromXmlString(result);
			
			for(model_caifangrenwu caifangrenwu:renwu_list)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", caifangrenwu.snTitle);
				
				//设置左侧小图标
				if(caifangrenwu.ReceiveUserName.equalsIgnoreCase(myApp.get_UserName().trim()))
				{
					map.put("ItemImage", android.R.drawable.ic_menu_set_as);
				}
				else if(caifangrenwu.AssignUserName.equalsIgnoreCase(myApp.get_UserName().trim()))
				{
					map.put("ItemImage", android.R.drawable.ic_menu_save);
				}
	
				listItems.add(map);
			}
			// Keys and view ids pair by position: ItemTitle goes to R.id.ItemTitle, ItemImage to
			// R.id.ItemImage.
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.caifangrenwu_new_item, 
					new String[] {"ItemTitle", "ItemImage"},  
					new int[] {R.id.ItemTitle, R.id.ItemImage}  
			);
			
			setListAdapter(listItemAdapter);
			
			ListView lv = getListView();
			lv.setTextFilterEnabled(true);
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	// listItems holds one map per task in renwu_list order, so the clicked
	            	// position indexes the same task.
	            	model_caifangrenwu one_caifangrenwu = renwu_list.get(position);
	            	Bundle myBundle = new Bundle();
					myBundle.putSerializable("model_caifangrenwu", one_caifangrenwu);
					Intent intent = new Intent(caifangrenwu_new.this,caifangrenwu_detail.class);
					intent.putExtras(myBundle);
					startActivity(intent);
	            }
	        });
	        return;
		}
		else
		{
			// Any other reply is shown as is.
			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);  
		    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
		    toast.show(); 
		    return;
		}
    }
    @SuppressWarnings("deprecation")
	public void click_fanhui(View source) { 		 
    	finish();  		
	}
    
}
