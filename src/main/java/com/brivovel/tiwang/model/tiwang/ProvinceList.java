/*
 * Wraps the list of provinces, each with its cities; nothing here sorts or filters them.
 */
package com.brivovel.tiwang.model.tiwang;

import java.io.Serializable;
import java.util.List;

/**
 * 省市列表。
 */
public class ProvinceList implements Serializable {

    private List<Province> provinceList;

    public List<Province> getProvinceList() {
        return provinceList;
    }

    @Override
    public String toString() {
        return "ProvinceList{" +
                "provinceList=" + provinceList +
                '}';
    }
}
