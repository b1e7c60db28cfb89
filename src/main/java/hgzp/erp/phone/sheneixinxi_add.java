/*
 * Composes and sends an internal message. The user picks a recipient mode (all, department or
 * person) and enters a title and content. click_fabu validates these, builds an XML parameter
 * string and posts it to the SendMailToCB web method on a worker thread. The worker stores the
 * reply or error text in result and signals handler, which runs processingData on the main thread
 * to show the outcome. Department and employee IDs come back from the picker screens through
 * onActivityResult and are held in fields until sending.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import hgzp.erp.phone.myCode.MyEncode;
import hgzp.erp.webservice.webservice;

import java.util.Hashtable;

import xmlstring.XmlString;

public class sheneixinxi_add extends Activity {

	private ProgressDialog progressDialog = null;
	/**
	 * Reply text from the web service or the exception message; written by the worker thread and
	 * read by processingData only after the handler message arrives.
	 */
	String result="";

	/**
	 * Semicolon-separated department IDs returned by sheneixinxi_selectdepartment under request
	 * code 1; an empty string means none chosen and blocks sending in department mode.
	 */
	public String ReceiverDepartmentID = "";
	/**
	 * Set from the employee picker result under request code 2; an empty string blocks sending in
	 * person mode.
	 */
	public String ReceiverEmployeeID = "";

	/*
		MailTo：发送对象 可选 Dept、Person以及All  发送到部分或所有帐号
		ReceiverID：接收对象 部分时为接收人或部门GUID
	 */
	public String MailTo = "All";
	public String ReceiverID = "";

	/**
	 * Both are read from the "employee" shared preferences at send time rather than in onCreate,
	 * so each send uses the values stored at that moment.
	 */
	public String serverAddress = "";
	public String userGuid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheneixinxi_add);


		Button button_select = (Button) findViewById(R.id.button_select);
		// The picker button stays hidden until a department or person radio button is clicked,
		// which also gives it the tag click_buttonselect relies on.
		button_select.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	public void click_fanhui(View source)
	{
		finish();
	}

	/*
 		MailTo：发送对象 可选 Dept、Person以及All  发送到部分或所有帐号
		ReceiverID：接收对象 部分时为接收人或部门GUID
	 */
	public void click_fabu(View source)
	{
		//================================================================
		MailTo = "All";
		// Reset on every send so a mode from an earlier attempt cannot carry over; with neither
		// radio checked the message goes to All with an empty ReceiverID.
		ReceiverID = "";

		RadioButton rb_bm = (RadioButton) findViewById(R.id.radioButton_bumen);
		if (rb_bm.isChecked()) {
			MailTo = "Dept";
			ReceiverID = ReceiverDepartmentID ;
			if (ReceiverDepartmentID.trim().length() == 0) {
				Toast toast = Toast.makeText(this.getApplicationContext(),"请选择部门",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				return;
			}
		}

		// Checked after the department radio, so if both were checked the person mode and ID would
		// win.
		RadioButton rb_ry = (RadioButton) findViewById(R.id.radioButton_geren);
		if (rb_ry.isChecked()) {
			MailTo = "Person";
			ReceiverID = ReceiverEmployeeID;
			if (ReceiverEmployeeID.trim().length() == 0) {
				Toast toast = Toast.makeText(this.getApplicationContext(),"请选择人员",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				return;
			}
		}

		//================================================================标题
		EditText editText_biaoti = (EditText) findViewById(R.id.editText_biaoti);
		if (editText_biaoti.getText().toString().trim().length() == 0) {
			Toast toast = Toast.makeText(this.getApplicationContext(),"请输入标题",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}

		//================================================================内容
		EditText editText_content = (EditText) findViewById(R.id.editText_content);
		if (editText_content.getText().toString().trim().length() == 0) {
			Toast toast = Toast.makeText(this.getApplicationContext(),"请输入内容",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}

		//检查内容长度
		if (MyEncode.GetLength(editText_content.getText().toString().trim()) > 255) {
			Toast toast = Toast.makeText(this.getApplicationContext(),"最多输入255个字符 汉字算2个字符",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}


		//================================================================提交到服务器
		SharedPreferences prefs = this.getSharedPreferences("employee", Context.MODE_PRIVATE);   //用户保存变量
		serverAddress = prefs.getString("serviceAddress", "");
		userGuid = prefs.getString("userGuid", "");

		result = "";
		// Cancelling the dialog only hides it; no listener stops the worker, which still posts its
		// completion message.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取人员数据中...", true);
		progressDialog.setCancelable(true);


		//新建线程
		new Thread() {
			public void run() {
				Looper.prepare();

				// The positional %n$s slots let String.format fill ValidTime, MailTo, ReceiverID,
				// UserId, Title and Content in that order; only title and content go through
				// escapeXml because they are free user text.
				String shangchuanParameters= "<?xml version='1.0' encoding='utf-8'?><SubFucParams><ValidTime>%1$s</ValidTime><MailTo>%2$s</MailTo><ReceiverID>%3$s</ReceiverID><UserId>%4$s</UserId><Title>%5$s</Title><Content>%6$s</Content></SubFucParams>";

				//================================================================标题
				EditText editText_biaoti = (EditText) findViewById(R.id.editText_biaoti);

				//================================================================内容
				EditText editText_content = (EditText) findViewById(R.id.editText_content);

				// ValidTime is always sent as "1"; a title typed as a<b lands in the Title element
				// as a&lt;b.
				String shangchuan_xml = String.format(shangchuanParameters,
																"1",  //ValidTime
																MailTo,
																ReceiverID,
																userGuid,
																escapeXml(editText_biaoti.getText().toString().trim()),
																escapeXml(editText_content.getText().toString().trim())
																);
				//===========================================================================

				String Url = serverAddress + getString(R.string.caibianjiekou);
				webservice mywebservice = new webservice();
				try {
					Hashtable<String, String> myHashtable = new Hashtable<String, String>();
					myHashtable.put("strxml", shangchuan_xml);

					// The whole XML document is sent as the single strxml parameter.
					result = mywebservice.GetServiceResult(Url, "SendMailToCB", myHashtable);
				} catch (Exception err) {
					// Some exceptions carry no message, so toString is used as a fallback to keep
					// a readable error text.
					result = err.getMessage() != null ? err.getMessage() : err.toString();
				}

				Message m = new Message();
				m.what = 0x111;
				// The handler reacts only to code 0x111, which marks this completion signal.
				handler.sendMessage(m);
			}
		}.start();
	}

	/**
	 * Replaces the five XML special characters with entity references and copies every other
	 * character unchanged; for example Tom's <b> becomes Tom&apos;s &lt;b&gt;. A null argument
	 * throws at text.length().
	 */
	private static String escapeXml(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	//实例化Handler
	final Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so the dialog dismissal and
		// the toasts run there rather than on the worker.
		public void handleMessage(Message msg) {
			if (msg.what == 0x111) {
				progressDialog.dismiss();
				processingData();
			}
		}
	};

	private void processingData()
	{

		// A reply without "state" in any letter case is treated as an error text and shown whole;
		// this covers the exception messages stored by the worker.
		if (result.toLowerCase().indexOf("state") < 0) {
			Toast toast = Toast.makeText(this.getApplicationContext(),result,Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show(); 
		} 
		else
		{
			XmlString myXmlString = new XmlString();
			String successFlag = myXmlString.GetValueFromXmlString(result, "State");
			String errorReason = myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
			String stateInfo = myXmlString.GetValueFromXmlString(result, "StateInfo");

			// Only a State value of true counts as success, ignoring case and surrounding spaces;
			// anything else shows ExceptionInfo and keeps the screen open for another try.
			if (successFlag.trim().toLowerCase().equals("true") == false) {
				Toast toast = Toast.makeText(this.getApplicationContext(),errorReason,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(this.getApplicationContext(),"发布成功",Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();

				finish();
			}
		}		
		
	}

	public void click_buttonselect(View source)
	{
		Button button_select = (Button) source;
		// The tag comes from click_selectDepartment or click_selectEmployee. "bm" opens the
		// department picker with request code 1 and any other tag opens the employee picker with
		// code 2, each passing the current selection.
		if (button_select.getTag().toString().trim().toLowerCase().equals("bm")) {
			Bundle myBundle = new Bundle();
			myBundle.putString("ReceiverDepartmentID", ReceiverDepartmentID);				//保存数据
			Intent intent = new Intent(this, sheneixinxi_selectdepartment.class);		//新建Intent
			intent.putExtras(myBundle);													//传输数据
			startActivityForResult(intent, 1);
		} else {
			Bundle myBundle = new Bundle();
			myBundle.putString("ReceiverEmployeeID", ReceiverEmployeeID);				//保存数据
			Intent intent = new Intent(this, sheneixinxi_selectemployee.class);		//新建Intent
			intent.putExtras(myBundle);													//传输数据
			startActivityForResult(intent, 2);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes match those used in click_buttonselect; a result other than
		// RESULT_OK leaves the earlier selection unchanged.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK)       //Activity返回包含的数据
			{
				Bundle myBundle = data.getExtras();                       //从Intent对象中取出附加的数据
				//获取返回
				ReceiverDepartmentID = myBundle.getString("ReceiverDepartmentID");
			}

		}

		if (requestCode == 2) {
			if (resultCode == RESULT_OK)       //Activity返回包含的数据
			{
				Bundle myBundle = data.getExtras();                       //从Intent对象中取出附加的数据
				ReceiverEmployeeID = myBundle.getString("ReceiverEmployeeID");
			}
		}
	}

	public void click_selectAll(View source)
	{
		Button button_select = (Button) findViewById(R.id.button_select);
		// Choosing all recipients hides the picker; earlier chosen IDs stay in the fields, but
		// click_fabu does not use them in this mode.
		button_select.setVisibility(View.INVISIBLE);

		return;
	}

	public void click_selectDepartment(View source)
	{
		Button button_select = (Button) findViewById(R.id.button_select);
		button_select.setVisibility(View.VISIBLE);
		// The tag tells click_buttonselect which picker to open.
		button_select.setTag("bm");
		button_select.setText("选择部门");
		return;
	}

	public void click_selectEmployee(View source)
	{
		Button button_select = (Button) findViewById(R.id.button_select);
		button_select.setVisibility(View.VISIBLE);
		button_select.setTag("gr");
		button_select.setText("选择个人");
		return;
	}

}
