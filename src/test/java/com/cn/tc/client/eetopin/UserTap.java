package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Taps and reads views as a user does: each call fails unless the view is shown, has a width and a height
 * after the screen's layout pass (the main looper's next frame), and shows a word or an image (itself or a child).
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
        assertTrue(name(view) + " shows no word or image", shows(view));
        return view;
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
