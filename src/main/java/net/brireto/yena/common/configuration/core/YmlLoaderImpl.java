package net.brireto.yena.common.configuration.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import net.brireto.yena.common.configuration.api.SourceLoader;
import net.brireto.yena.common.configuration.exceptions.UnableToLoadSourceException;

import org.yaml.snakeyaml.Yaml;

/**
 * The singleton Yml loader.
 */
class YmlLoaderImpl implements SourceLoader {

    private YmlLoaderImpl() {
    }

    private static class SourceLoaderHolder {
        private static final YmlLoaderImpl LOADER = new YmlLoaderImpl();
    }

    public static YmlLoaderImpl getInstance() {
        return SourceLoaderHolder.LOADER;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public Map<String, Object> load(final String path) {
        try (InputStream is = new FileInputStream(path)) {
            // A new Yaml for each call, because Yaml instances are not thread safe and this loader
            // is a shared singleton.
            Yaml yaml = new Yaml();
            // The top level of the document must be a mapping. A list throws ClassCastException
            // here.
            // An empty document loads as null, so it gives an empty map.
            Map<String, Object> map = (Map<String, Object>) yaml.load(is);
            return map != null ? map : Collections.emptyMap();
        } catch (IOException e) {
            throw new UnableToLoadSourceException("Unable to load yaml.", e);
        }
    }

}
