/*
 * Describes one subject in the knowledge-point module: a key from the listed constants, a display
 * name, a JSON path, and whether data exists for grades 7, 8 and 9. The constructor fills every
 * field, and the setters let the key, name, path and grade flags be changed later.
 */
package com.brivovel.tiwang.model.zhishidian;

/**
 * 说明：知识点模块专用的SubjectGrade类型
 * 要统计出 SubjectGrade在App 的状态，有无数据或者有什么数据。
 */
public class ZSDSubject {

    /**
     * Known values for key. The constructor does not check against them, so any string is stored.
     */
    public static final String key_dili = "dili";                // 地理

    public static final String key_huaxue = "huaxue";            // 化学

    public static final String key_lishi = "lishi";            // 历史

    public static final String key_shengwu = "shengwu";            // 生物

    public static final String key_wuli = "wuli";                // 物理

    public static final String key_zhengzhi = "zhengzhi";            // 政治


    /**
     * key and name are public as well as having accessors, so a direct write and a setter change
     * the same value.
     */
    public String key;

    public String name;


    /**
     * Stored exactly as given; nothing here checks it for null or for the existence of the file.
     */
    private String jsonPath;


    /**
     * The three grade flags are independent, and all false is allowed; they have no default
     * because the constructor sets each one.
     */
    private boolean hasGrade7;

    private boolean hasGrade8;

    private boolean hasGrade9;

    public ZSDSubject(String key, String name, String jsonPath, boolean hasGrade7, boolean hasGrade8, boolean hasGrade9) {
        this.key = key;
        this.name = name;
        this.jsonPath = jsonPath;
        this.hasGrade7 = hasGrade7;
        this.hasGrade8 = hasGrade8;
        this.hasGrade9 = hasGrade9;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isHasGrade7() {
        return hasGrade7;
    }

    public boolean isHasGrade8() {
        return hasGrade8;
    }

    public boolean isHasGrade9() {
        return hasGrade9;
    }

    public void setHasGrade7(boolean hasGrade7) {
        this.hasGrade7 = hasGrade7;
    }

    public void setHasGrade8(boolean hasGrade8) {
        this.hasGrade8 = hasGrade8;
    }

    public void setHasGrade9(boolean hasGrade9) {
        this.hasGrade9 = hasGrade9;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Lists all six instance fields, including the private path and the three grade flags.
     */
    @Override
    public String toString() {
        return "ZSDSubject{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", jsonPath='" + jsonPath + '\'' +
                ", hasGrade7=" + hasGrade7 +
                ", hasGrade8=" + hasGrade8 +
                ", hasGrade9=" + hasGrade9 +
                '}';
    }
}
