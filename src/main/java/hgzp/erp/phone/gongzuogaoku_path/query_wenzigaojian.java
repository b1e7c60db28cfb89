/*
 * Shows one text manuscript fetched from the server and offers the actions that fit the library it
 * was opened from. onCreate reads the serialized manuscript model and the library type from the
 * intent, copies the model into `modify`, shows or hides button rows for that library, then calls
 * connectService. Each network action (loading, unlocking, fetching for edit, publish
 * confirmation) runs on its own worker thread. The thread writes the response into the shared
 * `xmlString_Service` field and posts a message to one of three handlers, which read that field on
 * the main thread. The shared `xh_pDialog` field holds the progress dialog of the most recent
 * request, and the handler dismisses it.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import service.service_getContent;
import service.service_relock;
import service.service_wenzigaojian;

import hgzp.analy.GetConAnalytic;
import hgzp.analy.ResultAnalytic;
import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;
import hgzp.object.Obj_Modify;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_content_gaojian;
import model.model_gaojian;
import model.model_jianbaogaojian;

import tools.SaveAndReadXml;

import xmlstring.XmlString;
import xmlstring.xml_content_gaojian;

@SuppressLint("CutPasteId") public class query_wenzigaojian extends Activity{
	String sReturnString;
	/**
	 * Replaced by every request that starts, so a handler dismisses whichever dialog was shown
	 * last.
	 */
	private ProgressDialog xh_pDialog;
	/**
	 * Holds either the raw server response or an error text. A worker thread writes it before
	 * sending its message and the handler reads it afterwards, so the send/handle order is what
	 * hands the value over.
	 */
	String xmlString_Service="";
	/**
	 * Filled by parsing the load response; only its first entry is displayed.
	 */
	List<model_content_gaojian> mData;
	service_getContent serviceGet;
	
	service_relock servierRelock;
	Toast toast; 
	/**
	 * Message codes: `_Success` is reused by three handlers with different meanings;
	 * `_ShowMessage` carries a plain error text.
	 */
	final int _ShowMessage=2;
	final int _Success=3;
	final int _Success_Confirm=4;
	
	/**
	 * Result codes returned to the caller after a successful confirm or cancel, chosen from the
	 * button label at that moment.
	 */
	final int _jianbaoqueren_OK=12;
	final int _quxiaojianbao_OK=13;
	/**
	 * These labels are compared against the text of `bt_jianbao`, so they must match the texts set
	 * on the button when the content loads.
	 */
	private static final String _jianbaoqueren="确认";
	private static final String _quxiaojianbao="取消";
	/**
	 * Kept as a field so the progress dialog's cancel listener in click_jianbao can close its
	 * socket; null until the first confirm request.
	 */
	SocketHttpRequester requester=null;
	
	/** 定义类的对象 */
	NetConnect myUploadVideo=new NetConnect();			//上传内容到服务器
	service_wenzigaojian my_service_wenzigaojian;
	model_gaojian mymodel_gaojian;
	String result="";
	Button bt_jianbao;
	
	int iProgress=0;
	public boolean bCancel=false;		//判断是否中断了上传
	String sManuscriptlibraryType="";	//稿库类型
	/**
	 * Kept as the strings "true"/"false" from the intent rather than as booleans; only
	 * `bFlagIssue` is read, in click_qianfa.
	 */
	String bFlagIssue="";		//是否具有签发权限（true/false）
	String bFlagFetch="";		//是否可提取（true/false）
	private MyApplication myApp;
	/**
	 * Copy of the manuscript fields plus the user Guid. It supplies the parameters for reLock and
	 * getContent and later carries the fetched content to the edit screen.
	 */
	Obj_Modify modify=new Obj_Modify();
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_wenzigaojian);
		myApp=(MyApplication) getApplication();
		
		/** 根据布局设置获得按钮实例 */
		bt_jianbao=(Button)findViewById(R.id.button_jianbao);
	
		/** 获取列表项参数 */
		Intent intent=getIntent();
		// If the intent carries no extras, `data` is null and the next line throws.
		Bundle data=intent.getExtras();
		mymodel_gaojian=(model_gaojian) data.getSerializable("gaojian");		//获取到稿件的model
		modify.setsGuidID(mymodel_gaojian.sGuidID);
		modify.setsStoryId(mymodel_gaojian.sStoryId);
		modify.setSnMediaName(mymodel_gaojian.snMediaName);
		modify.setSnMainTitle(mymodel_gaojian.snMainTitle);
		modify.setiWordCount(mymodel_gaojian.iWordCount);
		modify.setsStoryType(mymodel_gaojian.sStoryType);
		modify.setsStatus(mymodel_gaojian.sStatus);
		modify.setsStoryBelong(mymodel_gaojian.sStoryBelong);
		modify.setsGuidIDBelong(mymodel_gaojian.sGuidIDBelong);
		// The publisher comes from the application's user Guid, whereas click_jianbao reads
		// `userGuid` from the "employee" preferences.
		modify.setPublisher(myApp.get_UserGuid());//用户Guid
		System.out.println("稿件参数：sGuidID--"+mymodel_gaojian.sGuidID+"sStoryId--"+mymodel_gaojian.sStoryId
				+"snMediaName"+mymodel_gaojian.snMediaName+"snMainTitle"+mymodel_gaojian.snMainTitle
				+"iWordCount"+mymodel_gaojian.iWordCount+"sStoryType"+mymodel_gaojian.sStoryType+
				"sStatus--"+mymodel_gaojian.sStatus+
				"sStoryBelong"+mymodel_gaojian.sStoryBelong+
				"sGuidIDBelong--"+mymodel_gaojian.sGuidIDBelong);
		// Must be present in the extras: the comparisons below call equals on it and would throw
		// on null.
		sManuscriptlibraryType=data.getString("sManuscriptlibraryType");
		bFlagIssue=data.getString("bFlagIssue");	//（true/false）
		bFlagFetch=data.getString("bFlagFetch");	//（true/false）
		// For the personal library only the personal row is made visible; the other rows keep the
		// visibility the layout gives them.
		if(sManuscriptlibraryType.equals("个人稿库"))				//打开的是个人稿库。就是编辑和签发都可以操作
		{
			LinearLayout ll_gongzuogaoku=(LinearLayout) findViewById(R.id.LinearLayout_gongzuogaokugeren);
			ll_gongzuogaoku.setVisibility(View.VISIBLE);
			
		}
		// Separate from the check above, so a personal library also falls through this chain
		// without matching either branch.
		if(sManuscriptlibraryType.equals("见报稿库")) 	//打开的是见报稿库，可以取消见报
		{
			LinearLayout ll_gongzuogaoku=(LinearLayout) findViewById(R.id.LinearLayout_gongzuogaokugeren);
			LinearLayout ll_jianbaogaoku=(LinearLayout) findViewById(R.id.LinearLayout_jianbaogaoku);
			LinearLayout ll_gaojianliuxiang=(LinearLayout) findViewById(R.id.LinearLayout_gaojianliuxiang);
			ll_jianbaogaoku.setVisibility(View.VISIBLE);		/** 将见报稿库按钮设置为可见-签发只读 */
			ll_gongzuogaoku.setVisibility(View.GONE);			/** 将个人签发按钮设置为不可见 */
			ll_gaojianliuxiang.setVisibility(View.GONE); 		/** 将稿件流向按钮设置为不可见 */
			LinearLayout ll_gongzuogaoku0=(LinearLayout) findViewById(R.id.LinearLayout_gongzuogaoku0);
			ll_gongzuogaoku0.setVisibility(View.GONE);
		}else if(sManuscriptlibraryType.equals("个人稿件流向") || 
				sManuscriptlibraryType.equals("部门稿件流向") )
		{								/** 根据布局设置获得各按钮区域 */
			LinearLayout ll_gongzuogaoku=(LinearLayout) findViewById(R.id.LinearLayout_gongzuogaokugeren);
			LinearLayout ll_jianbaogaoku=(LinearLayout) findViewById(R.id.LinearLayout_jianbaogaoku);
			LinearLayout ll_gaojianliuxiang=(LinearLayout) findViewById(R.id.LinearLayout_gaojianliuxiang);
			LinearLayout ll_gongzuogaoku0=(LinearLayout) findViewById(R.id.LinearLayout_gongzuogaoku0);
			ll_gongzuogaoku0.setVisibility(View.GONE);
			ll_gaojianliuxiang.setVisibility(View.VISIBLE); 	/** 将稿件流向按钮设置为可见 */
			ll_jianbaogaoku.setVisibility(View.GONE);			/** 将见报稿库按钮设置为不可见 */
			ll_gongzuogaoku.setVisibility(View.GONE);			/** 将个人签发按钮设置为不可见 */
		}
		// Called after the layout is inflated, because mHandler fills views from that layout when
		// the response arrives.
		connectService();		//连接服务器
	}
	public void connectService()
	{
		// Cancelling only hides the dialog: the listener is empty, the request keeps running and
		// its result still reaches mHandler.
		xh_pDialog = ProgressDialog.show(query_wenzigaojian.this,"请稍等...","获取文字稿库内容数据中...",true);    
		xh_pDialog.setCancelable(true);          
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface arg0) 
			{
			}
		});
		new Thread()
		{
			public void run()
			{
				// Gives the worker thread a Looper, so code run on it that creates a Handler does
				// not throw; no loop is started here.
				Looper.prepare();
				try
				{
					//--------------- 获取签发服务器信息 -----------------//
					SharedPreferences prefs=getSharedPreferences("employee",android.content.Context.MODE_PRIVATE);
					// An empty default means a missing address leaves `Url` as the interface path
					// alone.
					String serverAddress = prefs.getString("serviceAddress","");/**获得往日登录的ip地址和端口号*/
					String Url = serverAddress + getString(R.string.caibianjiekou_ashx);  //通过数据接口获得访问服务器的路径
					my_service_wenzigaojian=new service_wenzigaojian();	/**实例化类对象 */
					my_service_wenzigaojian.mHandler=mHandler;
					my_service_wenzigaojian.sGuidID=mymodel_gaojian.sGuidID;				/**获得文字稿件唯一id */
					my_service_wenzigaojian.snMediaName=mymodel_gaojian.snMediaName;		/**获得媒体名称 */
					my_service_wenzigaojian.sStoryType=mymodel_gaojian.sStoryType;		/**获得稿件类型 */
					
					String strHttp = prefs.getString("serviceAddress", "http://10.21.10.160");
					if (Url.contains("http://")) {
						my_service_wenzigaojian.serverAddress = Url;
					}else{
						my_service_wenzigaojian.serverAddress=strHttp+Url;	/**获得访问服务器的路径 */
					}
					my_service_wenzigaojian.xh_pDialog=xh_pDialog;			/**进度框 */
					System.out.println("文字稿件参数 33  Url--"+Url+(mymodel_gaojian.sGuidID)+"   "
							+(mymodel_gaojian.snMediaName)+(mymodel_gaojian.sStoryType));
					// Blocks this worker thread until the service returns the response text.
					xmlString_Service=my_service_wenzigaojian.GetXml_wenzigaojian();	/**获得稿件后返回的字符流 */
					System.out.println("稿件  "+xmlString_Service);
					Message m=new Message();
					m.what=_Success;
					mHandler.sendMessage(m);
				}catch (Exception e) 
				{
					e.printStackTrace();
					result="获取服务器信息失败"+e.getMessage();
					xmlString_Service=result;
					Message m=new Message();
					m.what=_ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();		
	}
	/** 捕获返回后的字符串，并判断，是否退出编辑稿件 */
	final Handler mHandler=new Handler()
	{
        // Created as a field, so it is bound to the main thread and updates views safely.
        // `_Success` fills the screen from the load response, `_Success_Confirm` handles the
        // publish confirmation, and `_ShowMessage` shows the error text.
        public void handleMessage(Message msg)
        {
           if(msg.what==_Success)
           {
        	  xh_pDialog.dismiss();
        	  // A response without "returninfo" (any case) is not server XML, so the text itself
        	  // is shown, for example a bare error message.
        	  if(xmlString_Service.toLowerCase().indexOf("returninfo")<0)
  			{
        		  Toast toast = Toast.makeText(getApplicationContext(),xmlString_Service, Toast.LENGTH_LONG);        
             	  toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
             	  toast.show();
             	  return;
  			}
  			// The search is case-insensitive, but the value is extracted by the exact tag name
  			// "ExceptionInfo".
  			if(xmlString_Service.toLowerCase().indexOf("exceptioninfo")>=0)
  			{
  				XmlString myXmlString=new XmlString();
  				String ExceptionInfo=myXmlString.GetValueFromXmlString(xmlString_Service,"ExceptionInfo");
  				Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);        
             	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
            	toast.show();
            	return;
  			}
  			xml_content_gaojian xml_content=new xml_content_gaojian();
			try 
			{
				mData=xml_content.GetContentInformationFromXmlString(xmlString_Service);
			} catch (Exception e) 
			{
				// An "invalid token" message from the XML parse means the content held characters
				// the parser rejects, so a fixed message replaces the raw one.
				if(e.getMessage()!=null && e.getMessage().indexOf("invalid token")>=0)
				{
					Toast toast = Toast.makeText(getApplicationContext(), "包含无效的字符", Toast.LENGTH_LONG);        
	             	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
	            	toast.show();
	            	return;
				}
				Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);        
         		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
        		toast.show();
        		return;
			}
			// Only the first record is shown; an empty list would throw here.
			model_content_gaojian content=mData.get(0);
			
			TextView biaoti=(TextView) findViewById(R.id.textView_biaoti);
 			biaoti.setText(content.MainTitle);
 			// A long press asks before copying the title. The listener returns false, so the long
 			// click is not reported as consumed.
 			biaoti.setLongClickable(true); 
 			biaoti.setOnLongClickListener(new View.OnLongClickListener() 
 			{
 				public boolean onLongClick(View v) 
 				{
 					AlertDialog.Builder builder = new AlertDialog.Builder(query_wenzigaojian.this);
 				    builder.setMessage("确定要复制稿件标题吗?");
 				    builder.setTitle("提示");
 				    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() 
 				    {
 				      public void onClick(DialogInterface dialog, int which) 
 				      {
 				        dialog.dismiss();
 						// Looks the view up again when the dialog is confirmed, so the current
 						// title text is what gets copied.
 						TextView biaoti=(TextView) findViewById(R.id.textView_biaoti);
 				        ClipboardManager clipboard=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
 				        clipboard.setText(biaoti.getText());
 				       Toast toast = Toast.makeText(getApplicationContext(), "稿件标题已经放入粘贴板", Toast.LENGTH_SHORT);        
			        	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
			        	toast.show();
 				      }
 				    });
 				    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
 				    {
 				      public void onClick(DialogInterface dialog, int which) 
 				      {
 				        dialog.dismiss();
 				      }
 				    });
 				    builder.create().show();
					return false;
 				}
 			});
 			
 			TextView touxiang=(TextView) findViewById(R.id.textView_touxiang);
 			// The header shows the library type with the media name in brackets, for example
 			// 见报稿库(name).
 			touxiang.setText(sManuscriptlibraryType+"("+mymodel_gaojian.snMediaName+")");
 			
 			TextView zuozhe=(TextView) findViewById(R.id.textView_zuozhe);
 			zuozhe.setText(content.MainAuthor);
 			
 			TextView zishu=(TextView) findViewById(R.id.textView_zishu_content);
 			zishu.setText(content.WordCount);
 			
 			TextView neirong=(TextView)findViewById(R.id.editText_content);
 			neirong.setText(content.sContent);
 			neirong.setLongClickable(true); 
 			neirong.setOnLongClickListener(new View.OnLongClickListener() 
 			{
 				public boolean onLongClick(View v) 
 				{
 					AlertDialog.Builder builder = new AlertDialog.Builder(query_wenzigaojian.this);
 				    builder.setMessage("确定要复制稿件内容吗?");
 				    builder.setTitle("提示");
 				    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() 
 				    {
 				      public void onClick(DialogInterface dialog, int which) 
 				      {
 				        dialog.dismiss();
						TextView neirong=(TextView) findViewById(R.id.editText_content);
 				        ClipboardManager clipboard=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
 				        clipboard.setText(neirong.getText());
 				        Toast toast = Toast.makeText(getApplicationContext(), "稿件内容已经放入粘贴板", Toast.LENGTH_SHORT);        
			        	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
			        	toast.show();
 				      }
 				    });
 				    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
 				      public void onClick(DialogInterface dialog, int which) {
 				        dialog.dismiss();
 				      }
 				    });
 				    builder.create().show();
					return false;
 				}
 			});
			// Only the published-manuscript library uses the confirm button. A trimmed status of
			// "6" or "Published" means the manuscript is already confirmed, so the button offers
			// cancel; any other status offers confirm.
			if(sManuscriptlibraryType.equals("见报稿库"))
			{
				if(mymodel_gaojian.sStatus.trim().equals("6") || 
						mymodel_gaojian.sStatus.trim().equals("Published"))	
				{
					bt_jianbao.setText("取消");	
				}else {
					bt_jianbao.setText("确认");	
				}
				
				
			}
           }
           // An independent check rather than else-if, but since `what` holds one value, only one
           // branch runs.
           if(msg.what==_Success_Confirm)
           {
        	   xh_pDialog.dismiss(); 
        	   if(xmlString_Service.toLowerCase().indexOf("returninfo")<0)
     		   {
           		   Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);        
                   toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
                   toast.show();
     		   }else 
     		   {
				   // Only an exact "State" value of "False" is an error. A response with no
				   // "State", or with any other value, is treated as success.
				   if(xmlString_Service.indexOf("State")>=0)
				   {
					   XmlString myXmlString=new XmlString();
					   if(myXmlString.GetValueFromXmlString(xmlString_Service, "State").equals("False"))
					   {
						   String ExceptionInfo=myXmlString.GetValueFromXmlString(xmlString_Service,"ExceptionInfo");
						   Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);        
				           toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
				           toast.show();
						   return;
					   }
				   }
				   Toast toast = Toast.makeText(getApplicationContext(), "数据处理成功", Toast.LENGTH_LONG);        
            	   toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
            	   toast.show();
            	   // Returns the manuscript Guid. The result code follows the label the button
            	   // still shows, so the caller can tell whether a confirm or a cancel succeeded.
            	   Intent data=new Intent();
        		   data.putExtra("sGuidID", mymodel_gaojian.sGuidID);
        		   if(bt_jianbao.getText().toString().trim().equals(_jianbaoqueren))
        		   {
        			   setResult(_jianbaoqueren_OK, data);
        		   }else 
        		   {
        			   setResult(_quxiaojianbao_OK, data);
				   }
        		   finish();
     		   }
           }
           else if(msg.what==_ShowMessage)
           { 
        	   xh_pDialog.dismiss();
        	   Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);        
        	   toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
        	   toast.show();
           }
        }
    };
