/*
 * Groups the gold-earning page data: the review task, this app's own entry and a list of other
 * apps. Any of them is null when absent.
 */
package com.brivovel.tiwang.model.gold;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赚金币页的配置：好评任务和推荐应用。
 */
public class MakeGold implements Serializable {

    private AppComment appCommentInfo;
    /**
     * selfAppInfo has a getter but no setter, unlike the other two fields.
     */
    private AppModel selfAppInfo;
    private ArrayList<AppModel> otherAppInfoList;

    public AppComment getAppCommentInfo() {
        return appCommentInfo;
    }

    public AppModel getSelfAppInfo() {
        return selfAppInfo;
    }

    public ArrayList<AppModel> getOtherAppInfoList() {
        return otherAppInfoList;
    }

    public void setAppCommentInfo(AppComment appCommentInfo) {
        this.appCommentInfo = appCommentInfo;
    }

    public void setOtherAppInfoList(ArrayList<AppModel> otherAppInfoList) {
        this.otherAppInfoList = otherAppInfoList;
    }

    @Override
    public String toString() {
        // toString leaves out selfAppInfo.
        return "MakeGold{" +
                "appCommentInfo=" + appCommentInfo +
                ", otherAppInfoList=" + otherAppInfoList +
                '}';
    }
}
