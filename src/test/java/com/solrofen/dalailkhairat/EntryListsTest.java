/*
 * Drives the entry list screens under Robolectric against the database built from the asset.
 * Search filters as the text changes, and its rows open the reader with index and title extras. A
 * reader reached from search opens an index of that entry's section. The reader's favourite toggle
 * adds an entry to the favourites list and removes it again. The helpers open an activity through
 * its full lifecycle, read every row's text, and tap a row while checking that it started
 * ShowPdfActivity.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Section index, search and favourites. */
@RunWith(RobolectricTestRunner.class)
public class EntryListsTest {

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Idling runs the work posted during setup before the test reads any views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((android.widget.TextView) adapter.getView(i, null, list)).getText().toString());
		return rows;
	}

	/** Taps a row and returns the reader intent it started. */
	private static Intent tap(Activity activity, ListView list, int position) {
		// performItemClick calls the list's item listener directly, passing the position as both
		// position and id; the view argument may be null.
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPdfActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void indexOpenedFromAReaderReachedBySearchListsThatEntrysSectionAndOpensTheTappedEntry() {
		// Runs once with no tile tapped and once after tile B, so the index must follow the
		// entry's section from the reader and not MainActivity.selectedPage.
		for (String tileTappedBefore : new String[] { null, "B" }) {
			MainActivity.selectedPage = tileTappedBefore;
			FetchedListActivity search = open(FetchedListActivity.class, null);
			ListView found = search.findViewById(R.id.listViewinvocation);
			((EditText) search.findViewById(R.id.edittsearch)).setText("K 1");
			ShowPdfActivity reader = open(ShowPdfActivity.class, tap(search, found, 0));
			assertEquals("K1", ShowPdfActivityTest.shownIndex(reader));
			// Clicks the reader's menu item with this label, which starts SelectedFetchedList.
			SettingsActivityTest.click(reader, "الفهرس");

			// The started intent is replayed to open the index, so the index sees exactly the
			// extras the reader sent.
			SelectedFetchedList index = open(SelectedFetchedList.class, shadowOf(reader).getNextStartedActivity());
			ListView list = index.findViewById(R.id.listViewinvocation);
			assertEquals(List.of("K 1", "K 2"), rows(list));
			Intent opened = tap(index, list, 1);
			assertEquals("K2", opened.getStringExtra("InvocationIndex"));
			assertEquals("K 2", opened.getStringExtra("Title"));
			assertEquals("K2", ShowPdfActivityTest.shownIndex(open(ShowPdfActivity.class, opened)));
		}
	}

	@Test
	public void searchFiltersAsYouTypeCancelShowsAllAndARowOpensItsEntry() {
		FetchedListActivity search = open(FetchedListActivity.class, null);
		ListView list = search.findViewById(R.id.listViewinvocation);
		// With an empty field the list holds 34 rows; the same count after cancel shows the filter
		// was cleared.
		assertEquals(34, list.getAdapter().getCount());

		EditText field = search.findViewById(R.id.edittsearch);
		field.setText("C");
		// Matching is on parts of the title, so "NC 1" and "NC 2" also match "C".
		assertEquals(List.of("C 1", "C 2", "NC 1", "NC 2"), rows(list));
		search.findViewById(R.id.buttoncancel).performClick();
		assertEquals(34, list.getAdapter().getCount());

		field.setText("NC");
		// Position 1 of the filtered list is "NC 2", so tap positions refer to filtered rows, not
		// to the full list.
		Intent reader = tap(search, list, 1);
		assertEquals("NC2", reader.getStringExtra("InvocationIndex"));
		assertEquals("NC 2", reader.getStringExtra("Title"));
	}

	@Test
	public void readerFavouriteToggleListsTheEntryInFavouritesUntilUnmarked() {
		Intent intent = new Intent().putExtra("Title", "P 1").putExtra("InvocationIndex", "P1");
		ShowPdfActivity reader = open(ShowPdfActivity.class, intent);
		// One click marks P1 as a favourite; the same view clicked again later unmarks it.
		reader.findViewById(R.id.imageViewfavourite).performClick();

		FavoriteActivity favourites = open(FavoriteActivity.class, null);
		ListView list = favourites.findViewById(R.id.listViewinvocation);
		assertEquals(List.of("P 1"), rows(list));
		Intent opened = tap(favourites, list, 0);
		assertEquals("P1", opened.getStringExtra("InvocationIndex"));
		assertEquals("P1", ShowPdfActivityTest.shownIndex(open(ShowPdfActivity.class, opened)));

		reader.findViewById(R.id.imageViewfavourite).performClick();
		// A fresh FavoriteActivity rereads the database, proving the unmark persisted.
		assertEquals(List.of(), rows(open(FavoriteActivity.class, null).findViewById(R.id.listViewinvocation)));
	}
}
