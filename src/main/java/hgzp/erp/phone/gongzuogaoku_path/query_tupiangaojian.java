/*
 * Displays one picture manuscript and lets the user confirm or cancel its publication. onCreate
 * reads the manuscript model and library type from the intent and picks which button panel is
 * visible. connectService then fetches the content XML on a worker thread, and mHandler fills the
 * title, body and author fields from it. The handler then calls downFileMuilThread, which reuses a
 * cached image recorded in the local download database or starts a multi-threaded download that
 * reports back through processDownFinish. Worker threads never touch views directly: they store
 * results in fields (xmlString_Service, sReturnString, bitmap, database_downfileName) and post a
 * message code to mHandler, which dismisses whichever progress dialog xh_pDialog currently holds.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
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
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import download.Multi_Download;
import download.downfile;

import service.service_tupiangaojian;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.ShowPhoto;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.mutiDownInterface;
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
import java.util.List;
import java.util.Map;

import model.model_content_gaojian;
import model.model_gaojian;
import model.model_jianbaogaojian;

import xmlstring.XmlString;
import xmlstring.xml_content_gaojian;

/**
 * Implements mutiDownInterface so that this activity can be handed to Multi_Download, both as its
 * context and as the object whose processDownFinish receives the finished file name.
 */
public class query_tupiangaojian extends Activity implements mutiDownInterface
{
	    private MyApplication myApp;
		
		/**
		 * Message codes for mHandler; the handler below dispatches on the values 2 to 6 and treats
		 * any other code as a no-op.
		 */
		final int _CreateBlankFile=2305;
		final int _ProcessWorkLibrary=1;
		final int _ShowMessage=2;
		final int _WordSuccess=3;
		final int _PhotoSuccess=4;
		final int _Success_Confirm=5;
		final int _Muti_DownSuccess=6;
		
		/**
		 * The button label doubles as state: click_jianbao and the _Success_Confirm branch compare
		 * bt_jianbao's current text with these two strings to choose the server action and the
		 * result code.
		 */
		private static final String _jianbaoqueren = "确认";
		private static final String _quxiaojianbao = "取消";
		/**
		 * Result codes passed to setResult, each with the manuscript's sGuidID, when a confirm or
		 * cancel request succeeds.
		 */
		final int _jianbaoqueren_OK=12;
		final int _quxiaojianbao_OK=13;
		
		model_gaojian mymodel_gaojian;
	    Toast toast;
		Bitmap bitmap;
		ImageView iv_tupian;
		
		Button bt_jianbao;
		String bFlagIssue;
		String bFlagFetch;
	
		service_tupiangaojian my_service_tupiangaojian;
		
		ProgressDialog xh_pDialog;
		/**
		 * Parsed content records from the server reply; only the first element is read.
		 */
		List<model_content_gaojian> mData;
		
		/**
		 * Error text that a worker thread fills in just before posting _ShowMessage.
		 */
		String sReturnString;
		
		SocketHttpRequester requester = null;
		String result = "";
		String sHttpAddress = "";
		
		/**
		 * String form of the HEAD response's Last-Modified time in milliseconds, or "0" when the
		 * server sends none; together with the URL it is the key for the download-record lookup
		 * and insert.
		 */
		String lastModifyDate = "";
		XmlString myXmlString;
		/**
		 * Written by a worker thread and read by mHandler only after that thread posts its
		 * message, so the handler always sees the finished reply.
		 */
		String xmlString_Service = "";
		NetConnect myUploadVideo = new NetConnect();
		
		int iProgress = 0;
		SQLiteDatabase db;
		/**
		 * Holds the result of Query_downlist, which may be a cached file path or a text containing
		 * "Error" or "NoRecord"; once a download is started or finishes, it holds the local image
		 * path.
		 */
		String database_downfileName="";
		
		private static final String _jianbaogaoku = "见报稿库";
		String sManuscriptlibraryType="";
		
		public boolean bCancel=false;
		
