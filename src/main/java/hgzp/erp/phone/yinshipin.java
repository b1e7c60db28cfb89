/*
 * Lets the user create or edit an audio or video manuscript record (gaojian) kept in a local
 * SQLite database. Started without extras, it loads the default send direction from the parameters
 * table. Started with a "_datetime" extra, it loads that record, fills the title and content,
 * rebuilds the send direction and plays the stored media. Picking a file fills the path, name and
 * size of gj and previews the file, and the change button re-reads the send direction when it
 * returns. Completing the form inserts or updates the record, opens yinshipin_display with its key
 * and finishes; each database use opens and closes db around it.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import enum_java.Parameters;
import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import model.model_senddirection;

public class yinshipin extends Activity {

	/**
	 * Request code for the send-direction activity. It differs from SELECT_AUDIO (10) and
	 * SELECT_VIDEO (20), so onActivityResult can tell the three results apart.
	 */
	final int GENGGAI = 30;
	
	private MyApplication myApp;
	TextView name;
	Toast toast;    
	SQLiteDatabase db;
	String shujukufileName;
	final int SELECT_AUDIO = 10;
	final int SELECT_VIDEO = 20;
	ImageView iv_tupian;	
	/**
	 * Record being built or edited. onCreate replaces it when editing, handleSelectResult writes
	 * imgPath, fileName and fileSize into it, and click_wancheng reads those fields when saving.
	 */
	gaojian gj = new gaojian();
	/**
	 * Key of the saved record. While it is empty, click_wancheng inserts a new record; otherwise
	 * it updates the record with this key. It is set after a successful insert.
	 */
	String _datetime = "";
	/**
	 * Starts as Video. The picker results or the stored type of an edited record replace it, and
	 * it is saved as the record type.
	 */
	gaojian_type gaojiantype = gaojian_type.Video;	
	/**
	 * Send direction written into the record on save. It comes from the parameters table in
	 * GetSendDirection or from the loaded record in onCreate.
	 */
	model_senddirection my_model_senddirection = new model_senddirection();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinshipin);
		name = (TextView) findViewById(R.id.name);
		myApp = (MyApplication) this.getApplication();
		Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // No extras means a new record, so the default direction is loaded and the title field
        // takes focus.
        if(data==null){
        	//新增
        	//使用默认发稿方向
        	GetSendDirection();
        	//自动获得焦点
        	EditText et_biaoti = (EditText) findViewById(R.id.editText_biaoti);
        	et_biaoti.setFocusable(true);
        	et_biaoti.requestFocus();
        }else{
        	//修改
        	_datetime = data.getString("_datetime");
			shujukufileName = myApp.get_DataBase_Path();
		    db = database.open(shujukufileName);
		    gj = new gaojian(db,_datetime);
		    
		    TextView tv_biaoti = (TextView)findViewById(R.id.editText_biaoti);
		    tv_biaoti.setText(gj.biaoti);
		    TextView tv_content = (TextView)findViewById(R.id.editText_content);
		    tv_content.setText(gj.content);            
            // Any stored type other than Video's name, after trimming both sides, is treated as
            // Audio.
            gaojiantype = gj.type.trim().equals(gaojian_type.Video.toString().trim())?gaojian_type.Video:gaojian_type.Audio;
                        
            // Copying the stored direction means a save without a change keeps the record's
            // original destination.
            my_model_senddirection.senddirection = gj.senddirection;
            my_model_senddirection.paperID = gj.paperID;
            my_model_senddirection.paperCode = gj.paperCode;
            my_model_senddirection.paperName = gj.paperName;
            my_model_senddirection.departmentID = gj.departmentID;
            my_model_senddirection.departmentName = gj.departmentName;
            my_model_senddirection.employeeID = gj.employeeID;
            my_model_senddirection.employeeName = gj.employeeName;
            ChangeSendDirection(my_model_senddirection);     	
	    	
	    	database.close(db); 
			//显示视频
	    	MediaController mediaco = new MediaController(this);   
		    VideoView videoView = (VideoView) findViewById(R.id.videoView1);   
		    videoView.setMediaController(mediaco);	    
			// Plays from the stored path, and the view height is forced to 200 pixels, as it is
			// after a pick.
			videoView.setVideoPath(gj.imgPath);
			videoView.requestFocus();
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)videoView.getLayoutParams(); //取videoView当前的布局参数 
			linearParams.height = 200;// 控件的高强制设成200 
			videoView.setLayoutParams(linearParams); //使设置好的布局参数应用到videoView

        }
	}
	public void ChangeSendDirection(model_senddirection my_Model_senddirection){
        // Shows the text built by CreateSendDirection.
        TextView textView_sendDirection = (TextView)findViewById(R.id.textView_sendDirection);
        textView_sendDirection.setText(CreateSendDirection(my_Model_senddirection));
    }

	/**
	 * Compares the trimmed direction with each enum name in four separate ifs and returns the
	 * label of the match. An unrecognised value gives an empty string. Example: "department" with
	 * paperName "A" and departmentName "B" gives "部门稿库  (A)(B)".
	 */
	public String CreateSendDirection(model_senddirection my_Model_senddirection) {
        String sendDirectionString = "";
        String sendDirection = my_Model_senddirection.senddirection;
        if(sendDirection.trim().equals(senddirection_type.original.toString())){
            sendDirectionString = "初稿库";
        }
        if(sendDirection.trim().equals(senddirection_type.self.toString())){
            sendDirectionString = "个人稿库  (" + my_Model_senddirection.paperName + ")";
        }
        if(sendDirection.trim().equals(senddirection_type.department.toString())){
            sendDirectionString = "部门稿库  (" + my_Model_senddirection.paperName + ")(" + my_Model_senddirection.departmentName + ")";
        }
        if(sendDirection.trim().equals(senddirection_type.employee.toString())){
            sendDirectionString = "人员稿库(" + my_Model_senddirection.paperName + ")(" + my_Model_senddirection.employeeName + ")";
        }
        return sendDirectionString;
    }
	
	/**
	 * Reads the default direction and its paper, department and employee values from the
	 * parameters table. The model is not reset first, so a value that matches no direction leaves
	 * it as it was. Called from onCreate and after the send-direction activity returns RESULT_OK.
	 */
	public void GetSendDirection(){
		shujukufileName = myApp.get_DataBase_Path();
	    db = database.open(shujukufileName);
        String sendDirection = database.Query_Parameters(db,Parameters.sendDirection.toString());
        // "original" carries no paper, department or employee, so every other field is blanked.
        // This keeps values from an earlier direction out of the saved record.
        if(sendDirection.trim().equals(senddirection_type.original.toString())){   	
	        //要求 sendDirection的值为 original.toString()
	        my_model_senddirection.senddirection = senddirection_type.original.toString(); //"original"
	        my_model_senddirection.paperID = "";
	        my_model_senddirection.paperCode = "";
	        my_model_senddirection.paperName = "";
	        my_model_senddirection.departmentID = "";
	        my_model_senddirection.departmentName = "";
	        my_model_senddirection.employeeID = "";
	        my_model_senddirection.employeeName = "";
        }
        if(sendDirection.trim().equals(senddirection_type.self.toString())){
        	//要求 sendDirection的值为 self.toString()
	        String paperID = database.Query_Parameters(db,Parameters.paperID.toString());
	        String paperCode = database.Query_Parameters(db,Parameters.paperCode.toString());
	        String paperName = database.Query_Parameters(db,Parameters.paperName.toString());
	        my_model_senddirection.senddirection = senddirection_type.self.toString(); //"self"
	        my_model_senddirection.paperID = paperID;
	        my_model_senddirection.paperCode = paperCode;
	        my_model_senddirection.paperName = paperName;
	        my_model_senddirection.departmentID = "";
	        my_model_senddirection.departmentName = "";
	        my_model_senddirection.employeeID = "";
	        my_model_senddirection.employeeName = "";
        }
        // Department direction keeps the paper and department values and blanks the employee
        // fields. The employee branch below does the reverse.
        if(sendDirection.trim().equals(senddirection_type.department.toString())){
        	//要求 sendDirection的值为 department.toString()
	        String paperID = database.Query_Parameters(db,Parameters.paperID.toString());
	        String paperCode = database.Query_Parameters(db,Parameters.paperCode.toString());
	        String paperName = database.Query_Parameters(db,Parameters.paperName.toString());
	        String departmentID = database.Query_Parameters(db,Parameters.departmentID.toString());
	        String departmentName = database.Query_Parameters(db,Parameters.departmentName.toString());
	        my_model_senddirection.senddirection = senddirection_type.department.toString(); //"department"
	        my_model_senddirection.paperID = paperID;
	        my_model_senddirection.paperCode = paperCode;
	        my_model_senddirection.paperName = paperName;
	        my_model_senddirection.departmentID = departmentID;
	        my_model_senddirection.departmentName = departmentName;
	        my_model_senddirection.employeeID = "";
	        my_model_senddirection.employeeName = "";
        }
        if(sendDirection.trim().equals(senddirection_type.employee.toString())){
        	//要求 sendDirection的值为 employee.toString()
	        String paperID = database.Query_Parameters(db,Parameters.paperID.toString());
	        String paperCode = database.Query_Parameters(db,Parameters.paperCode.toString());
	        String paperName = database.Query_Parameters(db,Parameters.paperName.toString());
	        String employeeID = database.Query_Parameters(db,Parameters.employeeID.toString());
	        String employeeName = database.Query_Parameters(db,Parameters.employeeName.toString());
	        my_model_senddirection.senddirection = senddirection_type.employee.toString(); //"employee"
	        my_model_senddirection.paperID = paperID;
	        my_model_senddirection.paperCode = paperCode;
	        my_model_senddirection.paperName = paperName;
	        my_model_senddirection.employeeID = employeeID;
	        my_model_senddirection.employeeName = employeeName;
	        my_model_senddirection.departmentID = "";
	        my_model_senddirection.departmentName = "";
        }   
        // The label is refreshed from the updated model before the database is closed.
        // ChangeSendDirection itself never touches db.
        ChangeSendDirection(my_model_senddirection);
    	database.close(db); 
	    
	}
	//读取本地图片文件为Bitmap
	public Bitmap getLoacalBitmap(String url) { 
      Bitmap bitmap = null; 
      try { 
           FileInputStream fis = new FileInputStream(url); 
           bitmap  = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片 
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
	
	public void click_genggai(View v){
		// Always passes Video's name as "source", whatever gaojiantype currently is.
		Bundle myBundle = new Bundle();
		String source = gaojian_type.Video.toString();
		myBundle.putString("source", source);
		Intent intent = new Intent(yinshipin.this,senddirection.class);
		intent.putExtras(myBundle);
		// The result comes back to onActivityResult under GENGGAI.
		startActivityForResult(intent,GENGGAI);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	super.onConfigurationChanged(newConfig);	
	}
	public void click_fanhui(View v){
		this.finish();
	}
	public void click_wancheng(View v) throws IOException{
		// Checks are done in order, title first and then a media path. Each failure shows a toast
		// and returns before the database is opened.
		EditText et_biaoti = (EditText)findViewById(R.id.editText_biaoti);
		if(et_biaoti.getText().toString().trim().equals("")){
			toast = Toast.makeText(getApplicationContext(),"标题不能为空!", Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); toast.show();
			return;
		}
		if(gj.imgPath.trim().equals("")){
			toast = Toast.makeText(getApplicationContext(), gaojiantype==gaojian_type.Video?"请选择视频稿件!":"请选择音频稿件!", Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); toast.show();
			return;
		}
		// The extension starts at the first '.', so "clip.final.mp4" gives ".final.mp4". A file
		// name without a dot gives an empty extension.
		int dotIndex = gj.fileName.indexOf('.');
		String fileExpansionName = dotIndex >= 0 ? gj.fileName.substring(dotIndex) : "";
		
		EditText et_content = (EditText)findViewById(R.id.editText_content);
		// One connection serves both branches. Each branch closes it before checking its result,
		// so the early failure returns do not leave it open.
		shujukufileName = myApp.get_DataBase_Path();
	    db = database.open(shujukufileName);
		if(_datetime.trim().equals("")){
			//插入新纪录
			SharedPreferences prefs_append = getSharedPreferences("employee", MODE_PRIVATE);
			gj.userGuid = prefs_append.getString("userGuid", "");
			gj.userID = prefs_append.getString("userID", "");
			gj.userName = prefs_append.getString("userName", "");
			GetDateString myGetDateString = new GetDateString();
			// The new key is the current date-time text with ".hg" appended. It is stored in
			// _datetime only after the insert succeeds.
			String _Current_datetime = myGetDateString.GetDatetime() + ".hg";
			// Title and content are saved as typed, without trimming, and the user name is also
			// passed in the author position.
			boolean Insert_Result = database.Insert_gaojian(db, et_biaoti.getText().toString(), et_content.getText().toString(), gj.userName, "0", "", gaojiantype.toString(), _Current_datetime, gj.imgPath, fileExpansionName,
					gj.userID,gj.userGuid,gj.userName,gj.fileName,gj.fileSize
					,my_model_senddirection.senddirection,my_model_senddirection.paperID.trim(),my_model_senddirection.paperCode.trim(),my_model_senddirection.paperName.trim(),my_model_senddirection.departmentID.trim(),my_model_senddirection.departmentName.trim(),my_model_senddirection.employeeID.trim(),my_model_senddirection.employeeName.trim()
					);
			database.close(db);
			if(!Insert_Result){
				// The failure text comes from publicString.ExceptionString. The activity stays
				// open, so the user can try again.
				toast = Toast.makeText(getApplicationContext(), "插入失败:\r\n" + publicString.ExceptionString, Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); toast.show();
				return;
			}
			_datetime = _Current_datetime;

		}else{
			//更新记录
			TextView tv_biaoti = (TextView)findViewById(R.id.editText_biaoti);
			TextView tv_content = (TextView)findViewById(R.id.editText_content);
			// Update keeps zuozhe, zishu and caibianNum from the loaded record. Unlike the insert,
			// it trims the title and content.
			boolean Update_Result = database.Update_gaojian(db, _datetime, tv_biaoti.getText().toString().trim(), tv_content.getText().toString().trim(),
					gj.zuozhe, gj.zishu, gj.caibianNum, gj.imgPath, fileExpansionName,gj.userID,gj.userGuid,gj.userName,gj.fileName,gj.fileSize, gaojiantype.toString(),
					my_model_senddirection.senddirection.trim(),my_model_senddirection.paperID.trim(),my_model_senddirection.paperCode.trim(),my_model_senddirection.paperName.trim(),my_model_senddirection.departmentID.trim(),my_model_senddirection.departmentName.trim(),my_model_senddirection.employeeID.trim(),my_model_senddirection.employeeName.trim()
					);
			database.close(db);
			if(!Update_Result){
				toast = Toast.makeText(getApplicationContext(), "更新失败:\r\n" + publicString.ExceptionString, Toast.LENGTH_LONG);toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); toast.show();
				return;
			}
		}	
		// Hands the key to the display screen and finishes, so Back does not return to this
		// editor.
		Bundle myBundle = new Bundle();
		myBundle.putString("_datetime", _datetime);
        Intent intent = new Intent(yinshipin.this,yinshipin_display.class);
        intent.putExtras(myBundle);
		startActivity(intent);
		this.finish();
		
	}

	//选取音频
	public void click_xuanquyinpin(View v){
		// Opens a picker limited to audio types. The result arrives in onActivityResult under
		// SELECT_AUDIO.
		Intent intent=new Intent();  
        intent.setType("audio/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);  
        startActivityForResult(intent, SELECT_AUDIO);
	}
	//选取视频
	public void click_xuanqushipin(View v){
		// Same as the audio picker, but for video types under SELECT_VIDEO.
		Intent intent=new Intent();  
        intent.setType("video/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);  
        startActivityForResult(intent, SELECT_VIDEO);  
	}
	
	/**
	 * getColumnIndex returns -1 for a missing column, so this returns null, and callers can fall
	 * back instead of failing on a bad index.
	 */
	private String getColumnString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index >= 0 ? cursor.getString(index) : null;
	}

	/**
	 * Takes one of two paths. If the content resolver returns a cursor, the path, name and size
	 * come from its columns. If it returns null, they are derived from the URI text.
	 */
	private void handleSelectResult(int requestCode, int resultCode, Intent data) {
		
        Uri uri = data.getData();
        String Uri_String = uri.toString();
        try {
			// The decoded text is used only in the no-cursor branch, where it lets an encoded
			// "%2Fsdcard" be found as "/sdcard".
			Uri_String = URLDecoder.decode(Uri_String, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);           
        if (cursor != null) {
            // Only the first row is read.
            cursor.moveToFirst();
            // Columns are read by name (path, display name, size), so the provider's column
            // order does not matter. Without a path column, the picked URI is kept as the path.
            gj.imgPath = getColumnString(cursor, MediaStore.MediaColumns.DATA);
            if(gj.imgPath == null){
            	gj.imgPath = uri.toString();
            }
            String imgName = getColumnString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
            String imgSize = getColumnString(cursor, MediaStore.MediaColumns.SIZE);
            gj.fileName = imgName;
            gj.fileSize = imgSize;
			// If the provider gives no size, the file at imgPath is opened and available() is used
			// as its length. Any error is swallowed and leaves fileSize null, as happens when
			// imgPath fell back to a content URI string.
			if(imgSize==null){					
				//是空换另一种方法获取长度
				try {
					File dF=new File(gj.imgPath);//找到文件
					FileInputStream fis = new FileInputStream(dF);//找到文件
					int fileLen = fis.available();
					gj.fileSize = String.valueOf(fileLen);
					fis.close();
				} catch (Exception e) {
				}				
			}            
            // Shows the picked file name under the preview.
            name.setText(gj.fileName);

            this.getContentResolver();        
            try {
            	//显示视频
		    	MediaController mediaco = new MediaController(this);   
			    VideoView videoView = (VideoView) findViewById(R.id.videoView1);   
			    
			    videoView.setMediaController(mediaco);	    
				// Preview uses the picked URI rather than imgPath, so it plays even when imgPath
				// holds only a URI string.
				videoView.setVideoURI(uri);
				videoView.requestFocus();

			} catch (Exception e) {
            }
            // Closed only after every column and the preview setup have been handled.
            cursor.close();
        }else {  
        	int sdcardIndex = Uri_String.indexOf("/sdcard");
        	gj.imgPath = sdcardIndex >= 0 ? Uri_String.substring(sdcardIndex) : uri.getPath();
        	gj.fileName = gj.imgPath.substring(gj.imgPath.lastIndexOf("/")+1);
            try {
            	File dF=new File(gj.imgPath);//找到文件
				FileInputStream fis = new FileInputStream(dF);//找到文件
				// Size is taken as in the cursor branch. Any failure leaves fileSize unchanged,
				// and the error is swallowed.
				int fileLen = fis.available();
				gj.fileSize = String.valueOf(fileLen);
				fis.close();
				System.gc();//做一个垃圾清理
			} catch (Exception e) {
			}

            try {
            	//显示视频
		    	MediaController mediaco = new MediaController(this);   
			    VideoView videoView = (VideoView) findViewById(R.id.videoView1);   
			    videoView.setMediaController(mediaco);	    
				videoView.setVideoURI(uri);
				videoView.requestFocus();
			} catch (Exception e) {
            }	
        }        
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        //返回音频
        if (requestCode == SELECT_AUDIO  
                && resultCode == RESULT_OK){ 
	    		// Fixes the preview height at 200 pixels before new media is loaded, the same
	    		// height used when editing.
	    		VideoView myVideoView = (VideoView) findViewById(R.id.videoView1);
	    		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)myVideoView.getLayoutParams(); //取videoView当前的布局参数 
	    		linearParams.height = 200;// 控件的高强制设成200 
	    		myVideoView.setLayoutParams(linearParams); //使设置好的布局参数应用到videoView
	    		
	    		// The type is set before the result is handled, so a later save records this pick
	    		// as Audio.
	    		gaojiantype = gaojian_type.Audio;
				data.getData();
				handleSelectResult(requestCode, resultCode, data);
        }  
        //返回视频   
        if (requestCode == SELECT_VIDEO  
                && resultCode == RESULT_OK){
			VideoView myVideoView = (VideoView) findViewById(R.id.videoView1);
    		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)myVideoView.getLayoutParams(); //取videoView当前的布局参数 
    		linearParams.height = 200;// 控件的高强制设成200 
    		myVideoView.setLayoutParams(linearParams); //使设置好的布局参数应用到videoView
    		
			// Marks the pick as Video before its path, name and size are read.
			gaojiantype = gaojian_type.Video;
        	handleSelectResult(requestCode, resultCode, data);

        }
        //修改发稿方向的返回
        if(requestCode == GENGGAI && resultCode == RESULT_OK){
    		// Re-reads the direction from the parameters table, not from the returned intent. This
    		// replaces any direction loaded from an edited record.
    		GetSendDirection();
        }
    }
	
}
