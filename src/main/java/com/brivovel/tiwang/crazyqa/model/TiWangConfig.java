/*
 * Size limits for the practice tab's local tables, with larger limits for VIP users.
 */
package com.brivovel.tiwang.crazyqa.model;

/**
 * Limits of the practice tab's local tables: collected questions and answer records.
 */
public class TiWangConfig {
    /**
     * Collected questions: 100 normally, 500 for VIP.
     */
    public static final int MAX_COLLECTNUM = 100;
    public static final int MAX_COLLECTNUM_VIP = 500;
    /**
     * Answer records: 300 normally, 1000 for VIP.
     */
    public static final int MAX_RECORD = 300;
    public static final int MAX_RECORD_VIP = 1000;
}
