/*
 * Collects paths and reload timing through its nested Builder, then produces SourceImpl instances
 * and exposes the delay and unit for the reloadable service. Each built SourceBuilder owns one
 * HashMap and one loader factory, and source() passes both, together with the path set, to every
 * SourceImpl it creates.
 */
package net.brireto.yena.common.configuration.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.brireto.yena.common.configuration.api.Source;
import net.brireto.yena.common.configuration.api.SourceLoaderFactory;

/**
 * The Source builder class.
 */
public class SourceBuilder {

    private final int delay;
    private final TimeUnit timeUnit;
    private final Map<String, Object> map;
    private final SourceLoaderFactory factory;
    private final Set<String> paths;

    private SourceBuilder(final Builder builder) {
        this.delay = builder.delay;
        this.timeUnit = builder.timeUnit;
        // Keeps the Builder's own set, not a copy, so paths added to the Builder after build()
        // also reach this builder's sources on their next init().
        this.paths = builder.paths;
        this.factory = new SourceLoaderFactoryImpl();
        this.map = new HashMap<>();
    }

    /**
     * Build a new Source.
     *
     * @return the new Source
     */
    public Source source() {
        // Calling source() twice yields two sources over the same map, so init() or clear() on one
        // changes what the other returns.
        return new SourceImpl(map, factory, paths);
    }

    public int delay() {
        return delay;
    }

    public TimeUnit timeUnit() {
        return timeUnit;
    }

    /**
     * Create a source builder builder.
     *
     * @return an instance of Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * SourceBuilder builder.
     */
    public static class Builder {

        private Set<String> paths = new HashSet<>();
        private int delay = 10;
        private TimeUnit timeUnit = TimeUnit.MINUTES;

        Builder() {
        }

        public Builder path(final String path) {
            paths.add(path);
            return this;
        }

        public Builder paths(final Set<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public Builder delay(final int delay) {
            this.delay = delay;
            return this;
        }

        public Builder timeUnit(final TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public SourceBuilder build() {
            return new SourceBuilder(this);
        }
    }
}
