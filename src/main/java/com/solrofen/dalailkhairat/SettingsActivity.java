/*
 * Settings screen built inside a SlideView: a left menu panel and the settings content panel sit
 * side by side. onCreate records this screen in AppState.currentActivity, relaxes StrictMode,
 * builds the views and then binds listeners, which need the views from initViews. The slide button
 * and the content area share one toggle that alternately reveals the menu and hides it again.
 * Picking a menu row hides the menu, resets the toggle and opens the matching screen unless it is
 * the current one. The settings texts open SettingPDfActivity with a key, and the middle text
 * shares a store link.
 */
package com.solrofen.dalailkhairat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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

import common.app.adapter.MenuAdapter;
import common.app.model.MenuItem;
import common.app.state.AppState;

import java.util.ArrayList;

public class SettingsActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private RelativeLayout contentLayout;
    private ListView menuList;
    /**
     * Static, so its value is shared across instances; onItemClick sets it to true just before
     * slideMenu reads it and resets it to false.
     */
    private static boolean slideLeft = false;
    private TextView titleText;
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private View rootView, menuView;
    private Activity hostActivity;
    private SlideView slideView;
    private Button slideButton;
    private Boolean slideOpen;
    /**
     * Scroll position that reveals the menu. It scales MainActivity.menuWidth from a 540-pixel
     * reference to this screen: with width 1080 and menuWidth 400, the result is 1080 -
     * 1080*400/540 = 280. Multiplying before dividing keeps the integer result from truncating
     * early.
     */
    private int slideWidth;
    private MenuAdapter menuAdapter;
    private SlideToggleListener menuToggle;
    
    // settings text objets
    private TextView settingOneText, settingTwoText, settingThreeText, middleText, bottomText; 

    @Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here and in onResume so the menu rows can skip relaunching the screen already shown.
		AppState.currentActivity = "SettingsActivity";
        // Must run before any view setup that touches disk or network on the main thread.
        relaxThreadPolicy();
		initViews();
		bindListeners();
	}
		
	private void initViews() {
		hostActivity = this;
		Display display = getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();  // deprecated
		slideWidth = width - width * MainActivity.menuWidth / 540;
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent; addPanels attaches it later as the right-hand panel.
		rootView = inflater.inflate(R.layout.activity_settings, null);
		// getting textviews from the layout
		settingOneText = (TextView)rootView.findViewById(R.id.settingone);
		settingTwoText = (TextView)rootView.findViewById(R.id.settingtwo);
		settingThreeText = (TextView)rootView.findViewById(R.id.settingthree);
		middleText = (TextView)rootView.findViewById(R.id.middleText);
		bottomText = (TextView)rootView.findViewById(R.id.bottomText);
		titleText = (TextView)rootView.findViewById(R.id.textView1);
		titleText.setText("الاعدادات");
		// The layout_holder root must be a SlideView whose first child is a ViewGroup, because
		// addPanels adds the panels into that child.
		slideView = (SlideView)inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);
		menuView = inflater.inflate(R.layout.menu_left, null);
		// Replaces the empty list created at the field, so the adapter shows AppState's items.
		menuItems = AppState.getMenuItems();
		menuAdapter = new MenuAdapter(hostActivity, R.layout.custom_menuleft_row, menuItems);
		menuList = (ListView)menuView.findViewById(R.id.list);
		menuList.setDividerHeight(1);
		menuList.setAdapter(menuAdapter);
		slideButton = (Button)rootView.findViewById(R.id.BtnSlide);
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.linearlay);
		// Order sets the panels: the menu is panel 0 on the left and the content is panel 1. With
		// numPanelsLeft 1, the first scroll moves past the menu so that only the content shows.
		View[] children = new View[] { menuView,rootView };
		slideView.addPanels(children, 1, new SlideButtonCallback(slideButton));
	}
	
	public void menuClick(View view){
		
	}
	/**
	 * Must run after initViews; before that, every view field is still null.
	 */
	private void bindListeners(){
		
		// binding settings textview	
		middleText.setOnClickListener(this);
		settingOneText.setOnClickListener(this);
		settingTwoText.setOnClickListener(this);
		settingThreeText.setOnClickListener(this);
		menuList.setOnItemClickListener(this);
		// Both views share one SlideToggleListener, so they share its open/closed flag.
		menuToggle = new SlideToggleListener(slideView, menuView);
		slideButton.setOnClickListener(menuToggle);
		contentLayout.setOnClickListener(menuToggle);
	}
	
	public void backClick(View view){	
		finish();
	}
	
    /**
     * Scrolls to 0, showing the menu fully, unless slideLeft is true; then it scrolls to the
     * menu's measured width, which is panel 0's width and puts the content back in full view.
     * onItemClick always sets slideLeft first, so in practice it takes the second branch.
     * Resetting slideLeft makes the next call default to the first branch.
     */
    private void slideMenu(SlideView slideView, View menu){
        int menuWidth = menu.getMeasuredWidth();
        
        menu.setVisibility(View.VISIBLE);
        if(!slideLeft){
    		Log.d("===slide==", "Scroll to right");
        	slideView.smoothScrollTo(0, 0);
        }
        else{	
    		Log.d("===slide==", "Scroll to left");
        	slideView.smoothScrollTo(menuWidth, 0);
        }
        slideLeft = false;
    }
    
	// ============================= SlideButtonCallback ================== //
	private class SlideButtonCallback implements SlideView.SlideCallback {
	    View button;
	    /**
	     * Still 0 until onGlobalLayout runs. PanelLayoutListener calls onGlobalLayout before
	     * positionPanel, so the width is known when panel 0 is sized. For example, a 1080-pixel
	     * view with a 150-pixel button gives panel 0 a width of 930.
	     */
	    int btnWidth;

	    public SlideButtonCallback(View button) {
	      this.button = button;
	    }

	    public void positionPanel(int panelNumber, int width, int height, int[] dimensions) {
	      dimensions[0] = width;
	      dimensions[1] = height;
	      if (panelNumber == 0)
	        dimensions[0] = width - btnWidth;
	    }

	    public void onGlobalLayout() {
	      // Read at global layout, after the first measure pass, when getMeasuredWidth returns a
	      // real value.
	      btnWidth = button.getMeasuredWidth();
	      System.out.println("btnWidth="+ btnWidth);
	    }
	  }
	
	/**
	 * Alternates between two scroll targets. While the menu is closed a click scrolls to slideWidth
	 * and disables the settings texts, so taps on the content strip left in view do nothing. While
	 * it is open a click scrolls back to the menu's width and re-enables them.
	 */
	private class SlideToggleListener implements View.OnClickListener {
	    boolean isOpen = false;
	    SlideView slider;
	    View menu;

	    public SlideToggleListener(SlideView slider, View menu) {
	      this.slider = slider;
	      this.menu = menu;
	    }

	    public void onClick(View v) {
	      // Keeps this value only for the closing branch: scrolling back to the menu panel's width
	      // hides the menu. The opening branch replaces it with slideWidth.
	      int menuWidth = menu.getMeasuredWidth();

	      // Ensure menu is visible
	      menu.setVisibility(View.VISIBLE);

	      if (!isOpen) {
			  Log.d("===slide==", "Scroll to right");
			  Log.d("===clicked==", "clicked");
			  menuWidth = slideWidth;
			  // Turns off both clickable and enabled, so the strip of content left in view neither
			  // reacts to taps nor looks active.
			  settingOneText.setClickable(false);
			  settingTwoText.setClickable(false);
			  settingThreeText.setClickable(false);
			  middleText.setClickable(false);
			  bottomText.setClickable(false);

			  // for textviews
			  settingOneText.setEnabled(false);
			  settingTwoText.setEnabled(false);
			  settingThreeText.setEnabled(false);
			  middleText.setEnabled(false);
			  bottomText.setEnabled(false);
			  slideOpen  = false;
	      }
	      else{
			  Log.d("===slide==", "Scroll to left");
				  Log.d("===clicked==", "clicked");
				  settingOneText.setClickable(true);
				  settingTwoText.setClickable(true);
				  settingThreeText.setClickable(true);
				  middleText.setClickable(true);
				  bottomText.setClickable(true);
				  slideOpen = true;

				  // for textviews
				  settingOneText.setEnabled(true);
				  settingTwoText.setEnabled(true);
				  settingThreeText.setEnabled(true);
				  middleText.setEnabled(true);
				  bottomText.setEnabled(true);
	      }
	      slider.smoothScrollTo(menuWidth, 0);
	      // Flips on every click; onItemClick also forces it back to false when a menu row hides
	      // the menu.
	      isOpen = !isOpen;
	    }
	  }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Makes slideMenu take its second branch and scroll back to the menu's width, hiding the
		// menu.
		slideLeft = true;
		slideMenu(slideView, menuView);
		// The menu is closed: the toggle opens it next, and the settings texts take taps again.
		menuToggle.isOpen = false;
		// Undoes what the toggle's opening branch disabled, since slideMenu itself never touches
		// these views.
		for (TextView text : new TextView[] { settingOneText, settingTwoText, settingThreeText, middleText, bottomText }) {
			text.setClickable(true);
			text.setEnabled(true);
		}
		// Row positions are fixed here: 0 main, 1 rosary, 2 fetched list, 3 alarm, 4 settings.
		// Reordering the menu items requires changing these checks. Row 4 never matches while this
		// screen is in front, because onCreate and onResume set currentActivity to it, so that row
		// only hides the menu.
		if(1 == position && !AppState.currentActivity.equals("RosaryActivity")){
		    Intent i2=new Intent(this, RosaryActivity.class);
		    i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivityForResult(i2, 500);
		        	overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		if(position == 0 && !AppState.currentActivity.equals("MainActivity")){
		    Intent i2=new Intent(this, MainActivity.class);
		    i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivityForResult(i2, 500);
		        	overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		if(2 == position && !AppState.currentActivity.equals("FetchedListActivity")){
		    Intent i2=new Intent(this, FetchedListActivity.class);
		    i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivityForResult(i2, 500);
		        	overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		if(4 == position && !AppState.currentActivity.equals("SettingsActivity")){
		    Intent i2=new Intent(this, SettingsActivity.class);
		    i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivityForResult(i2, 500);
		        	overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		if(3 == position && !AppState.currentActivity.equals("AlarmActivity")){
		    Intent i2=new Intent(this, AlarmActivity.class);
		    i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivityForResult(i2, 500);
	        overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
	}

	/**
	 * Every request from this screen uses code 500; the result is not read, and only the
	 * transition animation is applied on return.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
			        overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void relaxThreadPolicy(){
		// StrictMode exists from API level 9. permitAll lifts every thread-policy check, so disk
		// and network work on the main thread raises no penalty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { 
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy); 
		}
	}
	
	/**
	 * Opens the feedback screen; the View parameter matches the signature of an onClick handler.
	 */
	public void AboutClick(View v){
		
		Intent i1 = new Intent(this, EmailFeedBackActivity.class);	
		startActivityForResult(i1, 500);
        overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);	
	}

	@Override
	public void onClick(View v) {
		// Sends the app's store link plus a fixed line of text through a share chooser; unlike
		// ShareActivity, it does no connectivity check.
		if(v == middleText){
			String link = "https://play.google.com/store/apps/details?id=";
			link +=getPackageName();
			Intent intent = new Intent(Intent.ACTION_SEND);
	        intent.setType("text/plain");
	        intent.putExtra(Intent.EXTRA_TEXT, link + "\n" + "الخلاصة");

	        startActivity(Intent.createChooser(intent, "Share with"));
		}else if (v == bottomText) {
						
		}else if(v == settingOneText){

			// Each settings text passes its own displayed text as Title and a fixed key, setting1
			// to setting3, as Index.
			Intent i2 = new Intent(this, SettingPDfActivity.class);
			i2.putExtra("Title", ((TextView)v).getText().toString());
			i2.putExtra("Index", "setting1");			
			startActivityForResult(i2, 500);
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}else if(v == settingTwoText){

			Intent i2 = new Intent(this, SettingPDfActivity.class);
			i2.putExtra("Title", ((TextView)v).getText().toString());
			i2.putExtra("Index", "setting2");			
			startActivityForResult(i2, 500);
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}else if(v == settingThreeText){

			Intent i2 = new Intent(this, SettingPDfActivity.class);
			i2.putExtra("Title", ((TextView)v).getText().toString());
			i2.putExtra("Index", "setting3");			
			startActivityForResult(i2, 500);
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = "SettingsActivity";
	}
}
