package com.fr.base;

import java.math.BigDecimal;

/**
 * Stand-in for the host platform's utilities: parses a number from its text.
 */
public class Utils {

    public static Number string2Number(String text) {
        return new BigDecimal(text.trim());
    }
}
