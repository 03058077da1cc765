/*
 * Builds locale search criteria bound to a server, with one chainable method that adds a string
 * search constraint.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.ILocaleFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Encapsulates a search criteria for locales
 */
public class LocaleFilter extends Filter implements ILocaleFilterAttributes,
        Serializable {
    /**
     * Creates a LocaleFilter bound to the passed server.
     *
     * @param server Server
     */
    public LocaleFilter(Server server) {
        super((short) 88, server);
    }

    private void readObject(ObjectInputStream aInputStream)
             throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream)
             throws IOException {
        // getInnerData runs before the default field write, and its result is discarded.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Adds a constraint carrying the given value and returns this filter, so further calls can be
     * chained.
     */
    public LocaleFilter forNameEqualTo(String value) {
        this.addSearchBy((short) 3,
            (short) 1, value);

        return this;
    }
}
