package net.brireto.yena.common.configuration.api;

import java.util.Map;

/**
 * Contract for all SourceLoader.
 */
public interface SourceLoader {
    /**
     * Load a file from the file system.
     *
     * @param path the path of the file
     * @return the loaded map
     */
    Map<String, Object> load(String path);
}
