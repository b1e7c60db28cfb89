/*
 * Parses an XML string of Media elements with nested Dept elements into a tree of TreeElement
 * nodes, and keeps the roots in the nodes list. initDataSource walks the pull-parser events and
 * creates one level-0 node per Media and one node per Dept, with Level set to its nesting depth.
 * It then calls tiaozhengshunxu on every root, which reverses each child list recursively.
 * getDataSource(String) builds the list once and afterwards returns the cached roots, ignoring
 * later XML. initSelectedElement and clearSelectedDataSource walk an already built tree, to find a
 * department by DeptId or to clear selection flags.
 */
package hgzp.erp.phone.tree.department;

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

public class xml_TreeDataProvider_department  implements DataProvider{

	/**
	 * _DEPT and _MEDIA record which kind of element was opened last. initDataSource assigns only
	 * these two constants to str_currentElement, so its reference comparison with _DEPT matches
	 * exactly when a Dept was the last kind opened.
	 */
	private static final String _DEPT = "Dept";
	private static final String _MEDIA = "media";
	private Context context = null;
	/**
	 * Root nodes, one per Media element. initDataSource fills it, and whether it is empty decides
	 * if getDataSource(String) parses again.
	 */
	private	List<TreeElement>  nodes =new ArrayList<TreeElement>();
	
	public xml_TreeDataProvider_department(Context _Context){
		context = _Context;
	}
	
	/**
	 * 倒转子结点的顺序，并递归处理每个子结点
	 * @param _treeElement
	 */
	private void tiaozhengshunxu(TreeElement _treeElement){
		TreeElement element = new TreeElement();
		int iCount = _treeElement.getChilds().size();
		List<TreeElement>  nodes = new ArrayList<TreeElement>();
		int j=0;
		// forCount is the number of swaps, half the child count rounded down. With 5 children it
		// is 2: positions 0 and 4 swap, then 1 and 3, and the middle one stays in place. With 0 or
		// 1 child no swap happens.
		float n = iCount / 2f;
		int forCount = (int) Math.floor(n);
		while(j < iCount ){
			if(iCount > 0){
				if(forCount==j){
					break;
				}
				TreeElement temp = _treeElement.getChilds().get(iCount - 1-j);
				_treeElement.getChilds().set(iCount - 1-j, _treeElement.getChilds().get(j));
				_treeElement.getChilds().set(j, temp);
				j++;
			}else{
				break;
			}
		}
		j = 0;
		// Recursion runs only after the swaps, so every level below is reversed too; a leaf has no
		// children and ends the recursion.
		while(j < iCount){
			TreeElement temp = _treeElement.getChilds().get(j);
			tiaozhengshunxu(temp);
			j++;
		}
	}
	/**
	 * 把结点的选择取消
	 * @param _TreeElement
	 */
	public void clearSelectedDataSource(	TreeElement _TreeElement){
		// Only descendants are cleared; the node passed in keeps its own bSelected value.
		int j=0;
		while(j < _TreeElement.getChilds().size()){
			_TreeElement.getChilds().get(j).bSelected = false;
			clearSelectedDataSource(_TreeElement.getChilds().get(j));
			j++;
		}
	}
	/**
	 * 查找部门结点，并记录路径上各级部门的ID
	 * @param sDepartmentString 要查找的部门ID
	 */
	public Boolean	initSelectedElement(String sDepartmentString,	TreeElement _TreeElement,Model_TreeSelected _Selected){
		 // Each visited node writes its DeptId into the slot for its level, so on success slots 1
		 // to the found level hold the path: a sibling branch visited earlier is overwritten by
		 // the later ancestor at the same level. Slots deeper than the match may keep ids from
		 // branches searched before. Level 0 fills no slot, and iLevel ends as the level of the
		 // match, or of the last node visited when nothing matches.
		 _Selected.iLevel = _TreeElement.getLevel();
		 if(_Selected.iLevel ==1){_Selected.id_department1 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==2){_Selected.id_department2 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==3){_Selected.id_department3 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==4){_Selected.id_department4 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==5){_Selected.id_department5 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==6){_Selected.id_department6 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==7){_Selected.id_department7 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==8){_Selected.id_department8 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==9){_Selected.id_department9 = _TreeElement.mymodel_department.DeptId;}
		 if(_Selected.iLevel ==10){_Selected.id_department10 = _TreeElement.mymodel_department.DeptId;}
		// The null check lets the level-0 media node, which has no department model, fall through
		// to its children. The search is depth-first, stops at the first match and returns true up
		// the call chain.
		if(_TreeElement.mymodel_department==null ? false : _TreeElement.mymodel_department.DeptId.equals(sDepartmentString.trim())){
			return true;
		}else{
			int j=0;
			while(j < _TreeElement.getChilds().size()){
				Boolean bRerurn = initSelectedElement(sDepartmentString,_TreeElement.getChilds().get(j),_Selected);
				if(bRerurn){
					return true;
				}
				j++;
			}
			return false;
		}
	}
	
