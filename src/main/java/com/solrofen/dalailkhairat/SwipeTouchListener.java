/*
 * Abstract base for swipe handling: subclasses supply onSwipeLeft and onSwipeRight, and the
 * constructor wires a GestureDetector to SwipeGestureListener, which calls them.
 */
package com.solrofen.dalailkhairat;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

public abstract class SwipeTouchListener implements View.OnTouchListener {
	 
	public abstract void onSwipeLeft();
 
	public abstract void onSwipeRight();
	 
	final GestureDetector gestureDetector;

	public SwipeTouchListener (Context context) {
	    gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
	}
}
