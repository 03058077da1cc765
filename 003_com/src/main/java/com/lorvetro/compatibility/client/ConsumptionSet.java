/*
 * Collects planned changes to the consumed parts of one master tracked object's runtime BOM items,
 * then sends them to the server in one save and merges the server's answer back into the original
 * items. Each add, correct or remove method first validates its inputs. It then uses addBomItem to
 * get a deep-copied clone of the BOM item, keyed by item key, while keeping the original under the
 * same key in a second cache. The change is recorded only on the clone's to-be-consumed list. save
 * sends the clones, removes deleted parts from the originals, adds or updates consumed parts from
 * the returned items, and clears both caches.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSet;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSetReturnData;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is the compatibility class for the server class TBomManager.saveConsumptionSet() method call.
 * 
 * The consumed parts to be saved are collected on cloned runtime bom items; the originals are
 * updated from the data returned by the server after a save.
 */
public class ConsumptionSet extends AbstractClient implements Serializable {
	/**
	 * Set by removeConsumedPart and read by save to decide whether the original items must be
	 * scanned for parts marked deleted; nothing in this class sets it back to false.
	 */
	boolean hasDeletedConsumedPart = false;
    private DConsumptionSet dConsumptionSet = null;
    /**
     * Every BOM item passed to validateBomItem must carry this object's key as its tracked object
     * key; save also hands this object to the server.
     */
    private Keyed masterTrackedObject = null;
    /**
     * Holds "Unit", "Lot" or "Sublot" according to the runtime class of the master, or stays null
     * for any other type; unplanned BOM items built by addUnplannedConsumedPart get this value as
     * their tracked object type.
     */
    private String masterTrackedType = null;
    /**
     * Transient, so it is rebuilt empty by readObject; planned changes held here are not kept
     * across serialization.
     */
    private transient HashMap toBeConsumedBomItemCache;// HashMap<Long(bom item key) ,BomItem(cloned runtime bomitem) >
    /**
     * Shares its keys with toBeConsumedBomItemCache, so a key returned by the server leads
     * straight to the caller's original item during the merge in save.
     */
    private transient HashMap orgBomItemCache; //HashMap<Long(bom item key), BomItem(runtime bomitem)>

    protected ConsumptionSet(Keyed masterTrackedObject) {        
    	// The server is taken from the master, or is null when there is no master; markNew runs
    	// only after the full constructor has run.
    	this(new DConsumptionSet(), masterTrackedObject, masterTrackedObject != null ? masterTrackedObject.getServer() : null);
		markNew();
    }
  
   
    /**
     * Initializes a newly created ConsumptionSet object so that it represents
     * the data in the specified dConsumptionSet argument. 
     * @param      dConsumptionSet  the consumption set data.
     * @aggregation      {@link DConsumptionSet}
     */
    protected ConsumptionSet(DConsumptionSet dConsumptionSet,Keyed masterTrackedObject, Server server) {
    	super(dConsumptionSet, server);
    	this.masterTrackedObject = masterTrackedObject;
    	// A master of any other type leaves masterTrackedType null.
    	if (masterTrackedObject instanceof Unit) {
    		masterTrackedType = "Unit";
    	} else if (masterTrackedObject instanceof Lot) {
    		masterTrackedType = "Lot";
    	} else if (masterTrackedObject instanceof Sublot) {
    		masterTrackedType = "Sublot";
    	}
        this.dConsumptionSet = dConsumptionSet;
        // Needed here because the two cache fields are not initialized where they are declared.
        initialize(dConsumptionSet);
    }  
    
