/*
 * Lets the user pick a clue scope (department, media or public) and a start and end date, then
 * opens xinwenxiansuo_new with a query built from those choices. onCreate shows default dates,
 * starts a worker thread that fetches one XML reply from service_xinwenxiansuo_powerlist, and
 * fills the scope spinner. mHandler receives the result on the main thread, parses the department
 * list and fills its spinner. The scope listener parses the media and public lists from the same
 * xmlString_Service field, which also carries error text for the toast shown by mHandler.
 */
package hgzp.erp.phone.xinwenxiansuo_path;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import service.service_xinwenxiansuo_powerlist;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import model.condition.model_condition_xinwenxiansuo;
import model.model_xinwenxiansuo_fanwei;

import xmlstring.XmlString;
import xmlstring.xinwenxiansuo.xml_xinwenxiansuo_powerlist_bumen;
import xmlstring.xinwenxiansuo.xml_xinwenxiansuo_powerlist_meiti;
import xmlstring.xinwenxiansuo.xml_xinwenxiansuo_powerlist_public;

public class xianwenxiansuo_powerlist extends Activity {
	
	/**
	 * Message codes sent to mHandler; its handleMessage reacts to _ShowMessage and _Success.
	 */
	final int _ShowMessage=2;
	final int _Success=3;
	final int _Success_qianfa=4;
	final int _Success_gaiqian=5;
	final int _Select_page=6;

	private ProgressDialog xh_pDialog = null;
	LinearLayout ll_meiti,ll_bumen;
	private Spinner mSpinner_xiansuofanwei,mSpinner_meiti,mSpinner_bumen;
	String result = "";

	/**
	 * Set to true only in mHandler's _Success branch after the department list is parsed; until
	 * then bumen_drop leaves the department spinner without an adapter.
	 */
	boolean bPrepareData=false;
	/**
	 * Flag strings passed to xinwenxiansuo_new as extras. click_query copies them from the
	 * selected department or media item; choosing the public scope copies them from the first
	 * public entry.
	 */
	String bFlagApprove="";
	String bFlagArrageTask="";
	
	
	private ArrayAdapter<String> adpater_xiansuofanwei;
	private List<String> dropDownData_xiansuofanwei;
	
	private ArrayAdapter<model_xinwenxiansuo_fanwei> adpater_meiti;
	private List<model_xinwenxiansuo_fanwei> dropDownData_meiti;

	private ArrayAdapter<model_xinwenxiansuo_fanwei> adpater_bumen;
	private List<model_xinwenxiansuo_fanwei> dropDownData_bumen;

	private List<model_xinwenxiansuo_fanwei> dropDownData_Public;
	
	/**
	 * Dates as "year-month-day" text, read back by onCreateDialog and put into the query condition
	 * as they stand.
	 */
	private String selectedStartDateString="";
	private String selectedEndDateString="";
	

	private TextView mDateStartDisplay;
	private TextView mDateEndDisplay;
	

	private MyApplication myApp;
	//线索范围 service
	service_xinwenxiansuo_powerlist myservice_xinwenxiansuo_powerlist=null;
	
	//线索范围 xml string
	String xmlString_Service="";
	
