/*
 * Screen where a user picks a position, fold and page plus a publish date for one manuscript, then
 * sends either a qianfa or a gaiqian request. onCreate fills the position spinner and the default
 * date and starts GetXmlService, which fetches the page-list XML on a worker thread. mHandler then
 * parses folds from that reply, and each fold selection makes selectListener rebuild the page
 * spinner from the copy kept in xmlString_pageList. click_qianfa and click_gaiqian read the
 * current selections on their own worker threads, store the server reply in xmlString_Service and
 * post a message code; mHandler turns that code into a toast and, on success, finishes the
 * activity. The worker threads and mHandler share xmlString_Service, result and xh_pDialog, and
 * each request overwrites them for the one that follows.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import service.service_gaiqian;
import service.service_qianfa;
import service.service_qianfaPage_list;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import model.model_gaojian;
import model.model_jianbaogaojian;
import model.model_page;

import org.xmlpull.v1.XmlSerializer;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_get_model_page_ByPageGuid;
import xmlstring.qianfa.xml_qianfa_fold;
import xmlstring.qianfa.xml_qianfa_fold_page;

/**
 * Expects its Intent extras to hold a serializable model_gaojian under "gaojian" and a string
 * under "Is_gaiqian". When that string is "true", the model must also be a model_jianbaogaojian,
 * because mHandler and click_gaiqian cast it.
 */
public class query_gaojian_qianfa extends Activity {


	//下拉列表控件
	private Spinner mSpinner,mSpinner_fold,mSpinner_page;
	/**
	 * dropDownData holds the position strings for mSpinner; dropDownData_folder holds fold names
	 * parsed by mHandler and is replaced on every page-list reply.
	 */
	private List<String> dropDownData,dropDownData_folder;
	private ArrayAdapter<String> adpater,adpater_folder;
	/**
	 * Pages of the currently selected fold, rebuilt by selectListener each time a fold is picked;
	 * the _Select_page branch walks this list to find mymodel_page.
	 */
	private List<model_page> dropDownData_page;
	private ArrayAdapter<model_page> adpater_page;
	/**
	 * Message codes posted to mHandler. Each code selects one branch of handleMessage, and a
	 * worker picks its code after its request returns or fails.
	 */
	final int _ShowMessage=2;
	final int _Success=3;
	final int _Success_qianfa=4;
	final int _Error_qianfa=7;
	final int _Success_gaiqian=5;
	final int _Select_page=6;
	/**
	 * Error text written by a worker thread or an adapter helper just before it posts
	 * _ShowMessage, which toasts it.
	 */
	String result = "";
	/**
	 * Overwritten in onCreate from the Intent; the string "true" switches the screen to gaiqian
	 * mode.
	 */
	String Is_gaiqian="false";
	private Timer mTimer;
	private MyApplication myApp;
	public NetConnect myUploadVideo;
	/**
	 * Manuscript passed in through the Intent. Its fields fill both requests, and click_qianfa may
	 * overwrite its sStatus from preferences.
	 */
	model_gaojian mymodel_gaojian;
	/**
	 * Set only in gaiqian mode, from the page GUID already stored on the manuscript. While it is
	 * non-null, every fold selection posts _Select_page to preselect that page.
	 */
	model_page mymodel_page;
    
