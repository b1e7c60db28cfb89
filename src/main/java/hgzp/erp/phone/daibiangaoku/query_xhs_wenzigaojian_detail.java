/*
 * Shows the title, word count and body of one XHS text manuscript, with buttons that lead to
 * further screens. onCreate reads the model_xhs_gaojian from the "gaojian" extra and calls
 * connectService. Its worker thread posts the manuscript's sGuidID and stores the reply in
 * xmlString_Service. mHandler then checks and parses that reply on the main thread and fills three
 * text views. click_gaoqian and click_xuansong reuse the same model to open the next screens.
 */
package hgzp.erp.phone.daibiangaoku;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import model.condition.model_condition_daibiangaoku_gaoqian;
import model.model_xhs_gaojian;
import model.model_xhs_gaojian_content;

import xmlstring.XmlString;
import xmlstring.xml_xhs_gaojian_content;

public class query_xhs_wenzigaojian_detail extends Activity {
	// 异步响应类型
	final int _ShowMessage = 2;// 服务返回消息
	/**
	 * The what codes read by mHandler; on failure the error text is also copied into
	 * xmlString_Service, so both branches toast that field.
	 */
	final int _Success = 3;// 服务返回消息
	final int _Success_Confirm = 4;// 服务返回消息
	
	/**
	 * Created on the worker thread for each request.
	 */
	SocketHttpRequester requester = null;
	// 异步消息处理	
	String result = "";
	int iProgress = 0;
	public boolean bCancel = false;
	
	private ProgressDialog xh_pDialog;
	String xmlString_Service = "";
	String sReturnString;
	Toast toast;
	
	

	private MyApplication myApp;
	model_xhs_gaojian mymodel_xhs_wenzi;
	String sManuscriptlibraryType = "";
	
	
	model_xhs_gaojian_content mData;
 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		myApp = (MyApplication) getApplication(); 
		setContentView(R.layout.query_xhs_wenzigaojian);			
		Intent intent = getIntent();
		// The caller must supply a model_xhs_gaojian under "gaojian" with a non-null sGuidID,
		// because connectService trims it.
		mymodel_xhs_wenzi = (model_xhs_gaojian) intent.getExtras().getSerializable("gaojian");
		
		connectService();
		
	}
	
	public void connectService() { 

		// Indeterminate dialog, dismissed by whichever handler branch runs.
		xh_pDialog = ProgressDialog.show(query_xhs_wenzigaojian_detail.this, "请稍等...",
				"获取文字稿库内容数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		// Cancelling only closes the dialog; the request keeps running and its result is still
		// delivered to mHandler.
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		new Thread() {
			public void run() {
				// Gives the worker thread a Looper, which Android requires before a Handler or
				// Toast can be created there.
				Looper.prepare();  
				try {

					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String serverAddress = prefs.getString("serviceAddress", ""); // 获取webservice地址
					String htmlurl = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					// 生成参数列表
					Map<String, String> formField = new HashMap<String, String>();
					
					// Trimmed because the id is sent as a form field, and surrounding spaces would
					// change the value sent.
					formField.put("sGuidId", mymodel_xhs_wenzi.sGuidID.trim());
					formField.put("functionName", "GetOriginalStoryContentInfo");
					
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;					
					
					// Blocks until the reply arrives; the result is passed through a field, since
					// the Message carries only the what code.
					xmlString_Service = requester.post(
							myApp.get_caibian_Address(), formField);

					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);  
				} catch (Exception e) {
					// 有异常出现
					e.printStackTrace(); 
					result = "获取服务器信息失败" + e.getMessage();
					// Copies the error into xmlString_Service, because the _ShowMessage branch
					// shows that field rather than result.
					xmlString_Service = result;
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);  
				}
			}
		}.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	public void click_fanhui(View source) {
		finish();		
	}
	
	
	public void click_gaoqian(View source) {
		model_condition_daibiangaoku_gaoqian gaoqian_condition = new model_condition_daibiangaoku_gaoqian();
		
		// Builds the gaoqian condition from the manuscript's GUID and story type, leaves the media
		// name empty, and opens daibiangaoku_gaoqian.
		gaoqian_condition.sGuidIDtWorkOriginalStory = mymodel_xhs_wenzi.sGuidID;
		gaoqian_condition.snMediaName = ""; 
		gaoqian_condition.sStoryType = mymodel_xhs_wenzi.sStoryType; 
		
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("gaoqian_condition", gaoqian_condition);
		Intent intent = new Intent(
				query_xhs_wenzigaojian_detail.this,
				daibiangaoku_gaoqian.class);
		intent.putExtras(myBundle);
		startActivity(intent);	
	}
	
	// 选送
	public void click_xuansong(View source) {

		Bundle myBundle = new Bundle();
		// Forwards the same model under the same "gaojian" key to daibiangaoku_selectpaper.
		myBundle.putSerializable("gaojian", mymodel_xhs_wenzi);
		Intent intent = new Intent(query_xhs_wenzigaojian_detail.this,
				daibiangaoku_selectpaper.class);
		intent.putExtras(myBundle);
		startActivity(intent);
	}
	
	//历史选送
	public void click_lishi(View source) {
		
	}
	
	/**
	 * Created on the main thread, so handleMessage can update views directly.
	 */
	final Handler mHandler = new Handler() {
		// Handle messages from the background thread
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				 
				
				xh_pDialog.dismiss();
				// Unlike the product list screen, only "returninfo" counts as a valid reply here;
				// anything else is shown raw.
				if(xmlString_Service.toLowerCase().indexOf("returninfo") < 0) {
					//防止其它错误不会将信息很好传递 这样做
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				
				// Service errors come back in an ExceptionInfo element, and only its value is
				// shown.
				if(xmlString_Service.toLowerCase().indexOf("exceptioninfo") >= 0) {
					// 异常
					XmlString myXmlString =  new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service,"ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}

				xml_xhs_gaojian_content xml_content = new xml_xhs_gaojian_content();
				
				try {
					// The parser can throw on malformed XML; either way an error toast is shown
					// and the views keep their layout defaults.
					mData = xml_content.Get_xhs_content_InformationFromXmlString(xmlString_Service);
				} catch (Exception e) {
					// A message containing "invalid token" is replaced with a fixed
					// invalid-characters notice; other messages are shown as they are.
					if(e.getMessage() != null && e.getMessage().indexOf("invalid token") >= 0) {
						Toast toast = Toast.makeText(getApplicationContext(), "包含无效的字符", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
					
					Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				 
				
				// Fills the title, word count and body from the parsed content.
				model_xhs_gaojian_content content = mData;
				TextView biaoti = (TextView)findViewById(R.id.textView_biaoti);
				biaoti.setText(content.MainTitle);	
				TextView zishu = (TextView)findViewById(R.id.textView_zishu_content);
				zishu.setText(content.WordCount);		
				TextView neirong = (TextView)findViewById(R.id.editText_content);
				neirong.setText(content.sContent);
			 
			}
			
			if (msg.what == _ShowMessage) {
				// Failure path: the dialog is dismissed and the error text stored in
				// xmlString_Service by the worker is shown.
				xh_pDialog.dismiss();         
				Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};	
}