	/**
	 * Views are looked up before date_Start_End_Select runs because it writes into
	 * mDateStartDisplay and mDateEndDisplay.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xinwenxiansuo_powerlist);
		myApp = (MyApplication) getApplication();
		
		ll_meiti=(LinearLayout)this.findViewById(R.id.LinearLayout_meiti);
		ll_bumen=(LinearLayout)this.findViewById(R.id.LinearLayout_bumen);
		
		
		this.mDateStartDisplay = (TextView) findViewById(R.id.date_Start);
		this.mDateEndDisplay = (TextView) findViewById(R.id.date_End);
		
		mSpinner_xiansuofanwei=(Spinner)this.findViewById(R.id.Spinner_xiansuofanwei);
		// The listener is attached before xiansuofanwei_drop sets the adapter, so the spinner's
		// initial selection of the first label also reaches selectListener_fanwei.
		mSpinner_xiansuofanwei.setOnItemSelectedListener(selectListener_fanwei);
		
		mSpinner_meiti=(Spinner)this.findViewById(R.id.Spinner_Product);
		mSpinner_bumen=(Spinner)this.findViewById(R.id.Spinner_bumen);
		
		
		//页面加载时,时间默认时间
		date_Start_End_Select();
		
		//获取相关数据 部门 媒体 公共等信息
		GetXmlService();
		
		//范围列表
		xiansuofanwei_drop();

	}
	
	
	/**
	 * Shows a progress dialog and fetches the scope XML on a new thread; the result is never used
	 * here directly but handed to mHandler by message.
	 */
	public void GetXmlService() {
		
		xh_pDialog =ProgressDialog.show(xianwenxiansuo_powerlist.this, "请稍等...", "获取线索范围数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog asks the service's requester to close its socket, if the service
		// and requester exist by then.
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (myservice_xinwenxiansuo_powerlist != null && myservice_xinwenxiansuo_powerlist.requester != null) myservice_xinwenxiansuo_powerlist.requester.CancelSocket();
			}
		});
		
		
		
		new Thread() {
			public void run() {
				Looper.prepare();

				try 
				{
					// The service gets the handler, user GUID, server address and progress dialog
					// from this activity and the application before the fetch call.
					myservice_xinwenxiansuo_powerlist=new service_xinwenxiansuo_powerlist();
					
					myservice_xinwenxiansuo_powerlist.mHandler=mHandler;
					myservice_xinwenxiansuo_powerlist.userGuid=myApp.get_UserGuid();
					myservice_xinwenxiansuo_powerlist.serverAddress=myApp.get_caibian_Address();
					myservice_xinwenxiansuo_powerlist.xh_pDialog=xh_pDialog;
					xmlString_Service=myservice_xinwenxiansuo_powerlist.GetXml_xinwenxiansuo_powerlist();
					
					// _Success is posted so that parsing and spinner updates happen on the main
					// thread inside mHandler.
					Message m=new Message();
					m.what=_Success;
					mHandler.sendMessage(m);
				} 
				catch (Exception e) {
					e.printStackTrace();
					// On failure, the error text replaces the reply in xmlString_Service and
					// _ShowMessage makes mHandler show it.
					xmlString_Service="获取服务器信息失败"+e.getMessage();
					Message m=new Message();
					m.what=_ShowMessage;
					mHandler.sendMessage(m);
				}

			}
		}.start();
	}
	
	/**
	 * 开始时间默认为30天前，结束时间默认为今天
	 */
	public void date_Start_End_Select()
	{

		Calendar c = Calendar.getInstance();
		
		
		
		StringBuilder myStringBuilder=new StringBuilder();
		// Calendar.MONTH is zero-based, hence the +1; month and day are appended without zero
		// padding.
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append((c.get(Calendar.MONTH)+1))
		.append("-").append(c.get(Calendar.DAY_OF_MONTH));
		
		
		String currentDateString = myStringBuilder.toString();
		GetDateString myGetDateString = new GetDateString();
		// An offset of -30 gives the date thirty days back; the end date also goes through
		// GetAfterDate with offset 0, so both strings come out in that helper's format.
		this.selectedStartDateString = myGetDateString.GetAfterDate(currentDateString, -30);
		this.updateStartDisplay();
		
		this.selectedEndDateString = myGetDateString.GetAfterDate(currentDateString, 0);
		this.updateEndDisplay();
	
	}
	
	/**
	 * 线索范围 drop
	 */
	public void xiansuofanwei_drop()
	{
		// These three labels are matched as literal text in click_query and selectListener_fanwei,
		// so changing one means changing it in all three places.
		dropDownData_xiansuofanwei=new ArrayList<String>();
		 
		dropDownData_xiansuofanwei.add("部门");
		dropDownData_xiansuofanwei.add("媒体");
		dropDownData_xiansuofanwei.add("公共");
		
		adpater_xiansuofanwei = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, dropDownData_xiansuofanwei);
	    	
		adpater_xiansuofanwei.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner_xiansuofanwei.setAdapter(adpater_xiansuofanwei);
	}
	
	
	/**
	 * 部门 drop
	 */
	public void bumen_drop()
	{
		try {
			
			// Until the department list is parsed, this does nothing.
			if(bPrepareData==true)
			{
				adpater_bumen = new ArrayAdapter<model_xinwenxiansuo_fanwei>(this,android.R.layout.simple_spinner_item, dropDownData_bumen);
				
				adpater_bumen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mSpinner_bumen.setAdapter(adpater_bumen);
			}

		} catch (Exception e) {
			// The error text is put into xmlString_Service and shown through mHandler, replacing
			// the fetched XML held in that field.
			xmlString_Service="获取部门信息失败"+e.getMessage();
			Message m=new Message();
			m.what=_ShowMessage;
			mHandler.sendMessage(m);
		}		
	}
	
	public void meiti_drop()
	{
		try {
			
			// Needs dropDownData_meiti to be filled first; selectListener_fanwei parses it before
			// calling here.
			adpater_meiti = new ArrayAdapter<model_xinwenxiansuo_fanwei>(this,android.R.layout.simple_spinner_item, dropDownData_meiti);
			
			adpater_meiti.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_meiti.setAdapter(adpater_meiti);

		} catch (Exception e) {
			xmlString_Service="获取媒体信息失败"+e.getMessage();
			Message m=new Message();
			m.what=_ShowMessage;
			mHandler.sendMessage(m);
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	public void click_fanhui(View source) 
	{
		this.finish();
	}
	
	public void click_query(View source) 
	{
		String sScope="";
		String sGuidIDsScope="";
		
		// The scope is chosen by the visible label text of the scope spinner.
		String xiansuofanwei=mSpinner_xiansuofanwei.getSelectedItem().toString();
		
		
		if(xiansuofanwei.equalsIgnoreCase("部门"))
		{
			model_xinwenxiansuo_fanwei mymodel_xinwenxiansuo_fanwei=(model_xinwenxiansuo_fanwei)mSpinner_bumen.getSelectedItem();
			// With the department scope and no department selected, the query is not started.
			if(mymodel_xinwenxiansuo_fanwei==null)
				return;
			
			sScope="Dept";
			sGuidIDsScope=mymodel_xinwenxiansuo_fanwei.sGuidID;
			bFlagApprove=mymodel_xinwenxiansuo_fanwei.bFlagApprove;
			bFlagArrageTask=mymodel_xinwenxiansuo_fanwei.bFlagArrageTask;
		}
		else if(xiansuofanwei.equalsIgnoreCase("媒体"))
		{
			model_xinwenxiansuo_fanwei mymodel_xinwenxiansuo_fanwei=(model_xinwenxiansuo_fanwei)mSpinner_meiti.getSelectedItem();
			
			sScope="Media";
			sGuidIDsScope=mymodel_xinwenxiansuo_fanwei.sGuidID;
			bFlagApprove=mymodel_xinwenxiansuo_fanwei.bFlagApprove;
			bFlagArrageTask=mymodel_xinwenxiansuo_fanwei.bFlagArrageTask;
		}
		else if(xiansuofanwei.equalsIgnoreCase("公共"))
		{
			// The public scope sends an empty GUID and keeps the flags that selectListener_fanwei
			// set from the first public entry.
			sScope="Public";
			sGuidIDsScope="";
		}
			
		
		model_condition_xinwenxiansuo mymodel_condition_xinwenxiansuo=new  model_condition_xinwenxiansuo();
		
		// The query asks for the first page with up to 200 rows and an empty keyword.
		mymodel_condition_xinwenxiansuo.setCurrentPageNum("1");
		mymodel_condition_xinwenxiansuo.setRowsPage("200");
		mymodel_condition_xinwenxiansuo.setEndDate(selectedEndDateString);
		mymodel_condition_xinwenxiansuo.setKeyWord("");
		mymodel_condition_xinwenxiansuo.setsGuidIDsScope(sGuidIDsScope);
		mymodel_condition_xinwenxiansuo.setsScope(sScope);
		mymodel_condition_xinwenxiansuo.setStartDate(selectedStartDateString);
		

		mymodel_condition_xinwenxiansuo.setUserId(myApp.get_UserGuid());
		
		
		Intent myIntent = new Intent();
		Bundle mBundle = new Bundle();
		
		mBundle.putString("bFlagApprove", bFlagApprove);
		mBundle.putString("bFlagArrageTask", bFlagArrageTask);
		
		// The condition object travels as a Serializable extra next to the two flag strings.
		mBundle.putSerializable("xinwenxiansuo", mymodel_condition_xinwenxiansuo);

		myIntent.putExtras(mBundle);

		myIntent.setClass(xianwenxiansuo_powerlist.this,xinwenxiansuo_new.class);
		startActivity(myIntent);
	}
	
	/*
	 * 点击开始时间按钮
	 */
	public void click_selectStartDate(View source) 
	{
		// With managed dialogs, onCreateDialog runs only the first time each id is shown. Later
		// opens reuse that dialog, so the picker starts from whatever date was current on its
		// first opening.
		showDialog(DATE_DIALOG_ID_START);
	}
	
	/*
	 * 点击结束时间按钮
	 */
	public void click_selectEndDate(View source) 
	{
		showDialog(DATE_DIALOG_ID_END);
	}
	
	// 日期控件
	static final int DATE_DIALOG_ID_START = 0;
	
	static final int DATE_DIALOG_ID_END = 1;
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog myDatePickeresDialog=null;
		switch (id) {
		case DATE_DIALOG_ID_START:
			// The stored date is split on "-". The day part is cut at its first space so a
			// trailing time is ignored, and the month gets 1 subtracted because DatePickerDialog
			// counts months from zero. A date text in any other form makes parseInt throw.
			String[] temp = this.selectedStartDateString.split("-");
			
			int mYear=Integer.parseInt(temp[0]);
			int mMonth=Integer.parseInt(temp[1])-1;
			String sDay="";
			if(temp[2].indexOf(" ")<0)
			{
				sDay=temp[2];
			}
			else
			{
				sDay=temp[2].substring(0, temp[2].indexOf(" "));
			}
			
			
			int mDay=Integer.parseInt(sDay);
			myDatePickeresDialog= new DatePickerDialog(this, mDateSetStartListener, mYear, mMonth, mDay);
			
			return myDatePickeresDialog;
		case DATE_DIALOG_ID_END:
			// Same parsing as the start case, applied to the end date.
			String[] temp_end = this.selectedEndDateString.split("-");
			
			int mYear_End=Integer.parseInt(temp_end[0]);
			int mMonth_End=Integer.parseInt(temp_end[1])-1;
			String sDay_End="";
			if(temp_end[2].indexOf(" ")<0)
			{
				sDay_End=temp_end[2];
			}
			else
			{
				sDay_End=temp_end[2].substring(0, temp_end[2].indexOf(" "));
			}
			
			
			int mDay_End=Integer.parseInt(sDay_End);
			myDatePickeresDialog= new DatePickerDialog(this, mDateSetEndListener, mYear_End, mMonth_End, mDay_End);
			
			return myDatePickeresDialog;

		}
		// Ids other than the two date ids get no dialog.
		return null;
	}
	
	/**
	 * Each scope selection switches which sub-panel is visible and prepares the data for that
	 * scope from xmlString_Service.
	 */
	private AdapterView.OnItemSelectedListener selectListener_fanwei = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			String current_fanwei=mSpinner_xiansuofanwei.getSelectedItem().toString();
			
			if(current_fanwei.equals("部门"))
			{
				// INVISIBLE hides the panel but keeps its space in the layout.
				ll_meiti.setVisibility(View.INVISIBLE);
				ll_bumen.setVisibility(View.VISIBLE);
				
				bumen_drop();
			}
			if(current_fanwei.equals("媒体"))
			{
				ll_meiti.setVisibility(View.VISIBLE);
				ll_bumen.setVisibility(View.INVISIBLE);
				
				
				// The media list is parsed only once; later media selections reuse the stored
				// list.
				if(dropDownData_meiti==null)
				{
					xml_xinwenxiansuo_powerlist_meiti myxml_xinwenxiansuo_powerlist_meiti=new xml_xinwenxiansuo_powerlist_meiti();
					dropDownData_meiti = myxml_xinwenxiansuo_powerlist_meiti.Get_xinwenxiansuo_powerlist_meiti_FromXmlString(xmlString_Service);
				}
				meiti_drop();

			}
			if(current_fanwei.equals("公共"))
			{
				ll_meiti.setVisibility(View.INVISIBLE);
				ll_bumen.setVisibility(View.INVISIBLE);
				try 
				{
					xml_xinwenxiansuo_powerlist_public myxml_xinwenxiansuo_powerlist_public=new xml_xinwenxiansuo_powerlist_public();
					// The public list is parsed again on every public selection, and only its
					// first entry supplies the flags. An empty list throws, and the catch then
					// shows the error text.
					dropDownData_Public = myxml_xinwenxiansuo_powerlist_public.Get_xinwenxiansuo_powerlist_public_FromXmlString(xmlString_Service);
					
					bFlagApprove=dropDownData_Public.get(0).bFlagApprove;
					bFlagArrageTask=dropDownData_Public.get(0).bFlagArrageTask;


				} 
				catch (Exception e)
				{
					xmlString_Service="获取公共信息失败"+e.getMessage();
					Message m=new Message();
					m.what=_ShowMessage;
					mHandler.sendMessage(m);
				}

			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	// the callback received when the user "sets" the date in the dialog 月份//天
	private DatePickerDialog.OnDateSetListener mDateSetStartListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Month and day are zero-padded: monthOfYear 2 and dayOfMonth 7 give year followed by
			// "-03-07".
			StringBuilder myStringBuilder=new StringBuilder();
			String sMonth="";
			String sDay="";
			if((monthOfYear+1)<10)
				sMonth="0"+(monthOfYear+1);
			else 
				sMonth=""+(monthOfYear+1);
			
			if(dayOfMonth<10)
				sDay="0"+dayOfMonth;
			else
				sDay=dayOfMonth+"";
			
			myStringBuilder.append(year).append("-").append(sMonth).append("-")
			.append(sDay);
			
			// Storing the text here means the next query uses the picked start date.
			selectedStartDateString =myStringBuilder.toString();
			xianwenxiansuo_powerlist.this.updateStartDisplay();
		}
	};
	
	/*
	 * 更新开始时间
	 */
	private void updateStartDisplay() {
		mDateStartDisplay.setText(selectedStartDateString);
	}
	
	// the callback received when the user "sets" the date in the dialog 月份//天
	private DatePickerDialog.OnDateSetListener mDateSetEndListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// Same formatting as the start listener, written to the end date instead.
			StringBuilder myStringBuilder=new StringBuilder();
			String sMonth="";
			String sDay="";
			if((monthOfYear+1)<10)
				sMonth="0"+(monthOfYear+1);
			else 
				sMonth=""+(monthOfYear+1);
			
			if(dayOfMonth<10)
				sDay="0"+dayOfMonth;
			else
				sDay=dayOfMonth+"";
			
			myStringBuilder.append(year).append("-").append(sMonth).append("-")
			.append(sDay);
			
			selectedEndDateString =myStringBuilder.toString();
			xianwenxiansuo_powerlist.this.updateEndDisplay();
		}
	};
	
	/*
	 * 更新结束时间
	 */
	private void updateEndDisplay() {
		mDateEndDisplay.setText(selectedEndDateString);
	}
	
	
	
	/**
	 * This handler is created with the activity on the main thread, so handleMessage can update
	 * views and show toasts.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				xh_pDialog.dismiss();
				// A reply containing neither "returninfo" nor "table" (case-insensitive) is
				// treated as a plain message and shown as is.
				if((xmlString_Service.toLowerCase().indexOf("returninfo")<0)&&(xmlString_Service.toLowerCase().indexOf("table")<0))
				{
					Toast toast = Toast.makeText(getApplicationContext(),xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				
				// Any reply containing "exceptioninfo" counts as an error even if it also holds
				// data; only the ExceptionInfo element's value is shown.
				if( xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0)
				{
					XmlString myXmlString=new XmlString();
					
					String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
					
					Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				else
				{
					xml_xinwenxiansuo_powerlist_bumen myxml_xinwenxiansuo_powerlist = new xml_xinwenxiansuo_powerlist_bumen();
					dropDownData_bumen = myxml_xinwenxiansuo_powerlist.Get_xinwenxiansuo_powerlist_bumen_FromXmlString(xmlString_Service);
					
					// The flag must be set before bumen_drop, because that method fills the
					// department spinner only when it is true.
					bPrepareData=true;
					
					bumen_drop();
				}
			} 
			
						
			// For _ShowMessage, xmlString_Service holds the error text written by the thread or a
			// catch block, and it is shown as a long centered toast.
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(),xmlString_Service, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				
				
			}
		}
	};

}
