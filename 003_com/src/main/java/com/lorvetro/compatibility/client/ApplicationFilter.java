/*
 * Builds a search over applications by chaining calls: each "for" method adds one search
 * condition, each orderBy method adds one sort key, and every method returns this filter. Within
 * this file, the methods for one field share the first code (name 3, description 5, category 6,
 * key 2), and the methods for one match kind share the second (equal 1, starting with 8,
 * containing 10).
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IApplicationFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ApplicationFilter extends Filter implements IApplicationFilterAttributes {

	public ApplicationFilter(Server server) {
		super((short) 93, server);
	}


    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
        //always perform the default de-serialization first
        aInputStream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        //perform the default serialization for all non-transient, non-static fields
        aOutputStream.defaultWriteObject();
    }

    /**
     * Because the calls chain, forNameStartingWith("A").orderByCategory(true) adds one condition
     * and one sort key to the same filter.
     */
    public ApplicationFilter forNameEqualTo(String value) {
		addSearchBy((short)3, (short)1, value);
		return this;
	}

    public ApplicationFilter forNameStartingWith(String value) {
		addSearchBy((short)3, (short)8, value);
		return this;
	}

    public ApplicationFilter forNameContaining(String value) {
		addSearchBy((short)3, (short)10, value);
		return this;
	}

	public ApplicationFilter forCategoryEqualTo(String value) {
		addSearchBy((short)6, (short)1, value);
		return this;
	}

    public ApplicationFilter forCategoryStartingWith(String value) {
		addSearchBy((short)6, (short)8, value);
		return this;
	}

    public ApplicationFilter forCategoryContaining(String value) {
		addSearchBy((short)6, (short)10, value);
		return this;
	}

	public ApplicationFilter forDescriptionEqualTo(String value) {
		addSearchBy((short)5, (short)1, value);
		return this;
	}

    public ApplicationFilter forDescriptionStartingWith(String value) {
		addSearchBy((short)5, (short)8, value);
		return this;
	}

    public ApplicationFilter forDescriptionContaining(String value) {
		addSearchBy((short)5, (short)10, value);
		return this;
	}

	/**
	 * Ascending passes 1 and descending passes 2 as the direction code, so
	 * orderByApplicationName(false) adds the order pair (3, 2).
	 */
	public ApplicationFilter orderByApplicationName(boolean ascending) {
		addOrderBy((short)3, ascending ? (short)1 : (short)2);
		return this;
	}

	public ApplicationFilter orderByCategory(boolean ascending) {
		addOrderBy((short)6, ascending ? (short)1 : (short)2);
		return this;
	}

	public ApplicationFilter orderByDescription(boolean ascending) {
		addOrderBy((short)5, ascending ? (short)1 : (short)2);
		return this;
	}

	/**
	 * This is the only condition that takes a long, so it uses the long overload of addSearchBy.
	 */
	public ApplicationFilter forKeyEqualTo(long value) {
	        addSearchBy((short)2, (short)1, value);
	        return this;
        }
}
