/*
 * Lets the user pick one department from a tree fetched from a web service and hands the pick back
 * to the calling activity. onCreate clears the media and selection IDs and calls connectService,
 * which shows a cancelable progress dialog and posts the request on a worker thread. The worker
 * stores the reply in xmlString_Service and signals mHandler, which either shows the error text or
 * passes the reply to fillData to build the list. Taps expand or collapse nodes and record the
 * current element, and click_xuanze returns its DeptId and DeptName with RESULT_OK.
 */
package hgzp.erp.phone.tree.info_department;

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

public class Tree_Select_info_Department extends Activity {
    ListView list; 
    /**
     * Replaced by fillData with the parsed tree; the click listener then inserts and removes
     * children in place.
     */
    private List<TreeElement> nodes = new ArrayList<TreeElement>();
	private TreeViewAdapter_info_department treeViewAdapter = null;
	private xml_info_department provider = null;
	/**
	 * Last element tapped; click_xuanze refuses to return while it is null or has no department
	 * model.
	 */
	TreeElement currentTreeElement = null;
	int rowPosition = 0;
	/**
	 * _Success follows every finished post, failed or not; _ShowMessage follows only an exception
	 * thrown outside the post call.
	 */
	final int _ShowMessage = 2;
	final int _Success = 3;
	String sReturnString;
	Toast toast;
	String xmlString_Service = "";
	Model_TreeSelected mytree_Department_Selected = new Model_TreeSelected();
	SocketHttpRequester requester = null;
	private ProgressDialog xh_pDialog;
	String result = "";
	String SelectedDepartmentID = "";
	int iProgress = 0;
	public boolean bCancel = false;
	String mediaGuid = "";
	private MyApplication myApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_info_department);
        myApp = (MyApplication)getApplication();
        Intent myintent = getIntent();
		myintent.getExtras();

		mediaGuid = "";
		SelectedDepartmentID = "";
		connectService();
    }

    private void fillData(String xmlString) {
		//得到要绘制树的数据源
		provider = new xml_info_department(this);
		nodes = provider.getDataSource(xmlString);
		treeViewAdapter = new TreeViewAdapter_info_department(this,
				R.layout.tree_info_department_item, nodes);
		list = (ListView)findViewById(R.id.list_tree);
		list.setOnItemClickListener(new ItemClickListener());
		list.setAdapter(treeViewAdapter);
		//设置选择的元素
		xml_info_department _department = new xml_info_department(this);
		Model_TreeSelected _Selected = new Model_TreeSelected();
		Boolean bReturn = false;
		// Tries each element in turn, resetting id_media on the shared _Selected to that element's
		// GUID. The loop stops at the first element for which initSelectedElement returns true.
		for(int i = 0; i < nodes.size(); i ++)
		{
			_Selected.id_media = nodes.get(i).mymodel_paper.sGuidID.trim();
			bReturn = _department.initSelectedElement(SelectedDepartmentID, nodes.get(i), _Selected);
			if(bReturn)
				break;
		}
	}

    public void connectService()
	{
		// Back cancels the dialog but a touch outside does not. Cancelling closes requester's
		// socket, but does nothing if the worker has not created requester yet.
		xh_pDialog = ProgressDialog.show(this, "请稍等...", "获取部门数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		
			@Override
			public void onCancel(DialogInterface arg0) {	
				if (requester != null) requester.CancelSocket();
			}
		});
		
	    new Thread() {
			public void run()
			{	
				Looper.prepare();
				try
				{
					
					//初始化参数
					Map<String, String> myparam = new HashMap<String, String>();
					// mediaGuid is the empty value set in onCreate.
					myparam.put("userGuid", myApp.get_UserGuid());
					myparam.put("mediaGuid", mediaGuid);
					myparam.put("SendFlag", "Dept");
					myparam.put("functionName", "GetSendPowerDeptAndEmploy_Multi");

					requester = new SocketHttpRequester();  
					requester.xh_pDialog = xh_pDialog;
					try {
					// When the post fails, the exception message behind an "Error: " prefix
					// replaces the response and _Success is still sent. The handler then tells
					// failures from data only by the word "error", in any letter case, in the text.
					xmlString_Service = requester.post(myApp.get_caibian_Address(), myparam);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						xmlString_Service = "Error: " + ex.getMessage();
					}
					
					//请求结束，用handle进行异步通知
					Message m = new Message(); 
					m.what = _Success; 
					// Results reach the dialog and list through mHandler rather than from this
					// worker thread.
					mHandler.sendMessage(m);
					
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					xmlString_Service = "获取服务器信息失败" + ex.getMessage();
					Message m = new Message(); 
					m.what = _ShowMessage; 
					mHandler.sendMessage(m);
					return;
				}
			}
		}.start();
	}

	final Handler mHandler = new Handler()
	{	
		/**
		 * 请求完成时，若返回内容含有错误则提示，否则调用fillData填充部门数据
		 */
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == _Success)
			{
				//隐藏显示框
				xh_pDialog.dismiss();

				if(xmlString_Service.toLowerCase().indexOf("error")>=0)
				{
					Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
				else
					fillData(xmlString_Service);
			}
			if(msg.what == _ShowMessage)
			{
				//隐藏显示框
				xh_pDialog.dismiss();

				Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};
	
	public void click_fanhui(View arg0)
	{
		finish();
	}
	
	public void click_xuanze(View arg0)
	{
		if((currentTreeElement == null) || (currentTreeElement.mymodel_department == null))
    	{
    		Toast toast = Toast.makeText(getApplicationContext(), "请选择部门", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
    	}
		else
    	{
    	    //在bundle中放入参数
    	    Bundle myBundle = new Bundle();
    	    myBundle.putString("DeptId", currentTreeElement.mymodel_department.DeptId);
    	    myBundle.putString("DeptName", currentTreeElement.mymodel_department.DeptName);
    	    //设置intent
    	    Intent intent;
    	    intent = new Intent(this, senddirection.class);
    	    intent.putExtras(myBundle);
    	    //设置回传数据
    	    this.setResult(Activity.RESULT_OK, intent);
    	    finish(); 
    	}
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	private final class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//清空之前选择的数据源
			xml_info_department myTreeDataProvider_department = new xml_info_department(Tree_Select_info_Department.this);
			// Clears the selection flag on every visible element and lets the provider clear its
			// own selection state before the tapped element is marked.
			for(int j = 0; j < nodes.size(); j ++)
			{
				nodes.get(j).bSelected = false;
				myTreeDataProvider_department.clearSelectedDataSource(nodes.get(j));
			}
			currentTreeElement = nodes.get(position);
			currentTreeElement.bSelected = true;
			
			if (nodes.get(position).isHasChild()) {
				// Collapse removes the run of following elements with a greater level, stopping at
				// the first one at the same or a lower level. Example: the tapped element at 2 has
				// level 1, elements 3 and 4 have level 2 and element 5 has level 1, so 3 and 4 are
				// removed.
				if (nodes.get(position).isExpanded()) {// 收缩
					nodes.get(position).setExpanded(false);
					TreeElement element = nodes.get(position);
					// 被移除的元素
					ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
					int i = position + 1;
					while (i < nodes.size()
							&& element.getLevel() < nodes.get(i).getLevel()) {
						temp.add(nodes.get(i));
						i++;
					}
					// 从数据源中收缩该元素下面的所有子元素
					nodes.removeAll(temp);
					treeViewAdapter.notifyDataSetChanged();
				} else {// 扩开
					// Inserts only direct children, each collapsed and one level deeper. Inserting
					// each at position + 1 leaves them in reverse order of getChilds.
					TreeElement obj = nodes.get(position);
					obj.setExpanded(true);
					int level = nodes.get(position).getLevel();
					level++;// 自增比当前结点的level大一级，和it自己level+1是一个意思
					// 在指定位置插入该元素的所有子元素
					for (TreeElement element : obj.getChilds()) {
						element.setLevel(level);
						element.setExpanded(false);
						nodes.add(position + 1, element);
					}
					treeViewAdapter.notifyDataSetChanged();
				}
			} else {
				// A leaf tap changes only selection flags, so the refresh just redraws them.
				treeViewAdapter.notifyDataSetChanged();
			}
		}
	}
}
