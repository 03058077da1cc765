package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.utility.TrackedObjectUtility;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Client-side view of a unit backed by a DUnit; the cached related objects are transient, so after
 * deserialization they are null and get fetched again on first use.
 */
public class Unit extends Keyed implements IBoundObject, INamedUDA, Serializable {
    private transient Lot m_lot = null;
    private transient Order m_order = null;
    private transient BillOfMaterials m_billOfMaterials = null;
    private transient WorkCenter m_workcenter = null;
    private transient Keyed m_container = null;
    private DUnit dunit;
	private transient AccountSupport accountSupport;

    //******************************************************************************
    // TRANSACTIONS
    //
    public Response finish ( Time trxTime, String reason, String comment ) {
        // Every public transaction and accessor locks on the root lock object, so a unit's reads
        // and transactions never run in parallel with other work under that same lock.
        synchronized ( getRootLockObject() ) {
            Response r = new Response();
            try {
                // This overload always turns route enforcement validation on; call the boolean
                // overload to turn it off.
                finish_( trxTime, reason, comment, true );
            }
            catch ( MESException e ) {
                // Failures come back as the exception's Response rather than being thrown, so
                // callers must inspect the returned Response to detect an error.
                r = e.getResponse();
            }
            return ( r );
        }
    }

    public Response finish ( Time trxTime, String reason, String comment, AccessPrivilege ap ) {
        synchronized ( getRootLockObject() ) {
            Response r = new Response();
            try {
                finish_( trxTime, reason, comment, true, ap );
            }
            catch ( MESException e ) {
                r = e.getResponse();
            }
            return ( r );
        }
    }

    public Response finish ( Time trxTime, String reason, String comment, boolean validateRouteEnforcement ) {
        synchronized ( getRootLockObject() ) {
            Response r = new Response();
            try {
                finish_( trxTime, reason, comment, validateRouteEnforcement );
            }
            catch ( MESException e ) {
                r = e.getResponse();
            }
            return ( r );
        }
    }

	public Response finish ( Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap ) {
		synchronized ( getRootLockObject() ) {
			Response r = new Response();
			try {
				finish_( trxTime, reason, comment, validateRouteEnforcement, ap );
			}
			catch ( MESException e ) {
				r = e.getResponse();
			}
			return ( r );
		}
	}

    private void finish_ (Time trxTime, String reason, String comment, boolean validateRouteEnforcement ) throws MESException {
        // Runs before any server work, so a historical unit never reaches the unit manager's
        // finish.
        disallowTransactionIfHistorical();

        // The finish is recorded against whichever user is current on the server side, not a user
        // passed in by the caller.
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getUnitManager().finish( trxTime, user, this,
                reason, comment, validateRouteEnforcement );
    }

    private void finish_ (Time trxTime, String reason, String comment, boolean validateRouteEnforcement, AccessPrivilege ap ) throws MESException {
        disallowTransactionIfHistorical();

        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getUnitManager().finish( trxTime, user, this,
                reason, comment, validateRouteEnforcement, ap );
    }

    //******************************************************************************
    // ACCESSORS
    //
    public Vector getAllBomItems() {
        synchronized ( getRootLockObject() ) {
            Vector bomItems = null;
            try {
                if ( isHistorical() ) {
                	// Historical units read from the history store and need the site number; live
                	// units pass a null filter to get every item.
                	bomItems = getServerImpl().getTBomManager().getHdbBomItems( dunit.getKey(), getSiteNumber() );
                }
                else {
                	bomItems = getServerImpl().getTBomManager().getBomItems( dunit.getKey(), null );
                }
            }
            catch ( Exception e ) {
                // Any failure is logged and turned into an empty Vector, so callers cannot tell an
                // error from a unit with no BOM items.
                EventLog.logException( e, this, "getAllBomItems()" );
        		bomItems = new Vector();
            }
            return bomItems;
        }
    }

