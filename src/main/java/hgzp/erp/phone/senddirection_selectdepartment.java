/*
 * Loads department entries from the server on a worker thread and shows them as a tappable list.
 * Tapping one returns its id and name to the calling activity. onCreate reads the server address
 * and user id from the "employee" preferences and the media id from the launching intent, then
 * shows a progress dialog and starts a thread that runs getData. getData leaves the reply, or the
 * exception text, in result. The thread then sends message 0x111 to handler, which runs on the UI
 * thread, dismisses the dialog and calls processingData to parse result and build the rows.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_department;

import xmlstring.GetSendDepartment;
import xmlstring.XmlString;

public class senddirection_selectdepartment extends Activity {
	
	ListView list;
	private List<Map<String, Object>> mData;
	
	SocketHttpRequester requester = null;
	private ProgressDialog progressDialog = null;	
	String result = "";
	int rowPosition = 0;
	
	String serverAddress = "";
	String userGuid = "";
	String mediaGuid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.senddirection_selectdepartment);
		
		SharedPreferences settings = getSharedPreferences("employee", Context.MODE_PRIVATE);
		serverAddress = settings.getString("serviceAddress", "");
		userGuid = settings.getString("userGuid", "");
		
		Intent intent = getIntent();
		// The caller must put a "mediaGuid" extra in the intent; it is sent to the server as the
		// media id.
		mediaGuid = intent.getExtras().getString("mediaGuid");
		
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取部门数据中...", true);
		// Cancelling only closes the dialog: the worker keeps running, and handler still calls
		// processingData when the reply arrives.
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();
				getData();
				// 获取完毕，通知handler更新界面
				Message m = new Message();
				// The handler acts only on this code, so the sender and the check in handleMessage
				// must use the same value.
				m.what = 0x111;
				handler.sendMessage(m);

				return;
			}
		}.start();
	}
	
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so its
	 * messages are handled on the UI thread, where the views may be changed.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x111) {
				// 关闭ProgressDialog
				progressDialog.dismiss();
				// 更新界面
				processingData();
			}
		}
	};
	
	/**
	 * 从服务器端获取数据
	 */
	private void getData() {		
		// The saved server address plus the string resource gives the service URL, and the
		// endpoint name is then swapped. A path ending in MobileEditingWebService.asmx ends in
		// HandlerMobile.ashx instead; a URL without that name is used unchanged.
		String Url = (serverAddress + getString(R.string.caibianjiekou)).replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");	
		
		Map<String, String> formField = new HashMap<String, String>();
		formField.put("userGuid", userGuid);
		formField.put("mediaGuid", mediaGuid);
		formField.put("functionName", "GetSendPowerDeptAndEmploy");
		
		requester = new SocketHttpRequester();
		requester.xh_pDialog = progressDialog;
		try {
			result = requester.post(Url, formField);			
		} catch (Exception e) {
			e.printStackTrace();
			// A failure leaves the exception message, or toString() when the message is null, in
			// result. It lacks the expected tags, so processingData shows it as a toast.
			result = e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}
	
	private void processingData() {
		// The reply counts as server XML only if it contains one of these two tags; anything else
		// is shown as raw text.
		if (result.indexOf("SubFucParams") >= 0 || result.indexOf("ReturnInfo") >= 0) {
			// Any occurrence of "state", in any case and anywhere in the reply, sends it to the
			// error branch, which shows the ExceptionInfo value.
			if (result.toLowerCase().indexOf("state") < 0) {
				List<model_department> department_list = new ArrayList<model_department>();		
				
				GetSendDepartment myGetSendDepartment = new GetSendDepartment();
				department_list = myGetSendDepartment.GetPaperFromXmlString(result);
				LinearLayout ll_department = (LinearLayout) findViewById(R.id.ll_department);
				// The container is hidden while rows are appended and shown again after the loop.
				ll_department.setVisibility(View.INVISIBLE);
				
				for (final model_department department : department_list) {
					TextView textView_department = new TextView(this);
					textView_department.setTextColor(android.graphics.Color.BLACK);
					textView_department.setClickable(true);
					textView_department.setSelected(true);
					textView_department.setText(department.DeptName);
					textView_department.setPadding(0, 0, 0, 0);
					textView_department.setHeight(65);
					textView_department.setTextSize(20);
					textView_department.setTag(department.DeptId);
					
					// Clears the background of every child and highlights the touched row. Every
					// child of ll_department must be a TextView for the cast to hold. Returning
					// false lets the click listener still fire.
					textView_department.setOnTouchListener(new View.OnTouchListener(){
				         public boolean onTouch(View v, MotionEvent event) { 
				        	 LinearLayout ll_department = (LinearLayout) findViewById(R.id.ll_department);
				     		 int TextViewCount = ll_department.getChildCount();
				     		 for(int i = 0 ; i < TextViewCount ; i++)
				     		 {
				     			 TextView textView = (TextView)ll_department.getChildAt(i);
				     			 textView.setBackgroundColor(0);
				     		 }
				     		 TextView tv_current_paper = (TextView) v;
				     		 tv_current_paper.setBackgroundColor(Color.parseColor("#FFDEAD")); 
				    	     return false;
				         }
				    });
					
					textView_department.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView tv_current = (TextView) v;
							tv_current.setBackgroundColor(Color.parseColor("#FFDEAD"));
							// The listener captures the loop's final variable, so each row returns
							// its own department.
							SelectDepartment(department);
						}
					});

					ll_department.addView(textView_department);
				}
				ll_department.setVisibility(View.VISIBLE);				
			} else {
				XmlString xmlString = new XmlString();
				String msg = xmlString.GetValueFromXmlString(result, "State");
				msg = xmlString.GetValueFromXmlString(result, "ExceptionInfo");				
				Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * Puts DeptId and DeptName in the result intent and closes the screen; the caller gets them
	 * with RESULT_OK.
	 */
	public void SelectDepartment(model_department department) {
		 Bundle myBundle = new Bundle();
		 myBundle.putString("DeptId", department.DeptId);
		 myBundle.putString("DeptName", department.DeptName);
		
		 Intent intent = new Intent(this, senddirection.class);
		 intent.putExtras(myBundle);
		 setResult(Activity.RESULT_OK , intent);
		 finish();
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}

	/**
	 * Closes without setResult, so the caller receives RESULT_CANCELED.
	 */
	public void click_fanhui(View v) {
		finish();
		
	}

	
}
