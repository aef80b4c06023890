/*
 * Lets the user search invocation titles and open one in ShowPdfActivity, inside a SlideView whose
 * left panel holds the shared app menu. onCreate first permits main-thread work. setupViews then
 * reads every entry from InvocationDatabase into invocations and a parallel allItems list of
 * titles, and builds the views. bindListeners then wires the clicks and adds the menu and content
 * panels. Each keystroke rebuilds matchedItems and its adapter, and a result tap maps its title
 * back to an index in invocations. Menu rows start other screens unless AppState.currentScreen
 * already names them.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.alarm.AlarmActivity;

import common.app.adapter.MenuAdapter;
import common.app.state.AppState;
import common.app.model.InvocationEntry;
import common.app.model.MenuItem;
import common.app.database.InvocationDatabase;

import java.util.ArrayList;
import java.util.List;

public class FetchedListActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Button searchButton, cancelButton;
	private EditText searchEdit;
	/**
	 * Titles in the same order as invocations, so index i of one matches index i of the other;
	 * onItemClick depends on this.
	 */
	private ArrayList<String> allItems;
	private ListView resultList,menuList;
	private ArrayAdapter<String> resultAdapter;
	private Context context;
	/**
	 * The titles currently shown. Each keystroke replaces this with a new list, so result taps
	 * always resolve against the latest filter.
	 */
	private ArrayList<String> matchedItems;
	private SlideView slideView;
	private int slideWidth ;
	private View contentView,menuView;
	private TextView titleView;
	private RelativeLayout contentLayout;
	private MenuAdapter menuAdapter;
	private Button slideButton;
	private FetchedMenuToggleListener menuToggle;
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>(); 
	private boolean itemMatched=false;
	private int selectedIndex;
	/**
	 * Static, so every instance of this activity shares it; scrollMenu reads it and resets it.
	 */
	static boolean scrollToLeft;
	private List<InvocationEntry> invocations;
	private Activity activity;



	private void setupViews() {
		context = this;
		activity=this;
		Display display = getWindowManager().getDefaultDisplay(); 

		// Scroll position that opens the menu: the screen width minus menuWidth scaled from a
		// 540-pixel reference width. Multiplying before dividing keeps integer precision; for a
		// 1080-pixel display, 130 * 1080 / 540 = 260, so slideWidth = 820.
		slideWidth = display.getWidth()- (MainActivity.menuWidth*display.getWidth()/540);
		matchedItems= new ArrayList<String>();
		LayoutInflater layoutInflater=LayoutInflater.from(this);
		contentView = layoutInflater.inflate(R.layout.activity_fetched_list, null);
		resultList = (ListView) contentView.findViewById(R.id.listViewinvocation);
		cancelButton = (Button) contentView.findViewById(R.id.buttoncancel);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		searchEdit = (EditText) contentView.findViewById(R.id.edittsearch);






		titleView = (TextView)contentView.findViewById(R.id.textView1);
		titleView.setText("بحث");
		slideView 	= (SlideView) layoutInflater.inflate(R.layout.layout_holder, null);

		// The SlideView becomes the root; contentView and menuView reach the screen only when
		// bindListeners adds them as panels.
		setContentView(slideView);

		this.menuView 	= layoutInflater.inflate(R.layout.menu_left,null);
		menuItems=AppState.getMenuItems();
		menuAdapter = new MenuAdapter(this,R.layout.custom_menuleft_row,menuItems );
		menuList  = (ListView) menuView.findViewById(R.id.list);
		menuList.setDividerHeight(1);
		menuList.setAdapter(menuAdapter);

		slideButton 	= (Button) contentView.findViewById(R.id.BtnSlide);

		contentLayout 	= (RelativeLayout) contentView.findViewById(R.id.linearlay);
		// A blocking read on the main thread, which the permitAll policy set earlier in onCreate
		// allows.
		InvocationDatabase db=new InvocationDatabase(this);
		db.open();
		invocations = db.getEntries();
		allItems=new ArrayList<String>();
		for (int i=0;i<invocations.size();i++){
			InvocationEntry inv=invocations.get(i);
			allItems.add(inv.getTitle());
		}

		db.close();

		try {
			// Initial fill: the edit text is still empty and contains("") is true for any string,
			// so every non-empty title starts out listed.
			for (int i = 0; i < allItems.size(); i++) {
				// Empty titles are never listed, so matchedItems can be shorter than allItems even
				// with no query.
				if (!allItems.get(i).isEmpty()) {
					if (allItems.get(i).contains(searchEdit.getText().toString())) {
						matchedItems.add(allItems.get(i));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultAdapter = new ArrayAdapter<String>(context,
				R.layout.custom_fetch_row, matchedItems);
		resultList.setAdapter(resultAdapter);

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// A fresh list per keystroke, then a fresh adapter over it. The match is a
				// case-sensitive substring test; typing "ab" keeps "ab" and "cab" but drops "Ab".
				matchedItems = new ArrayList<String>();
				for (int i = 0; i < allItems.size(); i++) {
					try {
						if (!allItems.get(i).isEmpty()) {
							if (allItems.get(i).contains(searchEdit.getText().toString())) {
								matchedItems.add(allItems.get(i));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				resultAdapter = new ArrayAdapter<String>(context,
						R.layout.custom_fetch_row, matchedItems);
				resultList.setAdapter(resultAdapter);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}



		});


	}

	private void bindListeners() {

		// The button and the content layout share one toggle listener, and so its menuOut flag.
		menuToggle = new FetchedMenuToggleListener(slideView, menuView);
		slideButton.setOnClickListener(menuToggle);
		menuList.setOnItemClickListener(this);
		resultList.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		contentLayout.setOnClickListener(menuToggle);
		cancelButton.setOnClickListener(this);


		// Menu first, content second: FetchedMenuOffsetListener shifts only panel index 0, the
		// menu.
		View[] children = { menuView, contentView };
		slideView.addPanels(children,1, new FetchedMenuOffsetListener(slideButton));
	}
	/**
	 * Scrolls to the menu's measured width when scrollToLeft is set and to 0 otherwise, then
	 * clears the flag so the next call defaults to 0. The only caller here sets it to true just
	 * before.
	 */
	private void scrollMenu(SlideView slideView, View menuView){
		int offset = menuView.getMeasuredWidth();

		menuView.setVisibility(View.VISIBLE);




		if(!scrollToLeft){
			Log.d("===slide==","Scroll to right");

			slideView.smoothScrollTo(0,0);
		}else{

			Log.d("===slide==","Scroll to left");


			slideView.smoothScrollTo(offset, 0);
		}
		scrollToLeft = false;
	}

	/**
	 * Places panels for the SlideView: each keeps its given left and top, except the menu, which
	 * moves left by the slide button's measured width. btnWidth is 0 until onGlobalLayout runs, so
	 * early layouts leave the menu unshifted.
	 */
	class FetchedMenuOffsetListener implements SlideView.SlideCallback {

		int btnWidth;
		View btnSlide;
		public FetchedMenuOffsetListener(View btnSlide){
			this.btnSlide = btnSlide;
		}
		@Override
		public void positionPanel(int index, int left, int top, int[] dimensions) {


			dimensions[0] = left;
			dimensions[1] = top;    

			if (index == 0) { 
				// left menu
				dimensions[0] = left - btnWidth;
			} 
		}
		@Override
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth() ;
			System.out.println("btnWidth="+btnWidth);

		}

	}
	/**
	 * Each click flips menuOut. When closed, it scrolls to slideWidth and disables the results
	 * list so taps under the menu are ignored; when open, it scrolls back to the menu's measured
	 * width and re-enables the list.
	 */
	class FetchedMenuToggleListener implements View.OnClickListener{

		SlideView slideView;
		View menu;
		public FetchedMenuToggleListener(SlideView slideView, View menu) {
			this.slideView = slideView;
			this.menu = menu;
		}

		boolean menuOut = false;

		@Override
		public void onClick(View v) {
			int offset = menu.getMeasuredWidth();
			menu.setVisibility(View.VISIBLE);

			if(!menuOut){
				slideView.smoothScrollTo(slideWidth,0);
				resultList.setEnabled(false);

			}else{
				Log.d("===slide==","Scroll to left");
				Log.d("===clicked==","clicked");
				resultList.setEnabled(true);
				slideView.smoothScrollTo(offset, 0);
			}
			menuOut = !menuOut;
		}



	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void enableStrictMode() {
		// Permit all operations on the main thread
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	public void backClick(View view) {
		finish();
	}

	public void menuClick(View view){

	}

	public void cancelClick(View view) {
		// setText fires the TextWatcher, which swaps in a new adapter over all non-empty titles;
		// the filter call then runs on that new adapter.
		searchEdit.setText("");
		resultAdapter.getFilter().filter("");
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

	}

	/**
	 * Only cancelButton is handled. It first shows allItems, empty titles included; clearing the
	 * text then fires the TextWatcher, which replaces that adapter with the filtered list and
	 * resets matchedItems for onItemClick.
	 */
	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			try {
				resultList.setAdapter(null);
				resultAdapter = new ArrayAdapter<String>(context,
						R.layout.custom_fetch_row, allItems);
				resultList.setAdapter(resultAdapter);
				searchEdit.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// currentScreen is set before anything else so menu taps skip relaunching this screen;
		// setupViews must precede bindListeners, which uses the views it creates.
		super.onCreate(savedInstanceState);
		AppState.currentScreen="FetchedListActivity";
		enableStrictMode();
		setupViews();
		bindListeners();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == menuList){
			scrollToLeft=true;		
			scrollMenu(slideView, menuView);
			// The row closed the menu: the toggle opens it next, and the results take taps again.
			menuToggle.menuOut = false;
			resultList.setEnabled(true);

			// Rows 0 to 4 open MainActivity, RosaryActivity, this screen, AlarmActivity and
			// SettingsActivity, each skipped when currentScreen already names it.
			if(1==position&&(!AppState.currentScreen.equals("RosaryActivity"))){

				Intent i=new Intent(this, RosaryActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 500);

				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
			if(position==0&&(!AppState.currentScreen.equals("MainActivity"))){
				Intent i=new Intent(this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
			if(2==position&&(!AppState.currentScreen.equals("FetchedListActivity"))){
				Intent i=new Intent(this, FetchedListActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
			if(4==position&&(!AppState.currentScreen.equals("SettingsActivity"))){
				Intent i=new Intent(this, SettingsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
			// The else pairs only with the row-3 test, so every other row returns here, after its
			// own transition call; row 3 falls through to the shared transition at the end.
			if(3==position&&(!AppState.currentScreen.equals("AlarmActivity"))){
				Intent i=new Intent(this, AlarmActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 500);
			}
			else {
				return;
			}
		}
		else if (parent == resultList) {

			int indexOfItem=0;
			itemMatched=false;
			// Maps the tapped row back to allItems by title. The loop scans every item, but
			// itemMatched keeps the first hit, so duplicate titles resolve to the earliest.
			// Example: allItems ["a","b","ab"] and query "b" give matchedItems ["b","ab"]; tapping
			// row 1 finds "ab" at index 2.
			if(matchedItems.size() > 0){
				for (int i = 0; i < allItems.size(); i++) {
					if (allItems.get(i).equals(matchedItems.get(position))) {
						indexOfItem=i;
						if (!itemMatched){
							selectedIndex=indexOfItem;
							itemMatched=true;
						}
						System.out.println("");

					}
				}
			}
			else{
				// With no matches, the position is used as it is.
				selectedIndex=position;
			}

			// selectedIndex indexes invocations because allItems was built from it in the same
			// order.
			InvocationEntry inv=invocations.get(selectedIndex);


			String title=inv.getTitle();
			String invoIndex=inv.getIndex();
			Intent is = new Intent(this, ShowPdfActivity.class);
			is.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			is.putExtra("Title", title);
			// Passed as the string "false", not as a boolean.
			is.putExtra("isFavoriteActivity", "false");
			is.putExtra("InvocationIndex", invoIndex );
			startActivityForResult(is, 500);
		}
		else {
			return;
		}
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restored here because another screen may have written currentScreen while this one was
		// hidden.
		AppState.currentScreen="FetchedListActivity";
	}

}
