/*
 * Serializable bean pairing a position string with its list of AdConfig entries. The position is a
 * free string rather than an AdPosition value, so nothing here ties it to an enum constant.
 */
package com.brivovel.tiwang.ad.model;

import java.io.Serializable;
import java.util.List;

public class AdProperty implements Serializable {

    private List<AdConfig> config;
    private String position;

    public List<AdConfig> getConfig() {
        return config;
    }

    public String getPosition() {
        return position;
    }

    public void setConfig(List<AdConfig> config) {
        this.config = config;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The config list prints through List.toString, which uses each AdConfig.toString.
     */
    @Override
    public String toString() {
        return "AdProperty{" +
                "position='" + position + '\'' +
                ", config=" + config +
                '}';
    }
}
