/*
 * Merges several configuration files into one map and answers lookups from it, behind a read-write
 * lock so a reload never runs during reads. init() picks a loader for each path from its extension
 * and copies in every loaded entry. get() tries the key as a flat entry first, then walks it as a
 * dotted path through nested maps.
 */
package net.brireto.yena.common.configuration.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.brireto.yena.common.configuration.api.Source;
import net.brireto.yena.common.configuration.api.SourceLoader;
import net.brireto.yena.common.configuration.api.SourceLoaderFactory;
import net.brireto.yena.common.configuration.enums.Ext;
import net.brireto.yena.common.configuration.exceptions.UnsupportedExtensionException;

/**
 * Multi-file source.
 */
class SourceImpl implements Source {

    private final SourceLoaderFactory sourceLoaderFactory;
    private final Set<String> pathSet;
    private final Map<String, Object> sourceMap;
    private final Lock readLock;
    private final Lock writeLock;

    SourceImpl(final Map<String, Object> sourceMap, final SourceLoaderFactory sourceLoaderFactory, final Set<String> pathSet) {
        this.sourceLoaderFactory = sourceLoaderFactory;
        this.pathSet = pathSet;
        this.sourceMap = sourceMap;
        final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        this.readLock = readWriteLock.readLock();
        this.writeLock = readWriteLock.writeLock();
    }

    /**
     * Get extension file form path.
     *
     * @param path the path to load
     * @return the file extension
     */
    private Ext getExtension(final String path) {
        // Takes the text after the last dot, so "conf/app.yml" gives YML. A suffix that matches no
        // Ext constant makes valueOf throw IllegalArgumentException.
        int pos = path.lastIndexOf(Source.DOT); //NOSONAR
        if (pos != -1) {
            return Ext.valueOf(path.substring(pos + 1).toUpperCase());
        }
        throw new UnsupportedExtensionException("Unable to get a proper extension with : " + path);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init() {
        // clean and init in a thread safe mode
        writeLock.lock();
        try {
            // Emptied before loading, so if a loader throws partway the map holds only the files
            // read so far, and the finally block still releases the lock.
            sourceMap.clear();
            // for each configuration found, load and merge.
            pathSet.stream().map(s -> {
                Ext ext = getExtension(s);
                SourceLoader loader = sourceLoaderFactory.create(ext);
                return loader.load(s);
            }).forEach(map -> sourceMap.putAll(map));
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public Object get(final String key) {
        // read in a thread safe mode
        readLock.lock();
        try {
            Object val = getPropsValue(sourceMap, key);
            if (val == null) {
                val = getYmlValue(sourceMap, key);
            }
            return val;
        } finally {
            readLock.unlock();
        }
    }

    private Object getPropsValue(final Map<String, Object> map, final String key) {
        return map.get(key);
    }

    /**
     * Resolve a dotted key through nested maps.
     */
    @SuppressWarnings("unchecked")
    private Object getYmlValue(final Map<String, Object> map, final String key) {
        if (key == null) {
            return null;
        }
        Map<String, Object> newMap = map;
        Object res = null;
        // Rejects a trailing dot, and also the empty key, since for "" both sides equal -1.
        if (key.length() - 1 == key.lastIndexOf(Source.DOT)) {
            return null;
        }
        String k, sKey = key;
        while (sKey.length() > 0) {
            int pos = sKey.indexOf(Source.DOT); //NOSONAR
            if (pos == -1) {
                res = newMap.get(sKey);
                break;
            }
            // A leading dot in the remaining key, as in "a..b" or ".a", is an empty segment and
            // gives null.
            if (pos == 0) {
                res = null;
                break;
            }
            // For "server.port" over {server={port=8080}}, the dot is at 6, so the walk descends
            // into server and then reads port, which has no dot, returning 8080.
            k = sKey.substring(0, pos);
            // SnakeYAML builds mappings as LinkedHashMap, so only YAML structures are descended.
            // Properties values are strings, so the walk stops there.
            Object obj = newMap.get(k);
            // if the nested is an object, get the new map
            if (obj instanceof LinkedHashMap) {
                newMap = (Map<String, Object>) obj;
                sKey = sKey.substring(pos + 1);
            } else {
                res = null;
                break;
            }
        }
        return res;
    }

    @Override
    public void clear() {
        writeLock.lock();
        try {
            // Takes the write lock, so it waits for in-progress reads and any running init()
            // before emptying the map.
            sourceMap.clear();
        } finally {
            writeLock.unlock();
        }
    }
}
