/*
 * Single-method hook; HttpHelper wraps it in RetryFallbackCallback and hands it to BaseCallback as
 * the retry action.
 */
package com.brivovel.tiwang.net;

public interface CheckAction {

	/**
	 * 重试方法
	 */
    void onReady();
}
