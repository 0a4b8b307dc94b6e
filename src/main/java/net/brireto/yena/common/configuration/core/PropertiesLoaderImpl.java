/*
 * Reads a Java properties file into a map with String keys, as one shared instance that
 * SourceLoaderFactoryImpl returns for every extension other than YML and YAML.
 */
package net.brireto.yena.common.configuration.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import net.brireto.yena.common.configuration.api.SourceLoader;
import net.brireto.yena.common.configuration.exceptions.UnableToLoadSourceException;

/**
 * The singleton properties loader.
 */
class PropertiesLoaderImpl implements SourceLoader {

    private PropertiesLoaderImpl() {
    }

    /**
     * The JVM initializes this holder class only on the first getInstance() call, which creates
     * the single loader at that point.
     */
    private static class SourceLoaderHolder {
        private static final PropertiesLoaderImpl LOADER = new PropertiesLoaderImpl();
    }

    public static PropertiesLoaderImpl getInstance() {
        return SourceLoaderHolder.LOADER;
    }

    @Override
    public Map<String, Object> load(final String path) {
        try (InputStream is = new FileInputStream(path)) {
            Properties properties = new Properties();
            properties.load(is);
            return properties.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey().toString(), Map.Entry::getValue));
        } catch (IOException e) {
            // A missing or unreadable file raises an IOException, so it surfaces as
            // UnableToLoadSourceException with the cause kept.
            throw new UnableToLoadSourceException("Unable to load properties.", e);
        }
    }
}
