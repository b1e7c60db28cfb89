/*
 * Shows a list of news topic records fetched from a web service and opens a detail screen for the
 * one tapped. onCreate shows a progress dialog and starts a worker thread that runs getData, which
 * builds an XML query, calls the service and stores either the reply or an error text in result.
 * The thread then posts message 0x111 to handler, which on the main thread dismisses the dialog
 * and calls processingData. processingData reads the shared result string and either builds one
 * clickable row per parsed record or shows a toast. Each row carries its record as the view tag,
 * and click_openPage hands that record to xinwenxuanti_detail.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import model.model_xinwenxuanti;

import xmlstring.XmlString;

public class xinwenxuanti extends Activity {
    private ProgressDialog progressDialog=null;
    /**
     * Written by the worker thread in getData and read on the main thread in processingData, only
     * after the message posted at the end of the worker arrives.
     */
    String result = "";
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 273 is the decimal value of 0x111, the code the worker thread sends.
            if(msg.what==273){
                progressDialog.dismiss();
                processingData();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinwenxuanti);
        progressDialog = ProgressDialog.show(xinwenxuanti.this, "请稍等...", "获取新闻选题数据中...",true);
        // Cancelling only closes the dialog; the worker thread keeps running, and the list is
        // still built when it finishes.
        progressDialog.setCancelable(true);
// 开启一个新线程，在新线程里执行耗时的方法
        new Thread(){
            public void run() {
                Looper.prepare();
                getData();
                Message m=new Message();
                m.what=0x111;
                handler.sendMessage(m);
            }
        }.start();
    }

    private void getData(){
        // Template filled by String.format with positional arguments 1 to 3 (start date, end date,
        // keyword); the keyword is always passed empty here.
        String chaxintiaojian_xml_model="<?xml version='1.0' encoding='utf-8'?>"+
                "<SubFucParams>"+
                "<StartDate>%1$s</StartDate>"+
                "<EndDate>%2$s</EndDate>"+
                "<KeyWord>%3$s</KeyWord>"+
                "</SubFucParams>";
        SharedPreferences emp_pref=getSharedPreferences("employee", Context.MODE_PRIVATE);
        // With no stored address the default is an empty string, leaving Url as just the interface
        // path from resources.
        String serverAddress = emp_pref.getString("serviceAddress", "");
        String Url=serverAddress+getString(R.string.caibianjiekou);
        webservice mywebservice=new webservice();
        result="";
        try {
            Hashtable<String, String> myHashtable = new Hashtable<String, String>();
            GetDateString myGetDateString = new GetDateString();
            String  endDate=myGetDateString.GetDate();
            // Both ends come from today's date string with dashes turned into slashes: the start
            // passes an offset of -365 to GetAfterDate and the end an offset of 1.
            String startDate=myGetDateString.GetAfterDate(endDate.replace("-","/"),-365L);
            endDate=myGetDateString.GetAfterDate(endDate.replace("-","/"),1L);
            String chaxintiaojian_xml=String.format(chaxintiaojian_xml_model, startDate,endDate,"");
            myHashtable.put("strxml", chaxintiaojian_xml);
            result = mywebservice.GetServiceResult(Url, "GetWorkTopicInfo", myHashtable);
        }catch (Exception e){
            // Errors are stored as text in result rather than thrown, so processingData shows them
            // through its last branch unless the text contains one of the markers it checks.
            result=e.getMessage()!=null?e.getMessage():e.toString();
        }
    }


    private void processingData(){
        // Any reply containing the word operation gets a fixed toast and nothing else is shown.
        if(result.indexOf("operation")>=0)
        {
            Toast toast = Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            return;
        }
        // A reply with a state marker in any case is an error reply whose ExceptionInfo is shown.
        // A reply with NewDataSet and no state marker is parsed as data. Anything else, such as an
        // exception message from getData, is shown raw.
        if(result.toLowerCase().indexOf("state")>=0 || result.indexOf("NewDataSet")>=0){
            if(result.toLowerCase().indexOf("state")<0 ){
                List<model_xinwenxuanti> news_list = new ArrayList<model_xinwenxuanti>();
                XmlString xmlParser = new XmlString();
                news_list=xmlParser.GetNewsSelectionTopicFromXmlString(result);
                LinearLayout ll_news=(LinearLayout)findViewById(R.id.listLinearLayout_xinwenxuanti);
                // Hidden while rows are added and made visible again after the loop, so the list
                // appears at once.
                ll_news.setVisibility(View.INVISIBLE);
                for(model_xinwenxuanti news:news_list) {
                    TextView textView_new = new TextView(this);
                    textView_new.setTextColor(0xFF000000);
                    textView_new.setClickable(true);
                    textView_new.setSelected(true);
                    textView_new.setHeight(70);
                    textView_new.setTextSize(20);
                    textView_new.setText(news.snTitle);
                    // The record stored as tag is what click_openPage sends to the detail screen,
                    // and the touch handler uses a non-null tag to tell item rows from separators.
                    textView_new.setTag(news);
                    textView_new.setLines(1);
                    textView_new.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            LinearLayout ll_gaojian = (LinearLayout) findViewById(R.id.listLinearLayout_xinwenxuanti);
                            int ChildCount = ll_gaojian.getChildCount();
                            // Clears every item row's background before highlighting the touched
                            // one, so only one row stays highlighted.
                            for (int i = 0; i < ChildCount; i++) {
                                // only item rows carry a tag; separator lines keep their colour
                                if (ll_gaojian.getChildAt(i).getClass() == TextView.class
                                        && ll_gaojian.getChildAt(i).getTag() != null) {
                                    TextView textView = (TextView) ll_gaojian.getChildAt(i);
                                    textView.setBackgroundColor(0);
                                }
                            }
                            TextView tv_current_gj = (TextView) v;
                            tv_current_gj.setBackgroundColor(Color.parseColor("#FFDEAD"));

                            // Returning false leaves the event unconsumed, so the click listener
                            // still fires.
                            return false;
                        }
                    });
                    textView_new.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv_current_click = (TextView) v;
                            tv_current_click.setBackgroundColor(Color.parseColor("#FFDEAD"));
                            click_openPage(v);
                        }
                    });
                    ll_news.addView(textView_new);
                    TextView tv_line=new TextView(this);
                    tv_line.setBackgroundColor(Color.GRAY);
                    // A 2-pixel grey line after each row separates entries; it has no tag.
                    tv_line.setHeight(2);
                    ll_news.addView(tv_line);
                }

                ll_news.setVisibility(View.VISIBLE);
            }
            else{
                XmlString xmlString=new XmlString();
                String state=xmlString.GetValueFromXmlString(result,"State");
                // Only the ExceptionInfo text reaches the user.
                String errorString=xmlString.GetValueFromXmlString(result,"ExceptionInfo");
                Toast toast = Toast.makeText(getApplicationContext(), errorString,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        }
        else
        {
            Toast toast = Toast.makeText(getApplicationContext(), result,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void click_fanhui(View v) {
        finish();
    }
    /**
     * Expects v to be a row built in processingData whose tag holds a model_xinwenxuanti; the
     * record is passed as a Serializable extra under the key model_xinwenxuanti.
     */
    public void click_openPage(View v){
        Bundle myBundle=new Bundle();
        model_xinwenxuanti mynews=(model_xinwenxuanti)v.getTag();
        myBundle.putSerializable("model_xinwenxuanti", mynews);
        Intent intent = new Intent(this, xinwenxuanti_detail.class);
        intent.putExtras(myBundle);
        startActivity(intent);
    }
}
