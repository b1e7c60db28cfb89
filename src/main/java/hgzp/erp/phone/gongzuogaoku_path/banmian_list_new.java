/*
 * Lets the user narrow down to one page through three cascading spinners (media, fold, page) and
 * then opens banmiangaoku for it. All three are filled from a single service reply. GetXmlService
 * stores that reply in xmlString_Service on a worker thread, and mHandler checks it and fills only
 * the media spinner. Choosing a media re-reads the same stored reply for that media's folds, and
 * choosing a fold re-reads it for that media and fold's pages, so both listeners depend on the
 * reply already being loaded. The file also has date-picker helpers and a button that returns to
 * the query-condition screen.
 */
package hgzp.erp.phone.gongzuogaoku_path;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.gongzuogaoku_querycondition;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;
import model.model_gaojian;
import model.model_page;

import xmlstring.XmlString;
import xmlstring.gongzuogaoku.xml_gongzuogaoku_banmian_condition_meiti_fold_page;
import xmlstring.jianbao.xml_jianbao_condition_meiti;
import xmlstring.jianbao.xml_jianbao_condition_meiti_fold;

public class banmian_list_new extends Activity {
	private Spinner mSpinner_meiti;
	private Spinner mSpinner_fold;
	private Spinner mSpinner_page;
	
	private List<String> dropDownData_meiti;
	private List<String> dropDownData_folder;
	/**
	 * Holds model_page objects directly, so the page spinner shows each item's toString() and
	 * click_chaxun gets the object back.
	 */
	private List<model_page> dropDownData_page;
	
	private ArrayAdapter<String> adpater_meiti;
	private ArrayAdapter<String> adpater_folder;
	private ArrayAdapter<model_page> adpater_page;
	
	model_condition_gongzuogaoku chaxuntiaojian;

	final int _ShowMessage = 2;
	final int _Success = 3;
	final int _Success_qianfa = 4;
	final int _Success_gaiqian = 5;

	final int _Select_page = 6;
	
	private ProgressDialog xh_pDialog = null;
	
	String result = "";
	SocketHttpRequester requester = null;
	private MyApplication myApp;

	public NetConnect myUploadVideo;

	/**
	 * Kept as year-month-day joined by "-", without zero padding and with months counted from 1;
	 * onCreateDialog parses this same shape back.
	 */
	private String selectedDateString = "";

	private TextView mDateDisplay;
	static final int DATE_DIALOG_ID = 0;

	String xmlString_Service = "";

