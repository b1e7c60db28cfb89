/*
 * Shows employees grouped under department header rows, lets the user search the rows by name, and
 * returns the chosen employee's id and name to the calling activity. onCreate takes the media id
 * from the intent and starts a worker thread that runs getData. It then messages handler, which
 * dismisses the progress dialog and calls processingData on the UI thread. getData calls the web
 * service method GetSendPowerDeptAndEmploy with an XML parameter string and leaves the reply, or
 * the exception text, in result. processingData parses result into employee_list once and rebuilds
 * the rows. click_renyuanchaxun works only on rows that are already built.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.model_employee;

import xmlstring.XmlString;

public class senddirection_selectemployee  extends Activity {
		
		ListView list;
		private List<Map<String, Object>> mData;
		
		/**
		 * Stays null until a reply is parsed. After that, getData skips the network call and
		 * processingData reuses this list.
		 */
		List<model_employee> employee_list;
		private ProgressDialog progressDialog = null;	
		String result = "";
		String mediaGuid = "";
		int rowPosition = 0;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.senddirection_selectemployee);
			
			Intent intent = getIntent();
			// The caller must supply a "mediaGuid" extra; it fills the MediaId element of the
			// request.
			mediaGuid = intent.getExtras().getString("mediaGuid");
			
			progressDialog = ProgressDialog.show(this, "请稍等...", "获取人员数据中...", true);
			progressDialog.setCancelable(true);
			new Thread() {
				public void run() {
					Looper.prepare();
					getData();
					// 获取完毕，通知handler更新界面
					Message m = new Message();
					m.what = 0x111;
					handler.sendMessage(m);

					return;
				}
			}.start();
			
		}
		
		public void click_renyuanchaxun(View v) {			
			EditText et_shururenyuan = (EditText) findViewById(R.id.editText_shururenyuan);
			// The trimmed input is searched for; an empty input only shows a toast.
			String employeeName = et_shururenyuan.getText().toString().trim();
			if (!employeeName.equals(""))
			{
				LinearLayout ll_employee = (LinearLayout) findViewById(R.id.LinearLayout_employee);
				int iCount =  ll_employee.getChildCount();
				View myView;
				TextView myTextView;
				ScrollView sv = (ScrollView)findViewById(R.id.sv); 
				
				// The first pass clears earlier search highlights, and the second pass marks the
				// new matches.
				for (int i=0; i<iCount; i++)
				{
				  myView = ll_employee.getChildAt(i);
				  // The exact class is compared, so views of any TextView subclass are skipped.
				  if (myView.getClass() == TextView.class )
				  {
				     myTextView = (TextView) myView;
				     // Department header rows carry the tag "_bumen" and keep their own color.
				     // Every other TextView here needs a non-null tag.
				     if (!myTextView.getTag().toString().trim().equals("_bumen"))
				     {
				    	 myTextView.setBackgroundColor(0);
				     }
				  }
				}
				for (int i=0; i<iCount; i++)
				{
				  myView = ll_employee.getChildAt(i);
				  if (myView.getClass() == TextView.class )
				  {
				     myTextView = (TextView) myView;
				     if (!myTextView.getTag().toString().trim().equals("_bumen"))
				     {
					     // Case-sensitive substring match: input "an" matches "Dan" but not
					     // "Anna".
					     if (myTextView.getText().toString().trim().indexOf(employeeName) >= 0 )
					     {
					    	myTextView.setBackgroundColor(Color.parseColor("#FF4040"));
					    	// Scrolls for each match, so the view ends near the last match. With a
					    	// bottom of 1000 it scrolls to 900, and the 65-pixel row then sits 35
					    	// pixels below the top.
					    	sv.scrollTo(0, myTextView.getBottom() - 100);
					     }
				     }
				  }
				}
			}else
			{
				Toast toast = Toast.makeText(getApplicationContext(), "请输入人员名称", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
		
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
			// Skips the request once the list exists, so a rebuild reuses the earlier data.
			if (employee_list == null)
			{
				SharedPreferences settings = getSharedPreferences("employee", Context.MODE_PRIVATE);
				String serverAddress = settings.getString("serviceAddress", "");
				String userGuid = settings.getString("userGuid", "");
				
				String Url = serverAddress + getString(R.string.caibianjiekou);
				webservice mywebservice = new webservice();//创建WebService对象
				// %1$s and %2$s are filled with the user id and media id by String.format below.
				String strxml = "<?xml version='1.0' encoding='utf-8'?>" +
						"<SubFucParams>" +
						"<UserId>%1$s</UserId>" +
						"<MediaId>%2$s</MediaId>" +
						"<SendFlag>Person</SendFlag>" + 
						"</SubFucParams>";
				result="";
				try {							
					Hashtable<String,String> myHashtable = new Hashtable<String,String>();		
					strxml = String.format(strxml, userGuid, mediaGuid);
					myHashtable.put("strxml" , strxml);
					result = mywebservice.GetServiceResult(Url,"GetSendPowerDeptAndEmploy",myHashtable);		
					

				} catch (Exception e) {		
					result = e.getMessage() != null ? e.getMessage() : e.toString();
					
				}
			}
		}
		
		private void processingData() {
			if (employee_list == null)
			{
			  // Together with the next check, only a reply containing SubFucParams and no "state"
			  // in any case is parsed. Any other reply is shown as text.
			  if (result.toLowerCase().indexOf("state") >= 0 || result.indexOf("SubFucParams") >= 0) {
				if (result.toLowerCase().indexOf("state") < 0) {
					employee_list = new ArrayList<model_employee>();				
		
					XmlString xmlString = new XmlString();
					employee_list = xmlString.GetEmployeeInformationFromXmlString(result);
				} else {
					XmlString xmlString = new XmlString();
					String msg = xmlString.GetValueFromXmlString(result, "State");
					msg = xmlString.GetValueFromXmlString(result, "ExceptionInfo");				
					Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					// Returning leaves employee_list null, so no rows are built and a later call
					// tries again.
					return;
				}
			  } else {
				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				return;
		      }
			}
			
			TextView tv_departmentName;
			String departmentName = "";					
			
			LinearLayout ll_employee = (LinearLayout) findViewById(R.id.LinearLayout_employee);
			// Clears earlier rows so that a rebuild does not duplicate them.
			ll_employee.removeAllViews();
			ll_employee.setVisibility(View.INVISIBLE);
			
				for (final model_employee employee : employee_list) {
					// 部门变化时插入部门标题行
					if (!employee.DeptName.trim().equals(departmentName)) {
						tv_departmentName = new TextView(this);
						tv_departmentName.setText(employee.DeptName);
						tv_departmentName.setBackgroundColor(Color.parseColor("#5CADAD"));
						tv_departmentName.setTextColor(Color.BLACK);
						tv_departmentName.setPadding(0, 0, 0, 0);
						tv_departmentName.setHeight(45);
						tv_departmentName.setTextSize(15);
						tv_departmentName.setTag("_bumen");
						ll_employee.addView(tv_departmentName);
		
						departmentName = employee.DeptName.trim();
					}
		
					TextView textView_employee = new TextView(this);
					textView_employee.setTextColor(android.graphics.Color.BLACK);
					textView_employee.setClickable(true);
					textView_employee.setSelected(true);
					textView_employee.setText(employee.UserName);
					textView_employee.setPadding(0, 0, 0, 0);
					textView_employee.setHeight(65);
					textView_employee.setTextSize(20);
					// The touch listener casts this tag to String and the search calls toString on
					// it, so UserID must be a non-null string.
					textView_employee.setTag(employee.UserID);
					
					textView_employee.setOnTouchListener(new View.OnTouchListener(){
				         public boolean onTouch(View v, MotionEvent event) { 
				        	 LinearLayout ll_employee = (LinearLayout) findViewById(R.id.LinearLayout_employee);
				     		 int TextViewCount = ll_employee.getChildCount();
				     		 for(int i = 0 ; i < TextViewCount ; i++)
				     		 {
				     			 TextView textView = (TextView)ll_employee.getChildAt(i);
				     			 // Headers are left out, so clearing the selection keeps their
				     			 // color.
				     			 if (!((String)textView.getTag()).equals("_bumen"))
				     			 {
				     				textView.setBackgroundColor(0);
				     			 }
				     		 }
				     		 TextView tv_current_paper = (TextView) v;
				     		 tv_current_paper.setBackgroundColor(Color.parseColor("#FFDEAD")); 
				    	     return false;
				         }
				    });
					
					
					textView_employee.setOnClickListener(new View.OnClickListener() {
		
						@Override
						public void onClick(View v) {
							TextView tv_current = (TextView) v;
							tv_current.setBackgroundColor(Color.parseColor("#FFDEAD"));
							SelectEmployee(employee);
						}
					});
		
					ll_employee.addView(textView_employee);
			
				}
				
				ll_employee.setVisibility(View.VISIBLE);
				
		}
		
		/**
		 * Puts UserID and UserName in the result intent with RESULT_OK and closes the screen.
		 */
		public void SelectEmployee(model_employee employee) {
			 Bundle myBundle = new Bundle();
			 myBundle.putString("UserID", employee.UserID);
			 myBundle.putString("UserName", employee.UserName);
			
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
		 * Closes without a result, so the caller receives RESULT_CANCELED.
		 */
		public void click_fanhui(View v) {
			finish();
			
		}

		
}
