package com.cn.tc.client.eetopin.voice;

import com.cn.tc.client.eetopin.entity.VoiceEntity;

/**
 * The chat screen's voice recorder: {@link VoiceRecord} with its outcomes reported to a
 * {@link RecordListener}.
 */
public class VoiceRecorder extends VoiceRecord {

    /** Told the microphone level while recording and how the recording ended. */
    public interface RecordListener {
        /** db is the level 0..9, time the count of 100 ms ticks so far. */
        void onVolume(int db, float time);

        void onFinish(VoiceEntity entity);

        void onError(String message);

        void onTooShort(String message);
    }

    public void start(final RecordListener listener) {
        startRecording(new VoiceCallback() {
            @Override
            public void recordSuccess(VoiceEntity entity) {
                listener.onFinish(entity);
            }

            @Override
            public void recordFailed(String msg) {
                listener.onError(msg);
            }

            @Override
            public void recordLimited(String msg) {
                listener.onTooShort(msg);
            }

            @Override
            public void refreshMicStatus(int status, float time) {
                listener.onVolume(status, time);
            }
        });
    }

    /** Stops recording; with cancel the recording is discarded. */
    public void stop(boolean cancel) {
        stopRecording(cancel);
    }
}