/**-------------------------------------------------------------------------------*/
Handler GetHandler=new Handler()
	{
		// Handles only `_Success` from getContent; failures from getContent are posted to mHandler
		// instead. Any "True" substring in the response counts as success.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// getContent sends _Success on success.
			if(msg.what == _Success)
			{
				xh_pDialog.dismiss();
				if(xmlString_Service.contains("True"))
				{
					
					// The response is written to xml3.xml on external storage and parsed by file
					// name, then deleted. reHandler uses the same file, so the two must not
					// overlap.
					SaveAndReadXml.saveFile(xmlString_Service, (Environment.getExternalStorageDirectory()+"/xml3.xml"));
					GetConAnalytic myGetConAnalytic = new GetConAnalytic();
					String resultStr = myGetConAnalytic.getconAlalytic("/xml3.xml");  
					File file = new File(Environment.getExternalStorageDirectory()+"/xml3.xml");
					if(file.exists())
					{
						file.delete();
					}
					// The fetched content goes into `modify` for the edit screen. This activity
					// then finishes, so returning from the edit screen does not come back here.
					modify.settContent(resultStr);
					Bundle myBundle=new Bundle();
					myBundle.putSerializable("mod", modify);
					myBundle.putSerializable("gaojian", mymodel_gaojian);
					Intent intent=new Intent(query_wenzigaojian.this,query_wenzigaojian_modify.class);
					intent.putExtras(myBundle);
					startActivity(intent);
					query_wenzigaojian.this.finish();
				}
				else
				{
					// Tells the user to unlock with the update button (reLock) and then try the
					// edit again.
					String resultStr="获取内容失败，点击更新按键解锁后重新获取";
					Toast.makeText(query_wenzigaojian.this, resultStr, Toast.LENGTH_LONG).show();
				}
			}
		}
	};

