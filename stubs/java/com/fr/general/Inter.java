package com.fr.general;

import java.util.ResourceBundle;

/**
 * Stand-in for the host platform's localisation: looks keys up in the bundle inter.properties.
 */
public class Inter {

    public static String getLocText(String key) {
        return ResourceBundle.getBundle("inter").getString(key);
    }
}
