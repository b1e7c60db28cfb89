/*
 * Lists stories for one page, identified by BelongID with BelongFlag "Page", and lets the user
 * open them or re-query a single day. onCreate reads the query condition and flags from the
 * launching intent and calls connectService. connectService shows a spinner and posts a
 * GetWorkStoryInfo form on a worker thread, which leaves the reply in xmlString_Service (or error
 * text in result) and signals mHandler. mHandler runs on the main thread; it dismisses the spinner
 * and either toasts a message or parses the XML into mData and binds it to the list. A row tap
 * opens a detail screen chosen by story type.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import adapter.banmian_adapter;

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
import model.model_banmiangaojian;

import xmlstring.XmlString;
import xmlstring.xml_banmiangaojian;

/**
 * Lint's HandlerLeak warning is suppressed because mHandler is an anonymous Handler that holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class banmiangaoku extends Activity
{
	ListView list;
	// 调用webservice相关----------------------------------------------------
	Toast toast;
	int rowPosition = 0;
	/**
	 * Message codes the worker thread sends to mHandler: 2 means the request threw and result
	 * holds the text, 3 means a reply is waiting in xmlString_Service.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	/**
	 * Written by the worker thread, and read by mHandler once the _Success message arrives.
	 */
	String xmlString_Service = ""; // 服务器返回的文件
	/**
	 * Assigned by each worker thread so the spinner's cancel listener can reach the active
	 * request; null until the first worker creates one.
	 */
	SocketHttpRequester requester = null;
	/**
	 * Error text shown for _ShowMessage.
	 */
	String result = "";
	// 读取webservice相关----------------------------------------------------
	private List<model_banmiangaojian> mData;
	/**
	 * One spinner reused by every query; the worker also hands it to the requester.
	 */
	private ProgressDialog xh_pDialog;
	String sReturnString;
	public NetConnect myUploadVideo;
	int iProgress = 0;
	public boolean bCancel = false;
	/**
	 * Passed through unchanged to whichever detail screen a row tap opens.
	 */
	String bFlagIssue = "";
	String bFlagFetch = "";
	// app对象
	private MyApplication myApp;
	// 查询条件以及部门信息
	model_condition_gongzuogaoku chaxuntiaojian;
	/**
	 * Sent to the server as BelongID, together with BelongFlag "Page".
	 */
	String BelongID;
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) this.getApplication(); // 获得Application对象
		// 获取跳转过来的值---------------------------------------------------------------
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Without extras, data is null and this line throws; without a chaxuntiaojian entry, the
		// first query throws when it reads its fields.
		chaxuntiaojian = (model_condition_gongzuogaoku) data.getSerializable("chaxuntiaojian");
		BelongID = data.getString("BelongID");
		bFlagIssue = data.getString("bFlagIssue");
		bFlagFetch = data.getString("bFlagFetch");
		// 对应布局---------------------------------------------------------------
		setContentView(R.layout.banmiangaoku);
		// 初始化控件---------------------------------------------------------------
		list = (ListView) findViewById(R.id.list_banmiangaoku);
		list.setOnItemClickListener(new ItemClickListener());
		xh_pDialog = new ProgressDialog(this);
		// The first query uses the date range from the passed-in condition; later queries take
		// their dates from the picker.
		connectService(chaxuntiaojian.StartDate, chaxuntiaojian.EndDate);
	}
	// ////////////////////////////////////////////////////////////////////////////
	public void connectService(final String StartDate, final String EndDate)
	{
		xh_pDialog.setTitle("请稍等...");
		xh_pDialog.setMessage("获取版面稿库数据中...");
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key can cancel the spinner, which fires the cancel listener below, but touches
		// outside it cannot.
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false); // 触摸对话框以外时不消失
		xh_pDialog.show();
		// //////////////////////////////////////////////////////////////////////////////////////
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0)
			{
				// If the spinner is cancelled before the first worker has assigned requester,
				// nothing is closed.
				if (requester != null) requester.CancelSocket();
			}
		});
		// //////////////////////////////////////////////////////////////////////////////////////
		new Thread()
		{
			@Override
			public void run()
			{
				// Gives the worker thread a Looper; loop() is never called, so nothing queued on
				// it ever runs.
				Looper.prepare();
				try
				{
					// 传递参数
					Map<String, String> formField = new HashMap<String, String>();
					// Paging and keyword always come from chaxuntiaojian, while the dates come
					// from the arguments, so a picker query keeps the original page number, row
					// count and keyword.
					formField.put("currentPageNum", chaxuntiaojian.currentPageNum);
					formField.put("RowsPage", chaxuntiaojian.RowsPage);
					formField.put("StartDate", StartDate);
					formField.put("EndDate", EndDate);
					formField.put("KeyWord", chaxuntiaojian.KeyWord);
					// The logged-in user's guid from the application object is sent as Publisher.
					formField.put("Publisher", myApp.get_UserGuid());
					formField.put("BelongFlag", "Page");
					formField.put("BelongID", BelongID);
					formField.put("Source", "");
					formField.put("functionName", "GetWorkStoryInfo");
					// ///////////////////////////////////////////////////////////////////
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					// Blocks this thread until the reply arrives; if post throws, the catch below
					// reports the failure instead.
					xmlString_Service = requester.post(myApp.get_caibian_Address(), formField);
					Message m = new Message();
					m.what = _Success;
					// mHandler was created on the main thread, so this hands control back to that
					// thread.
					mHandler.sendMessage(m);
				} catch (Exception e)
				{
					e.printStackTrace();
					// If e.getMessage() is null, string concatenation makes the text end in
					// "null".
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
		 * Routes on the row's trimmed sStoryType: "Text" opens query_wenzigaojian, "Photo" opens
		 * query_tupiangaojian, "Video" or "Audio" opens query_yinshipingaojian, and any other
		 * value does nothing. Each screen receives the row under "gaojian", the library label and
		 * both flags.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			ListView lView = (ListView) parent;
			model_banmiangaojian onePage = (model_banmiangaojian) lView.getItemAtPosition(position);
			// 判断稿件类型-------------------------------------------
			if (onePage.sStoryType.trim().equals("Text"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType", "版面稿库");
				myBundle.putString("bFlagIssue", bFlagIssue);
				myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(banmiangaoku.this, query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
			if (onePage.sStoryType.trim().equals("Photo"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType", "版面稿库");
				myBundle.putString("bFlagIssue", bFlagIssue);
				myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(banmiangaoku.this, query_tupiangaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
			}
			if (onePage.sStoryType.trim().equals("Video") || onePage.sStoryType.trim().equals("Audio"))
			{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType", "版面稿库");
				myBundle.putString("bFlagIssue", bFlagIssue);
				myBundle.putString("bFlagFetch", bFlagFetch);
				Intent intent = new Intent(banmiangaoku.this, query_yinshipingaojian.class);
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
	// ////////////////////////////////////////////////////////////////////////////////////////////////////
	public void click_chaxun(View source)
	{
		// Opens the date picker; choosing a date runs a new one-day query through
		// mDateSetListener_Start.
		showDialog(DATE_DIALOG_ID_Start); // 开始时间
	}
	// ///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////
	static final int DATE_DIALOG_ID_Start = 0;

	/**
	 * The activity calls this only the first time showDialog is used with an id and then reuses
	 * the dialog, so the picker opens at the date of its first use and afterwards keeps the last
	 * choice.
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
			// Builds today as year-month-day with a 1-based month, then splits it back; e.g.
			// Calendar.MONTH 0 becomes "1" here and 0 again two lines below, the 0-based value
			// DatePickerDialog expects.
			myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append((c.get(Calendar.MONTH) + 1)).append("-").append(c.get(Calendar.DAY_OF_MONTH));
			String currentDateString = myStringBuilder.toString(); // 当前时间
			String[] temp = currentDateString.split("-");
			int mYear = Integer.parseInt(temp[0]);
			int mMonth = Integer.parseInt(temp[1]) - 1;
			int mDay = 0;
			// The string built above contains no space, so temp[2] is used whole.
			String sDay = (temp[2].indexOf(" ") < 0 ? (temp[2]) : (temp[2].substring(0, temp[2].indexOf(" "))));
			mDay = Integer.parseInt(sDay);
			dialog = new DatePickerDialog(this, mDateSetListener_Start, mYear, mMonth, mDay);
			break;
		}
		// Any id other than DATE_DIALOG_ID_Start yields null.
		return dialog;
	}
	// ////////////////////////////////////////////////////////////////////////////////////////
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = new DatePickerDialog.OnDateSetListener()
	{
		// Zero-pads the month and day to two digits and uses that one day as both start and end;
		// e.g. monthOfYear 2 and dayOfMonth 5 become year-03-05.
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
		// Runs on the main thread, so it may touch the spinner, the list and toasts.
		public void handleMessage(Message msg)
		{
			if (msg.what == _Success)
			{
				xh_pDialog.dismiss();
				// Both checks ignore case. A reply containing "state" is treated as a server error
				// even if it also has "table", and a reply with neither is toasted as raw text.
				if (xmlString_Service.toLowerCase().indexOf("state") >= 0 || xmlString_Service.toLowerCase().indexOf("table") >= 0)
				{
					if (xmlString_Service.toLowerCase().indexOf("state") >= 0)
					{
						XmlString myXmlString = new XmlString();
						String ExceptionInfo;
						// Only the ExceptionInfo value is shown; the list keeps whatever it showed
						// before.
						ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
						// 转换成Toast提示------------------------------------------------------------------
						Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
					// 调用DOM方法解析xml格式的字符串-------------------------------------------------------
					xml_banmiangaojian xml = new xml_banmiangaojian();
					// Each successful query replaces mData and the adapter, so the list shows only
					// the latest results.
					mData = xml.GetPageInformationFromXmlString(xmlString_Service);
					banmian_adapter adapter1 = new banmian_adapter(banmiangaoku.this, mData, R.layout.banmiangaoku_item);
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
				// The spinner is dismissed on failure too, so it never stays up after a failed
				// request.
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};
}
