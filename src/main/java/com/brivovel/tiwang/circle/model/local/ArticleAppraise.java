/*
 * Holds one article's oid together with its good and bad counts; the fields are public and also
 * have getters and setters, so either route reads and writes the same values.
 */
package com.brivovel.tiwang.circle.model.local;

public class ArticleAppraise {
    public String oid;
    public int goodCount;
    public int badCount;

    public int getBadCount() {
        return badCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public String getOid() {
        return oid;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