/*----------------------------------------------------------*/
	Handler reHandler=new Handler()
	{
	// Acts on any message code, including the `_ShowMessage` sent on failure. The failure text has
	// no "State", so it ends in the generic disconnect toast and the error detail is not shown.
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		xh_pDialog.dismiss();
		System.out.println("xmlString_Service relock:            "+xmlString_Service);
		if(xmlString_Service != null && xmlString_Service.contains("State"))
		{
			
			SaveAndReadXml.saveFile(xmlString_Service, (Environment.getExternalStorageDirectory()+"/xml3.xml"));
			ResultAnalytic myResultAnalytic = new ResultAnalytic();
			
			String resultStr="";
			// Any "True" in the response means success. Otherwise the saved file is parsed for the
			// server's message, and the file is deleted after the toast.
			if(xmlString_Service.contains("True"))
			{
				resultStr = "更新成功";
			}
			else
			{
				resultStr = myResultAnalytic.resultAlalytic("/xml3.xml");  
			}
			Toast.makeText(query_wenzigaojian.this, resultStr, Toast.LENGTH_SHORT).show();
			File file = new File(Environment.getExternalStorageDirectory()+"/xml3.xml");
			if(file.exists())
			{
				file.delete();
			}
			
		}
		else
		{
			
			Toast.makeText(query_wenzigaojian.this, "与服务器中断错误", Toast.LENGTH_SHORT).show();
		}
		
		
		
	}
};
@Override
public void onConfigurationChanged(Configuration newConfig) 
{
    super.onConfigurationChanged(newConfig);
}
	
