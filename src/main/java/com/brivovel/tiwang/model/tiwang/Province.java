/*
 * A province with its code, name and cities. cityList is null when absent, and toString prints
 * every city.
 */
package com.brivovel.tiwang.model.tiwang;

import java.io.Serializable;
import java.util.List;

/**
 * 省及其城市。
 */
public class Province implements Serializable {

    private String code;
    private String name;
    private List<City> cityList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return "Province{" +
                "code=" + code +
                ", name=" + name +
                ", cityList=" + cityList +
                '}';
    }
}
