/*
 * Edits a manuscript's text and submits it, or restores its server status on cancel, through
 * background calls to a server endpoint. onCreate reads the "mod" and "gaojian" extras, clears the
 * "pref_submit" flag so each visit starts as not submitted, and fills the editor with the stored
 * content. Commit runs connectService, whose worker posts to mHandler; cancel or Back runs
 * cancelService, which posts to cancelHandler, unless a submit has already succeeded. The workers
 * and handlers share the xmlString_Service and xh_pDialog fields. A successful submit sets
 * "sCommit", which turns cancel and Back into plain navigation back to query_wenzigaojian.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import service.service_huifuStatus;
import service.service_modify;
import service.service_relock;

import hgzp.analy.ResultAnalytic;
import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.object.Obj_Modify;

import java.io.File;

import model.model_gaojian;

import tools.SaveAndReadXml;

public class query_wenzigaojian_modify extends Activity {

	Button button1;
	Button button2;
	/**
	 * Default instance, replaced in onCreate by the "mod" extra, which supplies every field sent
	 * to the server.
	 */
	Obj_Modify modify = new Obj_Modify();
	service_modify serviewModify;
	service_relock servierRelock;
	service_huifuStatus huifuStatus;
	model_gaojian mymodel_gaojian;
	private MyApplication myApp;
	/**
	 * Written by the worker threads and read by the handlers: it holds the server reply, or an
	 * error text built in the catch blocks. A handler treats any text without "State" as a lost
	 * connection.
	 */
	String xmlString_Service = "";
	private ProgressDialog xh_pDialog;
	/**
	 * The handlers never branch on msg.what; they decide only from xmlString_Service.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	final int _Success_Confirm = 4;
	final int _Cancel = 5;

	String result = "";
	EditText editText = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_wenzigaojian_modify);
		myApp = (MyApplication) getApplication();
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		modify = (Obj_Modify) data.getSerializable("mod");
		mymodel_gaojian = (model_gaojian) data.getSerializable("gaojian");
		// 设置“提交”为未提交
		SharedPreferences pref_commit = getSharedPreferences("pref_submit",
				MODE_PRIVATE);
		SharedPreferences.Editor edit_commit = pref_commit.edit();
		// Clearing removes every key in "pref_submit", so an "sCommit" left by an earlier visit
		// cannot block this submit or skip the status restore.
		edit_commit.clear().commit();

		button1 = (Button) findViewById(R.id.cancle);
		button2 = (Button) findViewById(R.id.commit);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences pref_submit = getSharedPreferences(
						"pref_submit", MODE_PRIVATE);
				String isCommit = pref_submit.getString("sCommit", "");
				// An empty flag means no submit has succeeded since onCreate, so the server status
				// must be restored. Otherwise the screen just reopens the list with the same
				// manuscript and the "个人稿库" library type.
				if (isCommit.equals("") || isCommit == null) {
					cancelService();
				} else {

					Bundle myBundle = new Bundle();
					myBundle.putSerializable("gaojian", mymodel_gaojian);
					myBundle.putString("sManuscriptlibraryType", "个人稿库");
					Intent intent = new Intent(query_wenzigaojian_modify.this,
							query_wenzigaojian.class);
					intent.putExtras(myBundle);
					startActivity(intent);
					finish();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences pref_submit = getSharedPreferences(
						"pref_submit", MODE_PRIVATE);
				String isCommit = pref_submit.getString("sCommit", "");

				// Once a submit has succeeded, later presses only show a toast and send nothing.
				if (isCommit.equals("") || isCommit == null) {

					connectService();
				} else {
					Toast.makeText(query_wenzigaojian_modify.this, "稿件已经提交，无需重复提交",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		editText = (EditText) findViewById(R.id.editText1);
		editText.setText(modify.gettContent());
	}

	public void connectService() {
		// The dialog is shown on the UI thread before the worker starts. It is also handed to the
		// service, and the handler dismisses it when the reply arrives.
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "正在提交数据...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});

		new Thread() {
			public void run() {
				// Gives the worker thread its own looper, so code running on it that needs one,
				// such as creating a Handler, doesn't throw.
				Looper.prepare();
				try {
					SharedPreferences pref = getSharedPreferences("employee",
							MODE_PRIVATE);
					String serverAddress = pref.getString("serviceAddress", "");
					// The endpoint is the stored service address followed by the string resource.
					// With no stored address, only the resource text is used.
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);
					// The edited text from the screen is sent, not the content that came in the
					// extra.
					String content = editText.getText().toString();

					serviewModify = new service_modify();
					serviewModify.mHandler = mHandler;
					serviewModify.sGuidID = modify.getsGuidID();
					serviewModify.sStoryId = modify.getsStoryId();
					serviewModify.snMediaName = modify.getSnMediaName();
					serviewModify.snMainTitle = modify.getSnMainTitle();
					serviewModify.sStoryType = modify.getsStoryType();
					// The status sent depends on the app's version setting: "HW" sends "2" and any
					// other value sends "Editing". The incoming status is only printed, never
					// sent.
					if (myApp.get_caibianVersion().equals("HW")) {
						serviewModify.sStatus = "2";
					} else {
						serviewModify.sStatus = "Editing";
						System.out.println("修改稿件    状态打印:            "
								+ modify.getsStatus());
					}
					serviewModify.tContent = content;
					serviewModify.iWordCount = modify.getiWordCount();
					serviewModify.sStoryBelong = modify.getsStoryBelong();
					serviewModify.sGuidIDBelong = modify.getsGuidIDBelong();
					serviewModify.Publisher = modify.getPublisher();
					serviewModify.serverAddress = Url;
					serviewModify.xh_pDialog = xh_pDialog;
					System.out.println("sGuidID--:             "
							+ modify.getsGuidID());
					System.out.println("sStoryId:             "
							+ modify.getsStoryId());
					System.out.println("getSnMediaName--:             "
							+ modify.getSnMediaName());
					System.out.println("getSnMainTitle--:             "
							+ modify.getSnMainTitle());
					System.out.println("iWordCount--:             "
							+ modify.getiWordCount());
					System.out.println("getsStoryType--:             "
							+ modify.getsStoryType());
					System.out.println("getsStatus--:             "
							+ serviewModify.sStatus);
					System.out.println("tContent--:             " + content);
					System.out.println("getsStoryBelong--:             "
							+ modify.getsStoryBelong());
					System.out.println("getsGuidIDBelong--:             "
							+ modify.getsGuidIDBelong());
					System.out.println("getPublisher--:             "
							+ modify.getPublisher());
					// Blocks this worker thread until the reply arrives. The message is posted
					// only afterwards, so the handler always sees the finished reply.
					xmlString_Service = serviewModify.GetXml_modify();

					Message m = new Message();
					m.what = _Success;

					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					result = "获取服务器信息失败" + e.getMessage();
					xmlString_Service = result;
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();
	}

	final Handler mHandler = new Handler() {// 接受异步线程传来的数据
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, so it closes whatever the outcome.
			xh_pDialog.dismiss();
			System.out.println("提交返回:            " + xmlString_Service);
			String resultStr = "";
			if (xmlString_Service == null
					|| !xmlString_Service.contains("State")) {
				Toast.makeText(query_wenzigaojian_modify.this, "与服务器中断错误",
						Toast.LENGTH_SHORT).show();
			} else {
				// The reply is written to external storage because the failure branch parses it
				// from that file. The file is deleted once the toast has been shown.
				SaveAndReadXml.saveFile(xmlString_Service,
						Environment.getExternalStorageDirectory()
								+ "/xml3.xml");
				// Success is detected by the substring "True" anywhere in the reply. For example,
				// a reply containing both "State" and "True" stores "BeenEdit" under "pref_Status"
				// and sets "sCommit" to "beenCommit".
				if (xmlString_Service.contains("True")) {

					resultStr = "成功";

					// 提交成功，保存状态
					SharedPreferences pref_gjStatus = getSharedPreferences(
							"pref_Status", MODE_PRIVATE);
					SharedPreferences.Editor edit = pref_gjStatus.edit();
					edit.putString("sStatus", "BeenEdit");
					edit.commit();
					// 标记稿件已提交
					SharedPreferences pref_commit = getSharedPreferences(
							"pref_submit", MODE_PRIVATE);
					SharedPreferences.Editor edit_commit = pref_commit.edit();
					edit_commit.putString("sCommit", "beenCommit");
					edit_commit.commit();

				} else {
					// 提交失败，解析返回码
					ResultAnalytic ra = new ResultAnalytic();
					// The failure message comes from ResultAnalytic reading the saved file by
					// name.
					resultStr = ra.resultAlalytic("/xml3.xml");
				}
				Toast.makeText(query_wenzigaojian_modify.this, resultStr,
						Toast.LENGTH_SHORT).show();

				File file = new File(Environment.getExternalStorageDirectory()
						+ "/xml3.xml");
				if (file.exists()) {

					file.delete();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event acts; auto-repeat events while the key is held are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			SharedPreferences pref_submit = getSharedPreferences(
					"pref_submit", MODE_PRIVATE);
			String isCommit = pref_submit.getString("sCommit", "");
			System.out.println("isCommit  是否提交" + isCommit);
			//获得结果为空
			if ( isCommit==null ||isCommit.equals("") ) {
				cancelService();
			}else{
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", mymodel_gaojian);
				myBundle.putString("sManuscriptlibraryType", "个人稿库");
				Intent intent = new Intent(this,query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
				finish();
			}
		}
		return false;
	}

	public void cancelService() {
		// Follows the same thread-and-handler pattern as connectService, but asks the server to
		// restore the manuscript's status instead of saving text.
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "正在恢复稿件状态...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});

		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					SharedPreferences pref = getSharedPreferences("employee",
							MODE_PRIVATE);
					String serverAddress = pref.getString("serviceAddress", "");
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					huifuStatus = new service_huifuStatus();
					huifuStatus.cancelHandler = cancelHandler;
					huifuStatus.sGuidID = modify.getsGuidID();
					huifuStatus.sStoryId = modify.getsStoryId();
					huifuStatus.snMediaName = modify.getSnMediaName();
					huifuStatus.sStoryType = modify.getsStoryType();
					huifuStatus.Publisher = modify.getPublisher();
					huifuStatus.serverAddress = Url;
					huifuStatus.xh_pDialog = xh_pDialog;
					// The restore request carries identifiers, media name, story type and
					// publisher, but no content or status.
					xmlString_Service = huifuStatus.GetXml_huifu();

					Message m = new Message();
					m.what = _Cancel;
					cancelHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					result = "恢复稿件状态失败" + e.getMessage();
					xmlString_Service = result;
					Message m = new Message();
					m.what = _ShowMessage;
					cancelHandler.sendMessage(m);
				}
			}
		}.start();
	}

	final Handler cancelHandler = new Handler() {// 接受异步线程传来的数据
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			xh_pDialog.dismiss();

			// Without "State" in the reply, the screen stays open and shows an error, so the user
			// can press cancel again to retry.
			if (xmlString_Service == null
					|| !xmlString_Service.contains("State")) {
				Toast.makeText(query_wenzigaojian_modify.this, "与服务器中断错误",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!xmlString_Service.equals("")) {

				}
				Log.i("wh", "稿件恢复是否成功： " + xmlString_Service);
				// When the reply has "State", the app returns to the list whether or not the
				// restore succeeded. The reply is only logged, not checked.
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("gaojian", mymodel_gaojian);
				myBundle.putString("sManuscriptlibraryType", "个人稿库");
				Intent intent = new Intent(query_wenzigaojian_modify.this,
						query_wenzigaojian.class);
				intent.putExtras(myBundle);
				startActivity(intent);
				finish();
			}
		}
	};

}
