/*
 * Holds the one process-wide LoaderInfo, which is the set of config file paths plus the reload
 * period and time unit. Registers write to it through AbstractConfigurationPathRegister, and
 * ConfigurationProvider reads it when it loads; the holder class creates the singleton on the
 * first getInstance call.
 */
package net.brireto.yena.common.configuration.impl;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.brireto.yena.common.configuration.api.Provider;

class ConfigurationLoaderInfoProvider implements Provider<ConfigurationLoaderInfoProvider.LoaderInfo> {

    private final LoaderInfo loaderInfo = new LoaderInfo();

    private ConfigurationLoaderInfoProvider() {
    }

    private static class SingletonHolder {
        static final ConfigurationLoaderInfoProvider SINGLE = new ConfigurationLoaderInfoProvider();
    }

    public static ConfigurationLoaderInfoProvider getInstance() {
        return SingletonHolder.SINGLE;
    }

    @Override
    public LoaderInfo get() {
        return loaderInfo;
    }

    class LoaderInfo {
        private int period;

        private TimeUnit timeUnit;

        /**
         * A HashSet, so a path registered twice is kept only once.
         */
        private Set<Path> set;

        private LoaderInfo() {
            set = new HashSet<>();
            // Period starts at 0, which ConfigurationProvider treats as the immediate-reload case,
            // so HOURS matters only once a positive period is set.
            timeUnit = TimeUnit.HOURS;
        }

        int getPeriod() {
            return period;
        }

        Set<Path> getSet() {
            return set;
        }

        TimeUnit getTimeUnit() {
            return timeUnit;
        }

        public void setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
        }

        public void addPath(Path path) {
            set.add(path);
        }

        public void setPeriod(int period) {
            this.period = period;
        }
    }
}
