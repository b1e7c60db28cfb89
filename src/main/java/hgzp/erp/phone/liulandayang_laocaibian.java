/*
 * Shows a page proof image. On create it opens a progress dialog, and a worker thread posts the
 * page's form fields to a handler endpoint. The reply goes to `handler`, which reads the StateInfo
 * address, encodes it and checks the local download-list database against the server's
 * last-modified time. A cached file that still exists is opened at once; otherwise a
 * Multi_Download_dayang download starts and reports back through `myHandler`, which records the
 * file and opens it. The worker and both handlers share the `result`, `url`, `downFileName` and
 * `serverDate` fields, so each must be set before the message that reads it is sent.
 */
package hgzp.erp.phone;

import android.app.Activity;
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
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import download.Multi_Download_dayang;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.MyEncode;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.publicString;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import model.model_banmianParameters;

import xmlstring.XmlString;

/// <summary> 
/// 查看版面老彩边
/// </summary> 
public class liulandayang_laocaibian extends Activity {
	private MyApplication myApp;  
	private ProgressDialog progressDialog = null;
	NetConnect myNetConnect;		
	SocketHttpRequester requester= null ;
	String result="";
	model_banmianParameters banmianParameters;
	XmlString xmlString = new XmlString();
	/**
	 * The first two codes are sent by GetModelData to `handler`. The others go to `myHandler`,
	 * which is also given to the downloader as its handler.
	 */
	private static final int _handler_Success = 0x0111; 
	private static final int _handler_Fail = 0x0222; 
	private static final int _Success = 0x0555; 
	private static final int _Fail = 0x0444;	
	private static final int _Muti_DownSuccess = 0x0666;
	public boolean bCancel = false;
	/**
	 * downFileName holds the local file path to open, or an error text on failure. url holds the
	 * encoded image address, which is the key in the download list.
	 */
	String downFileName ,url ="" ;
	ProgressDialog xh_pDialog = null ;
	/**
	 * Content-Length from the HEAD request. HttpURLConnection gives -1 when the header is absent,
	 * and this value is copied into the downloader's static field.
	 */
	public int fileSize ;
	private String UPDATETIME="updatetime";
	/**文件服务器上文件的最后修改时间，文件不存在时为0  	 */
	String serverDate ="";
	/**本地数据库文件路径   	 */
	String shujukufileName ;
	SQLiteDatabase db ;
	ImageView imageView;
	private ZoomImageView zoomImg;
	/**
	 * Runs on the main thread and handles the reply stored in `result` by GetModelData.
	 */
	final Handler handler = new Handler() {
    	public void handleMessage(Message msg) {   		
    		if (msg.what == _handler_Fail) {
    			progressDialog.dismiss();
    			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
            }  else if (msg.what == _handler_Success) {
            	progressDialog.dismiss();
    			// The reply counts as XML only if it contains State or SubFucParams. A reply
    			// holding just SubFucParams, with no state or newdataset text, reaches the final
    			// else and is shown raw.
    			if(result.indexOf("State")>=0||result.indexOf("SubFucParams")>=0){
    				String state= xmlString.GetValueFromXmlString(result, "State");
    				if(state.trim().toLowerCase().equals("false")){
    					String errorString = xmlString.GetValueFromXmlString(result, "ExceptionInfo");
    					Toast toast = Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG);
    					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    					toast.show();
    					finish();
    				}else if(result.toLowerCase().indexOf("state")>=0||result.toLowerCase().indexOf("newdataset")>=0){
    					try {
							// An IOException here is only printed. The progress dialog is already
							// dismissed, so the screen stays open with no message.
							DownData();
						} catch (IOException e) {
							e.printStackTrace();
						}
    				}else{
    					Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
    					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    					toast.show();
    					finish();
    				}
    				
    			}else {
    				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					finish();
    		}
            }
    	}
    };
    /**
     * _Success opens an already cached file, and _Fail shows `result`. _Muti_DownSuccess records
     * the finished download so the next downFile for the same url and date finds it.
     */
    final Handler myHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		if (msg.what == _Success){
    			progressDialog.dismiss();
    			System.out.println("下载完成：       ");
    			showPic();
            }
    		if (msg.what == _Fail) {
    			progressDialog.dismiss();
    			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
            } else if(msg.what == _Muti_DownSuccess){
            	System.out.println("下载成功：       ");
            	shujukufileName=myApp.get_DataBase_Path();
    			db =database.open(shujukufileName);
				// The row pairs url, local path and serverDate. If the insert fails, only a toast
				// is shown and the picture is still opened.
				boolean bReturn = database.Insert_downlist(db, url,  downFileName , serverDate);					
        		if(!bReturn){
        			Log.v("_Muti_DownSuccess","哈哈");
					Toast toast = Toast.makeText(getApplicationContext(), publicString.ExceptionString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
        		db.close();
            	showPic();
            }
    		}
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liulandayang);
        myApp=(MyApplication)getApplication(); 
        imageView=(ImageView) findViewById(R.id.imageView_dayang);
        progressDialog = ProgressDialog.show(liulandayang_laocaibian.this, "请稍等...",  "获取大样数据中...", true);
		progressDialog.setCancelable(true);
		// Cancelling the first dialog closes the socket of a request that is still running.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				if (requester != null) requester.CancelSocket();
			}
		}
		);      
        // The network post runs off the main thread, and its outcome comes back through `handler`.
        new Thread() {
			public void run() {
				GetModelData();
			}
		}.start();
    }   
    
    /**
     * A missing extra or a failed post throws, so `result` gets the exception message and
     * _handler_Fail is sent.
     */
    private void GetModelData(){
    	try {
    		Intent intent = getIntent();
			Bundle myBundle = intent.getExtras();
			banmianParameters= (model_banmianParameters) myBundle.getSerializable("model_banmianParameters");
			   SharedPreferences sharedPreferences = getSharedPreferences("employee", Context.MODE_PRIVATE);
	    	   String str_address =sharedPreferences.getString("serviceAddress", "");
	    	   String str_userGuid = sharedPreferences.getString("userGuid", "");
	    	   String url =str_address+getString(R.string.caibianjiekou);
	    	   // Keeps the configured service address but points the request at HandlerMobile.ashx
	    	   // on the same path.
	    	   url = url.replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");
	    	    Map<String, String> formField = new HashMap<String, String>();
	    	 	formField.put("MediaName", banmianParameters.MediaName);
	    	 	formField.put("MediaCode", banmianParameters.MediaCode);
	    	 	formField.put("PublishDate", banmianParameters.PublishDate);	   
	    	 	formField.put("FolderName", banmianParameters.FolderName);
	    	 	formField.put("PageName", banmianParameters.PageName);	    	 	
	    	 	formField.put("userGuid", str_userGuid);
	    	 	formField.put("functionName", "GetProofImage");	       	 	
				requester = new SocketHttpRequester();
				requester.xh_pDialog = progressDialog ;
	    		result=requester.post(url,formField);	    		
			Message m = new Message();
    		m.what = _handler_Success;
    		handler.sendMessage(m);
    	} catch (Exception e) {
			result=e.getMessage();
			Message m = new Message();
    		m.what = _handler_Fail;
    		handler.sendMessage(m);
		}
    	
    }
    
	/**
	 * Returns null when the stream cannot be read or decoded. A connect timeout of 0 means waiting
	 * without limit.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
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
	
    public void click_fanhui(View source) {
    	finish();
    }
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    /**
     * The HEAD request gives a last-modified time in milliseconds, or 0 when the header is
     * missing, which becomes an "Error:" result. Query_downlist then returns a text containing
     * "Error", a text containing "NoRecord", or a stored local path. An existing path is returned
     * as is. A stored path whose file is gone has its row deleted and is downloaded again.
     */
    public String downFile(String url) throws IOException{
    	URL myUrl = new URL(url);
    	HttpURLConnection conn = (HttpURLConnection)myUrl.openConnection();
    	conn.setRequestMethod("HEAD");
    	serverDate = String.valueOf(conn.getLastModified()) ;
		fileSize= conn.getContentLength();
		Log.v("fileSize", String.valueOf(fileSize));
		Log.v("serverDate", serverDate);
    	String queryReturn = "正在下载";
    	if (serverDate.trim().equals("0")){
	    	queryReturn ="Error:服务器文件不存在\r\n"+url;	    	
	    }else {
	    	String datetime ="";
	    	String shujukufileName;
	    	shujukufileName=myApp.get_DataBase_Path();
	    	db =database.open(shujukufileName);	
	    	queryReturn = database.Query_downlist(db, url,serverDate);	    	
	    	db.close();
	    	// An "Error" from the query is passed back unchanged.
	    	if (queryReturn.indexOf("Error")>=0){	       	
			} else  {    
				if (queryReturn.indexOf("NoRecord")>=0) {
					//数据库里没有这张图 
				}else{
					File myFile  = new File(queryReturn);
					if (myFile .exists() ) {
		    			return queryReturn;
		    		} else {
		    			//文件丢失，需要重新下载
		    			db =database.open(shujukufileName);
		    			database.Delete_downlist(db, url);
		    			db.close();
		    		}
				}
				String path = myApp.get_SD_Path();
	    		GetDateString dateString = new GetDateString() ;
				datetime = dateString.GetDatetime();	
				// The new file is named from the current date-time plus ".jpg" and stored under
				// the SD path.
				String fileName = datetime+".jpg";
				
				downFileName=path+fileName;
	    		queryReturn = "正在下载";					
				// The fetch dialog is replaced by a horizontal progress dialog that the downloader
				// updates through xh_pDialog.
				progressDialog.dismiss();
				final  Multi_Download_dayang download = new Multi_Download_dayang(url, fileName,path, this);
				// The size is a static field, so it is set before the download starts.
				Multi_Download_dayang.fileSize = fileSize ;
	
				xh_pDialog = new ProgressDialog(this);
				xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	
				xh_pDialog.setMessage("下载大样图片中...");
	
				xh_pDialog.setIcon(R.drawable.icon);
	
				xh_pDialog.setIndeterminate(false);
	
				xh_pDialog.setProgress(0);

				xh_pDialog.setCancelable(true);
				xh_pDialog.setCanceledOnTouchOutside(false);
				xh_pDialog.show();
	
				xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
					public void onCancel(DialogInterface arg0) {
	
						//手动取消下载
	
						download.bCancel = true ;
					
					}
	
				});
	
				download.xh_pDialog=xh_pDialog;
				download.handler=myHandler ;
				download.downloadFile();
	    }
	    }  	
    	// Returns "正在下载" while a download runs; the result then arrives later through myHandler.
    	return queryReturn;
    }
    /**
	 * 显示图片信息
	 * 
	 */
	public void showPic() {
		SharedPreferences sharedPreferences = getSharedPreferences("employee", Context.MODE_PRIVATE);
		String str_userID = sharedPreferences.getString("userID", "");
		finish();
	    //调用系统的“打开”功能打开该文件
		System.out.println("downFileName:            "+downFileName);
		File file_image = new File(downFileName) ; 
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file_image),  "image/*");
		startActivity(intent);
	}
	
    /**
     * Three outcomes of downFile are handled. "Error:..." becomes `result` and sends _Fail. A
     * local path sends _Success. "正在下载" sends nothing here, because the downloader reports the
     * result itself.
     */
    public void DownData() throws IOException {	
		String sHttpAddress = xmlString.GetValueFromXmlString(result, "StateInfo");
		sHttpAddress=MyEncode.HGEncode(sHttpAddress);
		url=sHttpAddress;
		String fileName = downFile(url);
		
		if (fileName.indexOf("Error")>=0 ){	
			downFileName=fileName;
			result = fileName;
			Message m = new Message();
    		m.what = _Fail;
    		myHandler.sendMessage(m);
		} else if (!fileName.equals("正在下载")){
			downFileName=fileName;
			Message m = new Message();
    		m.what = _Success;
    		myHandler.sendMessage(m);
		}
	}
    /**
     * Returns null when the file does not exist or cannot be decoded as an image.
     */
    public static Bitmap getLoacalBitmap(String url) {  //将本地图片文件转换成bitmap
	     Bitmap bitmap = null;  
	     try {  
				FileInputStream fis = new FileInputStream(url);  
				 bitmap = BitmapFactory.decodeStream(fis);
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	     } catch (FileNotFoundException e) {  
				e.printStackTrace();  
				bitmap = null;
	     }  
	     return bitmap;
	}
}
