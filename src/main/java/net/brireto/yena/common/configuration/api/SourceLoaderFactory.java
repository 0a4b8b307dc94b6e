package net.brireto.yena.common.configuration.api;

import net.brireto.yena.common.configuration.enums.Ext;

/**
 * The source loader factory.
 */
public interface SourceLoaderFactory {
    /**
     * Create a specific loader.
     *
     * @param ext file extension
     * @return the SourceLoader
     */
    SourceLoader create(Ext ext);
}
