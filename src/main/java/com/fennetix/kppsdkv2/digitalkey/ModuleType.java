package com.fennetix.kppsdkv2.digitalkey;

/**
 * A vehicle module that a shared key may use; it is sent to the service as its value.
 */
public class ModuleType {
    public final String value;

    public ModuleType(String value) {
        // Stored as given; neither null nor content is checked.
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
