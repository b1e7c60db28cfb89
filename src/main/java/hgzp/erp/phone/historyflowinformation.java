/*
 * Shows the processing history of one manuscript, fetched from a web service by its GUID. onCreate
 * takes the GUID from an intent extra. When a _datetime extra is present, it instead loads a
 * gaojian record from the local SQLite database by that value and uses its caibianNum. A blank
 * GUID ends with a toast. Otherwise process_data shows a progress dialog and runs GetData on a
 * worker thread, which stores the response in result and posts message 0x111. handler then shows a
 * toast or fills the media, time and history labels.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.webservice.webservice;

import java.util.Hashtable;

import xmlstring.XmlString;

public class historyflowinformation extends Activity {
	private MyApplication myApp;
	private ProgressDialog progressDialog = null;
	String result = "";
	private String papername;
	gaojian gj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyflowinformation);
		myApp = (MyApplication)getApplication();
		Intent intent = getIntent(); 
		Bundle data = intent.getExtras(); 
		String _datetime = data.getString("_datetime");
		papername = data.getString("paperName");
		String sGuid = data.getString("caibian_sGuid");
		// An absent or blank _datetime means the caller passed the GUID directly in caibian_sGuid,
		// which must then be non-null for the trim below.
		if(_datetime == null || _datetime.trim().equals("")){
			gj = new gaojian();
			gj.caibianNum = sGuid;
		}else{
			String shujukufileName = myApp.get_DataBase_Path();
			// The database is open only for this lookup and is closed as soon as the gaojian is
			// built.
			SQLiteDatabase db = database.open(shujukufileName);
			gj = new gaojian(db,_datetime);
		    database.close(db);
		}
		// A blank caibianNum means the record has no server GUID. No request is made, and the
		// toast is all the user sees.
		if (gj.caibianNum.trim().equals("")){
			Toast toast = Toast.makeText(getApplicationContext(),"此稿件没有上传,不能查看稿件流向", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}else{
			process_data();
		}
	}
	
	private void GetData(){
		SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
    	String serverAddress = prefs.getString("serviceAddress", "");
    	String Url = serverAddress+getString(R.string.caibianjiekou);
    	webservice mywebservice = new webservice();
    	try{
    		Hashtable<String, String> myHashtable = new Hashtable<String, String>();
        	// The service looks up history by sOriginalStoryGuidID, set to caibianNum.
        	myHashtable.put("sOriginalStoryGuidID",gj.caibianNum);
    		result = mywebservice.GetServiceResult(Url, "GetStoryHistoryBysGuidID", myHashtable);
    	} catch (Exception e){
    		// A failed call stores the exception message, or the exception text when there is
    		// none, which the handler shows as plain text.
    		result = e.getMessage() != null ? e.getMessage() : e.toString();
    	}
    }
	
	public void process_data(){
		progressDialog = ProgressDialog.show(historyflowinformation.this, "请稍等...", "获取稿件流向数据中...", true);
		progressDialog.setCancelable(true);
		new Thread(){
			public  void run(){
				// Prepares a looper on the worker thread without starting it. handler was created
				// on the UI thread, so its message is handled there.
				Looper.prepare();
				GetData();
				Message m = new Message();
				m.what = 0x111;
				handler.sendMessage(m);
			}
		}.start();
	}
	
    final Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	       if (msg.what == 0x111){
	    	   progressDialog.dismiss();
	    	   // Same three-way check as the search list: "state" marks an error payload, text
	    	   // with neither "state" nor "newdataset" is shown raw, and anything else is parsed.
	    	   if (result.toLowerCase().indexOf("state")>=0){
	   				XmlString myXmlString = new XmlString();
	    		    String errorString = myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
	   				Toast toast = Toast.makeText(getApplicationContext(),errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
	    	   }else if(result.toLowerCase().indexOf("state") < 0 && result.toLowerCase().indexOf("newdataset") < 0){
	    		   Toast toast = Toast.makeText(getApplicationContext(),result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
	    	   }else{
	    		   XmlString myXmlString = new XmlString();
	    		   String bianjibu = myXmlString.GetValueFromXmlString(result, "snMediaName");
	    		   // Each label gets one value read from the response by tag name.
	    		   String shijian = myXmlString.GetValueFromXmlString(result, "dProcessTime");
	    		   String caozuo = myXmlString.GetValueFromXmlString(result, "sHistory");
	    		   TextView tv_baozhi = (TextView)findViewById(R.id.textView_meiti);
	    		   // The media label shows paperName from the intent rather than a value from the
	    		   // response.
	    		   tv_baozhi.setText(papername);
	    		   TextView tv_shijian = (TextView)findViewById(R.id.textView_shijian);
	    		   tv_shijian.setText(shijian);
	    		   TextView tv_caozuo = (TextView)findViewById(R.id.textView_caozuo);
	    		   tv_caozuo.setText(caozuo);
	    	   }
		 }
	    }
    };
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	       super.onConfigurationChanged(newConfig);  
	}
	
	public void click_fanhui(View source) {
    	finish();
	}
}
