package com.lorvetro.compatibility.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This is a subfilter type used only for filtering against produced sublots that were produced as part of a manufacturing transaction. Do not call
 * its exec method.
 */
public class ProducedSublotFilter extends Filter implements Serializable {

    // --- CONSTRUCTOR ---

    public ProducedSublotFilter(Server aServer) {
        // This filter is only for nesting inside ProcessStepProducedSublotInfoFilter;
        // isSubFilterOnly returns true, so it is not meant to run alone.
        super((short) 213, aServer);
    }

    // --- SERIALIZATION ---

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    // --- GENERAL METHODS ---

    /**
     * Finds associated sublot by sublot key.
     * 
     * @param key long
     * @return ProducedSublotFilter
     */
    public ProducedSublotFilter forSublotKeyEqualsTo(long key) {
        // Field 6 is the sublot key on a produced sublot record.
        this.addSearchBy((short) 6, (short) 1, key);
        return this;
    }

    /**
     * Finds associated sublot matching sublotFilter.
     * 
     * @param sublotFilter com.lorvetro.compatibility.client.SublotFilter
     * @return ProducedSublotFilter
     */
    public ProducedSublotFilter forSublotInFilter(SublotFilter sublotFilter) {
        this.addSearchBy((short) 6, (short) 2, (short) 2, sublotFilter);
        return this;
    }

    /**
     * Returns whether or not this Filter is a sub filter only or not. False means it can be standalone.
     */
    @Override
    protected boolean isSubFilterOnly() {
        // Returning true marks this as a sub-filter only; ProcessStepFilter.exec shows that
        // callers refuse to run a filter that returns true here.
        return true;
    }
}
