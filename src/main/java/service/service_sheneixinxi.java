/*
 * Background service that polls the server every five minutes and shows a notification for records
 * not yet stored locally. A Timer tick starts a new thread, and getData on that thread posts a
 * form, puts the reply in the shared field result, then signals the handler. The handler compares
 * the reply with local rows, inserts the new ones and passes them to onReceiveData. Binding is not
 * supported, so the service must be started.
 */
package service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import hgzp.erp.phone.R;
import hgzp.erp.phone.main;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.SDCard;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.dyh;
import hgzp.erp.phone.sheneixinxi;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import model.model_sheneixinxi;

import xmlstring.XmlString;

public class service_sheneixinxi extends Service {
    // 日志标签 
    private static final String TAG = "LocalService";
    // 这个 timer是以 1 second = 1000 millis为单位的 
    private final Timer timer = new Timer();
    private TimerTask task;
    main client_diaoyongZhe;
    //写到服务里的Socket访问的东东
    SocketHttpRequester requester=null;
    List<model_sheneixinxi> xinxi_local_list;	//从本地获取的审阅信息
    List<model_sheneixinxi> xinxi_remote_list;	//从服务器获取的审阅信息
    List<model_sheneixinxi> xinxi_target_list;	//最终要的审阅信息
    
    
    /**
     * getData writes the reply or an exception message here on the worker thread before sending a
     * message, and handleMessage reads it later on the handler's thread.
     */
    String result="";
    
