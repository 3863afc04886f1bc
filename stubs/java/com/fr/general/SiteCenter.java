package com.fr.general;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the host platform's site center, which answers the settings of each kind. The
 * answers come from sitecenter.properties; a Java system property of the same name takes
 * precedence.
 */
public class SiteCenter {

    private static SiteCenter siteCenter;

    private final Properties settings = new Properties();

    private SiteCenter() {
        try (InputStream in = SiteCenter.class.getResourceAsStream("/sitecenter.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized SiteCenter getInstance() {
        if (siteCenter == null) {
            siteCenter = new SiteCenter();
        }
        return siteCenter;
    }

    public String acquireUrlByKind(String kind) {
        return System.getProperty(kind, settings.getProperty(kind));
    }
}
