/*
 * Holds one idiom of a level: its level number and order, its text, reading, meaning and source,
 * and the grid cells its characters occupy, along with the list of shown positions. It is a
 * Serializable bean with public fields plus getters and setters, so it can be filled by direct
 * field access, by setters or by the full constructor. toString prints under the name
 * TableChainIdiom and includes the contents of the position array.
 */
package com.brivovel.tiwang.players.idiomjielong.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class IdiomJieLong implements Serializable {
    public int level;
    public int sequence;
    /**
     * Each entry gives one cell's id, row, column, character and visibility; the array is null
     * until set.
     */
    public IdiomJieLongPosition[] positions;

    public String name;
    public String pronounce;
    public String mean;

    /**
     * 可见位置
     **/
    public List<Integer> visablePos;

    public String ori;

    /**
     * Leaves numbers at 0 and every reference null; callers fill it through setters or the public
     * fields.
     */
    public IdiomJieLong() {

    }

    public int getLevel() {
        return level;
    }

    public String getMean() {
        return mean;
    }

    public String getName() {
        return name;
    }

    public String getOri() {
        return ori;
    }

    /**
     * Returns the array itself, so changes made through it also change this idiom.
     */
    public IdiomJieLongPosition[] getPositions() {
        return positions;
    }

    public String getPronounce() {
        return pronounce;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Returns the stored list itself, not a copy, and may be null.
     */
    public List<Integer> getVisablePos() {
        return visablePos;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public void setPositions(IdiomJieLongPosition[] positions) {
        this.positions = positions;
    }

    public void setPronounce(String pronounce) {
        this.pronounce = pronounce;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setVisablePos(List<Integer> visablePos) {
        this.visablePos = visablePos;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each position's own toString, or null when positions is unset.
        return "TableChainIdiom{" + "level=" + level + ", sequence=" + sequence + ", positions=" + Arrays.toString(positions) + ", name='" + name + '\'' + ", pronounce='" + pronounce + '\'' + ", mean='" + mean + '\'' + ", visablePos=" + visablePos + ", ori='" + ori + '\'' + '}';
    }

    /**
     * Stores the given array and list references directly, without copying.
     */
    public IdiomJieLong(int level, int sequence, IdiomJieLongPosition[] positions, String name, String pronounce,
                        String mean, List<Integer> visablePos, String ori) {
        super();
        this.level = level;
        this.sequence = sequence;
        this.positions = positions;
        this.name = name;
        this.pronounce = pronounce;
        this.mean = mean;
        this.visablePos = visablePos;
        this.ori = ori;
    }

}
