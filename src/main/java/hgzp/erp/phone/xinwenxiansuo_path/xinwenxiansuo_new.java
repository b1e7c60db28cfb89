/*
 * Fetches one page of news clues for the search conditions in the starting intent, lists their
 * titles, and passes the chosen clue on to xinwenxiansuo_detail. onCreate reads the conditions and
 * two permission flags, shows a cancelable progress dialog and starts a worker thread running
 * getData. getData posts the query, stores the reply in result and signals handler. On the main
 * thread, handler closes the dialog and either shows the error or calls processingData, which
 * parses the clues into news_list and binds their titles to the list. An item click maps the
 * clicked title back to its clue and forwards it with both flags.
 */
package hgzp.erp.phone.xinwenxiansuo_path;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_xinwenxiansuo;
import model.model_xinwenxiansuo;

import xmlstring.XmlString;

public class xinwenxiansuo_new extends ListActivity {

	// 访问网络
	public NetConnect myUploadVideo;
	public SocketHttpRequester requester;
	// 提示框
	private ProgressDialog progressDialog = null;

	private static final int _SUCCESS = 273;
	private static final int _FAIL = 546;

	String result = "";
	model_condition_xinwenxiansuo mymodel_condition_xinwenxiansuo;
	/**
	 * Permission flags read in onCreate; they are only forwarded to the detail screen with each
	 * chosen clue.
	 */
	String bFlagArrageTask="";
	String bFlagApprove="";
	private MyApplication myApp;
	/**
	 * Kept as a field so the item click listener can map a clicked title back to its clue.
	 */
	List<model_xinwenxiansuo> news_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwenxiansuo_new);
		myApp = (MyApplication) getApplication();
		Intent intent = getIntent();
		Bundle data=intent.getExtras();
		
		// The conditions and both flags must be in the starting intent's extras, because getData
		// builds every form field from the conditions.
		mymodel_condition_xinwenxiansuo = (model_condition_xinwenxiansuo)data.getSerializable("xinwenxiansuo");
		bFlagApprove=data.getString("bFlagApprove");
		bFlagArrageTask=data.getString("bFlagArrageTask");
		// 连接服务器读取数据,并显示提示框
		progressDialog = ProgressDialog.show(this,
				"请稍等...",
				"获取新闻线索数据中...", true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				if (requester != null) requester.CancelSocket();
			}
		});
		new Thread() {
			public void run() {
				// Gives the worker thread a looper that is never started; the thread ends when
				// getData returns.
				Looper.prepare();
				getData();
			}
		}.start();
	}

	
	
	// 获取数据，访问Web服务
	private void getData() {
		// Reset so that a reply from an earlier request is never shown for this one.
		result ="";
		Map<String, String> formField = new HashMap<String,String>();
		
        // 定位记录index
        formField.put("currentPageNum", mymodel_condition_xinwenxiansuo.getCurrentPageNum() );
        // 页面显示行记录
        formField.put("RowsPage", mymodel_condition_xinwenxiansuo.getRowsPage() );
        // 起始时间
        formField.put("StartDate", mymodel_condition_xinwenxiansuo.getStartDate() );
        // 结束时间
        formField.put("EndDate", mymodel_condition_xinwenxiansuo.getEndDate()  );
        // 关键字
        formField.put("KeyWord", mymodel_condition_xinwenxiansuo.getKeyWord() );
        // 查询人
        formField.put("UserId",  mymodel_condition_xinwenxiansuo.getUserId() );
        // sScope
        formField.put("sScope", mymodel_condition_xinwenxiansuo.getsScope());
        // sGuidIDsScope
        formField.put("sGuidIDsScope", mymodel_condition_xinwenxiansuo.getsGuidIDsScope());
        // 函数名称
		formField.put("functionName", "GetResourceInfo");
		

		requester = new SocketHttpRequester();
		requester.xh_pDialog=progressDialog;
		try {
			// Blocks the worker thread. On success the reply stays in result for processingData;
			// on any exception result becomes "Error:" plus the message, which handler shows.
			result = requester.post(myApp.get_caibian_Address(), formField);
            Message m = new Message();
            m.what = _SUCCESS;
            handler.sendMessage(m);
          
		} catch (Exception e) {
			result = "Error:" + e.getMessage();
			Message m = new Message();
            m.what = _FAIL;
            handler.sendMessage(m);
		}
	}
	
	/**
	 * A field initializer, so it exists on the main thread before onCreate starts the worker that
	 * sends to it.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==_FAIL)
			{
				progressDialog.dismiss();
				Toast.makeText(xinwenxiansuo_new.this, result, Toast.LENGTH_LONG).show();
			}
			if(msg.what==_SUCCESS)
			{
				progressDialog.dismiss();
				processingData();
			}
			
		}
	};
	
	private void processingData()
	{

		// A reply containing "operation" means a timeout. Without "state", a reply containing
		// "SearchStory" is parsed as a clue list, and any other reply is shown as it is. A reply
		// containing "state" is a server error whose ExceptionInfo is shown.
		if (result.indexOf("operation") >= 0)
		{
			Toast toast = Toast.makeText(getApplicationContext(), "连接超时",
					Toast.LENGTH_LONG);// 显示Toast
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			return;
		}
		
		if(result.toLowerCase().indexOf("state")<0)
		{
			if(result.indexOf("SearchStory")>=0)
			{
			}
			else
			{
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);// 显示Toast
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				return;
			}
		}
		if(result.toLowerCase().indexOf("state")<0)
		{
			news_list = new ArrayList<model_xinwenxiansuo>();
	    	XmlString xml_jiexi = new XmlString();
	    	 
	    	news_list = xml_jiexi.GetNewsCluesFromXmlString(result);
	    	
	    	// One title per clue in news_list order, so while the list is unfiltered a row
	    	// position equals an index into news_list.
	    	List<String> items = new ArrayList<String>();
	    	for(model_xinwenxiansuo xinwenxiansuo:news_list){
	    		items.add(xinwenxiansuo.snTitle);
	    	}
	    	setListAdapter(new ArrayAdapter<String>(this,R.layout.xinwenxiansuo_new_item, items));
	    	ListView lv = getListView();
			// Typing filters the rows by title, so a clicked position can differ from the clue's
			// index in news_list; for that reason the listener below searches by title.
			lv.setTextFilterEnabled(true);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The adapter returns the same title object that was added for the clue, so the
					// clue is found by reference even when the list is filtered.
					Object title = parent.getItemAtPosition(position);
					// Falls back to the raw position if no title matches. For example, with three
					// clues and a filter leaving only the third, the loop maps position 0 to index
					// 2.
					int index = position;
					for (int i = 0; i < news_list.size(); i++) {
						if (news_list.get(i).snTitle == title) {
							index = i;
							break;
						}
					}
					model_xinwenxiansuo one_xinwenxiansuo=news_list.get(index);

					
			         //用一个Bundle对象来存储数据,再把它给Intent传上 
			         Bundle myBundle=new Bundle();
					myBundle.putSerializable("model_xinwenxiansuo",one_xinwenxiansuo);
					// The flags travel with the clue because xinwenxiansuo_detail reads both from
					// its extras and checks them before auditing or arranging a task.
					myBundle.putString("bFlagApprove", bFlagApprove);
					myBundle.putString("bFlagArrageTask", bFlagArrageTask);
					
			         Intent intent = new Intent(xinwenxiansuo_new.this,xinwenxiansuo_detail.class);
			         intent.putExtras(myBundle);
			         startActivity(intent);// 跳转.
			      
			      
			  		}
			     });
			}
		else
		{
			///返回错误提示，显示错误
			XmlString xmlString =new XmlString();
			  
			//获取状态
			String sState = xmlString.GetValueFromXmlString(result, "State");
			//如果操作失败,显示失败信息
			
		
			String errorString = xmlString.GetValueFromXmlString(result,"ExceptionInfo");
			Toast toast = Toast.makeText(getApplicationContext(), errorString,
					Toast.LENGTH_LONG);// 显示Toast
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}
	
	public void click_fanhui(View source){
		this.finish();
	}
}
