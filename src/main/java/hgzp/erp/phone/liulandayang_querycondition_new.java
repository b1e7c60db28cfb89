/*
 * Lets the user pick a publication date and then a media, a fold and a page from three linked
 * spinners, and opens a page viewer with those choices. A worker thread posts the user id and date
 * to the configured server and keeps the returned XML in a shared field. mHandler on the UI thread
 * checks that reply for errors and fills the media spinner. Each media or fold selection parses
 * the same XML again to fill the next spinner. A new date triggers a new fetch only after the last
 * one has finished, and the query button passes the selections to one of two viewer activities.
 */
package hgzp.erp.phone;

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

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.SocketHttpRequester;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_banmianParameters;
import model.model_page;
import model.model_paper;

import xmlstring.XmlString;
import xmlstring.liulandayang.xml_liulandayang_condition_meiti;
import xmlstring.liulandayang.xml_liulandayang_condition_meiti_fold;
import xmlstring.liulandayang.xml_liulandayang_condition_meiti_fold_page;

public class liulandayang_querycondition_new extends Activity{
    
	/**
	 * Message codes the worker thread sends to mHandler: _ShowMessage when the request threw, with
	 * its text left in result, and _Success when any reply string has arrived.
	 */
	final int _ShowMessage=2;
	final int _Success=3;
	final int _Success_qianfa=4;	
	
	private MyApplication  myApp;
	public SocketHttpRequester requester;  
	private ProgressDialog xh_pDialog= null;  
	/**
	 * Written by the worker thread just before it sends _ShowMessage, and read by mHandler to
	 * build the toast.
	 */
	String result="";
	
	private TextView mDate_Start;	
	static final int DATE_DIALOG_ID_Start=0;
	/**
	 * Date sent as sPubDate and shown in mDate_Start; onCreateDialog parses it back, dropping
	 * anything after a space in the day part.
	 */
	private String selectedStartDateString = "";		 
	
	service_jianbaogaoku_meiti_fold_page myservice_jianbaogaoku_meiti_fold_page=null;
	/**
	 * Raw server reply, written on the worker thread before _Success is sent; mHandler and both
	 * spinner listeners parse it again on each use.
	 */
	String xmlString_Service_meiti_fold_page="";
	
	/**
	 * Only the first fetch recomputes the default date; later fetches send whatever date the user
	 * last picked.
	 */
	private Boolean firstConnect=true;
	/**
	 * True while a fetch is pending (it starts true because onCreate begins one); mHandler sets it
	 * to false on either outcome.
	 */
	private Boolean repeatConnect=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		myApp=(MyApplication)getApplication();		
		
		setContentView(R.layout.liulandayang_querycondition_new);		
			
		mDate_Start = (TextView) findViewById(R.id.date_Start);		
		
		mSpinner_meiti=(Spinner)findViewById(R.id.Spinner_Product);	
		mSpinner_meiti.setOnItemSelectedListener(selectListener_meiti);
		
		mSpinner_fold=(Spinner)findViewById(R.id.Spinner_Fold);
		mSpinner_fold.setOnItemSelectedListener(selectListener_fold);		

		// The page spinner has no listener; its selection is read only in click_query.
		mSpinner_page=(Spinner)findViewById(R.id.Spinner_Fold_Page);					
		
		// Fills the date field at once; the first fetch works out the same default again on its
		// own thread.
		shijian_Select_Start();
		
		xh_pDialog = new ProgressDialog(liulandayang_querycondition_new.this);
        
