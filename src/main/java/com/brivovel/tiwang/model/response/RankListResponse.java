/*
 * Holds a ranking view: the caller's own TwRankInfo and a list of top entries, stored
 * independently through setters with no ordering or size enforced here.
 */
package com.brivovel.tiwang.model.response;

import com.brivovel.tiwang.model.userinfo.TwRankInfo;

import java.util.List;

public class RankListResponse {
    
    // 自己的排名信息
    private TwRankInfo selfInfo;
    
    // 排行榜:前几名
    private List<TwRankInfo> topList;
    
    public TwRankInfo getSelfInfo() {
        return selfInfo;
    }
    
    public List<TwRankInfo> getTopList() {
        return topList;
    }
    
    public void setSelfInfo(TwRankInfo selfInfo) {
        this.selfInfo = selfInfo;
    }
    
    public void setTopList(List<TwRankInfo> topList) {
        this.topList = topList;
    }
    
    @Override
    public String toString() {
        // Prints topList before selfInfo, each through its own toString.
        return "RankListResponse{" +
                ", topList=" + topList +
                ", selfInfo=" + selfInfo +
                '}';
    }
}
