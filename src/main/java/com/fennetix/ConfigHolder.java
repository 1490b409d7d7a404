/*
 * Holds one publicly assignable ConfigData reference, set when the holder is constructed.
 */
package com.fennetix;

public final class ConfigHolder {
    public ConfigData config;

    public ConfigHolder(final ConfigData config) {
        this.config = config;
    }
}
