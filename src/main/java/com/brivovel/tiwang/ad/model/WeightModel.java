/*
 * Wraps any payload with the two weights used by RandomWeightRoundRobin. The original weight stays
 * fixed, while the current weight moves down when the model is picked and up on every call. Both
 * are boxed Integers, so a model built with the no-argument constructor has null weights and must
 * be filled in before selection unboxes them.
 */
package com.brivovel.tiwang.ad.model;

import java.io.Serializable;

public class WeightModel<T> implements Serializable {
	private T t;
	/**
	 * 原始权重
	 */
	private Integer originalWeight;
	/**
	 * 当前权重
	 */
	private Integer currentWeight;


	public WeightModel() {
		super();
	}

	public WeightModel(T t, Integer originalWeight, Integer currentWeight) {
		super();
		this.t = t;
		this.originalWeight = originalWeight;
		this.currentWeight = currentWeight;
	}

	public Integer getCurrentWeight() {
		return currentWeight;
	}

	public Integer getOriginalWeight() {
		return originalWeight;
	}

	public T getT() {
		return t;
	}

	public void setCurrentWeight(Integer currentWeight) {
		this.currentWeight = currentWeight;
	}

	public void setOriginalWeight(Integer originalWeight) {
		this.originalWeight = originalWeight;
	}

	public void setT(T t) {
		this.t = t;
	}




	@Override
	public String toString() {
		return "WeightModel{" +
				"t=" + t +
				", originalWeight=" + originalWeight +
				", currentWeight=" + currentWeight +
				'}';
	}
}
