/*
 * Runs the sign-in screen: the server address, user ID and password are prefilled from the
 * "employee" preferences, and click_denglu checks that none is blank before it starts a worker
 * thread. That thread calls denglu, which posts the form fields to the server and leaves the raw
 * reply (or an error text) in result, then sends a DENGLU message to handler on the main thread.
 * handler parses the XML reply and on success saves the address and credentials, makes sure the
 * local gaojian table exists, records the CBVision value, then opens main and finishes. The
 * str_et_ fields, result, address and progressDialog are shared between the UI thread and the
 * worker, and each is written before it is read.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import enum_java.Parameters;

import hgzp.erp.phone.myCode.database;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import xmlstring.XmlString;

public class login extends Activity {
	EditText tv_Address;
	private MyApplication myApp;
    public NetConnect myUploadVideo;
	Toast toast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();// 获得MyApplication      
		setContentView(R.layout.login);
				
		tv_Address = (EditText) findViewById(R.id.editText_fuwuqidizhi);
		SharedPreferences prefs = getSharedPreferences("employee",Context.MODE_PRIVATE);
		tv_Address.setText(prefs.getString("serviceAddress", "").replace("http://",""));
		EditText tv_userGuid = (EditText) findViewById(R.id.editText_yonghuming);
		tv_userGuid.setText(prefs.getString("userID", ""));
		EditText tv_userPassword = (EditText) findViewById(R.id.editText_mima);
		tv_userPassword.setText(prefs.getString("userPassword", ""));
	}
	public void click_fanhui(View source) {
		Intent i = new Intent(this, main.class);
		startActivity(i);
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }

    public void click_checkup(View source) {
		Intent i = new Intent(this, checkupdate.class);
		startActivity(i);
	}
    public void click_zhuxiao(View source) {
    	// Only the credential keys are blanked and serviceAddress is kept; main treats an empty
    	// userID as signed out and opens this screen again.
    	SharedPreferences preferences=getSharedPreferences("employee", Activity.MODE_PRIVATE);
		Editor edit=preferences.edit();
		edit.putString("userID", "");
		edit.putString("userGuid", "");		
		edit.putString("userName", "");
		edit.putString("userPassword", "");
		edit.commit();
		
		toast= Toast.makeText(getApplicationContext(), "已经成功注销", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);	
		toast.show();
    }
    public void click_uploadSpeed(View source){
    	Intent i = new Intent(this, systemconfig.class);
		startActivity(i);
    }
	public void click_denglu(View source) {
		EditText et_fuwuqidizhi = (EditText) findViewById(R.id.editText_fuwuqidizhi);
		if (et_fuwuqidizhi.getText().toString().trim().equals("")) {
			Toast toast = Toast.makeText(getApplicationContext(),"服务器地址不能为空!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();

		} else {
			EditText et_yonghuming = (EditText) findViewById(R.id.editText_yonghuming);
			if (et_yonghuming.getText().toString().trim().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(), "用户名不能为空!",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();

			} else {
				EditText et_mima = (EditText) findViewById(R.id.editText_mima);
				if (et_mima.getText().toString().trim().equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(),"密码不能为空!", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

				} else {
					// The dialog is shown before the thread starts and is dismissed only in
					// handler, so every path through the worker must end by sending the DENGLU
					// message.
					progressDialog = ProgressDialog.show(login.this, "请稍等...","登录中...", true);
					progressDialog.setCancelable(true);
					// The trimmed texts are copied into fields so that the worker thread reads
					// plain strings and never touches the views.
					str_et_fuwuqidizhi=et_fuwuqidizhi.getText().toString().trim();
					str_et_yonghuming=et_yonghuming.getText().toString().trim();
					str_et_mima=et_mima.getText().toString().trim();
					new Thread() {
						@Override
						public void run() {
							// Gives this worker thread a Looper, which Android requires before a
							// Handler can be created on it.
							Looper.prepare();
							try {
								// Clears the static socket held by SocketHttpRequester before each
								// attempt.
								SocketHttpRequester.globe_socket=null;
								denglu(str_et_fuwuqidizhi,str_et_yonghuming,str_et_mima);
							} catch (Exception e) {
								// On failure, the exception message (or toString when the message
								// is null) becomes result; it lacks "returninfo", so handler shows
								// it as is.
								result=e.getMessage()!=null?e.getMessage():e.toString();
								e.printStackTrace();
							}
	 						// The message is sent on success and on failure alike, so the progress
	 						// dialog is always dismissed.
	 						final Message m = new Message();
							m.what = DENGLU;
							handler.sendMessage(m);
						}
					}.start();					
				}
			}
		}
	}
    /**
     * Tag that links the worker's message to the branch in handleMessage.
     */
    final int DENGLU = 0x111;
    SQLiteDatabase db;
    
    /**
     * Raw server reply or error text; the worker writes it and handler reads it only after the
     * DENGLU message arrives.
     */
    String result="";
    /**
     * Normalized base URL built by denglu and saved as serviceAddress on success.
     */
    String address="";
    String str_et_fuwuqidizhi="";
    String str_et_yonghuming="";
    String str_et_mima="";
    private ProgressDialog progressDialog=null;
    final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
 			if (msg.what == DENGLU) {
 				System.out.println("result:               " + result);
 				progressDialog.dismiss();
				// The match ignores case, and any reply without "returninfo", exception text
				// included, is shown verbatim as a toast.
				if (result.trim().toLowerCase().indexOf("returninfo")<0){
					toast= Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);	
					toast.show();
				}else{
					XmlString myXmlString=new XmlString();
	            	String successFlag=myXmlString.GetValueFromXmlString(result, "State");
	            	String errorReason=myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
	            	String userGuid=myXmlString.GetValueFromXmlString(result, "Stateinfo");
	            	String userName=myXmlString.GetValueFromXmlString(result, "UserRealName");
	            	String caibian_Version=myXmlString.GetValueFromXmlString(result, "CBVision");
	            	// Anything other than "true" in State, after trimming and ignoring case,
	            	// counts as a refusal and shows ExceptionInfo.
	            	if (!successFlag.trim().toLowerCase().equals("true")){
						toast= Toast.makeText(getApplicationContext(), errorReason, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);	
						toast.show();	
					}else{
						try {	
							SharedPreferences preferences=getSharedPreferences("employee", Activity.MODE_PRIVATE);
							Editor edit=preferences.edit();
							edit.putString("serviceAddress", address);
							edit.putString("userID", ((EditText)findViewById(R.id.editText_yonghuming)).getText().toString().trim());
							edit.putString("userGuid", userGuid);
							edit.putString("userName", userName);
							edit.putString("userPassword", ((EditText)findViewById(R.id.editText_mima)).getText().toString().trim());
							edit.commit();

							// The database path is set by main through myApp.set_DataBase_Path, so
							// main must have run in this process before a sign-in succeeds.
							String shujukufileName=myApp.get_DataBase_Path();
							SQLiteDatabase db = database.open(shujukufileName);
							if(!database.tabbleIsExist(db, "gaojian")){
								database.createTable_gaojian(db);
		                    }
							
							database.Update_Parameters(db, Parameters.caibianVersion.toString(), caibian_Version);
							database.close(db);
							Intent i = new Intent(login.this, main.class);
							startActivity(i);
							// Finishing removes this screen so Back from the new main does not
							// return here.
							finish();
						}
						catch(Exception e){
							toast= Toast.makeText(getApplicationContext(), e.getMessage().trim(), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);	
							toast.show();
						}
					}
				}
			}
		}
	};
	
	SocketHttpRequester requester =null;
    /**
     * Builds the URL from the typed address and posts the credentials as form fields; the call
     * blocks, so it runs only on the worker thread, and any exception goes to the caller's catch.
     */
    private void denglu(String dizhi,String yonghuming,String mima) throws Exception{
		String xml=("<?xml version='1.0' encoding='utf-8'?>"
				+ "<SubFucParams>"
				+ "<Username>" + yonghuming.trim() + "</Username>"
				+ "<Password>" + mima.trim() + "</Password>"
				+ "<ClientSystem>Android</ClientSystem>"
				+ "</SubFucParams>  ");
		Hashtable xmlParams =new Hashtable();
		xmlParams.put("strxml", xml);
		address="http://"+dizhi.trim();
		if (address.trim().endsWith("/")){
			address=address.substring(0, address.length()-1);
		}
		String Url=address+ getString(R.string.caibianjiekou_ashx);
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("Username", yonghuming.trim());
		formField.put("Password", mima.trim());
		formField.put("ClientSystem", "Android");
		formField.put("functionName", "HGMELogin");		
		requester = new SocketHttpRequester();
		// The requester is handed the same progress dialog that handler later dismisses.
		requester.xh_pDialog=progressDialog;
		result=requester. post(Url, formField);
	}

}
