/*
 * Selects one weight model per call with a randomized form of smooth weighted round robin. The
 * weights are updated inside the passed models, so state carries over between calls on the same
 * map.
 */
package com.brivovel.tiwang.ad.weight.arithmetic;

import com.brivovel.tiwang.ad.model.WeightModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * @description: 权重随机负载均衡
 **/
public class RandomWeightRoundRobin implements RoundRobinInterface {


    private Random random = new Random();

    @Override
    public WeightModel roundRobinWeightModel(Map<String, WeightModel> matchElementWeightMap) {

        if (matchElementWeightMap == null || matchElementWeightMap.isEmpty()) {
            return null;
        }
        // The key-ordered copy makes the draw list's build order stable, and it holds the same
        // WeightModel objects, so the updates below reach the caller's models.
        Map<String, WeightModel> treeMap = new TreeMap<>(matchElementWeightMap);
        List<WeightModel> weightList = new ArrayList<>();
        Integer totalWeight = 0;
        for (WeightModel weightModel : treeMap.values()) {
            totalWeight += weightModel.getOriginalWeight();

            if (weightModel.getCurrentWeight() > 0) {
                for (int i = 0; i < weightModel.getCurrentWeight(); i++) {
                    weightList.add(weightModel);
                }
            }
        }
        // The draw uses current weights, and the total uses original weights. Every call subtracts
        // the total from one model and adds each original back, so the sum of current weights
        // never changes. For weights 3 and 1, picking the first model turns 3 and 1 into 2 and 2,
        // and a positive starting sum keeps something to draw.
        WeightModel weightModel = weightList.get(random.nextInt(weightList.size()));

        // 选中的元素 当前权重减去总权重
        weightModel.setCurrentWeight(weightModel.getCurrentWeight() - totalWeight);
        // 全部元素当前权重加上原始权重
        for (WeightModel weightModel1 : treeMap.values()) {
            weightModel1.setCurrentWeight(weightModel1.getCurrentWeight() + weightModel1.getOriginalWeight());
        }
        return weightModel;
    }
}
