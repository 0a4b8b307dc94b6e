package net.brireto.yena.common.configuration.core;

import com.github.drapostolos.typeparser.TypeParser;

import java.util.Optional;
import java.util.function.Function;

import net.brireto.yena.common.configuration.api.Configuration;
import net.brireto.yena.common.configuration.api.ConfigurationLoader;
import net.brireto.yena.common.configuration.api.Source;

/**
 * Typed getters over a Source, or over the cfg4j provider of a ConfigurationLoader.
 */
class ConfigurationImpl implements Configuration {

    private final Function<String, Object> values;
    private final TypeParser typeParser;

    /**
     * Values come from the source, which resolves flat keys and dotted paths into nested maps.
     */
    public ConfigurationImpl(final Source source, final TypeParser typeParser) {
        this.values = source::get;
        this.typeParser = typeParser;
    }

    /**
     * Values come from the loader's cfg4j provider, which already flattens nested YAML to dotted
     * keys.
     */
    public ConfigurationImpl(final ConfigurationLoader loader) {
        this.values = key -> loader.getProvider().allConfigurationAsProperties().get(key);
        this.typeParser = TypeParser.newBuilder().build();
    }

    @Override
    public String getString(final String key) {
        return getString(key, null);
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        return get(key, defaultValue, String.class);
    }

    @Override
    public Optional<Object> get(final String key) {
        return Optional.ofNullable(values.apply(key));
    }

    @Override
    public <T> Optional<T> get(final String key, final Class<T> clazz) {
        // A value already of the asked type is kept; any other is parsed from its text.
        return get(key).map(value -> clazz.isInstance(value) ? clazz.cast(value) : typeParser.parse(value.toString(), clazz));
    }

    @Override
    public <T> T get(final String key, final T defaultValue, final Class<T> clazz) {
        return get(key, clazz).orElse(defaultValue);
    }
}
