/*
 * Loads the list of published manuscripts for a date range and publication from a server and shows
 * it in a list. connectService runs the blocking request on a worker thread, stores the raw XML in
 * a field, then posts a message to mHandler, which parses it into mData on the main thread.
 * Tapping a row opens a detail screen chosen by story type, and that screen's result changes the
 * status of the matching item in memory before the list redraws. mData must be filled by the
 * handler before onActivityResult iterates it.
 */
package hgzp.erp.phone.jianbaogaoku_path;

import adapter.jianbaogaoku_adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import service.service_jianbaogaoku;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.gongzuogaoku_path.query_tupiangaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_wenzigaojian;
import hgzp.erp.phone.gongzuogaoku_path.query_yinshipingaojian;

import java.util.List;

import model.model_jianbaogaojian;

import xmlstring.XmlString;
import xmlstring.jianbao.xml_jianbaogaojian;

public class jianbaogaoku extends Activity
{

	
	/**
	 * Created on the worker thread in connectService, so the cancel listener can see it as null
	 * until that thread has run.
	 */
	service_jianbaogaoku myservice_jianbaogaoku;
	private ProgressDialog  xh_pDialog;
	Toast 			toast;
	int 			rowPosition = 0;
	ListView 		list;
	private List<model_jianbaogaojian> mData; 
	
	/**
	 * Message codes for mHandler: _Success follows a completed request, _ShowMessage follows an
	 * exception whose text is in result.
	 */
	final int		_ShowMessage 		= 2;
	final int		_Success	 		= 3;
	
	/**
	 * Request code sent with every startActivityForResult in ItemClickListener; the two codes
	 * below are the result codes a detail screen may return.
	 */
	final int		jianbaochuli		= 10;
	final int 		_jianbaoqueren_OK	= 12;
	final int 		_quxiaojianbao_OK	= 13;
	/**
	 * Written on the worker thread before _Success is posted, so the handler reads the finished
	 * response.
	 */
	String			xmlString_Service	= "";

	
	private MyApplication	myApp; 
	
	String			result				= ""; 
	String			sReturnString;
	String			StartDate;
	String			EndDate;
	String			BelongID;
	String			PublishID;
	
	int				iProgress			= 0;
	public boolean 	bCancel				= false;
	
	@SuppressLint("HandlerLeak")
	final Handler mHandler = new Handler() 
	{
		// The handler is created as a field during construction, so it is bound to the main looper
		// and may touch views; both branches dismiss the progress dialog first.
		public void handleMessage(Message msg)
		{
			if (msg.what == _Success)
			{
				xh_pDialog.dismiss();
				// A response containing neither "state" nor "table" (case-insensitive) is shown
				// raw as a toast, and the list is left unchanged.
				if (xmlString_Service.toLowerCase().indexOf("state") < 0 && xmlString_Service.toLowerCase().indexOf("table") < 0 )
				{
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
			    	return ;
				}
				// a "state" element means the server returned an exception description
				if (xmlString_Service.toLowerCase().indexOf("state") >= 0 )
				{
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
			    	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
			    	return ;
				}
				// Reached only when "table" is present and "state" is absent; mData replaces any
				// earlier list.
				xml_jianbaogaojian xml = new xml_jianbaogaojian();
				mData   = xml.GetPageInformationFromXmlString(xmlString_Service);
				jianbaogaoku_adapter adapter1 = new jianbaogaoku_adapter(jianbaogaoku.this, mData, R.layout.banmiangaoku_item);
				list.setAdapter(adapter1);				
			}
			
			else if (msg.what == _ShowMessage)
			{
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
			
		}
	};
		
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        // The launching Intent must carry extras, because data.getString is called on the Bundle
        // without a null check.
        super.onCreate(savedInstanceState);
		myApp   = (MyApplication) this.getApplication();
		
		Intent intent = getIntent();
		Bundle data = intent.getExtras();  
		StartDate   = data.getString("StartDate");
		EndDate   	= data.getString("EndDate");      
		PublishID	= data.getString("PublishID");  
		
        setContentView(R.layout.jianbaogaoku);
        list       				= (ListView) findViewById(R.id.list_jianbaogaoku);
        list.setOnItemClickListener(new ItemClickListener());
        connectService();
        
        System.out.println("*************************************************************");        
	}

    
	public void connectService()
	{
		// The dialog can be cancelled with the back key but not by touching outside it; cancelling
		// closes the service's socket.
		xh_pDialog = ProgressDialog.show(jianbaogaoku.this, "请稍等...", "获取见报稿库数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{ 
            public void onCancel(DialogInterface arg0)
            { 
            	// the service object and its requester are created on the worker thread and may not exist yet
            	if (myservice_jianbaogaoku != null && myservice_jianbaogaoku.requester != null)
            		myservice_jianbaogaoku.requester.CancelSocket();
            } 
		}); 
			
