/*
 * Shows the sign-off details of one story. onCreate takes a serialized query condition from the
 * launching intent and calls process_data, which shows a cancelable progress dialog and starts a
 * worker thread. The worker runs GetData, which posts the condition's three fields and the
 * function name GetWorkStorySignInfo to the address held by the application object, and leaves the
 * reply text in the shared result field. The worker then sends message 0x111. handler, on the
 * thread that created the activity, dismisses the dialog and either shows an error toast or copies
 * eight tagged values from the reply into the layout's text views.
 */
package hgzp.erp.phone.daibiangaoku;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import model.condition.model_condition_daibiangaoku_gaoqian;

import xmlstring.XmlString;

public class daibiangaoku_gaoqian extends Activity {

	model_condition_daibiangaoku_gaoqian gaoqian_condition;
	private ProgressDialog progressDialog = null;
	SocketHttpRequester requester = null;
	private MyApplication myApp;
	gaojian gj;
	String result = "";
	/**
	 * Classifies the reply in a fixed order. Any "state" text, in any case, marks a server error,
	 * and its ExceptionInfo value is shown. A reply with neither "state" nor "table" is plain
	 * error text, such as an exception message stored by GetData, and is shown as is. Only the
	 * rest is parsed. For example, a result of "Connection refused" matches neither word and
	 * appears verbatim in the toast.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x111) {
				progressDialog.dismiss();
				// This test runs before the "table" test, so a reply containing both words is
				// handled as an error and never displayed as data.
				if (result.toLowerCase().indexOf("state") >= 0) {
					XmlString myXmlString = new XmlString();
					String errorString = myXmlString.GetValueFromXmlString(
							result, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				if (result.toLowerCase().indexOf("state") < 0
						&& result.toLowerCase().indexOf("table") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				// Reaching this point means the reply contains "table" and no "state".
				XmlString myXmlString = new XmlString();

				String snSource = myXmlString.GetValueFromXmlString(result,
						"snSource");
				String snGenre = myXmlString.GetValueFromXmlString(result,
						"snGenre");
				String snContactor = myXmlString.GetValueFromXmlString(result,
						"snContactor");
				String sPhone = myXmlString
						.GetValueFromXmlString(result, "sPhone");
				String sAddress = myXmlString.GetValueFromXmlString(result,
						"sAddress");
				String sEmail = myXmlString
						.GetValueFromXmlString(result, "sEmail");
				String sPostCode = myXmlString.GetValueFromXmlString(result,
						"sPostCode");
				String snComment = myXmlString.GetValueFromXmlString(result,
						"snComment");
				TextView textView_laiyuan = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_laiyuan);
				textView_laiyuan.setText(snSource);
				TextView textView_ticai = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_ticai);
				textView_ticai.setText(snGenre);
				TextView textView_lianxiren = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_lianxiren);
				textView_lianxiren.setText(snContactor);
				TextView textView_dianhua = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_dianhua);
				textView_dianhua.setText(sPhone);
				TextView textView_dizhi = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_dizhi);
				textView_dizhi.setText(sAddress);
				TextView textView_sEmail = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_sEmail);
				textView_sEmail.setText(sEmail);
				TextView textView_youbian = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_youbian);
				textView_youbian.setText(sPostCode);
				TextView textView_yijian = (TextView) daibiangaoku_gaoqian.this
						.findViewById(R.id.textView_yijian);
				textView_yijian.setText(snComment);

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibiangaoku_gaoqian);
		myApp = (MyApplication) getApplication();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Precondition: the launching intent must carry extras with a "gaoqian_condition" entry.
		// If that entry is missing, the condition stays null, building the form in GetData throws,
		// and that failure text ends up in result.
		this.gaoqian_condition = (model_condition_daibiangaoku_gaoqian) bundle
				.getSerializable("gaoqian_condition");
		this.process_data();

	}

	public void process_data() {
		progressDialog = ProgressDialog.show(daibiangaoku_gaoqian.this, "请稍等...",
				"获取稿签数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				// Gives the worker thread a Looper so code it runs may create a Handler; each new
				// thread prepares it exactly once, as the call requires.
				Looper.prepare();
				GetData();
				// Sent only after GetData returns, so result is final before handler reads it.
				Message m = new Message();
				m.what = 0x111;
				handler.sendMessage(m);
			}
		}.start();
	}

	private void GetData() {
		try {
			Map<String, String> formField = new HashMap<String, String>();
			formField.put("sGuidIDtWorkOriginalStory",
					gaoqian_condition.sGuidIDtWorkOriginalStory);
			formField.put("snMediaName", gaoqian_condition.snMediaName);
			formField.put("sStoryType", gaoqian_condition.sStoryType);
			formField.put("functionName", "GetWorkStorySignInfo");
			requester = new SocketHttpRequester();
			requester.xh_pDialog = progressDialog;
			try {
				// Logs the stack trace and falls back to toString when the exception has no
				// message, so a failed post never leaves result null.
				result = requester.post(myApp.get_caibian_Address(), formField);
			} catch (Exception e) {
				e.printStackTrace();
				result = e.getMessage() != null ? e.getMessage() : e.toString();
			}
		} catch (Exception e) {
			// Catches failures outside the post itself, such as a null condition object while the
			// form is built.
			result = e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Closes this screen.
	 */
	public void click_fanhui(View v) {
		finish();
	}

}
