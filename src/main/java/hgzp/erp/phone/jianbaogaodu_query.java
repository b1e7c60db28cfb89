/*
 * Shows a screen for querying items by date range. The results come from two server calls made on
 * a worker thread and are shown in a list. onCreate fills both date fields with defaults, and the
 * date pickers can rewrite them. click_query starts GetXmlService, which stores the raw XML
 * replies and the parsed lists in fields and then posts a message to mHandler. mHandler runs on
 * the UI thread, checks both replies for error markers and then binds the list. Tapping a row
 * opens a detail screen chosen by story type, and onActivityResult writes the returned status back
 * into mData.
 */
package hgzp.erp.phone;

import adapter.ConAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import service.service_jianbaogaoku;
import service.service_jianbaogaoku_meiti_fold_page;

import hgzp.analy.GetEndStoryInfoAnaly;
import hgzp.erp.phone.gongzuogaoku_path.query_tupiangaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_yinshipingaojian;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.object.Obj_GetEndStoryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.model_jianbaogaojian;

import tools.SaveAndReadXml;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_jianbaogaojian;

public class jianbaogaodu_query extends Activity {
	
	Button button1,button2;
	private MyApplication myApp;		// 声明一个MyApplication对象的引用
	
	/**
	 * Message codes the worker thread sends to mHandler: _ShowMessage means the failure text is in
	 * result, and _Success means both replies and the parsed lists are in place.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	final int _Success_qianfa = 4;
	
	private TextView mDate_Start;		// 显示日期文本框
	private TextView mDate_End;		// 显示日期文本框
	/**
	 * Dates are kept as year-month-day strings; the defaults are built without zero padding while
	 * picker choices are padded, and onCreateDialog parses either form.
	 */
	private String selectedStartDateString = "";	//记录选择的日期并显示
	private String selectedEndDateString = "";	//记录选择的日期并显示
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose the start or end picker.
	 */
	static final int DATE_DIALOG_ID_Start = 0;	//日期设置对话框
	static final int DATE_DIALOG_ID_End = 1;	//日期设置对话框
	ToggleButton toggleButton;
	private ProgressDialog xh_pDialog = null;
	/**
	 * Error text written by the worker thread in its catch block and read by mHandler when it
	 * handles _ShowMessage.
	 */
	String result = "";
	/**
	 * Parsed from the saved temporary file and shown by the list adapter; mData is parsed from the
	 * same XML string and is indexed by row position, so the two must keep the same order.
	 */
	private List<Obj_GetEndStoryInfo> list = new ArrayList<Obj_GetEndStoryInfo>();
	private ListView listView ;
	service_jianbaogaoku myservice_jianbaogaoku;
	service_jianbaogaoku_meiti_fold_page myservice_jianbaogaoku_meiti_fold_page = null;
	/**
	 * Raw replies from the two service calls, written on the worker thread and read by mHandler
	 * after _Success.
	 */
	String xmlString_Service_meiti_fold_page = "";
	String xmlString_Service="";
	 /**
	  * Items behind the rows, looked up by position on click and updated by GUID in
	  * onActivityResult; it stays null until a query gets as far as parsing.
	  */
	 private List<model_jianbaogaojian> mData;
	/**
	 * Request code 10 tags every detail-screen launch; 12 and 13 are the result codes those
	 * screens return for a confirmed or a cancelled item.
	 */
	final int _jianbaoqueren_OK = 12;
	final int _quxiaojianbao_OK = 13;
	final int jianbaochuli = 10;
	LinearLayout linear,datelayout;
	/**
	 * True while the date area is hidden, so the next button3 click shows it; each click flips the
	 * value.
	 */
	Boolean bool=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.jianbaogaoku_query);
	    myApp = (MyApplication) getApplication();
	    listView = (ListView) findViewById(R.id.listView1);
	    Drawable divider = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.line));  
		listView.setDivider(divider); 
		// Row clicks are resolved against mData, not against the list given to the adapter.
		listView.setOnItemClickListener(new onItemClickListener());	    
	    datelayout=(LinearLayout) findViewById(R.id.dateLayout);
	    button1=(Button) findViewById(R.id.button2);
	    linear=(LinearLayout) findViewById(R.id.visi1);
	    button2 = (Button)findViewById(R.id.button3);
	    button2.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// 切换日期选择区域的显示状态
				if(bool){
					datelayout.setVisibility(View.VISIBLE);
					
				}else{
					datelayout.setVisibility(View.GONE);
				}
				bool=!bool;
				System.out.println(bool);
			}
		});
	   button1.setVisibility(View.INVISIBLE);
	    mDate_Start = (TextView) findViewById(R.id.date_Start);
	    mDate_End = (TextView) findViewById(R.id.date_End);
	    
	    // Both defaults come from GetAfterDate with offset 1 applied to today's date.
	    shijian_Select_Start();		// 设置默认开始日期
	    shijian_Select_End();		// 设置默认结束日期

	}
	
	/********************************************日期处理代码Start***************************************/
	//设置默认日期
	public void shijian_Select_Start(){
		
		final Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		// Calendar months are zero-based, hence the +1; the parts are not padded, so month 3 and
		// day 5 give "-3-5".
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
		.append((c.get(Calendar.MONTH)+1)).append("-").append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();		//获取当前日期
		selectedStartDateString = new GetDateString().GetAfterDate(currentDateString,1);
		updateDisplay_Start();
	    
	}
	//设置默认日期
	public void shijian_Select_End(){
		
		final Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
		.append((c.get(Calendar.MONTH)+1)).append("-").append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();		//获取当前日期
		GetDateString myGetDateString = new GetDateString();
		// The start string is rewritten here with the same value as the end string, so after
		// onCreate both fields are equal.
		selectedStartDateString = myGetDateString.GetAfterDate(currentDateString,1);
		selectedEndDateString = myGetDateString.GetAfterDate(currentDateString,1);
		updateDisplay_End();
	    
	}
	//日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start =new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			String sMonth = "";
			String sDay = "";
			//月份
			if((monthOfYear+1)<10){
				sMonth = "0"+(monthOfYear+1);
			}
			else{
				sMonth = ""+(monthOfYear+1);
			}
			
			//天数
			if(dayOfMonth<10){
				sDay = "0"+dayOfMonth;
			}
			else{
				sDay = ""+dayOfMonth;
			}
			myStringBuilder.append(year).append("-")
			.append(sMonth).append("-").append(sDay);
			selectedStartDateString = myStringBuilder.toString();
			//将日期显示在文本框上
			updateDisplay_Start();
		}
		
	};
	//日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener_End =new DatePickerDialog.OnDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			String sMonth = "";
			String sDay = "";
			//月份
			if((monthOfYear+1)<10){
				sMonth = "0"+(monthOfYear+1);
			}
			else{
				sMonth = ""+(monthOfYear+1);
			}
			
			//天数
			if(dayOfMonth<10){
				sDay = "0"+dayOfMonth;
			}
			else{
				sDay = ""+dayOfMonth;
			}
			myStringBuilder.append(year).append("-")
			.append(sMonth).append("-").append(sDay);
			selectedEndDateString = myStringBuilder.toString();
			//将日期显示在TextView组件上
			updateDisplay_End();
		}
		
	};
	//创建日期对话框的方法
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		String[] temp;
		int mYear;
		int mMonth;
		int mDay;
		
		switch (id) 
		{
			case DATE_DIALOG_ID_Start:
				
				// Expects at least three "-"-separated parts with a numeric year and month,
				// otherwise split indexing or parseInt throws; the month is reduced by 1 because
				// DatePickerDialog takes zero-based months.
				temp = selectedStartDateString.split("-");
				mYear = Integer.parseInt(temp[0]);
				mMonth = Integer.parseInt(temp[1])-1;
				String sDay = "";
				// The day part is cut at the first space, so a value with a time after the date,
				// such as "5 10:00", still parses to 5.
				if(temp[2].indexOf(" ")<0)
				{
					sDay = temp[2];
				}
				else
				{
					sDay = temp[2].substring(0,temp[2].indexOf(" ")); 
				}
				mDay = Integer.parseInt(sDay);
				
				// showDialog caches the dialog per id, so this picker is built once and later
				// calls reuse it with whatever date it last held.
				dialog = new DatePickerDialog(this, mDateSetListener_Start, mYear, mMonth, mDay);
				break;
				
			case DATE_DIALOG_ID_End:
				
				String[] temp_end = selectedEndDateString.split("-");
				int mYear_End = Integer.parseInt(temp_end[0]);
				int mMonth_End = Integer.parseInt(temp_end[1])-1;
				String sDay_End = "";
				if(temp_end[2].indexOf(" ")<0)
				{
					sDay_End = temp_end[2];
				}
				else
				{
					sDay_End = temp_end[2].substring(0,temp_end[2].indexOf(" ")); 
				}
				int mDay_End = Integer.parseInt(sDay_End);
				
				dialog = new DatePickerDialog(this, mDateSetListener_End, mYear_End, mMonth_End, mDay_End);
				break;
		}
		// Unknown ids return null.
		return dialog;	
	}
	//显示日期到文本框的方法
	private void updateDisplay_Start() {
		
		mDate_Start.setText(selectedStartDateString);
	}
	//显示日期到文本框的方法
	private void updateDisplay_End() {
			
		mDate_End.setText(selectedEndDateString);
	}
	public void click_query(View source){
		// Hides the date area without changing bool, so when it was visible the next button3 click
		// sets GONE again and only the click after that shows it.
		datelayout.setVisibility(View.GONE);
		GetXmlService();		//获得xml
	}
	public void GetXmlService() {
    			
    	xh_pDialog = ProgressDialog.show(jianbaogaodu_query.this, "请稍等...","获取版面数据中...", true);
    	// The dialog can be cancelled with Back but not by touching outside; the listener itself
    	// only calls CancelSocket on the service objects that exist.
    	xh_pDialog.setCancelable(true);
    	xh_pDialog.setCanceledOnTouchOutside(false);  
    	xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			@Override
			public void onCancel(DialogInterface dialog) {
				// 取消时中断网络请求
				service_jianbaogaoku_meiti_fold_page service = myservice_jianbaogaoku_meiti_fold_page;
				// Either service may still be null if the cancel comes before the worker thread
				// creates it, hence the null checks.
				if (service != null && service.requester != null) {
					service.requester.CancelSocket();
				}
				service_jianbaogaoku listService = myservice_jianbaogaoku;
				if (listService != null && listService.requester != null) {
					listService.requester.CancelSocket();
				}
			}			
		});
    	
    	new Thread() {

			@Override
			public void run() {
				// Prepares a Looper for this worker thread; loop() is never called, so nothing is
				// processed on it.
				Looper.prepare();
				try {  
					//读取用户信息和服务器地址
					SharedPreferences prefs = getSharedPreferences("employee", MODE_PRIVATE);
				    String userGuid = prefs.getString("userGuid", "");
				    String serverAddress = prefs.getString("serviceAddress", "");
					// Both calls use the same endpoint: the saved server address plus the
					// caibianjiekou_ashx string resource.
					String Url = serverAddress + getString(R.string.caibianjiekou_ashx); 
					
					// 调用Service得到XML	
					myservice_jianbaogaoku_meiti_fold_page = new service_jianbaogaoku_meiti_fold_page();
					myservice_jianbaogaoku_meiti_fold_page.mHandler = mHandler;
					myservice_jianbaogaoku_meiti_fold_page.userGuid = userGuid;
					myservice_jianbaogaoku_meiti_fold_page.serverAddress = Url;
					myservice_jianbaogaoku_meiti_fold_page.xh_pDialog = xh_pDialog;
					xmlString_Service_meiti_fold_page = myservice_jianbaogaoku_meiti_fold_page.GetXml_meiti_fold_page();
					
					String ashx_url=serverAddress + getString(R.string.caibianjiekou_ashx); 
					
					myservice_jianbaogaoku = new service_jianbaogaoku();
					myservice_jianbaogaoku.mHandler = mHandler;
					myservice_jianbaogaoku.userGuid = userGuid;
					myservice_jianbaogaoku.StartDate = selectedStartDateString;
					// The list request uses the date strings as they stand when the thread reaches
					// this line.
					myservice_jianbaogaoku.EndDate = selectedEndDateString;
					System.out.println("selectedStartDateString:         "+selectedStartDateString);
					myservice_jianbaogaoku.PublishID = "";
					myservice_jianbaogaoku.serverAddress = ashx_url;
					xmlString_Service = myservice_jianbaogaoku.GetXml_jianbaogaoku(); //获得见报稿件列表
					
					//准备工作，将String型xml转换成File型xml
					SaveAndReadXml.saveFile(xmlString_Service, Environment.getExternalStorageDirectory()+"/xml3.xml");
					//执行xml解析，获得版面数据
					GetEndStoryInfoAnaly myGetEndStoryInfoAnaly = new GetEndStoryInfoAnaly(); 		//创建GetEndStoryInfoAnaly对象的实例
					list = myGetEndStoryInfoAnaly.getEndStoryInfoAnaly("/xml3.xml");         //获得story集合
					xml_jianbaogaojian xml = new xml_jianbaogaojian();
					mData = xml.GetPageInformationFromXmlString(xmlString_Service);  //将xml转成集合
					//删除临时文件
					File file = new File(Environment.getExternalStorageDirectory()+"/xml3.xml");
					if(file.exists())   //如果文件存在
					{
						file.delete(); //删除该文件
					} 
					//更新界面消息
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);									
				} catch (Exception e) {
					e.printStackTrace();
	    			// Stored in result for mHandler, which runs on the UI thread and can show it
	    			// in a toast.
	    			result = "获取服务器信息失败" + e.getMessage();
	    			
	    			//显示异常信息
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}    				
		}.start();	
    	
    }
	/**
	 * Created during field initialization on the UI thread, so handleMessage runs there and may
	 * touch views and the progress dialog.
	 */
	final Handler mHandler = new Handler() 
	{
		@Override
        public void handleMessage(Message msg) 
        {
            super.handleMessage(msg);
            if(msg.what == _Success)		//数据获取完成
            {
            	xh_pDialog.dismiss();
            	// All marker checks are case-insensitive through toLowerCase. A page reply with
            	// neither "returninfo" nor "table" is shown raw and the list reply is never
            	// examined, so the list keeps its previous adapter.
            	if((xmlString_Service_meiti_fold_page.toLowerCase().indexOf("returninfo") < 0) && (xmlString_Service_meiti_fold_page.toLowerCase().indexOf("table") < 0))
            	{
            		Toast toast = Toast.makeText(jianbaogaodu_query.this
        					.getApplicationContext(), xmlString_Service_meiti_fold_page,
        					Toast.LENGTH_LONG);
        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        			toast.show();
        			
            	}
            	else
            	{
	            	// An "exceptioninfo" marker in the page reply has its ExceptionInfo element
	            	// shown, and the list reply is then ignored.
	            	if(xmlString_Service_meiti_fold_page.toLowerCase().indexOf("exceptioninfo") >= 0)
					{	
	            		XmlString myXmlString = new XmlString();
		        	    String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_meiti_fold_page, "ExceptionInfo");
		        	    
		        	    Toast toast = Toast.makeText(jianbaogaodu_query.this
	    					.getApplicationContext(), ExceptionInfo,
	    					Toast.LENGTH_LONG);
				        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				        toast.show();
						return;
					} 
					
	            	//见报稿件列表
	            	if((xmlString_Service.toLowerCase().indexOf("state") < 0) && (xmlString_Service.toLowerCase().indexOf("table") < 0))
	        		{
	        			Toast toast = Toast.makeText(jianbaogaodu_query.this
	        					.getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
	        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
	        			toast.show();
	        			return;
	        		}
	        		if(xmlString_Service.toLowerCase().indexOf("state") >= 0)
	        		{	
	        			//提取错误信息
	        			XmlString myXmlString = new XmlString();
	        	        String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
	        	        
	        	        Toast toast = Toast.makeText(jianbaogaodu_query.this
        					.getApplicationContext(), ExceptionInfo,
        					Toast.LENGTH_LONG);
        			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        			toast.show();
        			return;
	        			
	        		} 
					// Reached only when the list reply has "table" but no "state"; the adapter
					// shows list, while clicks read mData.
					ConAdapter adapter=new ConAdapter(jianbaogaodu_query.this, list);
					listView.setAdapter(adapter);
            	}
            }	            
            // On the failure path the progress dialog is dismissed and the text left in result is
            // shown.
            if(msg.what == _ShowMessage) {
    			
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(jianbaogaodu_query.this
    					.getApplicationContext(), result,
    					Toast.LENGTH_LONG);
    			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    			toast.show();

    		}
        }
    };
  
	//日期控件的点击事件
	public void click_selectDate_Start(View source){
		showDialog(DATE_DIALOG_ID_Start);	//显示日期选择对话框
	}

	//日期控件的点击事件
	public void click_selectDate_End(View source){
		showDialog(DATE_DIALOG_ID_End);	//显示日期选择对话框
	}
	public void click_fanhui(View source){
		this.finish();
	}
	//处理稿件界面返回的结果，更新稿件状态
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only detail screens started by onItemClickListener use this request code.
		if(requestCode == jianbaochuli){
			
			String sGuidID = "";
			// The status written below depends on this version string: "HW" gives numeric codes,
			// and any other value gives words.
			String caibianVersion = myApp.get_caibianVersion().toString().trim();
			if(resultCode == _jianbaoqueren_OK){
				
				sGuidID = data.getExtras().getString("sGuidID").trim();
				// Every entry whose trimmed sGuidID matches is updated; only mData changes, and
				// the adapter built from list is not notified here.
				for(model_jianbaogaojian gaojian : mData){
					
					if(gaojian.sGuidID.trim().equals(sGuidID)){
						if(caibianVersion.trim().equals("HW")){
							gaojian.sStatus = "6";
						}
						else{
							gaojian.sStatus = "Published";
						}
					}
				}
			}
			// The cancellation path mirrors the confirmation path but writes "9" or "Dealed".
			if(resultCode == _quxiaojianbao_OK){
				
				sGuidID = data.getExtras().getString("sGuidID").trim();
				for(model_jianbaogaojian gaojian : mData){
					
					if(gaojian.sGuidID.trim().equals(sGuidID)){
						if(caibianVersion.trim().equals("HW")){
							gaojian.sStatus = "9";
						}
						else{
							gaojian.sStatus = "Dealed";
						}
					}
				}
			}
		}
	}
    /**
     * Opens a detail screen chosen by the row's trimmed sStoryType: one for Text, one for Photo,
     * and a shared one for Video and Audio; any other type opens nothing. Each launch passes the
     * item, a library label and request code jianbaochuli, so the result reaches onActivityResult.
     */
    private class onItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id)
		{
			// position indexes mData, so mData needs an entry for every adapter row.
			model_jianbaogaojian onePage = mData.get(position);
			if(onePage.sStoryType.trim().equals("Text")){
				//跳转到文字稿件界面
				Intent intent = new Intent();   									//创建一个Intent对象 
				intent.setClass(jianbaogaodu_query.this, query_wenzigaojian.class);	//设置Intent对象要启动的Activity
				
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType","见报稿库");
				intent.putExtras(myBundle);
				startActivityForResult(intent,jianbaochuli);
			}
			if(onePage.sStoryType.trim().equals("Photo")){
				//跳转到图片稿件界面
				Intent intent = new Intent();   									//创建一个Intent对象 
				intent.setClass(jianbaogaodu_query.this, query_tupiangaojian.class);
				
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType","见报稿库");
				intent.putExtras(myBundle);
				startActivityForResult(intent,jianbaochuli);
			}
			if(onePage.sStoryType.trim().equals("Video") || onePage.sStoryType.trim().equals("Audio")){
				//跳转到音频视频稿件界面
				Intent intent = new Intent();   									//创建一个Intent对象 
				intent.setClass(jianbaogaodu_query.this, query_yinshipingaojian.class);
				
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType","见报稿库");
				intent.putExtras(myBundle);
				startActivityForResult(intent,jianbaochuli);
			}
		}

	}
}
