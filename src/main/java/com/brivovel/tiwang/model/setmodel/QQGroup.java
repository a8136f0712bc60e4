/*
 * Holds one group entry as four mutable values: a name, a number, a key and a full flag. All four
 * are supplied together through the constructor and can be read or replaced afterwards through
 * paired getters and setters, and toString renders every field for logging.
 */
package com.brivovel.tiwang.model.setmodel;

public class QQGroup {
    private String groupName;
    private String groupNumber;
    private String groupKey;
    private boolean isFull;

    /**
     * Stores the arguments exactly as given with no null or format checks, so a null name, number
     * or key stays null and prints as "null" in toString.
     */
    public QQGroup(String groupName,String groupNumber,String groupKey,boolean isFull){
        this .groupName =groupName;
        this .groupNumber =groupNumber;
        this .groupKey =groupKey;
        this .isFull =isFull;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    @Override
    public String toString() {
        return "QQGroup{" +
                "groupName='" + groupName + '\'' +
                ", groupNumber='" + groupNumber + '\'' +
                ", groupKey='" + groupKey + '\'' +
                ", isFull=" + isFull +
                '}';
    }
}
