/*
 * Holds one season's ranking view: the award text, the caller's own TwRankInfo and a list of top
 * entries, each set independently with no ordering or size enforced here. It pairs the same self
 * and top rank fields as RankListResponse with the added award content.
 */
package com.brivovel.tiwang.model.season;

import com.brivovel.tiwang.model.userinfo.TwRankInfo;

import java.util.List;

// 赛季信息
public class SeasonRank {
    
    // 奖励
    private String awardContent;
    
    // 个人排名信息
    private TwRankInfo selfInfo;
    
    // 排行榜:前几名
    private List<TwRankInfo> topList;
    
    public String getAwardContent() {
        return awardContent;
    }
    
    public TwRankInfo getSelfInfo() {
        return selfInfo;
    }
    
    public List<TwRankInfo> getTopList() {
        return topList;
    }
    
    public void setAwardContent(String awardContent) {
        this.awardContent = awardContent;
    }
    
    public void setSelfInfo(TwRankInfo selfInfo) {
        this.selfInfo = selfInfo;
    }
    
    public void setTopList(List<TwRankInfo> topList) {
        this.topList = topList;
    }
    
    @Override
    public String toString() {
        // Quotes awardContent and prints the rank entries through their own toString.
        return "SeasonRank{" +
                "awardContent='" + awardContent + '\'' +
                ", selfInfo=" + selfInfo +
                ", topList=" + topList +
                '}';
    }
}
