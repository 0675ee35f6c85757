/*
 * Each mapOf overload flattens its one to eight key-value pairs, in order, into build, which puts
 * them two at a time into a new mutable HashMap; a repeated key keeps its last value, so
 * mapOf("a", 1, "a", 2) gives {a=2}.
 */
package com.melsanex.util;

import java.util.HashMap;

/**
 * Static helpers that build a map from its keys and values, given in turn.
 */
public class Maps {

    private Maps() {}

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1) {
        return build(k1, v1);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2) {
        return build(k1, v1, k2, v2);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
        return build(k1, v1, k2, v2, k3, v3);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        return build(k1, v1, k2, v2, k3, v3, k4, v4);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) {
        return build(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        return build(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6, K k7, V v7) {
        return build(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, k7, v7);
    }

    public static <K, V> HashMap<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6, K k7, V v7, K k8, V v8) {
        return build(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, k7, v7, k8, v8);
    }

    /**
     * Casts are unchecked since the pairs arrive as Object; the typed mapOf overloads, its only
     * callers, put a K at each even index and a V at each odd one.
     */
    @SuppressWarnings("unchecked")
    private static <K, V> HashMap<K, V> build(Object... keysAndValues) {
        HashMap<K, V> map = new HashMap<>();
        // Callers always pass whole pairs, so the length is even and i + 1 stays in range: three
        // pairs give length 6 and i = 0, 2, 4.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
