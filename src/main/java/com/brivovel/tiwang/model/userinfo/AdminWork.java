/*
 * Tallies moderation activity in six public integer counters plus an update time stamp. The fields
 * are public and also exposed through getters and setters, so both paths read and write the same
 * values, and toString prints all seven fields in declaration order for logging.
 */
package com.brivovel.tiwang.model.userinfo;

public class AdminWork {
    /**
     * Every counter starts at zero under the implicit no-argument constructor, so an unset tally
     * and a real zero look the same to readers.
     */
    public int delWChat;
    public int failArticle;
    public int passArticle;//审核通过
    public int delComment;
    public int mute;// 禁言人数
    public int unMute;//解除禁言人数
    /**
     * Kept as a raw long with no conversion here; setUpdDate stores it and toString prints the
     * number unchanged.
     */
    public long updDate;//更新时间

    public int getDelComment() {
        return delComment;
    }

    public int getDelWChat() {
        return delWChat;
    }

    public int getFailArticle() {
        return failArticle;
    }

    public int getMute() {
        return mute;
    }

    public int getPassArticle() {
        return passArticle;
    }

    public int getUnMute() {
        return unMute;
    }

    public long getUpdDate() {
        return updDate;
    }

    public void setDelComment(int delComment) {
        this.delComment = delComment;
    }

    public void setDelWChat(int delWChat) {
        this.delWChat = delWChat;
    }

    public void setFailArticle(int failArticle) {
        this.failArticle = failArticle;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setPassArticle(int passArticle) {
        this.passArticle = passArticle;
    }

    public void setUnMute(int unMute) {
        this.unMute = unMute;
    }

    public void setUpdDate(long updDate) {
        this.updDate = updDate;
    }

    @Override
    public String toString() {
        return "AdminWork{" +
                "delWChat=" + delWChat +
                ", failArticle=" + failArticle +
                ", passArticle=" + passArticle +
                ", delComment=" + delComment +
                ", mute=" + mute +
                ", unMute=" + unMute +
                ", updDate=" + updDate +
                '}';
    }
}
