/*
 * Shows model_gaojianliuxiang_bumen items as rows with a title and a story-type icon. The
 * constructor keeps the caller's list and layout id. getView inflates that layout only when no row
 * is offered for reuse, then fills it from the item at the position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hgzp.erp.phone.R;

import java.util.List;

import model.model_gaojianliuxiang_bumen;

public class adapter_gaojianliuxiang_bumen extends BaseAdapter
{
	private List<model_gaojianliuxiang_bumen> mData;
	private int resource;
	private LayoutInflater inflater;
	
	public adapter_gaojianliuxiang_bumen(Context context,List<model_gaojianliuxiang_bumen> mData,int resource)
	{
		this.mData = mData;
		this.resource=resource;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null)
		{
			convertView=inflater.inflate(resource, null);
		}
		// The layout must contain both ids, or tv.setText below throws NullPointerException.
		ImageView  ima = (ImageView)convertView.findViewById(R.id.imageView_bumen);
		TextView tv = (TextView)convertView.findViewById(R.id.textView_bumen);
		model_gaojianliuxiang_bumen item = mData.get(position);
		tv.setText(item.snMainTitle);
		
		// The type is trimmed first, so " Text " matches. Audio and Video share one drawable, and
		// an unmatched type leaves a reused row's old icon.
		if(item.sStoryType.trim().equals("Text"))
			ima.setImageResource(R.drawable.wenzigaojian);
		else if(item.sStoryType.trim().equals("Photo"))
			ima.setImageResource(R.drawable.tupiangaojian);
		else if(item.sStoryType.trim().equals("Audio"))
			ima.setImageResource(R.drawable.yinpingaojian);
		else if(item.sStoryType.trim().equals("Video"))
			ima.setImageResource(R.drawable.yinpingaojian);
		
		convertView.setBackgroundResource(R.drawable.list_item_bg);
		return convertView;
		
	}

}
