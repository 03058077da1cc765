package com.lorvetro.compatibility.client;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.ILotTypes;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DPartialLot;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrackable;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Maintains a lot record.
 */
public class Lot extends Keyed implements IBoundObject, INamedUDA, ILotTypes, Serializable
{
	// Cached references
	private transient Order m_order = null;				// the associated order
	private transient Vector m_lotHistoryVector = null;	// stores the lot history of changed fields

	private DTrackable dtrackableLot;

	//Partial lots, only used by Flow Lot
	private Vector partialLots = null;

	private transient AccountSupport accountSupport;

/**
 * Return the container box history for this lot.
 */
public Vector getContainerBoxHistory()
{
	// Historical lots have no live box history, so an empty vector is returned. The same happens
	// after a logged failure.
	if(!isHistorical())
	{
		try
			{ return getServerImpl().getBoxManager().getContainerBoxHistory(getKey(),"Lot"); }
		catch(Exception e)
			{ EventLog.logException(e, this, "getContainerBoxHistory(" + getKey() + ")"); }
	}

	//Return an empty Vector.
	return new Vector();
}

/**
 * Return the total history for this lot.
 */
public synchronized Vector getTotalHistory()
{
	// Historical lots and failed lookups both yield an empty vector, never null.
	if(!isHistorical())
	{
		try
			{ return getServerImpl().getUtilityManager().getTotalHistory(getKey(), "Lot"); }
		catch(Exception e)
			{ EventLog.logException(e, this, "getTotalHistory(" + getKey() + ")"); }
	}

	//Return an empty Vector.
	return new Vector();
}

	public synchronized long getContainerKey()
	{
		// Any tracked object that is not a DLot is cast to DFlowLot. Another DTrackable type would
		// throw ClassCastException here and in every accessor below that uses the same pattern.
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getContainerKey();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getContainerKey();
	}

