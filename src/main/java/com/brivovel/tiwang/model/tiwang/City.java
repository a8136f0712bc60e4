/*
 * A city as a code and name pair; Province holds a list of these.
 */
package com.brivovel.tiwang.model.tiwang;

import java.io.Serializable;

/**
 * 城市。
 */
public class City implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "City{" +
                "code=" + code +
                ", name=" + name +
                '}';
    }
}
