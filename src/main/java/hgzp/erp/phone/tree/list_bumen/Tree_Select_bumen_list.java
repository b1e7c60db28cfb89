/*
 * Shows an expandable department tree fetched from the server and hands the chosen department to
 * the department library screen. onCreate keeps the query condition passed in the intent and calls
 * connectService. That method posts a request on a worker thread behind a cancellable progress
 * dialog, and the worker reports back through mHandler. On success, fillData builds rows from the
 * returned XML and binds them to the list. Row clicks change the shared nodes list to expand or
 * collapse rows, and a leaf click or the select button passes the department's id and flags on.
 */
package hgzp.erp.phone.tree.list_bumen;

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
import android.widget.Toast;

import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.phone.gongzuogaoku_path.bumengaoku;
import hgzp.erp.phone.gongzuogaoku_querycondition;
import hgzp.erp.phone.tree.TreeElement;
import hgzp.erp.phone.tree.department.xml_TreeDataProvider_department;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.condition.model_condition_gongzuogaoku;
import model.tree.Model_TreeSelected;

public class Tree_Select_bumen_list extends Activity {
	ListView   list ;
	String sReturnString;
	Toast toast;
	model_condition_gongzuogaoku chaxuntiaojian;
	private MyApplication myApp;
	/**
	 * The rows currently shown. The adapter is built over this same list, so rows expand and
	 * collapse by inserting or removing elements here and then calling notifyDataSetChanged.
	 */
	private List<TreeElement>  nodes = new ArrayList<TreeElement>();
	private TreeViewAdapter_bumen_list treeViewAdapter = null;
	private xml_TreeDataProvider_bumen_list provider = null;
	/**
	 * Set by the last row click. Until then it is null, and both select paths show the
	 * choose-a-department toast.
	 */
	TreeElement    currentTreeElement = null;
	int rowPosition = 0;
	final int _ShowMessage=2;
	final int _Success=3;//成功的消息常量
	private  ProgressDialog xh_pDialog ;
	String xmlString_Service="";
	Model_TreeSelected  mytree_Department_Selected = new  Model_TreeSelected();
	SocketHttpRequester requester = null;	
	String result="";
    int iProgress=0;
    public boolean bCancel=false;
    String mediaGuid = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_department_list);
        
        
        myApp = (MyApplication)this.getApplication();
        Intent intent = this.getIntent();
        // getExtras is used without a null check, so this screen must be started with a bundle
        // that holds the serialized query condition.
        chaxuntiaojian = (model_condition_gongzuogaoku) intent.getExtras().getSerializable("chaxuntiaojian");
		connectService();
    }
    
   
    
    private  void fillData(String xmlString){
	    // Each run replaces the provider and the nodes list, then binds a new adapter and click
	    // listener to that list.
	    provider = new xml_TreeDataProvider_bumen_list(Tree_Select_bumen_list.this);
	    nodes = provider.getDataSource(xmlString);
	    treeViewAdapter = new TreeViewAdapter_bumen_list(Tree_Select_bumen_list.this, R.layout.tree_department_item,  nodes);
	    list = (ListView) findViewById(R.id.list_tree);
	    list.setOnItemClickListener(new ItemClickListener());
	    list.setAdapter(treeViewAdapter);
    }
    public void connectService() {
    	
		xh_pDialog = ProgressDialog.show(Tree_Select_bumen_list.this, "请稍等...","获取部门数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		// Cancel only reaches the socket once the worker thread has assigned requester; a cancel
		// before that does nothing beyond closing the dialog.
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		public void onCancel(DialogInterface arg0) {
    			  if (requester != null) requester.CancelSocket();
    		  }
    	  });

		new Thread() {
			public void run() {
				Looper.prepare();
				try{								

					// The post blocks this worker thread rather than the main thread. The form
					// names the server function and the Dept flag for the current user.
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("sUserGuid", myApp.get_UserGuid());
					formField.put("sFlag", "Dept");
					formField.put("functionName", "GetWorkStoryTargetByPower_Multi");
					requester = new SocketHttpRequester();
					requester.xh_pDialog = xh_pDialog;
					
					try{
					 xmlString_Service = requester.post(myApp.get_caibian_Address(), formField );
					}
					catch(Exception err)
			    	{
			    		// A failed post still ends in the _Success message. The exception text is
			    		// stored here behind an "Error: " prefix, and the handler tells the two
			    		// cases apart only by looking for "error" in it.
			    		xmlString_Service = "Error: " + err.getMessage();
			    	}
					
					Message m = new Message();
					m.what = _Success;
					// mHandler was created on the main thread with the activity, so handleMessage
					// runs there and may touch the dialog and views.
					mHandler.sendMessage(m); 
					}
				catch(Exception err){
					err.printStackTrace();
					xmlString_Service = "获取服务器信息失败"+err.getMessage();							
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m); 
				}

			}// public void run()
		}.start();	
    }//public void connectService()
    
	final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			if (msg.what==_Success) 
			{
				xh_pDialog.dismiss();
				// A reply such as "Error: timed out" is toasted and no tree is built. The check
				// ignores letter case.
				if (xmlString_Service.toLowerCase().indexOf("error")>=0)
				{
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				else
				{
					fillData(xmlString_Service); 
				}
			}
			
			if (_ShowMessage==msg.what) {
				xh_pDialog.dismiss();
				
				Toast toast = Toast.makeText(getApplicationContext(), result,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}			
		}
	};
	public void click_fanhui(View source) {
		finish();    
    }
	/**
	 * Finishes this screen after starting the query condition screen, so going back from there
	 * does not return here.
	 */
	public void click_chaxuntiaojian(View source) {
		Intent myIntent = new Intent();
		Bundle mBundle = new Bundle();
		
		mBundle.putString("functionName", "部门稿库");
		myIntent.putExtras(mBundle);							
		myIntent.setClass(Tree_Select_bumen_list.this, gongzuogaoku_querycondition.class);
		startActivity(myIntent);
		finish();		
	}
    /**
     * Sends the selected department's trimmed DeptId as BelongID, its two flags and the query
     * condition. A selected row without a department model gets the toast instead.
     */
    public void click_xuanze(View source) {
		if (currentTreeElement!=null && currentTreeElement.mymodel_department != null) {
				Bundle myBundle = new Bundle();
				myBundle.putString("BelongID", currentTreeElement.mymodel_department.DeptId.trim());
				myBundle.putString("bFlagIssue", currentTreeElement.mymodel_department.bFlagIssue);
				myBundle.putString("bFlagFetch", currentTreeElement.mymodel_department.bFlagFetch);
				myBundle.putSerializable("chaxuntiaojian", this.chaxuntiaojian);
				Intent intent = new Intent(this, bumengaoku.class);               	
	        	intent.putExtras(myBundle);
	        	startActivity(intent);

		}else{
			Toast toast = Toast.makeText(getApplicationContext(), "请选择部门",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
    }
	
	
	 @Override
    public void onConfigurationChanged(Configuration newConfig) {
       
        super.onConfigurationChanged(newConfig);
    }
	  
    private final class ItemClickListener implements AdapterView.OnItemClickListener{	
    	
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
    		// Every visible row is unmarked and passed to a department provider's
    		// clearSelectedDataSource before the clicked row is marked selected.
    		xml_TreeDataProvider_department   myTreeDataProvider_department = new xml_TreeDataProvider_department(Tree_Select_bumen_list.this);
    		int j=0, i = 0;
    		for (j=0;j<nodes.size();j++) {
    			nodes.get(j).bSelected = false;
    			myTreeDataProvider_department.clearSelectedDataSource(nodes.get(j));
    		}
    		
    		    currentTreeElement = nodes.get(position);
    			currentTreeElement.bSelected = true;

    		if (nodes.get(position).isHasChild())
    		{
			if (nodes.get(position).isExpanded()) 
			{
				(nodes.get(position)).setExpanded(false);
				TreeElement element = nodes.get(position);
				ArrayList<TreeElement>  temp = new ArrayList<TreeElement>();
				// The descendants of an expanded row are the consecutive rows after it with a
				// greater level. If a level-1 row at position 2 is followed by levels 2, 3 and 1,
				// rows 3 and 4 are removed and the scan stops at 5.
				for (i = position+1; i < nodes.size() && element.getLevel() < (nodes.get(i)).getLevel(); i++) 
				{
					temp.add(nodes.get(i));
				}
				nodes.removeAll(temp);
				treeViewAdapter.notifyDataSetChanged();
				return ;
			}
			TreeElement obj = nodes.get(position);
			obj.setExpanded(true);
			int level = obj.getLevel();  
			int nextLevel = level+1;
			// Each child is inserted at position+1, ahead of those inserted before it, so children
			// A, B, C appear as C, B, A. Each child gets the parent's level plus one and starts
			// collapsed, so only one level opens per click.
			for(TreeElement element : obj.getChilds()){
				element.setLevel(nextLevel);
				element.setExpanded(false);
				nodes.add(position + 1, element);
			}
			treeViewAdapter.notifyDataSetChanged();
    		return ;
    		}
    		else
    		{
    			treeViewAdapter.notifyDataSetChanged();
    			openDepartmentLibrary();
    		}

    	}
    }
    
    /**
     * Same hand-off as click_xuanze, reached by clicking a row without children.
     */
    private void openDepartmentLibrary(){
		if (currentTreeElement!=null && currentTreeElement.mymodel_department != null) {
				Bundle myBundle = new Bundle();
				myBundle.putString("BelongID", currentTreeElement.mymodel_department.DeptId.trim());
				myBundle.putString("bFlagIssue", currentTreeElement.mymodel_department.bFlagIssue);
				myBundle.putString("bFlagFetch", currentTreeElement.mymodel_department.bFlagFetch);
				myBundle.putSerializable("chaxuntiaojian", this.chaxuntiaojian);
				Intent intent = new Intent(this, bumengaoku.class);               	
	        	intent.putExtras(myBundle);
	        	startActivity(intent);

		}else{
			Toast toast = Toast.makeText(getApplicationContext(), "请选择部门",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}      	
      }
}
