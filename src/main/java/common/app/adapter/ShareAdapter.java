/*
 * The order of these fixed labels is the contract with the reader of the clicked position, so
 * reordering them changes which target opens.
 */
package common.app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The share targets, by the positions ShareActivity reads: 0 Facebook, 1 Twitter, 2 Gmail, 3 SMS,
 * 4 WhatsApp.
 */
public class ShareAdapter extends ArrayAdapter<String> {

	public ShareAdapter(Context context, int resource) {
		super(context, resource, new String[] { "Facebook", "Twitter", "Gmail", "SMS", "WhatsApp" });
	}
}
