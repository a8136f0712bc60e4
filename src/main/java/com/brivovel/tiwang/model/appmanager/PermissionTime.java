/*
 * A serializable type with no fields; toString always returns the same empty-braces text.
 */
package com.brivovel.tiwang.model.appmanager;

import java.io.Serializable;

/**
 * 权限时间（调用方不读字段）。
 */
public class PermissionTime implements Serializable {


    @Override
    public String toString() {
        return "PermissionTime{" +
                '}';
    }
}
