/*
 * One room of a building, as shown in the room list.
 */
package com.brivovel.tiwang.control.zixishi.model;

/**
 * 楼里的一间自习室：房间号、座位总数、正在自习的座位数。
 */
public class ZXRoomItem {
    public int roomNum;
    public int totalSeat;
    /**
     * Seats in use, out of totalSeat.
     */
    public int studingSeat;

    public ZXRoomItem(int roomNum, int totalSeat, int studingSeat) {
        this.roomNum = roomNum;
        this.totalSeat = totalSeat;
        this.studingSeat = studingSeat;
    }
}
