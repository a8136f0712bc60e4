/*
 * Carries two community lists for one user, the ones the user created and the ones the user
 * joined. They are read through getters only, so both lists stay null until something outside this
 * class fills the fields.
 */
package com.brivovel.tiwang.community.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我创建的和我加入的社区。
 */
public class CommunityListInfo implements Serializable {

    private List<CommunityInfo> myList;
    private List<CommunityInfo> joinList;

    public List<CommunityInfo> getMyList() {
        return myList;
    }

    public List<CommunityInfo> getJoinList() {
        return joinList;
    }

    @Override
    public String toString() {
        return "CommunityListInfo{" +
                "myList=" + myList +
                ", joinList=" + joinList +
                '}';
    }
}
