/*
 * Shows the fields of one news clue and offers two actions on it: submitting an audit and opening
 * the task-arrangement screen. onCreate reads the clue and two permission flags from the starting
 * intent and fills seven text views. When allowed, click_shenhe shows a cancelable progress dialog
 * and starts Runnable_shenhexiansuo on a new thread. That thread posts the request, stores the
 * reply in result and signals handler. On the main thread, handler closes the dialog and calls
 * processingData_shenhe to report the outcome.
 */
package hgzp.erp.phone.xinwenxiansuo_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import model.model_xinwenxiansuo;

import xmlstring.XmlString;

public class xinwenxiansuo_detail extends Activity {
	// 访问网络
	public NetConnect myUploadVideo;
	/**
	 * Assigned on the audit thread. The cancel listener checks it for null because a cancel may
	 * come before the thread has created it.
	 */
	public SocketHttpRequester requester;
	// 提示框
	private ProgressDialog progressDialog = null;

	private static final int _SUCCESS = 273;
	private static final int _FAIL = 546;

	String result = "";
	model_xinwenxiansuo xinwenxiansuo;
	private MyApplication myApp;
	/**
	 * Permission flags from the starting intent; an action is refused only when its flag equals
	 * "false", ignoring case.
	 */
	String bFlagArrageTask="";
	String bFlagApprove="";
	/**
	 * Built on the main thread with the activity, so its messages are handled where the dialog and
	 * toasts may be used.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==_FAIL)
			{
				progressDialog.dismiss();
				Toast.makeText(xinwenxiansuo_detail.this, result, Toast.LENGTH_LONG).show();
			}
			if(msg.what==_SUCCESS)
			{
				progressDialog.dismiss();
				processingData_shenhe();
			}
			
		}
	};
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwenxiansuo_detail);
		
		myApp = (MyApplication) getApplication();
		
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Read as strings under these keys; xinwenxiansuo_new puts both into the bundle next to
		// the clue.
		bFlagApprove=data.getString("bFlagApprove");
		bFlagArrageTask=data.getString("bFlagArrageTask");
		// The clue must be present under this key, because every text view below and the audit
		// request read from it.
		xinwenxiansuo = (model_xinwenxiansuo)data.getSerializable("model_xinwenxiansuo");
		
		TextView textView_tigongren = (TextView)findViewById(R.id.textView_tigongren);
		textView_tigongren.setText(xinwenxiansuo.snProvider);
		
		TextView textView_xiansuolaiyuan = (TextView)findViewById(R.id.textView_xiansuolaiyuan);
		textView_xiansuolaiyuan.setText(xinwenxiansuo.sResourceTypeName);
		
		TextView textView_xiansuofanwei = (TextView)findViewById(R.id.textView_xiansuofanwei);
		textView_xiansuofanwei.setText(xinwenxiansuo.sScope);
		
		TextView textView_zhuangtai = (TextView)findViewById(R.id.textView_zhuangtai);
		textView_zhuangtai.setText(xinwenxiansuo.sStatusType);
		
		TextView textView_chuangjianshijian = (TextView)findViewById(R.id.textView_chuangjianshijian);
		textView_chuangjianshijian.setText(xinwenxiansuo.dCreateTime);
		
		TextView textView_anpaizhuangtai = (TextView)findViewById(R.id.textView_anpaizhuangtai);
		textView_anpaizhuangtai.setText(xinwenxiansuo.ArrangeStatus);
		
		TextView textView_neirong = (TextView)findViewById(R.id.textView_neirong);
		textView_neirong.setText(xinwenxiansuo.tnContent);
		
		
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	// 点击回退按钮
	public void click_fanhui(View source){
		this.finish();
	}
	public void click_shenhe(View source){
		Animation rotateAnimation = AnimationUtils.loadAnimation(this,//动画植入
    			  R.anim.rotate
    			);
    	source.setAnimation(rotateAnimation);
			
		
		// Any value other than "false", in any letter case, lets the audit go ahead.
		if(bFlagApprove.equalsIgnoreCase("false")){
			Toast.makeText(this, "您没有审核这个线索的权限", Toast.LENGTH_LONG).show();
		} else {

			// 连接服务器提交审核,并显示提示框
			progressDialog = ProgressDialog.show(this,
					"请稍等...",
					"审核新闻线索数据中...", true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					if (requester != null) requester.CancelSocket();
				}
			});
			// The request runs off the main thread, and its outcome comes back only through
			// handler.
			Thread myThread=new Thread(new Runnable_shenhexiansuo());//创建子线程 
			myThread.start();//启动子线程 
		}
	}
	public void click_anpairenwu(View source){
		Animation rotateAnimation = AnimationUtils.loadAnimation(this,//动画植入
  			  R.anim.rotate
  			);
  	source.setAnimation(rotateAnimation);
  	
  	// Same rule as for the audit flag: only "false", in any letter case, blocks opening the task
  	// screen.
  	if(bFlagArrageTask.equalsIgnoreCase("false")){
			Toast.makeText(this, "您没有这个线索的安排任务权限", Toast.LENGTH_LONG).show();
  	} else {
  	
	  	Bundle myBundle=new Bundle();
	  
			myBundle.putSerializable("model_xinwenxiansuo",xinwenxiansuo);
			Intent s = new Intent(xinwenxiansuo_detail.this,xianwenxiansuo_anpairenwu.class);
			s.putExtras(myBundle);
			startActivity(s);
  	}
	}
	
	class Runnable_shenhexiansuo implements Runnable {

		/**
		 * Sends the clue's id, title and status, the signed-in user's id from the application
		 * object, and the server function name AuditingResource. result is set before the message
		 * is sent, so handler reads this call's reply.
		 */
		public void run() {
	        
	            // 提交的数据
	            Map<String, String> formField = new HashMap<String,String>();
	            // 线索Guid
	            formField.put("sGuidID", xinwenxiansuo.sGuidID );
	            // 线索标题
	            formField.put("snTitle", xinwenxiansuo.snTitle);
	            // 线索状态
	            formField.put("sStatus",xinwenxiansuo.sStatus);
	            // 操作人
	            formField.put("UserId",  myApp.get_UserGuid());
	            // 函数名称
            	formField.put("functionName", "AuditingResource");

			requester = new SocketHttpRequester();
			requester.xh_pDialog=progressDialog;
			try {
				// Blocks until the server replies; any exception becomes an "Error:" text that
				// handler shows as a toast.
				result = requester.post(myApp.get_caibian_Address(), formField);
	            Message m = new Message();
	            m.what = _SUCCESS;
	            handler.sendMessage(m);
	          
			} catch (Exception e) {
				result = "Error:" + e.getMessage();
				Message m = new Message();
	            m.what = _FAIL;
	            handler.sendMessage(m);
			}
		}
	}
	
	private void processingData_shenhe()
	{
		

		// A reply containing "operation" is reported as a connection timeout, and one without
		// "state" in any case is shown as it is. Only a reply containing "state" is parsed for its
		// State and ExceptionInfo values.
		if(result.indexOf("operation")>=0)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "连接超时",
					Toast.LENGTH_LONG);// 显示Toast
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}
		if(result.toLowerCase().indexOf("state")<0)
		{
			Toast toast = Toast.makeText(getApplicationContext(), result,
					Toast.LENGTH_LONG);// 显示Toast
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}
		// Reached only for replies containing "state", because the branch above returns otherwise.
		if(result.toLowerCase().indexOf("state")>=0)
		{
			XmlString xmlString =new XmlString();
			String sState = xmlString.GetValueFromXmlString(result, "State");
			String errorString = xmlString.GetValueFromXmlString(result,
					"ExceptionInfo");
			
			// Success is reported only when State equals "true", ignoring case; any other value
			// shows the server's ExceptionInfo text.
			if(sState.equalsIgnoreCase("true"))
			{
				Toast.makeText(this, "成功审核线索", Toast.LENGTH_LONG).show();
	           
			}else{
				Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
	        	
	        }
			
		}
	}
	
	
	
	

}
