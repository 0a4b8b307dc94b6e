package net.brireto.yena.common.configuration.enums;

/**
 * LoaderInfo defaults to IMMEDIATE. REACTIVE also builds immediately first.
 */
public enum LoadStrategy {
    IMMEDIATE,REACTIVE;
/*
    IMMEDIATE -> Loads config in constructor
    REACTIVE -> Immediate option with reactive execution
 */
}
