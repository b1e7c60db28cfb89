/*
 * Lets the user choose a publication date and a page whose proof to open. onCreate sets the date
 * to today, shows a progress dialog and fetches page information for the stored user on a worker
 * thread. handler then calls processingData, which fills a list of clickable page rows grouped
 * under media and folder header rows. Clicking a row copies the chosen date into that row's
 * parameters and opens liulandayang with them. selectedStartDateString is shared by the date
 * picker, the date display and click_openPage.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_banmian;
import model.model_banmianParameters;

import xmlstring.XmlString;

public class liulandayang_querycondition extends Activity {
	 private ProgressDialog progressDialog = null;
	 NetConnect myNetConnect;	
	 String result="";
	 public boolean bCancel = false;
	 SocketHttpRequester requester= null ;
	 private TextView mDateStartDisplay;
	 /**
	  * Id passed to showDialog and matched in onCreateDialog.
	  */
	 static final int DATE_DIALOG_ID_START = 0;
	 /**获得选定的开始时间	 */
	 private String  selectedStartDateString="";
	 final Handler handler = new Handler() {
	    	public void handleMessage(Message msg) {   		
	    		 if (msg.what == 0x0111) {
	            	progressDialog.dismiss();
	    			processingData();	    			
	            }
	        }		   
	 };
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.liulandayang_queryconditions);
	        mDateStartDisplay = (TextView) findViewById(R.id.date_Start);
	        date_Start_End_Select();		
	        progressDialog = ProgressDialog.show(this, "请稍等...", "获取版面数据中...", true);
	        progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface arg0) {
					if (requester != null) {
						requester.CancelSocket();
					}
				}
				}
			);	
	        new Thread() {
				public void run() {			
					getData();
					// The message is sent even when the request failed, because getData catches
					// the exception and stores its text in result.
					Message m = new Message();
		    		m.what =0x0111;
		    		handler.sendMessage(m);
				}
			}.start();	
	 }
	 
	private void getData(){
		SharedPreferences sharedPreferences = getSharedPreferences("employee", Context.MODE_PRIVATE);
		String str_address =sharedPreferences.getString("serviceAddress", "");
		String str_userGuid = sharedPreferences.getString("userGuid", "");
		String url =str_address+getString(R.string.caibianjiekou);	
		url = url.replace("MobileEditingWebService.asmx", "HandlerMobile.ashx");
	    Map<String, String> formField = new HashMap<String, String>();
	 	formField.put("sUserId", str_userGuid);	
	 	formField.put("functionName", "GetPagesBaseInfo");	 	
		requester = new SocketHttpRequester();
		requester.xh_pDialog = progressDialog ;
		try {
			result=requester.post(url,formField);
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to toString when there is no message, so result is never null when
			// processingData calls toLowerCase on it.
			result=e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}
	private void processingData(){		
		// The reply must mention page, in any case, or SubFucParams; without state it is a page
		// list, and with state it is an error reply.
		if(result.toLowerCase().indexOf("page")>=0||result.indexOf("SubFucParams")>=0){
			if(result.toLowerCase().indexOf("state")<0){
				 	List<model_banmian> page_list = new ArrayList<model_banmian>();
				 	//定义xml解析
				 	XmlString xml_page = new XmlString();
				 	page_list = xml_page.GetPageInformationFromXmlString(result);
				 	String snMediaName = "";
					String FolderName = "";
					LinearLayout ll_page = (LinearLayout) findViewById(R.id.ll_page);
					// The list stays hidden while rows are added and is shown again after the
					// loop.
					ll_page.setVisibility(View.INVISIBLE);
					 int pageSize = page_list.size();
					for(model_banmian page :page_list){
						 // A header is added whenever the media name or folder differs from the
						 // previous page, so pages are expected to arrive grouped; for example,
						 // pages from A/1, A/1, B/1 get headers before the first and third.
						 if (!page.snMediaName.trim().equals(snMediaName)||!page.FolderName.trim().equals(FolderName)) {
							TextView tv_Media_Fold_Name = new TextView(this);
							tv_Media_Fold_Name.setText(page.snMediaName+page.FolderName);
							tv_Media_Fold_Name.setBackgroundColor(Color.parseColor("#D4D0C8"));										
							tv_Media_Fold_Name.setTextColor(Color.BLACK);	
							// The Fold tag marks header rows; the Page tag of a page row is later
							// replaced by its parameters object.
							tv_Media_Fold_Name.setTag("Fold");
							tv_Media_Fold_Name.setHeight(45);
							tv_Media_Fold_Name.setTextSize(25);
							ll_page.addView(tv_Media_Fold_Name);	
							snMediaName = page.snMediaName.trim();
							FolderName = page.FolderName.trim();
						}
						// Each row gets its own parameters object; PublishDate is filled in only
						// at click time.
						final model_banmianParameters mymodel_banmianParameters = new model_banmianParameters();
						mymodel_banmianParameters.FolderName=page.FolderName;
						mymodel_banmianParameters.MediaCode=page.sCode;
						mymodel_banmianParameters.MediaName=page.snMediaName;
						mymodel_banmianParameters.PageName=page.PageName;	
						TextView tv_page = new TextView(this);
						tv_page.setBackgroundColor(0);
						tv_page.setClickable(true);
						tv_page.setHeight(70);
						tv_page.setTextSize(30);
						tv_page.setTag("Page");
						tv_page.setTextColor(Color.BLACK);	
						tv_page.setText(page.PageName);
						tv_page.setTag(mymodel_banmianParameters);
						
						// Clears the background of every non-header row and highlights the touched
						// one; returning false lets the click listener still fire.
						tv_page.setOnTouchListener(new View.OnTouchListener(){							 
								public boolean onTouch(View v, MotionEvent event) {
									LinearLayout ll_page = (LinearLayout) findViewById(R.id.ll_page);
									int TextViewCount = ll_page.getChildCount();
									for (int i = 0; i < TextViewCount; i++) {
										TextView textView = (TextView) ll_page.getChildAt(i);
										if(textView.getTag().toString().trim()!="Fold"){
											textView.setBackgroundColor(0);
										}
									}
									final  TextView tv_current_page = (TextView) v;
									tv_current_page.setBackgroundColor(Color.parseColor("#FFDEAD"));									
									return false;
								}
							});
						tv_page.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									// The tag set on this row holds the page's parameters.
									model_banmianParameters cs_model_banmianParameters=(model_banmianParameters) v.getTag();
									click_openPage(cs_model_banmianParameters);
								}	
						});
						ll_page.addView(tv_page);
			
					}
					ll_page.setVisibility(View.VISIBLE);
				}else {								
					XmlString xmlString = new XmlString();
					String state= xmlString.GetValueFromXmlString(result, "State");    									
					String errorString = xmlString.GetValueFromXmlString(result, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			}else {
				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
		}
	}
    @Override
   	public void onConfigurationChanged(Configuration newConfig) {
   		super.onConfigurationChanged(newConfig);		
   		}
    public void click_fanhui(View source) {
    	this.finish();
    }
    public void click_openPage(model_banmianParameters banmianParameters) {
    	Bundle myBundle = new Bundle();
    	// The date is read at click time, so a date changed after the list was built is still
    	// used; this changes the row's shared parameters object.
    	banmianParameters.PublishDate=selectedStartDateString;
		myBundle.putSerializable("model_banmianParameters",banmianParameters);
		Intent intent = new Intent(liulandayang_querycondition.this,liulandayang.class );		
		intent.putExtras(myBundle);
		startActivity(intent);	
	}
    public void click_selectStartDate(View source) {
		// Android creates the managed dialog only the first time this id is shown, so later shows
		// reuse the date it was first built with.
		showDialog(DATE_DIALOG_ID_START);		
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
       	Dialog dialogStart = null;
    	switch (id) {
        case DATE_DIALOG_ID_START:
        	// For text y-07-09 10:00, month index becomes 6 (zero-based for DatePickerDialog) and
        	// day becomes 9, with the part after the space dropped.
        	String[] temp = selectedStartDateString.split("-");
		    int mYear = Integer.parseInt(temp[0]);
		    int mMonth = Integer.parseInt(temp[1]) - 1;
		    int mDay;
		    if(temp[2].indexOf(" ")<0){
		        mDay = Integer.parseInt(temp[2]);
		    }else{
		        mDay = Integer.parseInt(temp[2].substring(0, temp[2].indexOf(" ")));
		    }			            
		    dialogStart = new DatePickerDialog(this, mDateSetStartListener,mYear, mMonth, mDay);
            break;
        default:
            break;
    	}
	    	return dialogStart;
    }
    
    private DatePickerDialog.OnDateSetListener mDateSetStartListener =
        new DatePickerDialog.OnDateSetListener() {
    
					public void onDateSet(DatePicker view, int year, int monthOfYear,
					                      int dayOfMonth) {
					     StringBuilder myStringBuilder = new StringBuilder();
					     String sMonth;
					     // Month and day are zero-padded: month index 2 and day 5 give 03 and 05.
					     if(monthOfYear + 1<10){
					    	 sMonth = "0"+(monthOfYear + 1);
					     }else{
					    	 sMonth =""+(monthOfYear + 1);
					     }
					     String sDay;
					     if(dayOfMonth<10){
					    	 sDay = "0"+dayOfMonth;
					     }else {
					    	 sDay =""+ dayOfMonth;
					     }
					     myStringBuilder.append(year).append("-").append(sMonth).append("-").
					    	     append(sDay);
					     selectedStartDateString = myStringBuilder.toString();
					     updateStartDisplay();
					}
    };    
    /**
     * Builds an unpadded year-month-day string from Calendar, adding 1 to its zero-based month,
     * and passes it through GetAfterDate with offset 0 to get the starting selection.
     */
    public void date_Start_End_Select() {
        //获取当前时间 进行初始化
		Calendar c = Calendar.getInstance();  
	    StringBuilder myStringBuilder = new StringBuilder();
    	myStringBuilder.append(c.get(Calendar.YEAR)).append("-").append(c.get(Calendar.MONTH)+1).
    	append("-").append(c.get(Calendar.DAY_OF_MONTH));	
    	String currentDateString = myStringBuilder.toString();    
    	GetDateString getDateString =new GetDateString();
    	selectedStartDateString = getDateString.GetAfterDate(currentDateString,0L);
		updateStartDisplay();
	}
    private void updateStartDisplay() {
    	mDateStartDisplay.setText(selectedStartDateString);
    }   
}
