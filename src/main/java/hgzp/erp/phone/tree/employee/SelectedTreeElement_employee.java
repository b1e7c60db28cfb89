/*
 * Expands a flat list of tree rows step by step down to a previously selected position, one level
 * per call. expandTreeElement finds the row whose id matches the stored id for the requested level
 * and marks it expanded. It inserts that row's children right after it, one level deeper, and
 * marks any employee child whose UserID matches sSelectedEmployeeID. It then refreshes the adapter
 * and calls itself for the next level when that level's id is not empty. Levels 0 to 6 are
 * handled, and nodes and treeViewAdapter must be filled before a call can expand anything.
 */
package hgzp.erp.phone.tree.employee;

import hgzp.erp.phone.tree.TreeElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.tree.Model_TreeSelected;

public class SelectedTreeElement_employee {

	/**
	 * Flat list of the rows currently listed. expandTreeElement searches it from the start and
	 * inserts children into it, so it grows with every expansion.
	 */
	static List<TreeElement>  nodes =new ArrayList<TreeElement>();
	/**
	 * Notified after each batch of inserted children; it must be set before expandTreeElement
	 * finds a match.
	 */
	static TreeViewAdapter_employee treeViewAdapter = null;
	
	/**
	 * Compared, after trimming, to each inserted employee's UserID; the default empty string
	 * matches only an empty UserID.
	 */
	static String sSelectedEmployeeID = "";
	
	/**
	 * 展开结点
	 */
	public static void	expandTreeElement(int iLevel,Model_TreeSelected _Selected){
		/**
		 * 展开媒体介质的结点		
		 */
		if(iLevel == 0){
			int i=0;
			while(i < nodes.size()){
				// The media row is matched by its paper GUID against id_media; only the first
				// match is expanded because of the break below.
				if( nodes.get(i).mymodel_paper.sGuidID.equals( _Selected.id_media.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					// Children get their parent's level plus one, whatever level they had before:
					// a media row at level 0 gives level-1 children.
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	// Each child is inserted at i+1, directly after the parent, so later
		        	    	// children push earlier ones down. The children therefore appear in
		        	    	// reverse of getChilds order: children A, B, C end up listed as C, B,
		        	    	// A.
		        	    	nodes.add(i+1, node);  
		        	    	// Children without an employee model are never marked. A matching
		        	    	// employee is only set to selected here, never cleared.
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals(node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    // The adapter is refreshed before descending, so each level's rows are
		        	    // already in the list when the next search runs.
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    // The next level is expanded only when its stored id is non-empty. The
		        	    // recursive search starts again at index 0 and can find the department
		        	    // among the rows just inserted or elsewhere in the list.
		        	    if(! _Selected.id_department1.trim().equals("")){
		        	    	expandTreeElement(1,_Selected);
		        	    }
		        	    break;
				}
				i++;
			}
		}
		
		/**
		 * 展开1级部门的结点		
		 */
		if(iLevel == 1){
			int i=0;
			while(i < nodes.size()){
				// Department rows are matched by DeptId; rows without a department model, such as
				// media or employee rows, are skipped by the null check.
				if( nodes.get(i).mymodel_department==null? false : nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department1.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	// Same insertion as for media: the children go in, reversed, directly
		        	    	// after the department row, one level deeper.
		        	    	nodes.add(i+1, node);  
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals(node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    // Each department level passes on to the next id slot, id_department2 for
		        	    // level 1, id_department3 for level 2, and so on.
		        	    if(! _Selected.id_department2.trim().equals("")){
		        	    	expandTreeElement(2,_Selected);
		        	    }
				        break;
				}
				i++;
			}
		}
		
		/**
		 * 展开2级部门的结点		
		 */
		if(iLevel == 2){
			int i=0;
			while(i < nodes.size()){
				if( nodes.get(i).mymodel_department==null? false : nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department2.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	nodes.add(i+1, node);  
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals(node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    if(! _Selected.id_department3.trim().equals("")){
		        	    	expandTreeElement(3,_Selected);
		        	    }
				        break;
				}
				i++;
			}
		}
		
		/**
		 * 展开3级部门的结点		
		 */
		if(iLevel == 3){
			int i=0;
			while(i < nodes.size()){
				if( nodes.get(i).mymodel_department==null? false : nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department3.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	nodes.add(i+1, node);  
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals(node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    if(! _Selected.id_department4.trim().equals("")){
		        	    	expandTreeElement(4,_Selected);
		        	    }
				        break;
				}
				i++;
			}
		}
		
		/**
		 * 展开4级部门的结点		
		 */
		if(iLevel == 4){
			int i=0;
			while(i < nodes.size()){
				if( nodes.get(i).mymodel_department==null? false : nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department4.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	nodes.add(i+1, node);  
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals( node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    if(! _Selected.id_department5.trim().equals("")){
		        	    	expandTreeElement(5,_Selected);
		        	    }
				        break;
				}
				i++;
			}
		}
		
		/**
		 * 展开5级部门的结点		
		 */
		if(iLevel == 5){
			int i=0;
			while(i < nodes.size()){
				if( nodes.get(i).mymodel_department==null? false : nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department5.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	nodes.add(i+1, node);  
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals( node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    if(! _Selected.id_department6.trim().equals("")){
		        	    	expandTreeElement(6,_Selected);
		        	    }
				        break;
				}
				i++;
			}
		}
		
		/**
		 * 展开6级部门的结点		
		 */
		if(iLevel == 6){
			int i=0;
			while(i < nodes.size()){
				if( nodes.get(i).mymodel_department==null? false : nodes.get(i).mymodel_department.DeptId.equals( _Selected.id_department6.trim())){
					TreeElement _element = nodes.get(i);
					_element.setExpanded(true);
					int level = _element.getLevel();
					level= level+1;
					List<TreeElement> _children = _element.getChilds();
					Iterator<TreeElement> ie = _children.iterator();
		        	    while (ie.hasNext()) {
		        	    	TreeElement node = ie.next();
		        	    	node.setLevel(level); 
		        	    	node.setExpanded(false);  
		        	    	nodes.add(i+1, node);  
		        	    	if(node.mymodel_employee != null ? sSelectedEmployeeID.trim().equals( node.mymodel_employee.UserID.trim()) : false){	        	    		
		        	    		node.bSelected = true;
		        	    	}
		        	    }
		        	    treeViewAdapter.notifyDataSetChanged();  
		        	    // Level 6 calls with level 7, which matches none of the blocks in this
		        	    // method, so expansion ends once the level 6 department's children are
		        	    // listed.
		        	    if(! _Selected.id_department7.trim().equals("")){
		        	    	expandTreeElement(7,_Selected);
		        	    }
				        break;
				}
				i++;
			}
		}
		
	}
	

}