		/**
		 * Created while the activity is constructed on the main thread, so every branch runs on
		 * the UI thread; this is the only place that views are updated after a background step.
		 */
		final Handler mHandler = new Handler()
	    {	        
	        public void handleMessage(Message msg)
	        {	 
	        	      // Posted by GetPhotoByUrl after it has already decoded bitmap on its worker
	        	      // thread.
	        	      if (msg.what == _PhotoSuccess)
	        	      {
			 	    	   xh_pDialog.dismiss();
					       ImageView imageView = (ImageView)findViewById(R.id.imview);
					       imageView.setImageBitmap(bitmap);
			          }
	   		 
					  // The reply is checked in two steps: text without "returninfo"
					  // (case-insensitive) is shown raw as an error, and text that also contains
					  // "exceptioninfo" has its ExceptionInfo value shown instead.
					  if (msg.what == _WordSuccess)
					  {
						  	xh_pDialog.dismiss();
						  	
						    if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0)
							{
							    Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service , Toast.LENGTH_LONG);
						  	 	toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
						  	 	toast.show();
								return;
							}
							else
							{
							    if (xmlString_Service.toLowerCase().indexOf("exceptioninfo") >= 0)
							    {
									XmlString myXmlString = new XmlString();
									String ExceptionInfo=myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
									
									Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo , Toast.LENGTH_LONG);
								  	toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
								  	toast.show();
								  	
								    return ;
 								}
						    }
							
						    // Only the first parsed record is used; a reply that parses to an
						    // empty list makes mData.get(0) throw inside the handler.
						    xml_content_gaojian myXmlString = new xml_content_gaojian();
							mData = myXmlString.GetContentInformationFromXmlString(xmlString_Service);
							
							model_content_gaojian mymodel_content_gaojian = mData.get(0);
							
						    TextView textview_biaoti= (TextView) findViewById(R.id.textView_biaoti);
						    textview_biaoti.setText(mymodel_content_gaojian.MainTitle);
						    
						    TextView textview_content= (TextView) findViewById(R.id.textView_content);
						    textview_content.setText(mymodel_content_gaojian.sContent);
						    
					 	    TextView editText_zuozhe= (TextView)findViewById(R.id.editText_zuozhe);
							editText_zuozhe.setText(mymodel_content_gaojian.MainAuthor);
					        
							TextView textView_touxiang= (TextView) findViewById(R.id.textView_touxiang);
							// For example, type 见报稿库 and media A produce the heading "见报稿库(A)".
							textView_touxiang.setText(sManuscriptlibraryType+"("+mymodel_gaojian.snMediaName+")");
							
							 try {
								// Runs here, on the UI thread, because downFileMuilThread builds
								// and shows a progress dialog; an IOException is only printed, and
								// the picture area stays empty.
								downFileMuilThread(mymodel_content_gaojian.sUrl);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
							
							// In the published-manuscript library, status "6" or "Published" means
							// publication is already confirmed, so the button offers cancellation;
							// any other status offers confirmation.
							if (sManuscriptlibraryType.equals(_jianbaogaoku)==true)
							{
								if (mymodel_gaojian.sStatus.trim().equals("6")==true || mymodel_gaojian.sStatus.trim().equals("Published")==true)
								{
									bt_jianbao.setText(_quxiaojianbao);
								}
								else
								{
									bt_jianbao.setText(_jianbaoqueren);
								}
							}
	   		         }
					  
