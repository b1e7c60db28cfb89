/*
 * Expands the department tree, held in static fields, along a stored selection path so the chosen
 * department becomes visible in the list. Expanding a node inserts its children right after it in
 * the flat list nodes, one level deeper, and the adapter is notified after each step.
 * expandTreeElement starts at the top element matching the path's media ID and calls itself one
 * level deeper for each non-empty department ID. Along the way it marks any inserted child whose
 * DeptId equals sSelectedDepartmentID. Both nodes and treeViewAdapter must be set before the first
 * call.
 */
package hgzp.erp.phone.tree.info_department;

import hgzp.erp.phone.tree.TreeElement;

import java.util.ArrayList;
import java.util.List;

import model.tree.Model_TreeSelected;

public class SelectedTreeElement_info_department {
	/**
	 * Flat list of visible elements in display order; each element's children sit right after it
	 * with a level one higher.
	 */
	public static List<TreeElement> nodes = new ArrayList<TreeElement>();
	public static TreeViewAdapter_info_department treeViewAdapter = null;
	/**
	 * Trimmed and compared with each inserted child's trimmed DeptId; a match sets that child's
	 * bSelected.
	 */
	public static String sSelectedDepartmentID = "";
	
	/**
	 * iLevel picks what is matched: 0 compares id_media with the element's paper GUID, and 1 to 6
	 * compare id_department1 to id_department6 with DeptId. Each step searches from the top and
	 * takes the first match; with no match, expansion stops. It then recurses with iLevel + 1
	 * unless the next ID trims to empty; a call with 7 matches no block. iLevel never changes
	 * inside a call, so only one block runs.
	 */
	public static void expandTreeElement(int iLevel, Model_TreeSelected _Selected)
	{
		int k = 0;
		if(iLevel == 0)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				if(nodes.get(k).mymodel_paper.sGuidID.equals(_Selected.id_media.trim()))
					break;
			}
			// k reaches nodes.size() only when the loop ended without a break, that is, with no
			// match.
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					// Each child goes in at k + 1 and pushes the earlier ones down, so children A,
					// B, C end up as parent, C, B, A.
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				// The next level searches the list that now holds these children, so its ID can be
				// found among them.
				if(_Selected.id_department1.trim().equals(""))
					return;
				else
					expandTreeElement(1, _Selected);
			}
		}
		
		if(iLevel == 1)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				// Elements without a department model are skipped, since they have no DeptId to
				// compare.
				if(nodes.get(k).mymodel_department != null)
					if(nodes.get(k).mymodel_department.DeptId.equals(_Selected.id_department1.trim()))
						break;
			}
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				if(_Selected.id_department2.trim().equals(""))
					return;
				else
					expandTreeElement(2, _Selected);
			}
		}
		
		if(iLevel == 2)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				if(nodes.get(k).mymodel_department != null)
					if(nodes.get(k).mymodel_department.DeptId.equals(_Selected.id_department2.trim()))
						break;
			}
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				if(_Selected.id_department3.trim().equals(""))
					return;
				else
					expandTreeElement(3, _Selected);
			}
		}

		if(iLevel == 3)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				if(nodes.get(k).mymodel_department != null)
					if(nodes.get(k).mymodel_department.DeptId.equals(_Selected.id_department3.trim()))
						break;
			}
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				if(_Selected.id_department4.trim().equals(""))
					return;
				else
					expandTreeElement(4, _Selected);
			}
		}

		if(iLevel == 4)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				if(nodes.get(k).mymodel_department != null)
					if(nodes.get(k).mymodel_department.DeptId.equals(_Selected.id_department4.trim()))
						break;
			}
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				if(_Selected.id_department5.trim().equals(""))
					return;
				else
					expandTreeElement(5, _Selected);
			}
		}

		if(iLevel == 5)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				if(nodes.get(k).mymodel_department != null)
					if(nodes.get(k).mymodel_department.DeptId.equals(_Selected.id_department5.trim()))
						break;
			}
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				if(_Selected.id_department6.trim().equals(""))
					return;
				else
					expandTreeElement(6, _Selected);
			}
		}

		if(iLevel == 6)
		{
			for(k = 0; k < nodes.size(); k ++)
			{
				if(nodes.get(k).mymodel_department != null)
					if(nodes.get(k).mymodel_department.DeptId.equals(_Selected.id_department6.trim()))
						break;
			}
			if(k < nodes.size())
			{
				nodes.get(k).setExpanded(true);
				int level = nodes.get(k).getLevel();
				level ++;
				for(TreeElement obj:nodes.get(k).getChilds())
				{
					obj.setLevel(level);
					obj.setExpanded(false);
					nodes.add(k + 1, obj);
					if(sSelectedDepartmentID.trim().equals(obj.mymodel_department.DeptId.trim())) {
						obj.bSelected = true;
					}
				}
				treeViewAdapter.notifyDataSetChanged();
				if(_Selected.id_department7.trim().equals(""))
					return;
				else
					expandTreeElement(7, _Selected);
			}
		}
	}
}
