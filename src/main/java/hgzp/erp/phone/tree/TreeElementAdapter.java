/*
 * An ArrayAdapter whose getView rebuilds the whole look of a row from the node's fields every
 * time. Because of this, a recycled row never keeps another node's mark, check box or indent.
 */
package hgzp.erp.phone.tree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hgzp.erp.phone.R;

import java.util.List;

/**
 * One row per visible node of the caller's list (kept by reference, so the caller inserts and
 * removes rows and then calls notifyDataSetChanged). The row layout's TextView R.id.treetext shows
 * the title indented by level, the expand / collapse mark on its left (blank on leaves) and the
 * selection as a check box on its right.
 */
public class TreeElementAdapter extends ArrayAdapter<TreeElement> {
	private final int resource;
	private final LayoutInflater inflater;

	public TreeElementAdapter(Context context, int resource, List<TreeElement> nodes) {
		super(context, resource, nodes);
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout params without attaching
			// it twice.
			convertView = inflater.inflate(resource, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.treetext);
		TreeElement element = getItem(position);
		// mutate() gives this row its own drawable state; without it, the alpha set next would
		// apply to every row sharing the resource.
		Drawable mark = getContext().getResources().getDrawable(element.isExpanded()
				? R.drawable.outline_list_expand : R.drawable.outline_list_collapse).mutate();
		// Leaves get an invisible mark rather than none, so their titles line up with siblings
		// that have one.
		mark.setAlpha(element.isHasChild() ? 255 : 0);
		Drawable check = getContext().getResources().getDrawable(element.bSelected
				? R.drawable.checkbox_on_background : R.drawable.checkbox_off_background);
		text.setCompoundDrawablesWithIntrinsicBounds(mark, null, check, null);
		// These are raw pixels, not dp: level 0 starts at 25 and level 1 at 50.
		text.setPadding(25 * (element.getLevel() + 1), text.getPaddingTop(),
				text.getPaddingRight(), text.getPaddingBottom());
		text.setText(element.title);
		return convertView;
	}
}
