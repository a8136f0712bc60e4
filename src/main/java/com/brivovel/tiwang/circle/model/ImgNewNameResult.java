/*
 * Holds one old-to-new file name pair returned after an image upload, with read-only getters.
 */
package com.brivovel.tiwang.circle.model;

import java.io.Serializable;

/**
 * 上传图片的原文件名与服务器上的新名字。
 */
public class ImgNewNameResult implements Serializable {

    private String oldName;
    private String newName;

    public String getOldName() {
        return oldName;
    }

    public String getNewName() {
        return newName;
    }

    @Override
    public String toString() {
        return "ImgNewNameResult{" +
                "oldName=" + oldName +
                ", newName=" + newName +
                '}';
    }
}
