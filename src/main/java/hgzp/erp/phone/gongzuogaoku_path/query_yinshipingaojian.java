/*
 * Shows one audio or video manuscript's content and lets the user confirm or cancel its
 * publication, or open other manuscript actions. onCreate reads the manuscript model and library
 * type from the intent extras, picks which button panels are visible, and connectService fetches
 * the content on a worker thread. Each worker leaves its reply in xmlString_Service, or error text
 * in sReturnString, then posts a code to mHandler. The handler checks the reply on the UI thread,
 * fills the text views and sets the publication button's label. click_jianbao reads that label to
 * choose the action, posts it, and on success returns the manuscript ID with a result code that
 * matches the label.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import service.service_yinshipingaojian;

import hgzp.erp.phone.R;
import hgzp.erp.webservice.NetConnect;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.model_content_gaojian;
import model.model_gaojian;
import model.model_jianbaogaojian;

import xmlstring.XmlString;
import xmlstring.xml_content_gaojian;

public class query_yinshipingaojian extends Activity {
    /**
     * These labels are compared against bt_jianbao's text both to choose the ConfirmAction value
     * and to pick the result code, so changing one string changes both decisions.
     */
    private final static String _jianbaogaoku = "见报稿库";
    private final static String _jianbaoqueren = "见报确认";
    private final static String _quxiaojianbao = "取消见报";

    model_gaojian mymodel_gaojian;
    /**
     * Compared with fixed strings in onCreate, the handler and click_qianfa; a missing extra
     * leaves it null, and onCreate then throws on equals.
     */
    String sManuscriptlibraryType = "";
    /**
     * Only read by click_qianfa, where any case of "true" with surrounding spaces grants signing.
     */
    String bFlagIssue = "";
    String bFlagFetch = "";
    List<model_content_gaojian> mData;
    service_yinshipingaojian my_service_yinshipingaojian;

    Button bt_jianbao;
    final int _CreateBlankFile = 2305;    //创建空白文件
    final int _ProcessWorkLibrary = 1;
    final int _ShowMessage = 2;
    final int _Success = 3;
    final int _Success_Confirm = 4;

    /**
     * Replaced by each request, so the handler and click_fanhui dismiss whichever dialog was shown
     * last.
     */
    ProgressDialog xh_pDialog;
    /**
     * Set by click_jianbao's worker so that the dialog's cancel listener can abort the socket
     * while the post is running.
     */
    SocketHttpRequester requester = null;

    /**
     * Result codes handed back to the calling activity through setResult, along with the
     * manuscript's sGuidID.
     */
    final int _jianbaoqueren_OK = 12;
    final int _quxiaojianbao_OK = 13;

    String fileExpansionName = "";
    Toast toast;
    String result = "";
    /**
     * Reply text from the last request; each worker writes it before posting its message, so the
     * handler reads the finished value.
     */
    String xmlString_Service = "";
    int iProgress = 0;
    /**
     * Error text for _ShowMessage, built as a fixed prefix plus the exception message.
     */
    String sReturnString = "";


    NetConnect myUploadVideo = new NetConnect();
    public boolean bCancel = false;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_yinshipin);
        bt_jianbao = (Button) findViewById(R.id.button_jianbao);
        //获取传入的对象和稿库类型
        Intent intent = this.getIntent();
        Bundle data = intent.getExtras();
        // The same object is later cast to model_jianbaogaojian in click_jianbao, so it must be of
        // that type for publication actions to work.
        mymodel_gaojian = (model_gaojian) data.getSerializable("gaojian");
        sManuscriptlibraryType = data.getString("sManuscriptlibraryType");

        bFlagIssue = data.getString("bFlagIssue");
        bFlagFetch = data.getString("bFlagFetch");

        // Published-library manuscripts show only the publication panel; the two flow types show
        // the flow panel and hide the work panel; any other type keeps the layout's default
        // visibility.
        if (sManuscriptlibraryType.equals("见报稿库")) {
            LinearLayout ll_gongzuogaoku = (LinearLayout) findViewById(R.id.LinearLayout_gongzuogaoku);
            LinearLayout ll_jianbaogaoku = (LinearLayout) findViewById(R.id.LinearLayout_jianbaogaoku);
            LinearLayout ll_gaojianliuxiang = (LinearLayout) findViewById(R.id.LinearLayout_gaojianliuxiang);

            ll_jianbaogaoku.setVisibility(View.VISIBLE);
            ll_gongzuogaoku.setVisibility(View.GONE);
            ll_gaojianliuxiang.setVisibility(View.GONE);
        } else if (sManuscriptlibraryType.equals("个人稿件流向") || sManuscriptlibraryType.equals("部门稿件流向")) {
            LinearLayout ll_gongzuogaoku = (LinearLayout) findViewById(R.id.LinearLayout_gongzuogaoku);
            LinearLayout ll_gaojianliuxiang = (LinearLayout) findViewById(R.id.LinearLayout_gaojianliuxiang);


            ll_gaojianliuxiang.setVisibility(View.VISIBLE);
            ll_gongzuogaoku.setVisibility(View.GONE);
        }
        // Called last so the content loads only after the panels are set up.
        connectService();
    }

    //调用webservice获取内容信息
    public void connectService() {
        // Indeterminate dialog that the back key can cancel but an outside touch cannot.
        xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取音视频稿库内容数据中...", true);
        xh_pDialog.setCancelable(true);
        xh_pDialog.setCanceledOnTouchOutside(false);
        xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // Both checks are needed because a cancel can arrive before the worker has built
                // the service object or its requester.
                if (my_service_yinshipingaojian != null && my_service_yinshipingaojian.requester != null) {
                    my_service_yinshipingaojian.requester.CancelSocket();
                }
            }
        });
        new Thread() {
            @Override
            public void run() {
                // Gives this worker thread a Looper so that code running on it which creates a
                // Handler does not throw.
                Looper.prepare();
                try {
                    SharedPreferences preferences = getSharedPreferences("employee", Context.MODE_PRIVATE);
                    // An empty default leaves only the relative path from the string resource as
                    // the URL.
                    String serverAddress = preferences.getString("serviceAddress", "");
                    String Url = serverAddress + getString(R.string.caibianjiekou_ashx);
                    my_service_yinshipingaojian = new service_yinshipingaojian();
                    // The service gets the UI handler, the dialog and the manuscript keys before
                    // the blocking call.
                    my_service_yinshipingaojian.mHandler = mHandler;
                    my_service_yinshipingaojian.sGuidID = mymodel_gaojian.sGuidID;
                    my_service_yinshipingaojian.snMediaName = mymodel_gaojian.snMediaName;
                    my_service_yinshipingaojian.sStoryType = mymodel_gaojian.sStoryType;
                    my_service_yinshipingaojian.serverAddress = Url;
                    my_service_yinshipingaojian.xh_pDialog = xh_pDialog;

                    // Blocks until the reply arrives; any exception here goes to the catch and is
                    // reported through _ShowMessage.
                    xmlString_Service = my_service_yinshipingaojian.GetXml_yinshipingaojian();
                    Message m = new Message();
                    m.what = _Success;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                    sReturnString = "获取服务器信息失败" + e.getMessage();
                    Message m = new Message();
                    m.what = _ShowMessage;
                    mHandler.sendMessage(m);
                }
            }
        }.start();
    }

    /**
     * Created with the activity on the UI thread, so handleMessage runs there. Workers pass their
     * reply through the xmlString_Service field, not through the Message. _Success means the load
     * finished, _Success_Confirm means confirm/cancel finished, and _ShowMessage means show a
     * message.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //webservice获取内容信息后执行操作
            if (msg.what == _Success) {
                xh_pDialog.dismiss();
                // A reply without "returninfo" in any case is treated as raw error text and shown
                // unchanged.
                if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0) {
                    Toast toast;
                    toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                // A server-side error is detected case-insensitively, and only the ExceptionInfo
                // element's value is shown.
                if (xmlString_Service.toLowerCase().indexOf("exceptioninfo") >= 0) {
                    XmlString myXmlString = new XmlString();
                    String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
                    Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    return;
                }
                xml_content_gaojian xml_content_guandian = new xml_content_gaojian();
                mData = xml_content_guandian.GetContentInformationFromXmlString(xmlString_Service);
                // Only the first parsed item is displayed; an empty list would throw here on the
                // UI thread.
                model_content_gaojian content_gaojian_guandian = mData.get(0);

                TextView biaoti = (TextView) findViewById(R.id.textView_biaoti);
                biaoti.setText(content_gaojian_guandian.MainTitle);

                TextView touxiang = (TextView) findViewById(R.id.textView_touxiang);
                // Header is the library type followed by the media name in brackets.
                touxiang.setText(sManuscriptlibraryType + "(" + mymodel_gaojian.snMediaName + ")");

                TextView zuozhe = (TextView) findViewById(R.id.textView_zuozhe);
                zuozhe.setText(content_gaojian_guandian.MainAuthor);

                TextView neirong = (TextView) findViewById(R.id.textView_content);
                neirong.setText(content_gaojian_guandian.sContent);

                //设置见报稿库详细按钮模块
                if (sManuscriptlibraryType.equals(_jianbaogaoku)) {
                    // Status "6" or "Published" means the manuscript is already published, so the
                    // button offers cancelling; any other status offers confirming. For other
                    // libraries the label stays as the layout sets it.
                    if (mymodel_gaojian.sStatus.trim().equals("6") || mymodel_gaojian.sStatus.trim().equals("Published")) {
                        bt_jianbao.setText(_quxiaojianbao);
                    } else {
                        bt_jianbao.setText(_jianbaoqueren);
                    }
                }
            }
            //见报确认后执行操作
            if (msg.what == _Success_Confirm) {
                xh_pDialog.dismiss();
                //webservice未正常访问
                if (xmlString_Service.toLowerCase().indexOf("returninfo") < 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                } else {
                    //webservice访问，返回信息打印报错信息
                    if (xmlString_Service.indexOf("State") >= 0) {
                        XmlString myXmlString = new XmlString();
                        String State = myXmlString.GetValueFromXmlString(xmlString_Service, "State");
                        if (State.equals("False")) {
                            String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
                            Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                            return;
                        }
                    }
                    //webservice访问成功，返回结果并关闭页面
                    Toast toast = Toast.makeText(getApplicationContext(), "数据处理成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    Intent data = new Intent();
                    data.putExtra("sGuidID", mymodel_gaojian.sGuidID);
                    // The label is unchanged since click_jianbao read it, so the code matches the
                    // action that was sent.
                    if (bt_jianbao.getText().toString().trim().equals(_jianbaoqueren)) {
                        setResult(_jianbaoqueren_OK, data);
                    } else {
                        setResult(_quxiaojianbao_OK, data);
                    }
                    finish();
                }
            } else if (msg.what == _ShowMessage) {
                xh_pDialog.dismiss();
                toast = Toast.makeText(getApplicationContext(), sReturnString, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        }
    };

    /////////////////////////   按钮函数   /////////////////////////
    //撤稿
    public void click_chegao(android.view.View source) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Starts the rotate animation on the tapped view before opening the withdraw screen.
        source.setAnimation(rotateAnimation);

        Bundle myBundle = new Bundle();
        myBundle.putSerializable("gaojian", mymodel_gaojian);
        Intent intent = new Intent(this, query_gaojian_chegao.class);
        intent.putExtras(myBundle);
        startActivity(intent);
    }

    //见报确认
    public void click_jianbao(android.view.View source) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        source.setAnimation(rotateAnimation);

        // Cleared first so that cancelling before the new requester exists does not act on the one
        // from a previous request.
        requester = null;
        xh_pDialog = ProgressDialog.show(this, "请稍等...", "数据处理中...", true);
        xh_pDialog.setCancelable(true);
        xh_pDialog.setCanceledOnTouchOutside(false);
        xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (requester != null) {
                    requester.CancelSocket();
                }
            }
        });
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    //获取服务器信息
                    SharedPreferences preferences = getSharedPreferences("employee", Context.MODE_PRIVATE);
                    String userGuid = preferences.getString("userGuid", "");
                    String serverAddress = preferences.getString("serviceAddress", "");
                    String Url = serverAddress + getString(R.string.caibianjiekou_ashx);
                    // A model of another type throws ClassCastException here, which the catch
                    // turns into a _ShowMessage error.
                    model_jianbaogaojian mymodel_jianbaogaojian = (model_jianbaogaojian) mymodel_gaojian;
                    //获取当前点击按钮的信息{见报确认，取消见报}
                    String Confirm = "";
                    // The label decides the action: the confirm label sends "Confirm", the cancel
                    // label sends "UnConfirm", and anything else leaves it empty.
                    if (bt_jianbao.getText().toString().trim().equals(_jianbaoqueren)) {
                        Confirm = "Confirm";
                    } else if (bt_jianbao.getText().toString().trim().equals(_quxiaojianbao)) {
                        Confirm = "UnConfirm";
                    }
                    // With no recognised label nothing is posted; the handler dismisses the dialog
                    // and shows which buttons to use.
                    if (Confirm.equals("")) {
                        sReturnString = "请点击" + _jianbaoqueren + "或者" + _quxiaojianbao;
                        Message m = new Message();
                        m.what = _ShowMessage;
                        mHandler.sendMessage(m);
                        return;
                    }
                    //准备webservice参数
                    Map<String, String> formField = new HashMap<String, String>();
                    formField.put("sGuidID", mymodel_gaojian.sGuidID);
                    formField.put("sStoryId", mymodel_gaojian.sStoryId);
                    formField.put("snMediaName", mymodel_gaojian.snMediaName);
                    formField.put("snMainTitle", mymodel_gaojian.snMainTitle);
                    formField.put("iWordCount", mymodel_gaojian.iWordCount);
                    formField.put("sStoryType", mymodel_gaojian.sStoryType);
                    formField.put("sStatus", mymodel_gaojian.sStatus);
                    formField.put("PublishFlag", mymodel_jianbaogaojian.sPublishFlag);
                    formField.put("PublishID", mymodel_jianbaogaojian.sPublishGuidID);
                    formField.put("Publisher", userGuid);
                    formField.put("ConfirmAction", Confirm);
                    formField.put("functionName", "PublishedToConfirm");
                    //调用webservice
                    requester = new SocketHttpRequester();
                    requester.xh_pDialog = xh_pDialog;
                    xmlString_Service = requester.post(Url, formField);
                    Message m = new Message();
                    m.what = _Success_Confirm;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                    sReturnString = "获取服务器信息失败" + e.getMessage();
                    Message m = new Message();
                    m.what = _ShowMessage;
                    mHandler.sendMessage(m);
                }
            }
        }.start();
    }

    //改签
    public void click_gaiqian(android.view.View source) {
        Bundle myBundle = new Bundle();
        myBundle.putSerializable("gaojian", mymodel_gaojian);
        // Same target screen as click_qianfa, told apart only by the Is_gaiqian flag, "true" here.
        myBundle.putSerializable("Is_gaiqian", "true");
        Intent intent = new Intent(this, query_gaojian_qianfa.class);
        intent.putExtras(myBundle);
        startActivity(intent);
    }

    //选送
    public void click_xuansong(android.view.View source) {
        Bundle myBundle = new Bundle();
        myBundle.putSerializable("gaojian", mymodel_gaojian);
        Intent intent = new Intent(this, query_gaojian_xuansong.class);
        intent.putExtras(myBundle);
        startActivity(intent);
    }

    //签发
    public void click_qianfa(android.view.View source) {
        // Allowed for the personal library or when the issue flag is true; for example bFlagIssue
        // " TRUE " becomes "true" and passes, while any other library with the flag false gets the
        // permission toast.
        if (sManuscriptlibraryType.trim().equals("个人稿库") || bFlagIssue.toLowerCase().trim().equals("true")) {
            Bundle myBundle = new Bundle();
            myBundle.putSerializable("gaojian", mymodel_gaojian);
            myBundle.putSerializable("Is_gaiqian", "false");
            Intent intent = new Intent(this, query_gaojian_qianfa.class);
            intent.putExtras(myBundle);
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "此" + sManuscriptlibraryType + " 您没有签发权限 ", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    //返回
    public void click_fanhui(android.view.View source) {
        bCancel = true;
        // xh_pDialog is set by connectService during onCreate, so it is non-null whenever this
        // button can be pressed.
        xh_pDialog.dismiss();
        finish();
    }

    //查看状态
    public void click_zhuangtai(android.view.View source) {
        Bundle myBundle = new Bundle();
        myBundle.putString("sGuidID", mymodel_gaojian.sGuidID);
        myBundle.putString("snMediaName", mymodel_gaojian.snMediaName);
        myBundle.putString("sGuidIDtWorkOriginalStory", mymodel_gaojian.sGuidIDtWorkOriginalStory);
        // Story type is fixed to "Video" here instead of taken from the model's sStoryType.
        myBundle.putString("sStoryType", "Video");
        Intent intent = new Intent(this, query_historyflowinformation.class);
        intent.putExtras(myBundle);
        startActivity(intent);
    }


    /**
     * Delegates to the default handling and adds nothing of its own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
