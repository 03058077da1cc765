/*
 * Builds a search over inventory container history records by adding criteria and sort orders to
 * the inherited Filter. Each method forwards to addSearchBy or addOrderBy with fixed short codes
 * and returns this, so calls can be chained. The overloads that take a container or parent object
 * add two criteria, its key and a type string. These are the same strings
 * InventoryContainerHistory compares against when it resolves those objects.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.constants.filtering.IInventoryContainerHistoryFilterAttributes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class InventoryContainerHistoryFilter extends com.lorvetro.compatibility.client.Filter implements IInventoryContainerHistoryFilterAttributes, Serializable  {

    public InventoryContainerHistoryFilter(com.lorvetro.compatibility.client.Server server) {
		// Passes the fixed code 227 and the server to Filter; no criteria are added at
		// construction.
		super((short) 227, server);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Calls getInnerData for its effects before the default field write; the result is not
		// used.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	
	
	public InventoryContainerHistoryFilter forInventoryContainerEqualTo(com.lorvetro.compatibility.client.Carrier value) {
		// A null carrier adds nothing and returns the filter unchanged; otherwise a carrier with
		// key 42 adds both key 42 and the type "Carrier", since the key alone does not say which
		// kind of container it names.
		if(value != null) {
			forInventoryContainerKeyEqualTo(value.getKey());
			forInventoryContainerTypeEqualTo("Carrier");
		}
		
		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerEqualTo(com.lorvetro.compatibility.client.StorageUnit value) {
		if(value != null) {
			forInventoryContainerKeyEqualTo(value.getKey());
			forInventoryContainerTypeEqualTo("StorageUnit");
		}
		
		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerKeyEqualTo(long value) {
		// The key is added as given; zero or negative keys are not rejected here.
		super.addSearchBy((short) 5, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerTypeEqualTo(String value) {
		super.addSearchBy((short) 6, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerParentEqualTo(com.lorvetro.compatibility.client.StorageZone value) {
		// Works like the container overloads: null adds nothing, otherwise the parent key and
		// "StorageZone" are added together.
		if(value != null) {
			forInventoryContainerParentKeyEqualTo(value.getKey());
			forInventoryContainerParentTypeEqualTo("StorageZone");
		}
		
		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerParentEqualTo(com.lorvetro.compatibility.client.ProductionLine value) {
		if(value != null) {
			forInventoryContainerParentKeyEqualTo(value.getKey());
			forInventoryContainerParentTypeEqualTo("ProductionLine");
		}
		
		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerParentEqualTo(com.lorvetro.compatibility.client.WorkCenter value) {
		if(value != null) {
			forInventoryContainerParentKeyEqualTo(value.getKey());
			forInventoryContainerParentTypeEqualTo("WorkCenter");
		}
		
		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerParentKeyEqualTo(long value) {
		super.addSearchBy((short) 7, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerParentTypeEqualTo(String value) {
		super.addSearchBy((short) 8, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forEntryShiftKeyEqualTo(long value) {
		super.addSearchBy((short) 9, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forEntryTimeGreaterThanOrEqualTo(com.lorvetro.compatibility.ui.Time time) {
		// Shares the first code 10 with forEntryTimeLessThan and differs only in the second code,
		// so both can be applied to the same field.
		super.addSearchBy((short) 10, (short) 6, time);

		return this;

	}

	public InventoryContainerHistoryFilter forEntryTimeLessThan(com.lorvetro.compatibility.ui.Time time) {
		super.addSearchBy((short) 10, (short) 5, time);

		return this;

	}

	public InventoryContainerHistoryFilter forEntryUserNameEqualTo(String value) {
		super.addSearchBy((short) 11, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forExitShiftKeyEqualTo(long value) {
		super.addSearchBy((short) 12, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forExitTimeGreaterThanOrEqualTo(com.lorvetro.compatibility.ui.Time time) {
		// Same pairing as the entry-time methods, on the first code 13.
		super.addSearchBy((short) 13, (short) 6, time);

		return this;

	}

	public InventoryContainerHistoryFilter forExitTimeLessThan(com.lorvetro.compatibility.ui.Time time) {
		super.addSearchBy((short) 13, (short) 5, time);

		return this;

	}

	public InventoryContainerHistoryFilter forExitUserNameEqualTo(String value) {
		super.addSearchBy((short) 14, (short) 1, value);

		return this;

	}

	public InventoryContainerHistoryFilter forInventoryContainerHistoryKeyEqualTo(long value) {
		// Matches the record's own key rather than the key of its container or parent.
		super.addSearchBy((short) 2, (short) 1, value);

		return this;

	}

			
			public InventoryContainerHistoryFilter orderByEntryTime(boolean ascending) {
				// true passes 1 and false passes 2; code 10 is the same one the entry-time search
				// methods use.
				super.addOrderBy((short) 10, (ascending) ? (short) 1 : (short) 2);

				return this;

			}

			public InventoryContainerHistoryFilter orderByExitTime(boolean ascending) {
				// Uses code 13, matching the exit-time search methods.
				super.addOrderBy((short) 13, (ascending) ? (short) 1 : (short) 2);

				return this;

			}

		}
