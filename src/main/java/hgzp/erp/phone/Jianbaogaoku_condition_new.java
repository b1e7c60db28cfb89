/*
 * Android screen that lists the published stories for one date. A worker thread reads the server
 * address and user id from the "employee" preferences. It fetches a media page-layout XML and a
 * story XML from the same endpoint, archives the story XML and parses it into both a display list
 * and a list of models, then posts the outcome to the UI handler. The handler checks both
 * responses for error markers before filling the ListView. Tapping a row opens a detail screen
 * chosen by story type, and its result changes the status of the matching model. Picking a new
 * date from the dialog runs the whole fetch again.
 */
package hgzp.erp.phone;

import adapter.ConAdapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import service.service_jianbaogaoku;
import service.service_jianbaogaoku_meiti_fold_page;

import hgzp.analy.GetEndStoryInfoAnaly;
import hgzp.erp.phone.gongzuogaoku_path.query_tupiangaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_yinshipingaojian;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.object.Obj_GetEndStoryInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.model_jianbaogaojian;

import tools.SaveAndReadXml;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_jianbaogaojian;

public class Jianbaogaoku_condition_new extends Activity {

	/**
	 * What values the worker thread sends to mHandler: _Success after the data is parsed,
	 * _ShowMessage when the text in result should be shown.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	final int _Success_qianfa = 4;
	private ProgressDialog xh_pDialog = null;
	Button button, rebutton;	
	ListView listView;	
	private MyApplication myApp;
	/**
	 * selectedStartDateString is the date for the picker and for reloads after the first one;
	 * DateString caches the value computed by getDate.
	 */
	private String selectedStartDateString = "", DateString = "";
	/**
	 * Filled from the parsed story XML and given to the adapter. Clicks use the row position as an
	 * index into mData, so the two lists are expected to line up.
	 */
	private List<Obj_GetEndStoryInfo> list = new ArrayList<Obj_GetEndStoryInfo>();
	service_jianbaogaoku_meiti_fold_page myservice_jianbaogaoku_meiti_fold_page = null;
	service_jianbaogaoku myservice_jianbaogaoku;
	String xmlString_Service_meiti_fold_page = "",xmlString_Service ="";
	private List<model_jianbaogaojian> mData;// 定义一个数据模型的泛型集合
	/**
	 * Result codes the detail screens return (_jianbaoqueren_OK, _quxiaojianbao_OK) and the
	 * request code used to start them (jianbaochuli).
	 */
	final int _jianbaoqueren_OK = 12, _quxiaojianbao_OK = 13, jianbaochuli = 10;
	static final int DATE_DIALOG_ID_Start = 0;// 开始日期选择对话框的ID
	/**
	 * Date sent in the last request; the handler also shows it as the title.
	 */
	String date;
	/**
	 * Failure text that the _ShowMessage branch displays.
	 */
	String result = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianbaogaoku_condition_new);
		myApp = (MyApplication) getApplication();
		button = (Button) findViewById(R.id.button1);
		rebutton = (Button) findViewById(R.id.button2);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Calendar c = Calendar.getInstance();
				StringBuilder myStringBuilder = new StringBuilder();
				// Calendar months are zero-based, hence the +1; month and day are not zero-padded
				// here.
				myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(
						c.get(Calendar.MONTH) + 1).append("-").append(
						c.get(Calendar.DATE));
				String currentDateString = myStringBuilder.toString();
				GetDateString myGetDateString = new GetDateString();
				selectedStartDateString = myGetDateString.GetAfterDate(
						currentDateString, 1);
				// With the deprecated managed-dialog API, the Activity calls onCreateDialog only
				// the first time and reuses that dialog afterwards, so the preset date is parsed
				// once.
				showDialog(DATE_DIALOG_ID_Start);
			}
		});
		rebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Jianbaogaoku_condition_new.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
		// 列表分隔线
		listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.line)));
		// 列表项单击事件的监听器
		listView.setOnItemClickListener(new onItemClickListener());
		// 对话框
		xh_pDialog = new ProgressDialog(Jianbaogaoku_condition_new.this);
		// First load; firstConnect is still true, so the date comes from getDate.
		GetXmlService();
	}

	/**
	 * Runs each time a load is needed: shows the progress dialog, then does the network work on a
	 * new thread so the UI thread never blocks.
	 */
	public void GetXmlService() {
		// 进度条
		xh_pDialog.setTitle("请稍等...");
		xh_pDialog.setMessage("获取版面数据中...");
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.show();
		// Cancelling the dialog closes the sockets of whichever service objects exist, which ends
		// the blocking calls on the worker thread.
		xh_pDialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				if (myservice_jianbaogaoku_meiti_fold_page != null && myservice_jianbaogaoku_meiti_fold_page.requester != null) {
					myservice_jianbaogaoku_meiti_fold_page.requester.CancelSocket();
				}
				if (myservice_jianbaogaoku != null && myservice_jianbaogaoku.requester != null) {
					myservice_jianbaogaoku.requester.CancelSocket();
				}
			}
		});
		new Thread() {
			public void run() {
				// Gives this new thread a Looper so code run here that needs one does not throw;
				// each call starts a fresh thread, so prepare runs once per thread.
				Looper.prepare();
				try {
					// 服务器地址和用户ID
					SharedPreferences settings_address = getSharedPreferences(
							"employee", Context.MODE_PRIVATE);
					String userGuid = settings_address.getString("userGuid", "");
					String serverAddress = settings_address.getString(
							"serviceAddress", "");
					String Url = serverAddress+ getString(R.string.caibianjiekou_ashx);
					
					//获取媒体版面
					myservice_jianbaogaoku_meiti_fold_page = new service_jianbaogaoku_meiti_fold_page();
					myservice_jianbaogaoku_meiti_fold_page.mHandler = mHandler;
					myservice_jianbaogaoku_meiti_fold_page.userGuid = userGuid;
					myservice_jianbaogaoku_meiti_fold_page.serverAddress = Url;
					myservice_jianbaogaoku_meiti_fold_page.xh_pDialog = xh_pDialog;
					// Blocking call; the handler inspects this response later.
					xmlString_Service_meiti_fold_page = myservice_jianbaogaoku_meiti_fold_page.GetXml_meiti_fold_page();
					
					// Only the first load uses the computed date; every later load uses the date
					// chosen in the picker.
					if (firstConnect) {
						Jianbaogaoku_condition_new.this.date = getDate();
					}
					else{
						Jianbaogaoku_condition_new.this.date = selectedStartDateString;
					}
					firstConnect = false;
					
					//获取见报稿件
					String ashx_url = serverAddress+ getString(R.string.caibianjiekou_ashx);
					myservice_jianbaogaoku = new service_jianbaogaoku();
					myservice_jianbaogaoku.mHandler = mHandler;
					myservice_jianbaogaoku.userGuid = userGuid;
					// StartDate and EndDate are equal, so the request covers a single day.
					myservice_jianbaogaoku.StartDate = Jianbaogaoku_condition_new.this.date;
					myservice_jianbaogaoku.EndDate = Jianbaogaoku_condition_new.this.date;
					myservice_jianbaogaoku.PublishID ="";
					myservice_jianbaogaoku.serverAddress = ashx_url;
					xmlString_Service = myservice_jianbaogaoku.GetXml_jianbaogaoku();
					System.out.println("xmlString_Service---------->" + xmlString_Service);
					
					// Keeps a timestamped copy of the raw response under wskjianbao before the
					// temporary file is written.
					createADXML(xmlString_Service);
					SaveAndReadXml.saveFile(xmlString_Service, Environment.getExternalStorageDirectory() + "/xml3.xml");
					String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
					File xmlfile = new File(SDCardRoot + File.separator+ "xml3.xml");
					GetEndStoryInfoAnaly myAnaly = new GetEndStoryInfoAnaly();
					// The list is parsed once by path here, then parsed again from the stream
					// below when the file exists, and that second result replaces it.
					list = myAnaly.getEndStoryInfoAnaly("/xml3.xml");
					if(xmlfile.exists()) {
						InputStream in = null;
						try {
							in = new BufferedInputStream(new FileInputStream(xmlfile));
							GetEndStoryInfoAnaly memo = new GetEndStoryInfoAnaly();
							list = memo.getEndStoryInfoAnaly(in);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								if(in != null) {
									in.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						xml_jianbaogaojian xml = new xml_jianbaogaojian();
						//获取版面信息
						mData = xml.GetPageInformationFromXmlString(xmlString_Service);
						File file = new File(Environment.getExternalStorageDirectory()+"/xml3.xml");
						if (file.exists()) {
							// The temporary file is removed once both parses are done.
							file.delete();
						}
						// _Success is sent only inside this branch. If xml3.xml does not exist, no
						// message is sent and the progress dialog stays open until the user
						// cancels it.
						Message m = new Message();
						m.what = _Success;
						mHandler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception on the thread ends here; its message is appended to the
					// failure text for the UI.
					result = "获取服务器信息失败" + e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	}

	/**
	 * Created during field initialisation on the UI thread, so messages from the worker run on the
	 * main thread and may touch views.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == _Success) {
				Jianbaogaoku_condition_new.this.setTitle(date);
				xh_pDialog.dismiss();
				// The page response must contain "returninfo" or "table", case-insensitively, or
				// its raw text is shown and loading stops. A response containing "exceptioninfo"
				// shows only that element's value.
				if (xmlString_Service_meiti_fold_page.toLowerCase().indexOf("returninfo") < 0&&xmlString_Service_meiti_fold_page.toLowerCase().indexOf("table") < 0) {
					Toast myToast = Toast.makeText(getApplicationContext(), xmlString_Service_meiti_fold_page,Toast.LENGTH_LONG);
					myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					myToast.show();
					return;
				}
				if (xmlString_Service_meiti_fold_page.toLowerCase().indexOf("exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_meiti_fold_page,"ExceptionInfo");
					Toast myToast = Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
					myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					myToast.show();
					return;
				}
				
				//见报稿件数据判断
				if (xmlString_Service.toLowerCase().indexOf("state") < 0&&xmlString_Service.toLowerCase().indexOf("table") < 0) {
					Toast myToast = Toast.makeText(getApplicationContext(), xmlString_Service,Toast.LENGTH_LONG);
					myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					myToast.show();
					return;
				}
				if (xmlString_Service.toLowerCase().indexOf("state") >= 0) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
					Toast myToast = Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
					myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					myToast.show();
					return;
				}
				
				// The adapter is bound only after every check passes; an error leaves the previous
				// contents of the list on screen.
				ConAdapter adapter1 = new ConAdapter(Jianbaogaoku_condition_new.this,list);
				listView.setAdapter(adapter1);
			}

			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast myToast = Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG);
				myToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				myToast.show();
			}
		}
	};

	/**
	 * Opens a detail screen by the model's trimmed sStoryType: "Text", "Photo", or
	 * "Video"/"Audio". Any other type does nothing. Each screen gets the model and the library
	 * label, and returns its result under jianbaochuli.
	 */
	private class onItemClickListener implements OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// 实例化版面（数据模型）
			model_jianbaogaojian onePage = mData.get(arg2);
			// 文字稿件
			if (onePage.sStoryType.trim().equals("Text")) {
				Intent intent = new Intent();
				intent.setClass(Jianbaogaoku_condition_new.this,query_wenzigaojian.class);
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType", "见报稿库");
				intent.putExtras(myBundle);
				Jianbaogaoku_condition_new.this.startActivityForResult(intent,jianbaochuli);
			}
			// 图片稿件
			if (onePage.sStoryType.trim().equals("Photo")) {
				Intent intent = new Intent();
				intent.setClass(Jianbaogaoku_condition_new.this,query_tupiangaojian.class);
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType", "见报稿库");
				intent.putExtras(myBundle);
				Jianbaogaoku_condition_new.this.startActivityForResult(intent,jianbaochuli);
			}
			// 音视频稿件
			if (onePage.sStoryType.trim().equals("Video")|| onePage.sStoryType.trim().equals("Audio")) {
				Intent intent = new Intent();
				intent.setClass(Jianbaogaoku_condition_new.this,query_yinshipingaojian.class);
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", onePage);
				myBundle.putString("sManuscriptlibraryType", "见报稿库");
				intent.putExtras(myBundle);
				Jianbaogaoku_condition_new.this.startActivityForResult(intent,jianbaochuli);
			}
		}
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == jianbaochuli) {
			// 从全局变量中读取采编系统的类型
			String caibianVersion = this.myApp.get_caibianVersion().toString().trim();
			// 见报成功
			if (resultCode == _jianbaoqueren_OK) {
				// Expects the result Intent to carry an sGuidID extra. Every model whose trimmed
				// id matches is updated, so duplicates all change.
				Bundle bundle = new Bundle();
				bundle = data.getExtras();
				String sGuidID = bundle.getString("sGuidID");
				sGuidID = sGuidID.trim();
				for (model_jianbaogaojian gaojian : mData) {
					if (gaojian.sGuidID.trim().equals(sGuidID)) {
						if (caibianVersion.trim().equals("HW"))// HW 版见报状态为6
							gaojian.sStatus = "6";
						else
							gaojian.sStatus = "Published";
					}
				}
			}
			// 放弃见报稿
			if (resultCode == _quxiaojianbao_OK) {
				Bundle bundle = new Bundle();
				bundle = data.getExtras();
				String sGuidID = bundle.getString("sGuidID");
				sGuidID = sGuidID.trim();
				for (model_jianbaogaojian gaojian : mData) {
					if (gaojian.sGuidID.trim().equals(sGuidID)) {
						if (caibianVersion.trim().equals("HW"))// HW 版放弃见报状态为9
							gaojian.sStatus = "9";
						else
							gaojian.sStatus = "Dealed";
					}
				}
			}
		}
	}
	
	/**
	 * True until the first load picks its date, then set false by the worker thread.
	 */
	private Boolean firstConnect = true;
	/**
	 * Returns the date for the first load. "HH" is the 0–23 hour, so at hour 5 or later the offset
	 * passed to GetAfterDate is 1, and at hour 4 or earlier it is 0. The result is also stored in
	 * DateString.
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH) + 1).append("-").append(c.get(Calendar.DATE));
		String currentDateString = myStringBuilder.toString();
		GetDateString myGetDateString = new GetDateString();
		SimpleDateFormat dateformat1 = new SimpleDateFormat("HH"); 
		String s = dateformat1.format(new Date());
		if (Integer.parseInt(s) > 4) {
			DateString = myGetDateString.GetAfterDate(currentDateString, 1);
		}
		else{
			DateString = myGetDateString.GetAfterDate(currentDateString, 0);
		}
		return DateString;
	}

	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID_Start:
			// Expects year-month-day separated by "-". Month is reduced by one because
			// DatePickerDialog takes zero-based months.
			String[] temp = selectedStartDateString.split("-");
			int mYear = Integer.parseInt(temp[0]);// 获取年
			int mMonth = Integer.parseInt(temp[1]) - 1;// 获取月（月要减一即6-1，否则会多一个月，这个月这样解决比较方便）
			String sDay;
			// Drops any text after a space in the day part, so a value such as "7 00:00:00" yields
			// day 7.
			if (temp[2].indexOf(" ") < 0) {
				sDay = temp[2];
			} else {
				sDay = temp[2].substring(0, temp[2].indexOf(" "));
			}
			int mDay = Integer.parseInt(sDay);
			dialog = new DatePickerDialog(this, mDateSetListener_Start, mYear,
					mMonth, mDay);
			break;
		default:
			break;
		}
		// Any other dialog id gives null.
		return dialog;
	}

	/**
	 * Builds the new date with month and day zero-padded: month index 2 and day 5 become "03" and
	 * "05". It then reloads at once with that date.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener_Start = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			String sMonth;
			if (monthOfYear + 1 < 10) {
				sMonth = "0" + (monthOfYear + 1);
			} else {
				sMonth = "" + (monthOfYear + 1);
			}
			String sDay;
			if (dayOfMonth < 10) {
				sDay = "0" + dayOfMonth;
			} else {
				sDay = "" + dayOfMonth;
			}
			myStringBuilder.append(year).append("-").append(sMonth).append("-")
					.append(sDay);
			selectedStartDateString = myStringBuilder.toString();
			GetXmlService();
		}
	};

	/** 创建XML文件 **/
	public void createADXML(String logStr) {
		// Path name comes from getCurrentDate, so two calls in the same second write the same
		// file.
		String xmlpath = Environment.getExternalStorageDirectory()
				+ "/wskjianbao/" + getCurrentDate() + ".xml";
		OutputStream outputStream;
		File file = new File(xmlpath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			file.createNewFile();
			// Opening the FileOutputStream empties any existing file of that name, so the seek to
			// its length lands at 0 and the response is written from the start. IOExceptions are
			// ignored.
			outputStream = new FileOutputStream(file);
			RandomAccessFile raf = new RandomAccessFile(file, "rw");// 可读可写
			raf.seek(file.length());
			raf.write(logStr.getBytes());
			raf.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Concatenates year, month, day, hour, minute and second into one string. Every part but the
	 * year is padded to two digits: month 3, day 9, hour 2, minute 5, second 7 gives
	 * year+"030902"+"0507". Calendar.HOUR is the 12-hour field, so morning and afternoon hours
	 * give the same digits.
	 */
	public String getCurrentDate() {
		String retValue = "";
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);// 获取年
		int month = cal.get(Calendar.MONTH) + 1;// 获取月
		int day = cal.get(Calendar.DATE);// 获取日
		int hour = cal.get(Calendar.HOUR);// 小时
		int minute = cal.get(Calendar.MINUTE);// 分
		int second = cal.get(Calendar.SECOND);// 秒
		String sMonth, sDay, sHour, sMinute, sSecond;
		if (month < 10) {
			sMonth = "0" + month;
		} else {
			sMonth = "" + month;
		}
		if (day < 10) {
			sDay = "0" + day;
		} else {
			sDay = "" + day;
		}
		if (hour < 10) {
			sHour = "0" + hour;
		} else {
			sHour = "" + hour;
		}
		if (minute < 10) {
			sMinute = "0" + minute;
		} else {
			sMinute = "" + minute;
		}
		if (second < 10) {
			sSecond = "0" + second;
		} else {
			sSecond = "" + second;
		}

		System.out.println("结果：" + year + sMonth + sDay + sHour + sMinute
				+ sSecond);
		retValue = year + sMonth + sDay + sHour + sMinute
				+ sSecond;
		return retValue;
	}
}
