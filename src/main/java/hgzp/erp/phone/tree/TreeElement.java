/*
 * Nodes link downward only: each holds its children, not its parent. TreeElementAdapter reads
 * title, Level, bSelected, expanded and the child list to draw one row per node.
 */
package hgzp.erp.phone.tree;

import java.util.ArrayList;
import java.util.List;

import model.model_department;
import model.model_employee;
import model.model_paper;

/**
 * A row of the media / department / person trees. Exactly one model is set, by the kind of row;
 * id and title are what the row shows and is known by.
 */
public class TreeElement {
	public String id = "";
	public String title = "";
	/**
	 * TreeElementAdapter indents by 25*(Level+1) pixels, so Level 2 gets 75.
	 */
	public int Level = 0;				// depth, 0 = media root
	public boolean bSelected = false;
	public model_paper mymodel_paper;
	public model_department mymodel_department;
	public model_employee mymodel_employee;
	/**
	 * A new node starts collapsed. setExpanded only stores the flag, and the caller adds or
	 * removes the child rows.
	 */
	private boolean expanded = false;
	private List<TreeElement> childs = new ArrayList<TreeElement>();

	/** The live list of children: callers read and change it in place. */
	public List<TreeElement> getChilds() {
		return childs;
	}

	public void addChild(TreeElement child) {
		childs.add(child);
	}

	public boolean isHasChild() {
		return !childs.isEmpty();
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
