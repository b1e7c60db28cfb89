/*
 * Shows internal messages fetched from a web service, each as a tappable row that opens a detail
 * screen. onCreate and click_shuaxin show a progress dialog and run getData on a worker thread.
 * getData asks the GetWorkMail operation for roughly the past year and stores the reply, or the
 * exception text, in result, and the thread then posts 0x111. handler dismisses the dialog and
 * calls processingData, which sorts result into a raw message, a timeout notice, a server error or
 * a parsed list rebuilt into the sheneixinxi layout.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import model.model_sheneixinxi;

import xmlstring.XmlString;

public class sheneixinxi extends Activity{

    SQLiteDatabase db;
    ListView list;
	String shujukufileName;
	//等待框
    private ProgressDialog progressDialog=null;
	String _datetime="";
	String keyWord="";
	/**
	 * Set only by getData on the worker thread before 0x111 is posted, then read by processingData
	 * on the UI thread.
	 */
	String result="";
	int rowPosition=0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheneixinxi);
        progressDialog=ProgressDialog.show(this, "请稍等...", "获取社内信息数据中...", true);
		progressDialog.setCancelable(true);
    	//启动另外一个线程进行耗时操作 
    	new Thread() {  
            public void run() {
            	Looper.prepare();
            	//获取数据
            	getData();
            	//发送消息
            	Message m=new Message();
				m.what=0x111;
				handler.sendMessage(m);
            }
    	}.start();
    }
    
    private void getData() 
    {
    	//查询条件
		String chaxintiaojian_xml_model="<?xml version='1.0' encoding='utf-8'?>"
        +"<SubFucParams>"
        +"<StartDate>%1$s</StartDate>"
        +"<EndDate>%2$s</EndDate>"
        +"<Sender>%3$s</Sender>"
        +"<UserId>%4$s</UserId>"
        +"<KeyWord>%5$s</KeyWord>"
        +"</SubFucParams>";

		SharedPreferences prefs = this.getSharedPreferences("employee",
    			Context.MODE_PRIVATE);
		// Missing preferences default to "", which leaves a URL made only of the caibianjiekou
		// resource string.
		String serverAddress = prefs.getString("serviceAddress", "");
		String userGuid = prefs.getString("userGuid", "");
		String Url = serverAddress	+ this.getString(R.string.caibianjiekou);
		webservice mywebservice=new webservice();		
		result="";		
		try
		{
			Hashtable<String,String> myHashtable=new Hashtable<String,String>();
			//时间
			GetDateString myGetDateString=new GetDateString();
			String endDate=myGetDateString.GetDate();
			// For today D, the start is D−365 and the end is D+1, so the range includes all of
			// today; the date is passed with slashes in place of dashes.
			String startDate=myGetDateString.GetAfterDate(endDate.replace("-", "/"), -365);
			endDate=myGetDateString.GetAfterDate(endDate.replace("-", "/"), 1);
			String chaxintiaojian_xml=String.format(chaxintiaojian_xml_model,startDate,endDate,"",userGuid,"");
			myHashtable.put("strxml",chaxintiaojian_xml);
			result=mywebservice.GetServiceResult(Url, "GetWorkMail", myHashtable);
		}
		catch(Exception e)
		{
			// getMessage can be null, so toString is used instead; this text then goes through
			// processingData like a server reply.
			result=e.getMessage()!=null ? e.getMessage() : e.toString();
		}    	
    }
        
    @Override
    public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);
    }
	
    //返回
	public void click_fanhui(View source)
	{
		// Starts main as a new activity rather than finishing, so this screen stays on the back
		// stack.
		Intent i=new Intent(this,main.class);
    	startActivity(i);  
	}
	
	//新增社内信息
	public void click_append(View source)
	{
		Intent i=new Intent(this,sheneixinxi_add.class);
    	startActivity(i); 
	}
		
	//刷新
	public void click_shuaxin(View source)
	{		
		// Same sequence as onCreate, so a refresh replaces result and rebuilds the list.
		progressDialog=ProgressDialog.show(this, "请稍等...", "获取社内信息数据中...", true);
		progressDialog.setCancelable(true);
    	//启动另外一个线程进行耗时操作 
    	new Thread() {  
            public void run() {
            	Looper.prepare();
            	//获取数据
            	getData();
            	//发送消息
            	Message m=new Message();
				m.what=0x111;
				handler.sendMessage(m);
            }
    	}.start();
	}
	
	//进入详细信息页面
	public void queryDetail(model_sheneixinxi xinxi)
	{		
		Bundle myBundle=new Bundle();
		// The model is passed to sheneixinxi_detail as a Serializable extra under the key "xinxi".
		myBundle.putSerializable("xinxi", xinxi);        
    	Intent intent=new Intent(this,sheneixinxi_detail.class);
    	intent.putExtras(myBundle);
    	startActivity(intent); 		
	}
	
	private void processingData() 
	{		
    	// A reply containing neither "newdataset" nor "state", compared case-insensitively, is
    	// shown verbatim, which covers exception text from getData.
    	if (result.trim().toLowerCase().indexOf("newdataset")<0 && result.trim().toLowerCase().indexOf("state")<0)
    	{
    		//显示服务器返回信息
    		Toast toast=Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);   	
	    	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
	    	toast.show();
    	}
    	else
    	{
    		// Case-sensitive and checked only for replies that passed the test above; any
    		// "operation" match is reported as a connection timeout.
    		if (result.indexOf("operation")>=0)
    		{
    			Toast toast=Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG);   	
		    	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
		    	toast.show();
    		}
    		else
    		{
	    		if (result.toLowerCase().indexOf("state")>=0)
		    	{
		    		XmlString xmlString=new XmlString();
		        	xmlString.GetValueFromXmlString(result, "State");                
		        	String errorString=xmlString.GetValueFromXmlString(result, "ExceptionInfo"); 
		        	//弹出error
		        	Toast toast=Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG);   	
		        	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
		        	toast.show();
		    	}
		    	else
		    	{
		    		List<model_sheneixinxi> xinxi_list = new ArrayList<model_sheneixinxi>();
		    		XmlString xml_xinxi=new XmlString();    	        
		            xinxi_list =xml_xinxi.GetInformationFromXmlString(result);
		            LinearLayout ll_xinxi=(LinearLayout)findViewById(R.id.sheneixinxi);
		            // Hidden while rebuilding, and removeAllViews makes a refresh replace the old
		            // rows instead of appending to them.
		            ll_xinxi.setVisibility(LinearLayout.INVISIBLE);
		            ll_xinxi.removeAllViews();
		            for(final model_sheneixinxi xinxi:xinxi_list)
		    		{
		            	TextView textView_xinxi=new TextView(this);
		            	textView_xinxi.setTextColor(Color.BLACK);
		            	/*让textview可以选中*/
		            	textView_xinxi.setClickable(true);
		            	textView_xinxi.setFocusable(true);
		            	textView_xinxi.setFocusableInTouchMode(true);
		            	textView_xinxi.setSelected(true);
		            	textView_xinxi.setText(xinxi.snTitle);
		            	textView_xinxi.setHeight(70);
		            	textView_xinxi.setTextSize(20);
		            	textView_xinxi.setTag(xinxi);
		            	textView_xinxi.setOnFocusChangeListener(
				    			new View.OnFocusChangeListener()
				    			{
				    				@Override
				    				public void onFocusChange(View v,boolean hasFocus)
				    				{
				    					TextView tv_current_page=(TextView)v;
				    					// Highlights the row while it has focus and clears the
				    					// colour when focus leaves.
				    					if (hasFocus==true)
				    					{
				    						tv_current_page.setBackgroundColor(Color.parseColor("#FFDEAD"));
				    					}
				    					else
				    					{
				    						tv_current_page.setBackgroundColor(Color.TRANSPARENT);
				    					}
				    				}
				    			});
				    			textView_xinxi.setOnClickListener(new View.OnClickListener() 
				    			{
					            	public void onClick(View v) 
					            	{
					            		TextView tv_current_click=(TextView)v;
					                	// This highlight is set before the detail screen opens and
					                	// is cleared only when the row loses focus.
					                	tv_current_click.setBackgroundColor(Color.parseColor("#FFDEAD"));
					            		queryDetail(xinxi);       		
					         		}
				       			});
		            	// Each row is followed by a 2-pixel gray separator.
		            	ll_xinxi.addView(textView_xinxi);
		            	TextView tv_line=new TextView(this);
		            	tv_line.setBackgroundColor(Color.GRAY);
		            	tv_line.setHeight(2);
		            	ll_xinxi.addView(tv_line);
		    		}
		            ll_xinxi.setVisibility(LinearLayout.VISIBLE);
	    		}
	    	}
    	}
	}
    
	//handler消息处理
	final Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 0x111:                   
            	// The dialog is dismissed before processing, so it also closes when the reply is
            	// an error.
            	progressDialog.dismiss(); 
            	processingData();
                break;  
            }  
        }  
	};
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Only the first press of Back finishes the activity; the method returns false for every
	    // key without calling super.
	    if (keyCode == KeyEvent.KEYCODE_BACK  
	            && event.getRepeatCount() == 0) {  
	       finish();
	    }  
	    return false;  
	} 
}