/**-- onClick --*/
	/** 返回 */
public void click_fanhui(View source)
{
	this.finish();
}
	/** 修改 */
public void click_modify(View source)
{	
	// Fetching the editable content locks nothing here; the result goes to GetHandler, which opens
	// the edit screen.
	getContent();
}
	/** 更新（解锁） */
public void click_gengxin(View source)
{
	// Unlocks the manuscript; the result goes to reHandler.
	reLock();
}
	/** 撤稿 */
public void click_chegao(View source)
{
	// Opens the withdraw screen with the manuscript model; this screen stays open underneath.
	Bundle myBundle=new Bundle();
	myBundle.putSerializable("gaojian", mymodel_gaojian);
	Intent intent=new Intent(query_wenzigaojian.this,query_gaojian_chegao.class);/** 跳往 */
	intent.putExtras(myBundle);
	startActivity(intent);
}
/** 见报 */
public void click_jianbao(View source)
{
	Animation rotateAnimation = AnimationUtils.loadAnimation( query_wenzigaojian.this, R.anim.rotate);
	source.setAnimation(rotateAnimation);
	 xh_pDialog = ProgressDialog.show(query_wenzigaojian.this,"请稍等...", "数据处理中...", true);    
     xh_pDialog.setCancelable(true);          
     xh_pDialog.setCanceledOnTouchOutside(false);
     xh_pDialog.setOnCancelListener(new OnCancelListener()
     {
    	 @Override
    	 public void onCancel(DialogInterface arg0) 
    	 {
    		 // Unlike the other dialogs, cancelling this one closes the open socket of the current
    		 // request, if any.
    		 if (requester != null) requester.CancelSocket();
    	 }
     });
     new Thread()
     {
    	 public void run()
    	 {
    		 Looper.prepare();
    		 try
    		 {
    			 /**--------------- 获取签发服务器信息 -----------------*/
    			 SharedPreferences prefs=getSharedPreferences("employee", android.content.Context.MODE_PRIVATE);
    			 String userGuid = prefs.getString("userGuid","");
    			 String serverAddress=prefs.getString("serviceAddress","");
    			 String Url=serverAddress+getString(R.string.caibianjiekou_ashx);  //签发接口
    		 	 // The model passed in must actually be a `model_jianbaogaojian`; any other type
    		 	 // throws here and is shown as a failure message by the catch below.
    		 	 model_jianbaogaojian mymodel_jianbaogaojian=(model_jianbaogaojian) mymodel_gaojian;/**model类*/
    		 	 String Confirm="";
    		 	 /**-------根据button的文字判断服务请求的参数是确认还是取消----- */
    			 if(bt_jianbao.getText().toString().trim().equals(_jianbaoqueren))
    			 {
    				 Confirm="Confirm";
    			 }else if(bt_jianbao.getText().toString().trim().equals(_quxiaojianbao)){
    				 Confirm="UnConfirm";
    			 }
    			 // Any other label leaves `Confirm` empty, so no request is sent and the prompt
    			 // text is shown instead.
    			 if(Confirm.equals(""))
    			 {
    				 xmlString_Service="请点击见报确认或者取消见报";
 	          		Message m=new Message();
 	          		m.what=_ShowMessage;
 	          		mHandler.sendMessage(m);
 	          		return;
    			 }
			  /**---------------------请求的参数------------------- */
				 Map<String, String> formField = new HashMap<String, String>();
				 formField.put("sGuidID", mymodel_gaojian.sGuidID);		//稿件ID
				 formField.put("sStoryId", mymodel_gaojian.sStoryId);		//原稿ID 
				 formField.put("snMediaName", mymodel_gaojian.snMediaName);	//媒体名称 
				 formField.put("snMainTitle", mymodel_gaojian.snMainTitle);	//稿件标题 
				 formField.put("iWordCount",  mymodel_gaojian.iWordCount);					//稿件的字数 
				 formField.put("sStoryType",  mymodel_gaojian.sStoryType);	//稿件的类型
				 formField.put("sStatus"   ,  mymodel_gaojian.sStatus);		//稿件状态
				 formField.put("PublishFlag",  mymodel_jianbaogaojian.sPublishFlag);
				 formField.put("PublishID",    mymodel_jianbaogaojian.sPublishGuidID);
				 formField.put("Publisher",    userGuid);    									//用户Guid
				 formField.put("ConfirmAction",Confirm);										//确认或取消：Confirm / UnConfirm
				 // Selects the server operation; the other fields describe the manuscript and the
				 // action.
				 formField.put("functionName",  "PublishedToConfirm");
				 requester=new SocketHttpRequester();
				 requester.xh_pDialog=xh_pDialog;
				 // Blocks until the server answers. A cancelled socket surfaces as an exception
				 // and goes to the catch below.
				 xmlString_Service = requester.post(Url, formField);
				 /** 返回xml服务的字符串 */
				 Message m=new Message();
				 m.what=_Success_Confirm;
				 mHandler.sendMessage(m);
    		 }catch (Exception e)
    		 {
    			 e.printStackTrace();
    			 xmlString_Service="获取服务器信息失败"+e.getMessage();
    			 Message m=new Message();
    			 m.what=_ShowMessage;
    			 mHandler.sendMessage(m);
    		 }
    	 }
     }.start();
}
	/** 改签 */
