/*
 * Collects query conditions for interview tasks and opens caifangrenwu_new with them.
 * date_Start_End_Select fills the two date fields from today with offsets -60 and 1. The date
 * buttons open pickers through the managed showDialog and onCreateDialog, seeded by parsing the
 * current strings, and each picker's listener writes a zero-padded year-month-day string back. The
 * two selected date strings are the state shared by the defaults, the pickers and click_query,
 * which adds the action flag from the radio buttons, the user GUID from MyApplication and the
 * keyword.
 */
package hgzp.erp.phone.caifangrenwu_path;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.myCode.GetDateString;

import java.util.Calendar;

public class caifangrenwu_condition extends Activity {
	private MyApplication myApp;
	
	/**
	 * Dialog ids given to showDialog and matched in onCreateDialog's switch.
	 */
	static final int DATE_DIALOG_ID_START = 0;
	static final int DATE_DIALOG_ID_END = 1;
	private TextView mDateStartDisplay;
	private TextView mDateEndDisplay;
	private String selectedStartDateString = "";
	private String selectedEndDateString = "";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.caifangrenwu_condition);
    	myApp = (MyApplication)this.getApplication();
    	
    	mDateStartDisplay = (TextView)findViewById(R.id.date_Start);
    	mDateEndDisplay = (TextView)findViewById(R.id.date_End);
    	
    	date_Start_End_Select();
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    
    @SuppressWarnings("deprecation")
	public void click_fanhui(View source) { 		 
    	finish();  		
	}
    public void date_Start_End_Select(){
    	final Calendar c = Calendar.getInstance();
    	
    	StringBuilder myStringBuilder = new StringBuilder();
		// Calendar.MONTH counts from 0, hence the +1; no zero padding is added here, so month 3
		// and day 5 give year-3-5.
		myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append((c.get(Calendar.MONTH)+1)).append("-").append(c.get(Calendar.DAY_OF_MONTH));
		String currentDateString = myStringBuilder.toString();
        
		GetDateString myGetDateString = new GetDateString();
		// Whatever GetAfterDate returns must be dashed year-month-day, optionally followed by a
		// space and more, because onCreateDialog splits on dashes and cuts the day at the first
		// space.
		selectedStartDateString = myGetDateString.GetAfterDate(currentDateString,-60);
		updateStartDisplay();
		selectedEndDateString = myGetDateString.GetAfterDate(currentDateString,1);
		updateEndDisplay();
    }
    private void updateStartDisplay() {
    	mDateStartDisplay.setText(selectedStartDateString);
    }
    private void updateEndDisplay() {
    	mDateEndDisplay.setText(selectedEndDateString);
    }
    private DatePickerDialog.OnDateSetListener mDateSetStartListener =new DatePickerDialog.OnDateSetListener() {   
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        	StringBuilder myStringBuilder = new StringBuilder();
        	// The picker's month is 0-based; both parts are padded to two digits, so monthOfYear 2
        	// and day 7 become 03 and 07.
        	String sMonth = monthOfYear+1<10?("0"+(monthOfYear+1)):(""+(monthOfYear+1));
    		String sDay = dayOfMonth<10?("0"+dayOfMonth):(""+dayOfMonth);
    		myStringBuilder.append(year).append("-").append(sMonth).append("-").append(sDay);
    		selectedStartDateString = myStringBuilder.toString();    		
        	updateStartDisplay();
        }
    };
    
    private DatePickerDialog.OnDateSetListener mDateSetEndListener =new DatePickerDialog.OnDateSetListener() {   
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            
        	StringBuilder myStringBuilder = new StringBuilder();
        	String sMonth = monthOfYear+1<10?("0"+(monthOfYear+1)):(""+(monthOfYear+1));
    		String sDay = dayOfMonth<10?("0"+dayOfMonth):(""+dayOfMonth);
    		myStringBuilder.append(year).append("-").append(sMonth).append("-").append(sDay);
    		selectedEndDateString = myStringBuilder.toString();    		
        	updateEndDisplay();
        }
    };
    
    
    public void click_selectStartDate(View source)
    {
    	showDialog(DATE_DIALOG_ID_START);
    }
    public void click_selectEndDate(View source)
    {
    	showDialog(DATE_DIALOG_ID_END);
    }
    /**
     * The managed-dialog mechanism calls this only the first time an id is shown and then reuses
     * that dialog, so the picker's starting date comes from the strings as they were then.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        
        switch(id) {
        case DATE_DIALOG_ID_START:
        	String[] temp = selectedStartDateString.split("-");
        	int mYear = Integer.parseInt(temp[0]);
        	// Back to the picker's 0-based month, e.g. 03 becomes 2.
        	int mMonth = Integer.parseInt(temp[1])-1;
        	// Drops anything after the first space in the day part, e.g. 05 00:00 becomes 05.
        	String sDay = temp[2].indexOf(" ")<0?(temp[2]):(temp[2].substring(0, temp[2].indexOf(" ")));
        	int mDay = Integer.parseInt(sDay);
        	dialog = new DatePickerDialog(this,
        				mDateSetStartListener,
        					mYear, mMonth, mDay);
        	break;
        case DATE_DIALOG_ID_END:
        	String[] temp_end = selectedEndDateString.split("-");
        	int mYear_End = Integer.parseInt(temp_end[0]);
        	int mMonth_End = Integer.parseInt(temp_end[1])-1;
        	String sDay_End = temp_end[2].indexOf(" ")<0?(temp_end[2]):(temp_end[2].substring(0, temp_end[2].indexOf(" ")));
        	int mDay_End = Integer.parseInt(sDay_End);
        	dialog = new DatePickerDialog(this,
        				mDateSetEndListener,
        					mYear_End, mMonth_End, mDay_End);
        	break;
        default:
            // Any other id yields no dialog.
            dialog = null;
            break;
        }
        return dialog;
    }
    @SuppressWarnings("deprecation")
	public void click_query(View source)
    {
    	//读取开始时间
    	String selectDate_Start = selectedStartDateString;
    	
    	//读取结束时间
    	String selectDate_End = selectedEndDateString;
    	
    	//读取选派信息
    	String ActionFlag = "Assign";
    	// ActionFlag stays Assign if no button is checked; the all option sends an empty flag.
    	RadioButton rb_Assign = (RadioButton)findViewById(R.id.radioButton_anpai);
    	RadioButton rb_Receive = (RadioButton)findViewById(R.id.radioButton_jieshou);
    	RadioButton rb_All = (RadioButton)findViewById(R.id.radioButton_quanbu);
    	if(rb_Assign.isChecked())
    	{
    		ActionFlag = "Assign";
    	}
    	else if(rb_Receive.isChecked())
    	{
    		ActionFlag = "Receive";
    	}
    	else if(rb_All.isChecked())
    	{
    		ActionFlag = "";
    	}
    	
    	//读取关键字
    	EditText et_KeyWord = (EditText)findViewById(R.id.editText_KeyWord);
    	
    	// These keys must match the ones caifangrenwu_new reads in onCreate.
    	Bundle myBundle = new Bundle();
    	myBundle.putString("StartDate", selectDate_Start);
    	myBundle.putString("EndDate", selectDate_End);
    	myBundle.putString("ActionFlag", ActionFlag);
    	// The user id comes from MyApplication here, not from stored preferences as in
    	// caifangrenwu.
    	myBundle.putString("UserId", myApp.get_UserGuid());
    	myBundle.putString("KeyWord", et_KeyWord.getText().toString());
    	
    	Intent intent = new Intent(this, caifangrenwu_new.class); 
		intent.putExtras(myBundle);
		startActivity(intent);
    }
}
