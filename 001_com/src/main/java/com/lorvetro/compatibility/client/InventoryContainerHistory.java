/*
 * Wraps a DInventoryContainerHistory data object and exposes its entry and exit times, users and
 * shifts. It also resolves the container and its parent location from stored type strings and
 * keys. The type string chooses which server manager looks up the key. The typed getters, such as
 * getCarrier or getWorkCenter, check that same string before casting the shared lookup result.
 * Lookup failures are logged and returned as null rather than thrown.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryContainerHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Represents a record of an inventory container's movement into and out of
 * its parent location.
 */
public class InventoryContainerHistory
	extends Keyed
	implements Serializable {
	/**
	 * Typed reference to the same data object handed to the superclass. Every getter dereferences
	 * it, so it must be set before any property is read.
	 */
	private DInventoryContainerHistory innerData = null;

	protected InventoryContainerHistory(final DInventoryContainerHistory dInventoryContainerHistory, final Server server) {
		super(dInventoryContainerHistory, server);
		this.innerData = dInventoryContainerHistory;
		this.initialize(this.innerData);
	}

	/**
	 * The new mark is applied after the delegated constructor has already wrapped and initialized
	 * the fresh, empty data object.
	 */
	protected InventoryContainerHistory(final Server server) {
		this(new DInventoryContainerHistory(), server);
		this.markNew();
	}
	
	/**
	 * Default serialization restores innerData, and then initialize is re-applied as the
	 * constructors do.
	 */
	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		this.initialize(this.innerData);
	}
	
	/**
	 * Runs getInnerData, including the superclass version, before the fields are written. The
	 * returned value is discarded.
	 */
	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	private void initialize(final DInventoryContainerHistory innerData) {
		
	}

	@Override
	protected Object getInnerData() {
		super.getInnerData();
		return this.innerData;
	}

	/**
	 * Updates both the superclass copy and this typed copy. A null argument skips initialize.
	 */
	protected void setInnerData(final DInventoryContainerHistory innerData) {
		super.setInnerData(innerData);
		this.innerData = innerData;
		
		if (this.innerData != null) {
			this.initialize(innerData);
		}
	}

	/**
	 * Only a container type of exactly "Carrier" (case-sensitive) gets past the check. The lookup
	 * can still return null if it fails.
	 */
	public Carrier getCarrier() {
		if ("Carrier".equals(this.innerData.getInventoryContainerType())) {
			return (Carrier) this.getInventoryContainer();
		}		
		
		return null;
	}

	@Override
	public String getClassType() {
		return "InventoryContainerHistory";
	}

	/**
	 * The stored key goes to the server's shift manager. Any exception, including a failed cast,
	 * is logged and gives null.
	 */
	public Shift getEntryShift() {
		try {
			return (Shift) this.getServerImpl().getShiftManager().getObject(this.innerData.getEntryShiftKey());
		} catch (final Exception e) {
			EventLog.logException(e, this, "getEntryShift()");
		}
		
		return null;		
	}
	
	public Time getEntryTime() {
		final Time t = this.toTime(this.innerData.getEntryTime());
		return t;
	}

	public String getEntryUserName() {
		return this.innerData.getEntryUserName();
	}
	
	public Shift getExitShift() {
		try {
			return (Shift) this.getServerImpl().getShiftManager().getObject(this.innerData.getExitShiftKey());
		} catch (final Exception e) {
			EventLog.logException(e, this, "getExitShift()");
		}
		
		return null;		
	}

	public Time getExitTime() {
		final Time t = this.toTime(this.innerData.getExitTime());
		return t;
	}

	public String getExitUserName() {
		return this.innerData.getExitUserName();
	}
	
	/**
	 * "StorageUnit" selects the storage unit manager and "Carrier" the carrier manager, both
	 * queried with the same container key. A null or other type returns null. An MESException is
	 * logged and gives null, while other exceptions propagate.
	 */
	public Categorical getInventoryContainer() {
		try {
			if ("StorageUnit".equals(this.innerData.getInventoryContainerType())) {
				return (Categorical) this.getServerImpl().getStorageUnitManager().getObject(this.innerData.getInventoryContainerKey());
			} else if ("Carrier".equals(this.innerData.getInventoryContainerType())) {
				return (Categorical) this.getServerImpl().getCarrierManager().getObject(this.innerData.getInventoryContainerKey());
			}
		} catch (final MESException e) {
			EventLog.logException(e, this, "getStorageUnit()");
		}
		
		return null;
	}
	
	/**
	 * Same dispatch for the parent: "StorageZone", "ProductionLine" or "WorkCenter" pick the
	 * manager that is queried with the parent key.
	 */
	public Categorical getInventoryContainerParent() {
		try {
			if ("StorageZone".equals(this.innerData.getInventoryContainerParentType())) {
				return (Categorical) this.getServerImpl().getStorageZoneManager().getObject(this.innerData.getInventoryContainerParentKey());
			} else if ("ProductionLine".equals(this.innerData.getInventoryContainerParentType())) {
				return (Categorical) this.getServerImpl().getProductionLineManager().getObject(this.innerData.getInventoryContainerParentKey());
			} else if ("WorkCenter".equals(this.innerData.getInventoryContainerParentType())) {
				return (Categorical) this.getServerImpl().getWorkCenterManager().getObject(this.innerData.getInventoryContainerParentKey());
			}
		} catch (final MESException e) {
			EventLog.logException(e, this, "getStorageUnit()");
		}
		
		return null;		
	}

	public String getInventoryContainerParentType() {
		return this.innerData.getInventoryContainerParentType();
	}

	public String getInventoryContainerType() {
		return this.innerData.getInventoryContainerType();
	}
	
	/**
	 * A null or whitespace-only name falls back to a generated label. For example, key 42 with
	 * name "  " gives "InventoryContainerHistory(42)".
	 */
	@Override
	public String getName() {
		if (null == this.innerData.getName() || "".equals(this.innerData.getName().trim())) {
			return new StringBuilder("InventoryContainerHistory(").append(this.innerData.getKey()).append(")").toString();
		} else {
			return this.innerData.getName();
		}
	}

	/**
	 * Checking the parent type first means a parent of another kind returns null instead of
	 * failing the cast.
	 */
	public ProductionLine getProductionLine() {
		if ("ProductionLine".equals(this.innerData.getInventoryContainerParentType())) {
			return (ProductionLine) this.getInventoryContainerParent();
		}
		
		return null;
	}
	
	public StorageUnit getStorageUnit() {
		if ("StorageUnit".equals(this.innerData.getInventoryContainerType())) {
			return (StorageUnit) this.getInventoryContainer();
		}
		
		return null;		
	}

	public StorageZone getStorageZone() {
		if ("StorageZone".equals(this.innerData.getInventoryContainerParentType())) {
			return (StorageZone) this.getInventoryContainerParent();
		}
		
		return null;				
	}

	public WorkCenter getWorkCenter() {
		if ("WorkCenter".equals(this.innerData.getInventoryContainerParentType())) {
			return (WorkCenter) this.getInventoryContainerParent();
		}
		
		return null;		
	}
}
