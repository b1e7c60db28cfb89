/*
 * Shows a two-level tree of departments and their staff, fetched from the web service, and opens a
 * person's manuscript screen when a staff row is tapped. onCreate reads the query condition from
 * the intent and calls connectService. connectService posts the request on a worker thread and
 * hands the reply to mHandler on the UI thread through the shared fields xmlString_Service and
 * result. mHandler parses the reply into departments, initData turns them into OutlineElement
 * rows, and TreeViewAdapter draws mVisibleOutlines. OnItemClick expands or collapses a department
 * by moving rows between mAllOutlines and mVisibleOutlines, or forwards a staff member's id.
 */
package hgzp.erp.phone.gongzuogaoku_path;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hgzp.analy.GetWorkStoryTargetByPowerAnaly_hw;
import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.SocketHttpRequester;
import hgzp.object.Obj_bumen;
import hgzp.object.Obj_geren;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;

import tools.OutlineElement;
import tools.SaveAndReadXml;

import xmlstring.XmlString;

public class bumenrenyuan_hw extends Activity {
	
	private MyApplication myApp;																								//定义MyApplication
	/**
	 * Query condition received from the caller; a tapped person's id is written into it before it
	 * is passed on to the next screen.
	 */
	model_condition_gongzuogaoku chaxuntiaojian;
	private ProgressDialog xh_pDialog; 				//请稍等......的提示框。
	SocketHttpRequester requester = null;
	ListView listView;
	final int _ShowMessage = 2;														//提示消息
	final int _Success = 3;															//请求完成
	/**
	 * Written by the worker thread and read by mHandler after the _Success message; on a failed
	 * post it holds the exception text instead of XML.
	 */
	String xmlString_Service = "";													//存放服务器返回来的xml字符串。
	/**
	 * Error text for the _ShowMessage case, set only by the worker thread's outer catch.
	 */
	String result = "";
	List<Obj_bumen> list = new ArrayList<Obj_bumen>();
	
