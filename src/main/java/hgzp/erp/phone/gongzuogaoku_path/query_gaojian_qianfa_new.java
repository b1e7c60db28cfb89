/*
 * Shows a screen for issuing a manuscript to a newspaper page, or re-issuing it when the intent's
 * "Is_gaiqian" extra is "true". onCreate reads the manuscript from the intent, fills the shift
 * spinner, sets the default date and starts a background fetch of the available pages. Each worker
 * thread stores the server reply in xmlString_Service, or an error text in result, and then posts
 * a message code to mHandler. mHandler runs on the main thread, dismisses the current progress
 * dialog, and parses the reply or reports the outcome. The fields xh_pDialog, xmlString_Service
 * and result are shared by all requests, and each new request overwrites them.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import service.service_gaiqian;
import service.service_qianfa;
import service.service_qianfaPage_list_new;

import hgzp.analy.GetIssuePageInfo_MultiAnaly;
import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;
import hgzp.object.Obj_GetIssuePageInfo_Multi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import model.model_gaojian;
import model.model_jianbaogaojian;
import model.model_page;

import tools.SaveAndReadXml;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_get_model_page_ByPageGuid;

public class query_gaojian_qianfa_new  extends Activity {

	/**
	 * Message codes posted to mHandler by the worker threads and by page_drop; each branch of
	 * handleMessage tests for one of these codes.
	 */
	final int _ShowMessage=2;
	final int _Success=3;
	final int _Success_qianfa=4;
	final int _Success_gaiqian=5;
	final int _Select_page=6;
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;

    private TextView mDateDisplay;  

    
    private Spinner mSpinner;
    private ArrayAdapter<String> adpater;
    
    private Spinner mSpinner_page;
    private ArrayAdapter<model_page> adpater_page; 
    
    private ProgressDialog xh_pDialog = null;  
    /**
     * result holds the error text shown by the _ShowMessage branch, while xmlString_Service holds
     * the raw reply of whichever request finished last; handleMessage reads these fields rather
     * than the message itself.
     */
    String result="";
    String xmlString_Service="";
    private List<String> dropDownData;		//班次数组
    private MyApplication myApp;			//全局变量
    /**
     * Backs the page spinner's adapter; it is filled in the _Success branch and searched in the
     * _Select_page branch, so both rely on the same list order.
     */
    private List<model_page> dropDownData_page=new ArrayList<model_page>();			//版面数组
    model_gaojian mymodel_gaojian;
    private List<Obj_GetIssuePageInfo_Multi> list=new ArrayList<Obj_GetIssuePageInfo_Multi>();
    
    /**
     * Compared with equals("true"), so any other string means a first issue; onCreate replaces
     * this default with the intent extra.
     */
    String Is_gaiqian="false";
	/**
	 * Set in the _Success branch when re-issuing, from the reply and the manuscript's
	 * sPublishGuidID; the _Select_page branch uses its sPageId to preselect the old page.
	 */
	model_page mymodel_page;				//改签获取版面信息

	public NetConnect myUploadVideo;
	
	/**
	 * Kept as fields so the progress dialogs' cancel listeners can reach the running request's
	 * requester and call CancelSocket.
	 */
	service_qianfaPage_list_new myservice_qianfaPage_list=null;
	service_qianfa myservice_qianfa=null;
	service_gaiqian myservice_gaiqian;

    private Timer mTimer;
    
  //选择日期返回
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {  
         
        public void onDateSet(DatePicker view, int year, int monthOfYear,  
				int dayOfMonth) { 
        	
        	// monthOfYear is zero-based, so it gets +1, and nothing is zero-padded; for example,
        	// month index 0 and day 5 give "-1-5" after the year.
        	StringBuilder myStringBuilder = new StringBuilder();
        	myStringBuilder.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
 		   	selectedDateString= myStringBuilder.toString();
             updateDisplay(); 
        }

    };
    
	/**
	 * Year-month-day text; onCreateDialog parses it back, and the issue and re-issue requests send
	 * it as PublishDate.
	 */
	private String selectedDateString="";

    
    //刷新显示
    private void updateDisplay() {  
        this.mDateDisplay.setText(selectedDateString);  
    }  
	
	//回调函数，接收子线程传递过来的值，并处理
	final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==_Success)
			{
				xh_pDialog.dismiss();	//结束等待
				
				// Any reply containing "exceptioninfo", in any case, counts as a failure; only its
				// ExceptionInfo value is shown, and the page spinner stays unbound.
				if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0){//表示错误
		        	XmlString myXmlString = new XmlString();
		        	String ExceptionInfo= myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
		        	Toast toast=Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 	
					toast.show();
			        
				}else{
			        //把返回的xml字符串保存到临时文件
					SaveAndReadXml.saveFile(xmlString_Service, Environment.getExternalStorageDirectory()+"/xml4.xml");
	
					GetIssuePageInfo_MultiAnaly myGetIssuePageInfo_MultiAnaly=new GetIssuePageInfo_MultiAnaly();
					list=myGetIssuePageInfo_MultiAnaly.getIssuePageInfo_MultiAnaly(Environment.getExternalStorageDirectory()+"/xml4.xml");
					for(Obj_GetIssuePageInfo_Multi obj:list)  
			        {  
						// Each parsed item becomes a model_page holding its name and id;
						// ArrayAdapter shows each item through its toString.
						model_page model=new model_page();
						model.sPageName=obj.getPageName();
						model.sPageId=obj.getPageId();
						dropDownData_page.add(model);
			        }
					//删除临时文件
			        File file = new File(Environment.getExternalStorageDirectory()+"/xml4.xml");  
			        if(file.exists()){  
			        	file.delete();  
			        }  
			        
	
			        // The adapter is bound only after the list is filled, so the spinner shows
			        // every page from this reply.
			        page_drop();
			        
			        
			        if(Is_gaiqian.equals("true")){//表示是改签，选择原来的班次并获取原来的版面
			        	// The cast requires the intent's manuscript to be a model_jianbaogaojian
			        	// when re-issuing.
			        	model_jianbaogaojian mymodel_jianbaogaojian= (model_jianbaogaojian)mymodel_gaojian;
			        	// The shift is looked up among the strings "0" to "99" built by
			        	// banci_drop, so banci_drop must run before this reply arrives, as
			        	// onCreate ensures.
			        	mSpinner.setSelection(dropDownData.indexOf(mymodel_jianbaogaojian.iPosition));//选择当前的班次
			        	
						xml_get_model_page_ByPageGuid myxml_get_model_page_ByPageGuid=new xml_get_model_page_ByPageGuid();
			        	// The old page is looked up in the same reply by the manuscript's
			        	// sPublishGuidID, but it is only stored here; the _Select_page branch
			        	// applies it.
			        	mymodel_page=myxml_get_model_page_ByPageGuid.get_model_page_ByPageGuid(xmlString_Service,mymodel_jianbaogaojian.sPublishGuidID);
			        	
			        }
			        
				}
				
			}
			
			if(msg.what==_Success_qianfa)
			{
				xh_pDialog.dismiss();	//结束等待
				// A reply without "returninfo" is shown raw as the error, and the screen stays
				// open.
				if(xmlString_Service.toLowerCase().indexOf("returninfo")<0){//表示错误
					Toast toast=Toast.makeText(getApplicationContext(),xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 	
					toast.show();
					return;
				}
				
	        	// A reply containing ExceptionInfo fails only when its State equals "False"; for
	        	// example, ExceptionInfo with State "True" falls through to the success toast.
	        	if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0){//表示错误
		        	XmlString myXmlString = new XmlString();
		        	String State= myXmlString.GetValueFromXmlString(xmlString_Service, "State");
		        	if(State.equals("False")){
			        	String ExceptionInfo= myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
			        	Toast toast=Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 	
						toast.show();
						return;
		        	}
				}
				
				Toast toast= Toast.makeText(getApplicationContext(), "成功签发", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				// On success the activity closes itself, returning to the previous screen.
				finish();
			}
			
			
			if(msg.what==_Success_gaiqian)
			{
				xh_pDialog.dismiss();	//结束等待
				// Same two checks as the issue branch: a missing ReturnInfo shows the raw reply,
				// and ExceptionInfo with State "False" shows the exception text.
				if(xmlString_Service.toLowerCase().indexOf("returninfo")<0){//表示错误
					Toast toast=Toast.makeText(getApplicationContext(),xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 	
					toast.show();
					return;
				}
				
	        	if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0){//表示错误
		        	XmlString myXmlString = new XmlString();
		        	String State= myXmlString.GetValueFromXmlString(xmlString_Service, "State");
		        	if(State.equals("False")){
			        	String ExceptionInfo= myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
			        	Toast toast=Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 	
						toast.show();
						return;
		        	}
				}
				
				Toast toast= Toast.makeText(getApplicationContext(), "成功改签", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				finish();
			}
			
			// Reached from a worker's catch block or from page_drop; it shows result, which the
			// sender set before posting.
			if(msg.what==_ShowMessage)
			{
				xh_pDialog.dismiss();	//结束等待
				Toast toast= Toast.makeText(getApplicationContext(),result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
			

			if(msg.what==_Select_page){//选择版面			
				mTimer.cancel();//结束定时器
				//把当前的版面选择上
				int page_position=0;
				for (model_page oo_page : dropDownData_page) {				
					// Both ids are trimmed before comparing, so padding in either source does not
					// prevent a match.
					if(oo_page.sPageId.trim().equals(mymodel_page.sPageId.trim()))
					{
						mSpinner_page.setSelection(page_position);
						break;
					}
					page_position++;
				}
				
			}

	    }
	}; 
	


	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // The layout must be set before any findViewById below.
        setContentView(R.layout.query_gaojian_qianfa_new);  
        myApp=(MyApplication) getApplication();
        
        
        Intent intent = getIntent();
		Bundle data=intent.getExtras();
		// The manuscript must be read before anything uses it: tv_Paper, GetXmlService and both
		// request methods read its fields.
		mymodel_gaojian= (model_gaojian)data.getSerializable("gaojian");
		Is_gaiqian= data.getString("Is_gaiqian");
		
		TextView tv_Paper = (TextView) findViewById(R.id.meiti);
		tv_Paper.setText(mymodel_gaojian.snMediaName);
        
		
        // capture our View elements  
        mDateDisplay = (TextView) findViewById(R.id.dateDisplay); 
        
        mSpinner= (Spinner) findViewById(R.id.Spinner_banci); 
        mSpinner_page= (Spinner) findViewById(R.id.Spinner_banmian); 

    
        //初始化班次下拉框
        banci_drop();
        // banci_drop fills the shift spinner and shijian_Select sets the date before the page
        // request starts, so the reply handler can select a shift and the date field is never
        // empty.
        shijian_Select();
        GetXmlService();

		// Only the re-issue button is shown when re-issuing, so click_gaiqian, with its
		// model_jianbaogaojian cast, is reached only in that mode.
		if(Is_gaiqian.equals("true")){//表示是改签
			//隐藏签发，显示改签
	        Button bt_qianfa=(Button)findViewById(R.id.button_qianfa);
	        Button bt_gaiqian=(Button)findViewById(R.id.button_gaiqian);
	        bt_qianfa.setVisibility(View.INVISIBLE);
	        bt_gaiqian.setVisibility(View.VISIBLE);
		}
		
    }    
       
    
    //获取服务器上的版面信息
    public void GetXmlService(){

        //显示等待对话框
		xh_pDialog = ProgressDialog.show(query_gaojian_qianfa_new.this, "请稍等...", "获取可以签发的版面数据中...", true);
		//设置为true，可以按返回键取消
		xh_pDialog.setCancelable(true);
		//点击框外无法取消
		xh_pDialog.setCanceledOnTouchOutside(false);
		//Oncancel取消监听
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling with the back key closes the request's socket, if the request object
				// and its requester already exist.
				if (myservice_qianfaPage_list != null && myservice_qianfaPage_list.requester != null) myservice_qianfaPage_list.requester.CancelSocket();
			}
		});


        new Thread() {
            public void run() {
                // Gives the worker thread a Looper, so code run here that creates a Handler or
                // Toast does not throw; loop() is never called.
                Looper.prepare();
                try {	 
                	//提交网络请求服务器
        			System.out.println("老采编     获取版面的地址"+myApp.get_caibian_Address());
                	// The request reads its user, media name and server address from these fields,
                	// so all of them are set before the blocking GetXml_qianfaPage_List_new call.
                	myservice_qianfaPage_list=new service_qianfaPage_list_new();
                	myservice_qianfaPage_list.mHandler=mHandler;
                	myservice_qianfaPage_list.userGuid=myApp.get_UserGuid();
                	myservice_qianfaPage_list.snMediaName=mymodel_gaojian.snMediaName;
                	myservice_qianfaPage_list.serverAddress=myApp.get_caibian_Address();
                	myservice_qianfaPage_list.xh_pDialog=xh_pDialog;
                	// The reply is stored in the shared field before the message is sent, because
                	// the _Success branch reads the field and not the message.
                	xmlString_Service=myservice_qianfaPage_list.GetXml_qianfaPage_List_new();
					//通知主线程，数据已经编辑好了，直接显示
					Message m = new Message();
			        m.what=_Success;
					mHandler.sendMessage(m);		
                } catch (Exception e) {
                	e.printStackTrace();
                	// Any exception, including one from the request, becomes a text in result and
                	// is reported through _ShowMessage.
                	result="获取服务器信息失败"+e.getMessage();
                	//通知主线程显示错误信息
        			Message m = new Message();
        	        m.what=_ShowMessage;
        			mHandler.sendMessage(m);
                }
            }
        }.start();
    }
    
    
    //初始化时间
    public void shijian_Select(){
		Calendar c = Calendar.getInstance();
		StringBuilder myStringBuilder = new StringBuilder();
		// Builds today's date in the same unpadded form that onDateSet produces.
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH) + 1).append("-").append(c.get(Calendar.DAY_OF_MONTH));
	   	selectedDateString= myStringBuilder.toString();
		
	   	GetDateString myGetDateString=new GetDateString();
	   	// Shifts the date by 1 through GetDateString.GetAfterDate, and the result becomes the
	   	// default PublishDate.
	   	selectedDateString=myGetDateString.GetAfterDate(selectedDateString, 1L);
	   	
        updateDisplay();
    }
    
    
    //---班次下拉框的值----//
    public void banci_drop(){
    	dropDownData = new ArrayList<String>();

    	// Position i holds String.valueOf(i), so a spinner index equals the shift number and
    	// indexOf on a shift string finds its position.
    	for(int i=0; i<100; i++){
    		dropDownData.add(String.valueOf(i));
    	}

    	adpater = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dropDownData);

    	adpater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    	mSpinner.setAdapter(adpater);
    }
    
    
    //---版面下拉框的值----//
    public void page_drop(){
    	// Runs on the main thread from mHandler; on failure it posts _ShowMessage, whose branch
    	// dismisses xh_pDialog again and shows result.
    	try{	
	    	adpater_page = new ArrayAdapter<model_page>(this,android.R.layout.simple_spinner_item, dropDownData_page);
	    	
	    	adpater_page.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 	
	    	mSpinner_page.setAdapter(adpater_page);
    	}catch(Exception e){
    		result="获取版面信息失败"+e.getMessage();
        	//通知主线程显示错误信息
			Message m = new Message();
	        m.what=_ShowMessage;
			mHandler.sendMessage(m);
    	}
    }    

    
    //横竖屏事件
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//返回
	public void click_fanhui(View v){
		finish();
	}
	
	//选择时间
    public void click_selectDate(View v){
        // The Activity caches dialogs by id, so onCreateDialog runs only on the first call; later
        // calls reuse the picker, which keeps the last chosen date.
        showDialog(DATE_DIALOG_ID); 
    } 
    
	//签发
    public void click_qianfa(View v){
		//动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate);
        // Starts the rotate animation on the tapped button as visual feedback while the request
        // runs.
        v.setAnimation(rotateAnimation);

        //显示等待对话框
		xh_pDialog = ProgressDialog.show(query_gaojian_qianfa_new.this, "请稍等...", "签发版面数据中...", true);
		//设置为true，可以按返回键取消
		xh_pDialog.setCancelable(true);
		//点击框外无法取消
		xh_pDialog.setCanceledOnTouchOutside(false);
		//Oncancel取消监听
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_qianfa != null && myservice_qianfa.requester != null) myservice_qianfa.requester.CancelSocket();
			}
		});

        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                	//提交网络请求服务器
        			
        			SharedPreferences settings = getSharedPreferences("employee",MODE_PRIVATE);
        			String userGuid = settings.getString("userGuid", "");     
        			String serverAddress = settings.getString("serviceAddress", "");
        			
        			// The endpoint is the stored base address followed by the caibianjiekou_ashx
        			// string resource.
        			String Url=serverAddress+getString(R.string.caibianjiekou_ashx);
        			
                	myservice_qianfa=new service_qianfa();
                	myservice_qianfa.mHandler=mHandler;
                	myservice_qianfa.userGuid=userGuid;
                	myservice_qianfa.serverAddress=Url;
                	//把稿件数据传入对象
                	myservice_qianfa.sGuidID=mymodel_gaojian.sGuidID;
                	myservice_qianfa.sStoryId=mymodel_gaojian.sStoryId;
                	myservice_qianfa.snMediaName=mymodel_gaojian.snMediaName;
                	myservice_qianfa.sStoryBelong=mymodel_gaojian.sStoryBelong;
                	myservice_qianfa.sGuidIDBelong=mymodel_gaojian.sGuidIDBelong;
                	myservice_qianfa.sStatus=mymodel_gaojian.sStatus;
                	myservice_qianfa.sStoryType=mymodel_gaojian.sStoryType;
                	
                	//签发信息
                	myservice_qianfa.Publisher=userGuid;
                	// Issues always target a page; the shift and page chosen on screen complete
                	// the target.
                	myservice_qianfa.PublishFlag="Page";
                	myservice_qianfa.PublishDate=selectedDateString;

            		//版面
            		model_page currentmodel_page_list=(model_page) mSpinner_page.getSelectedItem();
                	myservice_qianfa.PublishGuidID=currentmodel_page_list.sPageId;
                	//班次
                	String PublishPosition=mSpinner.getSelectedItem().toString();
                	myservice_qianfa.PublishPosition=PublishPosition;
                	//签发意见
                	TextView tv_yijian=(TextView)findViewById(R.id.qianfayijian);
                	myservice_qianfa.PublishComment=tv_yijian.getText().toString();
                	//进度条
                	myservice_qianfa.xh_pDialog=xh_pDialog;
                	// Blocks this worker until the server replies; the reply goes into the shared
                	// field before the message is posted.
                	xmlString_Service=myservice_qianfa.GetXml_qianfa();
					//通知主线程，数据已经编辑好了，直接显示
					Message m = new Message();
			        m.what=_Success_qianfa;
					mHandler.sendMessage(m);		
                } catch (Exception e) {
                	e.printStackTrace();
                	result="获取服务器信息失败"+e.getMessage();
                	//通知主线程显示错误信息
        			Message m = new Message();
        	        m.what=_ShowMessage;
        			mHandler.sendMessage(m);
                }
            }
        }.start();
    }

    
	//改签
    public void click_gaiqian(View v){
		//动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate);
        v.setAnimation(rotateAnimation);

        //显示等待对话框
		xh_pDialog = ProgressDialog.show(query_gaojian_qianfa_new.this, "请稍等...", "改签版面数据中...", true);
		//设置为true，可以按返回键取消
		xh_pDialog.setCancelable(true);
		//点击框外无法取消
		xh_pDialog.setCanceledOnTouchOutside(false);
		//Oncancel取消监听
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				if (myservice_gaiqian != null && myservice_gaiqian.requester != null) myservice_gaiqian.requester.CancelSocket();
			}
		});

        new Thread() {
            public void run() {
                Looper.prepare();
                try {
                	//提交网络请求服务器
        			
        			SharedPreferences settings = getSharedPreferences("employee",MODE_PRIVATE);
        			String userGuid = settings.getString("userGuid", "");     
        			String serverAddress = settings.getString("serviceAddress", "");
        			
        			String Url=serverAddress+getString(R.string.caibianjiekou_ashx);
        			// The cast requires a model_jianbaogaojian; otherwise the exception is caught
        			// and reported through _ShowMessage.
        			model_jianbaogaojian mymodel_jianbaogaojian= (model_jianbaogaojian)mymodel_gaojian;
                	myservice_gaiqian=new service_gaiqian();
                	myservice_gaiqian.mHandler=mHandler;
                	myservice_gaiqian.userGuid=userGuid;
                	myservice_gaiqian.serverAddress=Url;
                	//把稿件数据传入对象
                	myservice_gaiqian.sGuidID=mymodel_jianbaogaojian.sGuidID;
                	myservice_gaiqian.sStoryId=mymodel_jianbaogaojian.sStoryId;
                	myservice_gaiqian.snMediaName=mymodel_jianbaogaojian.snMediaName;
                	// The manuscript's current publish flag, time and publish id go along with the
                	// new target, so the request carries both the old and the new placement.
                	myservice_gaiqian.PublishFlag=mymodel_jianbaogaojian.sPublishFlag;
                	myservice_gaiqian.sStatus=mymodel_jianbaogaojian.sStatus;
                	myservice_gaiqian.sStoryType=mymodel_jianbaogaojian.sStoryType;
                	myservice_gaiqian.PublishTime=mymodel_jianbaogaojian.dPublishTime;
                	myservice_gaiqian.PublishID=mymodel_jianbaogaojian.sPublishGuidID;
                	//签发信息
                	myservice_gaiqian.Publisher=userGuid;
                	// PublishFlag_Send is the new flag and is always "Page"; PublishFlag above
                	// keeps the old one.
                	myservice_gaiqian.PublishFlag_Send="Page";
                	myservice_gaiqian.PublishDate=selectedDateString;

            		//版面
            		model_page currentmodel_page_list=(model_page) mSpinner_page.getSelectedItem();
                	myservice_gaiqian.PublishGuidID=currentmodel_page_list.sPageId;
                	//班次
                	String PublishPosition=mSpinner.getSelectedItem().toString();
                	myservice_gaiqian.PublishPosition=PublishPosition;
                	//签发意见
                	TextView tv_yijian=(TextView)findViewById(R.id.qianfayijian);
                	myservice_gaiqian.PublishComment=tv_yijian.getText().toString();
                	//进度条
                	myservice_gaiqian.xh_pDialog=xh_pDialog;
                	xmlString_Service=myservice_gaiqian.GetXml_gaiqian();
					//通知主线程，数据已经编辑好了，直接显示
					Message m = new Message();
			        m.what=_Success_gaiqian;
					mHandler.sendMessage(m);		
                } catch (Exception e) {
                	e.printStackTrace();
                	result="获取服务器信息失败"+e.getMessage();
                	//通知主线程显示错误信息
        			Message m = new Message();
        	        m.what=_ShowMessage;
        			mHandler.sendMessage(m);
                }
            }
        }.start();
    }

    //选择时间框	
    @Override  
    protected Dialog onCreateDialog(int id) {  
        Dialog dialog;
        switch (id) {  
            
            case DATE_DIALOG_ID:  
            	
        		// Splits the date on "-" and turns the month back to zero-based; for example,
        		// month text "9" becomes index 8.
        		String[] temp= selectedDateString.split("-");
        		int mYear = Integer.parseInt(temp[0]);
        		int mMonth = Integer.parseInt(temp[1])-1;
        		String sDay="";
        		// A day part containing a space is cut at that space, so a day text of "7 0:00:00"
        		// still parses as 7.
        		if(temp[2].indexOf(" ")<0)
        			sDay= temp[2];
        		else
        			sDay= temp[2].substring(0, temp[2].indexOf(" "));
        		int mDay = Integer.parseInt(sDay);
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);  
                break;  
            default:  
                // Any other id yields no dialog.
                dialog = null;  
                break;  
        }  
        return dialog;  
    }
	
}
