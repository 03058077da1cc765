/*
 * Wraps a DProcessBom data record as a process bill of materials: its items, produced part, target
 * quantity, user-defined attributes, work instructions, revisions, effectivity dates, access
 * privileges and state or versioning transitions. The record is the only serialized field.
 * Transient support helpers built by initialize hold the live items and references, and
 * getInnerData copies their state back into the record before it is saved or written out.
 * Refreshing, saving and deleting go through the server's process BOM manager, while state and
 * versioning calls are passed to Categorical under this object's lock. A record whose process
 * order item key is above zero counts as a runtime BOM, and zero or below counts as a standard
 * one.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ProcessOrderManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

/*
    Compose this class with private and protected support classes that implement
    the different relationship types.
*/
public class ProcessBillOfMaterials extends Categorical
        implements IBoundObject,IChildren,ILinkObject,INamedUDA,IWorkInstruction,
        IUpdateDeleteAccessControlled,IStatefulObject,IVPVersionObject,Serializable
{
	// Empty Bom
	protected ProcessBillOfMaterials(Part partToBeProduced,Server server) {
		// Delegating first builds the helpers from a fresh record and sets its process order item
		// key to -1, so partSupport and targetQuantitySupport exist before the setters below use
		// them.
		this(new DProcessBom(), server);

		// The object is flagged as new before any property is set, so the following changes belong
		// to an unsaved BOM.
		markNew();
		try {
			setPartProduced(partToBeProduced);
			// Starts the target quantity at a zero measured value, so getTargetQuantity has a
			// value to return before the caller sets one.
			setTargetQuantity(toMeasuredValue(BigDecimal.valueOf(0), 0, null));

		} catch (Exception x) {
			// Failures are logged rather than thrown, so the constructor still returns an object
			// even when the part or quantity could not be set.
			EventLog.dispatchException(x, this, "ProcessBillOfMaterials()");
		}
	}
	
	// Accepts DProcessBom object
    protected ProcessBillOfMaterials(DProcessBom bom,Server server) {
        super(bom,server);
        
        // The record must be stored before initialize runs, because initialize and every accessor
        // read from mInnerData.
        mInnerData = bom;
        this.initialize(mInnerData);

        // 作为Standard BOM处理
        mInnerData.setProcessOrderItemKey(-1);
    }
    
	/**
	 * Only mInnerData is restored by default reading; the helpers are transient, so initialize
	 * must rebuild them before any accessor is used.
	 */
	private void readObject(ObjectInputStream objectinputstream)
            throws ClassNotFoundException, IOException {
        objectinputstream.defaultReadObject();
        
        this.initialize(mInnerData);
        
        // The restored copy is registered in the process BOM manager cache of the default server,
        // not of the server it was serialized from.
        ServerImpl.getDefaultServer().getProcessBomManager().addObjectToCache(this) ;
    }
    
    private void writeObject(ObjectOutputStream objectoutputstream)
            throws IOException {
        // Called for its side effect: it pushes the current helper state into mInnerData so that
        // defaultWriteObject writes up-to-date items, keys and attributes.
        this.getInnerData();
        objectoutputstream.defaultWriteObject();
    }
    
    /* begin - Adapt Categorical to IStatefulObject */

    public Response applyTransition(Time time, String fsmName,
            String transitionName, String comment, AccessPrivilege priv) {
        // The shorter overloads pass a null STAInstance to the full form; each full form only
        // forwards to Categorical while holding this object's monitor.
        return applyTransition(time, fsmName, transitionName, null, comment,
                priv);
    }

    public synchronized Response applyTransition(Time time, String fsmName,
            String transitionName, STAInstance generatedSTAInstance,
            String comment, AccessPrivilege priv) {
        return super.applyTransition(time, fsmName, transitionName,
                generatedSTAInstance, comment, priv);
    }

    public Response changeState(Time time, String fsmName, String newStateName,
            String comment, AccessPrivilege priv) {
        return changeState(time, fsmName, newStateName, null, comment, priv);
    }

    public synchronized Response changeState(Time time, String fsmName,
            String newStateName, STAInstance generatedSTAInstance,
            String comment, AccessPrivilege priv) {
        return super.changeState(time, fsmName, newStateName,
                generatedSTAInstance, comment, priv);
    }

    public synchronized Response changeFSM(Time time, String relationshipName,
            FlexibleStateModel fsm, String comment, AccessPrivilege priv) {
        return super.changeFSM(time, relationshipName, fsm, comment, priv);
    }

    public synchronized Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public synchronized ObjectState getCurrentState(String relationshipName) {
        return super.getCurrentState(relationshipName);
    }

    public synchronized String getCurrentStateName(String relationshipName) {
        return super.getCurrentStateName(relationshipName);
    }

    public synchronized String getCurrentLocalizedStateName(
            String relationshipName) {
        return super.getCurrentLocalizedStateName(relationshipName);
    }

    public synchronized void addTransitionEventListener(
            ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    public synchronized void removeTransitionEventListener(
            ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Unlike the other adapters, the two listener checks are not synchronized on this object.
     */
    public Response testPreTransitionEventListeners(String relationshipName,
            String transitionName) {
        return super.testPreTransitionEventListeners(relationshipName,
                transitionName, null);
    }

    public Response testPreTransitionEventListeners(String relationshipName,
            String transitionName, STAInstance sta) {
        return super.testPreTransitionEventListeners(relationshipName,
                transitionName, sta);
    }

    public synchronized FlexibleStateModel getFlexibleStateModel(
            String relationshipName) {
        return super.getFlexibleStateModel(relationshipName);
    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(
            String relationshipName, SemanticProperty sp) {
        return super.isSemanticPropertyDefinedForCurrentState(relationshipName,
                sp);
    }

    /* end - Adapt Categorical to IStatefulObject */

    @Override
    public String getClassType() {
        // Type tag returned by this class.
        return "ProcessBom";
    }

    protected synchronized Object getInnerData() {
        // The superclass gets to fill its own part of the record first; then each helper writes
        // its state into the same mInnerData instance, which is returned as the result.
        super.getInnerData();

        mInnerData.setBomItems((DProcessBomItem[]) itemListSupport
                .getInnerData());
        // The changed flags travel with the item array and work instruction keys, so a saver can
        // tell modified lists from untouched ones.
        mInnerData.setBomItemsChanged(itemListSupport.isChanged());

        mInnerData.setTargetQuantity(targetQuantitySupport.getInnerData());
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
        mInnerData.setPartProducedKey(partSupport.getInnerData());
        mInnerData.setWorkInstructionKeys(wiSupport.getInnerData());
        mInnerData.setWorkInstructionKeysChanged(wiSupport.isChanged());

        return mInnerData;
    }

    protected synchronized void setInnerData(DProcessBom data) {
        super.setInnerData(data);
        // On replacement, the old UDA and work instruction helpers are cleaned up before being
        // dropped; itemListSupport is kept so initialize refreshes it in place.
        if (mInnerData != null) {
            udaSupport.cleanup();
            wiSupport.cleanup();
            
            targetQuantitySupport = null;
            udaSupport = null;
            partSupport = null;
            wiSupport = null;
        }
        // If data is null, the helpers stay null after this point and accessors that use them will
        // fail until a record is set again.
        mInnerData = data;
        if (mInnerData != null) {
            initialize(mInnerData);
            
            // Listeners are told about the refresh only after the new helpers exist, so they read
            // the new values.
            fireRefreshed();
        }
    }

    /**
     * Builds the helpers from the record's stored arrays and keys. The item list helper is created
     * once and then refreshed, so its identity survives setInnerData; the other four are always
     * created anew.
     */
    private void initialize(DProcessBom data) {
        if (itemListSupport == null) {
            itemListSupport = new ProcessBomItemListSupport(this, data.getBomItems());
        } else {
            itemListSupport.refresh(data.getBomItems());
        }

        targetQuantitySupport = new MeasuredValueSupport(this, data.getTargetQuantity());
        udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
        partSupport = new PartSupport(this, data.getPartProducedKey());
        wiSupport = new WorkInstructionListSupport(this, data.getWorkInstructionKeys());
    }

    /* begin AbstractClient METHODS IMPLEMETATION */

    protected synchronized void refresh_() throws MESException {
        // The manager reloads the data for this object, typically ending in setInnerData.
        this.getServerImpl().getProcessBomManager().refresh(this);
    }

    protected synchronized void save_(Time changeTime, String mesgUUID,
            AccessPrivilege correctedPrivilege) throws MESException {
    	// HIS data can not be modified.
    	disallowTransactionIfHistorical();
    	
        // Runs only if the historical check above did not throw; the manager persists this object
        // using the given time, message id and privilege.
        this.getServerImpl().getProcessBomManager().save(this, changeTime,
                mesgUUID, correctedPrivilege);
    }

    /**
     * The one serialized field; every non-list property reads and writes it directly.
     */
    private DProcessBom mInnerData = null;

    /**
     * The helpers below are transient and must be rebuilt by initialize after construction,
     * deserialization or setInnerData.
     */
    private transient ProcessBomItemListSupport itemListSupport;

    private transient MeasuredValueSupport targetQuantitySupport;

    private transient UDAInstance udaSupport;

    private transient PartSupport partSupport;

    private transient WorkInstructionListSupport wiSupport;

    synchronized UDAInstance getUDA() {
        return udaSupport;
    }

    public synchronized Object getUDA(String name) throws MESException {
        return udaSupport.getUDA(name);
    }

    public synchronized void setUDA(Object obj, String name)
            throws MESException {
        udaSupport.setUDA(obj, name);
    }

    /* begin IName METHODS */

    public String getName() {
        // Combines BOM name and the display revision, so a revision of NOT_VERSIONED contributes
        // an empty string.
        return AbstractClient.Utility.concat(getBomName(), getBomRevision());
    }

    /* end IName METHODS */

    /* begin IWorkInstructionContainer METHODS */

    public synchronized void addWorkInstruction(WorkInstruction workInstruction) {
        wiSupport.addObject(workInstruction);
    }

    public synchronized void removeWorkInstruction(
            WorkInstruction workInstruction) {
        wiSupport.removeObject(workInstruction);
    }

    public final synchronized void setWorkInstructions(
            List workInstructionList) {
        wiSupport.setObjects(workInstructionList);
    }

    /* end IWorkInstructionContainer METHODS */

    /* begin ICanContainChildren METHODS */

    public synchronized List getChildren() {
        // Returns a one-element list whose single element is itself the Vector of BOM items, not
        // the items spread out.
        List childrenList = new Vector();
        childrenList.add(this.getBomItems());
        return childrenList;
    }

    /**
     * Adds links for items, produced part, work instructions and current states. The unit of
     * measure is added only when a target quantity exists, avoiding a null dereference.
     */
    public void getLinkedObject(List linksList) {
        appendLinks(linksList, this.getBomItems());
        appendLinks(linksList, this.getPartProduced());
        appendLinks(linksList, this.getWorkInstructions());
        appendLinks(linksList, this.getCurrentStates());

        if (this.getTargetQuantity() != null) {
            appendLinks(linksList,
                    (UnitOfMeasure) this.getTargetQuantity().getUnitOfMeasure());
        }
    }

    public synchronized boolean equals(Object o) {
        boolean result = false;
        if (o instanceof ProcessBillOfMaterials) {
            // An unsaved BOM has key -1, so two unsaved instances are equal only if they are the
            // same object; saved ones compare by key alone.
            if (this.getKey() == -1) {
                result = (this == (ProcessBillOfMaterials) o);
            } else {
                result = (this.getKey() == ((ProcessBillOfMaterials) o)
                        .getKey());
            }
        }
        return result;
    }

    /* end ICanContainChildren METHODS */

    /* begin ProcessBillOfMaterials METHODS */

    public synchronized ProcessBomItem getBomItem(long key) {
        // Lookup by key or by name is delegated to the item list helper; a miss is reported as
        // null, which generateName relies on.
        return (ProcessBomItem) itemListSupport.getObject(key);
    }

    public synchronized ProcessBomItem getBomItem(String bomItemName) {
        return (ProcessBomItem) itemListSupport.getObject(bomItemName);
    }

    public synchronized Vector getBomItems() {
        // Returns a new Vector, so adding to or removing from the result does not change the BOM's
        // items.
        return new Vector(itemListSupport.getAllObjects());
    }

    public String getBomName() {
        return mInnerData.getBomName();
    }

    /**
     * The marker value NOT_VERSIONED is shown as an empty string; any other revision, including
     * null, is returned unchanged.
     */
    public String getBomRevision() {
    	String rvalue = mInnerData.getRevision();
        if ("NOT_VERSIONED".equals(rvalue)) {
        	return "";
        }
        else {
        	return mInnerData.getRevision();
        }
    }

    public Part getPartProduced() {
        return (Part) partSupport.getObject();
    }

    public synchronized MeasuredValue getTargetQuantity() {
        return targetQuantitySupport.getObject();
    }

    /**
     * A null part yields an item with null part number and revision rather than an exception.
     */
    public ProcessBomItem addBomItem(Part part) {
        return this.addBomItem((part != null) ? part.getPartNumber() : null,
                (part != null) ? part.getPartRevision() : null);
    }

    /**
     * New items receive the first free generated name and processing type 0, then join the item
     * list; unlike the item overload below, this path does not check isHistorical.
     */
    public synchronized ProcessBomItem addBomItem(String partNumber,
            String partRevision) {
        ProcessBomItem object = new ProcessBomItem(this);
        object.setName(generateName());
        object.setPartNumber(partNumber);
        object.setPartRevision(partRevision);
        object.setProcessingType((short) 0);

        itemListSupport.addObject(object);
        return object;
    }

    public synchronized void addBomItem(ProcessBomItem item) {
        // 如果是历史Bom，则不允许更改Bom结构
        if(isHistorical()) {
        	return;
        }
        
        // Parent and BOM key are set before insertion so the item refers to this BOM when saved;
        // on an unsaved BOM the key copied is the record's current key.
        item.setParent(this);
        item.setBomKey(mInnerData.getKey());
        itemListSupport.addObject(item);
    }

    /**
     * Returns the lowest free name of the form BomItemN, counting from 1. With BomItem1 and
     * BomItem3 present, n=1 is taken, n=2 is free, so BomItem2 is returned.
     */
    private String generateName() {
        int n = 1;
        while (this.getBomItem("BomItem" + n) != null) {
            n++;
        }
        return "BomItem" + n;
    }

    /**
     * The cast assumes the work instruction helper hands back a Vector; unlike getBomItems, no
     * copy is made here.
     */
    public synchronized Vector getWorkInstructions() {
        return (Vector) wiSupport.getAllObjects();
    }
    
    public String getRevision() {
    	return getBomRevision();
    }
    
    /* end ProcessBillOfMaterials METHODS */

    /* begin ProcessBillOfMaterials MUTATORS */

    public synchronized void removeBomItem(ProcessBomItem bomItem) {
        itemListSupport.removeObject(bomItem);
    }

    public Response save() {
        return save(null, null);
    }

    /**
     * Two events fire because the name is derived from the BOM name and revision, so both bomName
     * and name listeners see old and new values.
     */
    public synchronized void setBomName(String bomName) {
        String oldBomName = this.getBomName();
        String oldName = this.getName();
        mInnerData.setBomName(bomName);
        firePropertyChange("bomName", oldBomName, this.getBomName());
        firePropertyChange("name", oldName, this.getName());
    }
    
    /**
     * The old and new revision reported are the display forms, so NOT_VERSIONED appears as an
     * empty string in the event.
     */
    public synchronized void setBomRevision(String bomRevision) {
        String oldValue = getRevision();
        String oldName = this.getName();
        
        mInnerData.setRevision(bomRevision);
        firePropertyChange("revision", oldValue, this.getRevision());
        firePropertyChange("name", oldName, this.getName());
    }

    public synchronized void setPartProduced(Part part) throws Exception {
        partSupport.setObject(part);
    }

    /**
     * The event carries the previous measured value and the exact object passed in.
     */
    public synchronized void setTargetQuantity(MeasuredValue value) throws Exception {
        MeasuredValue oldValue = this.getTargetQuantity();
        targetQuantitySupport.setObject(value);
        firePropertyChange("targetQuantity", oldValue, value);
    }

    public String toString() {
        return AbstractClient.Utility.format(getBomName(), getBomRevision());
    }

    /* end ProcessBillOfMaterials MUTATORS */
    
	
	/*********************************************************************************
	 * begin IUpdateDeleteAccessControlled implementation
	 *********************************************************************************/
	
	public synchronized void setUpdatePrivilege(AccessPrivilege updatePrivilege)
	{
		// A null privilege is stored as key -1, and listeners get the old and new keys rather than
		// the privilege objects.
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		long privilegeKey = updatePrivilege == null?-1:updatePrivilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}
	
	public synchronized void setDeletePrivilege(AccessPrivilege deletePrivilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = deletePrivilege == null?-1:deletePrivilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}
	
	/**
	 * The stored key is resolved through the access privilege manager each time; a lookup failure
	 * is logged and yields null.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
												getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}
	
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try {
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().
												getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
	
	/*********************************************************************************
	 * end IUpdateDeleteAccessControlled implementation
	 *********************************************************************************/

    public Response delete(Time transactionTime, String mesgUUID,
            AccessPrivilege correctedPrivilege) {
        // An empty Response signals success; on failure the exception's own Response is returned
        // instead of throwing.
        Response r = new Response();
        try {
            Delete(transactionTime, mesgUUID, correctedPrivilege);
        } catch (MESException x) {
            r = x.getResponse();
        }
        return r;
    }

    /**
     * fireDeleted runs only if delete_ returns normally, so listeners are not told about a failed
     * delete.
     */
    public synchronized void Delete(Time t, String mesgUUID,
            AccessPrivilege aclPriv) throws MESException {

        this.delete_(t, mesgUUID, aclPriv);
        
        fireDeleted();
    }

    protected synchronized void delete_(Time t, String mesgUUID,
            AccessPrivilege aclPriv) throws MESException {
        this.getServerImpl().getProcessBomManager().delete(this, t, mesgUUID,
                aclPriv);
    }

	public synchronized void setEffectivityStart(Time sTime)
	{
		Time oldValue = toTime(mInnerData.getEffectivityStart());
		mInnerData.setEffectivityStart(toTimestamp(sTime));
		firePropertyChange("validityStartTime", oldValue, mInnerData.getEffectivityStart());
	}
	
	/**
	 * An unset start is reported as a default-constructed Time instead of null.
	 */
	public synchronized Time getEffectivityStart()
	{
		Time t = toTime(mInnerData.getEffectivityStart());
        return (t != null)? t : new Time();
    }
	
	public synchronized void setEffectivityEnd(Time eTime)
	{
		Time oldValue = toTime(mInnerData.getEffectivityEnd());
		mInnerData.setEffectivityEnd(toTimestamp(eTime));
		firePropertyChange("validityEndTime", oldValue, mInnerData.getEffectivityEnd());
	}
	
	public synchronized Time getEffectivityEnd()
	{
		Time t = toTime(mInnerData.getEffectivityEnd());
        // An unset end is reported as 9999-12-31, so callers always get an end date.
        return t != null ? t : new Time(9999, 12, 31);
	}
	
	// When versioning rules is not used, setRevision equals to setBomRevision.
	public void setRevision(String revision)
	{
		// Goes through setBomRevision, so the revision and name change events fire.
		setBomRevision(revision);
	}
	
	/**
	 * Listeners receive this change under the property name firstLevel.
	 */
	public synchronized void setExtendedRevision(String extRevision)
	{
		String oldValue = mInnerData.getExtendedRevision();
		mInnerData.setExtendedRevision(extRevision);
		firePropertyChange("firstLevel", oldValue, extRevision);
	}
	
	/**
	 * NOT_VERSIONED becomes an empty string; a null extended revision falls back to the raw
	 * revision, which is not filtered for NOT_VERSIONED.
	 */
	public synchronized String getExtendedRevision()
	{
		String rvalue = mInnerData.getExtendedRevision();
        if ("NOT_VERSIONED".equals(rvalue)) {
        	return "";
        }
        else if  (rvalue == null) {
        	return mInnerData.getRevision();
        }
        else {
        	return rvalue;
        }
	}
    
	public ObjectState getCurrentVersioningState() {
		return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME);
	}
	
	/**
	 * This class always reports rank 0.
	 */
	public int getVPVersionRank() {		
		return 0;
	}
	
	public synchronized VersionHierarchyRoot getVPHierarchyTreeInfo()
		throws MESException
	{
		// The hierarchy is fetched by this BOM's key with the same short code that both
		// applyVersioningTransition overloads pass.
		return getServerImpl().getProcessBomManager().getVPHierarchy(getKey(), (short) 109);
	}

    /**
     * Converts between live ProcessBomItem objects and their DProcessBomItem records for the list
     * helper; wrapped records get this BOM as their owner.
     */
    class ProcessBomItemListSupport extends DependentListSupport {
        ProcessBomItemListSupport(AbstractClient owner,
                DProcessBomItem[] aggregatedObjects) {
            super(owner, aggregatedObjects);
        }

        protected Class getInnerType() {
            return DProcessBomItem.class;
        }

        /**
         * Each item supplies its own current record, so edits made on items are included when the
         * BOM's inner data is gathered.
         */
        protected Object toInnerData(Object object) {
            return ((ProcessBomItem) object).getInnerData();
        }

        protected Object fromInnerData(Object innerData) {
            return new ProcessBomItem((DProcessBomItem) innerData,
                    (Categorical) this.owner);
        }
    }

    /**
     * Holds the produced part as a key and resolves it to a Part object on demand.
     */
    class PartSupport extends ReferenceObjectSupport {
        protected PartSupport(AbstractClient owner, long objectKey) {
            super(Part.class, owner, objectKey);
        }
    }

	
	/* begin - IVPVersionObject */
		
	public Response changeVersioningState(Time time, String toState,
			String comment, AccessPrivilege aclPrivilege)
	{
		// The versioning methods add nothing to Categorical except, in applyVersioningTransition,
		// a null STAInstance default and the fixed code below.
		return super.changeVersioningState(time, toState, comment, aclPrivilege);
	}
	
	public Response removeFromVersioningFSM(Time timestamp,
			FlexibleStateModel version, String comment,
			AccessPrivilege aclPrivilege) {
		return super.removeFromVersioningFSM(timestamp, version, comment, aclPrivilege);
	}
	
	public Response addToVersioningFSM(String extRevision,
			String description, Time effectivityStart,
			Time effectivityEnd, Time timestamp,
			FlexibleStateModel version, String comment, AccessPrivilege aclPrivilege) {
		return super.addToVersioningFSM(extRevision, description, effectivityStart, 
				effectivityEnd, timestamp, version, comment, aclPrivilege);
	}
	
	public StateChangeResponse applyVersioningTransition(Time timestamp,
			String transitionName, String transitionComment,
			String newExtRevision, AccessPrivilege aclPrivilege)
		throws MESException
	{
		return super.applyVersioningTransition(timestamp, transitionName, null,
															transitionComment, newExtRevision,
															aclPrivilege, (short) 109);
	}
	
	public StateChangeResponse applyVersioningTransition(Time timestamp,
			String transitionName, STAInstance staIns,
			String transitionComment, String newExtRevision, AccessPrivilege aclPrivilege)
		throws MESException
	{
		return super.applyVersioningTransition(timestamp, transitionName, staIns,
															transitionComment, newExtRevision,
															aclPrivilege, (short) 109);
	}
	
	/* end - IVPVersionObject */
	
	
	/* begin - IBoundObject interface */
	
	public String getUniqueName() {
		// The unique name is the name plus display revision, so two BOMs with the same name and
		// revision produce the same value.
		return getName();
	}
	
	/* end - IBoundObject interface */
	
	/**
	 * 判断此Bom是否是工单Bom
	 * @return 是工单Bom则返回true，否则返回false
	 */
	public boolean isRuntimeBom() {
		// A key above zero means the BOM belongs to a process order item. With no record, both
		// this and isStandardBom return false.
		if(mInnerData != null && mInnerData.getProcessOrderItemKey() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断此Bom是否是标准Bom
	 * @return 是标准Bom则返回true，否则返回false
	 */
	public boolean isStandardBom() {
		// Zero or below, including the -1 set by the constructor, counts as a standard BOM.
		if(mInnerData != null && mInnerData.getProcessOrderItemKey() <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 当前Bom对应的工单明细项
	 * @return 明细项信息，如果无明细项返回null
	 */
	public ProcessOrderItem getProcessOrderItem() throws MESException {
		// Standard BOMs return null without a lookup; runtime BOMs resolve the order item through
		// the object manager registered under code 111.
		if(isRuntimeBom()) {
			long poiKey = mInnerData.getProcessOrderItemKey();
			ProcessOrderManager poManager = (ProcessOrderManager)getServerImpl().getObjectManager((short) 111);
			return poManager.getOrderItem(poiKey);
		}
		return null;
	}
}