public void click_gaiqian(View source)
{
	Bundle myBundle=new Bundle();
	myBundle.putSerializable("gaojian", mymodel_gaojian);
	// Passed as the string "true" rather than a boolean, so the re-issue screen must read it as a
	// String.
	myBundle.putSerializable("Is_gaiqian", "true");		/** true为改签 */
	Intent intent=new Intent(query_wenzigaojian.this,query_gaojian_qianfa.class);
	intent.putExtras(myBundle);
	startActivity(intent);
}
	/** 签发 */
public void click_qianfa(View source)
{
	// The personal library is always allowed. Other libraries need `bFlagIssue` equal to "true",
	// ignoring case and surrounding spaces. A null `bFlagIssue` would throw here when the library
	// is not personal.
	if(!sManuscriptlibraryType.trim().equals("个人稿库") && !bFlagIssue.toLowerCase().trim().equals("true")){
		Toast toast = Toast.makeText(getApplicationContext(), "此"+sManuscriptlibraryType+" 您没有签发权限 ", Toast.LENGTH_LONG);        
   		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);        
   		toast.show();
	}else
	{
		Bundle myBundle=new Bundle();
		myBundle.putSerializable("gaojian", mymodel_gaojian);
		myBundle.putSerializable("Is_gaiqian", "false");		/** false为签发 */
		// "HW" opens the newer issue screen and "HT" the older one; any other version value does
		// nothing.
		if(myApp.get_caibianVersion().equals("HW")){  //根据采编版本选择签发界面
			Intent intent=new Intent(query_wenzigaojian.this,query_gaojian_qianfa_new.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}else if(myApp.get_caibianVersion().equals("HT")){
			Intent intent=new Intent(query_wenzigaojian.this,query_gaojian_qianfa.class);
			intent.putExtras(myBundle);
			startActivity(intent);
		}
		
	}
}
	/** 选送 */
