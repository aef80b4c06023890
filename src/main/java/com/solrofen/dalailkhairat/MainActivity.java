/*
 * Home screen with nine image tiles, each of which records a letter code in the static
 * selectedPage and opens ShowPdfActivity, above a three-page ViewPager. All of it sits inside a
 * SlideView whose left panel holds the shared app menu. onCreate stops any playing alarm sound and
 * permits main-thread work, builds the views and panels, binds the menu toggle and list, then
 * stores the screen size in AppState. MainMenuToggleListener slides the menu and disables the
 * tiles while it is open; a menu row closes it, re-enables the tiles and may start another screen.
 * The menu adapter is attached in onResumeFragments, so it is rebuilt on every resume.
 */
package com.solrofen.dalailkhairat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrofen.alarm.AlarmActivity;
import com.solrofen.services.AlarmService;

import common.app.adapter.MenuAdapter;
import common.app.state.AppState;
import common.app.model.MenuItem;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * onClick writes selectedPage just before ShowPdfActivity starts, so it holds the code of the
	 * last tile tapped.
	 */
	public static String selectedPage,pageTitle;
	private Button  slideButton;
	private View contentView, menuView;
	private RelativeLayout contentLayout;
	private SlideView slideView;
	private int slideWidth;
	private ListView menuList;
	private MenuAdapter menuAdapter;
	/**
	 * Menu width in pixels for a 540-pixel-wide reference screen; both activities scale it by the
	 * real width to get slideWidth.
	 */
	public static int menuWidth =  130;
	/**
	 * Private to this class, so separate from FetchedListActivity's flag of the same name.
	 */
	private static boolean scrollToLeft;
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>(); 
	private ImageView imageA, imageB, imageC, imageD, imageE , imageF , imageG , imageH ,imageNC ;
	private Activity activity;
	/** The one toggle of the slide button and the content, so both share its menuOut. */
	private MainMenuToggleListener menuToggle;

	ViewPager viewPager ;
	MainPagerAdapter pagerAdapter;
	/**
	 * Runs last in onCreate and copies the display size in pixels into the shared AppState.
	 */
	private void initDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppState.screenHeight=dm.heightPixels;
		AppState.screenWidth=dm.widthPixels;
	}

	private void initViews() {
		LayoutInflater layoutInflater=LayoutInflater.from(this);
		slideView 	= (SlideView) layoutInflater.inflate(R.layout.layout_holder, null);
		// The SlideView is the root; the menu and content views appear only once addPanels adds
		// them at the end of this method.
		setContentView(slideView);

		menuView 	= layoutInflater.inflate(R.layout.menu_left,null);
		contentView 	= layoutInflater.inflate(R.layout.activity_layout,null);
		imageA=(ImageView) contentView.findViewById(R.id.imgA);
		imageB=(ImageView) contentView.findViewById(R.id.imgB);
		imageC=(ImageView) contentView.findViewById(R.id.imgC);
		imageD=(ImageView) contentView.findViewById(R.id.imgD);
		imageE=(ImageView) contentView.findViewById(R.id.imgE);
		imageF=(ImageView) contentView.findViewById(R.id.imgF);
		imageG=(ImageView) contentView.findViewById(R.id.imgG);
		imageH=(ImageView) contentView.findViewById(R.id.imgH);
		imageNC=(ImageView) contentView.findViewById(R.id.imgNC);










		imageA.setOnClickListener(this);
		imageB.setOnClickListener(this);
		imageC.setOnClickListener(this);
		imageD.setOnClickListener(this);
		imageE.setOnClickListener(this);
		imageF.setOnClickListener(this);
		imageG.setOnClickListener(this);
		imageH.setOnClickListener(this);
		imageNC.setOnClickListener(this);
		// Only fetched here; the adapter over these items is attached in onResumeFragments.
		menuItems=AppState.getMenuItems();
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 with only 3 pages keeps every page's fragment alive; the pager opens on
		// page 2, the AlphabetFragment.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(2);
		activity=this;
		Display display = getWindowManager().getDefaultDisplay(); 

		// Same formula as in FetchedListActivity: on a 720-pixel display, 130 * 720 / 540 = 173,
		// so slideWidth = 547.
		slideWidth = display.getWidth()- (MainActivity.menuWidth*display.getWidth()/540);
		menuList = (ListView) menuView.findViewById(R.id.list);


		contentLayout = (RelativeLayout) contentView.findViewById(R.id.linearlay);

		slideButton = (Button) contentView.findViewById(R.id.BtnSlide);

		View[] children = { menuView, contentView };
		// The menu is panel 0, the one MainMenuOffsetListener shifts left.
		slideView.addPanels(children,1, new MainMenuOffsetListener(slideButton));
	}

	private void bindListeners() {

		menuList.setOnItemClickListener(this);
		menuToggle = new MainMenuToggleListener(slideView, menuView);
		slideButton.setOnClickListener(menuToggle); 

		contentLayout.setOnClickListener(menuToggle); 
	}

	/**
	 * Scrolls to the menu's width when scrollToLeft is set and to 0 otherwise, then clears the
	 * flag; onItemClick sets it just before calling.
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
	 * Keeps each panel at its given left and top, except the menu, which moves left by the slide
	 * button's width. That width is measured in onGlobalLayout and is 0 before then.
	 */
	class MainMenuOffsetListener implements SlideView.SlideCallback {

		int btnWidth;
		View btnSlide;
		public MainMenuOffsetListener(View btnSlide){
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
	 * Opening scrolls to slideWidth and disables all tiles so they ignore taps under the menu.
	 * Closing scrolls to the menu's measured width and re-enables them. A menu row closes the menu
	 * too, and sets menuOut back.
	 */
	private class MainMenuToggleListener implements View.OnClickListener{
		@SuppressLint("NewApi")
		public MainMenuToggleListener(SlideView slideView, View menu) {
			this.slideView = slideView;
			this.menuView = menu;
		}
		boolean menuOut = false;
		SlideView slideView;
		View menuView;
		@Override
		public void onClick(View v) {
			// The menu's width is the closing target; opening replaces it with slideWidth below,
			// and one smoothScrollTo serves both cases.
			int offset = this.menuView.getMeasuredWidth();
			this.menuView.setVisibility(View.VISIBLE);

			if(!menuOut){
				Log.d("===slide==","Scroll to right");
				Log.d("===clicked==","clicked");
				offset = slideWidth;
				imageA.setEnabled(false);
				imageB.setEnabled(false);
				imageC.setEnabled(false);
				imageD.setEnabled(false);
				imageE.setEnabled(false);
				imageF.setEnabled(false);
				imageG.setEnabled(false);
				imageH.setEnabled(false);
				imageNC.setEnabled(false);
			}else{
				imageA.setEnabled(true);
				imageB.setEnabled(true);
				imageC.setEnabled(true);
				imageD.setEnabled(true);
				imageE.setEnabled(true);
				imageF.setEnabled(true);
				imageG.setEnabled(true);
				imageH.setEnabled(true);
				imageNC.setEnabled(true);

			}
			slideView.smoothScrollTo(offset, 0);
			menuOut = !menuOut;
		}

	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initStrictModeAndStopAlarm() {
		// Permit all operations on the main thread
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Stop the alarm sound if it is playing
		if (AlarmService.mediaPlayer != null) {
			if (AlarmService.mediaPlayer.isPlaying()) {
				AlarmService.mediaPlayer.stop();
			}
		}

	}
	@SuppressLint("NewApi")
	public void menuClick(View view){

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		try{
			finish();
		}
		catch(Exception ex){}
	}

	/**
	 * Only the nine tiles are registered for this listener, so one branch always sets selectedPage
	 * before ShowPdfActivity starts. The page code travels through the static field, not as an
	 * intent extra.
	 */
	@Override
	public void onClick(View v) {
		if (v == imageA){
			selectedPage="A";
		}
		else if (v == imageB){
			selectedPage="B";
		}
		else if (v == imageC){
			selectedPage="C";
		}
		else if (v == imageD){
			selectedPage="D";
		}
		else if (v == imageE){
			selectedPage="E";
		}
		else if (v == imageF){
			selectedPage="F";
		}
		else if (v == imageG){
			selectedPage="G";
		}
		else if (v == imageH){
			selectedPage="H";
		}
		else if (v == imageNC) {
			selectedPage="NC";	
		}
		Intent i=new Intent(this, ShowPdfActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		// currentScreen is set first so menu rows skip relaunching this screen; initViews must run
		// before bindListeners, which needs menuList, slideView and slideButton.
		super.onCreate(savedInstanceState);	
		AppState.currentScreen="MainActivity";
		initStrictModeAndStopAlarm();
		initViews();
		bindListeners();
		initDisplayMetrics();



	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (parent == menuList){


			scrollToLeft=true;
			scrollMenu(slideView, menuView);
			// The row closed the menu: the toggle opens it next, and the tiles take taps again.
			menuToggle.menuOut = false;
			// Mirrors the toggle's close branch, since scrollMenu scrolls without touching the
			// tiles.
			for (ImageView tile : new ImageView[] { imageA, imageB, imageC, imageD, imageE, imageF, imageG, imageH, imageNC })
				tile.setEnabled(true);
			// Rows map as 0 Main, 1 Rosary, 2 search list, 3 Alarm, 4 Settings. Row 0 starts
			// without a result request or transition. Rows 2 to 4 return early when already
			// current, and row 1 prints any launch exception instead of throwing.
			if(position==0){
				if(!AppState.currentScreen.equals("MainActivity")){
					Intent i=new Intent(this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}

			}else if(1==position){
				try{
					if(!AppState.currentScreen.equals("RosaryActivity")){
						Intent i=new Intent(this, RosaryActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						startActivityForResult(i, 500);

						overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
					}
				}
				catch(Exception ex){
					System.out.print(""+ex);
				}
			}else if(2==position){
				if(AppState.currentScreen.equals("FetchedListActivity")){
					return;
				}
				Intent i=new Intent(this, FetchedListActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(i, 500);

				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
			else if(3==position){
				if(AppState.currentScreen.equals("AlarmActivity")){
					return;
				}
				Intent i=new Intent(this, AlarmActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(i, 500);

				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				
			}
			else if(4==position){
				if(AppState.currentScreen.equals("SettingsActivity")){
					return;
				}
				Intent i=new Intent(this, SettingsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(i, 500);

				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restored because another screen may have written currentScreen while this one was
		// hidden.
		AppState.currentScreen="MainActivity";
	}


	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// A new adapter over the menu items on each resume. The tiles are re-enabled too, so they
		// take taps after a return from another screen even if the menu had disabled them.
		menuAdapter = new MenuAdapter(this,R.layout.custom_menuleft_row,menuItems );
		menuList.setDividerHeight(1);
		menuList.setAdapter(menuAdapter);


		imageA.setEnabled(true);
		imageB.setEnabled(true);
		imageC.setEnabled(true);
		imageD.setEnabled(true);
		imageE.setEnabled(true);
		imageF.setEnabled(true);
		imageG.setEnabled(true);
		imageH.setEnabled(true);
		imageNC.setEnabled(true);
	}
	/**
	 * Fixed at three pages: 0 is the four-button page, 1 the five-button page, 2 the alphabet
	 * page. The ViewPager asks only for positions below getCount, so the null return is never
	 * reached.
	 */
	public static class MainPagerAdapter extends FragmentPagerAdapter {
		private static int pageCount =3 ;
		public MainPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			switch(position)
			{
			case 0:
				return new FourButtonPageFragment();

			case 1:
				return new FiveButtonPageFragment();

			case 2:
				return new AlphabetFragment();
			}
			return null;
		}

		@Override
		public int getCount() {
			return pageCount;
		}		
	}
}
