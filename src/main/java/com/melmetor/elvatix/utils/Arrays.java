/*
 * Linear, equals-based membership test over an object array.
 */
package com.melmetor.elvatix.utils;

public class Arrays {

    public static boolean contain(Object[] objects, Object object) {
        if (objects == null || objects.length == 0) {
            return false;
        }
        for (Object tempObject : objects) {
            // A null element throws here. A null argument simply never matches.
            if (tempObject.equals(object)) {
                return true;
            }
        }
        return false;
    }
}