	/**
	 * Progress dialog of the request in flight. Each request replaces it and hands it to its
	 * service object, and mHandler dismisses whichever one the field holds.
	 */
	private ProgressDialog xh_pDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_gaojian_qianfa);
		myApp = (MyApplication) getApplication();
		//获取传递过来的值
		Intent intent = getIntent();
		Bundle data = intent.getExtras();  
		
		mymodel_gaojian = (model_gaojian)data.getSerializable("gaojian"); 
		// The caller must supply this key; if it is absent, getString leaves null here and the
		// equals call below throws.
		Is_gaiqian = data.getString("Is_gaiqian"); 
		TextView tv_Paper = (TextView) findViewById(R.id.meiti);
		tv_Paper.setText(mymodel_gaojian.snMediaName);
		//日期显示
		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
		
		// banci_drop needs mSpinner assigned first. The fold listener is attached before any fold
		// adapter exists, so the first fold reported after loading already fills the page spinner.
		mSpinner = (Spinner) findViewById(R.id.Spinner_banci);
		 mSpinner_fold = (Spinner) findViewById(R.id.Spinner_dieci);
		 mSpinner_fold.setOnItemSelectedListener(selectListener);
		 mSpinner_page = (Spinner) findViewById(R.id.Spinner_banmian);
		 banci_drop();
		 shijian_Select();
		 // Runs once per creation; the fold and page spinners stay empty until this reply reaches
		 // mHandler.
		 GetXmlService();
		//如果时改签，签发按钮隐藏，改签按钮显示
		 if(Is_gaiqian.equals("true"))
		 {
			 // In gaiqian mode only the gaiqian button is shown. The qianfa button becomes
			 // INVISIBLE rather than GONE, so it keeps its layout space.
			 Button bt_qianfa = (Button)findViewById(R.id.button_qianfa);
			 Button bt_gaiqian = (Button)findViewById(R.id.button_gaiqian);
			 bt_qianfa.setVisibility(View.INVISIBLE);
			 bt_gaiqian.setVisibility(View.VISIBLE);
		 }
	}
	/**
	 * Assigned on the worker thread, so the cancel listener may still see null if the dialog is
	 * cancelled before the thread creates the service; that is why it checks.
	 */
	service_qianfaPage_list  myservice_qianfaPage_list = null;
	public void GetXmlService()
	{
		   
			// The dialog is shown on the calling UI thread before the worker starts, so both the
			// worker and mHandler can reach it through xh_pDialog.
			xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取可以签发的版面数据中...", true);
			xh_pDialog.setCancelable(true);
			xh_pDialog.setCanceledOnTouchOutside(false);
			xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			          @Override
			          public void onCancel(DialogInterface dialog) {
			        	  // Cancelling only closes the service's socket through its requester.
			        	  // Whatever the blocked call then returns or throws still reaches
			        	  // mHandler through the normal paths below.
			        	  if (myservice_qianfaPage_list != null && myservice_qianfaPage_list.requester != null) myservice_qianfaPage_list.requester.CancelSocket();
			          }
			});
	    	  // The network call runs off the UI thread; mHandler, created on the main thread,
	    	  // receives the outcome as a message code.
	    	  new Thread(){
	    		   public void run() {
	    	    		       //为后台线程准备Looper
	    				   			Looper.prepare();
	    				         	try{
	    				        		
	    				        		
	    				        		  myservice_qianfaPage_list = new service_qianfaPage_list();
	    				        		 
		    				             myservice_qianfaPage_list.mHandler=mHandler;
		    				             // Unlike the two send buttons, this request takes the
		    				             // user GUID and server address from MyApplication rather
		    				             // than from the "employee" preferences.
		    				             myservice_qianfaPage_list.userGuid = myApp.get_UserGuid();
		    				             myservice_qianfaPage_list.snMediaName = mymodel_gaojian.snMediaName;
		    				             myservice_qianfaPage_list.serverAddress = myApp.get_caibian_Address();
		    				             myservice_qianfaPage_list.xh_pDialog = xh_pDialog;
		    				             // The response is stored in the shared field that
		    				             // mHandler reads, and a copy is kept for selectListener.
		    				             xmlString_Service =  myservice_qianfaPage_list.GetXml_qianfaPage_List();
		    				             xmlString_pageList = xmlString_Service;
		    				             
		    				             // _Success is posted even when the server returned error
		    				             // text instead of XML; mHandler decides from the content.
		    				             Message m = new Message();  
				       		             m.what =_Success;  
				       		             mHandler.sendMessage(m); 	
	    				        	}  
	    					   	 catch (Exception e) 
	    						 { 	e.printStackTrace();  
	    				          	// Any exception from building or sending the request lands
	    				          	// here. Its message is appended to a fixed failure phrase and
	    				          	// shown through _ShowMessage.
	    				          	result = "获取服务器信息失败"+e.getMessage();  
				       		        Message m = new Message();  
				       		        m.what =_ShowMessage;  
				       		        mHandler.sendMessage(m); 
	    						 }  
	    	    }  
	    	}.start();
	}
	/**
	 * Builds today's date as year-month-day without zero padding, so month 3 and day 9 give
	 * "…-3-9". onCreateDialog and the server request both consume this hyphenated form.
	 */
	public void shijian_Select()
	{	
		   //设置当前时间
      	  Calendar c = Calendar.getInstance();
    	  StringBuilder myStringBuilder = new StringBuilder();
         /*
            StringBuilder是一个可变的字符序列。该类提供一个与StringBuffer兼容的API
            但不能保证同步。
                   改类被设计用作StringBuffer的一个简易替换，用在
            字符串缓冲区被单个线程使用而且当前这个假设的情况下。如果可能，建议采用
            StringBuilder而不是StringBuffer。
         */
    	  myStringBuilder.append(c.get(Calendar.YEAR))
                .append("-")
                .append(c.get(Calendar.MONTH)+1)
                .append("-")
                .append(c.get(Calendar.DAY_OF_MONTH));
    	   //赋值给selectedDateString
    	  selectedDateString = myStringBuilder.toString();
		//签发日期默认为当前日期加一天
    	  GetDateString myGetDateString = new GetDateString();
    	  selectedDateString = myGetDateString.GetAfterDate(selectedDateString, 1);
          //更新显示的时间
          updateDisplay();
	}

	/**
	 * Offers positions "0" through "99" as unpadded decimal strings. The selected string is sent
	 * unchanged as PublishPosition, and gaiqian mode finds the stored position with indexOf, which
	 * only matches an equal entry.
	 */
	public void banci_drop()
	{
		 dropDownData = new ArrayList<String>();
		 
		 for(int i=0;i<100;i++)
		 {
			 dropDownData.add(String.valueOf(i));
		 }
		 
		 adpater = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,
				 dropDownData);
		 //第三步：为适配器设置下拉列表下拉时的菜单样式。
		 adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 mSpinner.setAdapter(adpater);
	}
	/**
	 * Rebuilds the fold adapter from dropDownData_folder. Installing a non-empty adapter normally
	 * makes the spinner report its first fold, which runs selectListener.
	 */
	public void fold_drop()
	{
		// If building the adapter throws, the failure is routed through mHandler as _ShowMessage
		// instead of propagating to the caller.
		try{
			 //适配器
			 adpater_folder = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,
					 dropDownData_folder);
			 //第三步：为适配器设置下拉列表下拉时的菜单样式。
			 adpater_folder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 //第四步：将适配器添加到下拉列表上
			 mSpinner_fold.setAdapter(adpater_folder);
		}
		catch(Exception e)
		{
			result = "获取叠次信息失败"+e.getMessage();  
	        Message m = new Message();  
	        m.what =_ShowMessage;  
	        mHandler.sendMessage(m); 
			
		}
	}
	/**
	 * Same as fold_drop but for pages. ArrayAdapter displays each model_page through its toString,
	 * and the send methods read the selection back as a model_page to get sPageId.
	 */
	public void page_drop()
	{
		try{
			 //适配器
			 adpater_page = new ArrayAdapter<model_page>(this,android.R.layout.simple_spinner_item,
					 dropDownData_page);
			 //第三步：为适配器设置下拉列表下拉时的菜单样式。
			 adpater_page.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 //第四步：将适配器添加到下拉列表上
			 mSpinner_page.setAdapter(adpater_page);
		}
		catch(Exception e)
		{
			result = "获取版面信息失败"+e.getMessage();  
	        Message m = new Message();  
	        m.what =_ShowMessage;  
	        mHandler.sendMessage(m); 
			
		}
	}
    /**
     * Raw reply from whichever request finished most recently; written on a worker thread and read
     * by mHandler after the matching message.
     */
    String xmlString_Service="";
    /**
     * Page-list reply kept for selectListener; only GetXmlService sets it.
     */
    private String xmlString_pageList="";
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void click_fanhui(View v)
	{
		this.finish();
	}
	@SuppressWarnings("deprecation")
	public void click_selectDate(View v)
	{
		// With the deprecated managed-dialog API, onCreateDialog runs only on the first showDialog
		// call and the dialog is reused afterwards. The picker therefore opens at the date held
		// when it was first built.
		showDialog(DATE_DIALOG_ID);
	}
	//签发方法
	service_qianfa myservice_qianfa=null;
	/**
	 * Sends the qianfa request for the chosen page, position, date and comment on a worker thread.
	 * The outcome reaches mHandler as _Success_qianfa or, on an exception, as _ShowMessage.
	 */
	public void click_qianfa(View v)
	{
		
        // Attaches the rotate animation to the tapped button; the request itself does not depend
        // on it.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                             
        v.setAnimation(rotateAnimation);
		
		//进度提示框
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "签发版面数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	          @Override
	          public void onCancel(DialogInterface dialog) {
	        	  // Same cancel pattern as GetXmlService: the null checks cover a cancel that
	        	  // arrives before the worker has created the service.
	        	  if (myservice_qianfa != null && myservice_qianfa.requester != null) myservice_qianfa.requester.CancelSocket();
	          }
	    });
		
		 new Thread(){
	    		public void run() {
	    	    		       //为后台线程准备Looper
	    				   			Looper.prepare();
	    				         	try{
	    				        		//获取本机的最新的Guid
	    				        		SharedPreferences prefs=getSharedPreferences("employee", MODE_PRIVATE);  
	    				        		
	    				        		// Missing preferences yield empty strings, so Url then
	    				        		// becomes only the interface path taken from resources.
	    				        		String userGuid =prefs.getString("userGuid", "");
	    				        		String serverAddress =prefs.getString("serviceAddress", "");
	    				        		// Url is the stored server address followed by the
	    				        		// caibianjiekou_ashx string resource.
	    				        		String Url = serverAddress + getString(R.string.caibianjiekou_ashx);
	    				        		
	    				        		myservice_qianfa=new service_qianfa();
	    				        		myservice_qianfa.mHandler=mHandler;
	    				        		myservice_qianfa.userGuid = userGuid;
	    				        		myservice_qianfa.serverAddress = Url;
	    				        	
		    				            myservice_qianfa.sGuidID = mymodel_gaojian.sGuidID;
		    				            myservice_qianfa.sStoryId = mymodel_gaojian.sStoryId;
		    				            myservice_qianfa.snMediaName = mymodel_gaojian.snMediaName;
		    				            myservice_qianfa.sStoryBelong = mymodel_gaojian.sStoryBelong;
		    				            myservice_qianfa.sGuidIDBelong = mymodel_gaojian.sGuidIDBelong;
		    				           //签发状态需要根据用户在签发页面的上的状态的参数值传过来
		    				            SharedPreferences pref_gjStatus=getSharedPreferences("pref_Status", MODE_PRIVATE);
	    				        		String gjStatus =pref_gjStatus.getString("sStatus", "");
	    				        		System.out.println("签发状态参数      gjStatus  "+gjStatus);
	    				        		// An empty "sStatus" in pref_Status keeps the manuscript's
	    				        		// own status. Any other value replaces it on both the
	    				        		// request and mymodel_gaojian, so the parameter log below
	    				        		// records the value actually sent; mHandler clears these
	    				        		// preferences after any qianfa reply.
	    				        		if(gjStatus.equals("")||gjStatus==null)
	    				        		{
	    				        			myservice_qianfa.sStatus = mymodel_gaojian.sStatus;
	    				        		}
	    				        		else
	    				        		{
		    				            	mymodel_gaojian.sStatus = gjStatus;
		    				            	myservice_qianfa.sStatus = gjStatus;
	    				        		}
		    				            myservice_qianfa.sStoryType = mymodel_gaojian.sStoryType;
		    				            myservice_qianfa.Publisher = userGuid;//签发的用户
		    				            // Fixed to "Page", because this screen publishes by page.
		    				            myservice_qianfa.PublishFlag = "Page";
		    				           
		    				            myservice_qianfa.PublishDate = selectedDateString;
		    				            //记录签发参数，方便复查
		    				            Map<String,String> map= new HashMap<String,String>();
		    				            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");   
		    				            String strTmpName = sDateFormat.format(new Date()); 
		    				            map.put("date", strTmpName);
		    				            map.put("sGuidID", mymodel_gaojian.sGuidID);
		    				            map.put("sStoryId", mymodel_gaojian.sStoryId);
		    				            map.put("snMediaName", mymodel_gaojian.snMediaName);
		    				            map.put("sStoryBelong", mymodel_gaojian.sStoryBelong);
		    				            map.put("sGuidIDBelong", mymodel_gaojian.sGuidIDBelong);
		    				            map.put("sStoryType", mymodel_gaojian.sStoryType);
		    				            map.put("Publisher", userGuid);//签发的用户
		    				            map.put("PublishFlag", "Page");
		    				            map.put("PublishDate", selectedDateString);
		    				            map.put("sStatus", mymodel_gaojian.sStatus);
		    				            // The parameter record is written before the page
		    				            // selection is read, so it exists even when the following
		    				            // lines throw on a missing page.
		    				            createADXML(map,Environment.getExternalStorageDirectory()+"/wskLog/para/"+getDate()+"/"); 
		    				            // getSelectedItem returns null when the page spinner is
		    				            // empty. Reading sPageId then throws, and the catch posts
		    				            // _ShowMessage instead of sending.
		    				            model_page currentmodel_page_list = (model_page)mSpinner_page.getSelectedItem();
		    				            myservice_qianfa.PublishGuidID = currentmodel_page_list.sPageId;
		    				            // The position is the selected string from banci_drop, for
		    				            // example "12".
		    				            String  PublishPosition = mSpinner.getSelectedItem().toString();
		    				            myservice_qianfa.PublishPosition = PublishPosition;
		    				           
		    				            TextView tv_yijian = (TextView)findViewById(R.id.qianfayijian);
		    				            myservice_qianfa.PublishComment = tv_yijian.getText().toString();
		    				            myservice_qianfa.xh_pDialog = xh_pDialog;
		    				            // Blocks this worker until the service returns. The reply
		    				            // replaces xmlString_Service, including the page-list text
		    				            // stored there earlier; selectListener is unaffected
		    				            // because it uses xmlString_pageList.
		    				            xmlString_Service =  myservice_qianfa.GetXml_qianfa();
		    				            System.out.println("xmlString_---------------->"+xmlString_Service);
		    				             Message m = new Message();  
				       		             m.what =_Success_qianfa;  
				       		             mHandler.sendMessage(m); 	
	    				        	}  
	    					   	 catch (Exception e) 
	    						 { 	e.printStackTrace();  
	    				          	result = "获取服务器信息失败"+e.getMessage();  
				       		        Message m = new Message();  
				       		        m.what =_ShowMessage;  
				       		        mHandler.sendMessage(m); 
	    						 }  
	    	   }  
	    }.start();
	}
	/**
	 * Same lifecycle as myservice_qianfa: created on the worker in click_gaiqian, and checked for
	 * null by the cancel listener.
	 */
	service_gaiqian myservice_gaiqian=null;
	//改签的方法
	public void click_gaiqian(View v)
	{
		// Mirrors click_qianfa but sends the manuscript's existing publish data (flag, time,
		// publish GUID) together with the newly chosen page, position, date and comment. There is
		// no status override and no parameter log.
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                             
        v.setAnimation(rotateAnimation);
		
		//进度提示框
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "改签版面数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	          @Override
	          public void onCancel(DialogInterface dialog) {
	        	  if (myservice_gaiqian != null && myservice_gaiqian.requester != null) myservice_gaiqian.requester.CancelSocket();
	          }
	    });
		
		 new Thread(){
	    		public void run() {
	    	    		       //为后台线程准备Looper
	    				   			Looper.prepare();
	    				         	try{
	    				        		//获取本机的最新的Guid
	    				        		SharedPreferences prefs=getSharedPreferences("employee", MODE_PRIVATE);  
	    				        		String userGuid =prefs.getString("userGuid", "");
	    				        		String serverAddress =prefs.getString("serviceAddress", ""); 
	    				        		String Url = serverAddress + getString(R.string.caibianjiekou_ashx);
	    				        		
	    				            	// The cast requires the Intent to have carried a
	    				            	// model_jianbaogaojian; otherwise the ClassCastException
	    				            	// is caught below and shown through _ShowMessage.
	    				            	model_jianbaogaojian mymodel_jianbaogaojian = (model_jianbaogaojian)mymodel_gaojian;
	    				            	myservice_gaiqian=new service_gaiqian();
	    				        		myservice_gaiqian.mHandler=mHandler;
	    				        		myservice_gaiqian.userGuid = userGuid;
	    				        		myservice_gaiqian.serverAddress = Url;
		    				            myservice_gaiqian.sGuidID = mymodel_jianbaogaojian.sGuidID;
		    				            myservice_gaiqian.sStoryId = mymodel_jianbaogaojian.sStoryId;
		    				            myservice_gaiqian.snMediaName = mymodel_jianbaogaojian.snMediaName;
		    				            // PublishFlag carries the old flag stored on the
		    				            // manuscript, while PublishFlag_Send further down is the
		    				            // fixed "Page" for the new placement.
		    				            myservice_gaiqian.PublishFlag = mymodel_jianbaogaojian.sPublishFlag;
		    				            myservice_gaiqian.sStatus = mymodel_jianbaogaojian.sStatus;
		    				            myservice_gaiqian.sStoryType = mymodel_jianbaogaojian.sStoryType;
		    				            myservice_gaiqian.PublishTime = mymodel_jianbaogaojian.dPublishTime;
		    				            myservice_gaiqian.PublishID = mymodel_jianbaogaojian.sPublishGuidID;
		    				            myservice_gaiqian.Publisher = userGuid;
		    				            myservice_gaiqian.PublishFlag_Send = "Page";
		    				            myservice_gaiqian.PublishDate = selectedDateString;
		    				            
		    				            // Same null behaviour as in click_qianfa: an empty page
		    				            // spinner ends the attempt with _ShowMessage.
		    				            model_page currentmodel_page_list = (model_page)mSpinner_page.getSelectedItem();
			    				        myservice_gaiqian.PublishGuidID = currentmodel_page_list.sPageId;
			    				        String  PublishPosition = mSpinner.getSelectedItem().toString();
			    				        myservice_gaiqian.PublishPosition = PublishPosition;
			    				           
			    				            TextView tv_yijian = (TextView)findViewById(R.id.qianfayijian);
			    				            myservice_gaiqian.PublishComment = tv_yijian.getText().toString();
			    				            
		    				            myservice_gaiqian.xh_pDialog = xh_pDialog;
		    				            xmlString_Service =  myservice_gaiqian.GetXml_gaiqian();
		    				            System.out.println("xmlString_Service:             "+xmlString_Service);
		    				            Message m = new Message();  
				       		             m.what =_Success_gaiqian;  
				       		             mHandler.sendMessage(m); 	
	    				        	}  
	    					   	 catch (Exception e) 
	    						 { 	e.printStackTrace();  
	    				          	result = "获取服务器信息失败"+e.getMessage();  
				       		             Message m = new Message();  
				       		             m.what =_ShowMessage;  
				       		             mHandler.sendMessage(m); 
	    						 }  
	    	   }  
	    }.start();
		
	}
	
	 /**
	  * Label that updateDisplay refreshes whenever selectedDateString changes.
	  */
	 private TextView mDateDisplay;

    //日期对话框ID
    static final int DATE_DIALOG_ID = 0;
    //选择的时间
    private String selectedDateString = "";
    
    
    /**
     * Finds the chosen fold name, rebuilds dropDownData_page and the page adapter from
     * xmlString_pageList, and in gaiqian mode asks mHandler to select the stored page.
     */
    private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener(){
       	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
       		//根据叠获取版面
       		xml_qianfa_fold_page myxml_qianfa_fold_page = new xml_qianfa_fold_page();
       		String currentFold = mSpinner_fold.getSelectedItem().toString();
       		// This parses the page-list XML kept in xmlString_pageList, which the issue and
       		// reissue calls do not overwrite when they store their responses in
       		// xmlString_Service.
       		dropDownData_page = myxml_qianfa_fold_page.GetFoldFromXmlString(currentFold, xmlString_pageList);
       		// page_drop installs a new adapter, which resets the page selection to the first page
       		// of this fold.
       		page_drop();
       		if (mymodel_page != null)
       		{
       			// The preselection runs later as a message on the main looper. It fires on every
       			// fold change while mymodel_page is set, not only on the first one.
       			mHandler.sendEmptyMessage(_Select_page);
       		}
		}
       	
       	public void onNothingSelected(AdapterView<?> arg0) {	
		}
  };
  //时间设置监听事件
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() 
    {
        // monthOfYear is zero-based. Picking the third month with day 9 therefore yields
        // "year-3-9", the same unpadded form shijian_Select produces.
        public void onDateSet(DatePicker view, int year, int
                monthOfYear, int dayOfMonth) 
        {
            StringBuilder myStringBuilder = new StringBuilder();
            myStringBuilder.append(year)
                    .append("-")
                    .append(monthOfYear + 1)
                    .append("-")
                    .append(dayOfMonth);
            selectedDateString = myStringBuilder.toString();
            updateDisplay();
        }
    };

    
  //更新当前选择的时间
    private void updateDisplay()
    {
        this.mDateDisplay.setText(selectedDateString);
    }
    
    /**
     * Builds the date picker from selectedDateString, which must hold hyphen-separated year, month
     * and day. A day part followed by a space and more text is cut at the space, so "9 00:00:00"
     * gives 9. Unknown dialog IDs return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        String []temp;
        int mDay = 0;
        switch (id) 
        {
            case DATE_DIALOG_ID:
                temp = selectedDateString.split("-");
                // A string not in this form makes parseInt or the array index throw here.
                int mYear = Integer.parseInt(temp[0]);
                // Subtracting 1 converts the stored 1-based month to the zero-based month
                // DatePickerDialog expects, so "3" becomes 2.
                int mMonth = Integer.parseInt(temp[1])-1;
                if(temp[2].indexOf(" ")<0)
                {
                	mDay = Integer.parseInt(temp[2]);
                }
                else
                {
                	mDay = Integer.parseInt(temp[2].substring(0,temp[2].indexOf(" ")));
                }
                // 弹出相应的对话款
                return new DatePickerDialog(this, 
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }

  //在此处处理返回信息  
  	final Handler mHandler = new Handler() { 
          // Runs on the main thread, where the Handler was created. Workers only post codes and
          // leave their data in shared fields, so each branch reads xmlString_Service or result as
          // the worker last wrote them. Every branch except _Select_page dismisses xh_pDialog.
          @Override  
          public void handleMessage(Message msg) {  
        	//处理返回过来的版面数据
        	if(msg.what==_Success)
        	{
              	  xh_pDialog.dismiss();
              	  
                    // A reply containing neither "returninfo" nor "table" (case-insensitive) is
                    // treated as plain error text and shown raw.
                    if(xmlString_Service.toLowerCase().indexOf("returninfo")<0&&xmlString_Service.toLowerCase().indexOf("table")<0)
            		{
               			  Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
            			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    					toast.show();   		                         			  
            			  return;
            		}
            		
            		// Any ExceptionInfo element stops the page-list handling here: only its text
            		// is shown, and the fold and page spinners stay empty.
            		if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0)
            		{
            			XmlString myXmlString = new XmlString();
            			String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");   
            			Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
            			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    					toast.show();   		
            			return;
            		}
            		///处理叠
            		xml_qianfa_fold myxml_qianfa_fold = new xml_qianfa_fold();
            		// Parses the fold names out of the page-list reply. fold_drop then installs
            		// them, which normally triggers selectListener for the first fold.
            		dropDownData_folder = myxml_qianfa_fold.GetFoldFromXmlString("", xmlString_Service);
            		
            		//叠适配器
            		fold_drop();
            		
            		//如果时改签，就获取改签以后的值
            		if(Is_gaiqian.equals("true"))
            		{
            			model_jianbaogaojian mymodel_jianbaogaojian = (model_jianbaogaojian)mymodel_gaojian;
            			 // Restores the stored position by exact string match against the "0" to
            			 // "99" entries.
            			 mSpinner.setSelection(dropDownData.indexOf(mymodel_jianbaogaojian.iPosition));
            			 xml_get_model_page_ByPageGuid myxml_get_model_page_ByPageGuid = new xml_get_model_page_ByPageGuid();
            			 // Finds the page whose GUID matches the manuscript's current publish
            			 // page. Its folder name then selects the fold, and that selection drives
            			 // selectListener and _Select_page to pick the page itself.
            			 mymodel_page = myxml_get_model_page_ByPageGuid.get_model_page_ByPageGuid(xmlString_Service, mymodel_jianbaogaojian.sPublishGuidID);
            			
            			 mSpinner_fold.setSelection(dropDownData_folder.indexOf(mymodel_page.sFolderName));
            		}
              }  
        	//处理签发返回
        	if (msg.what==_Success_qianfa)
        	{
        				        		
        				        		
        		// The status override is cleared as soon as any qianfa reply arrives, before the
        		// reply is checked. A failed attempt therefore also falls back to the manuscript's
        		// own status next time, and the raw reply is logged to wskqfReturn before it is
        		// judged.
        		SharedPreferences pref_gjStatus=getSharedPreferences("pref_Status", MODE_PRIVATE); 
  				SharedPreferences.Editor edit=pref_gjStatus.edit();
  		        edit.clear().commit();
  		        Log.i("ww", "签发成功后，状态偏好清空好是否能取得状态值--"+pref_gjStatus.getString("sStatus", ""));
        		   //记录签发的返回值
        		 createLog(xmlString_Service);
          
                  xh_pDialog.dismiss();
            		
        		 // Unlike the page-list check, only "returninfo" counts as a structured reply
        		 // here; anything else is shown raw.
        		 if(xmlString_Service.toLowerCase().indexOf("returninfo")<0)
	        	 {
	        		  Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
	        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();   		                         			  
	        			  return;
	        	  }
        		 // A reply with ExceptionInfo counts as failed only when its State value is
        		 // exactly "False". Any other State falls through to the success toast.
        		 if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0)
           		{
           			XmlString myXmlString = new XmlString();
           			String State = myXmlString.GetValueFromXmlString(xmlString_Service, "State");
           			if(State.equals("False"))
           			{
           				String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");   
	           			Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
	           			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();   		
	           			return;
           			}
           		}
        		 
        		 // Success closes this screen, returning to the activity that started it.
        		 Toast toast = Toast.makeText(getApplicationContext(), "成功签发", Toast.LENGTH_LONG);
				    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();  
					query_gaojian_qianfa.this.finish();
	        }
        	// Same checks as the qianfa branch, but no preferences are cleared and no reply log is
        	// written.
        	if (msg.what==_Success_gaiqian)
        	{
                  xh_pDialog.dismiss();
            	  
        		 if(xmlString_Service.toLowerCase().indexOf("returninfo")<0)
	        	 {
	        		  Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
	        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();   		                         			  
	        			  return;
	        	  }
        		 if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0)
           		{
           			XmlString myXmlString = new XmlString();
           			String State = myXmlString.GetValueFromXmlString(xmlString_Service, "State");
           			if(State.equals("False"))
           			{
           				String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");   
	           			Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
	           			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();   		
	           			return;
           			}
           		}
    			Toast toast = Toast.makeText(getApplicationContext(), "成功改签", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();  
				query_gaojian_qianfa.this.finish();
	        }
           
	        // Shows the error text that a worker or an adapter helper left in result.
	        if(msg.what==_ShowMessage)
	        {  
	              //进度条消失
	        	xh_pDialog.dismiss();
	     		  Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
	 			  toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				  toast.show();

	        } 
			

       		     // Walks the current page list and selects the first page whose trimmed sPageId
       		     // equals the stored one. page_position counts entries from 0; with no match, the
       		     // selection stays on the first page.
       		     if (msg.what==_Select_page)
       		     {
       		    	 if (mTimer != null)
       		    	 {
       		    		 mTimer.cancel();
       		    	 }
	                  //选择默认的版面
	                 //循环选择版面的值
	                 int page_position = 0;
	                 for(model_page currentPage : dropDownData_page)    
	                {   
		                 if(currentPage.sPageId.trim().equals(mymodel_page.sPageId.trim()))
		                 {
		                	    mSpinner_page.setSelection(page_position);
	       		   				break;
		                 }
	       		   	 page_position++;    
	       		  } 
       		     }
    
      // Dismisses the progress dialog and shows a short retry prompt instead of any server text.
      if(msg.what==_Error_qianfa)
      {
    	  xh_pDialog.dismiss();
         Toast.makeText(query_gaojian_qianfa.this, "请稍后重试", Toast.LENGTH_SHORT).show();    	  	  
    	 
       	 
      }
   
}
  };
    
    //生成本地ＸＭＬ参数详细文件
    public void createADXML(Map<String,String> map,String localDir)
    {
    	//确定文件的名字和文件夹的名字
        String localTxt =Environment.getExternalStorageDirectory()+ "/wskqianfapara/"+getDate()+".xml";
        
        // Writes each map entry as an attribute of a single Log element under root, in a file
        // under wskqianfapara named by getDate. Calls made within the same second therefore target
        // the same file name.
        File file = new File(localTxt); 
        // Missing directories are created first. If creation fails, the open below fails and the
        // method returns silently.
        if(!file.getParentFile().exists())
        {
        	file.getParentFile().mkdirs();
        }
        
        try {  
            // createNewFile returns false without throwing when the file already exists; the
            // stream below then truncates and rewrites it.
            file.createNewFile();  
        } catch (IOException e) {  
            // Every I/O failure in this method is swallowed by returning, so writing the record
            // never stops the request.
            return;  
        }  

        FileOutputStream fileos = null;  
        try {  
            fileos = new FileOutputStream(file);  
        } catch (FileNotFoundException e) {  
            return;  
        }  

        //使用XmlSerializer 以属性形式写入键值对
        try {  
            XmlSerializer serializer = Xml.newSerializer();   
            serializer.setOutput(fileos, "UTF-8");   
            serializer.startDocument("UTF-8", null);   
            serializer.startTag(null, "root");
            serializer.startTag(null, "Log"); 
            // HashMap iteration order is unspecified, so attribute order in the file can vary
            // between runs. Each key must be a valid XML attribute name, which holds for every key
            // click_qianfa puts in.
            for(Iterator   it= map.keySet().iterator();   it.hasNext();)   
             {   
					String key=(String)it.next();
					String value=map.get(key);   
		            serializer.attribute(null,key,value);
             } 
            
            serializer.endTag(null, "Log"); 
            serializer.endTag(null, "root"); 
            serializer.endDocument();   
            serializer.flush(); 
            fileos.close();
        } catch (IOException e) {  
        	return;  
        }   
    }
    //业务逻辑，写入日志
    public void createLog(String logStr)
    {
    	//确定文件的名字和文件夹的名字
        String localTxt =Environment.getExternalStorageDirectory()+ "/wskqfReturn/"+getDate()+".xml";
        
        // Stores a raw reply string in wskqfReturn under a getDate file name. getBytes encodes it
        // with the platform default charset.
        File file = new File(localTxt); 
        if(!file.getParentFile().exists())
        {
        	file.getParentFile().mkdirs();
        }
        
        try {  
            file.createNewFile();  
        } catch (IOException e) {  
            return;  
        }  

        FileOutputStream fileos = null;  
        try {  
            fileos = new FileOutputStream(file);  
        } catch (FileNotFoundException e) {  
            return;  
        }  
        
        try {

            // Writes at offset file.length(), the current end of the file. Any IOException here is
            // ignored.
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            raf.seek(file.length());
            raf.write(logStr.getBytes());
            raf.close();
        } catch (IOException e) {

        }



    }
    
  
  /**
   * Builds a timestamp from the year followed by two-digit month, day, hour, minute and second.
   * For example, month 3, day 9, hour 4, minute 5 and second 7 give the year followed by
   * "0309040507".
   */
  public String getDate() {   
       Calendar cal = Calendar.getInstance();   
       int year=cal.get(Calendar.YEAR);//年    
       int month=cal.get(Calendar.MONTH)+1;//月    
       int day=cal.get(Calendar.DATE);//日    
       // Calendar.HOUR is the 12-hour field (0–11), so 4 AM and 4 PM produce the same digits.
       int hour = cal.get(Calendar.HOUR);
       int second = cal.get(Calendar.SECOND);
       
       int minute = cal.get(Calendar.MINUTE);
       String smonth = "";
       String sday ="";
       String shour ="";
       String sminute ="";
       String ssecond ="";
       // Each field below 10 gets a leading zero, so every part after the year is exactly two
       // digits.
       if(month<10)
       {
    	   smonth = "0"+month;
       }
       else
       {
    	   smonth = ""+month;
       }
       
       if(day<10)
       {
    	   sday = "0"+day; 
       }
       else
       {
    	   sday = ""+day;
       }
       if(hour<10)
       {
    	   shour = "0"+hour;
       }
       else
       {
    	   shour = ""+hour;
       }
       if(minute<10)
       {
    	   sminute = "0"+minute; 
       }
       else
       {
    	   sminute = ""+minute;
       }
       if(second<10)
       {
    	   ssecond = "0"+second; 
       }
       else
       {
    	   ssecond = ""+second; 
       }
       
       System.out.println("结果："+year+smonth+sday+shour+sminute+ssecond);  
       return year+smonth+sday+shour+sminute+ssecond;
	   } 
  
}
