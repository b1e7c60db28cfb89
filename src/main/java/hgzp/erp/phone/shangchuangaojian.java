/*
 * Edits a text article with a title, author and content, and saves it to the local SQLite database
 * under a generated file name. Without extras, onCreate starts a new draft and loads the default
 * send direction from stored parameters; with a filename extra, it loads that record and its send
 * direction into the views and into my_model_senddirection. The direction picker and the file
 * picker are started for result under GENGGAI and XUANZEWENJIAN, and onActivityResult either
 * reloads the stored direction or copies in the chosen title and content. click_wancheng validates
 * the fields, inserts or updates the record keyed by its file name, then opens
 * shangchuangaojian_display and finishes, while a TextWatcher keeps the character count current.
 */
package hgzp.erp.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import enum_java.Parameters;
import enum_java.gaojian_type;
import enum_java.senddirection_type;

import hgzp.erp.phone.myCode.GetDateString;
import hgzp.erp.phone.myCode.database;
import hgzp.erp.phone.myCode.gaojian;
import hgzp.erp.phone.myCode.publicString;

import model.model_senddirection;

public class shangchuangaojian extends Activity {
	
	/**
	 * Supplies the database file path; each operation opens the database, does its work and closes
	 * it again rather than keeping it open.
	 */
	private MyApplication myApp;
	String shujukufileName;
	SQLiteDatabase db;
	TextView tv_fileName;
	TextView tv_zishu_content;
	EditText et_zuozhe;
	EditText et_content;
	
	/**
	 * Request codes for the send-direction picker and the file picker; onActivityResult tells the
	 * two replies apart by them.
	 */
	final int GENGGAI=1;
	final int XUANZEWENJIAN=2;
	
	/**
	 * Record metadata copied from a loaded record in edit mode; for a new draft, the user identity
	 * is instead read from preferences at save time.
	 */
	String caibianNum="";
	String userID="";
	String userGuid="";
	String userName="";

