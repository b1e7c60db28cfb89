/*
 * Shows one text manuscript and lets the user delete it, check its status, edit it or upload it to
 * the editing server. onCreate works in one of two modes. With a "filename" extra it loads the
 * saved record from the local SQLite database. Without one it fetches the content from the web
 * service using the "sGuid" extra. Both the fetch and the upload run on a worker thread that
 * writes the shared result field and then posts a message code (546 or 273) to handler, which
 * interprets result on the main thread.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;
import hgzp.erp.webservice.SocketHttpRequester;
import hgzp.erp.webservice.webservice;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import model.model_senddirection;

import xmlstring.XmlString;

public class shangchuangaojian_display extends Activity {
	
	private MyApplication  myApp = null;
	SQLiteDatabase db ;
	String shujukufileName;
	ProgressDialog progressDialog;
	/**
	 * The manuscript being shown: either loaded from the database by file name or built in
	 * onCreate from the intent's sGuid and title.
	 */
	gaojian gj;
	/**
	 * Server-side number of the manuscript; non-empty means it has already been uploaded.
	 * click_bianji checks it, and a successful upload sets it to the StateInfo the server returns.
	 */
	String caibianNum = "";
	String userGuid = "";
	String userID = "";
	String userName = "";
	String fileName = "";
	TextView tv_fileName;
	/**
	 * Keeps the requester of the latest upload; progress_shangchuan assigns it just before
	 * posting.
	 */
	SocketHttpRequester requester = null;
	public boolean bCancel = false;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangchuangaojian_display);
		myApp = (MyApplication) this.getApplication();
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		fileName = data.getString("filename");
		String sGuid = data.getString("sGuid");
		String snMainTitle = data.getString("snMainTitle");
		// An empty or missing file name selects network mode: no local record exists, so the
		// content must be fetched.
		if (fileName == null || fileName.trim().equals("")) {// 从网络获取的数据
			gj = new gaojian();
			gj.caibianNum = sGuid;
			// _datetime carries the server GUID here because getDetailData sends gj._datetime as
			// sGuidId.
			gj._datetime = sGuid;
			gj.biaoti = snMainTitle;
			
			
			// Returns at once; the fetched content fills the views later, when handler receives
			// message 546.
			process_Read();
			
		} else {// 点击列表获得的数据
			tv_fileName = (TextView) findViewById(R.id.textView_fileName);
			tv_fileName.setText(fileName);
			try {
				shujukufileName = myApp.get_DataBase_Path();
				db = database.open(shujukufileName);
				// database.open and database.close bracket the read, so the connection is held
				// only while the record is built.
				gj = new gaojian(db, fileName);
				database.close(db);

				// An empty _datetime means no row matched fileName, so the screen closes instead
				// of showing blanks.
				if (gj == null || gj._datetime.trim().equals("")) {
					Toast toast = Toast.makeText(getApplicationContext(), "数据已经删除",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					finish();
					return;
				}
				((TextView) findViewById(R.id.editText_biaoti))
						.setText(gj.biaoti);

				((TextView) findViewById(R.id.editText_zuozhe))
						.setText(gj.zuozhe);

				((TextView) findViewById(R.id.editText_content))
						.setText(gj.content);

				((TextView) findViewById(R.id.textView_zishu_content))
						.setText(gj.zishu);
				// Cached in fields because click_bianji, progress_shangchuan and the upload's
				// database update read these values later.
				caibianNum = gj.caibianNum;
				userID = gj.userID;
				userGuid = gj.userGuid;
				userName = gj.userName;
				
				
				// Copies the stored send direction into the shared model, which later selects
				// BelongFlag and BelongID for an upload and supplies the values written back after
				// one.
				my_model_senddirection.senddirection=gj.senddirection;
				my_model_senddirection.paperID = gj.paperID;
				my_model_senddirection.paperCode = gj.paperCode;
				my_model_senddirection.paperName = gj.paperName;
				my_model_senddirection.departmentID = gj.departmentID;
				my_model_senddirection.departmentName = gj.departmentName;
				my_model_senddirection.employeeID = gj.employeeID;
				my_model_senddirection.employeeName = gj.employeeName;
				
				// Turns the stored direction into the readable label shown in textView_touxiang.
				String senddirectionString =CreateSendDirection(my_model_senddirection);
				
				TextView textView_touxiang = (TextView)findViewById(R.id.textView_touxiang);
				textView_touxiang.setText(senddirectionString);
				
				
				

			} catch (Exception ee) {
				// A load failure only shows the exception message; the screen stays open.
				Toast toast = Toast.makeText(getApplicationContext(), String
						.valueOf(ee.getMessage()), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
		// A non-empty caibianNum disables edit and upload. In network mode caibianNum is the
		// sGuid, so those buttons are normally off there. A local record with no caibianNum has
		// never been uploaded, so the status button is disabled instead.
		if (!gj.caibianNum.trim().equals("")) {
			Button button = (Button) findViewById(R.id.button_bianji);
			button.setEnabled(false);
			 button = (Button) findViewById(R.id.button_shangchuan);
			 button.setEnabled(false);
		}else{//没有上传直接查看（网络搜索），不可查看状态
			Button button =(Button)findViewById(R.id.button_zhuangtai);
			button.setEnabled(false);
		}
		// Deleting needs a local record, so the delete button is off in network mode.
		if (fileName == null || fileName.trim().equals("")) {
			Button button = (Button) findViewById(R.id.button_delete);
			button.setEnabled(false);
		}
	}

	
	//拼接投稿方向
	public String CreateSendDirection(model_senddirection my_Model_senddirection){
		// Each direction value is compared separately, and a value matching none of them leaves
		// the empty string. For example, department with paper "A" and department "B" gives "部门稿库
		// (A)(B)".
		String sendDirectionString="";
		String sendDirection = my_Model_senddirection.senddirection;
		if(sendDirection.trim().equals(senddirection_type.original.toString()))
			sendDirectionString="初稿库";
		if(sendDirection.trim().equals(senddirection_type.self.toString()))
			sendDirectionString="个人稿库  ("+my_Model_senddirection.paperName+")";
		if(sendDirection.trim().equals(senddirection_type.department.toString()))
			sendDirectionString="部门稿库  ("+my_Model_senddirection.paperName+")"+"("+my_Model_senddirection.departmentName+")";
		if(sendDirection.trim().equals(senddirection_type.employee.toString()))
			sendDirectionString="人员稿库"+"("+my_Model_senddirection.paperName+")"+"("+my_Model_senddirection.employeeName+")";
		return sendDirectionString;		
	}
    public void onConfigurationChanged(Configuration newConfig)  
    {  
    super.onConfigurationChanged(newConfig);   
  
    }  
	/**
	 * Shows a cancelable progress dialog, then runs getDetailData on a new thread. That thread
	 * posts 546 so the views are updated on the main thread.
	 */
	private void process_Read() {
		progressDialog = ProgressDialog.show(shangchuangaojian_display.this,
				"请稍等...", "获取工作稿库数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				// Gives the worker thread its own Looper before the request runs on it.
				Looper.prepare();
				getDetailData();
				Message m = new Message();
				m.what = 546;
				handler.sendMessage(m);

			};
		}.start();
	}

	/**
	 * Shared hand-off between the worker threads and handler: getDetailData and
	 * progress_shangchuan write it, and handleMessage reads it.
	 */
	String result = "";

	/**
	 * Builds the service URL from the saved serviceAddress preference plus the caibianjiekou
	 * string resource. It then calls GetStoryContent with the manuscript GUID and story type Text,
	 * storing the raw reply in result.
	 */
	private void getDetailData() {
		String serverAddress = getSharedPreferences("employee", Context.MODE_PRIVATE)
				.getString("serviceAddress", "");

		String Url = serverAddress
				+ getString(R.string.caibianjiekou);

		webservice mywebservice = new webservice();
		try {
			Hashtable<String, String> myHashtable = new Hashtable<String, String>();
			myHashtable.put("sGuidId", gj._datetime);
			myHashtable.put("sStoryType", "Text");
			result = mywebservice.GetServiceResult(Url,
					"GetStoryContent", myHashtable);
		} catch (Exception ee) {
			// On failure result holds the exception message, or the exception's text if it has
			// none. With no "state" or "newdataset" in it, handler shows it as a toast.
			result =  ee.getMessage() != null ? ee.getMessage() : ee.toString();
		}
	}

	// 返回
	public void click_fanhui(View source) {
		finish();
	}

	/**
	 * Filled from the local record in onCreate. In network mode it keeps whatever values
	 * model_senddirection starts with.
	 */
	model_senddirection my_model_senddirection=new model_senddirection();
	// 删除
	public void click_shanchu(View source) {
		
		
		
		// Deletion happens only after the user confirms in this dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Local records are keyed by _datetime, which is the value passed to
				// Delete_gaojian.
				String id_String = gj._datetime;
				shujukufileName = myApp.get_DataBase_Path();
				db = database.open(shujukufileName);
				Boolean bReturn = database.Delete_gaojian(db, id_String);
				database.close(db);

				// On failure the dialog stays open and a generic error toast is shown. On success
				// the app opens the local manuscript list and closes this screen.
				if (!bReturn) {
					Toast toast = Toast.makeText(getApplicationContext(),
							publicString.ExceptionString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

				} else {

					dialog.dismiss();
					Intent intent = new Intent(shangchuangaojian_display.this,
							bendigaoku.class);
					startActivity(intent);
					finish();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 状态
	public void click_zhuangtai(View source) {
		// A local record's history is looked up by _datetime and paper name. A network
		// manuscript's history is looked up by its server GUID passed as caibian_sGuid.
		if (fileName != null && !fileName.trim().equals("")) {

			Bundle myBundle = new Bundle();
			myBundle.putString("_datetime", gj._datetime);
			myBundle.putString("paperName", my_model_senddirection.paperName);
			Intent intent = new Intent(shangchuangaojian_display.this,
					historyflowinformation.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		} else {

			Bundle myBundle = new Bundle();
			myBundle.putString("caibian_sGuid", gj.caibianNum);
			Intent intent = new Intent(shangchuangaojian_display.this,
					historyflowinformation.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
	}

	// 编辑
	public void click_bianji(View source) {
		// 老数据

		if (!caibianNum.trim().equals("")) {
			// Already-uploaded manuscripts cannot be reopened for editing.
			Toast toast = Toast.makeText(getApplicationContext(), "此稿件已经上传过",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		} else {
			// Hands the file name to the editing screen and closes this one, so returning from the
			// editor does not show stale content.
			Bundle myBundle = new Bundle();
			myBundle.putString("filename", tv_fileName.getText().toString());
			Intent intent = new Intent(shangchuangaojian_display.this,
					shangchuangaojian.class);

			intent.putExtras(myBundle);
			startActivity(intent);
			finish();
		}
		// 把此数据显示为可编辑模式
	}
	// 上传
	public void click_shangchuan(View source){
		// Same pattern as process_Read, but the worker runs progress_shangchuan and posts 273.
		progressDialog = ProgressDialog.show(
				shangchuangaojian_display.this, "请稍等...",
				"稿件数据上传中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();
				progress_shangchuan();
				Message m = new Message();
				m.what = 273;
				handler.sendMessage(m);

			};
		}.start();
		
		
	}
	/**
	 * Reads the current title, author and content from the views back into gj. It sets BelongFlag
	 * and BelongID from the send direction, then posts the form fields to the caibian address,
	 * leaving the reply or error text in result.
	 */
	public void progress_shangchuan() {
		// Template with fourteen positional placeholders, %1$s through %14$s, filled by the
		// String.format call below.
		String shangchuanParameters = "<?xml version='1.0' encoding='utf-8'?>"
			+ "<SubFucParams>"
			+ "<Version>1.0.0.0</Version>"
			+ "<Publisher>%1$s</Publisher>"
			+ "<PublisherName>%2$s</PublisherName>"

			+ "<BelongFlag>%3$s</BelongFlag>"	
			+ "<BelongID>%4$s</BelongID>"

			+ "<MediaCode>%5$s</MediaCode>"
			+ "<MediaName>%6$s</MediaName>"
			+ "<MediaID>%7$s</MediaID>"

			+ "<Story>"
			+ "<Type>%8$s</Type>"
			+ "<Title>"
			+ "<MainTitle>%9$s</MainTitle>"
			+ "</Title>"
			+ "<Author>"
			+ "<Name>%10$s</Name>"
			+ "</Author>"
			+ "<Source>%11$s</Source>"
			+ "<DocContent>%12$s</DocContent>"
			+ "<StoryType>%13$s</StoryType>"
			+ "<FileInfo><Path>%14$s</Path></FileInfo>"
			+ "</Story>"
			+ "</SubFucParams>";
		
		SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
		String serverAddress = prefs.getString("serviceAddress", "");
		// With no server address configured, no request is made; result carries the prompt text.
		// Because that text has no "returninfo", handler shows it directly.
		if(serverAddress.trim().equals("")) {
			result="请先进行系统设置 登录系统!";
		}else{
			
				TextView tv_Author = (TextView) this.findViewById(R.id.editText_zuozhe);
				String sAuthor = tv_Author.getText().toString().trim();// 作者
				gj.zuozhe = sAuthor;
				TextView tv_title = (TextView) this
						.findViewById(R.id.editText_biaoti);
				String sTitle = tv_title.getText().toString().trim();// 标题
				gj.biaoti = sTitle;
				TextView tv_content = (TextView) this
						.findViewById(R.id.editText_content);
				String sContent = tv_content.getText().toString().trim();// 内容
				// Replaces every ASCII percent sign in the content with the full-width ％ before
				// the content is stored in gj and sent.
				sContent = sContent.replaceAll("%", "％");
				gj.content = sContent;
				
				// The send direction sets BelongFlag and BelongID: original gives Raw with no ID,
				// self gives Employ with the user's GUID, department gives Dept with the
				// department ID, and employee gives Employ with the employee ID. Any other value
				// leaves both empty.
				String BelongFlag="";
				String BelongID="";
				if(my_model_senddirection.senddirection.equals(senddirection_type.original.toString())){
					BelongFlag="Raw";
					BelongID="";
				}
				if(my_model_senddirection.senddirection.equals(senddirection_type.self.toString())){
					BelongFlag="Employ";
					BelongID=userGuid;
				}
				if(my_model_senddirection.senddirection.equals(senddirection_type.department.toString())){
					BelongFlag="Dept";
					BelongID=my_model_senddirection.departmentID;
				}
				if(my_model_senddirection.senddirection.equals(senddirection_type.employee.toString())){
					BelongFlag="Employ";
					BelongID=my_model_senddirection.employeeID;
				}
				
				// Arguments fill the template in order; for example, %9$s receives the title and
				// %12$s receives the content.
				String Response = String.format(shangchuanParameters, userGuid,userID,BelongFlag,BelongID
	       		,my_model_senddirection.paperCode,my_model_senddirection.paperName.trim(),my_model_senddirection.paperID
	       		,".txt",sTitle,sAuthor,"Android",sContent,"Text","");
	       		
	       	String Url_asmx = serverAddress
					+ getString(R.string.caibianjiekou);
				// This URL is only printed; the post below goes to the application's caibian
				// address.
				String Url = Url_asmx.replace("MobileEditingWebService.asmx",
						"HandlerMobile.ashx");
				System.out.println("Url:       "+Url);
				
				
				try {
					
			        // The form takes user and paper values from gj. Title and content were
			        // refreshed from the views above, and BelongFlag and BelongID come from the
			        // mapping.
			        Map<String, String> formField = new HashMap<String, String>();
					 formField.put("userGuid", gj.userGuid);  
					 
					 formField.put("userID", gj.userID);  
					 formField.put("BelongFlag", BelongFlag);  
					 formField.put("BelongID", BelongID);  
					
					 formField.put("paperCode", gj.paperCode);  
					 formField.put("paperName", gj.paperName);  
					 System.out.println("paperName-------------->"+gj.paperName);
					 formField.put("paperID", gj.paperID);  
					 System.out.println("paperID-------------->"+gj.paperID);
					 formField.put("fileExpansionName", ".txt");  
					 formField.put("biaoti", gj.biaoti);  
					 formField.put("userName", gj.userName);  
					 formField.put("Mobile", "Android");  
					 formField.put("content", gj.content);  
					 formField.put("type", gj.type);  
					 formField.put("functionName", "UpLoadManuScript");  
			        final SocketHttpRequester requester = new SocketHttpRequester();
			 		this.requester = requester;
			 		// The requester gets the same progress dialog the upload opened.
			 		requester.xh_pDialog=progressDialog;
			    // Blocks this worker thread until the server replies; the reply text becomes
			    // result.
			    result = requester.post(myApp.get_caibian_Address().trim(), formField);  
			    System.out.println("上传稿件地址----:       "+myApp.get_caibian_Address().trim());
			    System.out.println("result:       "+result);
			    
			    String usrguid1=gj.userGuid;
				String userid1=gj.userID;
				String papercode1= gj.paperCode;
				String papername1=gj.paperName;
				String paperid1=gj.paperID;
				String biaoti1=gj.biaoti;
				String username1=gj.userName;
				String content1=gj.content;
				String type1=gj.type;
				System.out.println("稿件上传的参数:       "+"userGuid:"+usrguid1+"userID:"+userid1+"BelongFlag:"+BelongFlag+"BelongID:"+BelongID+
						"paperCode:"+papercode1+"paperName:"+papername1+"paperID:"+paperid1+
						"fileExpansionName:"+".txt"+"biaoti:"+biaoti1+"userName:"+username1+
						"Mobile:"+"Android"+"content:"+content1+"type:"+type1+"functionName:"+"UpLoadManuScript");
				} catch (Exception ee) {
					// A failed post leaves the exception text in result, and handler shows it raw
					// because it lacks "returninfo".
					result = ee.getMessage() != null ? ee.getMessage() : ee.toString();
				}
		
		}
	}
	/**
	 * Created when the activity is constructed, on the main thread, so it receives the workers'
	 * messages there and can touch views. Both branches dismiss the progress dialog first.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 546) {
				progressDialog.dismiss();
				XmlString xmlString = new XmlString();
				// Checks are case-insensitive substring searches. Text containing "state" is
				// treated as a service error and its ExceptionInfo is shown. Text with neither
				// "state" nor "newdataset" is shown as is.
				if (result.toLowerCase().indexOf("state") >= 0) {
					String errorString = xmlString.GetValueFromXmlString(
							result, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else if (result.toLowerCase().indexOf("state") < 0&&result.toLowerCase().indexOf("newdataset") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(),
							result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {
					// A reply with a NewDataSet carries the manuscript. Its DocContent fills the
					// content view, and its length in characters becomes the word-count label.
					String sContent = xmlString.GetValueFromXmlString(result,
							"DocContent");
					((TextView) findViewById(R.id.editText_biaoti))
							.setText(gj.biaoti);
					((TextView) findViewById(R.id.editText_content))
							.setText(sContent);
					((TextView) findViewById(R.id.textView_zishu_content))
							.setText(String.valueOf(sContent.length()));
				}
			}
			
			if (msg.what == 273) {
				progressDialog.dismiss();
				XmlString xmlString = new XmlString();
				
				// An upload reply must contain returnInfo and State to be read as a result;
				// otherwise the raw text or its ExceptionInfo is shown.
				if (result.trim().toLowerCase().indexOf("returninfo") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(), result.trim(),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					//返回的不是XML内容，直接显示出来
				} else if (result.trim().toLowerCase().indexOf("state") < 0) {
					String errorString = xmlString.GetValueFromXmlString(
							result, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					//返回的XML内容含returnInfo但不含State
				} else {
					//返回的XML内容含returnInfo和State
					String successFlag = xmlString.GetValueFromXmlString(
							result, "State");
					String errorReason = xmlString.GetValueFromXmlString(
							result, "ExceptionInfo");
					String return_caibianNum = xmlString.GetValueFromXmlString(
							result, "StateInfo");//如果上传成功显示返回的caibianNum
					// Only a State of "true", in any letter case and after trimming, counts as
					// success.
					if (!successFlag.trim().toLowerCase().equals("true")) {
						Toast toast = Toast.makeText(getApplicationContext(),
								errorReason, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						//返回的成功标识不是True,显示errorReason
					} else {
						// On success the server's StateInfo becomes the manuscript's caibianNum.
						caibianNum = return_caibianNum;// 返回值
						TextView tv_zishu_content = (TextView) findViewById(R.id.textView_zishu_content);
						boolean Update_Result = false;
						try{
							shujukufileName = myApp.get_DataBase_Path();
							db = database.open(shujukufileName);
							// Writes the uploaded content and the new caibianNum back to the local
							// record found by the displayed file name. The current send direction
							// is saved with it, so the record then counts as already uploaded.
							Update_Result = database.Update_gaojian(db,
									tv_fileName.getText().toString(),
									gj.biaoti, gj.content, gj.zuozhe,
									tv_zishu_content.getText().toString(),
									caibianNum, "", "", userID, userGuid,
									userName,"","",gaojian_type.Text.toString(),
									my_model_senddirection.senddirection,
									my_model_senddirection.paperID,
									my_model_senddirection.paperCode,
									my_model_senddirection.paperName,
									my_model_senddirection.departmentID,
									my_model_senddirection.departmentName,
									my_model_senddirection.employeeID,
									my_model_senddirection.employeeName);
							database.close(db);
						}catch (Exception ee) {
						}
						
						// An exception while updating leaves Update_Result false, so it is
						// reported the same way as a failed update. The screen stays open in that
						// case.
						if (Update_Result == false) {
							Toast toast = Toast.makeText(getApplicationContext(),
									"数据更新失败",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							//数据更新失败的Toast
						}else{
							Toast toast = Toast.makeText(getApplicationContext(),
									"上传成功",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
							//本地数据插入caibianNum成功
							finish();
						}
					}
				}
			}
		}

	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean value;
		// A completed Back press, tracked and not canceled, opens the local manuscript list and
		// closes this screen instead of just popping back. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			Intent intent = new Intent();
			intent.setClass(shangchuangaojian_display.this, bendigaoku.class);
			startActivity(intent);
			finish();
			value = true;
		} else
			value = super.onKeyUp(keyCode, event);

		return value;
	}
}
