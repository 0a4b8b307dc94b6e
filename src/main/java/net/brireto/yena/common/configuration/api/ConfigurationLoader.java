/*
 * Exposes the cfg4j ConfigurationProvider that an implementation builds from configuration files.
 */
package net.brireto.yena.common.configuration.api;

import org.cfg4j.provider.ConfigurationProvider;

public interface ConfigurationLoader {

    ConfigurationProvider getProvider();

}
