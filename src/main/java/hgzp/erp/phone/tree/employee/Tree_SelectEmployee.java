/*
 * Fetches the department and employee tree for one media from the server and shows it as an
 * expandable list, so the user can pick one person and return that person to the caller. onCreate
 * reads the extras and calls connectService. connectService posts the request on a worker thread
 * and reports back to mHandler. On the main thread mHandler either shows the error text or calls
 * fillData. fillData builds the visible rows from xml_TreeDataProvider_employee and hands the
 * rows, the adapter and the preselected ID to SelectedTreeElement_employee. Taps in
 * ItemClickListener then collapse or expand rows in place, and click_xuanze returns the chosen
 * employee as the activity result.
 */
package hgzp.erp.phone.tree.employee;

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

public class Tree_SelectEmployee extends Activity {

	ListView list;			// 行政树枢结容器对象
	private List<TreeElement> nodes = new ArrayList<TreeElement>();
	private TreeViewAdapter_employee treeViewAdapter = null;// 行政树枢结控制对象
	private xml_TreeDataProvider_employee provider = null;// 行政树枢结数据源
	/**
	 * The row that was tapped last. It may be a media, department or employee node, so
	 * click_xuanze checks that it carries an employee model before returning it.
	 */
	TreeElement currentTreeElement = null;
	int rowPosition=0;					//行政树当前行号
	final int _ShowMessage=2;
	final int _Success=3;
	/**
	 * The worker thread writes this and mHandler reads it on the main thread after the message
	 * arrives. It holds either the server XML or an error text.
	 */
	String xmlString_Service="";
	Model_TreeSelected mytree_Employee_Selected = new Model_TreeSelected();
	Toast toast;
	private ProgressDialog xh_pDialog;		//等待窗体
	SocketHttpRequester requester = null;	//连接对象
	String result="";
	private MyApplication myApp;
	String SelectedEmployeeID="";//选中人员
	int iProgress = 0;																	//等待窗体控制变量
	public boolean bCancel = false;
	String mediaGuid="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tree_employee);
		this.myApp= (MyApplication) this.getApplication();
		Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // Both extras are read without a null check, so the starting Intent must carry a Bundle.
        mediaGuid=data.getString("mediaGuid");
        SelectedEmployeeID=data.getString("SelectedEmployeeID");

