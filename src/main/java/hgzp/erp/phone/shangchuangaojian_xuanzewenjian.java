/*
 * Lets the user pick a local .txt manuscript and returns its title and body to the screen that
 * opened this one. connectService lists the txt files under SDCard.GetTXTPath() on a worker thread
 * and wraps their names in an XML string. mHandler then parses that string on the UI thread into
 * mData and fills the ListView. Tapping a row reads the whole file in the encoding chosen by
 * checkEncode. The title comes from the file's first line (at most 40 characters) or from the file
 * name up to its first dot, depending on the radio buttons, and GoBack hands both back with
 * RESULT_OK.
 */
package hgzp.erp.phone;

import adapter.filelist_adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import cpdetector.io.ASCIIDetector;
import cpdetector.io.CodepageDetectorProxy;
import cpdetector.io.JChardetFacade;
import cpdetector.io.ParsingDetector;
import cpdetector.io.UnicodeDetector;

import hgzp.erp.phone.myCode.GetFile;
import hgzp.erp.phone.myCode.SDCard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import model.model_fileInfo;

import org.apache.http.util.EncodingUtils;

import xmlstring.XmlString;
import xmlstring.xml_fileInfo;

public class shangchuangaojian_xuanzewenjian extends Activity{

    /**
     * Filled by onItemClick with the chosen file's title and content, then read by GoBack.
     */
    model_fileInfo file;
	ListView list;
	Toast toast;
	private List<String> mData;				//文件名列表
	int rowPosition=0;
	RadioButton rb_FirstLine;				//第一句
	RadioButton rb_FileName;				//文件名
	private MyApplication myApp;
	private ProgressDialog xh_pDialog;		//线程等待
	/**
	 * Message codes posted by the worker thread in connectService and dispatched by mHandler.
	 */
	final int _ShowMessage=2;
	final int _Success=3;
	/**
	 * Written by the worker thread before it posts _Success, so mHandler reads a complete string.
	 */
	String xmlString_Service="";
	String result="";
	int iProgress=0;    
    String sReturnString;
    /**
     * Starts as GBK and is overwritten by checkEncode on each click, before either read of the
     * file.
     */
    String encodeString="GBK";	//编码
    public boolean bCancel=false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp=(MyApplication)this.getApplication();
        setContentView(R.layout.shangchuangaojian_xuanzewenjian);
        list=(ListView)findViewById(R.id.list_file);
        list.setOnItemClickListener(new ItemClickListener());
        rb_FirstLine=(RadioButton)findViewById(R.id.radio_FirstLine);
        rb_FileName=(RadioButton)findViewById(R.id.radio_FileName);
        connectService();
    }
    
    //获取本地文件列表
    public void connectService()
    {   	           	
    	//显示等待圈
        xh_pDialog=ProgressDialog.show(this, "请稍等...", "获取本地文件列表数据中...", true);
        // Back dismisses the dialog, but the empty cancel listener does not stop the worker
        // thread, which still posts its message later.
        xh_pDialog.setCancelable(true);  
    	xh_pDialog.setCanceledOnTouchOutside(false);//点击对话框外不消失
    	//取消事件
    	xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});	
    	//线程
    	new Thread()
	    {
			public void run()
			{
				Looper.prepare();
				try
				{
					//封装本地文件列表xml
					xmlString_Service="<?xml version='1.0' encoding='utf-8' ?><string xmlns='http://tempuri.org/'>";
                    List<String> fileList=GetFile.GetFiles(SDCard.GetTXTPath(),"txt");
                    for (String fileName:fileList)
                    {
                    	xmlString_Service+="<filename>" + fileName + "</filename>";
                    }
                    xmlString_Service+="</string>";
					//发送消息
					Message m=new Message();
					m.what=_Success;
					// mHandler is created on the UI thread as an activity field, so handleMessage
					// runs there and may touch views.
					mHandler.sendMessage(m);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					// Read by the _ShowMessage branch of mHandler.
					result="获取服务器信息失败"+e.getMessage();	
					//发送消息
					Message m=new Message();
					m.what=_ShowMessage;
					mHandler.sendMessage(m);
				}
			};
		}.start();
    }	
    
    //接收消息    
    final Handler mHandler=new Handler(){
		public void handleMessage(Message msg)
		{
			if (msg.what==_Success)
			{
				//关闭等待圈
				xh_pDialog.dismiss();			
				//异常返回
            	if (xmlString_Service.toLowerCase().indexOf("state")<0 && xmlString_Service.toLowerCase().indexOf("string")<0)
            	{
            		//显示返回信息
            		Toast toast=Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);   	
    	        	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
    	        	toast.show();	
            	}
            	else if(xmlString_Service.toLowerCase().indexOf("state")>=0)
            	{
            		XmlString myXmlString=new XmlString();
                	String ExceptionInfo=myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
                	Toast toast =Toast.makeText(getApplicationContext(),ExceptionInfo, Toast.LENGTH_LONG);
    	        	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    	        	toast.show();
            	}
            	else
            	{
            		//获取文件列表
            		xml_fileInfo xml=new xml_fileInfo();
            		// onItemClick later casts getItemAtPosition to String, so these entries are
            		// the bare file names joined onto the txt path.
            		mData=xml.GetFileInfoFromXmlString(xmlString_Service);
            		//设置内容显示列表
                    filelist_adapter adapter=new filelist_adapter(shangchuangaojian_xuanzewenjian.this, mData, R.layout.file_list_item);
                    list.setAdapter(adapter);  
                    // An empty directory still gets an empty adapter, so a list from an earlier
                    // load is replaced.
                    if (mData.isEmpty())
                    {
                    	//显示内容为空
    					Toast toast=Toast.makeText(getApplicationContext(), "本地目录没有稿件(SD卡/hgzp_photo/txt)", Toast.LENGTH_LONG);
    		    		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    		    		toast.show();  
                    }
            	}
			}
			if (msg.what==_ShowMessage)
			{
				xh_pDialog.dismiss();			
				//显示错误信息
	        	Toast toast=Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);   	
	        	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0,0);
	        	toast.show();
			}
		}

		
	};
	
	//判断txt编码方式
	public String checkEncode(String filePath)
    {		
    	// The detectors are consulted in the order they are added, parsing first and Unicode last.
    	CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
        detector.add(new ParsingDetector(false));
        detector.add(JChardetFacade.getInstance());
        detector.add(ASCIIDetector.getInstance());
        detector.add(UnicodeDetector.getInstance());
        Charset charset = null;
        File targetFile =new File(filePath);
        try 
        {
			// Any failure while detecting falls back to GBK, as does a null result below.
			charset = detector.detectCodepage(targetFile.toURL());
		}
        catch (Exception ex)	
        {
			ex.printStackTrace();
			//GBK
			return "GBK";
		}
        if (charset != null) 
        {
            // A windows-1252 result is replaced by the charset name "Unicode"; any other detected
            // name is returned unchanged.
            if (charset.name().equals("windows-1252"))	
            {
            	//Unicode	
            	return "Unicode"; 
            }
            else
            {
            	//检测到的编码
                 return charset.name();
            }
        }
        else 
        {
        	//GBK
        	return "GBK";
        }
    	
    }
    
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        	//获取选中的文件名称
            ListView lView = (ListView) parent;
            String fileName = (String) lView.getItemAtPosition(position);  
            //获取文本文件里面的内容  
            String Path =SDCard.GetTXTPath();       
            String PathAndFile=Path + "/" + fileName;
    		String res = "";   		
    		try {
    			// Detection comes first so that both the full-content read and the first-line read
    			// use the same charset.
    			encodeString=checkEncode(PathAndFile);
    			FileInputStream fin = new FileInputStream(PathAndFile);
    			// available() is taken as the file size, and a single read fills the buffer.
    			int length = fin.available();
    			byte [] buffer = new byte[length];
    			fin.read(buffer);
    			// If any step throws, res stays "", so the returned content is empty.
    			res = EncodingUtils.getString(buffer, encodeString);
    			//关闭输入流    			
    			fin.close();
    			} 
    		catch(Exception e) 
    			{
    				e.printStackTrace();
    			}
            file=new model_fileInfo();
            file.snContent=res;
            //如果选中的是第一行
            if (rb_FirstLine.isChecked())
		       	{
		    		try 
		    		{  
		    			FileInputStream fis=new FileInputStream(PathAndFile);
		    			//按检测到的编码读取第一行
		    			BufferedReader br=new BufferedReader(new InputStreamReader(fis,encodeString));
		    			StringBuffer text=new StringBuffer();
		    			// Only the first line is read; an empty file gives an empty title.
		    			String tempStr=br.readLine();
		    			if (tempStr!=null)
		    				text.append(tempStr);		    			
		    			file.snTitle=text.toString();		    			
		    			// For example, a 55-character first line keeps only characters 0 to 39.
		    			if (file.snTitle.length()>40) 
		    			{
		    	            //如果长度为超过40，截取长度为40
		    	            file.snTitle=file.snTitle.substring(0,40);
		    	        }		    			
		    			fis.close();		    			
		    			}
		    		catch (FileNotFoundException e)
			        {
			            e.printStackTrace();
			        }
		    		catch (UnsupportedEncodingException e) 
			        {
			            e.printStackTrace();
			        }
		    		catch (IOException e)
			        {
			            e.printStackTrace();
			        }
		
		       	}
		        else
		        {
		        	// Cuts at the first dot, so "report.v2.txt" gives the title "report".
		        	file.snTitle= fileName.substring(0,fileName.indexOf("."));
		        }
            
            
            //返回稿件主窗口
            GoBack();
         }
    }
    
    public void GoBack()
    {
    	Intent intent=new Intent(this,shangchuangaojian.class);
    	// The caller receives these extras with RESULT_OK; the intent is only a result carrier and
    	// is not started.
    	intent.putExtra("snTitle", file.snTitle);
    	intent.putExtra("snContent", file.snContent);
    	setResult(RESULT_OK,intent); 		//设定返回码
    	finish();
    }
    
	public void click_fanhui(View source)
	{
		// Finishing without setResult gives the caller RESULT_CANCELED and no extras.
		finish();
	}
			
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);
    }
}
