/*
 * Filter for alternate part groups with no search or order methods of its own; it hands its fixed
 * short code and the server to Filter and uses default serialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IAlternatePartGroupFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AlternatePartGroupFilter extends Filter implements IAlternatePartGroupFilterAttributes {

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        // getInnerData runs before any field is written, and its return value is not kept.
        getInnerData();
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }


	public AlternatePartGroupFilter(Server server) {
		super((short) 195, server);
	}

	/**
	 * Reports true for every instance of this filter.
	 */
	protected boolean isSubFilterOnly () {
		return true;
	}


}