		GetXmlService();		
	}
	
	public void GetXmlService() {
		xh_pDialog.setTitle("请稍等...");  
    	xh_pDialog.setMessage("获取版面数据中...");          
    	xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
    	// Back cancels the dialog, and the cancel listener below then aborts the socket of the
    	// current request.
    	xh_pDialog.setCancelable(true);
    	xh_pDialog.setCanceledOnTouchOutside(false);
        xh_pDialog.show();  		
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (requester != null) requester.CancelSocket();
			}			
		});
		
		final Thread thread1=new Thread() { 
             public void run() { 
            Looper.prepare();
     		try{
     			SharedPreferences prefs=getSharedPreferences("employee", Activity.MODE_PRIVATE);
				String  userGuid=prefs.getString("userGuid","");			
				Map<String, String> formField =new HashMap<String, String>();
				// Hour of day, 0 to 23.
				SimpleDateFormat sDateFormat   =   new   SimpleDateFormat("HH");   
			    String   date   =   sDateFormat.format(new   Date());  
			    int time=Integer.parseInt(date);
			    GetDateString myGetDateString=new GetDateString();
			    StringBuilder myStringBuilder=new StringBuilder();
				Calendar c = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence the +1; the parts are not zero-padded.
				myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH)+1).append("-").append(c.get(Calendar.DAY_OF_MONTH));
				String currentDateString=myStringBuilder.toString();
				if(firstConnect){
					// From hour 5 on the offset passed is 1, before that 0; at 14:00 the hour 14 >
					// 4 gives 1, at 04:59 the hour 4 gives 0.
					if(time>4){        
						selectedStartDateString=myGetDateString.GetAfterDate(currentDateString,1);
				    }
					else{       
						selectedStartDateString=myGetDateString.GetAfterDate(currentDateString,0);     
				    }
				}
				firstConnect=false;
				formField.put("sUserId", userGuid);  
				formField.put("sPubDate", selectedStartDateString); 
				formField.put("functionName", "GetPagesBaseInfo");
			    // Kept in a field so the cancel listener reaches the socket of the latest request.
			    requester =new SocketHttpRequester();
			    requester.xh_pDialog=xh_pDialog;
     			xmlString_Service_meiti_fold_page= requester.post(myApp.get_caibian_Address(), formField);                    			
     			// Sent for any reply, error text included; mHandler decides what the text means.
     			Message m = new Message();   
    		    m.what = _Success;  
    		    mHandler.sendMessage(m); 
     		  }catch(Exception e){
     			e.printStackTrace();   
     			result="获取服务器信息失败"+e.getMessage();
     			Message m = new Message();  
     		    m.what = _ShowMessage;  
     		    mHandler.sendMessage(m);
     		  }
          }};   
          thread1.start();   
	}
	
	private ArrayAdapter<model_paper> adpater_meiti;    
	private List<model_paper> dropDownData_meiti;        
	private ArrayAdapter<String> adpater_fold;
	private List<String> dropDownData_fold;
	private ArrayAdapter<model_page> adpater_page;
	private List<model_page> dropDownData_page;	
	
	private Spinner mSpinner_meiti;
	private Spinner mSpinner_fold;
	private Spinner mSpinner_page;
	
	//日期选择
	public void shijian_Select_Start() {	       
		Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder=new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH)+1).append("-").append(c.get(Calendar.DAY_OF_MONTH));		
		String currentDateString=myStringBuilder.toString();
		GetDateString myGetDateString=new GetDateString();
		SimpleDateFormat   dateformat1=new   SimpleDateFormat("HH");   
		String s=dateformat1.format(new Date());
		int time=Integer.parseInt(s);
        if(time>4){        	
	        selectedStartDateString=myGetDateString.GetAfterDate(currentDateString,1);
	    }
		else{        	
	        selectedStartDateString=myGetDateString.GetAfterDate(currentDateString,0);
	        
	    }
		updateDisplay_Start();
	}    
	
	/**
	 * Runs when a media is selected, including the first item reported after meiti_drop sets a
	 * non-empty adapter, which starts the media, fold, page chain.
	 */
	private AdapterView.OnItemSelectedListener selectListener_meiti = new AdapterView.OnItemSelectedListener() {               
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		xml_liulandayang_condition_meiti_fold myxml_liulandayang_condition_meiti_fold=new xml_liulandayang_condition_meiti_fold();	                	
				                	
            	// The selected item's toString result is the key the parser looks up in the stored
            	// XML.
            	String current_meiti=mSpinner_meiti.getSelectedItem().toString();            	
				dropDownData_fold=myxml_liulandayang_condition_meiti_fold.GetFoldNameFromXmlString(current_meiti,xmlString_Service_meiti_fold_page);

				// The new fold adapter makes the fold spinner report its selection, so the page
				// list is refilled in turn.
				fold_drop();   
               
       }        
       public void onNothingSelected(AdapterView<?> parent) {        	   
       
       }
    };
    
    private AdapterView.OnItemSelectedListener selectListener_fold = new AdapterView.OnItemSelectedListener() {              
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {        
            	xml_liulandayang_condition_meiti_fold_page myxml_liulandayang_condition_meiti_fold_page=new xml_liulandayang_condition_meiti_fold_page();	        
            	// The page list is keyed by both the current media text and the fold name.
            	String meiti=mSpinner_meiti.getSelectedItem().toString(); 
            	String current_fold=mSpinner_fold.getSelectedItem().toString(); 
            	dropDownData_page=myxml_liulandayang_condition_meiti_fold_page.Get_meiti_fold_page_FromXmlString(meiti,current_fold,xmlString_Service_meiti_fold_page);
				page_drop();
               
       }       
       public void onNothingSelected(AdapterView<?> parent) {          
       
       }
    };
	
	public void meiti_drop() {         
        // Called only from mHandler after a successful parse; each model_paper is shown by its
        // toString.
        adpater_meiti = new ArrayAdapter<model_paper>(this,android.R.layout.simple_spinner_item,  dropDownData_meiti);           
        adpater_meiti.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);          
        mSpinner_meiti.setAdapter(adpater_meiti);
    }
	
	public void fold_drop() {         
        adpater_fold = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,  dropDownData_fold);           
        adpater_fold.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);          
        mSpinner_fold.setAdapter(adpater_fold);
    }
	
	public void page_drop() {         
        adpater_page = new ArrayAdapter<model_page>(this,android.R.layout.simple_spinner_item,  dropDownData_page);           
        adpater_page.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);              
        mSpinner_page.setAdapter(adpater_page);
    }
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
	
	public void click_fanhui(View source){
		this.finish();
	}
	
	public void click_selectDate_Start(View source) {
		showDialog(DATE_DIALOG_ID_Start);      
    }
	
	
	public void click_query(View source){
		model_banmianParameters banmianParameters=new model_banmianParameters();
		model_paper meiti=(model_paper)mSpinner_meiti.getSelectedItem();
		// Nothing happens when no media list has loaded yet.
		if(meiti==null)return;
		banmianParameters.MediaCode=meiti.sCode;
		banmianParameters.MediaName=meiti.snMediaName;				
		banmianParameters.FolderName=mSpinner_fold.getSelectedItem().toString();		
		// An empty page list is sent as an empty page name.
		banmianParameters.PageName=mSpinner_page.getSelectedItem()==null?"":mSpinner_page.getSelectedItem().toString();				
		banmianParameters.PublishDate=selectedStartDateString;		
		Bundle myBundle=new Bundle();		
		myBundle.putSerializable("model_banmianParameters", banmianParameters);
		// The application's version setting picks the viewer; a value other than HW or HT opens
		// nothing.
		if(myApp.get_caibianVersion().equals("HW")){
			Intent intent =new Intent();
			intent.setClass(liulandayang_querycondition_new.this, liulandayang_laocaibian.class);				
			intent.putExtras(myBundle);	
			startActivity(intent);
		}
		else if(myApp.get_caibianVersion().equals("HT")){
			Intent intent =new Intent();
			intent.setClass(liulandayang_querycondition_new.this, liulandayang.class);				
			intent.putExtras(myBundle);	
			startActivity(intent);
		}
	}  
	
	// 创建日期对话框
	@Override
	protected Dialog onCreateDialog(int id) {		
		switch (id) {				
			case DATE_DIALOG_ID_Start:        
				// Activity-managed dialogs are built once per id, so this parse runs on the first
				// opening and later openings reuse that picker.
				String[] temp = selectedStartDateString.split("-");        
				int mYear=Integer.parseInt(temp[0]);    
				// DatePickerDialog months are zero-based, so a month part of 3 becomes 2.
				int mMonth=Integer.parseInt(temp[1])-1;
				// A day part such as "7 00:00:00" is cut at the first space and parses as 7.
				String sDay=temp[2].indexOf(" ")<0?temp[2]:temp[2].substring(0,temp[2].indexOf(" "));
				int mDay=Integer.parseInt(sDay);
				return new DatePickerDialog(this, mDateSetListener_Start, mYear, mMonth, mDay);	        	
		}		
		return null;
	}    
	    
	// 显示所选日期
	private void updateDisplay_Start() {
		mDate_Start.setText(selectedStartDateString);
	}
	
	// 日期选择回调
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			// Zero-pads month and day, so month index 2 and day 5 give "03" and "05".
			String sMonth=(monthOfYear+1)<10?("0"+(monthOfYear+1)):""+(monthOfYear+1);
			String sDay=dayOfMonth<10?("0"+dayOfMonth):""+dayOfMonth;
			myStringBuilder.append(year).append("-").append(sMonth).append("-").append(sDay);					
			selectedStartDateString=myStringBuilder.toString();		
			updateDisplay_Start();
			
			// Refetches only if the last fetch has ended; a pick made while a fetch is pending
			// changes only the date.
			if(!repeatConnect)GetXmlService();
			repeatConnect=true;
		}};	
	
	final Handler mHandler = new Handler() {   
		@Override  
		public void handleMessage(Message msg) {  			 
			// Runs on the UI thread, so the spinners and toasts can be touched here.
			if(msg.what==_Success){
				// Unlike dismiss() in the failure branch, cancel() also runs the OnCancelListener
				// set in GetXmlService, which calls CancelSocket on the finished requester.
				xh_pDialog.cancel();
				repeatConnect=false;
					
				// A reply containing neither "media" nor "exceptioninfo", checked without case, is
				// shown as plain text and no list is loaded.
				if(xmlString_Service_meiti_fold_page.toLowerCase().indexOf("media")<0&&xmlString_Service_meiti_fold_page.toLowerCase().indexOf("exceptioninfo")<0){
		        	Toast toast=Toast.makeText(getApplicationContext(), xmlString_Service_meiti_fold_page, Toast.LENGTH_LONG); 
	        	 	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
	        	 	toast.show(); 
	        	 	return;
		        }
				else if(xmlString_Service_meiti_fold_page.toLowerCase().indexOf("exceptioninfo")>=0){
					XmlString myXmlString=new XmlString();
					String ExceptionInfo=myXmlString.GetValueFromXmlString(xmlString_Service_meiti_fold_page,"ExceptionInfo");					
					Toast toast=Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG); 
	        	 	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
	        	 	toast.show();
	        	 	return;
				}
				else if(xmlString_Service_meiti_fold_page.equals("Socket closed")){
					Toast toast=Toast.makeText(getApplicationContext(), xmlString_Service_meiti_fold_page, Toast.LENGTH_LONG); 
	        	 	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
	        	 	toast.show();											        	 	
					return;	
				}
				// Only a reply mentioning media with no exception info reaches this parse, which
				// sets the media list and so starts the spinner chain.
				xml_liulandayang_condition_meiti myxml_liulandayang_condition_meiti=new xml_liulandayang_condition_meiti();
				dropDownData_meiti=myxml_liulandayang_condition_meiti.Get_meiti_FromXmlString(xmlString_Service_meiti_fold_page);
				meiti_drop();						
            }			
			else if(msg.what==_ShowMessage){  
				// Closes the dialog without firing its cancel listener; clearing repeatConnect
				// lets the next date pick try the fetch again.
				xh_pDialog.dismiss();
				repeatConnect=false;
				Toast toast=Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG); 		        	 
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
				toast.show();
            }						
		}  
	 };     
}
