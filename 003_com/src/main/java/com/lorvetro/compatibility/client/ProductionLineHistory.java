package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * History record for a production line; name and line are looked up live from the current line,
 * not from the recorded state.
 */
public class ProductionLineHistory extends ResourceObjectHistory implements IBoundObject, Serializable {


	////////////////////////////////////////////////////////////////////////////////
	// Constructors
	////////////////////////////////////////////////////////////////////////////////
	protected ProductionLineHistory(DResourceObjectHistory dresourceObjectHistory, com.lorvetro.compatibility.client.Server server) {
		super(dresourceObjectHistory, server);
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////
	// Object Serialization Methods
	////////////////////////////////////////////////////////////////////////////////
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Just in case we have changes pending.
		getInnerData();
		// Pending changes are folded into the inner data first so they are written with the
		// object.
		aOutputStream.defaultWriteObject();
	}
	
	
	
	/**
	 * Gets the name of the current ProductionLine associated with this history record,
	 * or null if the ProductionLine no longer exists.
	 * @return      java.lang.String
	 */
	@Override
	public java.lang.String getName() {
		com.lorvetro.compatibility.client.ProductionLine productionLine = getProductionLine();
		// A deleted line (lookup returns null) gives a null name rather than an exception.
		return (productionLine != null) ? productionLine.getName() : null;
	}
	
	/**
	 * Gets the name of the current ProductionLine associated with this history record.
	 * @return      java.lang.String
	 */
	@Override
	public java.lang.String getProductionLineName() {
		return getName();
	}
	
	/**
	 * Gets the current instance of the ProductionLine associated with this history record.
	 * Because there may have been changes to the ProductionLine since the history record was
	 * recorded, the resulting ProductionLine may be quite different than the ProductionLine was
	 * when the history record was recorded. If the ProductionLine no longer exists, null is returned.
	 * @return      com.lorvetro.compatibility.client.ProductionLine
	 */
	public ProductionLine getProductionLine() {
		// Any lookup failure is logged and reported as null, so callers cannot tell a missing line
		// from an error.
		try {
			return _getProductionLine(getResourceKey());
		} catch (Exception x) {
			EventLog.logException(x, this, "getProductionLine()");
			return null;
		}
	}
	
	@Override
	protected void setupDCInstance(DCInstance target) {
		// Superclass setup runs first; the route, step and condition names are then set on the
		// target from this record's resource fields.
		super.setupDCInstance(target);
		target.setRouteName(getResourceRouteName());
		target.setRouteStepName(getResourceStepName());
		target.setOperationName(getResourceConditionName());
	}
}
