/*
 * Lists the manuscripts saved in the local gaojian table and lets the user filter, open, select
 * and delete them. getData opens the database, runs one of three queries chosen by the upload
 * filter, and closes the database again. CreateControl then rebuilds the row views from mData.
 * current_shangchuan_type remembers the active filter, so a delete or a returning text viewer
 * reloads the same view. Each row holds a checkbox tagged with the entry's _datetime, which the
 * menu actions read to select or delete entries, and a title that opens the viewer for that
 * entry's type.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import enum_java.shangchuan_type;

import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.dyh;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;

import java.util.ArrayList;
import java.util.List;

public class bendigaoku extends Activity {
	 
 	/**
 	 * Rows from the last getData call, newest _id first; CreateControl builds one row view per
 	 * element in this order.
 	 */
 	private List<gaojian> mData;
 	String shujukufileName;
	SQLiteDatabase db ;  
	ListView list;
	/**
	 * Request code for the text viewer, matched again in onActivityResult.
	 */
	final int OPEN_TEXT_DETAIL = 10; 


    private MyApplication myApp;
    String ReceiverID="";
    /**
     * Active filter, where Empty means all entries. Only onCreate and the two filter buttons set
     * it; deletion and onActivityResult read it to repeat the same query.
     */
    shangchuan_type current_shangchuan_type=shangchuan_type.Empty;
    
    String _datetime="";
    int rowPosition=0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bendigaoku);
                
        // 设置myApp;
     	myApp=(MyApplication) getApplication();
     	
     	// Makes sure the gaojian table exists before the first query, then closes the database
     	// because getData opens its own connection. Any exception is caught and dropped, so
     	// getData still runs afterwards.
     	try{
     		String shujukufileName = myApp.get_DataBase_Path();
     		db = database.open(shujukufileName);
     		if(!database.tabbleIsExist(db, "gaojian")){
     			database.createTable_gaojian(db);
     		}
     		database.close(db);
     	}catch(Exception ex){ 
     	}
     	
     	mData = getData(shangchuan_type.Empty);
     	current_shangchuan_type=shangchuan_type.Empty;  // Empty 表示的是 显示全部

     	// 创建控件
    	CreateControl(); 
    }
    
    
    
    /**
     * The filter picks the WHERE clause: AlreadyUpload keeps rows with a non-empty caibianNum,
     * WaitUpload keeps rows whose caibianNum is empty, and Empty keeps all. Each query orders rows
     * by _id descending. A value matched by none of the three ifs leaves sql as an empty string.
     */
    private List<gaojian> getData(shangchuan_type myshangchuan_type){
    	List<gaojian> list = new ArrayList<gaojian>();
    	
    	String sql="";
		
		if(myshangchuan_type==shangchuan_type.Empty){
			sql=" SELECT title,type,_datetime,filePath,caibianNum FROM gaojian order by _id desc  " ;	
		}
		if(myshangchuan_type==shangchuan_type.AlreadyUpload){
			sql=" SELECT title,type,_datetime,filePath,caibianNum FROM gaojian where  caibianNum <> ''  order by _id desc  ";
		}
		if(myshangchuan_type==shangchuan_type.WaitUpload){
			sql=" SELECT title,type,_datetime,filePath,caibianNum FROM gaojian where  caibianNum = ''  order by _id desc  ";
		}
		
		shujukufileName=myApp.get_DataBase_Path();
		db=database.open(shujukufileName);
		
		
		// The getString indexes below follow the SELECT order: 0 title, 1 type, 2 _datetime, 3
		// filePath, 4 caibianNum.
		Cursor myCursor=db.rawQuery(sql, null);  
		int iCount = myCursor.getCount();  
		for(int i=0;i<iCount;i++){		
			myCursor.moveToPosition(i);  
			
			String gaojian_type="";
			gaojian_type=myCursor.getString(1).trim();
			
			gaojian gj=new gaojian();
			
			gj._datetime=myCursor.getString(2).trim();
			gj.biaoti=myCursor.getString(0).trim();
			gj.caibianNum=myCursor.getString(4).trim();
			// The filePath column is stored in imgPath.
			gj.imgPath=myCursor.getString(3).trim();
		
			// Each occurrence of the string returned by dyh.GetDYH() is turned back into a single
			// quote in the path, title and content.
			gj.imgPath = gj.imgPath.replace(dyh.GetDYH(), "'");
			gj.biaoti = gj.biaoti.replace(dyh.GetDYH(), "'");
			gj.content = gj.content.replace(dyh.GetDYH(), "'");
			
			gj.type= myCursor.getString(1).trim();
			
			list.add(gj);     
		}
		
		// The cursor is closed before its database, and the connection is not kept between calls.
		myCursor.close();
		database.close(db);
    	return list;
    }
    
    /**
     * Hides the container, removes all old rows, adds one horizontal row per mData entry
     * (checkbox, type icon, title), then shows the container again. It reads only mData, so
     * callers assign mData first.
     */
    private void CreateControl(){
    	LinearLayout ll_gaojian=(LinearLayout) findViewById(R.id.listLinearLayout); 
    	ll_gaojian.setVisibility(LinearLayout.INVISIBLE);
    	ll_gaojian.removeAllViews();
    	
    	int length = mData.size();
    	for(gaojian gj:mData){
    		LinearLayout ll_rongqi=new LinearLayout(this);
    		ll_rongqi.setOrientation(LinearLayout.HORIZONTAL);
    		
    		CheckBox cb_gj=new CheckBox(this);
    		// The tag carries the entry's _datetime, which the delete action collects as the row
    		// key.
    		cb_gj.setTag(gj._datetime);
    		
    		ImageView tv_icon=new ImageView(this);
    		tv_icon.setPadding(0, 0, 0, 0);
    		// The trimmed type string chooses the icon; a type outside these four leaves the
    		// ImageView without an image.
    		if(gj.type.trim().equals("Text")){
    			tv_icon.setImageResource(R.drawable.wenzigaojian); // 文字稿件
    		}
    		else if(gj.type.trim().equals("Photo")){
    			tv_icon.setImageResource(R.drawable.tupiangaojian); // 图片稿件
    		}
    		else if(gj.type.trim().equals("Audio")){
    			tv_icon.setImageResource(R.drawable.yinpingaojian); // 音频稿件
    		}
    		else if(gj.type.trim().equals("Video")){
    			tv_icon.setImageResource(R.drawable.yinpingaojian); // 视频稿件
    		}
    		
    		final TextView tv_title=new TextView(this); 
    		tv_title.setText(gj.biaoti); 
    		tv_title.setPadding(0, 0, 0, 0);
    		tv_title.setHeight(65);
    		tv_title.setTextSize(20);
    		tv_title.setTextColor(Color.rgb(0, 0, 0)); 
    		// FILL_PARENT lets the title take the rest of the row after the checkbox and icon.
    		LinearLayout.LayoutParams tv_title_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT); 
    		tv_title.setLayoutParams(tv_title_params);   		
    		tv_title.setClickable(true);
    		tv_title.setTag(gj);
    		
    		// On any touch, clears the background of every view whose class is exactly TextView,
    		// then highlights the touched title. The exact-class test skips the CheckBox, which is
    		// a TextView subclass. Returning false leaves the event unconsumed, so the click
    		// listener below still fires.
    		tv_title.setOnTouchListener(new View.OnTouchListener(){               
                public boolean onTouch(View v, MotionEvent event){ 
                	LinearLayout ll_gaojian=(LinearLayout) findViewById(R.id.listLinearLayout); 
                	int ChildCount = ll_gaojian.getChildCount();
                	for(int i=0;i<ChildCount;i++){
                		if(ll_gaojian.getChildAt(i).getClass() ==LinearLayout.class ){
                    		LinearLayout subLinearLayout = (LinearLayout)ll_gaojian.getChildAt(i);
                    		int subCount = subLinearLayout.getChildCount();
                    		for( int k=0;k<subCount;k++ ){
                    			if( subLinearLayout.getChildAt(k).getClass() ==  TextView.class ){
                    				TextView textView = (TextView)subLinearLayout.getChildAt(k);
                    				textView.setBackgroundColor(0);
                    			}
                    		}
                    	}
                	}
                	
                	TextView tv_current_gj = (TextView)v;
                	tv_current_gj.setBackgroundColor(Color.parseColor("#FFDEAD"));
    	     
    	            return false;      
    	         }      
    	     });  
    		
    		
    		// A click opens the entry through shangchuan_gaojian with the gaojian of this loop
    		// pass.
    		tv_title.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				shangchuan_gaojian(gj);
			}
			}); 
    		
    		ll_rongqi.addView(cb_gj);
    		ll_rongqi.addView(tv_icon);
    		ll_rongqi.addView(tv_title);
    		
    		// getLayoutParams is set only once the icon has been added to ll_rongqi, so sizing
    		// happens after addView. The params are LinearLayout.LayoutParams because the parent
    		// is a LinearLayout. The result is a 50 by 50 icon.
    		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams)tv_icon.getLayoutParams();

    		linearParams.height = 50;
    		linearParams.width = 50;

    		tv_icon.setLayoutParams(linearParams); //使设置好的布局参数应用到图标

    		
    		ll_gaojian.addView(ll_rongqi);
    	}
    	ll_gaojian.setVisibility(LinearLayout.VISIBLE); 
    }
    
 

    
    /**
     * Item ids 2 (delete), 3 (select all) and 4 (select none) are the cases switched on in
     * onOptionsItemSelected; the fourth argument gives the display order.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0,2,1,"删除").setIcon(R.drawable.delete_icon);
        menu.add(0,3,2,"全选").setIcon(R.drawable.checkbox_on_background);
        menu.add(0,4,3,"全否").setIcon(R.drawable.checkbox_off_background);
        
        return true;
    }
    
    /**
     * All three actions walk the same tree: container rows, then each row's children, matched by
     * exact class.
     */
    public boolean onOptionsItemSelected  (MenuItem item) {
    	switch(item.getItemId()){
    	case 2: // 删除
    		String deleteList="";
    		LinearLayout  ll_gaojian=(LinearLayout) findViewById(R.id.listLinearLayout); 
    		int iCount=ll_gaojian.getChildCount();
    		for(int i=0;i<iCount;i++){
    			View myView=ll_gaojian.getChildAt(i);
    			if(myView.getClass()==LinearLayout.class){
    				LinearLayout ll_second=(LinearLayout)myView;
    				int iCount_second=ll_second.getChildCount();
    				for(int k=0;k<iCount_second;k++){
    					View myview_second=ll_second.getChildAt(k);
    					if(myview_second.getClass()==CheckBox.class){
    						CheckBox myCheckBox=(CheckBox)myview_second;
    						if(myCheckBox.isChecked()){
    							// Each checked tag is wrapped in double quotes and followed by a
    							// comma. For example, checked tags A and B give "A","B", and the
    							// next step removes the trailing comma.
    							deleteList+="\""+myCheckBox.getTag().toString().trim()+"\",";
    						}
    					}
    				}
    			}
    		}
    		if(!deleteList.trim().equals("")){
    			deleteList=deleteList.substring(0, deleteList.length()-1);
    		}
    		
    		// Rows are matched by _datetime, so every row sharing a checked _datetime is removed.
    		String sqlString="delete from gaojian where _datetime in ("+deleteList+")";
    		shujukufileName = myApp.get_DataBase_Path();
    		db = database.open(shujukufileName);
    		Boolean bReturn =database.exec_sql(db, sqlString);
    		database.close(db);
    		
    		// A false result shows the shared error text. On success, the list is re-queried and
    		// rebuilt with the active filter.
    		if(!bReturn){
    			Toast toast = Toast.makeText(getApplicationContext(), publicString.ExceptionString, Toast.LENGTH_LONG);
    	        toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0); 
    	        toast.show();
    		}
    		else{
    			if(current_shangchuan_type==shangchuan_type.Empty){
    		     	mData =  getData(shangchuan_type.Empty);
    		   	   	// 创建控件
    		      	CreateControl(); 
    			}
    			else if(current_shangchuan_type==shangchuan_type.AlreadyUpload){
    	    	   	mData =  getData(shangchuan_type.AlreadyUpload);
    	    	 	// 创建控件
    	        	CreateControl(); 
    			}
    			else if(current_shangchuan_type==shangchuan_type.WaitUpload){
        	    	mData =  getData(shangchuan_type.WaitUpload);
        	    	// 创建控件
        	    	CreateControl(); 
    			}
    		}
    		break;
    	case 4: // 全否
    		LinearLayout ll_gaojian2=(LinearLayout) findViewById(R.id.listLinearLayout); 
    		int iCount2 =ll_gaojian2.getChildCount();
    		for(int i=0;i<iCount2;i++){
    			View myView=ll_gaojian2.getChildAt(i);
    			if(myView.getClass()==LinearLayout.class){
    				LinearLayout ll_second=(LinearLayout)myView;
    				int iCount_second=ll_second.getChildCount();
    				for(int k=0;k<iCount_second;k++){
    					View myview_second=ll_second.getChildAt(k);
    					if(myview_second.getClass()==CheckBox.class){
    						CheckBox myCheckBox=(CheckBox)myview_second;
    						myCheckBox.setChecked(false);
    					}
    				}
    			}
    		}
    		break;
    	case 3: // 全选
    		LinearLayout ll_gaojian3=(LinearLayout) findViewById(R.id.listLinearLayout); 
    		int iCount3 =ll_gaojian3.getChildCount();
    		for(int i=0;i<iCount3;i++){
    			View myView=ll_gaojian3.getChildAt(i);
    			if(myView.getClass()==LinearLayout.class){
    				LinearLayout ll_second=(LinearLayout)myView;
    				int iCount_second=ll_second.getChildCount();
    				for(int k=0;k<iCount_second;k++){
    					View myview_second=ll_second.getChildAt(k);
    					if(myview_second.getClass()==CheckBox.class){
    						CheckBox myCheckBox=(CheckBox)myview_second;
    						myCheckBox.setChecked(true);
    					}
    				}
    			}
    		}
    		break;
    	default:
    		break;
    	}
    	return false;
    }
    
    /**
     * Closes the screen.
     */
    public void click_fanhui(View source){
    	this.finish();
    }
    
    /**
     * Shows only entries with an empty caibianNum, stores that filter for later reloads, and marks
     * the title.
     */
    public void click_weishangchuan(View source){
    	mData =  getData(shangchuan_type.WaitUpload);
    	current_shangchuan_type=shangchuan_type.WaitUpload;
    	CreateControl();
    	this.setTitle("本地稿库(未上传)");
    }
    
    /**
     * Shows only entries with a non-empty caibianNum, stores that filter, and marks the title.
     */
    public void click_yishangchuan(View source){
    	mData =  getData(shangchuan_type.AlreadyUpload);
    	current_shangchuan_type=shangchuan_type.AlreadyUpload;
    	CreateControl();
    	this.setTitle("本地稿库(已上传)");
    }
    
    // 当屏幕发生改变的时候
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
    }
    
    /**
     * Opens the viewer that matches the entry's type and passes the trimmed _datetime. Text
     * entries use the key filename and a result request with OPEN_TEXT_DETAIL; Photo, Audio and
     * Video entries use the key _datetime. Each branch finishes this activity after starting the
     * viewer, and any other type does nothing.
     */
    public void shangchuan_gaojian(gaojian gj){
    	if(gj.type.trim().equals("Text")){
 			Bundle myBundle=new Bundle( );
 			myBundle.putString("filename", gj._datetime.trim());
 			Intent intent = new Intent(this,shangchuangaojian_display.class);
 			intent.putExtras(myBundle);
 			startActivityForResult(intent, OPEN_TEXT_DETAIL);
 			finish();
 		}
    	if(gj.type.trim().equals("Photo")){
 			Bundle myBundle=new Bundle( );
 			myBundle.putString("_datetime", gj._datetime.trim());
 			Intent intent = new Intent(this,tupiangaojian_display.class);
 			intent.putExtras(myBundle);
 			startActivity(intent);
 			finish();
 		}
    	if(gj.type.trim().equals("Video")||gj.type.trim().equals("Audio")){
 			Bundle myBundle=new Bundle( );
 			myBundle.putString("_datetime", gj._datetime.trim());
 			Intent intent = new Intent(this,yinshipin_display.class);
 			intent.putExtras(myBundle);
 			startActivity(intent);
 			finish();
 		}
    }
    

    
    // 删除稿件
    public void deleteInfo(gaojian gj){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("确认删除吗？:"+gj.biaoti );
    	builder.setTitle("提示");
    	
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads with the current filter when the text viewer, started with OPEN_TEXT_DETAIL,
		// returns RESULT_OK.
		if (requestCode == OPEN_TEXT_DETAIL&& resultCode == Activity.RESULT_OK) {
			if(current_shangchuan_type==shangchuan_type.Empty){
		     	mData =  getData(shangchuan_type.Empty);
		   	   	// 创建控件
		      	CreateControl(); 
			}
			else if(current_shangchuan_type==shangchuan_type.AlreadyUpload){
	    	   	mData =  getData(shangchuan_type.AlreadyUpload);
	    	 	// 创建控件
	        	CreateControl(); 
			}
			else if(current_shangchuan_type==shangchuan_type.WaitUpload){
    	    	mData =  getData(shangchuan_type.WaitUpload);
    	    	// 创建控件
    	    	CreateControl(); 
			}			
		}
	}

    
}
