package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** 
 * Represents a unit being manufactured 
 */
public class Unit
extends Keyed
implements IBoundObject, INamedUDA, Serializable
{
	private DUnit dunit;

	private transient Route m_route = null;					// the route for this unit
	private transient WorkCenter m_workcenter = null;		// the workcenter for this unit
	private transient ProductionLine m_productionline = null;// the productionline for this unit
	private transient Vector m_unitHistoryVector = null;	// the history for this unit

	private transient AccountSupport accountSupport;
	private transient WorkInstructionListSupport wiSupport;

	public Part getPart ()
	{
		synchronized (getRootLockObject())
		{
			Part part = null;

			try
			{
				if (getPartNumber() != null && getPartRevision() != null)
				{
					// Historical units are found by name, revision and site with a row limit of
					// one; live parts are looked up directly by the concatenated name and
					// revision.
					if (isHistorical())
					{
						PartFilter filter = new PartFilter(getServer());
						filter.setHistorical(true);
						filter.forPartNameEqualTo (getPartNumber());
						filter.forPartRevisionEqualTo (getPartRevision());
						filter.forSiteNumberEqualTo (this.getSiteNumber());
						filter.setMaxRows(1);

						List parts = getServerImpl().getPartManager().getObjects (filter);
						if (parts != null && parts.size() > 0)
						{
							part = (Part) parts.get(0);
						}
					}
					else
					{
						part = (Part) getServerImpl().getPartManager().getObject(
							ManagerSupport.concatName(getPartNumber(), getPartRevision()));
					}
				}
			}
			catch (Exception ex)
			{
				EventLog.logException(ex, this, "getPart()");
			}

			// Null when either part field is null, nothing matched, or the lookup failed and was
			// logged.
			return part;
		}
	}
	
	/**
	 * Get the part number for this unit.
	 * @return The part number for this unit.
	 */
	public String getPartNumber() {
		synchronized(getRootLockObject()){
		  return dunit.getPartNumber();
		}
	}

	/**
	 * Get the part revision for this unit.
	 * @return The part revision for this unit.
	 */
	public String getPartRevision() {
		synchronized (getRootLockObject()){
		  return dunit.getPartRevision();
		}
	}
		
	/**
	 * Get the name of the present operation for this unit.
	 * @return The name of the present operation or null if in a queue
	 */
	public String getPresentOperationName() {
		synchronized(getRootLockObject()){
			if (dunit.getQueueName() != null)
			{
				// Unit is in a queue
				return null;
			}
			else
			{
				return dunit.getOperationName();
			}
		}
	}

	/**
	 * Get the present route step for this unit.
	 * @return The present route step or null if in a queue
	 */
	public Step getPresentRouteStep() {
		
		// This check and the route lookup run without the root lock, unlike
		// getPresentRouteStepName.
		if (dunit.getQueueName() != null)
		{
			// Unit is in a queue
			return null;		
		}

		Step step = null;
		String stepName = dunit.getRouteStepName();
		Route route = getRoute();

		if (stepName != null && route != null){
			step = route.getStep(stepName);
		}
		return step;
	}
	
	/**
	 * Get the present RouteStepName and OperationName for this unit.
	 * @return String The RouteStepName and OperationName of this unit's present position, or null if in a queue
	 */
	public String getPresentRouteStepAndOperationName () {
		synchronized (getRootLockObject()){
			if (dunit.getQueueName() != null) {
				// Unit is in a queue
				return null;		
			}
			else {
				String stepName = dunit.getRouteStepName();
				String opName   = dunit.getOperationName();
				// An empty string, not null, is returned when the unit is not queued but the step
				// or operation name is missing, so callers can tell the two cases apart.
				String rsoName  = "";
				if (stepName != null && opName != null) {
				   rsoName = stepName + " (" + opName +")";
				}
				return rsoName;
			}
		}
	}

	/**
	 * Get the present step name for this unit.
	 * @return The name of the present route step or null if in a queue
	 */
	public String getPresentRouteStepName() {
		synchronized (getRootLockObject())
		{
			if (dunit.getQueueName() != null)
			{
				// Unit is in a queue
				return null;
			}
			else
			{
				return dunit.getRouteStepName();
			}
		}
	}

	/**
	 * Get the preserialized lot key for this unit
	 * @return The key of the preserialized LotKey.
	 */
	public long getPreserializedLotKey() {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPreserializedLotKey();
		}
	}	

	/**
	 * Get the Previous NodeName for this unit.
	 * @return String 
	 */
	public String getPreviousNodeName() {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPreviousNodeName();
		}
	}

	/**
	 * Get the Previous NodeType for this unit.
	 * @return String 
	 */
	public String getPreviousNodeType () {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPreviousNodeType();
		}
	}
		
	/**
	 * Get the name of the previous operation for this unit.
	 * @return The name of the previous operation or null if not in a queue
	 */
	public String getPreviousOperationName() {
		synchronized (getRootLockObject())
		{
			if (dunit.getQueueName() == null){
				// Unit is not in a queue
				return null;
			} else{
				return dunit.getOperationName();
			}
		}
	}

	/**
	 * Get the previous route step for this unit.
	 * @return The previous route step or null if not in a queue
	 */
	public Step getPreviousRouteStep() {
		Step step = null;
		String stepName = null;
		Route route = null;
		
		// Only the step name and route are read under the lock; the step lookup happens after it
		// is released.
		synchronized (getRootLockObject()){
			if (dunit.getQueueName() == null){
				// Unit is not in a queue
				return null;
			}
			else{
				stepName = dunit.getRouteStepName();
				route = getRoute();
			}
		}
		if (stepName != null && route != null)
		{
			step = route.getStep(stepName);
		}
		return step;
	}

	/**
	 * Get the previous RouteStepName and OperationName for this unit.
	 * @return String The RouteStepName and OperationName of this unit's previous position, or null if not in a queue
	 */
	public String getPreviousRouteStepAndOperationName () {
		synchronized (getRootLockObject()){
			if (dunit.getQueueName() == null) {
				// Unit is not in a queue
				return null;		
			}
			else {
				String stepName = dunit.getRouteStepName();
				String opName   = dunit.getOperationName();
				// As above, an empty string means queued but with no complete step and operation
				// pair.
				String rsoName  = "";
				if (stepName != null && opName != null) {
				   rsoName = stepName + " (" + opName +")";
				}
				return rsoName;
			}
		}
	}

	/**
	 * Get the previous step name for this unit.
	 * @return The name of the previous route step or null if not in a queue
	 */
	public String getPreviousRouteStepName() {
		synchronized (getRootLockObject())
		{
			if (dunit.getQueueName() == null)
			{
				// Unit is not in a queue
				return null;
			}
			else
			{
				return dunit.getRouteStepName();
			}
		}
	}
	
	/**
	 * Get the priority for this unit.
	 * @return The priority of this unit.
	 */
	public int getPriority() {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().getPriority();
		}
	}
	
	/**
	 * Get the Key of the production line that this unit last moved to.
	 * @return The key of the unit's production line.
	 */
	public long getProductionLineKey() {
		
		synchronized (getRootLockObject()){
			if (m_productionline == null)
			{
				fetchProductionLine();
			}
		}

		// Read outside the lock, so it sees whatever the cached line was after the fetch; -1 when
		// no production line could be found.
		return m_productionline != null ? m_productionline.getKey() : -1;
	}

	/**
	 * Get the name of the production line that this unit last moved to.
	 * @return The name of the unit's production line.
	 */
	public String getProductionLineName() {
		synchronized (getRootLockObject()){
		  return dunit.getProductionLineName();
		}
	}
	
	/**
	 * Get the key of this unit's current production queue (part of the refined position environment
	 * 
	 * @return The key of the production queue for this unit.
	 */
	public long getProductionQueueKey() {
		// Unlike the other getters this runs without the root lock, so the cached production line
		// may be fetched twice under concurrent calls.
		if (m_productionline == null){
			fetchProductionLine();
		}
	
		long pqKey = -1;
	
		if (m_productionline != null) {
			List productionQueues = m_productionline.getProductionQueues();
			// The queue is matched by name against the unit's production queue name; -1 is
			// returned when the line has no queue of that name.
			for (Iterator iterProductionQueues = productionQueues.iterator(); iterProductionQueues.hasNext(); ){
				Keyed keyed = (Keyed)iterProductionQueues.next();
				// getName() is called on each queue, so a queue with a null name would throw here
				// rather than being skipped.
				if(keyed.getName().equals(getProductionQueueName())){
					pqKey = keyed.getKey();
					break;
				}
			}
		}
		return pqKey;
	}
	
	/** 
	 * Get the name of this unit's production queue (part of the refined position environment when Queue is non-null
	 * 
	 * @return The production queue name for this unit.
	 */
	public String getProductionQueueName() {
		synchronized (getRootLockObject()){
		    return dunit.getProductionQueueName();
		}
	} 
	
	/**
	 * Get the promised time 
	 * @return The unit's promised time 
	 */
	public Time getPromisedTime() {
		synchronized (getRootLockObject()){
			return dunit.getExtendedAttributes() != null ? toTime(dunit.getExtendedAttributes().getPromisedTime()) : null;
		}
	}

	/**
	 * While this unit is closed and consumed into a parent, follow the parent chain
	 * and return the topmost such parent.
	 * @return Unit        The parent to take the position from, or this unit.
	 */
	private Unit getPropagateUnit() {
		try
		{
			// A unit follows its parent only while it is both Closed and in the Consume state and
			// has a positive parent key; otherwise it reports its own position.
			if (!"Closed".equals(getCurrentStatus()) || !"Consume".equals(getTrxState()) ||
					dunit.getParentUnitKey() <= 0)
			{
				return this;
			}

			Unit parentUnit = (Unit) getServerImpl().getUnitManager().getObject(dunit.getParentUnitKey());
			// A missing parent ends the chain at this unit, and the recursion continues upward
			// until a unit fails the test above. An exception at any level is logged and this unit
			// is returned.
			if(parentUnit==null) return this;
			else return parentUnit.getPropagateUnit();
		} 
		catch( Exception ex )
		{
			EventLog.logException(ex, this, "getPropagateUnit()");
		}

		return this;
	}
	
	/**
	 * Get the name of the propagate operation for this unit
	 * @return The name of the propagate operation 
	 */
	public String getPropagateOperationName() {
		synchronized (getRootLockObject()){
			return getPropagateUnit().getPresentOperationName();
		}
	}

	/**
	 * Get the key of the propagate operation for this unit
	 * @return The key of the propagate operation 
	 */
	public long getPropagateOperationKey() {
		synchronized (getRootLockObject()){
			try {
				String name = getPropagateOperationName();
				// A null operation name, for example when the propagate unit is queued, gives -1
				// without a lookup.
				Keyed o = name!=null? getServerImpl().getOperationManager().getObject(name) : null;
				return o!=null? o.getKey() : -1;
			}catch(Exception ex){
				EventLog.logException(ex, this, "getPropagateOperationKey()");
			}
		}
		return -1;
	}

	/** 
	 * Get the name of the propagate production line for this unit
	 * 
	 * @return The production line name for this unit.
	 */
	public String getPropagateProductionLineName() {
		return getPropagateUnit().getProductionLineName();
    } 
	
	/**
	 * Get the key of the propagate production line for this unit
	 * @return The key of the unit's propagate production line.
	 */
	public long getPropagateProductionLineKey() {
		return getPropagateUnit().getProductionLineKey();
	}

	/** 
	 * Get the name of the propagate production queue for this unit
	 * 
	 * @return The production queue name for this unit
	 */
	public String getPropagateProductionQueueName() {
		return getPropagateUnit().getProductionQueueName();
	} 
	
	/**
	 * Get the key of the propagate production queue for this unit
	 * @return The key of the unit's propagate production queue, or -1 if none
	 */
	public long getPropagateProductionQueueKey() {
		return getPropagateUnit().getProductionQueueKey();
	}


	/** 
	 * Get the name of the propagate queue for this unit
	 * 
	 * @return The queue name for this unit --- may be null if this unit is not in a queue
	 */
	public String getPropagateQueueName() {
		return getPropagateUnit().getQueueName();
	} 
	
	/**
	 * Get the key of the queue for this unit
	 * @return The key of the unit's propagate queue --- may be -1 if this unit is not in a queue
	 */
	public long getPropagateQueueKey() {
		return getPropagateUnit().getQueueKey();
	}


	/**
	 * Get the name of the propagate route for this unit
	 * @return The name of the propagate route 
	 */
	public String getPropagateRouteName() {
		return getPropagateUnit().getRouteName();
	}

	/**
	 * Get the key of the propagate route for this unit
	 * @return The key of the propagate route 
	 */
	public long getPropagateRouteKey() {
		Unit propagateUnit = getPropagateUnit();
		// The null check on the propagate unit is extra: getPropagateUnit always returns a unit.
		if (propagateUnit != null && propagateUnit.getRoute() != null)
		{
			return propagateUnit.getRoute().getKey();
		}

		return -1;
	}

	/**
	 * Get the name of the propagate route step for this unit
	 * @return The name of the propagate route step
	 */
	public String getPropagateRouteStepName() {
		return getPropagateUnit().getPresentRouteStepName();
	}

	/**
	 * Get the key of the propagate route step for this unit
	 * @return The key of the propagate route step
	 */
	public long getPropagateRouteStepKey() {
		Step s = getPropagateUnit().getPresentRouteStep();
		return s!=null? s.getKey():-1;
	}

	/**
	 * Get the name of the propagate work center for this unit
	 * @return The name of the propagate work center 
	 */
	public String getPropagateWorkCenterName() {
		return getPropagateUnit().getWorkCenterName();
	}

	/**
	 * Get the key of the propagate work center for this unit
	 * @return The key of the propagate work center
	 */
	public long getPropagateWorkCenterKey() {
		return getPropagateUnit().getWorkCenterKey();
	}
		
	public Queue getQueue() {
		Route route = getRoute();
		// The queue is resolved by name on the unit's route; a unit with no route has no queue.
		return route!=null? route.getQueue(getQueueName()) : null;
	}
	
	public long getQueueKey() {
		Queue q = getQueue();
		return q!=null? q.getKey() : -1;
	}
	
	public String getQueueName() {
		synchronized (getRootLockObject()){
			return dunit.getQueueName();
		}
	}

	/**
	 * Get the reason for this unit.
	 * @return The reason for this unit.
	 */
	public String getReason() {
		synchronized (getRootLockObject()){
		  return dunit.getReason();
		}
	}

	/**
	 * Get the recorded BOM items for this unit.
	 * @return The vector of recorded BOM items, empty on error
	 */
	public Vector getRecordedBomItems() {
		synchronized (getRootLockObject()){
			Vector bomItems = null;
			try {
				if (isHistorical()) {
					bomItems = getServerImpl().getTBomManager().getHdbRecordedBomItems(getKey(), this.getSiteNumber());
				}
				else {
					bomItems = getServerImpl().getTBomManager().getRecordedBomItems(getKey());
				}
			}catch (Exception e){
				EventLog.logException(e, this, "getRecordedBomItems()");
				// On failure an empty vector is returned so callers never receive null from an
				// error.
				bomItems = new Vector();
			}
			return bomItems;
		}
	}

	/**
	 * Get the revived count for this unit.
	 * @return The revived count for this unit.
	 */
	public int getRevivedCount () {
		synchronized (getRootLockObject())
        {
			return dunit.getExtendedAttributes().getRevivedCount();
		}
    }

	/**
	 * Get the rework count for this unit.
	 * @return The unit's rework count.
	 */
	public int getReworkCount()  {
		synchronized (getRootLockObject()){
			return dunit.getExtendedAttributes().getReworkCount();
		}
	}
	
	/**
	 * Get the rework flag.
	 * @return boolean
	 */
	public boolean getReworkFlag()  {
		synchronized (getRootLockObject()){
		  return dunit.getExtendedAttributes().isReworkFlag();
		}
	}
	
	/**
	 * Get the route for this unit.
	 * @return The current Route for this unit.
	 */
	public Route getRoute() {
		synchronized (getRootLockObject())
		{
			if (m_route == null)
				fetchRoute();
			return m_route;
		}
	}

	/**
	 * Get the name of the current route for this unit.
	 * @return The current Route name for this unit.
	 */
	public String getRouteName() {
		synchronized (getRootLockObject()){
			return dunit.getRouteName();
		}
	}
	
	/**
	 * Get the key of the current route for this unit.
	 * @return The current Route key for this unit.
	 */
	public long getRouteKey() {
		synchronized (getRootLockObject())
		{
			return dunit.getRouteKey();
		}
	}

	/**
	 * Get the route step for this unit.
	 * @return The current RouteStep for this unit.
	 */
	public Step getRouteStep() {
		Step step = null;
		String stepName = getRouteStepName();
		Route route = getRoute();
		if (stepName != null && route != null){
			step = route.getStep(stepName);
		}
		return step;
	}

	/**
	 * Get the routestep name for this unit.
	 * @return The current RouteStep name for this unit.
	 */
	public String getRouteStepName() {
		synchronized (getRootLockObject()) {
			return dunit.getRouteStepName();
		}
	}
	
	/**
	 * Get both the RouteStepName and OperationName for this unit.
	 * @return String The RouteStepName and OperationName of this unit.
	 */
	public String getRouteStepAndOperationName () {
		synchronized (getRootLockObject()){
			
				String stepName = getRouteStepName();
				String opName   = getCurrentOperationName();
				// Unlike the present and previous variants, this ignores the queue state and never
				// returns null.
				String rsoName  = "";
				if (stepName != null && opName != null) {
				   rsoName = stepName + " (" + opName +")";
				}
				return rsoName;
		}
	}

	/**
	 * Fetch checklist for a route step
	 * @param stepName
	 * @return Checklist
	 */
	public Checklist getRouteStepChecklist(String stepName) {
		
		Checklist checklist = null;
		
		ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
		filter.forRouteStepNameEqualTo (stepName);
		filter.forObjectKeyEqualTo (this.getKey());
		filter.forObjectTypeEqualTo ("Unit");
		if(isHistorical()){
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(this.getSiteNumber());
		}
		try{
			List checklistInstances = getServerImpl().getChecklistInstanceManager().getObjects (filter);
			 if(checklistInstances!=null && checklistInstances.size()>0){
				checklist = (Checklist)checklistInstances.get(0);
			}
			 
			 //Instantiate checklist if one is defined
			 if(!isHistorical() && checklist==null){
				 Route route = getRoute();
				 // Assumes the route exists and contains the step; a null here raises an exception
				 // that the MESException handler does not catch.
				 Step step = route.getStep(stepName);
				 long checklistDefinitionKey = step.getChecklistKey();
				 if(checklistDefinitionKey<=0){
					 checklistDefinitionKey = step.getOperation().getChecklistKey();
				 }
				 if(checklistDefinitionKey>0){
					checklist = getServerImpl().getChecklistInstanceManager().createChecklistInstance(checklistDefinitionKey,"checklist for "+this.getSerialNumber());
					DChecklistInstance dchecklistInstance = ManagerSupport.getData(checklist);
					dchecklistInstance.setObjectKey(this.getKey());
					dchecklistInstance.setObjectType("Unit");
					dchecklistInstance.setRouteStepName(stepName);
					dchecklistInstance.setRouteKey(route.getKey());
					// Each item is tagged with this unit's key and type so that it points at the
					// same owner as the instance, and setData then writes the changes back into
					// the checklist.
					DChecklistInstanceItem[] instanceItems = dchecklistInstance.getChecklistItems();
					if(instanceItems!=null)
						for(int i=0;i<instanceItems.length;i++){
							instanceItems[i].setObjectKey(this.getKey());
							instanceItems[i].setObjectType("Unit");
						}					
					ManagerSupport.setData(checklist, dchecklistInstance);
				 }
			 }
		}
		catch(MESException e){
			EventLog.logException(e, this, "getRouteStepChecklist()");
		}
		return checklist;
	}

	/**
	 * Get the entry time for the current route step.
	 * @return Time Time going into step, or null if the unit is in a queue
	 */
	public Time getRouteStepStartTime() {
		synchronized (getRootLockObject()) 
		{
			// The entry time is treated as the start time while the unit is at a step and as the
			// completion time once it sits in a queue, so exactly one of this pair and
			// getRouteStepCompletedTime is non-null.
			return getQueueName() == null ? toTime(dunit.getEntryTime()) : null;
		}
	} 
	
	/**
	 * Get the completion time for the current route step.
	 * @return Time entry time while the unit is in a queue, otherwise null.
	 */
	public Time getRouteStepCompletedTime() {
		synchronized (getRootLockObject())
		{
			return getQueueName() != null ? toTime(dunit.getEntryTime()) : null;
		} 
	}
		
	/**
	 * Get the Key for the routestep of this unit.
	 * @return The internal key for the unit's route step, or -1 if none
	 */
	public long getRouteStepKey() {
		synchronized (getRootLockObject()){
			Step step = getRouteStep();
				if(step != null)
					return step.getKey();
				else{
					return -1;
				}
			}
		}
		
	/**
	 * Get the serial number.
	 * @return The serial number of this unit.
	 */
	public String getSerialNumber() {
		// The only getter here that reads the data object without taking the root lock.
		return dunit.getSerialNumber();
	}

	/**
	 * Get the ship account for this unit.
	 * @return The ship location for this unit.
	 */
	public Account getShipAccount() {
		synchronized (getRootLockObject()){
			// slot 3 holds the ship account
			return accountSupport.getAccount(3);
		}
	}
	
	/**
	 * Get the ship account key for this unit.
	 * @return The ship location key for this unit.
	 */	
	public long getShipAccountKey() {
		synchronized (getRootLockObject()){
			// Index 3 matches the ship account slot used by getShipAccount.
			return accountSupport.getAccountKeys()[3];
		}
	}

	/**
	 * Get the ShippedTime of the unit.
	 * @return The ShippedTime of the unit.
	 */
	public Time getShippedTime() {
		synchronized (getRootLockObject())
		{
			return dunit.getExtendedAttributes() != null ? toTime(dunit.getExtendedAttributes().getShippedTime()) : null;
		}
	}

	/** 
	 * Determine if this unit has no lot.
	 * @return boolean standalone
	 */
	public boolean getStandAlone() {
		synchronized (getRootLockObject()){
			// A unit counts as standalone exactly when it has no lot name.
			return dunit.getLotName() == null;
		}
	}
		
	/**
	 * Get the supplier account for this unit.
	 * @return Supplier Account 
	 */
	public Account getSupplierAccount() {
		synchronized (getRootLockObject()){
			// slot 4 holds the supplier account
			return accountSupport.getAccount(4);
		}
	}
		
	/**
	 * Get the supplier account key for this unit.
	 * @return Supplier Account key
	 */	
	public long getSupplierAccountKey() {
		synchronized (getRootLockObject()){
			// Index 4 matches the supplier account slot used by getSupplierAccount.
			return accountSupport.getAccountKeys()[4];
		}
	}
	
	/**
	 * Get the Key of the input TBom for this unit.
	 *
	 * @return The key of the input TBom for this unit
	 */
	public long getTBomKey() {
		synchronized (getRootLockObject()){
			return dunit.getTBomKey();
		}
	}

	/**
	 * Get the state string for this unit.
	 * @return The state string for this unit.
	 */
	public String getTrxState() {
		synchronized(getRootLockObject()){
			return TrackedObjectUtility.getStateString (dunit.getState());
		}
	}

	/**
	 * Get the localized state string for this unit.
	 * @return The localized state string for this unit.
	 */
	public String getLocalizedTrxState() {
		synchronized (getRootLockObject()){
			String msgID = TrackedObjectUtility.getLocalizedStateString(dunit.getState());
			String result = null;
			try {
				result = getServerImpl().getMessagesManager().getLocalizedTrxMessage(msgID);
			} catch (Exception e) {
				// Not logged; fall back to the unlocalized state string.
				result = getTrxState();
			}
			return result;
		}
	}
	
	/**
	 * Get the user account for this unit.
	 * @return The user's Account 
	 */
	public Account getUserAccount(int index) {
		synchronized (getRootLockObject()){
			return accountSupport.getUserAccount(index);
		}
	}

	/**
	 * Get the user account key for this unit.
	 * @param index
	 * @return The key of the user's Account 
	 */
	public long getUserAccountKey(int index) {
		synchronized (getRootLockObject()){
			// only one user account slot
			if (index < 0 || index >= 1)
				return -1;
	   		return accountSupport.getUserAccountKeys()[index];
		}
	}

	/**
	 * Get the key of the work center for this unit.
	 * @return The key of the work center.
	 */
	public long getWorkCenterKey() {
		synchronized (getRootLockObject()){
			if (m_workcenter == null){
				fetchWorkCenter();
			}
			return m_workcenter != null ? m_workcenter.getKey() : -1;
		}
	}

	/**
	 * Get the name of the work center for this unit.
	 * @return The name of the work center for this unit.
	 */
	public String getWorkCenterName() {
		synchronized (getRootLockObject()){
			return dunit.getWorkCenterName();
		}
	}

	/**
	 * Get the remaining unconsumed BOM items for this unit.
	 * @return The vector of unconsumed BOM items, empty on error
	 */
  	public Vector getUnconsumedBomItems() {
		synchronized (getRootLockObject()) {
			Vector bomItems = null;
			try {
				if (isHistorical()) {
					bomItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(getKey(), getSiteNumber());
				} else {
					bomItems = getServerImpl().getTBomManager().getUnconsumedBomItems(getKey());
				}
			} catch (Exception e)
			{
				EventLog.logException(e, this, "getUnconsumedBomItems()");
				bomItems = new Vector();
			}

			return bomItems;
		}
	}

	/**
	 * Get the un-consumed recorded BOM items for this unit.
	 * @return The vector of unconsumed recorded BOM items, empty on error
	 */
	public Vector getUnconsumedRecordedBomItems() {
		synchronized (getRootLockObject()) {
			Vector bomItems = null;
			try {
				if (isHistorical()) {
					bomItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(getKey(), getSiteNumber());
				} else {
					bomItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(getKey());
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getUnconsumedRecordedBomItems()");
				bomItems = new Vector();
			}

			return bomItems;
		}
	}

	/**
	 * Get the unit's history.
	 * @return vector UnitHistory 
	 */
	public Vector getUnitHistory() {
		synchronized(getRootLockObject()){
			if(m_unitHistoryVector==null) fetchUnitHistory();
			return m_unitHistoryVector;
		}
	}
	
	/**
	 * Get the unit's queue history.
	 * @return vector getUnitQueueHistory
	 */
	public Vector getUnitQueueHistory() {
		synchronized(getRootLockObject()){
			try
			{
				UnitQueueHistoryFilter filter = new UnitQueueHistoryFilter(getServer());
				filter.forUnitKeyEqualTo (this.getKey());
				if (isHistorical()) 
				{
					filter.setHistorical(true);
					filter.forSiteNumberEqualTo(this.getSiteNumber());
				}
				return getServerImpl().getUnitManager().retrieveFilteredQueueHistory(filter); 
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getUnitQueueHistory()");
				// Errors are logged and replaced with an empty vector rather than rethrown.
				return new Vector();
			}
		}
	}

	/** 
	 * Get the unit's key.
	 *
	 * @return The key of the unit.
	 */
	public long getUnitKey() {
		return getKey();
	}
	
	/**
	 * Get the work instructions for this unit.
	 *
	 * @return A vector of work instructions. It may be empty but not null.
	 */
	public Vector getWorkInstructions() {
		synchronized(getRootLockObject()){
			// A new vector is returned so the caller's changes do not touch the support list.
			return new Vector (wiSupport.getAllObjects());
		}
	}

	/**
	 * Put this unit on hold. The comment field is set to null
	 * @param reason
	 * @return Response
	 */
	public Response hold(String reason) {
		return hold (null, reason, null);
	}

	/**
	 * Put this unit on hold using an AccessPrivilege for overrides. The comment field is set to null
	 * @param reason
	 * @param ap
	 * @return Response
	 */
	public Response hold(String reason, AccessPrivilege ap) {
		return hold (null, reason, null, ap);
	}

	/**
	 * Put this unit on hold.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @return Response
	 */
	public Response hold(Time trxTime, String reason, String comment) {
		synchronized (getRootLockObject())
		{
			Response r = new Response();
			try
			    {
				hold_(trxTime, reason, comment);
			    }
			catch (MESException de)
			    {
		            // Failures are turned into the exception's Response; a fresh Response means
		            // success.
		            r = de.getResponse();
		        }
			return r;
		}
	}
	
	/**
	 * Put this unit on hold using an AccessPrivilege.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap
	 * @return Response
	 */
	public Response hold(Time trxTime, String reason, String comment, AccessPrivilege ap) {
		synchronized (getRootLockObject())
		{
			Response r = new Response();
			try
			    {
				hold_(trxTime, reason, comment, ap);
			    }
			catch (MESException de)
			    {
		            r = de.getResponse();
		        }
			return r;
		}
	}
	
	/**
	 * Hold this unit.
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @throws MESException
	 */
	private void hold_(Time trxTime, String reason, String comment) throws MESException {
		// Historical units are refused before the manager is called, so history is never changed
		// by a hold.
		disallowTransactionIfHistorical ();
		getServerImpl().getUnitManager().hold(trxTime, this, reason, comment);
	}

	/**
	 * Hold this unit        
	 * @param trxTime
	 * @param reason
	 * @param comment
	 * @param ap
	 * @throws MESException
	 */
	private void hold_(Time trxTime, String reason, String comment, AccessPrivilege ap) throws MESException {
		disallowTransactionIfHistorical ();
		getServerImpl().getUnitManager().hold(trxTime, this, reason, comment, ap);
	}
	
	/**
	 * Hold this unit at the specified queue
	 * @param queue
	 * @param reason
	 * @return Response
	 */
	public Response holdAtQueue(Queue queue, String reason) {
		return holdAtQueue(null, queue, reason, null);
	}

	/**
	 * Hold this unit at the specified queue using an AccessPrivilege
	 * @param queue
	 * @param reason
	 * @param ap
	 * @return Response
	 */
	public Response holdAtQueue(Queue queue, String reason, AccessPrivilege ap) {
		return holdAtQueue(null, queue, reason, null, ap);
	}

}
