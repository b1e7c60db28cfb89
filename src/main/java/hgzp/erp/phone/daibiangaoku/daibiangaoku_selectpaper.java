/*
 * Lists the media related to the current user and lets the user pick one for the story passed in.
 * onCreate reads the server address and user guid from the "employee" preferences and takes the
 * story from the intent. It then shows a progress dialog and runs getData on a worker thread,
 * which posts GetRelationMedia with the user id and keeps the reply in result. Message 0x111 makes
 * handler dismiss the dialog and call processingData. processingData validates the reply, parses
 * it into papers and adds one clickable TextView per paper to ll_paper. Clicking a row calls
 * SelectPaper, which opens daibiangaoku_xuansong with the story and paper and finishes this
 * screen.
 */
package hgzp.erp.phone.daibiangaoku;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_gaojian;
import model.model_paper;
import model.model_xhs_gaojian;

import xmlstring.XmlString;
import xmlstring.xml_Getpaper;

// 选稿单
public class daibiangaoku_selectpaper extends Activity {

	private MyApplication myApp;
	model_xhs_gaojian model_xhs_gaojian;
	SocketHttpRequester requester = null;
	private ProgressDialog progressDialog = null;
	String result = "";
	int rowPosition = 0;
	String serverAddress = "";
	String userGuid = "";
	ListView list;
	private List<Map<String, Object>> mData;
	/**
	 * Bound to the thread that builds the activity; processingData touches views, so it runs here
	 * rather than on the worker.
	 */
	final Handler handler = new Handler() {
		// 2. 重写消息处理函数
		public void handleMessage(Message msg) {
			// 4.处理结果，如果访问成功，则返回结果是成功的信息，否则返回访问失败信息
			if (msg.what == 0x111) {
				progressDialog.dismiss();
				processingData();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication)getApplication() ;
		setContentView(R.layout.daibiangaoku_selectpaper);

		// Missing keys read as empty strings; userGuid becomes the sUserId form field.
		SharedPreferences prefs = getSharedPreferences("employee",
				Context.MODE_PRIVATE);
		serverAddress = prefs.getString("serviceAddress", "");
		userGuid = prefs.getString("userGuid", "");
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Precondition: extras must hold a "gaojian" entry. It is read later only by SelectPaper,
		// which copies its sGuidID and sStoryId.
		this.model_xhs_gaojian = (model_xhs_gaojian) bundle.getSerializable("gaojian");
		progressDialog = ProgressDialog.show(daibiangaoku_selectpaper.this,
				"请稍等...", "获取报纸数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();
				getData();
				// Sent after getData returns, so result is final when processingData reads it.
				Message m = new Message();
				m.what = 0x111;
				handler.sendMessage(m);
			}
		}.start();

	}

	private void getData() {
		String url = serverAddress + getString(R.string.caibianjiekou);
		result = "";
		try {
			Map<String, String> formField = new HashMap<String, String>();
			formField.put("sUserId", userGuid);
			formField.put("functionName", "GetRelationMedia");
			requester = new SocketHttpRequester();
			requester.xh_pDialog = progressDialog;
			result = requester.post(myApp.get_caibian_Address(), formField);
		} catch (Exception e) {
			// Falls back to toString when the exception has no message, so result is never null
			// after a failure.
			result = e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	// 具体处理数据
	private void processingData() {
		// First gate, case-sensitive: a reply without NewDataSet or ReturnInfo is treated as error
		// text, for example an exception message left by getData, and is shown unchanged.
		if (!(result.indexOf("NewDataSet") >= 0 || result.indexOf("ReturnInfo") >= 0)) {
			Toast toast = Toast.makeText(getApplicationContext(), result,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}
		// Second gate, case-insensitive: any "state" marks a server error reply, and only its
		// ExceptionInfo value is shown to the user.
		if (result.toLowerCase().indexOf("state") >= 0) {
			XmlString myXmlString = new XmlString();
			String state = myXmlString.GetValueFromXmlString(result, "State");
			String errorString = myXmlString.GetValueFromXmlString(result,
					"ExceptionInfo");
			Toast toast = Toast.makeText(getApplicationContext(), errorString,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		} else {
			List<model_paper> paper_list = new ArrayList<model_paper>();
			xml_Getpaper myGetpaper = new xml_Getpaper();
			paper_list = myGetpaper.GetPaperFromXmlString(result);
			LinearLayout ll_paper = (LinearLayout) this
					.findViewById(R.id.ll_paper);
			// Hidden while one TextView per paper is appended, and shown again once the loop ends.
			ll_paper.setVisibility(View.INVISIBLE);
			int count = paper_list.size();
			for (final model_paper paper : paper_list) {
				TextView textView_paper = new TextView(this);
				textView_paper.setTextColor(Color.BLACK);
				textView_paper.setClickable(true);
				textView_paper.setSelected(true);
				textView_paper.setText(paper.snMediaName);
				textView_paper.setPadding(0, 0, 0, 0);
				// setHeight is in pixels and setTextSize(float) in scaled pixels, so each row is
				// 85 px tall with 30 sp text; the tag keeps the paper's sGuidID on the view.
				textView_paper.setHeight(85);
				textView_paper.setTextSize(30f);
				textView_paper.setTag(paper.sGuidID);
	
				// On every touch event, clears the background of each child whose class is exactly
				// TextView, then highlights the touched row. Subclasses are skipped because of the
				// exact class comparison. Returning false lets the event go on to the click
				// listener.
				textView_paper.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						LinearLayout ll_gaojian = (LinearLayout) findViewById(R.id.ll_paper);
						int ChildCount = ll_gaojian.getChildCount();
						for (int i = 0; i < ChildCount; i++) {
							if (ll_gaojian.getChildAt(i).getClass() == TextView.class) {
								TextView textView = (TextView) ll_gaojian
										.getChildAt(i);
								textView.setBackgroundColor(0);
							}
						}
						TextView tv_current_gj = (TextView) v;
						tv_current_gj.setBackgroundColor(Color
								.parseColor("#FFDEAD"));

						return false;
					}
				});

				// The click highlights the row again and passes on the paper captured for this row
				// through the final loop variable.
				textView_paper.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TextView tv_current_paper = (TextView) v;
						tv_current_paper.setBackgroundColor(Color
								.parseColor("#FFDEAD"));
						SelectPaper(paper);
					}
				});
				ll_paper.addView(textView_paper);
			}
			ll_paper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The story handed to the next screen is built from only the incoming story's sGuidID and
	 * sStoryId plus the chosen paper's media name, and it travels together with the paper itself.
	 * Finishing here means Back from daibiangaoku_xuansong does not return to this list.
	 */
	public void SelectPaper(model_paper paper) {
		model_gaojian mymodel_gaojian = new model_gaojian();
		mymodel_gaojian.sGuidID = this.model_xhs_gaojian.sGuidID;
		mymodel_gaojian.sStoryId = this.model_xhs_gaojian.sStoryId;
		mymodel_gaojian.snMediaName = paper.snMediaName;
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("gaojian", mymodel_gaojian);
		myBundle.putSerializable("paper", paper);
		Intent intent = new Intent(this, daibiangaoku_xuansong.class);
		intent.putExtras(myBundle);
		startActivity(intent);
		this.finish();
		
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
