/*
 * Lists public media stories for one BelongID: onCreate reads the query condition, BelongID and
 * the bFlagIssue and bFlagFetch flags from the launching intent, then connectService posts a
 * GetWorkStoryInfo form on a background thread. The worker puts the reply in xml_Service, or an
 * error text in result, and sends a message code to mHandler. On the UI thread, mHandler closes
 * the spinner and either shows a toast or binds the parsed rows through media_adapter. Tapping a
 * row opens a detail screen chosen by story type and passes the two flags on.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.media_adapter;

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
import model.model_meitigaojian;

import xmlstring.XmlString;
import xmlstring.xml_meitigaojian;

public class meitigaoku extends Activity {
	private MyApplication myApp;
	model_condition_gongzuogaoku chaxuntiaojian;
	String BelongID;	
	Toast toast;
	private List<model_meitigaojian> mData;
	String sReturnString;
	ListView list;
	private ProgressDialog xh_pDialog;
	int rowPosition = 0;
    /**
     * Created by the worker thread for each request and read by the cancel listener, so cancelling
     * the spinner reaches the request in flight.
     */
    SocketHttpRequester requester = null;//处理webservice的类

	public NetConnect myUploadVideo;
	/**
	 * Message codes for mHandler: _ShowMessage shows result, _Success processes xml_Service.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	String xml_Service = "";
	String result = "";
	int iProgress = 0;
	/**
	 * Taken from the launching intent and only forwarded to the detail screens; Bundle.getString
	 * leaves them null when the intent lacks them.
	 */
	String bFlagIssue = "";
	String bFlagFetch = "";
	
	public boolean bCancel = false; // 异步操作是否终止
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meitigaoku);
        myApp = (MyApplication)getApplication();
        Intent intent = this.getIntent();
        Bundle data = intent.getExtras();        
        chaxuntiaojian = (model_condition_gongzuogaoku)data.getSerializable("chaxuntiaojian");
        BelongID = data.getString("BelongID");
        bFlagIssue = data.getString("bFlagIssue"); 
        bFlagFetch = data.getString("bFlagFetch");        
        list = (ListView)this.findViewById(R.id.list_meitigaoku);
        list.setOnItemClickListener(new ItemClickListener());      
        
        connectService();
    }
    
	public void connectService() {
	    
		// A new indeterminate spinner is created on every call; the back key cancels it, but a
		// touch outside does not.
		xh_pDialog = ProgressDialog.show(meitigaoku.this, "请稍等...", "获取媒体稿库数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);			
	    
	    xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {  
	         public void onCancel(DialogInterface arg0) 
	         {  
	        	 // requester is null until the worker creates it, so a cancel before then closes
	        	 // no socket.
	        	 if (requester != null) requester.CancelSocket();
	         }  
	    });  
	    
		new Thread() 
		{
			@Override
			public void run() 
			{
				Looper.prepare();
				try 
				{
					//建立FORM参数
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("currentPageNum",chaxuntiaojian.currentPageNum);
					formField.put("RowsPage", chaxuntiaojian.RowsPage);
					// Both dates always come straight from the passed condition; this screen never
					// changes them.
					formField.put("StartDate",chaxuntiaojian.StartDate);
					formField.put("EndDate",chaxuntiaojian.EndDate);
					formField.put("KeyWord",chaxuntiaojian.KeyWord);
					formField.put("Publisher",myApp.get_UserGuid());
					// Public scope, sent with the BelongID passed in the intent.
					formField.put("BelongFlag","Public");
					formField.put("BelongID",BelongID);
					formField.put("Source","");
					formField.put("functionName","GetWorkStoryInfo");	
			
					//生成一个请求对象
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;

				    // Any failure of post jumps to the catch below, so the user sees the exception
				    // text after the failure prefix, and xml_Service keeps its earlier value.
				    xml_Service = requester.post(myApp.get_caibian_Address(), formField);
					
					//通知handler任务执行结束
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);
					
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}

			}
		}.start();

	}
    
    public void click_fanhui(View source)
    {
    	finish(); 
    }

	
	//用于显示网络请求的结果
	final Handler mHandler = new Handler() {

        // Runs on the UI thread, where the Handler was created, so it may dismiss the dialog and
        // set the list adapter.
        public void handleMessage(Message msg) 
        {
    	    if(msg.what == _Success)
    	    {
    	    	xh_pDialog.dismiss();
    	    	// Case-insensitive triage: a reply with neither state nor table is shown as it is,
    	    	// a reply with state shows its ExceptionInfo, and only a reply with table and no
    	    	// state is parsed into rows.
    	    	if(xml_Service.toLowerCase().indexOf("state")<0 && xml_Service.toLowerCase().indexOf("table")<0)
    	    	{
    	    		Toast toast = Toast.makeText(getApplicationContext(), xml_Service, Toast.LENGTH_LONG);
        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        			toast.show(); 
        			return;
    	    	}
    	    	if(xml_Service.toLowerCase().indexOf("state")>=0)
    	    	{
    	    		XmlString myXmlString =new XmlString();
    	    		String ExceptionInfo =  myXmlString.GetValueFromXmlString(xml_Service, "ExceptionInfo");
    	    		Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        			toast.show(); 
        			return;
    	    	}

    			xml_meitigaojian xml = new xml_meitigaojian(); 
    			// Each successful reply replaces mData and gets a fresh adapter, so the list shows
    			// only the latest result.
    			mData = xml.GetMediaInformationFromXmlString(xml_Service);
    	        media_adapter adapter = new media_adapter(meitigaoku.this,mData,R.layout.meitigaoku_item);
    	        list.setAdapter(adapter);
    	    }  
    	    if(msg.what == _ShowMessage)
    	    {
    	    	xh_pDialog.dismiss(); 
    	    	Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
    			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    			toast.show(); 
    	    }      	             
        }
	};  	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView lView = (ListView) parent;
			model_meitigaojian oneMediagaojian = (model_meitigaojian) lView.getItemAtPosition(position);
			// Routes by the trimmed story type; any other type leaves the tap without effect.
			if(oneMediagaojian.sStoryType.trim().equals("Text"))
			{
		        Bundle myBundle = new Bundle();
		        myBundle.putSerializable("gaojian",oneMediagaojian);
		        myBundle.putString("sManuscriptlibraryType","媒体稿库");
		        // Every branch passes the row, the library label and both flags, so each detail
		        // screen receives the same extras.
		        myBundle.putString("bFlagIssue", bFlagIssue);
		        myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(meitigaoku.this,query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);				
			}	
			
			if(oneMediagaojian.sStoryType.trim().equals("Photo"))
			{
		        Bundle myBundle = new Bundle();
		        myBundle.putSerializable("gaojian",oneMediagaojian);
		        myBundle.putString("sManuscriptlibraryType","媒体稿库");
		        myBundle.putString("bFlagIssue", bFlagIssue);
		        myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(meitigaoku.this,query_tupiangaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}			
			
			// Video and Audio share one detail screen.
			if(oneMediagaojian.sStoryType.trim().equals("Video")||oneMediagaojian.sStoryType.trim().equals("Audio"))
			{
		        Bundle myBundle = new Bundle();
		        myBundle.putSerializable("gaojian",oneMediagaojian);
		        myBundle.putString("sManuscriptlibraryType","媒体稿库");
	            myBundle.putString("bFlagIssue", bFlagIssue);
	            myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(meitigaoku.this,query_yinshipingaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);				
			}
			
		}
	}    	
	

}
