/*
 * Builds a display tree of media and nested departments from an XML string and offers recursive
 * helpers over it. initDataSource streams the XML with a pull parser. Each Media tag starts a
 * level-0 root in nodes, and each Dept tag opens a child one level below the department still
 * open, tracked by a depth counter and one slot per level. After parsing, every root's subtree has
 * its child lists reversed. getDataSource(String) parses only on the first call and then keeps
 * returning the cached roots.
 */
package hgzp.erp.phone.tree.info_department;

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

public class xml_info_department implements DataProvider {
	private Context context = null;
	/**
	 * Roots of the parsed tree, one per Media element. The list is never null, so getDataSource
	 * decides whether to parse by its size alone.
	 */
	private List<TreeElement>  nodes = new ArrayList<TreeElement>();
	private static final String _MEDIA = "media";
	private static final String _DEPT  = "Dept";
	
	public xml_info_department(Context _context) {
		this.context = _context;		
	}
	/**
	 * Reverses a node's children in place, then recurses into each one, so every level of the
	 * subtree ends up reversed. Positions j and count-1-j swap while j is below half the count.
	 * With five children, forCount is 2, so 0 swaps with 4 and 1 with 3, while 2 stays put.
	 */
	private void tiaozhengshunxu(TreeElement _treeElement){
		TreeElement   _childTreeElement = new TreeElement();
		int iChilds_Count = _treeElement.getChilds().size();
		ArrayList<TreeElement> myChilds_Array = new ArrayList<TreeElement>();
		

		// The division is integer division done before the float conversion, so the floor changes
		// nothing: 5 gives 2 and 4 gives 2.
		float n = iChilds_Count/2;
		int forCount = (int)Math.floor(n);
		for (int j=0;j<iChilds_Count;j++) {
			if (j==forCount) break;
			TreeElement temp = _treeElement.getChilds().get(iChilds_Count-j-1);
			_treeElement.getChilds().set(iChilds_Count-j-1,_treeElement.getChilds().get(j));
			_treeElement.getChilds().set(j,temp);

		}
		for (int j=0;j<iChilds_Count;j++) {
			_childTreeElement = _treeElement.getChilds().get(j);
			tiaozhengshunxu(_childTreeElement);			
		}
	}
	/**
	 * Clears bSelected on every descendant of the given node but not on the node itself, so
	 * callers reset that node separately.
	 */
	public void clearSelectedDataSource(TreeElement _TreeElement) {
		for (int j=0;j<_TreeElement.getChilds().size();j++){	
			
			_TreeElement.getChilds().get(j).bSelected = false;
			clearSelectedDataSource(_TreeElement.getChilds().get(j));
		}
	}
	/*
	记录当前节点所在层级的部门ID，
	递归查找DeptId与sDepartmentString相同的部门，找到则返回true
	*/	
	public Boolean initSelectedElement(String sDepartmentString,TreeElement _TreeElement,Model_TreeSelected _Selected){
		// Depth-first search for the department whose DeptId equals the trimmed sDepartmentString.
		// Each visited node first writes its level to iLevel and its DeptId to the slot for that
		// level. On a match, the slots for levels 1 up to the match hold the path down to it,
		// while deeper slots may keep values from branches searched earlier. A level-0 node fills
		// no slot. When nothing matches, the result is false and iLevel is the level of the last
		// node visited.
		Boolean bRerurn = false;
		
		_Selected.iLevel = _TreeElement.getLevel();
		if (_Selected.iLevel==1) {
			_Selected.id_department1 = _TreeElement.mymodel_department.DeptId;
		}
		if (_Selected.iLevel==2) _Selected.id_department2 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==3) _Selected.id_department3 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==4) _Selected.id_department4 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==5) _Selected.id_department5 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==6) _Selected.id_department6 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==7) _Selected.id_department7 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==8) _Selected.id_department8 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==9) _Selected.id_department9 = _TreeElement.mymodel_department.DeptId;
		if (_Selected.iLevel==10) _Selected.id_department10 = _TreeElement.mymodel_department.DeptId;
		
		if (_TreeElement.mymodel_department != null) {
			if (_TreeElement.mymodel_department.DeptId.equals(sDepartmentString.trim())) {
				bRerurn = true;
			}
		}

		// Children are searched only when this node did not match, and the loop stops at the first
		// subtree that holds the match.
		if (!bRerurn) {
			for (int j=0;j<_TreeElement.getChilds().size();j++){
				bRerurn = initSelectedElement(sDepartmentString,_TreeElement.getChilds().get(j),_Selected);
				if (bRerurn) break;
			}
		}
		return bRerurn;		
	}
	
	/**
	 * Leaf tags such as MediaName, MediaId, DeptName and iSort write into the model created by the
	 * latest Media or Dept start tag, so they must follow it. Any exception is caught below, and
	 * nodes keeps whatever roots were added before it.
	 */
	private void initDataSource(String xmlcontent) {
		String xml = xmlcontent.trim();
		String str_currentElement = _MEDIA;
		TreeElement mediaElement = null;
		TreeElement deptElement_1 = null,deptElement_2=null,deptElement_3=null,deptElement_4=null,deptElement_5=null, deptElement_6=null,deptElement_7=null,deptElement_8=null,deptElement_9=null,deptElement_10=null;
		TreeElement dept_Current = null;
		model_paper _model_paper = null;
		model_department _model_department = null;
		// Depth of the Dept element currently open: it goes up on each Dept start tag, down on
		// each Dept end tag, and is reset to 0 by a new Media tag.
		int int_OpeningDepartmentElement = 0;
		ByteArrayInputStream tInputStringStream=null;
		
		try{
			if (xml!=null)
			{
				// Whitespace-only input leaves the stream null.
				if (!(xml.trim().equals("")))
				{
					tInputStringStream = new ByteArrayInputStream(xml.getBytes());
				}
			}
		}catch(Exception e){
			e.getMessage();
			e.printStackTrace();
		}
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(tInputStringStream, "UTF-8");
			int eventType = parser.getEventType();
			String value="";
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
							mediaElement = new TreeElement();
							mediaElement.mymodel_paper = _model_paper;
							mediaElement.Level = 0;
							nodes.add(mediaElement);
							int_OpeningDepartmentElement=0;
						} else if (name.equalsIgnoreCase("MediaName")) {

							name = parser.getAttributeValue(null, "MediaName");
							// nextText reads the element's text and stops on its end tag, which
							// the loop's next() then steps past, so the END_TAG case never sees
							// these leaf elements.
							value = parser.nextText();
							_model_paper.snMediaName = value.trim();
							mediaElement.title = value.trim();
							
						}else if (name.equalsIgnoreCase("MediaId")) {
							name = parser.getAttributeValue(null, "MediaId");
							value = parser.nextText();
							_model_paper.sGuidID = value.trim();
							mediaElement.id = value.trim();
							
						}else if (name.equalsIgnoreCase("iSort")) {
							name = parser.getAttributeValue(null, "iSort");
							value = parser.nextText();						
							if (str_currentElement.equals(_MEDIA)) {
								_model_paper.iSort = value.trim();
							}											
							if (str_currentElement == _DEPT) {
								_model_department.iSort = value.trim();
							}								
							
				}else if (name.equalsIgnoreCase(_DEPT)){
								// Each new department is attached to the one held for the next
								// shallower depth, and depth 1 attaches to the media root. For
								// Media, Dept A, Dept B, close B, Dept C, the counter goes 1, 2,
								// 1, 2, so C becomes a second child of A.
								str_currentElement = _DEPT;
								int_OpeningDepartmentElement++;
								if (int_OpeningDepartmentElement==1) {
									deptElement_1 = new TreeElement();
									_model_department = new model_department();
									deptElement_1.mymodel_department = _model_department;
									mediaElement.addChild(deptElement_1);													
									dept_Current = deptElement_1;
								}							
								if (int_OpeningDepartmentElement==2) {
									deptElement_2 = new TreeElement();
									_model_department = new model_department();	
									deptElement_2.mymodel_department = _model_department;
									deptElement_1.addChild(deptElement_2);								
									dept_Current = deptElement_2;
								}
								if (int_OpeningDepartmentElement==3) {
									deptElement_3 = new TreeElement();
									_model_department = new model_department();								
									deptElement_3.mymodel_department = _model_department;
									deptElement_2.addChild(deptElement_3);
									dept_Current = deptElement_3;
								}							
								if (int_OpeningDepartmentElement==4) {
									deptElement_4 = new TreeElement();
									_model_department = new model_department();	
									deptElement_4.mymodel_department = _model_department;
									deptElement_3.addChild(deptElement_4);
									dept_Current = deptElement_4;
								}							
								if (int_OpeningDepartmentElement==5) {
									deptElement_5 = new TreeElement();
									_model_department = new model_department();								
									deptElement_5.mymodel_department = _model_department;
									deptElement_4.addChild(deptElement_5);
									dept_Current = deptElement_5;
								}							
								if (int_OpeningDepartmentElement==6) {
									deptElement_6 = new TreeElement();
									_model_department = new model_department();	
									deptElement_6.mymodel_department = _model_department;
									deptElement_5.addChild(deptElement_6);
									dept_Current = deptElement_6;
								}								
								if (int_OpeningDepartmentElement==7) {
									deptElement_7 = new TreeElement();
									_model_department = new model_department();	
									deptElement_7.mymodel_department = _model_department;
									deptElement_6.addChild(deptElement_7);
									dept_Current = deptElement_7;
								}								
								if (int_OpeningDepartmentElement==8) {
									deptElement_8 = new TreeElement();
									_model_department = new model_department();	
									deptElement_8.mymodel_department = _model_department;
									deptElement_7.addChild(deptElement_8);
									dept_Current = deptElement_8;
								}								
								if (int_OpeningDepartmentElement==9) {
									deptElement_9 = new TreeElement();
									_model_department = new model_department();	
									deptElement_9.mymodel_department = _model_department;
									deptElement_8.addChild(deptElement_9);
									dept_Current = deptElement_9;
								}
								if (int_OpeningDepartmentElement==10) {
									deptElement_10 = new TreeElement();
									_model_department = new model_department();	
									deptElement_10.mymodel_department = _model_department;
									deptElement_9.addChild(deptElement_10);
									dept_Current = deptElement_10;
								}																
								dept_Current.Level = int_OpeningDepartmentElement;
						}else if (name.equalsIgnoreCase("DeptName")) {
							name = parser.getAttributeValue(null, "DeptName");
							value = parser.nextText();
							_model_department.DeptName = value.trim();
							dept_Current.title = value.trim();
							// This id encodes only depth, "0" plus the counter, so a third-level
							// department gets "03" and siblings share it. The department's own key
							// is DeptId.
							dept_Current.id = "0"+String.valueOf(int_OpeningDepartmentElement);
						}else if (name.equalsIgnoreCase("DeptId")){
							name = parser.getAttributeValue(null, "DeptId");
							value = parser.nextText();
							_model_department.DeptId = value.trim();							
						}
						break;
					case XmlPullParser.END_TAG:
						String biaoqian_name = parser.getName();
						if (biaoqian_name.equalsIgnoreCase(_DEPT)) {
							int_OpeningDepartmentElement -=1;
						}						
						break;
				}
				
				eventType = parser.next();
			}
			tInputStringStream.close();

			//每一个部门以下的降序节点倒序排列
			for (int j=0;j<nodes.size();j++) {
				tiaozhengshunxu(nodes.get(j));
			}			

		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void foward(String caption) throws Exception {
	
	}
	
	/**
	 * Parses only while nodes is empty. Later calls ignore xmlcontent and return the same list
	 * object, not a copy.
	 */
	public List<TreeElement> getDataSource(String xmlcontent) {
		if(nodes==null || nodes.size()==0){
			initDataSource(xmlcontent);
		}
		return nodes;
	}
	
	/**
	 * The no-argument form returns null; the tree is only reachable through getDataSource(String).
	 */
	@Override
	public List<?> getDataSource() {
		return null;
	}
	
	private Intent getIntent(Class<?> cls){
		Intent intent = new Intent();
		intent.setClass(this.context, cls);
		return intent;
	}
}