    /**
     * Message codes sent by getData: _Success after a reply, _ShowMessage after an exception,
     * which the handler ignores.
     */
    final int _ShowMessage=2;
	final int _Success=3;    
    //================使用handler来处理数据
	Handler handler= new Handler(){
		// Runs on the looper of the thread that constructed the service. A remote record is kept
		// only when its trimmed sGuidID matches no local row: remote A, B, C against local A, C
		// yields a list of just B, with one insert.
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==_Success){
				// The comparison loop below reads xinxi_local_list, so local rows must be loaded
				// first.
				ReadLocalData();	//首先，读取本地的数据
				
				// A reply without the text snUserName counts as having no records, and
				// onReceiveData(null) shows nothing.
				if(result.indexOf("snUserName")<0){
					onReceiveData(null);
					return;
				}
				
				XmlString xml_xinxi = new XmlString();
				xinxi_remote_list = xml_xinxi.GetInformationFromXmlString(result);
				
				model_sheneixinxi xinxi_local = new model_sheneixinxi();
				model_sheneixinxi xinxi_remote = new model_sheneixinxi();
				xinxi_target_list = new ArrayList<model_sheneixinxi>();
				for(int i=0;i<xinxi_remote_list.size();i++){	//第一步循环
					xinxi_remote = xinxi_remote_list.get(i);
					Boolean bHave = false;
					for(int k=0;k<xinxi_local_list.size();k++){	//第二步循环
						xinxi_local = xinxi_local_list.get(k);
						if(xinxi_local.sGuidID.trim().equals(xinxi_remote.sGuidID.trim())){
							bHave = true;
							break;
						}
					}
					if(!bHave){
						// The database is opened and closed around each single insert.
						SQLiteDatabase db =  database.open(SDCard.SD_sub_Data_Path_separator+getString(R.string.shujukumingcheng));
						xinxi_target_list.add(xinxi_remote);
						database.Insert_sheneixinxi(db, xinxi_remote);
						database.close(db);
					}
				}
				onReceiveData(xinxi_target_list);
			}
			if(msg.what==_ShowMessage){
				
			}
		};	
	};
	public IBinder onBind(Intent arg0) {
        Log.i(TAG, "onBind");
        return null;
    }
	/**
	 * Shows one notification built from the first record's title and content; a null or empty list
	 * shows nothing.
	 */
	public void onReceiveData(List<model_sheneixinxi> list){
		if((list!=null)){
			if(list.size()!=0){
				String tickerText =  list.get(0).snTitle.trim();
				String title = list.get(0).snTitle.trim();
				String content = list.get(0).ntContent.trim();
				
				int icon = android.R.drawable.stat_notify_chat;//通知栏标志图标
				
				Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());

				// Tapping the notification opens the sheneixinxi activity.
				Intent intent = new Intent(service_sheneixinxi.this, sheneixinxi.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(service_sheneixinxi.this,10,intent,0);
				notification.setLatestEventInfo(service_sheneixinxi.this, 
						title, 
						content,
						pendingIntent);
				
				// Plain assignment replaces any other defaults or flags; the id 100 passed to
				// notify makes each new notification replace the one still shown.
				notification.defaults=Notification.DEFAULT_SOUND;
				notification.flags=Notification.FLAG_AUTO_CANCEL;
				
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);
			}
		}
	}
    /** 
     * doSomeThing()方法用于开启耗时的操作
     * 新创建一个线程，在其中访问网络获取审阅信息
     */  
    private void doSomeThing(){  
        // Each run gets its own thread, keeping the network call off the timer thread;
        // Looper.prepare lets a Handler be created on it, but loop() is never called.
        new Thread(){  
            public void run(){  
                Looper.prepare();  
                getData();  
            }  
        }.start();  
    }
    //从本地获取审阅信息，并存入xinxi_local_list中
	private void ReadLocalData(){
		xinxi_local_list = new ArrayList<model_sheneixinxi>();SQLiteDatabase db =  database.open(SDCard.SD_sub_Data_Path_separator+getString(R.string.shujukumingcheng));
		GetDateString riqi = new GetDateString();
		// Only rows matching the GetDate string are read; columns 1 to 9 map in order to the model
		// fields, and column 0 is not read.
		Cursor myCursor=database.Query_sheneixinxi(db, riqi.GetDate());
		int iCount=myCursor.getCount();
		for(int i=0;i<iCount;i++){
			myCursor.moveToPosition(i);
			myCursor.getString(1).trim();
			model_sheneixinxi sheneixinxi = new model_sheneixinxi();		//将该行数据变成一个model。并存入到xinxi_local_list中去
			sheneixinxi.snTitle=myCursor.getString(1).trim();
			sheneixinxi.ntContent=myCursor.getString(2).trim();
			sheneixinxi.sType=myCursor.getString(3).trim();
			sheneixinxi.snUserName=myCursor.getString(4).trim();
			sheneixinxi.sGuidID=myCursor.getString(5).trim();
			sheneixinxi.dCreateTime=myCursor.getString(6).trim();
			sheneixinxi.dValidTime=myCursor.getString(7).trim();
			sheneixinxi.iAppendixCount=myCursor.getString(8).trim();
			sheneixinxi.bFlagRead=myCursor.getString(9).trim();
		
			// The token returned by dyh.GetDYH becomes a single quote again, in title and content
			// only.
			sheneixinxi.snTitle = sheneixinxi.snTitle.replace(dyh.GetDYH(), "'");
			sheneixinxi.ntContent = sheneixinxi.ntContent.replace(dyh.GetDYH(), "'");
			
			xinxi_local_list.add(sheneixinxi);
		}
		myCursor.close();
		database.close(db);

	}
    //开始访问网络获取审阅信息
	private void getData(){
		//服务环境中读取相应的信息
		SharedPreferences prefs = getSharedPreferences("employee",  
			    Context.MODE_PRIVATE);
		// Missing preferences give empty strings, so the URL is then just the string resource.
		String userGuid = prefs.getString("userGuid", "");
		String serverAddress = prefs.getString("serviceAddress", "");
		String ashx_url = serverAddress+getString(R.string.caibianjiekou_ashx);

		Map<String, String> formField = new HashMap<String, String>();    
		formField.put("Sender", "");  
		formField.put("UserId", userGuid);
		formField.put("KeyWord", "");  
		formField.put("functionName", "GetWorkMail_Today");
		
		//从服务器获取审阅信息
		requester = new SocketHttpRequester();
	    requester.xh_pDialog=null;
	    
		try {
			// result must be stored before the message is sent, since the handler reads it when
			// the message is handled.
			result = requester.post(ashx_url, formField);
				
			Message m = new Message();    
			m.what = _Success;
			handler.sendMessage(m);
		}
		catch (Exception e) {
			e.printStackTrace();
			// On any failure the error text replaces result and no records or notifications
			// change.
			result=e.getMessage();
			Message m = new Message();    
			m.what = _ShowMessage;
			handler.sendMessage(m);
		}
	    
	}
	/** 
     * 使用Timer定时获取审阅信息
     * 服务开始时，首先进行调用OnCreate方法，然后再执行onStart方法 
     */ 
    @Override  
    public void onCreate() {  
        Log.i(TAG, "onCreate");  
        super.onCreate();  
        task = new TimerTask() {  
            public void run() {  
                // 需要做的事:获取审阅信息  
                doSomeThing();  
            }  
        };  
        // First run 2000 ms after creation, then every 300000 ms (5 × 60 × 1000); requests from
        // separate ticks can overlap.
        timer.schedule(task, 2000, 5*60 * 1000); // 2000 为程序开始运行后，等待执行时间，之后每5分钟执行一次，时间单位为毫秒  
    }  
    @Override  
    public void onDestroy() {  
        Log.i(TAG, "onDestroy");  
        // Stops future ticks only; threads already started keep running.
        timer.cancel();  
        //停止定时器 
        super.onDestroy();  
    }  
    @Override  
    @Deprecated  
    public void onStart(Intent intent, int startId) {  
        Log.i(TAG, "onStart");  
        super.onStart(intent, startId);  
    }  
    /**
     * The superclass implementation calls onStart and returns the default restart mode.
     */
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
        return super.onStartCommand(intent, flags, startId);  
    }
}
