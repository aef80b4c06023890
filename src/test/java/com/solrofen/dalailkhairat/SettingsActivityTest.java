/*
 * Tests the settings screen and the screens it opens. Each row starts a PDF list screen titled
 * with that row's text, and the middle row offers a share chooser. A button found by its text
 * opens the feedback screen, whose send button builds a mailto intent. Robolectric's shadow
 * activity captures each started intent, which is then passed to a fresh build of its target, so
 * the chain is followed without a device. The package-visible click helper finds views by their
 * displayed text.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static SettingsActivity settings() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** Clicks the one view showing text, as a tap on a button with android:onClick would. */
	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one match is required, so a label carried by two views fails here rather than
		// clicking the wrong one.
		assertEquals(1, found.size());
		assertTrue(found.get(0).performClick());
	}

	@Test
	public void eachSettingRowOpensPdfScreenTitledWithItsTextListingItsLines() {
		SettingsActivity activity = settings();
		int[] ids = { R.id.settingone, R.id.settingtwo, R.id.settingthree };
		// page runs from 1 to 3, so ids[page - 1] picks the row and the expected line text "Text
		// of setting N, line M" uses the same number.
		for (int page = 1; page <= ids.length; page++) {
			TextView row = activity.findViewById(ids[page - 1]);
			assertTrue(row.performClick());
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(SettingPDfActivity.class.getName(), next.getComponent().getClassName());
			String title = row.getText().toString();
			assertEquals(title, next.getStringExtra("Title"));
			SettingPDfActivity pdf = Robolectric.buildActivity(SettingPDfActivity.class, next).setup().get();
			assertEquals(title, ((TextView) pdf.findViewById(R.id.textView1)).getText().toString());
			ListView lines = pdf.findViewById(R.id.listview_Pdf);
			// Right after setup the list has no adapter yet; it is filled later by work on the
			// main looper.
			assertEquals(null, lines.getAdapter());
			// Advancing the main looper clock by 500 ms lets that delayed fill run, after which
			// exactly two lines are present.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(2, lines.getAdapter().getCount());
			for (int line = 0; line < 2; line++)
				assertEquals("Text of setting " + page + ", line " + (line + 1), lines.getAdapter().getItem(line));
		}
	}

	@Test
	public void middleRowSharesStoreLink() {
		SettingsActivity activity = settings();
		activity.findViewById(R.id.middleText).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the start of the text is checked, so anything appended after the link does not
		// matter.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("https://play.google.com/store/apps/details?id=com.solrofen.dalailkhairat"));
	}

	@Test
	public void aboutOpensFeedbackScreen() {
		SettingsActivity activity = settings();
		click(activity, "للاقتراحات");
		assertEquals(EmailFeedBackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static String sentBody(String name, String suggestion) {
		// Every call builds a new feedback activity, so the two calls in the test share no entered
		// text.
		EmailFeedBackActivity activity = Robolectric.buildActivity(EmailFeedBackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.emailIdEditText)).setText(name);
		((EditText) activity.findViewById(R.id.contentEditText)).setText(suggestion);
		click(activity, "إرسال");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		Uri data = sent.getData();
		assertEquals("mailto", data.getScheme());
		// a mail app splits the query on '&', so the body must arrive encoded in one part
		for (String part : data.getEncodedSchemeSpecificPart().split("&"))
			if (part.startsWith("body="))
				return Uri.decode(part.substring(5));
		// Reached only when no query part begins with "body=".
		throw new AssertionError("no body in " + data);
	}

	@Test
	public void feedbackMailCarriesNameAndSuggestionUnderLabels() {
		// The suggestion contains '&'. If the body were not encoded, splitting on '&' would cut it
		// short and the contains check would fail.
		String body = sentBody("أحمد", "خط أكبر & ألوان");
		assertTrue(body, body.contains("الإسم :أحمد"));
		assertTrue(body, body.contains("الإقتراح :خط أكبر & ألوان"));
		// Even with empty fields, both labels still appear in the body.
		String empty = sentBody("", "");
		assertTrue(empty, empty.contains("الإسم :") && empty.contains("الإقتراح :"));
	}
}
