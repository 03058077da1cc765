/*
 * Builds search conditions on links between areas, where each method adds one condition and
 * returns the filter itself, so calls can be chained. It is used only as a sub-filter nested in
 * another filter, as Area.getParentAreaKeys does inside an AreaFilter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAreaAreaFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AreaAreaFilter extends Filter implements IAreaAreaFilterAttributes {

    public AreaAreaFilter(Server server) {
        super((short) 218, server);
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData is called before the default write, so whatever it updates in the
        // serialized fields is stored too.
        getInnerData();

        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    protected boolean isSubFilterOnly() {
        // Returning true marks this filter as usable only inside another filter's search, never as
        // a query of its own.
        return true;
    }

    public AreaAreaFilter forParentKeyEqualTo(long value) {
        // parent area key, equals
        addSearchBy((short) 2, (short) 1, value);

        return this;
    }

    public AreaAreaFilter forChildKeyEqualTo(long value) {
        // child area key, equals
        addSearchBy((short) 3, (short) 1, value);

        return this;
    }

    public AreaAreaFilter forSiteNumberEqualTo(int value) {
        // site number, equals
        addSearchBy((short) 4, (short) 1, value);

        return this;
    }

    public AreaAreaFilter forChildAreasIn(AreaFilter areaFilter) {
        // Applies the given AreaFilter to the same child-key attribute that forChildKeyEqualTo
        // uses, so the child side can be limited by a whole area query instead of one key.
        addSearchBy((short) 3, (short) 2, (short) 2, areaFilter);

        return this;
    }

    public AreaAreaFilter forParentAreasIn(AreaFilter areaFilter) {
        // Same as forChildAreasIn, but on the parent-key attribute that forParentKeyEqualTo uses.
        addSearchBy((short) 2, (short) 2, (short) 2, areaFilter);

        return this;
    }
}
