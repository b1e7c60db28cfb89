/*
 * Serves as the app's home screen and its startup routine: onCreate clears apk files and old dated
 * images from external storage and stops if the storage is not mounted. It then deletes the
 * database on first run, sets up the SD paths, opens and upgrades the local database, and loads
 * MyApplication with the version, a default date range, user details, the service URL and the
 * paths. The layout depends on the stored version. With no saved userID it hands over to login and
 * finishes; otherwise it starts the background service and checkupdate. The click handlers open
 * other screens, several of them sharing gongzuogaoku_querycondition and told apart by a
 * functionName extra. Back and the exit menu item both go through ExitDialog.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import dialog.ExitDialog;

import enum_java.Parameters;

import hgzp.erp.phone.caifangrenwu_path.caifangrenwu_condition;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.SDCard;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.xinwenxiansuo_path.xianwenxiansuo_powerlist;

import java.io.File;
import java.util.Calendar;

public class main extends Activity {
	/** 本应用程序使用的堆大小 */
	private static final int CWJ_HEAP_SIZE = 10 * 1024 * 1024;

	/** 本应用程序使用的堆栈大小利用率 */
	private static final float TARGET_HEAP_UTILIZATION = 0.95f;
	Button button_guanyuxitong;
	Button button_xitongshezhi;
	Intent intent_Service;
	private MyApplication myApp;
	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myApp = (MyApplication) getApplication();// 获得MyApplication      
		
		// Both cleanups run before the storage check; if the directory cannot be listed, listFiles
		// returns null and they do nothing.
		delapk();//删除“/hgzp_photo/data”下文件名含apk的文件
		delPhoto();//删除三天前的图片      
		try {
			if (!IsCanUseSdCard()) {
				Toast.makeText(this, "SD卡不可用", Toast.LENGTH_LONG).show();
				main.this.finish();
			} else {
				//如果第一次运行该程序，则删除已有的数据库
				SharedPreferences sp = getSharedPreferences("ISFIRSTSETUP", Context.MODE_PRIVATE);
				// The default 2 means the key has never been written; 3 is stored straight after,
				// so the database is deleted only on the first launch after install or after the
				// app's data is cleared.
				int i = sp.getInt("ISFIRST", 2);
				if (i == 2) {
					File file = new File(Environment.getExternalStorageDirectory() + "/hgzp_photo/data/"+ getString(R.string.shujukumingcheng));
					if (file.exists()) {
						file.delete();
					}
				}
				sp.edit().putInt("ISFIRST", 3).commit();
				
				
				// SDCard.init must run before its path fields are read on the next lines.
				SDCard.init();
				SDCard.CreateTXTPath();
				String shujukufileName = SDCard.SD_sub_Data_Path_separator+ getString(R.string.shujukumingcheng);
				//数据库不存在，则建立本地数据库
        		SQLiteDatabase db = database.open(shujukufileName);
				 if (!database.tabbleIsExist(db, "gaojian")) {
					 database.createTable_gaojian(db);
                }
				// The version comes from the Parameters table that login fills from CBVision; it
				// picks the layout below and stays empty in effect until a sign-in succeeds.
				myApp.set_caibianVersion(database.Query_Parameters(db,Parameters.caibianVersion.toString()));
				database.UpdateLocalDataBaseStructure(db);
				
				//本地稿库增加起始时间和终止时间的设置
				String startDateString = ""; //稿件起始时间
				String endDateString = "";   //稿件终止时间
				
				GetDateString getDateString = new GetDateString();		//日期类的对象

				String currentDate = getDateString.GetDate();				//当前日期
				// The default range runs from four days before today to one day after, so starting
				// on the 10th of a month gives the 6th to the 11th.
				startDateString = getDateString.GetAfterDate(currentDate, -4);		//稿件起始时间默认为当前日期向前推四天
				endDateString = getDateString.GetAfterDate(currentDate, 1);	//稿件截止时间默认为当前日期指向后推一天

				
				
				myApp.setStartDateStrig(startDateString);
				myApp.setEndDateStrig(endDateString);

				
				// Only "HW" selects main_hw. The layout is set after the database work, so a
				// failure above goes to the catch and finishes before any view is shown.
				if (myApp.get_caibianVersion().equals("HW")) {
					setContentView(R.layout.main_hw);
				}else{
					setContentView(R.layout.main);
				}
				SharedPreferences prefs = getSharedPreferences("employee",Context.MODE_PRIVATE);
				String userID = prefs.getString("userID", ""); // 发稿人Code
				String userGuid = prefs.getString("userGuid", ""); // 发稿人Guid
				String userName = prefs.getString("userName", "");
				String serverAddress = prefs.getString("serviceAddress", "");

				String ashx_url = serverAddress + getString(R.string.caibianjiekou_ashx);
				myApp.set_UserGuid(userGuid);
				myApp.set_UserID(userID);
				myApp.set_caibian_Address(ashx_url); // 从設置界面獲取的ashx地址
				myApp.set_UserName(userName);
				prefs.edit().putString("caibian_Address", ashx_url).commit();

				// 往MyApplication类中添加SD卡路径和数据库路径
				myApp.set_SD_Path(SDCard.SD_sub_Path_separator);
				myApp.set_DataBase_Path(SDCard.SD_sub_Data_Path_separator + getString(R.string.shujukumingcheng));
				// An empty userID (never signed in, or cleared by click_zhuxiao) sends the user to
				// login and finishes this activity; a successful sign-in starts a fresh main.
				if (userID.trim().toLowerCase().equals("")) {
					Intent i1 = new Intent(this, login.class);
					startActivity(i1);
					finish();
				} else {
					// The service and the update check start only for a signed-in user, and main
					// stays underneath checkupdate.
					intent_Service = new Intent(this, service.service_sheneixinxi.class);
					startService(intent_Service);
					Intent i1 = new Intent(this, checkupdate.class);
					startActivity(i1);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "程序初始化失败", Toast.LENGTH_LONG).show();
			finish();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();        

    }
    
	/**
	 * Returns true only when the state is MEDIA_MOUNTED, so read-only or missing storage counts as
	 * unusable, and so does an exception.
	 */
	public boolean IsCanUseSdCard() {
		boolean ISCANUSE_SDCARD = true;
		try {
			ISCANUSE_SDCARD = (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED));
		} catch (Exception e) {
			e.printStackTrace();
			ISCANUSE_SDCARD = false;
		}
		return ISCANUSE_SDCARD;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void click_guanyuxitong(View source) {

		Intent i = new Intent(this, Guanyuxitong.class);
		startActivity(i);
	}

	public void click_shangchuangaojian(View source) {

		Intent i = new Intent(this, shangchuangaojian.class);
		startActivity(i);
	}

	public void click_jianbaogaoku(View source) {
		Intent i = new Intent(this, Jianbaogaoku_condition_new.class);
		startActivity(i);
	}

	public void click_wangluosousuo(View source) {

		Uri uri = Uri.parse("http://www.baidu.com/ ");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	public void click_bendigaoku(View source) {

		Intent i = new Intent(this, bendigaoku.class);
		startActivity(i);
	}

	public void click_gongzuogaoku(View source) {
		Intent i = new Intent(this, main_searchManuscript.class);
		startActivity(i);
	
	}

	public void click_xinhuashe(View source) {

		Uri uri = Uri.parse("http://10.100.100.100 ");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	public void click_liulandayang(View source) {
		Intent i = new Intent(this, liulandayang_querycondition_new.class);
		startActivity(i);
	}

	public void click_shangchuantupian(View source) {
		Intent i = new Intent(this, tupiangaojian.class);
		startActivity(i);
	}

	/**
	 * Any media name other than the first two falls through to the last page.
	 */
	public void click_shangchuanyinshipin(View source) {
		String flag = myApp.getSnMediaName();
		Uri uri;
		if (flag.equals("齐鲁晚报")) {
			uri = Uri.parse("http://paper.dzwww.com/qlwb/");
		} else if (flag.equals("生活日报")) {
			uri = Uri.parse("http://paper.dzwww.com/shrb/");
		} else {
			uri = Uri.parse("http://paper.dzwww.com/dzrbnew");
		}
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	/**
	 * Opens the sign-in screen and finishes this one; a successful sign-in there creates a new
	 * main.
	 */
	public void click_xitongshezhi(View source) {
		Intent i = new Intent(this, login.class);

		startActivity(i);
		finish();
	}

	public void click_sheneixinxi(View source) {
		Intent i = new Intent(this, sheneixinxi.class);
		startActivity(i);
	}

	/*
	 * 点击新闻线索进入 新闻线索界面*/
	public void click_xinwenxiansuo(View source) {
		Intent i = new Intent(this, xianwenxiansuo_powerlist.class);
		startActivity(i);
	}
	
	/*
	 * 点击新闻选题进入新闻选题界面*/
	public void click_xinwenxuanti(View source){
		Intent i = new Intent(this, xinwenxuanti.class);
		startActivity(i);
	}
	
	/*
	 * 点击采访任务进入采访任务界面*/
	public void click_caifangrenwu(View source){
		Intent i = new Intent(this, caifangrenwu_condition.class);
		startActivity(i);
	}
	
	/*
	 * 点击个人入 个人界面*/
	public void click_Person(View source) {
		// This and the next five handlers open the same screen, and only the functionName extra
		// tells it which mode to show.
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "个人稿库");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);

	}
	
	/*
	 * 点击媒体进入媒体界面*/
	public void click_Media(View source) {
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "媒体稿库");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);

	}
	
	/*
	 * 点击部门进入部门界面*/
	public void click_Department(View source) {
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "部门稿库");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
	
	}
	/*
	 * 点击版面进入版面*/
	public void click_Page(View source) {
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "版面稿库");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
	}

	/*
	 * 点击稿件个人流向 进入个人流通界面*/
	public void click_gaojianliuxiang_geren(View source) {
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "个人稿件流向");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
	}

	/*
	 * 点击稿件部门流向 进入部门流通界面*/
	public void click_gaojianliuxiang_bumen(View source) {
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "部门稿件流向");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
	}
	public void click_XHS(View source) {
	}
	public void click_a05(View source){
		Intent myIntent = new Intent();
		Bundle b = new Bundle();
		b.putString("functionName", "新华社稿库");
		myIntent.putExtras(b);// 讲数据打包到intent对象中
		myIntent.setClass(this, hgzp.erp.phone.daibiangaoku.daibiangaoku_xhs_condition.class);
		startActivity(myIntent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 2 are the values tested in onOptionsItemSelected.
		menu.add(0, 1, 1, "设置").setIcon(android.R.drawable.ic_menu_manage);
		menu.add(0, 2, 2, "退出").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			startActivity(new Intent().setClass(main.this, login.class));
		} else if (item.getItemId() == 2) {
			ExitDialog.exitDialog(main.this);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Auto-repeats from a held key are ignored, so only one exit dialog opens per press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ExitDialog.exitDialog(main.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Deletes every plain file directly in hgzp_photo/data whose full path contains "apk";
	 * subfolders are not visited, and the first unreadable entry ends the scan through return.
	 */
	private void delapk() {
		File[] files = new File(Environment.getExternalStorageDirectory()
 					+ "/hgzp_photo/data").listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (!f.canRead()) {
					return;
				}
				if (f.isFile()) {
					String file = f.getPath();
					if (file.contains("apk")) {
						File file2 = new File(file);
						file2.delete();
					}
				}
			}
		}
	}

	
	private void delPhoto() {
		// 获取当前日期
		Calendar c = Calendar.getInstance();
		// Builds today as year-month-day, with no zero padding, to feed GetAfterDate.
		StringBuilder myStringBuilder = new StringBuilder();
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-")
				.append(c.get(Calendar.MONTH) + 1).append("-")
				.append(c.get(Calendar.DATE));
		String currentDate = myStringBuilder.toString();

		GetDateString getDateString = new GetDateString();
		currentDate = getDateString.GetAfterDate(currentDate, -3);	// 获取三天前的日期
		// The dashes are removed so the cutoff becomes a number in the same digit order as the
		// eight-character file name prefixes compared in GetFiles.
		currentDate = currentDate.replaceAll("-", "");
		int date = Integer.parseInt(currentDate);

		String path = Environment.getExternalStorageDirectory()
					+ "/hgzp_photo";
		// Only the top level of hgzp_photo is scanned, so the data folder and other subfolders are
		// left alone.
		GetFiles(path, date);	// 删除三天前的所有图片

	}

	/**
	 * 
	 * 删除给定路径的文件夹内的图片
	 * 
	 * @param Path
	 *            路径
	 */
	public void GetFiles(String Path, int date) {

		// Walks the entries of Path once; as in delapk, an unreadable entry stops the whole walk.
		File[] files = null;
		File f = new File(Path);
		files = f.listFiles();
		 if (files != null){
			 for (int i = 0; i < files.length; i++) {
					f = files[i];
					if (!f.canRead()) {
						return;
					}
		
					if (f.isFile()) {
						String file = f.getPath();
						if (file.contains("apk")) {
					 		File file2 = new File(file);
					 		file2.delete();
						}
						// Takes at most the first eight characters of the file name; a shorter
						// name gives all of it.
						String fileName = file.substring(file.lastIndexOf("/") + 1,
								Math.min(file.length(), file.lastIndexOf("/") + 9)); //获取文件名的前8位
						if (!(fileName.contains("apk"))) {// 筛选apk文件
		
							// A prefix that does not parse as an int leaves Ifile at 0, which is
							// below any positive cutoff, so such files are deleted as well.
							int Ifile = 0;
		
							try{
							Ifile = Integer.parseInt(fileName);//将file转换成int类型
							}catch(Exception e){
		
								System.out.println(Ifile);
		
							}
		
							// Files whose eight-digit prefix is below the cutoff are deleted; a
							// file dated exactly on the cutoff is kept.
							if (Ifile < date) {// 如果日期小于三天前的日期
								File file2 = new File(file);
								file2.delete();//删除file2路径变量中的文件
		
							}
		
						}
					}
		
				}
		 }
	}
}
