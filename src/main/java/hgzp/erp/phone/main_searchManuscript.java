/*
 * Serves as a menu screen for manuscript searches. Each click handler picks a target activity and
 * hands it to OpenNewWindow, which starts it with a fresh query-condition model. That model always
 * asks for page 1 with 500 rows, an empty keyword, and the start and end dates held by the
 * application object, so every search screen opens with the same default filter.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import hgzp.erp.phone.gaojianliuxiang.gaojianliuxiang_bumen;
import hgzp.erp.phone.gaojianliuxiang.gaojianliuxiang_geren;
import hgzp.erp.phone.gongzuogaoku_path.banmian_list_new;
import hgzp.erp.phone.gongzuogaoku_path.bumengaoku_List_bumen;
import hgzp.erp.phone.gongzuogaoku_path.bumenrenyuan_ht;
import hgzp.erp.phone.gongzuogaoku_path.bumenrenyuan_hw;
import hgzp.erp.phone.gongzuogaoku_path.gerengaoku;
import hgzp.erp.phone.tree.list_bumen.Tree_Select_bumen_list;

import model.condition.model_condition_gongzuogaoku;

public class main_searchManuscript  extends Activity{

	/**
	 * Application object that supplies the date range and the version string used to route the
	 * media and department searches; it is set in onCreate, so the click handlers rely on onCreate
	 * having run.
	 */
	private MyApplication myApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The cast only works when MyApplication is the application class declared for this app.
		myApp = (MyApplication)getApplication();
		
		//初始化界面
		setContentView(R.layout.mainsearchmanuscript);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	private void OpenNewWindow(Class<?> myClass){
		//生成查询条件模型
		model_condition_gongzuogaoku chaxuntiaojian = new model_condition_gongzuogaoku();	
		chaxuntiaojian.KeyWord = "";
		chaxuntiaojian.currentPageNum = "1";
		// Paging values are passed as strings: the first page, with 500 rows per page.
		chaxuntiaojian.RowsPage = "500";
		chaxuntiaojian.StartDate = myApp.getStartDateStrig();
		chaxuntiaojian.EndDate = myApp.getEndDateStrig();
		Bundle myBundle=new Bundle();
		// The condition model travels to the started activity as a Serializable extra under the
		// key chaxuntiaojian.
		myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);
		Intent intent = new Intent( this, myClass );
		intent.putExtras(myBundle);
		startActivity(intent);		
	}
	
	//按人检索稿件
	public void click_Person(View source){	
		
		//个人查询
		OpenNewWindow(gerengaoku.class);
	}
	
	//按版面检索稿件
	public void click_Page(View source){	
		
		OpenNewWindow(banmian_list_new.class);
	}
	
	//按媒体检索稿件
	public void click_Media(View source){	
				
		// Routing depends on the version string: HW and HT each open their own screen, and any
		// other value opens nothing, so the click does nothing.
		if(myApp.get_caibianVersion().equals("HW")){
			OpenNewWindow(bumenrenyuan_hw.class);
		}
		else if(myApp.get_caibianVersion().equals("HT")){
			OpenNewWindow(bumenrenyuan_ht.class);
		}			
	}
	
	public void click_Department(View source){	
		
		// Same HW/HT routing as the media search, but to department screens; any other version
		// string leaves the click without effect.
		if(myApp.get_caibianVersion().equals("HW")){
			OpenNewWindow(bumengaoku_List_bumen.class);
		}
		else if(myApp.get_caibianVersion().equals("HT")){
			OpenNewWindow(Tree_Select_bumen_list.class);
		}				
	}
	
	public void click_gaojianliuxiang_geren(View source){	
		
		OpenNewWindow(gaojianliuxiang_geren.class);
	}
	
	public void click_gaojianliuxiang_bumen(View source){	
		
		OpenNewWindow(gaojianliuxiang_bumen.class);
	}
}
