package com.lorvetro.shopflow.common.utility;

import java.util.UUID;

/**
 * A globally unique identifier, created fresh by each constructor call. Its string form,
 * from toString, is the value stored in the GUID fields of the data objects
 * (for example "3f2504e0-4f89-11d3-9a0c-0305e82c3301").
 */
public class GUID {

    private final UUID uuid;

    public GUID() {
        // A random UUID. Equality and hash follow the wrapped UUID, so two GUIDs are equal only
        // when they wrap the same UUID value.
        uuid = UUID.randomUUID();
    }

    public boolean equals(Object o) {
        return (o instanceof GUID) && uuid.equals(((GUID) o).uuid);
    }

    public int hashCode() {
        return uuid.hashCode();
    }

    public String toString() {
        return uuid.toString();
    }
}
