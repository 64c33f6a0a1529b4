/*
 * Null-safe emptiness check: a null list or a list of size zero counts as empty.
 */
package com.raltarex.utils;

import java.util.List;

public class ListUtils {

    /**
     * 判断列表是否为空
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }
}
