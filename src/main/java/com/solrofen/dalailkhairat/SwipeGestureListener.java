/*
 * Turns horizontal flings into onSwipeLeft or onSwipeRight calls on the owning SwipeTouchListener.
 * onDown returns true so the detector keeps tracking the gesture through to onFling.
 */
package com.solrofen.dalailkhairat;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    // Determines the fling velocity and then fires the appropriate swipe event accordingly
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {       
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // For example, a fling with diffX -150, diffY 20 and velocityX -300 calls
                // onSwipeLeft. With diffX 80 no swipe fires, yet true is still returned.
                if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                }
                // True for every mostly horizontal fling, even one below the thresholds.
                result = true;
            }           
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
    
    final SwipeTouchListener listener;

    SwipeGestureListener(SwipeTouchListener swipetouchlistener) {
        super();
        this.listener = swipetouchlistener;
    }
}
