/*
 * Sends one manuscript, received through the launching Intent, to a target the user picks: their
 * own library, a media outlet, a department, a page, or a person in another department. Tapping a
 * target radio button calls SetRadioStatus to record selectedTarget and show that target's
 * spinners, and the first tap on each non-self target starts a worker thread that fetches its
 * option list as XML into a per-target string field. Each worker posts a message code to mHandler,
 * which runs on the main thread, checks the reply for error markers, parses it into a list and
 * binds a spinner. click_xuansong then reads the current choice for selectedTarget and posts the
 * send form, and mHandler reports the outcome and closes the screen on success. The XML strings,
 * result and xh_pDialog are fields shared between the worker threads and the handler.
 */
package hgzp.erp.phone.daibiangaoku;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_bumen;
import model.model_employee;
import model.model_gaojian;
import model.model_media;
import model.model_page;
import model.model_paper;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_jianbao_condition_meiti_fold;
import xmlstring.qianfa.xml_qianfa_fold;
import xmlstring.qianfa.xml_qianfa_fold_page;
import xmlstring.xml_List_bumen;
import xmlstring.xml_mediaList;
import xmlstring.xuansong.xml_xuansong_other_bumen;
import xmlstring.xuansong.xml_xuansong_other_person;

/**
 * 待编稿库 选送程序
 */
public class daibiangaoku_xuansong extends Activity {
	/**
	 * Message codes for mHandler's what field: each worker thread ends by posting one of them,
	 * either its own success code after the request returns or _ShowMessage after an exception,
	 * with the error text already placed in result.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;

	/**
	 * One success code per target list; _Success_page is the code posted after the page data
	 * fetched by GetXmlService_banmian, and _Success_xuansong is posted after the send itself.
	 */
	final int _Success_meiti = 5;
	final int _Success_bumen = 6;
	final int _Success_page = 7;
	final int _Success_otherPerson = 8;
	final int _Success_xuansong = 9;
	
	/**
	 * Shared by every request: each fetch and the send store their new dialog here, and mHandler
	 * dismisses whichever dialog is current when a message arrives, so a second request started
	 * before the first finishes replaces this reference.
	 */
	private ProgressDialog xh_pDialog = null;
	/**
	 * Holds the raw server reply of the send, or an error text written by a worker thread or a
	 * drop method; mHandler shows it in the _Success_xuansong and _ShowMessage branches.
	 */
	String result = "";
	NetConnect myUploadVideo = new NetConnect();
	service_qianfaPage_list myservice_qianfaPage_list = null;
	service_qianfa myservice_qianfa = null;// 获取待签发稿件
	/**
	 * Filled only by GetXmlService and read only by the _Success branch of mHandler.
	 */
	String xmlString_Service = "";
	/**
	 * Each of these four strings also serves as a loaded flag: the click handlers fetch only while
	 * the field is empty or blank. A reply of any content, including an error message, counts as
	 * loaded and is kept for the life of the activity, while an exception before the assignment
	 * leaves the field empty so the next tap fetches again.
	 */
	String xmlString_Service_meiti = "";//获得选送目标的媒体xml数据
	String xmlString_Service_bumen = "";//获得选送目标的部门xml数据
	String xmlString_Service_banmian = "";//获得版面信息的xml数据
	String xmlString_Service_otherPerson = "";//获得其他部门及其他人员的xml数据
	RadioButton rb_Self = null;
	RadioButton rb_meitigaoku = null;
	RadioButton rb_bumengaoku = null;
	RadioButton rb_banmiangaoku = null;
	/**
	 * Holds one of the five literals rb_Self, rb_meitigaoku, rb_bumengaoku, rb_banmiangaoku or
	 * rb_otherPerson; SetRadioStatus writes it and click_xuansong matches it to choose TargetFlag
	 * and TargetGuidID.
	 */
	String selectedTarget = "";//选送目标
	RadioButton rb_otherPerson = null;
	EditText et_xuansongyijian;//选送意见
	/**
	 * Requester of the current send; the click_xuansong worker creates it and the dialog's cancel
	 * listener reads it, which is why each send resets it to null first.
	 */
	SocketHttpRequester requester;

	// 代签发页的临时变量
	model_gaojian mymodel_gaojian;
	/**
	 * Supplies the media fields snMediaName, sGuidID and sCode sent with the manuscript; the media
	 * and page-list fetches take snMediaName from mymodel_gaojian instead.
	 */
	model_paper mymodel_paper;

	service_GetSendTarget_meiti myservice_GetSendTarget_meiti;//获得选送目标的媒体类
	private ArrayAdapter<model_media> adpater_meiti;// 媒体
	private List<model_media> dropDownData_meiti;// 所有的媒体下拉框数据
	private Spinner mSpinner_meiti;

