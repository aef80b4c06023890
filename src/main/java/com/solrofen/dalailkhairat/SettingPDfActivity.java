package com.solrofen.dalailkhairat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingPDfActivity extends Activity
{
	String title;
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
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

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
		// title stays null when no "Title" extra is present.
		if (bundles != null)
		{
			if (getIntent().getExtras().containsKey("Title"))
			{
				title = getIntent().getExtras().getString("Title");
			}

			if (getIntent().getExtras().containsKey("Index"))
			{
				getIntent().getExtras().getString("Index");
			}
		}

		// initViews runs after the extras are read, because it puts title into the header.
		initViews();
	}
}
