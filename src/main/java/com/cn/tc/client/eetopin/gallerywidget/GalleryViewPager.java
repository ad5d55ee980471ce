/*
 * A ViewPager that lets the current TouchImageView keep a drag unless the image allows paging or
 * sits at an edge and the finger moves away from it. Both touch callbacks record the down point
 * through computeDelta, then pass the event to ViewPager only in those cases. The public imageView
 * field must be set before any touch arrives, since both callbacks read it.
 */
package com.cn.tc.client.eetopin.gallerywidget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView imageView;
    PointF lastDownPoint;

    /**
     * Stores the first pointer on DOWN and returns null; for MOVE and UP returns the offset from
     * that point, e.g. down at x=100, move to x=60 gives deltaX -40; other actions return null.
     */
    private float[] computeDelta(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastDownPoint = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                PointF f = new PointF(ev.getX(0), ev.getY(0));
                float deltaX = 0;
                float deltaY = 0;
                try {
                    deltaX = f.x - lastDownPoint.x;
                    deltaY = f.y - lastDownPoint.y;
                } catch (java.lang.IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return new float[]{deltaX, deltaY};
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On UP the pager always sees the event first, so its drag state ends even when the checks
        // below return false.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            super.onInterceptTouchEvent(ev);
        float[] delta = computeDelta(ev);
        if (imageView.canPagerScroll()) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (java.lang.IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        // A leftward drag at the right edge goes to the pager, turning to the next page; the next
        // check mirrors this at the left edge.
        if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            return super.onInterceptTouchEvent(ev);
        }
        if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            return super.onInterceptTouchEvent(ev);
        }
        // A DOWN at either edge reaches the pager so it can track a later drag.
        if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge))
            return super.onInterceptTouchEvent(ev);
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same rules as interception, for events the pager already handles.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            super.onTouchEvent(ev);
        float[] delta = computeDelta(ev);
        if (imageView.canPagerScroll()) {
            try {
                return super.onTouchEvent(ev);
            } catch (java.lang.IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            return super.onTouchEvent(ev);
        }
        if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            return super.onTouchEvent(ev);
        }
        if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge))
            return super.onTouchEvent(ev);
        return false;
    }
}
