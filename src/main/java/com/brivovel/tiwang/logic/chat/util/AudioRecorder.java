/*
 * Records microphone audio with MediaRecorder into an AMR-NB file at outputPath and reports
 * loudness while recording. startRecord configures and starts the recorder, then calls
 * pollAmplitude once. pollAmplitude converts the peak amplitude to decibels, passes it to the
 * listener and reposts AmplitudeTask through the Handler every pollIntervalMs. The loop ends when
 * stopRecord or stopAndDeleteFile sets mediaRecorder to null. startRecord must come first, and
 * setOutputPath only affects recordings started after it.
 */
package com.brivovel.tiwang.logic.chat.util;

import android.media.MediaRecorder;
import android.os.Handler;

import app.ntp.time.LogUtil;

import java.io.File;

public class AudioRecorder {

    private final String TAG = AudioRecorder.class.getName();
    private MediaRecorder mediaRecorder;
    private OnAudioStatusUpdateListener statusListener;
    /**
     * Divisor for getMaxAmplitude. At 1 the raw reading is used directly, so a reading of 1000
     * gives 20 * log10(1000) = 60 dB.
     */
    private int referenceAmplitude = 1;
    private long startTime;
    private int pollIntervalMs = 100;
    private long stopTime;
    public static final int MAX_DURATION_MS = 1000 * 60 * 10;
    private String outputPath;

    public AudioRecorder(String output) {
        outputPath = output;
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so polling runs
     * on the thread that created this recorder.
     */
    private final Handler handler = new Handler();

    final void pollAmplitude() {
        if (mediaRecorder != null) {
            double amplitude = (double) mediaRecorder.getMaxAmplitude() / referenceAmplitude;

            // getMaxAmplitude returns the peak since the previous call. Readings of 0 or 1 would
            // give no positive dB, so they are not reported, but the task is still reposted.
            if (amplitude > 1) {
                double db = 20 * Math.log10(amplitude);
                if (statusListener != null)
                    statusListener.onAmplitudeUpdate(db, System.currentTimeMillis() - startTime);
            }

            handler.postDelayed(amplitudeTask, pollIntervalMs);
        }
    }

    private Runnable amplitudeTask = new AmplitudeTask(this);


    public void startRecord() {

        // Any stop or failed start sets mediaRecorder to null, so the next recording after one
        // builds a fresh instance.
        if (mediaRecorder == null)
            mediaRecorder = new MediaRecorder();

        try {
            // MediaRecorder needs this order: source, then output format, then encoder and file,
            // then prepare before start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(outputPath);
            // Ten minutes, that is 600000 ms.
            mediaRecorder.setMaxDuration(MAX_DURATION_MS);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // startTime is taken only after start succeeds. It is the base for the elapsed time
            // sent to the listener and for stopRecord's result.
            startTime = System.currentTimeMillis();
            pollAmplitude();
            LogUtil.info(TAG, "startRecord startTime = " + startTime);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "call startAmr(File mRecAudioFile) failed!");
            mediaRecorder.release();
            mediaRecorder = null;
        }

    }

    /**
     * @return 录音时长
     */
    public long stopRecord() {

        // Returns 0 when nothing is recording, for example after startRecord failed.
        if (mediaRecorder == null)
            return 0;

        stopTime = System.currentTimeMillis();
        // The duration is wall-clock milliseconds, computed before stop, so it is returned even
        // when stop throws.
        final long interval = stopTime - startTime;

        try {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();

            // Setting this to null also ends the amplitude loop, because the next pollAmplitude
            // sees null and does not repost.
            mediaRecorder = null;

        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        return interval;

    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void stopAndDeleteFile() {
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (RuntimeException e) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        File file = new File(outputPath);

        if (file.exists())
            file.delete();
        // The path is cleared, so setOutputPath must be called before the next startRecord.
        outputPath = "";
    }

    public void setStatusListener(OnAudioStatusUpdateListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface OnAudioStatusUpdateListener {
        void onStatusUpdate(String duration);

        /**
         * The second argument receives the milliseconds elapsed since startTime.
         */
        void onAmplitudeUpdate(double db, long seconds);
    }
}
