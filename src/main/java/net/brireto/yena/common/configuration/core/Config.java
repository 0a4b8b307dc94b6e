/*
 * Adds each given path to the shared LoaderInfo singleton, then builds a new loader over it. Paths
 * from earlier calls stay registered.
 */
package net.brireto.yena.common.configuration.core;

import net.brireto.yena.common.configuration.api.Configuration;

public class Config {

    private static final LoaderInfo LOADER_INFO = LoaderInfo.getInstance();

    public static Configuration of(String... absolutePaths){
        for (String s : absolutePaths) {
            LOADER_INFO.path(s);
        }
        return new ConfigurationImpl(new ConfigurationLoaderImpl(LOADER_INFO));
    }
}
