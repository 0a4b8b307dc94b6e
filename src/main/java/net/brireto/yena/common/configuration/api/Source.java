package net.brireto.yena.common.configuration.api;

/**
 * All sources will implement this contract and will be merged in a map memory.
 */
public interface Source {
    /**
     * Separator used both for the file extension in a path and for the segments of a nested key.
     */
    String DOT = ".";

    /**
     * Init a thread safe write of the source data.
     */
    void init();

    /**
     * Get object by key.
     *
     * @param key the key
     * @return the object
     */
    Object get(String key);

    /**
     * Clean the memory map.
     */
    void clear();
}
