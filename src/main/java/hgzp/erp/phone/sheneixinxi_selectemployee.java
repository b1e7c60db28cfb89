/*
 * Lets the user pick recipients from a department-grouped employee list and passes their IDs back
 * to the calling screen. onCreate reads the preselected IDs from the intent, shows a progress
 * dialog and runs getData on a background thread. That thread then posts message 273 to handler,
 * which dismisses the dialog and calls processingData on the main thread to build one checkbox per
 * employee. Search, clear-all and confirm all walk the CheckBox children of that same layout, and
 * click_select joins the checked IDs with semicolons and returns them with RESULT_OK.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.model_employee;

import xmlstring.XmlString;

//选择人员
public class sheneixinxi_selectemployee extends Activity {
	/**
	 * Stays null until a response is parsed; while it is set, getData skips the request and
	 * processingData only rebuilds the views.
	 */
	List<model_employee> employee_list;
	private List<Map<String, Object>> mData;
	ListView list;
	// 进度对话框变量
	private ProgressDialog progressDialog = null;
	// WebService返回值
	String result = "";
	/**
	 * Semicolon-separated employee IDs, for example "12;7", used both to pre-check boxes and as
	 * the returned selection.
	 */
	String ReceiverEmployeeID="";
	int rowPosition=0;

	
    //进度对话框
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent only by the loader thread started in onCreate, after getData has returned.
			case 273:
				//移去滚动对话框
				progressDialog.dismiss();
				processingData();
				
				break;
			default:				
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheneixinxi_selectemployee);
        //获取上个页面传递过来的数据
        Intent intent = this.getIntent();
        //接收数据
        Bundle bunde = intent.getExtras();
		// The caller must supply this extra, because processingData calls indexOf on it for every
		// employee.
		ReceiverEmployeeID= bunde.getString("ReceiverEmployeeID");
		
		//显示进度对话框
		progressDialog = ProgressDialog.show(sheneixinxi_selectemployee.this, "请稍等...",
				"获取人员数据中...", true);
		// 设置ProgressDialog 是否可以按退回按键取消
		progressDialog.setCancelable(true);

		// 在后台线程中获取数据
		new Thread() {
			public void run() {
				Looper.prepare();
				// Runs the web request off the main thread; its outcome reaches the UI only
				// through result and the 273 message.
				getData();
				Message m = new Message();
				m.what = 273;
				handler.sendMessage(m);
			}
		}.start();
	}



	private void getData() {
		if (employee_list == null) {
			SharedPreferences NoteBookPreferences = getSharedPreferences(
					"employee", MODE_PRIVATE);
			String serviceAddress = NoteBookPreferences.getString(
					"serviceAddress", "");
			String userGuid = NoteBookPreferences.getString("userGuid", "");

			String Url = serviceAddress
					+ getString(R.string.caibianjiekou);

			webservice mywebservice = new webservice();

			result = "";
			try {
				Hashtable<String, String> myHashtable = new Hashtable<String, String>();
				// The request carries no parameters; the reply is XML text that processingData
				// inspects for markers.
				result = mywebservice.GetServiceResult(Url, "GetDeptAndEmployInfo",
						myHashtable);
			} catch (Exception e) {
				// The message, or the exception's description when it has none, is kept in result,
				// so processingData() shows it in a toast because it contains neither marker.
				result = e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}
	}



		//解析返回的数据，并初始化界面数据
		private void processingData() {
			if (employee_list == null) {
				// The "state" test ignores case but the SubFucParams test does not, and a reply
				// holding both markers is treated as an error.
				if (result.toLowerCase().indexOf("state") < 0
						&& result.indexOf("SubFucParams") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				} else if (result.toLowerCase().indexOf("state") >= 0) {
					XmlString xmlString = new XmlString();
					xmlString.GetValueFromXmlString(result, "State");
					String errorString = xmlString
							.GetValueFromXmlString(result, "ExceptionInfo");

					Toast toast = Toast.makeText(getApplicationContext(),
							errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}

				employee_list = new ArrayList<model_employee>();
	
				XmlString employeeParser = new XmlString();
				// The parsed list replaces the empty one created just above.
				employee_list = employeeParser
						.GetEmployeeInformationFromXmlString(result);
			}
			

			//处理员工列表信息
			String departmentName = "";
			
			LinearLayout ll_employee = (LinearLayout) findViewById(R.id.LinearLayout_employee);
			ll_employee.removeAllViews();
			// The layout is hidden while children are added, then shown again after the loop.
			ll_employee.setVisibility(View.INVISIBLE);
			
			for (model_employee employee:employee_list){
				
				//显示部门名称
				if (!employee.DeptName.trim().equals(departmentName))
				{
					TextView tv_departmentName= new TextView(this);
					tv_departmentName.setText(employee.DeptName);
					tv_departmentName.setBackgroundColor(Color.parseColor("#5CADAD"));
					tv_departmentName.setTextColor(Color.BLACK);
					tv_departmentName.setHeight(52);
					tv_departmentName.setTextSize(14);
					tv_departmentName.setGravity(Gravity.CENTER_VERTICAL);
					
					ll_employee.addView(tv_departmentName);
					
					departmentName=employee.DeptName.trim();
				}
				
				//显示员工名称
				CheckBox cb_employee = new CheckBox(this);
				cb_employee.setTextColor(Color.BLACK);
				cb_employee.setHeight(50);
				cb_employee.setTextSize(15);
				cb_employee.setText(employee.UserName);
				// The tag carries the ID that click_select later collects.
				cb_employee.setTag(employee.UserID);
				// An ID counts as preselected when its text occurs anywhere in ReceiverEmployeeID.
				if (ReceiverEmployeeID.indexOf(employee.UserID.toString())>=0){
					cb_employee.setChecked(true);
				}
				ll_employee.addView(cb_employee);
			}
			ll_employee.setVisibility(View.VISIBLE);
		    
		}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 点击查询按钮
	public void click_renyuanchaxun(View v) {
		String renyuan = ((EditText) findViewById(R.id.editText_shururenyuan))
				.getText().toString().trim();

		if (renyuan.equals("")) {
			Toast toast = Toast.makeText(getApplicationContext(), "请输入人员名称",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		} else {
			LinearLayout ll_employee = (LinearLayout) findViewById(R.id.LinearLayout_employee);
			int iCount = ll_employee.getChildCount();
			//取得ScrollView
			ScrollView sv = (ScrollView)findViewById(R.id.sv);
			
			//先取消所有的背景色
			for (int i = 0; i < iCount; i++) {
				View myView = ll_employee.getChildAt(i);
				// The exact class test skips the department TextView headers, so only employee
				// rows are touched.
				if (myView.getClass() == CheckBox.class) {
					CheckBox myCheckBox = (CheckBox) myView;
					myCheckBox.setBackgroundColor(Color.TRANSPARENT); 
				}
			}

			for (int i = 0; i < iCount; i++) {
				View myView = ll_employee.getChildAt(i);
				if (myView.getClass() == CheckBox.class) {
					CheckBox myCheckBox = (CheckBox) myView;
					// A match is any name containing the query text; each match scrolls the view,
					// so the last match ends up on screen, about 100 pixels above its bottom edge.
					if (myCheckBox.getText().toString().trim().indexOf(renyuan) >= 0){
					   myCheckBox.setBackgroundColor(Color.parseColor("#FF4040"));
					   sv.scrollTo(0,myCheckBox.getBottom()-100); 
					}
				}
			}

		}
	}

	//点击返回按钮
	public void click_fanhui(View v) {
		finish();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 2, 1, "全否").setIcon(R.drawable.checkbox_off_background);		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 2 is the "全否" entry added in onCreateOptionsMenu; it unchecks every employee row.
		case 2:
			LinearLayout ll_bm = (LinearLayout) findViewById(R.id.LinearLayout_employee);
			int iCount = ll_bm.getChildCount();
			for (int i = 0; i < iCount; i++) {
				View myView = ll_bm.getChildAt(i);
				if (myView.getClass() == CheckBox.class) {
					CheckBox myCheckBox = (CheckBox) myView;
					myCheckBox.setChecked(false);
				}
			}
			break;
		}
		return true;
	}

	// 点击“确定”按钮,选择人员
	public void click_select(View v) {
		ReceiverEmployeeID="";		
		LinearLayout ll_employee = (LinearLayout) findViewById(R.id.LinearLayout_employee);
		int iCount = ll_employee.getChildCount();
		
		for (int i = 0; i < iCount; i++) {
			View myView = ll_employee.getChildAt(i);
			if (myView.getClass() == CheckBox.class) {
				CheckBox myCheckBox = (CheckBox) myView;
				if (myCheckBox.isChecked()){
				   // Each checked ID is followed by ";", so checking 12 and 7 yields "12;7;".
				   ReceiverEmployeeID=ReceiverEmployeeID+myCheckBox.getTag().toString().trim()+";";
				}
			}
		}
		

		if (ReceiverEmployeeID.trim().length()!=0)
			ReceiverEmployeeID=ReceiverEmployeeID.substring(0, ReceiverEmployeeID.trim().length()-1);
		
		//将值传递回到上一个Activity
		Bundle myBundle = new Bundle();
		myBundle.putString("ReceiverEmployeeID",
				ReceiverEmployeeID);
		Intent intent = new Intent(this, sheneixinxi_add.class);
		intent.putExtras(myBundle);
		// The caller receives the selection in onActivityResult under the key
		// "ReceiverEmployeeID".
		this.setResult(Activity.RESULT_OK, intent);

		finish();
	}

}
