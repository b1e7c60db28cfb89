/*
 * Assigns an interview task for the news lead that arrives serialized in the launching intent. On
 * create, the date defaults to tomorrow, and a background thread fetches the people who can
 * receive tasks. The handler then fills the department spinner, and each department selection
 * re-parses that same response to fill the person spinner. The assign button starts a second
 * thread that checks the form and posts the task. Both threads report back through mHandler using
 * the message codes and the shared xmlString_Service text, and they share requester and xh_pDialog
 * so that cancelling the dialog can stop the socket.
 */
package hgzp.erp.phone.xinwenxiansuo_path;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import service.service_xinwenxiansuo_powerlist;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_department;
import model.model_employee;
import model.model_xinwenxiansuo;

import xmlstring.XmlString;
import xmlstring.xinwenxiansuo.xml_xinwenxiansuo_AcceptTaskPerson_bumen;
import xmlstring.xinwenxiansuo.xml_xinwenxiansuo_AcceptTaskPerson_renyuan;

public class xianwenxiansuo_anpairenwu extends Activity{
	
	private MyApplication myApp;
	model_xinwenxiansuo xinwenxiansuo;
	
	public SocketHttpRequester requester;
	/**
	 * Message codes posted by the worker threads and dispatched in mHandler; each branch there
	 * dismisses xh_pDialog first.
	 */
	final int _ShowMessage = 2;
	final int _Success_Get_bumen_renyuan = 3;
	final int _Success_anpairenwu = 4;
	/**
	 * Replaced by each new request so the dialog shown, the one handed to the requester and the
	 * one the handler dismisses are the same.
	 */
	private ProgressDialog xh_pDialog = null;
	public NetConnect myUploadVideo;
	
	/**
	 * Holds whatever text the handler will parse or show next: a server reply, an
	 * "Error:"-prefixed exception message, or a form validation message.
	 */
	String xmlString_Service = "";
	String xmlString_AcceptTaskPerson = "";
	private TextView mDateStartDisplay; 
	/**
	 * Date as year-month-day text; onCreateDialog splits it on "-", so it must keep that shape.
	 */
	private String selectedStartDateString = "";
	static final int DATE_DIALOG_ID_START = 0;
	
	private List<model_department> dropDownData_bumen = null;
	private Spinner mSpinner_bumen;	
	private ArrayAdapter<model_department> adpater_bumen;
	
	private List<model_employee> dropDownData_renyuan = null;
	private Spinner mSpinner_renyuan;	
	private ArrayAdapter<model_employee> adpater_renyuan;
	
