/*
 * Records microphone audio into an AAC MPEG-4 file on a background thread and reports back through
 * VoiceCallback on the thread that owns the Handler. startRecording builds a fresh MediaRecorder
 * and starts the thread. run polls every 100 ms, posting a microphone level and a tick count,
 * until stopRecording clears isRecording or 600 ticks pass. After stopping, run sorts the result
 * into cancel, error, success, too short or failure. Only the success case keeps the file.
 */
package com.cn.tc.client.eetopin.voice;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.Utils;

import java.io.File;
import java.io.IOException;

public class VoiceRecord implements Runnable {

	private static final String TAG = "VoiceRecord";

	private MediaRecorder mRecorder;
	private Thread mRecordThread = null;

	private VoiceCallback voiceCallBack = null;
	private String VOICEPATH = Configuration.SAVE_VOICE_PATH;
	/**
	 * These thresholds are compared against the upTime minus downTime gap computed at the end of
	 * run.
	 */
	private long FAILLIMITTIME = 200;// 200ms内算是录音失败
	private long LOWLIMITTIME = 1000;// 1s
	/**
	 * This also caps the polling loop: 60000 / 100 = 600 iterations of 100 ms.
	 */
	private long HIGHLIMITTIME = 60000;// 60s

	private File tempFile;
	private File mRecDir;

	public static final String VOICE_FILETYPE = ".mp4";
	/**
	 * Both flags are volatile because the caller thread writes them in stopRecording and the
	 * recording thread reads them.
	 */
	private volatile boolean isRecording = false;
	private volatile boolean isCanceled = false;

	private static final int MSG_RECORD_FAILED = 1;
	private static final int MSG_RECORD_TIMELIMIT = 2;
	private static final int MSG_RECORD_SUCCESS = 3;
	private static final int MSG_MIC_STATUS_REFRESH = 4;

	/**
	 * downTime is set only when start succeeds and upTime only after the loop ends; their gap is
	 * the reported duration.
	 */
	private long upTime, downTime;

	public interface VoiceCallback {

		void recordSuccess(VoiceEntity entity);

		void recordFailed(String msg);

		void recordLimited(String msg);

		void refreshMicStatus(int status, float time);

	}

