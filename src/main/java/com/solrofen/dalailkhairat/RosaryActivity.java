/*
 * Runs a bead counter. A downward swipe on the bead area adds one to a count that wraps from 108
 * back to 1, raises a round total, and stores both in shared preferences. Touches go to a gesture
 * detector whose fling handler calls incrementCount. That method starts a worker thread which
 * slides the bottom bead off screen, waits, then sends a message that the Handler callback turns
 * into a UI-thread runnable. A slide view holds a left menu panel and the counter panel; opening
 * the menu turns counting off through the shared countingEnabled flag, and menu rows start other
 * screens.
 */
package com.solrofen.dalailkhairat;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.alarm.AlarmActivity;

import common.app.adapter.MenuAdapter;
import common.app.state.AppState;
import common.app.model.MenuItem;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class RosaryActivity extends FragmentActivity  implements View.OnTouchListener, AdapterView.OnItemClickListener
{
	private ListView menuList;
	private MenuAdapter menuAdapter;
	private Button beadThree;
	/**
	 * Static, so every instance shares it; the menu toggle, menu rows and onResume set it, and the
	 * fling handler reads it before counting.
	 */
	public static Boolean countingEnabled = true;
	private Button slideButton;
	private RelativeLayout toggleLayout;
	private ImageView soundIcon;
	private TextView countText;
	/**
	 * Beads in the current round, 1 to 108 once counting starts; restored from preferences and
	 * saved back on each change.
	 */
	private int currentCount = 0;
	/**
	 * Completed rounds; goes up by one each time currentCount wraps past 108.
	 */
	private int totalCount = 0;
	private GestureDetector gestureDetector;
	private RelativeLayout mainLayout;
	private Activity hostActivity;
	private LinearLayout beadLayout;
	private Button beadOne;
	private Button beadTwo;
	/**
	 * Cycles 0, 1, 2, 3, 0 on each increment.
	 */
	private int rotationIndex = 0;
	private SlideView slideView;
	private View rosaryView;
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

	// A media player is created here, kept, and released in onDestroy
	private final MediaPlayer mediaPlayer = new MediaPlayer();

	private View menuView;
	private SlideToggleListener menuToggle;
	/**
	 * Static; onItemClick sets it true just before scrollMenu, which reads it and then sets it
	 * back to false.
	 */
	private static boolean menuOpen;
	/**
	 * Allows one count per bead cycle: the fling handler clears it before counting and resetBeads
	 * sets it true again.
	 */
	private Boolean canIncrement = true;
	/**
	 * Scroll target in pixels for opening the menu, computed in initViews.
	 */
	private int menuWidth;

	/**
	 * Built during construction with a Callback, so it is bound to the main thread's Looper and
	 * DelayTask runs there.
	 */
	private final Handler uiHandler = new Handler(new DelayTask());

	class DelayTask implements Handler.Callback
	{
		final RosaryActivity outer = RosaryActivity.this;

		@Override
		public boolean handleMessage(Message msg)
		{
			// Only message code 3 is acted on, and incrementCount's timer sends exactly this code.
			if (msg.what == 3)
			{
				runOnUiThread(new RosaryDelayRunnable(this));
			}
			// Returning true marks every message handled, including ones with other codes.
			return true;
		}
	}
	private TextView headerText;

	/**
	 * Inflates the counter panel, restores the saved counts, makes the slide view the content and
	 * adds the menu and counter panels to it. Must run before bindListeners, which uses
	 * beadLayout, mainLayout and menuList from here.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initViews()
	{
		gestureDetector = new GestureDetector(this, new FlingGestureListener());

		hostActivity = this;

		Display display = getWindowManager().getDefaultDisplay();
		int deviceWidth = display.getWidth();
		// Multiplies before the integer division. Example: width 1080 and MainActivity.menuWidth
		// 100 give 1080 - 108000/540 = 1080 - 200 = 880.
		menuWidth = deviceWidth - (deviceWidth * MainActivity.menuWidth / 540);

		LayoutInflater inflater = LayoutInflater.from(this);
		rosaryView = inflater.inflate(R.layout.activity_rosary, null);

		soundIcon = (ImageView) rosaryView.findViewById(R.id.imgsound);

		if (AppState.soundOn)
		{
			soundIcon.setImageResource(R.drawable.unmute);
		}
		else
		{
			soundIcon.setImageResource(R.drawable.mute);
		}

		headerText = (TextView) rosaryView.findViewById(R.id.textView1);
		headerText.setVisibility(View.INVISIBLE);

		mainLayout = (RelativeLayout) rosaryView.findViewById(R.id.mainrel);
		beadLayout = (LinearLayout) rosaryView.findViewById(R.id.linearmainmala);
		countText = (TextView) rosaryView.findViewById(R.id.txtcurrentcount);

		// Same file and keys that saveCount writes, so counts survive restarts.
		SharedPreferences settings = getSharedPreferences("Mydata", MODE_PRIVATE);
		currentCount = settings.getInt("CurrrentMove", 0);
		totalCount = settings.getInt("TotalMove", 0);

		if (currentCount != 0)
		{
			// %04d pads to four digits, so 7 shows as 0007.
			countText.setText(String.format("%04d", currentCount));
		}
		else
		{

			// Writes both counts back, creating the entries when none were stored.
			saveCount();
			countText.setText(String.format("%04d", currentCount));
		}

		// The counter panel was inflated without a parent and is attached only through addPanels
		// below.
		slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuView = inflater.inflate(R.layout.menu_left, null);

		menuItems = AppState.getMenuItems();
		menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);

		slideButton = (Button) rosaryView.findViewById(R.id.BtnSlide);
		menuToggle = new SlideToggleListener(slideView, menuView);
		slideButton.setOnClickListener(menuToggle);

		toggleLayout = (RelativeLayout) rosaryView.findViewById(R.id.linearlay);
		toggleLayout.setOnClickListener(menuToggle);

		View[] panels = new View[] { menuView, rosaryView };

		// The positioner narrows the menu panel by the slide button's width.
		slideView.addPanels(panels, 1, new SlideButtonPositioner(slideButton));

		menuList = (ListView) menuView.findViewById(R.id.list);
		menuList.setDividerHeight(1);
		menuList.setAdapter(menuAdapter);
	}

	/**
	 * Closes the menu after a row tap. With menuOpen true it scrolls to the menu's measured width,
	 * otherwise to 0, and menuOpen always ends false; the local menuWidth hides the field.
	 */
	private void scrollMenu(SlideView slideView, View left)
	{
		int menuWidth = left.getMeasuredWidth();

		left.setVisibility(View.VISIBLE);

		if (!menuOpen)
		{
			Log.d("===slide==", "Scroll to right");
			slideView.smoothScrollTo(0, 0);
		}
		else
		{
			Log.d("===slide==", "Scroll to left");
			slideView.smoothScrollTo(menuWidth, 0);
		}
		menuOpen = false;
	}

	/**
	 * The button and the header layout share one instance, and so its isOpen flag.
	 */
	class SlideToggleListener implements View.OnClickListener
	{
		SlideView slideView;
		View menuView;
		boolean isOpen = false;

		public SlideToggleListener(SlideView slideView, View menuView)
		{
			this.slideView = slideView;
			this.menuView = menuView;
		}

		@Override
		public void onClick(View v)
		{
			// The measured width is the target when closing; when opening it is replaced by the
			// activity's computed menuWidth.
			int menuWidth = menuView.getMeasuredWidth();

			menuView.setVisibility(View.VISIBLE);

			// Opening turns counting off and disables the sound icon and bead area, so taps behind
			// the menu do nothing.
			if (!isOpen)
			{
				countingEnabled = false;
				menuWidth = RosaryActivity.this.menuWidth;
				soundIcon.setEnabled(false);
				beadLayout.setEnabled(false);
				soundIcon.setEnabled(false);
			}
			else
			{
				countingEnabled = true;
				soundIcon.setClickable(true);
				beadLayout.setEnabled(true);
				soundIcon.setEnabled(true);
				beadLayout.setEnabled(true);
				soundIcon.setEnabled(true);
			}

			// Same call in both directions; only the target x differs.
			slideView.smoothScrollTo(menuWidth, 0);

			// Flipped after scrolling; onItemClick also sets it false when a row closes the menu.
			isOpen = !isOpen;
		}
	}

	/**
	 * Gives the slide view each panel's size, written into dest as width then height.
	 */
	private class SlideButtonPositioner implements SlideView.SlideCallback
	{
		View button;
		int buttonWidth;

		public SlideButtonPositioner(View button)
		{
			this.button = button;
		}

		@Override
		public void onGlobalLayout()
		{
			// Until this runs buttonWidth is 0, so panel 0 gets its full width.
			buttonWidth = button.getMeasuredWidth();
			System.out.println("btnWidth=" + buttonWidth);
		}

		@Override
		public void positionPanel(int panelIndex, int panelWidth, int panelHeight, int[] dest)
		{
			dest[0] = panelWidth;
			dest[1] = panelHeight;
			// Panel 0 is the menu, narrowed so the button stays visible. Example: a 720-wide panel
			// with an 80-wide button gives 640.
			if (panelIndex == 0) {
				dest[0] = panelWidth - buttonWidth;
			}
		}
	}

	/**
	 * Sends touches on the bead area and main layout to onTouch and menu rows to onItemClick;
	 * bringToFront puts mainLayout above its siblings.
	 */
	private void bindListeners()
	{
		beadLayout.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);
		mainLayout.bringToFront();

		menuList.setOnItemClickListener(this);
	}

	class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
		{
			System.out.println("onFling:");
			System.out.println("values:" + event1.getY()
					+ ">>" + event2.getX());

			// A swipe that is more horizontal than vertical is not a count.
			if (Math.abs(event1.getX() - event2.getX()) > Math.abs(event1.getY()
					- event2.getY()))
			{
				return false;
			}
			// Screen y grows downward, so a difference over 5 pixels is a downward swipe; for
			// example, going from 200 to 260 gives 60.
			if (event2.getY() - event1.getY() > 5)
			{
				if (countingEnabled && canIncrement)
				{
					// Cleared before counting, so later flings are ignored until resetBeads sets
					// it true again.
					canIncrement = false;
					try
					{
						incrementCount();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			return false;
		}
	}

	/**
	 * On API 9 and up, installs a thread policy that permits everything, so main-thread disk work
	 * such as saveCount's commit is not flagged.
	 */
	private void relaxStrictMode()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(threadPolicy);
		}
	}

	/**
	 * Rebuilds the bead column: four 55-pixel buttons with ids 0 to 3, where child k sits at
	 * beadOffset times k+1. Example: screen height 888 places them at 20, 40, 60, 80.
	 */
	@SuppressLint("NewApi")
	public void drawBeads()
	{
		// Clearing first leaves exactly four children after each call, such as on each onResume.
		beadLayout.removeAllViews();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		params.setMargins( 0, 0, 0, 0 );

		Button beadZero = new Button( this );
		beadZero.setId( 0 );
		beadZero.setWidth( 55 );
		beadZero.setHeight( 55 );
		beadZero.setBackgroundResource( R.drawable.bead );
		beadZero.setY( beadOffset() );

		beadZero.setLayoutParams( params );
		System.out.println( "Screen Height : " + AppState.screenHeight + beadOffset() );
		beadLayout.addView( beadZero );

		Button beadOne = new Button( this );
		beadOne.setId( 1 );
		beadOne.setWidth( 55 );
		beadOne.setHeight( 55 );
		beadOne.setBackgroundResource( R.drawable.bead );
		beadOne.setY( beadOffset() * 2 );
		beadOne.setLayoutParams( params );
		beadLayout.addView( beadOne );

		Button beadTwo = new Button( this );
		beadTwo.setId( 2 );
		beadTwo.setWidth( 55 );
		beadTwo.setHeight( 55 );
		beadTwo.setBackgroundResource( R.drawable.bead );
		beadTwo.setY( beadOffset() * 3 );
		beadTwo.setLayoutParams( params );
		beadLayout.addView( beadTwo );

		Button beadThree = new Button( this );
		beadThree.setId( 3 );
		beadThree.setWidth( 55 );
		beadThree.setHeight( 55 );
		beadThree.setBackgroundResource( R.drawable.bead );
		beadThree.setY( beadOffset() * 4 );
		beadThree.setLayoutParams( params );
		beadLayout.addView( beadThree );
	}

	/**
	 * Slides child 3, the bottom bead, to 10 pixels below the display over 180 ms. It is wrapped
	 * in runOnUiThread because incrementCount calls it from a worker thread.
	 */
	@SuppressLint("NewApi")
	public void animateBeadOut()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hostActivity = RosaryActivity.this;
				int rotatedDownY = hostActivity.getWindowManager(). getDefaultDisplay().getHeight() + 10;

				ObjectAnimator beadAnim = ObjectAnimator.ofFloat(
						beadLayout.getChildAt( 3 ), "y", rotatedDownY );
				beadAnim.setDuration( 180 );
				beadAnim.start();
			}
		});
	}

	/**
	 * Adds a bead, advances rotationIndex, wraps the count and saves it; the animation and the
	 * follow-up message run on a separate thread.
	 */
	public void incrementCount()
	{
		currentCount++;
		int bead = rotationIndex;
		// cycles through the four beads
		if (bead < 3)
		{
			rotationIndex = bead + 1;
		}
		else
		{
			rotationIndex = 0;
		}

		// A count that reaches 109 becomes 1 and adds a round, so after 108 the display shows
		// 0001.
		if (currentCount >= 108 + 1)
		{
			currentCount = 1;
			totalCount = totalCount + 1;
		}

		// The sleep happens off the UI thread; the message goes out 500 ms after the drop
		// animation is requested.
		Thread timer = new Thread()
		{
			@Override
			public void run()
			{
				animateBeadOut();

				try
				{
					sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				uiHandler.sendEmptyMessage(3);
			}
		};

		timer.start();

		// Text and storage are updated at once, before the thread's delay ends.
		countText.setText(String.format("%04d", currentCount));
		saveCount();
	}

	/**
	 * Adds a fresh bead at y 0 and slides it to beadOffset. It then slides children 1 to 3 to
	 * beadOffset plus one, two and three beadSpacings over 55 ms. Example: screen height 888 gives
	 * targets 20, 100, 180, 260. Setting canIncrement true at the end lets the next fling count.
	 */
	@SuppressLint("NewApi")
	public void resetBeads()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		params.setMargins( 0, 0, 0, 0 );

		Button beadZero = new Button( this );
		beadZero.setId( 0 );
		beadZero.setWidth( 55 );
		beadZero.setHeight( 55 );
		beadZero.setY( 0 );
		beadZero.setBackgroundResource( R.drawable.bead );
		beadZero.setLayoutParams( params );
		// Inserting at index 0 moves every existing child down one index.
		beadLayout.addView( beadZero, 0 );

		ObjectAnimator bead0Anim = ObjectAnimator.ofFloat(beadLayout.getChildAt( 0 ), "y", beadOffset() );
		bead0Anim.setDuration( 55 );
		bead0Anim.start();

		beadOne = (Button) beadLayout.getChildAt( 1 );
		beadTwo = (Button) beadLayout.getChildAt( 2 );
		beadThree = (Button) beadLayout.getChildAt( 3 );

		beadOne.setOnTouchListener( this );
		beadTwo.setOnTouchListener( this );
		beadThree.setOnTouchListener( this );

		ObjectAnimator bead1Anim = ObjectAnimator.ofFloat(beadOne, "y", beadOffset() + beadSpacing() );
		bead1Anim.setDuration( 55 );
		bead1Anim.start();

		ObjectAnimator bead2Anim = ObjectAnimator.ofFloat(beadTwo, "y", beadOffset() + beadSpacing() * 2 );
		bead2Anim.setDuration( 55 );
		bead2Anim.start();

		ObjectAnimator bead3Anim = ObjectAnimator.ofFloat(beadThree, "y", beadOffset() + beadSpacing() * 3 );
		bead3Anim.setDuration( 55 );
		bead3Anim.start();

		canIncrement = true;
		if ( AppState.soundOn )
		{
			System.out.println( "soundUNMUTE>>>" );
		}
		else
		{
			System.out.println( "soundMUTE>>>" );
		}
	}

	/**
	 * 80/888 of the screen height using integer division; a height of 1776 gives 160.
	 */
	public int beadSpacing()
	{
		return ( AppState.screenHeight * 80 ) / 888;
	}

	/**
	 * 20/888 of the screen height; 888 gives 20 and 1776 gives 40.
	 */
	public int beadOffset()
	{
		return ( AppState.screenHeight * 20 ) / 888;
	}

	/**
	 * commit writes synchronously on the calling thread; the keys match those read in initViews.
	 */
	public void saveCount()
	{
		SharedPreferences settings = getSharedPreferences("Mydata", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("CurrrentMove", currentCount);
		editor.putInt("TotalMove", totalCount);
		editor.commit();
	}

	public void backClick(View v)
	{
		finish();
	}

	public void menuClick(View v)
	{
	}

	/**
	 * Flips the app-wide sound flag and swaps the icon to match.
	 */
	public void mSound(View v)
	{
		if ( AppState.soundOn )
		{
			AppState.soundOn = false;
			soundIcon.setImageResource( R.drawable.mute );
		}
		else
		{
			AppState.soundOn = true;
			soundIcon.setImageResource( R.drawable.unmute );
		}
	}

	/**
	 * Applies the same slide transition when returning from a screen that onItemClick started.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	/**
	 * Marks this screen as current before building the views; initViews must come before
	 * bindListeners.
	 */
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppState.currentActivity = "RosaryActivity";
		relaxStrictMode();

		initViews();
		bindListeners();
	}

	/**
	 * Any row tap first closes the menu and turns counting back on. Rows 0 to 4 then open
	 * MainActivity, RosaryActivity, FetchedListActivity, AlarmActivity and SettingsActivity, each
	 * skipped when currentActivity already names it. Because this screen sets that name to
	 * RosaryActivity, row 1 only closes the menu.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Makes scrollMenu take its closing branch.
		menuOpen = true;
		scrollMenu(slideView, menuView);
		// The row closed the menu: the toggle opens it next, and counting works again.
		menuToggle.isOpen = false;
		countingEnabled = true;
		soundIcon.setEnabled(true);
		beadLayout.setEnabled(true);

		if ((0 == position) && !AppState.currentActivity.equals("MainActivity"))
		{
			Intent intent2 = new Intent(this, MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Every row uses request code 550.
			startActivityForResult(intent2, 550);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}

		if ((4 == position) && !AppState.currentActivity.equals("SettingsActivity"))
		{
			Intent intent2 = new Intent(this, SettingsActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, 550);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}

		if ((1 == position) && !AppState.currentActivity.equals("RosaryActivity"))
		{
			Intent intent2 = new Intent(this, RosaryActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent2, 550);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}

		if ((3 == position) && !AppState.currentActivity.equals("AlarmActivity"))
		{
			Intent intent = new Intent(this, AlarmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 550);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}

		if ((2 == position) && !AppState.currentActivity.equals("FetchedListActivity"))
		{
			Intent intent = new Intent(this, FetchedListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 550);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Set again here because other screens change the shared name.
		AppState.currentActivity = "RosaryActivity";
		try
		{
			countingEnabled = true;
			soundIcon.setEnabled(true);
			beadLayout.setEnabled(true);
			soundIcon.setEnabled(true);
			// Redraws the four beads and drops any that are mid-animation; exceptions are only
			// printed.
			drawBeads();
		}
		catch (Exception e)
		{
			System.out.print("" + e);
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mediaPlayer.release();
	}

	/**
	 * Feeds every event to the gesture detector. Returning true claims the touch from the first
	 * down event, so the detector gets the rest of the gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		return true; // indicate event was handled
	}

	/**
	 * Zeroes only the current round; totalCount is kept and both values are saved.
	 */
	public void refreshclick(View v)
	{
		currentCount = 0;
		countText.setText(String.format("%04d", currentCount));
		saveCount();
	}
}
