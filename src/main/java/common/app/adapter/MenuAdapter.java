/*
 * Relies on ArrayAdapter to inflate and recycle rows, and only sets each row's text to the menu
 * item's title.
 */
package common.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import common.app.model.MenuItem;

import java.util.List;

/**
 * Left menu rows: the row layout is a TextView showing the item's title.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

	public MenuAdapter(Context context, int resource, List<MenuItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row resource must be a bare TextView for this cast; recycled rows are relabelled
		// each time.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getTitle());
		return row;
	}
}
