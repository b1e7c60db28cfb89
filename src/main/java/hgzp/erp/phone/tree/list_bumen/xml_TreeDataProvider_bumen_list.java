/*
 * Builds a tree of TreeElement nodes from an XML string. Each Media element becomes a level-0 root
 * in nodes, and nested Table elements become department children under it. A depth counter rises
 * on each Table start tag and falls on its end tag, and that depth picks the parent of each new
 * department. After parsing, the child order at every level is reversed in place.
 * getDataSource(String) parses only while nodes is empty and then returns the cached list.
 * initSelectedElement searches that tree depth-first for a department id and records the path in a
 * Model_TreeSelected, and clearSelectedDataSource resets bSelected below a node.
 */
package hgzp.erp.phone.tree.list_bumen;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import hgzp.erp.phone.tree.DataProvider;
import hgzp.erp.phone.tree.TreeElement;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_department;
import model.model_paper;
import model.tree.Model_TreeSelected;

import org.xmlpull.v1.XmlPullParser;

/**
 *  从xml读取部门树
 */
public class xml_TreeDataProvider_bumen_list implements DataProvider {
	/**
	 * Used only by getIntent to build Intents.
	 */
	private Context context = null;

	public xml_TreeDataProvider_bumen_list(Context context) {
		this.context = context;

	}

	/**
	 * Roots built by initDataSource, one per Media element in document order; it also acts as the
	 * cache that getDataSource(String) checks before parsing.
	 */
	private List<TreeElement> nodes = new ArrayList<TreeElement>();
	
