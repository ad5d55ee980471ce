/*
 * Gesture listener that turns a fling into scrolling steps on a WheelView, repeated by a scheduled
 * task.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.wheel.task.WheelFlingTask;

import com.contrarywind.view.WheelView;

import java.util.concurrent.TimeUnit;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WheelView wv = wheelView;
        // a() runs before scheduling. The WheelFlingTask gets only the vertical velocity and runs
        // at once, then with 5 ms between runs; the handle it returns is kept in i. Returning true
        // marks the fling as consumed.
        wv.a();
        wv.i = wv.h.scheduleWithFixedDelay(new WheelFlingTask(wv, velocityY),
                0, 5, TimeUnit.MILLISECONDS);
        return true;
    }
}
