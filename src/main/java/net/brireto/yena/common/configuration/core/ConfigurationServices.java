package net.brireto.yena.common.configuration.core;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.brireto.yena.common.configuration.api.ConfigurationService;

/**
 * The ConfigurationService factory.
 */
public class ConfigurationServices {

    /**
     * Creates a basic ConfigurationService which will load your specified files only once.
     *
     * @param paths the paths
     * @return the ConfigurationService
     */
    public static ConfigurationService newConfigurationService(final String... paths) {
        // Duplicate paths collapse into one entry. Set order is not fixed, so which file wins on a
        // shared key is not fixed either.
        return newConfigurationService(Arrays.stream(paths).collect(Collectors.toSet()));
    }

    /**
     * Creates a basic ConfigurationService which will load your specified files only once.
     *
     * @param paths the paths
     * @return the ConfigurationService
     */
    public static ConfigurationService newConfigurationService(final Set<String> paths) {
        // The builder's delay and time unit are left at their defaults, because this service never
        // reloads.
        SourceBuilder builder = SourceBuilder.builder().paths(paths).build();
        return new ConfigurationServiceImpl(builder.source());
    }

    /**
     * Create a reloadable ConfigurationService.
     *
     * @param function the SourceBuilder function to use
     * @return the ConfigurationService
     */
    @SuppressWarnings("unused")
    public static ConfigurationService newReloadableConfigurationService(final Function<SourceBuilder.Builder, SourceBuilder> function) {
        // The function gets a fresh builder and must return its built result. Paths, delay and
        // unit all come from it.
        SourceBuilder builder = function.apply(SourceBuilder.builder());
        return new ReloadableConfigurationServiceImpl(builder.source(), builder.delay(), builder.timeUnit());
    }
}
