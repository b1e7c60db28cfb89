/*
 * Fetches media, departments and people from the server and shows them as an expandable tree in
 * which a tap on a person opens that person's screen. connectService posts the request on a worker
 * thread, and mHandler checks the reply on the main thread. It writes the reply to xml1.xml on
 * external storage, parses it, reverses the department and employee lists, deletes the file and
 * calls initData to build the outline nodes. mAllOutlines holds every node and mVisibleOutlines
 * holds the rows being shown. TreeViewAdapter renders mVisibleOutlines directly, and clickItem
 * inserts or removes rows in it before notifying the adapter.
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

import hgzp.analy.GetWorkStoryTargetByPowerAnaly_ht;
import hgzp.erp.phone.MyApplication;
import hgzp.erp.phone.R;
import hgzp.erp.webservice.SocketHttpRequester;
import hgzp.object.Obj_bumen_media;
import hgzp.object.Obj_bumen_table;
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

public class bumenrenyuan_ht extends Activity{
	private MyApplication myApp;
	SocketHttpRequester requester = null;
	final int _ShowMessage = 2;
	final int _Success = 3;
	model_condition_gongzuogaoku chaxuntiaojian;
	String xmlString_Service = "";
	String result = "";
	/**
	 * Holds the parsed media entries. Each one carries its departments, and each department
	 * carries its employees.
	 */
	List<Obj_bumen_media> list = new ArrayList<Obj_bumen_media>();

	/**
	 * This is the same list object the adapter reads, so it must be mutated in place. Replacing it
	 * would leave the adapter showing the old list.
	 */
	private ArrayList<OutlineElement> mVisibleOutlines = new ArrayList<OutlineElement>();
	/**
	 * Keeps every node built by initData. clickItem scans it for the nodes whose parent id matches
	 * the tapped row.
	 */
	private ArrayList<OutlineElement> mAllOutlines = new ArrayList<OutlineElement>();
	private TreeViewAdapter treeViewAdapter = null;
	private ProgressDialog xh_pDialog;
	Button button;
	ListView listView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bumenrenyuan_ht);
		myApp = (MyApplication) getApplication();
		Intent intent=getIntent();
		// The activity must be started with extras holding a "chaxuntiaojian" entry, because
		// getExtras() returns null when there are no extras.
		chaxuntiaojian=(model_condition_gongzuogaoku) intent.getExtras().getSerializable("chaxuntiaojian");
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new OnItemClick());
		xh_pDialog = new ProgressDialog(this);		
		connectService();
	}

	public void connectService() {
		xh_pDialog.setTitle("请稍等...");
		xh_pDialog.setMessage("获取人员列表数据中...");
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		xh_pDialog.setCancelable(true);
		xh_pDialog.setCanceledOnTouchOutside(false);
		xh_pDialog.show();
		xh_pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface arg0) {

				// requester is set on the worker thread, so a cancel that comes before that
				// assignment has nothing to cancel.
				if (requester != null) requester.CancelSocket();
			}
		});

		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					Map<String, String> formField = new HashMap<String, String>();
					formField.put("sUserGuid",myApp.get_UserGuid());
					formField.put("sFlag","Person");
					formField.put("functionName","GetWorkStoryTargetByPower_Multi");
					requester = new SocketHttpRequester();
					requester.xh_pDialog=xh_pDialog;
					try {
						xmlString_Service = requester.post(myApp.get_caibian_Address(),formField);
					} catch (Exception e) {
						// A failed post stores its exception text as the reply. That text usually
						// has neither marker, so the first branch of the handler toasts it.
						xmlString_Service = e.getMessage() != null ? e.getMessage() : e.toString();
					}

					Message m = new Message();
					m.what = _Success;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					result = "获取服务器信息失败" + e.getMessage();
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
			if (msg.what == _Success) {
				xh_pDialog.dismiss();
				// With neither "state" nor "table" in the reply, it is raw text to show. With
				// "state" it is an error reply whose ExceptionInfo is shown. Only a reply that has
				// "table" without "state" is parsed.
				if ((xmlString_Service.toLowerCase().indexOf("state") < 0)
						&& (xmlString_Service.toLowerCase().indexOf(
								"table") < 0)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							xmlString_Service, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				if ((xmlString_Service.toLowerCase().indexOf("state") >= 0)) {
					XmlString myXmlString = new XmlString();
					String ExceptionInfo = myXmlString.GetValueFromXmlString(
							xmlString_Service, "ExceptionInfo");
					Toast toast = Toast.makeText(getApplicationContext(),
							ExceptionInfo, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					return;
				}
				
				// The parser takes a path rather than the text, so the reply is written to a file
				// first and deleted once parsing is done.
				SaveAndReadXml.saveFile(xmlString_Service,Environment.getExternalStorageDirectory() + "/xml1.xml");
				
				GetWorkStoryTargetByPowerAnaly_ht parser = new GetWorkStoryTargetByPowerAnaly_ht();
				list = parser
						.getWorkStoryTargetByPowerAnaly("/xml1.xml");
				
				// Reverse the order of departments and employees; clickItem inserts children in reverse again
				List<Obj_bumen_media> listObj = new ArrayList<Obj_bumen_media>();
				List<Obj_bumen_table> listTable = null;
				List <Obj_bumen_table> listRe = new ArrayList<Obj_bumen_table>();
				List <Obj_geren> EmployRe = new ArrayList<Obj_geren>();
				List <Obj_geren> Employ = null;
				// For example, departments [A, B, C] become [C, B, A], and each department's
				// employees are reversed the same way. When clickItem later inserts each child at
				// position+1 in scan order, C, then B, then A, the rows read A, B, C.
				for (int i =0 ;i<list.size();i++) {
					listTable = list.get(i).getList();
					listRe = new ArrayList<Obj_bumen_table>();
					for (int j =listTable.size()-1;j>=0;j--) {				
						Employ = listTable.get(j).getEmploy();
						EmployRe = new ArrayList<Obj_geren>();
						for (int k =Employ.size()-1;k>=0;k--) {							
								EmployRe.add(Employ.get(k));							
							}
						listTable.get(j).setEmploy(EmployRe);
						listRe.add(listTable.get(j));
					}					
					list.get(i).setList(listRe);
					listObj.add(list.get(i));
				}
				
				// listObj holds the same media objects in the same order, so clearing and
				// refilling leaves list holding exactly those objects.
				list.clear();
				list.addAll(listObj);
				File file = new File(Environment.getExternalStorageDirectory()+ "/xml1.xml");
	    		if(file.exists()){
	    			file.delete();
	    		} 
				// initData only appends to mVisibleOutlines and mAllOutlines and nothing here
				// clears them, so each successful reply adds its nodes after any nodes already
				// there.
				initData(list);
				
				treeViewAdapter = new TreeViewAdapter(bumenrenyuan_ht.this,R.layout.outline, mVisibleOutlines);
				listView.setAdapter(treeViewAdapter);
				
				// Expand every top-level media node
				if (!mVisibleOutlines.isEmpty()) clickItem(0);
				int position =0;
				// Each media row is expanded from the top down, so earlier media are already open
				// when a later one is reached. For example, if media 0 has 2 departments, the rows
				// are [M0, D0a, D0b, M1, …] and M1 is at 0+1+2 = 3. The count relies on
				// departments being inserted collapsed, which clickItem guarantees by resetting
				// their expanded flag.
				for (int i=0; i<list.size()-1; i++) {					
					position = position+1+ list.get(i).getList().size();					
					clickItem(position);
				}
			}

			if (msg.what == _ShowMessage) {
				xh_pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), result,
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	};

	/**
	 * Media i gets id "i", parent "00" and level 0, and only media start out visible. Department
	 * ids count up from list.size()+1, so with 2 media the first department is "3" and cannot
	 * clash with a media index. The "00" string never equals "0", so no media row is ever taken
	 * for a child of media 0. Every person shares id "10000", has no children and takes its
	 * department's id as parent.
	 */
	private void initData(List<Obj_bumen_media> list) {
		int tableId = list.size();
		for (int i = 0; i < list.size(); i++) {
			OutlineElement outlineElement1 = new OutlineElement(i + "",list.get(i).getMediaName(), false, true, "00", 0, false,
					list.get(i).getMediaId());
			mVisibleOutlines.add(outlineElement1);
			mAllOutlines.add(outlineElement1);			
			List<Obj_bumen_table> glist = list.get(i).getList();
			if (glist != null){
				for (int j = 0; j < glist.size(); j++) {
					tableId++;		        
					OutlineElement outlineElement2 = new OutlineElement((tableId)+"",
							glist.get(j).getDeptName(), true, true, i + "", 1, false,
							glist.get(j).getDeptId());
					mAllOutlines.add(outlineElement2);
					List<Obj_geren> plist = glist.get(j).getEmploy();
					for (int k = 0; k < plist.size(); k++) {
						OutlineElement outlineElement3 = new OutlineElement("10000",
								plist.get(k).getUserName(), true, false,(tableId)+ "", 1, false,
								plist.get(k).getUserID());
						mAllOutlines.add(outlineElement3);
					}
				}
			}		
		}

	}

	private class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			clickItem(position);
		}
	}

	private void clickItem(int position) {
		// Collapsing removes the rows that follow with a deeper level and stops at the first row
		// at the same or a shallower level. For example, collapsing a level-1 department removes
		// its level-2 people and stops at the next department.
		if (mVisibleOutlines.get(position).isMhasChild()) {
			if (mVisibleOutlines.get(position).isExpanded()) {

				mVisibleOutlines.get(position).setExpanded(false);
				OutlineElement outlineElement = mVisibleOutlines
						.get(position);
				ArrayList<OutlineElement> temp = new ArrayList<OutlineElement>();
				for (int i = position + 1; i < mVisibleOutlines.size(); i++) {
					if (outlineElement.getLevel() < mVisibleOutlines.get(i)
							.getLevel()) {
						temp.add(mVisibleOutlines.get(i));
					} else {
						break;
					}
				}
				mVisibleOutlines.removeAll(temp);
				treeViewAdapter.notifyDataSetChanged();

			} else {
				// Expanding reassigns each child's level as the parent's level plus 1, so
				// departments become level 1 and people level 2. It also marks each child
				// collapsed, which is why a media row that is expanded again shows only its
				// departments.
				mVisibleOutlines.get(position).setExpanded(true);
				int level = mVisibleOutlines.get(position).getLevel();
				int nextLevel = level + 1;
				// Each child goes right below the parent, so children end up in reverse order
				for (OutlineElement outlineElement : mAllOutlines) {
					if (outlineElement.getParent().equals(
							mVisibleOutlines.get(position).getId())) {
						outlineElement.setLevel(nextLevel);
						outlineElement.setExpanded(false);
						mVisibleOutlines.add(position + 1, outlineElement);
					}
				}
				treeViewAdapter.notifyDataSetChanged();

			}
		} else {
			// Leaf rows are people. Their id is written into the shared query object held by this
			// activity, so it stays set for later taps and is overwritten by each one.
			chaxuntiaojian.gerenId=mVisibleOutlines.get(position).getPersionId();
			Bundle myBundle = new Bundle();
			myBundle.putSerializable("chaxuntiaojian",chaxuntiaojian);
			Intent intent = new Intent(bumenrenyuan_ht.this,gerengaoku_bumen.class);
			intent.putExtras(myBundle);
			startActivity(intent);
			
		}
	}

	/**
	 * getItem returns the position rather than the node, so rows are read only through mfilelist,
	 * which is the caller's mVisibleOutlines.
	 */
	private class TreeViewAdapter extends ArrayAdapter {

		private LayoutInflater mInflater = null;
		private List<OutlineElement> mfilelist = null;
		private Bitmap mIconCollapse = null;
		private Bitmap mIconExpand = null;

		public TreeViewAdapter(Context context, int textViewResourceId,
				List<OutlineElement> objects) {
			super(context, textViewResourceId, objects);
			this.mInflater = LayoutInflater.from(context);
			mfilelist = objects;
			this.mIconCollapse = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.outline_list_collapse);
			this.mIconExpand = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.outline_list_expand);
		}

		public int getCount() {
			return mfilelist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated on every call instead of reusing convertView, so hiding a
			// leaf's icon below cannot carry over to a row that is later drawn for a parent.
			convertView = mInflater.inflate(R.layout.outline, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);

			int level = mfilelist.get(position).getLevel();
			// Indent grows 25 pixels per level: level 0 gets 25, level 1 gets 50 and level 2 gets
			// 75.
			holder.icon.setPadding(25 * (level + 1),
					holder.icon.getPaddingTop(), 0,
					holder.icon.getPaddingBottom());
			holder.text.setText(mfilelist.get(position).getOutlineTitle());

			if (mfilelist.get(position).isMhasChild()
					&& (!(mfilelist.get(position).isExpanded()))) {
				holder.icon.setImageBitmap(mIconCollapse);
			} else if (mfilelist.get(position).isMhasChild()
					&& (mfilelist.get(position).isExpanded())) {
				holder.icon.setImageBitmap(mIconExpand);
			} else if (!(mfilelist.get(position).isMhasChild())) {
				holder.icon.setImageBitmap(mIconCollapse);
				holder.icon.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView text;
		}
	}
}
