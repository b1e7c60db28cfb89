/*
 * Asks the server whether a newer client build exists and, if so, downloads it and hands the
 * package to the system installer. onCreate starts CheckServerVersion, whose worker thread posts
 * the request and leaves the reply in result. mHandler then reads EnableUpdate, FileName and
 * Version from that reply on the main thread. A newer server version leads to downFile, which
 * starts Multi_Download_dayang with mHandler and a progress dialog. The handler installs the file
 * once the download reports success, and the activity finishes when updates are disabled or no
 * newer version exists.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import download.Multi_Download_dayang;

import hgzp.erp.webservice.SocketHttpRequester;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import xmlstring.XmlString;

public class checkupdate extends Activity {
	

	/**
	 * Read from a string resource in onCreate and compared with the server version as a long.
	 */
	String sCurrentVersion="";
	String sServerVersion="";
    public SocketHttpRequester requester ;
    final int _ShowMessage=2; // 未连入互联网 或者 连接时出现异常
    final int _Success_check=3; // 检查完更新
    final int _Success_download=4;
	/**
	 * mHandler treats a message with this what as a finished download; downFile hands mHandler to
	 * the downloader.
	 */
	private static final int _Muti_DownSuccess = 1638; // 多线程下载成功

	/**
	 * Written by the worker thread before it sends its message, and read by mHandler after
	 * receiving it.
	 */
	String result="";
	/**
	 * Set in downFile to the save path plus file name, and read when the download success message
	 * arrives.
	 */
	String downFileName;
	
	private MyApplication myApp;
	
	String ServerVersion="";
	String serverDate="";
	public int fileSize;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp=(MyApplication) getApplication();
        
		sCurrentVersion = getString(R.string.localVersion);
		
		CheckServerVersion();
    }
    
    private ProgressDialog xh_pDialog=null;
    /**
     * The back key can cancel the dialog. Its cancel listener stops the socket only once the
     * worker has created requester.
     */
    public void CheckServerVersion(){
    	xh_pDialog = ProgressDialog.show(this,"请稍等...", "检查系统最新版本...", true);
    	xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// 请求线程可能尚未创建 requester
				if (requester != null) {
					requester.CancelSocket();
				}
			}
		});
    	
    	new Thread(){  
    		public void run(){  
    		// Attaches a message queue to this worker thread.
    		Looper.prepare();  	

    		try {
    			Map<String, String> formField = new HashMap<String, String>(); 							
				formField.put("functionName", "CheckUpdate");
		        requester = new SocketHttpRequester(); 
		        requester.xh_pDialog=xh_pDialog;
		        System.out.println("myApp.get_caibian_Address():          "+myApp.get_caibian_Address() );
		        result = requester.post(myApp.get_caibian_Address(),formField);
		        // Both outcomes go through mHandler, because the dialog and toasts must be handled
		        // on the main thread.
		        Message m = new Message();  
    	        m.what = _Success_check;   
    	        mHandler.sendMessage(m);  

	    
			} catch (Exception e) {
				e.printStackTrace();
				result="获取服务器信息失败"+e.getMessage();
		         Message m = new Message();  
		         m.what = _ShowMessage;   
		         mHandler.sendMessage(m); 
			} 
    		} 
    	}.start(); 
    }
	final Handler mHandler = new Handler() {	
		public void handleMessage(Message msg) { 			
			if(msg.what== _Success_check){
				// 请求服务端，判断当前版本号
				xh_pDialog.dismiss();
				// A reply without EnableUpdate, including the error text set by the worker, is
				// shown to the user as is.
				if(result.indexOf("EnableUpdate") < 0){ // 请求结果中没有包含 EnableUpdate，请求失败
			    	Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
			        toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
			        toast.show();
					return;
				}
				
				XmlString myXmlSytring=new XmlString();
				String EnableUpdate=myXmlSytring.GetValueFromXmlString(result, "EnableUpdate").trim();
				String FileName=myXmlSytring.GetValueFromXmlString(result, "FileName").trim();
		    	ServerVersion=myXmlSytring.GetValueFromXmlString(result, "Version").trim();

		    	String localVersion=sCurrentVersion.trim();
				// Any value other than true (ignoring case) closes the activity without a message.
				if(!EnableUpdate.trim().toLowerCase().equals("true"))
				{
					finish();
				}
				else{
					long iServerVersion=0;
					long ilocalVersion=0;
					// Both versions are parsed as whole numbers: server 12 against local 11 starts
					// a download. If the server value fails to parse, both stay 0 and the result
					// is no update. If only the local value fails, local stays 0 and any positive
					// server version downloads.
					try{
						iServerVersion=Long.parseLong(ServerVersion.trim().toLowerCase());
						ilocalVersion=Long.parseLong(localVersion.trim().toLowerCase());
						System.out.println("iServerVersion----"+iServerVersion+"---ilocalVersion--"+ilocalVersion);
					}
					catch(Exception ex){ 		
					}
					
					if(iServerVersion<=ilocalVersion){
						Toast.makeText(checkupdate.this, "暂无更新", Toast.LENGTH_SHORT).show();
						finish();
					}
					else{
						try {
							// The download URL is the request address with HandlerMobile.ashx
							// removed, followed by the server's FileName.
							downFile(myApp.get_caibian_Address().replace("HandlerMobile.ashx", "").trim()+FileName);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
        	
        	// 多线程下载成功
        	 if (msg.what ==_Muti_DownSuccess) {
				xh_pDialog.dismiss();
				// Installs the file saved by downFile.
				installApk(downFileName);
        	 }
        	 
        	if(msg.what== _ShowMessage){
				xh_pDialog.dismiss();
		    	Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
		        toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
		        toast.show();
			}
         }  
	 };
	 
		// 安装APK文件
		private void installApk(String mSavePath) {
			// Does nothing if the file is missing or fails the package check.
			File apkfile = new File(mSavePath);
			if (!apkfile.exists()) {
				return;
			}
			if (!matchesInstalledPackage(apkfile)) {
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			// A file URI with the package-archive MIME type lets the system installer open the
			// download.
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
		}

		// 校验下载的APK与当前应用包名及签名一致
		private boolean matchesInstalledPackage(File apkfile) {
			// The archive's package name must equal this app's. When the archive reports
			// signatures, they must equal the installed ones element by element. A null signature
			// array passes, and a missing installed package fails.
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				if (archive == null || !getPackageName().equals(archive.packageName)) {
					return false;
				}
				if (archive.signatures != null) {
					PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
					return Arrays.equals(archive.signatures, installed.signatures);
				}
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		
		/**
		 * Sends a HEAD request to read only the headers. Last-Modified is in milliseconds (0 if
		 * absent) and Content-Length is -1 if unknown.
		 */
		public void downFile(final String url) throws IOException {
			URL myUrl=new URL(url);
			HttpURLConnection conn=(HttpURLConnection)myUrl.openConnection();
			conn.setRequestMethod("HEAD");
			this.serverDate = String.valueOf(conn.getLastModified());
			this.fileSize = conn.getContentLength();  
			Log.v("fileSize",String.valueOf(this.fileSize));
			Log.v("serverDate",this.serverDate);
			
			String path=myApp.get_SD_Path()+"data/";
			String fileName="DZMobileEdit.apk";
			downFileName=path+fileName;
			// 下载
		    final Multi_Download_dayang download1 = new Multi_Download_dayang(url,fileName,path,this);
		    // The size goes into a static field of Multi_Download_dayang, so all instances share
		    // it.
		    Multi_Download_dayang.fileSize=this.fileSize;
		    
		    xh_pDialog = new ProgressDialog(this);     
		    xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
		    xh_pDialog.setMessage("下载客户端最新版本中...");
		    xh_pDialog.setIcon(R.drawable.icon);
		    xh_pDialog.setIndeterminate(false);
		    xh_pDialog.setProgress(0);
		    xh_pDialog.setCancelable(true);  // 设置(取消)返回键可以关闭
		    xh_pDialog.setCanceledOnTouchOutside(false); // 点击空白地方不关闭该提示框
		    xh_pDialog.show();
		    // Cancelling sets the downloader's bCancel flag.
		    xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					download1.bCancel = true;
				}
			});
		    
		    // The dialog and handler must be set before downloadFile starts, since progress and
		    // success are reported through them.
		    download1.xh_pDialog=xh_pDialog;
		    download1.handler=mHandler;
		    download1.downloadFile();
		}
		
}