	model_gaojian mymodel_gaojian;
	model_page mymodel_page;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banmian_list_new);

		myApp = (MyApplication) getApplication();

		Intent intent = getIntent();
		chaxuntiaojian = (model_condition_gongzuogaoku) intent.getExtras()
				.getSerializable("chaxuntiaojian");

		mSpinner_meiti = (Spinner) findViewById(R.id.Spinner_Product);
		mSpinner_meiti.setOnItemSelectedListener(selectListener_meiti);

		mSpinner_fold = (Spinner) findViewById(R.id.Spinner_dieci);
		mSpinner_fold.setOnItemSelectedListener(selectListener_fold);

		mSpinner_page = (Spinner) findViewById(R.id.Spinner_banmian);

		// Only the request is started here; the spinners stay empty until mHandler processes the
		// reply.
		GetXmlService();
	}

	public void GetXmlService() {
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取版面列表数据中...",
				true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		// As in the list screen, cancelling stops the socket only once the worker thread has
		// assigned requester.
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				if (requester != null) requester.CancelSocket();
			}
		});

		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("sUserGuid", myApp.get_UserGuid());
					formField.put("sFlag", "Page");
					formField.put("functionName", "GetWorkStoryTargetByPower");

					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					try {
						xmlString_Service = requester.post(myApp
								.get_caibian_Address(), formField);
					} catch (Exception e) {
						// A failed post becomes the reply text and goes through the _Success
						// checks, not the _ShowMessage branch.
						xmlString_Service = e.getMessage() != null ? e.getMessage() : e.toString();
					}
					
					// result mirrors the reply; the _Success branch does not read it, but
					// _ShowMessage would show it if sent later.
					result = xmlString_Service;
					
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					result = "获取服务器信息失败" + e.getMessage();

					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	}
	
	/**
	 * Fires whenever the media selection changes, including after meiti_drop sets the adapter. It
	 * rebuilds the fold list for the chosen media name from the stored reply.
	 */
	private AdapterView.OnItemSelectedListener selectListener_meiti = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			xml_jianbao_condition_meiti_fold my_fold = new xml_jianbao_condition_meiti_fold();
			String current_Meiti = mSpinner_meiti.getSelectedItem().toString();
			dropDownData_folder = my_fold.GetFoldNameFromXmlString(current_Meiti, xmlString_Service);
			
			fold_drop();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	/**
	 * Filters the stored reply by both the media and the fold currently shown, matching them by
	 * their displayed text, and rebuilds the page spinner.
	 */
	private AdapterView.OnItemSelectedListener selectListener_fold = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			xml_gongzuogaoku_banmian_condition_meiti_fold_page my_Page = new xml_gongzuogaoku_banmian_condition_meiti_fold_page();
			
			String currentFold = mSpinner_fold.getSelectedItem().toString();
			String current_Meiti = mSpinner_meiti.getSelectedItem().toString();
			dropDownData_page = my_Page.Get_meiti_fold_page_FromXmlString(current_Meiti, currentFold, xmlString_Service);
			page_drop();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	/**
	 * Builds today's date in the same unpadded form, passes it with offset 1L to GetAfterDate,
	 * keeps the returned string and refreshes the display.
	 */
	public void shijian_Select() {
		Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(
				c.get(Calendar.MONTH) + 1).append("-").append(
				c.get(Calendar.DAY_OF_MONTH));

		selectedDateString = myStringBuilder.toString();
		GetDateString myGetDateString = new GetDateString();
		selectedDateString = myGetDateString.GetAfterDate(selectedDateString, 1L);

		updateDisplay();
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// monthOfYear comes from DatePicker counted from 0, so it is shifted by one before
		// storing: month index 0 is stored as "1".
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			StringBuilder myStringBuilder = new StringBuilder();
			myStringBuilder.append(year).append("-").append(monthOfYear + 1)
					.append("-").append(dayOfMonth);
			selectedDateString = myStringBuilder.toString();

			updateDisplay();
		}
	};

	/**
	 * Errors while building the adapter are not thrown; they are shown through mHandler's
	 * _ShowMessage branch, which runs after the current UI callback returns.
	 */
	public void meiti_drop() {
		try {
			adpater_meiti = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, dropDownData_meiti);
			adpater_meiti
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_meiti.setAdapter(adpater_meiti);
		} catch (Exception e) {
			result = "获取媒体信息失败" + e.getMessage();

			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}
	
	/**
	 * Called from the media listener each time the media changes, so the fold spinner is replaced
	 * with a new adapter rather than updated in place.
	 */
	public void fold_drop() {
		try {
			adpater_folder = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, dropDownData_folder);
			adpater_folder
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_fold.setAdapter(adpater_folder);
		} catch (Exception e) {
			result = "获取叠次信息失败" + e.getMessage();

			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	public void page_drop() {
		try {
			adpater_page = new ArrayAdapter<model_page>(this,
					android.R.layout.simple_spinner_item, dropDownData_page);
			adpater_page
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_page.setAdapter(adpater_page);
		} catch (Exception e) {
			result = "获取版面信息失败" + e.getMessage();

			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Created on the UI thread during field initialization, so both branches may touch views. This
	 * screen accepts a reply containing "returninfo" or "table", unlike the "state" and "table"
	 * check in banmian_List.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				xh_pDialog.dismiss();

				// A reply containing neither marker, in any case, is taken as plain error text and
				// is shown verbatim.
				if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0
						&& xmlString_Service.toLowerCase().indexOf("table") < 0) {

					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

					return;
				}

				// 抓取异常提示信息
				if (xmlString_Service.toLowerCase().indexOf("exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString
							.GetValueFromXmlString(xmlString_Service,
									"ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}

				xml_jianbao_condition_meiti my_meiti = new xml_jianbao_condition_meiti();
				// Only media names are extracted here; folds and pages are parsed later, in the
				// selection listeners, from the same xmlString_Service.
				dropDownData_meiti = my_meiti
						.Get_meiti_FromXmlString(xmlString_Service);
				meiti_drop();
			}

			if (msg.what == _ShowMessage) {
				// This branch also handles messages from meiti_drop, fold_drop and page_drop,
				// after the dialog is already dismissed.
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void click_chaxun(View source) {
		// Nothing is selected while the page list is empty, and the button then does nothing.
		model_page onepage = (model_page) mSpinner_page.getSelectedItem();
		if (onepage == null)
			return;
		Bundle myBundle = new Bundle();
		// trim() requires sPageId, bFlagIssue and bFlagFetch to be non-null on the selected page.
		myBundle.putString("BelongID", onepage.sPageId.trim());
		myBundle.putString("bFlagIssue", onepage.bFlagIssue.trim());
		myBundle.putString("bFlagFetch", onepage.bFlagFetch.trim());
		myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);
		
		Intent intent = new Intent(banmian_list_new.this,
				banmiangaoku.class);		
		intent.putExtras(myBundle);
		startActivity(intent);
	}

	public void click_fanhui(View source) {
		this.finish();
	}

	public void click_chaxuntiaojian(View source) {
		Intent myIntent = new Intent();
		Bundle mBundle = new Bundle();
		// Tells the query-condition screen which function it is serving. This screen then
		// finishes, so a new condition must reopen it from there.
		mBundle.putString("functionName", "版面稿库");
		myIntent.putExtras(mBundle);
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
		finish();
	}

	public void click_selectDate(View source) {
		// With this managed-dialog call, Activity invokes onCreateDialog only the first time for
		// an id and reuses that dialog afterwards, so its initial date comes from
		// selectedDateString as it was then.
		showDialog(DATE_DIALOG_ID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			String dateString = selectedDateString;
			// An empty selectedDateString falls back to today, written in the same year-month-day
			// form.
			if (dateString.length() == 0) {
				Calendar c = Calendar.getInstance();
				dateString = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1)
						+ "-" + c.get(Calendar.DAY_OF_MONTH);
			}
			String[] temp = dateString.split("-");
			int mYear = Integer.parseInt(temp[0]);
			// DatePickerDialog expects months counted from 0, so the stored 1-based month is
			// shifted back.
			int mMonth = Integer.parseInt(temp[1]) - 1;

			int mDay = 0;
			String sDay = "";
			// The day part may carry a space-separated suffix, such as a time; only the text
			// before the first space is parsed, so "5 0:00" yields 5.
			if (temp[2].indexOf(" ") < 0)
				sDay = temp[2];
			else
				sDay = temp[2].substring(0, temp[2].indexOf(" "));

			mDay = Integer.parseInt(sDay);

			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Writes selectedDateString to mDateDisplay; it is called after each date change, from both
	 * shijian_Select and the date listener.
	 */
	private void updateDisplay() {
		mDateDisplay.setText(selectedDateString);
	}

}