	public synchronized String getContainerName()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getContainerName();
		else
			return ((DFlowLot)dtrackableLot).getContainerName();
	}

	public synchronized String getContainerType()
	{
		if (dtrackableLot instanceof DLot)
			return TrackedObjectUtility.getContainerTypeString(((DLot)dtrackableLot).getContainerType());
		else
			return TrackedObjectUtility.getContainerTypeString(((DFlowLot)dtrackableLot).getContainerType());
	}

	   public Vector getCreatedChecklists() {
        Vector list = null;
        try {
            list = getCreatedChecklists_();
        } catch (Exception e) {
            EventLog.logException(e, this, "getCreatedChecklists()");
            // Any failure is logged and replaced by an empty vector.
            list = new Vector();
        }
        return list;
    }

    protected synchronized Vector getCreatedChecklists_() throws MESException {
        Vector list = new Vector();

        ChecklistInstanceFilter filter = new ChecklistInstanceFilter(this.getServer());
        filter.forObjectKeyEqualTo(getKey());
        filter.forObjectTypeEqualTo("Lot");
        // Historical instances are filtered by site number as well, since keys alone are queried
        // per site.
        if (this.isHistorical()) {
            filter.setHistorical(true);
            filter.forSiteNumberEqualTo(this.getSiteNumber());
        }

        List checklistInstances = this.getServerImpl()
                .getChecklistInstanceManager().getObjects(filter);
        // A null result from the manager keeps the empty vector, so callers always get a list.
        if (checklistInstances != null) {
            list = new Vector(checklistInstances);
        }
        return list;
    }	public synchronized String getCurrentOperationName()
	{
		if (this.isPartial()) {
			// Partial lots are read from their only partial entry, index 0, rather than from the
			// flow lot itself.
			return ((DFlowLot)dtrackableLot).getPartialLots()[0].getOperationName();
		}
		return dtrackableLot.getOperationName();
	}

	public synchronized String getCurrentStatus()
	{
		short status = dtrackableLot.getStatus();
		if (this.isPartial()) {
			status = ((DFlowLot)dtrackableLot).getPartialLots()[0].getStatus();
		}
		return TrackedObjectUtility.getStatusString(status);
	}

	public synchronized String getLocalizedCurrentStatus()
	{
		short status = dtrackableLot.getStatus();
		String result=null;
		if (this.isPartial())
		{
			status = ((DFlowLot)dtrackableLot).getPartialLots()[0].getStatus();
		}
		String msgID=TrackedObjectUtility.getLocalizedStatusString(status);
		try
		{
			// If localisation fails for any reason, the unlocalised status string is returned
			// instead.
			result=getServerImpl().getMessagesManager().getLocalizedTrxMessage(msgID);
		}
		catch (Exception e)
		{
			result=getCurrentStatus();
		}
		return result;
	}

	public Vector getEquipment()
	{
		WorkCenter wc = null;
		try
		{
			wc = _getWorkCenter(getWorkCenterKey());
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "getEquipment(" + getWorkCenterKey() + ")");
		}
		// Return the list of associated equipment.
		return (wc != null) ? wc.getEquipment() : new Vector();
	}

	public long getEquipmentKey()
	{
		Vector equipments = getEquipment();
		// A key is returned only when exactly one piece of equipment is attached. Zero or several
		// both give -1.
		if (equipments.size() == 1)
		{
			return ((Equipment)equipments.elementAt(0)).getEquipmentKey();
		}
		return -1;
	}

	public String getEquipmentName()
	{
		Vector equipments = getEquipment();
		// Null unless exactly one piece of equipment is attached, matching getEquipmentKey.
		if (equipments.size() == 1)
		{
			return ((Equipment)equipments.elementAt(0)).getName();
		}
		return null;
	}

	/**
	 * Estimated remaining consume duration; not computed here, always 0.
	 * @return int
	 */
	public int getEstRemainingConsumeDuration()
	{
		return 0;
	}

	public synchronized Time getExpirationTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getExpirationTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getExpirationTime();
		return toTime(ts);
	}

	/**
	 * Return the list of BOM items that match the specified filter, for this object.
	 * @param filter The filter to apply.
	 */
	public Vector getFilteredBomItems(BomItemFilter filter)
	{
		Vector bomItems = new Vector();
		try
		{
			// Historical lots read BOM items scoped to their site; live lots read by key alone. On
			// failure the empty vector is returned.
			if(this.isHistorical())
				bomItems = this.getServerImpl().getTBomManager().getHdbBomItems(filter, dtrackableLot.getKey(), this.getSiteNumber());
			else
				bomItems = this.getServerImpl().getTBomManager().getBomItems(dtrackableLot.getKey(), filter);
		}
		catch(Exception e)
			{ EventLog.logException(e, this, "getFilteredBomItems()"); }

		return bomItems;
	}

	/**
	 * Return a vector of finished partial lots.
	 * Valid only if the type of this lot is flow lot.
	 */
	public synchronized Vector getFinishedPartialLots()
	{
		Vector lots = new Vector();
		Vector partialLots = getPartialLots();
		for (int i = 0; i < partialLots.size(); i++) {
			Lot partialLot = (Lot)partialLots.elementAt(i);
			// A partial lot counts as finished once it has any finished time.
			if (partialLot.getFinishedTime() != null) {
				lots.addElement(partialLot);
			}
		}
		return lots;
	}

	public synchronized Time getFinishedTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getFinishedTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getFinishedTime();
		return toTime(ts);
	}

	public Vector getIncompleteChecklists()
	{
		Vector result = new Vector();
		Vector temp = getCreatedChecklists();
		Enumeration e = temp.elements();
		while (e.hasMoreElements())
		{
			Checklist cl = (Checklist)e.nextElement();
			Enumeration ee = cl.getChecklistItems().elements();
			boolean complete = true;
			while (ee.hasMoreElements())
			{
				ChecklistItem ci = (ChecklistItem)ee.nextElement();
				// check state 0: item not checked yet
				if (ci.getCheckState() == 0)
				{
					complete = false;
					break;
				}
			}
			if (!complete)
				result.addElement(cl);
		}
		return result;
	}

	public synchronized Time getLastModifiedTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getLastModifiedTime();
		return toTime(ts);
	}

	public Vector getLoadedUnits()
	{
		{
				// Historical lots never report loaded units. The live lookup is not wrapped, so
				// its exceptions reach the caller.
				if (this.isHistorical())
					return new Vector();
				else
				{
					Vector result=getServerImpl().getUnitManager().getLoadedUnitsForLot(dtrackableLot.getKey());
					return result;
				}
		}
	}

	public String getLocation()
	{
		String location = null;

		try
		{
			// Get from carrier.
			if ("Carrier".equals(this.getContainerType()))
			{
				// A container name with no matching carrier gives a null location rather than
				// falling through to the queue.
				Carrier c = (Carrier)this.getServerImpl().getCarrierManager().getObject(this.getContainerName());
				location = (c != null) ? c.getLocation() : null;
			}
			// Get from box.
			else if ("Box".equals(this.getContainerType()))
			{
				Box b = (Box)this.getServerImpl().getBoxManager().getObject(this.getContainerName());
				location = (b != null) ? b.getLocation() : null;
			}
			// No carrier or box associated.  Get location from PQ.
			else if (this.getProductionQueueName() != null)
			{
				ProductionQueue pq =
					(ProductionQueue)this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				Location l = (pq != null) ? pq.getLocation() : null;
				location = (l != null) ? l.toString() : null;
			}
			// No carrier, no box, no PQ.  Get location from WC.
			else if (this.getWorkCenterName() != null)
			{
				WorkCenter wc = (WorkCenter)this.getServerImpl().getWorkCenterManager().getObject(this.getWorkCenterName());
				Location l = (wc != null) ? wc.getLocation() : null;
				location = (l != null) ? l.toString() : null;
			}
			// Not on a carrier, not in a box, not in PQ and not in WC.  Get location from PL.
			else if (this.getProductionLineName() != null)
			{
				ProductionLine pl =
					(ProductionLine)this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				Location l = (pl != null) ? pl.getLocation() : null;
				location = (l != null) ? l.toString() : null;
			}
		}
		catch (Exception ex)
			{ EventLog.logException(ex, this, "getLocation()"); }

		// Null when no source applies, the found object has no location, or a lookup throws; the
		// exception is only logged.
		return location;
	}

	/**
	 * Fetch from the data-server the history of changes to the lot.
	 * @return Vector the lot history for this lot.
	 */
	synchronized public Vector getLotHistory()
	{
		// The history is fetched once and cached. A null result from the fetch causes a new fetch
		// on the next call.
		if (m_lotHistoryVector == null)
			fetchLotHistory();

		return m_lotHistoryVector;
	}

	/*
	 * Return the queue history for this lot.
	 */
	synchronized public Vector getLotQueueHistory()
	{
		try
		{
			LotQueueHistoryFilter filter = new LotQueueHistoryFilter(this.getServer());
			filter.forLotKeyEqualTo(this.getKey());

			// Historical queue history is filtered by site as well as by lot key.
			if (this.isHistorical())
			{
				filter.setHistorical(true);
				filter.forSiteNumberEqualTo(this.getSiteNumber());
			}

			return this.getServerImpl().getLotManager().retrieveFilteredQueueHistory(filter);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "getLotQueueHistory()");
			return new Vector();
		}
	}

	/**
	 * Returns the lotKey.
	 * @return long
	 */
	public long getLotKey()
	{
		return dtrackableLot.getKey();
	}
	/**
	 * Return the type of this lot.
	 */
	public synchronized int getLotType()
	{
		if (dtrackableLot instanceof DLot)
		{
			return ((DLot)dtrackableLot).getType();
		}
		else
		{
			DPartialLot[] dpartialLots = ((DFlowLot)dtrackableLot).getPartialLots();

			// 4: flow, 5: partial, 1: unserialized
			if (dpartialLots == null || dpartialLots.length == 0 || dpartialLots.length > 1)
				return 4;
			else {
				// One partial lot yields 5 when its status key differs from the flow lot's own
				// status key, and 1 when the keys match.
				if (((DFlowLot)dtrackableLot).getTrackedObjectStatusKey() != dpartialLots[0].getTrackedObjectStatusKey()) {
					return 5;
				} else {
					return 1;
				}
			}

		}
	}
	/**
	 * Return localized lot type string
	 */
	public synchronized String getLocalizedLotTypeString()
	{
		String lotTypeID=null;
		String result=null;
		switch(getLotType())
		{
			case 0: lotTypeID="LOT_TYPE_NORMAL"; break;
			case 1: lotTypeID="LOT_TYPE_UNSERIALIZED"; break;
			case 2: lotTypeID="LOT_TYPE_SERIALIZED"; break;
			case 3: lotTypeID="LOT_TYPE_BULK"; break;
			case 4: lotTypeID="LOT_TYPE_FLOW"; break;
			case 5: lotTypeID="LOT_TYPE_PARTIAL"; break;
			default: break;
			}
		try
		{
			// An unmatched lot type leaves the message id null. A failed lookup falls back to the
			// plain type string, which is also null for unmatched types.
			result=getServerImpl().getMessagesManager().getLocalizedTrxMessage(lotTypeID);
		}
		catch (Exception e)
		{
			result=getLotTypeString();
		}
		return result;
	}
	/**
	 * Return the type string of this lot.
	 */
	public synchronized String getLotTypeString()
	{
		String lotTypeStr = null;
		switch(getLotType())
		{
			case 0: lotTypeStr = "Normal"; break;
			case 1: lotTypeStr = "Unserialized"; break;
			case 2: lotTypeStr = "Serialized"; break;
			case 3: lotTypeStr = "Bulk"; break;
			case 4: lotTypeStr = "Flow"; break;
			case 5: lotTypeStr = "Partial"; break;
			default: break;
		}
		// Null for any type outside 0 to 5.
		return lotTypeStr;
	}

	/**
	* Returns the motherLotKey
	* @return long
	*/
	public synchronized long getMotherLotKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getMotherLotKey();
	}

	/**
	 * Get the lot name.
	 * @return String
	 */
	@Override
	public String getName()
	{
		return dtrackableLot.getName();
	}

	/** Gets the note attribute of the lot */
	public synchronized String getNote()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getNote();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getNote();
	}

	/**
	 * Returns the lot's order.
	 */
	public synchronized Order getOrder()
	{
		// Fetch the order.
		if (m_order == null)
			fetchOrder();

		return m_order;
	}

	/**
	 * Returns the orderKey.
	 * @return long
	 */
	public long getOrderKey()
	{
		return getOrder().getKey();
	}

	/**
	 * Return the order item name.
	 */
	public synchronized String getOrderItem()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOrderItem();
		else
			return ((DFlowLot)dtrackableLot).getOrderItem();
	}

	public long getOrderItemKey()
	{
		Order o = this.getOrder();
		// Returns -1 when there is no order or the order has no item with this lot's item name.
		OrderItem oi = (o != null) ? o.getOrderItem(this.getOrderItem()) : null;
		return (oi != null) ? oi.getKey() : -1;
	}

	/**
	 * Return the order number.
	 */
	public synchronized String getOrderNumber()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOrderNumber();
		else
			return ((DFlowLot)dtrackableLot).getOrderNumber();
	}

	/**
	 * Return the DLot's outputLotParentLotKey attribute.
	 */
	public synchronized long getOutputLotParentLotKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOutputLotParentLotKey();
		else
			return ((DFlowLot)dtrackableLot).getOutputLotParentLotKey();
	}

	/**
	 * Return the DLot's outputLotSourceLotKey attribute.
	 */
	public synchronized long getOutputLotSourceLotKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOutputLotSourceLotKey();
		else
			return ((DFlowLot)dtrackableLot).getOutputLotSourceLotKey();
	}

	/**
	 * Return the DLot's outputLotTBomItemKey attribute.
	 */
	public synchronized long getOutputLotTBomItemKey()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getOutputLotTBomItemKey();
		else
			return ((DFlowLot)dtrackableLot).getOutputLotTBomItemKey();
	}

	/**
	 *	Return the Owner Account, which may not be the current.
	 */
	public synchronized Account getOwnerAccount()
	{
		// index 2: owner account
		return accountSupport.getAccount(2);
	}

	/**
	 *	Return the key of the Owner Account, which may not be the current.
	 */
	public synchronized long getOwnerAccountKey()
	{
		// Index 2 of the account key array holds the owner account, matching getOwnerAccount.
		return accountSupport.getAccountKeys()[2];
	}

	public synchronized Part getPart()
	{
		Part part = null;
		try
		{
			String partNumber = this.getPartNumber();
			String partRevision = this.getPartRevision();

			// With a revision the exact part is fetched; without one the current revision of the
			// number is used. No part number gives null.
			if(partNumber != null && partRevision != null)
				part = this.getServerImpl().getPartManager().getPart(partNumber, partRevision);
			else if(partNumber != null)
				part = this.getServerImpl().getPartManager().getCurrentPart(partNumber);
		}
		catch (Exception e)
			{ EventLog.logException(e, this, "getPart()"); }

		return part;
	}

	public synchronized String getPartNumber()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getPartNumber();
		else
			return ((DFlowLot)dtrackableLot).getPartNumber();
	}

	public synchronized String getPartRevision()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getPartRevision();
		else
			return ((DFlowLot)dtrackableLot).getPartRevision();
	}

	/**
	 * Return all partial lots for the lot.
	 * Valid only if the type of this lot is flow lot.
	 */
	public synchronized Vector getPartialLots()
	{
		// The cache is reused only when it holds something, so an empty result is built again on
		// every call. That includes a non-flow lot or a failure part way through.
		if (partialLots != null && !partialLots.isEmpty()) {
			return partialLots;
		}

		try
		{
				 // Valid only for a flow lot.
			if (getLotType() == 4)
			{
				// The vector is assigned before the loop, so an exception partway through leaves
				// the lots built so far cached and returned.
				partialLots = new Vector();
				DPartialLot[] dpartialLots = ((DFlowLot)dtrackableLot).getPartialLots();
				for (int i = 0; i < dpartialLots.length; i++)
				{

					//create a temporary flow lot, copy the partial flow from it to initialize the partial lot
					DFlowLot thePartialLot = new DFlowLot();
					// The whole flow lot is copied first so the new object carries every shared
					// attribute. The next line then narrows its partial lot array to this one
					// entry.
					DataObjectCopier.copy((DFlowLot)dtrackableLot, thePartialLot);

					// Each created Lot wraps a flow lot with exactly one partial lot. Its
					// getLotType therefore returns 5 or 1, never 4.
					thePartialLot.setPartialLots(new DPartialLot[]{dpartialLots[i]});
					Lot partialLot = ManagerSupport.createLot(thePartialLot, this.getServer());
					partialLots.addElement(partialLot);
				}
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getPartialLots()");
		}
		return partialLots;
	}

	public synchronized BigDecimal getQuantityYieldInitial()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldInitial();
	}

	public synchronized BigDecimal getQuantityYieldFinished()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getQuantityYieldFinished();
	}

	/**
	 * Get the name of the lot's present operation.
	 * Returns null if the lot is sitting in a queue; otherwise the current operation name.
	 */
	public synchronized String getPresentOperationName()
	{
		// A lot that names a queue has left its operation, so the current operation counts as
		// previous, not present.
		if (getQueueName() != null)
			return null;
		else
			return getCurrentOperationName();
	}

	/**
	 * Get the present RouteStep of the lot.
	 * Returns null if the lot is sitting in a queue.
	 */
	public Step getPresentRouteStep()
	{
		if (getQueueName() != null)
			return null;
		else
		{
			Step step = null;
			String stepName = getRouteStepName();
			Route route = getRoute();
			// No route or no step name yields null rather than an exception.
			if (stepName != null && route != null)
				step = route.getStep(stepName);
			return step;
		}
	}

	/**
	 * Get the name combination of the present RouteStep and the current operation.
	 * Returns null if the lot is sitting in a queue.
	 */
	public synchronized String getPresentRouteStepAndOperationName()
	{
		if (getQueueName() != null)
			return null;
		else
		{
			String stepName = getRouteStepName();
			String opName = getCurrentOperationName();
			// Outside a queue this returns an empty string when the step or operation is missing,
			// and null only when the lot is queued.
			String rsoName = "";
			if (stepName != null && opName != null)
				rsoName = stepName + " (" + opName + ")";

			return rsoName;
		}
	}

	/**
	 * Get the present RouteStepName.
	 * Returns null if the lot is sitting in a queue.
	 */
	public synchronized String getPresentRouteStepName()
	{
		if (getQueueName() != null)
			return null;
		else
			return getRouteStepName();
	}

	/**
	 * Get the name of the lot's previous operation.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public synchronized String getPreviousOperationName()
	{
		// This is the mirror of getPresentOperationName. The same current operation is reported
		// here only while the lot sits in a queue.
		if (getQueueName() == null)
			return null;
		else
			return getCurrentOperationName();
	}

	/**
	 * Get the previous RouteStep of the lot.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public Step getPreviousRouteStep()
	{
		if (getQueueName() == null)
			return null;
		else
		{
			Step step = null;
			String stepName = getRouteStepName();
			Route route = getRoute();
			if (stepName != null && route != null)
				step = route.getStep(stepName);
			return step;
		}
	}

	/**
	 * Get the name combination of the previous RouteStep and the previous operation.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public synchronized String getPreviousRouteStepAndOperationName()
	{
		if (getQueueName() == null)
			return null;
		else
		{
			String stepName = getRouteStepName();
			String opName = getCurrentOperationName();
			// Returns an empty string, not null, when the lot is queued but the step or operation
			// name is missing.
			String rsoName = "";
			if (stepName != null && opName != null)
				rsoName = stepName + " (" + opName + ")";

			return rsoName;
		}
	}

	/**
	 * Get the previous RouteStepName.
	 * Only valid for lots that are sitting in a queue; otherwise null is returned.
	 */
	public synchronized String getPreviousRouteStepName()
	{
		if (getQueueName() == null)
			return null;
		else
			return getRouteStepName();
	}

	/**
	 * Return the production lot priority of the lot.
	 */
	public synchronized int getPriority()
	{
		if (dtrackableLot instanceof DLot)
			return ((DLot)dtrackableLot).getExtendedAttributes().getPriority();
		else
			return ((DFlowLot)dtrackableLot).getExtendedAttributes().getPriority();
	}

	/**
	 * Gets the production line key for the lot.
	 * @return long
	 */
	public long getProductionLineKey()
	{
		// Returns -1 when the lot names no production line, the line is not found, or the lookup
		// fails.
		long plKey = -1;
		if (this.getProductionLineName() != null) {
			try {
				Keyed pl =
					this.getServerImpl().getProductionLineManager().getObject(this.getProductionLineName());
				if(pl != null) {
					plKey = pl.getKey();
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getProductionLineKey(" + this.getProductionLineName() + ")");
			}
		}
		return plKey;
	}

	/**
	 * Return the production line this lot is on.
	 */
	public synchronized String getProductionLineName()
	{
		if (this.isPartial()) {
			return ((DFlowLot)dtrackableLot).getPartialLots()[0].getProductionLineName();
		}
		return dtrackableLot.getProductionLineName();
	}

	/**
	 * Return the key of the production queue this lot is in.
	 * Return -1 if the lot is not in a PQ.
	 */
	public synchronized long getProductionQueueKey()
	{
		// Returns -1 when there is no queue name, the queue is not found, or the lookup fails;
		// failures are only logged.
		long pqKey = -1;
		if (this.getProductionQueueName() != null) {
			try {
				Keyed pq =
					this.getServerImpl().getProductionQueueManager().getObject(this.getProductionQueueName());
				if(pq != null) {
					pqKey = pq.getKey();
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getProductionQueueKey(" + this.getProductionQueueName() + ")");
			}
		}
		return pqKey;
	}

	/**
	 * Return the production queue this lot is in.
	 */
	public synchronized String getProductionQueueName()
	{
		if (this.isPartial()) {
			return ((DFlowLot)dtrackableLot).getPartialLots()[0].getProductionQueueName();
		}
		return dtrackableLot.getProductionQueueName();
	}

	/**
	 * Return the promised time of the lot.
	 */
	public synchronized Time getPromisedTime()
	{
		DTimestamp ts = (dtrackableLot instanceof DLot)?((DLot)dtrackableLot).getExtendedAttributes().getPromisedTime():((DFlowLot)dtrackableLot).getExtendedAttributes().getPromisedTime();
		return toTime(ts);
	}

	/**
	 * Return the quantity of the lot.
	 */
	public synchronized int getQuantity()
	{
		// intValue drops the fraction, so 12.7 becomes 12. A value beyond the int range keeps only
		// its low 32 bits and can change sign.
		return getPreciseQuantity().intValue();
	}

	}
