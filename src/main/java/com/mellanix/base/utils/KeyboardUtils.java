/*
 * Static helpers that show, hide or toggle the soft keyboard through the view's
 * InputMethodManager, plus a hit test that tells whether a touch fell outside the focused
 * EditText. A true result from isShouldHideInput can drive hideKeyboard on that view.
 * showSoftInput waits 200 ms on a Timer thread before moving back to the UI thread.
 */
package com.mellanix.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    /**
     * 判断触摸点是否落在输入框之外，是则应隐藏软键盘
     *
     * @param view 当前获得焦点的 View
     * @param ev   触摸事件
     * @return 需要隐藏软键盘时返回 true
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Bounds are strict, so a touch on an edge counts as outside: with left 100 and width
            // 200, x=150 returns false and x=100 returns true.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never asks for the keyboard to be hidden.
        return false;
    }

    public static void hideKeyboard(View paramView) {
        final InputMethodManager imm = (InputMethodManager) paramView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // This needs the view's window token, so the view must be attached to a window.
            imm.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View paramView) {
        final InputMethodManager imm = (InputMethodManager) paramView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method shows for the focused view.
            paramView.requestFocus();
            imm.showSoftInput(paramView, 0);
        }
    }

    /** Same as showKeyboard. */
    public static void show(View view) {
        showKeyboard(view);
    }

    /** Same as hideKeyboard. */
    public static void hide(View view) {
        hideKeyboard(view);
    }

    public static void toggleSoftInput(View paramView) {
        final InputMethodManager imm = (InputMethodManager) paramView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is used only to reach the manager.
            imm.toggleSoftInput(0, 0);
        }
    }

    public static void showSoftInput(final Context context, final EditText editText) {
        // The task runs once after 200 ms on the timer's own thread, and the context must be an
        // Activity for the cast below.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Making the field focusable first lets requestFocus succeed.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    }
                });
            }
        }, 200);
    }
}
