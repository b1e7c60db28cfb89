/*
 * Generic BaseAdapter behind the single-text lists, where subclasses fix only the item type and
 * the TextView id. getView reuses a recycled row when the ListView offers one and otherwise
 * inflates the layout. It then writes the text and background.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hgzp.erp.phone.R;

import java.util.List;

/**
 * A list of names: each row shows the item's toString() in the TextView textViewId of the row
 * layout. getItem returns the item itself. The caller's list is held by reference, not copied.
 */
public class namelist_adapter<T> extends BaseAdapter
{
	private List<T> mData;
	private int resource;
	private int textViewId;
	private LayoutInflater inflater;
	
	public namelist_adapter(Context context,List<T> mData,int resource,int textViewId)
	{
		this.mData = mData;
		this.resource=resource;
		this.textViewId=textViewId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			convertView=inflater.inflate(resource, null);
		}
		TextView tv = (TextView)convertView.findViewById(textViewId);
		// String.valueOf turns a null item into the text "null" instead of throwing.
		tv.setText(String.valueOf(mData.get(position)));
		convertView.setBackgroundResource(R.drawable.list_item_bg);
		return convertView;
	}

}
