/*
 * Registers configuration file paths and an optional reload period into the shared LoaderInfo
 * singleton that ConfigurationProvider reads on first load. Each constructor first adds paths from
 * the "config" system property, and subclasses add more via addPath or addSystemPropertyKey before
 * ConfigurationProvider.getInstance is first called.
 */
package net.brireto.yena.common.configuration.impl;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConfigurationPathRegister {

    private static final Logger log = LoggerFactory.getLogger(AbstractConfigurationPathRegister.class);

    private final ConfigurationLoaderInfoProvider.LoaderInfo loaderInfo
            = ConfigurationLoaderInfoProvider.getInstance().get();

    private static final String DEFAULT_SYSTEM_PROPERTY_KEY = "config";

    private static final String CONFIG_PATH_DELIMITER = ",";

    protected AbstractConfigurationPathRegister() {
        addSystemPropertyKey(DEFAULT_SYSTEM_PROPERTY_KEY);
    }

    /**
     * this() runs first, so the system-property paths are registered before the period is set;
     * since LoaderInfo is shared, the last register constructed decides the period.
     */
    protected AbstractConfigurationPathRegister(int period, TimeUnit unit) {
        this();
        loaderInfo.setPeriod(period);
        loaderInfo.setTimeUnit(unit);
    }

    protected abstract void configure();

    protected void addPath(String... absoluteFilePaths) {
        for (String path : absoluteFilePaths)
            addPath(path);
    }

    protected void addPath(String absoluteFilePath) {
        Path path = Paths.get(absoluteFilePath);
        loaderInfo.addPath(path);
    }

    protected void addSystemPropertyKey(String key) {
        // A value such as "/a.conf,/b.conf" is split into two paths, each used exactly as written.
        Optional<String> optional = Optional.ofNullable(System.getProperty(key));
        if (optional.isPresent())
            addPath(optional.get().split(CONFIG_PATH_DELIMITER));
        else if (!DEFAULT_SYSTEM_PROPERTY_KEY.equals(key))
            log.info("Not found system property value of the key : " + key);

    }
}
