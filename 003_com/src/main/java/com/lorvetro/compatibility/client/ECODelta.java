/*
 * Client view of one engineering-change delta: it wraps a DECODelta and exposes its change type
 * along with client-side BomItem and ConsumedPart wrappers built from the delta's data. Those
 * wrappers are transient, so initialize rebuilds them from the data object after construction,
 * after deserialization and whenever setInnerData swaps the data object. The isItem* methods
 * compare the delta's type code with the ITEM_TYPE constants.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/** Instances of this class represent the client side equivalent
* of DECODelta which represents the ECO Delta object type in ShopFlow.
*/
public class ECODelta extends AbstractClient implements  Serializable {

	/**
	 * These values are compared against the delta's type code by the isItem* methods;
	 * ITEM_TYPE_UNKNOWN has no matching test method.
	 */
	public static final short ITEM_TYPE_ADDED = 0;
	public static final short ITEM_TYPE_DELETED = 1;
	public static final short ITEM_TYPE_MODIFIED = 2;
	public static final short ITEM_TYPE_MODIFIED_ALTERNATE = 3;
	public static final short ITEM_TYPE_UNKNOWN = 4;

	/**
	 * Built from the data object by initialize, and transient, so they are not serialized and are
	 * rebuilt on read.
	 */
	private transient BomItem originalBomItem = null;
	private transient Vector removedConsumedParts = null;
	private transient BomItem revisedBomItem = null;
	private DECODelta decoDelta;

	protected ECODelta(DECODelta decoDelta, Server server) {
		super(decoDelta, server);
		this.decoDelta = decoDelta;
		initialize();
	}

	// Custom serialization support
	  private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
			IOException {
		aInputStream.defaultReadObject();
		// Only decoDelta is serialized, so the wrappers are rebuilt from it here.
		initialize();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public boolean isHistorical() {
	  return false;
	}

	public boolean isAudit() {
	  return false;
	}

	public String getName() {
		return null;
	}

	public String getClassType() {
		return null;
	}

	protected Object getInnerData() {
		return decoDelta;
	}

	protected void setInnerData(DECODelta innerData) {
		super.setInnerData(innerData);
		this.decoDelta = innerData;
		initialize();
	}

	private void initialize() {
		if (this.decoDelta.getOriginalBomItem() != null) {
			// originalBomItem must be built before the removed parts below, because each
			// ConsumedPart is created against it. When there is no original item, the parts
			// receive null.
			originalBomItem =  ManagerSupport.createBomItem(this.decoDelta.getOriginalBomItem(), getServer());
		}

		if (this.decoDelta.getRevisedBomItem() != null) {
			revisedBomItem =  ManagerSupport.createBomItem(this.decoDelta.getRevisedBomItem(), getServer());
		}

		if (this.decoDelta.getRemovedConsumedParts() != null) {
			DConsumedPart[] cps = this.decoDelta.getRemovedConsumedParts();
			// Each removed DConsumedPart becomes a ConsumedPart attached to the original BOM item,
			// in the data object's order.
			removedConsumedParts = new Vector();
			for (int i = 0; cps != null && i < cps.length; i++) {
				ConsumedPart cp =  ManagerSupport.createConsumedPart(cps[i], originalBomItem);
		
				removedConsumedParts.add(cp);
			}
		}
	}
	public int getDeltaType() {
		// The type code is widened to int before comparison with the short constants.
		return decoDelta.getType();
	}

	public BomItem getOriginalBomItem() {
		return originalBomItem;
	}
	public Vector getRemovedConsumedParts() {

		// Never returns null: without removed parts an empty Vector is created and kept, so later
		// calls return the same instance.
		if (removedConsumedParts == null) {
			removedConsumedParts= new Vector();
		}
		return removedConsumedParts;
	}
	public BomItem getRevisedBomItem() {
		return revisedBomItem;
	}

	public boolean isItemAdded() {
		return getDeltaType() == ITEM_TYPE_ADDED;
	}

	public boolean isItemDeleted() {
		return getDeltaType() == ITEM_TYPE_DELETED;
	}

	public boolean isItemModified() {
		return getDeltaType() ==  ITEM_TYPE_MODIFIED;
	}

	public boolean isItemModifiedAlternate() {
		return getDeltaType() ==  ITEM_TYPE_MODIFIED_ALTERNATE;
	}

}