	service_GetSendTarget_bumen myservice_GetSendTarget_bumen;//获得选送目标的部门类
	private ArrayAdapter<model_bumen> adpater_bumen;// 部门
	private List<model_bumen> dropDownData_bumen;// 所有的部门下拉框数据
	private Spinner mSpinner_bumen;

	service_GetSendTarget_banmian myservice_GetSendTarget_banmian;//获得版面类
	/**
	 * Fold (叠次) names chosen in mSpinner_fold; each selection there drives the page list below.
	 */
	private ArrayAdapter<String> adpater_folder;
	private List<String> dropDownData_folder;
	private Spinner mSpinner_fold;
	/**
	 * Pages of the currently selected fold, replaced by selectListener whenever the fold changes.
	 */
	private ArrayAdapter<model_page> adpater_page;
	private List<model_page> dropDownData_page;
	private Spinner mSpinner_page;
	service_GetSendTarget_otherPerson myservice_GetSendTarget_otherPerson;
	/**
	 * Department names for the other-person target; selecting one rebuilds
	 * dropDownData_other_person from the same otherPerson XML.
	 */
	private ArrayAdapter<String> adpater_other_bumen;
	private List<String> dropDownData_other_bumen;
	private Spinner mSpinner_other_bumen;
	private ArrayAdapter<model_employee> adpater_other_person;
	private List<model_employee> dropDownData_other_person;
	private Spinner mSpinner_other_person;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_gaojian_xuansong);

		// 接收上一个页面传过来的 待签发稿件
		Intent intent = this.getIntent();
		// getExtras returns null when the Intent carries no extras, so the caller must pass both
		// gaojian and paper; a missing key leaves that model null and a later read of its fields
		// throws.
		Bundle data = intent.getExtras();
		mymodel_gaojian = (model_gaojian) data.getSerializable("gaojian");//稿件信息
		mymodel_paper = (model_paper) data.getSerializable("paper");//所要送的媒体
		
		rb_Self = (RadioButton) findViewById(R.id.radioButton_my_gaoku);
		rb_meitigaoku = (RadioButton) findViewById(R.id.radioButton_meiti);
		rb_bumengaoku = (RadioButton) findViewById(R.id.radioButton_bumen);
		rb_banmiangaoku = (RadioButton) findViewById(R.id.radioButton_banmian);
		rb_otherPerson = (RadioButton) findViewById(R.id.radioButton_otherPerson);
		et_xuansongyijian= (EditText) findViewById(R.id.xuansongyijian);

		mSpinner_meiti = (Spinner) findViewById(R.id.Spinner_Product);
		// The fold listener is registered before any data exists; it first fires once fold_drop
		// gives the spinner items, and from then on each fold choice repopulates the page spinner.
		mSpinner_fold = (Spinner) findViewById(R.id.Spinner_fold);
		//版面选择触发事件
		mSpinner_fold.setOnItemSelectedListener(selectListener);
		mSpinner_bumen = (Spinner) findViewById(R.id.Spinner_bumen);
		mSpinner_page = (Spinner) findViewById(R.id.Spinner_fold_page);
		// Same cascade for the other-person target: a department choice rebuilds the person
		// spinner from the cached otherPerson XML.
		mSpinner_other_bumen=(Spinner) findViewById(R.id.Spinner_other_bumen);
		//其他部门事件触发
		mSpinner_other_bumen.setOnItemSelectedListener(selectListener_other_Department);
		mSpinner_other_person=(Spinner) findViewById(R.id.Spinner_other_person);
		// Starts on the self target: every spinner is hidden and no request is made until another
		// button is tapped.
		SetRadioStatus(rb_Self);
	}

	/**
	 * 页面中的按钮只能一个单选 其余 RadioButton 取消选中 并给selectedTarget赋值为被选中的项
	 * 
	 * @param rb
	 */
	public void SetRadioStatus(RadioButton rb) {
		// Each branch unchecks the other four buttons itself and sets the visibility of all six
		// spinners, so only the chosen button stays checked and only its spinners show: one for
		// media or department, two (fold and page) for page, and two (department and person) for
		// other person. The passed button's own checked state is not touched, and a button other
		// than these five changes nothing.
		if (rb == rb_Self) {
			selectedTarget="rb_Self";
			rb_meitigaoku.setChecked(false);
			rb_bumengaoku.setChecked(false);
			rb_banmiangaoku.setChecked(false);
			rb_otherPerson.setChecked(false);
			// INVISIBLE rather than GONE keeps the hidden spinners' layout space, so the screen
			// does not shift as the target changes.
			mSpinner_meiti.setVisibility(View.INVISIBLE);
			mSpinner_bumen.setVisibility(View.INVISIBLE);
			mSpinner_fold.setVisibility(View.INVISIBLE);
			mSpinner_page.setVisibility(View.INVISIBLE);
			mSpinner_other_bumen.setVisibility(View.INVISIBLE);
			mSpinner_other_person.setVisibility(View.INVISIBLE);
		}
		else if (rb == rb_meitigaoku) {//选择媒体
			selectedTarget="rb_meitigaoku";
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
		}
		else if (rb == rb_bumengaoku) {//选择部门
			selectedTarget="rb_bumengaoku";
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
		}
		else if (rb == rb_banmiangaoku) {//选择版面
			selectedTarget="rb_banmiangaoku";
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
		}
		else if (rb ==rb_otherPerson)
		{
			selectedTarget="rb_otherPerson";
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
	 * 点击媒体稿库，显示相应媒体的下拉框
	 * @param v
	 */
	public void click_meitigaoku(View v) {
		SetRadioStatus(rb_meitigaoku);
		
		// trim() makes a whitespace-only string count as not loaded; once loaded, the spinner
		// keeps its earlier items and tapping again sends no request.
		if (this.xmlString_Service_meiti.trim().equals(""))//当媒体数据未加载，加载相应的媒体数据
		{
			this.GetXmlService_meiti();
		}
	}

	/**
	 * Needs no fetch: the self target sends to the user's own guid, read at send time.
	 */
	public void click_my_gaoku(View v) {
		SetRadioStatus(rb_Self);
	}
	/**
	 * 点击部门稿库，显示相应部门的下拉框
	 * @param v
	 */
	public void click_bumengaoku(View v) {
		SetRadioStatus(rb_bumengaoku);
		
		if (this.xmlString_Service_bumen.trim().equals(""))//当部门数据未加载，加载相应的部门数据
		{
			this.GetXmlService_bumen();
		}

	}
	/**
	 * 点击版面稿库，显示相应版面的下拉框
	 * @param v
	 */
	public void click_banmiangaoku(View v) {
		SetRadioStatus(rb_banmiangaoku);
		if (this.xmlString_Service_banmian.trim().equals(""))//当版面数据未加载，加载相应的版面数据
		{
			this.GetXmlService_banmian();
		}
	}
	/**
	 * 点击其他人员，显示相应其他人物的下拉框
	 * @param v
	 */
	public void click_otherPerson(View v)
	{
		SetRadioStatus(rb_otherPerson);
		if (this.xmlString_Service_otherPerson.trim().equals(""))//当其他人员数据未加载，加载相应的其他人员数据
		{
			this.GetXmlService_otherPerson();
		}
	}

	/**
	 * 获取可以选送的版面数据
	 */
	public void GetXmlService() {
		// Same pattern as the four target fetches below, but stores into xmlString_Service and
		// posts _Success. The back key may cancel the dialog but touches outside may not, and the
		// cancel listener is the only link from a cancel to the running request.
		this.xh_pDialog = ProgressDialog.show(daibiangaoku_xuansong.this, "请稍等...",
				"获取可以选送的版面数据中...", true);
		this.xh_pDialog.setCancelable(true);
		this.xh_pDialog.setCanceledOnTouchOutside(false);
		this.xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				// The service object is created on the worker thread, so a cancel that arrives
				// before it or its requester exists does nothing.
				if (myservice_qianfaPage_list != null && myservice_qianfaPage_list.requester != null)
					myservice_qianfaPage_list.requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {

				// Looper.prepare gives this worker thread its own message queue, which Android
				// requires before a Handler can be created on the thread without naming a Looper.
				Looper.prepare();
				try {
					// Connection settings come from the private employee preferences; missing keys
					// fall back to empty strings, in which case the URL is only the
					// caibianjiekou_ashx string resource.
					SharedPreferences serverAgentWrite = getSharedPreferences(
							"employee", MODE_PRIVATE);
					String userGuid = serverAgentWrite.getString("userGuid","");
					String serviceAddress = serverAgentWrite.getString("serviceAddress","");
					String Url = serviceAddress+ getString(R.string.caibianjiekou_ashx);
					//参数
					myservice_qianfaPage_list = new service_qianfaPage_list();
					myservice_qianfaPage_list.mHandler = mHandler;
					myservice_qianfaPage_list.userGuid = userGuid;
					myservice_qianfaPage_list.snMediaName = mymodel_gaojian.snMediaName;
					myservice_qianfaPage_list.serverAddress = Url;

					// Blocking network call on this worker thread; the reply is stored in the
					// shared field before the success message is sent, so the handler reads the
					// finished string.
					xmlString_Service = myservice_qianfaPage_list.GetXml_qianfaPage_List();

					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);

				} catch (Exception ex) {
					ex.printStackTrace();
					// Any exception, including one from the service call, becomes a _ShowMessage
					// with the prefix 获取服务器信息失败 plus the exception message, so the dialog is still
					// dismissed.
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			}
		}.start();
	}

	/**
	 * 获取选送稿库目标的媒体数据
	 */
	public void GetXmlService_meiti() {
		this.xh_pDialog = ProgressDialog.show(daibiangaoku_xuansong.this, "请稍等...",
				"获取媒体数据中...", true);
		this.xh_pDialog.setCancelable(true);
		this.xh_pDialog.setCanceledOnTouchOutside(false);
		this.xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_meiti != null && myservice_GetSendTarget_meiti.requester != null)
					myservice_GetSendTarget_meiti.requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {

				Looper.prepare();
				try {
					SharedPreferences serverAgentWrite = getSharedPreferences(
							"employee", MODE_PRIVATE);
					String userGuid = serverAgentWrite.getString("userGuid","");
					String serviceAddress = serverAgentWrite.getString("serviceAddress","");
					String Url = serviceAddress+ getString(R.string.caibianjiekou_ashx);
					//参数
					myservice_GetSendTarget_meiti = new service_GetSendTarget_meiti();
					myservice_GetSendTarget_meiti.mHandler = mHandler;
					myservice_GetSendTarget_meiti.userGuid = userGuid;
					// Only the media and page-list fetches send the manuscript's snMediaName; the
					// department, page and other-person fetches send only the user guid and
					// address.
					myservice_GetSendTarget_meiti.snMediaName = mymodel_gaojian.snMediaName;
					myservice_GetSendTarget_meiti.serverAddress = Url;
					// The dialog is also handed to the service; the field is read when this line
					// runs, so it is the dialog shown above unless another request has replaced it
					// since.
					myservice_GetSendTarget_meiti.xh_pDialog=xh_pDialog;

					xmlString_Service_meiti = myservice_GetSendTarget_meiti.GetXml_GetSendTarget_meiti();

					Message m = new Message();
					m.what = _Success_meiti;//执行成功
					mHandler.sendMessage(m);

				} catch (Exception ex) {
					ex.printStackTrace();
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			}
		}.start();
	}
	
	/**
	 * 获取选送稿库目标的部门数据
	 */
	public void GetXmlService_bumen() {
		this.xh_pDialog = ProgressDialog.show(daibiangaoku_xuansong.this, "请稍等...",
				"获取部门数据中...", true);
		this.xh_pDialog.setCancelable(true);
		this.xh_pDialog.setCanceledOnTouchOutside(false);
		this.xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_bumen != null && myservice_GetSendTarget_bumen.requester != null)
					myservice_GetSendTarget_bumen.requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {

				Looper.prepare();
				try {
					SharedPreferences serverAgentWrite = getSharedPreferences("employee", MODE_PRIVATE);
					String userGuid = serverAgentWrite.getString("userGuid","");
					String serviceAddress = serverAgentWrite.getString("serviceAddress","");
					String Url = serviceAddress+ getString(R.string.caibianjiekou_ashx);
					//参数
					myservice_GetSendTarget_bumen = new service_GetSendTarget_bumen();
					myservice_GetSendTarget_bumen.mHandler = mHandler;
					myservice_GetSendTarget_bumen.userGuid = userGuid;
					myservice_GetSendTarget_bumen.serverAddress = Url;
					myservice_GetSendTarget_bumen.xh_pDialog=xh_pDialog;
					
					xmlString_Service_bumen = myservice_GetSendTarget_bumen.GetXml_GetSendTarget_bumen();

					Message m = new Message();
					m.what = _Success_bumen;//执行成功
					mHandler.sendMessage(m);

				} catch (Exception ex) {
					ex.printStackTrace();
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			}
		}.start();
	}
	
	/**
	 * 获取选送稿库目标的版面数据
	 */
	public void GetXmlService_banmian() {
		this.xh_pDialog = ProgressDialog.show(daibiangaoku_xuansong.this, "请稍等...",
				"获取版面数据中...", true);
		this.xh_pDialog.setCancelable(true);
		this.xh_pDialog.setCanceledOnTouchOutside(false);
		this.xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_banmian != null && myservice_GetSendTarget_banmian.requester != null)
					myservice_GetSendTarget_banmian.requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {

				Looper.prepare();
				try {
					SharedPreferences serverAgentWrite = getSharedPreferences("employee", MODE_PRIVATE);
					String userGuid = serverAgentWrite.getString("userGuid","");
					String serviceAddress = serverAgentWrite.getString("serviceAddress","");
					String Url = serviceAddress+ getString(R.string.caibianjiekou_ashx);
					//参数
					myservice_GetSendTarget_banmian = new service_GetSendTarget_banmian();
					myservice_GetSendTarget_banmian.mHandler = mHandler;
					myservice_GetSendTarget_banmian.userGuid = userGuid;
					myservice_GetSendTarget_banmian.serverAddress = Url;
					myservice_GetSendTarget_banmian.xh_pDialog=xh_pDialog;
					
					xmlString_Service_banmian = myservice_GetSendTarget_banmian.GetXml_GetSendTarget_banmian();

					Message m = new Message();
					m.what = _Success_page;//执行成功
					mHandler.sendMessage(m);

				} catch (Exception ex) {
					ex.printStackTrace();
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			}
		}.start();
	}
	
	/**
	 * 获取选送稿库目标的其他人员数据
	 */
	public void GetXmlService_otherPerson() {
		this.xh_pDialog = ProgressDialog.show(daibiangaoku_xuansong.this, "请稍等...",
				"获取其他人员数据中...", true);
		this.xh_pDialog.setCancelable(true);
		this.xh_pDialog.setCanceledOnTouchOutside(false);
		this.xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_GetSendTarget_otherPerson != null && myservice_GetSendTarget_otherPerson.requester != null)
					myservice_GetSendTarget_otherPerson.requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {

				Looper.prepare();
				try {
					SharedPreferences serverAgentWrite = getSharedPreferences("employee", MODE_PRIVATE);
					String userGuid = serverAgentWrite.getString("userGuid","");
					String serviceAddress = serverAgentWrite.getString("serviceAddress","");
					String Url = serviceAddress+ getString(R.string.caibianjiekou_ashx);
					//参数
					myservice_GetSendTarget_otherPerson = new service_GetSendTarget_otherPerson();
					myservice_GetSendTarget_otherPerson.mHandler = mHandler;
					myservice_GetSendTarget_otherPerson.userGuid = userGuid;
					myservice_GetSendTarget_otherPerson.serverAddress = Url;
					myservice_GetSendTarget_otherPerson.xh_pDialog=xh_pDialog;
					
					xmlString_Service_otherPerson = myservice_GetSendTarget_otherPerson.GetXml_GetSendTarget_otherPerson();

					Message m = new Message();
					m.what = _Success_otherPerson;//执行成功
					mHandler.sendMessage(m);

				} catch (Exception ex) {
					ex.printStackTrace();
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			}
		}.start();
	}

	/**
	 * 绑定选送媒体为Spinner里面的值
	 */
	public void meiti_drop() {
		// Binds the list through an ArrayAdapter, which shows each item's toString() in the
		// spinner, so the labels come from model_media. Runs on the main thread from mHandler; an
		// exception becomes result text and a _ShowMessage post that the same handler shows on a
		// later pass.
		try {
			adpater_meiti = new ArrayAdapter<model_media>(daibiangaoku_xuansong.this,
					android.R.layout.simple_spinner_item, dropDownData_meiti);
			adpater_meiti
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner_meiti.setAdapter(adpater_meiti);
			mSpinner_meiti.setPrompt("选择媒体");
		} catch (Exception ex) {
			result = "获取媒体信息失败" + ex.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);

		}
	}

	
	/**
	 * 绑定选送部门为Spinner里面的值
	 */
	public void bumen_drop() {
		try {
			adpater_bumen = new ArrayAdapter<model_bumen>(daibiangaoku_xuansong.this,
					android.R.layout.simple_spinner_item, dropDownData_bumen);
			adpater_bumen
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner_bumen.setAdapter(adpater_bumen);
			mSpinner_bumen.setPrompt("选择部门");
		} catch (Exception ex) {
			result = "获取部门信息失败" + ex.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);

		}
	}
	/**
	 * 绑定选送版面叠次目标为Spinner里面的值
	 */
	public void fold_drop() {
		// Binding a new adapter with items makes the Spinner report its first fold as selected
		// after layout, which runs selectListener and fills the page spinner; an empty list
		// produces no selection, so the page spinner keeps its previous items.
		try {
			adpater_folder = new ArrayAdapter<String>(daibiangaoku_xuansong.this,
					android.R.layout.simple_spinner_item, dropDownData_folder);
			adpater_folder
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner_fold.setAdapter(adpater_folder);
			mSpinner_fold.setPrompt("选择叠次");
		} catch (Exception ex) {
			result = "获取叠次信息失败" + ex.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);

		}
	}
	
	/**
	 * 绑定选送媒体版面为Spinner里面的值
	 */
	public void page_drop() {
		try {
			adpater_page = new ArrayAdapter<model_page>(daibiangaoku_xuansong.this,
					android.R.layout.simple_spinner_item, dropDownData_page);
			adpater_page
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner_page.setAdapter(adpater_page);
			mSpinner_page.setPrompt("选择版面");
		} catch (Exception ex) {
			result = "获取版面信息失败" + ex.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);

		}
	}
	
	/**
	 * 绑定其他部门为Spinner里面的值
	 */
	public void other_bumen_drop() {
		// As with fold_drop, a non-empty list selects its first department, which runs
		// selectListener_other_Department and fills the person spinner.
		try {
			adpater_other_bumen = new ArrayAdapter<String>(daibiangaoku_xuansong.this,
					android.R.layout.simple_spinner_item, dropDownData_other_bumen);
			adpater_other_bumen
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner_other_bumen.setAdapter(adpater_other_bumen);
			mSpinner_other_bumen.setPrompt("选择部门");
		} catch (Exception ex) {
			result = "获取部门信息失败" + ex.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);

		}
	}
	
	/**
	 * 绑定该部门中的人员为Spinner里面的值
	 */
	public void other_Person_drop() {
		try {
			adpater_other_person = new ArrayAdapter<model_employee>(daibiangaoku_xuansong.this,
					android.R.layout.simple_spinner_item, dropDownData_other_person);
			adpater_other_person
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinner_other_person.setAdapter(adpater_other_person);
			mSpinner_other_person.setPrompt("选择人员");
		} catch (Exception ex) {
			result = "获取人员信息失败" + ex.getMessage();
			Message m = new Message();
			m.what = _ShowMessage;
			mHandler.sendMessage(m);

		}
	}
	/*******************************************************************************************************************/
	private AdapterView.OnItemSelectedListener selectListener = new AdapterView.OnItemSelectedListener() {
		// Uses the spinner's current item rather than position: the fold name and the full page
		// XML go to xml_qianfa_fold_page, the returned list replaces dropDownData_page, and
		// page_drop binds it. The XML is parsed again on every fold change.
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			xml_qianfa_fold_page myxml_qianfa_fold_page = new xml_qianfa_fold_page();
			String currentFold=mSpinner_fold.getSelectedItem().toString();
			dropDownData_page=myxml_qianfa_fold_page.GetFoldFromXmlString(currentFold, xmlString_Service_banmian);
			page_drop();
			
			}


		public void onNothingSelected(AdapterView<?> arg0) {
		}



	};
	
	private AdapterView.OnItemSelectedListener selectListener_other_Department = new AdapterView.OnItemSelectedListener() {
		// The department name and the full otherPerson XML go to xml_xuansong_other_person; the
		// resulting employees replace the person list before other_Person_drop binds it.
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			xml_xuansong_other_person myxml_xuansong_other_person = new xml_xuansong_other_person();
			String currentDepartment=mSpinner_other_bumen.getSelectedItem().toString();
			dropDownData_other_person=myxml_xuansong_other_person.GetOther_personFromXmlString(currentDepartment, xmlString_Service_otherPerson);
			other_Person_drop();
			
			}


		public void onNothingSelected(AdapterView<?> arg0) {
		}



	};
	/******************************************************************************************************************/
	final Handler mHandler = new Handler() {
		// Created on the thread that builds the activity, the main thread, so handleMessage runs
		// there and may touch views. The branches are separate if statements, but a what value
		// matches at most one, and each branch begins by dismissing xh_pDialog.
		public void handleMessage(Message msg) {

			/**
			 * 获取可以选送的版面数据
			 */
			if (msg.what == _Success) {
				xh_pDialog.dismiss();

				// A reply with neither returninfo nor table, checked case-insensitively, is
				// treated as a plain message and shown whole; for example, a reply of timeout
				// contains neither word, so the toast reads timeout.
				if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0&&xmlString_Service.toLowerCase().indexOf("table")<0) {
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					// Unlike the target branches below, this branch stops on any exceptioninfo
					// without checking State.
					if (xmlString_Service.toLowerCase().indexOf(
							"exceptioninfo") >= 0) {
						XmlString myXmlString = new XmlString();
						String ExceptionInfo = myXmlString
								.GetValueFromXmlString(xmlString_Service,
										"ExceptionInfo");
						Toast toast = Toast.makeText(
								daibiangaoku_xuansong.this
										.getApplicationContext(),ExceptionInfo,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}

					xml_qianfa_fold myxml_qianfa_fold = new xml_qianfa_fold();

					dropDownData_folder = myxml_qianfa_fold
							.GetFoldFromXmlString("", xmlString_Service);
					
					//自己选择叠次
					xml_qianfa_fold_page myxml_qianfa_fold_page = new xml_qianfa_fold_page();
					String currentFold=mSpinner_fold.getSelectedItem().toString();
					dropDownData_page=myxml_qianfa_fold_page.GetFoldFromXmlString(currentFold, xmlString_Service);

				}

			}
			
			/**
			 * 获取选送媒体列表信息
			 */
			if (msg.what == _Success_meiti) {
				xh_pDialog.dismiss();

				// The target fetches accept a reply that holds returninfo in any case or
				// NewDataSet in exact case, and show anything else raw; for example, an XML reply
				// with NewDataSet but no ReturnInfo element goes on to parsing.
				if (xmlString_Service_meiti.toLowerCase().indexOf("returninfo") < 0&&xmlString_Service_meiti.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),
							xmlString_Service_meiti, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					// An exceptioninfo element stops the branch only when State reads exactly
					// False; with any other State the list is still parsed and bound.
					if (xmlString_Service_meiti.toLowerCase().indexOf("exceptioninfo") >= 0) {
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(xmlString_Service_meiti,"State");
						if(State.equals("False"))
						{
						String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_meiti,"ExceptionInfo");
						Toast toast = Toast.makeText(
								daibiangaoku_xuansong.this.getApplicationContext(),ExceptionInfo,
							Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
						}
					}

					xml_mediaList myxml_mediaList = new xml_mediaList();
					dropDownData_meiti = myxml_mediaList.GetMediaInformationFromXmlString(xmlString_Service_meiti);
					meiti_drop();
					
				}

			}

			
			/**
			 * 获取选送部门列表信息
			 */
			if (msg.what == _Success_bumen) {
				xh_pDialog.dismiss();

				if (xmlString_Service_bumen.toLowerCase().indexOf("returninfo") < 0&&xmlString_Service_bumen.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),
							xmlString_Service_bumen, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					if (xmlString_Service_bumen.toLowerCase().indexOf("exceptioninfo") >= 0) {
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(xmlString_Service_bumen,"State");
						if(State.equals("False"))
						{
						String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_bumen,"ExceptionInfo");
						Toast toast = Toast.makeText(
								daibiangaoku_xuansong.this.getApplicationContext(),ExceptionInfo,
							Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
						}
					}

					// The parsed list replaces the department data before bumen_drop binds it to
					// the spinner.
					xml_List_bumen myxml_List_bumen = new xml_List_bumen();
					dropDownData_bumen = myxml_List_bumen.GetDepartmentInformationFromXmlString(xmlString_Service_bumen);
					bumen_drop();
					
				}

			}
			
			/**
			 * 获取版面信息
			 */
			if (msg.what == _Success_page) {
				xh_pDialog.dismiss();

				if (xmlString_Service_banmian.toLowerCase().indexOf("returninfo") < 0&&xmlString_Service_banmian.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),
							xmlString_Service_banmian, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					if (xmlString_Service_banmian.toLowerCase().indexOf("exceptioninfo") >= 0) {
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(xmlString_Service_banmian,"State");
						if(State.equals("False"))
						{
						String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_banmian,"ExceptionInfo");
						Toast toast = Toast.makeText(
								daibiangaoku_xuansong.this.getApplicationContext(),ExceptionInfo,
							Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
						}
					}

					xml_jianbao_condition_meiti_fold my_Fold = new xml_jianbao_condition_meiti_fold();
					
					// Fold names are read from the page XML together with the manuscript's
					// snMediaName; the page list is not built here but by selectListener once
					// fold_drop leads to a fold selection.
					dropDownData_folder=my_Fold.GetFoldNameFromXmlString(mymodel_gaojian.snMediaName, xmlString_Service_banmian);
					fold_drop();
					
				}

			}
			
			
			/**
			 * 获取其他人员信息
			 */
			if (msg.what == _Success_otherPerson) {
				xh_pDialog.dismiss();

				if (xmlString_Service_otherPerson.toLowerCase().indexOf("returninfo") < 0&&xmlString_Service_otherPerson.indexOf("NewDataSet") < 0) {
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),
							xmlString_Service_otherPerson, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					if (xmlString_Service_otherPerson.toLowerCase().indexOf("exceptioninfo") >= 0) {
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(xmlString_Service_otherPerson,"State");
						if(State.equals("False"))
						{
						String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service_otherPerson,"ExceptionInfo");
						Toast toast = Toast.makeText(
								daibiangaoku_xuansong.this.getApplicationContext(),ExceptionInfo,
							Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
						}
					}
					//自己选择部门
					xml_xuansong_other_bumen myxml_xuansong_other_bumen = new xml_xuansong_other_bumen();
					// Only the departments are bound here; the person list follows from the
					// department spinner's selection listener.
					dropDownData_other_bumen=myxml_xuansong_other_bumen.GetOther_bumenFromXmlString(xmlString_Service_otherPerson);
					other_bumen_drop();
					
				}

			}
			/**
			 * 选送成功
			 */
			if (msg.what == _Success_xuansong) {
				xh_pDialog.dismiss();

				// The send reply must contain returninfo; a reply without it is shown as is and
				// the screen stays open so the user can try again.
				if (result.toLowerCase().indexOf("returninfo") < 0) {
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),
							result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					if (result.toLowerCase().indexOf("exceptioninfo") >= 0) {
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(result,"State");
						if(State.equals("False"))
						{
						String ExceptionInfo = myXmlString.GetValueFromXmlString(result,"ExceptionInfo");
						Toast toast = Toast.makeText(
								daibiangaoku_xuansong.this.getApplicationContext(),ExceptionInfo,
							Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
						}
					}
					// Reached when returninfo is present and either exceptioninfo is absent or
					// State is not False; the activity then finishes and returns to its caller.
					Toast toast = Toast.makeText(
							daibiangaoku_xuansong.this.getApplicationContext(),"选送成功",
						Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					daibiangaoku_xuansong.this.finish();
					
				}

			}
			// Shows the text that a worker thread or a drop method left in result.
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(daibiangaoku_xuansong.this
						.getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * 屏幕旋转时触发
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 点击返回按钮
	 */
	public void click_fanhui(View v) {
		this.finish();
	}


	/**
	 * 选送稿件
	 */
	public void click_xuansong(View v) {//根据选中的目标把稿件选送到服务器
		// Attaches the rotate animation to the tapped view as feedback while the send runs.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		v.setAnimation(animation);
		// Cleared first so this dialog's cancel listener cannot reach the socket of an earlier
		// send before the new requester is created.
		requester = null;
		this.xh_pDialog = ProgressDialog.show(daibiangaoku_xuansong.this, "请稍等...",
				"选送稿件数据中...", true);
		this.xh_pDialog.setCancelable(true);
		this.xh_pDialog.setCanceledOnTouchOutside(false);
		this.xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				if (requester != null)
					requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {

				Looper.prepare();
				try {
					SharedPreferences serverAgentWrite = getSharedPreferences(
							"employee", MODE_PRIVATE);
					String userGuid = serverAgentWrite.getString("userGuid","");
					String serviceAddress = serverAgentWrite.getString("serviceAddress","");
					String Url = serviceAddress+ getString(R.string.caibianjiekou_ashx);

					
					String TargetFlag="";
					String TargetGuidID="";
					String Publisher=userGuid;
					
					// Self and other person both send TargetFlag Employ, the first with the user's
					// own guid and the second with the chosen employee's UserGuid; media and
					// department send the item's sGuidID, and page sends sPageId. For example, a
					// person with UserGuid u1 gives TargetFlag=Employ and TargetGuidID=u1. A
					// target whose spinner has no item yields a null selection, whose field read
					// throws and ends in _ShowMessage.
					if(selectedTarget.equals("rb_Self"))//选送自己
					{
						 TargetFlag="Employ";
						 TargetGuidID=userGuid;
					}
					else if (selectedTarget.equals("rb_meitigaoku"))//选送媒体
					{
						TargetFlag="Public";
						model_media currentmodel_media=(model_media) mSpinner_meiti.getSelectedItem();
						TargetGuidID=currentmodel_media.sGuidID;
					}
					else if (selectedTarget.equals("rb_bumengaoku"))//选送部门
					{
						TargetFlag="Dept";
						model_bumen currentmodel_bumen =(model_bumen) mSpinner_bumen.getSelectedItem();
						TargetGuidID=currentmodel_bumen.sGuidID;
					}
					else if (selectedTarget.equals("rb_banmiangaoku"))//选送版面
					{
						TargetFlag="Page";
						model_page currentmodel_page =(model_page) mSpinner_page.getSelectedItem();
						TargetGuidID=currentmodel_page.sPageId;
					}
					else if (selectedTarget.equals("rb_otherPerson"))//选送其他部门人员
					{
						TargetFlag="Employ";
						model_employee current_model_employee =(model_employee) mSpinner_other_person.getSelectedItem();
						TargetGuidID=current_model_employee.UserGuid;
					}
					//参数
					Map<String, String> formData = new HashMap<String, String>();
					formData.put("sGuidID", mymodel_gaojian.sGuidID);//要选送的稿件guid
					formData.put("sStoryId", mymodel_gaojian.sStoryId);//要选送的稿件storyid
					formData.put("TargetFlag", TargetFlag);//要选送目标标志：Dept-部门，Employ-人员，Public-媒体,Page--指定页面
					formData.put("TargetGuidID", TargetGuidID);//要选送目标的Guid
					String SendComment =et_xuansongyijian.getText().toString().trim();
					formData.put("SendComment", SendComment);//要选送的意见
					formData.put("Publisher", Publisher);//要选送意见添加人guid
					formData.put("snMediaName", mymodel_paper.snMediaName);//要选送稿件所发媒体名称
					formData.put("sGuidIDMedia", mymodel_paper.sGuidID);//要选送稿件所发媒体的sGuidID
					formData.put("MediaCode", mymodel_paper.sCode);//要选送稿件所发媒体的Code
					
					formData.put("functionName", "SendOriginalStoryToTarget");
					
					// Stored in the field before post, so a cancel during the post reaches this
					// requester; the reply goes to result, where the _Success_xuansong branch
					// reads it.
					requester = new SocketHttpRequester();//到网络取数据对象
					requester.xh_pDialog=xh_pDialog;
					result = requester.post(Url, formData);//到网络加载数据

					Message m = new Message();
					m.what = _Success_xuansong;
					mHandler.sendMessage(m);

				} catch (Exception ex) {
					ex.printStackTrace();
					result = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			}
		}.start();

	}

	
	

}
