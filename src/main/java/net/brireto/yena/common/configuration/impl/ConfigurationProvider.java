/*
 * Builds a cfg4j configuration provider from the file paths and reload settings in the shared
 * LoaderInfo and exposes it as a Configuration. The singleton is created, and load runs, on the
 * first getInstance call, so all path registration must come before that call. ConfigurationImpl
 * turns missing keys into null or defaults and binds properties to objects through Jackson's
 * JavaPropsMapper.
 */
package net.brireto.yena.common.configuration.impl;

import com.fasterxml.jackson.dataformat.javaprop.JavaPropsMapper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.brireto.yena.common.configuration.api.Configuration;
import net.brireto.yena.common.configuration.api.Provider;

import org.cfg4j.provider.ConfigurationProviderBuilder;
import org.cfg4j.source.ConfigurationSource;
import org.cfg4j.source.context.filesprovider.ConfigFilesProvider;
import org.cfg4j.source.files.FilesConfigurationSource;
import org.cfg4j.source.reload.strategy.ImmediateReloadStrategy;
import org.cfg4j.source.reload.strategy.PeriodicalReloadStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationProvider implements Provider<Configuration> {

    private static final Logger log = LoggerFactory.getLogger(ConfigurationProvider.class);

    /**
     * Set once by load during construction and never rebuilt; any reloading happens inside the
     * wrapped cfg4j provider.
     */
    private Configuration configuration;

    private ConfigurationProvider() {
        load();
    }

    private static class SingletonHolder {
        static final ConfigurationProvider PROVIDER = new ConfigurationProvider();
    }

    public static ConfigurationProvider getInstance() {
        return SingletonHolder.PROVIDER;
    }

    private void load() {
        ConfigurationLoaderInfoProvider.LoaderInfo loaderInfo = ConfigurationLoaderInfoProvider.getInstance().get();

        int period = loaderInfo.getPeriod();
        TimeUnit timeUnit = loaderInfo.getTimeUnit();
        Set<Path> paths = loaderInfo.getSet();

        // The lambda hands back the shared set itself, not a copy.
        ConfigFilesProvider configFilesProvider = () -> paths;
        ConfigurationSource source = new FilesConfigurationSource(configFilesProvider);

        ConfigurationProviderBuilder builder = new ConfigurationProviderBuilder()
                .withConfigurationSource(source);

        // A positive period reloads on that schedule, so 5 with MINUTES reloads every five
        // minutes; a period of 0 or less, which is the default, uses ImmediateReloadStrategy.
        org.cfg4j.provider.ConfigurationProvider provider = (period > 0) ?
                builder.withReloadStrategy(new PeriodicalReloadStrategy(period, timeUnit)).build() :
                builder.withReloadStrategy(new ImmediateReloadStrategy()).build();

        this.configuration = new ConfigurationImpl(provider);
    }


    @Override
    public Configuration get() {
        return configuration;
    }

    class ConfigurationImpl implements Configuration {

        private final org.cfg4j.provider.ConfigurationProvider delegate;

        private final JavaPropsMapper mapper;

        private ConfigurationImpl(org.cfg4j.provider.ConfigurationProvider delegate) {
            this.delegate = delegate;
            mapper = new JavaPropsMapper();
        }

        @Override
        public String get(String key, String defaultValue) {
            String val = get(key);
            return val != null ? val : defaultValue;
        }

        @Override
        public String get(String key) {
            return get(key, String.class);
        }

        /**
         * cfg4j throws NoSuchElementException for a missing key; it is logged as a warning and
         * turned into null, which lets the default-value overloads substitute their fallback.
         */
        @Override
        public <T> T get(String key, Class<T> type) {
            T val = null;
            try {
                val = delegate.getProperty(key, type);
            } catch (NoSuchElementException e) {
                log.warn("Not found key : " + key);
            }
            return val;
        }

        /**
         * The conversion type is the runtime class of defaultValue, so defaultValue must be
         * non-null; for example, get("port", 8080) reads the key as an Integer.
         */
        @Override
        public <T> T get(String key, T defaultValue) {
            T val = get(key, (Class<T>) defaultValue.getClass());
            return val != null ? val : defaultValue;
        }

        @Override
        public <T> T mapToPojo(String prefix, Class<T> clz) throws IOException {
            Properties properties = new Properties();

            getAllAsProperties().entrySet().stream()
                    .forEach(entry -> {
                        String key = (String) entry.getKey();
                        // Matching on the prefix plus "." keeps prefix "db" from catching
                        // "dbx.url", while "db.url" becomes "url".
                        if (key.startsWith(prefix + ".")) {
                            // skip the prefix and the separator that follows it
                            int start = prefix.length() + 1;
                            properties.put(key.substring(start), entry.getValue());
                        }
                    });

            // JavaPropsMapper treats dots in the remaining keys as nesting, so "pool.size" binds
            // to the size field of a nested pool object.
            return mapper.readPropertiesAs(properties, clz);
        }

        @Override
        public <T> T mapToPojo(Class<T> clz) throws IOException {
            // Binds every loaded property, with no prefix stripped.
            return mapper.readPropertiesAs(getAllAsProperties(), clz);
        }


        @Override
        public Properties getAllAsProperties() {
            return delegate.allConfigurationAsProperties();
        }

    }

}
