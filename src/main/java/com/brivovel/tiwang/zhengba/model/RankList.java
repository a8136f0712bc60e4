/*
 * Pairs a list of RankItem entries with one more RankItem kept apart from that list. Both are null
 * until set, and nothing here checks whether selfInfo also appears in topList.
 */
package com.brivovel.tiwang.zhengba.model;

import java.util.List;

public class RankList {
    private List<RankItem> topList;
    private RankItem selfInfo;

    public RankItem getSelfInfo() {
        return selfInfo;
    }

    public List<RankItem> getTopList() {
        return topList;
    }

    public void setSelfInfo(RankItem selfInfo) {
        this.selfInfo = selfInfo;
    }

    public void setTopList(List<RankItem> topList) {
        this.topList = topList;
    }


    @Override
    public String toString() {
        return "RankList{" +
                "selfInfo=" + selfInfo +
                ", topList=" + topList +
                '}';
    }
}
