/*
 * Wraps one Source as a service that loads it only once. start() fills the source, stop() empties
 * it, and getConfiguration() returns the single Configuration built in the constructor over that
 * same source. Lookups find values only after start() has run.
 */
package net.brireto.yena.common.configuration.core;

import com.github.drapostolos.typeparser.TypeParser;

import net.brireto.yena.common.configuration.api.Configuration;
import net.brireto.yena.common.configuration.api.ConfigurationService;
import net.brireto.yena.common.configuration.api.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic configuration service which will load configuration sources one time.
 */
class ConfigurationServiceImpl implements ConfigurationService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigurationServiceImpl.class);
    private final Source source;
    private final Configuration configuration;

    /**
     * Constructor.
     *
     * @param source the config source
     */
    public ConfigurationServiceImpl(final Source source) {
        this.source = source;
        // Built once here, so every caller of getConfiguration() gets the same object, tied to the
        // source field.
        this.configuration = new ConfigurationImpl(source, TypeParser.newBuilder().build());
    }

    @Override
    public void start() {
        source.init();
        LOGGER.info("Configuration loaded...");
    }

    @Override
    public Configuration getConfiguration() {
        return this.configuration;
    }

    @Override
    public void stop() {
        source.clear();
        LOGGER.info("Configuration cleared...");
    }
}
