/*
 * Makes a view attached to a window draggable: drag installs a touch listener that, after an
 * optional hold delay, moves the view's window by the finger's raw screen offset since touch down.
 * The view must already be added through WindowManager with WindowManager.LayoutParams, because
 * the listener casts its layout params on the first touch and updates them in place.
 */
package com.zb.notificationview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class DragUtil {
    private static final String TAG = "DragUtil";

    public static void drag(View v) {
        drag(v, 0);
    }

    /**
     * delay is in milliseconds; moves that come before it has passed since touch down are ignored.
     * Each call installs a new listener, replacing any earlier one.
     */
    public static void drag(View v, long delay) {
        v.setOnTouchListener(new TouchListener(delay));
    }

    private static class TouchListener implements View.OnTouchListener {
        private long delay;
        private float downX;
        private float downY;
        private long downTime;
        private WindowManager.LayoutParams mWindowLayoutParams;
        private WindowManager mWindowManager;
        private float initialWindowX;
        private float initialWindowY;

        private TouchListener() {
        }

        private TouchListener(long delay) {
            this.delay = delay;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The params and WindowManager are looked up once, on the first touch, and reused
            // after that.
            if (mWindowLayoutParams == null) {
                mWindowLayoutParams = (WindowManager.LayoutParams) v.getLayoutParams();
                mWindowManager = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The window position and the finger position are captured together so moves
                    // are relative: a down at raw (100,200) with the window at (0,0), then a move
                    // to (130,260), puts the window at (30,60).
                    initialWindowX = mWindowLayoutParams.x;
                    initialWindowY = mWindowLayoutParams.y;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((System.currentTimeMillis() - downTime) >= delay) {
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Skips the layout update when the finger has not moved.
                        if (dx != 0 || dy != 0) {
                            mWindowLayoutParams.x = (int) (initialWindowX + dx);
                            mWindowLayoutParams.y = (int) (initialWindowY + dy);
                            mWindowManager.updateViewLayout(v, mWindowLayoutParams);
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }
}
