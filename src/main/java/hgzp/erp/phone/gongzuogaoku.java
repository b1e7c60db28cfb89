/*
 * Fetches the current user's manuscripts that match a keyword over the last 365 days from a web
 * service and shows them as a tappable list. onCreate reads the keyword and calls Process_getdata,
 * which shows a progress dialog and runs getData on a worker thread. getData stores the raw
 * response in the shared result field, and the thread then posts message 0x111 to handler on the
 * UI thread. handler dismisses the dialog and either shows a toast or parses result into mData and
 * calls CreateControl to build one row per item. Tapping a row's title passes its item to
 * queryStatus, which opens a display screen chosen by story type.
 */
package hgzp.erp.phone;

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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.webservice;

import java.util.Hashtable;
import java.util.List;

import model.model_gongzuo_gaojian;

import xmlstring.XmlString;

public class gongzuogaoku extends Activity {
	
	ListView list;
	private List<model_gongzuo_gaojian>mData;
	private ProgressDialog progressDialog = null;
	String _datetime = "";
	String keyWord = "";
	int rowPosition = 0;
	/**
	 * Written by the worker thread in getData and read by handler only after message 0x111
	 * arrives, so it holds either the latest response text or an error message.
	 */
	String result = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzuogaoku);
		Intent intent = getIntent(); 
		// The search keyword arrives as a String extra under "chaxuntiaojian", and getExtras()
		// here expects the launching intent to carry extras.
		keyWord = intent.getExtras().getString("chaxuntiaojian");
		Process_getdata();	
	}
	
	private void Process_getdata(){
		progressDialog = ProgressDialog.show(gongzuogaoku.this, "请稍等...", "获取工作稿库数据中...", true);
		// Cancelling only dismisses the dialog: the worker thread keeps running and handler still
		// processes its message.
		progressDialog.setCancelable(true);
		new Thread(){
			public  void run(){
				// Prepares a looper on the worker thread so code that needs one there does not
				// throw; the loop itself is never started.
				Looper.prepare();
				getData();
				Message m = new Message();
				m.what = 0x111;
				// handler was created on the UI thread when the activity was constructed, so
				// handleMessage runs there and may touch views.
				handler.sendMessage(m);
			}
		}.start();
	}
    
    final Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	       if (msg.what == 0x111){
	    	   progressDialog.dismiss();
	    	   XmlString xmlString = new XmlString();
	    	   // The branches are checked in order. Any response containing "state", in any case,
	    	   // is treated as an error payload and its ExceptionInfo is shown. Text with neither
	    	   // "state" nor "newdataset", such as an exception message from getData, is shown as
	    	   // is. Only a response with "newdataset" and no "state" is parsed into the list.
	    	   if (result.toLowerCase().indexOf("state")>=0){
	    		    String errorString = xmlString.GetValueFromXmlString(result, "ExceptionInfo");
	   				Toast toast = Toast.makeText(getApplicationContext(),errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
	    	   }else if(result.toLowerCase().indexOf("state") < 0 && result.toLowerCase().indexOf("newdataset") < 0){
	    		   Toast toast = Toast.makeText(getApplicationContext(),result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
	    	   }else{
	    		   // mData is replaced here, and CreateControl rebuilds every row from it.
	    		   mData = xmlString.GetgaojianFromXmlString(result);
	    		   CreateControl();
	    	   }
		 }
	    }
    };
	
    private void getData(){
		// Template for the search request. It asks for page 1 with up to 10000 rows, so the whole
		// result comes back in one call. Placeholders 1 to 4 are the start date, end date, escaped
		// keyword and user GUID.
		String chaxintiaojian_xml_model = "<?xml version='1.0' encoding='utf-8'?>"
										+"<SubFucParams>"
										+"<currentPageNum>1</currentPageNum>"
										+"<RowsPage>10000</RowsPage>"
										+"<StartDate>%1$s</StartDate>"
										+"<EndDate>%2$s</EndDate>"
										+"<KeyWord>%3$s</KeyWord>"
										+"<Source>Android</Source>"
										+"<SenderUser>%4$s</SenderUser>"
										+"</SubFucParams>";
		// The server address and user GUID come from the "employee" preferences. An empty address
		// leaves only the interface path from the string resource.
		SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
    	String serverAddress = prefs.getString("serviceAddress", "");
    	String userGuid = prefs.getString("userGuid", "");
    	String Url = serverAddress+getString(R.string.caibianjiekou);
    	webservice mywebservice = new webservice();
    	try{
    		Hashtable<String, String> myHashtable = new Hashtable<String, String>();
    		String chaxintiaojian_xml = "";
    		GetDateString myGetDateString = new GetDateString();
			String endDate = myGetDateString.GetDate();
			// The start date is 365 days before today's date. Dashes are replaced by slashes
			// before GetAfterDate is called, while endDate keeps its own format in the request.
			String startDate = myGetDateString.GetAfterDate(endDate.replace("-", "/"), -365);
    		// The keyword is escaped before insertion so characters like < or & cannot break the
    		// request XML.
    		chaxintiaojian_xml = String.format(chaxintiaojian_xml_model,startDate,endDate,escapeXml(keyWord),userGuid);
    		myHashtable.put("strxml", chaxintiaojian_xml);
    		result = mywebservice.GetServiceResult(Url, "GetSearchInfo", myHashtable);
    	} catch (Exception e){
    		// A failed call stores the exception message (or the exception text when it has no
    		// message) as the result, which the handler then shows as plain text.
    		result = e.getMessage() != null ? e.getMessage() : e.toString();
    	}
	}	

	//转义关键字中的XML特殊字符
	private static String escapeXml(String s){
		// Ampersands must be replaced first. Otherwise the & inside entities added later would be
		// escaped again, turning "<" into "&amp;lt;" instead of "&lt;". A null keyword stays null,
		// which String.format then writes as the text null.
		if (s == null) return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
	
	private void CreateControl(){
		LinearLayout ll_gaojian = (LinearLayout)findViewById(R.id.listLinearLayout);
		// The container stays hidden while it is cleared and refilled and is shown again at the
		// end, so each call replaces the previous rows.
		ll_gaojian.setVisibility(android.view.View.INVISIBLE);
		ll_gaojian.removeAllViews();
		int count = mData.size();
		for(final model_gongzuo_gaojian gj : mData){		
			LinearLayout ll_rongqi = new LinearLayout(this);
			ll_rongqi.setOrientation(LinearLayout.HORIZONTAL);
			//icon
			ImageView tv_icon = new ImageView(this);
			tv_icon.setPadding(0, 0, 0, 0);
			// Text, Photo, Audio and Video get icons, and Audio and Video share one image. Any
			// other type leaves the icon empty.
			if (gj.sStoryType.trim().equals("Text")){
				tv_icon.setImageResource(R.drawable.wenzigaojian);
			}else if(gj.sStoryType.trim().equals("Photo")){
				tv_icon.setImageResource(R.drawable.tupiangaojian);		
			}else if(gj.sStoryType.trim().equals("Audio")){
				tv_icon.setImageResource(R.drawable.yinpingaojian);		
			}else if(gj.sStoryType.trim().equals("Video")){
				tv_icon.setImageResource(R.drawable.yinpingaojian);		
			}
			
			//标题
			TextView tv_title = new TextView(this);
			tv_title.setText(gj.snMainTitle);
			tv_title.setPadding(0, 0, 0, 0);
			tv_title.setHeight(65);
			tv_title.setTextSize(20);
			LayoutParams tv_title_params = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT,
		            LinearLayout.LayoutParams.FILL_PARENT);
			tv_title.setLayoutParams(tv_title_params);
			tv_title.setClickable(true);
			tv_title.setFocusable(true);
			// Being focusable in touch mode lets the title hold focus for the highlight below. In
			// touch mode, the first tap on an unfocused title takes focus, and the click listener
			// fires on a later tap.
			tv_title.setFocusableInTouchMode(true);
			tv_title.setTag(gj);
			tv_title.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// gj is the final loop variable captured per row, so each title opens its own
					// item.
					queryStatus(gj);
				}});
			tv_title.setOnFocusChangeListener(new OnFocusChangeListener(){

				@Override
				public void onFocusChange(android.view.View v, boolean hasFocus) {
					TextView tv_current_title = (TextView)v;
					if(hasFocus){
						tv_current_title.setBackgroundColor(Color.parseColor("#FFDEAD"));
					}else{
						tv_current_title.setBackgroundColor(Color.TRANSPARENT);
					}
					
				}
				
			});
			
			//把元素加进容器
			ll_rongqi.addView(tv_icon);
			ll_rongqi.addView(tv_title);	
			// Layout params exist only after addView, which gives the icon default LinearLayout
			// params. That is why the icon is sized to 50 by 70 pixels here rather than before it
			// is added.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_icon.getLayoutParams();
			linearParams.height = 70;
			linearParams.width = 50;
			tv_icon.setLayoutParams(linearParams);
			//把容器加进listview布局
			ll_gaojian.addView(ll_rongqi);
		}
		ll_gaojian.setVisibility(android.view.View.VISIBLE);
		
	}	
    
	/**
	 * Opens the main screen as a new activity without finishing this one.
	 */
	public void click_fanhui(View source) {
    	// For Button

    	Intent i = new Intent(this, main.class);
    	startActivity(i);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	       super.onConfigurationChanged(newConfig);  
	}
	
	/**
	 * Each story type launches its display activity with the trimmed GUID and title as extras.
	 * Video and Audio share one screen, and any other type opens nothing.
	 */
	public void queryStatus(model_gongzuo_gaojian gj){
		if (gj.sStoryType.trim().equals("Text")){
			Bundle myBundle = new Bundle();
			myBundle.putString("sGuid", gj.sGuidID.trim());
			myBundle.putString("snMainTitle", gj.snMainTitle.trim());
			Intent intent = new Intent(this, shangchuangaojian_display.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
		if (gj.sStoryType.trim().equals("Photo")){
			Bundle myBundle = new Bundle();
			myBundle.putString("sGuid", gj.sGuidID.trim());
			myBundle.putString("snMainTitle", gj.snMainTitle.trim());
			Intent intent = new Intent(this, tupiangaojian_display.class);
			intent.putExtras(myBundle);
			startActivity(intent);				
		}
		if (gj.sStoryType.trim().equals("Video") ||
				gj.sStoryType.trim().equals("Audio")){
			Bundle myBundle = new Bundle();
			myBundle.putString("sGuid", gj.sGuidID.trim());
			myBundle.putString("snMainTitle", gj.snMainTitle.trim());
			Intent intent = new Intent(this, yinshipin_display.class);
			intent.putExtras(myBundle);
			startActivity(intent);				
		}
	}
	
}
