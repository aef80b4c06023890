/*
 * Shows the saved alarms on the right panel of a SlideView whose left panel is the shared side
 * menu, and sends menu taps to the app's other screens. onCreate builds both panels and wires one
 * toggle listener to the slide button and the content area. Every resume reopens the alarm
 * database, reloads the alarm list and rebuilds the menu adapter. The toggle's open flag and the
 * static menuOpen flag track the menu's state, and AppState.currentScreen is set to this screen on
 * create and on resume, so a tap on this screen's own menu row does nothing.
 */
package com.solrofen.alarm;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.dalailkhairat.FavoriteActivity;
import com.solrofen.dalailkhairat.FetchedListActivity;
import com.solrofen.dalailkhairat.MainActivity;
import com.solrofen.dalailkhairat.R;
import com.solrofen.dalailkhairat.RosaryActivity;
import com.solrofen.dalailkhairat.SettingsActivity;
import com.solrofen.dalailkhairat.SlideView;

import common.app.adapter.AlarmAdapter;
import common.app.adapter.MenuAdapter;
import common.app.state.AppState;
import common.app.model.Alarm;
import common.app.model.MenuItem;
import common.app.database.AlarmDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the click listener only for the menu list; no click listener is attached to the
 * alarm rows here.
 */
public class AlarmActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	private SlideView mSlideView;
	private Button slideButton;
	private View menuView;
	private View alarmView;
	private Activity activity;
	private int slideOffset;
	private TextView titleView;
	private Context context;
	private ListView alarmList;
	private List<Alarm> alarms;
	private ListView menuList;
	private Alarm selectedAlarm;
	private List<String> wordList;
	private AlarmDatabase database;
	private MenuAdapter madapter;
	private ArrayList<MenuItem> menuItems = new ArrayList<>();
	/**
	 * Static, so it is shared by every instance of this activity; onItemClick sets it and
	 * slideMenu clears it right after reading it.
	 */
	private static boolean menuOpen = false;

	private RelativeLayout contentLayout;
	private SlideToggleListener menuToggle;
	/**
	 * Refreshed with the number of saved alarms on each resume, and kept static so it can be read
	 * without an instance of this activity.
	 */
	public static Integer alarmCount;

	// Loads the saved alarms and fills the alarm and menu lists
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		try {
			// This runs after onCreate, so context, alarmList and menuList already exist; a fresh
			// database object is opened on every resume, so an alarm added on the details screen
			// shows up on return.
			database = new AlarmDatabase(context);
			database.open();
			alarms = database.getAlarms();
			alarmCount = database.getAlarms().size();

			// The database is closed before the list is built; the adapter works from the
			// in-memory alarms list.
			database.close();
			wordList = new ArrayList<String>();

			// A null list skips the alarm adapter and leaves alarmList's previous adapter in
			// place, but the menu is still rebuilt below.
			if (alarms != null) {
				for (int i = 0; i < alarms.size(); i++) {
					if (alarms != null) {
						// Each row string joins name, hour and minute with spaces, so an alarm
						// named Wake at hour 4, minute 30 gives "Wake 4 30".
						selectedAlarm = alarms.get(i);
						String rowData = selectedAlarm.getName();
						rowData += " " + selectedAlarm.getHour();
						rowData += " " + selectedAlarm.getMinute();
						wordList.add(rowData);
					}
				}
				AlarmAdapter adapter = new AlarmAdapter(
						context,
						R.layout.custom_alarm_row,
						alarms);

				alarmList.setAdapter(adapter);
			}

			// The menu adapter is rebuilt on every resume from the items loaded once in initViews.
			madapter = new 

			MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);
			menuList.setDividerHeight(1);
			menuList.setAdapter(madapter);
		} catch (Exception e) {
			System.out.println("" + e);
			// a read that failed after open left the database open
			database.close();
		}
	}

	private void initViews() {
		LayoutInflater inflator = LayoutInflater.from(this);
		// The SlideView becomes the whole content view; the menu and alarm layouts are inflated
		// without a parent and handed to it as panels below.
		mSlideView = (SlideView) inflator.inflate(R.layout.layout_holder, null);
		setContentView(mSlideView);
		menuView = inflator.inflate(R.layout.menu_left, null);
		alarmView = inflator.inflate(R.layout.activity_alarm, null);
		// context must be set here because onResumeFragments builds the database and the adapter
		// with it.
		this.context = this;
		titleView = (TextView) alarmView.findViewById(R.id.textView1);
		this.titleView.setText("المنبهات");
		alarmList = (ListView) alarmView.findViewById(R.id.listView);
		menuItems = AppState.loadMenuItems();

		activity = this;

		try {
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth(); // deprecated
			// Integer math, multiplying before dividing: with width 1080 and
			// MainActivity.menuWidth 270, 1080*270/540 = 540, so slideOffset is 540; if the
			// display call throws, slideOffset stays 0.
			slideOffset = width - (width * MainActivity.menuWidth) / 540;

		} catch (Exception e) {
			System.out.print("" + e);
		}

		menuList = (ListView) menuView.findViewById(R.id.list);
		this.contentLayout = (RelativeLayout) alarmView.findViewById(R.id.linearlay);

		slideButton = (Button) alarmView.findViewById(R.id.BtnSlide);

		// Panels are passed menu first and content second; SlideListener shifts panel 0 left by
		// the slide button's width.
		mSlideView
				.addPanels(new View[] { menuView, alarmView }, 1,
						new SlideListener(slideButton));
	}

	// Listeners
	private void setListeners() {
		menuList.setOnItemClickListener(this);

		// The button and the content layout share one listener, and so its open flag.
		menuToggle = new SlideToggleListener(mSlideView, menuView);
		slideButton.setOnClickListener(menuToggle);
		contentLayout.setOnClickListener(menuToggle);
	}

	private void slideMenu(SlideView mSlideView, View menuView) {
		// slide horizontaly between two menu view
		int measuredWidth = menuView.getMeasuredWidth();
		menuView.setVisibility(View.VISIBLE);
		if (!menuOpen) {
			Log.d("===slide==", "Scroll to right");
			mSlideView.smoothScrollTo(0, 0);
		} else {
			Log.d("===slide==", "Scroll to left");
			mSlideView.smoothScrollTo(measuredWidth, 0);
		}
		menuOpen = false;
	}

	/*** Back Button Event ****/

	public void backClick(View v) {
		finish();
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so the checks in onItemClick treat this as the current screen.
		AppState.currentScreen = "AlarmActivity";
		// StrictMode is loosened before the views exist, so the database reads in
		// onResumeFragments run on the main thread without thread-policy penalties.
		disableStrictMode();
		initViews();
		// Must follow initViews, since it attaches listeners to views created there.
		setListeners();
	}

	/* Menu List Click Event */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		/* Menu Item Clicked */
		Intent intent = null;
		// Setting menuOpen true makes slideMenu scroll to the menu's measured width, and slideMenu
		// clears it again.
		menuOpen = true;
		slideMenu(mSlideView, menuView);
		// The row closed the menu, so the toggle opens it next.
		menuToggle.open = false;
		// Row 2 starts its screen here and falls through; no later branch matches 2, so it ends at
		// the final else return without a second start.
		if (2 == position) {
			if (!AppState.currentScreen.equals("RosaryActivity")) {
				intent = new Intent(this, RosaryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}

		}
		if (4 == position) {
			if (AppState.currentScreen.equals("AlarmActivity"))
				return;
			intent = new Intent(this, AlarmActivity.class);
		}

		else if (1 == position) {
			if (AppState.currentScreen.equals("FavoriteActivity"))
				return;
			intent = new Intent(this, FavoriteActivity.class);
		}

		else if (5 == position) {
			if (AppState.currentScreen.equals("SettingsActivity"))
				return;
			intent = new Intent(this, SettingsActivity.class);
		}
		else if (3 == position) {
			if (AppState.currentScreen.equals("FetchedListActivity"))
				return;
			intent = new Intent(this, FetchedListActivity.class);
		}

		else if (0 == position) {
			if (AppState.currentScreen.equals("MainActivity"))
				return;
			intent = new Intent(this, MainActivity.class);
		} else
			return;

		// Only rows 0, 1, 3, 4 and 5 reach here with intent set, each unless its screen is already
		// current.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@SuppressLint("NewApi")
	public void menuClick(View view) {
	}

	public void AddbuttonClick(View view) {
		
		// On return onResumeFragments reloads the alarms, so a saved alarm appears without extra
		// code here.
		Intent intent = new Intent(this, AlaramDetailsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Plays the same slide animation pair when a started screen comes back.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restored on every resume so onItemClick sees this screen after returning from another
		// one.
		AppState.currentScreen = "AlarmActivity";
	}

	@Override
	public void onBackPressed() {
		 super.onBackPressed();
	        try {
				this.finish();
			} catch (Exception e) {
			}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void disableStrictMode() {
		// StrictMode exists from API 9; permitAll lifts every thread-policy check, including disk
		// and network access on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * While the menu is closed a click scrolls to slideOffset; while it is open, to the menu's
	 * measured width.
	 */
	private class SlideToggleListener implements Button.OnClickListener {

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public SlideToggleListener(SlideView slideView, View menuView) {
			mSlideView = slideView;
			this.menuView = menuView;
		}

		boolean open = false;
		SlideView mSlideView;
		View menuView;

		@Override
		public void onClick(View v) {

			// The menu panel is made visible before either scroll, and open flips after every
			// click, so consecutive clicks alternate between the two targets.
			int offset = menuView.getMeasuredWidth();
			menuView.setVisibility(View.VISIBLE);
			if (!open) {
				Log.d("===slide==", "Scroll to right");
				Log.d("===clicked==", "clicked");

				offset = slideOffset;
			}
			mSlideView.smoothScrollTo(offset, 0);
			open = !open;

		}

	}

	/**
	 * Slide listener
	 * 
	 */
	private class SlideListener implements SlideView.SlideCallback {

		public SlideListener(View button) {
			this.button = button;
		}

		/**
		 * Zero until onGlobalLayout measures the button, so positioning before the first layout
		 * applies no shift.
		 */
		int buttonWidth;
		View button;

		@Override
		public void onGlobalLayout() {
			buttonWidth = button.getMeasuredWidth();
			System.out.println("btnWidth=" + buttonWidth);
		}

		@Override
		public void positionPanel(int panelIndex, int position, int offset,
				int[] position_out) {
			// Position and offset pass through; for panel 0 the first value drops by buttonWidth,
			// so position 0 with a 120-pixel button gives -120.
			position_out[0] = position;
			position_out[1] = offset;
			if (panelIndex == 0) {
				position_out[0] -= buttonWidth;
			}
		}

	}
}
