package com.veldavan.face.ocr.ui.widget;

import android.view.View;
import android.view.ViewGroup;

/** Sets the view's height to a fixed fraction of its width. */
public final class IdCardHeightAdjuster implements Runnable {
    public final View view;

    public IdCardHeightAdjuster(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The cast truncates, so a width of 1000 px gives a height of 606 px. A width of 0 gives a
        // height of 0.
        int targetHeight = (int) (view.getWidth() * 0.60655737f);
        // The view must already have layout params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = targetHeight;
        view.setLayoutParams(layoutParams);
    }
}