	service_xinwenxiansuo_powerlist myservice_xinwenxiansuo_powerlist = null;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwenxiansuo_anpairenwu);
		
		Intent intent = getIntent();
		// getExtras() must be non-null and carry the lead under "model_xinwenxiansuo"; its
		// sGuidID, sStatus and snTitle are later posted unchanged.
		xinwenxiansuo = (model_xinwenxiansuo)intent.getExtras().getSerializable("model_xinwenxiansuo");
		
		myApp = (MyApplication)getApplication();
		mDateStartDisplay = (TextView)findViewById(R.id.date_Start);		
		
		mSpinner_bumen = (Spinner)findViewById(R.id.Spinner_bumen);	
		// The listener is attached before any adapter exists; it first fires once bumen_drop sets
		// the department adapter, which is what loads the first person list.
		mSpinner_bumen.setOnItemSelectedListener(selectListener_bumen);  
		
		mSpinner_renyuan = (Spinner)findViewById(R.id.Spinner_renyuan);  
		

		// Set before the network call so the date field shows a default while data loads.
		date_Start_Select();	
		
		GetXmlService();
	}
	
	public void GetXmlService(){
		// Indeterminate and cancelable with back, but not by touching outside; cancelling stops
		// the socket once a requester exists.
		xh_pDialog = ProgressDialog.show(xianwenxiansuo_anpairenwu.this, "请稍等...", "获取接收任务的人员数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// 按取消按钮停止socket
				if (requester != null) requester.CancelSocket();
			}
		});
		// Keeps the blocking post off the UI thread; the result reaches the UI only through
		// mHandler.
		Thread myThread = new Thread(new Runnable_GetAcceptTaskPerson());
		myThread.start(); 
	}
	
	/* 初始化日历 */		
	public void date_Start_Select(){
		final Calendar c = Calendar.getInstance();
		
		StringBuilder myStringBuilder = new StringBuilder();		
		// Calendar months are 0-based, so MONTH 2 is written as 3; no zero padding is applied
		// here.
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH)+1).append("-").append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();	
		
		// The offset 1 asks GetDateString for the following day; onCreateDialog accepts the result
		// with or without a time after the day.
		selectedStartDateString = new GetDateString().GetAfterDate(currentDateString, 1);//默认日期为明天
		
		updateStartDisplay();
	}
	
	
	/* 加载下拉框部门数据 */		
	public void bumen_drop(){		
		// ArrayAdapter shows each department through its toString text.
		adpater_bumen = new ArrayAdapter<model_department>(this, android.R.layout.simple_spinner_item , dropDownData_bumen);
		adpater_bumen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		mSpinner_bumen.setAdapter(adpater_bumen);  
	}
	
	/* 加载下拉框人员数据 */		
	public void renyuan_drop(){		
		// A new adapter is built for every department change, so the person selection resets to
		// the first entry of the filtered list.
		adpater_renyuan = new ArrayAdapter<model_employee>(this, android.R.layout.simple_spinner_item , dropDownData_renyuan);
		adpater_renyuan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		mSpinner_renyuan.setAdapter(adpater_renyuan);  
	}
	
	
	class Runnable_GetAcceptTaskPerson implements Runnable {
		public void run() {
			Map<String, String> formField = new HashMap<String, String>();
			formField.put("sUserId", myApp.get_UserGuid());
			// functionName selects the server operation; the same address serves both requests in
			// this class.
			formField.put("functionName", "GetAcceptTaskPerson");
			
			requester = new SocketHttpRequester();
			requester.xh_pDialog = xh_pDialog;
			try {
				xmlString_Service = requester.post(myApp.get_caibian_Address(), formField);
				// Done only on success, so the employee data survives later validation or error
				// messages written to xmlString_Service.
				xmlString_AcceptTaskPerson = xmlString_Service;
				Message m = new Message();
				m.what = _Success_Get_bumen_renyuan;
				mHandler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				// Sent as _ShowMessage, so the handler shows the text as a toast without trying to
				// parse it.
				xmlString_Service = "Error:" + e.getMessage();
				Message m = new Message();
				m.what = _ShowMessage;
				mHandler.sendMessage(m);
			}
		}
	}
	
	class Runnable_anpairenwu implements Runnable {
		public void run() {
			
			// Null when the person spinner has no items, for example a department with no
			// employees.
			model_employee employee = (model_employee)mSpinner_renyuan.getSelectedItem(); 
			
			EditText editText_InterviewPerson = (EditText)findViewById(R.id.editText_InterviewPerson); 
			EditText editText_InterviewAddress = (EditText)findViewById(R.id.editText_InterviewAddress); 
			EditText editText_InterviewTitle = (EditText)findViewById(R.id.editText_InterviewTitle); 
			// Checks run in this order: title, content, receiver. The first failure posts its
			// message and returns without a request, and the handler dismisses the dialog.
			if(editText_InterviewTitle.getText().toString().trim().equals("")){
				xmlString_Service = "采访单标题不能为空";
				Message m = new Message();
				m.what = _ShowMessage;
				mHandler.sendMessage(m);
			} else {
				EditText editText_InterviewContent = (EditText)findViewById(R.id.editText_InterviewContent); 
				if(editText_InterviewContent.getText().toString().trim().equals("")){
					xmlString_Service = "采访单内容不能为空";
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				} else if (employee == null) {
					xmlString_Service = "请选择接收人";
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				} else {
					EditText editText_InterviewComment = (EditText)findViewById(R.id.editText_InterviewComment); 
					
					Map<String, String> formField = new HashMap<String, String>();
					// Lead identity, status and title are passed through from the intent model as
					// received.
					formField.put("sGuidID", xinwenxiansuo.sGuidID);
					
					formField.put("sStatus", xinwenxiansuo.sStatus);
				
					formField.put("ResourceTitle", xinwenxiansuo.snTitle);
					formField.put("ReceiverGuidID", employee.UserID);//接收人
					
					formField.put("InterviewPerson", editText_InterviewPerson.getText().toString());
					formField.put("InterviewAddress", editText_InterviewAddress.getText().toString());
					formField.put("InterviewTitle", editText_InterviewTitle.getText().toString());
					formField.put("InterviewContent", editText_InterviewContent.getText().toString());
					// Sent in the same text form as displayed, either the default from
					// GetAfterDate or the picker's year-MM-day form.
					formField.put("dInterviewTime", selectedStartDateString);
					formField.put("InterviewComment", editText_InterviewComment.getText().toString());
					
					formField.put("UserId", myApp.get_UserGuid());
					formField.put("functionName", "ArrangeResourceTasks");
				
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					try {
						// A reply counts as delivered even when the server reports failure; the
						// handler decides that from its State value.
						xmlString_Service = requester.post(myApp.get_caibian_Address(), formField);
						Message m = new Message();
						m.what = _Success_anpairenwu;
						mHandler.sendMessage(m);
					} catch (Exception e) {
						xmlString_Service = "Error:" + e.getMessage();
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
					}
				}
			}
			
		}
	}
	
	
	@Override  
    public void onConfigurationChanged(Configuration newConfig) {  
         super.onConfigurationChanged(newConfig);  
    }
	
    /**
     * Closes the screen without sending anything.
     */
    public void click_fanhui(View v){
    	finish();
	}
    
    public void click_anpairenwu(View a){
    	Animation rotateAnimation = AnimationUtils.loadAnimation(xianwenxiansuo_anpairenwu.this,R.anim.rotate);  
		a.setAnimation(rotateAnimation); 
		
		// Assigned before the thread starts so the new requester picks up this dialog rather than
		// the earlier one.
		xh_pDialog = ProgressDialog.show(xianwenxiansuo_anpairenwu.this, "请稍等...", "安排任务中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// 按取消按钮停止socket
				requester.CancelSocket();
			}
		});
		Thread myThread = new Thread(new Runnable_anpairenwu());
		myThread.start();
	}
    
    
    
    public void click_selectStartDate(View v) {
		showDialog(DATE_DIALOG_ID_START);
	}
	
	/* 回调函数，responsible for creating the dialog.  */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialogStart = null;
		switch (id) {
			case DATE_DIALOG_ID_START:
			
			// Expects at least three "-" parts; a day part such as "5 00:00:00" is cut at the
			// space, giving 5.
			String[] temp = selectedStartDateString.split("-");
			int mYear = Integer.parseInt(temp[0]);
			// DatePickerDialog takes a 0-based month, so text month 3 becomes 2.
			int mMonth = Integer.parseInt(temp[1])-1;
			int mDay;
			
			// 只有日期的格式
			if(temp[2].indexOf(" ")<0){
				mDay = Integer.parseInt(temp[2]); 
			} else {// 日期后带时间的格式
				mDay = Integer.parseInt(temp[2].substring(0, temp[2].indexOf(" "))); 
			}	
			
			// Activity caches managed dialogs by id, so this builds the picker only on the first
			// showDialog for DATE_DIALOG_ID_START.
			dialogStart =  new DatePickerDialog(this, mDateSetStartListener, mYear, mMonth, mDay);
			
			break;
		}
		return dialogStart;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetStartListener = new DatePickerDialog.OnDateSetListener() {
		/* Select OK Button */
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Month is 0 based so add 1				
			StringBuilder myStringBuilder = new StringBuilder();
			
			String sMonth;
		    // Pads only the month to two digits; the day is not padded, so month index 2 and day 7
		    // give "-03-7".
		    if ((monthOfYear + 1) < 10) {
		    	sMonth = "0" + (monthOfYear + 1);
		    } else {
		    	sMonth = "" + (monthOfYear + 1);
		    }
		    
			myStringBuilder.append(year).append("-").append(sMonth).append("-").append(dayOfMonth);
			selectedStartDateString = myStringBuilder.toString();
			
			updateStartDisplay();
		}
	};
	
	// updates the date we display in the TextView 
	private void updateStartDisplay() { 
		mDateStartDisplay.setText(this.selectedStartDateString);
	}
	
   
    private OnItemSelectedListener selectListener_bumen = new OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	
        	// Reads the department from the spinner rather than from position; DeptId is the
        	// filter key for the person list.
        	model_department department = (model_department)mSpinner_bumen.getSelectedItem(); 
        	
        	// 获取选中部门的人员
        	xml_xinwenxiansuo_AcceptTaskPerson_renyuan myXml = new xml_xinwenxiansuo_AcceptTaskPerson_renyuan();
			// This re-parses the GetAcceptTaskPerson response, kept in xmlString_AcceptTaskPerson
			// apart from the messages and replies that later pass through xmlString_Service. The
			// employee list is filtered by the selected department's DeptId.
			dropDownData_renyuan = myXml.Get_xinwenxiansuo_AcceptTaskPerson_renyuan_FromXmlString(xmlString_AcceptTaskPerson, department.DeptId);
			renyuan_drop();
        }
        public void onNothingSelected(AdapterView<?> parent) {
        	
        }
    };
	
	/**
	 * Runs on the main thread, so spinner and toast updates are made here rather than in the
	 * worker threads.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == _Success_Get_bumen_renyuan) {
				xh_pDialog.dismiss();
				// The reply is accepted if it contains either SubFucParams or State; any other
				// text, such as a plain server message, is shown raw and the spinners stay empty.
				if (xmlString_Service.indexOf("SubFucParams") < 0 && xmlString_Service.indexOf("State") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else {
					if(xmlString_Service.indexOf("State") >=0 ){
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(xmlString_Service, "State");
						// Only an explicit false, in any letter case, counts as failure; then
						// ExceptionInfo is shown and no department data loads.
						if (State.trim().equalsIgnoreCase("false")) {
							String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
							Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							return;
						}
					}
					
					// 加载选择部门数据
					xml_xinwenxiansuo_AcceptTaskPerson_bumen myXml = new xml_xinwenxiansuo_AcceptTaskPerson_bumen();
					dropDownData_bumen = myXml.Get_xinwenxiansuo_AcceptTaskPerson_bumen_FromXmlString(xmlString_Service);
					// Setting this adapter selects the first department, which triggers
					// selectListener_bumen and so the person list.
					bumen_drop();
				}
			}
			
			if (msg.what == _Success_anpairenwu) {
				xh_pDialog.dismiss();
				// Here a State tag is required; without it, the reply text is shown as is and the
				// screen stays open.
				if (xmlString_Service.indexOf("State") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else {
					if(xmlString_Service.indexOf("State") >=0 ){
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(xmlString_Service, "State");
						if (State.trim().equalsIgnoreCase("false")) {
							String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
							Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							return;
						}
					}
					
					Toast toast = Toast.makeText(getApplicationContext(), "安排任务成功", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					
					// Closes the screen only after a reply whose State is not false.
					finish();
				}
			}
			
			// Covers validation messages and "Error:" texts from either thread; the screen stays
			// open so the user can retry.
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};	
	
}
