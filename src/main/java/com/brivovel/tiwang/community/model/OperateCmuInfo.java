/*
 * Reports the outcome of a community operation as a success flag plus the community and user
 * involved. Only getters exist, so the flag reads false and both objects read null unless filled
 * from outside this class.
 */
package com.brivovel.tiwang.community.model;

import com.brivovel.tiwang.model.userinfo.UserInfo;
import java.io.Serializable;

/**
 * 社区操作结果。
 */
public class OperateCmuInfo implements Serializable {

    private boolean operationRst;
    private CommunityInfo communityInfo;
    private UserInfo userInfo;

    public boolean isOperationRst() {
        return operationRst;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "OperateCmuInfo{" +
                "operationRst=" + operationRst +
                ", communityInfo=" + communityInfo +
                ", userInfo=" + userInfo +
                '}';
    }
}