    public Vector getAllFailedTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
			tif.forTestValidEqualTo( true );
			tif.forTestPassedEqualTo( false );
        	return getFilteredInstances( tif );
		}
    }

    public Vector getAllPassedTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
			tif.forTestValidEqualTo( true );
			tif.forTestPassedEqualTo( true );
        	return getFilteredInstances( tif );
		}
    }

    public Vector getAllTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
        	return getFilteredInstances( tif );
		}
    }

    public Vector getAllValidTestInstances(String testDefinitionName) {
        synchronized ( getRootLockObject() ) {
			TestInstanceFilter tif = new TestInstanceFilter(
					testDefinitionName, getServer() );
			tif.forTestValidEqualTo( true );
        	return getFilteredInstances( tif );
		}
    }

    /**
     * Shared by the four test instance queries; the filter passed in is changed in place by adding
     * the object key and, for historical units, the site.
     */
    protected Vector getFilteredInstances(TestInstanceFilter filter) {
        synchronized ( getRootLockObject() ) {
            Vector result = null;
            try {
                if ( isHistorical() ) {
                    filter.setHistorical( true );
                    filter.forSiteNumberEqualTo( getSiteNumber() );
                }
                filter.forObjectKeyEqualTo( getUnitKey() );
                TestDefinition td = this._getTestDefinition( filter.getTestDefinitionName() );
                // A missing test definition falls back to level 0 instead of failing the query.
                int level = td != null ? td.getLevel() : 0;
                result = getServerImpl().getTestDefinitionManager().
                		getTestInstances( filter.getTestDefinitionName(), filter, level );
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getFilteredInstances()" );
                result = new Vector();
            }
            return result;
        }
    }

    public Account getBillAccount() {
		synchronized ( getRootLockObject() )
		{
	        // Account slots are fixed by index: 0 is bill, 1 is build, 2 is owner, here and in the
	        // key getters below.
	        return accountSupport.getAccount( 0 );
		}
	}

	public long getBillAccountKey() {
		synchronized ( getRootLockObject() )
		{
	        // Indexes the key array directly, so an array shorter than 3 throws instead of
	        // returning a default.
	        return accountSupport.getAccountKeys()[ 0 ];
		}
	}

	public BillOfMaterials getBillOfMaterials() {
        synchronized ( getRootLockObject() ) {
            // Loaded only once and only for a saved unit with a key above 0; a failed load leaves
            // the field null, so the next call tries again.
            if ( m_billOfMaterials == null  &&  getKey() > 0 ) {
    			try {
                    if ( isHistorical() ) {
    		            m_billOfMaterials = getServerImpl().getTBomManager().
                        		getHdbBillOfMaterials( getTBomKey(), getSiteNumber() );
                    }
    				else {
    		        	m_billOfMaterials = getServerImpl().getTBomManager().
    	        				getBillOfMaterials( getTBomKey() );
                    }
                }
                catch ( MESException dse ) {
                    // Only MESException is caught here, unlike the other loaders; any other
                    // exception reaches the caller.
                    EventLog.logException( dse, this, "getBillOfMaterials(" + getTBomKey() + ")" );
                }
            }
            return m_billOfMaterials;
        }
    }

    public BomItem[] getBomItemsWithConsumptionPlans (Step step) {
        // A null step gives null before any lock is taken, and an inactive unit or a failure also
        // gives null, not an empty array, so callers must null-check.
        if ( step == null ) {
            return ( null );
        }
        long skey = step.getKey();
        synchronized ( getRootLockObject() ) {
            try {
                // Plans are only looked up for an active unit; checked inside the lock so the
                // state cannot change between the check and the query.
                if ( !isActive() ) {
                    return ( null );
                }
                return ( getServerImpl().getTBomManager().
                		getBomItemsWithConsumptionPlans( getKey(), skey ) );
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getBomItemsWithConsumptionPlans(Step)" );
                return ( null );
            }
        }
    }

    public BomItem[] getBomItemsWithProductionPlans (Step step) {
        if ( step == null ) {
            return ( null );
        }
        long skey = step.getKey();
        synchronized ( getRootLockObject() ) {
            try {
                if ( !isActive() ) {
                    return ( null );
                }
                return ( getServerImpl().getTBomManager().
                		getBomItemsWithProductionPlans( getKey(), skey ) );
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getBomItemsWithProductionPlans(Step)" );
                return ( null );
            }
        }
    }

    public Account getBuildAccount() {
        synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccount( 1 );
		}
	}

    public long getBuildAccountKey() {
        synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccountKeys()[ 1 ];
		}
	}

    public String getComment() {
        synchronized ( getRootLockObject() ) {
            // No null check on the extended attributes here, unlike the time getters, so a unit
            // without them throws.
            return dunit.getExtendedAttributes().getComment();
        }
    }

    public Vector getConsumedBomItems() {
        synchronized ( getRootLockObject() ) {
            Vector bomItems = null;
            try {
                if ( isHistorical() ) {
                	bomItems = getServerImpl().getTBomManager().getHdbConsumedBomItems( getKey(), getSiteNumber() );
                }
                else {
                	bomItems = getServerImpl().getTBomManager().getConsumedBomItems( getKey() );
                }
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getConsumedBomItems(" + getKey() + ")" );
        		bomItems = new Vector();
            }
            return bomItems;
        }
    }

    // Return the boxes located in the Unit's container Boxes.
    public Vector getContainerBoxes() {
        synchronized ( getRootLockObject() ) {
            // Box, container box history and total history are only offered for live units;
            // historical units always get an empty Vector.
            if ( !isHistorical() ) {
	            try {
    	            // The literal "Unit" tells the box manager which kind of tracked object the
    	            // key belongs to.
    	            return getServerImpl().getBoxManager().getContainerBoxes( getKey(), "Unit" );
	            }
    	        catch ( Exception e ) {
        	        EventLog.logException( e, this, "getContainerBoxes(" + getKey() + ")" );
            	}
            }
        	return new Vector();
        }
   }

    // Return the history of boxes that were contained in the Unit's Boxes
    public Vector getContainerBoxHistory() {
        synchronized ( getRootLockObject() ) {
            if ( !isHistorical() ) {
	            try {
    	            return getServerImpl().getBoxManager().
        	    			getContainerBoxHistory( getKey(), "Unit" );
	            }
    	        catch ( Exception e ) {
        	        EventLog.logException( e, this, "getContainerBoxHistory(" + getKey() + ")" );
            	}
            }
        	return new Vector();
        }
   }

    public String getCurrentOperationName () {
        synchronized ( getRootLockObject() ) {
        	return dunit.getOperationName();
        }
    }

    public Vector getTotalHistory() {
        synchronized ( getRootLockObject() ) {
			if ( !isHistorical() ) {
	            try {
					return getServerImpl().getUtilityManager()
			            .getTotalHistory( getKey(), "Unit" );
				}
				catch ( Exception ex ) {
					EventLog.logException( ex, this, "getTotalHistory(" + getKey() + ")" );
				}
			}
            return new Vector();
		}
    }

    public long getContainerKey() {
        // Reads and fills the cache without the root lock, unlike getContainer; -1 means there is
        // no container.
        if ( m_container == null ) {
            fetchContainer();
        }
        // -1 marks no container here, while getLotKey and getOrderKey use 0 for the same case.
        return ( m_container != null ) ? m_container.getKey() : -1;
    }

    public Keyed getContainer () {
        synchronized ( getRootLockObject() ) {
        	if ( m_container == null ) {
	            fetchContainer();
            	return m_container;
        	}
        	else {
        		return m_container;
        	}
        }
    }

    public String getContainerName() {
        synchronized ( getRootLockObject() ) {
            return dunit.getContainerName();
        }
    }

    public String getContainerType() {
        synchronized ( getRootLockObject() ) {
            return TrackedObjectUtility.getContainerTypeString(
        			dunit.getContainerType() );
        }
    }

    public Vector getCreatedChecklists () {
        synchronized ( getRootLockObject() ) {
            Vector list = null;
            try {
                list = getCreatedChecklists_();
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getCreatedChecklists()" );
                list = new Vector();
            }
            return list;
        }
    }

    private Vector getCreatedChecklists_() throws MESException {
        Vector list = new Vector();
        ChecklistInstanceFilter filter = new ChecklistInstanceFilter( this.getServer() );
        filter.forObjectKeyEqualTo( getKey() );
		filter.forObjectTypeEqualTo( "Unit" );
        if ( isHistorical() ) {
            filter.setHistorical( true );
            // Site number filtering applies only to historical lookups; live checklists are
            // matched by key and type alone.
            filter.forSiteNumberEqualTo( getSiteNumber() );      // site Only applied in historical case
        }

        List checklistInstances = getServerImpl().getChecklistInstanceManager().
                                    		getObjects( filter );
        // A null result from the manager leaves the empty list in place, so the caller never gets
        // null.
        if ( checklistInstances != null ) {
            list = new Vector( checklistInstances );
        }
        return ( list );
    }

    public String getCurrentStatus () {
        synchronized ( getRootLockObject() ) {
            return TrackedObjectUtility.getStatusString( dunit.getStatus() );
        }
    }

    public String getLocalizedCurrentStatus() {
        synchronized ( getRootLockObject() ) {
            String msgID = TrackedObjectUtility.getLocalizedStatusString( dunit.getStatus() );
            String result = null;
            try {
                result = getServerImpl().getMessagesManager().getLocalizedTrxMessage( msgID );
            }
            catch ( Exception e ) {
                // If the localized message cannot be loaded, the plain status string is used
                // instead, so this never fails outright.
                result = getCurrentStatus();
            }
            return ( result );
        }
    }

    public Vector getEquipment() {
        // Reads the work center cache without the root lock.
        if ( m_workcenter == null ) {
            fetchWorkCenter();
        }
        return ( m_workcenter != null )  ?  m_workcenter.getEquipment()  :  new Vector();
    }

    public String getEquipmentName() {
        Vector equipments = getEquipment();
        // A name is returned only when exactly one piece of equipment is attached; zero or several
        // give null.
        if ( equipments.size() == 1 ) {
            return ( (Equipment) equipments.elementAt( 0 ) ).getName();
        }
        else {
            return ( null );
        }
    }

    public Time getExpirationTime() {
        synchronized ( getRootLockObject() ) {
            return ( dunit.getExtendedAttributes() != null ) ?
                toTime( dunit.getExtendedAttributes().getExpirationTime() )  :
                null;
        }
    }

    public Vector getFilteredBomItems( BomItemFilter filter ) {
        synchronized ( getRootLockObject() ) {
            Vector bomItems = null;
            try {
            	// Changes the caller's filter by pinning it to this unit's key, so reusing that
            	// filter for another object carries this key along.
            	filter.forTobjKeyEqualTo( this.getKey() );
                if ( isHistorical() ) {
                    bomItems = getServerImpl().getTBomManager().
                    		getHdbBomItems( filter, getKey(), getSiteNumber() );
                }
                else {
                    bomItems = getServerImpl().getTBomManager().
                    		getBomItems( getKey(), filter );
                }
            }
            catch ( Exception e ) {
                EventLog.logException( e, this, "getFilteredBomItems()" );
        		bomItems = new Vector();
            }
            return bomItems;
        }
    }

    public Time getFinishedTime () {
        synchronized ( getRootLockObject() ) {
            return ( dunit.getExtendedAttributes() != null ) ?
                toTime( dunit.getExtendedAttributes().getFinishedTime() )  :
                null;
        }
    }

    public Vector getIncompleteChecklists () {
        // Each checklist is added at most once, on its first unchecked item; the break stops a
        // checklist with several open items from being listed twice.
        Vector list = new Vector();
        Vector checklists = getCreatedChecklists();
        for ( int i = 0;  i < checklists.size();  i++ ) {
            Checklist cl = (Checklist)checklists.elementAt( i );
            Vector items = cl.getChecklistItems();
            for ( int j = 0;  j < items.size();  j++ ) {
                ChecklistItem ci = (ChecklistItem)items.elementAt( j );
                // a check state of 0 marks an item not yet checked
                if ( ci.getCheckState() == 0 ) {
                    list.addElement( cl );
                    break;
                }
            }
        }
        return list;
    }

	public boolean getIsRevived()
	{
		synchronized( getRootLockObject() )
		{
			// True once the revived count is above zero, so a unit revived several times still
			// gives true.
			return ( dunit.getExtendedAttributes().getRevivedCount() > 0 );
		}
	}

	public Time getLastModifiedTime() {
        synchronized ( getRootLockObject() ) {
            return ( dunit.getExtendedAttributes() != null ) ?
                toTime( dunit.getExtendedAttributes().getLastModifiedTime() )  :
                null;
        }
    }

	/**
	 * Runs without the root lock and swallows every exception, so a lookup failure just yields
	 * null.
	 */
	public String getLocation() {
		String location = null;
		try {
			location = dunit.getLocationName();

			// Only when the unit has no location of its own does it borrow one, in this order of
			// precedence: carrier, box, parent unit, parent lot, production queue, work center,
			// production line. The first branch that applies is used even if it yields null.
			if ( location == null ) {
			    if ( "Carrier".equals( getContainerType() ) ) {
			        Carrier c = ( Carrier ) getServerImpl().getCarrierManager().
								getObject( getContainerName() );
					location = ( c != null ) ? c.getLocation() : null;
			    }
			    else if ( "Box".equals( getContainerType() ) ) {
			        Box b = ( Box ) getServerImpl().getBoxManager().
								getObject( getContainerName() );
					location = ( b != null ) ? b.getLocation() : null;
			    }
			    else if ( getParentKey() > 0 ) {
			        // Asking the parent unit can recurse up the whole parent chain until some
			        // ancestor has a location.
			        Unit u = ( Unit ) getServerImpl().getUnitManager().
								getObject( getParentKey() );
					location = ( u != null ) ? u.getLocation() : null;
		    	}
			    else if ( getParentLotKey() > 0 ) {
			        Lot l = ( Lot ) getServerImpl().getLotManager().
								getObject( getParentLotKey() );
					location = ( l != null ) ? l.getLocation() : null;
			    }
			    else if ( getProductionQueueName() != null ) {
			        ProductionQueue pq = ( ProductionQueue ) getServerImpl()
			        					.getProductionQueueManager().
											getObject( getProductionQueueName() );
					Location l = ( pq != null ) ? pq.getLocation() : null;
					location = ( l != null ) ? l.toString() : null;
			    }
			    else if ( getWorkCenterName() != null ) {
			        WorkCenter wc = ( WorkCenter ) getServerImpl().getWorkCenterManager().
												getObject( getWorkCenterName() );
					Location l = ( wc != null ) ? wc.getLocation() : null;
					location = ( l != null ) ? l.toString() : null;
			    }
			    else if ( getProductionLineName() != null ) {
			        ProductionLine pl = ( ProductionLine ) getServerImpl().
			        						getProductionLineManager().
												getObject( getProductionLineName() );
					Location l = ( pl != null ) ? pl.getLocation() : null;
					location = ( l != null ) ? l.toString() : null;
			    }
			}
		}
		catch ( Exception ex ) {
			EventLog.logException( ex, this, "getLocation()" );
		}
		return location;
	}

	public Lot getLot()
	{
		synchronized ( getRootLockObject() )
		{
			if ( m_lot == null )
			{
				fetchLot();
			}
			return m_lot;
		}
	}

	public long getLotKey()
	{
		// Called for its side effect of filling m_lot; the field is then read outside the lock.
		getLot();
		if ( m_lot != null )
		{
			return m_lot.getKey();
		}
		// 0, not -1, means no lot, unlike getContainerKey.
		return 0;
	}

	public String getLotName()
	{
		synchronized(getRootLockObject())
		{
			return dunit.getLotName();
		}
	}

	public String getLifecycle()
	{
		synchronized(getRootLockObject())
		{
			return dunit.getExtendedAttributes().getLifeCycle();
		}
	}

	public String getNote()
	{
		synchronized(getRootLockObject())
		{
			return dunit.getExtendedAttributes().getNote();
		}
	}

	public Order getOrder()
	{
		synchronized ( getRootLockObject() )
		{
			if ( m_order == null )
			{
				fetchOrder();
			}
			return m_order;
		}
	}

	public String getOrderItem()
	{
		synchronized( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOrderItem();
		}
	}

	public long getOrderKey()
	{
		getOrder();
		if ( m_order != null )
		{
			return m_order.getKey();
		}
		// 0 means no order, the same as getLotKey.
		return 0;
	}

	public String getOrderNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getOrderNumber();
		}
	}

	public long getOriginalParentKey()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalParentUnitKey();
		}
	}

	public int getOriginalParentSiteNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalParentSiteNumber();
		}
	}

	public int getOriginalSiteNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalSiteNumber();
		}
	}

	public long getOriginalUnitKey()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getExtendedAttributes().getOriginalUnitKey();
		}
	}

	public Account getOwnerAccount()
	{
		synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccount( 2 );
		}
	}

	public long getOwnerAccountKey()
	{
		synchronized ( getRootLockObject() )
		{
	        return accountSupport.getAccountKeys()[ 2 ];
		}
	}

	public long getParentKey()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getParentUnitKey();
		}
	}

	public long getParentLotKey() {
		synchronized ( getRootLockObject() )
		{
			return dunit.getParentLotKey();
		}
	}

	public Lot getParentLot()
	{
		synchronized ( getRootLockObject() )
		{
			Lot result = null;
			try 
			{
				// Live lots are tried first; only when none is found is the history store searched
				// using the parent site number.
				if ( getParentLotKey() > 0 )
				{
					result = (Lot)getServerImpl().getLotManager().getObject( getParentLotKey() );
					if ( result == null )
					{
						result = getServerImpl().getLotManager().getHdbLot( getParentLotKey(), getParentSiteNumber() );
					}
				}
			}
			catch ( Exception ex ) 
			{
				EventLog.logException( ex, this, "getParentLot()" );
			}
			return result;
		}
	}

	public int getParentSiteNumber()
	{
		synchronized ( getRootLockObject() )
		{
			return dunit.getParentSiteNumber();
		}
	}

	public Unit getParentUnit()
	{
		synchronized ( getRootLockObject() )
		{
			Unit result = null;
			try 
			{
				if ( getParentKey() > 0 )
				{
					// A live parent is preferred; the history store is searched only when the live
					// lookup gives null.
					result = ( Unit ) getServerImpl().getUnitManager().
											getObject( getParentKey() );
					if ( result == null )
					{
						result = getServerImpl().getUnitManager()
								.getHdbUnit( getParentKey(), getParentSiteNumber() );
					}
				}
			}
			catch ( Exception ex ) 
			{
				EventLog.logException( ex, this, "getParentUnit()" );
			}
			return result;
		}
	}

	/**
	 * Builds the ancestry from the immediate parent upward, nearest first; ends at the first unit
	 * with no parent key above 0 or whose lookup fails. It does not stop on its own if the parent
	 * keys form a cycle.
	 */
	public Vector getParentUnits()
	{
		Vector result = new Vector();
		Unit unit = this.getParentUnit();
		while ( unit != null )
		{
			result.addElement( unit );
			unit = unit.getParentUnit();
		}
		return result;
	}

}
