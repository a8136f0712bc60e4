/*
 * Serializable bean describing one ad source: an advertiser, an app id, a position id and an
 * integer weight, with plain getters and setters. RandomRoundRobin repeats a config once per unit
 * of weight, so a weight of zero or less gives it no chance of being picked.
 */
package com.brivovel.tiwang.ad.model;

import java.io.Serializable;

public class AdConfig implements Serializable {
    // 广告商
    private String advertiser;
    private String appId;
    private String positionId;
    // 权重
    private int weight;

    public String getAdvertiser() {
        return advertiser;
    }

    public String getAppId() {
        return appId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getWeight() {
        return weight;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Renders all four fields and quotes the strings, so a null string field prints as null inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "AdConfig{" +
                "advertiser='" + advertiser + '\'' +
                ", appId='" + appId + '\'' +
                ", positionId='" + positionId + '\'' +
                ", weight=" + weight +
                '}';
    }
}
