// Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView (the module was never
// published, and the LiteAV player it drives needs native libraries). A plain placeholder: nothing
// is decoded; it shows the held model's title (or its source), a 播放 control that plays the
// model and beside it a 返回 control that reports onClickSmallReturnBtn (the player's own way back),
// keeps the play state and mode, and reports prepare and play to the callback when playing.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.bean.TCDanmuBean;

import java.util.ArrayList;
import java.util.List;

/** The player view. */
public class SuperPlayerView extends FrameLayout {
    /** Play states. */
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 4;
    /** Play modes. */
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;

    /** What the player tells the screen; the optional events have empty defaults. */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onClickMore();

        void onClickDanmu(boolean isChecked);

        default void onPrepare() {
        }

        default void onPlay() {
        }

        default void onError() {
        }

        default void onSendDanmu(String text) {
        }

        default void onZan(View view) {
        }

        default void onShare(View view) {
        }
    }

    private final List<TCDanmuBean> danmus = new ArrayList<>();
    /** The placeholder's caption (the model's title or source) and its 播放 control. */
    private TextView caption;
    private TextView play;
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerModel model;
    private int playState = PLAYSTATE_END;
    private int playMode = PLAYMODE_WINDOW;
    private int viewType;
    private int liveState;
    private int serverPlayState;
    private boolean loop;
    private boolean prePause;
    private boolean selfLike;

    public SuperPlayerView(Context context) {
        super(context);
        addPlaceholder(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPlaceholder(context);
    }

    /**
     * On a dark grey ground: a caption at the top and in the middle a 返回 control, which tells the
     * callback onClickSmallReturnBtn, beside the 播放 control, which plays the held model.
     */
    private void addPlaceholder(Context context) {
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        caption = new TextView(context);
        caption.setTextColor(0xffffffff);
        caption.setPadding(pad, pad, pad, pad);
        addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        play = new TextView(context);
        play.setText("播放");
        play.setTextColor(0xffffffff);
        play.setPadding(pad * 2, pad, pad * 2, pad);
        play.setOnClickListener(v -> playWithModel(model));
        play.setVisibility(GONE);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(0xffffffff);
        back.setPadding(pad * 2, pad, pad * 2, pad);
        back.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClickSmallReturnBtn();
            }
        });
        LinearLayout controls = new LinearLayout(context);
        controls.addView(back);
        controls.addView(play);
        addView(controls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0xff333333);
    }

    /** Shows the model's title, else its source, and the 播放 control while a model waits to play. */
    private void showModel() {
        String source = model == null ? null : !TextUtils.isEmpty(model.title) ? model.title
                : model.videoId != null ? model.videoId.fileId : model.url;
        caption.setText(source);
        play.setVisibility(model != null && playState != PLAYSTATE_PLAYING ? VISIBLE : GONE);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /** 0 for a video page, 1 for a live page. */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setServerPlayState(int serverPlayState) {
        this.serverPlayState = serverPlayState;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPrePause(boolean prePause) {
        this.prePause = prePause;
    }

    /** Holds the model without playing it. */
    public void setVideoModel(SuperPlayerModel model) {
        this.model = model;
        showModel();
    }

    /** Holds the model and plays it: the callback hears onPlay (started), then onPrepare (ready). */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playState = PLAYSTATE_PLAYING;
        showModel();
        if (callback != null) {
            callback.onPlay();
            callback.onPrepare();
        }
    }

    public void onResume() {
        if (model != null && playState == PLAYSTATE_PAUSE) {
            playState = PLAYSTATE_PLAYING;
            showModel();
        }
    }

    public void onPause() {
        if (playState == PLAYSTATE_PLAYING) {
            playState = PLAYSTATE_PAUSE;
            showModel();
        }
    }

    public void stopPlay() {
        playState = PLAYSTATE_END;
        showModel();
    }

    /** Stops and drops the model and the bullet comments. */
    public void resetPlayer() {
        model = null;
        stopPlay();
        danmus.clear();
    }

    public void release() {
        stopPlay();
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** Switches between window, full screen and floating window, telling the callback. */
    public void requestPlayMode(int mode) {
        if (mode == playMode) {
            return;
        }
        int old = playMode;
        playMode = mode;
        if (callback == null) {
            return;
        }
        if (mode == PLAYMODE_FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (old == PLAYMODE_FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == PLAYMODE_FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    public void addDanmu(TCDanmuBean danmu) {
        danmus.add(danmu);
    }

    /** Shows whether this user has liked the video. */
    public void doUpdateUI(boolean selfLike) {
        this.selfLike = selfLike;
    }
}
