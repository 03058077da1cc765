/*
 * Client-side wrapper around a DInventoryContainerHistory record, exposing its entry and exit
 * shifts, times and user names, and resolving its container and its parent. The container and the
 * parent are each stored as a key plus a type string. getInventoryContainer and
 * getInventoryContainerParent pick the server manager from that string, and the typed getters such
 * as getCarrier or getWorkCenter check the same string before casting the result. Lookups that
 * fail are logged and answered with null. The record is handed to the superclass as well as kept
 * here, and setInnerData keeps the two in step.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DInventoryContainerHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class InventoryContainerHistory extends Keyed implements Serializable {
	
	/**
	 * The same record passed to the superclass; the getters read it without a null check, so it
	 * must be set before any getter runs.
	 */
	private DInventoryContainerHistory innerData = null;
	

	protected InventoryContainerHistory(DInventoryContainerHistory inventoryContainerHistory, Server server) {
		super(inventoryContainerHistory, server);
		innerData = inventoryContainerHistory;
		initialize(innerData);
	}

	protected InventoryContainerHistory(Server server) {
		// Starts from an empty record; markNew runs only after the full constructor chain,
		// including initialize, has finished.
		this(new DInventoryContainerHistory(), server);
		markNew();
	}

	/**
	 * Restores the fields by default and then reruns initialize on the restored record, as the
	 * constructor does.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize(innerData);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// The result is discarded; the call makes whatever super.getInnerData does happen before
		// the default field write.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}


	private void initialize(DInventoryContainerHistory inventoryContainerHistory) {
	}

	protected Object getInnerData() {
		super.getInnerData();
		return innerData;

	}
	
	/**
	 * Updates the superclass first and then the local copy; null is accepted and stored, but
	 * initialize is skipped for it.
	 */
	protected void setInnerData(DInventoryContainerHistory inventoryContainerHistory) {
		super.setInnerData(inventoryContainerHistory);
		innerData = inventoryContainerHistory;

		if (innerData != null) {
			initialize(innerData);
		}

	}

	public com.lorvetro.compatibility.client.Carrier getCarrier() {
		// Checks the type string before delegating, so a record whose container is a StorageUnit
		// yields null here instead of a failed cast.
		if ("Carrier".equals(innerData.getInventoryContainerType())) {
			return (com.lorvetro.compatibility.client.Carrier) getInventoryContainer();
		} else {
			return null;
		}
	}

	public String getClassType() {
		return "InventoryContainerHistory";
	}

	public com.lorvetro.compatibility.client.Shift getEntryShift() {
		try {
			// Any exception from the lookup or the cast is logged and answered with null, so
			// callers cannot tell a failure from an absent shift.
			return (com.lorvetro.compatibility.client.Shift) getServerImpl().getShiftManager().getObject(innerData.getEntryShiftKey());
		} catch (Exception x) {
			com.lorvetro.core.eventlog.EventLog.logException(x, this, "getEntryShift()");

			return null;
		}

	}

	public com.lorvetro.compatibility.ui.Time getEntryTime() {
		com.lorvetro.compatibility.ui.Time t = toTime(innerData.getEntryTime());

		return t;

	}

	public String getEntryUserName() {
		return innerData.getEntryUserName();

	}

	public com.lorvetro.compatibility.client.Shift getExitShift() {
		try {
			return (com.lorvetro.compatibility.client.Shift) this.getServerImpl().getShiftManager().getObject(innerData.getExitShiftKey());
		} catch (Exception x) {
			com.lorvetro.core.eventlog.EventLog.logException(x, this, "getExitShift()");

			return null;
		}

	}

	public com.lorvetro.compatibility.ui.Time getExitTime() {
		com.lorvetro.compatibility.ui.Time t = toTime(innerData.getExitTime());

		return t;

	}

	public String getExitUserName() {
		return innerData.getExitUserName();

	}

	public Categorical getInventoryContainer() {
		Categorical inventoryContainer = null;

		try {
			// An unknown or null type string returns null without touching any manager; only
			// MESException is caught, so other exceptions reach the caller.
			if ("StorageUnit".equals(innerData.getInventoryContainerType())) {
				inventoryContainer = (Categorical) getServerImpl().getStorageUnitManager().getObject(innerData.getInventoryContainerKey());
			} else if ("Carrier".equals(innerData.getInventoryContainerType())) {
				inventoryContainer = (Categorical) getServerImpl().getCarrierManager().getObject(innerData.getInventoryContainerKey());
			} else {
				return null;
			}

			return inventoryContainer;
		} catch (MESException mx) {
			EventLog.logException(mx, this, "getStorageUnit()");

			return null;
		}

	}

	public Categorical getInventoryContainerParent() {
		Categorical inventoryContainerParent = null;

		try {
			// Same dispatch as getInventoryContainer, over three parent types; any other parent
			// type string gives null.
			if ("StorageZone".equals(innerData.getInventoryContainerParentType())) {
				inventoryContainerParent = (Categorical) getServerImpl().getStorageZoneManager().getObject(innerData.getInventoryContainerParentKey());
			} else if ("ProductionLine".equals(innerData.getInventoryContainerParentType())) {
				inventoryContainerParent = (Categorical) getServerImpl().getProductionLineManager().getObject(innerData.getInventoryContainerParentKey());
			} else if ("WorkCenter".equals(innerData.getInventoryContainerParentType())) {
				inventoryContainerParent = (Categorical) getServerImpl().getWorkCenterManager().getObject(innerData.getInventoryContainerParentKey());
			} else {
				return null;
			}

			return inventoryContainerParent;
		} catch (MESException mx) {
			EventLog.logException(mx, this, "getStorageUnit()");

			return null;
		}

	}

	public String getInventoryContainerParentType() {
		return innerData.getInventoryContainerParentType();

	}

	public String getInventoryContainerType() {
		return innerData.getInventoryContainerType();

	}

	public String getName() {
		String name = "";

		// A null or blank name falls back to the key, so key 42 gives
		// "InventoryContainerHistory(42)"; a name of only spaces counts as blank.
		if ((innerData.getName() == null) || (innerData.getName().trim().length() == 0)) {
			name = (("InventoryContainerHistory(" + innerData.getKey()) + ")");
		} else {
			name = innerData.getName();
		}

		return name;

	}

	public com.lorvetro.compatibility.client.ProductionLine getProductionLine() {
		if ("ProductionLine".equals(innerData.getInventoryContainerParentType())) {
			return (com.lorvetro.compatibility.client.ProductionLine) getInventoryContainerParent();
		} else {
			return null;
		}
	}

	public com.lorvetro.compatibility.client.StorageUnit getStorageUnit() {
		if ("StorageUnit".equals(innerData.getInventoryContainerType())) {
			return (StorageUnit) getInventoryContainer();
		} else {
			return null;
		}
	}

	public com.lorvetro.compatibility.client.StorageZone getStorageZone() {
		if ("StorageZone".equals(innerData.getInventoryContainerParentType())) {
			return (com.lorvetro.compatibility.client.StorageZone) getInventoryContainerParent();
		} else {
			return null;
		}
	}

	public com.lorvetro.compatibility.client.WorkCenter getWorkCenter() {
		if ("WorkCenter".equals(innerData.getInventoryContainerParentType())) {
			return (com.lorvetro.compatibility.client.WorkCenter) getInventoryContainerParent();
		} else {
			return null;
		}
	}

}
