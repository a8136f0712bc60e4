package com.brivovel.tiwang.ad.weight.arithmetic;

import com.brivovel.tiwang.ad.model.WeightModel;

import java.util.Map;

/**
 * @description: 负载均衡规则
 **/
public interface RoundRobinInterface {

    /**
     * 选取元素
     *
     * @return 选中的元素
     */
    WeightModel roundRobinWeightModel(Map<String, WeightModel> matchElementWeightMap);

}
