/*
 * Expands the department tree, held as a flat list of visible rows, down the path to a preselected
 * department. The activity first stores its row list, adapter and target department ID in the
 * static fields, then calls expandTreeElement with level 0. Each call opens one matching row and
 * recurses one level deeper while the next path ID is non-empty. Children go into the shared list
 * right after their parent, and any child whose DeptId equals the target is flagged as selected.
 */
package hgzp.erp.phone.tree.department;

import hgzp.erp.phone.tree.TreeElement;

import java.util.ArrayList;
import java.util.List;

import model.tree.Model_TreeSelected;

public class SelectedTreeElement_department {
	/**
	 * Same list instance the adapter displays, so rows inserted here appear in the list view after
	 * notifyDataSetChanged.
	 */
	public static List<TreeElement> nodes = new ArrayList<TreeElement>();
	/**
	 * Must be set before expandTreeElement runs, since every matching branch calls
	 * notifyDataSetChanged on it.
	 */
	public static TreeViewAdapter_department treeViewAdapter = null;	
	/**
	 * Compared, trimmed, with each inserted child's DeptId so the target row starts out selected.
	 */
	public static String sSelectedDepartmentID="";
	public SelectedTreeElement_department(){
	}
	/**
	 * iLevel picks which path ID to match: 0 compares a row's mymodel_paper.sGuidID with id_media,
	 * and 1 to 6 compare a row's DeptId with id_department1 to id_department6. Only the first
	 * matching row is opened, and if none matches the call changes nothing. For example, a path of
	 * media M, department D1 and an empty id_department2 opens M, then D1, and stops.
	 */
	public static void expandTreeElement( int iLevel ,Model_TreeSelected _Selected ) {	
		int i=0;
		//对媒体主题的展开
		TreeElement currentTreeElement=null;
		if (iLevel == 0) {
			for( i=0; i<nodes.size(); i++) {
				if ( nodes.get(i).mymodel_paper.sGuidID.equals( _Selected.id_media.trim() ) ) {
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					// Children sit one level below the parent and start collapsed, so their own
					// subtrees stay hidden.
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						// Each child is inserted at i+1, ahead of those already added, so children
						// A, B, C end up as rows parent, C, B, A.
						nodes.add((i + 1), tempchildren.get(j));
						// DeptId is read from every child, so at this level each child must carry
						// a department model.
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					// Refreshed once per opened level; the deeper call then searches a list that
					// already holds these children.
					treeViewAdapter.notifyDataSetChanged();
					// An empty id_department1 means the path ends at the media row; otherwise the
					// next level is searched.
					if ( !_Selected.id_department1.trim().equals("")) {
						expandTreeElement( 1,_Selected  );
					}
					// Stops the scan over a list that grew during insertion, so only one row per
					// level is opened.
					break;
				}
			}
		}
		//对部门主题的展开
		if (iLevel == 1) {
			for( i=0; i<nodes.size(); i++) {
				// Rows whose mymodel_department is null are skipped before DeptId is read.
				if ( nodes.get(i).mymodel_department!=null && nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department1.trim() ) ) {
					//表明找到了部门一级目录
					//进行展开
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						nodes.add((i + 1), tempchildren.get(j));
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					if ( !_Selected.id_department2.trim().equals("")) {
						expandTreeElement( 2,_Selected  );
					}
					break;
				}
			}
		}
		if (iLevel == 2) {
			for( i=0; i<nodes.size(); i++) {
				if ( nodes.get(i).mymodel_department!=null && nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department2.trim() ) ) {
					//表明找到了对应层级的部门目录
					//进行展开
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						nodes.add((i + 1), tempchildren.get(j));
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					if ( !_Selected.id_department3.trim().equals("")) {
						expandTreeElement( 3,_Selected  );
					}
					break;
				}
			}
		}
		if (iLevel == 3) {
			for( i=0; i<nodes.size(); i++) {
				if ( nodes.get(i).mymodel_department!=null && nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department3.trim() ) ) {
					//表明找到了对应层级的部门目录
					//进行展开
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						nodes.add((i + 1), tempchildren.get(j));
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					if ( !_Selected.id_department4.trim().equals("")) {
						expandTreeElement( 4,_Selected  );
					}
					break;
				}
			}
		}
		if (iLevel == 4) {
			for( i=0; i<nodes.size(); i++) {
				if ( nodes.get(i).mymodel_department!=null && nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department4.trim() ) ) {
					//表明找到了对应层级的部门目录
					//进行展开
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						nodes.add((i + 1), tempchildren.get(j));
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					if ( !_Selected.id_department5.trim().equals("")) {
						expandTreeElement( 5,_Selected  );
					}
					break;
				}
			}
		}
		if (iLevel == 5) {
			for( i=0; i<nodes.size(); i++) {
				if ( nodes.get(i).mymodel_department!=null && nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department5.trim() ) ) {
					//表明找到了对应层级的部门目录
					//进行展开
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						nodes.add((i + 1), tempchildren.get(j));
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					if ( !_Selected.id_department6.trim().equals("")) {
						expandTreeElement( 6,_Selected  );
					}
					break;
				}
			}
		}
		if (iLevel == 6) {
			for( i=0; i<nodes.size(); i++) {
				if ( nodes.get(i).mymodel_department!=null && nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department6.trim() ) ) {
					//表明找到了对应层级的部门目录
					//进行展开
					currentTreeElement = nodes.get(i);
					currentTreeElement.setExpanded(true);
					int level = currentTreeElement.getLevel();
					level++;
					List<TreeElement> tempchildren = currentTreeElement.getChilds();
					for (int j = 0; j < tempchildren.size(); j++) {
						tempchildren.get(j).setLevel(level);
						tempchildren.get(j).setExpanded(false);
						nodes.add((i + 1), tempchildren.get(j));
						if ( sSelectedDepartmentID.trim().equals( tempchildren.get(j).mymodel_department.DeptId.trim()  )) {
							 tempchildren.get(j).bSelected=true;
						}
					}
					treeViewAdapter.notifyDataSetChanged();
					// A call with level 7 matches no branch, so expansion goes at most seven rows
					// deep: the media row plus six department levels.
					if ( !_Selected.id_department7.trim().equals("")) {
						expandTreeElement( 7,_Selected  );
					}
					break;
				}
			}
		}
		
	}

}