public void click_xuansong(View source)
{
	// Opens the selection screen with the manuscript model; this screen stays open.
	Bundle myBundle=new Bundle();
	myBundle.putSerializable("gaojian", mymodel_gaojian);
	Intent intent=new Intent(query_wenzigaojian.this,query_gaojian_xuansong.class);
	intent.putExtras(myBundle);
	startActivity(intent);
}
/** 状态 */
public void click_zhuangtai(View source)
{
	Bundle myBundle=new Bundle();
	myBundle.putString("sGuidID", mymodel_gaojian.sGuidID);	
	myBundle.putString("snMediaName", mymodel_gaojian.snMediaName);	
	myBundle.putString("sGuidIDtWorkOriginalStory", mymodel_gaojian.sGuidIDtWorkOriginalStory);	
	// The story type is fixed to "Text" because this screen handles only text manuscripts.
	myBundle.putString("sStoryType", "Text");		
	Intent intent=new Intent(query_wenzigaojian.this,query_historyflowinformation.class);
	intent.putExtras(myBundle);
	startActivity(intent);
}


public void reLock()
{
	// Sets the stored edit status to "WaitEdit" before the request is sent, whatever the unlock
	// result turns out to be.
	SharedPreferences preferences = getSharedPreferences("pre_editstatus",MODE_PRIVATE);
	preferences.edit().putString("name", "WaitEdit").commit();
	xh_pDialog = ProgressDialog.show(query_wenzigaojian.this,"请稍等...", "正在解锁...", true);    
    xh_pDialog.setCancelable(true);           
    xh_pDialog.setCanceledOnTouchOutside(false);
    xh_pDialog.setOnCancelListener(new OnCancelListener()
    {
    	@Override
    	public void onCancel(DialogInterface arg0) 
    	{

    	}
    });
    new Thread()
    {
    	public void run()
    	{
    		Looper.prepare();
    		try
    		{
    			 //--------------- 获取签发服务器信息 -----------------//
    			SharedPreferences pref = getSharedPreferences("employee", android.content.Context.MODE_PRIVATE);
    			String serverAddress=pref.getString("serviceAddress","");
    			String userGuid = pref.getString("userGuid","");
    			String Url=serverAddress+getString(R.string.caibianjiekou_ashx);
    		 	servierRelock=new service_relock();
    		 	servierRelock.mHandler=reHandler;
    		 	servierRelock.sGuidID=modify.getsGuidID();
    		 	servierRelock.sStoryId=modify.getsStoryId();
    		 	servierRelock.snMediaName=modify.getSnMediaName();
    		 	servierRelock.sStoryType=modify.getsStoryType();
    		 	servierRelock.Publisher=modify.getPublisher();
    		 	servierRelock.serverAddress=Url;
    		 	servierRelock.xh_pDialog=xh_pDialog;
    		 	servierRelock.sUserId = userGuid;
    			// Blocks until the unlock response arrives.
    			xmlString_Service=servierRelock.GetXml_relock();
    			System.out.println("解锁返回字符串："+xmlString_Service);
    			Message m=new Message();
				// The code is nominal, because reHandler ignores `what` and decides from the
				// response text alone.
				m.what=_Success;
				reHandler.sendMessage(m);
    		}catch (Exception e)
    		{
    			e.printStackTrace();
    			result="获取服务器信息失败"+e.getMessage();
    			xmlString_Service=result;
    			Message m=new Message();
    			m.what=_ShowMessage;
    			reHandler.sendMessage(m);
    		}
    	}
    }.start();
}