	//当前稿件的发排信息
	String senddir="";
	/**
	 * Saving calls trim() on every field of this model, so each field must hold a string; they are
	 * filled by GetSendDirection or copied from a loaded record.
	 */
	model_senddirection my_model_senddirection=new model_senddirection();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shangchuangaojian);

        myApp=(MyApplication)getApplication();
        
        //取出传入的值
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        
        // No extras means a new draft: the author comes from the signed-in user name, the title
        // takes focus, and the stored default direction is loaded, which may open the picker
        // straight away.
        if(data==null)
        {
        	//取得记录的用户信息
            SharedPreferences prefs= getSharedPreferences("employee",MODE_PRIVATE);
            String zuozhe="";

            et_zuozhe=(EditText)findViewById(R.id.editText_zuozhe);
            zuozhe=prefs.getString("userName","");
            et_zuozhe.setText(zuozhe);

            EditText et_biaoti=(EditText)findViewById(R.id.editText_biaoti);
            et_biaoti.setFocusable(true);
            et_biaoti.requestFocus();

            GetSendDirection();

        }
        
        if(data!=null)
        {
        	String fileName=data.getString("filename");
        	tv_fileName=(TextView)findViewById(R.id.textView_fileName);
        	// A non-empty file name in this view is what later makes click_wancheng update the
        	// record instead of inserting a new one.
        	tv_fileName.setText(fileName);
        	
        	try
        	{
	        	shujukufileName = myApp.get_DataBase_Path();
	    		db = database.open(shujukufileName);
	    		gaojian gj=new gaojian(db,fileName);
	    		
	    		TextView et_biaoti=(TextView)findViewById(R.id.editText_biaoti);
	    		et_biaoti.setText(gj.biaoti);
	    		
	    		TextView tv_zuozhe=(TextView)findViewById(R.id.editText_zuozhe);
	    		tv_zuozhe.setText(gj.zuozhe);
	    		
	    		TextView tv_content=(TextView)findViewById(R.id.editText_content);
	    		tv_content.setText(gj.content);
	    		
	    		TextView tv_zishu=(TextView)findViewById(R.id.textView_zishu_content);
	    		// The stored count is shown as it is; it is recomputed only when the content text
	    		// changes after the watcher is attached below.
	    		tv_zishu.setText(gj.zishu);
	    		
	    		this.caibianNum=gj.caibianNum;
	    		this.userID=gj.userID;
	    		this.userGuid=gj.userGuid;
	    		this.userName=gj.userName;

                //发排信息
                this.my_model_senddirection.senddirection=gj.senddirection;
                this.my_model_senddirection.paperID=gj.paperID;
                this.my_model_senddirection.paperCode=gj.paperCode;
                this.my_model_senddirection.paperName=gj.paperName;
                this.my_model_senddirection.departmentID=gj.departmentID;
                this.my_model_senddirection.departmentName=gj.departmentName;
                this.my_model_senddirection.employeeID=gj.employeeID;
                this.my_model_senddirection.employeeName=gj.employeeName;
                ChangeSendDirection(my_model_senddirection);
	    		
	    		database.close(db);
        	}catch(Exception e)
        	{
        		Toast toast=Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
        		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
        		toast.show();
        		return;
        	}
        }
        
        et_content=(EditText)findViewById(R.id.editText_content);
        tv_zishu_content=(TextView)findViewById(R.id.textView_zishu_content);
        
        // Attached after any loaded content has been set, so loading a record does not trigger a
        // recount, while later edits and text set from the file picker do.
        et_content.addTextChangedListener(mTextWatcher);
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * 点击更改发排
	 * @param v
	 */
	public void click_genggai(View v)
	{
        // Opened by hand with empty SEND and AUTO, unlike the automatic opening in
        // GetSendDirection, which passes the stored direction and "auto".
        Bundle myBundle = new Bundle();
        myBundle.putString("source", gaojian_type.Text.toString());
        //当前发排信息
        myBundle.putString("SEND", "");
        myBundle.putString("AUTO", "");

        Intent intent=new Intent(this,senddirection.class);

        intent.putExtras(myBundle);
        // Extras from a RESULT_OK reply are not read; onActivityResult reloads the direction from
        // the stored parameters instead.
        startActivityForResult(intent, GENGGAI);
	}
	
	/**
	 * 点击选择文件
	 * @param v
	 */
	public void click_xuanzewenjian(View v)
	{
        Bundle myBundle = new Bundle();
        myBundle.putString("source", gaojian_type.Text.toString());

        Intent intent=new Intent(this,shangchuangaojian_xuanzewenjian.class);

        intent.putExtras(myBundle);
        // onActivityResult reads snTitle and snContent from the reply and copies them into the
        // title and content fields.
        startActivityForResult(intent, XUANZEWENJIAN);
	}
	
	/**
	 * 点击返回
	 * @param v
	 */
	public void click_fanhui(View v)
	{
		finish();
	}
	
	/**
	 * 点击完成
	 * 将稿件内容保存至数据库
	 * 跳转至shangchuangaojian_display窗体
	 * @param v
	 */
	public void click_wancheng(View v)
	{
        try {
            tv_fileName = (TextView) findViewById(R.id.textView_fileName);

            EditText et_biaoti = (EditText) findViewById(R.id.editText_biaoti);
            EditText et_zuozhe = (EditText) findViewById(R.id.editText_zuozhe);
            EditText et_content = (EditText) findViewById(R.id.editText_content);

            // Checks run in the order title, author, content, and only the first empty one is
            // reported; whitespace-only text counts as empty.
            if (et_biaoti.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(getApplicationContext(), "标题不能为空!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            } else if (et_zuozhe.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(getApplicationContext(), "作者不能为空!，请登录", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            } else if (et_content.getText().toString().trim().equals("")) {
                Toast toast = Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            } else {
                try {
                    shujukufileName = myApp.get_DataBase_Path();
                    db = database.open(shujukufileName);

                    // An empty file name means the draft has never been saved, so a new record is
                    // inserted; otherwise the record with that name is updated.
                    if (tv_fileName.getText().toString().trim().equals("")) {
                        //取得记录的用户信息
                        SharedPreferences prefs = getSharedPreferences("employee", MODE_PRIVATE);

                        // For a new record, the user identity is taken from the current login, not
                        // from any value held earlier in these fields.
                        userID = prefs.getString("userID", "");
                        userGuid = prefs.getString("userGuid", "");
                        userName = prefs.getString("userName", "");

                        GetDateString myGetDateString = new GetDateString();

                        // The name is a timestamp plus ".hg". It is written to the view once the
                        // insert succeeds, because the display step below reads it from there and
                        // a save that failed must insert again.
                        String fileName=myGetDateString.GetDatetime()+".hg";

                        // The word count is taken from the counter view rather than recomputed,
                        // and every send-direction field is trimmed.
                        boolean Insert_Result=database.Insert_gaojian(db, et_biaoti.getText().toString(),  et_content.getText().toString(),  et_zuozhe.getText().toString(),
                                tv_zishu_content.getText().toString(), "", gaojian_type.Text.toString(),  fileName, "",  "",  userID,  userGuid,  userName,  "",  ""
                                ,my_model_senddirection.senddirection.trim(),my_model_senddirection.paperID.trim(),my_model_senddirection.paperCode.trim(),
                                my_model_senddirection.paperName.trim(),my_model_senddirection.departmentID.trim(),my_model_senddirection.departmentName.trim(),
                                my_model_senddirection.employeeID.trim(),my_model_senddirection.employeeName.trim());
                        // Closed before the result is checked, so the database is released on both
                        // outcomes.
                        database.close(db);

                        if (!Insert_Result) {
                            // The shared ExceptionString text is appended after a line break.
                            Toast toast = Toast.makeText(getApplicationContext(), "插入失败:\r\n" + publicString.ExceptionString, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                            return;
                        }
                        tv_fileName.setText(fileName);
                    } else {
                        // Edits keep the caibianNum and user identity that were loaded with the
                        // record, so re-saving does not replace them.
                        boolean Update_Result = database.Update_gaojian(db, tv_fileName.getText().toString().trim(), et_biaoti.getText().toString(), et_content.getText().toString(),
                                et_zuozhe.getText().toString(), tv_zishu_content.getText().toString(), this.caibianNum, "", "", userID, userGuid, userName, "", "", gaojian_type.Text.toString(),
                                my_model_senddirection.senddirection.trim(),my_model_senddirection.paperID.trim(),my_model_senddirection.paperCode.trim(),
                                my_model_senddirection.paperName.trim(),my_model_senddirection.departmentID.trim(),my_model_senddirection.departmentName.trim(),
                                my_model_senddirection.employeeID.trim(),my_model_senddirection.employeeName.trim());
                        database.close(db);

                        if (!Update_Result) {
                            Toast toast = Toast.makeText(getApplicationContext(), "更新失败", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                            return;
                        }
                    }

                    Bundle myBundle = new Bundle();
                    // Only the file name is passed to the display screen.
                    myBundle.putString("filename", tv_fileName.getText().toString().trim());

                    Intent intent = new Intent(this, shangchuangaojian_display.class);

                    intent.putExtras(myBundle);
                    startActivity(intent);
                    // Finishing means that Back from the display screen does not return to this
                    // editor.
                    this.finish();
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            }
        }catch(Exception ex)
        {

        }
	}
	
	/**
	 * Only onTextChanged does any work; the other two callbacks are empty.
	 */
	TextWatcher mTextWatcher=new TextWatcher()
	{
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts the characters of the trimmed content, so surrounding spaces and line breaks
			// are ignored: "  ab c \n" gives 4.
			tv_zishu_content.setText(String.valueOf(et_content.getText().toString().trim().length()));
		}
		
	};

    /**
     * 改变发排
     */
    public void ChangeSendDirection(model_senddirection my_Model_senddirection)
    {
        TextView textView_sendDirection=(TextView)findViewById(R.id.textView_sendDirection);
        textView_sendDirection.setText(CreateSendDirection(my_Model_senddirection));
    }

    /**
     * 生成文字
     * @param my_Model_senddirection
     * @return
     */
    public String CreateSendDirection(model_senddirection my_Model_senddirection)
    {
        // Returns an empty string when the direction matches none of the four types; names are
        // inserted unchecked, so department with paper P and department D gives "部门稿库  (P)(D)".
        String sendDirectionString="";
        String sendDirection=my_Model_senddirection.senddirection;
        if(sendDirection.trim().equals(senddirection_type.original.toString()))
        {
            sendDirectionString="初稿库";
        }
        if(sendDirection.trim().equals(senddirection_type.self.toString()))
        {
            sendDirectionString="个人稿库  ("+my_Model_senddirection.paperName+")";
        }
        if(sendDirection.trim().equals(senddirection_type.department.toString()))
        {
            sendDirectionString="部门稿库  ("+my_Model_senddirection.paperName+")"+"("+my_Model_senddirection.departmentName+")";
        }
        if(sendDirection.trim().equals(senddirection_type.employee.toString()))
        {
            sendDirectionString="人员稿库("+my_Model_senddirection.paperName+")"+"("+my_Model_senddirection.employeeName+")";
        }

        return sendDirectionString;

    }

    /**
     * 取得发排
     */
    public void GetSendDirection()
    {

        shujukufileName = myApp.get_DataBase_Path();
        db = database.open(shujukufileName);

        // Reads the stored default direction; each matching branch also loads that direction's
        // paper, department or employee values and blanks the rest, so values left from another
        // direction are never saved.
        String sendDirection=database.Query_Parameters(db, Parameters.sendDirection.toString());
        senddir=sendDirection;
        // If the stored text matches none of the four types, the model is left as it was.
        if(sendDirection.trim().equals(senddirection_type.original.toString()))
        {
            my_model_senddirection.senddirection=senddirection_type.original.toString();

            my_model_senddirection.paperID="";
            my_model_senddirection.paperCode="";
            my_model_senddirection.paperName="";
            my_model_senddirection.departmentID="";
            my_model_senddirection.departmentName="";
            my_model_senddirection.employeeID="";
            my_model_senddirection.employeeName="";
        }
        if(sendDirection.trim().equals(senddirection_type.self.toString()))
        {
            String paperID=database.Query_Parameters(db, Parameters.paperID.toString());
            String paperCode=database.Query_Parameters(db, Parameters.paperCode.toString());
            String paperName=database.Query_Parameters(db, Parameters.paperName.toString());

            my_model_senddirection.senddirection=senddirection_type.self.toString();

            my_model_senddirection.paperID=paperID;
            my_model_senddirection.paperCode=paperCode;
            my_model_senddirection.paperName=paperName;
            my_model_senddirection.departmentID="";
            my_model_senddirection.departmentName="";
            my_model_senddirection.employeeID="";
            my_model_senddirection.employeeName="";

        }
        if(sendDirection.trim().equals(senddirection_type.department.toString()))
        {
            String paperID=database.Query_Parameters(db, Parameters.paperID.toString());
            String paperCode=database.Query_Parameters(db, Parameters.paperCode.toString());
            String paperName=database.Query_Parameters(db, Parameters.paperName.toString());
            String departmentID=database.Query_Parameters(db, Parameters.departmentID.toString());
            String departmentName=database.Query_Parameters(db, Parameters.departmentName.toString());


            my_model_senddirection.senddirection=senddirection_type.department.toString();

            my_model_senddirection.paperID=paperID;
            my_model_senddirection.paperCode=paperCode;
            my_model_senddirection.paperName=paperName;
            my_model_senddirection.departmentID=departmentID;
            my_model_senddirection.departmentName=departmentName;
            my_model_senddirection.employeeID="";
            my_model_senddirection.employeeName="";

        }

        if(sendDirection.trim().equals(senddirection_type.employee.toString()))
        {
            String paperID=database.Query_Parameters(db, Parameters.paperID.toString());
            String paperCode=database.Query_Parameters(db, Parameters.paperCode.toString());
            String paperName=database.Query_Parameters(db, Parameters.paperName.toString());
            String employeeID=database.Query_Parameters(db, Parameters.employeeID.toString());
            String employeeName=database.Query_Parameters(db, Parameters.employeeName.toString());

            my_model_senddirection.senddirection=senddirection_type.employee.toString();

            my_model_senddirection.paperID=paperID;
            my_model_senddirection.paperCode=paperCode;
            my_model_senddirection.paperName=paperName;
            my_model_senddirection.employeeID=employeeID;
            my_model_senddirection.employeeName=employeeName;
            my_model_senddirection.departmentID="";
            my_model_senddirection.departmentName="";
        }

        // The label is refreshed before the database is closed; the automatic picker below opens
        // only after closing.
        ChangeSendDirection(my_model_senddirection);
        database.close(db);

        // While the stored direction is original, the picker opens by itself; its OK reply calls
        // this method again, so it keeps reopening until a different direction is stored.
        if(sendDirection.trim().equals(senddirection_type.original.toString()))
        {
            Bundle myBundle = new Bundle();
            myBundle.putString("source", gaojian_type.Text.toString());
            //当前发排信息
            myBundle.putString("SEND", this.senddir);
            myBundle.putString("AUTO", "auto");

            Intent intent=new Intent(this,senddirection.class);

            intent.putExtras(myBundle);
            startActivityForResult(intent, GENGGAI);
        }
    }

	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        //requestCode标识请求者身份
        if (requestCode == GENGGAI && resultCode == RESULT_OK)
        {

            GetSendDirection();

        }
        if(requestCode == XUANZEWENJIAN && resultCode == RESULT_OK)
        {
        	// Setting the content text fires the watcher, so the word count follows the chosen
        	// file.
        	String title=data.getStringExtra("snTitle");
        	String content=data.getStringExtra("snContent");
        	TextView tv_title=(EditText)findViewById(R.id.editText_biaoti);
        	tv_title.setText(title);
            tv_title=(TextView)findViewById(R.id.editText_content);
            tv_title.setText(content);
        }
    }
	
	/**
	 * Overwrites the stored default with the self direction and a fixed sample paper.
	 */
	private void init()
	{
		shujukufileName = myApp.get_DataBase_Path();
		db = database.open(shujukufileName);
	    
	    database.Update_Parameters(db, Parameters.sendDirection.toString(), senddirection_type.self.toString());
	    database.Update_Parameters(db, Parameters.paperID.toString(), "1");
	    database.Update_Parameters(db,Parameters.paperCode.toString(),"DZ");
	    database.Update_Parameters(db, Parameters.paperName.toString(), "示例日报");

	    database.close(db);
	}
}