					  // Reply to click_jianbao's PublishedToConfirm request.
					  if (msg.what==_Success_Confirm)
						{
						  	xh_pDialog.dismiss();
						  	
						    if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0)
							{
							    Toast toast = Toast.makeText(getApplicationContext(),xmlString_Service , Toast.LENGTH_LONG);
							  	toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
							  	toast.show();
							}
						    else
						    {
						    	  // Unlike the returninfo test, this check is case-sensitive; only
						    	  // State equal to "False" counts as failure, so a missing State
						    	  // or any other value falls through to success.
						    	  if (xmlString_Service.indexOf("State") >= 0)
								  {
									  XmlString myXmlString = new XmlString();
									  String State=myXmlString.GetValueFromXmlString(xmlString_Service, "State");
									  
									  if (State.equals("False")==true)
									  {
										   String ExceptionInfo=myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
															
										   Toast toast = Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
										   toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
										   toast.show();
										   
										   return;
									  }
									  
							    }
								
							    Toast toast = Toast.makeText(getApplicationContext(),"数据处理成功", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
								toast.show();
								
								// The result code follows the label the request was sent with: the
								// confirm label gives 12 (_jianbaoqueren_OK), anything else gives
								// 13.
								Intent data = new Intent();  
								data.putExtra("sGuidID", mymodel_gaojian.sGuidID);
								if (bt_jianbao.getText().toString().trim().equals(_jianbaoqueren))
									setResult(_jianbaoqueren_OK, data);
								else 
									setResult(_quxiaojianbao_OK, data);
								finish();
						    }
	   		          
						}
					  
					// Shared failure path for every worker thread and for the empty-action case in
					// click_jianbao.
					if (msg.what==_ShowMessage)
					{
						  	xh_pDialog.dismiss();
						  	
						  	toast = Toast.makeText(getApplicationContext(), sReturnString , Toast.LENGTH_LONG);
						  	toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
						  	toast.show();
					}
					
