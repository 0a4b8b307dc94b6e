/*
 * Configuration file kinds; toString gives the stored name, so YAML and YML both print "YML".
 */
package net.brireto.yena.common.configuration.enums;

public enum Ext {
    PROPERTIES("PROPERTIES"),
    YML("YML"),
    YAML("YML");
    private final String name;

    Ext(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
