/*
 * Builds search criteria for column definitions. The constructor fixes a short code and the server
 * that runs the search. Each for... or orderBy... call appends one condition through addSearchBy
 * or addOrderBy and returns the same filter, so calls can be chained.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IATColumnDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ATColumnDefinitionFilter extends Filter implements IATColumnDefinitionFilterAttributes, Serializable
{
    /**
     * @param aServer The server object used to execute the search.
     */
    public ATColumnDefinitionFilter(Server aServer) {
        super((short) 61, aServer);
    }

    /**
     * Every EqualTo method here uses operator code 1; the first argument picks the attribute, here
     * 2 for the key.
     */
    public ATColumnDefinitionFilter forATColumnDefinitionKeyEqualTo(long key) {
        addSearchBy((short) 2, (short) 1, key);
        return this;
    }

    public ATColumnDefinitionFilter forATColumnDefinitionNameEqualTo(String name) {
        addSearchBy((short) 3, (short) 1, name);
        return this;
    }

    /**
     * The name criteria share attribute code 3 and differ only in operator: 1 for equality, 8 for
     * starting with, 10 for containing.
     */
    public ATColumnDefinitionFilter forATColumnDefinitionNameStartingWith(String name) {
        addSearchBy((short) 3, (short) 8, name);
        return this;
    }

    public ATColumnDefinitionFilter forATColumnDefinitionNameContaining(String name) {
        addSearchBy((short) 3, (short) 10, name);
        return this;
    }

    public ATColumnDefinitionFilter orderByATColumnDefinitionName(boolean ascending) {
        // An ascending flag of true is sent as order code 1, and false as 2.
        addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
        return this;
    }

    public ATColumnDefinitionFilter forATColumnDefinitionRefKeyEqualTo(long key) {
        addSearchBy((short) 8, (short) 1, key);
        return this;
    }

    public ATColumnDefinitionFilter forATColumnDefinitionRefTypeEqualTo(long type) {
        addSearchBy((short) 7, (short) 1, type);
        return this;
    }

    // support for java custom serialization methods
    // ("writeObject" and "readObject" methods)

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        // always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream ) throws IOException {
        // getInnerData runs before the default field write, as in ATColumnDefinition.writeObject;
        // its return value is not used.
        getInnerData();
        aOutputStream.defaultWriteObject();
    }

}
