/*
 * Lets the user pick a department from a tree fetched from a web service and returns the choice to
 * the calling activity. onCreate reads the media GUID and the preselected department ID from the
 * intent, then connectService posts a request on a worker thread behind a cancelable progress
 * dialog. mHandler receives the reply on the UI thread and either shows an error toast or has
 * fillData build the rows, bind them to the list view and auto-expand the path to the preselected
 * department. Taps toggle and select rows; click_xuanze returns the chosen DeptId and DeptName.
 */
package hgzp.erp.phone.tree.department;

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
import hgzp.erp.phone.senddirection;
import hgzp.erp.phone.tree.TreeElement;
import hgzp.erp.webservice.SocketHttpRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.tree.Model_TreeSelected;

public class Tree_SelectDepartment extends Activity {
	/**
	 * Replaced in fillData by the provider's list, which the adapter and
	 * SelectedTreeElement_department then share.
	 */
	private List<TreeElement> nodes = new ArrayList<TreeElement>();
	private TreeViewAdapter_department treeViewAdapter = null;
	private xml_TreeDataProvider_department provider = null;	
	ListView list;
	/**
	 * Last tapped row, read by click_xuanze; it stays null until a tap, so the preselected row
	 * alone cannot be returned.
	 */
	TreeElement currentTreeElement = null;
	int rowPosition=0;//标记点
	final int _ShowMessage=2;
	final int _Success=3;
	private MyApplication myApp;
	String xmlString_Service="";
	Toast toast;
	Model_TreeSelected mytree_Department_Selected =new Model_TreeSelected();	
	/**
	 * Assigned on the worker thread; a cancel before that finds null and does nothing.
	 */
	SocketHttpRequester requester=null;
	String result="";
	String SelectedDepartmentID="";
	private ProgressDialog xh_pDialog;
	int iProgress=0;
	
	public boolean bCancel=false;
	
