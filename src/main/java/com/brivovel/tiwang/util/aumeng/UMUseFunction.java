/*
 * Defines the feature-usage statistics labels as enum constants, each with a fixed Chinese label,
 * and maps a label string back to its constant.
 */
package com.brivovel.tiwang.util.aumeng;

/**
 * Umeng 统计函数用法
 */
public enum UMUseFunction {
    // 发消息
    MSG_SINGLE("发消息_自己私聊"),
    MSG_SINGLE_MI("发消息_小米私聊"),
    MSG_IMG_SINGLE_MI("发消息图片_小米私聊"),
    MSG_WORLD("发消息_全服"),
    MSG_WORLD_COMMUNITY("发消息_社区"),
    // 答题（题王、随机、疯狂答题）
    QA_TW_RIGHT("答题_题王正确"),
    QA_TW_WRONG("答题_题王错误"),
    QA_SUIJI_RIGHT("答题_随机正确"),
    QA_SUIJI_WRONG("答题_随机错误"),
    QA_CRAZY("答题_疯狂答题"),

    // 学习圈、朋友圈 发文
    ARTICLE_WRITE("发学习圈_"),
    ARTICLE_PYQ_WRITE("发朋友圈"),

    // 文章评论
    ARTICLE_PL_COMMUNITY("评论_社区"),
    ARTICLE_PL_PYQ("评论_朋友圈"),
    ARTICLE_PL_STUDY("评论_学习圈"),


    ARTICLE_HAOPIN("文章_好评"),
    ARTICLE_CHAPIN("文章_差评"),
    ARTICLE_HAOPIN_LIST("文章_好评_查看列表"),
    ARTICLE_CHAPIN_LIST("文章_差评_查看列表"),
    ARTICLE_CHAPIN_DGOLD("文章_差评_消费金币"),




    ;

    private String label;

    private UMUseFunction(String label){
        this.label=label;
    }

    public String getLabel()
    {
        return label ;
    }

    /**
     * Scans values() in declaration order and compares labels with equals. Returns the first
     * match, or null when nothing matches; a null argument also gives null, because equals(null)
     * is false.
     */
    public static UMUseFunction fromLabel(String labelStr) {
        for (UMUseFunction usedFunc : UMUseFunction.values()) {
            if (usedFunc.getLabel().equals(labelStr)) {
                return usedFunc;
            }
        }
        return null;

    }
}
