/*
 * Collects pending consumed-part additions, corrections and removals for the runtime BOM items of
 * one master tracked object, then submits them in a single call to the server's BOM manager. The
 * first time a BOM item is touched, it is deep-copied into a working clone keyed by the item's
 * key, and the original is kept beside it. The add, correct and remove methods only change the
 * clone's to-be-consumed list. save() copies those lists onto the clones and sends them, then
 * merges the returned consumed parts back into the originals and empties both caches. The caches
 * are transient, so a deserialized set starts with no pending changes.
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
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ConsumptionSet extends AbstractClient implements Serializable {    
	/**
	 * Set by removeConsumedPart and read by save() to decide whether the originals must be swept
	 * for parts marked deleted; nothing in this class sets it back to false.
	 */
	boolean hasDeletedConsumedPart = false;
	private DConsumptionSet dConsumptionSet = null;
	private Keyed masterTrackedObject = null;	
    private String masterTrackedType = null;
    
	/**
	 * Working clones keyed by BOM item key, filled by addBomItem; their to-be-consumed lists are
	 * what save() sends to the server.
	 */
	private transient HashMap<Long,BomItem> toBeConsumedBomItemCache;
	/**
	 * The caller's original BOM items under the same keys as the clones; save() updates them from
	 * the server's reply.
	 */
	private transient HashMap<Long,BomItem> orgBomItemCache;	

	/**
	 * Creates an empty set for the master object, taking the server from it (null when there is no
	 * master) and marking the set new.
	 */
	protected ConsumptionSet (Keyed masterTrackedObject) {	
		this(new DConsumptionSet(), masterTrackedObject, 
			(masterTrackedObject != null ? (Server)masterTrackedObject.getServer() : null));
		markNew();
	}

  	//implement Serialzable
	private void readObject(java.io.ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Default deserialization leaves the transient caches null, so they are recreated empty
		// here; pending changes are not carried across serialization.
		initialize(dConsumptionSet);
	}
    private void writeObject(java.io.ObjectOutputStream aOutputStream) 
    	throws IOException {
        getInnerData(); //ensure the data object for transfer
        aOutputStream.defaultWriteObject();
    }

    protected synchronized Object getInnerData() {
    	return dConsumptionSet;
    }
    
   	protected synchronized void setInnerData(DConsumptionSet innerData) {
    	// Keeps the superclass's data object and the local field pointing at the same
    	// DConsumptionSet.
    	super.setInnerData(innerData);
        dConsumptionSet = innerData;
    }

    protected ConsumptionSet (DConsumptionSet dConsumptionSet, Keyed masterTrackedObject, Server server) {	
		super(dConsumptionSet, server);
		this.masterTrackedObject = masterTrackedObject;
		// Only these three types get a type name; any other master leaves masterTrackedType null,
		// and that null is later copied onto unplanned BOM items.
		if (masterTrackedObject instanceof Unit) {
		    this.masterTrackedType = "Unit";
		}
		else if (masterTrackedObject instanceof Lot) {
		    this.masterTrackedType = "Lot";
		}
		else if (masterTrackedObject instanceof Sublot) {
		    this.masterTrackedType = "Sublot";
		}
		this.dConsumptionSet = dConsumptionSet;		
		initialize(dConsumptionSet);
    }
    /**
     * The parameter is not read; only the two empty caches are created.
     */
    private synchronized void initialize(DConsumptionSet innerData){	
		toBeConsumedBomItemCache = new HashMap<Long,BomItem>();
		orgBomItemCache = new HashMap<Long,BomItem>();		
    }
        
    public String getClassType() {
		return ConsumptionSet.class.getSimpleName();
	}
	public String getName() {
		return "ConsumptionSet"; 
	}
    public boolean isAudit() {
		return false;
	}
	public boolean isHistorical() {
		return false; 	
	}
    
	/**
	 * Records a plain consumption with consumption type 0, using only part number and revision
	 * from the BOM item. Two calls for the same BOM item put both parts on the same clone, because
	 * addBomItem returns the cached clone.
	 */
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem) throws Exception {
		validateBomItem(runtimeBomItem);
		BomItem toBeConsumedBomItem = addBomItem(runtimeBomItem);
		ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);
		cp.setPartNumber(toBeConsumedBomItem.getPartNumber());
		cp.setPartRevision(toBeConsumedBomItem.getPartRevision());	
		cp.setConsumptionType((short) 0);
		toBeConsumedBomItem.getToBeConsumedParts().add(cp);		
		return cp;
	}	
	
	/**
	 * Consumes a quantity from a subassembly lot. It records the lot name as the batch, the lot's
	 * key and status key, and consumption type 2, as the other subassembly overloads do.
	 */
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem, Lot subassemblyLot, BigDecimal quantityConsumed) throws Exception {
		validateBomItem(runtimeBomItem);
		validateSubassembly(subassemblyLot, "Lot");
		BomItem toBeConsumedBomItem = addBomItem(runtimeBomItem);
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
	 * Consumes a measured quantity from a sublot. Batch name and part identity come from the
	 * sublot's batch and its part, and the given FSM names are stored on the consumed part.
	 */
	public ConsumedPart addConsumedPart(
		BomItem runtimeBomItem, 
		Sublot subassemblySublot,
		MeasuredValue quantityConsumed,
		String fsmRelationshipName,
		String fsmTransitionName
	) throws Exception {
		validateBomItem(runtimeBomItem);
		validateSubassembly(subassemblySublot, "Sublot");
		BomItem toBeConsumedBomItem = addBomItem(runtimeBomItem);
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
	 * Consumes one serialized unit, recording its serial number and lot name; no quantity is set.
	 */
	public ConsumedPart addConsumedPart(BomItem runtimeBomItem, Unit subassemblyUnit) throws Exception {
		validateBomItem(runtimeBomItem);
		validateSubassembly(subassemblyUnit, "Unit");
		BomItem toBeConsumedBomItem = addBomItem(runtimeBomItem);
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
	 * Builds a new runtime BOM item tied to the master object and the given BOM, so a part can be
	 * consumed without a planned item. masterTrackedObject must be non-null here because its key
	 * is read directly.
	 */
	public ConsumedPart addUnplannedConsumedPart(BillOfMaterials runtimeBom, Part part) throws Exception {
		validateBom(runtimeBom);
		validateSubassembly(part, "Part");
		
		DRuntimeBomItem druntimebomItem = new DRuntimeBomItem();
		druntimebomItem.setModificationFlag((short)0); 
		druntimebomItem.setTrackedObjectKey(masterTrackedObject.getKey());
		druntimebomItem.setTrackedObjectType(masterTrackedType);
		
		BomItem bomItem = new BomItem(druntimebomItem, getServer());
		bomItem.setBomKey(runtimeBom.getBomKey());
		bomItem.setPartNumber(part.getPartNumber());
		bomItem.setPartRevision(part.getPartRevision());
		
		BomItem toBeConsumedBomItem = addBomItem(bomItem);
		ConsumedPart cp = new ConsumedPart(toBeConsumedBomItem);
		cp.setPartNumber(part.getPartNumber());
		cp.setPartRevision(part.getPartRevision());	
		cp.setConsumptionType((short) 0);
		toBeConsumedBomItem.getToBeConsumedParts().add(cp);		
		return cp;
	}
	
	/**
	 * Queues an existing part for update: the part is marked changed and appended to the clone of
	 * its parent BOM item, which must belong to the master.
	 */
	public void correctConsumedPart(ConsumedPart consumedPart) throws Exception {
		validateConsumedPart(consumedPart);		
		BomItem runtimeBomItem = (BomItem)consumedPart.getParent();
		validateBomItem(runtimeBomItem);
		
		BomItem toBeConsumedBomItem = addBomItem(runtimeBomItem);		
		consumedPart.markChanged();
		toBeConsumedBomItem.getToBeConsumedParts().add(consumedPart);
	}
	
	public void removeConsumedPart(ConsumedPart consumedPart) throws Exception {
		hasDeletedConsumedPart = true;
		
		validateConsumedPart(consumedPart);		
		BomItem runtimeBomItem = (BomItem)consumedPart.getParent();
		validateBomItem(runtimeBomItem);
		
		BomItem toBeConsumedBomItem = addBomItem(runtimeBomItem);
		// A part that was never saved is dropped from the pending list. A saved part is marked
		// deleted and queued, so the deletion reaches the server.
		if (consumedPart.isNew()) {
			toBeConsumedBomItem.getToBeConsumedParts().remove(consumedPart);
		}
		else {
			consumedPart.markDeleted();
			toBeConsumedBomItem.getToBeConsumedParts().add(consumedPart);
		}
	}
	
	/**
	 * The FSM names are set on the part before delegating, so they go with the deletion.
	 */
	public void removeConsumedPart(ConsumedPart consumedPart, String fsmRelationshipName, String fsmTransitionName)
		throws Exception {
		validateConsumedPart(consumedPart);
		consumedPart.setFSMRelationshipName(fsmRelationshipName);
		consumedPart.setFSMTransitionName(fsmTransitionName);
		removeConsumedPart(consumedPart);
	}
    
	/**
	 * Returns an empty Response on success, or the exception's Response when an MESException is
	 * thrown. On that failure clearCache is not reached, so the pending clones stay in place for a
	 * later save.
	 */
	public Response save(
		Time trxTime,
		boolean overrideEffectivityEnforcement,
		boolean overrideMaxReplacementPercentEnforcement,
		boolean overrideReplacementType,		
		String comment, AccessPrivilege accessPrivilege) {
		
		Response r = new Response();
		try {
			//create the array of all the BomItems
			Vector<BomItem> toBeConsumedBomItems = new Vector<BomItem>();  
			
			//iterate through the items in the consumption set
        	Iterator<BomItem> iterator = toBeConsumedBomItemCache.values().iterator();
        	BomItem toBeConsumedBomItem = null;
        	ConsumedPart cp = null;
        	while(iterator.hasNext()) {					
        		toBeConsumedBomItem = (BomItem)iterator.next();
        		//update consumedParts with toBeConsumedParts
        		@SuppressWarnings("unchecked")
    			Vector<ConsumedPart> tobeConsumedParts = toBeConsumedBomItem.getToBeConsumedParts();	    		
	    		// Copies the pending list onto the clone's consumed parts, and that is what the
	    		// server receives.
	    		ManagerSupport.setConsumedParts(toBeConsumedBomItem, tobeConsumedParts);
	    		toBeConsumedBomItems.add(toBeConsumedBomItem);
        	}
        	  	
        	DConsumptionSetReturnData returnData = getServerImpl().getTBomManager().saveConsumptionSet(
        		masterTrackedObject,
        		toBeConsumedBomItems, 
				trxTime, 
				comment,			
				overrideEffectivityEnforcement,
				overrideMaxReplacementPercentEnforcement,
				overrideReplacementType,
				accessPrivilege				
		    );        	
        	
        	//update cache
        	if(hasDeletedConsumedPart) {
	    		// Parts marked deleted by removeConsumedPart are taken out of the originals' lists
	    		// here.
	    		iterator = orgBomItemCache.values().iterator();
				BomItem orgBomItem = null;
				while(iterator.hasNext()) {
					orgBomItem = iterator.next();
					Vector orgConsumedParts = orgBomItem.getConsumedParts();
					boolean hasChanged = false;
					for(int i = 0; i < orgConsumedParts.size(); i++){
						cp = (ConsumedPart)orgConsumedParts.get(i);
						if(cp.isDeleted()) {
							orgConsumedParts.remove(cp);
							// Steps back after a removal so the element shifted into index i is
							// not skipped. With deleted parts at 0 and 1, removing index 0 moves
							// the second part to 0, and i-- followed by i++ checks index 0 again.
							i--;
							hasChanged = true;
						}					
					}
					if(hasChanged) {
						ManagerSupport.setConsumedParts(orgBomItem, orgConsumedParts);
					}
				}
	    	}
        	
        	//here update the current caches
        	//returnData contains the bomItems and consumedParts affected by the save()
        	DRuntimeBomItem[] dReturnedBomItemArray = returnData.getBomItems();        	
        	DRuntimeBomItem dReturnedBomItem = null;        	
        	for(int i = 0; dReturnedBomItemArray != null && i < dReturnedBomItemArray.length; i++) {
        		dReturnedBomItem = dReturnedBomItemArray[i];                   		
            	//get the active BomItem for the DRuntimeBomItem
            	BomItem orgBomItem = orgBomItemCache.get(dReturnedBomItem.getKey());
            	// Only returned items whose key has an original in orgBomItemCache are merged; the
            	// rest are ignored.
            	if(orgBomItem ==  null) {
            		//no original BomItem cached for this key
            		continue;
            	}

            	Vector orgConsumedParts = orgBomItem.getConsumedParts();
            	boolean hasChanged = false;
            	DConsumedPart dReturnedCP = null;
            	DConsumedPart[] dReturnedCPArray = dReturnedBomItem.getConsumedParts();
            	for(int j = 0; dReturnedCPArray != null && j < dReturnedCPArray.length; j++) {
            		dReturnedCP = dReturnedCPArray[j];   
            		// Matches returned parts to the originals by key. An unknown key becomes a new
            		// ConsumedPart appended to the list, and a known one is refreshed in place
            		// from the returned data.
            		ConsumedPart orgCP = (ConsumedPart)com.lorvetro.core.utility.Utility.findObject(
            			orgConsumedParts, "getKey", new Long(dReturnedCP.getKey()));            	
	            	if(orgCP == null) {	            	
	            		ConsumedPart newCP = ManagerSupport.createConsumedPart(dReturnedCP, orgBomItem);
	            		orgConsumedParts.add(newCP);
	            		hasChanged = true;
	            	}
	            	else {
	            		ManagerSupport.setData(orgCP, dReturnedCP);
	            		hasChanged = true;
	            	}
            	} 
            	if(hasChanged) {
            		ManagerSupport.setConsumedParts(orgBomItem, orgConsumedParts);
            	}
           	}
        	
        	//reset all caches
        	clearCache();
        	        	  
		}
		catch(MESException e) {
			r = e.getResponse();			
		}
		return r;
	}
		
	/**
	 * Returns the single working clone for the item's key and creates it on first use: the
	 * original goes into orgBomItemCache, and its data object is deep-copied and wrapped as a new
	 * BomItem with the same parent. Later calls with any BomItem of that key get the same clone,
	 * so edits collect in one place until save().
	 */
	private BomItem addBomItem(BomItem runtimeBomItem) throws Exception{
		//find it from target cache
		BomItem cloneRTBomItem = toBeConsumedBomItemCache.get(new Long(runtimeBomItem.getKey()));
		if(cloneRTBomItem == null) {
			//update cache
			Long key = new Long(runtimeBomItem.getKey());
			orgBomItemCache.put(key, runtimeBomItem);
			//clone the object and put it into the target cache
			DRuntimeBomItem dRuntimeBomItem = (DRuntimeBomItem)runtimeBomItem.getInnerData();
			DRuntimeBomItem cloneDRTBomItem = (DRuntimeBomItem)DataObjectCopier.deepCopy(dRuntimeBomItem);
		    //update cache
			cloneRTBomItem = ManagerSupport.createBomItem(cloneDRTBomItem, runtimeBomItem.getParent());
    		toBeConsumedBomItemCache.put(key, cloneRTBomItem);
		}
		return cloneRTBomItem;
	}
/**
 * Empties both caches after a successful save, so the next edits start from fresh clones of the
 * updated originals.
 */
private void clearCache() {
	toBeConsumedBomItemCache.clear();
	orgBomItemCache.clear();
}
	/**
	 * Rejects a null item and any item whose tracked object key differs from the master's key;
	 * masterTrackedObject must be non-null.
	 */
	private void validateBomItem(BomItem runtimeBomItem) throws Exception {
		if (runtimeBomItem == null) {
			throw ErrorHandling.createMESException("0127", new String[] {"TBomItem"}, getServer());
		}
		DRuntimeBomItem dRuntimeBomItem = (DRuntimeBomItem)runtimeBomItem.getInnerData();
		if(dRuntimeBomItem.getTrackedObjectKey()!= masterTrackedObject.getKey()) {
			String[] args = {dRuntimeBomItem.getName(), masterTrackedObject.getName()};
			throw (ErrorHandling.createMESException("8215", args, getServer()));
		}
	}	

	/**
	 * The parent is required because callers cast it to BomItem to find or create its clone.
	 */
	private void validateConsumedPart(ConsumedPart consumedPart) throws Exception{
		if (consumedPart == null) {
			throw ErrorHandling.createMESException("0127", new String[] {"ConsumedPart"}, getServer());
		}
		if (consumedPart.getParent() == null) {
			throw ErrorHandling.createMESException("0127", new String[] {"BomItem"}, getServer());
		}
	}

	/**
	 * Only null is rejected; classType names the missing argument in the error.
	 */
	private void validateSubassembly(Keyed subassembly, String classType) throws Exception {
		if (subassembly == null) {
			throw ErrorHandling.createMESException("0127", new String[] {classType}, getServer());
		}		
	}

	private void validateBom(BillOfMaterials runtimeBom) throws Exception {
		if (runtimeBom == null) {
			throw ErrorHandling.createMESException("0127", new String[] {"BillOfMaterials"}, getServer());
		}		
	}
}
