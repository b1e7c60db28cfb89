/*
 * Lets the user choose recipient departments. onCreate starts a worker thread that calls the
 * GetDeptAndEmployInfo web method, and the handler then runs processingData on the main thread.
 * That adds one checkbox per department and prechecks those already chosen. click_select joins the
 * checked IDs into a semicolon-separated string and returns it with RESULT_OK to the calling
 * screen, which reads it under the same "ReceiverDepartmentID" key. An options menu item clears
 * all checks.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.model_department;

import xmlstring.XmlString;

public class sheneixinxi_selectdepartment extends Activity {

	ListView list;
	private List<Map<String, Object>> mData;		
	private ProgressDialog progressDialog = null;
	String result="";
	/**
	 * Holds the incoming selection until the checkboxes are built, then is rebuilt from them in
	 * click_select.
	 */
	String ReceiverDepartmentID = "";
	
	int rowPosition = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheneixinxi_selectdepartment);
		
        //获取数据
		Intent intent = getIntent();
		Bundle myBundle = intent.getExtras();
		// The caller must supply this extra; sheneixinxi_add always passes its current string,
		// which is empty when nothing was chosen.
		ReceiverDepartmentID = myBundle.getString("ReceiverDepartmentID"); 			//获取已选部门GUID
        
        progressDialog = ProgressDialog.show(this, "请稍等...", "获取部门数据中...", true);
        progressDialog.setCancelable(true);
		//新建线程
		new Thread() 
		{
			public void run() 
			{
				Looper.prepare();
				
				getData();
				
				Message m = new Message();
				m.what = 0x111;
				handler.sendMessage(m);
			}
		}.start();
		
	}

    /**
     * Created with the activity on the main thread, so the department checkboxes are added there
     * after the worker posts 0x111.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            if (msg.what == 0x111)
            {
                progressDialog.dismiss();
                processingData();
            }
        }
    };

	private void getData()
	{
		SharedPreferences prefs = this.getSharedPreferences("employee",Context.MODE_PRIVATE);   //用户保存变量
		String serverAddress = prefs.getString("serviceAddress", "");
		String userGuid = prefs.getString("userGuid", "");

		//================================================================
		String Url = serverAddress + getString(R.string.caibianjiekou);
		webservice mywebservice = new webservice();
		result  = "";
		try {
            Hashtable<String, String> myHashtable = new Hashtable<String, String>();
			// No parameters are sent; the reply is expected to carry the department data.
			result = mywebservice.GetServiceResult(Url, "GetDeptAndEmployInfo", myHashtable);
		}	
		catch(Exception err)
		{
			// An error text is kept in result and later shown as a toast when it lacks
			// "SubFucParams".
			result = err.getMessage() != null ? err.getMessage() : err.toString();
		}		
	}
	
	private void processingData()
	{
		// A reply without "SubFucParams" is not treated as data and is shown as is. When it is
		// present, a "state" element in any letter case marks a failure reply, and its absence
		// means department data.
		if (result.indexOf("SubFucParams") < 0) {
			Toast toast = Toast.makeText(this.getApplicationContext(),result,Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show(); 
		} 
		else
		{
			XmlString myXmlString;
			if (result.toLowerCase().indexOf("state") < 0) {
				//-----------------------------------------------------
				List<model_department> bm_list = new ArrayList<model_department>();	
				
				//从XML数据中获取部门
				myXmlString = new XmlString();
				bm_list = myXmlString.GetDepartmentInformationFromXmlString(result);	//读取xml数据中部门信息
				//===========================================
				LinearLayout ll_bm = (LinearLayout) findViewById(R.id.ll_bm);
				// The container is hidden while the checkboxes are added and shown again
				// afterwards.
				ll_bm.setVisibility(View.INVISIBLE);
				int iCount = bm_list.size();
				for (model_department bm : bm_list) {
					CheckBox cb_bm = new CheckBox(this);
					
					cb_bm.setTextColor(0xFF000000);
					cb_bm.setHeight(50);
					cb_bm.setTextSize(20);

					cb_bm.setText(bm.DeptName);						//显示部门名称
					// The department ID kept in the tag is what click_select later reads back.
					cb_bm.setTag(bm.DeptId);						//保存部门GUID
					
					//选中
					if (ReceiverDepartmentID.indexOf(bm.DeptId.toString()) >= 0) {
						cb_bm.setChecked(true);
					}
					
					ll_bm.addView(cb_bm);							//添加
				}
				ll_bm.setVisibility(View.VISIBLE);
				
				//-----------------------------------------------------
	         } 
			else {
				//获取失败
				myXmlString = new XmlString();
				//获取成功标志
				String successFlag = myXmlString.GetValueFromXmlString(result, "State");
				//获取失败原因
				String errorString = myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
				Toast toast = Toast.makeText(this.getApplicationContext(),errorString,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	public void click_fanhui(View source)
	{
		finish();
	}
	
	//创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//添加一个菜单项
		menu.add(Menu.NONE, 2, 1, "全否").setIcon(R.drawable.checkbox_off_background);

		return true;
	}
	
	//菜单单击时触发此函数
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
			case 2:			//===========================================全部取消选中
				
				LinearLayout ll_bm = (LinearLayout) findViewById(R.id.ll_bm);
				int iCount = ll_bm.getChildCount();
				for (int i = 0; i < iCount; i++) {
					View myView = ll_bm.getChildAt(i);
					// The exact class comparison means only plain CheckBox children are unchecked.
					if (myView.getClass() == CheckBox.class) {
						CheckBox myCheckBox = (CheckBox) myView;
						myCheckBox.setChecked(false);
					}
				}
				break;
		}
		
		return true;
	}

	public void click_select(View source)
	{
		//保存数据
		ReceiverDepartmentID = "";
		
		//===========================================选中部门
		LinearLayout ll_bm = (LinearLayout) findViewById(R.id.ll_bm);
		int iCount = ll_bm.getChildCount();
		for (int i = 0; i < iCount; i++) {
			View myView = ll_bm.getChildAt(i);
			if (myView.getClass() == CheckBox.class) {
				CheckBox myCheckBox = (CheckBox) myView;
				if (myCheckBox.isChecked()) {
					// Example: with IDs A and B checked this builds A;B; and the substring below
					// drops the final separator to leave A;B.
					ReceiverDepartmentID += myCheckBox.getTag().toString().trim() + ";";
				}
			}
		}
		// With nothing checked the empty string is returned, which click_fabu rejects in
		// department mode.
		if (ReceiverDepartmentID.trim().length() != 0) {
			ReceiverDepartmentID = ReceiverDepartmentID.substring(0, ReceiverDepartmentID.trim().length() -1);
		}
		
		Bundle myBundle = new Bundle();
		myBundle.putString("ReceiverDepartmentID", ReceiverDepartmentID);				//保存数据

		// The Intent only carries the data back; setResult does not start the named class.
		Intent intent = new Intent(this, sheneixinxi_add.class);
		intent.putExtras(myBundle);							//传输数据

		setResult(RESULT_OK, intent);	//设置返回 将数据返回回去

		finish();
	}
}
