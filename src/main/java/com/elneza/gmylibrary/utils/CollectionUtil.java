/*
 * Null-safe emptiness checks in which null and a size of zero both count as empty. listIsNotNull
 * always returns the opposite of listIsNull.
 */
package com.elneza.gmylibrary.utils;

import java.util.Collection;

public class CollectionUtil {


    /**
     * 判断list是否为空
     *
     * @param list
     * @return
     */
    public static boolean listIsNull(Collection<? extends Object> list) {

        return list == null || list.size() == 0;
    }
    /**
     * 判断list是非为空
     * @param list
     * @return
     */

    public static boolean listIsNotNull(Collection<? extends Object> list) {

        return list != null && list.size() > 0;

    }
}
