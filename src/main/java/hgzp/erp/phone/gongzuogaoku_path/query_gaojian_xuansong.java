/*
 * Lets the user send one manuscript to a chosen target and posts that choice to the server. The
 * manuscript arrives in the launching Intent. The target can be the user's own library, a media
 * library, a department library, a layout page, or another person. Picking an option loads that
 * target's candidate list on a worker thread, but only the first time. The raw XML reply is cached
 * in a field, and a success code is posted to mHandler, which parses the reply on the UI thread
 * into list data that the *_drop methods turn into spinner adapters. The fold and other-department
 * spinners each drive a second spinner through their selection listeners. The send action reads
 * selectedTarget and the visible spinners, builds a form, writes a one-line summary file to
 * external storage, posts the form, and closes the screen only on a success reply.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import service.service_GetSendTarget_banmian;
import service.service_GetSendTarget_bumen;
import service.service_GetSendTarget_meiti;
import service.service_GetSendTarget_otherPerson;
import service.service_qianfa;
import service.service_qianfaPage_list;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_bumen;
import model.model_employee;
import model.model_gaojian;
import model.model_media;
import model.model_page;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_jianbao_condition_meiti_fold;
import xmlstring.qianfa.xml_qianfa_fold;
import xmlstring.qianfa.xml_qianfa_fold_page;
import xmlstring.xml_List_bumen;
import xmlstring.xml_mediaList;
import xmlstring.xuansong.xml_xuansong_other_bumen;
import xmlstring.xuansong.xml_xuansong_other_person;

public class query_gaojian_xuansong extends Activity {
	/**
	 * Message codes that worker threads send to mHandler. _ShowMessage shows whatever text is in
	 * `result` as a toast.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;

	/**
	 * One code per target-list fetch plus one for the send itself. Each tells handleMessage which
	 * cached XML field to inspect and parse.
	 */
	final int _Success_meiti = 5;
	final int _Success_bumen = 6;
	final int _Success_page = 7;
	final int _Success_otherPerson = 8;
	final int _Success_xuansong = 9;

	/**
	 * Progress dialog shared by every fetch and by the send. Each request assigns a new one here,
	 * and handleMessage dismisses whatever this field points to when a reply code arrives.
	 */
	private ProgressDialog xh_pDialog = null;
	/**
	 * Holds either an error text built in a catch block or the raw server reply of the send.
	 * handleMessage reads it under _ShowMessage and _Success_xuansong.
	 */
	String result = "";
	NetConnect myUploadVideo = new NetConnect();

	service_qianfaPage_list myservice_qianfaPage_list = null;
	service_qianfa myservice_qianfa = null;
	/**
	 * Raw XML replies, cached per target type. An empty string means not loaded yet, and the click
	 * handlers test exactly that to decide whether to fetch. Because an error reply is non-empty
	 * text, it stays cached and is not fetched again.
	 */
	String xmlString_Service = "";
	String xmlString_Service_meiti = "";
	String xmlString_Service_bumen = "";

	service_GetSendTarget_banmian myservice_GetSendTarget_banmian;
	String xmlString_Service_banmian = "";

	service_GetSendTarget_meiti myservice_GetSendTarget_meiti;
	service_GetSendTarget_bumen myservice_GetSendTarget_bumen;

	service_GetSendTarget_otherPerson myservice_GetSendTarget_otherPerson;
	String xmlString_Service_otherPerson = "";

	/**
	 * Kept in a field, not a local, so that the send dialog's cancel listener can reach it and
	 * close its socket.
	 */
	SocketHttpRequester requester;

	RadioButton rb_Self = null;
	RadioButton rb_meitigaoku = null;
	RadioButton rb_bumengaoku = null;
	RadioButton rb_banmiangaoku = null;
	/**
	 * One of five literal tags written by SetRadioStatus and compared in click_xuansong. A new
	 * target needs the same tag in both places.
	 */
	String selectedTarget = "";

	RadioButton rb_otherPerson = null;
	private Spinner mSpinner_other_bumen;
	private Spinner mSpinner_other_person;
	/**
	 * List data for the other-person mode. The department names come from the otherPerson reply,
	 * and the employees are filtered from that same reply by the selected department.
	 */
	private List<String> dropDownData_other_bumen;
	private List<model_employee> dropDownData_other_person;

	private ArrayAdapter<String> adpater_other_bumen;
	private ArrayAdapter<model_employee> adpater_other_person;

	private Spinner mSpinner_meiti;
	private Spinner mSpinner_fold;
	private Spinner mSpinner_bumen;
	private Spinner mSpinner_page;

	/**
	 * Built on the UI thread by handleMessage or the spinner listeners, then wrapped by the
	 * matching *_drop method. The spinners display each item's toString.
	 */
	private List<model_media> dropDownData_meiti;
	private List<String> dropDownData_folder;
	private List<model_bumen> dropDownData_bumen;
	private List<model_page> dropDownData_page;

	private ArrayAdapter<model_media> adpater_meiti;
	private ArrayAdapter<String> adpater_folder;
	private ArrayAdapter<model_bumen> adpater_bumen;
	private ArrayAdapter<model_page> adpater_page;

	EditText et_xuansongyijian;

	/**
	 * Manuscript passed in under the "gaojian" extra. Its fields fill the send form, and its
	 * snMediaName scopes the media, page-list and fold lookups.
	 */
	model_gaojian mymodel_gaojian;

	private MyApplication myApp;

	/**
	 * Reads the manuscript first, so the launcher must supply the "gaojian" extra or the unboxing
	 * throws. Listeners are attached only to the fold and other-department spinners, because their
	 * selections refill a dependent spinner.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
		setContentView(R.layout.query_gaojian_xuansong);

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		mymodel_gaojian = (model_gaojian) bundle.getSerializable("gaojian");

		rb_Self = (RadioButton) findViewById(R.id.radioButton_my_gaoku);
		rb_meitigaoku = (RadioButton) findViewById(R.id.radioButton_meiti);
		rb_bumengaoku = (RadioButton) findViewById(R.id.radioButton_bumen);
		rb_banmiangaoku = (RadioButton) findViewById(R.id.radioButton_banmian);
		rb_otherPerson = (RadioButton) findViewById(R.id.radioButton_otherPerson);

		et_xuansongyijian = (EditText) findViewById(R.id.xuansongyijian);

		mSpinner_meiti = (Spinner) findViewById(R.id.Spinner_Product);
		mSpinner_fold = (Spinner) findViewById(R.id.Spinner_fold);
		mSpinner_fold.setOnItemSelectedListener(selectListener);
		mSpinner_bumen = (Spinner) findViewById(R.id.Spinner_bumen);
		mSpinner_page = (Spinner) findViewById(R.id.Spinner_fold_page);

		mSpinner_other_bumen = (Spinner) findViewById(R.id.Spinner_other_bumen);
		mSpinner_other_bumen.setOnItemSelectedListener(selectListener_other_Department);

		mSpinner_other_person = (Spinner) findViewById(R.id.Spinner_other_person);

		// Own-library mode is the default. All spinners start hidden, so sending without touching
		// any option targets the user's own library.
		SetRadioStatus(rb_Self);

		// When the app version string equals "HW", the media-library option is hidden from the
		// user.
		if (myApp.get_caibianVersion().equals("HW")) {
			rb_meitigaoku.setVisibility(View.GONE);
		}
	}

	/**
	 * The five radio buttons are kept exclusive by hand: each branch unchecks the other four. It
	 * shows only the spinners its target reads in click_xuansong: media uses meiti, department
	 * uses bumen, page uses fold plus page, and other person uses other_bumen plus other_person.
	 * INVISIBLE keeps the hidden spinners' layout space. An argument matching no button changes
	 * nothing.
	 */
	public void SetRadioStatus(RadioButton SelectRadioStutus) {
		if (SelectRadioStutus == rb_Self) {
			selectedTarget = "rb_Self";
			rb_meitigaoku.setChecked(false);
			rb_bumengaoku.setChecked(false);
			rb_banmiangaoku.setChecked(false);
			rb_otherPerson.setChecked(false);

			mSpinner_meiti.setVisibility(View.INVISIBLE);
			mSpinner_bumen.setVisibility(View.INVISIBLE);
			mSpinner_fold.setVisibility(View.INVISIBLE);
			mSpinner_page.setVisibility(View.INVISIBLE);
			mSpinner_other_bumen.setVisibility(View.INVISIBLE);
			mSpinner_other_person.setVisibility(View.INVISIBLE);
		} else if (SelectRadioStutus == rb_meitigaoku) {
			selectedTarget = "rb_meitigaoku";
			rb_Self.setChecked(false);
			rb_bumengaoku.setChecked(false);
			rb_banmiangaoku.setChecked(false);
			rb_otherPerson.setChecked(false);

			mSpinner_meiti.setVisibility(View.VISIBLE);
			mSpinner_bumen.setVisibility(View.INVISIBLE);
			mSpinner_fold.setVisibility(View.INVISIBLE);
			mSpinner_page.setVisibility(View.INVISIBLE);
			mSpinner_other_bumen.setVisibility(View.INVISIBLE);
			mSpinner_other_person.setVisibility(View.INVISIBLE);
		} else if (SelectRadioStutus == rb_bumengaoku) {
			selectedTarget = "rb_bumengaoku";
			rb_Self.setChecked(false);
			rb_meitigaoku.setChecked(false);
			rb_banmiangaoku.setChecked(false);
			rb_otherPerson.setChecked(false);

			mSpinner_meiti.setVisibility(View.INVISIBLE);
			mSpinner_bumen.setVisibility(View.VISIBLE);
			mSpinner_fold.setVisibility(View.INVISIBLE);
			mSpinner_page.setVisibility(View.INVISIBLE);
			mSpinner_other_bumen.setVisibility(View.INVISIBLE);
			mSpinner_other_person.setVisibility(View.INVISIBLE);
		} else if (SelectRadioStutus == rb_banmiangaoku) {
			selectedTarget = "rb_banmiangaoku";
			rb_Self.setChecked(false);
			rb_bumengaoku.setChecked(false);
			rb_meitigaoku.setChecked(false);
			rb_otherPerson.setChecked(false);

			mSpinner_meiti.setVisibility(View.INVISIBLE);
			mSpinner_bumen.setVisibility(View.INVISIBLE);
			mSpinner_fold.setVisibility(View.VISIBLE);
			mSpinner_page.setVisibility(View.VISIBLE);
			mSpinner_other_bumen.setVisibility(View.INVISIBLE);
			mSpinner_other_person.setVisibility(View.INVISIBLE);
		} else if (SelectRadioStutus == rb_otherPerson) {
			selectedTarget = "rb_otherPerson";
			rb_Self.setChecked(false);
			rb_bumengaoku.setChecked(false);
			rb_meitigaoku.setChecked(false);
			rb_banmiangaoku.setChecked(false);

			mSpinner_meiti.setVisibility(View.INVISIBLE);
			mSpinner_bumen.setVisibility(View.INVISIBLE);
			mSpinner_fold.setVisibility(View.INVISIBLE);
			mSpinner_page.setVisibility(View.INVISIBLE);
			mSpinner_other_bumen.setVisibility(View.VISIBLE);
			mSpinner_other_person.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Switches the mode, then fetches media targets only if the cache is blank. When a fetch
	 * throws, the field is never assigned and stays empty, so the next click retries.
	 */
	public void click_meitigaoku(View view) {
		SetRadioStatus(rb_meitigaoku);
		if (xmlString_Service_meiti.trim().equals("")) {
			GetXmlService_meiti();
		}
	}

	/**
	 * Own-library mode needs no list, so nothing is fetched.
	 */
	public void click_my_gaoku(View view) {
		SetRadioStatus(rb_Self);
	}

	/**
	 * Same lazy pattern as the media option, keyed on the department cache.
	 */
	public void click_bumengaoku(View view) {
		SetRadioStatus(rb_bumengaoku);
		if (xmlString_Service_bumen.trim().equals("")) {
			GetXmlService_bumen();
		}
	}

	/**
	 * One reply supplies both the folds and their pages. The page spinner is filled later, per
	 * fold, by selectListener.
	 */
	public void click_banmiangaoku(View view) {
		SetRadioStatus(rb_banmiangaoku);
		if (xmlString_Service_banmian.trim().equals("")) {
			GetXmlService_banmian();
		}
	}

	/**
	 * One reply supplies both the department names and the people in them.
	 */
	public void click_otherPerson(View view) {
		SetRadioStatus(rb_otherPerson);
		if (xmlString_Service_otherPerson.trim().equals("")) {
			GetXmlService_otherPerson();
		}
	}

	/**
	 * Fetches the page list for the manuscript's media into xmlString_Service and reports
	 * _Success. That handler branch fills the fold and page lists but installs no adapters.
	 */
	public void GetXmlService() {

		xh_pDialog = ProgressDialog.show(query_gaojian_xuansong.this, "请稍等...",
				"获取可以选送的版面数据中...", true);
		// Back can cancel the dialog but a touch outside cannot. Cancelling closes the active
		// request's socket. The null checks matter because the worker may not have created the
		// service object yet.
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_qianfaPage_list != null
						&& myservice_qianfaPage_list.requester != null) {
					myservice_qianfaPage_list.requester.CancelSocket();
				}
			}
		});
		new Thread() {

			public void run() {
				// Gives the worker thread a Looper, so code run on it that requires one, such as
				// constructing a Handler, does not throw.
				Looper.prepare();
				try {
					// 获取服务器信息
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					myservice_qianfaPage_list = new service_qianfaPage_list();
					myservice_qianfaPage_list.mHandler = mHandler;
					myservice_qianfaPage_list.userGuid = userGuid;
					myservice_qianfaPage_list.snMediaName = mymodel_gaojian.snMediaName;
					myservice_qianfaPage_list.serverAddress = Url;
					xmlString_Service = myservice_qianfaPage_list
							.GetXml_qianfaPage_List();
					// Sent only after the blocking call has returned and the cache field has been
					// written, so the handler sees the reply.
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
	 * The media fetch is the only target-list fetch that also sends the manuscript's snMediaName.
	 * The department, page and person fetches send only the user GUID and URL.
	 */
	public void GetXmlService_meiti() {
		xh_pDialog = ProgressDialog.show(query_gaojian_xuansong.this, "请稍等...",
				"获取媒体数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_meiti != null
						&& myservice_GetSendTarget_meiti.requester != null) {
					myservice_GetSendTarget_meiti.requester.CancelSocket();
				}
			}
		});
		new Thread() {

			public void run() {
				Looper.prepare();
				try {
					// 获取服务器信息
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					myservice_GetSendTarget_meiti = new service_GetSendTarget_meiti();
					myservice_GetSendTarget_meiti.mHandler = mHandler;
					myservice_GetSendTarget_meiti.userGuid = userGuid;
					myservice_GetSendTarget_meiti.snMediaName = mymodel_gaojian.snMediaName;
					myservice_GetSendTarget_meiti.serverAddress = Url;

					// The same dialog object is also handed to the service.
					myservice_GetSendTarget_meiti.xh_pDialog = xh_pDialog;

					xmlString_Service_meiti = myservice_GetSendTarget_meiti
							.GetXml_GetSendTarget_meiti();
					Message m = new Message();
					m.what = _Success_meiti;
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
	 * Department targets, cached in xmlString_Service_bumen and reported as _Success_bumen.
	 */
	public void GetXmlService_bumen() {
		xh_pDialog = ProgressDialog.show(query_gaojian_xuansong.this, "请稍等...",
				"获取部门数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_bumen != null
						&& myservice_GetSendTarget_bumen.requester != null) {
					myservice_GetSendTarget_bumen.requester.CancelSocket();
				}
			}
		});
		new Thread() {

			public void run() {
				Looper.prepare();
				try {
					// 获取服务器信息
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					myservice_GetSendTarget_bumen = new service_GetSendTarget_bumen();
					myservice_GetSendTarget_bumen.mHandler = mHandler;
					myservice_GetSendTarget_bumen.userGuid = userGuid;
					myservice_GetSendTarget_bumen.serverAddress = Url;

					myservice_GetSendTarget_bumen.xh_pDialog = xh_pDialog;

					xmlString_Service_bumen = myservice_GetSendTarget_bumen
							.GetXml_GetSendTarget_bumen();
					Message m = new Message();
					m.what = _Success_bumen;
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
	 * Fold and page targets, cached in xmlString_Service_banmian. Note that the reply is reported
	 * under the _Success_page code.
	 */
	public void GetXmlService_banmian() {
		xh_pDialog = ProgressDialog.show(query_gaojian_xuansong.this, "请稍等...",
				"获取版面数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_banmian != null
						&& myservice_GetSendTarget_banmian.requester != null) {
					myservice_GetSendTarget_banmian.requester.CancelSocket();
				}
			}
		});
		new Thread() {

			public void run() {
				Looper.prepare();
				try {
					// 获取服务器信息
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					myservice_GetSendTarget_banmian = new service_GetSendTarget_banmian();
					myservice_GetSendTarget_banmian.mHandler = mHandler;
					myservice_GetSendTarget_banmian.userGuid = userGuid;
					myservice_GetSendTarget_banmian.serverAddress = Url;

					myservice_GetSendTarget_banmian.xh_pDialog = xh_pDialog;

					xmlString_Service_banmian = myservice_GetSendTarget_banmian
							.GetXml_GetSendTarget_banmian();
					Message m = new Message();
					m.what = _Success_page;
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
	 * Other-person targets, cached in xmlString_Service_otherPerson and reported as
	 * _Success_otherPerson.
	 */
	public void GetXmlService_otherPerson() {
		xh_pDialog = ProgressDialog.show(query_gaojian_xuansong.this, "请稍等...",
				"获取其他人员数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_otherPerson != null
						&& myservice_GetSendTarget_otherPerson.requester != null) {
					myservice_GetSendTarget_otherPerson.requester.CancelSocket();
				}
			}
		});
		new Thread() {

			public void run() {
				Looper.prepare();
				try {
					// 获取服务器信息
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					myservice_GetSendTarget_otherPerson = new service_GetSendTarget_otherPerson();
					myservice_GetSendTarget_otherPerson.mHandler = mHandler;
					myservice_GetSendTarget_otherPerson.userGuid = userGuid;
					myservice_GetSendTarget_otherPerson.serverAddress = Url;

					myservice_GetSendTarget_otherPerson.xh_pDialog = xh_pDialog;

					xmlString_Service_otherPerson = myservice_GetSendTarget_otherPerson
							.GetXml_GetSendTarget_otherPerson();
					Message m = new Message();
					m.what = _Success_otherPerson;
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
	 * Runs on the UI thread, so any exception here only queues a _ShowMessage toast. The spinner
	 * keeps its previous adapter in that case.
	 */
	public void meiti_drop() {
		try {
			adpater_meiti = new ArrayAdapter<model_media>(this,
					android.R.layout.simple_spinner_item, dropDownData_meiti);
			adpater_meiti
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_meiti.setAdapter(adpater_meiti);
			mSpinner_meiti.setPrompt("选择媒体");
		} catch (Exception e) {
			result = "获取媒体信息失败" + e.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Same pattern as meiti_drop, for the department spinner.
	 */
	public void bumen_drop() {
		try {
			adpater_bumen = new ArrayAdapter<model_bumen>(this,
					android.R.layout.simple_spinner_item, dropDownData_bumen);
			adpater_bumen
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_bumen.setAdapter(adpater_bumen);
			mSpinner_bumen.setPrompt("选择部门");
		} catch (Exception e) {
			result = "获取部门信息失败" + e.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Installing a non-empty adapter makes the spinner select its first fold. That selection fires
	 * selectListener, which fills the page spinner without any user action.
	 */
	public void fold_drop() {
		try {
			adpater_folder = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, dropDownData_folder);
			adpater_folder
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_fold.setAdapter(adpater_folder);
			mSpinner_fold.setPrompt("选择叠次");
		} catch (Exception e) {
			result = "获取叠次信息失败" + e.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Rebuilt on every fold selection, so the page spinner always lists pages of the fold
	 * currently shown.
	 */
	public void page_drop() {
		try {
			adpater_page = new ArrayAdapter<model_page>(this,
					android.R.layout.simple_spinner_item, dropDownData_page);
			adpater_page
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_page.setAdapter(adpater_page);
			mSpinner_page.setPrompt("选择版面");
		} catch (Exception e) {
			result = "获取版面信息失败" + e.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * As with folds, the first department gets selected once this adapter is set. That fires
	 * selectListener_other_Department, which fills the person spinner.
	 */
	public void other_bumen_drop() {
		try {
			adpater_other_bumen = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					dropDownData_other_bumen);
			adpater_other_bumen
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_other_bumen.setAdapter(adpater_other_bumen);
			mSpinner_other_bumen.setPrompt("选择部门");
		} catch (Exception e) {
			result = "获取部门信息失败" + e.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	public void other_Person_drop() {
		try {
			adpater_other_person = new ArrayAdapter<model_employee>(this,
					android.R.layout.simple_spinner_item,
					dropDownData_other_person);
			adpater_other_person
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner_other_person.setAdapter(adpater_other_person);
			mSpinner_other_person.setPrompt("选择人员");
		} catch (Exception e) {
			result = "获取人员信息失败" + e.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);
		}
	}

	/**
	 * Ignores the position arguments and reads the fold text straight from the spinner. It then
	 * filters that fold's pages out of the cached banmian XML and rebuilds the page spinner.
	 */
	private OnItemSelectedListener selectListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			xml_qianfa_fold_page myxml_qianfa_fold_page = new xml_qianfa_fold_page();
			String currentFold = mSpinner_fold.getSelectedItem().toString();
			dropDownData_page = myxml_qianfa_fold_page.GetFoldFromXmlString(
					currentFold, xmlString_Service_banmian);
			page_drop();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * Filters the people belonging to the selected department name out of the cached otherPerson
	 * XML, then rebuilds the person spinner.
	 */
	private OnItemSelectedListener selectListener_other_Department = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			xml_xuansong_other_person myxml_xuansong_other_person = new xml_xuansong_other_person();
			String currentDepartment = mSpinner_other_bumen.getSelectedItem()
					.toString();
			dropDownData_other_person = myxml_xuansong_other_person
					.GetOther_personFromXmlString(currentDepartment,
							xmlString_Service_otherPerson);
			other_Person_drop();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. Each branch dismisses the current dialog before acting.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				xh_pDialog.dismiss();
				// This branch tests for "table" rather than "NewDataSet". When "exceptioninfo" is
				// present it shows ExceptionInfo without checking State. Otherwise it only fills
				// the fold and page lists.
				if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0
						&& xmlString_Service.toLowerCase().indexOf("table") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else if (xmlString_Service.toLowerCase().indexOf(
						"exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(
							xmlString_Service, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					xml_qianfa_fold myxml_qianfa_fold = new xml_qianfa_fold();
					dropDownData_folder = myxml_qianfa_fold
							.GetFoldFromXmlString("", xmlString_Service);
					xml_qianfa_fold_page myxml_qianfa_fold_page = new xml_qianfa_fold_page();
					String currentFold = mSpinner_fold.getSelectedItem()
							.toString();
					dropDownData_page = myxml_qianfa_fold_page
							.GetFoldFromXmlString(currentFold, xmlString_Service);
				}
			}
			if (msg.what == _Success_meiti) {
				xh_pDialog.dismiss();
				// Reply triage, shared by the four list branches. If the reply has neither
				// "returninfo" (any case) nor "NewDataSet" (exact case), the raw text is shown
				// verbatim. For example, a plain error page would appear as the toast.
				if (xmlString_Service_meiti.toLowerCase().indexOf("returninfo") < 0
						&& xmlString_Service_meiti.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service_meiti, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else if (xmlString_Service_meiti.toLowerCase().indexOf(
						"exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					if (myXmlString.GetValueFromXmlString(
							xmlString_Service_meiti, "State").equals("False")) {
						String ExceptionInfo = myXmlString
								.GetValueFromXmlString(xmlString_Service_meiti,
										"ExceptionInfo");
						Toast toast = Toast.makeText(getApplicationContext(),
								ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
				}
				// Parses the media list and installs it. Reaching here means the reply passed the
				// triage above.
				xml_mediaList myxml_mediaList = new xml_mediaList();
				dropDownData_meiti = myxml_mediaList
						.GetMediaInformationFromXmlString(xmlString_Service_meiti);
				meiti_drop();
			}
			if (msg.what == _Success_bumen) {
				xh_pDialog.dismiss();
				if (xmlString_Service_bumen.toLowerCase().indexOf("returninfo") < 0
						&& xmlString_Service_bumen.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service_bumen, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else if (xmlString_Service_bumen.toLowerCase().indexOf(
						"exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					if (myXmlString.GetValueFromXmlString(
							xmlString_Service_bumen, "State").equals("False")) {
						String ExceptionInfo = myXmlString
								.GetValueFromXmlString(xmlString_Service_bumen,
										"ExceptionInfo");
						Toast toast = Toast.makeText(getApplicationContext(),
								ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
				}
				// Parses departments from the cached department XML and installs them on the
				// department spinner.
				xml_List_bumen myxml_List_bumen = new xml_List_bumen();
				dropDownData_bumen = myxml_List_bumen
						.GetDepartmentInformationFromXmlString(xmlString_Service_bumen);
				bumen_drop();
			}
			if (msg.what == _Success_page) {
				xh_pDialog.dismiss();
				if (xmlString_Service_banmian.toLowerCase()
						.indexOf("returninfo") < 0
						&& xmlString_Service_banmian.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service_banmian, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else if (xmlString_Service_banmian.toLowerCase().indexOf(
						"exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					if (myXmlString.GetValueFromXmlString(
							xmlString_Service_banmian, "State")
							.equals("False")) {
						String ExceptionInfo = myXmlString
								.GetValueFromXmlString(xmlString_Service_banmian,
										"ExceptionInfo");
						Toast toast = Toast.makeText(getApplicationContext(),
								ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
				}

				// Keeps only the folds of the manuscript's own media from the page reply.
				// fold_drop then triggers selectListener, which fills the pages.
				xml_jianbao_condition_meiti_fold my_Fold = new xml_jianbao_condition_meiti_fold();
				String snMediaName_Information = mymodel_gaojian.snMediaName;
				dropDownData_folder = my_Fold.GetFoldNameFromXmlString(
						snMediaName_Information, xmlString_Service_banmian);
				fold_drop();

			}
			if (msg.what == _Success_otherPerson) {
				xh_pDialog.dismiss();
				if (xmlString_Service_otherPerson.toLowerCase().indexOf(
						"returninfo") < 0
						&& xmlString_Service_otherPerson.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service_otherPerson, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else if (xmlString_Service_otherPerson.toLowerCase().indexOf(
						"exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					if (myXmlString.GetValueFromXmlString(
							xmlString_Service_otherPerson, "State").equals(
							"False")) {
						String ExceptionInfo = myXmlString
								.GetValueFromXmlString(xmlString_Service_otherPerson,
										"ExceptionInfo");
						Toast toast = Toast.makeText(getApplicationContext(),
								ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}
				}
				// Installs only department names here. The people arrive through
				// selectListener_other_Department once a department is selected.
				xml_xuansong_other_bumen myxml_xuansong_other_bumen = new xml_xuansong_other_bumen();
				dropDownData_other_bumen = myxml_xuansong_other_bumen
						.GetOther_bumenFromXmlString(xmlString_Service_otherPerson);
				other_bumen_drop();

			}

			if (msg.what == _Success_xuansong) {

				// Wipes every key in "pref_Status" whenever a send reply arrives, whatever its
				// content, so a stored sStatus override applies to one send only. The _ShowMessage
				// path for a thrown exception does not clear it.
				SharedPreferences pref_gjStatus = getSharedPreferences(
						"pref_Status", MODE_PRIVATE);
				Editor edit = pref_gjStatus.edit();
				edit.clear().commit();

				xh_pDialog.dismiss();
				// Send outcome: a reply without "returninfo" is shown raw and the screen stays
				// open. A reply with "exceptioninfo" and State "False" shows ExceptionInfo and
				// stays open. Anything else shows a success toast and finishes the activity.
				if (result.toLowerCase().indexOf("returninfo") < 0) {

					Toast toast = Toast.makeText(getApplicationContext(),
							result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else if (result.toLowerCase().indexOf("exceptioninfo") >= 0) {
					XmlString myXmlString = new XmlString();
					if (myXmlString.GetValueFromXmlString(result, "State")
							.equals("False")) {
						String ExceptionInfo = myXmlString
								.GetValueFromXmlString(result, "ExceptionInfo");
						Toast toast = Toast.makeText(getApplicationContext(),
								ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"选送成功", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();

						query_gaojian_xuansong.this.finish();

					}

				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"选送成功", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

					query_gaojian_xuansong.this.finish();

				}

			}

			// Shared error path for worker exceptions and *_drop failures. It shows `result` after
			// dismissing the dialog.
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};

	// 屏幕旋转调用
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Leaves without sending. The cached target lists are discarded along with the activity.
	 */
	public void click_fanhui(View view) {
		query_gaojian_xuansong.this.finish();

	}

	/**
	 * Starts a rotate animation on the pressed view and shows a cancelable dialog. A worker thread
	 * then builds and posts the send form.
	 */
	public void click_xuansong(View view) {
		Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		view.setAnimation(mAnimation);

		xh_pDialog = ProgressDialog.show(query_gaojian_xuansong.this, "请稍等...",
				"选送稿件数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// The requester is created inside the worker, so a cancel that comes before that
				// finds it null and closes nothing.
				if (requester != null) {
					requester.CancelSocket();
				}
			}
		});
		new Thread() {

			public void run() {
				Looper.prepare();
				try {
					// 获取服务器信息
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					// Maps the mode to a target flag and id. Own library sends "Employ" with the
					// user's own GUID. Media sends "Public" with the media sGuidID. Department
					// sends "Dept" with the department sGuidID. Page sends "Page" with sPageId.
					// Other person sends "Employ" with the chosen employee's UserGuid.
					String TargetFlag = "";
					String TargetGuidID = "";
					String Publisher = userGuid;
					if (selectedTarget.equals("rb_Self")) {
						TargetFlag = "Employ";
						TargetGuidID = userGuid;
					} else if (selectedTarget.equals("rb_meitigaoku")) {
						TargetFlag = "Public";
						// If the visible spinner holds no item, the selected item is null and
						// reading its field throws. The catch below turns that into a _ShowMessage
						// toast.
						model_media currentmodel_media = (model_media) mSpinner_meiti
								.getSelectedItem();
						TargetGuidID = currentmodel_media.sGuidID;
					} else if (selectedTarget.equals("rb_bumengaoku")) {
						TargetFlag = "Dept";
						model_bumen currentmodel_bumen = (model_bumen) mSpinner_bumen
								.getSelectedItem();
						TargetGuidID = currentmodel_bumen.sGuidID;
					} else if (selectedTarget.equals("rb_banmiangaoku")) {
						TargetFlag = "Page";
						model_page currentmodel_page = (model_page) mSpinner_page
								.getSelectedItem();
						TargetGuidID = currentmodel_page.sPageId;

					} else if (selectedTarget.equals("rb_otherPerson")) {

						TargetFlag = "Employ";

						model_employee current_model_employee = (model_employee) mSpinner_other_person
								.getSelectedItem();
						TargetGuidID = current_model_employee.UserGuid;
					}

					// The form carries the manuscript identity and metadata taken from the passed
					// model.
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("sGuidID", mymodel_gaojian.sGuidID);
					formField.put("sStoryId", mymodel_gaojian.sStoryId);
					formField.put("snMediaName", mymodel_gaojian.snMediaName);
					formField.put("snMainTitle", mymodel_gaojian.snMainTitle);
					formField
							.put("sStoryBelong", mymodel_gaojian.sStoryBelong);
					formField.put("sGuidIDBelong",
							mymodel_gaojian.sGuidIDBelong);

					SharedPreferences pref_gjStatus = getSharedPreferences(
							"pref_Status", MODE_PRIVATE);
					// A status saved under "sStatus" in "pref_Status" replaces the manuscript's
					// own sStatus in the form. An empty stored value falls back to the model's
					// sStatus.
					String gjStatus = pref_gjStatus.getString("sStatus", "");
					System.out.println("选送状态参数      gjStatus  " + gjStatus);

					if (!gjStatus.equals("") && gjStatus != null) {
						formField.put("sStatus", gjStatus);
					} else {
						formField.put("sStatus", mymodel_gaojian.sStatus);
					}

					formField.put("sStoryType", mymodel_gaojian.sStoryType);
					formField.put("iWordCount", mymodel_gaojian.iWordCount);

					formField.put("TargetFlag", TargetFlag);
					formField.put("TargetGuidID", TargetGuidID);
					String SendComment = et_xuansongyijian.getText().toString()
							.trim();
					formField.put("SendComment", SendComment);
					formField.put("Publisher", Publisher);
					// Every request in this screen posts to the same endpoint URL, and this field
					// names the server operation.
					formField.put("functionName", "SendStoryToTarget");

					// One summary line of key:value pairs joined by "--", such as
					// "sGuidID:…--sStoryId:…". It records the model's sStatus together with the
					// chosen target and comment.
					String xuansongStr = "sGuidID:" + mymodel_gaojian.sGuidID
							+ "--sStoryId:" + mymodel_gaojian.sStoryId
							+ "--snMediaName:" + mymodel_gaojian.snMediaName
							+ "--snMainTitle:" + mymodel_gaojian.snMainTitle
							+ "--sStoryBelong:" + mymodel_gaojian.sStoryBelong
							+ "--sGuidIDBelong:"
							+ mymodel_gaojian.sGuidIDBelong + "--sStatus:"
							+ mymodel_gaojian.sStatus + "--sStoryType:"
							+ mymodel_gaojian.sStoryType + "--iWordCount:"
							+ mymodel_gaojian.iWordCount + "--TargetFlag:"
							+ TargetFlag + "--TargetGuidID:" + TargetGuidID
							+ "--SendComment:" + SendComment + "--Publisher:"
							+ Publisher;
					
					
					// Written before the post, so the summary file exists even when the post then
					// fails.
					createADXML(xuansongStr);
					
					
					

					// A fresh requester is used for each send and receives the current dialog. The
					// post blocks this worker, and its reply lands in `result` for the
					// _Success_xuansong branch.
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					result = requester.post(Url, formField);

					Message m = new Message();
					m.what = _Success_xuansong;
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
	   * Writes the summary to wskxuansong/<timestamp>.xml under external storage, creating the
	   * folder when absent. The string is encoded with the platform default charset. IOExceptions
	   * are swallowed, so a failed write never stops the send that follows.
	   */
	  public void createADXML(String logStr){ 
		  String path_handsetxml =
	      Environment.getExternalStorageDirectory()+"/wskxuansong/"+getCurrentDate()+".xml";
	      File file = new File(path_handsetxml);
	      if (!file.getParentFile().exists()) {
	       file.getParentFile().mkdirs();
	      }
	      try {
	       file.createNewFile();
	       FileOutputStream outputStream = new FileOutputStream(file);
	       RandomAccessFile raf = new RandomAccessFile(file,"rw");
	   	       raf.seek(file.length());
	   	       raf.write(logStr.getBytes());
	   	       raf.close();
	      } catch (IOException e1) {
	       
	      }
	     }
	
	  /**
	   * Builds a timestamp by concatenating the year with two-digit month, day, hour, minute and
	   * second. For example, month 3, day 7, hour 9, minute 5 and second 42 give the year followed
	   * by "0307090542".
	   */
	  public String getCurrentDate(){
		  	  Calendar   cal=Calendar.getInstance();//使用日历类
		      int   year   =cal.get(Calendar.YEAR);//得到年  
		      // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		      int   month=cal.get(Calendar.MONTH)+1;//得到月，因为从0开始的，所以要加1
		      int   day   =cal.get(Calendar.DAY_OF_MONTH);//得到天 
		      int   hour  =cal.get(Calendar.HOUR);//得到小时
		      int   minute=cal.get(Calendar.MINUTE);//得到分钟
		      int   second=cal.get(Calendar.SECOND);//得到秒 
		 
		      String sMonth = "";
		      // Each field below 10 gets a leading "0", so every part except the year is exactly
		      // two digits and the result has a fixed length.
		      if(month<10){
		    	  sMonth = "0"+month;
		      }else{
		    	  sMonth =""+month;
		      }
		      String sDay = "";
		      if(day<10){
		    	  sDay = "0"+day;
		      }else{
		    	  sDay =""+day;
		      }
		      String sHour = "";
		      if(hour<10){
		    	  sHour = "0"+hour;
		      }else{
		    	  sHour =""+hour;
		      }
		      String sMinute = "";
		      if(minute<10){
		    	  sMinute = "0"+minute;
		      }else{
		    	  sMinute =""+minute;
		      }
		      String sSecond = "";
		      if(second<10){
		    	  sSecond = "0"+second;
		      }else{
		    	  sSecond =""+second;
		      }
		     System.out.println("结果："+year+sMonth+sDay+sHour+sMinute+sSecond);
		      return year+sMonth+sDay+sHour+sMinute+sSecond;
	 
		      
	   }

}
