/*
 * Shows one floating bubble per Mine entry, each labelled with its score. setList copies the list
 * and posts populateItems, which rebuilds the children once the view has a size. Each bubble is
 * measured, centred in its own equal horizontal slice at a random height, faded and scaled in, and
 * set bobbing up and down. Tapping a bubble reports it to the RemoveListener, stops the bob and
 * runs startFallAnimation, which moves the bubble and then removes it; when the last child goes,
 * onFinished is called. The size fields set in onSizeChanged are shared by placement and the fall.
 */
package com.cn.tc.client.eetopin.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Mine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HdcView extends RelativeLayout {

    /**
     * viewWidth and viewHeight are set in onSizeChanged and stay zero until the first layout;
     * placeItem and startFallAnimation both read them.
     */
    private int viewWidth;
    int viewHeight;
    private Context context;
    /**
     * Copy of the last list passed to setList; bubble i is built from items.get(i).
     */
    List<Mine> items = new ArrayList<>();

    public HdcView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless shake on each bubble when the view leaves the window.
        clearAnimations();
    }

    public HdcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setList(List<Mine> mines){
        // A null list leaves the bubbles and items unchanged; an empty list clears the bubbles
        // once populateItems runs.
        if (mines==null){
            return;
        }
        items.clear();
        items.addAll(mines);
        // Population is posted so it runs after layout, when onSizeChanged has set viewWidth and
        // viewHeight; placeItem needs both. Bubbles already added are removed there, so each call
        // shows only the new set.
        post(new Runnable() {
            @Override
            public void run() {
                populateItems();
            }
        });
    }

    private void placeItem(int position, View view) {
        // Integer division splits the width into one slice per item, and the bubble is centred in
        // slice i. Example: width 1000, 3 items, bubble 100 wide, i = 1 gives partWidth 333 and x
        // = 333 + 116 = 449. items is never empty here, because this is only called from the
        // populate loop.
        int partWidth = viewWidth / items.size();

        Random random = new Random();
        // X坐标：在所属分段内水平居中
        float randomX = position * partWidth + (partWidth - view.getMeasuredWidth()) / 2;

        // 随机Y坐标
        float randomY = 0 + (0 + random.nextFloat()* (viewHeight - view.getMeasuredHeight()));

        // Y is uniform between 0 and viewHeight minus the bubble height, e.g. 0 to 520 for a 600
        // px view and an 80 px bubble, so the bubble stays inside vertically.
        view.setX(randomX);
        view.setY(randomY);
    }

    // 气泡浮现动画
    private void animateIn(View view) {
        // Starting at zero alpha and zero scale makes the bubble grow from its centre to full size
        // over one second.
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(1000)
                .start();
    }

    final void populateItems() {
        // Clearing first keeps repeated setList calls from stacking bubbles.
        removeAllViews();
        for (int i = 0; i <items.size(); i++) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_hdc, this, false);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // The item layout's root must be a TextView, or this cast throws.
            TextView textView = (TextView) itemView;
            textView.setText(items.get(i).getScore()+"");


            itemView.setLayoutParams(lp);
            // Measuring has to come before placeItem, because placement reads the measured width
            // and height.
            itemView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            final Mine mine = items.get(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v1) {
                    if(removeListener!=null){
                        // Reports the entry this bubble was made for.
                        removeListener.onRemove(textView,mine);
                    }
                    // Stopping the shake first keeps its translation from adding to the Y that the
                    // fall animator sets.
                    itemView.clearAnimation();
                    startFallAnimation(itemView);
                }
            });

            placeItem(i,itemView);
            animateIn(itemView);
            startShake(itemView);

            addView(itemView);
        }
    }

    private void startFallAnimation(View view) {
        // Each frame sets Y directly, from viewHeight to 0 over one second at constant speed.
        ValueAnimator fallAnimator = ValueAnimator.ofFloat(viewHeight, 0);
        fallAnimator.setDuration(1000);
        fallAnimator.setInterpolator(new LinearInterpolator());

        fallAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setY((float) animation.getAnimatedValue());
            }
        });
        fallAnimator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animator) {
                // The view is removed before the count is checked, so getChildCount reaches 0 on
                // the last bubble and onFinished is called when the last bubble is gone.
                removeView(view);
                if(getChildCount()==0 && removeListener!=null){
                    removeListener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animator) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animator) {

            }
        });

        fallAnimator.start();
    }
    
    public void clearAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    // 添加上下抖动效果
    private void startShake(View view) {
        // Translates Y from -15 to +15 px and back, one second each way; Integer.MAX_VALUE repeats
        // keep it going until it is cleared.
        TranslateAnimation shakeAnim = new TranslateAnimation(0,0,-15f, 15f);
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnim.setDuration(1000);
        shakeAnim.setRepeatCount(Integer.MAX_VALUE);
        shakeAnim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shakeAnim);
    }
    
    /**
     * Runs the same fall as a tap but without calling onRemove; onFinished still fires if this
     * empties the view.
     */
    public void dropItem(TextView view) {
        startFallAnimation(view);
    }

    /**
     * Restarts the bob on every current child, replacing any shake already running.
     */
    public void shakeAll() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            startShake(view);
        }
    }

    public void setOnRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * May be null; taps then still animate and remove bubbles, with no callbacks.
     */
    RemoveListener removeListener;
    public interface RemoveListener{
        void onRemove(TextView textView, Mine mine);
        void onFinished();
    }
}
