package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes, Serializable {
	
	private transient Route	m_route = null;
	private boolean m_unitsLoaded = false;
		
	private transient KeyedSupport unitSupport;
	
	
	private DTrackable dtrackableLot;
	
	// ******************
	// Support Objects
	// ******************
	
	private transient AccountSupport accountSupport; 
	private transient WorkInstructionListSupport wiSupport;
	
	
	private Vector m_toBeConsumedItems = new Vector();
	private Vector m_toBeCorrectedConsumedItems = new Vector();
	private Vector m_toBeRemovedConsumedItems = new Vector();

	
	public synchronized BigDecimal getPreciseQuantity()
	{		
		// A lot is backed by either a DLot or a DFlowLot; any other DTrackable would fail the cast
		// in the else branch. A partial flow lot reports the quantity of its first partial lot
		// rather than the flow lot total.
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantity();
		} else {
			if (isPartial()) {
				// Only index 0 is read, so a partial lot must have at least one partial entry or
				// this throws.
				return ((DFlowLot) dtrackableLot).getPartialLots()[0].getQuantity();
			} else {
				return ((DFlowLot) dtrackableLot).getQuantity();
			}
		}		
	}	
			


	
	public synchronized int getQuantityClosed()
	{			
		// intValue drops the fraction, so 2.7 closed reports as 2.
		return getPreciseQuantityClosed().intValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityClosed()	
	{
		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityClosed();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityClosed();
		}				
	}
	
	public synchronized double getQuantityConsumed()
	{		
		// Unlike the other quantity getters this one keeps the fraction by returning a double.
		return getPreciseQuantityConsumed().doubleValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityConsumed()
	{		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityConsumed();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityConsumed();
		}				
	}
	

	public synchronized int getQuantityFinished()
	{		
		return getPreciseQuantityFinished().intValue();		
	}	

	public synchronized BigDecimal getPreciseQuantityFinished()
	{	
		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityFinished();			
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityFinished();
		}				
	}
	


	
	public synchronized int getQuantitySampled()
	{		
		return getPreciseQuantitySampled().intValue();		
	}		
	
	public synchronized BigDecimal getPreciseQuantitySampled()
	{		
		// Flow lots keep no destructive-sample count, so they always report zero here.
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityDestructiveSampled();
		} else {
			return DataConverter.toDecimal("0.0");
		}				
	}
	

	public synchronized int getQuantityScrapped()
	{			
		return getPreciseQuantityScrapped().intValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityScrapped()
	{
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityScrapped();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityScrapped();
		}				
	}
	
	/**
	 * Returns the BigDecimal directly and is not synchronized itself; the lock is taken by the
	 * delegate.
	 */
	public BigDecimal getQuantitySerialized() 
	{	
		return getPreciseQuantitySerialized();		
	}

	public synchronized BigDecimal getPreciseQuantitySerialized()
	{
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantitySerialized();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantitySerialized();
		}				
	}
	
	
	public synchronized int getQuantityShipped()
	{			
		return getPreciseQuantityShipped().intValue();		
	}
	
	public synchronized BigDecimal getPreciseQuantityShipped()
	{		
		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityShipped();
		} else {			
			return ((DFlowLot) dtrackableLot).getQuantityShipped();
		}				
	}
	

	
	/**
	 * Not synchronized; the precise getter it calls takes the lock.
	 */
	public int getQuantityScrappedConsumed()
	{
		return getPreciseQuantityScrappedConsumed().intValue();
	}
	
	public synchronized BigDecimal getPreciseQuantityScrappedConsumed()
	{		
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getQuantityScrappedConsumed();
		} else {
			return ((DFlowLot) dtrackableLot).getQuantityScrappedConsumed();
		}				
	}
	
	
	public Queue getQueue()
	{
		Route route = getRoute();
		if (route != null)
			return route.getQueue(getQueueName());
		else
			return null;
	}


	/**
	 * Returns -1 when the lot has no route or the queue name does not resolve on it.
	 */
	public long getQueueKey()
	{
		Queue queue = getQueue();
		if (queue != null)
			return queue.getKey();
		else
			return -1;
	}
	

	public String getQueueName()
	{
		if (isPartial())
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getQueueName();
		else
			return dtrackableLot.getQueueName();
	}
	

	public synchronized String getReason()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getReason();
		}
		else
		{
			return dtrackableLot.getReason();
		}
	}
	

	/**
	 * On any failure the error is logged and an empty Vector is returned, so callers never get
	 * null from the catch path. Historical lots are read from the site-specific history store.
	 */
	public synchronized Vector getRecordedBomItems()
	{
		Vector	bomItems = null;
		
		try
		{
			// Historical lots need the site number as well as the key to be found.
			if (isHistorical())
				bomItems = getServerImpl().getTBomManager().getHdbRecordedBomItems(dtrackableLot.getKey(),
																				   getSiteNumber());
			else
				bomItems = getServerImpl().getTBomManager().getRecordedBomItems(dtrackableLot.getKey());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getRecordedBomItems(" + dtrackableLot.getKey() + ")");
			bomItems = new Vector();
		}
		
		return bomItems;
	}
	

	public synchronized int getReworkCount()
	{	
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().getReworkCount();
		} else {
			return ((DFlowLot) dtrackableLot).getExtendedAttributes().getReworkCount();
		}								
	}
	
	public boolean getReworkFlag() {
		return isReworkFlag();
	}

	
	public synchronized boolean isReworkFlag() 
	{
		if (dtrackableLot instanceof DLot) {
			return ((DLot) dtrackableLot).getExtendedAttributes().isReworkFlag();
		} else {
			return ((DFlowLot) dtrackableLot).getExtendedAttributes().isReworkFlag();
		}
	}
	
	
	
	public synchronized Route getRoute()
	{
		// The route is fetched lazily and cached in a transient field, so after deserialization it
		// is fetched again on first use. A null result is not cached and triggers another fetch on
		// the next call.
		if (m_route == null) {
			fetchRoute();
		}
		
		return m_route;
	}
	

	/**
	 * Returns -1 when no route can be fetched.
	 */
	public synchronized long getRouteKey() {
		Route route = getRoute();
		
		if (route != null)
			return route.getKey();
		else
			return -1;
	}
	
	
	public synchronized String getRouteName()
	{
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteName();
		} else {
			return dtrackableLot.getRouteName();
		}
	}
	
	private long fetchRouteKey() {
		if (isPartial()) {
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteKey();
		} else {
			return dtrackableLot.getRouteKey();
		}
	}

	public Step getRouteStep()
	{
		Step		step = null;
		String	stepName = getRouteStepName();
		Route	route = getRoute();
		
		if (stepName != null && route != null)
		{
			step = route.getStep(stepName);
		}

		return step;
	}
	

	

	/**
	 * Yields an empty string, never null, unless both names are present; e.g. step "S10" and
	 * operation "Drill" give "S10 (Drill)".
	 */
	public synchronized String getRouteStepAndOperationName()
	{
		String	stepName = getRouteStepName();
		String	opName = getCurrentOperationName();
		String	rsoName = "";
		
		if (stepName != null && opName != null)
			rsoName = stepName + " (" + opName + ")";
			
		return rsoName;
	}
	

	public Checklist getRouteStepChecklist(String stepName)
	{
		Checklist	checklist = null;

		// The lookup matches step name, lot key and the object type "Lot"; historical lots are
		// searched in the history store of their site.
		ChecklistInstanceFilter filter = new ChecklistInstanceFilter(getServer());
		filter.forRouteStepNameEqualTo(stepName);
		filter.forObjectKeyEqualTo(getKey());
		filter.forObjectTypeEqualTo("Lot");
		if(isHistorical()) {
			filter.setHistorical(true);
			filter.forSiteNumberEqualTo(getSiteNumber());
		}
		
		List checklistInstances;
		
		try {
			checklistInstances = getServerImpl().getChecklistInstanceManager().getObjects(filter);
		
		
			if ( checklistInstances!= null && checklistInstances.size() > 0) {
				// If several instances match, only the first returned is used.
				checklist = (Checklist) checklistInstances.get(0);
			}
			
			// no stored instance yet: create one from the step's or the operation's checklist definition
			if (!isHistorical() && checklist == null) {
						
				Route route = getRoute();
				// Assumes the route is present and contains stepName; otherwise this throws a
				// NullPointerException, which the MESException catch does not handle.
				Step	step = route.getStep(stepName);
				long	checklistDefinitionKey = step.getChecklistKey();
				if (checklistDefinitionKey <= 0)
					checklistDefinitionKey = step.getOperation().getChecklistKey();
				
				// With no definition on either the step or the operation, the method returns null.
				if (checklistDefinitionKey > 0)
				{
					checklist = getServerImpl().getChecklistInstanceManager().createChecklistInstance(checklistDefinitionKey, "checklist for " + getName());
					// The new instance and every item in it are tagged with this lot, step and
					// route so that the filter above finds it next time.
					DChecklistInstance dchecklistInstance = ManagerSupport.getData(checklist);
					dchecklistInstance.setObjectKey(getKey());
					dchecklistInstance.setObjectType("Lot");
					dchecklistInstance.setRouteStepName(stepName);
					dchecklistInstance.setRouteKey(route.getKey());
					DChecklistInstanceItem[] instanceItems = dchecklistInstance.getChecklistItems();
					if( instanceItems != null ) {
						for ( int i=0; i<instanceItems.length; i++ ) {
							instanceItems[i].setObjectKey(getKey());
							instanceItems[i].setObjectType("Lot");
						}
					}
					
					// The edited data object must be written back, or the tags set above are not
					// kept on the checklist.
					ManagerSupport.setData(checklist, dchecklistInstance);
				}
			}
			
		} catch (MESException e) {
			// Only MESException is caught and logged; the method then returns whatever checklist
			// it had so far, possibly null.
			EventLog.logException(e, this, "getRouteStepChecklist(" + stepName + ")");
		}
		
		return checklist;
	}

	/**
	 * Returns -1 when no route step can be resolved.
	 */
	public long getRouteStepKey()
	{
		Step	step = getRouteStep();
		
		if (step != null)
			return step.getKey();
		else
			return -1;
	}
	
	
	public synchronized String getRouteStepName()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getRouteStepName();
		}
		else
		{
			return dtrackableLot.getRouteStepName();
		}
	}
	

	public synchronized Time getRouteStepStartTime()
	{
		Time time = null;
		
		// The start time is only reported while the lot has no queue name; once it is queued, the
		// same entry time is reported by getRouteStepCompletedTime instead, so exactly one of the
		// two returns a value.
		if (getQueueName() == null)
		{
			
			DTimestamp ts = null;
			
			if (isPartial())
			{
				ts = ((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime();
			}
			else
			{
				ts = dtrackableLot.getEntryTime();					
			}
		
			time = toTime(ts);
		}
		
		return time;
	}	
	

	public synchronized Time getRouteStepCompletedTime()
	{
		Time time = null;
		
		// This mirrors getRouteStepStartTime: both read the same entry time, and the presence of a
		// queue name decides which one returns it. Null when the lot is not in a queue.
		if (getQueueName() != null)
		{
			DTimestamp ts = null;
			
			if (isPartial())
			{
				ts = ((DFlowLot) dtrackableLot).getPartialLots()[0].getEntryTime();
			}
			else 
			{
				ts = dtrackableLot.getEntryTime();		
			}
				
			time = toTime(ts);
		}
		
		return time;
	}
	

    //
    // ***** shipping related methods *****************************************
    //
	
	
	public synchronized Account getShipAccount()
	{
		// account slot 3 holds the ship-to account
		return accountSupport.getAccount(3);		
	}
	
	public synchronized long getShipAccountKey()
	{
		// Index 3 of the key array is the ship-to slot used by getShipAccount; the array must have
		// at least five entries, given the supplier slot at 4.
		return accountSupport.getAccountKeys()[3];
	}
	
	
	public synchronized Vector getShippedPartialLots()
	{
		Vector lots = new Vector();
		// Keeps only partial lots that carry a shipped time, in their original order.
		Vector partialLots = getPartialLots();
		Lot    lot;
					
		for (int i = 0; i < partialLots.size(); ++i)
		{
			lot = (Lot)partialLots.elementAt(i);
			
			if (lot.getShippedTime() != null)
			{
				lots.addElement(lot);
			}
		}			
		
		return lots;
	}
	
	public synchronized Time getShippedTime()
	{		
		DTimestamp ts = null;
		
		if (dtrackableLot instanceof DLot) {
			ts = ((DLot) dtrackableLot).getExtendedAttributes().getShippedTime();
		} else {			
			ts = ((DFlowLot) dtrackableLot).getExtendedAttributes().getShippedTime();
		}		
		
		Time time = toTime(ts);
				
		return time;
	}
	
	public synchronized long getSplitParentLotKey()
	{
		long key;
		
		if (dtrackableLot instanceof DLot) {
			key = ((DLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
		} else {			
			key = ((DFlowLot) dtrackableLot).getExtendedAttributes().getSplitParentLotKey();
		}		
				
		return key;
	}

	public synchronized boolean getStandAlone() {
		// A lot counts as stand-alone when it has no order item or an empty one.
		return(getOrderItem() == null || getOrderItem().length() <= 0 );
	}
	

	public synchronized Account getSupplierAccount()
	{
		// account slot 4 holds the supplier account
		return accountSupport.getAccount(4);		
	}
	
	public synchronized long getSupplierAccountKey()
	{
		return accountSupport.getAccountKeys()[4];
	}

	
	public synchronized long getTBomKey()
	{
		long key;
		
		if (dtrackableLot instanceof DLot) {
			key = ((DLot) dtrackableLot).getTBomKey();			
		} else {
			key = ((DFlowLot) dtrackableLot).getTBomKey();
		}
		return key;
	}
	
	/**
	 * The three pending-item lists are created again on demand, so callers never receive null even
	 * if a field has been cleared.
	 */
	protected synchronized Vector getToBeConsumedItems()
	{
		if(m_toBeConsumedItems == null)
		{
			m_toBeConsumedItems = new Vector();
		}
		
		return m_toBeConsumedItems;				
	}
	
	protected synchronized Vector getToBeCorrectedConsumedItems()
	{
		if(m_toBeCorrectedConsumedItems == null)
		{
			m_toBeCorrectedConsumedItems = new Vector();
		}
		
		return m_toBeCorrectedConsumedItems;				
	}
	
	protected synchronized Vector getToBeRemovedConsumedItems()
	{
		if(m_toBeRemovedConsumedItems == null)
		{
			m_toBeRemovedConsumedItems = new Vector();
		}
		
		return m_toBeRemovedConsumedItems;
	}
	

	public synchronized long getTObjStatusKey()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getTrackedObjectStatusKey();
		}
		else
		{
			return dtrackableLot.getTrackedObjectStatusKey();
		}
	}


	public synchronized String getTrxState()
	{
		// The state of the lot itself is replaced by the first partial lot's state when the lot is
		// partial.
		short state = dtrackableLot.getState();
		
		if (isPartial()) 
		{
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();			
		}
		
		return TrackedObjectUtility.getStateString(state);
	}
	

	public synchronized String getLocalizedTrxState()
	{
		short state = dtrackableLot.getState();
		String result = null;
		
		if (isPartial()) 
		{
			state = ((DFlowLot) dtrackableLot).getPartialLots()[0].getState();			
		}
		
		String msgID = TrackedObjectUtility.getLocalizedStateString(state);
		
		// If localization fails for any reason, the plain state string is returned instead, so the
		// result is never left null by an exception.
		try {
			result = getServerImpl().getMessagesManager().getLocalizedTrxMessage(msgID);
		} catch (Exception e) {
			result = getTrxState();
		}
		
		return result;
	}
	

	
	public synchronized Account getUserAccount(int index)
	{
		return accountSupport.getUserAccount(index);		
	}
	
	public synchronized long getUserAccountKey(int index)
	{
		return accountSupport.getUserAccountKeys()[0];
	}	

	
	/**
	 * On error the failure is logged and the initially created empty Vector is returned.
	 */
	public synchronized Vector getUnconsumedBomItems()
	{
		Vector	bomItems = new Vector();

		try
		{	
			if (isHistorical())
				bomItems = getServerImpl().getTBomManager().getHdbUnconsumedBomItems(dtrackableLot.getKey(),
																					 getSiteNumber());
			else
				bomItems = getServerImpl().getTBomManager().getUnconsumedBomItems(dtrackableLot.getKey());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getUnconsumedBomItems(" + dtrackableLot.getKey() + ")");
		}
		
		return bomItems;
	}

	/**
	 * Same fallback as getUnconsumedBomItems: a failure is logged and an empty Vector comes back.
	 */
	public synchronized Vector getUnconsumedRecordedBomItems()
	{
		Vector	bomItems = new Vector();

		try
		{
			if (isHistorical())
				bomItems = getServerImpl().getTBomManager().getHdbUnconsumedRecordedBomItems(dtrackableLot.getKey(),
																							 getSiteNumber());
			else
				bomItems = getServerImpl().getTBomManager().getUnconsumedRecordedBomItems(dtrackableLot.getKey());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getUnconsumedRecordedBomItems(" + dtrackableLot.getKey() + ")");
		}
		
		return bomItems;
	}	


	public synchronized Vector getUnits()
	{
		// Marks the units as loaded and resets the support object so that the full set is re-read,
		// not served from cache.
		m_unitsLoaded = true;
		unitSupport.reset();
		return unitSupport.getAllObjects();
	}
	
	/**
	 * Returns cached units only after getUnits has run at least once; before that it returns an
	 * empty Vector without querying the server.
	 */
	public synchronized Vector getUnitsIfLoaded()
	{
		if(m_unitsLoaded) {
			return unitSupport.getCachedObjects();
		} else {
			return new Vector();
		}
	}

	
	/**
	 * A work center name that is unknown, or a lookup that fails, both give -1; failures are
	 * logged.
	 */
	public long getWorkCenterKey()
	{
		try
		{
			Keyed wc = getServerImpl().getWorkCenterManager().getObject(getWorkCenterName());
			
			if (wc == null)
				return -1;
			else
				return wc.getKey();
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getWorkCenterKey()");
			return -1;
		}
	}

	
	public synchronized String getWorkCenterName()
	{
		if (isPartial())
		{
			return ((DFlowLot) dtrackableLot).getPartialLots()[0].getWorkCenterName(); 
		}
		else
		{
			return dtrackableLot.getWorkCenterName(); 
		}
	}
	

	/**
	 * Copies the list into a new Vector so callers get a Vector type.
	 */
	public synchronized Vector getWorkInstructions() {
		List objects = wiSupport.getAllObjects();
		return new Vector(objects);
	}
	
    //
    // ***** misc. workflow specific methods ***********************************
    //
		

	public Response hold(String reason) {
		return hold(reason, (AccessPrivilege) null);
	}
    
	public Response hold(String reason, AccessPrivilege accessPrivilege) {
		return hold((Time)null, reason, (String)null, accessPrivilege);
	}
    
	public Response hold(Time trxTime, String reason, String comment) {
		return hold(trxTime, reason, comment, (AccessPrivilege)null);
	}

	/**
	 * MESException is turned into its Response, so callers inspect the Response instead of
	 * catching.
	 */
	public Response hold(Time trxTime, String reason, String comment, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();

		try {
			r = hold_(trxTime, reason, comment, accessPrivilege);
		} catch (MESException de) {
			r = de.getResponse();
		}

		return r;
	}
	
	protected Response hold_(Time trxTime, String reason, String comment) throws MESException {
    return hold_(trxTime, reason, comment, (AccessPrivilege)null);
	}

	protected synchronized Response hold_(Time trxTime,
				                          String reason,
				                          String comment,
														      AccessPrivilege accessPrivilege) throws MESException
	{
    // Transactions are rejected on historical lots before the manager is called.
    disallowTransactionIfHistorical();
    return getServerImpl().getLotManager().hold(trxTime, this, reason, comment, accessPrivilege);
  }
	
	
	public Response incrementQuantityConsumed(double quantityConsumed) {
		return incrementQuantityConsumed(quantityConsumed, null);
	}
	
	public Response incrementQuantityConsumed(double quantityConsumed, AccessPrivilege accessPrivilege) {
		return incrementQuantityConsumed((Time)null, quantityConsumed, (String)null, accessPrivilege);
	}
	
	public Response incrementQuantityConsumed(Time trxTime, double quantityConsumed, String comment) {
		return incrementQuantityConsumed(trxTime, quantityConsumed, comment, null);
	}

	/**
	 * Errors come back in the returned Response rather than being thrown.
	 */
	public Response incrementQuantityConsumed(Time trxTime,
				                                    double quantityConsumed,
				                                    String comment,
				                                    AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		
		try {
			r = incrementQuantityConsumed_(trxTime, quantityConsumed, comment, accessPrivilege);
		} catch (MESException e) {			
			r = e.getResponse();			
		} 
		
		return r;
	}
	
	protected Response incrementQuantityConsumed_(Time trxTime,
												  double quantityConsumed,
												  String comment) throws MESException {
       return incrementQuantityConsumed_(trxTime, quantityConsumed, comment, null);
	}

	protected synchronized Response incrementQuantityConsumed_(Time trxTime,
															   double quantityConsumed,
															   String comment,
															   AccessPrivilege accessPrivilege) throws MESException {
		
		// Historical lots are rejected before any quantity change is sent.
		disallowTransactionIfHistorical();
		
		// new BigDecimal(double) keeps the binary value exactly, so 0.1 becomes
		// 0.1000000000000000055511151231257827…; pass values that are exact in binary when the
		// exact decimal matters.
		return getServerImpl().getLotManager().incrementQuantityConsumed(trxTime, this, 
				new BigDecimal(quantityConsumed), 
				comment, 
				accessPrivilege);		
	}
	

    //
    // ***** boolean tests *****************************************************
    //

	
	public synchronized boolean isContainerBoxHistoryPresent() {
		// Any MESException is reported as no history present.
		try {
			return getServerImpl().getBoxManager().isContainerBoxHistoryPresent(getKey());
		} catch (MESException e) {
			return false;
		}
	}
	
	public synchronized boolean isBulk() {
		if (getLotType() == 3)
			return true;
		else
			return false;
	}

	public synchronized boolean isFlow() {
		if (getLotType() == 4)
			return true;
		else
			return false;
	}
	

	/**
	 * An inventory status of 1 is treated as RIP here and 0 as WIP below; any other value is
	 * neither.
	 */
	public synchronized boolean isInventoryStatusRIP()
	{
		if (dtrackableLot instanceof DLot)
		{		
			if (((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			if (((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 1) {
				return true;
			} else {
				return false;
			}
		}		
	}
	

	public synchronized boolean isInventoryStatusWIP()
	{
		if (dtrackableLot instanceof DLot)
		{		
			if (((DLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0) {
				return true;
			} else {
				return false;
			}
		} else {			
			if (((DFlowLot) dtrackableLot).getExtendedAttributes().getInventoryStatus() == 0) {
				return true;
			} else {
				return false;
			}
		}		
	}
	

	public synchronized boolean isNormal()
	{
		if (getLotType() == 0)
			return true;
		else
			return false;
	}
	

	/**
	 * An on-hand status of 1 is treated as bad; every other value is not.
	 */
	public synchronized boolean isOnHandStatusBad()
	{
		if (dtrackableLot instanceof DLot)
		{		
			if (((DLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			if (((DFlowLot) dtrackableLot).getExtendedAttributes().getOnHandStatus() == 1) {
				return true;
			} else {
				return false;
			}
		}		
	}
	
}
