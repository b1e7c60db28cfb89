/*
 * Fetches one page of news clues for the search conditions in the starting intent and shows each
 * clue's title as a tappable row. onCreate shows a cancelable progress dialog and starts a worker
 * thread that runs getData. getData posts the conditions to the server, stores the reply in the
 * shared result field and sends a success or failure code to handler. On the main thread, handler
 * closes the dialog and either shows the error or calls processingData to build the rows. A tapped
 * row opens xinwenxiansuo_detail for the clue kept in its tag.
 */
package hgzp.erp.phone.xinwenxiansuo_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class xinwenxiansuo extends Activity {
	
	
	
	// 访问网络
	public NetConnect myUploadVideo;
	/**
	 * Created on the worker thread inside getData and read by the dialog's cancel listener on the
	 * main thread. It is null until getData has got that far, so a cancel before then closes the
	 * dialog without cancelling any request.
	 */
	public SocketHttpRequester requester;
	// 提示框
	private ProgressDialog progressDialog = null;

	/**
	 * Message codes sent from the worker thread to handler; they only need to differ from each
	 * other.
	 */
	private static final int _SUCCESS = 273;
	private static final int _FAIL = 546;

	/**
	 * Written by the worker thread before it sends its message and read by handler afterwards. It
	 * holds either the raw server reply or "Error:" plus the exception message.
	 */
	String result = "";
	model_condition_xinwenxiansuo mymodel_condition_xinwenxiansuo;
	private MyApplication myApp;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the dialog and views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==_FAIL)
			{
				progressDialog.dismiss();
				Toast.makeText(xinwenxiansuo.this, result, Toast.LENGTH_LONG).show();
			}
			if(msg.what==_SUCCESS)
			{
				progressDialog.dismiss();
				processingData();
			}
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwenxiansuo);
		
		myApp = (MyApplication) getApplication();

		Intent intent = getIntent();
		// The starting intent must carry the search conditions as a serializable extra under this
		// key, because getData reads every form field from it.
		mymodel_condition_xinwenxiansuo = (model_condition_xinwenxiansuo) intent.getExtras().getSerializable("xinwenxiansuo");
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
				// Gives the worker thread a looper that is never started with loop(); the thread
				// ends when getData returns.
				Looper.prepare();
				getData();
			}
		}.start();
	}
	// 获取数据，访问Web服务
	private void getData() {
		result = "";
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
        
        formField.put("sScope", mymodel_condition_xinwenxiansuo.getsScope());
        
        formField.put("sGuidIDsScope", mymodel_condition_xinwenxiansuo.getsGuidIDsScope());
        // 函数名称
		formField.put("functionName", "GetResourceInfo");
		


		requester = new SocketHttpRequester();
		requester.xh_pDialog=progressDialog;
		try {
			// Blocks this worker thread until the server replies; any exception goes to the
			// failure branch, whose text handler shows as a toast.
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
	private void processingData()
	{
		// Replies are classified by substring. Any reply containing "operation" is shown as a
		// connection timeout. A reply without "state" must contain "SearchStory" to be parsed as a
		// clue list; otherwise the reply text itself is shown. A reply containing "state" is
		// treated as an error report, and its ExceptionInfo value is shown. Only the "state" test
		// ignores letter case.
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
		// Reached without "state" only when the reply contains "SearchStory", because every other
		// such reply returned above.
		if(result.toLowerCase().indexOf("state")<0)
		{
			List<model_xinwenxiansuo> news_list = new ArrayList<model_xinwenxiansuo>();
	    	XmlString xml_jiexi = new XmlString();
	    
	    	news_list = xml_jiexi.GetNewsCluesFromXmlString(result);
	    	LinearLayout ll_news = (LinearLayout)findViewById(R.id.listLinearLayout_xinwenxiansuo);
	    	// Hidden while rows are added and shown again at the end, so the list appears in one
	    	// piece.
	    	ll_news.setVisibility(View.INVISIBLE);
	    	for(model_xinwenxiansuo news:news_list){
	    		
	    		
	    		
	    		// Each clue gives one row: a 65-pixel text view showing its title, with the clue
	    		// kept as the tag for click_openPage, followed by a 2-pixel gray separator.
	    		TextView textView_new =new TextView(this);
  				textView_new.setPadding(0, 0, 0, 0);
  				textView_new.setTextColor(Color.BLACK);
	    	    textView_new.setClickable(true);
	    	    textView_new.setFocusable(true);
	    	    // Because the row can take focus in touch mode, a tap on an unfocused row only
	    	    // focuses it and shows the highlight; onClick fires on a tap once the row already
	    	    // has focus.
	    	    textView_new.setFocusableInTouchMode(true);
	    	    textView_new.setSelected(true); 
  				textView_new.setText(news.snTitle);
  				textView_new.setHeight(65);
  				textView_new.setTextSize(20);
  				textView_new.setTag(news);
  				textView_new.setOnFocusChangeListener (new View.OnFocusChangeListener() { 
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						TextView tv_current_page = (TextView)v;
						
						if (hasFocus){
							tv_current_page.setBackgroundColor( Color.parseColor("#FFDEAD")); //焦点状态
						}else{
							// Colour 0 is fully transparent, which clears the highlight when focus
							// moves to another row.
							tv_current_page.setBackgroundColor(0); 
						}
					}
	            });
  				textView_new.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						TextView tv_current_click = (TextView)v;
						
						
						 
						 
						tv_current_click.setBackgroundColor( Color.parseColor("#FFDEAD")); // 当前点击状态
						
						click_openPage(v);
					}
   					
        		});
  				ll_news.addView(textView_new);
	    		
	    		// 分隔线
	    		TextView tv_line = new TextView(this);
    	        tv_line.setBackgroundColor(Color.GRAY);
    	        tv_line.setHeight(2);
    	        ll_news.addView(tv_line);
	    	}
	    	
	    
	    	
	    	ll_news.setVisibility(View.VISIBLE);
			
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
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	// 点击回退按钮
	public void click_fanhui(View source){
		this.finish();
	}
	public void click_openPage(View source){
		
		 Bundle myBundle=new Bundle();
		
		// The tag set in processingData holds the clue itself, so no list lookup is needed here.
		model_xinwenxiansuo mynews  = (model_xinwenxiansuo)source.getTag();
			 
		myBundle.putSerializable("model_xinwenxiansuo", mynews);
        Intent s = new Intent(xinwenxiansuo.this, xinwenxiansuo_detail.class);
        s.putExtras(myBundle);
        startActivity(s);
	}
}
