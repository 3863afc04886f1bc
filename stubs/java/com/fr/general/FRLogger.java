package com.fr.general;

/**
 * Stand-in for the host platform's logger: info lines go to standard output, error lines to
 * standard error.
 */
public class FRLogger {

    private static final FRLogger LOGGER = new FRLogger();

    public static FRLogger getLogger() {
        return LOGGER;
    }

    public void info(String message) {
        System.out.println("INFO  " + message);
    }

    public void error(String message) {
        System.err.println("ERROR " + message);
    }
}