		connectService();				//连接服务器获取数据

	}
	@SuppressWarnings("unused")
	private void fillData(String xmlString) {

        // A fresh provider is made on every call, because a provider parses only while its own
        // node list is empty.
        provider = new xml_TreeDataProvider_employee(this);
        this.nodes=provider.getDataSource(xmlString) ;
		// 设置选中元素。
		treeViewAdapter = new TreeViewAdapter_employee(this, R.layout.tree_employee_item, nodes);// 初始化树分支数据源并加载
		list = (ListView) this.findViewById(R.id.list_tree);
		list.setOnItemClickListener(new ItemClickListener());		 	// 行政树枢结选中行时事件
		list.setAdapter(treeViewAdapter);

		xml_TreeDataProvider_employee _department=new xml_TreeDataProvider_employee(this);
		Model_TreeSelected _Selected=new Model_TreeSelected();
		// Each media root is searched depth-first for SelectedEmployeeID, and the loop stops at
		// the first root that contains it. _Selected then holds that root's media ID and the
		// department IDs along the path to the match.
		for (int i=0;i<nodes.size();i++){
			_Selected.id_media=nodes.get(i).mymodel_paper.sGuidID.trim();
			Boolean bReturn=_department.initSelectedElement(this.SelectedEmployeeID, nodes.get(i), _Selected);
			if (bReturn==true) break;
		}

    	int a=0;
		a=a+1;
		// These static fields share the list, the adapter and the target ID with
		// SelectedTreeElement_employee. They must be set before expandTreeElement runs, because
		// that call works on them.
		SelectedTreeElement_employee.nodes=nodes;
		SelectedTreeElement_employee.treeViewAdapter=treeViewAdapter;

		SelectedTreeElement_employee.sSelectedEmployeeID=SelectedEmployeeID;
		SelectedTreeElement_employee.expandTreeElement(0,_Selected);

	}
	public void connectService() {
		// The dialog stays up until mHandler dismisses it. Its cancel listener is the only way to
		// stop a request that is still running.
		xh_pDialog = ProgressDialog.show(Tree_SelectEmployee.this, "请稍等...", "获取人员数据中...", true);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface arg0) {
				// requester is set only once the worker thread has built it. A cancel before that
				// point has nothing to stop, and the response is still handled later.
				if (requester != null) requester.CancelSocket();
			}
        });
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					Map<String, String> formField = new HashMap<String, String>();		//post的参数
					formField.put("userGuid", myApp.get_UserGuid());
					formField.put("mediaGuid",mediaGuid);
					formField.put("SendFlag", "Person");
					formField.put("functionName", "GetSendPowerDeptAndEmploy_Multi");    //调用什么方法
					// This is kept in a field so that the dialog's cancel listener can reach the
					// same connection. The dialog is also passed to the requester.
					requester = new SocketHttpRequester();
					requester.xh_pDialog=xh_pDialog;
					try {

						xmlString_Service = requester.post(myApp.get_caibian_Address(), formField);		//将相关参数传入到服务方法中
					} catch (Exception e) {
						e.printStackTrace();
						xmlString_Service="Error: "+e.getMessage();
					}
					// A failed post still reports _Success. Its exception message, behind an
					// "Error: " prefix, takes the place of the response and is checked like one.
					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);

				} catch (Exception e) {
					e.printStackTrace();
					xmlString_Service="获取服务器信息失败"+e.getMessage();
					Message m = new Message();
					m.what = _ShowMessage;
					mHandler.sendMessage(m);
				}
			}
		}.start();

	}
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message dismisses the progress dialog before it shows anything, so the dialog
			// never outlives the request.
			if (msg.what == _Success) {
				xh_pDialog.dismiss();
				// The check is case-insensitive and looks for the text anywhere. For example
				// "Error: timeout" matches, and so does a normal response that contains "error"
				// inside its data. In both cases the text is shown as a toast and no tree is
				// built.
				if (xmlString_Service.toLowerCase().indexOf("error")>=0){
	        		   Toast toast = Toast.makeText(getApplicationContext(), xmlString_Service, Toast.LENGTH_LONG);
					   toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		        	   toast.show();
		        	    return;
				}
	        	fillData(xmlString_Service);
			}
			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
	        	Toast toast = Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG);
			    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			    toast.show();
	        }
	    }
	};
	public void click_fanhui(View source) {
		finish();
	}

	public void click_xuanze(View source) {
		// Only an employee node can be returned. Tapping a media or department row selects it, but
		// this button then shows the "choose a person" toast.
		if (currentTreeElement != null && currentTreeElement.mymodel_employee!=null) {
			Bundle myBundle = new Bundle(); //创建传递参数容器 Bundle
			myBundle.putString("UserID", currentTreeElement.mymodel_employee.UserID);
			myBundle.putString("UserName", currentTreeElement.mymodel_employee.UserName);
			Intent intent = new Intent(Tree_SelectEmployee.this, senddirection.class);
			intent.putExtras(myBundle);
			// The caller receives UserID and UserName as extras in a RESULT_OK result.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			Toast toast = Toast.makeText(getApplicationContext(), "请选择人员", Toast.LENGTH_SHORT);
		    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		    toast.show();
	        return;
		}

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	// 选择树枢结元素时
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//所有变量置为未选中
			xml_TreeDataProvider_employee myTreeDataProvider_department=new xml_TreeDataProvider_employee(Tree_SelectEmployee.this);

			// Selection is cleared on every visible row and, through clearSelectedDataSource, on
			// every descendant, including collapsed ones. This leaves exactly one node with
			// bSelected set.
			for (int j=0;j<nodes.size();j++){
				nodes.get(j).bSelected=false;
				myTreeDataProvider_department.clearSelectedDataSource(nodes.get(j));
			}
			currentTreeElement=nodes.get(position);
			currentTreeElement.bSelected = true;
			if (nodes.get(position).isHasChild()) {
				if (nodes.get(position).isExpanded()) {
					nodes.get(position).setExpanded(false);
					TreeElement element = nodes.get(position);
					ArrayList<TreeElement> temp = new ArrayList<TreeElement>();
					int i = position + 1;
					// Descendants of a row form a contiguous run of deeper levels right after it.
					// For example, a level-1 row at position 2 with rows at levels 2, 3, 2, 1
					// after it removes the three deeper rows and stops at the next level-1 row.
					while (i < nodes.size() && element.getLevel() < nodes.get(i).getLevel()) {
						temp.add(nodes.get(i));
						i++;
					}
					nodes.removeAll(temp);
					treeViewAdapter.notifyDataSetChanged();
					return;
				} else {
					TreeElement obj = nodes.get(position);
					obj.setExpanded(true);
					int level = obj.getLevel();
					level = level + 1;
					// Each child is inserted at position+1, which ends up reversing them. Because
					// the provider stores children in reversed order, children held as [C, B, A]
					// show as A, B, C, in document order. The children's own descendants stay
					// hidden, since each child is marked collapsed.
					for (TreeElement element : obj.getChilds()) {
						// The child's level is recalculated from its parent here, replacing the
						// level set while parsing.
						element.setLevel(level);
						element.setExpanded(false);
						nodes.add(position + 1, element);
					}
					treeViewAdapter.notifyDataSetChanged();
					return;
				}
			}
			// A leaf row changes only its selection state, so the list is redrawn just to show the
			// highlight.
			treeViewAdapter.notifyDataSetChanged();
		}
	}
}