		Thread th = new Thread() 
		{
			public void run() 
			{
				// Gives the worker thread its own message queue, which a Handler or Toast created
				// on it needs; loop() is never called.
				Looper.prepare();
				try
				{
					
					// User id and server address come from the "employee" preferences, and each
					// defaults to an empty string when it is missing.
					SharedPreferences prefs = getSharedPreferences("employee",Context.MODE_PRIVATE);
					String userGuid 		= prefs.getString("userGuid", "");	
					String serverAddress 	= prefs.getString("serviceAddress", "");		
					String ashx_url 		= serverAddress + getString(R.string.caibianjiekou_ashx);  
					
					myservice_jianbaogaoku = new  service_jianbaogaoku();
					myservice_jianbaogaoku.mHandler 		= mHandler;
					myservice_jianbaogaoku.userGuid 		= userGuid;
					myservice_jianbaogaoku.StartDate 		= StartDate;
					myservice_jianbaogaoku.EndDate 			= EndDate;
					myservice_jianbaogaoku.PublishID 		= PublishID;
					myservice_jianbaogaoku.serverAddress	= ashx_url;
					// The service also gets the dialog and mHandler, so it can work with both
					// while the request runs.
					myservice_jianbaogaoku.xh_pDialog 		= xh_pDialog;

					// Blocks this worker thread until the service returns its XML text.
					xmlString_Service  = myservice_jianbaogaoku.GetXml_jianbaogaoku();
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);
				}
				catch (Exception e) 
				{

					e.printStackTrace();
					// Any exception from setup or the request becomes a toast such as the fixed
					// prefix followed by the exception message.
					result = "获取服务器信息失败" + e.getMessage();
					Message m = new Message();
					m.what 	= _ShowMessage;
					mHandler.sendMessage(m);

				}

			}

		};
		
		th.start();
	}

    
 
	
	/**
	 * Closes this screen and returns to the one that launched it.
	 */
	public void click_fanhui(View source) 
	{
		finish();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from detail screens started with jianbaochuli are handled; other request
        // codes are ignored.
        if (requestCode == jianbaochuli) 
        {  
        	// The configured version decides whether statuses are stored as numeric codes or as
        	// words.
        	String caibianVersion	= myApp.get_caibianVersion().toString().trim();
        	String sGuidID;
        	// the "HW" version uses numeric status codes
        	if (resultCode == _jianbaoqueren_OK)
        	{
   			
				Bundle bunde = data.getExtras();
				sGuidID = bunde.getString("sGuidID").trim();
				// Every item whose trimmed sGuidID matches is updated, not only the first; for
				// example, with version "HW" a confirmed item gets status "6".
				for(model_jianbaogaojian gaojian: mData)
				{
					if (gaojian.sGuidID.trim().equals(sGuidID))
					{
						if (caibianVersion.trim().equals("HW"))
							gaojian.sStatus = "6";
						else
							gaojian.sStatus = "Published";
					}
				}
				// Redraws the visible rows so the adapter reads the changed sStatus values without
				// reloading from the server.
				list.invalidateViews();
        	}
          	// A cancelled publication sets matching items to "9" under "HW", otherwise to
          	// "Dealed".
          	if (resultCode == _quxiaojianbao_OK)
        	{
   			
				Bundle bunde = data.getExtras();
				sGuidID = bunde.getString("sGuidID").trim();
				for(model_jianbaogaojian gaojian: mData)
				{
					if (gaojian.sGuidID.trim().equals(sGuidID))
					{
						if (caibianVersion.trim().equals("HW"))
							gaojian.sStatus = "9";
						else
							gaojian.sStatus = "Dealed";
					}
				}
				list.invalidateViews();
				return ;
        	}
        }
    }
	
    
	/**
	 * Opens the detail screen for the tapped item, passing the item itself under "gaojian" and a
	 * fixed library label.
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener
    {
    	public void onItemClick( AdapterView<?> parent,  View view,  int position, long id) 
		{
			ListView lView   = (ListView)parent;
			model_jianbaogaojian onePage = (model_jianbaogaojian) lView.getItemAtPosition(position);

			// Dispatch by trimmed story type: Text, Photo, and Video or Audio each have their own
			// screen, and any other type opens nothing.
			if (onePage.sStoryType.trim().equals("Text"))
			{
		       	Intent intent= new Intent();
		       	intent.setClass(jianbaogaoku.this, query_wenzigaojian.class); 
				Bundle myBundle = new Bundle();				
				myBundle.putSerializable("gaojian",   onePage);  
				myBundle.putString("sManuscriptlibraryType","见报稿库");
				intent.putExtras(myBundle);        	
				startActivityForResult(intent, jianbaochuli);		        	  
			}
			if (onePage.sStoryType.trim().equals("Photo"))
			{
		       	Intent intent= new Intent();
		       	intent.setClass(jianbaogaoku.this, query_tupiangaojian.class); 
				Bundle myBundle = new Bundle();				
				myBundle.putSerializable("gaojian",   onePage);  
				myBundle.putString("sManuscriptlibraryType","见报稿库");
				intent.putExtras(myBundle);        	
				startActivityForResult(intent, jianbaochuli);		        	  
			}
			if (onePage.sStoryType.trim().equals("Video")
					|| onePage.sStoryType.trim().equals("Audio")
					)
			{
		       	Intent intent= new Intent();
		       	intent.setClass(jianbaogaoku.this, query_yinshipingaojian.class); 
				Bundle myBundle = new Bundle();				
				myBundle.putSerializable("gaojian",   onePage);  
				myBundle.putString("sManuscriptlibraryType","见报稿库");
				intent.putExtras(myBundle);        	
				startActivityForResult(intent, jianbaochuli);		        	  
			}

		}	
	}
 
}
