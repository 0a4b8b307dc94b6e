package net.brireto.yena.common.configuration.api;

import java.util.Optional;

/**
 * Configuration getter.
 */
public interface Configuration {

    /**
     * Get string value.
     *
     * @param key the key
     * @return the value
     */
    String getString(final String key);

    /**
     * Get string value.
     *
     * @param key          the key
     * @param defaultValue default string value
     * @return the value
     */
    String getString(final String key, final String defaultValue);

    /**
     * Get optional.
     *
     * @param key the key
     * @return optional object value
     */
    Optional<Object> get(final String key);

    /**
     * Get typed optional.
     *
     * @param key   the key
     * @param clazz the typed class
     * @param <T>   the type generic
     * @return the Optional of requested type value
     */
    <T> Optional<T> get(final String key, final Class<T> clazz);

    /**
     * Get by default.
     *
     * @param key          the key
     * @param defaultValue default value
     * @param clazz        the typed class
     * @param <T>          the type generic
     * @return the value of requested type
     */
    <T> T get(final String key, final T defaultValue, final Class<T> clazz);
}
