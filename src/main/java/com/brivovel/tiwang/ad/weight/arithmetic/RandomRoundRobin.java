/*
 * Picks one AdConfig at random with probability proportional to its weight. Each config is
 * repeated weight times in a temporary list, and then an index is drawn uniformly, so weights 3
 * and 1 give the first config three chances in four.
 */
package com.brivovel.tiwang.ad.weight.arithmetic;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.ad.model.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 按权重随机选取广告配置
 */
public class RandomRoundRobin {

    private static Random random = new Random();

    public static AdConfig random(List<AdConfig> adConfigList) {
        AdConfig adConfig = null;
        if (!CollectionUtil.isEmpty(adConfigList)) {
            List<AdConfig> weightList = new ArrayList<>();
            for (AdConfig adCon : adConfigList) {
                for (int i = 0; i < adCon.getWeight(); i++) {
                    weightList.add(adCon);
                }
            }
            // An empty input returns null, but if no config has a positive weight this list is
            // empty and nextInt throws IllegalArgumentException.
            adConfig = weightList.get(random.nextInt(weightList.size()));
        }
        return adConfig;

    }

}
