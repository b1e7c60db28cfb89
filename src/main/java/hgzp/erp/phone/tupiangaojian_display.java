/*
 * Shows one photo manuscript and lets the user delete it, edit it, view it full size, check its
 * flow status or upload it. When the intent carries a non-empty "_datetime", the record is loaded
 * from the local SQLite store and drawn at once. Otherwise the passed GUID and title drive
 * process_Read, which fetches the body text and image on a worker thread and hands them to
 * mHandler. SendFile_new uploads the image as multipart form data on another worker thread; it
 * posts a message code that mHandler turns into toasts, dialog dismissal or finishing. Mutable
 * fields such as result, sReturnString, gj and bitmap carry state between the worker threads and
 * the handler.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.ShowPhoto;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;
import hgzp.erp.webservice.FormFile;
import hgzp.erp.webservice.SocketHttpRequester;
import hgzp.erp.webservice.webservice;
import hgzp.erp.webservice.webservice_photo;
import hgzp.erp.webservice.webservice_upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import model.model_senddirection;

import xmlstring.XmlString;

public class tupiangaojian_display extends Activity {

	
	/**
	 * Application object that supplies the database path each time the local store is opened.
	 */
	private MyApplication myApp;
	
	/**
	 * Opened and closed around each single access rather than held for the life of the screen.
	 */
	SQLiteDatabase db;
	String shujukufileName;
	/**
	 * Current manuscript; DoWork_OnCreate replaces it. A non-empty caibianNum is treated as
	 * already uploaded and decides which buttons are enabled.
	 */
	gaojian gj = new gaojian();
	Bitmap bitmap;
	/**
	 * Written by getDetailData on the worker thread and read by mHandler on the UI thread after
	 * the _ProcessWorkLibrary message.
	 */
	Bitmap httpBitmap;//后台线程获取的网络图片
	XmlString myXmlString;
	/**
	 * Captured in onCreate and used only to size the image view.
	 */
	private int widthScreen;
	
	private int HeightScreen;
	webservice_upload myservice;
	Toast toast;
	ProgressDialog xh_pDialog;
	/**
	 * Message codes for mHandler; each must stay distinct because handleMessage tests msg.what
	 * against every one in turn.
	 */
	final int _CreateBlankFile = 2305;
	final int _ProcessWorkLibrary = 1;
	final int _ShowMessage = 2;//上传失败
	final int _Success = 3;//上传完成
	private ProgressDialog progressDialog = null;
	String result = "";//服务器调用结果
	/**
	 * Kept in a field so the upload dialog's cancel listener on the UI thread can reach the socket
	 * opened by the worker thread.
	 */
	SocketHttpRequester requester = null;
	ImageView iv_tupian;//显示图片控件
	public boolean bCancel = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp=(MyApplication)this.getApplication();
		setContentView(R.layout.tupiangaojian_display);
		DisplayMetrics DM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DM);
		widthScreen = DM.widthPixels; 
		HeightScreen = DM.heightPixels;
		// Any exception from setup, such as missing intent extras, is only printed, so the screen
		// stays open with whatever views were filled before the failure.
		try {
			DoWork_OnCreate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void DoWork_OnCreate() throws Exception {
		
		Intent intent=getIntent();
		Bundle data=intent.getExtras();
		// The local record key; a null or blank value selects the server path below.
		_datetime= data.getString("_datetime");
		String sGuid = data.getString("sGuid");//采编GUID ID
		String snMainTitle = data.getString("snMainTitle");//标题
		
		if (_datetime != null && !_datetime.trim().equals("")) {//处理本地稿件
			
			shujukufileName = myApp.get_DataBase_Path();
			db = database.open(shujukufileName);
			// The record's fields are copied into gj, so the database can be closed straight
			// after.
			gj = new gaojian(db,_datetime);
			database.close(db);
			
			// A loaded record with a blank key counts as deleted; finishing and returning keeps
			// the code below from filling views for a missing row.
			if (gj == null || gj._datetime.trim().equals("")) {
				Toast toast = Toast.makeText(getApplicationContext(), "数据已经删除", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				finish();
				return;
			}			
			
			((TextView)findViewById(R.id.textView_biaoti)).setText("" + gj.biaoti);
			((TextView)findViewById(R.id.textView_content)).setText("" + gj.content);
			
			//获取接受去处字符串
			
			my_model_senddirection.senddirection = gj.senddirection;
			// The destination fields are copied into my_model_senddirection because the upload's
			// database update and click_zhuangtai read them from there, not from gj.
			my_model_senddirection.paperID = gj.paperID;
			my_model_senddirection.paperName = gj.paperName; 
			my_model_senddirection.departmentID = gj.departmentID;
			my_model_senddirection.departmentName = gj.departmentName;
			my_model_senddirection.employeeID = gj.employeeID;
			my_model_senddirection.employeeName = gj.employeeName;
			String senddirectionString = CreateSendDirection(my_model_senddirection);
			TextView textView_touxiang = (TextView) findViewById(R.id.textView_touxiang);
			textView_touxiang.setText(senddirectionString);

			bitmap = fitSizeImg(gj.imgPath);
			iv_tupian = (ImageView)findViewById(R.id.imview);
			// In portrait the view is a square two thirds of the screen width, e.g. 720x1280 gives
			// 480x480. In landscape the width is two thirds of the height and the height two
			// thirds of the width, e.g. 1280x720 gives 480 wide by 853 tall with integer division.
			if(widthScreen<HeightScreen)
	    	{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthScreen*2/3,widthScreen*2/3);	           
	    	    iv_tupian.setLayoutParams(params); 	
	    	}
			else
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HeightScreen*2/3,widthScreen*2/3);	           
	    	    iv_tupian.setLayoutParams(params); 	
			}
			iv_tupian.setImageBitmap(bitmap);
			iv_tupian.setDrawingCacheEnabled(true);
		} else {//处理历史草稿箱稿件
		
			// Both caibianNum and _datetime take the server GUID: getDetailData sends gj._datetime
			// as sGuidId, and the non-empty caibianNum disables edit and upload before the fetch
			// completes.
			gj = new gaojian();
			gj.caibianNum = sGuid;
			gj._datetime = sGuid;
			gj.biaoti = snMainTitle;
			process_Read();
		}

		//更换按钮
		if (!gj.caibianNum.trim().equals("")) {
			Button btn1 = (Button) findViewById(R.id.button_bianji);
			btn1.setEnabled(false);
			Button btn2 = (Button) findViewById(R.id.button_shangchuan);
			btn2.setEnabled(false);
		} else {
			Button btn1 = (Button) findViewById(R.id.button_zhuangtai);
			btn1.setEnabled(false);
		}

		// Delete works only on the local row keyed by _datetime, so it is disabled for manuscripts
		// opened from the server.
		if (_datetime == null || _datetime.trim().equals("")) {
			((Button) findViewById(R.id.button_delete)).setEnabled(false);

		}

		

	}
	
	/**
	 * Created while the activity is constructed on the UI thread, so it runs there; worker threads
	 * post codes here instead of touching views themselves.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == _ProcessWorkLibrary) {
				progressDialog.dismiss();

				// A reply without "state" in any letter case is taken as error text and shown raw.
				// Otherwise the body comes from SpecialInfo and the downloaded image is shown.
				if (result.toLowerCase().indexOf("state") < 0) {
					Toast toast = Toast.makeText(getApplicationContext(), result,
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				} else {

					XmlString myXmlString = new XmlString();
					String sContent = myXmlString.GetValueFromXmlString(result,
							"SpecialInfo");

					((TextView)findViewById(R.id.textView_biaoti)).setText("" + gj.biaoti);
					((TextView)findViewById(R.id.textView_content)).setText("" + sContent);
					
					
					// Pointing bitmap at the downloaded image lets onDestroy recycle it. If the
					// download failed, httpBitmap is null and the view is left empty.
					bitmap = httpBitmap;//网络获取图片
					iv_tupian = (ImageView)findViewById(R.id.imview);
					iv_tupian.setImageBitmap(bitmap);
					iv_tupian.setDrawingCacheEnabled(true);
				}

			}

			// Only closes the dialog; the server reply stays in result.
			if (msg.what == _CreateBlankFile) {
				progressDialog.dismiss();
			}
			// On success the reply text is shown and the screen closes. The failure case below
			// keeps the screen open so the user can try again.
			if (msg.what == _Success) {
				toast = Toast.makeText(getApplicationContext(), sReturnString,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				xh_pDialog.dismiss();
				finish();				
			}
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				toast = Toast.makeText(getApplicationContext(), sReturnString,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		};
	};
	
	
	/**
	 * Starts as empty but is overwritten in DoWork_OnCreate by the intent extra, which may be
	 * null.
	 */
	String _datetime="";
	model_senddirection my_model_senddirection = new model_senddirection();//接受去处实体类
	/**
	 * Builds a label from the trimmed destination compared with the enum names. The checks are
	 * separate ifs, so an unmatched value gives "". For example, department with paperName P and
	 * departmentName D gives "部门稿库  (P)(D)".
	 */
	public String CreateSendDirection(model_senddirection my_Model_senddirection)//创建接受去处字符串
	{
		String sendDirectionString =""; //接受去处字符串
		String sendDirection = my_Model_senddirection.senddirection;
		if(sendDirection.trim().equals(senddirection_type.original.toString()))
		{
			sendDirectionString = "初稿库";
		}
		if(sendDirection.trim().equals(senddirection_type.self.toString()))
		{
			sendDirectionString = "个人稿库  (" + my_Model_senddirection.paperName +")";
		}
		if(sendDirection.trim().equals(senddirection_type.department.toString()))
		{
			sendDirectionString = "部门稿库  (" + my_Model_senddirection.paperName +")("+
					my_Model_senddirection.departmentName+")";
		}
		if(sendDirection.trim().equals(senddirection_type.employee.toString()))
		{
			sendDirectionString = "人员稿库(" + my_Model_senddirection.paperName +")("+
					my_Model_senddirection.employeeName+")";
		}
		return sendDirectionString;
	}
	
	
	//获取稿件数据
	private void process_Read() {
		// Cancelling the dialog only hides it; the worker still runs and still posts its message,
		// and the handler then dismisses the dialog again.
		progressDialog = ProgressDialog.show(tupiangaojian_display.this,
				"请稍等...", "获取工作稿库图片数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				// Attaches a message queue to this worker thread; loop() is never started, so
				// nothing queued on it runs.
				Looper.prepare();
				getDetailData();
				// Sent whether or not getDetailData succeeded, so the handler always closes the
				// dialog and reports whatever result holds.
				Message m = new Message();
				m.what = _ProcessWorkLibrary;
				mHandler.sendMessage(m);
			}

		}.start();
	}
	
	/**
	 * Runs on the worker thread. The second call's reply is kept apart from result, and the image
	 * is downloaded into httpBitmap here. If the first call throws,
	 * result holds the exception message and sHttpAddress keeps its earlier value. If the second
	 * call throws, sHttpAddress holds the exception message.
	 */
	private void getDetailData() {
		
		
		// The server base address comes from the "employee" preferences. If it is missing, the URL
		// is just the interface path from resources.
		SharedPreferences settings = getSharedPreferences("employee", Context.MODE_PRIVATE);
		String serverAddress = settings.getString("serviceAddress", "");
		
				
		//服务器接口地址
		String Url = serverAddress+getString(R.string.caibianjiekou);
		webservice mywebservice = new webservice();
		
		//获取稿件内容
		try {
			Hashtable<String, String> myHashtable = new  Hashtable<String, String>();
			
			// gj._datetime holds the server GUID here because the server branch of DoWork_OnCreate
			// set it.
			myHashtable.put("sGuidId",gj._datetime);
			myHashtable.put("sStoryType", "Photo");
			
			
			result = mywebservice.GetServiceResult(Url,
					"GetStoryContent", myHashtable);	
		}
		catch (Exception e) {
			result = e.getMessage() != null ? e.getMessage() : e.toString();
			return;
		}	
		
		//获取图片HTTP地址
		try {
			
			Hashtable<String, String> myHashtable = new  Hashtable<String, String>();
			
			myHashtable.put("sGuidId",gj._datetime);
			myHashtable.put("sStoryType", gaojian_type.Photo.toString());
			
			String imageResult = mywebservice.GetServiceResult(Url,
					"GetMicroImageInfo", myHashtable);	

			XmlString xmlString = new XmlString();
			// The StateInfo element of the second reply is used as the image's HTTP address.
			sHttpAddress = xmlString.GetValueFromXmlString(imageResult, "StateInfo");
			httpBitmap = getHttpBitmap(sHttpAddress);//网络获取图片
			
		}
		catch (Exception e) {
			sHttpAddress = e.getMessage();
		}

	}
	/**
	 * Returns null when the file does not exist; BitmapFactory also yields null for data it cannot
	 * decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
	     try {
	          FileInputStream fis = new FileInputStream(url);
	          bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        

	          try {
	               fis.close();
	          } catch (IOException e) {
	               e.printStackTrace();
	          }
	    } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	    }
	    return bitmap;
	}
	/**
	 * Returns null for a malformed address or any I/O failure. A connect timeout of 0 means the
	 * connection waits with no time limit. It does network I/O, so it is called from a worker
	 * thread.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	//***********************************************************************************//
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// *****************************返回*********************************//
	public void click_fanhui(View source) {
		finish();
	}
	//*****************************状态*********************************//
	public void click_zhuangtai(View source){
		
    	// Both branches open historyflowinformation with the paper name. A local record passes its
    	// key as "_datetime", and a server record passes its GUID as "caibian_sGuid".
    	Bundle myBundle = new Bundle();
		
		if(_datetime!=null&&!_datetime.trim().equals(""))
		{
			myBundle.putString("_datetime", gj._datetime);
			myBundle.putString("paperName", my_model_senddirection.paperName);
			Intent intent = new Intent(tupiangaojian_display.this,
					historyflowinformation.class);
			intent.putExtras(myBundle);
			startActivity(intent);
			
		}else{
			myBundle.putString("caibian_sGuid", gj.caibianNum);
			myBundle.putString("paperName", my_model_senddirection.paperName);
			Intent intent = new Intent(tupiangaojian_display.this,
					historyflowinformation.class);
			intent.putExtras(myBundle);
			startActivity(intent);
			
		}
    	
    	
    }

	// *****************************删除*********************************//

	public void click_shanchu(View source) {
		AlertDialog.Builder builder = new AlertDialog.Builder(tupiangaojian_display.this);
		builder.setMessage("确认删除吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Deletes by gj._datetime, which for local records equals the key the
						// screen was opened with.
						String id_String = gj._datetime;

						shujukufileName = myApp.get_DataBase_Path();	
						db = database.open(shujukufileName);
						
						Boolean bReturn = database.Delete_gaojian(db, id_String);
						database.close(db);
						// On failure a shared exception text is shown and the screen stays open.
						// On success the screen closes.
						if (!bReturn) {
							Toast toast = Toast.makeText(getApplicationContext(),
									publicString.ExceptionString, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						}else
						{
							finish();					
							dialog.dismiss();
						}
						
					}
				});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// *****************************查看大图*********************************//
	public void Look_BestPhoto(View source) {
		

		// Opens the system image viewer on the local file through an ACTION_VIEW file Uri; it does
		// nothing when the file is absent.
		File file = new File(gj.imgPath);//本地图片路径
		if (file.exists()) {

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri uri = Uri.fromFile(file);

			intent.setDataAndType(uri, "image/*");

			startActivity(intent);

		}
	}

	// *****************************编辑按钮*********************************//
	public void click_bianji(View source) {

		// Upload disables the edit button, but this guard also refuses editing when caibianNum is
		// set.
		if (!gj.caibianNum.trim().equals("")) {

			Toast toast = Toast.makeText(getApplicationContext(), "此稿件已经上传过", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();

		} else {

			Bundle myBundle = new Bundle();
			myBundle.putString("_datetime", _datetime);// 编辑
			// The editor receives the local key and this screen finishes, so the editor takes its
			// place on the back stack.
			Intent intent01 = new Intent(tupiangaojian_display.this, tupiangaojian.class);
			intent01.putExtras(myBundle);
			startActivity(intent01);
			finish();
		}
	}

	// ****************************上传*********************************//
	String sHttpAddress = "";//服务器图片HTTP路径
	/**
	 * Set from the text from the last "." of gj.fileName, dot included, e.g. "pic.jpg" gives
	 * ".jpg". A name without a dot leaves the earlier value unchanged.
	 */
	String fileExpansionName = "";
	/**
	 * Uploads the whole file in one synchronous UpLoadPhoto call: the image is Base64-encoded, the
	 * template is filled with escaped values, and the declared size comes from gj.fileSize. The
	 * outcome is left in result.
	 */
	public void progress_shangchuan() {

		if (!gj.caibianNum.trim().equals("")) {
			result = "此稿件已经上传过";

		} else {
			String xmlString = "<?xml version='1.0' encoding='utf-8'?><SubFucParams><Version>1.0.0.0</Version><Publisher>%1$s</Publisher><PublisherName>%2$s</PublisherName><Story><Type>%3$s</Type><Title><MainTitle>%4$s</MainTitle></Title><Author><Name>%5$s</Name></Author><Source>Android</Source><DocContent>%6$s</DocContent><StoryType>Photo</StoryType></Story></SubFucParams>";
			FileInputStream fis;

			SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
			String serverAddress = prefs.getString("serviceAddress", "");
			String stringData;
			try {
				fis = new FileInputStream(gj.imgPath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The buffer is sized from available() and filled by one read; only the len bytes
				// that read reports are encoded.
				byte[] buf = new byte[fis.available()];

				int len = fis.read(buf, 0, buf.length);
				baos.reset();
				baos.write(buf, 0, len);
				stringData = new String(Base64.encode(baos.toByteArray(),
						Base64.DEFAULT));
				baos.close();

				fis.close();
				System.gc();
			} catch (Exception e) {
				result = e.getMessage();
				return;
			}
			int start = gj.fileName.lastIndexOf(".");
			if (start != -1) {
				fileExpansionName = gj.fileName.substring(start);
			}
			xmlString = String.format(xmlString, escapeXml(gj.userGuid), escapeXml(gj.userID),
					escapeXml(fileExpansionName), escapeXml(gj.biaoti), escapeXml(gj.userName), escapeXml(gj.content));
			String Url = serverAddress+getString(R.string.caibianjiekou);
			
			
			Hashtable<String, String> myHashtable = new  Hashtable<String, String>();
			myHashtable.put("strxml",xmlString);
			webservice_photo myservice = new webservice_photo();
			// Integer.parseInt throws NumberFormatException if gj.fileSize is not a decimal
			// integer; no catch here handles it.
			result = myservice.GetServiceResult(Url,"UpLoadPhoto", myHashtable,stringData,Integer.parseInt(gj.fileSize));	
			
			if (result.toLowerCase().indexOf("state") < 0) {
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			} else {
				XmlString myXmlString = new XmlString();
				String successFlag = myXmlString.GetValueFromXmlString(result,
						"State");
				String errorReason = myXmlString.GetValueFromXmlString(result,
						"ExceptionInfo");

				// caibianNum is taken from StateInfo before the State check, so it is overwritten
				// even when the server reports failure.
				gj.caibianNum = myXmlString.GetValueFromXmlString(result,
						"StateInfo");// 返回成功后，将Guid获得
				// Success means State equals "true" after trimming, in any letter case; otherwise
				// result is replaced by ExceptionInfo.
				if (!successFlag.trim().toLowerCase().equals("true")) {

					result = errorReason;
				}

			}
		}

	}
	
	
	public void click_shangchuan(View source) throws IOException{
		SendFile_new();
	}

    /**
     * Sends one call of the ashx upload with a 14-value parameter XML, passing stringData,
     * iPosition and mode through to webservice_upload. It returns false for a reply without
     * "state", a State other than "true", or a failed local update, with the message in
     * sReturnString. After a success with a mode other than 2, sReturnString is left unchanged.
     */
    public Boolean shangchuanbufen(String url,String fileExpansionName,String stringData,int iPosition,int mode){
    	String xmlString = "<?xml version='1.0' encoding='utf-8'?><SubFucParams><Version>1.0.0.0</Version><Publisher>%1$s</Publisher><PublisherName>%2$s</PublisherName><BelongFlag>%3$s</BelongFlag><BelongID>%4$s</BelongID><MediaCode>%5$s</MediaCode ><MediaName>%6$s</MediaName><MediaID>%7$s</MediaID><Story><Type>%8$s</Type><Title><MainTitle>%9$s</MainTitle></Title><Author><Name>%10$s</Name></Author><Source>%11$s</Source><DocContent>%12$s</DocContent><StoryType>%13$s</StoryType><FileInfo><Path>%14$s</Path></FileInfo></Story></SubFucParams>";
		String BelongFlag="";
     	String BelongID="";
     	
     	// Maps the destination to the server's owner fields: original gives Raw with an empty ID,
     	// self gives Employ with the user's GUID, department gives Dept with departmentID, and
     	// employee gives Employ with employeeID. Unlike CreateSendDirection, the value is not
     	// trimmed, and any other value leaves both fields empty.
     	if(gj.senddirection.equals(senddirection_type.original.toString()))
 		{
     		BelongFlag="Raw";
     		BelongID="";
 		}
 		if(gj.senddirection.equals(senddirection_type.self.toString()))
 		{
 			BelongFlag="Employ";
 			BelongID=gj.userGuid;//登录员工的GUID ID
 		}
 		if(gj.senddirection.equals(senddirection_type.department.toString()))
 		{
 			
 		    BelongFlag="Dept";
 		    BelongID=gj.departmentID;
 		}
 		if(gj.senddirection.equals(senddirection_type.employee.toString()))
 		{
 			
 			BelongFlag="Employ";
 			BelongID=gj.employeeID;
 		}
    	 
		String canshu = String.format(xmlString, escapeXml(gj.userGuid),escapeXml(gj.userID),escapeXml(BelongFlag),escapeXml(BelongID), escapeXml(gj.paperCode),escapeXml(gj.paperName),escapeXml(gj.paperID),escapeXml(fileExpansionName),escapeXml(gj.biaoti),escapeXml(gj.userName),"Android",escapeXml(gj.content),escapeXml(gj.type),escapeXml(caibian_fileName));
	
		Hashtable<String, String> myHashtable = new  Hashtable<String, String>();
		myHashtable.put("strxml",canshu);
		
		myservice = new webservice_upload();
		// Swaps the asmx service name for the ashx handler in the same path; a URL without that
		// name is used unchanged.
		String ashx_url = url.replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");
		result = myservice.GetServiceResult_ashx(ashx_url,"UpLoadManuScript", myHashtable,stringData,iPosition,mode);	
		
		
		Boolean b; 
		if (result.toLowerCase().indexOf("state") < 0) {
			sReturnString = result;
			
			b = false;
		}else
		{

			myXmlString = new XmlString();
			String successFlag = myXmlString.GetValueFromXmlString(result, "State");
			String errorReason = myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
			gj.caibianNum = myXmlString.GetValueFromXmlString(result, "StateInfo");//返回成功后，将Guid获得
			
			if (!successFlag.trim().toLowerCase().equals("true")) {

				sReturnString = errorReason;
				b = false;
				
			}
			else{
				
				//完成编辑的要存入数据库
    			if(mode==2)//完成
    			{
        			//保存到本地数据库
        			shujukufileName = myApp.get_DataBase_Path();	

        			db = database.open(shujukufileName);        			
        			
                	boolean Update_Result= database.Update_gaojian(db, _datetime, gj.biaoti, gj.content, gj.zuozhe,
                			gj.zishu, gj.caibianNum, gj.imgPath, fileExpansionName,
                			gj.userID,gj.userGuid,gj.userName,gj.fileName,gj.fileSize,gj.type,
                			my_model_senddirection.senddirection,
                			my_model_senddirection.paperID,my_model_senddirection.paperCode,my_model_senddirection.paperName,
                			my_model_senddirection.departmentID,my_model_senddirection.departmentName,
                			my_model_senddirection.employeeID,my_model_senddirection.employeeName);
 
        			database.close(db);
        			
        			if(!Update_Result)
    	   			{
    	   				// Returns at once, so b is never set for this path.
    	   				sReturnString = "更新失败:\r\n"+publicString.ExceptionString;
    	   				return false;
    	   				
    	   			}else
    	   			{
    	   				sReturnString = "上传成功";
    	   			}					             			
    			}

				b = true;
			}
		}
		return b;
    }
	
	
	/**
	 * Fills the Path element of the upload XML.
	 */
	String caibian_fileName = "";//接口返回编辑文件名称
	/**
	 * Asks the server's CreateBlankFile for a file of this extension and size on a worker thread.
	 * The reply or exception text lands in result, and the handler only closes the dialog.
	 */
	public void CreateBlankFile() {
		progressDialog = ProgressDialog.show(tupiangaojian_display.this, "请稍等...", "获取文件名称数据中...", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();

				SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
				String serverAddress = prefs.getString("serviceAddress", "");
				int start = gj.fileName.lastIndexOf(".");
				if (start != -1) {
					fileExpansionName = gj.fileName.substring(start);
				}

				String Url = serverAddress+getString(R.string.caibianjiekou);
				Hashtable<String, String> myHashtable = new  Hashtable<String, String>();
				myHashtable.put("sFileFormat",fileExpansionName);
				myHashtable.put("iLength",gj.fileSize);				
				webservice myservice = new webservice();				

				try {
					result = myservice.GetServiceResult(Url,"CreateBlankFile", myHashtable);	
				} catch (Exception e) {
					result = e.getMessage() != null ? e.getMessage() : e.toString();
				}

				Message m = new Message();
				m.what = _CreateBlankFile;
				mHandler.sendMessage(m);
			}

		}.start();
	}

    
    /**
     * Message shown by mHandler for the _Success and _ShowMessage codes; workers set it before
     * posting.
     */
    String sReturnString = "";
	
	int iProgress = 0; //进度条的位置
    /**
     * Main upload path behind the upload button: it works out the extension and owner fields,
     * shows a horizontal progress dialog, then posts the form fields and the image file from a
     * worker thread. On success it updates the local row and closes the screen.
     */
    public void SendFile_new()  {
    	SharedPreferences prefs = getSharedPreferences("employee",Context.MODE_PRIVATE);
		String serverAddress = prefs.getString("serviceAddress", "");
		int start = gj.fileName.lastIndexOf(".");
		if (start != -1) {
			fileExpansionName = gj.fileName.substring(start);
		}
		// When no extension has been found, the upload is not started and only a toast is shown.
		if (fileExpansionName.trim() == "") {
			toast = Toast.makeText(getApplicationContext(), "您选择的文件 没有后缀名", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			
		}else
		{
		final String url = serverAddress+getString(R.string.caibianjiekou);			
		final String fileurl =url.replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");		
       
		String xmlString = "<?xml version='1.0' encoding='utf-8'?>"
			+ "<SubFucParams>" 
			+ "<Version>1.0.0.0</Version>" 
			+ "<Publisher>%1$s</Publisher>"
			+ "<PublisherName>%2$s</PublisherName>"
			+ "<BelongFlag>%3$s</BelongFlag>"   // Employ、Dept、Raw
			+ "<BelongID>%4$s</BelongID>" //员工GuidID、部门GuidID、为空
			+ "<MediaCode>%5$s</MediaCode >"
			+ "<MediaName>%6$s</MediaName>"
			+ "<MediaID>%7$s</MediaID>" 
			+ "<Story>" 
			+ "<Type>%8$s</Type>"
			+ "<Title>"
			+ "<MainTitle>%9$s</MainTitle>" //标题
			+ "</Title>" 
			+ "<Author>"
			+ "<Name>%10$s</Name>"
			+ "</Author>"
	        + "<Source>%11$s</Source>"  //来源
	        + "<DocContent>%12$s</DocContent>"//内容		        
	        + "<StoryType>%13$s</StoryType>"
			+ "<FileInfo>"
			+"<Path>%14$s</Path>"
			+ "</FileInfo>"		        
	        + "</Story>" 
			+ "</SubFucParams>";
		
		//开始处理确定接受方向		
		 String BelongFlag="";
    	 String BelongID="";
    	 
    	// Same destination-to-owner mapping as in shangchuanbufen, without trimming; an unmatched
    	// value leaves both empty.
    	if(gj.senddirection.equals(senddirection_type.original.toString()))
		{
    		BelongFlag="Raw";
    		BelongID="";
		}
		if(gj.senddirection.equals(senddirection_type.self.toString()))
		{
			BelongFlag="Employ";
			BelongID=gj.userGuid;//登录员工的GUID ID
		}
		if(gj.senddirection.equals(senddirection_type.department.toString()))
		{
			
		    BelongFlag="Dept";
		    BelongID=gj.departmentID;
		}
		if(gj.senddirection.equals(senddirection_type.employee.toString()))
		{
			
			BelongFlag="Employ";
			BelongID=gj.employeeID;
		}
		 // Final copies so the anonymous Thread below can capture them.
		 final String BelongFlag_New=BelongFlag;		
		 final String BelongID_New=BelongID;	
		
		String.format(xmlString, gj.userGuid, gj.userID, BelongFlag, BelongID, gj.paperCode, gj.paperName,
				gj.paperID, fileExpansionName, gj.biaoti, gj.userName, "Android", gj.content, gj.type,
				caibian_fileName);
		
    	iProgress = 0;
    	// This dialog is handed to the requester before posting. setCanceledOnTouchOutside(false)
    	// leaves the back key as the way to cancel.
    	xh_pDialog = new ProgressDialog(this);
    	xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	xh_pDialog.setMessage("上传图片文件中...");		    	
    	xh_pDialog.setIcon(R.drawable.icon);
    	xh_pDialog.setIndeterminate(false);		    	
    	xh_pDialog.setProgress(iProgress);
    	xh_pDialog.setCancelable(true);
    	xh_pDialog.setCanceledOnTouchOutside(false);		    	
    	xh_pDialog.show();
    	xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface arg0) {
				// The requester is assigned on the worker thread, so a cancel that comes before
				// that finds it null and stops nothing.
				if (requester != null) {
					requester.CancelSocket();
				}
			}
		});
    	bCancel=false;
    	new Thread(){
    		public void run() {
				try {					
					Map<String, String> formField = new HashMap<String, String>();
					
					// The same values as the XML template travel as plain form fields, and
					// functionName selects the server operation.
					formField.put("userGuid",gj.userGuid);
					formField.put("userID",gj.userID);
					formField.put("BelongFlag",BelongFlag_New);
					formField.put("BelongID",BelongID_New);
					formField.put("paperCode",gj.paperCode);
					formField.put("paperName",gj.paperName);
					formField.put("paperID",gj.paperID);
					formField.put("fileExpansionName",fileExpansionName);
					formField.put("biaoti",gj.biaoti);
					formField.put("userName",gj.userName);
					formField.put("Mobile","Android");
					formField.put("content",gj.content);
					formField.put("type",gj.type);
					formField.put("functionName","UpLoadManuScript");
					
										

					File myFile=new File(gj.imgPath);	// 真实路径				    
					// The image is sent under the field name "file1" with content type
					// "image/pjpeg".
					FormFile formFile=new FormFile(gj.imgPath, myFile,"file1", "image/pjpeg");

					requester=new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					//调用接口上传图片					
					result=requester.post(fileurl, formField, formFile);
					sReturnString = result;
					if (result.toLowerCase().indexOf("state") < 0) {
						Message m=new Message(); 
						m.what=_ShowMessage;	
						mHandler.sendMessage(m);						        					
					}
					else {
						
						myXmlString = new XmlString();
						String successFlag = myXmlString.GetValueFromXmlString(result,
								"State");
						String errorReason = myXmlString.GetValueFromXmlString(result,
								"ExceptionInfo");

						gj.caibianNum = myXmlString.GetValueFromXmlString(result,
								"StateInfo");// 返回成功后，将Guid获得
						// As elsewhere, only a State of "true" in any case counts as success;
						// caibianNum has already been replaced from StateInfo either way.
						if (!successFlag.trim().toLowerCase().equals("true")) {
							Message m=new Message(); 
							m.what=_ShowMessage;	
							mHandler.sendMessage(m);
						}
						else {
							shujukufileName = myApp.get_DataBase_Path();	
		        			db = database.open(shujukufileName);
		        			
		                	// Stores the new caibianNum and destination in the row keyed by
		                	// _datetime; a failed update is reported without closing the screen.
		                	boolean Update_Result= database.Update_gaojian(db, _datetime, gj.biaoti, gj.content, gj.zuozhe,
		                			gj.zishu, gj.caibianNum, gj.imgPath, fileExpansionName,
		                			gj.userID,gj.userGuid,gj.userName,gj.fileName,gj.fileSize,gj.type,
		                			my_model_senddirection.senddirection,
		                			my_model_senddirection.paperID,my_model_senddirection.paperCode,my_model_senddirection.paperName,
		                			my_model_senddirection.departmentID,my_model_senddirection.departmentName,
		                			my_model_senddirection.employeeID,my_model_senddirection.employeeName);
		 
		        			database.close(db);
		        			
		        			if(!Update_Result)
		    	   			{
		    	   				sReturnString = "更新失败:\r\n"+publicString.ExceptionString;
		    	   				Message m=new Message(); 
			    				m.what=_ShowMessage;	
			    				mHandler.sendMessage(m);
		    	   				
		    	   			}else
		    	   			{
		    	   				sReturnString = "上传成功";
		    	   				Message m=new Message(); 
			    				m.what=_Success;	
			    				mHandler.sendMessage(m);
		    	   			}					             			
							
						}

					}
									
					
				} catch (Exception e) {
					sReturnString=e.getMessage();
					// An exception whose message is "Bad file number" is reported as a cancelled
					// upload; any other message, null included, is shown as is.
					if(sReturnString!=null&&sReturnString.equals("Bad file number"))
					{
						sReturnString="上传任务已经取消";
					}
					Message m=new Message(); 
					m.what=_ShowMessage;	
					mHandler.sendMessage(m);
				}	
    		};
    	}.start();  
    	
		}

    }
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// In the server case httpBitmap is the same object as bitmap, so it is recycled here too.
		if(bitmap!=null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
            System.gc();
         }
	}
	
	
	
	/**
	 * Delegates to ShowPhoto to load a bitmap sized for display.
	 */
	public static Bitmap fitSizeImg(String path) throws Exception { 
    	return ShowPhoto.fitSizeImg(path);
	}

	/**
	 * Escapes the five XML special characters before values go into the request XML. "&" is
	 * replaced first so the entities added afterwards are not escaped again; for example, "a<b&c"
	 * becomes "a&lt;b&amp;c". A null input comes back as null, which String.format writes as the
	 * text "null".
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bPError = false;
		// Back on release, when the matching key-down was tracked and not cancelled, opens
		// bendigaoku, closes this screen and consumes the event. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			Intent intent = new Intent();
			intent.setClass(tupiangaojian_display.this, bendigaoku.class);
			startActivity(intent);
			finish();
			bPError = true;
		}

		if (!bPError) {
			bPError = super.onKeyUp(keyCode, event);
		}

		return bPError;
	}
}