	/**
	 * 生成数据源，负责XML文件解析
	 * @param xmlcontent xml内容
	 */
	private	void initDataSource(String xmlcontent){
		xmlcontent = xmlcontent.trim();
		/**
		 * media	媒体结点对象
		 */
		TreeElement	media = null;
		/**
		 * dept	 部门结点对象
		 */
		TreeElement	dept_Current = null;
		// dept_1 to dept_9 keep the latest open Dept node at each depth. A Dept opened at depth d
		// is attached as a child of the node stored for d-1; depth 10 uses a local node because
		// nothing attaches below it.
		TreeElement	dept_1 = null;
		TreeElement	dept_2 = null;
		TreeElement	dept_3 = null;
		TreeElement	dept_4 = null;
		TreeElement	dept_5 = null;
		TreeElement	dept_6 = null;
		TreeElement	dept_7 = null;
		TreeElement	dept_8 = null;
		TreeElement	dept_9 = null;
		/**
		 * 刊物对象
		 */
		model_paper  _model_paper = null;
		model_department	_model_department = null;
		
		/**
		 * 当前打开的Dept节点的嵌套层数
		 */
		int	int_elementStart_department =0;
		/**
		 * 这个字段用来记录 当前正在解析的xml节点
		 */
		String str_currentElement = _MEDIA;
		/**
		 * xml内容的输入流
		 */
		ByteArrayInputStream tInputStringStream = null;
		if (xmlcontent != null && !xmlcontent.trim().equals("")) {
			try {
				tInputStringStream = new ByteArrayInputStream(xmlcontent
						.getBytes());
			} catch (Exception e) {
				e.getMessage();
				e.printStackTrace();
			}
		}

        XmlPullParser parser = Xml.newPullParser(); 
		// 设置输入流的编码格式为utf-8；
		try {
			parser.setInput(tInputStringStream, "UTF-8");

			try {
				// 直到文件的末尾
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
						.next()) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// 获取标记的名称；
						String biaoqian_name = parser.getName();
						if (biaoqian_name.equalsIgnoreCase("xml")) {
						
						}else if (biaoqian_name.equalsIgnoreCase("Media")) {
							// Each Media starts a new root at Level 0 and resets the Dept depth,
							// so its first Dept becomes depth 1.
							str_currentElement = _MEDIA;
							_model_paper = new model_paper();
							media = new TreeElement();
							media.mymodel_paper = _model_paper;

						    media.Level = 0;
						    nodes.add(media);
						    
						    int_elementStart_department = 0;
						} else if (biaoqian_name.equalsIgnoreCase("MediaName")) {
							String sAttributeValue = parser.getAttributeValue(
									null, "MediaName");
							String temp = parser.nextText();
							
							_model_paper.snMediaName = temp.trim();
							//media结点的标题
							media.title = temp.trim();
						} else if (biaoqian_name.equalsIgnoreCase("MediaId")) {
							String sAttributeValue = parser.getAttributeValue(
									null, "MediaId");
							// MediaId becomes both the paper's sGuidID and the root's id.
							_model_paper.sGuidID = parser.nextText().trim();
							media.id = _model_paper.sGuidID;
						} else if (biaoqian_name.equalsIgnoreCase("iSort")) {
							String sAttributeValue = parser.getAttributeValue(
									null, "iSort");
							String temp = parser.nextText();
							// iSort goes to the paper or to the current department, depending on
							// which kind of element was opened most recently.
							if(str_currentElement.equals(_MEDIA)){
								_model_paper.iSort = temp.trim();
							}
							if(str_currentElement==_DEPT){
								_model_department.iSort =temp.trim();
							}
						} else if (biaoqian_name.equalsIgnoreCase("Dept")) {
							str_currentElement = _DEPT;
							/**
							 * 表示解析xml文件中的dept
							 */
							int_elementStart_department++;
							// Opening a Dept raises the depth first, so the first Dept under a
							// Media is depth 1 and hangs under the media node. Each depth branch
							// creates a fresh department model that the later DeptName, DeptId and
							// iSort tags fill.
							if(int_elementStart_department==1){
								dept_1 = new TreeElement();
								_model_department = new model_department();
								dept_1.mymodel_department = _model_department;
								media.addChild(dept_1);
								dept_Current = dept_1;
							}
							
							if(int_elementStart_department==2){
								dept_2 = new TreeElement();
								_model_department = new model_department();
								dept_2.mymodel_department = _model_department;
								
								dept_1.addChild(dept_2);
								dept_Current = dept_2;
							}
							if(int_elementStart_department==3){
								dept_3 = new TreeElement();
								_model_department = new model_department();
								dept_3.mymodel_department = _model_department;
								dept_2.addChild(dept_3);
								dept_Current = dept_3;
							}
							if(int_elementStart_department==4){
								dept_4 = new TreeElement();
								_model_department = new model_department();
								dept_4.mymodel_department = _model_department;
								dept_3.addChild(dept_4);
								dept_Current = dept_4;
							}
                            if(int_elementStart_department==5){
                            	dept_5 = new TreeElement();
								_model_department = new model_department();
								dept_5.mymodel_department = _model_department;
								dept_4.addChild(dept_5);
								dept_Current = dept_5;
							}

                            if(int_elementStart_department==6){
                            	dept_6 = new TreeElement();
								_model_department = new model_department();
								dept_6.mymodel_department = _model_department;
								dept_5.addChild(dept_6);
								dept_Current = dept_6;
							}
                            if(int_elementStart_department==7){
                            	dept_7 = new TreeElement();
								_model_department = new model_department();
								dept_7.mymodel_department = _model_department;
								dept_6.addChild(dept_7);
								dept_Current = dept_7;
							}
                            if(int_elementStart_department==8){
                            	dept_8 = new TreeElement();
								_model_department = new model_department();
								dept_8.mymodel_department = _model_department;
								dept_7.addChild(dept_8);
								dept_Current = dept_8;
							}
                            if(int_elementStart_department==9){
                            	dept_9 = new TreeElement();
								_model_department = new model_department();
								dept_9.mymodel_department = _model_department;
								dept_8.addChild(dept_9);
								dept_Current = dept_9;
							}
                            if(int_elementStart_department==10){
                            	TreeElement dept_10 = new TreeElement();
								_model_department = new model_department();
								dept_10.mymodel_department = _model_department;
								dept_9.addChild(dept_10);
								dept_Current = dept_10;
							}
                            // Level equals the nesting depth, 1 for a Dept directly under Media.
                            // Child tags such as DeptName are written to the most recently opened
                            // Dept, so they must come before any nested Dept in the XML to land on
                            // their own node.
                            dept_Current.Level = int_elementStart_department;
						} else if (biaoqian_name.equalsIgnoreCase("DeptName")) {
							String sAttributeValue = parser.getAttributeValue(
									null, "DeptName");
							String temp = parser.nextText();
							_model_department.DeptName = temp.trim();
							//部门结点的标题
							dept_Current.title = temp.trim();
							// The node id is the depth with a leading zero, for example "03" for
							// depth 3, so departments at the same depth share one id; the real
							// identifier is kept in DeptId.
							dept_Current.id = "0" +String.valueOf(int_elementStart_department);
						} else if (biaoqian_name.equalsIgnoreCase("DeptId")) {
							String sAttributeValue = parser.getAttributeValue(
									null, "DeptId");
							String temp = parser.nextText();
							_model_department.DeptId = temp.trim();
						} 
						break;
					case XmlPullParser.END_TAG:
						biaoqian_name = parser.getName();
						if (biaoqian_name.equalsIgnoreCase("Dept")) {
							 // Closing a Dept lowers the depth, so the next sibling Dept is
							 // created at the same depth and attached to the same parent.
							 int_elementStart_department--;
						} 
					} // 最后关闭流
				}
				tInputStringStream.close();
				// Reversal runs once after parsing, over each media root and recursively below it.
				for(int i=0;i < nodes.size();i++){
					tiaozhengshunxu( nodes.get(i) );
				}
				
			} catch (Exception e) {
				// Any failure during parsing is printed and swallowed, so nodes may hold a partly
				// built tree.
				e.getMessage();
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
		return ;
	}
	
	/**
	 * 跳转页面
	 * @param cls
	 * @return
	 */
	private Intent getIntent(Class<?> cls) {
		// Builds an explicit Intent that targets cls from the stored context; the caller still has
		// to start it.
		Intent intent = new Intent();
		intent.setClass(context, cls);
		return intent;
	}
	
	@Override
	public void foward(String caption) throws Exception {
		
	}

	@Override
	public List<?> getDataSource() {
		// Always returns null; the tree is obtained through getDataSource(String).
		return null;
	}

	public List<TreeElement> getDataSource(String xmlcontent) {
		// Parsing happens only while nodes is empty, so a second call with different XML returns
		// the first tree unchanged.
		if (nodes == null || nodes.size()==0) {
			initDataSource(xmlcontent);
		}
		
		return nodes;
	}

}
