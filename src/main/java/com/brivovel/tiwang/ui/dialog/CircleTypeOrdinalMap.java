/*
 * Builds a lookup table from each CircleType constant's ordinal to a fixed case number from 1 to
 * 9. A switch can then branch on these numbers without depending on the order of
 * CircleType.values.
 */
package com.brivovel.tiwang.ui.dialog;

import com.brivovel.tiwang.circle.model.CircleType;

// Maps CircleType ordinals to switch case indices
class CircleTypeOrdinalMap {
    /**
     * The array is sized to the number of constants. Any ordinal not assigned below keeps 0, which
     * matches none of the cases 1 to 9.
     */
    static final int[] circleTypeSwitchMap = new int[CircleType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // skips only its own entry and the rest are still filled.
        try {
            circleTypeSwitchMap[CircleType.XIAO_XUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.CHU_ZHONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.GAO_ZHONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.DA_XUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.XUAN_SHANG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.SHI_CI.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.SUI_BI.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.ZUO_WEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            circleTypeSwitchMap[CircleType.XIAO_SHUO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
