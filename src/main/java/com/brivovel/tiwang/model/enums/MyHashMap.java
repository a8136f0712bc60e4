/*
 * Fills the map from key-value arrays in the order given.
 */
package com.brivovel.tiwang.model.enums;

import java.util.HashMap;

/**
 * 由若干 {key, value} 数组直接建成的 HashMap。
 */
public class MyHashMap<K, V> extends HashMap<K, V> {

    @SafeVarargs
    public MyHashMap(V[]... entries) {
        for (V[] entry : entries) {
            // Element 0 is cast unchecked to K, and a repeated key keeps the later value.
            put((K) entry[0], entry[1]);
        }
    }
}
