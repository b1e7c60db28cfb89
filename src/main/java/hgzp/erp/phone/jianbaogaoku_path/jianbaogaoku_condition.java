/*
 * Lets the user pick a date range and a media, fold and page, then opens the report-library screen
 * filtered by that choice. On creation it fills both date fields from the current date. It then
 * fetches one XML document from the server on a worker thread and passes it to the UI thread
 * through mHandler. The media spinner is filled from that cached XML. Picking a media fills the
 * fold spinner, and picking a fold fills the page spinner, all parsed again from the same string.
 * click_query bundles the two date strings with the selected page id and starts jianbaogaoku.
 */
package hgzp.erp.phone.jianbaogaoku_path;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import service.service_jianbaogaoku_meiti_fold_page;

import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.model_page;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_jianbao_condition_meiti;
import xmlstring.jianbao.xml_jianbao_condition_meiti_fold;
import xmlstring.jianbao.xml_jianbao_condition_meiti_fold_page;

public class jianbaogaoku_condition extends Activity{

	private int mYear_start;
	private int mMonth_Start;
	private int mDay_Start;
	
	/**
	 * Show selectedStartDateString and selectedEndDateString; those strings, not these views, are
	 * what click_query sends.
	 */
	private TextView mDate_Start;
	private TextView mDate_End;
	
	private Spinner mSpinner_meiti;
    private List<String> dropDownData_meiti;
    private ArrayAdapter<String>  adpater_meiti;
    
    private Spinner mSpinner_fold;
    private List<String> dropDownData_fold;
    private ArrayAdapter<String>  adpater_fold;
    
    private Spinner mSpinner_page;
    private List<model_page> dropDownData_page;
    private ArrayAdapter<model_page>  adpater_page;
	
	/**
	 * Ids passed to showDialog by the two click handlers and matched in onCreateDialog to pick
	 * which date string and listener to use.
	 */
	static final int DATE_DIALOG_ID_Start = 0;
	static final int DATE_DIALOG_ID_End = 1;
    
	private int mYear_End;
	private int mMonth_End;
	private int mDay_End;
	
