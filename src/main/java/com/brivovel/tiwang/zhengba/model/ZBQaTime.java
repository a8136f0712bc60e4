/*
 * Records the timing of one answer. The index and start are fixed at construction, the end can be
 * set later with setEndTime, and getQaTime derives the duration from the two.
 */
package com.brivovel.tiwang.zhengba.model;

/**
 * Time spent on one contest question: index of the question, start and end in ms. isShowCaptcha
 * marks the question after which a captcha was shown.
 */
public class ZBQaTime {

    private int index;
    private long startTime;
    private long endTime;

    public boolean isShowCaptcha;

    public ZBQaTime(int index, long startTime, long endTime) {
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Milliseconds from start to end; 0 while the question is still open.
     */
    public long getQaTime() {
        // Example: start 1000 and end 4500 give 3500. An end equal to or before the start gives 0
        // rather than a negative time.
        return endTime > startTime ? endTime - startTime : 0L;
    }
}
