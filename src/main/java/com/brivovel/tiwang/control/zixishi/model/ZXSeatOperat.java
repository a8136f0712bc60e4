/*
 * Result of a join-seat request: a success flag and the seat that was taken.
 */
package com.brivovel.tiwang.control.zixishi.model;

import java.io.Serializable;

/**
 * 加入自习座位的结果。
 */
public class ZXSeatOperat implements Serializable {

    /**
     * No setter; only isOperationRst reads it.
     */
    private boolean operationRst;
    /**
     * Public as well as readable through getSeatInfo.
     */
    public ZXSeat seatInfo;

    public boolean isOperationRst() {
        return operationRst;
    }

    public ZXSeat getSeatInfo() {
        return seatInfo;
    }

    @Override
    public String toString() {
        return "ZXSeatOperat{" +
                "operationRst=" + operationRst +
                ", seatInfo=" + seatInfo +
                '}';
    }
}
