/*
 * Shows an information screen with its title set and its content layout hidden, and opens one
 * fixed web page in a browser when the link row, the footer or the link text is tapped. onCreate
 * inflates the layout and then registers this activity as the click listener on all three views.
 */
package com.solrofen.dalailkhairat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUsActivity extends Activity implements View.OnClickListener{

	private TextView titleView;
	private RelativeLayout contentLayout;
	private TextView txt_link;
	private RelativeLayout footer;
	private LinearLayout urllink;
	private String url ="http://www.publisher.example/";
		private void initViews() {
			setContentView(R.layout.activity_about_us);
			titleView = (TextView) findViewById(R.id.textView1);
			txt_link=(TextView)findViewById(R.id.txt_link);
			titleView.setText("عن الخلاصة");
			
			contentLayout = (RelativeLayout) findViewById(R.id.linearlay);
			footer=(RelativeLayout)findViewById(R.id.footer);
			
			contentLayout.setVisibility(View.INVISIBLE);
			
			urllink=(LinearLayout)findViewById(R.id.urllink);
			
		}
	
		private void setListeners() {
			urllink.setOnClickListener(this);
			footer.setOnClickListener(this);
			txt_link.setOnClickListener(this);
		}
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initViews();
			setListeners();
		}
	 	public void backClick(View v) {
		      finish();
		   }
		@Override
		public void onClick(View v) {
				// Every registered view lands here, so the tapped view is ignored; startActivity
				// throws ActivityNotFoundException if no app can show the page.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
		}
		
		

}
