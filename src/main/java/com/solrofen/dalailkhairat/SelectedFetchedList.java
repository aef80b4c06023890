/*
 * Lists the invocations of MainActivity.selectedPage by title and opens ShowPdfActivity for the
 * one tapped. onCreate builds the views, then loadInvocations reads database rows into parallel id
 * and title lists plus a reversed copy of the ids and binds the titles to the list view.
 * onItemClick maps the tapped row into the reversed list to choose the id it sends.
 */
package com.solrofen.dalailkhairat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.app.database.InvocationDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SelectedFetchedList extends Activity  implements AdapterView.OnItemClickListener
{
	private ListView listView;
	private Context context;
	private ArrayAdapter<String> adapter;
	/**
	 * Holds the same ids as ids, in reverse order once loadInvocations finishes.
	 */
	private ArrayList<String> reversedIds = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();
	private RelativeLayout searchLayout;
	private RelativeLayout contentLayout;
	private TextView titleView;
	/**
	 * Database rows as maps keyed by IId and Title.
	 */
	private ArrayList<HashMap<String, String>> invocationList;
	private ArrayList<String> ids = new ArrayList<String>();

	/**
	 * Sets a fixed header text and hides the header layout and the search bar. listView must be
	 * found here before loadInvocations binds to it.
	 */
	private void initViews()
	{
		setContentView(R.layout.activity_fetched_list);

		context = this;

		titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText("الفهرس");

		contentLayout = (RelativeLayout) findViewById(R.id.linearlay);
		contentLayout.setVisibility(View.INVISIBLE);

		searchLayout = (RelativeLayout) findViewById(R.id.linesearch);
		searchLayout.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.listViewinvocation);
	}

	/**
	 * Opens the database only for the fetch and closes it before building the lists. Each row adds
	 * its IId to ids and reversedIds and its Title to titles, so all three share indexes until the
	 * reverse.
	 */
	public void loadInvocations()
	{
		InvocationDatabase helper = new InvocationDatabase(
				this);
		helper.open();
		invocationList = helper.
				fetchInvocations(MainActivity.selectedPage);
		helper.close();

		for (int i = 0; i < invocationList.size(); i++) {
			String IId = invocationList.get(i).get("IId");
			String title = invocationList.get(i).get("Title");
			ids.add(IId);
			titles.add(title);
			// reversedIds ends in reverse fetch order.
			reversedIds.add(IId);
		}

		// Example: ids a, b, c become reversedIds c, b, a.
		Collections.reverse(reversedIds);

		// we have to create an Adapter to transform our array into a data set that will be inserted in the ListView
		adapter = new ArrayAdapter<String>(context, R.layout.custom_fetch_row, titles);
		listView.setAdapter(adapter);
		Log.d("Array>>>>>", invocationList.size() + "");
		Log.d("Original", ids + "");
		Log.d("Reverse", reversedIds + "");
		// Set after the adapter, once titles and reversedIds are filled.
		listView.setOnItemClickListener(this);
	}

	public void backClick(View v)
	{
		finish();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	/**
	 * initViews runs first so that listView exists when loadInvocations binds the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		loadInvocations();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
		System.out.println("positop>>>>" + (titles.size() - 1 - clickedPosition));
		// The tapped row is mirrored. With 5 rows, a tap on row 0 gives index 4.
		// reversedIds.get(index) is then ids.get(clickedPosition), so the title sent is the
		// tapped row's own, titles.get(clickedPosition).
		int position = titles.size() - 1 - clickedPosition;
		String val = titles.get(clickedPosition);
		Log.d("posion", reversedIds.get(position));
		Intent intent2 = new Intent(this, ShowPdfActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent2.putExtra("Title", val);
		// Passed as the string "true", not as a boolean extra.
		intent2.putExtra("isFavoriteActivity", "true");
		intent2.putExtra("InvocationIndex", reversedIds.get(position));
		// Request code 500; onActivityResult only applies the slide transition.
		startActivityForResult(intent2, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

	}
}
