/*
 * Wraps one alternate BOM item record, which is one of three kinds: buildtime (DAlternateBomItem),
 * runtime or template. Part lookup, part key and association type are chosen by that kind. Each
 * item belongs to a parent BomItem, which is loaded lazily by key. Every accessor locks the root
 * object found by walking up the parents, and change marks spread to a parent that is already
 * loaded. User-defined attributes live in a transient UDAInstance whose data getInnerData writes
 * back into the record, and writeObject relies on this before serializing.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateAlternateBomItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlternateBomItem extends Keyed implements ILinkObject, INamedUDA {

	private DAbstractAlternateBomItem dAbstractAlternateBomItem;
	private transient UDAInstance udaSupport;

	private BomItem parent = null;
	private Part part = null;

	/**
	 * Goes through the Server constructor, so the item gets a new buildtime record and is marked
	 * new; the parent's server is used, or null when there is no parent.
	 */
	protected AlternateBomItem(BomItem parent) {
		this(parent != null ? parent.getServer() : null);
		this.parent = parent;
	}

	protected AlternateBomItem(DAbstractAlternateBomItem dAbstractAlternateBomItem, BomItem parent) {
		this(dAbstractAlternateBomItem, parent != null ? parent.getServer() : null);
		this.parent = parent;
	}

	protected AlternateBomItem(Server server) {
		this(new DAlternateBomItem(), server);
		markNew();
	}
  
    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException { 
        aInputStream.defaultReadObject();
		// The UDA helper is transient, so it must be rebuilt from the deserialized record.
		initialize(dAbstractAlternateBomItem);
    }    

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData(); // populates inner data with changes from subobjects
        aOutputStream.defaultWriteObject();
    }

	protected AlternateBomItem(DAbstractAlternateBomItem dAbstractAlternateBomItem, Server server) {
		super(dAbstractAlternateBomItem, server);
		this.dAbstractAlternateBomItem = dAbstractAlternateBomItem;
		initialize(dAbstractAlternateBomItem);
	}

	/**
	 * Only runtime items have consumed parts. It keeps the parent's consumed parts whose alternate
	 * has this item's key, for example 2 of 5 entries pointing at key 17. The other kinds return
	 * null.
	 */
	public ConsumedPart[] getConsumedParts() {
		if(isRuntime()) {
			Vector cps = getParent().getConsumedParts();
			ArrayList list = new ArrayList();
			for(int i = 0; i < cps.size(); i++) {
				ConsumedPart cp = (ConsumedPart)cps.get(i);
				AlternateBomItem alternateCP = cp.getAlternateBomItem();
				if(alternateCP != null && alternateCP.getKey() == getKey()) {
					list.add(cp);
				}
			}
			return (ConsumedPart[]) Utility.toArray(ConsumedPart.class, list);
		}
		return null;
	}

	public String getClassType() {
		return "AlternateBomItem";
	}

	protected Object getInnerData() {
		super.getInnerData();
		dAbstractAlternateBomItem.setUserDefinedAttributes( udaSupport.getInnerData() );
		return dAbstractAlternateBomItem;
	}

	/**
	 * The three typed overloads all pass through to the DAbstractAlternateBomItem version.
	 */
	protected void setInnerData( DAlternateBomItem innerData ) {
		setInnerData( (DAbstractAlternateBomItem) innerData );
	}

	protected void setInnerData( DRuntimeAlternateBomItem innerData ) {
		setInnerData( (DAbstractAlternateBomItem) innerData );
	}

	protected void setInnerData( DTemplateAlternateBomItem innerData ) {
		setInnerData( (DAbstractAlternateBomItem) innerData );
	}

	protected void setInnerData( DAbstractAlternateBomItem innerData ) {
        super.setInnerData(innerData);
		synchronized(getRootLockObject()) {
			if (dAbstractAlternateBomItem != null) {
                 // Cleans up the old UDA helper before the record is swapped, under the root lock
                 // so readers never see a half-switched state.
                 udaSupport.cleanup();
                 udaSupport = null;
			}
			dAbstractAlternateBomItem = innerData;
            if (dAbstractAlternateBomItem != null) {
    			initialize(dAbstractAlternateBomItem);
                fireRefreshed();
            }
		}
	}

	private void initialize(DAbstractAlternateBomItem innerData) {
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}

	public void getLinkedObject(List result) {
		appendLinks(result, getPart());
	}

	public boolean equals(Object obj) {
		boolean result = false;
		synchronized(getRootLockObject()) {
			if(obj instanceof AlternateBomItem) {
				// Same equality rule as the other keyed objects: identity while unsaved (key 0 or
				// below), otherwise equal keys.
				if(dAbstractAlternateBomItem.getKey() <= 0) {
					result = (this == (AlternateBomItem)obj);
				} else {
					result = (dAbstractAlternateBomItem.getKey() == ((AlternateBomItem)obj).getKey());
				}
			}
		}
		return result;
	}
  
	protected UDAInstance getUDA() {
		synchronized(getRootLockObject()) {
			return udaSupport;
		}
	}

	public Object getUDA(String key) throws MESException {
		synchronized(getRootLockObject()) {
			return udaSupport.getUDA(key);
		}
	}
	public void setUDA(Object value, String key) throws MESException {
		synchronized(getRootLockObject()) {
			udaSupport.setUDA(value, key);
		}
	}
  
  
	protected boolean isBuildtime() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem instanceof DAlternateBomItem;
		}
	}

	protected boolean isRuntime() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem instanceof DRuntimeAlternateBomItem;
		}
	}
	
	protected boolean isTemplate() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem instanceof DTemplateAlternateBomItem;
		}
	}
	
	protected Part fetchPart() {
		Part part = null;
		try {
			// Buildtime items use an exact number and revision when a revision is set, otherwise
			// the current part for the number, and null when neither is set. Historical items
			// search by part key and site number and take the first match. Any other item is
			// looked up by key, and lookup errors are logged and give null.
			if(isBuildtime()) {
				String partRevision = getPartRevision();
				String partNumber = getPartNumber();
				if(partRevision != null && partRevision.length() > 0) {
					part = getServerImpl().getPartManager().getPart(partNumber, partRevision);
				}
				else if(partNumber != null && partNumber.length() > 0) {
					part = getServerImpl().getPartManager().getCurrentPart(partNumber);
				}
			} else if(isHistorical()) {
				PartFilter partFilter = new PartFilter(getServer());
				partFilter.setHistorical(true);
				partFilter.addSearchBy((short) 2, (short) 1, getPartKey());
				partFilter.addSearchBy((short) 4, (short) 1,
					dAbstractAlternateBomItem.getSiteNumber());
				List parts = getServerImpl().getPartManager().getObjects(partFilter);
				// A null or empty result list leaves the part null.
				if(parts != null && !parts.isEmpty())
					part = (Part)parts.get(0);
			} else {
				part = (Part) getServerImpl().getPartManager().getObject(getPartKey());
			}
		} catch(MESException ex) {
			EventLog.logException(ex, this, "fetchPart(" + this.toString() + ")");
		}
		return part;
	}

	/**
	 * Loaded from the record's BOM item key on first use. A failed load is logged and leaves the
	 * parent null, so later calls try again.
	 */
	public BomItem getParent() {
		if(parent == null) {
			try {
				parent = getServerImpl().getBomManager().getBomItem( dAbstractAlternateBomItem.getBomItemKey() );
			} catch (Exception x) {
				EventLog.logException(x, this, "getParent(" + dAbstractAlternateBomItem.getBomItemKey() + ")");
			}
		}
		return parent;
	}

	/**
	 * Recurses to the topmost object that has no parent, so an item and all its ancestors share
	 * one monitor. Finding it may load the parent from the server.
	 */
	protected Keyed getRootLockObject() {
		if (getParent() == null)
			return this;
		else
			return getParent().getRootLockObject();
	}

	/**
	 * Only a parent that is already loaded is marked, because the field is read directly instead
	 * of through getParent.
	 */
	protected void markChanged() {
		super.markChanged();
		if (parent != null)
			parent.markChanged();
	}

	protected void markUnchanged() {
		super.markUnchanged();
		if (udaSupport != null)
			udaSupport.markUnchanged();
	}

	public BigDecimal getMaxReplacementPercent() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem.getMaxReplacementPercent();
		}
	}
	public Part getPart() {
		synchronized(getRootLockObject()) {
			// The cached part is cleared by setPartNumber and setPartRevision for buildtime items,
			// so the next call fetches the part again with the new values.
			if(part == null) {
				part = fetchPart();
			}
			return part;
		}
	}
	
	public short getPartAssociationType()
	{
		synchronized(getRootLockObject()) {
			if (dAbstractAlternateBomItem instanceof DRuntimeAlternateBomItem) {
				return ((DRuntimeAlternateBomItem) dAbstractAlternateBomItem).getPartAssociationType();
			} 
			else if (dAbstractAlternateBomItem instanceof DTemplateAlternateBomItem) {
				return ((DTemplateAlternateBomItem) dAbstractAlternateBomItem).getPartAssociationType();
			}
			else // buildtime
			{
                // Buildtime items store no association type, so it is derived: 1 when a revision
                // is set, 0 otherwise.
                return (getPartRevision() != null && getPartRevision().length() != 0 )? (short)1 : (short)0;
			}
		}
	}
	
	public long getPartKey() {
		synchronized(getRootLockObject()) {
			// Buildtime records hold no part key, so the part is resolved, possibly through the
			// server, and -1 is returned when none is found.
			if(isBuildtime()) {
				Part p = getPart();
				return p != null ? part.getPartKey() : -1;
			} else if(isRuntime()) {
				return ((DRuntimeAlternateBomItem) dAbstractAlternateBomItem).getPartKey();
			} else {
				return ((DTemplateAlternateBomItem) dAbstractAlternateBomItem).getPartKey();
			}
		}
	}
	public String getPartNumber() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem.getPartNumber();
		}
	}
	public String getPartRevision() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem.getPartRevision();
		}
	}
	public BigDecimal getRatio() {
		synchronized(getRootLockObject()) {
			return dAbstractAlternateBomItem.getRatio();
		}
	}
	public void setMaxReplacementPercent(BigDecimal value) throws Exception {
		synchronized(getRootLockObject()) {
			// Checks the value against the parent's decimal scale before storing it, and throws
			// when the check fails. This needs a resolvable parent.
			Utility.validateDecimalRescaling(this, "setMaxReplacementPercent", value, getParent().getDecimalScale());
			BigDecimal oldValue = getMaxReplacementPercent();
			dAbstractAlternateBomItem.setMaxReplacementPercent(value);
			firePropertyChange("maxReplacementPercent", oldValue,
				getMaxReplacementPercent());
		}
	}

	public void setPartNumber(String value) {
		synchronized(getRootLockObject()) {
			if(isBuildtime()) {
				part = null;
			}
			String oldValue = getPartNumber();
			dAbstractAlternateBomItem.setPartNumber(value);
			firePropertyChange("partNumber", oldValue, getPartNumber());
		}
	}
	public void setPartRevision(String value) {
		synchronized(getRootLockObject()) {
			if(isBuildtime()) {
				part = null;
			}
			String oldValue = getPartRevision();
			dAbstractAlternateBomItem.setPartRevision(value);
			firePropertyChange("partRevision", oldValue, getPartRevision());
		}
	}
	
	public void setRatio(BigDecimal value) throws Exception {
		synchronized(getRootLockObject()) {
			Utility.validateDecimalRescaling(this, "setRatio", value, getParent().getDecimalScale());
			BigDecimal oldValue = getRatio();
			dAbstractAlternateBomItem.setRatio(value);
			firePropertyChange("ratio", oldValue, getRatio());
		}
	}

}
