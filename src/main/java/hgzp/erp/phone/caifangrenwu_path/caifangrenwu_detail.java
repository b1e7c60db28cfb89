/*
 * Shows one interview task's fields, each in its own TextView, and closes through click_fanhui.
 * The task arrives whole from the list screen that opened it, so no network call is made here.
 */
package hgzp.erp.phone.caifangrenwu_path;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hgzp.erp.phone.R;

import model.model_caifangrenwu;

public class caifangrenwu_detail extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.caifangrenwu_detail);    	
    	Intent intent = getIntent();
    	// The starting Intent must carry the task as a serializable extra under this key;
    	// caifangrenwu and caifangrenwu_new both put it there.
    	model_caifangrenwu tasks = (model_caifangrenwu)intent.getExtras().getSerializable("model_caifangrenwu");
    	
    	TextView textView_zhuangtai = (TextView)findViewById(R.id.textView_zhuangtai);
    	textView_zhuangtai.setText(tasks.sStatus);
    	
    	TextView textView_biaoti = (TextView)findViewById(R.id.textView_biaoti);
    	textView_biaoti.setText(tasks.snTitle);
    	
    	TextView textView_renwu = (TextView)findViewById(R.id.textView_renwu);
    	textView_renwu.setText(tasks.snPeople);
    	
    	TextView textView_neirong = (TextView)findViewById(R.id.textView_neirong);
    	textView_neirong.setText(tasks.tnContent);
    	
    	TextView textView_chuangjianshijian = (TextView)findViewById(R.id.textView_chuangjianshijian);
    	textView_chuangjianshijian.setText(tasks.dCreateTime);
    	
    	TextView textView_zhipairen = (TextView)findViewById(R.id.textView_zhipairen);
    	textView_zhipairen.setText(tasks.AssignUserName);
    	
    	TextView textView_caifangren = (TextView)findViewById(R.id.textView_caifangren);
    	textView_caifangren.setText(tasks.ReceiveUserName);
    	
    	TextView textView_xiansuoming = (TextView)findViewById(R.id.textView_xiansuoming);
    	textView_xiansuoming.setText(tasks.ResourceName);
    }
	public void click_fanhui(View source) { 
		this.finish();  
	}
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
