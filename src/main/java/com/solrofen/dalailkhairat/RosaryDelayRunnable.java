/*
 * When run, calls resetBeads on the object held in the given DelayTask's outer field.
 */
package com.solrofen.dalailkhairat;

class RosaryDelayRunnable implements Runnable {

    final RosaryActivity.DelayTask delay;

    RosaryDelayRunnable(RosaryActivity.DelayTask task)
    {
        super();
        delay = task;
    }

    public void run()
    {
            delay.outer.resetBeads();
    }
}
