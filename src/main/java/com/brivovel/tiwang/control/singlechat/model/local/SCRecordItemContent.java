/*
 * Holds the metadata for one slice of a voice recording that is sent as several byte chunks: the
 * shared message id, how many chunks there are, this chunk's zero-based position and the length in
 * seconds. RecordingDialogUtil builds one of these per chunk with null bytes and passes the
 * chunk's bytes next to it in the send call, so a receiver can tell chunk order and use isLastMsg
 * to tell when the final chunk has arrived.
 */
package com.brivovel.tiwang.control.singlechat.model.local;

import java.util.Arrays;

public class SCRecordItemContent {

    /**
     * Package-private and printed in full by toString, so a filled array makes a very long log
     * string.
     */
    byte[] recordBytes;
    private String recordMsgId;

    /**
     * 录音要分成多少个byte数组发送
     */
    private int recordByteNum;
    /**
     * 标识位置
     */
    private int recordByteIndex;
    private int recordSecond;// 时长秒数

    public SCRecordItemContent() {
    }

    public int getRecordByteIndex() {
        return recordByteIndex;
    }

    public int getRecordByteNum() {
        return recordByteNum;
    }

    public byte[] getRecordBytes() {
        return recordBytes;
    }

    public String getRecordMsgId() {
        return recordMsgId;
    }

    public int getRecordSecond() {
        return recordSecond;
    }

    /**
     * True once the index reaches the last position: with 3 chunks, index 2 gives 2 >= 2. With a
     * count of 0 the bound is -1, so a default-constructed object at index 0 also reads as last.
     */
    public boolean isLastMsg() {
        return getRecordByteIndex() >= getRecordByteNum() - 1;
    }

    public void setRecordByteIndex(int recordByteIndex) {
        this.recordByteIndex = recordByteIndex;
    }

    public void setRecordByteNum(int recordByteNum) {
        this.recordByteNum = recordByteNum;
    }

    public void setRecordBytes(byte[] recordBytes) {
        this.recordBytes = recordBytes;
    }

    public void setRecordMsgId(String recordMsgId) {
        this.recordMsgId = recordMsgId;
    }

    public void setRecordSecond(int recordSecond) {
        this.recordSecond = recordSecond;
    }

    @Override
    public String toString() {
        return "SCRecordContent{" +
                "recordBytes=" + Arrays.toString(recordBytes) +
                ", recordMsgId='" + recordMsgId + '\'' +
                ", recordByteNum=" + recordByteNum +
                ", recordByteIndex=" + recordByteIndex +
                ", recordSecond=" + recordSecond +
                '}';
    }

    public SCRecordItemContent(byte[] recordBytes, String recordMsgId, int recordByteNum, int recordByteIndex, int recordSecond) {
        this.recordBytes = recordBytes;
        this.recordMsgId = recordMsgId;
        this.recordByteNum = recordByteNum;
        this.recordByteIndex = recordByteIndex;
        this.recordSecond = recordSecond;
    }
}