public void getContent()
{
	xh_pDialog = ProgressDialog.show(query_wenzigaojian.this,"请稍等...", "正在获取内容...", true);    
    xh_pDialog.setCancelable(true);          
    xh_pDialog.setCanceledOnTouchOutside(false);/** 如果手指触摸到dialog之外的地方是否关闭对话框 */
    xh_pDialog.setOnCancelListener(new OnCancelListener()
    {
    	@Override
    	public void onCancel(DialogInterface arg0) 
    	{
    	}
    });
    new Thread()
    {
    	public void run()
    	{
    		Looper.prepare();
    		try
    		{
    			 /**--------------- 获取签发服务器信息 -----------------*/
    			SharedPreferences pref = getSharedPreferences("employee", android.content.Context.MODE_PRIVATE);//文件权限
    			String serverAddress=pref.getString("serviceAddress","");/** 服务器地址 */
    			String Url=serverAddress+getString(R.string.caibianjiekou_ashx);
    		 	serviceGet=new service_getContent();
    		 	serviceGet.mHandler=GetHandler;
    		 	serviceGet.sGuidID=modify.getsGuidID();			/**稿件ID */
    		 	serviceGet.sStoryId=modify.getsStoryId();			/**原稿ID */
    		 	serviceGet.snMediaName=modify.getSnMediaName();		/**名称 */
    		 	serviceGet.sStoryType=modify.getsStoryType();		/**类型 */
    		 	serviceGet.Publisher=modify.getPublisher();			/**Guid */
    		 	serviceGet.sStoryBelong=modify.getsStoryBelong();	/**稿件所有者 */
    		 	serviceGet.sGuidIDBelong=modify.getsGuidIDBelong();	/**所有者Guid */
    		 	//优先使用保存的签发状态
    		 	SharedPreferences sharedPreferences = getSharedPreferences("pref_Status",MODE_PRIVATE);
    			String gjStatus=sharedPreferences.getString("sStatus", "");	/**改签状态 */
    			System.out.println("签发状态参数      gjStatus  "+gjStatus);
    			if (gjStatus.equals("")||gjStatus==null) {
    				serviceGet.sStatus=modify.getsStatus();				/**状态 */
				}else {
					serviceGet.sStatus=gjStatus;						/**状态 */
				}
    			
    			
				serviceGet.serverAddress=Url;
				serviceGet.xh_pDialog=xh_pDialog;
    			// Blocks until the content response arrives; GetHandler then decides whether to
    			// open the edit screen.
    			xmlString_Service=serviceGet.GetXml_getContent();
    			System.out.println("xmlString_Service 单击修改的返回:            "+xmlString_Service);
    			Message m=new Message();
				m.what=_Success;
				GetHandler.sendMessage(m);
    		}catch (Exception e)
    		{
    			e.printStackTrace();
    			result="获取服务器信息失败"+e.getMessage();
    			xmlString_Service=result;
    			Message m=new Message();
    			m.what=_ShowMessage;
    			// Failures go to mHandler rather than GetHandler, because only mHandler handles
    			// `_ShowMessage`: it dismisses the dialog and shows the error text.
    			mHandler.sendMessage(m);
    		}
    	}
    }.start();
}







}
