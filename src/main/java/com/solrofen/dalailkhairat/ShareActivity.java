/*
 * Lists share targets through ShareAdapter and sends the app's store link together with its name
 * by the chosen row. Row 3 opens the SMS composer with no connectivity check. The other rows first
 * need ConnectivityChecker to report a connection: 1 opens a tweet link, 2 sends an email,
 * preferring a matching mail app, and 4 sends text limited to one package through a chooser. Row 0
 * does nothing.
 */
package com.solrofen.dalailkhairat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import common.app.adapter.ShareAdapter;
import common.app.network.ConnectivityChecker;

import java.util.List;

public class ShareActivity extends FragmentActivity implements AdapterView.OnItemClickListener{

    private ListView shareList;

    private TextView titleText;
    private String appName, shareText;
    private ConnectivityChecker connectivity;
		
	private RelativeLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		initViews();
	}
		
	private void initViews() {
		contentLayout = (RelativeLayout)findViewById(R.id.linearlay);
		// Hidden at start; nothing in this class shows it again.
		contentLayout.setVisibility(View.INVISIBLE);
		appName = getString(R.string.app_name);
		String link = "https://play.google.com/store/apps/details?id=";
		link +=getPackageName();
		// Holds only the link; each target appends the app name itself.
		shareText = link;
		titleText = (TextView)findViewById(R.id.textView1);
		titleText.setText("أخبر صديق");
		connectivity = new ConnectivityChecker(this);
		shareList = (ListView)findViewById(R.id.listviewsharing);
		ShareAdapter shareAdapter = new ShareAdapter(this, R.layout.custom_share_row);
		shareList.setAdapter(shareAdapter);
		shareList.setOnItemClickListener(this);      
}
		
	public void backClick(View v){
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> a, View view, int position, long id) {

		if (position == 3) {
			// An sms: URI with no number leaves the recipient blank, and the sms_body extra fills
			// in the message.
			final Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", shareText + "\n" + appName);
			// A device with no messaging app, such as a Wi-Fi-only tablet, has no handler.
			try {
				startActivity(sendIntent);
			} catch (ActivityNotFoundException ex) {
				Log.i("sms_share", "no messaging app", ex);
			}

		} else {
			if(!connectivity.isConnected() ){
				Toast.makeText(ShareActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();	                        			
			} else {
				switch (position) {
					case 0: {
					} break;

					case 1: {
						// Catches the case where no installed app can open the tweet link.
						try {
							shareByTwitter();
						} catch (ActivityNotFoundException ex) {
							Log.i("mufumbo", "no twitter native", ex);
						}
					} break;

					case 2: {
						shareByGmail();
					} break;

					case 4: {

						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain" );
						String body = shareText + "\n" + this.appName;
						// setPackage limits the intent to that one package, so the chooser offers
						// only its activities.
						sendIntent.setPackage("com.whatsapp");
						sendIntent.putExtra(Intent.EXTRA_TEXT, body);
						startActivity(Intent.createChooser(sendIntent, "Share with"));

					} break;

				}
			}
		}
	}
		
	/**
	 * Queries every activity that accepts a plain-text ACTION_SEND. If one has a package name
	 * ending in ".gm" or a class name containing "gmail" in any case, the intent is pointed at it
	 * explicitly; otherwise the implicit intent is started as is.
	 */
	private void shareByGmail() {
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		emailIntent.setType("text/plain");

		emailIntent.putExtra(Intent.EXTRA_TEXT, shareText);

		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;

		// No break, so when several activities match, the last one in the list wins.
		for (ResolveInfo info : matches) {
			if (info.activityInfo.packageName.endsWith(".gm")
			||  info.activityInfo.name.toLowerCase().contains("gmail")) {
				best = info;
			}
		}

		if (best != null) {
			ActivityInfo activityInfo = best.activityInfo;
			emailIntent.setClassName(activityInfo.packageName, activityInfo.name);
		}
		startActivity(emailIntent);
	}
	
	private void shareByTwitter() {
		// Both the app name and the link go into the text query parameter, and ACTION_VIEW hands
		// the URL to whichever app handles it.
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
		"https://twitter.com/intent/tweet?text=" + this.appName +
		" " + shareText));
		startActivity(intent);
	}
}