	public boolean isRecording() {

		return isRecording;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs VoiceRecord, so
	 * callbacks run there. voiceCallBack must be set first, which startRecording does before any
	 * thread starts.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MSG_RECORD_SUCCESS:// 录音完成
				voiceCallBack.recordSuccess((VoiceEntity) msg.obj);
				break;
			case MSG_RECORD_FAILED:// 录音失败
				voiceCallBack.recordFailed((String) msg.obj);
				break;
			case MSG_RECORD_TIMELIMIT:// 录音时间过短
				voiceCallBack.recordLimited((String) msg.obj);
				break;
			case MSG_MIC_STATUS_REFRESH:// 刷新麦克风音量
				// arg2 is the tick count, widened to float. For example, 25 ticks arrive as 25.0,
				// meaning about 2.5 seconds.
				voiceCallBack.refreshMicStatus(msg.arg1, msg.arg2);
				break;
			}

		};
	};

	public void startRecording(VoiceCallback voiceCallback) {
		voiceCallBack = voiceCallback;
		// When isRecording is false but the previous thread is still finishing its stop and
		// release, join waits for it so two recorders never overlap.
		if (!isRecording) {
			if (mRecordThread != null && mRecordThread.isAlive()) {
				try {
					mRecordThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
					voiceCallback.recordFailed("设备被占用，请稍后再试！");
					return;
				}
			}
			// A new recorder is needed each session because run always releases the previous one.
			initRecorder();
			// The flag is set before the thread starts so the loop in run does not exit at once.
			isRecording = true;
			mRecordThread = new Thread(this);
			mRecordThread.start();
		} else {
			voiceCallback.recordFailed("设备被占用，请稍后再试！");
		}
	}

	public void stopRecording(boolean iscancel) {
		// isCanceled is written before isRecording is cleared, so the thread sees the cancel once
		// it leaves its loop.
		isCanceled = iscancel;
		isRecording = false;
	}

	private void initRecorder() {
		mRecorder = new MediaRecorder();// 创建mediaRecorder
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
	}

	private String createRecordFile() {
		mRecDir = new File(VOICEPATH);
		if (!mRecDir.exists())
			mRecDir.mkdirs();
		// The name is the current epoch milliseconds plus .mp4, and the path is plain
		// concatenation, so VOICEPATH must end with a separator.
		String fileName = System.currentTimeMillis() + VOICE_FILETYPE;
		tempFile = new File(VOICEPATH + fileName);
		return fileName;
	}

	private int micStatus() {
		if (mRecorder != null) {
			// Scales the peak amplitude since the last call into 0..9. For example, 16384 * 10 /
			// 32768 = 5, and 32767 gives 9.
			return mRecorder.getMaxAmplitude() * 10 / 32768;
		} else {
			return 0;
		}
	}

	public void run() {

		boolean successful = true;
		Message msg1 = new Message();
		// Without an SD card the recorder is released and failure reported before any file is
		// created.
		if (!Utils.hasSDCard()) {
			mRecorder.release();
			isRecording = false;
			msg1.what = MSG_RECORD_FAILED;
			msg1.obj = "请先插入SDCard";
			hander.sendMessage(msg1);
			return;
		}

		final String fileName = createRecordFile();
		mRecorder.setOutputFile(tempFile.getAbsolutePath());

		// 准备、开始
		try {
			mRecorder.prepare();
			mRecorder.start();
			// If start throws, downTime keeps its old value (0 at first), so the gap is large and
			// the later !successful check reports failure.
			downTime = System.currentTimeMillis();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			successful = false;
		} catch (IOException e) {
			e.printStackTrace();
			successful = false;
		} catch (Exception e) {
			e.printStackTrace();
			successful = false;
		}

		int count = 0;
		long limitCount = HIGHLIMITTIME / 100;
		while (isRecording && count < limitCount) {
			try {
				Thread.sleep(100);
				count++;
				Message msg = hander.obtainMessage();
				msg.what = MSG_MIC_STATUS_REFRESH;
				msg.arg1 = micStatus();
				msg.arg2 = count;
				hander.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
				successful = false;
			} catch (Exception e) {
				e.printStackTrace();
				successful = false;
			}
		}

		try {
			// stop can throw, for example when start had failed; release in finally always frees
			// the recorder.
			mRecorder.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			successful = false;
		} catch (Exception e) {
			e.printStackTrace();
			successful = false;
		} finally {
			mRecorder.release();
		}
		isRecording = false;
		if (isCanceled) {
			msg1.what = MSG_RECORD_FAILED;
			msg1.obj = "录音取消";
			File file = new File(VOICEPATH + fileName);
			file.delete();
			hander.sendMessage(msg1);
			// The cancel flag is reset so the next session is not treated as canceled.
			isCanceled = false;
			return;
		}

		upTime = System.currentTimeMillis();
		long recordtime = upTime - downTime;
		// Examples: 1500 ms with no errors succeeds, 500 ms is too short, and 150 ms is a failure.
		// Every case except success deletes the file.
		if (recordtime > LOWLIMITTIME) {
			if (!successful) {
				msg1.what = MSG_RECORD_FAILED;
				msg1.obj = "因异常原因录音失败！";
				File file = new File(VOICEPATH + fileName);
				file.delete();
				hander.sendMessage(msg1);
				return;
			}

			msg1.what = MSG_RECORD_SUCCESS;
			VoiceEntity voiceEntity = new VoiceEntity();
			// Integer division truncates, so 1999 ms is stored as 1 second.
			voiceEntity.setVoiceTime(recordtime / 1000);
			voiceEntity.setFileName(VOICEPATH + fileName);
			msg1.obj = voiceEntity;
		} else if (recordtime >= FAILLIMITTIME) {
			msg1.what = MSG_RECORD_TIMELIMIT;
			msg1.obj = "录音时间过短";
			File file = new File(VOICEPATH + fileName);
			file.delete();
		} else {
			msg1.what = MSG_RECORD_FAILED;
			msg1.obj = "录音失败";
			File file = new File(VOICEPATH + fileName);
			file.delete();
		}
		// One send covers the success, too-short and failure outcomes chosen above.
		hander.sendMessage(msg1);
	}

}
