/*
 * Lists the signed-in user's own manuscripts from the web service and opens a detail screen for
 * the tapped one. onCreate reads the query condition from the intent and calls connectService with
 * its date range. The worker thread posts the request and signals mHandler, which parses the reply
 * with xml_gerengaojian and binds it through person_adapter. The date button opens a picker whose
 * choice reruns connectService with that single day as both start and end, while paging and
 * keyword stay as in the condition. ItemClickListener chooses the detail screen from the story
 * type.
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

public class gerengaoku extends Activity 
{
	model_condition_gongzuogaoku chaxuntiaojian;
	private MyApplication myApp;
	ListView list;
	private List<model_gerengaojian> mData;
	
	private ProgressDialog xh_pDialog; 				//请稍等......的提示框。
	SocketHttpRequester requester = null;
	int rowPosition = 0 ;
	final int _ShowMessage = 2;														//提示消息
	final int _Success = 3;															//请求完成
	String xml_Service = "";													//存放服务器返回来的xml字符串。
	String result = "";
	
	Toast toast;
	public NetConnect myUploadVideo;
	int iProgress = 0;
	public boolean bCancel = false;
	String sReturnString;
	
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	final static int DATE_DIALOG_ID_Start = 0;						//日期选择框。
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerengaoku);
        
        myApp = (MyApplication)getApplication();
        Intent intent = getIntent();
        // Opening this screen without extras fails here, since getExtras() then returns null.
        chaxuntiaojian = (model_condition_gongzuogaoku)intent.getExtras().getSerializable("chaxuntiaojian");
        
        list = (ListView)findViewById(R.id.list_gerengaoku);   									//个人稿库列表
		list.setOnItemClickListener(new ItemClickListener());												//相应个人稿库列表项的点击事件。
		
		xh_pDialog=new ProgressDialog(gerengaoku.this);
    	// The first load uses the dates from the incoming condition; later loads use the date from
    	// the picker.
    	this.connectService(chaxuntiaojian.StartDate, chaxuntiaojian.EndDate);  		        
    }
    
    /**
     * Takes the dates as parameters rather than reading them from chaxuntiaojian, so the picker
     * can query one day without changing the stored condition.
     */
    public void connectService(final String startDate,final String endDate)
	{	
    	
		xh_pDialog.setTitle("请稍等...");	xh_pDialog.setMessage("获取数据中...");  xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); xh_pDialog.setCancelable(true); xh_pDialog.setCanceledOnTouchOutside(false); xh_pDialog.show();
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){										//取消对话框时断开连接
    		@Override
    		public void onCancel(DialogInterface arg0) {
    			if (requester != null) requester.CancelSocket();
    		}
  		});		

	 	new Thread(){
	 		public void run() {
	 	    Looper.prepare();
	 		try {
	 				Map<String, String> formField = new HashMap<String, String>();//创建请求参数
	    			formField.put("currentPageNum", chaxuntiaojian.currentPageNum);formField.put("RowsPage", chaxuntiaojian.RowsPage);	
	    			formField.put("StartDate", startDate);formField.put("EndDate", endDate);
    		 		// Publisher and BelongID are both the current user's guid, with BelongFlag
    		 		// "Employ", which limits the list to this user's own pieces; Source is sent
    		 		// empty.
    		 		formField.put("KeyWord", chaxuntiaojian.KeyWord);formField.put("Publisher", myApp.get_UserGuid());
    		 		formField.put("BelongFlag", "Employ");formField.put("BelongID", myApp.get_UserGuid());
    		 		formField.put("Source", "");formField.put("functionName", "GetWorkStoryInfo");
    		 		requester = new SocketHttpRequester();
    		        requester.xh_pDialog = xh_pDialog;
    		        try {
    					// result and xml_Service are shared with mHandler and set before the
    					// message is sent, so the UI thread reads the finished reply.
    					result = requester.post(myApp.get_caibian_Address(),formField);//发送到webservice 上
    					xml_Service = result;
    					
    					Message m = new Message();m.what = _Success; mHandler.sendMessage(m);
    				} catch (Exception e) {
    					// A failed post goes to _ShowMessage, which shows result, here the bare
    					// exception message.
    					e.printStackTrace();result = e.getMessage();xml_Service = result;
    					Message m = new Message();m.what = _ShowMessage; mHandler.sendMessage(m);}
    		        
	 		} catch (Exception e) {e.printStackTrace();result = "获取服务器信息失败"+e.getMessage();Message m = new Message();m.what = _ShowMessage; mHandler.sendMessage(m);}
		}}.start();
	}
    /**
     * Built on the main thread, so it runs on the UI thread. A reply with neither "state" nor
     * "table" is shown as raw error text, one with "state" shows the service's ExceptionInfo, and
     * anything else is parsed as a story list.
     */
    final Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) 
    	{             
    		if (msg.what == _Success) 
    		{ 	
    			xh_pDialog.dismiss();	
    			if(xml_Service.toLowerCase().indexOf("state") < 0 && xml_Service.toLowerCase().indexOf("table") < 0){
					Toast toast = Toast.makeText(getApplicationContext(), xml_Service, Toast.LENGTH_LONG);
    				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);toast.show();return;
    			}
    			if(xml_Service.toLowerCase().indexOf("state") >= 0){
    				XmlString myXmlString = new XmlString();
    				String ExceptionInfo = myXmlString.GetValueFromXmlString(xml_Service, "ExceptionInfo");
    				Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
    				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);toast.show();return;
    			}
    			xml_gerengaojian xml = new xml_gerengaojian();
    			// A new adapter is created on every successful load, replacing what the list
    			// showed before.
    			mData = xml.GetPersonInformationFromXmlString(xml_Service);
    			person_adapter adapter = new person_adapter(gerengaoku.this, mData,R.layout.gerengaoku_item);
    			list.setAdapter(adapter);
            }             
    		
    		if (msg.what == _ShowMessage)
            {
    			xh_pDialog.dismiss();				//关闭等待提示框
    			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
    	    	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);toast.show();	
            }
    	}
    };
    
    public void click_fanhui(View source)
	{
		this.finish();
	}
	
	public void click_chaxuntiaojian(View source)
	{
		// Android builds this dialog through onCreateDialog on the first call only and reuses it
		// afterwards, so the picker's starting date is fixed at first opening.
		showDialog(DATE_DIALOG_ID_Start);
	}
	
	
	 //屏幕切换事件的处理
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }
    

    /**
     * Starts the picker on today's date. The current year, month and day are joined with "-" and
     * split again, and the month is turned back into the zero-based value DatePickerDialog
     * expects: MONTH 5 is written as "6" and read back as 5.
     */
    protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		DatePickerDialog.OnDateSetListener mDateSetListener = null;				//日期
		int mYear,mMonth,mDay;
		switch (id)
		{
			case DATE_DIALOG_ID_Start:													//开始日期的日期选择框。 
				mDateSetListener = mDateSetListener_Start;
				final Calendar c = Calendar.getInstance();  								//对选择框里的日期和时间进行初始化。  
		        
				StringBuilder myStringBuilder = new StringBuilder();
			    myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
			    	      .append(c.get(Calendar.MONTH) + 1).append("-")
			    	      .append(c.get(Calendar.DAY_OF_MONTH));
			    
			    String currentDateString = myStringBuilder.toString();
	  	    	String date[] = currentDateString.split("-");
	  	    	mYear = Integer.parseInt(date[0]);
	  	    	mMonth = Integer.parseInt(date[1])-1;
	  	    	if(date[2].indexOf(" ")<0){
	  	    		mDay = Integer.parseInt(date[2]);
	  	    	}else{
	  	    		mDay = Integer.parseInt(date[2].substring(0,date[2].indexOf(" ")));
	  	    	}
		        
				dialog = new DatePickerDialog(this,mDateSetListener,mYear,mMonth,mDay);			
				break;
		}
		return dialog;
	}
	
    /**
	 * 查询条件日期。日历弹出框的监听事件，按选择的日期重新查询。
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = 
		new DatePickerDialog.OnDateSetListener() 
		{
			// Pads month and day to two digits; monthOfYear is zero-based, so monthOfYear 2 and
			// dayOfMonth 5 give "-03-05" after the year.
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
			{
				String sMonth,sDay;
				StringBuilder myStringBuilder = new StringBuilder();
				if(monthOfYear+1<10)
					sMonth = "0"+(monthOfYear+1);
				else
					sMonth = ""+(monthOfYear+1);
				
				if(dayOfMonth<10)
					sDay = "0"+(dayOfMonth);
				else
					sDay = ""+(dayOfMonth);
				
				myStringBuilder.append(year).append("-")
	      	      			.append(sMonth).append("-"). append(sDay);
				String date = myStringBuilder.toString();
				// The same date is sent as start and end, so the list shows only that one day.
				connectService(date,date);
			}
		};
    
	/**
	 * Picks the detail screen by trimmed sStoryType: "Text", "Photo", or "Video"/"Audio"; any
	 * other type does nothing. Each screen receives the item and the library name "个人稿库".
	 */
	private final class ItemClickListener implements ListView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			ListView lView = (ListView) parent;
			// The cast needs person_adapter's getItem to return the model_gerengaojian for that
			// row.
			model_gerengaojian onePersonGaoJian = (model_gerengaojian) lView.getItemAtPosition(position);
			
			if(onePersonGaoJian.sStoryType.trim().equals("Text"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePersonGaoJian);
				myBundle.putString("sManuscriptlibraryType","个人稿库");
				Intent intent = new Intent(gerengaoku.this, query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);	
			}
			if(onePersonGaoJian.sStoryType.trim().equals("Photo"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePersonGaoJian);
				myBundle.putString("sManuscriptlibraryType","个人稿库");
				Intent intent = new Intent(gerengaoku.this, query_tupiangaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
			if(onePersonGaoJian.sStoryType.trim().equals("Video")|| onePersonGaoJian.sStoryType.trim().equals("Audio"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePersonGaoJian);
				myBundle.putString("sManuscriptlibraryType","个人稿库");
				Intent intent = new Intent(gerengaoku.this, query_yinshipingaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
		}
	}
}
