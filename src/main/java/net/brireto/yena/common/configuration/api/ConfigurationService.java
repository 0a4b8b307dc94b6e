package net.brireto.yena.common.configuration.api;

/**
 * Configuration service.
 */
public interface ConfigurationService {

    /**
     * Start and initialize the service.
     */
    void start();

    /**
     * Get the Configuration for getters.
     *
     * @return the Configuration
     */
    Configuration getConfiguration();

    /**
     * Stop and clean the service.
     */
    void stop();
}
