/*
 * Lists the advertisers the ad code accepts, here one constant, each with a Chinese display name.
 */
package com.brivovel.tiwang.ad.model;

public enum SupportAdvertiser {
    CSJ("穿山甲");

    private String description;

    SupportAdvertiser(String description){
        this.description = description;
    }

    public String getDescription(){
        return description;
    }
}
