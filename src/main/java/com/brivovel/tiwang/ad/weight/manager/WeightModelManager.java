/*
 * Holds two shared static key-ordered maps of weight models, one named for banner and native ads
 * and one for reward video. The volatile modifier covers replacing a map, not changes inside it.
 */
package com.brivovel.tiwang.ad.weight.manager;

import com.brivovel.tiwang.ad.model.WeightModel;

import java.util.Map;
import java.util.TreeMap;

public class WeightModelManager {

    public volatile static Map<String, WeightModel> bannerNativeMap = new TreeMap<>();
    public volatile static Map<String, WeightModel> rewardVideoMap = new TreeMap<>();
}
