/*
 * Checks swipe-to-close on SetActivity. swipe() plays a gesture that starts 2 px from the left
 * edge at mid height and moves in five steps, 100 ms apart, to the target x. It then reports
 * whether the activity finished within 50 idle steps of 20 ms. A drag to 10% of the width must not
 * close the screen, and a drag to 80% must.
 */
package com.daltador.app;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daltador.app.set.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's screens close when dragged from the left edge past a third of the width. */
public class SwipeBackTest extends AppTestBase {

    private static boolean swipe(SetActivity activity, float to) {
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float y = decor.getHeight() / 2f;
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Step i of 5 is at 2 + (to - 2) * i / 5. For a target of 80, the steps are at 17.6,
            // 33.2, 48.8, 64.4 and 80.
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 2 + (to - 2) * i / 5, y, 0));
        }
        // Held still before letting go, so the release is not a fling and only the distance counts.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_MOVE, to, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, to, y, 0));
        // Allows up to one second of main-looper time for the screen to settle, and stops as soon
        // as the activity finishes.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return activity.isFinishing();
    }

    @Test
    public void swipeFromTheLeftEdgeClosesTheScreen() {
        // visible() gives the decor view a measured width, and both swipe targets are fractions of
        // that width.
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().visible().get();
        int width = activity.getWindow().getDecorView().getWidth();
        // The short swipe leaves the screen open, so the same activity can be swiped again by the
        // long one.
        assertFalse(swipe(activity, width * 0.1f));
        assertTrue(swipe(activity, width * 0.8f));
    }
}
