/*
 * Collects a keyword plus a start and end date, then opens the search screen named by the
 * functionName extra with those conditions. onCreate fills the two date labels from the range kept
 * in MyApplication and hides the keyword field for the two flow functions. The date buttons open
 * DatePickerDialogs through showDialog and onCreateDialog. Their listeners write zero-padded
 * year-month-day text back to the selected strings and the labels. click_chaxun reads the labels,
 * saves the range back into MyApplication for the next visit, and passes a
 * model_condition_gongzuogaoku to the chosen activity before finishing.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import hgzp.erp.phone.gaojianliuxiang.gaojianliuxiang_bumen;
import hgzp.erp.phone.gaojianliuxiang.gaojianliuxiang_geren;
import hgzp.erp.phone.gongzuogaoku_path.banmian_list_new;
import hgzp.erp.phone.gongzuogaoku_path.gerengaoku;
import hgzp.erp.phone.gongzuogaoku_path.meitigaoku_meitiList;
import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.tree.list_bumen.Tree_Select_bumen_list;

import java.util.Calendar;

import model.condition.model_condition_gongzuogaoku;

public class gongzuogaoku_querycondition extends Activity {
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	private TextView mDateStartDisplay;
	private TextView mDateEndDisplay;
	private MyApplication myApp;
	
	String functionName = "";
	
	/**
	 * Hold the current start and end dates as text. onCreateDialog parses them for each picker's
	 * initial date, and the update methods copy them to the labels.
	 */
	private String selectedStartDateString = "";
	private String selectedEndDateString = "";
	
	private DatePickerDialog.OnDateSetListener mDateSetStartListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	StringBuilder myStringBuilder = new StringBuilder();
    			//获取年份
            	myStringBuilder.append(year).append("-");
            	//获取月份，月份是从0开始，所以要加1
            	String sMonth = ""; 
            	// Pads to two digits so dates read year-MM-dd. For example, monthOfYear 2 with
            	// dayOfMonth 5 gives month 03 and day 05.
            	if ((monthOfYear+1) < 10){
            		sMonth = "0"+(monthOfYear+1);
            	}else{
            		sMonth = ""+(monthOfYear+1);
            	}
            	myStringBuilder.append(sMonth).append("-");
            	//获取日
            	String sDay = "";
            	if ((dayOfMonth) < 10){
            		sDay = "0"+dayOfMonth;
            	}else{
            		sDay = ""+dayOfMonth;
            	}
            	myStringBuilder.append(sDay);
            	//把Stringbuilder转化为String，并赋值给selectedStartDateString变量
            	selectedStartDateString = myStringBuilder.toString();
            	//设置要显示的日期
            	updateStartDisplay();    	            	
            }
        };
        
        private DatePickerDialog.OnDateSetListener mDateSetEndListener =
            new DatePickerDialog.OnDateSetListener() {
                // Same formatting as the start listener, but it writes selectedEndDateString and
                // the end label.
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                	StringBuilder myStringBuilder = new StringBuilder();
        			//获取年份
                	myStringBuilder.append(year).append("-");
                	//获取月份，月份是从0开始，所以要加1
                	String sMonth = ""; 
                	if ((monthOfYear+1) < 10){
                		sMonth = "0"+(monthOfYear+1);
                	}else{
                		sMonth = ""+(monthOfYear+1);
                	}
                	myStringBuilder.append(sMonth).append("-");
                	//获取日
                	String sDay = "";
                	if ((dayOfMonth) < 10){
                		sDay = "0"+dayOfMonth;
                	}else{
                		sDay = ""+dayOfMonth;
                	}
                	myStringBuilder.append(sDay);
                	//把Stringbuilder转化为String，并赋值给selectedEndDateString变量
                	selectedEndDateString = myStringBuilder.toString();
                	//设置要显示的日期
                	updateEndDisplay();    	            	
                }
            };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication)getApplication();
		setContentView(R.layout.gongzuogaoku_queryconditions);
		Intent intent = getIntent();
		// functionName decides both which fields are shown here and which activity click_chaxun
		// opens. Comparisons with it ignore case.
		functionName = intent.getExtras().getString("functionName");
		//设置默认查询日期
        mDateStartDisplay = (TextView) this.findViewById(R.id.date_Start);
        mDateEndDisplay = (TextView) this.findViewById(R.id.date_End);
        date_Start_End_Select();
        if (functionName.equalsIgnoreCase("个人稿件流向")){
        	EditText et = (EditText)this.findViewById(R.id.editText_querycondition);
        	// INVISIBLE hides the keyword field but keeps its space in the layout, and
        	// click_chaxun still reads whatever text it holds.
        	et.setVisibility(android.view.View.INVISIBLE);
        }
        if (functionName.equalsIgnoreCase("部门稿件流向")){
        	EditText et = (EditText)this.findViewById(R.id.editText_querycondition);
        	et.setVisibility(android.view.View.INVISIBLE);
        }        
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
	       super.onConfigurationChanged(newConfig);  
	}
	
	public void click_fanhui(View source) {
    	finish();
	}
	
	public void click_chaxun(View source){
		model_condition_gongzuogaoku chaxuntiaojian = new model_condition_gongzuogaoku();
		String chaxuntiaojian_KeyWord = ((EditText)this.findViewById(R.id.editText_querycondition)).getText().toString().trim();
		chaxuntiaojian.KeyWord = chaxuntiaojian_KeyWord;
		chaxuntiaojian.currentPageNum = "1";
		// 100 rows per page here, unlike the 10000 that gongzuogaoku requests.
		chaxuntiaojian.RowsPage = "100"; //100行
		// The dates are read from the labels, not from the selected strings, so the searched range
		// is whatever the labels show.
		chaxuntiaojian.StartDate = mDateStartDisplay.getText().toString().trim();
		chaxuntiaojian.EndDate = mDateEndDisplay.getText().toString().trim();
		// Saving the range in MyApplication makes it the default the next time
		// date_Start_End_Select runs.
		myApp.setStartDateStrig(chaxuntiaojian.StartDate);
		myApp.setEndDateStrig(chaxuntiaojian.EndDate);		
		Bundle myBundle = new Bundle();
		myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);
		Intent intent = null;
		// Only these six names set intent, and the names are distinct, so at most one branch
		// matches. putExtras below needs intent to have been set by one of them.
		if (functionName.equalsIgnoreCase("个人稿库")){
			intent = new Intent(this, gerengaoku.class);
		}
		if (functionName.equalsIgnoreCase("媒体稿库")){
			intent = new Intent(this, meitigaoku_meitiList.class);
		}
		if (functionName.equalsIgnoreCase("部门稿库")){
			intent = new Intent(this, Tree_Select_bumen_list.class);
		}
		if (functionName.equalsIgnoreCase("版面稿库")){
			intent = new Intent(this, banmian_list_new.class);
		}	
		if (functionName.equalsIgnoreCase("个人稿件流向")){
			intent = new Intent(this, gaojianliuxiang_geren.class);
		}	
		if (functionName.equalsIgnoreCase("部门稿件流向")){
			intent = new Intent(this, gaojianliuxiang_bumen.class);
		}			
		intent.putExtras(myBundle);
		startActivity(intent);
		// finish removes this form, so going back from the result screen skips it.
		finish();	
	}	
	
    //计算日期
  	public void date_Start_End_Select(){
  		//取得当前日期
      	Calendar c = Calendar.getInstance();
		// Builds today's date as year-month-day without zero padding, unlike the picker listeners.
		StringBuilder myStringBuilder = new StringBuilder();
		//获取年份
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-");
		//获取月份，月份是从0开始，所以要加1
		myStringBuilder.append(c.get(Calendar.MONTH)+1).append("-");
		//获取日
		myStringBuilder.append(c.get(Calendar.DAY_OF_MONTH));
		//把Stringbuilder转化为String，并赋值给currentDateString变量
		String currentDateString = myStringBuilder.toString();
		GetDateString myGetDateString = new GetDateString();
		selectedStartDateString = myGetDateString.GetAfterDate(currentDateString, -4);
		selectedEndDateString = myGetDateString.GetAfterDate(currentDateString, 1);
		// The labels end up showing the range held by MyApplication. click_chaxun updates that
		// range on every search, so the previous search's dates reappear.
		selectedStartDateString = myApp.getStartDateStrig();
		selectedEndDateString = myApp.getEndDateStrig();
		updateStartDisplay();
		updateEndDisplay();
    }
	
   //显示开始时间
  	private void updateStartDisplay() {
  		mDateStartDisplay.setText(selectedStartDateString);

  	}
  	//显示结束时间
	private void updateEndDisplay() {
 		mDateEndDisplay.setText(selectedEndDateString);
 	}
  	
  	
  	//选择开始时间
  	public void click_selectStartDate(View source){
  		// showDialog calls onCreateDialog only the first time for each id and reuses that dialog
  		// afterwards. The picker's starting date therefore comes from the selected string at that
  		// first opening.
  		showDialog(DATE_DIALOG_ID_START);
  	}
  	
  	//选择结束时间
  	public void click_selectEndDate(View source){
  		showDialog(DATE_DIALOG_ID_END);
  	}
  	
  	//设置日期对话框
  	@Override
    protected Dialog onCreateDialog(int id) {
		int mYear;
		int mMonth;
		int mDay;
		switch (id) {
		case DATE_DIALOG_ID_START:
			String[] temp;
			String delimiter = "-";
			// The date text needs at least three dash-separated numeric parts, or parsing throws.
			// The month is reduced by 1 because DatePickerDialog counts months from 0. A time
			// after a space in the day part is cut off, so "07 08:30:00" yields day 7.
			temp = selectedStartDateString.split(delimiter);
			mYear = Integer.parseInt(temp[0]);
			mMonth = Integer.parseInt(temp[1])-1;
			String sDay;
			if (temp[2].indexOf(" ")<0){
				sDay=temp[2];
			}else{
				sDay=temp[2].substring(0,temp[2].indexOf(" "));
			}
			mDay = Integer.parseInt(sDay);
	        return new DatePickerDialog(this, mDateSetStartListener, mYear, mMonth,mDay);
		case DATE_DIALOG_ID_END:
			String[] temp_end;
			String delimiter_end = "-";
			// Same parsing as the start case, applied to the end date.
			temp_end = selectedEndDateString.split(delimiter_end);
			mYear = Integer.parseInt(temp_end[0]);
			mMonth = Integer.parseInt(temp_end[1])-1;
			String sDay_End;
			if (temp_end[2].indexOf(" ")<0){
				sDay_End=temp_end[2];
			}else{
				sDay_End=temp_end[2].substring(0,temp_end[2].indexOf(" "));
			}
			mDay = Integer.parseInt(sDay_End);
	        return new DatePickerDialog(this, mDateSetEndListener, mYear, mMonth,mDay);
		 
	    }
	    // Ids other than the two date dialogs produce no dialog.
	    return null;
    }	

}
