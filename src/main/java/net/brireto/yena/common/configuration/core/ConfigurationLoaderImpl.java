/*
 * Builds a cfg4j ConfigurationProvider over the files that a shared LoaderInfo lists, and hands it
 * out through getProvider. The constructor runs init, which picks build steps by LoaderInfo's load
 * strategy. The built provider is stored in an atomic reference.
 */
package net.brireto.yena.common.configuration.core;

import java.util.concurrent.atomic.AtomicReference;

import net.brireto.yena.common.configuration.api.ConfigurationLoader;

import org.cfg4j.provider.ConfigurationProvider;
import org.cfg4j.provider.ConfigurationProviderBuilder;
import org.cfg4j.source.ConfigurationSource;
import org.cfg4j.source.context.filesprovider.ConfigFilesProvider;
import org.cfg4j.source.files.FilesConfigurationSource;
import org.cfg4j.source.reload.strategy.ImmediateReloadStrategy;

class ConfigurationLoaderImpl implements ConfigurationLoader {

    /**
     * An atomic reference, so a provider stored by one thread is visible to getProvider on
     * another.
     */
    private AtomicReference<ConfigurationProvider> reference = new AtomicReference<>();

    private final LoaderInfo loaderInfo;

    public ConfigurationLoaderImpl(LoaderInfo loaderInfo) {
        this.loaderInfo = loaderInfo;
        // Building here lets getProvider return a provider right after construction.
        init();
    }

    private void init() {
        switch (loaderInfo.getLoadStrategy()) {
            case REACTIVE:
                immediatelyBuildConfigurationProvider();
                reactiveBuildConfigurationProvider();
                break;
            case IMMEDIATE:
                immediatelyBuildConfigurationProvider();
                break;
            default:
                break;
        }
    }

    private void reactiveBuildConfigurationProvider() {
    }

    private void immediatelyBuildConfigurationProvider() {
        // Asks LoaderInfo for its paths on every call rather than copying them here, so paths added
        // later are included.
        ConfigFilesProvider configFilesProvider = () -> loaderInfo.getPaths();

        ConfigurationSource source = new FilesConfigurationSource(configFilesProvider);

        // ImmediateReloadStrategy loads the file sources once, when the provider is built, with no
        // periodic reload.
        ConfigurationProvider provider = new ConfigurationProviderBuilder()
                .withConfigurationSource(source)
                .withReloadStrategy(new ImmediateReloadStrategy())
                .build();

        reference.set(provider);
    }

    @Override
    public ConfigurationProvider getProvider() {
        // Returns the last provider stored, or null if no build step has run.
        return reference.get();
    }
}
