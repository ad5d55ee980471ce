// Stand-in for the text header/footer look shared by SmartRefreshLayout v1 and v2 (ClassicsFooter,
// ClassicsHeader); written from the app's calls, not from the library.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A centred line of text that says what the pull will do, what is running and how it ended.
 */
public class ClassicsPart extends LinearLayout {

    protected final TextView titleText;
    /** How long (ms) the finished text stays before the part closes. */
    protected int finishDuration = 500;
    private final String[] texts;

    /** texts: pull, release, running, finished, failed. */
    public ClassicsPart(Context context, String... texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        titleText = new TextView(context);
        titleText.setTextColor(0xff666666);
        titleText.setTextSize(16);
        titleText.setText(texts[0]);
        addView(titleText);
    }

    /** Shows the text for a state; states of the other end of the layout are ignored. */
    public void showState(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
            case PullUpToLoad:
                titleText.setText(texts[0]);
                break;
            case ReleaseToRefresh:
            case ReleaseToLoad:
                titleText.setText(texts[1]);
                break;
            case Refreshing:
            case Loading:
                titleText.setText(texts[2]);
                break;
            default:
                break;
        }
    }

    /** Shows how the refresh or load ended; returns how long to keep it shown. */
    public int showFinish(boolean success) {
        titleText.setText(success ? texts[3] : texts[4]);
        return finishDuration;
    }
}
