/*
 * Edits the "uploadSpeed" setting stored in the "employee" preferences and offers a button that
 * sends a fixed request through webservice_upload. onCreate shows the saved value, using "10" when
 * none has been stored. click_OK writes the field back and closes the screen, while click_sj shows
 * the upload service's reply in a toast.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import hgzp.erp.webservice.webservice_upload;

import java.util.Hashtable;

//系统相关配置
public class systemconfig extends Activity {
	//定义控件
	EditText tv_uploadSpeed;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemconfig);
	
		//初始化
		tv_uploadSpeed=(EditText)findViewById(R.id.editText_UpLoadSpeed);
		SharedPreferences prefs = this.getSharedPreferences("employee", MODE_PRIVATE);
		// "10" is shown when no speed has been saved yet.
		tv_uploadSpeed.setText(prefs.getString("uploadSpeed", "10"));
		
	}
	
	// 点击返回按钮
	public void click_fanhui(View v) {
		finish();
	}
	
	// 系统或者键盘发生改变时
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// 点击确定按钮
	public void click_OK(View v) {
		String strUploadSpeed=tv_uploadSpeed.getText().toString();
		// Only an empty field is rejected; any other text is stored unchanged as a string.
		if (strUploadSpeed.equals("")){
			Toast toast = Toast.makeText(getApplicationContext(), "请输入上传速度",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		} else {
			SharedPreferences NoteBookPreferences = getSharedPreferences(
					"employee", MODE_PRIVATE);
			SharedPreferences.Editor editor = NoteBookPreferences.edit();
			editor.putString("uploadSpeed", strUploadSpeed);
			// commit writes synchronously, so the value is saved before finish closes the screen.
			editor.commit();
			//关闭当前页面
			finish();
		}
	}
	
    // 点击上传 
	public void click_sj(View v) {
		Hashtable<String, String> myHashtable = new Hashtable<String, String>();
		myHashtable.put("strxml", "001");
		
		webservice_upload shangchuan=new webservice_upload();
		// Called directly from the click handler, so the toast appears only after the call returns
		// its reply.
		String reply=shangchuan.GetServiceResult_ashx("", "", myHashtable,"dsfdsggfgfe", 0,1);
		Toast toast = Toast.makeText(getApplicationContext(), reply,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}
}
