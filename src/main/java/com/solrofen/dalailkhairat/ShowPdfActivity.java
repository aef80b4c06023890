/*
 * Shows one section of devotional entries as PDF pages, one entry at a time, with a slide-out
 * navigation menu, optional audio for each entry, favourites and share options. onCreate builds
 * the views, wires the listeners, loads the section's entries from InvocationDatabase and picks
 * the starting entry from the launching intent. Swipes on the list move currentIndex, and each
 * move reloads the entry's PDF asset and runs updateEntryState, which releases any player and
 * resets the audio controls. Audio is prepared on first Play, from a local file when it exists or
 * else from the entry's URL on a background thread. The static clickable flag is shared with the
 * menu listener and gates most click handlers while the menu is open.
 */
package com.solrofen.dalailkhairat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.solrofen.alarm.AlarmActivity;
import com.solrofen.print.PrintMainActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import common.app.adapter.MenuAdapter;
import common.app.state.AppState;
import common.app.util.DownloadHelper;
import common.app.util.TimeFormatter;
import common.app.model.InvocationEntry;
import common.app.model.MenuItem;
import common.app.network.ConnectivityChecker;
import common.app.database.InvocationDatabase;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the media, seek bar, menu list and PDF page callbacks itself, so this activity is
 * passed directly as the listener in setListeners, loadPdf and startAudio.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ShowPdfActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, MediaPlayer.OnPreparedListener,
        OnPageChangeListener, OnPageScrollListener {
    /**
     * Static, so the flag is one value for the whole process; it is set false when the menu opens
     * and true again when it closes, when a menu row is picked or when the activity resumes.
     */
    public static boolean clickable = true;
    // db
    private InvocationDatabase db;

    /**
     * Main-thread handler that runs progressUpdater every 100 ms while playback progress is being
     * tracked.
     */
    private Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar, volumeSeekBar;
    private TextView elapsedText, durationText;
    private TimeFormatter timeFormatter;
    private ProgressBar playProgress;
    private RelativeLayout audioLayout, volumeLayout;
    private InvocationEntry selectedEntry;
    private InvocationEntry currentEntry;
    private ToggleButton favouriteToggle;
    /**
     * Copied from selectedEntry by showCurrentEntry and updateEntryState; the share actions read
     * entryTitle and entryBody, and favouriteClick reads fetchedId.
     */
    private String favourite, entryTitle, entryBody;
    private String appName;
    private Activity activity;
    // category, heading and entry index.
    private String category, heading, entryIndex;
    private Context context;
    /**
     * Number of entries in the section, one dot button each; set by loadEntries before
     * addDotButtons runs.
     */
    private int entryCount;
    // View
    private View contentView, menuView;
    private SlideView slideView;
    private ListView menuListView;
    private MenuAdapter menuAdapter;
    private Button slideButton;
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private TextView titleView, countText;
    LinearLayout dotLayout;
    /**
     * Static lists, so they are shared by every instance of this activity; favouriteClick replaces
     * entries with a fresh query.
     */
    static List<InvocationEntry> entries, reversedEntries;

    private ImageView volumeIcon, playButton;
    private RelativeLayout overlayLayout;
    private SlideClickListener menuToggle;
    static boolean scrollToLeft = false;

    /**
     * Scroll offset used to open the menu, derived from screen width in initViews.
     */
    private int menuWidth;
    /**
     * True when the current entry's audio flag is "1"; volumeclick and startAudio do nothing when
     * it is false.
     */
    public boolean hasAudio = false;
    /**
     * lastIndex is the position of the last entry (size minus one) and currentIndex the entry on
     * screen; both index into entries.
     */
    private Integer lastIndex = 0, currentIndex = 0;
    /**
     * Database id of the selected entry as a string, passed to addFavourite and removeFavourite.
     */
    private String fetchedId;
    private int currentPage = 0;
    ListView listView;
    /**
     * audioVisible true means the player panel is hidden, so the next tap shows it. streamMode
     * becomes true once Stream is picked in the audio dialog, and nothing in this class sets it
     * back.
     */
    boolean audioVisible = true,streamMode=false;
    /**
     * True until Play has created a player for the current entry; updateEntryState sets it true
     * again when it releases the player.
     */
    Boolean readyToPlay = true;
    // network checker
    private ConnectivityChecker connectivity;

    //PdfView
    private PDFView pdfView;

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void relaxThreadPolicy() {
        // permitAll lifts StrictMode's thread checks, so disk and network work on the main thread,
        // such as database reads and the synchronous prepare of a local audio file, is not
        // flagged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // The reader layout is inflated without a parent; it is shown only after setListeners adds
        // it as the second panel of slideView.
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.activity_show_pdf, null);
        connectivity = new ConnectivityChecker(this);
        titleView = (TextView) contentView.findViewById(R.id.textView1);
        // FeedbackClick later casts it back to Activity.
        context = this;
        appName = this.getResources().getString(R.string.app_name);
        audioLayout = (RelativeLayout) contentView.findViewById(R.id.musicfile);
        audioLayout.setVisibility(View.GONE);
        favouriteToggle = (ToggleButton) contentView.findViewById(R.id.imageViewfavourite);
        volumeLayout = (RelativeLayout) contentView.findViewById(R.id.musicvolume);
        volumeLayout.setVisibility(View.GONE);
        volumeIcon = (ImageView) contentView.findViewById(R.id.imageView3);
        pdfView = (PDFView) contentView.findViewById(R.id.pdfView);
        seekBar = (SeekBar) contentView.findViewById(R.id.seekBar1);
        volumeSeekBar = (SeekBar) contentView.findViewById(R.id.seekvolume);
        slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
        // slideView is the window's content view; contentView and menuView become its panels
        // later.
        setContentView(slideView);
        menuView = inflater.inflate(R.layout.menu_left, null);
        dotLayout = (LinearLayout) contentView.findViewById(R.id.linearbootem);
        listView = (ListView) contentView.findViewById(R.id.listviewmain);
        elapsedText = (TextView) contentView.findViewById(R.id.txttimeElapsednew);
        durationText = (TextView) contentView.findViewById(R.id.txttimenew);
        playButton = (ImageView) contentView.findViewById(R.id.btnPlay);
        playProgress = (ProgressBar) contentView.findViewById(R.id.pBarPlay);
        // initialize menus and hook up adapter.
        menuItems = AppState.getMenuItems();
        menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);
        menuListView = (ListView) menuView.findViewById(R.id.list);
        menuListView.setDividerHeight(1);
        menuListView.setAdapter(menuAdapter);
        timeFormatter = new TimeFormatter();
        slideButton = (Button) contentView.findViewById(R.id.BtnSlide);
        overlayLayout = (RelativeLayout) contentView.findViewById(R.id.linearlay);
        activity = this;
        // get the device screen width to calculate menu width
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Worked example: with a screen 1080 px wide and MainActivity.menuWidth at 90, this gives
        // 1080 - (97200 / 540) = 1080 - 180 = 900.
        menuWidth = width - ((width * MainActivity.menuWidth) / 540);
        // Swipe gestures on the list change the entry; the touch handler feeds each event to the
        // inherited gesture detector before the list handles it.
        listView.setOnTouchListener(new SwipeTouchListener(activity) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // On finger down the parent is asked not to intercept, so the slide view
                        // does not take the drag as a menu scroll; finger up allows interception
                        // again.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // The list still scrolls and clicks because the event is passed on, and returning
                // true keeps the rest of the gesture coming to this listener.
                v.onTouchEvent(event);
                return true;
            }

            // A right swipe moves to the next entry and a left swipe to the previous; both stop at
            // the ends of the list.
            @Override
            public void onSwipeRight() {
                showNext();
            }

            @Override
            public void onSwipeLeft() {
                showPrevious();
            }

        });


        countText = (TextView) contentView.findViewById(R.id.txtNumberCount);
    }

    /**
     * Adds one small dot button per entry to dotLayout; button ids run from 0 to entryCount - 1,
     * which highlightDot matches against.
     */
    private void addDotButtons() {
        // Layout params shared by the dot buttons
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20 px right margin between dots; the params object is shared by all dots.
        layoutParams.setMargins(0, 0, 20, 0);

        // Add the buttons dynamically
        for (int i = 0; i < entryCount; i++) {

            final Button buttonView = new Button(this);
            buttonView.setId(i);
            buttonView.setBackgroundResource(R.drawable.rounded_celll);

            buttonView.setWidth(8);
            buttonView.setHeight(8);
            buttonView.setLayoutParams(layoutParams);

            // Set the OnClickListener
            buttonView.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


            dotLayout.addView(buttonView);
        }
    }

    /**
     * Sets width, height and text on the given button and returns the same button.
     */
    private static Button resizeButton(Button btnButton, String strText, int intHeight,
                              int intWidth) {
        btnButton.setWidth(intWidth);
        btnButton.setHeight(intHeight);
        btnButton.setText(strText);
        return btnButton;
    }

    private void initVolumeControl() {

        try {

            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // The seek bar's range and starting point come from the music stream's own maximum and
            // current volume, so one step of the bar is one system volume step.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Each change, from the user or from code, sets the music stream volume
                    // directly; flag 0 requests no system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the database, decides the category and heading, loads the category's entries, finds
     * the starting entry and schedules the first PDF load. Any exception is printed and the
     * remaining steps are skipped.
     */
    private void loadEntries() {
        try {
            db = new InvocationDatabase(this);
            db.open();
            Intent it = getIntent();
            String invocationIndex = "";
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                String title = bundle.getString("Title");
                invocationIndex = bundle.getString("InvocationIndex");
                // An index containing "I" anywhere selects category I, checked before "H"; any
                // other index is resolved through the database from the Title extra. With no
                // extras at all, the page chosen in MainActivity is used.
                if (invocationIndex.contains("I")) {
                    category = "I";
                    heading = "\u0623\u0630\u0643\u0627\u0631 \u0645\u0627 \u0628\u0639\u062f \u0627\u0644\u0639\u0634\u0627\u0621";
                } else if (invocationIndex.contains("H")) {
                    category = "H";
                    heading = "\u0623\u0630\u0643\u0627\u0631 \u0644\u064a\u0644\u0629 \u0627\u0644\u062c\u0645\u0639\u0629 \u0648\u064a\u0648\u0645\u0647\u0627";
                } else
                    category = db.getCategoryByTitle(title);
            } else
                category = MainActivity.selectedPage;
            // Each known category letter, compared without case, sets the heading shown in the
            // title bar; an unknown letter leaves heading as it was.
            if (category.equalsIgnoreCase("R"))
                heading = "\u0627\u0644\u062b\u0644\u062b \u0627\u0644\u0623\u0648\u0644";
            else if (category.equalsIgnoreCase("Q"))
                heading = "\u0627\u0644\u062b\u0644\u062b \u0627\u0644\u062b\u0627\u0646\u064a";
            else if (category.equalsIgnoreCase("P"))
                heading = "\u0627\u0644\u062b\u0644\u062b \u0627\u0644\u062b\u0627\u0644\u062b";
            else if (category.equalsIgnoreCase("N"))
                heading = "\u0627\u0644\u0631\u0628\u0639 \u0627\u0644\u0631\u0627\u0628\u0639";
            else if (category.equalsIgnoreCase("M"))
                heading = "\u0627\u0644\u0631\u0628\u0639 \u0627\u0644\u0623\u0648\u0644";
            else if (category.equalsIgnoreCase("L"))
                heading = "\u0627\u0644\u0631\u0628\u0639 \u0627\u0644\u062b\u0627\u0646\u064a";
            else if (category.equalsIgnoreCase("K"))
                heading = "\u0627\u0644\u0631\u0628\u0639 \u0627\u0644\u062b\u0627\u0644\u062b";
            else if (category.equalsIgnoreCase("I"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u0633\u0627\u062f\u0633";
            else if (category.equalsIgnoreCase("H"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u0633\u0627\u0628\u0639";
            else if (category.equalsIgnoreCase("G"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u062b\u0627\u0645\u0646";
            else if (category.equalsIgnoreCase("F"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u062b\u0627\u0644\u062b";
            else if (category.equalsIgnoreCase("E"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u0631\u0627\u0628\u0639";
            else if (category.equalsIgnoreCase("D"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u062e\u0627\u0645\u0633";
            else if (category.equalsIgnoreCase("C"))
                heading = "\ufe8d\ufeb3\ufee4\ufe8e\ufe80 \ufeb3\ufef4\ufeaa\ufee7\ufe8e \ufee3\ufea4\ufee4\ufeaa \ufebb\ufede \ufe8d\ufedf\ufee0\ufeea \ufecb\ufee0\ufef4\u0647 \ufeed\ufeb3\ufee0\ufee2";
            else if (category.equalsIgnoreCase("B"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u0623\u0648\u0644";
            else if (category.equalsIgnoreCase("A"))
                heading = "\u0627\u0644\u062d\u0632\u0628 \u0627\u0644\u062b\u0627\u0646\u064a";

            // An empty or null heading leaves the layout's title text in place.
            if (!TextUtils.isEmpty(heading))
                titleView.setText(heading);

            entries = db.getEntriesByCategory(category);
            db.close();
            // For an empty category lastIndex becomes -1, so entryCount is 0 and no dots are
            // added.
            lastIndex = entries.size() - 1;

            if (!TextUtils.isEmpty(invocationIndex)) {
                for (int i = 0; i <= lastIndex; i++) {
                    InvocationEntry e = entries.get(i);
                    String validIndex = e.getIndex();
                    if (validIndex.equalsIgnoreCase(invocationIndex)) {
                        int temp = lastIndex - i;
                        System.out.println("temp>>>" + temp);
                    }
                }
            }
            // Example: 12 entries give lastIndex 11 and entryCount 12.
            entryCount = lastIndex + 1;

            reversedEntries = new ArrayList<>();
            for (int i = entries.size() - 1; i >= 0; i--) {

                InvocationEntry entry = entries.get(i);

                reversedEntries.add(entry);
            }
            // Starting entry: the first entry whose index equals the intent's index exactly. With
            // no match, or no index passed, currentIndex keeps its value, 0 on first load.
            for (int i = 0; i < entries.size(); i++) {
                InvocationEntry e = entries.get(i);
                Log.e("tag ", e.getIndex() + invocationIndex);
                if (e.getIndex().equals(invocationIndex)) {
                    currentIndex = i;
                    break;
                }
            }

            // Runs on the main thread half a second after loadEntries returns, so after onCreate
            // has already run updateEntryState, addDotButtons and highlightDot.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    loadPdf();
                    showCurrentEntry();

                }
            }, 500);
            // first time initialize.
            if (InvocationDatabase.status == 0) {
                // When status is 0 selectedEntry is set now, so onCreate's updateEntryState finds
                // it; otherwise it stays null until the delayed showCurrentEntry.
                selectedEntry = entries.get(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPdf() {
        // The asset name is the entry's index plus ".pdf". Each entry opens at its first page;
        // currentPage then follows what onPageChanged reports.
        currentPage = 0;
        // Example: an entry whose index is X opens the asset X.pdf.
        String pdfPath = entries.get(currentIndex).getIndex();
        System.out.println("Fathced Index : " + pdfPath);

        PDFView.Configurator configurator = pdfView.fromAsset(pdfPath + ".pdf");
        configurator.defaultPage(currentPage);
        configurator.enableSwipe(true);
        // Pages scroll vertically; changing entries is done by swipes on the list instead.
        configurator.swipeHorizontal(false);
        // Page changes are reported to onPageChanged, which keeps currentPage and the page counter
        // text current.
        configurator.onPageChange(this);
        configurator.onPageScroll(this);
        configurator.enableDoubletap(false);
        configurator.enableAnnotationRendering(true);

        configurator.spacing(10);
        configurator.load();
    }

    /**
     * Must run after initViews, since every view used here is created there.
     */
    private void setListeners() {
        menuListView.setOnItemClickListener(this);
        // One listener instance serves both the slide button and the overlay, so they share one
        // open or closed state.
        menuToggle = new SlideClickListener(slideView, menuView);
        slideButton.setOnClickListener(menuToggle);
        overlayLayout.setOnClickListener(menuToggle);
        View[] children = {menuView, contentView};

        // Scroll to app (view[1]) when layout finished.
        int scrollToViewIdx = 1;
        // Panel 0 is the menu and panel 1 the reader; layout ends scrolled to the reader, with
        // MenuSlideListener positioning the panels.
        slideView.addPanels(children, scrollToViewIdx, new MenuSlideListener(slideButton));
        seekBar.setOnSeekBarChangeListener(this);
        initVolumeControl();
    }

    /**
     * Reloads the selected entry from currentIndex, refreshes cached fields and controls, and
     * moves the dot highlight.
     */
    private void showCurrentEntry() {
        selectedEntry = entries.get(currentIndex);
        entryBody = selectedEntry.getBody();
        fetchedId = String.valueOf(selectedEntry.getId());
        favourite = selectedEntry.getFavourite();
        entryTitle = selectedEntry.getTitle();
        updateEntryState();
        // Dots are matched in reverse order: with 5 entries, lastIndex 4 and currentIndex 1
        // highlight the dot with id 3.
        highlightDot(lastIndex - currentIndex);
    }

    public void showNext() {
        // Only moves while there is a later entry; at the last one the swipe is ignored.
        if (currentIndex < entries.size() - 1) {
            currentIndex++;

            loadPdf();
            showCurrentEntry();
        }
    }

    public void showPrevious() {
        if (currentIndex > 0) {
            currentIndex--;

            loadPdf();
            showCurrentEntry();
        }
    }

    /**
     * Syncs the cached fields, favourite toggle, volume icon and audio player with the entry at
     * currentIndex.
     */
    public void updateEntryState() {
        if (selectedEntry != null) {
            entryBody = selectedEntry.getBody();
            fetchedId = String.valueOf(selectedEntry.getId());
            favourite = selectedEntry.getFavourite();
            entryTitle = selectedEntry.getTitle();
        } else
            Toast.makeText(activity, "There is no link found..!", Toast.LENGTH_SHORT).show();
        // currentEntry always comes from currentIndex, even when selectedEntry is null; category
        // follows the entry's own category.
        currentEntry = entries.get(currentIndex);
        category = currentEntry.getCategory();
        entryIndex = currentEntry.getIndex();
        String audio = currentEntry.getAudio();
        Log.d("Audio", audio);


        // The favourite flag is a string; only "1", compared without case, shows the selected
        // icon.
        if (favourite.equalsIgnoreCase("1")) {

            favouriteToggle.setChecked(true);
            favouriteToggle.setBackgroundResource(R.drawable.fav_selected);
            favouriteToggle.setText("");

        } else {
            favouriteToggle.setChecked(false);
            favouriteToggle.setBackgroundResource(R.drawable.i_favourite);
            favouriteToggle.setText("");
        }

        // An audio flag of "1" enables the volume button; any other value disables audio for this
        // entry.
        if (audio.equalsIgnoreCase("1")) {

            volumeIcon.setBackgroundResource(R.drawable.volume_on_tap);
            hasAudio = true;

        } else {
            volumeIcon.setBackgroundResource(R.drawable.volume_normal);
            hasAudio = false;
        }

        // Stops progress updates before releasing the old player, so progressUpdater is not left
        // reading a released player, and resets Play so the next tap builds a new one.
        if (mediaPlayer != null) {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
            mediaPlayer = null;
            readyToPlay = true;
            playButton.setImageResource(R.drawable.play_normal);

        }
        // An entry change hides the player panel, so the next volume tap shows it.
        if (audioLayout.getVisibility() == View.VISIBLE)
            audioLayout.setVisibility(View.GONE);
        audioVisible = true;
        Log.e("Fetched Index MIsic : ", entryIndex);
    }

    /**
     * Every dot is set to 8 px square except the one whose id equals buttonid, which becomes 15
     * px; an id outside the range leaves all dots small.
     */
    private void highlightDot(int buttonid) {

        int countChild = dotLayout.getChildCount();
        for (int i = 0; i < countChild; i++) {
            int dimen = 15;
            Button b = (Button) dotLayout.getChildAt(i);
            if (b.getId() == buttonid) {
                dimen = 15;
            } else {
                dimen = 8;
            }
            resizeButton(b, "", dimen, dimen);
        }

    }

    /**
     * Volume button handler. In stream mode it toggles the player panel; otherwise the panel
     * toggles only when the entry's audio file exists locally, and the Stream or Download dialog
     * is shown when it does not.
     */
    public void volumeclick(View view) {
        if (clickable && hasAudio) {
            // Hiding uses INVISIBLE here, so the panel keeps its space; entry changes use GONE.
            if(streamMode){
                if(audioVisible){
                   audioLayout.setVisibility(View.VISIBLE);
                   audioVisible = false;
                }
                else {
                    audioVisible = true;
                    audioLayout.setVisibility(View.INVISIBLE);
                }
            }
            else{
                if (selectedEntry.getFileName() != null && selectedEntry.getFileName().length() > 0) {

                    // The local file is looked for at external storage root / app folder name /
                    // entry file name; startAudio uses the same path.
                    File path = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_folder_name) + "/" + selectedEntry.getFileName());
                    if (path.exists()) {
                        if (audioVisible) {
                            audioLayout.setVisibility(View.VISIBLE);
                            audioVisible = false;
                        } else {
                            audioVisible = true;
                            audioLayout.setVisibility(View.INVISIBLE);
                        }

                    }
                    else
                        showAudioOptionDialog();
                }

                else {
                    showAudioOptionDialog();
                }
            }

        }
    }

    public void menuClick(View v) {

    }

    /**
     * Swaps the player panel for the volume panel; CloseClick swaps them back.
     */
    public void SoundClick(View v) {
        volumeLayout.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);
    }

    public void CloseClick(View v) {
        volumeLayout.setVisibility(View.GONE);
        audioLayout.setVisibility(View.VISIBLE);

    }


    /**
     * The first tap for an entry builds and prepares a player through startAudio; later taps pause
     * or resume it.
     */
    public void PlayClick(View v) {
        // play
        if(readyToPlay) {
            startAudio();
            readyToPlay = false;
        }
        else
            togglePlayback();


    }

    public void togglePlayback() {
        // No player yet: the entry has no audio, or its background prepare has not created one.
        if (mediaPlayer == null) return;
        // Pause and resume flip the play button image so it always shows the action of the next
        // tap.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.play_normal);
        } else {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.pause_normal);
        }

    }

    /**
     * Background thread preparing a remote player; a new Play interrupts a previous one still
     * alive before starting another.
     */
    Thread audioThread;

    /**
     * Builds a player for the selected entry: a local file is prepared on the calling thread,
     * anything else is prepared from the entry's audio URL on audioThread. The url variable only
     * feeds the log line at the end.
     */
    @SuppressLint("LongLogTag")
    void startAudio() {
        String url;
        if (hasAudio) {
            // The spinner replaces the play button until onPrepared swaps them back.
            playProgress.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            // Seek bar range is fixed at 0–100 and treated as a percentage of the track by
            // progressUpdater and onStopTrackingTouch.
            seekBar.setProgress(0);
            seekBar.setMax(100);
            if (selectedEntry.getFileName() != null && selectedEntry.getFileName().length() > 0) {
                File path = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_folder_name) + "/" + selectedEntry.getFileName());
                DownloadHelper.log(selectedEntry.getFileName() + " : " + path.getPath());
                url = path.getPath();
                // Local file found: prepare runs synchronously here, which relies on
                // relaxThreadPolicy. A failure is printed and the spinner stays up.
                if (path.exists()) {
                    try {

                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.setOnCompletionListener(this);
                    } catch (IllegalArgumentException e) {
                        System.out.println("IllegalArgumentException : " + e.toString());
                    } catch (SecurityException e) {
                        System.out.println("SecurityException : " + e.toString());
                    } catch (IllegalStateException e) {
                        System.out.println("IllegalStateException : " + e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    url = "File Exist";
                } else {
                    // Entry names a file that is not on the device, so the remote URL is streamed
                    // instead.
                    Runnable r = new Runnable() {

                        @Override
                        public void run() {

                            try {

                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource(selectedEntry.getAudioUrl());
                                mediaPlayer.prepare();
                                mediaPlayer.setOnPreparedListener(ShowPdfActivity.this);
                                mediaPlayer.setOnCompletionListener(ShowPdfActivity.this);

                            } catch (IllegalArgumentException e) {
                                System.out.println("IllegalArgumentException : " + e.toString());
                            } catch (SecurityException e) {
                                System.out.println("SecurityException : " + e.toString());
                            } catch (IllegalStateException e) {
                                System.out.println("IllegalStateException : " + e.toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    // interrupt signals the old thread but does not cancel its prepare; it may
                    // still finish and assign mediaPlayer.
                    if (audioThread != null && audioThread.isAlive()) {
                        audioThread.interrupt();
                    }
                    audioThread = new Thread(r);
                    audioThread.start();
                    url = "File Not Exist";

                }

            } else {

                // No file name at all: the URL is streamed the same way as when the file is
                // missing.
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        Log.e("Fetched Index Song Url : ", selectedEntry.getAudioUrl());
                        try {

                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(selectedEntry.getAudioUrl());
                            mediaPlayer.prepare();
                            mediaPlayer.setOnPreparedListener(ShowPdfActivity.this);
                            mediaPlayer.setOnCompletionListener(ShowPdfActivity.this);

                        } catch (IllegalArgumentException e) {
                            System.out.println("IllegalArgumentException : " + e.toString());
                        } catch (SecurityException e) {
                            System.out.println("SecurityException : " + e.toString());
                        } catch (IllegalStateException e) {
                            System.out.println("IllegalStateException : " + e.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };

                if (audioThread != null && audioThread.isAlive()) {
                    audioThread.interrupt();
                }
                audioThread = new Thread(r);
                audioThread.start();
                url = "File Not Exist First Time call.";
            }

            Log.e("Fetched Index Song Url : ", url);
        }
    }

    /**
     * Lets the user stream or download the current entry's audio. Tapping outside or Dismiss
     * closes it without action.
     */
    public void showAudioOptionDialog() {

        final Dialog dialogOption = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialogOption.setCancelable(true);
        dialogOption.setCanceledOnTouchOutside(true);
        dialogOption.setContentView(R.layout.dlg_choose_option);

        // The three text views must exist in dlg_choose_option, or the listener calls below fail.
        TextView txtStream = (TextView) dialogOption.findViewById(R.id.txt_Dlg_Stream);
        TextView txtDownload = (TextView) dialogOption.findViewById(R.id.txt_Dlg_Download);
        TextView txtDismiss = (TextView) dialogOption.findViewById(R.id.txt_Dlg_Dismiss);

        txtDownload.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   // Without the permission, it is requested with request code 112. The download is
                   // not started on this tap, so the user has to tap Download again.
                   if (ContextCompat.checkSelfPermission(ShowPdfActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                       ActivityCompat.requestPermissions(ShowPdfActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
                       return;
                   }
                   // A download already running for this index only shows a message. Otherwise the
                   // file name is the last path segment of the URL after "?dl=1" is removed, so a
                   // URL ending in /audio/track.mp3?dl=1 saves as track.mp3.
                   if (DownloadHelper.activeDownloads.contains(selectedEntry.getIndex()))
                       DownloadHelper.showMessage(ShowPdfActivity.this.activity, "your song is downloading, Please wait until it downloads.", "OK");
                   else
                       DownloadHelper.download(ShowPdfActivity.this.activity, selectedEntry.getAudioUrl(), FilenameUtils.getName(selectedEntry.getAudioUrl().replace("?dl=1", "")), selectedEntry.getIndex());

                   // Reached only when the permission is granted; on the permission path the
                   // dialog stays open.
                   dialogOption.dismiss();

               }
           }

        );

        txtStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Stream mode persists for later entries, and the panel toggles as in
                    // volumeclick; Play then uses the URL unless a local file exists.
                    streamMode = true;
                    if(audioVisible){
                        audioLayout.setVisibility(View.VISIBLE);
                        audioVisible = false;
                    }
                    else {
                        audioVisible = true;
                        audioLayout.setVisibility(View.INVISIBLE);
                    }
                dialogOption.dismiss();
            }
        });


        txtDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogOption.dismiss();
            }
        });
        dialogOption.show();
    }

    /**
     * Shows the share dialog for the current entry; each button builds the text as title, newline,
     * body from the cached fields.
     */
    public void FeedbackClick(View v) {
        if (clickable) {
            // The dialog and inflater come from context, which is this activity.
            final Dialog dialog = new Dialog(context);
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(back);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View contentView = inflater.inflate(R.layout.activity_feedback, null, false);
            dialog.setContentView(contentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
            Button btnfacebook = (Button) dialog.findViewById(R.id.btnfacebook);
            Button btntwitter = (Button) dialog.findViewById(R.id.btntwitter);
            Button btnemail = (Button) dialog.findViewById(R.id.btnemail);
            Button btnmessage = (Button) dialog.findViewById(R.id.btnmessage);
            Button btnwatsup = (Button) dialog.findViewById(R.id.btnwatsup);
            Button btnshare = (Button) dialog.findViewById(R.id.btnshare);
            Button btnprint = (Button) dialog.findViewById(R.id.btnprint);
            Button btncancel = (Button) dialog.findViewById(R.id.feedback_cancel);
            btnshare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Plain-text send through the system chooser, so any app able to receive text
                    // can be picked.
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, entryTitle + "\n" + entryBody);
                    startActivity(Intent.createChooser(shareIntent, "Share with"));

                }
            });
            btnprint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShowPdfActivity.this, PrintMainActivity.class);
                    startActivity(intent);
                    dialog.dismiss();

                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnfacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!connectivity.isConnected()) {

                        Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();

                    }
                }
            });
            btntwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!connectivity.isConnected()) {

                            Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                        } else {
                            // Title and body are appended to the query string as they are; the
                            // activity is started only when connected.
                            Intent tintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + entryTitle + " " + entryBody));
                            startActivity(tintent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Log.i("twitter_share", "no twitter native", e);
                    }
                }
            });
            btnemail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!connectivity.isConnected()) {

                        Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, entryTitle + "\n" + entryBody);
                        // Among apps that handle the mail intent, one whose package ends in ".gm"
                        // or whose activity name contains "gmail" is preferred; with several
                        // matches the last one wins.
                        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
                        ResolveInfo info = null;
                        for (ResolveInfo resolveInfo : resInfo) {

                            if (resolveInfo.activityInfo.packageName.endsWith(".gm") ||
                                    resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                                info = resolveInfo;
                            }

                        }
                        // With no such app the intent is left implicit and the system resolves it.
                        if (info != null) {
                            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        }

                        startActivity(intent);
                    }
                }

            });

            btnmessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sms: URI with the sms_body extra opens a messaging app with the text
                    // prefilled and no recipient.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                    sendIntent.putExtra("sms_body", entryTitle + "\n" + entryBody);
                    // A device with no messaging app, such as a Wi-Fi-only tablet, has no handler.
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("sms_share", "no messaging app", e);
                    }

                }
            });

            btnwatsup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!connectivity.isConnected()) {

                        Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                    } else {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String body;
                        body = entryTitle + "\n" + entryBody;

                        // setPackage limits the chooser to that one package; the connectivity
                        // check runs first.
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                        startActivity(Intent.createChooser(sendIntent, "Share with"));

                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Adds or removes the favourite for fetchedId depending on the toggle's state, then reloads
     * entries so the list carries the new flag.
     */
    public void favouriteClick(View v) {
        if (clickable) {
            db = new InvocationDatabase(context);

            // A ToggleButton flips its checked state before its click handler runs, so isChecked
            // is the state the user just chose.
            if (favouriteToggle.isChecked()) {

                try {
                    db.open();
                    System.out.println("fetchedIdString>>" + fetchedId);
                    db.addFavourite(fetchedId);
                    // Replaces the shared static list; indexes stay valid because the same
                    // category is reloaded.
                    entries = db.getEntriesByCategory(category);
                    db.close();

                    favouriteToggle.setBackgroundResource(R.drawable.fav_selected);
                    favouriteToggle.setText("");
                } catch (Exception e) {
                }

            } else {
                try {
                    db.open();

                    System.out.println("fetchedIdString>>" + fetchedId);
                    db.removeFavourite(fetchedId);
                    entries = db.getEntriesByCategory(category);
                    db.close();
                    favouriteToggle.setBackgroundResource(R.drawable.i_favourite);
                    favouriteToggle.setText("");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void backClick(View v) {
        if (clickable)
            finish();
    }

    /**
     * Called once the player is prepared: swaps the spinner for a pause icon, starts playback and
     * begins the 100 ms progress updates.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("Mp Preperd", "Preaparing...");
        playButton.setImageResource(R.drawable.pause_normal);
        playProgress.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        mediaPlayer.start();
        updateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops updates while dragging, so the updater does not move the thumb under the user's
        // finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // Nothing to seek before Play has made a player.
        if (mediaPlayer == null) return;
        // The 0–100 progress and the track duration are turned into a position by timeFormatter,
        // then playback seeks there and updates resume.
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = timeFormatter.progressToTimer(seekBar.getProgress(), totalDuration);
        mediaPlayer.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Menu row handler: closes the menu, then opens the screen for rows 0 to 4 with request code
     * 500; any other row only closes the menu.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {

        // handle nav selection

        scrollToLeft = true;
        slideMenu(slideView, menuView);
        // The row closed the menu: the toggle opens it next, and the reader takes taps again.
        menuToggle.menuOpen = false;
        clickable = true;

        // Row mapping: 0 main, 1 rosary, 2 fetched list, 3 alarm, 4 settings, each with CLEAR_TOP
        // and the slide animation.
        if (1 == i) {
            Intent intent = new Intent(this, RosaryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

        }
        if (i == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if (2 == i) {
            Intent intent = new Intent(this, FetchedListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }

        if (4 == i) {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if (3 == i) {
            Intent intent = new Intent(this, AlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
    }

    /**
     * Opens the list for the shown section by passing category through the static
     * MainActivity.selectedPage before starting it.
     */
    public void SelectedInvocationClick(View v) {
        if (clickable) {
            // the index lists the section of the entry shown here
            MainActivity.selectedPage = category;
            Intent intent = new Intent(this, SelectedFetchedList.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }

    }

    /**
     * Returning to this screen re-enables clicks even if it was left while the menu had them
     * disabled.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        clickable = true;
    }

    /**
     * Scrolls the slide view using the menu view's measured width; that width is 0 before the menu
     * is first measured.
     */
    private void slideMenu(SlideView slideView, View view) {
        int menuWidth = view.getMeasuredWidth();
        view.setVisibility(View.VISIBLE);
        // When scrollToLeft is set, scroll by the width of the menu,
        // otherwise back to the start.
        if (!(scrollToLeft)) {
            Log.d("===slide==", "Scroll to right");
            slideView.smoothScrollTo(0, 0);
        } else {
            Log.d("===slide==", "Scroll to left");
            slideView.smoothScrollTo(menuWidth, 0);

        }
        // The flag is one-shot: it is cleared after every call, so each caller must set it again.
        scrollToLeft = false;
    }

    /**
     * The slide button and the overlay share one instance, and so its menuOpen flag. While the
     * menu is open, clickable is false, which disables the reader's click handlers.
     */
    class SlideClickListener implements View.OnClickListener {
        SlideView slideView;
        View menuView;
        /**
         * Starts false because setListeners' layout scrolls to the reader panel.
         */
        boolean menuOpen = false;

        public SlideClickListener(SlideView slideView, View menuView) {
            this.slideView = slideView;
            this.menuView = menuView;
        }

        @Override
        public void onClick(View v) {
            // Closing scrolls to the menu view's measured width, while opening uses the activity's
            // computed menuWidth; the two values differ in general.
            int menuWidth = menuView.getMeasuredWidth();
            menuView.setVisibility(View.VISIBLE);
            if (!(menuOpen)) {
                Log.d("===slide==", "Scroll to right");
                Log.d("===clicked==", "clicked");
                //Turn off user interaction in Reader View.
                clickable = false;
                // Opening disables the reader's handlers first, so taps during the slide are
                // ignored.
                slideView.smoothScrollTo(ShowPdfActivity.this.menuWidth, 0);

            } else {
                //Turn on user interaction in Reader View.
                clickable = true;
                slideView.smoothScrollTo(menuWidth, 0);
            }

            menuOpen = !menuOpen;
        }
    }


    /**
     * The width measured here is the slide button's. Panel 0 is placed that many pixels left of
     * its slot. The width stays 0 until the first global layout.
     */
    class MenuSlideListener implements SlideView.SlideCallback {
        View button;
        int buttonWidth;

        public MenuSlideListener(View button) {
            this.button = button;
        }

        @Override
        public void positionPanel(int paneIdx, int left, int top, int[] pos) {
            // pos is an output array: index 0 receives the panel's left and index 1 its top.
            pos[0] = left;
            pos[1] = top;
            if (paneIdx == 0)
                pos[0] = left - buttonWidth;

        }

        /**
         * Called after layout, once the button has a measured width; until then panel 0 is not
         * shifted.
         */
        @Override
        public void onGlobalLayout() {
            buttonWidth = button.getMeasuredWidth();
            System.out.println("btnWidth=" + buttonWidth);
        }
    }

    /**
     * Rewinds to the start and shows the play icon; the player is kept, so the next Play tap
     * resumes it through togglePlayback.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        playButton.setImageResource(R.drawable.play_normal);
        mediaPlayer.seekTo(0);
        updateProgressBar();
    }

    /**
     * Reposts itself every 100 ms until removeCallbacks stops it, showing elapsed and total time
     * and the percentage on the seek bar.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {

            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            // updating time labels and progress bar
            durationText.setText(timeFormatter.formatTime(totalDuration));
            elapsedText.setText(timeFormatter.formatTime(currentDuration));
            int progress = timeFormatter.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            // The repost keeps the loop alive; updateProgressBar only starts it.
            handler.postDelayed(this, 100);

        }
    };

    /**
     * Schedules the first update 100 ms later; callers remove pending updates first where they
     * restart it.
     */
    public void updateProgressBar() {
        handler.postDelayed(progressUpdater, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plays the same slide animation when a launched screen returns here.
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }


    @Override
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners, entries before updateEntryState, and
        // entryCount before the dots are built and highlighted.
        super.onCreate(savedInstanceState);
        relaxThreadPolicy();
        initViews();
        setListeners();
        loadEntries();
        updateEntryState();
        addDotButtons();
        highlightDot(lastIndex - currentIndex);
    }

    /**
     * Stops the progress loop and frees the player when the activity goes away; a prepare still
     * running on audioThread is not waited for.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
        }
    }


    @Override
    public void onPageChanged(int page, int pagecount) {

        // page is zero-based, so the first page of three reads "1 of 3".
        currentPage = page;
        countText.setText((page + 1) + " of " + pagecount);
    }


    @Override
    public void onPageScrolled(int page, float positionOffset) {

    }


}
