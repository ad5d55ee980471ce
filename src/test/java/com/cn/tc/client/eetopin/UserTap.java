package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Taps and reads views as a user does: each call fails unless the view is shown, has a width and a height
 * after the screen's layout pass (the main looper's next frame), lies in parents that have a size and in the window
 * (or in a parent that scrolls), and shows a word or an image (itself or a child).
 */
public final class UserTap {

    private UserTap() {
    }

    /** Taps the view once a user can see it. */
    public static void tap(View view) {
        seen(view);
        assertTrue(name(view) + " is not enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view, once a user can see it with its word or image. */
    public static <T extends View> T seen(T view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        String clipped = clipped(view);
        assertTrue(name(view) + " cannot be reached: " + clipped, clipped == null);
        assertTrue(name(view) + " shows no word or image", shows(view));
        return view;
    }

    /** Why a user cannot reach the view: a parent with no size, or the view outside the window with no scrolling parent; else null. */
    private static String clipped(View v) {
        boolean scrolls = false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View pv = (View) p;
            if (pv.getWidth() == 0 || pv.getHeight() == 0) {
                return "parent " + name(pv) + " " + pv.getWidth() + "x" + pv.getHeight();
            }
            scrolls |= pv instanceof ScrollView || pv instanceof NestedScrollView || pv instanceof AbsListView
                    || pv instanceof RecyclerView || pv instanceof ViewPager || pv instanceof HorizontalScrollView;
        }
        return scrolls || v.getGlobalVisibleRect(new Rect()) ? null : "outside the window";
    }

    /**
     * Drags the window up with a finger, as often as needed (ten at most), until the whole view lies in the window;
     * fails if no drag brings it there. Returns the view once a user can see it.
     */
    public static <T extends View> T dragTo(T view) {
        View root = view.getRootView();
        for (int i = 0; i < 10 && !inWindow(view); i++) {
            drag(root, root.getHeight() * 3 / 4f, root.getHeight() / 4f);
        }
        assertTrue(name(view) + " cannot be dragged into the window", inWindow(view));
        return seen(view);
    }

    /**
     * A finger's drag through the window, in the middle of its width, from fromY to toY: a touch down, ten moves,
     * a stop (so that nothing flings) and a touch up.
     */
    public static void drag(View root, float fromY, float toY) {
        shadowOf(Looper.getMainLooper()).idle();
        float x = root.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, down, down, x, fromY);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, down, down + 16L * i, x, fromY + (toY - fromY) * i / 10);
        }
        touch(root, MotionEvent.ACTION_MOVE, down, down + 500, x, toY);
        touch(root, MotionEvent.ACTION_UP, down, down + 510, x, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View root, int action, long down, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private static boolean inWindow(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.width() == v.getWidth();
    }

    /** The text of a view a user can read. */
    public static String read(TextView view) {
        return seen(view).getText().toString();
    }

    private static boolean shows(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || t.getHint() != null && t.getHint().length() > 0) {
                return true;
            }
            for (Drawable d : t.getCompoundDrawablesRelative()) {
                if (d != null) {
                    return true;
                }
            }
            for (Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null || v instanceof CompoundButton || drawsItself(v)) {
            return true;
        }
        if (v.getBackground() != null && !(v.getBackground() instanceof ColorDrawable)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A view of the app's own that paints its word or shape itself (a submit button's text, a switch's track). */
    private static boolean drawsItself(View v) {
        for (Class<?> c = v.getClass(); c != View.class && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onDraw", Canvas.class);
                return true;
            } catch (NoSuchMethodException e) {
                // not this class: look at its parent
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }
}