					// Posted either when a cached file is found or from processDownFinish; the
					// image is decoded from database_downfileName here. If decoding throws, bitmap
					// keeps its previous value, which is null before any image has loaded.
					if (msg.what == _Muti_DownSuccess)
					{
			 	    	   xh_pDialog.dismiss();
			 	    	   
			 	    	  ImageView imageView = (ImageView)findViewById(R.id.imview);
			 	    	  try {
							bitmap = ShowPhoto.fitSizeImg(database_downfileName);
						  } catch (Exception e)
						  {
							e.printStackTrace();
						  }
					       
					       imageView.setImageBitmap(bitmap);
			        }
					
	         }
	    };

		/**
		 * The intent extras must carry "gaojian" and "sManuscriptlibraryType"; if the type is
		 * null, the equals call below throws. bFlagIssue is read later by click_qianfa.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.query_tupiangaojian);
			
			myApp = (MyApplication) this.getApplication();

			bt_jianbao=(Button)findViewById(R.id.button_jianbao);
			
			Intent intent = this.getIntent();// 获取已有的intent对象
			Bundle data = intent.getExtras();// 获取intent里面的bundle对象
			mymodel_gaojian = (model_gaojian) data.getSerializable("gaojian");
			sManuscriptlibraryType= data.getString("sManuscriptlibraryType");
			
			bFlagIssue = data.getString("bFlagIssue");
			bFlagFetch = data.getString("bFlagFetch");
			
			// 见报稿库 shows only the publication panel, the two manuscript-flow types hide the
			// work-library panel, and any other type leaves the layout's default visibility.
			if (sManuscriptlibraryType.equals(_jianbaogaoku)==true)
			{
				LinearLayout ll_gongzuogaoku = (LinearLayout) findViewById(R.id.LinearLayout_gongzuogaoku);
			    LinearLayout ll_jianbaogaoku = (LinearLayout) findViewById(R.id.LinearLayout_jianbaogaoku);
			    LinearLayout ll_gaojianliuxiang = (LinearLayout) findViewById(R.id.LinearLayout_gaojianliuxiang);
			                    
			    ll_jianbaogaoku.setVisibility(View.VISIBLE);
			    ll_gongzuogaoku.setVisibility(View.GONE);
			    ll_gaojianliuxiang.setVisibility(View.GONE);
			}
			else if (sManuscriptlibraryType.equals("个人稿件流向")==true || sManuscriptlibraryType.equals("部门稿件流向")==true)
			{
				LinearLayout ll_gongzuogaoku = (LinearLayout) findViewById(R.id.LinearLayout_gongzuogaoku);
			    LinearLayout ll_gaojianliuxiang = (LinearLayout) findViewById(R.id.LinearLayout_gaojianliuxiang);
			                    
			    ll_gaojianliuxiang.setVisibility(View.VISIBLE);
			    ll_gongzuogaoku.setVisibility(View.GONE);
			}
			
			connectService();
	    }
		
		/**
		 * Cancelling the dialog aborts the socket through the service's requester; until the
		 * worker thread assigns my_service_tupiangaojian it is null, and the cancel then does
		 * nothing.
		 */
		public void connectService() {
			xh_pDialog = ProgressDialog.show(query_tupiangaojian.this, "请稍等...","获取稿库文字内容数据中...", true);
			xh_pDialog.setCancelable(true);
			xh_pDialog.setCanceledOnTouchOutside(false);
			xh_pDialog.setOnCancelListener(new OnCancelListener(){
				public void onCancel(DialogInterface arg0) {
					if (my_service_tupiangaojian != null && my_service_tupiangaojian.requester != null) my_service_tupiangaojian.requester.CancelSocket();
				}
		     });
		 
		        new Thread() 
		        { 
		             public void run() 
		             {         	   
		           	  // Gives this worker thread a Looper, which Android requires before a Handler
		           	  // or Toast is created on that thread; loop() is never called.
		           	  Looper.prepare();
		           	   
		           	      try
		           	      {
				              SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
				              String serverAddress=prefs.getString("serviceAddress", "");
				              
							  // The request URL is the stored server address followed by the
							  // interface path resource; an unset preference leaves only the path.
							  String Url=serverAddress+getString(R.string.caibianjiekou_ashx);
		         	    	  
		         	    	  my_service_tupiangaojian=new service_tupiangaojian();
		         	    	  my_service_tupiangaojian.mHandler=mHandler;
		         	    	  my_service_tupiangaojian.sGuidID=mymodel_gaojian.sGuidID;
		         	    	  my_service_tupiangaojian.snMediaName=mymodel_gaojian.snMediaName;
		         	    	  my_service_tupiangaojian.sStoryType=mymodel_gaojian.sStoryType;
		       	     	      my_service_tupiangaojian.serverAddress=Url;  
		       	     	      my_service_tupiangaojian.xh_pDialog=xh_pDialog;
		       	     	      // Blocking call; the service is also given mHandler and the dialog
		       	     	      // so that it can report through them.
		       	     	      xmlString_Service=my_service_tupiangaojian.GetXml_tupiangaojian();
		     	     	     System.out.println(xmlString_Service);
   
			           	     // _WordSuccess is posted whatever the reply contains; mHandler
			           	     // performs the validation.
			           	     Message m = new Message();
						     m.what = _WordSuccess;
						     mHandler.sendMessage(m);
		           	      }
		  	    	      catch(Exception e)
		  				  {
		  		              e.printStackTrace(); 
		  		          	  sReturnString = "获取服务器信息失败" + e.getMessage();
		  					  Message m = new Message();
							  m.what = _ShowMessage;
							  mHandler.sendMessage(m);
		  				  }			
		             }     
		         }.start();		
		 }
		
	   /**
	    * Downloads a single image to a timestamped .jpg under the SD path and decodes it off the
	    * UI thread. The empty cancel listener only closes the dialog, and the download thread
	    * keeps running.
	    */
	   public void GetPhotoByUrl(final String PhotoUrl) {
		xh_pDialog = ProgressDialog.show(query_tupiangaojian.this, "请稍等...","获取     稿库图片文件   中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener() {
			
			public void onCancel(DialogInterface arg0) {
			}
		});
	 
	        new Thread() { 
	             public void run() {
	           	     Looper.prepare();
	           	   
	           	     try {
		           	     
		           	  String path=myApp.get_SD_Path();
		           	  GetDateString dateString=new GetDateString();
		           	  String fileName=dateString.GetDatetime()+".jpg";
		           	  downfile.downfileFromUrl(PhotoUrl,path+fileName);
		           	  
	    			    bitmap=ShowPhoto.fitSizeImg(path+fileName);
		           	    
		           	   Message m = new Message();
					   m.what = _PhotoSuccess;
					   mHandler.sendMessage(m);
	           	     }
	           	     catch(Exception e)
	 		         {
	           	    	 e.printStackTrace(); 
			             sReturnString = "获取服务器信息失败" + e.getMessage();
						 Message m = new Message();
						 m.what = _ShowMessage;
						 mHandler.sendMessage(m);
		             }			
	             }     
	        }.start();		
	 }
	
	 /**
	  * Returns null when the file is missing or cannot be decoded; the stream is closed after
	  * decoding.
	  */
	 public static Bitmap getLoacalBitmap(String url) 
	 {
	      Bitmap bitmap = null;

	     try {

			FileInputStream fis  =new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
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
	 
	 /**
	  * setConnectTimeout(0) means the connect attempt never times out; on an IOException the
	  * method prints it and returns null.
	  */
	 public static Bitmap getHttpBitmap(String url) 
		{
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
	 
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	    
	public void look_bestPhoto(View source) 
	{
		File file = new File(this.database_downfileName);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		startActivity(intent);
    }
	
	/**
	 * Forwards the whole manuscript model to the selection screen.
	 */
	public void click_xuansong(View source)
	{
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		source.setAnimation(rotate);
		
  
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("gaojian", mymodel_gaojian);
		
		Intent my_Intent = new Intent(this,query_gaojian_xuansong.class);
		my_Intent.putExtras(myBundle);
		startActivity(my_Intent);
	 }
	 
	public void click_qianfa(View source)
	{
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		source.setAnimation(rotate);
		
		// Signing is allowed for the personal library, or when bFlagIssue equals "true" ignoring
		// case and surrounding spaces; otherwise a permission toast is shown.
		if(sManuscriptlibraryType.trim().equals("个人稿库") || bFlagIssue.toLowerCase().trim().equals("true"))
		{
    			Bundle myBundle = new Bundle();
    			myBundle.putSerializable("gaojian", mymodel_gaojian);
    			// "false" marks a first signing, while click_gaiqian passes "true" to the same
    			// screen for re-signing.
    			myBundle.putSerializable("Is_gaiqian", "false");
 				Intent my_Intent = new Intent(this,query_gaojian_qianfa.class);
     			my_Intent.putExtras(myBundle);
     	 	    startActivity(my_Intent);
		}
		else
		{
			 Toast toast = Toast.makeText(getApplicationContext(),"此"+sManuscriptlibraryType+" 您没有签发权限 " , Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
			 toast.show();
		}
	}
	
	public void click_fanhui(View source)
	{
		finish();
	}
	
	/**
	 * Opens the flow-history screen with the story type fixed to "Photo".
	 */
	public void click_zhuangtai(View source)
	{
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		source.setAnimation(rotate);
		
		Bundle myBundle = new Bundle();
		myBundle.putString("sGuidID", mymodel_gaojian.sGuidID);
		myBundle.putString("snMediaName", mymodel_gaojian.snMediaName);
		myBundle.putString("sGuidIDtWorkOriginalStory", mymodel_gaojian.sGuidIDtWorkOriginalStory);
		myBundle.putString("sStoryType", "Photo");
		
		Intent my_Intent = new Intent(query_tupiangaojian.this,query_historyflowinformation.class);
		my_Intent.putExtras(myBundle);
	 	startActivity(my_Intent);
	}
	
	/**
	 * Re-sign path, which skips the permission check that click_qianfa applies.
	 */
	public void click_gaiqian(View source)
	{
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("gaojian", mymodel_gaojian);
		myBundle.putSerializable("Is_gaiqian", "true");
		Intent my_Intent = new Intent(query_tupiangaojian.this,query_gaojian_qianfa.class);
		my_Intent.putExtras(myBundle);
		startActivity(my_Intent);
	}
	
	public void click_chegao(View source)
	{
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("gaojian", mymodel_gaojian);
		Intent my_Intent = new Intent(query_tupiangaojian.this,query_gaojian_chegao.class);
		my_Intent.putExtras(myBundle);
		startActivity(my_Intent);
	}
	
	/**
	 * Sends a publication confirm or cancel for this manuscript; the button label chooses the
	 * action, and the reply is handled in the _Success_Confirm branch.
	 */
	public void click_jianbao(View source)
	{	
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		source.setAnimation(rotate);
  	    xh_pDialog = ProgressDialog.show(query_tupiangaojian.this, "请稍等...","数据处理中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				// requester is stored in a field so that this listener can abort the socket of the
				// request in progress.
				if (requester != null) requester.CancelSocket();
			}
	     });
		 
	     new Thread(){
			public void run(){
				  Looper.prepare();
				  
				  try
				  {
			     	  SharedPreferences prefs = getSharedPreferences("employee", Context.MODE_PRIVATE);
			    	  String userGuid = prefs.getString("userGuid", "");
			     	  String serverAddress=prefs.getString("serviceAddress", "");
		    		  String sCaibianHttpAddress=serverAddress+getString(R.string.caibianjiekou_ashx);
		    		  
		    		  // The model from the intent must be a model_jianbaogaojian; otherwise the
		    		  // ClassCastException is caught below and reported through _ShowMessage.
		    		  model_jianbaogaojian mymodel_jianbaogaojian=(model_jianbaogaojian)mymodel_gaojian;
		    		  
		    		  String Confirm="";
		    		  if (bt_jianbao.getText().toString().trim().equals(_jianbaoqueren))
		    		  {
		    			   Confirm="Confirm";
		    		  }
		    		  else if (bt_jianbao.getText().toString().trim().equals(_quxiaojianbao))
		    		  {
		    			   Confirm="UnConfirm";
		    		  }
		    		 
		    		  // The action stays empty when the label is neither of the two strings, for
		    		  // example before the content reply has set it.
		    		  if (Confirm.equals("")==true)
		    		  {
		    			   sReturnString="请点击见报确认或者取消见报";
		    		       
		    		       Message m = new Message();
						   m.what = _ShowMessage;
						   mHandler.sendMessage(m);
						   return;
		    		  }
		    		  
					  // Form fields for the PublishedToConfirm function: the manuscript's identity
					  // and status, its publish flag and publish ID, the current user as
					  // publisher, and the chosen action.
					  Map<String, String> formField = new HashMap<String, String>();
					  formField.put("sGuidID", mymodel_gaojian.sGuidID);
					  formField.put("sStoryId", mymodel_gaojian.sStoryId);
					  formField.put("snMediaName", mymodel_gaojian.snMediaName);
					  formField.put("snMainTitle", mymodel_gaojian.snMainTitle);
					  formField.put("iWordCount", mymodel_gaojian.iWordCount);
					  
					  formField.put("sStoryType", mymodel_gaojian.sStoryType);
					  formField.put("sStatus", mymodel_gaojian.sStatus);
					  
					  formField.put("PublishFlag", mymodel_jianbaogaojian.sPublishFlag);
					  formField.put("PublishID", mymodel_jianbaogaojian.sPublishGuidID);
					  formField.put("Publisher", userGuid);
					  formField.put("ConfirmAction", Confirm);
					  formField.put("functionName", "PublishedToConfirm");

					  requester=new SocketHttpRequester();
					  requester.xh_pDialog=xh_pDialog;
					  
					  xmlString_Service = requester.post(myApp.get_caibian_Address(), formField);
				     
				      Message m = new Message();
					  m.what = _Success_Confirm;
					  mHandler.sendMessage(m);
				  }
				  catch(Exception e)
				  {
					  e.printStackTrace(); 
			          sReturnString = "获取服务器信息失败" + e.getMessage();
					  Message m = new Message();
					  m.what = _ShowMessage;
					  mHandler.sendMessage(m);
				  }
		    }           
	    }.start();	
	}
	   
	/**
	 * Releases the image bitmap's memory when the activity is destroyed, provided it exists and
	 * has not already been recycled.
	 */
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    
	    if (bitmap!=null && bitmap.isRecycled()==false)
	    {
	        bitmap.recycle();
	        bitmap=null;
	        System.gc();
	    }
    }
	
	 /**
	  * Looks up a cached copy before downloading. A HEAD request supplies Last-Modified and the
	  * content length (-1 when unknown), and the download database is queried with the URL and
	  * that date. Returns the lookup text when it contains "Error", and "正在下载" both when a cached
	  * file is reused and when a new download is started.
	  */
	 public String downFileMuilThread(String url) throws IOException
	 {
		sHttpAddress = url;
		String shujukufileName=myApp.get_DataBase_Path();
		db = database.open(shujukufileName);
		  
		//查询源文件字节数
		URL myUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection)myUrl.openConnection();
		conn.setRequestMethod("HEAD");
		lastModifyDate =String.valueOf(conn.getLastModified());

		int fileSize = conn.getContentLength(); 
		//判断数据库中是否有记录，如果有记录
		database_downfileName = database.Query_downlist(db, url, lastModifyDate); 
		db.close();
		if (database_downfileName.indexOf("Error")>=0)
		{
		      return database_downfileName;
		}
		else 
		{
			  //找到历史下载记录
			  if (database_downfileName.indexOf("NoRecord")<0)
			  {
				  //判断文件存不存在,如果存在，不用下载
				  File file_save = new File(database_downfileName);
				  	
				  if (file_save.exists())
				  {
					  Message m = new Message();
					  m.what = _Muti_DownSuccess;
					  mHandler.sendMessage(m);
			          return "正在下载";
				  }
				  else
				  {
					   db = database.open(shujukufileName);
					   database.Delete_downlist(db, url);
					   db.close();
				  }
			  } 
		 }
			 
		 String fileName="";
         String path=myApp.get_SD_Path();
		 GetDateString dateString=new GetDateString();
		 // The new local name is the current date-time string plus ".jpg", stored under the SD
		 // path.
		 fileName=dateString.GetDatetime()+".jpg";
		 database_downfileName=path+fileName;
		  
		 final Multi_Download download = new Multi_Download(url, fileName, path,this,this);
	     // fileSize is a static field of Multi_Download, so it is set before the download starts
	     // and is shared by every instance.
	     Multi_Download.fileSize=fileSize;
			    	  
	     // A new horizontal progress dialog replaces the reference to the already dismissed
	     // content dialog; it is handed to the downloader so that it can update the progress.
	     xh_pDialog= new ProgressDialog(this);
	   	 xh_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
		 xh_pDialog.setMessage("下载采编 图片中...");
		 xh_pDialog.setIcon(R.drawable.icon); 
		 xh_pDialog.setIndeterminate(false);
		 xh_pDialog.setProgress(0); 
		 xh_pDialog.setCancelable(true);
		 xh_pDialog.setCanceledOnTouchOutside(false);
	     xh_pDialog.show();
		 xh_pDialog.setOnCancelListener(new OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
			}
	     });
		 
		 download.xh_pDialog=xh_pDialog;
		 download.handler=mHandler;
		 
		 // The download runs on its own thread so that the UI thread returns at once.
		 new Thread(){
			 public void run(){ 
				 Looper.prepare();
				 download.downloadFile();
			 }
		 }.start();
		 
		 return "正在下载";
	}
	 
	/**
	 * Completion callback for Multi_Download. It records the file under the sHttpAddress and
	 * lastModifyDate set by downFileMuilThread, so a later lookup with the same URL and date finds
	 * it. _Muti_DownSuccess is posted even when the insert fails; the failure only shows a toast.
	 */
	public void processDownFinish(String fileName)
	{
		database_downfileName = fileName;
		db = database.open(myApp.get_DataBase_Path());

		boolean bReturn=database.Insert_downlist(db, sHttpAddress, fileName, lastModifyDate);
		if (!bReturn)
		{
				Toast toast = Toast.makeText(getApplicationContext(), publicString.ExceptionString, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
				toast.show();
		}
		db.close();
			
	   	Message m = new Message();
	    m.what = _Muti_DownSuccess;
	    mHandler.sendMessage(m);   
	} 
	 
		
}
