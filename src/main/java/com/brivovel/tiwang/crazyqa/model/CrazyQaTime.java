/*
 * Records timing for one question by its index: begin and end times, whether it was answered, and
 * whether its detail was opened. getQaTime returns the difference between the two times, in
 * whatever unit they were stored in.
 */
package com.brivovel.tiwang.crazyqa.model;

public class CrazyQaTime {

    /**
     * The fields are public and also have accessors, so both paths change the same state.
     */
    public int index;
    public long beginTime;
    public long endTime;
    public boolean isAnswerd;
    public boolean isClickDetail;


    public CrazyQaTime(int i, long begin, long end) {
        index = i;
        beginTime = begin;
        endTime = end;
    }


    public int getIndex() {
        return index;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * For example, begin 1000 and end 4500 give 3500. Nothing checks that end follows begin, so an
     * end of 0 gives a negative value.
     */
    public long getQaTime() {
        return endTime - beginTime;
    }


    public boolean isAnswerd() {
        return isAnswerd;
    }

    public void setAnswerd(boolean answerd) {
        isAnswerd = answerd;
    }

    public boolean isClickDetail() {
        return isClickDetail;
    }

    public void setClickDetail(boolean clickDetail) {
        isClickDetail = clickDetail;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "CrazyQaTime{" +
                "index=" + index +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", isAnswerd=" + isAnswerd +
                ", isClickDetail=" + isClickDetail +
                '}';
    }
}
