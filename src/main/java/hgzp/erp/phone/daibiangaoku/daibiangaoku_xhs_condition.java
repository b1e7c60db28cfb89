/*
 * Lets the user pick a start date, an end date and an XHS product, then opens daibiangaoku_xhs
 * with those choices packed into a serialized query condition. onCreate fills in the default dates
 * and calls GetXmlService, whose worker thread fetches the product list and stores the reply in
 * xmlString_Service_XHS_Product. mHandler then checks that reply on the main thread, parses it
 * into dropDownData_XHS_Product and binds it to the spinner through Product_drop. The date strings
 * selectedStartDateString and selectedEndDateString are shared by the defaults, the date-picker
 * listeners, onCreateDialog and click_query. click_query will not proceed until the spinner has an
 * item, so a query is only possible after the product list has loaded.
 */
package hgzp.erp.phone.daibiangaoku;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_daibiangaoku_xhs;

import xmlstring.XmlString;
import xmlstring.daibiangaoku.xml_daibiangaoku_xhs_condition;

public class daibiangaoku_xhs_condition extends Activity {
	/**
	 * Rebuilt on every query click and handed to the next screen as a Serializable extra.
	 */
	model_condition_daibiangaoku_xhs chaxuntiaojian;
	// 日期
	static final int DATE_DIALOG_ID_Start = 0;
	static final int DATE_DIALOG_ID_End = 1;

	private TextView mDate_Start;
	private TextView mDate_End;

	private int mYear_start;
	private int mMonth_Start;
	private int mDay_Start;

	private int mYear_End;
	private int mMonth_End;
	private int mDay_End;
	
	// 新华社产品
	private Spinner mSpinner_XHS_Product;
	private List<String> dropDownData_XHS_Product;
	private ArrayAdapter<String> adpater_XHS_Product;



	private MyApplication myApp;

	/**
	 * Message what codes for mHandler: _ShowMessage means the error text is in result, and
	 * _Success means the reply is in xmlString_Service_XHS_Product.
	 */
	final int _ShowMessage = 2;// 服务返回消息
	final int _Success = 3;// 服务返回消息
	final int _Success_qianfa = 4;

	private ProgressDialog xh_pDialog = null;

	// 异步消息处理
	String result = "";

	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the request in flight;
	 * it is null until the worker thread creates it.
	 */
	SocketHttpRequester requester = null;

	/**
	 * Kept as text and parsed back by onCreateDialog, which expects year, month and day separated
	 * by '-' and ignores anything after a space in the day part.
	 */
	private String selectedStartDateString = ""; // 起始条件时间
	private String selectedEndDateString = ""; // 截止条件时间
	 
	String xmlString_Service_XHS_Product = "";// 获取新华社产品


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		setContentView(R.layout.daibiangaoku_xhs_condition);
		mDate_Start = (TextView) findViewById(R.id.date_Start);		
		mDate_End = (TextView) findViewById(R.id.date_End);		
		
		mSpinner_XHS_Product = (Spinner) findViewById(R.id.Spinner_Product);		
		mSpinner_XHS_Product.setOnItemSelectedListener(selectListener_XHS_Product);
		 
		shijian_Select_Start();
		shijian_Select_End(); 
		 