	/**
	 * Message codes for mHandler: the worker sends _ShowMessage on an exception and _Success after
	 * a reply arrives; only these two are handled.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	final int _Success_qianfa = 4;
	
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jianbaogaoku_condition);
        
        mDate_Start = (TextView) findViewById(R.id.date_Start);
        mDate_End = (TextView) findViewById(R.id.date_End);
        
        //*****************************************************************************************
		// DropDownList
        
		mSpinner_meiti = (Spinner) findViewById(R.id.Spinner_Product);
        // Only the media and fold spinners get listeners, because each selection refills the next
        // spinner in the chain; the page spinner is the last link and is only read in click_query.
        mSpinner_meiti.setOnItemSelectedListener(selectListener_meiti);
        
         
        mSpinner_fold = (Spinner) findViewById(R.id.Spinner_Fold);
        mSpinner_fold.setOnItemSelectedListener(selectListener_fold);
        
        mSpinner_page = (Spinner) findViewById(R.id.Spinner_Fold_Page);
       
       
        
        // 开始日期和截止日期 
        shijian_Select_Start();
        // Both date strings must be set before any date dialog opens, because onCreateDialog
        // parses them to place the picker.
        shijian_Select_End();
        
        // Called last so the views and listeners already exist when the handler fills the media
        // spinner.
        GetXmlService();
        
        
    }
	private ProgressDialog xh_pDialog=null;
	/**
	 * Error text set by the worker thread in its catch block and shown by the handler for
	 * _ShowMessage.
	 */
	String result = "";
	/**
	 * Shared by the date setup methods, the date listeners, onCreateDialog and click_query; they
	 * keep a year-month-day form that onCreateDialog splits on "-".
	 */
	private String selectedStartDateString = "";
	private String selectedEndDateString = "";
    /**
     * Shows a progress dialog, then does the network fetch on a new thread so the UI thread is not
     * blocked; the outcome reaches the UI only as a message to mHandler.
     */
    public void GetXmlService()
    {
    	xh_pDialog=ProgressDialog.show(this,"请稍等...","获取版面数据中...",true);
    	 xh_pDialog.setCancelable(true);
    	 xh_pDialog.setCanceledOnTouchOutside(false);
    	 // Cancelling the dialog with the back key asks the service's requester to close its
    	 // socket, which stops the pending fetch.
    	 xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					// The service object is created inside the worker thread, so a quick cancel
					// can find it, or its requester, still null.
					if (myservice_jianbaogaoku_meiti_fold_page != null && myservice_jianbaogaoku_meiti_fold_page.requester != null) {
						myservice_jianbaogaoku_meiti_fold_page.requester.CancelSocket();
					}
				}
    		 
    	 });
    	new Thread() {  
                public void run() {  
                        Looper.prepare();  
                        try {  
                        	 // Reads the user id and server address saved under "employee"; if
                        	 // either is missing it becomes an empty string and the request is
                        	 // still sent.
                        	 SharedPreferences prefs = getSharedPreferences("employee", Activity.MODE_PRIVATE);
                         	String userGuid = prefs.getString("userGuid", ""); 
                         		
                         	String serverAddress = prefs.getString("serviceAddress", ""); 
                         	// The endpoint is the stored address with the resource path appended,
                         	// so the stored address must already end where that path can follow.
                         	String Url = serverAddress + getString(R.string.caibianjiekou_ashx);
                         	
                         	
                         	myservice_jianbaogaoku_meiti_fold_page = new service_jianbaogaoku_meiti_fold_page();
                         	// The service gets the handler and the progress dialog too, so it can
                         	// talk to this screen by itself.
                         	myservice_jianbaogaoku_meiti_fold_page.mHandler = mHandler;
                         	myservice_jianbaogaoku_meiti_fold_page.userGuid = userGuid;
                         	myservice_jianbaogaoku_meiti_fold_page.serverAddress = Url;
                         	myservice_jianbaogaoku_meiti_fold_page.xh_pDialog = xh_pDialog;
                         	
                         	// Blocking call; its result is kept in a field that the handler reads
                         	// after _Success, and the message send orders this write before that
                         	// read.
                         	xmlString_Service_meiti_fold_page = myservice_jianbaogaoku_meiti_fold_page.GetXml_meiti_fold_page();
                        	Message m = new Message();
                			m.what = _Success; 
                    		mHandler.sendMessage(m);
                        	
                        }
                        catch(Exception e) {  
                            e.printStackTrace();  
                            
                            // Any exception, including a failed connection or cancelled socket,
                            // ends up here; the user sees this prefix plus the exception message.
                            result = "获取服务器信息失败" + e.getMessage();
                            Message m = new Message();
                			m.what = _ShowMessage;
                    		mHandler.sendMessage(m);
                        }  
                }  
        }.start();  
    	
     
    }

    /**
     * Builds today's date as year-month-day without zero padding, takes the offset given by
     * GetAfterDate and shows it in the start field.
     */
    public void shijian_Select_Start()
    {
		Calendar c = Calendar.getInstance();	
		StringBuilder myStringBuilder = new StringBuilder();
		// Calendar.MONTH counts from zero, so the + 1 makes March appear as 3.
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH) + 1).append("-").append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();
		
        // 选择日期 （当前时间的前4天）
		selectedStartDateString = new GetDateString().GetAfterDate(currentDateString,-4L);
		
	    updateDisplay_Start();
	
	}
    
    /**
     * Sets the start string again with the same -4 offset as shijian_Select_Start, then the end
     * string, but refreshes only the end field.
     */
    public void shijian_Select_End()
    {   
		Calendar c = Calendar.getInstance();
		
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH) + 1).append("-").append(c.get(Calendar.DAY_OF_MONTH));
		
		String currentDateString = myStringBuilder.toString();
	
		// 选择日期 （当前时间的前4天）
		GetDateString myGetDateString = new GetDateString();
		selectedStartDateString = myGetDateString.GetAfterDate(currentDateString,-4L);
		
		// 选择日期 （当前时间的后1天）
		selectedEndDateString = myGetDateString.GetAfterDate(currentDateString,1L);

        updateDisplay_End();
	}
    
    public void meiti_drop()
    {
    	 // A new adapter is built over the current list each time, so reassigning
    	 // dropDownData_meiti has no effect until this runs again.
    	 adpater_meiti = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dropDownData_meiti);
    	 adpater_meiti.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	 mSpinner_meiti.setAdapter(adpater_meiti);
    }
    
    public void fold_drop()
    {
    	 adpater_fold = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dropDownData_fold);
    	 adpater_fold.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     mSpinner_fold.setAdapter(adpater_fold);
    }
    
    public void page_drop()
    {
    	 // ArrayAdapter shows each model_page through its toString, while click_query reads
    	 // sPageId from the selected object.
    	 adpater_page = new ArrayAdapter<model_page>(this, android.R.layout.simple_spinner_item, dropDownData_page);
    	 adpater_page.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     mSpinner_page.setAdapter(adpater_page);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
 
 
    service_jianbaogaoku_meiti_fold_page myservice_jianbaogaoku_meiti_fold_page = null;
    String xmlString_Service_meiti_fold_page = "";
    
    
    /**
     * Runs when a media is selected: it parses the fold names for that media out of the cached XML
     * and refills the fold spinner.
     */
    private AdapterView.OnItemSelectedListener selectListener_meiti =  
    	       new AdapterView.OnItemSelectedListener()  
    	       {  
    	  
    	         @Override  
    	         public void onItemSelected(AdapterView<?> arg0, View arg1,  
    	            int arg2, long arg3) {  
    	        	 // 选定媒体类型后，加载对应的刊    
    	        	
    	        	    xml_jianbao_condition_meiti_fold myxml_jianbao_condition_meiti_fold = new xml_jianbao_condition_meiti_fold();
    	        	 	String current_meiti = mSpinner_meiti.getSelectedItem().toString();//保存所选字符串，方便以后使用
    	        	    
    	        	    dropDownData_fold = myxml_jianbao_condition_meiti_fold.GetFoldNameFromXmlString(current_meiti,xmlString_Service_meiti_fold_page);
	        	 		
	        	 	    fold_drop();
	        	 	    // With no folds the fold spinner fires no new selection, so the page list
	        	 	    // is cleared here; otherwise pages from an earlier media would stay
	        	 	    // selectable.
	        	 	    if (dropDownData_fold.isEmpty()) {
	        	 	    	dropDownData_page = new ArrayList<model_page>();
	        	 	    	page_drop();
	        	 	    }
  	             
    	         }  
    	  
    	          
    	         @Override  
    	         public void onNothingSelected(AdapterView<?> arg0) {  
    	              
    	         }  
    	     };  
    	     
     /**
      * Runs when a fold is selected: it reads both the current media and fold, because the page
      * lookup needs the pair, then refills the page spinner.
      */
     private AdapterView.OnItemSelectedListener selectListener_fold = new AdapterView.OnItemSelectedListener(){
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {			
				xml_jianbao_condition_meiti_fold_page myxml_jianbao_condition_meiti_fold_page = new xml_jianbao_condition_meiti_fold_page();
				String meiti = mSpinner_meiti.getSelectedItem().toString();				
				String current_fold = mSpinner_fold.getSelectedItem().toString();
                
				dropDownData_page =  myxml_jianbao_condition_meiti_fold_page.Get_meiti_fold_page_FromXmlString(meiti,current_fold,xmlString_Service_meiti_fold_page);      	    
 	             
				page_drop();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
		
			}
			 
	}; 
	
	// 返回
    public void click_fanhui(View source)
  	{
  		// Closes this screen and returns to the previous one without sending any result.
  		finish();
  	}
    
    
    /*******************************************选择时间类***********************************************/
    public void click_selectDate_Start(View source)
	{
		// Activity.showDialog calls onCreateDialog only the first time for an id and shows the
		// cached dialog after that.
		showDialog(DATE_DIALOG_ID_Start);
	}
    
    public void click_selectDate_End(View source)
	{
		showDialog(DATE_DIALOG_ID_End);
	}
    
    
  
  
    // 定义一个日期选择对话的监听器, 当选择日期时，这个监听器就会被触发 
    private DatePickerDialog.OnDateSetListener mDateSetListener_Start =   
    	    new DatePickerDialog.OnDateSetListener() {  
    	  
    	        // Pads month and day to two digits, so monthOfYear 2 and dayOfMonth 7 become "03"
    	        // and "07", giving year-03-07.
    	        public void onDateSet(DatePicker view, int year,  
    	                int monthOfYear, int dayOfMonth) {  
    	        	
    	        	String sMonth = "";
    	        	if(monthOfYear + 1 < 10)
    	        	{
    	        		sMonth = "0" + (monthOfYear + 1);
    	        	}
    	        	else
    	        	{
    	        		sMonth = "" + (monthOfYear + 1);
    	        	}
    	        	String sDay = "";
    	        	
    	        	if(dayOfMonth < 10)
    	        	{
    	        		sDay = "0" + dayOfMonth;
    	        	}
    	        	else
    	        	{
    	        		sDay = "" + dayOfMonth;
    	        	}
    	        	
    	        	StringBuilder myStringBuilder = new StringBuilder();
    	        	myStringBuilder.append(year).append("-").append(sMonth).append("-").append(sDay);
    	         	
    	        	// Only the string and field change here; the DatePickerDialog keeps its own
    	        	// state for the next time it opens.
    	        	selectedStartDateString = myStringBuilder.toString();
    	        	
    	            updateDisplay_Start();  
    	        }  
    	    }; 
    	    
    private DatePickerDialog.OnDateSetListener mDateSetListener_End =   
    	   new DatePickerDialog.OnDateSetListener() {  
    	  
    	        public void onDateSet(DatePicker view, int year,  
    	                int monthOfYear, int dayOfMonth) {  
    	        	
    	        	String sMonth = "";
    	        	if(monthOfYear + 1 < 10)
    	        	{
    	        		sMonth = "0" + (monthOfYear + 1);
    	        	}
    	        	else
    	        	{
    	        		sMonth = "" + (monthOfYear + 1);
    	        	}
    	        	String sDay = "";
    	        	
    	        	if(dayOfMonth < 10)
    	        	{
    	        		sDay = "0" + dayOfMonth;
    	        	}
    	        	else
    	        	{
    	        		sDay = "" + dayOfMonth;
    	        	}
    	    
    	        	
    	        	StringBuilder myStringBuilder = new StringBuilder();
    	        	myStringBuilder.append(year).append("-").append(sMonth).append("-").append(sDay);
    	         	
    	        	// Same padding as the start listener; this value becomes "EndDate" in
    	        	// click_query.
    	        	selectedEndDateString = myStringBuilder.toString();
    	            
    	            updateDisplay_End();  
    	        }  
    	   };  
    
    
    /**
     * Builds a picker set to the stored date; any id other than the two date ids returns null.
     */
    @Override  
    protected Dialog onCreateDialog(int id) {  
    	
    	 String[] temp;                       
    	 DatePickerDialog dialog = null;    
    	 
    	switch (id) {  
	    	case DATE_DIALOG_ID_Start:  
	    		
	    		  // Splits year-month-day on "-"; a string that lacks three numeric parts makes
	    		  // Integer.parseInt or the index throw here.
	    		  temp = selectedStartDateString.split("-");
                  int mYear = Integer.parseInt(temp[0]);	
                  // DatePickerDialog counts months from zero, so the stored 3 for March becomes 2.
                  int mMonth = Integer.parseInt(temp[1]) - 1;
                  
                  String sDay = "";
                  
                  // Drops anything after a space in the day part, so a value like "05 00:00:00"
                  // yields 5; a plain "05" is used whole.
                  if (temp[2].indexOf(" ") < 0) {
					sDay = temp[2];
                  }else {
					sDay = temp[2].substring(0, temp[2].indexOf(" "));
                  }       
                  
                  int mDay = Integer.parseInt(sDay);
	    		
	    		dialog = new DatePickerDialog(
	                    this,
	                    mDateSetListener_Start,  
	                    mYear, mMonth, mDay);  
	    		break;
	    	case DATE_DIALOG_ID_End:
	    		  temp = selectedEndDateString.split("-");
                  int mYear_End = Integer.parseInt(temp[0]);	
                  int mMonth_End = Integer.parseInt(temp[1]) - 1;
                  
                  String sDay_End = "";
                  
                  if (temp[2].indexOf(" ") < 0) {
                	  sDay_End = temp[2];
                  }else {
                	  sDay_End = temp[2].substring(0, temp[2].indexOf(" "));
                  }       
                  
                  int mDay_End = Integer.parseInt(sDay_End);
	    		
	    		dialog = new DatePickerDialog(
	                    this,  
	                    mDateSetListener_End,  
	                    mYear_End, mMonth_End, mDay_End);  
	    		
	    		break;
    	}  
    	
    	return dialog;  
    	 
    }
    
    private void updateDisplay_Start() {
    	
    	mDate_Start.setText(selectedStartDateString);
    }
    
    private void updateDisplay_End() {
    	
    	mDate_End.setText(selectedEndDateString);
    }
    
    // 查询
    public void click_query(View source)
	{
		// 选定的表格和时间放入Bundle
		String selectDate_Start = selectedStartDateString;
		String selectDate_End = selectedEndDateString;
		Bundle myBundle = new Bundle();
		myBundle.putString("StartDate", selectDate_Start);
		myBundle.putString("EndDate", selectDate_End);
		
        // Null when the page spinner is empty, for example after a media with no folds cleared it.
        model_page currentmodel_page_list = (model_page) mSpinner_page.getSelectedItem();
		
		// With no page selected the query is not started and the user is asked to choose one.
		if (currentmodel_page_list == null) {  // 版面为空
			Toast toast = Toast.makeText(getApplicationContext(), "请选择版面", Toast.LENGTH_LONG);
    		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    		toast.show();
		}else {  // 版面不为空，跳转到健报告库页面
			// Trimmed so surrounding whitespace in the parsed id does not reach the next screen.
			myBundle.putString("PublishID", currentmodel_page_list.sPageId.trim());
			// The date strings are passed exactly as shown in the fields, with or without zero
			// padding, depending on whether the user picked them.
			Intent intent = new Intent(jianbaogaoku_condition.this,jianbaogaoku.class);
			intent.putExtras(myBundle);
			startActivity(intent);				
		}
		
	}
    
    
    //***********************************************************************************************
	// 主线程更新数据
	final Handler mHandler = new Handler() {  
	
        // 接收到消息后处理  
        public void handleMessage(Message msg) {  
	       
     	    // The handler is built with the activity on the UI thread, so this code may touch
     	    // views and dismiss the progress dialog that the worker started.
     	    if (msg.what == _Success) {
	  			// 完成主界面更新,拿到数据  
     	    	  xh_pDialog.dismiss();
     	  
		  		  // A reply with neither "returninfo" nor "table" in it, in any case, is taken as
		  		  // plain error text and shown raw instead of being parsed.
		  		  if (xmlString_Service_meiti_fold_page.toLowerCase().indexOf("returninfo") < 0 &&
		  			  xmlString_Service_meiti_fold_page.toLowerCase().indexOf("table") < 0) {
		  			    
		  			Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service_meiti_fold_page, Toast.LENGTH_LONG);
		    		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		    		toast.show();   		
		    			
		    		return;
		    	   }
			   		   
                   // 服务器返回错误信息  
			   	  if (xmlString_Service_meiti_fold_page.toLowerCase().indexOf("exceptioninfo") >= 0) {
					    
					   // A server-side error: only the ExceptionInfo element's value is shown, and
					   // the spinners stay empty.
					   XmlString myXmlString = new XmlString();
					   String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_meiti_fold_page,"ExceptionInfo");
											
					   Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
					   toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					   toast.show();
											
					   return;
			 	}
    
			   	
     	    	// Only the media list is parsed here; fold and page lists come from the selection
     	    	// listeners, which read the same cached string.
     	    	xml_jianbao_condition_meiti myxml_jianbao_condition_meiti = new xml_jianbao_condition_meiti();
     	  		dropDownData_meiti =  myxml_jianbao_condition_meiti.Get_meiti_FromXmlString(xmlString_Service_meiti_fold_page);	  	
	  		    // 此时xmlString_Service_meiti_fold_page是全局变量，取到了xml
	  		
	  		    meiti_drop();
	  		
     	    }
     	   
     	    // Shows the error text the worker stored in result; the spinners are left unfilled, so
     	    // click_query will ask for a page.
     	    if (msg.what == _ShowMessage ) {
			  
				   xh_pDialog.dismiss();
				   Toast toast = Toast.makeText(getApplicationContext(),result, Toast.LENGTH_LONG);
				   toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				   toast.show();
               
           }
	 
    		
    	}  
	};

}
