/*
 * Lists the favorite entries on the right panel of a SlideView, with the shared side menu on the
 * left, and opens either another screen or the chosen entry in ShowPdfActivity. onCreate builds
 * the panels and wires one toggle to the slide button and the content area, and onResume reloads
 * the favorites from the invocation database every time. While the toggle has the menu open it
 * disables the favorites list and clears the static listEnabled flag; a menu tap turns both back
 * on, so taps reach only one panel at a time.
 */
package com.solrofen.dalailkhairat;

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

import com.solrofen.alarm.AlarmActivity;

import common.app.adapter.FavoritesAdapter;
import common.app.adapter.MenuAdapter;
import common.app.state.AppState;
import common.app.model.InvocationEntry;
import common.app.model.MenuItem;
import common.app.database.InvocationDatabase;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FavoriteActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	private SlideView mSlideView;
	private Button slideButton;
	private View menuView;
	private View favoritesView;
	 /**
	  * Changed alongside favoritesList's enabled state in this class: true on resume and after a
	  * menu tap, false while the toggle has the menu open.
	  */
	 public static Boolean listEnabled = true;
	private Activity activity;
	private int slideOffset;
	private TextView titleView;
	private Context context;
	private ListView favoritesList;
	private ListView menuList;
	private RelativeLayout searchLayout;
	private RelativeLayout contentLayout;

	private FavoritesAdapter favoritesAdapter;
	private List<InvocationEntry> favorites;
	private MenuAdapter madapter;
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	/**
	 * Static, so every instance shares it; onItemClick sets it and slideMenu clears it right after
	 * reading it.
	 */
	private static boolean menuOpen = false;
	private SlideToggleListener menuToggle;

	 
	private void initViews() {
		// context is set first because onResume builds the favorites adapter with it.
		this.context = this;
		LayoutInflater inflator = LayoutInflater.from(this);
		favoritesView = inflator.inflate(R.layout.activity_fetched_list, null);
		favoritesList = (ListView) favoritesView.findViewById(R.id.listViewinvocation);
		 
		
		this.searchLayout = (RelativeLayout) favoritesView.findViewById(R.id.linesearch);
		// The fetched-list layout is reused here, with its search row taken out of the layout.
		this.searchLayout.setVisibility(View.GONE);
		
		titleView = (TextView) favoritesView.findViewById(R.id.textView1);
		this.titleView.setText("المفضلات");
		mSlideView = (SlideView) inflator.inflate(R.layout.layout_holder, null);
		setContentView(mSlideView);
		menuView = inflator.inflate(R.layout.menu_left, null);
		menuItems = AppState.loadMenuItems();
		madapter = new

		MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);

		this.menuList = (ListView) menuView.findViewById(R.id.list);
		this.menuList.setDividerHeight(1);
		this.menuList.setAdapter(madapter);

		slideButton = (Button) favoritesView.findViewById(R.id.BtnSlide);
		this.contentLayout = (RelativeLayout) favoritesView.findViewById(R.id.linearlay);

		// Panels are passed menu first and content second; SlideListener shifts panel 0 left by
		// the slide button's width.
		mSlideView.addPanels(new View[] { menuView, favoritesView }, 1, new SlideListener(slideButton));

		this.activity = this;
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		// Integer math, multiplying before dividing: with width 720 and MainActivity.menuWidth
		// 180, 720*180/540 = 240, so slideOffset is 480.
		slideOffset = width - (width * MainActivity.menuWidth) / 540;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume; the database is opened, read and closed here, so the list matches
		// the stored favorites each time the screen comes back.
		listEnabled= true;
		InvocationDatabase database = new InvocationDatabase(this);
		database.open();
		favorites = database.getFavorites();
		database.close();
		// The adapter gets this fresh list, and onItemClick indexes the same list by row position.
		favoritesAdapter = new FavoritesAdapter(context, R.layout.custom_fav_row, favorites);
		this.favoritesList.setAdapter(favoritesAdapter);
	    
	     
	}

	// Listeners
	private void setListeners() {
		// One handler serves both lists; onItemClick tells them apart by the parent view.
		menuList.setOnItemClickListener(this);
		favoritesList.setOnItemClickListener(this);

		// one toggle for both, so they share its open flag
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
		// StrictMode is loosened before the views are built, so the database read in onResume runs
		// on the main thread without thread-policy penalties.
		disableStrictMode();
		initViews();
		setListeners();

	}

	/* Menu List and Favorites List Click Event */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/* Menu Item Clicked */
		Intent intent = null;
		if (parent == this.menuList) {
			// Setting menuOpen true makes slideMenu scroll to the menu's measured width.
			menuOpen = true;
			slideMenu(mSlideView, menuView);
			// The row closed the menu: the toggle opens it next, and the list takes taps again.
			menuToggle.open = false;
			listEnabled = true;
			favoritesList.setEnabled(true);
			favoritesList.setClickable(true);

			// Rows 0, 1, 2, 3 and 5 each start their screen in their own block and then reach the
			// else return below; row 4 alone uses the shared start at the end.
			if (2 == position) {
				 
					intent = new Intent(this, RosaryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

			 
			}

			if (position == 0) {
			 

					intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

			 
			}

			// No AppState.currentScreen check is made in this class, so tapping row 1 restarts
			// FavoriteActivity itself.
			if (1 == position) {
			 
					intent = new Intent(this, FavoriteActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			 
			}

			if (5 == position) {
				 
					intent = new Intent(this, SettingsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

			 
			}
			
			
			if (3 == position) {
				 
				intent = new Intent(this, FetchedListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		 
			}

			if (4 == position) {
		 
					intent = new Intent(this, AlarmActivity.class);
			} else {
				return;
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		} else if (parent == this.favoritesList) {
			 // A favorite row opens ShowPdfActivity on that entry.
			 InvocationEntry entry = favorites.get(position);
			 intent = new Intent(this, ShowPdfActivity.class);
			 intent.putExtra("Title", entry.getTitle());
			 intent.putExtra("InvocationIndex", entry.getIndex());
		 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
	}

	
	public void menuClick(View view) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Plays the same slide animation pair when a started screen comes back.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void disableStrictMode() {
		// StrictMode exists from API 9; permitAll lifts every thread-policy check, including disk
		// and network access on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * Slide listener
	 * 
	 */
	private class SlideListener implements SlideView.SlideCallback {

		private View button;
		private int buttonWidth;

		public SlideListener(View button) {
			this.button = button;
		}

		@Override
		public void positionPanel(int panelIndex, int position, int offset, int[] position_out) {
			position_out[0] = position;
			position_out[1] = offset;
			// For panel 0 the first value drops by buttonWidth, so position 0 with a 120-pixel
			// button gives -120.
			if (panelIndex == 0) {
				position_out[0] -= buttonWidth;
			}
		}

		@Override
		public void onGlobalLayout() {
			// Until this first runs buttonWidth is 0, so panels positioned earlier get no shift.
			this.buttonWidth = this.button.getMeasuredWidth();
			System.out.println("btnWidth=" + this.buttonWidth);
		}
	}

	private class SlideToggleListener implements Button.OnClickListener {

		private SlideView mSlideView;
		private View menuView;
		private boolean open = false;

		@SuppressWarnings("deprecation")
		public SlideToggleListener(SlideView slideView, View menuView) {
			this.mSlideView = slideView;
			this.menuView = menuView;
		}

		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {

			// Opening uses slideOffset and disables the favorites list so its rows ignore taps
			// behind the menu; closing scrolls to the menu's measured width and enables it again.
			int offset = this.menuView.getMeasuredWidth();
			this.menuView.setVisibility(View.VISIBLE);
			if (!open) {
				Log.d("===slide==", "Scroll to right");
				Log.d("===clicked==", "clicked");

				offset = slideOffset;
				listEnabled= false;
				favoritesList.setEnabled(false);
				favoritesList.setClickable(false);
			} else {
				listEnabled= true;
				Log.d("===slide==", "Scroll to left");
				Log.d("===clicked==", "clicked");
				favoritesList.setEnabled(true);
				favoritesList.setClickable(true);
			}
			this.mSlideView.smoothScrollTo(offset, 0);
			// Flips after every click, so consecutive clicks alternate between opening and
			// closing.
			open = !open;

		}
	}

}
