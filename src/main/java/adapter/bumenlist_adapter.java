/*
 * Passes the list and row layout to namelist_adapter and fixes the text view id, so each row shows
 * String.valueOf of its model_bumen.
 */
package adapter;

import android.content.Context;

import hgzp.erp.phone.R;

import java.util.List;

import model.model_bumen;

/**
 * The departments: one row per department name (row TextView textViewName).
 */
public class bumenlist_adapter extends namelist_adapter<model_bumen>
{
	public bumenlist_adapter(Context context,List<model_bumen> mData,int resource)
	{
		super(context, mData, resource, R.id.textViewName);
	}
}
