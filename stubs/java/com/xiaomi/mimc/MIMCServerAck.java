// Stand-in for the Xiaomi MIMC SDK's MIMCServerAck (com.xiaomi.mimc): the server's answer to a sent message.
package com.xiaomi.mimc;

public class MIMCServerAck {
    private final String packetId;
    private final long sequence;
    private final long timestamp;
    private final int code;
    private final String desc;

    public MIMCServerAck(String packetId, long sequence, long timestamp, int code, String desc) {
        this.packetId = packetId;
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.code = code;
        this.desc = desc;
    }

    public String getPacketId() {
        return packetId;
    }

    public long getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** 0 when the server took the message. */
    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "MIMCServerAck{packetId='" + packetId + "', sequence=" + sequence + ", timestamp=" + timestamp + ", code=" + code + ", desc='" + desc + "'}";
    }
}
