/*
 * Holds one teen-mode settings record: an end time, a password, a daily minute allowance and two
 * on/off switches, each reached through a getter and setter that maps to a short field name.
 */
package com.brivovel.tiwang.control.teen.model;

public class TeenMsg {
    public long edt;

    public String pw;
    /**
     * Defaults to 60 × 24 = 1440 minutes, the length of a whole day, until setDayMinute replaces
     * it.
     */
    public int dmin = 60*24;

    public boolean pyq=false;
    public boolean chat=false;

    public int getDayMinute(){
        return dmin;
    }
    public long getEndTime() {
        return edt;
    }

    public String getPassword() {
        return pw;
    }

    public boolean isOpenChat() {
        return chat;
    }

    public boolean isOpenPyq() {
        return pyq;
    }

    public void setDayMinute(int dayMinute) {
        this.dmin = dayMinute;
    }

    public void setEndTime(long endTime) {
        this.edt = endTime;
    }

    public void setOpenChat(boolean openChat) {
        chat = openChat;
    }

    public void setOpenPyq(boolean openPyq) {
        pyq = openPyq;
    }

    public void setPassword(String password) {
        this.pw = password;
    }

    @Override
    public String toString() {
        // Prints the fields under their descriptive names, not the short field names.
        return "TeenMsg{" +
                "endTime=" + edt +
                ", password='" + pw + '\'' +
                ", dayMinute=" + dmin +
                ", isOpenPyq=" + pyq +
                ", isOpenChat=" + chat +
                '}';
    }
}
