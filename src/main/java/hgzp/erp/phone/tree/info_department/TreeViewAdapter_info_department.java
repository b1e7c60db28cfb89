/*
 * Only a constructor that passes its arguments to TreeElementAdapter, which does all the row
 * drawing for this tree.
 */
package hgzp.erp.phone.tree.info_department;

import android.content.Context;

import hgzp.erp.phone.tree.TreeElement;
import hgzp.erp.phone.tree.TreeElementAdapter;

import java.util.List;

/**
 * The rows of this package's tree (see TreeElementAdapter).
 */
public class TreeViewAdapter_info_department extends TreeElementAdapter {
	public TreeViewAdapter_info_department(Context context, int resource, List<TreeElement> nodes) {
		super(context, resource, nodes);
	}
}
