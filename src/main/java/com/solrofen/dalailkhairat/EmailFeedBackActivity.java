/*
 * Collects the text of two fields and hands it to a mail app as a prefilled message. SendClick
 * reads both fields, labels each one, joins them with a newline into the body, uses the app name
 * as the subject, and opens a mailto URI through ACTION_VIEW.
 */
package com.solrofen.dalailkhairat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EmailFeedBackActivity extends Activity{

	private TextView titleView;
	private RelativeLayout contentLayout;
	private EditText emailEdit;
	private EditText contentEdit;
	private String emailText;
	private String contentText;
		
		private void initViews() {
			titleView = (TextView) findViewById(R.id.textView1);
			contentLayout = (RelativeLayout) findViewById(R.id.linearlay);
			contentLayout.setVisibility(View.INVISIBLE);
			titleView.setText("للاقتراحات");
			emailEdit=(EditText)findViewById(R.id.emailIdEditText);
			contentEdit=(EditText)findViewById(R.id.contentEditText);
		}
		
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// setContentView must come before initViews, because its findViewById calls return
			// null without a layout.
			setContentView(R.layout.activity_email_feedback);
			initViews();
			
		}
		public void SendClick(View v) {

			emailText=emailEdit.getText().toString();
			contentText=contentEdit.getText().toString();
			String namestatus="الإسم :"+emailText;
			String contentStatus="الإقتراح :"+contentText;
			String appName=getString(R.string.app_name);
			String mailbody=namestatus+"\n"+contentStatus;
			// Uri.encode percent-encodes the subject and body, so a newline becomes %0A and a
			// space %20 instead of breaking the query string.
			String uriText = "mailto:feedback@mail.example?&subject=" + Uri.encode(appName)+"&body="+Uri.encode(mailbody);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(uriText));
			startActivity(i);
		}
		public void backClick(View v) {
		      finish();
		   }

}
