/*
 * Lists the stories of one department, identified by BelongID with BelongFlag "Dept", and lets the
 * user open a story or query a single chosen day. onCreate sets the layout, reads the condition
 * and flags from the intent and calls connectService. That method shows a spinner and sends a
 * GetWorkStoryInfo form from a worker thread. The reply or error text is stored in fields, and
 * mHandler is signalled to show it on the main thread. On the success path, the XML is parsed into
 * mData, which backs the list, and a row tap opens the matching detail screen.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.bumen_adapter;

import android.annotation.SuppressLint;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;
import model.model_bumengaojian;

import xmlstring.XmlString;
import xmlstring.xml_bumengaojian;

/**
 * Suppresses the HandlerLeak lint warning raised by the anonymous mHandler, which refers to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class bumengaoku extends Activity
{
	ListView list;
	// 调用webservice相关----------------------------------------------------
	Toast toast;
	int rowPosition = 0;
	/**
	 * Codes passed to mHandler: 2 for a request that threw, with text in result; 3 for a reply
	 * stored in xmlString_Service.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	/**
	 * Filled by the worker thread before it sends _Success; mHandler reads it afterwards.
	 */
	String xmlString_Service = ""; // 服务器返回的文件
	/**
	 * Holds the requester of the most recent query so the cancel listener can close its socket;
	 * null before any query has started.
	 */
	SocketHttpRequester requester = null;
	/**
	 * Set to the reply on success and to error text on failure, but only the failure branch of
	 * mHandler displays it.
	 */
	String result = "";
	// 读取webservice相关----------------------------------------------------
	private List<model_bumengaojian> mData;
	/**
	 * Single spinner shared by all queries and also given to each requester.
	 */
	private ProgressDialog xh_pDialog;
	String sReturnString;
	public NetConnect myUploadVideo;
	int iProgress = 0;
	public boolean bCancel = false;
	String bFlagIssue = "";
	String bFlagFetch = "";
	// app对象
	private MyApplication myApp;
	// 查询条件以及部门信息
	model_condition_gongzuogaoku chaxuntiaojian;
	/**
	 * Sent to the server as BelongID, together with BelongFlag "Dept".
	 */
	String BelongID;
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 对应布局---------------------------------------------------------------
		setContentView(R.layout.bumengaoku);
		// 获取跳转过来的值---------------------------------------------------------------
		myApp = (MyApplication) this.getApplication(); // 获得Application对象
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// If the intent has no extras, data is null and this line throws; a missing chaxuntiaojian
		// fails later, in connectService.
		chaxuntiaojian = (model_condition_gongzuogaoku) data.getSerializable("chaxuntiaojian");
		BelongID = data.getString("BelongID");
		bFlagIssue = data.getString("bFlagIssue");
		bFlagFetch = data.getString("bFlagFetch");
		// 初始化控件---------------------------------------------------------------
		list = (ListView) findViewById(R.id.list_bumengaoku);
		list.setOnItemClickListener(new ItemClickListener());
		xh_pDialog = new ProgressDialog(this);
		// The initial query uses the start and end dates from the passed-in condition.
		connectService(chaxuntiaojian.StartDate, chaxuntiaojian.EndDate);
	}
	// ////////////////////////////////////////////////////////////////////////////
	public void connectService(final String StartDate, final String EndDate)
	{
		xh_pDialog.setTitle("请稍等...");
		xh_pDialog.setMessage("获取部门稿库数据中...");
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Cancellable with the back key, which triggers the listener below, but not by touching
		// outside the spinner.
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false); // 触摸对话框以外时不消失
		xh_pDialog.show();
		// //////////////////////////////////////////////////////////////////////////////////////
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				// A cancel that comes before the first worker has created requester closes
				// nothing.
				if (requester != null) requester.CancelSocket();
			}
		});
		// //////////////////////////////////////////////////////////////////////////////////////
		new Thread()
		{
			@Override
			public void run()
			{
				// Prepares a Looper for the worker thread without ever starting it.
				Looper.prepare();
				try
				{
					// 传递参数
					Map<String, String> formField = new HashMap<String, String>();
					// Page number, row count and keyword always come from chaxuntiaojian, so a
					// one-day query from the picker reuses them with new dates.
					formField.put("currentPageNum", chaxuntiaojian.currentPageNum);
					formField.put("RowsPage", chaxuntiaojian.RowsPage);
					formField.put("StartDate", StartDate);
					formField.put("EndDate", EndDate);
					formField.put("KeyWord", chaxuntiaojian.KeyWord);
					// Publisher is the current user's guid taken from the application object.
					formField.put("Publisher", myApp.get_UserGuid());
					formField.put("BelongFlag", "Dept");
					formField.put("BelongID", BelongID);
					formField.put("Source", "");
					formField.put("functionName", "GetWorkStoryInfo");
					// ///////////////////////////////////////////////////////////////////
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					// Blocking call on the worker thread; an exception here skips to the catch,
					// which sends _ShowMessage instead of _Success.
					xmlString_Service = requester.post(myApp.get_caibian_Address(), formField);
					// The success branch of mHandler reads xmlString_Service rather than this
					// copy.
					result = xmlString_Service;
					Message m = new Message();
					m.what = _Success;
					// Because mHandler belongs to the main thread, its handleMessage runs there.
					mHandler.sendMessage(m);
				} catch (Exception e)
				{
					e.printStackTrace();
					// A null exception message makes the text end in "null".
					result = "获取服务器信息失败" + e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	}
	
	// ///////////////////////////////////////////////列表的点击事件//////////////////////////////////////////////////////////////////////
	private final class ItemClickListener implements AdapterView.OnItemClickListener
	{
		/**
		 * Chooses the detail screen from the trimmed sStoryType: "Text" goes to
		 * query_wenzigaojian, "Photo" to query_tupiangaojian, "Video" and "Audio" to
		 * query_yinshipingaojian, and other values are ignored. The extras are the row under
		 * "gaojian", the library label "部门稿库" and both flags.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			ListView lView = (ListView) parent;
			model_bumengaojian oneDepartment = (model_bumengaojian) lView.getItemAtPosition(position);
			// 判断稿件类型-------------------------------------------
			if (oneDepartment.sStoryType.trim().equals("Text"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", oneDepartment);
				myBundle.putString("sManuscriptlibraryType", "部门稿库");
				myBundle.putString("bFlagIssue", bFlagIssue);
				myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(bumengaoku.this, query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
			if (oneDepartment.sStoryType.trim().equals("Photo"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", oneDepartment);
				myBundle.putString("sManuscriptlibraryType", "部门稿库");
				myBundle.putString("bFlagIssue", bFlagIssue);
				myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(bumengaoku.this, query_tupiangaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
			if (oneDepartment.sStoryType.trim().equals("Video") || oneDepartment.sStoryType.trim().equals("Audio"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", oneDepartment);
				myBundle.putString("sManuscriptlibraryType", "部门稿库");
				myBundle.putString("bFlagIssue", bFlagIssue);
				myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(bumengaoku.this, query_yinshipingaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
		}
	}
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void click_fanhui(View source)
	{
		this.finish();
	}
	// ///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void click_chaxun(View source)
	{
		// Shows the date picker; the chosen date starts a one-day query via
		// mDateSetListener_Start.
		showDialog(DATE_DIALOG_ID_Start); // 开始时间
	}
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	final int DATE_DIALOG_ID_Start = 0;

	/**
	 * showDialog builds a dialog here only once per id and reuses it, so later openings keep the
	 * last picked date rather than today.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case DATE_DIALOG_ID_Start: // 开始时间
			// 获取当前时间---------------------------------------------------------------------------------------
			Calendar c = Calendar.getInstance();
			StringBuilder myStringBuilder = new StringBuilder();
			// Writes today with a 1-based month, then parses it back and subtracts one; e.g.
			// Calendar.MONTH 11 is written as "12" and becomes 11 again for DatePickerDialog.
			myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append((c.get(Calendar.MONTH) + 1)).append("-").append(c.get(Calendar.DAY_OF_MONTH));
			String currentDateString = myStringBuilder.toString(); // 当前时间
			String[] temp = currentDateString.split("-");
			int mYear = Integer.parseInt(temp[0]);
			int mMonth = Integer.parseInt(temp[1]) - 1;
			int mDay = 0;
			// No space is ever appended above, so this takes temp[2] as is.
			String sDay = (temp[2].indexOf(" ") < 0 ? (temp[2]) : (temp[2].substring(0, temp[2].indexOf(" "))));
			mDay = Integer.parseInt(sDay);
			dialog = new DatePickerDialog(this, mDateSetListener_Start, mYear, mMonth, mDay);
			break;
		}
		// Returns null for any id that has no case.
		return dialog;
	}
	// ////////////////////////////////////////////////////////////////////////////////////////
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = new DatePickerDialog.OnDateSetListener()
	{
		// Pads month and day with a leading zero below 10 and queries that one day; e.g.
		// monthOfYear 9 and dayOfMonth 7 give year-10-07.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			String sMonth, sDay;
			StringBuilder myStringBuilder = new StringBuilder();
			if (monthOfYear + 1 < 10)
			{
				sMonth = "0" + (monthOfYear + 1);
			} else
			{
				sMonth = "" + (monthOfYear + 1);
			}
			if (dayOfMonth < 10)
			{
				sDay = "0" + (dayOfMonth);
			} else
			{
				sDay = "" + (dayOfMonth);
			}
			myStringBuilder.append(year).append("-").append(sMonth).append("-").append(sDay);
			String date = myStringBuilder.toString();
			connectService(date, date);
		}
	};
	// /////////////////////////////////////////////数据返回后的处理/////////////////////////////////////////////////////////////////////////////
	final Handler mHandler = new Handler()
	{
		// Executes on the main thread, where updating the spinner, list and toasts is allowed.
		public void handleMessage(Message msg)
		{
			if (msg.what == _Success)
			{
				xh_pDialog.dismiss();
				// Matching ignores case. If the reply contains "state", it is handled as an error
				// first, even when "table" is also present. A reply with neither word is toasted
				// verbatim.
				if (xmlString_Service.toLowerCase().indexOf("state") >= 0 || xmlString_Service.toLowerCase().indexOf("table") >= 0)
				{
					if (xmlString_Service.toLowerCase().indexOf("state") >= 0)
					{
						XmlString myXmlString = new XmlString();
						String ExceptionInfo;
						// Only ExceptionInfo is toasted, and the list is left as it was.
						ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
						// 转换成Toast提示------------------------------------------------------------------
						Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
					// 调用DOM方法解析xml格式的字符串-------------------------------------------------------
					xml_bumengaojian xml = new xml_bumengaojian();
					// A fresh list and adapter are built on every successful reply, replacing the
					// earlier results.
					mData = xml.GetDepartmentInformationFromXmlString(xmlString_Service);
					bumen_adapter adapter1 = new bumen_adapter(bumengaoku.this, mData, R.layout.bumengaoku_item);
					list.setAdapter(adapter1);
				} else
				{
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			}
			if (msg.what == _ShowMessage)
			{
				// Also dismisses the spinner on failure, so it does not stay on screen.
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};
}