	//递归颠倒每一级子节点的顺序
	private void tiaozhengshunxu(TreeElement _treeElement){
		// Swaps pairs from both ends up to the midpoint. With 5 children, iCount/2 gives 2, so
		// child 0 swaps with 4 and child 1 with 3, and the middle child stays; with 0 or 1
		// children forCount is 0 and the loop stops at once.
		TreeElement _ElementTemp = new TreeElement();
		int iCount = _treeElement.getChilds().size();//长度
		List<Integer> list1 = new ArrayList<Integer>();
		float half = (iCount/2);
		int forCount = (int) Math.floor(half);
		for (int j=0;j<iCount;j++){
			if(j==forCount){
				break;
			}
		//第j个与倒数第j个对调
			_ElementTemp = _treeElement.getChilds().get(iCount-j-1);
			_treeElement.getChilds().set(iCount-j-1,  _treeElement.getChilds().get(j));
			_treeElement.getChilds().set(j, _ElementTemp);
		}
		//再对每一个子节点的下级做同样的调整
		for (int j=0;j<iCount;j++){
			// Recursion runs after this level's swaps, so every level below is reversed too, each
			// node exactly once.
			_ElementTemp = _treeElement.getChilds().get(j);
			tiaozhengshunxu(_ElementTemp);
		}
	}
	//清空选择框
	public void clearSelectedDataSource(TreeElement _TreeElement){
		// Clears the flag on every descendant, depth-first, but not on the node passed in.
		for (int j=0;j<_TreeElement.getChilds().size();j++){
			_TreeElement.getChilds().get(j).bSelected=false;
			clearSelectedDataSource(_TreeElement.getChilds().get(j));
		}
		return;
	}
	//初始化选择框
	public Boolean initSelectedElement(String   sDepartmentString, TreeElement _TreeElement ,Model_TreeSelected _Selected){
		// iLevel is overwritten at every node visited, so after a successful search it holds the
		// matching node's level; after a failed search it holds the level of the last node
		// visited.
		_Selected.iLevel = _TreeElement.getLevel();
		// Only levels 1 to 10 have a slot, so a level-0 media root writes none. A subtree is left
		// only after it fails, so a true result leaves the path's DeptIds in the slots up to the
		// match's level: a match at level 3 leaves its grandparent, parent and own id in slots 1,
		// 2 and 3. Deeper slots may keep ids from branches searched earlier.
		if (_Selected.iLevel==1){
			_Selected.id_department1 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==2){
			_Selected.id_department2 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==3){
			_Selected.id_department3 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==4){
			_Selected.id_department4 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==5){
			_Selected.id_department5 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==6){
			_Selected.id_department6 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==7){
			_Selected.id_department7 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==8){
			_Selected.id_department8 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==9){
			_Selected.id_department9 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==10){
			_Selected.id_department10 = _TreeElement.mymodel_department.DeptId;
		}
			// The target is trimmed before comparing, and stored DeptIds were trimmed during
			// parsing; the first match in depth-first order wins.
			if (_TreeElement.mymodel_department!=null && _TreeElement.mymodel_department.DeptId.equals(sDepartmentString.trim())){
				return true;//找到了，就不继续
			}
			else{
				// Children are tried in their current order, which is the reversed order left by
				// parsing.
				for (int j=0;j<_TreeElement.getChilds().size();j++){
					Boolean bRerurn = initSelectedElement(sDepartmentString,_TreeElement.getChilds().get(j) ,_Selected);
					if(bRerurn){
						return true;
					}
				}
				return false;//此过程没找到
			}
	}
	
	
	//从xml转换成终端对象
	private void initDataSource(String xmlcontent) {
		xmlcontent = xmlcontent.trim();
		TreeElement element_Media_0 = null;		//报纸节点
		TreeElement element_Current = null;
		TreeElement element_Department_1 = null;
		TreeElement element_Department_2 = null;
		TreeElement element_Department_3 = null;
		TreeElement element_Department_4 = null;
		TreeElement element_Department_5 = null;
		TreeElement element_Department_6 = null;
		TreeElement element_Department_7 = null;
		TreeElement element_Department_8 = null;
		TreeElement element_Department_9 = null;
		model_paper _model_paper = null;		//报纸元素
		model_department _model_department = null;
		// Count of Table elements open inside the current Media; it equals the depth of the
		// department being built and selects which element_Department_N is its parent.
		int int_OpeningDepartmentElement=0;	//打开的部门xml标签
		// Decides whether an iSort value belongs to the media or to the latest department; it is
		// only ever assigned _MEDIA or _DEPT.
		String str_currentElement = _MEDIA;		//当前读取到的标签

		ByteArrayInputStream tInputStringStream = null;
		try {
			// For an empty string the stream stays null and is handed to the parser unchanged.
			if (xmlcontent != null && !xmlcontent.trim().equals(""))
				tInputStringStream = new ByteArrayInputStream(xmlcontent .getBytes());
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
		// 获取解析器
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(tInputStringStream, "UTF-8");// 设置需要解析的xml数据
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("xml")) {
					} else if (name.equalsIgnoreCase("Media")) {
						str_currentElement = _MEDIA;
						_model_paper = new model_paper();
						element_Media_0 = new TreeElement();
						element_Media_0.mymodel_paper = _model_paper;
						element_Media_0.Level=0;
						nodes.add(element_Media_0);
						// A new Media restarts the depth, so its first Table becomes a direct
						// child of this root.
						int_OpeningDepartmentElement = 0;

					} else if (name.equalsIgnoreCase("MediaName")) {
						String id = parser.getAttributeValue(null, "MediaName");
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the loop's next() moves past that element.
						String MediaName = parser.nextText();
						_model_paper.snMediaName = MediaName.trim();
						element_Media_0.title = MediaName.trim();

					} else if (name.equalsIgnoreCase("MediaId")) {
						String id = parser.getAttributeValue(null, "MediaId");
						String MediaId = parser.nextText();
						_model_paper.sGuidID = MediaId.trim();
						element_Media_0.id = MediaId.trim();

					} else if (name.equalsIgnoreCase("iSort")) {
						String id = parser.getAttributeValue(null, "iSort");
						String iSort = parser.nextText();
						if (str_currentElement.equals(_MEDIA))
							_model_paper.iSort = iSort.trim();
						// Comparing references works here because str_currentElement only ever
						// holds the constant objects themselves. Once any Table has opened, iSort
						// goes to the latest department until the next Media.
						if (str_currentElement == _DEPT)
							_model_department.iSort = iSort.trim();
						
					} else if (name.equalsIgnoreCase("Table")) {///部门
						str_currentElement = _DEPT;
						// Example: Media, Table A, Table B, /Table, /Table, Table C. A gets depth
						// 1 (child of the media), B gets 2 (child of A), the depth returns to 0,
						// and C gets 1 (another child of the media).
						int_OpeningDepartmentElement=int_OpeningDepartmentElement+1; //便签层次，用来确定父子关系。 
						// Each level keeps its most recent node in element_Department_N, so a
						// deeper Table always attaches to the latest node one level up. A depth
						// above 10 matches no branch, so _model_department and element_Current
						// stay on the last department created.
						if (int_OpeningDepartmentElement == 1) {
							element_Department_1 = new TreeElement();// 第一个node
							_model_department = new model_department();
							element_Department_1.mymodel_department = _model_department;
							element_Media_0.addChild(element_Department_1);
							element_Current = element_Department_1;

						}

						if (int_OpeningDepartmentElement == 2) {
							element_Department_2 = new TreeElement();
							_model_department = new model_department();
							element_Department_2.mymodel_department = _model_department;
							element_Department_1.addChild(element_Department_2);
							element_Current = element_Department_2;
						}

						if (int_OpeningDepartmentElement == 3) {
							element_Department_3 = new TreeElement();
							_model_department = new model_department();
							element_Department_3.mymodel_department = _model_department;
							element_Department_2.addChild(element_Department_3);
							element_Current = element_Department_3;
						}

						if (int_OpeningDepartmentElement == 4) {
							element_Department_4 = new TreeElement();
							_model_department = new model_department();
							element_Department_4.mymodel_department = _model_department;
							element_Department_3.addChild(element_Department_4);
							element_Current = element_Department_4;
						}
						

						if (int_OpeningDepartmentElement == 5) {
							element_Department_5 = new TreeElement();
							_model_department = new model_department();
							element_Department_5.mymodel_department = _model_department;
							element_Department_4.addChild(element_Department_5);
							element_Current = element_Department_5;
						}

						if (int_OpeningDepartmentElement == 6) {
							element_Department_6 = new TreeElement();
							_model_department = new model_department();
							element_Department_6.mymodel_department = _model_department;
							element_Department_5.addChild(element_Department_6);
							element_Current = element_Department_6;
						}

						if (int_OpeningDepartmentElement == 7) {
							element_Department_7 = new TreeElement();
							_model_department = new model_department();
							element_Department_7.mymodel_department = _model_department;
							element_Department_6.addChild(element_Department_7);
							element_Current = element_Department_7;
						}

						if (int_OpeningDepartmentElement == 8) {
							element_Department_8 = new TreeElement();
							_model_department = new model_department();
							element_Department_8.mymodel_department = _model_department;
							element_Department_7.addChild(element_Department_8);
							element_Current = element_Department_8;
						}
						
						if (int_OpeningDepartmentElement == 9) {
							element_Department_9 = new TreeElement();
							_model_department = new model_department();
							element_Department_9.mymodel_department = _model_department;
							element_Department_8.addChild(element_Department_9);
							element_Current = element_Department_9;
						}

						if (int_OpeningDepartmentElement == 10) {
							TreeElement element_Department_10 = new TreeElement();
							_model_department = new model_department();
							element_Department_10.mymodel_department = _model_department;
							element_Department_9.addChild(element_Department_10);
							element_Current = element_Department_10;
						}
						
						element_Department_1.Level=int_OpeningDepartmentElement;
						
						
					} else if (name.equalsIgnoreCase("sName")) {
						String id = parser.getAttributeValue(null, "sName");
						String sName = parser.nextText();
						_model_department.DeptName = sName.trim();
						element_Current.title = sName.trim();
						// id由层次决定
						element_Current.id="0"+String.valueOf(int_OpeningDepartmentElement);
					} else if (name.equalsIgnoreCase("sGuidID")) {
						String id = parser.getAttributeValue(null, "sGuidID");
						String sGuidID = parser.nextText();
						// initSelectedElement compares against this value.
						_model_department.DeptId = sGuidID.trim();
					} else if (name.equalsIgnoreCase("bFlagFetch")) {
						String id = parser.getAttributeValue(null, "bFlagFetch");
						String bFlagFetch = parser.nextText();
						_model_department.bFlagFetch = bFlagFetch.trim();
					} else if (name.equalsIgnoreCase("bFlagIssue")) {
						String id = parser.getAttributeValue(null, "bFlagIssue");
						String bFlagIssue = parser.nextText();
						_model_department.bFlagIssue = bFlagIssue.trim();
					}
					break;

				case XmlPullParser.END_TAG:
					String biaoqian_name = parser.getName();
					if (biaoqian_name.equalsIgnoreCase("Table")) {
						// Closing a Table lowers the depth, so the next Table attaches to the same
						// parent as the one just closed.
						int_OpeningDepartmentElement = int_OpeningDepartmentElement - 1;
					} 
					break;
				}
				eventType = parser.next();
			}
			tInputStringStream.close();
			// Reversal runs once per root, only after the whole document has been read.
			for (int j=0;j<nodes.size();j++){
				tiaozhengshunxu(nodes.get(j));//主要是用来将数与数之间顺序颠倒
			}
			
			
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
	
		
	}
	/**
	 * Builds an explicit Intent that targets cls from the stored context.
	 */
	private Intent getIntent(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		return intent;
	}

	/**
	 * Marker values assigned to str_currentElement in initDataSource.
	 */
	private static final String _DEPT = "Dept";
	private static final String _MEDIA = "media";

	@Override
	public List<?> getDataSource() {
		// The no-argument form returns null; the tree is available only through
		// getDataSource(String).
		return null;
	}

	public List<TreeElement> getDataSource(String xmlcontent) {
		// Parses only when nodes is empty, so after the first successful parse later xmlcontent
		// arguments are ignored; if a parse added nothing, the next call parses its own argument.
		if (nodes == null || nodes.size() == 0)
			initDataSource(xmlcontent);
		return nodes;
	}

	@Override
	public void foward(String caption) throws Exception {

	}

}
