/*
 * Tests the reader screen on section "R", which is selected through the static
 * MainActivity.selectedPage before each build. Content loads on the main looper, so shownIndex
 * advances the looper 600 ms and reads the private entryIndex field by reflection. Most tests call
 * the activity's public handlers directly, press buttons in the latest dialog, and check started
 * intents, views, the media player shadow or the files written. Play runs on audioThread, so tests
 * join it before idling. The download test serves bytes from a local HTTP server and points R1's
 * audio row at it.
 */
package com.solrofen.dalailkhairat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import common.app.database.InvocationDatabase;
import common.app.util.DownloadHelper;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

/** The reader. Section R: R1 has audio, R2 has none. */
@RunWith(RobolectricTestRunner.class)
public class ShowPdfActivityTest {
	/**
	 * This must equal the URL the reader hands to the player, because ShadowMediaPlayer only plays
	 * media registered for that exact data source.
	 */
	private static final String AUDIO_URL = "https://media.publisher.example/audio/R1.mp3?dl=1";

	/** The index of the entry the reader shows, once its first entry has loaded. */
	static String shownIndex(ShowPdfActivity reader) {
		// 600 ms of looper time covers the delayed load of the first entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return ReflectionHelpers.getField(reader, "entryIndex");
	}

	private ShowPdfActivity reader;

	@Before
	public void openSectionR() {
		// The reader reads this static field when it is created, so it must be set before
		// buildActivity.
		MainActivity.selectedPage = "R";
		reader = Robolectric.buildActivity(ShowPdfActivity.class).setup().get();
		// Waits for the first entry, so every test starts with R1 shown.
		shownIndex(reader);
	}

	private Dialog clickInLatestDialog(int id) {
		// The dialog opened most recently by the handler the test just called.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		return dialog;
	}

	@Test
	public void showsHeadingFirstEntryItsPdfAndPageCount() throws Exception {
		// The expected heading is written with Unicode escapes and compared as is.
		assertEquals("\u0627\u0644\u062b\u0644\u062b \u0627\u0644\u0623\u0648\u0644", ((TextView) reader.findViewById(R.id.textView1)).getText());
		assertEquals("R1", shownIndex(reader));
		// PDFView copies the asset it is given to its cache on a background task.
		File copied = new File(reader.getCacheDir(), "R1.pdf-pdfview.pdf");
		// The copy runs off the main thread, so this polls up to 100 times at 20 ms each, about 2
		// s in all.
		for (int i = 0; i < 100 && !copied.exists(); i++)
			Thread.sleep(20);
		assertTrue(copied.exists());
		// Page index 0 of 3 is displayed one-based, as "1 of 3".
		reader.onPageChanged(0, 3);
		assertEquals("1 of 3", ((TextView) reader.findViewById(R.id.txtNumberCount)).getText());
		reader.SelectedInvocationClick(null);
		Intent index = shadowOf(reader).getNextStartedActivity();
		assertEquals(SelectedFetchedList.class.getName(), index.getComponent().getClassName());
		// The captured intent is passed to a fresh index list, whose first item is the title of
		// the entry shown.
		ListView titles = Robolectric.buildActivity(SelectedFetchedList.class, index).setup().get().findViewById(R.id.listViewinvocation);
		assertEquals("R 1", titles.getAdapter().getItem(0));
	}

	@Test
	public void flingOnTheListMovesToTheNextEntryAtItsFirstPageAndItsDot() {
		// The test first moves to the last page, 4 of 5, so the later check proves that the new
		// entry opens at page 0.
		reader.onPageChanged(4, 5);
		View list = reader.findViewById(R.id.listviewmain);
		long t = SystemClock.uptimeMillis();
		// A horizontal drag from x = 50 to 400 at a fixed y = 300, completed in 20 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 300, 0));

		assertEquals("R2", shownIndex(reader));
		// defaultPage is read from the PDF view by reflection, because it holds the page the new
		// entry opens on.
		assertEquals(0, (int) ReflectionHelpers.getField(reader.findViewById(R.id.pdfView), "defaultPage"));
		assertFalse(reader.hasAudio);
		LinearLayout dots = reader.findViewById(R.id.linearbootem);
		// Once R2 is shown, the test expects child 0 to have a max width of 15 and child 1 a max
		// width of 8.
		assertEquals(15, ((Button) dots.getChildAt(0)).getMaxWidth());
		assertEquals(8, ((Button) dots.getChildAt(1)).getMaxWidth());
	}

