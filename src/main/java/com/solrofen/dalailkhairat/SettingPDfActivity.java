/*
 * Shows a text asset one line per row, under a header set from the Title extra. onCreate copies
 * the Title and Index extras into fields before initViews uses them. After a 500 ms delay, the
 * asset named by the index plus .txt is read as UTF-8 lines into the list.
 */
package com.solrofen.dalailkhairat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public class SettingPDfActivity extends Activity
{
	/**
	 * Both stay null when the extras lack them.
	 */
	String title;
	String index;
	private RelativeLayout contentLayout;
	private TextView titleView;

	private void initViews()
	{
		setContentView(R.layout.activity_pdf);
		titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText(title);

		contentLayout = (RelativeLayout) findViewById(R.id.linearlay);
		contentLayout.setVisibility(View.INVISIBLE);

		ListView listView = (ListView) findViewById(R.id.listview_Pdf);
		// Created on the main thread, so the delayed runnable runs there too, where setAdapter may
		// be called.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// the page's text is the asset named by its index, one row a line
				try (InputStream in = getAssets().open(index + ".txt")) {
					listView.setAdapter(new ArrayAdapter<String>(SettingPDfActivity.this, R.layout.custom_fetch_row,
							IOUtils.readLines(in, StandardCharsets.UTF_8)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	public void backClick(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundles = getIntent().getExtras();
		if (bundles != null)
		{
			if (getIntent().getExtras().containsKey("Title"))
			{
				title = getIntent().getExtras().getString("Title");
			}

			if (getIntent().getExtras().containsKey("Index"))
			{
				index = getIntent().getExtras().getString("Index");
			}
		}

		// Comes after the extras are read, because initViews uses title and index.
		initViews();
	}
}
