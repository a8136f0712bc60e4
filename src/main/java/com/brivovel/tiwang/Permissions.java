/*
 * Holds two custom permission name strings, both prefixed with the application id, as constants in
 * a nested permission class.
 */
package com.brivovel.tiwang;

public final class Permissions {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brivovel.tiwang.permission.JPUSH_MESSAGE";
        public static final String TT_PANGOLIN = "com.brivovel.tiwang.openadsdk.permission.TT_PANGOLIN";
    }
}
