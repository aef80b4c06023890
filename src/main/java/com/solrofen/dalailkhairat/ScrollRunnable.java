/*
 * Posted once the slide panels are laid out, it scrolls the view right by the listener's
 * scrollOffset, read when it runs.
 */
package com.solrofen.dalailkhairat;

import android.widget.HorizontalScrollView;

class ScrollRunnable implements Runnable {

    final SlideView.PanelLayoutListener layoutListener;
    final HorizontalScrollView scrollView;

    ScrollRunnable(SlideView.PanelLayoutListener panellayoutlistener, HorizontalScrollView scrollview)
    {
        super();
        layoutListener = panellayoutlistener;
        scrollView = scrollview;
    }

    public void run()
    {
        scrollView.scrollBy(layoutListener.scrollOffset, 0);
    }
}
