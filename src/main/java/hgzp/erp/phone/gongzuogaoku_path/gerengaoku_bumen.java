/*
 * Shows one person's work stories in a list: onCreate reads the query condition from the launching
 * intent and calls connectService, which posts a GetWorkStoryInfo form from a background thread.
 * The worker stores the reply in xml_Service or an error text in result, then sends a message code
 * to mHandler. mHandler runs on the UI thread, closes the progress dialog and either shows a toast
 * or fills the list through person_adapter. Picking a day in the date dialog reruns the query for
 * that single day, and tapping a row opens a detail screen chosen by the story's type.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.person_adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;
import model.model_gerengaojian;

import xmlstring.XmlString;
import xmlstring.xml_gerengaojian;

public class gerengaoku_bumen extends Activity {
	private MyApplication myApp;
	model_condition_gongzuogaoku chaxuntiaojian;	
	Toast toast;
	private List<model_gerengaojian> mData;
	String sReturnString;
	ListView list;
	private ProgressDialog xh_pDialog;
	/**
	 * Set by the worker thread for each request and read by the progress dialog's cancel listener,
	 * so cancelling reaches the request in flight.
	 */
	SocketHttpRequester requester = null;//处理webservice的类
	int rowPosition = 0;

	public NetConnect myUploadVideo;
	/**
	 * Message codes the worker sends to mHandler: _ShowMessage means the text to show is in
	 * result, _Success means the reply is in xml_Service.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	/**
	 * Written by the worker thread and read by mHandler after a _Success message; it starts empty,
	 * so the first check never meets null.
	 */
	String xml_Service = "";
	String result = "";
	int iProgress = 0;
	public boolean bCancel = false; // 异步操作是否终止
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerengaoku);
        myApp = (MyApplication)getApplication();
        Intent intent = this.getIntent();
        chaxuntiaojian = (model_condition_gongzuogaoku)intent.getExtras().getSerializable("chaxuntiaojian");        
        list = (ListView)this.findViewById(R.id.list_gerengaoku);
        list.setOnItemClickListener(new ItemClickListener());
        xh_pDialog = new ProgressDialog(gerengaoku_bumen.this); 
        
        // Starts the first query with the dates from the passed condition; the date dialog later
        // calls the same method with a chosen day.
        connectService(chaxuntiaojian.StartDate,chaxuntiaojian.EndDate);
    }
    
    public void click_fanhui(View source)
    {
    	finish(); 
    }
    
	/**
	 * Shows the cancelable spinner, then runs the request off the UI thread; startDate and endDate
	 * replace the condition's own dates, while page number, rows per page and keyword still come
	 * from chaxuntiaojian.
	 */
	public void connectService(final String startDate,final String endDate) {

		xh_pDialog.setTitle("请稍等...");
		xh_pDialog.setMessage("获取数据中...");
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key cancels the dialog and fires the listener below, but a touch outside it
		// does not.
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
	    xh_pDialog.show();
		
	    xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {  
	         public void onCancel(DialogInterface arg0) 
	         {  
	        	 // requester stays null until the worker creates it, so a cancel before that point
	        	 // closes no socket.
	        	 if (requester != null) requester.CancelSocket();
	         }  
	    });  
	    
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try 
				{
					//建立FORM参数
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("currentPageNum",chaxuntiaojian.currentPageNum);
					formField.put("RowsPage", chaxuntiaojian.RowsPage);
					formField.put("StartDate",startDate);
					formField.put("EndDate",endDate);
					formField.put("KeyWord",chaxuntiaojian.KeyWord);
					formField.put("Publisher",myApp.get_UserGuid());
					// Employ scope, sent with BelongID set to the condition's gerenId.
					formField.put("BelongFlag","Employ");
					formField.put("BelongID",chaxuntiaojian.gerenId);
					formField.put("Source","");
					formField.put("functionName","GetWorkStoryInfo");	
			
					//生成一个请求对象
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					try 
					{
						// Blocks this worker thread until post returns; the reply is kept in both
						// result and xml_Service.
						result = requester.post(myApp.get_caibian_Address(), formField);
						xml_Service = result;
					
						//通知handler任务执行结束
						Message m = new Message();
						m.what = _Success;
						mHandler.sendMessage(m);
						
					} 
					catch (Exception e) 
					{
						// A failed post shows its bare exception message, while failures outside
						// the post reach the outer catch and get the failure prefix.
						e.printStackTrace();
						result = e.getMessage();
						xml_Service = result;
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
					}
					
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
	
	//用于显示网络请求的结果
	final Handler mHandler = new Handler() {

        // Runs on the UI thread, because the Handler is created while the activity is constructed
        // there, so it may touch the dialog and the list.
        public void handleMessage(Message msg) 
        {
    	    if(msg.what == _Success)
    	    {
    	    	xh_pDialog.dismiss();
    	    	// Case-insensitive triage: a reply with neither state nor table is shown as it is,
    	    	// a reply with state is an error reply, and only a reply with table but no state
    	    	// is parsed; for example, a reply holding Table rows and no state tag reaches the
    	    	// parser.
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

    			xml_gerengaojian xml = new xml_gerengaojian(); 
    			// Replaces mData with the parsed rows and binds a new adapter, so each query
    			// redraws the whole list.
    			mData = xml.GetPersonInformationFromXmlString(xml_Service);
    	        person_adapter adapter = new person_adapter(gerengaoku_bumen.this,mData,R.layout.gerengaoku_item);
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
	
    /**
     * showDialog builds the picker through onCreateDialog only the first time and reuses it
     * afterwards, so its starting day is the day it was first opened.
     */
    public void click_chaxuntiaojian(View source) {
		showDialog(DATE_DIALOG_ID_Start);
	}
	
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView lView = (ListView) parent;
			model_gerengaojian onePersonGaoJian = (model_gerengaojian) lView.getItemAtPosition(position);
			// Rows are routed by their trimmed story type; a type other than Text, Photo, Video or
			// Audio opens nothing.
			if(onePersonGaoJian.sStoryType.trim().equals("Text"))
			{
		        Bundle myBundle = new Bundle();
		        myBundle.putSerializable("gaojian",onePersonGaoJian);
		        // Each branch tells the detail screen which library the row came from through
		        // sManuscriptlibraryType, and the label differs per branch.
		        myBundle.putString("sManuscriptlibraryType","个人稿库_部门");
				Intent intent = new Intent(gerengaoku_bumen.this,query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);				
			}	
			
			if(onePersonGaoJian.sStoryType.trim().equals("Photo"))
			{
		        Bundle myBundle = new Bundle();
		        myBundle.putSerializable("gaojian",onePersonGaoJian);
		        myBundle.putString("sManuscriptlibraryType","个人稿库_bumen");
				Intent intent = new Intent(gerengaoku_bumen.this,query_tupiangaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}			
			
			if(onePersonGaoJian.sStoryType.trim().equals("Video")||onePersonGaoJian.sStoryType.trim().equals("Audio"))
			{
		        Bundle myBundle = new Bundle();
		        myBundle.putSerializable("gaojian",onePersonGaoJian);
		        myBundle.putString("sManuscriptlibraryType","个人稿库");
				Intent intent = new Intent(gerengaoku_bumen.this,query_yinshipingaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);				
			}
			
		}
	}    
	static final int DATE_DIALOG_ID_Start = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog mDatePicker = null;
		switch (id) {
		case DATE_DIALOG_ID_Start:
			Calendar c = Calendar.getInstance();
			StringBuilder myStringBuilder = new StringBuilder();
			// Builds today as an unpadded year-month-day string with a one-based month; the fifth
			// day of the third month gives a string ending in -3-5.
			myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
			    .append((c.get(Calendar.MONTH) + 1)).append("-")
			    .append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString(); 
		String[] temp = currentDateString.split("-");
		int mYear = Integer.parseInt(temp[0]);
		// Back to the zero-based month DatePickerDialog expects, so 3 becomes 2; the string built
		// above holds no space, so the day parses in the first branch.
		int mMonth = Integer.parseInt(temp[1]) - 1;
		int mDay;
		if (temp[2].indexOf(" ") < 0)
			mDay = Integer.parseInt(temp[2]);
		else
			mDay = Integer.parseInt(temp[2].substring(0, temp[2]
					.indexOf(" ")));
			
		mDatePicker = new DatePickerDialog(this, mDateSetListener_Start, mYear, mMonth, mDay);
			break;
		}
		return mDatePicker;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			
			String sMonth = "";
			// Zero-pads month and day to two digits: monthOfYear 2 and dayOfMonth 5 give -03-05.
			if ((monthOfYear + 1) < 10)
				sMonth = "0" + (monthOfYear + 1);
			else
				sMonth = "" + (monthOfYear + 1);
			
			String sDay = "";	
			if (dayOfMonth < 10)
				sDay = "0" + dayOfMonth;
			else
				sDay = "" + dayOfMonth;
			
			myStringBuilder.append(year).append("-").append(sMonth).append("-")
			.append(sDay);
			
            String date = myStringBuilder.toString();
			// Passing the same date as start and end limits the new query to the picked day.
			connectService(date,date);
		}
	};	
}