	/**
	 * Rows currently shown, in display order; the adapter is built over this same list, so
	 * changing it and then calling notifyDataSetChanged redraws the tree.
	 */
	private ArrayList<OutlineElement> mVisibleOutlines = new ArrayList<OutlineElement>();
	/**
	 * Every department and staff row; a staff row appears only here until its department is
	 * expanded.
	 */
	private ArrayList<OutlineElement> mAllOutlines = new ArrayList<OutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bumenrenyuan_hw);
		
		myApp = (MyApplication)getApplication();
		Intent intent = getIntent();
		// Starting this screen without extras makes getExtras() return null and fails here.
		chaxuntiaojian = (model_condition_gongzuogaoku)intent.getExtras().getSerializable("chaxuntiaojian");
		
		Button button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		listView = (ListView)findViewById(R.id.listView1);
		listView.setOnItemClickListener(new OnItemClick());
		
		xh_pDialog=new ProgressDialog(bumenrenyuan_hw.this);
        connectService();
	}

	//提示消息或者处理服务器返回的结果
    final Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) 
    	{             
    		if (msg.what == _Success) 
    		{ 	
    			xh_pDialog.dismiss();	
    			// A reply containing neither "state" nor "table" (case-insensitive) is treated as
    			// plain error text, such as the exception message stored by the worker, and is
    			// shown as is.
    			if(xmlString_Service.toLowerCase().indexOf("state") < 0 && xmlString_Service.toLowerCase().indexOf("table") < 0){
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
    				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);toast.show();return;
    			}
    			// A "state" element marks a service-side error, and its ExceptionInfo value is
    			// shown; this test comes before parsing, so a reply containing both words takes
    			// this path.
    			if(xmlString_Service.toLowerCase().indexOf("state") >= 0){
    				XmlString myXmlString = new XmlString();
    				String ExceptionInfo = myXmlString.GetValueFromXmlString(xmlString_Service, "ExceptionInfo");
    				Toast toast = Toast.makeText(getApplicationContext(), ExceptionInfo, Toast.LENGTH_LONG);
    				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);toast.show();return;
    			}
    			
    			// The parser reads from a file, so the reply is written to external storage first,
    			// and the file is removed once the departments are read.
    			SaveAndReadXml.saveFile(xmlString_Service, Environment.getExternalStorageDirectory()+ "/xml1.xml");
    			list = new GetWorkStoryTargetByPowerAnaly_hw().getWorkStoryTargetByPowerAnaly("/xml1.xml");
    			
    			File file = new File(Environment.getExternalStorageDirectory()+ "/xml1.xml");
				if(file.exists()){file.delete();}
				
				// mVisibleOutlines is filled before the adapter is built over it, so the tree
				// opens with all departments collapsed.
				initData(list);
				treeViewAdapter = new TreeViewAdapter(bumenrenyuan_hw.this, R.layout.outline, mVisibleOutlines);
	            listView.setAdapter(treeViewAdapter);
            }             
    		
    		if (msg.what == _ShowMessage)
            {
    			xh_pDialog.dismiss();				//关闭等待提示框
    			Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
    	    	toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);toast.show();	
            }
    	}
    };
    
    public void connectService()
	{		
		// The dialog can be cancelled with Back but not by touching outside it; cancelling runs
		// the listener below.
		xh_pDialog.setTitle("请稍等...");	xh_pDialog.setMessage("获取人员列表数据中...");  xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); xh_pDialog.setCancelable(true); xh_pDialog.setCanceledOnTouchOutside(false); xh_pDialog.show();
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){										//取消对话框时断开连接
    		@Override
    		public void onCancel(DialogInterface arg0) {
    			if (requester != null) requester.CancelSocket();
    		}
  		});		

	 	// The post blocks, so it runs off the UI thread; results come back only through mHandler.
	 	new Thread(){
	 		public void run() {
	 	    // Prepares a message queue for this thread; Looper.loop is never called, so the thread
	 	    // ends when run returns.
	 	    Looper.prepare();
	 		try {
    		Map<String, String> formField = new HashMap<String, String>();//创建请求参数
    		formField.put("sUserGuid",myApp.get_UserGuid());
    		formField.put("sFlag","Person");
    		formField.put("functionName", "GetWorkStoryTargetByPower_Multi");
    		// Stored in the field before posting so that the dialog's cancel listener can reach
    		// the live request.
    		requester = new SocketHttpRequester();
    		requester.xh_pDialog = xh_pDialog;
    		try {
    			xmlString_Service = requester.post(myApp.get_caibian_Address(),formField);//发送到webservice 上
			} catch (Exception e) {
				// A failed post still goes through the _Success path. The exception text, or its
				// toString when the message is null, becomes the reply and is shown by mHandler's
				// first branch, unless it happens to contain "state" or "table".
				xmlString_Service = e.getMessage() != null ? e.getMessage() : e.toString();
			}
         	Message m = new Message();m.what = _Success; mHandler.sendMessage(m);
         	
    		} catch (Exception e) {e.printStackTrace();result = "获取服务器信息失败"+e.getMessage();Message m = new Message();m.what = _ShowMessage; mHandler.sendMessage(m);}
		}}.start();
	}
    
    
	/**
	 * Builds department rows at level 0 with the list index as id and "00" as parent, and staff
	 * rows at level 1 whose parent is their department's index. For example, department 1 with two
	 * people gives them ids "1" and "2" and parent "1". Only department rows go into the visible
	 * list.
	 */
	private void initData(List<Obj_bumen> list){
		for (int i = 0; i < list.size(); i++) {  
		    OutlineElement outlineElement = new OutlineElement(i+"", list.get(i).getDeptName(), false,true,"00", 0,false,list.get(i).getDeptId());  
		    mVisibleOutlines.add(outlineElement);  
		    mAllOutlines.add(outlineElement);  
		    List<Obj_geren> glist = list.get(i).getEmploy();
		    for (int j = 0; j < glist.size(); j++) {  //添加该部门下的人员节点，父节点为部门节点
		    	OutlineElement outlineElement2 = new OutlineElement((i+j)+"", glist.get(j).getUserName(), true,false,i+"", 1,false,glist.get(j).getUserID());  
		        mAllOutlines.add(outlineElement2);  
		    }  
		}  
	}
	
	
	/**
	 * Department rows (mhasChild true) toggle open or closed; any other row is a person and opens
	 * that person's manuscripts.
	 */
	private class OnItemClick  implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			
			if (mVisibleOutlines.get(position).isMhasChild()) {   
			      if (mVisibleOutlines.get(position).isExpanded() == true) {   
				    	  mVisibleOutlines.get(position).setExpanded(false);  
				        	  OutlineElement outlineElement= mVisibleOutlines.get(position);  
				  
				        	  ArrayList<OutlineElement> temp = new ArrayList<OutlineElement>();  
			
							// Collapsing removes the run of rows after the department whose level
							// is deeper than its own, stopping at the next row of equal or lower
							// level, which is the next department.
							for (int i = position + 1; i < mVisibleOutlines.size(); i++) {  
								if (outlineElement.getLevel() >= mVisibleOutlines.get(i).getLevel()) {  
								    break;  
								}  
			
								temp.add(mVisibleOutlines.get(i));  
							}  
			
							mVisibleOutlines.removeAll(temp);  
							treeViewAdapter.notifyDataSetChanged();  
			    	
			    } else {   
				    
						mVisibleOutlines.get(position).setExpanded(true);  
				        	//根据选择的数据项，遍历所有数据项，找出选择项的子项，并添加到显示控件中。   
						int level = mVisibleOutlines.get(position).getLevel() + 1;  
				        	
						// Insertion offset: matching children are placed right after the clicked
						// row, in mAllOutlines order; a department at position 0 with two staff
						// puts them at positions 1 and 2.
						int i = 1;  
			
						for (OutlineElement outlineElement : mAllOutlines) {  
							// Children are found by comparing their parent field with the clicked
							// row's id.
							if (outlineElement.getParent().equals(mVisibleOutlines.get(position).getId())) {  
								outlineElement.setLevel(level);  
								outlineElement.setExpanded(false);  
								mVisibleOutlines.add(position + i, outlineElement);  
								i++;  
							}  
						}  
			
						treeViewAdapter.notifyDataSetChanged();  
			      }  
			      
			}else{
				
				String gerenId = mVisibleOutlines.get(position).getPersionId();
				//把人员ID保存到查询条件实体中
        		chaxuntiaojian.gerenId = gerenId;	
        		//跳转
	        	Bundle myBundle = new Bundle();
        	  	myBundle.putSerializable("chaxuntiaojian", chaxuntiaojian);  
        	  	// The updated condition travels in the intent under the same key this screen read
        	  	// it from.
        	  	Intent intent = new Intent(bumenrenyuan_hw.this,gerengaoku_bumen.class);
        	  	intent.putExtras(myBundle);
        	  	startActivity(intent);
			}
		}
	}
	
	/**
	 * Draws each visible row with an indent and an open or closed arrow, reading the list passed
	 * in, which is mVisibleOutlines.
	 */
	private class TreeViewAdapter extends ArrayAdapter{
	    private LayoutInflater mInflater;  
	    private List<OutlineElement> mfilelist;  
	    private Bitmap mIconCollapse;  
	        private Bitmap mIconExpand;  

	        public TreeViewAdapter(Context context, int textViewResourceId, List<OutlineElement> objects) {  
	                super(context, textViewResourceId, objects);  
	                mInflater = LayoutInflater.from(context);  
	                mfilelist = objects;  
	                // Both icons are decoded once per adapter and shared by all rows.
	                mIconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.outline_list_collapse);  
	                mIconExpand = BitmapFactory.decodeResource(context.getResources(),R.drawable.outline_list_expand);  
	        }  

	        public int getCount() {  
	                return mfilelist.size();  
	        }  
	        
		/**
		 * Returns the index, not the element. Click handling reads mVisibleOutlines directly.
		 */
		public Object getItem(int position) {  
	                return position;  
	        }  
	        public long getItemId(int position) {  
	                return position;  
	        }  

	        public View getView(final int position, View convertView, ViewGroup parent){  
	                // A fresh row view is inflated on every call.
	                View view = mInflater.inflate(R.layout.outline, null);//取得主布局  
	                ViewHolder holder = new ViewHolder();  

	                holder.text = (TextView) view.findViewById(R.id.text);  
	                holder.icon = (ImageView) view.findViewById(R.id.icon);  

	                view.setTag(holder);  

	                int level = mfilelist.get(position).getLevel();  

	                // Left padding grows by 25 pixels per level: departments (level 0) get 25 and
	                // staff (level 1) get 50, which shows the nesting.
	                holder.icon.setPadding(25 * (level + 1), holder.icon.getPaddingTop(), 0,holder.icon.getPaddingBottom());  
	                holder.text.setText(mfilelist.get(position).getOutlineTitle());  

	                if (mfilelist.get(position).isMhasChild() && (mfilelist.get(position).isExpanded() == false)) {  
	                        holder.icon.setImageBitmap(mIconCollapse);  
	                } else if (mfilelist.get(position).isMhasChild() && (mfilelist.get(position).isExpanded() == true)) {  
	                        holder.icon.setImageBitmap(mIconExpand);  
	                } else if (mfilelist.get(position).isMhasChild() == false) {  
	                        holder.icon.setImageBitmap(mIconCollapse);  
	                        holder.icon.setVisibility(View.INVISIBLE);  
	                }  

	                return view;  
	        }  

	        class ViewHolder {  

	                TextView text;  
	                ImageView icon;  
	        }  

	}

}