	@Test
	public void shareSendsTitleAndBodyAndTwitterNeedsAConnection() {
		reader.FeedbackClick(null);
		clickInLatestDialog(R.id.btnshare);
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the entry title, a newline, and then its body.
		assertEquals("R 1\nText of R 1", share.getStringExtra(Intent.EXTRA_TEXT));

		ConnectivityManager connectivity = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the twitter button only shows the toast and starts nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		clickInLatestDialog(R.id.btntwitter);
		assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(reader).getNextStartedActivity());

		// a device with no messaging app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickInLatestDialog(R.id.btnmessage);
		assertEquals(null, shadowOf(reader).getNextStartedActivity());
	}

	@Test
	public void streamPlaysTheEntrysAudioAndTheSeekBarSeeks() throws Exception {
		// Registers 10000 ms of media with no preparation delay for the URL the reader will use.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
		reader.volumeclick(null);
		clickInLatestDialog(R.id.txt_Dlg_Stream);
		// Choosing stream in the dialog makes the player panel visible.
		assertEquals(View.VISIBLE, reader.findViewById(R.id.musicfile).getVisibility());

		reader.PlayClick(null);
		// Play prepares the player on audioThread. Joining it and then idling ensures that the
		// data source is set and the start has run.
		reader.audioThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = ReflectionHelpers.getField(reader, "mediaPlayer");
		assertEquals(DataSource.toDataSource(AUDIO_URL), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		SeekBar seekBar = reader.findViewById(R.id.seekBar1);
		// The SeekBar's default max is 100, so progress 50 is half of the 10000 ms track, and the
		// player lands at 5000.
		seekBar.setProgress(50);
		reader.onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5000, player.getCurrentPosition());
	}

	@Test
	public void seekOrASecondPlayBeforeAnyPlayerExistsDoesNothing() {
		// The seek, the move to R2 (which has no audio) and two play clicks all happen before any
		// player exists, and mediaPlayer must stay null.
		reader.onStopTrackingTouch((SeekBar) reader.findViewById(R.id.seekBar1));
		reader.showNext();
		assertFalse(reader.hasAudio);
		reader.PlayClick(null);
		reader.PlayClick(null);
		assertEquals(null, ReflectionHelpers.getField(reader, "mediaPlayer"));
	}

	@Test
	public void downloadAsksForStorageThenFetchesTheAudioThatThePanelThenPlays() throws Exception {
		byte[] audio = { 1, 2, 3, 4 };
		// Port 0 lets the system choose a free port, which is read back from getAddress() when the
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/R1.mp3", exchange -> {
			exchange.sendResponseHeaders(200, audio.length);
			exchange.getResponseBody().write(audio);
			exchange.close();
		});
		server.start();
		try {
			InvocationDatabase db = new InvocationDatabase(reader);
			// Points R1's audio at the local server. The reader is then rebuilt, so the new URL is
			// read.
			db.getWritableDatabase().execSQL("UPDATE invocations SET audio_url = ? WHERE invocation_index = 'R1'",
					new Object[] { "http://127.0.0.1:" + server.getAddress().getPort() + "/R1.mp3?dl=1" });
			db.close();
			reader = Robolectric.buildActivity(ShowPdfActivity.class).setup().get();
			shownIndex(reader);

			reader.volumeclick(null);
			clickInLatestDialog(R.id.txt_Dlg_Download);
			// The first download attempt without the permission only requests it, with request
			// code 112, and starts no download.
			assertEquals(112, shadowOf(reader).getLastRequestedPermission().requestCode);
			assertFalse(DownloadHelper.activeDownloads.contains("R1"));

			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			clickInLatestDialog(R.id.txt_Dlg_Download);
			// Polls up to 100 times at 50 ms each, about 5 s, until R1 leaves activeDownloads;
			// then idles so posted completion work runs.
			for (int i = 0; i < 100 && DownloadHelper.activeDownloads.contains("R1"); i++)
				Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			File saved = new File(Environment.getExternalStorageDirectory(), "DalailKhairat/R1.mp3");
			// The file on external storage must hold exactly the four bytes the server sent.
			assertArrayEquals(audio, FileUtils.readFileToByteArray(saved));

			// With the file now present, the volume click alone makes the player panel visible; no
			// dialog choice is clicked.
			reader.volumeclick(null);
			assertEquals(View.VISIBLE, reader.findViewById(R.id.musicfile).getVisibility());
		} finally {
			// stop(0) shuts the server down at once, even when an assertion above has failed.
			server.stop(0);
		}
	}
}
