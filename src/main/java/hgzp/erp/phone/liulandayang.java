/*
 * Fetches the proof image for the page described by the serialized model_banmianParameters extra,
 * reuses a cached copy or downloads a fresh one, and then opens it in an external image viewer.
 * onCreate shows a cancelable progress dialog and runs GetModelData on a background thread.
 * GetModelData stores the server reply in result and posts to handler, which checks the reply and
 * calls DownData. DownData asks downFile to match the image address against the download database
 * and the "updatetime" preferences. A cached path goes to myHandler as _Success; a new download is
 * run by Multi_Download_dayang, which gets myHandler and whose _Muti_DownSuccess branch records
 * the file, so both routes end in showPic.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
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

import hgzp.analy.GetProofInfoFromYJAnaly;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_banmianParameters;

import xmlstring.XmlString;

public class liulandayang extends Activity  {

	/**
	 * Proof info parsed in GetModelData; downFile compares entry 0 with the saved value and uses
	 * entry 1 as the key it writes.
	 */
	List<String> list = new ArrayList<String>();        
	private ProgressDialog progressDialog = null; 
	model_banmianParameters banmianParameters;
	SQLiteDatabase db;
	ImageView imageView ;
	/**
	 * Kept as a field so the first dialog's cancel listener can cancel whichever request is in
	 * flight; it is replaced for the second request.
	 */
	SocketHttpRequester requester = null; 
	/**
	 * Server reply or exception message, shown in toasts and parsed by handler and DownData;
	 * DownData overwrites it with downFile's error text before posting _Fail.
	 */
	String result = "";
	/**
	 * Codes posted to handler by GetModelData.
	 */
	private static final int _handler_Success = 0x111;
	private static final int _handler_Fail = 0x222;
	XmlString xmlString = new XmlString();
	public boolean bCancel = false;
	/**
	 * Encoded image address, saved together with downFileName and serverDate once a multi-part
	 * download succeeds.
	 */
	String url="";
	ProgressDialog xh_pDialog = null;
	/**
	 * Last-Modified from the HEAD request in milliseconds as text; "0" when the server sends no
	 * such header.
	 */
	String serverDate="";
	SharedPreferences pre ;
	NetConnect myNetConnect;
	/**
	 * Codes handled by myHandler: a cached file, an error from downFile, and a finished multi-part
	 * download.
	 */
	private static final int _Success = 0x555;
	private static final int _Fail = 0x444;
	/**
	 * Content length from the HEAD request (-1 when unknown), copied into the static
	 * Multi_Download_dayang.fileSize.
	 */
	public int fileSize;
	private static final int _Muti_DownSuccess = 0x666;
	String shujukufileName;
	private ZoomImageView zoomImg;
	/**
	 * Local image path that showPic opens: the new file's path in downFile, or the cached path or
	 * error text set in DownData.
	 */
	String downFileName;
	private MyApplication myApp ;
	/**
	 * Name of the preferences file that maps image addresses to the proof info value seen at the
	 * last check.
	 */
	private String UPDATETIME="updatetime";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liulandayang);
        myApp = (MyApplication)getApplication();
        imageView = (ImageView)findViewById(R.id.imageView_dayang);
    	progressDialog = ProgressDialog.show(liulandayang.this, "请稍等...",
     			   "获取大样数据中...", true); 
    	 progressDialog.setCancelable(true);
    	 // Cancelling only cancels the current socket; the worker thread keeps running and still
    	 // posts its message to handler.
    	 progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
    		 @Override  
    		 public void onCancel(DialogInterface arg0) {  
    			   if (requester != null) requester.CancelSocket();  
    		 }
    	 });
    	 // The requests run off the main thread because Android does not allow network calls
    	 // there; the results come back through handler.
    	 new Thread(){ 
    		 @Override
    		 public void run() {
    		        GetModelData();
    		 }
    	 }.start(); 
    
    }
    
    	private void GetModelData(){
    		 try{
    			 	String Url;
   		            Intent intent=getIntent();  
   			        Bundle data=intent.getExtras(); 
   			        // If the intent has no extras, data is null and the NullPointerException is
   			        // caught below, so the user sees a _handler_Fail toast.
   			        banmianParameters=(model_banmianParameters)data.getSerializable("model_banmianParameters");
    			    SharedPreferences sharedata = getSharedPreferences("employee", MODE_PRIVATE);
    		        String serverAddress = sharedata.getString("serviceAddress", "");
        		    String userGuid=sharedata.getString("userGuid", "");
        		    String Url_asmx = serverAddress+getString(R.string.caibianjiekou);
        		    // Points at the HandlerMobile.ashx endpoint in the same directory as the asmx
        		    // service; if the address lacks "MobileEditingWebService.asmx", Url stays the
        		    // same as Url_asmx.
        		    Url = Url_asmx.replace("MobileEditingWebService.asmx", "HandlerMobile.ashx"); 
        		    Map<String,String> formField = new HashMap<String,String>();
       			    formField.put("MediaName",banmianParameters.MediaName);
       			    formField.put("MediaCode",banmianParameters.MediaCode);
       			    formField.put("PublishDate", banmianParameters.PublishDate);
       			    formField.put("FolderName", banmianParameters.FolderName);
       			    formField.put("PageName", banmianParameters.PageName);
       			    formField.put("userGuid", userGuid);
       			    formField.put("functionName", "GetProofImage");
       			    requester = new SocketHttpRequester();
       			    // Gives the request the dialog it shows progress on.
       			    requester.xh_pDialog = progressDialog;
       			    result=requester.post(Url, formField);
       			    // The proof info request is sent only when the server address does not contain
       			    // "ftp". It is the only place list gets filled, and downFile reads list.get(0)
       			    // and list.get(1) when both are there.
       			    if(!serverAddress.toLowerCase().contains("ftp")){
       			    	String Url_ashx = serverAddress+getString(R.string.caibianjiekou_ashx);
       			    	Map<String,String> formField1 = new HashMap<String,String>();
       			    	formField1.put("MediaName",banmianParameters.MediaName);
       			    	formField1.put("MediaCode",banmianParameters.MediaCode);
       			    	formField1.put("PublishDate", banmianParameters.PublishDate);
       			    	formField1.put("FolderName", banmianParameters.FolderName);
       			    	formField1.put("PageName", banmianParameters.PageName);
       			    	formField1.put("Publisher", userGuid);
       			    	formField1.put("functionName", "GetProofInfoFromYJ");
       			    	requester = new SocketHttpRequester();
       			    	String xmlstring=requester.post(Url_ashx, formField1);
       			    	list = new GetProofInfoFromYJAnaly().GetgaojianFromXmlString(xmlstring);
       			    }
       			    // Success only means no exception; handler still checks whether result holds a
       			    // valid reply.
       			    Message m = new Message();
         			m.what = _handler_Success;
         			handler.sendMessage(m);
         			 
  		     } catch (Exception e) {
  		    	    // The message may be null, and the fail toast then shows that value.
  		    	    result = e.getMessage();
  		    	    Message m = new Message();
          			m.what = _handler_Fail;
          			handler.sendMessage(m);
  		     }
    	}
    	
    	final Handler myHandler = new Handler() {  
            public void handleMessage(Message msg) {   
                 // This check and the one below are separate ifs, but each code matches only one
                 // branch, so no message triggers two actions.
                 if (msg.what == _Success)  
                 { 
                     progressDialog.dismiss();
                     System.out.println("下载完成：       ");
                     showPic( ); 
                 }   
                 if (msg.what == _Fail)  
                 {  
                	 	progressDialog.dismiss();
                	 	Toast toast = Toast.makeText(liulandayang.this.getApplicationContext(), result, Toast.LENGTH_LONG);
         				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
         				toast.show();  
                 } 
                 else if (msg.what == _Muti_DownSuccess)
                 { 
               	  	System.out.println("下载成功：       ");
                	 	// Recording url, downFileName and serverDate lets downFile's
                	 	// Query_downlist find this file on a later visit.
                	 	shujukufileName = myApp.get_DataBase_Path();
                   	db= database.open(shujukufileName);
           			boolean bReturn = database.Insert_downlist(db,url,downFileName,serverDate); 
           			// If the insert fails, a warning is shown but the picture still opens, so the
           			// file is downloaded again next time.
           			if(bReturn==false)
           			{
           				Log.v("_Muti_DownSuccess", "哈哈"); 
           				Toast toast = Toast.makeText(liulandayang.this.getApplicationContext(), publicString.ExceptionString, Toast.LENGTH_LONG);
           				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
           				toast.show(); 
           			} 
           			db.close();
           			showPic( ); 
                 }  
            }
        };
        
        /**通过Handler更新UI  **/
        final Handler handler = new Handler() {  
             // Runs on the main thread, because the Handler is created while the activity is built
             // there.
             public void handleMessage(Message msg) {   
                  if (msg.what == _handler_Fail)  
                  { 
                      progressDialog.dismiss();
                      Toast toast = Toast.makeText(liulandayang.this.getApplicationContext(), result, Toast.LENGTH_LONG);
        			  toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
        			  toast.show();
                  }  
                  else if(msg.what == _handler_Success)
                  {  	
                	  	progressDialog.dismiss(); 
                	  	// This check is case-sensitive: a reply with neither "State" nor
                	  	// "SubFucParams" is treated as plain error text, shown, and the activity
                	  	// closes.
                	  	if ((result.indexOf("State") < 0 && result.indexOf("SubFucParams") < 0))
                	  	{
                		    Toast toast = Toast.makeText(liulandayang.this.getApplicationContext(), result, Toast.LENGTH_LONG);
         				    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
         				    toast.show();
                		    liulandayang.this.finish();
                	  	}
        				else
        				{
        					   // A State of "false" (case and surrounding spaces ignored) means
        					   // the server refused; its ExceptionInfo text is shown instead.
        					   String state=xmlString.GetValueFromXmlString(result, "State");
        		               if(state.trim().toLowerCase().equals("false"))
        		               {
        		            	   String errorString = xmlString.GetValueFromXmlString(result, "ExceptionInfo");
        		            	   Toast toast = Toast.makeText(liulandayang.this.getApplicationContext(), errorString, Toast.LENGTH_LONG);
            				       toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
            				       toast.show();
            				       liulandayang.this.finish();
        		               }
        		               else if (result.toLowerCase().indexOf("state")>=0 || result.toLowerCase().indexOf("newdataset")>=0)
        		               {
        		            	  // An IOException here is only printed; the dialog is already
        		            	  // dismissed and the activity stays open with no message.
        		            	  try { 
        		            		     DownData();
        			                  } catch (IOException e) { 
        			                      e.printStackTrace();
        			                  } 
        		               }
        		               else
        		               {
        		            	   	Toast toast = Toast.makeText(liulandayang.this.getApplicationContext(), result, Toast.LENGTH_LONG);
                				    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
                				    toast.show();
                		            liulandayang.this.finish();
        		               }
        				}   
                }  
             }
        };
        
        /** 
         * 从网络上下载图片 
         * @param url 下载图片的地址 
         * @return 下载的图片的对象 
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
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl 
                                        .openConnection(); 
                        // A timeout of zero means the connect waits with no limit.
                        conn.setConnectTimeout(0);
                        conn.setDoInput(true); 
                        conn.connect(); 
                        InputStream is = conn.getInputStream(); 
                        // decodeStream returns null when the bytes are not an image, and that null
                        // is what gets returned.
                        bitmap = BitmapFactory.decodeStream(is); 
                        is.close(); 
                } catch (IOException e) { 
                        e.printStackTrace(); 
                } 
                return bitmap; 
         
        } 
        
        public void click_fanhui(View sourceView)
        {
        	liulandayang.this.finish();  
        }
    
        public void onConfigurationChanged(Configuration newConfig) {
 			super.onConfigurationChanged(newConfig);
 		 
 		}

		/**
		 * Returns "Error:…" text when the server has no Last-Modified, the cached path when the
		 * file exists and the proof info is current, Query_downlist's error text unchanged, or
		 * "正在下载" once a new download has started.
		 */
		public String downFile(String sHttpAddress) throws IOException {
  			URL myFileUrl=new URL(sHttpAddress);   
  			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();  
  	        conn.setRequestMethod("HEAD");    // 只请求响应头
  	        serverDate= String.valueOf(conn.getLastModified());  
  	        fileSize = conn.getContentLength(); 
  	        Log.v("fileSize", String.valueOf(fileSize)); 
  	        Log.v("serverDate", serverDate); 
  	        String database_downfileName="";
  	        // getLastModified gives 0 when the header is absent, which is taken to mean the file
  	        // is not on the server; the address is added to the message.
  	        if(serverDate.trim().equals("0"))
  	        {
  	        	database_downfileName="Error:服务器文件不存在"+"\r\n"+sHttpAddress;
  	        	return database_downfileName;
  	        }
  	        String shujukufileName = myApp.get_DataBase_Path();
  	        db= database.open(shujukufileName);
  	        // The checks below read the returned text as a local path, a "NoRecord" marker, or an
  	        // error containing "Error".
  	        database_downfileName = database.Query_downlist(db,sHttpAddress,serverDate);
  	        db.close();
  	        pre = getSharedPreferences(UPDATETIME, MODE_PRIVATE); 
			// The value saved under this address must equal list.get(0) before a cached file
			// counts as current. The new value is then stored under the encoded list.get(1) key.
			// Without the proof info (an "ftp" address) no cached file counts as current.
			Boolean isLast = list.size() > 1 && pre.getString(sHttpAddress, "null").equals(list.get(0));
			if (list.size() > 1) pre.edit().putString(MyEncode.HGEncode(list.get(1)), list.get(0)).commit();
  	        if(database_downfileName.indexOf("Error")<0)
  	        {  
  	        	// If a record exists but its file is missing or out of date, the record is deleted
  	        	// so the finished download can insert a fresh one.
  	        	if(database_downfileName.indexOf("NoRecord")<0)
  	        	{
	  	        	File file =new File(database_downfileName);  
			        if(file.exists()&&isLast)
			        {
			        	// 已经下载，可直接打开
			        	return database_downfileName;
			        }
		        	db= database.open(shujukufileName);
		        	database.Delete_downlist(db,sHttpAddress); 
		        	db.close();
  	        	}
        		String path= myApp.get_SD_Path();  
	        	GetDateString dateString = new GetDateString();
	            String dateFile = dateString.GetDatetime();
	            // The new file is named by the GetDatetime string plus ".jpg", under the SD path
	            // from MyApplication.
	            String fileName = dateFile+".jpg";
	            downFileName = path+ fileName;
	            database_downfileName = "正在下载"; 
  	        	// The fetch dialog is closed before the horizontal download dialog appears, so
  	        	// only one dialog is on screen.
  	        	progressDialog.dismiss();
  	        	final Multi_Download_dayang multi_download = new Multi_Download_dayang(sHttpAddress,fileName,path,this);
  	        	// fileSize is a static field, so it holds the size of the most recently set
  	        	// download.
  	        	Multi_Download_dayang.fileSize = fileSize;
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
  			                  @Override  
  			                  public void onCancel(DialogInterface arg0) {  
  			                	// Cancelling only sets the downloader's flag; how it stops is up
  			                	// to Multi_Download_dayang.
  			                	multi_download.bCancel = true;
  			                  }
  			              }); 
  			    multi_download.xh_pDialog = xh_pDialog;
  			    // Completion comes back through myHandler, which saves the record and calls
  			    // showPic.
  			    multi_download.handler = myHandler;
  			    multi_download.downloadFile();
  	        }
  	        // After an Error result from Query_downlist no download starts, and the text goes back
  	        // so DownData reports it.
  	        return database_downfileName;
		}
        
        public void showPic( ) { 
            SharedPreferences sharedata = getSharedPreferences("employee", MODE_PRIVATE);
     		String publisher = sharedata.getString("userID", "");
     		// The activity finishes first, so the back key from the viewer does not return to this
     		// screen.
     		finish();
     		System.out.println("downFileName:            "+downFileName); 
     		File file = new File(downFileName);  
     		Intent intent = new Intent(); 
     		intent.setAction(android.content.Intent.ACTION_VIEW);
     		intent.setDataAndType(Uri.fromFile(file), "image/*");
     		startActivity(intent); 
              
        }  
       
        public void DownData() throws IOException{
        	     // The image address is the StateInfo value of the reply, run through
        	     // MyEncode.HGEncode before use.
        	     String sHttpAddress=xmlString.GetValueFromXmlString(result, "StateInfo");
	             sHttpAddress=MyEncode.HGEncode(sHttpAddress); 
	             url = sHttpAddress;
	             String fileName = downFile(sHttpAddress);
	             // Error text goes to the fail toast; "正在下载" posts nothing because myHandler hears
	             // from the downloader; any other value is a cached path shown at once.
	             if(fileName.indexOf("Error")>=0)
	             {
	            	 downFileName = fileName;
	            	 result = fileName;
    	        	 Message m = new Message();
    	 			 m.what = _Fail;
    	 			 myHandler.sendMessage(m);
	             }
	             else if(!fileName.equals("正在下载"))
	             {
	            	 downFileName = fileName;
	            	 Message m = new Message();
    	 			 m.what = _Success;
    	 			 myHandler.sendMessage(m);
	             }
        }
        
        /**根据根据文件路径获取bitmap**/ 
     	public static Bitmap getLoacalBitmap(String url)
     	{ 
     		// Returns null when the file is missing or cannot be decoded.
     		Bitmap bitmap = null; 
     		FileInputStream fis;
     		try {
     			fis = new FileInputStream(url); 
     			bitmap = BitmapFactory.decodeStream(fis); 
     			try {
     				fis.close();
     			} catch (IOException e) { 
     				e.printStackTrace();
     			} 
     		} catch (FileNotFoundException e) { 
     			e.printStackTrace(); 
     		} 
     		return bitmap; 
     	} 
}
