/*
 * Keeps a Source fresh by running its init() on one background thread, once at start() and then
 * again after a fixed pause following each run. getConfiguration() returns one Configuration built
 * over that source. stop() ends the schedule, waits briefly for a running reload, then clears the
 * source. The executor is created in the constructor, so after stop() a further start() is
 * rejected by the shut-down executor.
 */
package net.brireto.yena.common.configuration.core;

import com.github.drapostolos.typeparser.TypeParser;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.brireto.yena.common.configuration.api.Configuration;
import net.brireto.yena.common.configuration.api.ConfigurationService;
import net.brireto.yena.common.configuration.api.Source;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration service which reloads its source periodically.
 */
class ReloadableConfigurationServiceImpl implements ConfigurationService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReloadableConfigurationServiceImpl.class);

    private final Source source;
    private final ScheduledExecutorService service;
    private final int delay;
    private final TimeUnit timeUnit;
    private final Configuration configuration;

    public ReloadableConfigurationServiceImpl(final Source source) {
        // Default pause of 10 minutes: if a reload starts at time 0 and takes 2 seconds, the next
        // one starts at 10 minutes 2 seconds.
        this(source, 10, TimeUnit.MINUTES);
    }

    public ReloadableConfigurationServiceImpl(final Source source, final int delay, final TimeUnit timeUnit) {
        this.source = source;
        this.service = Executors.newScheduledThreadPool(1);
        this.delay = delay;
        this.timeUnit = timeUnit;
        this.configuration = new ConfigurationImpl(this.source, TypeParser.newBuilder().build());
    }

    @Override
    public void start() {
        LOGGER.info("Reload Service started...");
        // Initial delay 0 loads at once but on another thread, so lookups right after start may
        // find nothing. The delay counts from the end of one reload. A failed reload is logged and
        // caught, so the executor keeps running the later ones.
        service.scheduleWithFixedDelay(() -> {
            try {
                source.init();
                LOGGER.info("Configuration loaded.");
            } catch (RuntimeException e) {
                LOGGER.error("Unable to reload configuration.", e);
            }
        }, 0, delay, timeUnit);
    }

    @Override
    public Configuration getConfiguration() {
        return this.configuration;
    }

    @Override
    public void stop() {
        service.shutdown();
        try {
            // Gives a reload in progress one second to finish before shutdownNow() interrupts it.
            if (!service.awaitTermination(1, TimeUnit.SECONDS)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
            // Restores the interrupt flag that awaitTermination cleared, so the caller can still
            // see it.
            Thread.currentThread().interrupt();
        } finally {
            // In finally, so the source is emptied whether or not the wait was interrupted.
            source.clear();
            LOGGER.info("Reload Service stopped and Configuration cleared...");
        }
    }
}
