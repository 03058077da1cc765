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
 * Process step produced sublot info comes from an order step output. A ProcessStepControlRecipe emits several produced
 * sublots during its process.
 * They contain the resulting sublots and the produced quantities associated.
 * 
 */
public class ProcessStepProducedSublotInfo extends AbstractClient implements Serializable {

	/**
	 * Reference to the order step output
	 */
	private OrderStepOutput parent = null;

	// Private attributes
	private DProducedSublotInfo innerData = null;

	// Cached attributes
	private Vector cachedSublots = new Vector();

	/**
	 * Creates a new produced sublot info
	 */
	protected ProcessStepProducedSublotInfo(OrderStepOutput parent, Server server) {
		// Only the constructor that builds a fresh data object marks the instance new. Wrapping an
		// existing data object does not.
		this(parent, new DProducedSublotInfo(), server);
		markNew();
	}

	protected ProcessStepProducedSublotInfo(OrderStepOutput parent, DProducedSublotInfo dProducedSublotInfo,
			Server server) {
		super(dProducedSublotInfo, server);

		innerData = dProducedSublotInfo;

		// Set the object type
		innerData.setObjectType((short) 190);

		// set parent
		this.parent = parent;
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
				// The cache counts as loaded whenever it is non-empty. When the key array is
				// empty, every call runs the lookup again.
				if (cachedSublots.isEmpty()) {
					long[] sublotKeys = innerData.getSublotKeys();
					for (int i = 0; i < sublotKeys.length; i++) {
						// A manager error stops the loop and leaves the sublots loaded so far in
						// the cache. Later calls then return that partial list without reloading.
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

	public Batch getBatch() {
		Batch returnObject = null;

		try {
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
	 * @return Returns the parent.
	 */
	private OrderStepOutput getParent() {
		// The parent can be null, and the part accessors then return null rather than an empty
		// string.
		return parent;
	}

	public Part getPart() {
		if (getParent() != null) return getParent().getPart();
		return null;
	}

	public String getPartNumber() {
		Part part = getPart();
		if (part != null) return part.getPartNumber();
		return null;
	}

	public String getPartRevision() {
		Part part = getPart();
		if (part != null) return part.getPartRevision();
		return null;
	}

	public String getPartName() {
		Part part = getPart();
		if (part != null) return part.getName();
		return null;
	}

	public String getPartDescription() {
		Part part = getPart();
		if (part != null) return part.getDescription();
		return null;
	}

	public MeasuredValue getProducedQuantity(Sublot sublot) {
		MeasuredValue producedQuantity = null;
		try {
			if(sublot == null)
				return producedQuantity;
			
			long[] sublotKeys = innerData.getSublotKeys();
			// The produced quantity is taken from the same index as the matching sublot key, so
			// the two arrays must stay aligned. The loop stops at the first match.
			for (int i = 0; producedQuantity == null && i < sublotKeys.length; i++) {
				if (sublotKeys[i] == sublot.getKey()) {
					producedQuantity = ManagerSupport.createMeasuredValue(innerData.getProducedQuantities()[i], getServer());
				}
			}
		} catch (Exception e) {
			// Any failure, including a short quantities array, is logged and gives null.
			EventLog.logException(e, this, "getProducedQuantity()");
		}

		return producedQuantity;
	}

	public ProcessStepControlRecipe getProcessStepControlRecipe() {
		ProcessStepControlRecipe returnObject = null;

		try {
			Object object = getServerImpl().getProcessStepControlRecipeManager().getObject(innerData.getControlRecipeKey());
			if (object != null) {
				returnObject = (ProcessStepControlRecipe) object;
			}
		} catch (MESException ex) {
			EventLog.logException(ex, this, "getProcessStepControlRecipe()");
		}

		return returnObject;
	}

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
	 * Returns "ProcessStepProducedSublotInfo".
	 */
	public String getClassType() {
		return "ProcessStepProducedSublotInfo";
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

	/**
	 * Key of the produced sublot info
	 * 
	 * @return key
	 */
	public long getKey() {
		return innerData.getKey();
	}
	
	/**
	 * Represent the transaction time
	 * 
	 * @return production Time
	 */
	public Time getProductionTime() {
		// Reads the same transaction timestamp as getTrxTime.
		return toTime(innerData.getTrxTime());
	}
}
