/* Part of the SDK core stand-in: the touch counts of the attached activity (d all, b moves, c_4 downs and ups). */
package com.cyberfend.cyfsecurity;

import android.view.MotionEvent;

public final class TouchCounts {
    public volatile long d;
    public volatile int b;
    public volatile int c_4;

    public void count(MotionEvent event) {
        this.d++;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            this.b++;
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
            this.c_4++;
        }
    }
}
