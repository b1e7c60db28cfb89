/*
 * Shows one internal message read-only. It takes the model_sheneixinxi passed under the "xinxi"
 * extra and copies its sender, title, type, send time, validity and content into text views; the
 * back button just finishes.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.model_sheneixinxi;

public class sheneixinxi_detail extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheneixinxi_detail);
		
		Intent intent = getIntent();              //首先获取到传递过来的Intent
		Bundle myBundle = intent.getExtras();      //从Intent中获取数据
		// The caller must put a serializable model_sheneixinxi under "xinxi"; its fields are shown
		// as given, and the time values get no formatting.
		model_sheneixinxi mymodel_sheneixinxi = (model_sheneixinxi) myBundle.getSerializable("xinxi");    // 获取结构数据
		
		//发送者
		TextView tv_sender = (TextView) findViewById(R.id.textView_sender);
		tv_sender.setText(mymodel_sheneixinxi.snUserName);
		
		//标题
		TextView tv_title = (TextView) findViewById(R.id.textView_title);
		tv_title.setText(mymodel_sheneixinxi.snTitle);
		
		//类型
		TextView tv_type = (TextView) findViewById(R.id.textView_type);
		tv_type.setText(mymodel_sheneixinxi.sType);
		
		//发送时间
		TextView tv_sendtime = (TextView) findViewById(R.id.textView_sendtime);
		tv_sendtime.setText(mymodel_sheneixinxi.dCreateTime);
		
		//有效期
		TextView tv_dValidTime = (TextView) findViewById(R.id.textView_validity);
		tv_dValidTime.setText(mymodel_sheneixinxi.dValidTime);
		
		//内容
		TextView tv_content = (TextView) findViewById(R.id.textView_content);
		tv_content.setText(mymodel_sheneixinxi.ntContent);
		
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	public void click_fanhui(View source)
	{
		finish();
	}

	
}
