package com.cn.tc.client.eetopin.jobs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cn.tc.client.eetopin.UserTap;
import com.contrarywind.view.WheelView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The options picker on screen, worked as a user does: drag each wheel on by some items, then tap 确定. */
final class Picker {

    static void choose(int... steps) {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int wheel = 0;
        for (View v : views) {
            if (v instanceof WheelView && wheel < steps.length) {
                // a drag upwards by n item heights turns the wheel n items on
                float dy = -steps[wheel++] * ((WheelView) v).paintCenterText.getTextSize() * 1.6f;
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 500 : 500 + dy, 0));
                }
            }
        }
        for (View v : views) {
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                UserTap.tap(v);
            }
        }
    }

    /** The texts the first wheel on screen draws (the current item and its neighbours), as a user reads them. */
    static List<String> shown() {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<String> drawn = new ArrayList<>();
        for (View v : views) {
            if (v instanceof WheelView) {
                v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)) {
                    @Override
                    public void drawText(String text, float x, float y, Paint paint) {
                        drawn.add(text);
                    }
                });
                break;
            }
        }
        return drawn;
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
