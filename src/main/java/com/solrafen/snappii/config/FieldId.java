/*
 * Wraps a field id with every angle bracket removed and outer whitespace trimmed.
 */
package com.solrafen.snappii.config;

import com.google.gson.JsonElement;

public class FieldId {
    private final String id;

    private FieldId(String id) {
        this.id = id;
    }

    public static FieldId parseFromJson(JsonElement je) {
        return fromString(je.getAsString());
    }

    public static FieldId fromString(String value) {
        // Example: " <price> " loses both brackets, then trims to "price".
        return new FieldId(value.replace("<", "").replace(">", "").trim());
    }

    public String getId() { return id; }
}
