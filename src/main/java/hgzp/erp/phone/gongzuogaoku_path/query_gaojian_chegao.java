/*
 * Withdraws a published story. The screen receives the story record and offers three radio buttons
 * for choosing whose copy to withdraw; it sends the request when the withdraw button is pressed.
 * click_chegao shows a cancelable wait dialog and posts the form on a worker thread, using the
 * user id and service address saved in the "employee" preferences. The worker writes the reply or
 * error text into shared fields and signals mHandler, which dismisses the dialog and either
 * reports the failure or confirms success and closes the screen.
 */
package hgzp.erp.phone.gongzuogaoku_path;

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
import android.widget.RadioButton;
import android.widget.Toast;

import service.service_GetSendTarget_banmian;

import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import model.model_gaojian;
import model.model_jianbaogaojian;

import xmlstring.XmlString;

public class query_gaojian_chegao extends Activity {
	model_gaojian mymodel_gaojian;
	service_GetSendTarget_banmian myservice_GetSendTarget_banmian;
	final int _ShowMessage = 2;
	final int _Success = 3;
	private ProgressDialog xh_pDialog = null;// 等待信息框
	String result = "";
	SocketHttpRequester requester = null;
	NetConnect myUploadVideo = new NetConnect();
	String xmlString_Service = "";
	RadioButton rb_Self = null;
	RadioButton rb_qiangaoren = null;
	RadioButton rb_qianfayuanku = null;
	String selectedTarget = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_gaojian_chegao);

		Intent intent = getIntent();
		// The extra must be a model_jianbaogaojian underneath, because the worker casts it to that
		// type; any other record makes the cast throw, and the error text is then shown.
		mymodel_gaojian = (model_gaojian) intent.getExtras().getSerializable(
				"gaojian");

		rb_Self = (RadioButton) findViewById(R.id.radioButton_benren);
		rb_qiangaoren = (RadioButton) findViewById(R.id.radioButton_qiangaoren);
		rb_qianfayuanku = (RadioButton) findViewById(R.id.radioButton_qianfayuanku);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 功能：返回页面
	 * 
	 * @param source
	 */
	public void click_fanhui(View source) {
		finish();
	}

	/**
	 * 功能：撤稿操作
	 * 
	 * @param source
	 */
	public void click_chegao(View source) {

		Animation rotateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.rotate);
		source.setAnimation(rotateAnimation);

		xh_pDialog = ProgressDialog
				.show(this, "请稍等...", "撤稿操作进行中...", true);// 显示等待信息
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (requester != null)
					requester.CancelSocket();
			}
		});

		new Thread() {
			public void run() {// 撤稿
				Looper.prepare();
				try {
					SharedPreferences prefs = getSharedPreferences("employee",
							MODE_PRIVATE);
					String userGuid = prefs.getString("userGuid", "");
					String serverAddress = prefs.getString("serviceAddress",
							"");
					// The endpoint path comes from a string resource appended to the saved
					// address; an empty saved address leaves only that path.
					String Url = serverAddress
							+ getString(R.string.caibianjiekou_ashx);

					model_jianbaogaojian gaojian = (model_jianbaogaojian) mymodel_gaojian;

					Map<String, String> formField = new HashMap<String, String>();
					String pTime = gaojian.dPublishTime;
					// Keeps the text up to two characters after the last hyphen, dropping the time
					// part: for "yyyy-MM-dd HH:mm:ss" the last hyphen is at index 7, so the cut at
					// 10 leaves "yyyy-MM-dd". A value without a hyphen keeps just its first two
					// characters. One with fewer than two characters after its last hyphen throws
					// into the catch below.
					pTime = pTime.substring(0, pTime.lastIndexOf("-")+3);
					formField.put("sGuidID", gaojian.sGuidID);
					formField.put("sStoryId", gaojian.sStoryId);
					formField.put("snMediaName", gaojian.snMediaName);
					formField.put("snMainTitle", gaojian.snMainTitle);
					formField.put("iWordCount", gaojian.iWordCount);
					formField.put("sStoryType", gaojian.sStoryType);
					formField.put("PublishTime", pTime);
					formField.put("PublishFlag", gaojian.sPublishFlag);
					formField.put("PublishID", gaojian.sPublishGuidID);
					formField.put("sStatus", gaojian.sStatus);
					formField.put("Publisher", userGuid);

					// Self is the fallback when none of the three buttons is checked; the checks
					// run in order, so the first checked button wins.
					String WithDrawFlag = "Self";
					if (rb_Self.isChecked()) {
						WithDrawFlag = "Self";
					} else if (rb_qiangaoren.isChecked()) {
						WithDrawFlag = "Deal";
					} else if (rb_qianfayuanku.isChecked()) {
						WithDrawFlag = "Source";
					}
					formField.put("WithDrawFlag", WithDrawFlag);
					formField.put("functionName", "WithDrawEndStory");
					// These lines only echo the outgoing fields to standard output and have no
					// effect on the request.
					System.out.println("sGuidID:             " + gaojian.sGuidID);
					System.out.println("sStoryId:             " + gaojian.sStoryId);
					System.out.println("getSnMediaName:             " + gaojian.snMediaName);
					System.out.println("snMainTitle:             " + gaojian.snMainTitle);
					System.out.println("iWordCount:             " + gaojian.iWordCount);
					System.out.println("sStoryType:             " + gaojian.sStoryType);
					System.out.println("dPublishTime:             " + pTime);
					System.out.println("sPublishFlag:             " + gaojian.sPublishFlag);
					System.out.println("sPublishGuidID:             " + gaojian.sPublishGuidID);
					System.out.println("sStatus:             " + gaojian.sStatus);
					System.out.println("Publisher:             " + userGuid);
					System.out.println("WithDrawFlag:             " + WithDrawFlag);
					System.out.println("functionName:             " + "WithDrawEndStory");

					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;// 等待信息框
					result = requester.post(Url, formField);
					// The reply goes into both fields because the success branch of the handler
					// reads xmlString_Service while the failure branch reads result.
					xmlString_Service = result;
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);// 发送消息
				} catch (Exception e) {
					e.printStackTrace();
					// A failure in reading preferences, the cast, the time cut or the post lands
					// here, and the text is shown by the _ShowMessage branch.
					result = "获取服务器信息失败" + e.getMessage();
					xmlString_Service = result;
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);// 发送消息
				}
			}
		}.start();
	}

	final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == _Success) {
				xh_pDialog.dismiss();// 隐藏框
				// 显示通信结果
				if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0
						&& xmlString_Service.toLowerCase().indexOf("table") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else {// 有不正常信息
					// Unlike the checks above, this one is case-sensitive. Only a State value of
					// "False" after trimming counts as failure; a missing State or any other value
					// falls through to the success toast and closes the screen.
					if (xmlString_Service.indexOf("State") >= 0) {// 状态
						XmlString myXmlString = new XmlString();
						String State = myXmlString.GetValueFromXmlString(
								xmlString_Service, "State");
						if (State.trim().equals("False")) {// 操作失败
							String ExceptionInfo = myXmlString
									.GetValueFromXmlString(xmlString_Service,
											"ExceptionInfo");
							Toast toast = Toast.makeText(
									getApplicationContext(), ExceptionInfo,
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							return;
						}
					}
				}
				Toast toast = Toast.makeText(getApplicationContext(), "撤稿成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				query_gaojian_chegao.this.finish();
			}
			if (msg.what == _ShowMessage)// 显示信息
			{
				xh_pDialog.dismiss();// 隐藏框
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};
}
