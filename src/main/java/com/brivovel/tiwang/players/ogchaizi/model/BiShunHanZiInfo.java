/*
 * Holds one character's reference record: the character, id, phrase, pinyin, radical, structure
 * type and stroke order, each with a getter and a setter. Nothing is checked or derived, so every
 * value is exactly what was last set.
 */
package com.brivovel.tiwang.players.ogchaizi.model;

@SuppressWarnings("unused")
public class BiShunHanZiInfo {

    /** 该字的笔顺*/
    private String biShun;

    private int id;

    private String phrase;

    private String pinyin;

    /** 汉字的部首*/
    private String radical;
    /** 汉字的结构*/
    private int structType;

    private String zi;

    public String getBiShun() {
        return biShun;
    }

    public int getId() {
        return id;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRadical() {
        return radical;
    }

    public int getStructType() {
        return structType;
    }

    public String getZi() {
        return zi;
    }

    public void setBiShun(String biShun) {
        this.biShun = biShun;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public void setStructType(int structType) {
        this.structType = structType;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    /**
     * The text is labelled HanZiInfo rather than the class name. String fields are wrapped in
     * single quotes, so a null one prints as 'null' while numbers print bare.
     */
    @Override
    public String toString() {
        return "HanZiInfo{" +
                "id=" + id +
                ", zi='" + zi + '\'' +
                ", phrase='" + phrase + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", radical='" + radical + '\'' +
                ", structType=" + structType +
                ", biShun='" + biShun + '\'' +
                '}';
    }
}
