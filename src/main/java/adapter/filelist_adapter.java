/*
 * Passes the list and row layout to namelist_adapter and fixes the text view id, so each row shows
 * the file name string itself.
 */
package adapter;

import android.content.Context;

import hgzp.erp.phone.R;

import java.util.List;

/**
 * The local text files: one row per file name (row TextView textView_fileName).
 */
public class filelist_adapter extends namelist_adapter<String>
{
	public filelist_adapter(Context context,List<String> mData,int resource)
	{
		super(context, mData, resource, R.id.textView_fileName);
	}
}
