/*
 * Lets the user create or edit a photo manuscript: pick an image from the gallery or take one with
 * the camera, enter a title and content, choose a send direction, and save it in the local SQLite
 * database. With no intent extras it starts a new record and loads the default send direction from
 * stored parameters. With a "_datetime" extra it loads that record and its image instead. The
 * gallery, camera and send-direction screens report back through onActivityResult, keyed by three
 * request codes, and fill the shared gj record, bitmap and my_model_senddirection. click_wancheng
 * inserts or updates, depending on whether _datetime is empty, then opens the display screen and
 * finishes.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import enum_java.Parameters;
import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.SDCard;
import hgzp.erp.phone.myCode.ShowPhoto;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import model.model_senddirection;

public class tupiangaojian extends Activity {
	SQLiteDatabase db;
	String shujukufileName;
	private MyApplication myApp;	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against them to
	 * tell which screen returned. They are distinct, so at most one branch there handles a result.
	 */
	final int GENGGAI = 30;
	final int TAKE_PHOTO = 10;// 声明一个常量，当作是拍照返回的标识	
	final int SELECT_PHOTO = 20;// 声明一个常量，当作是打开相册返回的标识
		
	ImageView iv_tupian;
	
	/**
	 * Full path the camera is told to write to, kept between click_paizhao and the TAKE_PHOTO
	 * result.
	 */
	String PhotoName;
	
	/**
	 * Working record whose image path, file name and size are filled by the picker or camera and
	 * then written by click_wancheng.
	 */
	gaojian gj = new gaojian();
	
	/**
	 * Key of the record being edited; empty means a new record. After a successful insert it holds
	 * the newly generated key.
	 */
	String _datetime="";
	/**
	 * Set only after an image has been decoded and shown; click_wancheng refuses to save while it
	 * is false.
	 */
	boolean hasPhoto=false;
	
	model_senddirection my_model_senddirection = new model_senddirection();	
	String senddir = ""; 	
	
    /**
     * Bitmap currently shown in the image view; clearPhotoResource recycles it.
     */
    Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tupiangaojian);		
		
		myApp = (MyApplication)getApplication();
		
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// No extras means a new manuscript, so only the default send direction is loaded; any
		// extras mean an existing record, identified by its "_datetime" value.
		if (data==null)
		{
			//说明第一次打开
			GetSendDirection(); 	
		}else{	
			_datetime = data.getString("_datetime");
			//得到稿件
			shujukufileName = myApp.get_DataBase_Path();
			db = database.open(shujukufileName);
			gj = new gaojian(db,_datetime);
			((TextView)findViewById(R.id.editText_biaoti)).setText(gj.biaoti);
			((TextView)findViewById(R.id.editText_content)).setText(gj.content);
			
			// Copies the stored send direction into the shared model so that a later save writes
			// it back unchanged unless the user picks another one.
			my_model_senddirection.senddirection=gj.senddirection;
			my_model_senddirection.paperID=gj.paperID;
			my_model_senddirection.paperCode=gj.paperCode;
			my_model_senddirection.paperName=gj.paperName;
			my_model_senddirection.departmentID=gj.departmentID;
			my_model_senddirection.departmentName=gj.departmentName;
			my_model_senddirection.employeeID=gj.employeeID;
			my_model_senddirection.employeeName=gj.employeeName;	
			ChangeSendDirection(my_model_senddirection);
			// The database is closed before the image is decoded, so a decoding failure cannot
			// leave it open.
			database.close(db);	
			
			try {
				// A decoding failure is only printed; bitmap keeps its previous value and hasPhoto
				// is still set to true below.
				bitmap = fitSizeImg(gj.imgPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			iv_tupian = (ImageView) findViewById(R.id.imview);
			iv_tupian.setImageBitmap(bitmap);
			
			hasPhoto = true;
		}
				    	 	
	}	
	
	public void ChangeSendDirection(model_senddirection my_Model_senddirection){		
		TextView textView_sendDirection = (TextView)findViewById(R.id.textView_sendDirection);
		textView_sendDirection.setText(CreateSendDirection(my_Model_senddirection));
	}	
	
	/**
	 * Builds the label for the send-direction view. The checks are independent ifs on the trimmed
	 * type, so an unrecognised type yields an empty string. For example, a department direction
	 * with paperName "A" and departmentName "B" gives "部门稿库  (A)(B)".
	 */
	public String CreateSendDirection(model_senddirection my_Model_senddirection){		
		String sendDirectionString="";		
	    
	    String sendDirection = my_Model_senddirection.senddirection;
		if (sendDirection.trim().equals(senddirection_type.original.toString())){
			sendDirectionString = "初稿库";
		}	
		if (sendDirection.trim().equals(senddirection_type.self.toString())){
			sendDirectionString = "个人稿库  (" + my_Model_senddirection.paperName+")";
		}
	    if (sendDirection.trim().equals(senddirection_type.department.toString())){
			sendDirectionString = "部门稿库  (" + my_Model_senddirection.paperName+")" + "("+my_Model_senddirection.departmentName+")";							
		}	
		if (sendDirection.trim().equals(senddirection_type.employee.toString())){			
			sendDirectionString = "人员稿库(" + my_Model_senddirection.paperName+")" + "("+my_Model_senddirection.employeeName+")";
		}	
		return sendDirectionString;
	}
	
	/**
	 * Opens the file, lets isSizeImg choose a sample size from the stream's available byte count
	 * and decode it, then closes the stream here because isSizeImg does not. A missing file
	 * returns null instead of throwing.
	 */
	public static Bitmap getLoacalBitmap(String url) throws Exception {
		try {
			FileInputStream fis = new FileInputStream(url);
			Bitmap resultBitmap = isSizeImg(fis);
			try {
				fis.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
			return resultBitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 当手机设置从横屏变成竖屏，或者从竖屏变成横屏
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Hands the full-size image to whatever viewer the system offers; nothing happens if the file
	 * is absent.
	 */
	public void Look_BestPhoto(View view) {
		File file = new File(gj.imgPath);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			startActivity(intent);
		}
	}

	/**
	 * Opens the send-direction screen for manual choice: SEND and AUTO are empty here, unlike the
	 * automatic launch in GetSendDirection. An OK result re-reads the stored direction.
	 */
	public void click_genggai(View view) {
		Bundle myBundle = new Bundle();		
		//传本页的来源，为图片稿件		
		myBundle.putString("source", gaojian_type.Photo.toString());
		//senddir是发稿方向，为空，表示手动选择
		myBundle.putString("SEND", "");
		//auto是自动选择，不是自动方向
		myBundle.putString("AUTO", "");
		Intent intent = new Intent(tupiangaojian.this, senddirection.class);
        intent.putExtras(myBundle);
		startActivityForResult(intent, GENGGAI);		
	}

	public void click_fanhui(View view) {
		finish();
	}

	public void click_paizhao(View view) {// 拍照

		//产生文件名
		GetDateString myGetDateString = new GetDateString();
		// The file name is the current date-time string plus ".jpg", so each shot gets its own
		// name as long as the timestamp differs.
		String _Current_datetime_fileName = myGetDateString.GetDatetime()+".jpg";

		PhotoName = SDCard.SD_sub_Path_separator + _Current_datetime_fileName;
		// 创建一个Intent
		Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定存储路径，这样就可以保存原图了
		takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoName)));
		startActivityForResult(takePictureFromCameraIntent, TAKE_PHOTO);// 启动相机程序
	}

	public void click_wancheng(View view) throws IOException{
		
		EditText et_biaoti = (EditText) findViewById(R.id.editText_biaoti);
		// The title is checked after trimming, so a title made only of spaces is rejected.
		if (et_biaoti.getText().toString().trim().equals("")){
			Toast toast = Toast.makeText(this.getApplicationContext(), "图片标题不能为空!",
    				Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
	        toast.show();
	        return;
		}
		
		if (!hasPhoto){
			Toast toast = Toast.makeText(this.getApplicationContext(), "请选择图片!",
    				Toast.LENGTH_LONG);
	        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
	        toast.show();
	        return;
		}	
		
		SharedPreferences prefs = getSharedPreferences("employee",
				Context.MODE_PRIVATE);		
		prefs.getString("serviceAddress", "");
	
		String fileExpansionName=".jpg";
		// Takes the extension from the last dot of the chosen file name, including the dot.
		// "IMG_1.png" gives ".png", and a name without a dot keeps the ".jpg" default.
		int start = gj.fileName.lastIndexOf(".");								
		if (start!=-1){
			fileExpansionName = gj.fileName.substring(start);
		}
				
		EditText et_content = (EditText) findViewById(R.id.editText_content);		
		//创建稿件	
		shujukufileName = myApp.get_DataBase_Path();
		db = database.open(shujukufileName);
		
		// An empty key means this screen has not saved the record yet, so a new row is inserted;
		// otherwise the existing row is updated in place.
		if (_datetime.trim().equals("")){
			//是新稿件，创建稿件		
			SharedPreferences prefs_append = getSharedPreferences("employee",
					Context.MODE_PRIVATE);
			// Author identity comes from the "employee" preferences, and missing entries become
			// empty strings.
			gj.userGuid = prefs_append.getString("userGuid", "");
			gj.userID = prefs_append.getString("userID", "");
			gj.userName = prefs_append.getString("userName", "");
			
			GetDateString myGetDateString = new GetDateString();		
			// The new record key is the current date-time string with ".hg" appended; it is stored
			// in _datetime only if the insert succeeds.
			String _Current_datetime = myGetDateString.GetDatetime()+".hg";		
			boolean Insert_Result = database.Insert_gaojian(
					db, 
					et_biaoti.getText().toString(), 
					et_content.getText().toString(), 
					gj.userName, 
					"0", 
					"", 
					gaojian_type.Photo.toString(), 
		            _Current_datetime, 
					gj.imgPath,
					fileExpansionName,
					gj.userID,
		        	gj.userGuid,
					gj.userName, 
					gj.fileName, 
					gj.fileSize,					
					my_model_senddirection.senddirection.trim(),
					my_model_senddirection.paperID.trim(),
					my_model_senddirection.paperCode.trim(),
					my_model_senddirection.paperName.trim(),
					my_model_senddirection.departmentID.trim(),
					my_model_senddirection.departmentName.trim(),
					my_model_senddirection.employeeID.trim(),
					my_model_senddirection.employeeName.trim()
	        );
			// The database is closed before the result is checked, so it is closed on failure as
			// well.
			database.close(db);	
			
			// On failure the screen stays open and shows the error text the database helper left
			// in publicString.ExceptionString.
			if (!Insert_Result){
				Toast toast = Toast.makeText(this.getApplicationContext(), "插入失败:\r\n"+publicString.ExceptionString,
	    				Toast.LENGTH_LONG);
		        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		        toast.show();
				return;
			}else{
				_datetime = _Current_datetime;
			}			
		}else{
			//是旧稿件，修改稿件		
			boolean Update_Result = database.Update_gaojian(
					db, 
					_datetime,
					((TextView)findViewById(R.id.editText_biaoti)).getText().toString().trim(), 
					((TextView)findViewById(R.id.editText_content)).getText().toString().trim(),					
					gj.zuozhe,
					gj.zishu, 
					gj.caibianNum, 
					gj.imgPath, 
					fileExpansionName,
					gj.userID,
		        	gj.userGuid,
					gj.userName, 
					gj.fileName, 
					gj.fileSize,
					gaojian_type.Photo.toString(),					
					my_model_senddirection.senddirection.trim(),
					my_model_senddirection.paperID.trim(),
					my_model_senddirection.paperCode.trim(),
					my_model_senddirection.paperName.trim(),
					my_model_senddirection.departmentID.trim(),
					my_model_senddirection.departmentName.trim(),
					my_model_senddirection.employeeID.trim(),
					my_model_senddirection.employeeName.trim());	
			database.close(db);	
			if (!Update_Result){
				Toast toast = Toast.makeText(this.getApplicationContext(), "更新失败:\r\n"+publicString.ExceptionString,
	    				Toast.LENGTH_LONG);
		        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		        toast.show();
				return;
			}
		}
		
		//跳转	
		Bundle myBundle = new Bundle();
		// Passes the saved record's key to the display screen, then finishes this one, so going
		// back does not return to the editor.
		myBundle.putString("_datetime", _datetime);
		// 打开一个activity
		Intent intent = new Intent(tupiangaojian.this, tupiangaojian_display.class);
		intent.putExtras(myBundle);
		startActivity(intent);	
		
		finish();
	}

	public void click_xuanqutupian(View view) {// 选取图片
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PHOTO);
	}

	// 用户选择完或者拍完照片后，系统会回调这个方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 判断是哪个Activty返回的结果
		if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
			// The decoded URI string is used only by the fallback branch below, when no cursor is
			// available.
			Uri uri = data.getData();
			String Uri_String = uri.toString();
			try {
				Uri_String = URLDecoder.decode(Uri_String, "UTF-8");
			} catch (UnsupportedEncodingException e1) {				
				e1.printStackTrace();
			}
			// 查询用户所选图片的信息
			Cursor cursor = getContentResolver().query(uri,
					null, null, null, null);
			if (cursor != null) {				
				// Only the first row is read, since a single picked image is expected.
				cursor.moveToFirst();

				// Columns are looked up by name, so path, size and name do not depend on the
				// order of the provider's default projection.
				int file_Path_Set = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int file_Size_Set = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
				int file_Name_Set = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				// 获取图片的路径：
				gj.imgPath = cursor.getString(file_Path_Set);
				String imgSize = cursor.getString(file_Size_Set);	
				String imgName = cursor.getString(file_Name_Set);				
				gj.fileName = imgName;
				gj.fileSize = imgSize;
				
				ContentResolver cr = this.getContentResolver();
				try {					
	                //不保留原图，按文件大小缩小后显示	                
	                bitmap = fitSizeImg(cr, uri);
		            ImageView imageView = (ImageView) findViewById(R.id.imview);
					imageView.setImageBitmap(bitmap);
					hasPhoto = true;
				} catch (FileNotFoundException e) {
				} catch (Exception e) {					
					e.printStackTrace();
				}

				cursor.close();
			} else {
				// 如果没办法获取cursor，从Uri中截取/sdcard开始的文件路径
				int sdcardIndex = Uri_String.toString().indexOf("/sdcard");
				if (sdcardIndex == -1) {
					return;
				}
				gj.imgPath = Uri_String.toString().substring(sdcardIndex);
				// The file name is everything after the last '/'.
				gj.fileName = gj.imgPath.substring(gj.imgPath.lastIndexOf("/") + 1);
								
				try {
					// Paths ending in "3gp" are rejected with a message before any file is opened.
					if (gj.imgPath.endsWith("3gp")){
						Toast toast = Toast.makeText(getApplicationContext(), "您选择的不是图片文件",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
						return;
					}					

					File dF2 = new File(gj.imgPath);
					FileInputStream fis = new FileInputStream(dF2);
					// The size is taken from available() on a freshly opened file stream and
					// stored as a decimal string.
					int fileLen = fis.available();
					gj.fileSize = String.valueOf(fileLen);
					fis.close();
										
			        //不保留原图，按文件大小缩小后显示
			        System.gc();
			        bitmap = fitSizeImg(gj.imgPath); 
		            iv_tupian = (ImageView) findViewById(R.id.imview);
		            iv_tupian.setImageBitmap(bitmap);		            
		            hasPhoto = true;
				} catch (Exception e) {
				}
			}
		}
		// 判断是哪个Activty返回的结果
		if (requestCode == TAKE_PHOTO) {
			// A cancelled camera result falls through with no change, so an earlier image stays in
			// place.
			getContentResolver();
			// 返回成功
			if (resultCode == RESULT_OK) {
				try {					

					gj.imgPath = PhotoName;
					gj.fileName = getFileName(gj.imgPath);

					File dF2 = new File(gj.imgPath);
					FileInputStream fis = new FileInputStream(dF2);
					int fileLen = fis.available();
					fis.close();
					gj.fileSize = String.valueOf(fileLen);
										
					// The old bitmap is recycled before the new photo is decoded, so both are not
					// held at once.
					clearPhotoResource();
					bitmap = getLoacalBitmap(PhotoName); 
					
		            ImageView imageView = (ImageView) findViewById(R.id.imview);
		            imageView.setImageBitmap(bitmap);
		            hasPhoto = true;
				} catch (Exception e) {
					// Any failure reading or decoding the photo is reported with the exception
					// message, and hasPhoto is left unchanged.
					Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(),
		    				Toast.LENGTH_LONG);
			        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			        toast.show();
				}
			}
		}	
		
		// After the send-direction screen returns OK, the stored parameters are read again and the
		// label is refreshed.
		if (requestCode == GENGGAI) {			
			if (resultCode == RESULT_OK) {		
				GetSendDirection();  //重新获得发稿方向			
			}
		}        

	}	
	
	/**
	 * Nulling the field after recycling makes repeated calls harmless; this runs before each
	 * camera decode and in onDestroy.
	 */
	private void clearPhotoResource() {
		// If the bitmap isn't recycled yet, recycle it
	    if (bitmap != null && !bitmap.isRecycled()) {
	        bitmap.recycle();
	        bitmap = null;
	        System.gc();
	    }
	}
	
	/**
	 * (发稿方向)
	 * 
	 * */
	public void GetSendDirection(){
		//获得方向！
		shujukufileName = myApp.get_DataBase_Path();
		db = database.open(shujukufileName);							
		String sendDirection = database.Query_Parameters(db, Parameters.sendDirection.toString());
		senddir =sendDirection;
		if (sendDirection.trim().equals(senddirection_type.original.toString())){
			my_model_senddirection.senddirection=senddirection_type.original.toString();
			my_model_senddirection.paperID="";
			my_model_senddirection.paperCode="";
			my_model_senddirection.paperName="";
			my_model_senddirection.departmentID="";
			my_model_senddirection.departmentName="";
			my_model_senddirection.employeeID="";
			my_model_senddirection.employeeName="";			
		}
		if (sendDirection.trim().equals(senddirection_type.self.toString())){
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			String paperName = database.Query_Parameters(db, Parameters.paperName.toString());					
			my_model_senddirection.senddirection=senddirection_type.self.toString();
			my_model_senddirection.paperID=paperID;
			my_model_senddirection.paperCode=paperCode;
			my_model_senddirection.paperName=paperName;
			my_model_senddirection.departmentID="";
			my_model_senddirection.departmentName="";
			my_model_senddirection.employeeID="";
			my_model_senddirection.employeeName="";	
		}
		if (sendDirection.trim().equals(senddirection_type.department.toString())){
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			String paperName = database.Query_Parameters(db, Parameters.paperName.toString());		
		    String departmentID = database.Query_Parameters(db, Parameters.departmentID.toString());
		    String departmentName = database.Query_Parameters(db, Parameters.departmentName.toString());		
			my_model_senddirection.senddirection=senddirection_type.department.toString();
			my_model_senddirection.paperID=paperID;
			my_model_senddirection.paperCode=paperCode;
			my_model_senddirection.paperName=paperName;
			my_model_senddirection.departmentID=departmentID;
			my_model_senddirection.departmentName=departmentName;
			my_model_senddirection.employeeID="";
			my_model_senddirection.employeeName="";
		}
		if (sendDirection.trim().equals(senddirection_type.employee.toString())){
			String paperID = database.Query_Parameters(db, Parameters.paperID.toString());
			String paperCode = database.Query_Parameters(db, Parameters.paperCode.toString());
			String paperName = database.Query_Parameters(db, Parameters.paperName.toString());	
		    String employeeID = database.Query_Parameters(db, Parameters.employeeID.toString());
		    String employeeName = database.Query_Parameters(db, Parameters.employeeName.toString());	
			my_model_senddirection.senddirection=senddirection_type.employee.toString();
			my_model_senddirection.paperID=paperID;
			my_model_senddirection.paperCode=paperCode;
			my_model_senddirection.paperName=paperName;		    
			my_model_senddirection.employeeID=employeeID;
			my_model_senddirection.employeeName=employeeName;
			my_model_senddirection.departmentID="";
			my_model_senddirection.departmentName="";
		}				
		ChangeSendDirection(my_model_senddirection);
		database.close(db);	
		
		//当初稿库时，直接进入发稿方向设置页面
		if (sendDirection.trim().equals(senddirection_type.original.toString()))
		{	
			//如果稿件是初库，进入保存界面先让选择发稿方向，然后再让输入标题！			
			Bundle myBundle = new Bundle();	
			//传本页的来源		
			myBundle.putString("source", gaojian_type.Text.toString());	
			//senddir是发稿方向			
			myBundle.putString("SEND", senddir);	
			myBundle.putString("AUTO", "auto");
			Intent intent = new Intent(tupiangaojian.this, senddirection.class);
	        intent.putExtras(myBundle);
			startActivityForResult(intent, GENGGAI);			
		}		
	}	

	/**
	 * Returns the text after the last '/', or null when there is none. For example, "/a/b.jpg"
	 * gives "b.jpg".
	 */
	public String getFileName(String pathandname) {
		int start = pathandname.lastIndexOf("/");		
		if (start != -1) {
			return pathandname.substring(start + 1);
		} else {
			return null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {		
		super.onDestroy();
		// Recycles the shown bitmap after the base class has torn down the activity.
		clearPhotoResource();
	}

	/**
	 * Path-based decoding is delegated to ShowPhoto.
	 */
	public static Bitmap fitSizeImg(String path) throws Exception {
		return ShowPhoto.fitSizeImg(path);
	}

	/**
	 * Reads the stream's available byte count to pick a sample size, closes it, then opens a fresh
	 * stream for decoding, because the first one is already closed. The bands are: under 20 KB
	 * gives 1, under 50 KB gives 2, under 300 KB gives 4, under 800 KB gives 6, under 1 MB gives
	 * 8, and anything larger gives 10. A 500 KB file gets 6, which BitmapFactory rounds down to a
	 * power of two, 4.
	 */
	public static Bitmap fitSizeImg(ContentResolver cr, Uri uri)
			throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		InputStream is = cr.openInputStream(uri);	
		
		int size = is.available();
		is.close();
		
		if (size < 20 * 1024) {
			opts.inSampleSize = 1;
		} else if (size < 50 * 1024) {
			opts.inSampleSize = 2;
		} else if (size < 300 * 1024) {
			opts.inSampleSize = 4;
		} else if (size < 800 * 1024) {
			opts.inSampleSize = 6;
		} else if (size < 1024 * 1024) {
			opts.inSampleSize = 8;
		} else {
			opts.inSampleSize = 10;
		}

		return BitmapFactory.decodeStream(cr.openInputStream(uri), null, opts);
	}
	
	/**
	 * Same size bands as the URI version, but it decodes from the stream it was given, so the
	 * caller must close it. The size comes from available() before any bytes are read.
	 */
	private static Bitmap isSizeImg(InputStream inputStream) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int size = inputStream.available();
		
		if (size < 20 * 1024) {
			opts.inSampleSize = 1;
		} else if (size < 50 * 1024) {
			opts.inSampleSize = 2;
		} else if (size < 300 * 1024) {
			opts.inSampleSize = 4;
		} else if (size < 800 * 1024) {
			opts.inSampleSize = 6;
		} else if (size < 1024 * 1024) {
			opts.inSampleSize = 8;
		} else {
			opts.inSampleSize = 10;
		}
			
		return BitmapFactory.decodeStream(inputStream, null, opts);
	}
	
}
