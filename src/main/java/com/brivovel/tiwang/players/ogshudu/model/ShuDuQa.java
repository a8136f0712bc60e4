/*
 * Holds one puzzle record: an id, a level, a hardType code, the question and rightAnswer strings,
 * the player's myAnswer and a fasttime value. Callers can use the public fields directly or the
 * matching getters and setters, and toString prints every field.
 */
package com.brivovel.tiwang.players.ogshudu.model;

public class ShuDuQa {
    /**
     * The hardType codes run from 0 to 4. Nothing in this class checks that a value given to
     * setHardType or written to the field is one of them.
     */
    public static final int hardTypeAll = 0;
    public static final int hardTypeChuji = 1;
    public static final int hardTypeZhongJi = 2;
    public static final int hardTypeGaoJi = 3;
    public static final int hardTypeKunNan = 4;

    public int id;
    public int level;
    /**
     * Defaults to 0, which is the same value as hardTypeAll, so a record whose type is never set
     * reads as that code.
     */
    public int hardType = 0;
    public String question;
    public String rightAnswer;
    /**
     * Stays null until set, and toString then prints it as 'null' inside the quotes.
     */
    public String myAnswer;
    public long fasttime;

    public long getFasttime() {
        return fasttime;
    }

    public int getHardType() {
        return hardType;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setFasttime(long fasttime) {
        this.fasttime = fasttime;
    }

    public void setHardType(int hardType) {
        this.hardType = hardType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    @Override
    public String toString() {
        return "ShuDuQa{" +
                "id=" + id +
                ", level=" + level +
                ", hardType=" + hardType +
                ", question='" + question + '\'' +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", myAnswer='" + myAnswer + '\'' +
                ", fasttime=" + fasttime +
                '}';
    }
}
