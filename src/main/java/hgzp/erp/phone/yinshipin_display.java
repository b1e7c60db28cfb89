/*
 * Shows one audio or video manuscript and lets it be edited, deleted, tracked or uploaded. When
 * the "_datetime" extra is blank, the text is fetched from the server by "sGuid" and the player is
 * hidden. Otherwise the record is read from the local SQLite database and its file is played.
 * Worker threads write the shared fields result, sReturnString and gj, then post a message code to
 * mHandler, which updates dialogs and toasts on the main thread. An upload posts the file with
 * SocketHttpRequester, reads State and StateInfo from the reply, and writes the returned server id
 * back into the local row before closing the screen.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.countsize;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;
import hgzp.erp.webservice.FormFile;
import hgzp.erp.webservice.SocketHttpRequester;
import hgzp.erp.webservice.webservice;
import hgzp.erp.webservice.webservice_upload;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import model.model_senddirection;

import xmlstring.XmlString;

public class yinshipin_display extends Activity
{
	/**
	 * Created inside the upload thread and read by the progress dialog's cancel listener, so it is
	 * null until the first upload starts.
	 */
	SocketHttpRequester requester;//用来上传视频
	webservice_upload myservice;
	/**
	 * Message codes for mHandler. Each worker thread sets one of these as Message.what to pick the
	 * branch that runs on the main thread.
	 */
	final int _CreateBlankFile=2305;
	final int _ProcessWorkLibrary=1;
	final int _ShowMessage=2;
	final int _Success=3;
	String fileExpansionName="";//文件的扩展名称
	TextView tv_message;
	ProgressBar progressBar_shangchuan;
	private ProgressDialog progressDialog = null;
	/**
	 * Last raw server reply or exception text. It is written on a worker thread and read by
	 * mHandler after the matching message arrives.
	 */
	String result="";
	XmlString myXmlString;
	ImageView iv_tupian;
	String _datetime="";
	SQLiteDatabase db;
	String shujukufileName;
	private MyApplication myApp;	
	gaojian gj = new gaojian();
	gaojian_type gaojiantype = gaojian_type.Video;
	/**
	 * Fills the Path element of the upload XML. No shown code assigns it, so it stays empty.
	 */
	String caibian_fileName="";//编辑的时候，这个字段在编辑状态中使用
	int iProgress=0;
	/**
	 * Upload progress dialog. It is built in SendFile_new, handed to the requester, and dismissed
	 * by the _ShowMessage and _Success branches.
	 */
	ProgressDialog xh_pDialog;
	Toast toast;
	String sReturnString="";
	String sGuid="";
	String snMainTitle="";
	/**
	 * Filled from the local record in display mode, then used to show the destination and to
	 * rewrite the row after an upload.
	 */
	model_senddirection my_model_senddirection = new model_senddirection();
	
	/**
	 * Set to true by the return button and reset to false when an upload starts.
	 */
	public boolean bCancel = false;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.yinshipin_display);  
		myApp=(MyApplication)getApplication();
        //接收传递过来的参数，得到数据主键
    	Intent intent = getIntent();
    	Bundle data = intent.getExtras();
    	_datetime = data.getString("_datetime");	
    	sGuid = data.getString("sGuid");
    	snMainTitle = data.getString("snMainTitle");
    	// A null or blank _datetime means there is no local row, so the manuscript is loaded from
    	// the server by its guid.
    	if(_datetime==null || _datetime.trim().equals(""))
    	{
    		// 从服务器获取数据
    		gj = new gaojian();
    		// Storing sGuid as caibianNum marks the manuscript as already uploaded. The button
    		// logic below then disables edit and upload and enables the status button.
    		gj.caibianNum = sGuid;
    		gj._datetime=sGuid;
    		process_Read();
    	}
    	else//显示模式
    	{    	
        	shujukufileName = myApp.get_DataBase_Path();
			// The database is opened, read into gj, and closed again before any field is used.
			db = database.open(shujukufileName);
	    	gj = new gaojian(db,_datetime);
	    	database.close(db);
	    	// A loaded record whose _datetime is blank is treated as deleted. A toast is shown and
	    	// the activity finishes before any view is filled.
	    	if(gj==null ||gj._datetime.trim().equals(""))
	    	{
				Toast toast=Toast.makeText(getApplicationContext(), "数据已经删除", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();		
	    		this.finish();
	    		return;
	    	}
	    	TextView tv_shuoming;
			tv_shuoming = (TextView) findViewById(R.id.textView_biaoti);			
			tv_shuoming.setText("" + gj.biaoti);
			
			tv_shuoming = (TextView) findViewById(R.id.textView_content);
			tv_shuoming.setText("" + gj.content);
			
			countsize fileSizeCount = new countsize();
			// The stored size is a byte count held as a string, converted to an M/K text for
			// display.
			String fileSizeString = fileSizeCount.ConvertTo_M_K_FromByteString(gj.fileSize.trim());
			tv_shuoming = (TextView) findViewById(R.id.textView_size);
			tv_shuoming.setText("大小:" + fileSizeString);
			// 获取文稿的去向
			my_model_senddirection.senddirection = gj.senddirection;
			my_model_senddirection.paperID = gj.paperID;
			my_model_senddirection.paperCode = gj.paperCode;
			my_model_senddirection.paperName = gj.paperName;
			my_model_senddirection.departmentID = gj.departmentID;
			my_model_senddirection.departmentName = gj.departmentName;
			my_model_senddirection.employeeID = gj.employeeID;
			my_model_senddirection.employeeName = gj.employeeName;
	        String senddirectionString = CreateSendDirection(my_model_senddirection);
			TextView textView_touxiang =  (TextView) findViewById(R.id.textView_touxiang);
			textView_touxiang.setText(senddirectionString); 	
			
			//使用MediaController控制VideoView中视频播放、暂停、快退等操作  
	        MediaController mediaController = new MediaController(this);  
	        VideoView videoView = (VideoView) findViewById(R.id.videoView1);  
	        videoView.setMediaController(mediaController);  
	        // The player reads the local file path kept in imgPath. MediaController supplies the
	        // play, pause and seek controls.
	        videoView.setVideoPath(gj.imgPath);  
	        videoView.requestFocus();  
    	}
    	// Example: a local draft has an empty caibianNum, so edit and upload stay enabled and only
    	// the status button is disabled. After an upload, caibianNum holds the server id and the
    	// reverse applies.
    	if(gj.caibianNum.trim().equals("") == false)
    	{
    		//编辑按钮和上传
			Button button_bianji = (Button) findViewById(R.id.button_bianji);
			button_bianji.setEnabled(false);
    		Button button_Shangchuan = (Button) findViewById(R.id.button_Shangchuan);
			button_Shangchuan.setEnabled(false);
    	}
    	else
    	{
    		//状态按钮
			Button button_zhuangtai = (Button) findViewById(R.id.button_zhuangtai);
			button_zhuangtai.setEnabled(false);
    	}
    	// Server-loaded manuscripts have no local row to delete, so the delete button is disabled.
    	if(_datetime == null ||_datetime.trim().equals(""))
    	{
    		//删除按钮
			Button button_shanchu = (Button) findViewById(R.id.button_delete);
			button_shanchu.setEnabled(false);
    	}
	}  
	
	private void process_Read()
	{
		// The dialog can be cancelled, but that does not stop the thread. The thread still posts
		// _ProcessWorkLibrary, and the handler then dismisses the dialog.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取工作稿库音视频数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();	       		
	        	getDetailData();
				Message m = new Message();
				m.what = _ProcessWorkLibrary;
				mHandler.sendMessage(m);
		    }
		}.start();
	}
	/**
	 * Runs on the worker thread started by process_Read. It leaves the reply or an error text in
	 * result for mHandler to check.
	 */
	private void getDetailData() 
	{
		SharedPreferences settings = getSharedPreferences("employee", MODE_PRIVATE); 
		String serviceAddress = settings.getString("serviceAddress", ""); 
		// The endpoint is the server address saved in the "employee" preferences plus a path from
		// resources. With nothing saved, only the resource path remains.
		String Url = serviceAddress + getString(R.string.caibianjiekou);   //  获取服务地址
        webservice mywebservice = new webservice ();
        String function = "GetStoryContent" ;//新的指定文稿下的数据包括了内容
        result = "";
	    try 
	    {
	    	Hashtable<String, String> myHashtable = new Hashtable<String, String>() ;
	    	myHashtable.put("sGuidId", sGuid);
	    	myHashtable.put("sStoryType", "Photo");
	    	
	    	result = mywebservice.GetServiceResult(Url,function,myHashtable ) ;
	    } 
	    catch (Exception e) 
	    {
        	// Any failure is turned into plain text in result. That text contains neither "state"
        	// nor "NewDataSet", so the handler shows it as an error toast.
        	result = e.getMessage() != null ? e.getMessage() : e.toString();
	    }
	}	
	final Handler mHandler = new Handler() 
	{			
		public void handleMessage(Message msg) 
		{							
			if (msg.what == _ProcessWorkLibrary)
			{
				progressDialog.dismiss();				
				// A reply counts as data if it contains "state" in any case or "NewDataSet"
				// exactly. Anything else, such as an exception message, is shown as a toast and
				// nothing is filled.
				if(result.toLowerCase().indexOf("state")<0 && result.indexOf("NewDataSet")<0)
				{
					Toast toast = null;
					toast = Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;									
				}
				// 填充数据到控件OK
	            // 获取文稿内容
	 			 XmlString myXmlString = new XmlString();
	 			// Only DocContent is taken from the reply. The title comes from the snMainTitle
	 			// extra passed by the caller.
	 			String sContent = myXmlString.GetValueFromXmlString(result, "DocContent");
	 			TextView tv_templateName = (TextView) findViewById(R.id.textView_biaoti);
				tv_templateName.setText("" + snMainTitle);
				
				TextView tv_newspaperName = (TextView) findViewById(R.id.textView_content);
				tv_newspaperName.setText("" + sContent);
				
				VideoView videoView = (VideoView) findViewById(R.id.videoView1);
				// In server mode there is no local file to play, so the video view is hidden and
				// shrunk to 0×0 to free its space in the LinearLayout.
				videoView.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) videoView.getLayoutParams();
				linearParams.height=0;
				linearParams.width=0;
				videoView.setLayoutParams(linearParams);				
			}			
			// Second step of the CreateBlankFile chain: once the blank-file call returns, the
			// upload starts on the main thread.
			if (msg.what == _CreateBlankFile)
			{
				progressDialog.dismiss();
				SendFile_new();
			}
			if (msg.what == _ShowMessage)
			{	
				xh_pDialog.dismiss();
				
				toast = Toast.makeText(getApplicationContext(), sReturnString, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}	
			// Unlike _ShowMessage, success also closes the activity after the toast.
			if (msg.what == _Success)
			{
				xh_pDialog.dismiss();
				toast = Toast.makeText(getApplicationContext(), sReturnString, Toast.LENGTH_LONG);//"上传成功"
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				finish();
			}											
		}

	};	
    //将稿件去向转成显示文字
	public String CreateSendDirection(model_senddirection my_Model_senddirection)
	{
		
		// A direction matching none of the four known values yields an empty string. The values
		// differ, so at most one branch matches.
		String sendDirectionString = "";
		String sendDirection = my_Model_senddirection.senddirection;
		if (sendDirection.trim().equals(senddirection_type.original.toString()) == true)
		{
			sendDirectionString = "初稿库";
		}
		if (sendDirection.trim().equals(senddirection_type.self.toString()) == true)
		{
			// Example: a "self" direction with paperName X gives "个人稿库  (X)". The department and
			// employee forms also append the department or employee name.
			sendDirectionString = "个人稿库" + "  (" + my_Model_senddirection.paperName + ")";
			
		}
		if (sendDirection.trim().equals(senddirection_type.department.toString()) == true)
		{
			sendDirectionString = "部门稿库" + "  (" + my_Model_senddirection.paperName + ")" + "(" + my_Model_senddirection.departmentName +")";
		}
		if (sendDirection.trim().equals(senddirection_type.employee.toString()) == true)
		{
			sendDirectionString = "人员稿库" + "(" + my_Model_senddirection.paperName + ")" + "(" + my_Model_senddirection.employeeName +")";
		}
		return sendDirectionString;		
	}	
	
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Marks the interaction as cancelled before closing the screen.
	 */
	public void click_fanhui(View source) {
		// 停止的时候退出此次交互
		bCancel = true;
		this.finish();
	}
	public void click_shanchu(View source) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// 删除该条数据
				String id_String = gj._datetime;
				shujukufileName = myApp.get_DataBase_Path();
				db = database.open(shujukufileName);
				Boolean bReturn = database.Delete_gaojian(db, id_String);
				database.close(db);
				if (bReturn == false)
				{
					Toast toast=Toast.makeText(getApplicationContext(), publicString.ExceptionString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	public void click_zhuangtai(View source) 
	{		
		// Local records open the history screen by their local key. Server-loaded ones pass the
		// server guid held in caibianNum under a different extra name.
		if(_datetime!=null && !_datetime.trim().equals("")) 
		{
			Bundle myBundle = new Bundle();
	    	myBundle.putString("_datetime", gj._datetime);
			Intent intent = new Intent(this, historyflowinformation.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
		else
		{
			Bundle myBundle = new Bundle();
	    	myBundle.putString("caibian_sGuid", gj.caibianNum);
			Intent intent = new Intent(this, historyflowinformation.class);
			intent.putExtras(myBundle);
			startActivity(intent);			
		}
	}
	public void click_bianji(View source) 
	{
		// An uploaded manuscript cannot be edited. Otherwise the yinshipin editor opens with the
		// same local key and this screen closes, so returning does not show stale data.
		if(gj.caibianNum.trim().equals("") == false)
		{
			Toast toast=Toast.makeText(getApplicationContext(), "此稿件已经上传过", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
		else
		{
		    Bundle myBundle = new Bundle();
		    myBundle.putString("_datetime", _datetime);
			Intent intent = new Intent(this, yinshipin.class);
			intent.putExtras(myBundle);
			startActivity(intent);
			finish();	
		}
	}	 
	/**
	 * 将文件上传至服务器 
	 * @param url 上传服务器的地址
	 * @return 返回上传是否成功
	 */
	public Boolean shangchuanbufen(String url,String fileExpansionName,String stringData,int iPosition,int mode)
	{
		
		// Fourteen positional placeholders, filled in order: publisher guid and id, belong flag
		// and id, media code, name and id, file extension as Type, title, author, source, content,
		// story type and path.
		String xmlString="<?xml version='1.0' encoding='utf-8'?><SubFucParams><Version>1.0.0.0</Version><Publisher>%1$s</Publisher><PublisherName>%2$s</PublisherName><BelongFlag>%3$s</BelongFlag><BelongID>%4$s</BelongID><MediaCode>%5$s</MediaCode ><MediaName>%6$s</MediaName><MediaID>%7$s</MediaID><Story><Type>%8$s</Type><Title><MainTitle>%9$s</MainTitle></Title><Author><Name>%10$s</Name></Author><Source>%11$s</Source><DocContent>%12$s</DocContent><StoryType>%13$s</StoryType><FileInfo><Path>%14$s</Path></FileInfo></Story></SubFucParams>";
		String BelongFlag = "";
		String BelongID = "";
		// The destination picks the owner sent to the server. Original gives Raw with an empty id,
		// self gives Employ with the user guid, department gives Dept with the department id, and
		// employee gives Employ with the employee id. An unknown value leaves both empty.
		if (gj.senddirection.equals(senddirection_type.original.toString()))
		{
			BelongFlag = "Raw";
			BelongID = "";
		}
		if (gj.senddirection.equals(senddirection_type.self.toString()))
		{
			BelongFlag = "Employ";
			BelongID = gj.userGuid;
		}
		if (gj.senddirection.equals(senddirection_type.department.toString()))
		{
			BelongFlag = "Dept";
			BelongID = gj.departmentID;
		}
		if (gj.senddirection.equals(senddirection_type.employee.toString()))
		{
			BelongFlag = "Employ";
			BelongID = gj.employeeID;
		}
		String canshu=String.format(xmlString, gj.userGuid,gj.userID,BelongFlag,BelongID,gj.paperCode,gj.paperName,gj.paperID,fileExpansionName,gj.biaoti,gj.userName,"Android",gj.content,gj.type,caibian_fileName);// 编辑的时候，数据作用到这个地方
		
		Hashtable<String, String> myHashtable = new Hashtable<String, String>() ;			
    	myHashtable.put("strxml", canshu);
		myservice = new webservice_upload();
		// Uploads go to the .ashx handler on the same server, built by swapping the web-service
		// file name in the URL.
		String ashx_url = url.replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");
        result = myservice.GetServiceResult_ashx(ashx_url, "UpLoadManuScript", myHashtable,stringData,iPosition,mode);
        
        // A reply without "state" in any case is returned to the caller unchanged as the error
        // text.
        if(result.toLowerCase().indexOf("state")<0)
        {
        	sReturnString = result;
        	return false;
        }
		myXmlString = new XmlString();
        String successFlag = myXmlString.GetValueFromXmlString(result, "State");  
        String errorReason = myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
        
        // caibianNum is overwritten from StateInfo before the success check, so a failed reply
        // also replaces it.
        gj.caibianNum = myXmlString.GetValueFromXmlString(result, "StateInfo");
        if (!successFlag.trim().toLowerCase().equals("true"))
        {
        	sReturnString = errorReason;
        	return false;
        }
        // Only mode 2 rewrites the local row and sets the success text. Any other mode that
        // succeeds returns true with no database write and leaves sReturnString unchanged.
        if (mode==2)
		{        	
			shujukufileName = myApp.get_DataBase_Path();
			db = database.open(shujukufileName);
			//在数据库中修改这条数据
            boolean Update_Result = database.Update_gaojian(db, _datetime,gj.biaoti, gj.content, gj.zuozhe, gj.zishu, gj.caibianNum,gj.imgPath,fileExpansionName,gj.userID,gj.userGuid,gj.userName,gj.fileName,gj.fileSize,gj.type,my_model_senddirection.senddirection,my_model_senddirection.paperID,my_model_senddirection.paperCode,my_model_senddirection.paperName,my_model_senddirection.departmentID,my_model_senddirection.departmentName,my_model_senddirection.employeeID,my_model_senddirection.employeeName);
            database.close(db);
            if(Update_Result==false)
            {
            	sReturnString="更新失败:\r\n" + publicString.ExceptionString;
            	return false;//更新失败
            }
			sReturnString = "上传成功";
        }
		return true;		
	}	
	
	public void CreateBlankFile() 
	{
		VideoView videoView = (VideoView) findViewById(R.id.videoView1);  
        // Playback is stopped and the player disabled before the upload flow starts.
        videoView.stopPlayback();
        videoView.setEnabled(false);
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取文件名称数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();
				
				// This local variable hides the field of the same name, so the extension found
				// here is only sent in the request.
				String fileExpansionName="";//文件的扩展名称
				SharedPreferences settings = getSharedPreferences("employee", MODE_PRIVATE); 
				String serviceAddress = settings.getString("serviceAddress", ""); 
	            // The extension keeps its dot: "clip.mp4" gives ".mp4". A name with no dot sends
	            // an empty format.
	            int start = gj.fileName.lastIndexOf(".");//返回前面的字符串开始的位置
	            if (start != -1)
	            {
	            	//只取扩展名称
	                fileExpansionName = gj.fileName.substring(start);
	            }
				String url = serviceAddress + getString(R.string.caibianjiekou); 
				
				Hashtable<String, String> myHashtable = new Hashtable<String, String>();					
				myHashtable.put("sFileFormat", fileExpansionName);
				myHashtable.put("iLength", gj.fileSize);
    		   
				webservice myservice = new webservice ();	
    		    String function = "CreateBlankFile" ;
    		    try 
    		    {        		    	
    		    	result = myservice.GetServiceResult(url,function,myHashtable ) ;
    		    } 
    		    catch (Exception e) 
    		    {
    		    	result = e.getMessage() != null ? e.getMessage() : e.toString();        		    	
    		    }
	        	
				// result is posted whether the call succeeded or not. The handler goes on to
				// SendFile_new without checking it.
				Message m = new Message();
				m.what = _CreateBlankFile;
				mHandler.sendMessage(m);
		    }
		}.start();
	}
	
	public void SendFile_new() 
	{
		SharedPreferences settings = getSharedPreferences("employee", MODE_PRIVATE); 
		String serviceAddress = settings.getString("serviceAddress", ""); 
        // Sets the field, not a local copy, because the upload thread reads fileExpansionName when
        // it builds the form fields.
        int start = gj.fileName.lastIndexOf(".");//返回前面的字符串开始的位置
        if (start != -1)
        {
        	//只取扩展名称
            fileExpansionName = gj.fileName.substring(start);
        }
		//处理地址
		final String url = (serviceAddress + getString(R.string.caibianjiekou)).replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");
        
		String xmlString="<?xml version='1.0' encoding='utf-8'?><SubFucParams><Version>1.0.0.0</Version><Publisher>%1$s</Publisher><PublisherName>%2$s</PublisherName><BelongFlag>%3$s</BelongFlag><BelongID>%4$s</BelongID><MediaCode>%5$s</MediaCode ><MediaName>%6$s</MediaName><MediaID>%7$s</MediaID><Story><Type>%8$s</Type><Title><MainTitle>%9$s</MainTitle></Title><Author><Name>%10$s</Name></Author><Source>%11$s</Source><DocContent>%12$s</DocContent><StoryType>%13$s</StoryType><FileInfo><Path>%14$s</Path></FileInfo></Story></SubFucParams>";
		String BelongFlag = "";
		String BelongID = "";
		if (gj.senddirection.equals(senddirection_type.original.toString()))
		{
			BelongFlag = "Raw";
			BelongID = "";
		}
		if (gj.senddirection.equals(senddirection_type.self.toString()))
		{
			BelongFlag = "Employ";
			BelongID = gj.userGuid;
		}
		if (gj.senddirection.equals(senddirection_type.department.toString()))
		{
			BelongFlag = "Dept";
			BelongID = gj.departmentID;
		}
		if (gj.senddirection.equals(senddirection_type.employee.toString()))
		{
			BelongFlag = "Employ";
			BelongID = gj.employeeID;
		}
		
		
		// Final copies are needed because the anonymous Thread below can only capture final
		// locals.
		final String BelongFlag_New = BelongFlag;
		final String BelongID_New = BelongID;
		
		String.format(xmlString, gj.userGuid,gj.userID,BelongFlag,BelongID,gj.paperCode,gj.paperName,gj.paperID,fileExpansionName,gj.biaoti,gj.userName,"Android",gj.content,gj.type,caibian_fileName);
		
		
		iProgress=0;      
		xh_pDialog = new ProgressDialog(this);
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		xh_pDialog.setMessage("上传音视频文件中...");
		xh_pDialog.setIcon(R.drawable.icon);
		xh_pDialog.setIndeterminate(false);
		xh_pDialog.setProgress(iProgress);
		xh_pDialog.setCancelable(true);// 设置是否可以通过点击Back键取消   
		xh_pDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条   
		xh_pDialog.show();
		// The listener only closes the socket if the requester exists. A cancel before the thread
		// creates it just closes the dialog.
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{   
			//用户取消的时候调用的  
			public void onCancel(DialogInterface arg0) 
			{
				if (requester != null)
				{
					requester.CancelSocket();
				}
			}
		});
		bCancel=false;
		new Thread()
        {
		    public void run()
		    {
		    	try 
            	{
            		Looper.prepare();
					// The multipart form carries the same values as the XML template as named
					// fields. functionName selects the server operation.
					Map<String, String> formField = new HashMap<String, String>();
            		formField.put("userGuid", gj.userGuid);
            		formField.put("userID", gj.userID);
					formField.put("BelongFlag", BelongFlag_New);
					formField.put("BelongID", BelongID_New);
					formField.put("paperCode", gj.paperCode);
					formField.put("paperName",gj.paperName);
					formField.put("paperID", gj.paperID);

					formField.put("fileExpansionName", fileExpansionName);
					formField.put("biaoti", gj.biaoti);
					formField.put("userName", gj.userName);
				    formField.put("Mobile", "Android");	
					formField.put("content", gj.content);
					formField.put("type", gj.type);
					formField.put("functionName", "UpLoadManuScript");			             			  
					// 上传的文件  
					File myFile =new File(gj.imgPath.replace("_DYH_", "'"));
					FormFile formFile = new FormFile(gj.imgPath, myFile, "file1" , "video/x-ms-wvx" ) ;				    	
					
				    requester =  new SocketHttpRequester() ;
				    requester.xh_pDialog = xh_pDialog;
					// 定制post地址  
					result = requester.post(url,formField, formFile);
					sReturnString = result;
				    // The reply is checked the same way as in shangchuanbufen. Every failure path
				    // posts _ShowMessage with sReturnString set to the reply text.
				    if(result.toLowerCase().indexOf("state")<0)
				    {
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
						return;
				    }
				    //处理状态
				    myXmlString = new XmlString();
			        String successFlag = myXmlString.GetValueFromXmlString(result, "State");  
			        myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
			        
			        gj.caibianNum = myXmlString.GetValueFromXmlString(result, "StateInfo");
			        if (!successFlag.trim().toLowerCase().equals("true"))
			        {
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
						return;
			        }
					// The local row is updated on this worker thread, keyed by _datetime, so it
					// records the new server id in caibianNum.
					shujukufileName = myApp.get_DataBase_Path();
					db = database.open(shujukufileName);
					//在数据库中修改这条数据
		            boolean Update_Result = database.Update_gaojian(db, _datetime,gj.biaoti, gj.content, gj.zuozhe, gj.zishu, gj.caibianNum,gj.imgPath,fileExpansionName,gj.userID,gj.userGuid,gj.userName,gj.fileName,gj.fileSize,gj.type,my_model_senddirection.senddirection,my_model_senddirection.paperID,my_model_senddirection.paperCode,my_model_senddirection.paperName,my_model_senddirection.departmentID,my_model_senddirection.departmentName,my_model_senddirection.employeeID,my_model_senddirection.employeeName);
		            database.close(db);
		            // A failed database update is reported but does not close the screen. Only a
		            // successful write posts _Success.
		            if(Update_Result==false)
		            {
		            	sReturnString="更新失败:\r\n" + publicString.ExceptionString;
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
		            }
		            else
		            {
		            	sReturnString = "上传成功";
						Message m = new Message();
						m.what = _Success;
						mHandler.sendMessage(m);
		            }           
				} catch (Exception e) {
					// An exception's message becomes the toast text. The exact text "Bad file
					// number" is shown as the upload-cancelled message instead.
					sReturnString = e.getMessage();
					if ("Bad file number".equals(sReturnString))
					{
						sReturnString="上传任务已经取消";
					}
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}				
            }            			
        }.start();		
	}
	
	/**
	 * Starts the upload directly. It does not go through CreateBlankFile and its _CreateBlankFile
	 * message.
	 */
	public void click_shangchuan(View source)throws IOException {	
		SendFile_new();
	}
	/**
	 * 捕捉返回键 
	 */ 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Only a complete, uncancelled back-key press is handled. It opens the local manuscript
	    // library screen and finishes this one, instead of returning to whatever screen came
	    // before.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking()&& !event.isCanceled()) {
	    	//返回本地稿库界面
	    	Intent intent = new Intent();   
	    	intent.setClass(this, bendigaoku.class);   
	    	startActivity(intent);  
	    	this.finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
	}		
}
