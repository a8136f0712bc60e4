/*
 * Runnable whose each run calls pollAmplitude, which samples and reposts this task.
 */
package com.brivovel.tiwang.logic.chat.util;

class AmplitudeTask implements Runnable {
    final AudioRecorder recorder;

    AmplitudeTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.pollAmplitude();
    }
}
