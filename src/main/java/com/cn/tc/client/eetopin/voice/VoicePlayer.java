/*
 * Plays one audio file at a time on the music stream through a single MediaPlayer. While a file
 * plays, the stream volume is raised to its maximum. The volume read at construction is restored
 * when playback completes, errors, fails to start, is stopped or paused, or the player is
 * destroyed. The listener hears onStarted from the prepared callback, onCompleted from natural
 * completion, stop and pause, and onFailed from errors. destroy releases the player and sets it to
 * null, so no other method may be called afterwards.
 */
package com.cn.tc.client.eetopin.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class VoicePlayer {

	private static final String TAG = "VoicePlayer";
	private final int STREAM_TYPE = AudioManager.STREAM_MUSIC;

	private MediaPlayer mediaPlayer = null;
	private MediaPlayerListener mListener;

	/**
	 * Stream volume snapshot taken at construction and restored by changeVolume(false); it stays 0
	 * if no AudioManager was returned.
	 */
	private int mOldVolume = 0;
	/**
	 * Last volume this class set, used to skip redundant writes. It starts at 0, so with
	 * mOldVolume 5 the first restore writes 5 even if nothing was raised.
	 */
	private int mCurVolume = 0;
	private int mMaxVolume = 0;

	private AudioManager am;

	public VoicePlayer(MediaPlayerListener listener, Context con) {

		am = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			mOldVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			mMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		mListener = listener;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(STREAM_TYPE);

		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer player) {

						// Restore happens before reset, which returns the player to idle so the
						// next play can set a new data source.
						changeVolume(false);

						mediaPlayer.reset();

						if (mListener != null) {
							mListener.onCompleted();
						}
					}
				});

		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer player) {

						changeVolume(true);
						if (mListener != null) {
							mListener.onStarted();
						}
					}
				});

		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				changeVolume(false);
				if (mListener != null) {
					mListener.onFailed();
				}
				// Returning false makes MediaPlayer also invoke the completion listener, so an
				// error leads to onFailed and then onCompleted plus a reset.
				return false;
			}
		});
	}

	public void play(String filePath) {

		try {
			// The volume is raised before prepare and start so the first audio frames already play
			// at full level.
			changeVolume(true);

			// reset lets play be called while another file is playing or after completion,
			// replacing the current source.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			// prepare is synchronous and blocks the calling thread until the file is ready or an
			// exception is thrown.
			mediaPlayer.prepare();
			mediaPlayer.start();

			mediaPlayer.setLooping(false);

		} catch (IOException e) {
			e.printStackTrace();
			changeVolume(false);
			if (mListener != null) {
				mListener.onFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			changeVolume(false);
			if (mListener != null) {
				mListener.onFailed();
			}
		}
	}

	public boolean isPlaying() {

		return mediaPlayer.isPlaying();
	}

	public void stop() {

		mediaPlayer.stop();

		if (mListener != null) {
			// onCompleted is reported for a manual stop too; the player is left stopped until the
			// reset in the next play.
			mListener.onCompleted();
		}
		changeVolume(false);

	}

	public void pause() {

		// pause runs only while playing, but onCompleted and the volume restore happen either way.
		if (isPlaying()) {
			mediaPlayer.pause();
		}

		if (mListener != null) {
			mListener.onCompleted();
		}
		changeVolume(false);
	}

	private void changeVolume(boolean ishigh) {

		if (am != null) {

			if (ishigh) {

				// Comparing with mCurVolume avoids repeated writes. Example: old 5, max 15: raise
				// sets 15, restore sets 5, and a second restore does nothing.
				if (mCurVolume != mMaxVolume) {
					am.setStreamVolume(AudioManager.STREAM_MUSIC, mMaxVolume,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					mCurVolume = mMaxVolume;
				}
			} else {
				if (mCurVolume != mOldVolume) {
					am.setStreamVolume(AudioManager.STREAM_MUSIC, mOldVolume,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					mCurVolume = mOldVolume;
				}
			}

		}
	}

	public void destroy() {

		changeVolume(false);

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

		mediaPlayer.release();
		mediaPlayer = null;
	}

	public interface MediaPlayerListener {

		public void onStarted();

		public void onCompleted();

		public void onFailed();
	}
}
