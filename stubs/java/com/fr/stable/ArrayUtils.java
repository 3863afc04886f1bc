package com.fr.stable;

/**
 * Stand-in for the host platform's array utilities.
 */
public class ArrayUtils {

    public static int getLength(Object[] array) {
        return array == null ? 0 : array.length;
    }
}
