/*
 * Relies on ArrayAdapter to inflate and recycle rows, and only replaces each row's text with the
 * entry's title.
 */
package common.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import common.app.model.InvocationEntry;

import java.util.List;

/**
 * Favourite rows: the row layout is a TextView showing the entry's title.
 */
public class FavoritesAdapter extends ArrayAdapter<InvocationEntry> {

	public FavoritesAdapter(Context context, int resource, List<InvocationEntry> entries) {
		super(context, resource, entries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row resource must be a lone TextView or this cast fails; recycled rows get their
		// text reset every time.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getTitle());
		return row;
	}
}
