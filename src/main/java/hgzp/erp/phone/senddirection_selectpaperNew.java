/*
 * Fetches the newspapers linked to the signed-in user from the web service and returns the one the
 * user taps to the calling screen. onCreate reads the server address and user id from the
 * "employee" preferences, shows a progress dialog and starts a worker thread that runs getData;
 * the reply text is stored in the shared field result. The thread then posts message 273 to a
 * handler created on the main thread, which dismisses the dialog and runs processingData there so
 * views can be built. Each parsed paper becomes a tappable row, and tapping one hands its id, code
 * and name back with RESULT_OK.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.erp.webservice.webservice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.model_paper;

import xmlstring.XmlString;
import xmlstring.xml_Getpaper;

public class senddirection_selectpaperNew extends Activity{

    ListView list;
    /**
     * Shown while the web request runs and dismissed by the handler; it is cancelable, but
     * cancelling only hides it, because the thread still finishes and the handler still builds the
     * list.
     */
    private ProgressDialog progressDialog = null;
    private List<Map<String, Object>> mData;
    /**
     * Raw reply or error text, written by the worker thread in getData and read on the main thread
     * in processingData only after message 273 arrives.
     */
    String result="";
    int rowPosition = 0;
    String serverAddress="";
    String userGuid="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senddirection_selectpaper);

        SharedPreferences prefs= getSharedPreferences("employee",MODE_PRIVATE);
        serverAddress = prefs.getString("serviceAddress","");
        userGuid = prefs.getString("userGuid","");

        progressDialog = ProgressDialog.show(senddirection_selectpaperNew.this, "请稍等...", "获取报纸数据中...", true);
        progressDialog.setCancelable(true);
        new Thread() {
            public void run() {
                // Gives the worker thread a looper of its own before the web-service call; the
                // loop is never started, so the thread ends once its message is sent.
                Looper.prepare();
                getData();
                Message m = new Message();
                // 273 is the only code the handler acts on, and it is sent only after getData
                // returns, so result is complete when processingData reads it.
                m.what =273;
                handler.sendMessage(m);
            };
        }.start();

    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's looper and processingData may touch views.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==273)
            {
                progressDialog.dismiss();
                processingData();
            }
        }
    };

    private void getData()
    {
        // The endpoint is the stored server address with a resource path appended; an empty stored
        // address leaves only the resource path.
        String Url = serverAddress+getString(R.string.caibianjiekou);
        webservice mywebservice =new webservice();
        // Cleared first so an earlier reply is never reused. On an exception the message text,
        // or the exception's description when it has none, takes its place and is later shown as
        // a toast.
        result="";
        try {
            Hashtable<String, String> myHashtable = new Hashtable<String, String>();

            myHashtable.put("sUserId", userGuid);

            result = mywebservice.GetServiceResult(Url, "GetRelationMedia", myHashtable);
        } catch (Exception e) {
            result=e.getMessage()!=null?e.getMessage():e.toString();
        }
    }

    private void processingData()
    {
        // A reply containing neither NewDataSet nor ReturnInfo is not treated as service XML and
        // is shown verbatim, which covers the exception text set in getData.
        if(result.indexOf("NewDataSet")<0&&result.indexOf("ReturnInfo")<0)
        {
            Toast toast=Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
            toast.show();
        }else{

            // The match is case-insensitive, so "state" anywhere in the reply sends it to the
            // error branch, where only the ExceptionInfo value is shown.
            if(result.toLowerCase().indexOf("state")<0) {

                List<model_paper> paper_list = new ArrayList<model_paper>();
                xml_Getpaper myGetpaper=new xml_Getpaper();
                paper_list=myGetpaper.GetPaperFromXmlString(result);

                LinearLayout ll_paper=(LinearLayout)findViewById(R.id.ll_paper);
                ll_paper.setVisibility(LinearLayout.INVISIBLE);

                int flag=paper_list.size();

                for (final model_paper paper : paper_list) {
                    final TextView textView_paper = new TextView(this);
                    textView_paper.setTextColor(Color.BLACK);
                    textView_paper.setClickable(true);
                    textView_paper.setFocusable(true);
                    // Because rows are focusable in touch mode, Android gives the first tap on an
                    // unfocused row focus and the highlight, and fires the click only on a tap
                    // while the row already has focus.
                    textView_paper.setFocusableInTouchMode(true);
                    textView_paper.setSelected(true);
                    textView_paper.setText(paper.snMediaName);
                    textView_paper.setPadding(0, 0, 0, 0);
                    textView_paper.setHeight(65);
                    textView_paper.setTextSize(20);
                    textView_paper.setTag(paper.sGuidID);

                    textView_paper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            TextView tv_current_paper=(TextView)v;
                            if(hasFocus)
                            {
                                tv_current_paper.setBackgroundColor(Color.parseColor("#FFDEAD"));
                            }else{
                                tv_current_paper.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }
                    });

                    textView_paper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView tv_current_paper=(TextView)v;
                            tv_current_paper.setBackgroundColor(Color.parseColor("#FFDEAD"));
                            SelectPaper(paper);
                        }
                    });

                    ll_paper.addView(textView_paper);
                }

                ll_paper.setVisibility(LinearLayout.VISIBLE);

            }else{
                final XmlString xmlString =new XmlString();
                xmlString.GetValueFromXmlString(result, "State");
                String errorString=xmlString.GetValueFromXmlString(result, "ExceptionInfo");
                Toast toast=Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
                toast.show();
            }
        }
    }

    /**
     * The intent's explicit target is never started; setResult only delivers the three extras to
     * the calling activity, and finish returns control to it.
     */
    public void SelectPaper(model_paper paper)
    {
        Bundle myBundle = new Bundle();
        myBundle.putString("paperID", paper.sGuidID);
        myBundle.putString("paperCode", paper.sCode);
        myBundle.putString("paperName", paper.snMediaName);

        Intent intent=new Intent(this,senddirection.class);

        intent.putExtras(myBundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no paper.
     */
    public void click_fanhui(View v)
    {
        finish();
    }
}
