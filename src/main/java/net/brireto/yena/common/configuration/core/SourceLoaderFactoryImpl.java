/*
 * Maps a file extension to a loader. YML and YAML share the YAML loader singleton, and every other
 * Ext value goes to the properties loader singleton.
 */
package net.brireto.yena.common.configuration.core;

import net.brireto.yena.common.configuration.api.SourceLoader;
import net.brireto.yena.common.configuration.api.SourceLoaderFactory;
import net.brireto.yena.common.configuration.enums.Ext;

class SourceLoaderFactoryImpl implements SourceLoaderFactory {

    @Override
    public SourceLoader create(final Ext ext) {
        switch (ext) {
            case YML:
            case YAML:
                return YmlLoaderImpl.getInstance();
            default:
                return PropertiesLoaderImpl.getInstance();
        }
    }
}
