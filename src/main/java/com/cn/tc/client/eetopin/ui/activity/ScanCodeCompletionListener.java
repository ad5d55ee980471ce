/*
 * Forwards the media player's completion event to ScanCodeActivity.onBeepCompletion.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.media.MediaPlayer;

public final class ScanCodeCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        ScanCodeActivity.onBeepCompletion(mediaPlayer);
    }
}
