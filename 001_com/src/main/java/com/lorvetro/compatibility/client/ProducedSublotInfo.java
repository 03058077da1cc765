package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProducedSublotInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * ProducedSublotInfo gives the sublots produced with a control recipe, with the associated batch, process order item,
 * user and comment.
 * 
 */

public class ProducedSublotInfo extends AbstractClient implements Serializable {

	// Private attributes
	private DProducedSublotInfo innerData = null;

	// Cached attributes
	private Vector cachedSublots = new Vector();

	/**
	 * Creates a new produced sublot info
	 */
	protected ProducedSublotInfo(Server server) {
		this(new DProducedSublotInfo(), server);
		// Only the server-only constructor marks the instance new. Wrapping an existing data
		// object does not.
		markNew();
	}

	protected ProducedSublotInfo(DProducedSublotInfo dProducedSublotInfo, Server server) {
		super(dProducedSublotInfo, server);

		innerData = dProducedSublotInfo;

		// Set the object type
		innerData.setObjectType((short) 197);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		// Default deserialization 
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Update innerData before serialize
		getInnerData();

		// Default serialization
		aOutputStream.defaultWriteObject();
	}

	/**
	 * AbstractClient interface
	 */
	protected Object getInnerData() {
		return innerData;
	}

	protected void setInnerData(DProducedSublotInfo innerData) {
		this.innerData = innerData;
		// Replacing the data invalidates the cache, so the next getSublots reloads from the new
		// sublot keys.
		cachedSublots.clear();
	}

	public void clearSublotsCache() {
		cachedSublots.clear();
	}

	/**
	 * 
	 * @return Vector of Sublot
	 */
	public Vector getSublots() {
		try {
			if (cachedSublots != null) {
				// The cache counts as loaded whenever it is non-empty. When there are no keys,
				// every call runs the lookup again.
				if (cachedSublots.isEmpty()) {
					long[] sublotKeys = innerData.getSublotKeys();
					for (int i = 0; i < sublotKeys.length; i++) {
						// A manager error stops the loop and leaves a partial list cached, and
						// later calls return that list without reloading.
						Sublot sublot = (Sublot) getServerImpl().getSublotManager().getObject(sublotKeys[i]);
						cachedSublots.add(sublot);
					}
				}
			}
		} catch (MESException e) {
			EventLog.logException(e, this, "getSublots()");
		}

		return cachedSublots;
	}

	/**
	 * The batch object
	 * 
	 * @return batch
	 */
	public Batch getBatch() {
		Batch returnObject = null;

		try {
			// Manager errors are logged and give null, so callers cannot tell a failed lookup from
			// a missing batch.
			Object object = getServerImpl().getBatchManager().getObject(innerData.getBatchKey());
			if (object != null) {
				returnObject = (Batch) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getBatch()");
		}

		return returnObject;
	}

	/**
	 * The control recipe object
	 * 
	 * @return control recipe
	 */
	public ControlRecipe getControlRecipe() {
		ControlRecipe returnObject = null;

		try {
			Object object = getServerImpl().getControlRecipeManager().getObject(innerData.getControlRecipeKey());
			if (object != null) {
				returnObject = (ControlRecipe) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getControlRecipe()");
		}

		return returnObject;
	}

	/**
	 * The process order item object
	 * 
	 * @return process order item
	 */
	public ProcessOrderItem getProcessOrderItem() {
		ProcessOrderItem returnObject = null;

		try {
			Object object = getServerImpl().getProcessOrderManager().getOrderItem(innerData.getProcessOrderItemKey());
			if (object != null) {
				returnObject = (ProcessOrderItem) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getProcessOrderItem()");
		}

		return returnObject;
	}

	/**
	 * User who logs the comment
	 * 
	 * @return user
	 */
	public User getUser() {
		User returnObject = null;

		try {
			Object object = getServerImpl().getUserManager().getObject(innerData.getUserKey());
			if (object != null) {
				returnObject = (User) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getUser()");
		}

		return returnObject;
	}

	/**
	 * Transaction time
	 * 
	 * @return Time
	 */
	public Time getTrxTime() {
		return toTime(innerData.getTrxTime());
	}

	/**
	 * User comment which describes the production
	 * 
	 * @return comment
	 */
	public String getComment() {
		return innerData.getComment();
	}

	/**
	 * Returns "ProducedSublotInfo".
	 */
	public String getClassType() {
		return "ProducedSublotInfo";
	}

	/**
	 * No name for this object (always null)
	 */
	public String getName() {
		// This object does not have names
		return null;
	}

	public boolean isAudit() {
		return false;
	}

	public boolean isHistorical() {
		return false;
	}

}
