/*
 * Holds one level's data: its number, the idiom count and the idiom list, as a Serializable bean
 * with public fields, getters, setters and a full constructor.
 */
package com.brivovel.tiwang.players.idiomjielong.model;

import java.io.Serializable;
import java.util.List;

public class IdiomJieLongLevel implements Serializable {

    /**
     * Defaults to 1 when built with no arguments; the full constructor overwrites it.
     */
    public int level = 1;//关卡
    /**
     * Set separately from idioms, so nothing here keeps it equal to the list size.
     */
    public int idiomNum;//成语数量
    public List<IdiomJieLong> idioms;//成语列表


    public IdiomJieLongLevel() {
    }

    public int getIdiomNum() {
        return idiomNum;
    }

    public List<IdiomJieLong> getIdioms() {
        return this.idioms;
    }

    public int getLevel() {
        return level;
    }

    public void setIdiomNum(int num) {
        this.idiomNum = num;
    }

    public void setIdioms(List<IdiomJieLong> idioms) {
        this.idioms = idioms;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        // The list is printed through each IdiomJieLong's own toString, or as null when unset.
        return "TableChainLevel{" +
                "level=" + level +
                ", idiomNum=" + idiomNum +
                ", idioms=" + idioms +
                '}';
    }

    public IdiomJieLongLevel(int level, int idiomNum, List<IdiomJieLong> idioms) {
        super();
        this.level = level;
        this.idiomNum = idiomNum;
        this.idioms = idioms;
    }

}
