/*
 * State of the store-review task: whether the user has commented, whether commenting is allowed
 * now, and the award amount.
 */
package com.brivovel.tiwang.model.gold;

import java.io.Serializable;

/**
 * 应用商店好评任务。
 */
public class AppComment implements Serializable {

    /**
     * When absent, both flags default to false and the award to 0.
     */
    private boolean commented;
    private boolean canComment;
    private int commentAward;

    public boolean isCommented() {
        return commented;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public void setCommentAward(int commentAward) {
        this.commentAward = commentAward;
    }

    public int getCommentAward() {
        return commentAward;
    }

    @Override
    public String toString() {
        return "AppComment{" +
                "commented=" + commented +
                ", canComment=" + canComment +
                ", commentAward=" + commentAward +
                '}';
    }
}
