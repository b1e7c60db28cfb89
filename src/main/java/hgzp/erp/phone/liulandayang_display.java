/*
 * Displays a page proof image taken from the launching Intent and lets the user sign off (签版) or
 * withdraw the sign-off (撤签) for that page on a server. onCreate reads the page identity and a
 * local image path from the extras, then hands the image to an external viewer. Each action runs
 * in order: a confirmation dialog, a progress dialog, a worker thread that posts the page fields
 * and the action name, and then mHandler on the main thread, which toasts the outcome and updates
 * the buttons and status label. Workers pass results to mHandler through the shared sReturnString
 * field, and the requester field lets a cancelled dialog close the socket.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.myCode.ShowPhoto;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import model.model_banmianParameters;

import xmlstring.XmlString;

public class liulandayang_display extends Activity {
	/**
	 * Identifies the page in every request form; filled from the "model_banmianParameters" extra
	 * in onCreate.
	 */
	model_banmianParameters banmianParameters;
	/**
	 * Released in onDestroy when it is non-null and not yet recycled.
	 */
	Bitmap bitmap;
	private Button button_cheqian;
	private Button button_qianfa;
	XmlString myXmlString;
	
	Toast toast;
	String userID;
	/**
	 * Text passed from a worker to mHandler; each sender writes it before sendMessage so
	 * handleMessage reads the value for that message.
	 */
	String sReturnString = "";
	/**
	 * Message codes read by mHandler: 2 toasts sReturnString, 3 reports a finished sign-off or
	 * withdrawal, 4 applies a fetched page status.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	final int _PageStatus = 4;
	int iProgress = 0;
	String downFileName = "";
	NetConnect myUploadVideo = new NetConnect();
	/**
	 * Holds the latest request so the cancel listeners can call CancelSocket on it; it is replaced
	 * for each request.
	 */
	SocketHttpRequester requester = null;
	/**
	 * Built anew by each click_*_Real call; mHandler dismisses it for every message code, so it
	 * must exist before a message arrives.
	 */
	private ProgressDialog xh_pDialog = null;
	public boolean bCancel = false;
	/**
	 * Raw server reply, or exception text in GetPageStatus; ParseXml reads this field.
	 */
	String result = "";
    TextView textview_PageStatus;//版面状态
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liulandaynag_display);
		button_qianfa = (Button) findViewById(R.id.button_qianfa);
		button_cheqian = (Button) findViewById(R.id.button_cheqian);
		textview_PageStatus = (TextView) findViewById(R.id.textview_PageStatus);
		
		Intent intent = this.getIntent();
		Bundle data = intent.getExtras();
		// getExtras returns null when the Intent has no extras, so this line assumes the caller
		// always supplies them.
		this.banmianParameters = (model_banmianParameters)data.getSerializable("model_banmianParameters");
		this.userID = data.getString("userID");
		
		this.downFileName = data.getString("fileName");
		
		pic();
	}
	// 取得页码状态
	public void GetPageStatus() {
		// Posts synchronously on the calling thread and passes the reply straight to ParseXml.
		SharedPreferences prefs = this.getSharedPreferences("employee", MODE_PRIVATE);
		String serverAddress = prefs.getString("serviceAddress", "");
		String userGuid = prefs.getString("userGuid", "");
		// The endpoint is the stored server address followed by the ashx path resource; an empty
		// preference leaves only the resource path.
		String Url_ashx = serverAddress + getString(R.string.caibianjiekou_ashx); 

		Map< String, String > formField = new HashMap< String, String >();
		formField.put("MediaName", this.banmianParameters.MediaName);
		formField.put("MediaCode", this.banmianParameters.MediaCode);
		formField.put("PublishDate", this.banmianParameters.PublishDate);
		formField.put("FolderName", this.banmianParameters.FolderName);
		formField.put("PageName", this.banmianParameters.PageName);
		formField.put("Publisher", userGuid);
		
		formField.put("functionName","GetProofInfoFromYJ");
		
		requester=new SocketHttpRequester();
		requester.xh_pDialog=xh_pDialog;
		try {
			result=requester.post(Url_ashx,formField);
			ParseXml(result);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the text goes into result, but no message is sent to mHandler.
			result=e.getMessage();
		}
	}
	
	public void ParseXml(String xmlReturn) {
		// Tests the result field rather than xmlReturn; GetPageStatus sets both to the same reply.
		// A reply containing both "state" and "SubFucParams" takes the State branch and shows
		// ExceptionInfo; one containing neither is toasted as is.
		if(result.toLowerCase().indexOf("state")<0&&result.toLowerCase().indexOf("subfucparams")<0)
		{
			sReturnString=result;
			Message m=new Message();
			m.what=_ShowMessage;
			mHandler.sendMessage(m);
		}
		else
		{
			if(result.toLowerCase().indexOf("state")>=0)
			{	XmlString myXmlString=new XmlString();
				String ExceptionInfo=myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
				sReturnString=ExceptionInfo;
				Message m=new Message();
				m.what=_ShowMessage;
				mHandler.sendMessage(m);
				
			}
			else if(result.toLowerCase().indexOf("subfucparams")>=0)// 取得页码状态
			{	XmlString myXmlString=new XmlString();
				String PageStatus=myXmlString.GetValueFromXmlString(result, "PageStatus");
				sReturnString=PageStatus;
				Message m=new Message();
				m.what=_PageStatus;
				mHandler.sendMessage(m);
			}
		}
		
	}
	/**
	 * Built as a field initializer without a Looper argument, so it binds to the thread that
	 * creates the activity, the main thread, and handleMessage may safely touch views.
	 */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == _Success) {//反馈成功
				xh_pDialog.dismiss();
				
				toast = Toast.makeText(getApplicationContext(), sReturnString, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
				
				// Compares with the literal the worker wrote on success, not with server text.
				if(sReturnString.equals("签版成功"))// 签版成功，版面状态为见报
				{
					button_cheqian.setClickable(true); // 撤签按钮可点
					button_qianfa.setClickable(false);	// 签发按钮不可点
					
					textview_PageStatus.setText("见报");
				}
				else if(sReturnString.equals("撤签成功"))// 撤签成功，版面状态为已建
				{
					// A withdrawn page returns to 已建, so both buttons are disabled, as in the 已建
					// status case below.
					button_cheqian.setClickable(false); 
					button_qianfa.setClickable(false);	
					
					textview_PageStatus.setText("已建");
				}
			}

			if (msg.what == _PageStatus)// 查询页码状态
			{
				xh_pDialog.dismiss();
				textview_PageStatus.setText(sReturnString);
				
				// Only exact status strings change the buttons; any other value updates the label
				// but keeps the previous clickability.
				if(sReturnString.equals("已建"))
				{
					System.out.println("已建");
					
					button_qianfa.setClickable(false);  
					button_cheqian.setClickable(false); 
				}
				else if(sReturnString.equals("待审")||sReturnString.equals("已审"))
				{
					System.out.println("待审,已审");
					
					button_qianfa.setClickable(true); 
				}
				else if(sReturnString.equals("见报")||sReturnString.equals("已审"))
				{
					System.out.println("见报,已审");
					
					button_cheqian.setClickable(true); 
				}
			}
			
			if (msg.what == _ShowMessage) {// 反馈传回的错误信息
				xh_pDialog.dismiss();
				
				toast = Toast.makeText(getApplicationContext(), sReturnString, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
			}
		}
	};

	//取得图片流，转Bitmap
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
	     try {
	          FileInputStream fis = new FileInputStream(url);  ///只能传入本地路径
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
	
	public void click_fanhui(View v) {
		finish();
	}
	// 打开图片预览
	public void click_qingxi_photo(View v) {
		pic();
	}
	
	// 签发
	public void Confirm_qianfa() {
		// The confirm button calls click_qianfa_Real(null); that method does not read its View
		// argument.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要进行签版操作吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				click_qianfa_Real(null);
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	public void click_qianfa(View v) {
		Confirm_qianfa();
	}
	public void click_qianfa_Real(View v) {
		iProgress = 0;
		// Replaces the field, so mHandler dismisses the dialog for the most recent action.
		xh_pDialog = new ProgressDialog(this);
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		xh_pDialog.setMessage("签版操作进行中...");
		xh_pDialog.setIcon(R.drawable.icon);
		xh_pDialog.setIndeterminate(false);// 设置进度条是否为不明确
		xh_pDialog.setProgress(iProgress);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.show();
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// requester is null until a worker creates it; cancelling first only closes the
				// dialog, because a cancelled dialog dismisses itself.
				if (requester != null) requester.CancelSocket();
			}
		});
		
		new Thread() {
			public void run() {
				// Gives this new worker thread its own Looper, so code on it that needs one can
				// run; each call starts a fresh Thread, so prepare runs only once per thread.
				Looper.prepare();
				try {
					SharedPreferences prefs = liulandayang_display.this
							.getSharedPreferences("employee",MODE_PRIVATE);
					String serverAddress = prefs.getString("serviceAddress","");
					String ashx_url = serverAddress+ getString(R.string.caibianjiekou_ashx); 
					String Publisher = prefs.getString("userGuid", "");
					String Username = prefs.getString("userID", "");
					// Post传值
					Map< String, String > formField = new HashMap< String, String >();
					formField.put("MediaName",liulandayang_display.this.banmianParameters.MediaName);
					formField.put("MediaCode",liulandayang_display.this.banmianParameters.MediaCode);
					formField.put("PublishDate",liulandayang_display.this.banmianParameters.PublishDate);
					formField.put("FolderName",liulandayang_display.this.banmianParameters.FolderName);
					formField.put("PageName",liulandayang_display.this.banmianParameters.PageName);
					formField.put("Publisher", Publisher);
					formField.put("Username", Username);
					// The server tells the two actions apart by this field; the withdrawal path
					// differs from this one only here and in its success text.
					formField.put("TreatPage","签版");
					
					formField.put("functionName","IssuePageProof");

					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					result = requester.post(ashx_url, formField);

					sReturnString=result;
					// A case-insensitive search for "state" anywhere in the reply; a reply without
					// it, such as plain error text, is toasted verbatim.
					if (result.toLowerCase().indexOf("state") < 0) {
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
					} else {
						myXmlString=new XmlString();
						String successFlag=myXmlString.GetValueFromXmlString(result, "State");
						String errorReason=myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
						
						// Example: a State value of " True " becomes "true" after trim and
						// lowercasing and counts as success; "false" or an empty value shows
						// ExceptionInfo instead.
						if (successFlag.trim().toLowerCase().equals("true")) {
							sReturnString="签版成功";
							Message m = new Message();
							m.what = _Success;
							mHandler.sendMessage(m);
						} else {
							sReturnString=errorReason;
							Message m = new Message();
							m.what = _ShowMessage;
							mHandler.sendMessage(m);
						}
						
					}
					

				} catch (Exception e) {
					// getMessage can be null for some exceptions, and that null is what gets
					// toasted.
					sReturnString=e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}

			}
		}.start();

	}
	
	// 撤签
	public void Confirm_cheqian() {
		// Same flow as Confirm_qianfa, ending in click_cheqian_Real.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要进行撤签操作吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				click_cheqian_Real(null);
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	public void click_cheqian(View v) {
		Confirm_cheqian();
	}
	public void click_cheqian_Real(View v) {
		iProgress = 0;
		xh_pDialog = new ProgressDialog(this);
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		xh_pDialog.setMessage("撤签操作进行中...");
		xh_pDialog.setIcon(R.drawable.icon);
		xh_pDialog.setIndeterminate(false);// 设置进度条是否为不明确
		xh_pDialog.setProgress(iProgress);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.show();
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (requester != null) requester.CancelSocket();
			}
		});
		
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					SharedPreferences prefs = liulandayang_display.this
							.getSharedPreferences("employee",MODE_PRIVATE);
					String serverAddress = prefs.getString("serviceAddress","");
					String ashx_url = serverAddress+ getString(R.string.caibianjiekou_ashx); 
					String Publisher = prefs.getString("userGuid", "");
					String Username = prefs.getString("userID", "");
					// Post传值
					Map< String, String > formField = new HashMap< String, String >();
					formField.put("MediaName",liulandayang_display.this.banmianParameters.MediaName);
					formField.put("MediaCode",liulandayang_display.this.banmianParameters.MediaCode);
					formField.put("PublishDate",liulandayang_display.this.banmianParameters.PublishDate);
					formField.put("FolderName",liulandayang_display.this.banmianParameters.FolderName);
					formField.put("PageName",liulandayang_display.this.banmianParameters.PageName);
					formField.put("Publisher", Publisher);
					formField.put("Username", Username);
					// Withdrawal uses the same IssuePageProof function; only this action value
					// differs.
					formField.put("TreatPage","撤签");
					
					formField.put("functionName","IssuePageProof");

					
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					result = requester.post(ashx_url, formField);

					sReturnString=result;
					if (result.toLowerCase().indexOf("state") < 0) {
						Message m = new Message();
						m.what = _ShowMessage;
						mHandler.sendMessage(m);
					} else {
						myXmlString=new XmlString();
						String successFlag=myXmlString.GetValueFromXmlString(result, "State");
						String errorReason=myXmlString.GetValueFromXmlString(result, "ExceptionInfo");
						
						if (successFlag.trim().toLowerCase().equals("true")) {
							// mHandler matches this exact literal to disable both buttons and set
							// the status to 已建.
							sReturnString="撤签成功";
							Message m = new Message();
							m.what = _Success;
							mHandler.sendMessage(m);
						} else {
							sReturnString=errorReason;
							Message m = new Message();
							m.what = _ShowMessage;
							mHandler.sendMessage(m);
						}
						
					}
					

				} catch (Exception e) {
					sReturnString=e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}

			}
		}.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			// Recycling frees the pixel memory at once; nulling the field keeps a later onDestroy
			// from recycling it a second time.
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
	}

	public static Bitmap fitSizeImg(String urlpath) throws Exception
    {
        // Delegates scaling to ShowPhoto and passes on its exceptions.
        return ShowPhoto.fitSizeImg(urlpath);
    }

	private void pic()
    {
		// downFileName comes from the "fileName" extra and must be a local file path.
		File file = new File(downFileName);     //下载的图片要存放的路径,打开图片预览
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),"image/*");
		startActivity(intent);
    }
}