	String mediaGuid="";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_department);
        myApp = (MyApplication) getApplication();
        Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// getExtras is used directly, so the starting intent must carry extras.
		mediaGuid = data.getString("mediaGuid");
		SelectedDepartmentID = data.getString("SelectedDepartmentID");
		connectService();	
    }
    private void fillData(String xmlString) {
		provider = new xml_TreeDataProvider_department(this);		
		nodes = provider.getDataSource( xmlString );
		treeViewAdapter = new TreeViewAdapter_department(this,R.layout.tree_department_item,nodes);
		list = (ListView) findViewById(R.id.list_tree);
	    list.setOnItemClickListener(new ItemClickListener());
		list.setAdapter( treeViewAdapter );
		xml_TreeDataProvider_department myTreeDataProvider=new xml_TreeDataProvider_department(Tree_SelectDepartment.this);
		//这里进行点开树目录
		Model_TreeSelected _Selected=new Model_TreeSelected();
		Boolean bReturn=false;
		for (int i = 0; i < nodes.size(); i++) {
			// Each root row is tried in turn as the media node; initSelectedElement fills the rest
			// of _Selected and reports whether it found the target. The loop stops at the first
			// true, so with no match _Selected keeps the last root's id_media.
			_Selected.id_media=nodes.get(i).mymodel_paper.sGuidID.trim();
			bReturn=myTreeDataProvider.initSelectedElement(SelectedDepartmentID, nodes.get(i), _Selected);			
			if (bReturn) {				
				break;
			}
		}
		int i = 0;
		// Must be set before expandTreeElement, which reads them; sharing this list means its
		// insertions show in this adapter.
		SelectedTreeElement_department.nodes=nodes;
		SelectedTreeElement_department.treeViewAdapter=treeViewAdapter;
		SelectedTreeElement_department.sSelectedDepartmentID=SelectedDepartmentID;
		SelectedTreeElement_department.expandTreeElement( i,_Selected );
	}
	public void connectService() {
		// Cancelling with back closes the socket through requester; touches outside the dialog are
		// ignored.
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取部门数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				if (requester != null) requester.CancelSocket();
			}
		});
		
		new Thread() {
			public void run() {
				Looper.prepare();
				try {					
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("userGuid", myApp.get_UserGuid() );
					formField.put("mediaGuid", mediaGuid);
					formField.put("SendFlag", "Dept");
					formField.put("functionName", "GetSendPowerDeptAndEmploy_Multi");					  
					requester = new SocketHttpRequester();
					requester.xh_pDialog=xh_pDialog;
					try {						
						xmlString_Service = requester.post( myApp.get_caibian_Address(), formField);
						System.out.println("xmlString_Service :   " + xmlString_Service);
					} catch (Exception e) {
						e.printStackTrace();
						// On a request failure, the exception message is still sent as a _Success
						// reply behind an "Error: " prefix, so the handler shows it as text.
						xmlString_Service = "Error: " + e.getMessage();
						
					}
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					xmlString_Service = "获取服务器信息失败" + e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);

				}
			};
		}.start();
	}
	/**
	 * Built with the no-argument constructor while the activity is constructed, so worker messages
	 * are handled on the main thread, where views may be touched.
	 */
	final Handler mHandler = new Handler() {    
    	public void handleMessage(Message msg) {
            if (msg.what == _Success){
            	xh_pDialog.dismiss();
           		// Any reply containing "error" in any case, whether the failure prefix or text
           		// inside a real reply, is shown instead of parsed.
           		if(xmlString_Service.toLowerCase().indexOf("error")>=0){
					Toast toast = Toast.makeText(getApplicationContext(),xmlString_Service,Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}else{
					fillData( xmlString_Service );
				}           		
        	}
            // Reached only when the outer try on the worker thread fails.
            if(msg.what ==_ShowMessage){
        		//关闭进度框
        		xh_pDialog.dismiss();
        		Toast toast = Toast.makeText(getApplicationContext(),result,Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
        	}
            
        }
    };
    
    

	
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("null")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			xml_TreeDataProvider_department myTreeDataProvider_department=new xml_TreeDataProvider_department(Tree_SelectDepartment.this);
			for (int j = 0; j < nodes.size(); j++) {
				// Clearing every visible row and its provider-side selection keeps at most one row
				// selected.
				nodes.get(j).bSelected=false;
				myTreeDataProvider_department.clearSelectedDataSource( nodes.get(j) );
			}
			currentTreeElement=nodes.get(position);
			currentTreeElement.bSelected=true;
			// A row with children toggles open or closed; a leaf is only selected and redrawn.
			if (nodes.get(position).isHasChild()) {
				if (nodes.get(position).isExpanded()) {
					nodes.get(position).setExpanded(false );
					
					TreeElement element = nodes.get(position);
					ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
					// Descendants are the run of rows after the parent with a greater level: for a
					// level-1 row at position 2 followed by levels 2, 2, 1, positions 3 and 4 are
					// removed and the scan stops at 5.
					for (int i = position + 1; i < nodes.size()
								&& element.getLevel() < (nodes.get(i)).getLevel(); i++) {
						temp.add(nodes.get(i));
					}
					nodes.removeAll(temp);
					
					treeViewAdapter.notifyDataSetChanged();
					
				} 
				else 
				{
					TreeElement currentTreeElement=nodes.get(position);					
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					// Only direct children are added, collapsed, each at position + 1, so they
					// appear in reverse order of getChilds.
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int i = 0; i < tempchildren.size(); i++) {
						tempchildren.get(i).setLevel(level);
						tempchildren.get(i).setExpanded(false);
						nodes.add(position + 1, tempchildren.get(i));					
					}					
					treeViewAdapter.notifyDataSetChanged();
					
				}
			} else {
				treeViewAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void click_fanhui(View source) {
		finish();
	}
	public void click_xuanze(View source) {
		// A row without a department model cannot be chosen, and the user is prompted instead.
		if(currentTreeElement!=null && currentTreeElement.mymodel_department!=null){			
			Bundle myBundle = new Bundle();		
			myBundle.putString("DeptId", currentTreeElement.mymodel_department.DeptId);
			myBundle.putString("DeptName", currentTreeElement.mymodel_department.DeptName);
				
			Intent intent = new Intent(Tree_SelectDepartment.this, senddirection.class);
				
			intent.putExtras(myBundle);
			//先返回信息，再结束				
			setResult(RESULT_OK, intent);
			finish();
		}else{
			Toast toast = Toast.makeText(getApplicationContext(),"请选择部门",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
