/*
 * Loads the model_paper entries linked to the current user and shows them as a tappable list;
 * tapping one returns its id, code and name to the calling activity. onCreate reads the server
 * address and user id from the "employee" preferences, shows a progress dialog and runs getData on
 * a worker thread. getData calls the web service method GetRelationMedia with sUserId and stores
 * the reply, or the exception text, in result. The worker then sends 0x111 to handler, which
 * dismisses the dialog on the UI thread and runs processingData to parse result with xml_Getpaper
 * and build the rows.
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
import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.model_paper;

import xmlstring.XmlString;
import xmlstring.xml_Getpaper;

public class senddirection_selectpaper extends Activity {
	
	ListView list;
	private List<Map<String, Object>> mData;
	
	SocketHttpRequester requester = null;
	private ProgressDialog progressDialog = null;	
	String result = "";
	int rowPosition = 0;
	
	String serverAddress = "";
	String userGuid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.senddirection_selectpaper);
		
		SharedPreferences settings = getSharedPreferences("employee", Context.MODE_PRIVATE);
		serverAddress = settings.getString("serviceAddress", "");
		userGuid = settings.getString("userGuid", "");
						
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取报纸数据中...", true);
		// Cancelling closes only the dialog; the request still finishes and the rows are still
		// built.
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
		// The service URL is the saved address plus the string resource, used without the endpoint
		// swap the department screen makes.
		String Url = serverAddress + getString(R.string.caibianjiekou);
		
		webservice mywebservice = new webservice();//创建WebService对象
		result="";
		
		try {													
			Hashtable<String,String> myHashtable = new Hashtable<String,String>();	
			myHashtable.put("sUserId" , userGuid);
			result = mywebservice.GetServiceResult(Url,"GetRelationMedia",myHashtable);
			// Prints the raw reply to standard output.
			System.out.println("result:          " + result);
		} catch (Exception e) {		
			// A failure stores the exception message, or toString() when it is null, which
			// processingData then shows as a toast.
			result = e.getMessage() != null ? e.getMessage() : e.toString();
			
		}
	}
	
	private void processingData() {
		// A reply is treated as server XML only if it contains NewDataSet or ReturnInfo.
		if (result.indexOf("NewDataSet") >= 0 || result.indexOf("ReturnInfo") >= 0) {
			
			// "state" in any case anywhere in the reply selects the error branch, which shows the
			// ExceptionInfo value.
			if (result.toLowerCase().indexOf("state") < 0) {
				List<model_paper> paper_list = new ArrayList<model_paper>();		
				
				xml_Getpaper myGetpaper = new xml_Getpaper();
				paper_list = myGetpaper.GetPaperFromXmlString(result);
				LinearLayout ll_paper = (LinearLayout) findViewById(R.id.ll_paper);
				ll_paper.setVisibility(View.INVISIBLE);
				
				for (final model_paper paper : paper_list) {
					TextView textView_paper = new TextView(this);
					textView_paper.setTextColor(android.graphics.Color.BLACK);
					textView_paper.setClickable(true);
					textView_paper.setSelected(true);
					textView_paper.setText(paper.snMediaName);
					textView_paper.setPadding(0, 0, 0, 0);
					textView_paper.setHeight(65);
					textView_paper.setTextSize(20);
					// The tag holds the entry id; it is not read on this screen.
					textView_paper.setTag(paper.sGuidID);
					
					// Resets every child's background before highlighting the touched row, which
					// needs all children of ll_paper to be TextViews. Returning false keeps the
					// click listener firing.
					textView_paper.setOnTouchListener(new View.OnTouchListener(){
				         public boolean onTouch(View v, MotionEvent event) { 
				        	 LinearLayout ll_paper = (LinearLayout) findViewById(R.id.ll_paper);
				     		 int TextViewCount = ll_paper.getChildCount();
				     		 for(int i = 0 ; i < TextViewCount ; i++)
				     		 {
				     			 TextView textView = (TextView)ll_paper.getChildAt(i);
				     			 textView.setBackgroundColor(0);
				     		 }
				     		 TextView tv_current_paper = (TextView) v;
				     		 tv_current_paper.setBackgroundColor(Color.parseColor("#FFDEAD")); 
				    	     return false;
				         }
				    });
					
					textView_paper.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView tv_current_paper = (TextView) v;
							tv_current_paper.setBackgroundColor(Color.parseColor("#FFDEAD"));
							SelectPaper(paper);
						}
					});

					ll_paper.addView(textView_paper);
				}
				ll_paper.setVisibility(View.VISIBLE);
				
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
	 * Returns paperID, paperCode and paperName from sGuidID, sCode and snMediaName with RESULT_OK,
	 * then closes the screen.
	 */
	public void SelectPaper(model_paper paper) {
		 Bundle myBundle = new Bundle();
		 myBundle.putString("paperID", paper.sGuidID);
		 myBundle.putString("paperCode", paper.sCode);
		 myBundle.putString("paperName", paper.snMediaName);
		 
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
