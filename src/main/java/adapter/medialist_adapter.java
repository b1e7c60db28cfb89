/*
 * Passes the list and row layout to namelist_adapter and fixes the text view id, so each row shows
 * String.valueOf of its model_media.
 */
package adapter;

import android.content.Context;

import hgzp.erp.phone.R;

import java.util.List;

import model.model_media;

/**
 * The media: one row per media name (row TextView textViewMediaName).
 */
public class medialist_adapter extends namelist_adapter<model_media>
{
	public medialist_adapter(Context context,List<model_media> mData,int resource)
	{
		super(context, mData, resource, R.id.textViewMediaName);
	}
}
