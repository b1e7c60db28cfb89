/*
 * Binds a list of Obj_GetEndStoryInfo records to list rows, each showing a type icon and five text
 * fields. getView inflates conlist_item only when no recycled row is offered and caches its child
 * views in a ViewHolder kept as the row's tag. It then fills the row from the element at the
 * position.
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
import hgzp.object.Obj_GetEndStoryInfo;

import java.util.ArrayList;
import java.util.List;

public class ConAdapter extends BaseAdapter
{
	/**
	 * The empty list made here is always replaced by the constructor, which stores the caller's
	 * list as given, not a copy.
	 */
	List<Obj_GetEndStoryInfo> list = new ArrayList<Obj_GetEndStoryInfo>();
	Context context;
	
	
	public ConAdapter(Context context, List<Obj_GetEndStoryInfo> list)
	{
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}
	@Override
	public Object getItem(int position)
	{
		// Returns the position boxed as an Integer, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder
	{  
		public ImageView img;  
		public TextView  title,newspaper,date,ProcessDate,name;  
	}   
	  
	@Override  
	public View getView(int position, View convertView, ViewGroup parent)
	{  
			 ViewHolder  holder = null;  
	        // A recycled convertView is expected to carry the holder set below; only rows inflated
	        // by this branch do.
	        if (convertView == null) {  
	            holder = new ViewHolder();     
	            convertView  = LayoutInflater.from(context). inflate(R.layout.conlist_item, null);   
	            holder.img =  (ImageView)convertView.findViewById(R.id.imageView1);  
	            holder.title = (TextView)convertView.findViewById(R.id.textView1);  
	            holder.newspaper = (TextView)convertView.findViewById(R.id.textView2);  
	            holder.date = (TextView)convertView.findViewById(R.id.textView3);  
	            holder.name = (TextView)convertView.findViewById(R.id.textView6); 
	            holder.ProcessDate = (TextView)convertView.findViewById(R.id.textView7);
	            convertView.setTag(holder);  
	        } else {  
	        	holder = (ViewHolder)convertView.getTag();  
	        }       
	               
	        // The first matching type picks the icon; if none matches, a reused row keeps its
	        // previous icon, and a null type throws NullPointerException.
	        if(list.get(position).getsStoryType().equals("Photo"))
	        	holder.img.setBackgroundResource(R.drawable.tupiangaojian);
	        else if(list.get(position).getsStoryType().equals("Text"))
	        	holder.img.setBackgroundResource(R.drawable.wenzigaojian);
	        else if(list.get(position).getStoryType().equals("视频"))
	        	holder.img.setBackgroundResource(R.drawable.shipingaojian);
	        else if(list.get(position).getsStoryType().equals("Video"))
	        	holder.img.setBackgroundResource(R.drawable.yinpingaojian);
	        holder.title.setText(list.get(position).getSnMainTitle());
	        holder.newspaper.setText (list.get(position).getSnMediaName());
	        holder.date.setText (list.get(position).getsPageName());
	        holder.name.setText(list.get(position).getSnUserName());
			holder.ProcessDate.setText(list.get(position).getProcessDate());
	        
			// Runs on every bind, including when a row scrolls back into view.
			System.out.println("list.get(arg0).getSnMainTitle():              "+list.get(position).getSnMainTitle());
			System.out.println("list.get(arg0).getSnMediaName():              "+list.get(position).getSnMediaName());
			System.out.println("list.get(arg0).getsPageName():                "+list.get(position).getsPageName());
			System.out.println("list.get(arg0).getSnUserName():               "+list.get(position).getSnUserName());
			System.out.println("list.get(arg0).getProcessDate():              "+list.get(position).getProcessDate());
        return convertView;  
	}  

}