		// Runs after the date defaults are set, so the dates are filled in even if the product
		// request fails.
		GetXmlService();// 从新华社获取产品		 
	 }
	
	public void GetXmlService() {
		// Indeterminate progress dialog; it stays up until mHandler dismisses it in either branch.
		xh_pDialog = ProgressDialog.show(daibiangaoku_xhs_condition.this, "请稍等...",
				"获取新华社产品数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling stops the socket if the worker has already created the requester;
				// before that, cancelling only closes the dialog.
				if (requester != null) requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {
				// Gives the worker thread a Looper, which Android requires before a Handler or
				// Toast can be created on that thread.
				Looper.prepare();
				try {
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", ""); // 获取用户编号
					String serverAddress = prefs.getString("serviceAddress", ""); // 获取webservice地址
					String htmlurl = serverAddress
							+ getString(R.string.caibianjiekou_ashx);
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("UserId", userGuid);
					formField.put("functionName", "GetXhsProductInfo");

					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					// Blocks the worker until the reply arrives; the reply goes into a field
					// because the Message carries only the what code.
					xmlString_Service_XHS_Product = requester.post(
							myApp.get_caibian_Address(), formField);
					
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);

				} catch (Exception e) {
					// 有异常出现
					e.printStackTrace();
					// Set before the message is sent, so the handler's _ShowMessage branch reads
					// the finished text.
					result = "获取服务器信息失败" + e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	
	}
	
	/**
	 * Builds today's date as year-month-day without zero padding, adding 1 because Calendar months
	 * start at 0 (index 2 becomes "3"), then asks GetDateString for the date four days earlier.
	 */
	public void shijian_Select_Start() {

		// 默认起始时间为四天前
		final Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
				.append(c.get(Calendar.MONTH) + 1).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();
		selectedStartDateString = new GetDateString().GetAfterDate(currentDateString, -4);
		updateDisplay_Start();
	}

	public void shijian_Select_End() {

		// 默认截止时间为明天
		final Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
				.append(c.get(Calendar.MONTH) + 1).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();

		GetDateString myGetDateString = new GetDateString();
		// Recomputes the same four-days-back start date as shijian_Select_Start, so the order in
		// which onCreate calls the two methods does not change the start value.
		selectedStartDateString = myGetDateString.GetAfterDate(
				currentDateString, -4);
		// The default end date is one day after today.
		selectedEndDateString = myGetDateString.GetAfterDate(currentDateString,
				1);
		updateDisplay_End();

	}
	
	//新华社产品
	private AdapterView.OnItemSelectedListener selectListener_XHS_Product = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			mSpinner_XHS_Product.getSelectedItem().toString();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * Needs dropDownData_XHS_Product to be filled first; it is called only from mHandler's success
	 * branch.
	 */
	public void Product_drop() {
		adpater_XHS_Product = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, dropDownData_XHS_Product);
		adpater_XHS_Product
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner_XHS_Product.setAdapter(adpater_XHS_Product);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public void click_fanhui(View source) {
		finish();
	}

	// 时间
	public void click_selectDate_Start(View source) {
		showDialog(DATE_DIALOG_ID_Start);
	}

	// 时间
	public void click_selectDate_End(View source) {
		showDialog(DATE_DIALOG_ID_End);
	}
	 
	// 查询
	public void click_query(View source) {
		 
		// The spinner has no item until the product list has loaded, or when the parsed list is
		// empty.
		if(mSpinner_XHS_Product.getSelectedItem() == null) {
			Toast toast = Toast.makeText(getApplicationContext(), "请选择新华社产品",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}
		
		chaxuntiaojian = new model_condition_daibiangaoku_xhs();		
		// 当前页
		chaxuntiaojian.currentPageNum = "1";
		// 后台获取多少行
		chaxuntiaojian.RowsPage = "500";
		// 开始时间		
		chaxuntiaojian.StartDate = selectedStartDateString;
		// 截止时间
		chaxuntiaojian.EndDate = selectedEndDateString;  
		 
		// 关键词
		chaxuntiaojian.KeyWord = "";
		// 发稿人
		chaxuntiaojian.SenderUser = myApp.get_UserGuid();

		// The source is a fixed string; only the dates and the product vary between queries.
		chaxuntiaojian.Source = "新华社";
		chaxuntiaojian.XhsProduct = mSpinner_XHS_Product.getSelectedItem().toString().trim();
		 

		Bundle myBundle = new Bundle();
		// The key "chaxuntiaojian" is what the receiving screen must read.
		myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);
		Intent intent = new Intent(daibiangaoku_xhs_condition.this,
				daibiangaoku_xhs.class);
		intent.putExtras(myBundle);
		startActivity(intent);
	}

	/**
	 * Android calls this only the first time each id is shown; later showDialog calls reuse the
	 * same dialog object.
	 */
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog;
		switch (id) {
		case DATE_DIALOG_ID_Start:
			// Splits on '-', for example "yyyy-M-d" becomes three parts, so the stored string must
			// contain at least two dashes or the indexing below throws.
			String[] temp = selectedStartDateString.split("-");
			int mYear = Integer.parseInt(temp[0]);
			// DatePickerDialog months are zero-based, so "3" becomes 2.
			int mMonth = Integer.parseInt(temp[1]) - 1;
			String sDay;
			// Drops any time part after a space, so "5 00:00:00" yields day 5.
			if (temp[2].indexOf(" ") < 0)
				sDay = temp[2];
			else
				sDay = temp[2].substring(0, temp[2].indexOf(" "));
			int mDay = Integer.parseInt(sDay);

			dialog = new DatePickerDialog(this, mDateSetListener_Start, mYear,
					mMonth, mDay);
			break;
		case DATE_DIALOG_ID_End:
			String[] temp_end = selectedEndDateString.split("-");
			int mYear_End = Integer.parseInt(temp_end[0]);
			int mMonth_End = Integer.parseInt(temp_end[1]) - 1;
			String sDay_End;
			if (temp_end[2].indexOf(" ") < 0)
				sDay_End = temp_end[2];
			else
				sDay_End = temp_end[2].substring(0, temp_end[2].indexOf(" "));
			int mDay_End = Integer.parseInt(sDay_End);

			dialog = new DatePickerDialog(this, mDateSetListener_End,
					mYear_End, mMonth_End, mDay_End);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Zero-pads month and day, so monthOfYear 2 and day 7 give "03" and "07", producing
			// yyyy-MM-dd.
			StringBuilder myStringBuilder = new StringBuilder();
			String sMonth;
			if ((monthOfYear + 1) < 10)
				sMonth = "0" + (monthOfYear + 1);
			else
				sMonth = "" + (monthOfYear + 1);
			String sDay;
			if (dayOfMonth < 10)
				sDay = "0" + dayOfMonth;
			else
				sDay = "" + dayOfMonth;
			myStringBuilder.append(year).append("-").append(sMonth)
					.append("-").append(sDay);
			selectedStartDateString = myStringBuilder.toString();
			updateDisplay_Start();
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListener_End = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			String sMonth;
			if ((monthOfYear + 1) < 10)
				sMonth = "0" + (monthOfYear + 1);
			else
				sMonth = "" + (monthOfYear + 1);
			String sDay;
			if (dayOfMonth < 10)
				sDay = "0" + dayOfMonth;
			else
				sDay = "" + dayOfMonth;
			myStringBuilder.append(year).append("-").append(sMonth)
					.append("-").append(sDay);
			// Mirrors the start listener, but writes the end date and refreshes the end label.
			selectedEndDateString = myStringBuilder.toString();
			updateDisplay_End();
		}
	};

	private void updateDisplay_Start() {
		mDate_Start.setText(selectedStartDateString);
	}

	private void updateDisplay_End() {
		mDate_End.setText(selectedEndDateString);
	}
	
	/**
	 * Created on the main thread when the activity is built, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	final Handler mHandler = new Handler() {
		// Handle messages from the background thread
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {			
				xh_pDialog.dismiss();
				// A reply containing neither "returninfo" nor "table" (case-insensitive) is not
				// treated as service XML, so the raw text is shown as the error.
				if (xmlString_Service_XHS_Product.toLowerCase().indexOf(
						"returninfo") < 0
						&& xmlString_Service_XHS_Product.toLowerCase().indexOf(
								"table") < 0) {
					// 防止其它错误不会将信息很好传递 这样做
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service_XHS_Product, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();					
					return;
				}

				// Service-side errors come back wrapped in an ExceptionInfo element, and only that
				// element's value is shown.
				if (xmlString_Service_XHS_Product.toLowerCase().indexOf(
						"exceptioninfo") >= 0) {
					// 异常
					XmlString myXmlString = new XmlString();					 
					String ExceptionInfo = myXmlString.GetValueFromXmlString(
							xmlString_Service_XHS_Product, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();	
					return;
				}

				xml_daibiangaoku_xhs_condition myxml_daibiangaoku_xhs_condition = new xml_daibiangaoku_xhs_condition();
				// Parses the product names and binds them; the spinner then selects the first item
				// by default.
				dropDownData_XHS_Product = myxml_daibiangaoku_xhs_condition
						.Get_XHS_Product_FromXmlString(xmlString_Service_XHS_Product);	
				Product_drop();
			}

			if (msg.what == _ShowMessage) {
				// Network or request failure: the dialog is dismissed and the message built on the
				// worker thread is shown.
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();	
			}
		}
	};
	
}
