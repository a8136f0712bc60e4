package com.brivovel.tiwang.players.choiceGame.model;

import java.io.Serializable;

/**
 * 题目或解析里的一张图片：url 为地址，size 为 "宽x高"。
 */
public class ImageInfo implements Serializable {
    /**
     * Public fields with no methods; callers read and write them directly.
     */
    public String url;
    public String size;
}
