/*
 * Parses the server's XML into a forest of TreeElement nodes for the employee picker, and offers
 * the recursive helpers that the activity uses on that forest. getDataSource(String) runs
 * initDataSource once per instance and then returns the cached list. initDataSource walks the
 * pull-parser events: each Media start tag opens a new root at level 0, nested Dept tags hang
 * beneath it to a depth of ten, and each Employ tag attaches to the department that is open. Once
 * parsing ends, every child list is reversed recursively. This is needed because the activity
 * inserts expanded children one by one at the same position. clearSelectedDataSource and
 * initSelectedElement walk the same tree to reset selection and to find the path to a given user.
 */
package hgzp.erp.phone.tree.employee;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import hgzp.erp.phone.tree.DataProvider;
import hgzp.erp.phone.tree.TreeElement;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import model.model_department;
import model.model_employee;
import model.model_paper;
import model.tree.Model_TreeSelected;

import org.xmlpull.v1.XmlPullParser;

public class xml_TreeDataProvider_employee implements DataProvider {
	private static final String _EMPLOYEE = "Employee";
	private static final String _MEDIA = "media";
	private static final String _DEPT = "Dept";

	private Context context = null;
	/**
	 * Holds the roots of the parsed forest, one for each Media element in input order. The
	 * activity gets this same list back and then inserts and removes rows in it.
	 */
	private List<TreeElement> nodes = new ArrayList<TreeElement>();	//树枢结列表
	/**
     * xml_TreeDataProvider类构造函数
     */
	public xml_TreeDataProvider_employee(Context context) {
		this.context = context;
	}
	/**
     * 该函数未用
     */
	@Override
	public List<?> getDataSource() {
		return null;
	}
	/**
     * 将同级树枢结中子元素的顺序倒换一下
     */
	private void tiaozhengshunxu(TreeElement _treeElement) {
		TreeElement _TreeElement = new TreeElement();
		int iCount=_treeElement.getChilds().size();		//子节点个数
		List<TreeElement> mynodes_temp = new ArrayList<TreeElement>();
		// iCount / 2 is integer division before it becomes a float, so odd counts round down. For
		// example, five children give forCount 2: positions 0 and 4, then 1 and 3, are swapped,
		// and the middle child stays put.
		float n=iCount / 2;
		int forCount=(int) Math.floor(n);
		for (int j=0;j<iCount;j++){
			if (j==forCount) break;					//倒换到一半时退出
			//顺次将两端的元素调换
			_TreeElement=_treeElement.getChilds().get(iCount-j-1);
			_treeElement.getChilds().set(iCount-j-1, _treeElement.getChilds().get(j));
			_treeElement.getChilds().set(j, _TreeElement);
		}
		// Every child's own list is reversed after the swap, so the whole subtree ends up in
		// reversed order, not just the top level.
		for (int j=0;j<iCount;j++){
			_TreeElement=_treeElement.getChilds().get(j);
			tiaozhengshunxu(_TreeElement);			//递归函数倒换所有子级元素的顺序
		}
	}
	/**
     * 树枢结取消所有元素的选中状态
     */
	public void clearSelectedDataSource(TreeElement _TreeElement){
		// Only descendants are cleared. The node that is passed in keeps its flag, which is why
		// the activity clears bSelected on each visible row itself.
		for (int j=0;j<_TreeElement.getChilds().size();j++){
			_TreeElement.getChilds().get(j).bSelected=false;
			clearSelectedDataSource(_TreeElement.getChilds().get(j));
		}
	}
	/**
     * 展开选中元素
     */
	public Boolean initSelectedElement(String sEmployeeString,TreeElement _TreeElement,Model_TreeSelected _Selected){
		// iLevel ends up holding the level of the last node visited. On a true result this is the
		// matching employee's level.
		_Selected.iLevel=_TreeElement.getLevel();
		// Each department visited writes its ID into the slot for its level, from 1 to 10. A later
		// department at the same level overwrites the slot only after the search has left the
		// earlier one's subtree. So when a match is found, slots 1 to the parent's level hold the
		// ancestors of the match. Deeper slots may still hold IDs from branches searched earlier.
		if (_TreeElement.mymodel_department!=null){
			if (_Selected.iLevel==1) _Selected.id_department1=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==2) _Selected.id_department2=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==3) _Selected.id_department3=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==4) _Selected.id_department4=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==5) _Selected.id_department5=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==6) _Selected.id_department6=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==7) _Selected.id_department7=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==8) _Selected.id_department8=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==9) _Selected.id_department9=_TreeElement.mymodel_department.DeptId;
			if (_Selected.iLevel==10) _Selected.id_department10=_TreeElement.mymodel_department.DeptId;
		}
		//如果当前元素为人员
		if (_TreeElement.mymodel_employee!=null){
			// The stored UserID is compared with the trimmed target, so surrounding spaces in the
			// preselected ID do not block a match.
			if (_TreeElement.mymodel_employee.UserID.equals(sEmployeeString.trim())==true){
				return true;
			}
		}
		/// 递归过程
		for (int j=0;j<_TreeElement.getChilds().size();j++){
			// The search is depth-first in the stored child order and stops at the first match.
			// Later branches are not visited, so their departments never overwrite the slots.
			Boolean bRerurn=initSelectedElement(sEmployeeString, _TreeElement.getChilds().get(j), _Selected);
			if (bRerurn==true){
				return true;
			}
		}
		return false;
		///递归过程结束
	}
	/**
     * 初始化数据源
     */
	private void initDataSource(String xmlcontent) {
		// The content is trimmed before it is checked and converted, so leading whitespace does
		// not come before the XML declaration.
		String xml=xmlcontent.trim();
		//含有两个节点的数据结构
		TreeElement media = null;						//媒体
		TreeElement dept_Current = null;				//当前部门
		//部门中有9层子节点结构
		TreeElement deptElement_1 = null;
		TreeElement deptElement_2 = null;
		TreeElement deptElement_3 = null;
		TreeElement deptElement_4 = null;
		TreeElement deptElement_5 = null;
		TreeElement deptElement_6 = null;
		TreeElement deptElement_7 = null;
		TreeElement deptElement_8 = null;
		TreeElement deptElement_9 = null;
		TreeElement employeeElement_current=null;		//当前雇员
		
		//每个节点包括的模板对象
		model_paper _model_paper=null;					//媒体	
		model_department _model_department=null;		//部门
		model_employee _model_employee=null;			//雇员
		
		//当前开启的部门树别几级
		int int_OpeningDepartmentElement=0;
		ByteArrayInputStream tInputStringStream = null;
		// This always holds one of the three constants, either the initial value or the one set by
		// the last Media, Dept or Employ start tag. It is not reset by end tags, so an iSort goes
		// to whichever of those opened most recently.
		String str_currentElement=_MEDIA;
		String GuidID = "";
		String str_biaoqian="";
		// The byte stream is built only for non-blank content. Otherwise it stays null and is
		// still handed to the parser.
		if (xml != null && !xml.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xml.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}
			
        XmlPullParser parser = Xml.newPullParser();
        //设置解析的数据源
        try {

			parser.setInput(tInputStringStream, "UTF-8");
            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) 
            {
	            switch (type)
	            {
		            case XmlPullParser.START_DOCUMENT:			//出现XML声明
		            	break;
		            case XmlPullParser.START_TAG:					//出现XML标签
		            	String biaoqianming =parser.getName();
		            	if (biaoqianming.equalsIgnoreCase("xml")){
		            		
		            		
		            	}else if (biaoqianming.equalsIgnoreCase("Media")){
		            		str_currentElement=_MEDIA;
		            		_model_paper=new model_paper();
		            		
		            		media = new TreeElement();
		            		media.mymodel_paper=_model_paper;
		            		media.Level=0;
		            		nodes.add(media);
		            		// A new media starts with no department open, so its first Dept
		            		// becomes depth 1.
		            		int_OpeningDepartmentElement=0;
		            	}else if (biaoqianming.equalsIgnoreCase("MediaName")){
		            		GuidID = parser.getAttributeValue(null, "MediaName");
		            		// nextText reads the element's text and leaves the parser on its end
		            		// tag. The parser.next() at the bottom of the loop then moves past it.
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		_model_paper.snMediaName=str_biaoqian.trim();
		            		media.title=str_biaoqian.trim();
		            	}else if (biaoqianming.equalsIgnoreCase("MediaId")){
		            		GuidID = parser.getAttributeValue(null, "MediaId");
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		_model_paper.sGuidID=str_biaoqian.trim();
		            		media.id=str_biaoqian.trim();
		            	}else if (biaoqianming.equalsIgnoreCase("iSort")){
		            		GuidID = parser.getAttributeValue(null, "iSort");
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		if (str_currentElement.equals(_MEDIA)) _model_paper.iSort=str_biaoqian.trim();
		            		// Reference comparison works here because str_currentElement is only
		            		// ever assigned these same constant instances.
		            		if (str_currentElement==_DEPT) _model_department.iSort=str_biaoqian.trim();
		            		if (str_currentElement==_EMPLOYEE) _model_employee.iSort=str_biaoqian.trim();
		            	}else if (biaoqianming.equalsIgnoreCase(_DEPT)){
		            		/// 当前元素进入部门层级
		            		str_currentElement=_DEPT;
		            		// The counter rises on each Dept start tag and falls on each Dept end
		            		// tag, so it equals the nesting depth of the department being opened.
		            		// For example, Media then Dept then Dept gives 2, and the new node is
		            		// added under deptElement_1.
		            		int_OpeningDepartmentElement++;
		            		if (int_OpeningDepartmentElement==1){
		            			deptElement_1 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_1.mymodel_department=_model_department;
			            		media.addChild(deptElement_1);
			            		dept_Current=deptElement_1;
			            		
		            		}
		            		if (int_OpeningDepartmentElement==2){
		            			deptElement_2 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_2.mymodel_department=_model_department;
			            		deptElement_1.addChild(deptElement_2);
			            		dept_Current=deptElement_2;
			        
		            		}
		            		if (int_OpeningDepartmentElement==3){
		            			deptElement_3 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_3.mymodel_department=_model_department;
			            		deptElement_2.addChild(deptElement_3);
			            		dept_Current=deptElement_3;
			          
		            		}
		            		if (int_OpeningDepartmentElement==4){
		            			deptElement_4 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_4.mymodel_department=_model_department;
			            		deptElement_3.addChild(deptElement_4);
			            		dept_Current=deptElement_4;
			     
		            		}
		            		if (int_OpeningDepartmentElement==5){
		            			deptElement_5 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_5.mymodel_department=_model_department;
			            		deptElement_4.addChild(deptElement_5);
			            		dept_Current=deptElement_5;
			         
		            		}
		            		if (int_OpeningDepartmentElement==6){
		            			deptElement_6 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_6.mymodel_department=_model_department;
			            		deptElement_5.addChild(deptElement_6);
			            		dept_Current=deptElement_6;
			          
		            		}
		            		if (int_OpeningDepartmentElement==7){
		            			deptElement_7 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_7.mymodel_department=_model_department;
			            		deptElement_6.addChild(deptElement_7);
			            		dept_Current=deptElement_7;
			           
		            		}
		            		if (int_OpeningDepartmentElement==8){
		            			deptElement_8 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_8.mymodel_department=_model_department;
			            		deptElement_7.addChild(deptElement_8);
			            		dept_Current=deptElement_8;
			        
		            		}
		            		if (int_OpeningDepartmentElement==9){
		            			deptElement_9 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_9.mymodel_department=_model_department;
			            		deptElement_8.addChild(deptElement_9);
			            		dept_Current=deptElement_9;
			        
		            		}
		            		if (int_OpeningDepartmentElement==10){
		            			TreeElement deptElement_10 = new TreeElement();
			            		_model_department=new model_department();			//部门结构
				        		deptElement_10.mymodel_department=_model_department;
			            		deptElement_9.addChild(deptElement_10);
			            		dept_Current=deptElement_10;
			        
		            		}
		            		
			        			            		
		            		
		            		// A department's level equals its nesting depth. For example, a
		            		// department inside one other department is level 2.
		            		dept_Current.Level=int_OpeningDepartmentElement;
		            	//部门节点
		            	}else if (biaoqianming.equalsIgnoreCase("DeptName")){
		            		//节点开始标签，直接获取标签属性值

		            		GuidID = parser.getAttributeValue(null, "DeptName");
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		_model_department.DeptName=str_biaoqian.trim();
		            		dept_Current.title=str_biaoqian.trim();
		            		// The id records only the depth, not the department. For example,
		            		// every department at depth 3 gets "03", and the real key is DeptId in
		            		// the model.
		            		dept_Current.id="0"+String.valueOf(int_OpeningDepartmentElement);
		            	//部门代码
		            	}else if (biaoqianming.equalsIgnoreCase("DeptId")){
		            		GuidID = parser.getAttributeValue(null, "DeptId");
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		_model_department.DeptId=str_biaoqian.trim();
		            	//雇员标签
		            	}else if (biaoqianming.equalsIgnoreCase("Employ")){
		            		//当前修饰元素加入雇员标签
		            		str_currentElement=_EMPLOYEE;
		            		_model_employee=new model_employee();	//雇员结构
		            		employeeElement_current = new TreeElement();
		            		employeeElement_current.mymodel_employee=_model_employee;
		            		// An employee sits one level below the department that holds it. For
		            		// example, staff of a depth-2 department get level 3.
		            		employeeElement_current.Level=int_OpeningDepartmentElement+1;
		            		// Employees are added to whichever department is open at that moment.
		            		// An Employ tag that comes before any Dept under its media has no
		            		// department to attach to.
		            		dept_Current.addChild(employeeElement_current);
		            	//雇员标签
		            	}else if (biaoqianming.equalsIgnoreCase("UserName")){
		            		GuidID = parser.getAttributeValue(null, "UserName");
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		_model_employee.UserName=str_biaoqian.trim();
		            		employeeElement_current.title=str_biaoqian.trim();
		            	//雇员标签
		            	}else if (biaoqianming.equalsIgnoreCase("UserID")){
		            		GuidID = parser.getAttributeValue(null, "UserID");
		            		str_biaoqian=parser.nextText();		            	//该标签的值
		            		_model_employee.UserID=str_biaoqian.trim();
		            	}
		            	
			            break;
		            case XmlPullParser.END_TAG:					//出现XML结尾标签
		            	String biaoqian_name = parser.getName();
		            	
	            		// Only Dept end tags change the depth. Closing Media, Employ or field tags
	            		// leaves it as it was.
	            		if (biaoqian_name.equalsIgnoreCase(_DEPT)){
		            	///退出部门层级
		            		int_OpeningDepartmentElement=int_OpeningDepartmentElement-1;
		            		
		            	}	            	
		            
		            	break;
		            default:
		            	break;
	            }
	            
	            type = parser.next();
	            
            }
            tInputStringStream.close();

            //递归，将子元素顺序调整一下
           for (int j=0;j<nodes.size();j++){
        	   // Each root's subtree is reversed once here, after the whole document has been
        	   // read. This pairs with the insert-at-same-position expansion in the activity, so
        	   // children show in document order.
        	   tiaozhengshunxu(nodes.get(j));
           }
           
        } catch (Exception e){
            	// Any parse failure is only printed. The list keeps whatever roots were added
            	// before the failure, and if the failure comes before the loop above, those roots
            	// are not reversed.
            	e.getMessage();
            	e.printStackTrace();
        }
        
	}

	@Override
	public void foward(String caption) throws Exception {
	}
	/**
     *  从服务器返回的数据中获取树枢结元素
     */
	public List<TreeElement>  getDataSource(String xmlcontent) {
		// Parsing happens only while the list is empty. A second call on the same instance returns
		// the first tree and ignores the new content, unless the first parse produced no media
		// roots.
		if (nodes == null || nodes.size() == 0) {
			initDataSource(xmlcontent);			//初始化数据源
		}
		return nodes;
	}
	private Intent getIntent(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		return intent;
	}

}