	///////////////////////////////////////////////////////////////////
	// Serializable
	///////////////////////////////////////////////////////////////////
	private void readObject(ObjectInputStream aInputStream) 
        throws ClassNotFoundException, IOException {
        aInputStream.defaultReadObject();
        // defaultReadObject leaves the transient caches null; initialize replaces them with empty
        // maps so that addBomItem and save do not fail after deserialization.
        initialize(this.dConsumptionSet);       
    }

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    }
	///////////////////////////////////////////////////////////////////
	// AbstractClient
	///////////////////////////////////////////////////////////////////

    /**
     * Override method from the superclass
     */
    protected synchronized Object getInnerData() {
        return dConsumptionSet;
    }
	
	// updates the data object reference
	protected synchronized void setInnerData(DConsumptionSet innerData) {
		// Updates both the superclass reference and the typed field, so getInnerData and
		// serialization see the same data object.
		super.setInnerData(innerData);
		this.dConsumptionSet = innerData;
	}
	
    // recreates the transient caches
    private synchronized void initialize(DConsumptionSet innerData) {        
        // The maps are replaced rather than cleared, so any planned changes are dropped.
        toBeConsumedBomItemCache = new HashMap();
        orgBomItemCache = new HashMap();
    }
    
	public String getClassType()
	{
		return ConsumptionSet.class.getSimpleName();
	}
	/** 
	 * Gets the name of this consumption set.
	 * @return the name.
	 */
	public String getName() {
		return "ConsumptionSet";
	}

	public boolean isAudit() 
	{
		return false;
	}
	
	public boolean isHistorical() 
	{
		return false;
	}	

	/**
	 * A plain part with no tracked subassembly: part number and revision come from the cloned
	 * item, and the type is 0, unlike the value 2 used by every subassembly overload. The returned
	 * part sits only on the clone until save merges the server result.
	 */
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem) throws Exception {
	    validateBomItem(runtimeBomItem);
	    BomItem toBeConsumedBomItem = this.addBomItem(runtimeBomItem);
	    ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);
		cp.setPartNumber(toBeConsumedBomItem.getPartNumber());
		cp.setPartRevision(toBeConsumedBomItem.getPartRevision());
	    cp.setConsumptionType((short) 0);
	    toBeConsumedBomItem.getToBeConsumedParts().add(cp);      
	    return cp;
	}
	
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem, Lot subassemblyLot, BigDecimal quantityConsumed) throws Exception {
	    validateBomItem(runtimeBomItem);
	    // Both checks run before addBomItem, so a rejected call leaves the caches untouched.
	    validateSubassembly(subassemblyLot, "Lot");
	    BomItem toBeConsumedBomItem = this.addBomItem(runtimeBomItem);
	    ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);
	    cp.setPartBatch(subassemblyLot.getName());
	    cp.setPartNumber(subassemblyLot.getPartNumber());
	    cp.setPartRevision(subassemblyLot.getPartRevision());    	    
	    cp.setPartQuantity(quantityConsumed);
	    cp.setPartTrackedObjectKey(subassemblyLot.getKey());
	    cp.setPartTrackedObjectStatusKey(subassemblyLot.getTObjStatusKey());
	    cp.setPartTrackedObjectType("Lot");
	    cp.setConsumptionType((short) 2);
	    toBeConsumedBomItem.getToBeConsumedParts().add(cp);  
	    return cp;
	}    
	
	/**
	 * Batch name and part data are reached through the sublot's batch, and the quantity is a
	 * MeasuredValue. Unlike the Lot overload, no status key is set, and the FSM names are passed
	 * through unchanged.
	 */
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem, Sublot subassemblySublot, MeasuredValue quantityConsumed, String fsmRelationshipName, String fsmTransitionName) throws Exception {
	    validateBomItem(runtimeBomItem);
	    validateSubassembly(subassemblySublot, "Sublot");
	    BomItem toBeConsumedBomItem = this.addBomItem(runtimeBomItem);
	    ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);
	    cp.setPartBatch(subassemblySublot.getBatch().getName());
	    cp.setPartSublot(subassemblySublot.getName());
	    cp.setPartNumber(subassemblySublot.getBatch().getPart().getPartNumber());
	    cp.setPartRevision(subassemblySublot.getBatch().getPart().getPartRevision());   	    
	    cp.setMeasuredValuePartQuantity(quantityConsumed);
	    cp.setPartTrackedObjectKey(subassemblySublot.getKey());
	    cp.setPartTrackedObjectType("Sublot");
	    cp.setConsumptionType((short) 2);
	    cp.setFSMRelationshipName(fsmRelationshipName);
	    cp.setFSMTransitionName(fsmTransitionName);
	    toBeConsumedBomItem.getToBeConsumedParts().add(cp);      
	    return cp;
	}    
	
	/**
	 * The unit's serial number and lot name are recorded, and no quantity is set.
	 */
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem, Unit subassemblyUnit) throws Exception {
	    validateBomItem(runtimeBomItem);
	    validateSubassembly(subassemblyUnit, "Unit");
	    
	    BomItem toBeConsumedBomItem = this.addBomItem(runtimeBomItem);
	    ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);
	    cp.setPartSerial(subassemblyUnit.getSerialNumber());   
	    cp.setPartBatch(subassemblyUnit.getLotName());
	    cp.setPartNumber(subassemblyUnit.getPartNumber());
	    cp.setPartRevision(subassemblyUnit.getPartRevision());	    
	    cp.setPartTrackedObjectKey(subassemblyUnit.getKey());
	    cp.setPartTrackedObjectType("Unit");
	    cp.setConsumptionType((short) 2);
	    toBeConsumedBomItem.getToBeConsumedParts().add(cp);          
	    return cp;
	    
	}
	
	
	/**
	 * Builds a new runtime BOM item tied to the master's key and masterTrackedType, with
	 * modification flag 0 and the given part. This item is not checked by validateBomItem, and
	 * masterTrackedObject must not be null.
	 */
	public ConsumedPart addUnplannedConsumedPart(BillOfMaterials runtimeBom, Part part) throws Exception {
	    validateBom(runtimeBom);
	    validateSubassembly(part, "Part");
	    DRuntimeBomItem druntimebomItem = new DRuntimeBomItem();
	    druntimebomItem.setModificationFlag((short) 0);
	    druntimebomItem.setTrackedObjectKey(masterTrackedObject.getKey());
	    druntimebomItem.setTrackedObjectType(masterTrackedType);   	  
	   
	    BomItem bomItem = new BomItem(druntimebomItem,this.getServer());
	    bomItem.setBomKey(runtimeBom.getBomKey());   
	    bomItem.setPartNumber(part.getPartNumber());
	    bomItem.setPartRevision(part.getPartRevision());

	    // The new item is cached as an original as well, so save can merge returned data into it
	    // if its key comes back from the server.
	    BomItem toBeConsumedBomItem = this.addBomItem(bomItem);
	    ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);  	    
	    cp.setPartNumber(part.getPartNumber());
	    cp.setPartRevision(part.getPartRevision());	
	    cp.setConsumptionType((short) 0);	    
	    toBeConsumedBomItem.getToBeConsumedParts().add(cp);     
	    return cp;
	}
	
	
	/**
	 * The caller's ConsumedPart object itself, now marked changed, is queued on the clone of its
	 * parent item.
	 */
	public void correctConsumedPart(ConsumedPart consumedPart) throws Exception {
		validateConsumedPart(consumedPart);
	    BomItem runtimeBomItem = consumedPart.getParent();
	    validateBomItem(runtimeBomItem);
	    BomItem toBeConsumedBomItem = this.addBomItem(runtimeBomItem);
	    consumedPart.markChanged();
	    toBeConsumedBomItem.getToBeConsumedParts().add(consumedPart);  
	  
	    
	}    
	
	public void removeConsumedPart(ConsumedPart consumedPart) throws Exception {
		hasDeletedConsumedPart = true;
		validateConsumedPart(consumedPart);
	    BomItem runtimeBomItem = consumedPart.getParent();
	    validateBomItem(runtimeBomItem);
	    BomItem toBeConsumedBomItem = this.addBomItem(runtimeBomItem);
	    // A part that was never saved only needs to leave the pending list. A saved part is marked
	    // deleted and queued, so that the server receives the deletion and save later removes it
	    // from the original item.
	    if(consumedPart.isNew()) { // a new part is simply dropped from the pending list
	    	toBeConsumedBomItem.getToBeConsumedParts().remove(consumedPart);
	    } else {
	    	consumedPart.markDeleted();
	    	toBeConsumedBomItem.getToBeConsumedParts().add(consumedPart);  
	    }
	    
	}
	
	public void removeConsumedPart(ConsumedPart consumedPart, String fsmRelationshipName, String fsmTransitionName) throws Exception {
		validateConsumedPart(consumedPart);
	    consumedPart.setFSMRelationshipName(fsmRelationshipName);
	    consumedPart.setFSMTransitionName(fsmTransitionName);
	    // The delegate validates the part again and sets hasDeletedConsumedPart.
	    this.removeConsumedPart(consumedPart);
	    
	}	

	/**
	 * Returns a fresh Response on success, or the response carried by an MESException. On that
	 * path clearCache is skipped, so the planned changes remain for another try.
	 */
	public Response save(Time trxTime, boolean overrideEffectivityEnforcement, boolean overrideMaxReplacementPercentEnforcement, boolean overrideReplacementType, String comment, AccessPrivilege accessPrivilege) {	
		Response r = new Response();
		try{
			Vector toBeConsumedBomItems = new Vector();	
			Iterator iterator = this.toBeConsumedBomItemCache.values().iterator();
			while(iterator.hasNext()) {
				BomItem toBeConsumedBomItem = (BomItem) iterator.next();
				Vector tobeConsumedParts = toBeConsumedBomItem.getToBeConsumedParts();
				// Copies the pending list into the clone's data so that the list is sent with the
				// item.
				ManagerSupport.setConsumedParts(toBeConsumedBomItem,tobeConsumedParts);
				toBeConsumedBomItems.add(toBeConsumedBomItem);
			}
		
			DConsumptionSetReturnData returnData = 
				getServerImpl().getTBomManager().saveConsumptionSet(masterTrackedObject,toBeConsumedBomItems, trxTime, comment, overrideEffectivityEnforcement, overrideMaxReplacementPercentEnforcement, overrideReplacementType, accessPrivilege);
			// drop deleted parts from the original bom items
			if(hasDeletedConsumedPart) {
				iterator = this.orgBomItemCache.values().iterator();
				while(iterator.hasNext()) {
					BomItem orgBomItem = (BomItem) iterator.next();
					Vector orgConsumedParts = orgBomItem.getConsumedParts();
					boolean hasChanged = false;
					// After a removal, i-- makes the element that shifted into slot i get checked;
					// for [A(deleted), B], removing A gives i = -1, then 0, so B is checked.
					// Removing from the Vector while iterating over it would throw
					// ConcurrentModificationException.
					for(int i = 0; i< orgConsumedParts.size(); i++) {// do not use enumeration.
						ConsumedPart cp = (ConsumedPart) orgConsumedParts.get(i);
						if(cp.isDeleted()) {
							orgConsumedParts.remove(cp);
							i--;
							hasChanged = true;
						}
					}
					if(hasChanged) { 
						ManagerSupport.setConsumedParts(orgBomItem,orgConsumedParts);
					}
				}	
			}	
		
				// Returned items are matched to originals by key, and items with no original are
				// skipped. Within a match, returned parts are matched by key: if the original
				// holds parts 5 and 7 and the server returns 7 and 9, then 7 is updated, 9 is
				// created and appended, and 5 is left as is.
				DRuntimeBomItem[] dReturnedBomItemArray = returnData.getBomItems();
				for (int i = 0; dReturnedBomItemArray != null && i < dReturnedBomItemArray.length; i++) {
					DRuntimeBomItem dReturnedBomItem = dReturnedBomItemArray[i];		
					// A boxed Long key equals the Long key stored by addBomItem for the same
					// value.
					BomItem orgBomItem = (BomItem) this.orgBomItemCache.get(new Long(dReturnedBomItem.getKey()));
					if(orgBomItem != null) {
						
						Vector orgConsumedParts = orgBomItem.getConsumedParts();
						boolean hasChanged = false;
						DConsumedPart[] dReturnedCPArray = dReturnedBomItem.getConsumedParts();
						for(int j=0;dReturnedCPArray != null && j < dReturnedCPArray.length;j++ ) {
							DConsumedPart dReturnedCP = dReturnedCPArray[j];
							ConsumedPart orgCP = (ConsumedPart) com.lorvetro.core.utility.Utility.findObject(orgConsumedParts,"getKey",new Long(dReturnedCP.getKey()));
							if(orgCP	== null) {
								ConsumedPart newCP= ManagerSupport.createConsumedPart(dReturnedCP,orgBomItem);
								orgConsumedParts.add(newCP);
								hasChanged = true;
							} else {
								ManagerSupport.setData(orgCP,dReturnedCP);	
								hasChanged = true;
							}
						}
						if(hasChanged) { 
							ManagerSupport.setConsumedParts(orgBomItem,orgConsumedParts);
						}	
			    	}
				}	          
			// Runs only after a successful merge, so the next set of changes starts with empty
			// caches.
			this.clearCache();
		} catch(MESException e) {
			r = e.getResponse();
		}

		return r;	
	}
	
	/**
	 * The first call for a key stores the original and builds a clone from a deep copy of its data
	 * with the same parent. Later calls return that same clone, so several changes to one item
	 * build up on a single to-be-consumed list and never touch the original before save.
	 */
	private BomItem addBomItem(BomItem runtimeBomItem) throws Exception {
		BomItem cloneRTBomItem = (BomItem) this.toBeConsumedBomItemCache.get(new Long(runtimeBomItem.getKey()));
		if(cloneRTBomItem == null) {
			Long key = new Long(runtimeBomItem.getKey());
			this.orgBomItemCache.put(key,runtimeBomItem);
			DRuntimeBomItem cloneDRTBomItem = (DRuntimeBomItem) DataObjectCopier.deepCopy(runtimeBomItem.getInnerData());
		    cloneRTBomItem = ManagerSupport.createBomItem(cloneDRTBomItem,runtimeBomItem.getParent());
			toBeConsumedBomItemCache.put(key,cloneRTBomItem);			
		}
		return cloneRTBomItem;
	}
	
	private void clearCache() {
		this.toBeConsumedBomItemCache.clear();
		this.orgBomItemCache.clear();
	}
	
	/**
	 * A null item and an item of a different tracked object raise different MES errors; the second
	 * needs a non-null masterTrackedObject.
	 */
	private void validateBomItem(BomItem runtimeBomItem) throws Exception {
		if (runtimeBomItem == null) {
			throw ErrorHandling.createMESException("0127", new String[] { "TBomItem" }, this.getServer());
		} else {	
			DRuntimeBomItem dRuntimeBomItem = (DRuntimeBomItem) runtimeBomItem.getInnerData();
			if(dRuntimeBomItem.getTrackedObjectKey() != masterTrackedObject.getKey()) {
				String[] args = { dRuntimeBomItem.getName(), masterTrackedObject.getName()};
				throw ErrorHandling.createMESException("8215", args, this.getServer());
			}
		}
	}
	
	private void validateConsumedPart(ConsumedPart consumedPart) throws Exception {
		if (consumedPart == null) {
			throw ErrorHandling.createMESException("0127", new String[] { "ConsumedPart" }, this.getServer());
		} else {	
			// A part without a parent item is rejected because its parent is the key used to find
			// or create the clone.
			if (consumedPart.getParent() == null) {	
				throw ErrorHandling.createMESException("0127", new String[] { "BomItem" }, this.getServer());
			}
		}
	}
	
	private void validateSubassembly(Keyed subassembly, String classType) throws Exception {
		if (subassembly == null) {
			// classType only names the missing object in the error message.
			throw ErrorHandling.createMESException("0127", new String[] { classType }, this.getServer());
		} 
	}
	private void validateBom(BillOfMaterials runtimeBom) throws Exception {
		if (runtimeBom	 == null) {
			// Raises the same missing-object error as the other validators, with "BillOfMaterials"
			// in the message.
			throw ErrorHandling.createMESException("0127", new String[] { "BillOfMaterials" }, this.getServer());
		} 
	}
    
	
	
}
