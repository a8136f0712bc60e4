/*
 * Process-wide singleton holding lists of AdConfig keyed by string. Callers store a list with
 * setAdConfigList and read it back with getAdConfigList, which returns null for a key never
 * stored. The backing map is a plain HashMap, and a later put under the same key replaces the
 * earlier list.
 */
package com.brivovel.tiwang.ad.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigMap {
	private Map<String, List<AdConfig>> adConfigListMap = new HashMap<>();

	private AdConfigMap() {
		super();
	}

	private static AdConfigMap adConfigMap;

	// 利用懒汉式单例模式设计,确保多线程下也只有一个实例
	public static synchronized AdConfigMap getInstance() {
		if (adConfigMap == null) {
			synchronized (AdConfigMap.class) {
				if (adConfigMap == null) {
					adConfigMap = new AdConfigMap();
				}
			}
		}
		return adConfigMap;
	}


	public List<AdConfig> getAdConfigList(String key){
		if(adConfigListMap!=null) {
			return adConfigListMap.get(key);
		}else {
			return null;
		}

	}
	public void setAdConfigList(String key, List<AdConfig> adConfigList) {
		if(adConfigListMap==null) {
			adConfigListMap=new HashMap<>();
		}
		adConfigListMap.put(key,adConfigList);

	}



}
