/*
 * Horizontal scroll view that holds side-by-side panels and ignores all touches, so it moves only
 * when code scrolls it. addPanels adds the panels hidden and registers a one-shot global-layout
 * listener. That listener asks SlideCallback for each panel's size, re-adds the panels visible at
 * those sizes and sums the widths of the left panels into scrollOffset. A posted ScrollRunnable
 * then scrolls by that offset, so the view opens with the left panels out of sight.
 */
package com.solrofen.dalailkhairat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class SlideView extends HorizontalScrollView
{

  public SlideView(Context context, AttributeSet attrs) {
    super(context, attrs);
    disableFadingEdges(context);
  }

  void disableFadingEdges(Context context) {
    setHorizontalFadingEdgeEnabled(false);
    setVerticalFadingEdgeEnabled(false);
  }

  public void addPanels(View[] children, int numPanelsLeft, SlideCallback callback)
  {  
    // The first child must be a ViewGroup supplied by the layout; every panel is added into it.
    ViewGroup slider = (ViewGroup) this.getChildAt(0);

    for (int i=0;i<children.length;i++)
    {
      // Kept invisible until onGlobalLayout gives them their real sizes.
      children[i].setVisibility(View.INVISIBLE);
      slider.addView(children[i]);
    }   

    PanelLayoutListener listener = new PanelLayoutListener(slider, children, numPanelsLeft, callback);
    this.getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }  

  public static interface SlideCallback
  {
    void positionPanel(int panelNumber, int width, int height, int[] dimensions);
    void onGlobalLayout();
  }

  class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
  {

    int scrollOffset = 0;
    SlideCallback callback;
    View[] panels;
    ViewGroup container;
    int numPanelsLeft;

    public PanelLayoutListener(ViewGroup container, View[] panels, int numPanelsLeft, SlideCallback callback)
    {
      this.container = container;
      this.panels = panels;
      this.numPanelsLeft = numPanelsLeft;
      this.callback = callback;
    }  

    public void onGlobalLayout()
    {
      SlideView scrollView = SlideView.this;
      ViewTreeObserver observer = scrollView.getViewTreeObserver();
      // Removed first so it runs only once; re-adding the panels below triggers another layout
      // pass that would otherwise call it again.
      observer.removeGlobalOnLayoutListener(this);

      // Called before positionPanel so the callback can read measured sizes, such as a button's
      // width, that positionPanel depends on.
      callback.onGlobalLayout();

      // Removes the panels added in addPanels, which start at index 0, so they can be re-added
      // with explicit sizes.
      container.removeViewsInLayout(0, panels.length);

      final int width = scrollView.getMeasuredWidth();
      final int height = scrollView.getMeasuredHeight();

      int[] desiredDimensions = new int[2];
      // Reset so the sum starts at 0 each time. With one left panel of width 930, the offset
      // becomes 930 and the first panel starts off screen.
      scrollOffset = 0;

      for (int i=0;i<panels.length;i++)
      {
        callback.positionPanel(i, width, height, desiredDimensions);
        panels[i].setVisibility(View.VISIBLE);
        container.addView(panels[i], desiredDimensions[0], desiredDimensions[1]);

        if (i<numPanelsLeft)
          scrollOffset += desiredDimensions[0];
      }


      // Scroll the desired amount after the layout is done
      new Handler().post(new ScrollRunnable(this, scrollView));
    }

  }

  /**
	 * Prevent onTouch so that the scroll view cannot be dragged at all.
	 */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning false here and in onTouchEvent means drags never scroll the view; only
    // smoothScrollTo and scrollBy calls move it.
    return false;      
  }
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return false;      
  }
}
