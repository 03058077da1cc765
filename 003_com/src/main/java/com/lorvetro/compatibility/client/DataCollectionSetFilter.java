/*
 * Builds search criteria for data collection set queries. Each for... method adds one criterion
 * and returns this, so calls can be chained, for example new
 * DataCollectionSetFilter(server).forDataCollectionSetNameEqualTo(name).forSiteNumberEqualTo(site).
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IDCSDefinitionFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DataCollectionSetFilter extends Filter implements IDCSDefinitionFilterAttributes, Serializable {

	public DataCollectionSetFilter(Server server) {
		// Passes a fixed filter type code to Filter for this kind of query.
		super((short) 8, server);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject(); // read VO
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Without this call, criteria held outside the value object could be missing from the
		// serialized form.
		getInnerData(); // populate VO before writing
		aOutputStream.defaultWriteObject(); // write VO
	}

	public DataCollectionSetFilter forDataCollectionSetKeyEqualTo(long value) {
		// Every EqualTo method here except the site-id one passes 1 as the second code; they
		// differ only in the first code and the value type.
		addSearchBy((short) 2, (short) 1, value);
		return this;
	}

	public DataCollectionSetFilter forDataCollectionSetNameEqualTo(String value) {
		addSearchBy((short) 3, (short) 1, value);
		return this;
	}

	public DataCollectionSetFilter forSiteIdEqualTo(String value) {
		// The site id goes through addSearchSiteIdBy instead of addSearchBy, unlike the site
		// number below.
		addSearchSiteIdBy((short) 1, value);
		return this;
	}

	public DataCollectionSetFilter forSiteNumberEqualTo(int value) {
		addSearchBy((short) 4, (short) 1, value);
		return this;
	}

}
