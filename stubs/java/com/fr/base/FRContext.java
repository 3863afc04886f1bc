package com.fr.base;

import com.fr.general.FRLogger;

/**
 * Stand-in for the host platform's context: only the logger that the plug-in asks it for.
 */
public class FRContext {

    public static FRLogger getLogger() {
        return FRLogger.getLogger();
    }
}
