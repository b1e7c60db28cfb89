/*
 * Passes the list and row layout to namelist_adapter and fixes the text view id, so each page row
 * shows String.valueOf of its model_page.
 */
package adapter;

import android.content.Context;

import hgzp.erp.phone.R;

import java.util.List;

import model.model_page;

/**
 * The pages of a paper: one row per page name (row TextView textViewName).
 */
public class banmianlist_adapter extends namelist_adapter<model_page>
{
	public banmianlist_adapter(Context context,List<model_page> mData,int resource)
	{
		super(context, mData, resource, R.id.textViewName);
	}
}
