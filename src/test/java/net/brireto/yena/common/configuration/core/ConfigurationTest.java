/*
 * Tests the configuration service end to end by writing real files into a temporary folder and
 * reading them back through Configuration. Load-once services built from paths are started,
 * queried for raw and typed values, then stopped, after which lookups give nothing. A reloadable
 * service is polled until edits, deletion and re-creation of its file show up. Other tests cover
 * Config.of, start failures on bad paths, precedence between flat and nested keys, and type
 * parsing with defaults.
 */
package net.brireto.yena.common.configuration.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import net.brireto.yena.common.configuration.api.Configuration;
import net.brireto.yena.common.configuration.api.ConfigurationService;
import net.brireto.yena.common.configuration.exceptions.UnableToLoadSourceException;
import net.brireto.yena.common.configuration.exceptions.UnsupportedExtensionException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the content as UTF-8, replacing any earlier file of that name, and returns an
     * absolute path so the service does not depend on the working directory.
     */
    private String file(final String name, final String content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }

    /**
     * Building and starting in one call puts the start-time exceptions inside the assertThrows
     * lambdas of the failure test.
     */
    private ConfigurationService started(final String... paths) {
        ConfigurationService service = ConfigurationServices.newConfigurationService(paths);
        service.start();
        return service;
    }

    @Test
    public void loadOnceServiceReadsPropertiesYmlAndYamlUntilStopped() throws IOException {
        // The empty YAML file checks that a source with no keys does not make start fail.
        ConfigurationService service = started(
                file("app.properties", "name=yena\nport=8080\n"),
                file("db.yml", "db:\n  pool:\n    size: 5\n"),
                file("flags.yaml", "enabled: true\n"),
                file("empty.yml", ""));
        Configuration configuration = service.getConfiguration();

        assertEquals("yena", configuration.getString("name"));
        // Untyped get returns the value as the YAML parser produced it, so 5 comes back as an
        // Integer rather than as text.
        assertEquals(Optional.of(5), configuration.get("db.pool.size"));
        // The properties value is the text "8080"; since a String is not an Integer, it is parsed
        // to 8080.
        assertEquals(Optional.of(8080), configuration.get("port", Integer.class));
        assertEquals(Optional.of(true), configuration.get("enabled", Boolean.class));
        assertEquals(Integer.valueOf(3), configuration.get("absent", 3, Integer.class));

        service.stop();
        // The Configuration obtained before stop stays usable but reports no values afterwards.
        assertFalse(configuration.get("name").isPresent());
    }

    @Test
    public void reloadingServiceReadsEditedValueAfterNextReload() throws Exception {
        String path = file("live.properties", "value=first\n");
        ConfigurationService service = ConfigurationServices.newReloadableConfigurationService(
                b -> b.path(path).delay(50).timeUnit(TimeUnit.MILLISECONDS).build());
        service.start();
        Configuration configuration = service.getConfiguration();

        // Polling is needed because reloads run on their own 50 ms schedule, not on the test's
        // thread.
        awaitValue(configuration, "value", "first");
        file("live.properties", "value=second\n");
        awaitValue(configuration, "value", "second");
        // Deleting the file makes the key disappear rather than keep its last value, and
        // re-creating it brings values back.
        Files.delete(new File(path).toPath());
        awaitValue(configuration, "value", null);
        file("live.properties", "value=third\n");
        awaitValue(configuration, "value", "third");

        service.stop();
        assertFalse(configuration.get("value").isPresent());
    }

    private static void awaitValue(final Configuration configuration, final String key, final String expected)
            throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, then asserts once more so a timeout fails
        // showing the last value read; a null expected value means the key is absent.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!Objects.equals(expected, configuration.getString(key)) && System.nanoTime() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(expected, configuration.getString(key));
    }

    /**
     * Config.of keeps its paths for the whole JVM, so this is the only test that calls it.
     */
    @Test
    public void configOfReadsPropertiesYmlAndYamlThroughCfg4j() throws IOException {
        Configuration configuration = Config.of(
                file("app.properties", "port=8080\n"),
                file("db.yml", "db:\n  pool:\n    size: 5\n"),
                file("flags.yaml", "enabled: true\n"));

        assertEquals(Optional.of(8080), configuration.get("port", Integer.class));
        // The flattened cfg4j value for 5 is not a Long, so it is parsed from its text into 5L.
        assertEquals(Optional.of(5L), configuration.get("db.pool.size", Long.class));
        assertEquals(Optional.of(true), configuration.get("enabled", Boolean.class));
        assertNull(configuration.getString("absent"));
    }

    @Test
    public void startFailsOnPathWithoutExtensionOrMissingFile() throws IOException {
        String noExtension = file("noextension", "a=1\n");
        assertThrows(UnsupportedExtensionException.class, () -> started(noExtension));
        String missing = new File(folder.getRoot(), "missing.yml").getAbsolutePath();
        assertThrows(UnableToLoadSourceException.class, () -> started(missing));
    }

    @Test
    public void exactPropertiesKeyWinsOverNestedYamlPathAndOnlyAFullPathResolves() throws IOException {
        Configuration configuration = started(
                file("flat.properties", "server.host=flat\n"),
                file("nested.yml", "server:\n  host: nested\n  port: 9090\n")).getConfiguration();

        // The exact "server.host" key from the properties file is found before the nested YAML
        // path; "server.port" exists only in YAML and reads as the text "9090".
        assertEquals("flat", configuration.getString("server.host"));
        assertEquals("9090", configuration.getString("server.port"));
        // A dotted path with no full match in any source gives null instead of a partial value.
        assertNull(configuration.getString("server.missing.port"));
    }

    @Test
    public void valuesAreParsedToAskedTypeAndAbsentKeysGiveNothing() throws IOException {
        Configuration configuration = started(
                file("typed.yml", "port: 9090\nratio: 1.5\n")).getConfiguration();

        // The YAML integer 9090 is not a Long instance, so it is parsed from its text "9090".
        assertEquals(Optional.of(9090L), configuration.get("port", Long.class));
        assertEquals(Optional.of(1.5d), configuration.get("ratio", Double.class));

        assertFalse(configuration.get("absent").isPresent());
        assertFalse(configuration.get("absent", Long.class).isPresent());
        assertNull(configuration.getString("absent"));
        // The default is used only because the key is absent.
        assertEquals("fallback", configuration.getString("absent", "fallback"));
    }
}
