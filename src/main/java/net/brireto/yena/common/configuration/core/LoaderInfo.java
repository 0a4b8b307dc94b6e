package net.brireto.yena.common.configuration.core;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.brireto.yena.common.configuration.enums.LoadStrategy;

final class LoaderInfo {

    private final Set<Path> paths;

    private LoadStrategy loadStrategy = LoadStrategy.IMMEDIATE;

    LoaderInfo(){
        // Synchronized because concurrent Config.of calls may add paths while the provider reads
        // them.
        this.paths = Collections.synchronizedSet(new HashSet<>());

        // Example: -Dconfig=a.yml,b.yml adds two paths. Duplicate paths collapse into one.
        String vmArg = System.getProperty("config");
        if (vmArg != null) {
            for (String s : vmArg.split(",")) {
                paths.add(Paths.get(s));
            }
        }
    }

    void path(String path){
        this.paths.add(Paths.get(path));
    }

    Set<Path> getPaths() {
        // A copy made under the set's lock, so no caller iterates the set while a path is added.
        synchronized (this.paths) {
            return new HashSet<>(this.paths);
        }
    }

    LoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    /**
     * Holder class creates the instance on first getInstance() call, thread-safely via class
     * initialization.
     */
    private static class SingletonHolder{
        static final LoaderInfo single = new LoaderInfo();
    }

    public static LoaderInfo getInstance(){
        return SingletonHolder.single;
    }
}
