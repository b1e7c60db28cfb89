/*
 * Fetches the current user's interview tasks from a web service and shows them as a tappable list.
 * onCreate opens a cancellable progress dialog and starts a worker thread. The thread runs
 * getData, a blocking call whose reply or error text lands in the shared field result, then posts
 * message 0x111. The handler closes the dialog and calls processingData, which picks a branch from
 * markers in result and either shows a toast or adds one text row per parsed task. Each row
 * carries its task as its tag, which click_openPage hands to caifangrenwu_detail.
 */
package hgzp.erp.phone.caifangrenwu_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import model.model_caifangrenwu;

import xmlstring.XmlString;

public class caifangrenwu extends Activity {
	private MyApplication myApp;
	private ProgressDialog progressDialog = null;
	String result = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.caifangrenwu);
    	myApp = (MyApplication)this.getApplication();
    	
    	/*调用线程中的方法*/
    	progressDialog =  ProgressDialog.show(this, "请稍等...", "获取采访任务数据中...", true); 
		progressDialog.setCancelable(true);
		new Thread() {  
	        public void run() {  	        	 
	        	Looper.prepare();
	        	getData();
	        	Message m = new Message();
	        	// 0x111 is the only code handleMessage acts on; the two values must stay equal.
	        	m.what = 0x111;
	        	handler.sendMessage(m);
	        }  
		 }.start(); 
    }
	/* 定义一个Handler，用于处理下载线程与UI间通讯 */
    final Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  	    
        	if(msg.what == 0x111) {//处理数据  
        		progressDialog.dismiss();
        		processingData();
			}  
        }  
    };
    /**
     * result holds either the service reply or, if anything in the try throws, the exception's
     * message (or its description when it has none), which processingData then shows.
     */
    private void getData(){
    	// Positional placeholders %1$s to %4$s are filled by the String.format below with start
    	// date, end date, user GUID and an empty keyword.
    	String chaxintiaojian_xml_model = "<?xml version='1.0' encoding='utf-8'?>"+
    	"<SubFucParams><StartDate>%1$s</StartDate><EndDate>%2$s</EndDate><UserId>%3$s</UserId><KeyWord>%4$s</KeyWord></SubFucParams>";
    	
    	//调用webservice，返回xml数据
		SharedPreferences prefs=getSharedPreferences("employee", Context.MODE_PRIVATE);    	
		String serverAddress = prefs.getString("serviceAddress","");//从存储中获取服务地址
		String userGuid = prefs.getString("userGuid","");//从存储中获取用户GUID
		String Url = serverAddress + getString(R.string.caibianjiekou);
		
    	webservice mywebservice = new webservice();
    	result = "";
    	Hashtable<String,String> myHashtable;
    	try
		{
    		myHashtable = new Hashtable<String, String>();
    		GetDateString myGetDateString = new GetDateString();
    		String endDate = myGetDateString.GetDate();
    		// GetAfterDate gets today's date with dashes turned into slashes and an offset of -365
    		// for the start and 1 for the end; startDate must be computed before endDate is
    		// reassigned on the next line, since both read today's value.
    		String startDate = myGetDateString.GetAfterDate(endDate.replace("-", "/"), -365);
    		endDate = myGetDateString.GetAfterDate(endDate.replace("-", "/"), 1);
			//设置查询条件
			String chaxintiaojian_xml = String.format(chaxintiaojian_xml_model, startDate, endDate, userGuid,"");
			myHashtable.put("strxml", chaxintiaojian_xml);
			result = mywebservice.GetServiceResult(Url, "GetInterviewInfo", myHashtable);
		}
        catch (Exception e) 
		{
        	// An exception with no message falls back to toString, which includes the class name,
        	// so the toast still has text.
        	result = e.getMessage() != null ? e.getMessage() : e.toString();
		}
    }
    private void processingData(){
    	//将查询的返回结果赋给list，利用每个item作为标题
    	if(result.indexOf("operation") >= 0)//链接超时
	   	{
			Toast toast = Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG);  
		    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
		    toast.show(); 
	   	}
    	else if(result.toLowerCase().indexOf("state") >= 0 || result.indexOf("NewDataSet") >= 0)
		{
			// A reply holding both markers goes to the error branch; only a NewDataSet reply
			// without any state text is parsed as tasks.
			if(result.toLowerCase().indexOf("state") < 0)
			{
				List<model_caifangrenwu> news_list = new ArrayList<model_caifangrenwu>();
				XmlString xmlParser = new XmlString();
				news_list = xmlParser.GetcaifangrenwuFromXmlString(result);	        
				
				LinearLayout ll_news = (LinearLayout)findViewById(R.id.listLinearLayout_caifangrenwu);
				// Hidden while rows are appended and shown again after the loop; rows go after
				// whatever the layout already holds.
				ll_news.setVisibility(View.INVISIBLE);
				for(model_caifangrenwu news:news_list){
					TextView textView_new = new TextView(this);
					textView_new.setTextColor(Color.BLACK);
					textView_new.setClickable(true);
					textView_new.setFocusable(true);
			        textView_new.setFocusableInTouchMode(true);
			        textView_new.setSelected(true);
			        textView_new.setHeight(70);
			        textView_new.setTextSize(20);
			        textView_new.setText(news.snTitle);
			        // The tag is how click_openPage gets the task back from the clicked view.
			        textView_new.setTag(news);
					textView_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {           
			            @Override  
			            public void onFocusChange(View v, boolean hasFocus) {  
			            	TextView tv_current_page = (TextView)v;//将当前项传给一个TextView变量  
			                if (hasFocus){
			                	tv_current_page.setBackgroundColor(Color.parseColor("#FFDEAD"));
			                }else{
			                	tv_current_page.setBackgroundColor(0);
			                }			                
			            }  
			        });
					
					textView_new.setOnClickListener(new View.OnClickListener() {
				             
				        @Override
				        public void onClick(View v) {   
				        	TextView tv_current_click = (TextView)v;//将当前项传给一个TextView变量
				        	tv_current_click.setBackgroundColor(Color.parseColor("#FFDEAD"));
				        	click_openPage(v); 
				        }
					});
					ll_news.addView(textView_new);
					
					// A 2-pixel gray TextView after each row acts as a divider.
					TextView tv_line = new TextView(this);
					tv_line.setBackgroundColor(Color.GRAY);
					tv_line.setHeight(2);
					ll_news.addView(tv_line);
					
				}
				ll_news.setVisibility(View.VISIBLE);
			}
			else
			{
				XmlString xmlString = new XmlString();
				xmlString.GetValueFromXmlString(result,"State");
				String errorString = xmlString.GetValueFromXmlString(result,"ExceptionInfo");
				Toast toast = Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG);  
			    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
			    toast.show(); 
			}
		}    
		else
		{
			// Anything else, including exception text from getData, is shown as is.
			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);  
		    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);  
		    toast.show(); 
		}
    }
    @SuppressWarnings("deprecation")
	public void click_fanhui(View source) { 
    	finish();
	}
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    
    /**
     * Expects a view whose tag is a model_caifangrenwu, as set in processingData; the extra key
     * must match the one caifangrenwu_detail reads.
     */
    public void click_openPage(View source) { 
    	Bundle myBundle = new Bundle();
    	model_caifangrenwu tasks = (model_caifangrenwu)source.getTag();
    	myBundle.putSerializable("model_caifangrenwu", tasks);
    	Intent intent = new Intent(this, caifangrenwu_detail.class);
		intent.putExtras(myBundle);
		startActivity(intent); 
	}
}
