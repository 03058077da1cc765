package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Client side work center resource.
 */
public class WorkCenter extends AccessResource implements java.io.Serializable
{
	/**
	 * The fixed number of user-defined attribute columns reported by getUDACount.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
	/**
	 * The fixed number of user-defined table columns reported by getUDTCount.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;

	private com.lorvetro.shopflow.common.dataobjects.DWorkCenter dworkCenter;

	private transient MeasuredValueSupport capacitySupport;
	private transient EquipmentListSupport equipmentSupport;
	private transient Connectable.LocationSupport locationSupport;
	private transient Connectable.WorkScheduleSupport workScheduleSupport;
	private transient Connectable.StorageUnitListSupport storageUnitSupport;
    private transient Connectable.CarrierListSupport carrierSupport;
	private transient MeasuredValueSupport sublotCapacitySupport;

	private transient List m_productionLines = null;

	/**
	 * m_workCenterHistoryVector is Vector to get workCenter History
	 */
	private transient Vector m_workCenterHistoryVector = null;

	/**
	 * WorkCenter Constructor
	 */
	protected WorkCenter( Server server )
	{
        // The no-data constructor builds a fresh inner data object, so initialize always runs
        // against a non-null DWorkCenter.
        this( new DWorkCenter(), server );
        // The sublot access type is stored in the inner data and fires a property change; it must
        // come after the delegating constructor so dworkCenter and the supports already exist.
        setSublotAccessType((short) 1);
        // Marking the object new after setup keeps the property changes fired above from being
        // treated as edits to an existing record.
        markNew();
        setUpDefaultPorts();
	}

	/**
	 * WorkCenterContructor
	 */
	protected WorkCenter( DWorkCenter dWorkCenter, Server server )
	{
		// The super constructor runs before dworkCenter is assigned, so any super-class code that
		// calls an overridden method here sees a null dworkCenter and null supports.
		super( dWorkCenter, server );
		dworkCenter=dWorkCenter;

		// Every support object is created from the inner data here; all getters below assume they
		// are non-null.
		initialize( dWorkCenter );
	}

	/**
	 * Reads present WorkCenter Object
	 *
	 *@param  aInputStream                        Input stream of present
	 *      WorkCenter Object
	 *@exception  ClassNotFoundException  Manages class not found exception
	 *@exception  IOException             Manages Input Output exception
	 */
	private void readObject( java.io.ObjectInputStream aInputStream )
		throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();

		// Transient support objects are not serialized, so they are rebuilt here from the
		// deserialized inner data before the object is cached or used; without this every support
		// field would be null.
		initialize( dworkCenter );
		
        // Add the deserialized object to the cache of the default server instance
        ServerImpl s = ServerImpl.getDefaultServer();

        // The deserialized instance is registered with the default server's work center cache, not
        // the server it was written from, so its later lookups resolve through that default
        // server.
        s.getWorkCenterManager().addObjectToCache(this);
	}

	/**
	 * Writes present WorkCenter Object
	 *
	 *@param  aOutputStream          Output stream of present WorkCenter
	 *      Object
	 *@exception  IOException  Manages Input Output exception
	 */
	private void writeObject( java.io.ObjectOutputStream aOutputStream ) throws java.io.IOException
	{
		/*  refresh the keys before writing  */
		getInnerData();

		// Only non-transient fields are written, which here means the inner data object;
		// readObject depends on dworkCenter being present to rebuild the supports.
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Gets the class type
	 *
	 *@return  WorkCenter
	 */
	public String getClassType()
	{
		return "WorkCenter";
	}

	/**
	 * Gets Object type
	 *
	 *@return  the work center object type
	 */
	public short getObjectType()
	{
		// This value also selects this work center's sublots in initSublotSupport; both must stay
		// the same.
		return 51;
	}

	/**
	 * Gets Inner Data
	 *
	 *@return  dworkCenter Associated with present object
	 */
	protected synchronized Object getInnerData()
	{
		super.getInnerData();
		dworkCenter.setCapacity( capacitySupport.getInnerData() );
		dworkCenter.setEquipmentKeys( equipmentSupport.getInnerData() );
		dworkCenter.setLocationKey( locationSupport.getInnerData() );
		// The location name is stored alongside the key; when no location is set the name is
		// cleared to null rather than left stale.
		dworkCenter.setLocationName( ( (getLocation() != null) ? getLocation().getName() : null ) );
		dworkCenter.setWorkScheduleKey( workScheduleSupport.getInnerData() );
		dworkCenter.setStorageUnitKeys( storageUnitSupport.getInnerData() );
		dworkCenter.setCarrierKeys( carrierSupport.getInnerData() );
		dworkCenter.setSublotCapacity( sublotCapacitySupport.getInnerData() );
		return dworkCenter;
	}
	
    /**
     * Emptiness depends on the sublot access type as well as on the contents.
     */
    public boolean isEmpty()
    {
        return SublotContainerInventoryFunctions.isEmpty(getSublotAccessType(),this);
    }
	
	/**
	 * Replaces the inner data and rebuilds all supports. Passing null leaves every support field
	 * null, after which most getters in this class will fail until new data is set.
	 */
	protected synchronized void setInnerData( com.lorvetro.shopflow.common.dataobjects.DWorkCenter dworkCenter )
	{
		super.setInnerData( dworkCenter );
		// Old supports are cleaned up only when there was previous data; the first call after
		// construction skips this step.
		if (this.dworkCenter != null)
		{
			// Only the list supports get cleanup; the single-reference and measured value supports
			// are simply dropped.
			equipmentSupport.cleanup();
			storageUnitSupport.cleanup();
  	        carrierSupport.cleanup();
			capacitySupport = null;
			equipmentSupport = null;
			locationSupport = null;
			workScheduleSupport = null;
			storageUnitSupport = null; 
			carrierSupport = null;
			sublotCapacitySupport = null;
		}
		// The field must be assigned before initialize so the new supports read from the new data.
		this.dworkCenter = dworkCenter;
		if (this.dworkCenter != null)
		{
			initialize( dworkCenter );
			// Listeners are told about the refresh only once the new supports exist, so handlers
			// that read properties see the new state.
			fireRefreshed();
		}
	}

	/**
	 * Initializes the support objects from the given inner data
	 */
	private void initialize( DWorkCenter innerData )
	{
		capacitySupport = new MeasuredValueSupport( this, innerData.getCapacity() );
		equipmentSupport = new EquipmentListSupport( this, innerData.getEquipmentKeys() );
		locationSupport = new Connectable.LocationSupport( this, innerData.getLocationKey() );
		workScheduleSupport = new Connectable.WorkScheduleSupport( this, innerData.getWorkScheduleKey() );
		storageUnitSupport = new Connectable.StorageUnitListSupport( this, innerData.getStorageUnitKeys() );
		carrierSupport = new Connectable.CarrierListSupport( this, innerData.getCarrierKeys() );
		sublotCapacitySupport = new MeasuredValueSupport( this, innerData.getSublotCapacity() );
        
        // Must run after the key is known; on a new object the key is not yet assigned, so the
        // sublot filter is built against that unassigned key and is rebuilt on each call to
        // getContainedSublots.
        initSublotSupport();
	}

	/**
	 * Calls actual delete method
	 *
	 *@param  trxTime        Time of transaction
	 *@param  comment        comment of the transaction
	 *@return                Response after delete
	 */
	public Response delete( com.lorvetro.compatibility.ui.Time trxTime,
                            java.lang.String comment )
	{
		return delete( trxTime, comment, null );
	}

	/**
	 * Implements delete method 
	 *
	 *@param  trxTime        Time of transaction
	 *@param  comment        comment of the transaction
	 *@param  accessPrivilege   Access Privilege
	 *@return                Response after delete
	 */
	public Response delete( com.lorvetro.compatibility.ui.Time trxTime,
                            java.lang.String comment,
                            com.lorvetro.compatibility.client.AccessPrivilege accessPrivilege )
	{
		Response r = new Response();

		// Errors are returned as the exception's Response instead of being thrown; a fresh empty
		// Response means success.
		try
		{
			Delete( trxTime, comment, accessPrivilege );
		}
		catch ( MESException de )
		{
			r = de.getResponse();
		}

		return r;
	}

	/**
	 * Implements delete method, overrides super class and deletes the
	 * WorkCenter
	 *
	 *@param  trxTime                     Time at which transaction occurred
	 *@param  comment                     comment of the transaction
	 *@exception  MESException  Manages MES exception
	 */
	public void Delete( Time trxTime, String comment ) throws MESException
	{
		Delete( trxTime, comment, null );
	}
    
    public void DeleteWithCUDSupport( Time trxTime, String comment ) throws MESException
    {
        Delete( trxTime, comment, getDeletePrivilegeWithCUDSupport() );
    }
	
	/**
	 * Implements delete method, overrides super class and deletes the
	 * WorkCenter
	 *
	 *@param  trxTime                     Time at which transaction occurred
	 *@param  comment                     comment of the transaction
	 *@param  accessPrivilege                     Access Privilege
	 *@exception  MESException  Manages MES exception
	 */
	public synchronized void Delete( Time trxTime, String comment, AccessPrivilege accessPrivilege )
		throws MESException
	{
		// Listeners are told of the deletion only when the manager call returns without an
		// exception.
		delete_( trxTime, comment, accessPrivilege );
		fireDeleted();
	}

	/**
	 * Calls delete method in workCenterManager
	 *
	 *@param  trxTime                     Time at which transaction occurred
	 *@param  comment                     comment of the transaction
	 *@param  accessPrivilege                     Access Privilege
	 *@exception  MESException  Manages MES exception
	 */
	protected synchronized void delete_( Time trxTime, String comment, AccessPrivilege accessPrivilege )
		throws MESException
	{
		getServerImpl().getWorkCenterManager().delete( this, trxTime, comment, accessPrivilege );
	}

	/**
	 * Calls refresh method of workCenterManager
	 *
	 *@exception  MESException  Manages MES exception 
	 */
	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getWorkCenterManager().refresh( this );
	}

	/**
	 * Saves present WorkCenter
	 *
	 *@return    Response after save
	 */
	public Response save()
	{
		return save( null );
	}


	/**
	 * Saves present WorkCenter
	 *
	 *@param privilege Access Privilege for users
	 *@return    Response after save
	 */
	public Response save( AccessPrivilege privilege )
	{
		return save(null, null, privilege);
	}
	
	/**
	 * Saves present WorkCenter
	 *
	 *@param  trxTime                     Time of transaction
	 *@param  comment                     comment of the transaction
	 *@param privilege Access Privilege for users
	 *@exception  MESException  Manages MES exception
	 */
	protected synchronized void save_( Time trxTime, String comment, AccessPrivilege privilege)
		throws MESException
	{
		// Historical objects cannot be saved; the check runs before the manager is called.
		disallowTransactionIfHistorical();
		getServerImpl().getWorkCenterManager().save( this, trxTime, comment, privilege );
	}

	/**
	 * Retrieves the cross references of present Object
	 *
	 *@return    Response holding the XRefResults
	 */
	public Response xref()
	{
		Response r = new Response();

		try
		{
			XRefResults results = xref_();
			r.setResult( results );
		}
		catch ( MESException de )
		{
			r = de.getResponse();
		}
		return r;
	}

	/**
	 * Retrieves the cross references required by xref method
	 *
	 *@return                            cross reference results
	 *@exception  MESException  Manages MES exception
	 */
	protected XRefResults xref_() throws MESException
	{
		return getServerImpl().getWorkCenterManager().xref( this );
	}

	/**
	 * Gets UDA count from workcenter
	 *
	 *@return    Total UDA count
	 */
	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	/**
	 * Gets UDT count from workcenter
	 *
	 *@return    Total UDT count
	 */
	public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;
	}

	/**
	 * Removes given object from workCenter's support
	 *
	 *@param  object  object to be removed
	 */
	public synchronized void removeObject( Keyed object )
	{
		if ( object instanceof Connection )
		{
			getConnectionListSupport().removeObject( object );
		}
		else if ( object instanceof Equipment )
		{
			equipmentSupport.removeObject( object );
		}
		else if ( object instanceof Location )
		{
			locationSupport.setObject( null );
		}
		else if ( object instanceof Port )
		{
			getPortListSupport().removeObject( object );
		}
		else if ( object instanceof ResourceRoute )
		{
			setResourceRoute( null );
		}
		else if ( object instanceof StorageUnit )
		{
			storageUnitSupport.removeObject( object );
		}
		else if ( object instanceof Carrier )
		{
			carrierSupport.removeObject( object );
		}
		else if ( object instanceof WorkInstruction )
		{
			wiSupport.removeObject( object );
		}
		else if ( object instanceof WorkSchedule )
		{
			workScheduleSupport.setObject( null );
		}
	}

	/**
	 * Can add equipment
	 *
	 *@param  object                             Equipment Object
	 *@exception  IllegalArgumentException  Manages Illegal Argument exception
	 */
	protected void canAddEquipment( Equipment object ) throws IllegalArgumentException
	{
		// Tools travel through the separate addTool transaction, so adding one as plain equipment
		// is refused before the list is touched.
		if ( object.isTool() )
		{
			throw new IllegalArgumentException( "Cannot add a tool - use addTool transaction" );
		}
	}

	/**
	 * Can remove equipment
	 *
	 *@param  object                             Equipment Object
	 *@exception  IllegalArgumentException  Manages Illegal Argument exception
	 */
	protected void canRemoveEquipment( Equipment object ) throws IllegalArgumentException
	{
		// Removing a tool this way is refused in the same manner; tools must go through
		// removeTool.
		if ( object.isTool() )
		{
			throw new IllegalArgumentException( "Cannot remove a tool - use removeTool transaction" );
		}
	}

	/**
	 * Adds equipment object to support
	 *
	 *@param  object                             Equipment Object
	 *@exception  IllegalArgumentException  Manages Illegal Argument exception
	 */
	public synchronized void addEquipment( Equipment object ) throws IllegalArgumentException
	{
		canAddEquipment( object );
		equipmentSupport.addObject( object );
	}

	/**
	 * Removes equipment object from support
	 *
	 *@param  object                             Equipment Object
	 *@exception  IllegalArgumentException  Manages Illegal Argument exception
	 */
	public synchronized void removeEquipment( Equipment object ) throws IllegalArgumentException
	{
		// The tool check runs before any connection is removed, so a refused tool leaves
		// connections intact.
		canRemoveEquipment( object );

		// Remove all connections that reference the equipment
        Iterator connectionIterator = getConnections(object).iterator();
        while (connectionIterator.hasNext())
        {
            Connection c = (Connection)connectionIterator.next();
            removeConnection(c);
        }    
		
		equipmentSupport.removeObject( object );
	}

	/**
	 * Calls the addTool_ method
	 *
	 *@param  equipment                    Equipment to be added
	 *@param  removeFromPresentWorkCenter  Ralation between WorkCenters
	 *@return                              Response
	 */
	public Response addTool( Equipment equipment, boolean removeFromPresentWorkCenter )
	{
		return addTool( null, equipment, removeFromPresentWorkCenter, null );
	}

	/**
	 * Calls the addTool_ method
	 *
	 *@param  equipments                   Vector of Equipments to be added
	 *@param  removeFromPresentWorkCenter  Ralation between WorkCenters
	 *@return                              Response
	 */
	public Response addTool( Vector equipments, boolean removeFromPresentWorkCenter )
	{
		return addTool( null, equipments, removeFromPresentWorkCenter, null );
	}

	/**
	 * Implements addTool method
	 *
	 *@param  trxTime                      Time of transaction
	 *@param  equipment                    Equipment to be added
	 *@param  removeFromPresentWorkCenter  Ralation between WorkCenters
	 *@param  comment                      Tool comment
	 *@return                              Response
	 */
	public Response addTool( Time trxTime, Equipment equipment, boolean removeFromPresentWorkCenter, String comment )
	{
		Response r = new Response();

		try
		{
			// The single equipment is wrapped in a one-element Vector so both overloads share one
			// transaction path.
			Vector equipments = new Vector();
			equipments.addElement( equipment );
			addTool_( trxTime, equipments, removeFromPresentWorkCenter, comment );
		}
		catch ( MESException de )
		{
			r=de.getResponse();
		}

		return r;
	}

	/**
	 * Implements addTool method
	 *
	 *@param  trxTime                      Time of transaction
	 *@param  equipments                   Vector of Equipment to be added
	 *@param  removeFromPresentWorkCenter  Ralation between WorkCenters
	 *@param  comment                      Tool comment
	 *@return                              Response
	 */
	public synchronized Response addTool( Time trxTime, Vector equipments, boolean removeFromPresentWorkCenter, String comment )
	{

		Response r = new Response();

		try
		{
			addTool_( trxTime, equipments, removeFromPresentWorkCenter, comment );
		}
		catch ( MESException de )
		{
			r=de.getResponse();
		}

		return r;
	}

	/**
	 * Calls the addTool method in WorkCenterManager
	 *
	 *@param  time                           Time of transaction
	 *@param  equipments                     Vector of Equipment to be added
	 *@param  removeFromPresentWorkCenter    Ralation between WorkCenters
	 *@param  comment                        Tool comment
	 *@exception  MESException   Manages MES exception
	 */
	private void addTool_( Time time, Vector equipments, boolean removeFromPresentWorkCenter, String comment )
		throws MESException
	{
		// Every tool, pause, restart and condition transaction checks for a historical object
		// first, so no server call is made for one.
		disallowTransactionIfHistorical();

		// The current user is taken from the user manager and passed with each transaction.
		User u = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkCenterManager().addTool( time, u, this, equipments, removeFromPresentWorkCenter, comment );
	}
	
	/**
	 * Change resource condition
	 *
	 * @param time Time of transaction
	 * @param resourceConditionName Resource Condition Name to be changed 
	 * @param completeReason Reason why working is completed
	 * @param startReason Reason Resource started 
	 * @param comment Comment
	 * @param validateRouteEnforcement true if route enforcement is checked
	 * @throws MESException MES exception if transaction failed
	 */
	protected synchronized void changeResourceCondition_(Time time, String resourceConditionName, String completeReason,String startReason, String comment,
			                                             boolean validateRouteEnforcement) throws MESException
	{
			disallowTransactionIfHistorical();
			User u=getServerImpl().getUserManager().getCurrentUser();
			getServerImpl().getWorkCenterManager().changeResourceCondition(time, u, this, resourceConditionName, completeReason, 
					                                                                            startReason, comment, validateRouteEnforcement);
	}
	
	/**
	 * API to change the priority of a Work Center
	 * @param time Time of transaction
	 * @param priority Priority to be set
	 * @param comment Comment
	 * @throws MESException
	 */
	protected synchronized void changePriority_(Time time, int priority, String comment) throws MESException
	{
		disallowTransactionIfHistorical();
		User u=getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkCenterManager().changePriority(time, u,this, priority, comment);
	}

	/**
	 * Calls the getLinkedObject( List result ) method of its super class
	 * and appends the objects linked to this work center
	 *
	 *@param  result        Vector of computed list
	 */
	public void getLinkedObject( List result )
	{
		super.getLinkedObject( result );
		appendLinks( result, getLocation() );
		appendLinks( result, getEquipment() );
		appendLinks( result, getCurrentStates() );
		appendLinks( result, getWorkSchedule() );
		appendLinks( result, getCarriers() );
		appendLinks( result, getStorageUnits() );
        // The unit of measure is linked only when a capacity is set; a null capacity adds nothing.
        if (getCapacity() != null)
        {
            appendLinks( result, (UnitOfMeasure)getCapacity().getUnitOfMeasure() );
        }
        // The same guard applies to the sublot capacity.
        if (getSublotCapacity() != null)
        {
            appendLinks( result, (UnitOfMeasure)getSublotCapacity().getUnitOfMeasure() );
        }
	}

	/**
	 * Returns true if the parameter is a WorkCenter with the same key,
	 * or the same instance when this object has no key yet
	 * 
	 *@param  obj    the other object 
	 *@return       boolean
	 */

	public synchronized boolean equals( Object obj )
	{
		boolean result = false;
		
		if( obj instanceof WorkCenter )
		{
			// The key of this object decides the rule: an unsaved object compared with a saved one
			// is equal only if it is the same instance.
			if( getKey() <= 0 )
			{
				result = (this == (WorkCenter) obj);
			}
			else
			{
				result = (getKey() == ( (WorkCenter) obj ).getKey() );
			}
		}
		
		return result;
	}

	/**
	 * Fetches and updates the cache the workcenter History
	 */
	private void fetchWorkCenterHistory()
	{
		try
		{
			WorkCenterHistoryFilter lhf = new WorkCenterHistoryFilter( getServer() );
			lhf.forWorkCenterKeyEqualTo( getKey() );
			
			// For a historical object the filter is switched to object source 3 so history is read
			// from the same source as the object.
			if ( isHistorical() )
			{
				lhf.setObjectSource( (short) 3 );
			}

			// Without a server implementation the filter is built but not run, and the result
			// falls through to an empty Vector.
			if ( getServerImpl() != null )
			{
				m_workCenterHistoryVector = getServerImpl().getWorkCenterManager().retrieveFilteredResourceHistory( lhf );
			}
		}
		catch (Exception e)
		{
			m_workCenterHistoryVector = null;
		}
		
		if (m_workCenterHistoryVector == null)
		{
			m_workCenterHistoryVector = new Vector();
		}
	}

	/**
	 * Gets Capacity of present WorkCenter
	 *
	 *@return    The capacity 
	 */
	public synchronized MeasuredValue getCapacity()
	{
		return ( capacitySupport.getObject() );
	}

	/**
	 * Gets the current ResourceCondition name of the WorkCenter
	 *
	 *@return    Current ResourceCondition
	 */
	public synchronized String getCurrentResourceConditionName()
	{
		return dworkCenter.getResourceConditionName();
	}

	/**
	 * Gets the current status of the WorkCenter
	 *
	 *@return    Work Center status
	 */
	public synchronized String getCurrentStatus()
	{
		return dworkCenter.getStatus();
	}

	/**
	 * Gets boxes
	 *
	 *@return                                                   Vector of boxes
	 */
	public synchronized Vector getBoxes()
	{
		try
		{
			// Boxes are matched by work center name, not key, so a renamed work center no longer
			// finds boxes recorded under the old name.
			BoxFilter bf = new BoxFilter( getServer() );
			bf.forWorkCenterNameEqualTo( getName() );
			return (Vector)getServerImpl().getBoxManager().getObjects( bf );
		}
		catch ( Exception x )
		{
			// Errors are logged and an empty Vector returned, so an empty result may also mean a
			// failed query.
			EventLog.logException( x, this, "getBoxes()" );
			return new Vector();
		}
	}

	/**
	 * Helper method to return the default equipment for the specified work
	 * center
	 *
	 *@return                The default equipment object
	 */
	public synchronized Equipment getDefaultEquipment()
	{
		// Keys of zero or less mean no default equipment and return null without a lookup.
		if ( getDefaultEquipmentKey() > 0 )
		{
			try
			{
				return _getEquipment( getDefaultEquipmentKey() );
			}
			catch ( Exception x )
			{
				// A failed lookup is logged and reported as null, the same as no default
				// equipment.
				EventLog.logException( x, this, "getDefaultEquipment(" + getDefaultEquipmentKey() + ")" );
				return null;
			}
		}
		return null;
	}

	/**
	 * Helper method to return the default equipment key for the specified work
	 * center
	 *
	 *@return                The default equipment key
	 */
	public synchronized long getDefaultEquipmentKey()
	{
		return dworkCenter.getDefaultEquipmentKey();
	}

	/**
	 * Gets Equipment supported by present Object
	 *
	 *@return    Equipment supported by present object
	 */
	public synchronized Vector getEquipment()
	{
		return (Vector) (equipmentSupport.getAllObjects());
	}

	/**
	 * Gets Location associated with present WorkCenter
	 *
	 *@return    location
	 */
	public synchronized Location getLocation()
	{
		return (Location) (locationSupport.getObject());
	}
	
	/**
	 * Gets Location key associated with present WorkCenter
	 *
	 *@return    location key
	 */
	public synchronized long getLocationKey()
	{
		return (locationSupport.getInnerData());
	}

	/**
	 * Gets WorkSchedule associated with present WorkCenter
	 *
	 *@return    WorkSchedule
	 */
	public synchronized WorkSchedule getWorkSchedule()
	{
		return (WorkSchedule) (workScheduleSupport.getObject());
	}

	/**
	 * Gets WorkSchedule keys
	 *
	 *@return    WorkSchedule keys
	 */
	public synchronized long getWorkScheduleKey()
	{
		return workScheduleSupport.getInnerData();
	}

	/**
	 * Sets work schedule
	 *
	 *@param  workSchedule  work schedule
	 */
	public synchronized void setWorkSchedule( WorkSchedule workSchedule )
	{
		workScheduleSupport.setObject( workSchedule );
	}

	/**
	 * get lots
	 *
	 *@return                                                   Vector of lots
	 */
	public synchronized Vector getLots()
	{
		try
		{
			// Lots are matched by work center name, like boxes, and errors also give an empty
			// Vector.
			LotFilter lf = new LotFilter( getServer() );
			lf.forWorkCenterNameEqualTo( getName() );
			return (Vector)getServerImpl().getLotManager().getObjects( lf );
		}
		catch ( Exception x )
		{
			EventLog.logException( x, this, "getLots()" );
			return new Vector();
		}
	}

	/**
	 * get units
	 *
	 *@return                                                   Vector of units
	 */
	public synchronized Vector getUnits()
	{
		try
		{
			// Units are matched by name as well, with the same empty-Vector fallback.
			UnitFilter uf = new UnitFilter( getServer() );
			uf.forWorkCenterNameEqualTo( getName() );
			return (Vector)getServerImpl().getUnitManager().getObjects( uf );
		}
		catch ( Exception x )
		{
			EventLog.logException( x, this, "getUnits()" );
			return new Vector();
		}
	}

    /**
     * get workcenterclasses
     *
     *@return                                                   Vector of workcenterclasses
     */
    public synchronized Vector<WorkCenterClass> getWorkCenterClasses()
    {
        // Starts as an empty Vector so a failed query returns empty rather than null.
        Vector<WorkCenterClass> workCenterClassVector = new Vector<WorkCenterClass>();
        try
        {
            final WorkCenterClassFilter wcFilter = new WorkCenterClassFilter(getServerImpl());
            wcFilter.forWorkCenterEqualTo(getKey());
            workCenterClassVector = (Vector<WorkCenterClass>)getServerImpl().getWorkCenterClassManager().getObjects(wcFilter);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getWorkCenterClasses");
        }

        return workCenterClassVector;
    }

	/**
	 * Gets vector of work center history
	 *
	 *@return    The workCenterHistory value
	 */
	public synchronized Vector getWorkCenterHistory()
	{
		// The history is fetched lazily on first use and then served from the cache; being
		// transient, it is refetched after deserialization.
		if ( m_workCenterHistoryVector == null )
		{
			fetchWorkCenterHistory();
		}
		return m_workCenterHistoryVector;
	}

	/**
	 * Helper method to return the WorkCenterKey
	 *
	 *@return                The work center key
	 */
	public long getWorkCenterKey()
	{
		return getKey();
	}
	
	/**
	 * Gets production lines of present WorkCenter
	 *
	 *@return    Vector of production lines 
	 */
	public synchronized Vector getProductionLines()
	{
		// Integer.MAX_VALUE as the row limit asks for every production line linked to this work
		// center.
		long[] keys = getProductionLineKeys( Integer.MAX_VALUE );
		// A null result from a failed key lookup and an empty result both end in an empty Vector.
		if ( keys != null && keys.length > 0 )
		{
			try
			{
				return (Vector) getServerImpl().getProductionLineManager().getObjects( keys );
			}
			catch ( Throwable x )
			{
				// Any error, including non-exception Throwables, is dispatched and the method
				// falls back to an empty Vector.
				EventLog.dispatchException( x, this, "getProductionLines()" );
			}
		}
		return new Vector();
	}
	
	/**
 	 * Gets the ProductionLine associated with this WorkCenter
 	 * This is a convenience method, it gets the first prodLine key 
 	 * associated with this workCenter and then calls the ProductionLine manager
 	 * to get the ProductionLine object.
 	 * 
 	 */
 	public synchronized ProductionLine getProductionLine()
 	{
 		long key = getProductionLineKey(); 
 		// Keys of zero or less, including the -1 returned when nothing is found, mean no
 		// production line, and null is returned.
 		if ( key > 0 )
        {
	        try
	        {
		        return (ProductionLine) 
		                getServerImpl().getProductionLineManager().getObject( key );
	        }
	        catch ( Throwable x )
	        {
	            EventLog.dispatchException(x, this, "getProductionLine(" + key + ")");
	        }
        }
 		return null;	
 	}
 	
 	/**
 	 * Gets the key of the first ProductionLine for this workCenter. 
 	 * 
 	 * @return long value
 	 */
 	public synchronized long getProductionLineKey()
 	{
 		// Only one row is requested, so the key is the first one the filter returns.
 		long[] keys = getProductionLineKeys( 1 );
 		// -1 stands for no production line or a failed lookup.
 		return ( keys != null && keys.length > 0 ) ? keys[0] : -1L;
 	}

 	/**
	 * Helper method to return the list of ProductionLine Keys associated with 
 	 * this WorkCenter. Does not attempt to return any objects, just keys. 
	 */
 	private long[] getProductionLineKeys(int maxRows)
 	{
 		ProductionLineWorkCenterFilter subFilter = new ProductionLineWorkCenterFilter(getServer());
 		subFilter.forWorkCenterKeyEqualTo( getKey() );
 		
 		ProductionLineFilter filter = new ProductionLineFilter( getServer() );
 		filter.addSearchBy( (short) 2, 
 							(short) 2, 
 							(short) 2, 
 							subFilter );
 
 		// The row limit is applied to the outer production line filter, not to the sub-filter.
 		filter.setMaxRows( maxRows );
 		
 		// For a historical object both filters are switched to historical data and restricted to
 		// this object's site, so live and historical lines are not mixed.
 		if (isHistorical())
        {
 		    subFilter.setHistorical(true);
            subFilter.forSiteNumberEqualTo(getSiteNumber());
            
 		    filter.setHistorical(true);
            filter.forSiteNumberEqualTo(getSiteNumber());
        }

 		try
        {
	        // Only the key column is selected; each row comes back as a String and is parsed to a
	        // long below.
	        Vector rows = filter.getArrayData(new String[]{"LINE.p_line_key"});
	        long[] result = new long[ rows.size() ];
	        for (int i = 0; i < result.length; i++)
	        {
	        	// A row that is not a valid long throws and the whole method returns null, not a
	        	// partial array.
	        	result[i] = Long.parseLong( (String)rows.get(i) );
	        }
	        return result;
        }
        catch ( Throwable x )
        {
            EventLog.dispatchException(x, this, "getProductionLineKeys(" + maxRows + ")");
        }
        // Null is returned only on failure; callers must check for it before using the array.
        return null;
    }
 	
	/**
	 * Gets pause time associated with present Object
	 *
	 *@return    pause time
	 */
	public synchronized Time getPauseTime()
	{
		return toTime( dworkCenter.getPauseTime() );
	}

	/**
	 * Gets step start time
	 *
	 *@return    step start time
	 */
	public synchronized Time getResourceStepStartTime()
	{
		return toTime( dworkCenter.getStartTime() );
	}

	/**
	 * Gets step completion time
	 *
	 *@return    step completion time
	 */
	public synchronized Time getResourceStepCompletedTime()
	{
		return toTime( dworkCenter.getCompleteTime() );
	}

	/**
	 * Gets present Object state
	 *
	 *@return    state
	 */
	public synchronized String getTrxState()
	{
		return dworkCenter.getState();
	}

	/**
	 * Pauses the work center call the pause method with reason passed.
	 * 
	 *@param  reason  the Reason why the WorkCenter is being paused.
	 *@return         Response 
	 */
	public Response pause( String reason )
	{
		return pause( null, reason, null );
	}

	/**
	 * Pauses the work center
	 *
	 *@param  trxTime    Time of transaction
	 *@param  reason     Reason for transaction
	 *@param  comment    Comment
	 *@return            Response
	 */
	public synchronized Response pause( Time trxTime, String reason, String comment )
	{
		Response r = new Response();

		try
		{
			pause_( trxTime, reason, comment );
		}
		catch ( MESException de )
		{
			r=de.getResponse();
		}

		return r;
	}

	/**
	 * Calls the pause method in workCenterManager
	 *
	 *@param  trxTime    Time of transaction
	 *@param  reason     Reason for transaction
	 *@param  comment    Comment
	 *@exception  MESException   Manages MES exception
	 */
	private void pause_( Time trxTime, String reason, String comment ) throws MESException
	{
		disallowTransactionIfHistorical();
		User u = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkCenterManager().pause( trxTime, u, this, reason, comment );
	}

	/**
	 * Calls removeTool_ method
	 *
	 *@param  equipment  Name of Equipment 
	 *@return            Response
	 */
	public Response removeTool( Equipment equipment )
	{
		return removeTool( null, equipment, null );
	}

	/**
	 * Calls removeTool_ method
	 *
	 *@param  equipments  Vector of Equipment Name
	 *@return             Response 
	 */
	public Response removeTool( Vector equipments )
	{
		return removeTool(null, equipments,null);
	}

	/**
	 * Implements removeTool method
	 *
	 *@param  trxTime    Time of transaction
	 *@param  equipment  Name of Equipment to remove
	 *@param  comment    Comment
	 *@return            Response
	 */
	public synchronized Response removeTool( Time trxTime, Equipment equipment, String comment )
	{
		Response r = new Response();

		try
		{
			// Wrapped in a one-element Vector for the same shared removal path.
			Vector equipments = new Vector();
			equipments.addElement( equipment );
			removeTool_( trxTime, equipments, comment );
		}
		catch ( MESException de )
		{
			r=de.getResponse();
		}

		return r;
	}

	/**
	 * Implements removeTool method
	 *
	 *@param  trxTime     Time of transaction
	 *@param  equipments  Vector of Equipments to remove
	 *@param  comment     Comment
	 *@return             Response
	 */
	public synchronized Response removeTool( Time trxTime, Vector equipments, String comment )
	{
		Response r = new Response();

		try
		{
			removeTool_( trxTime, equipments, comment );
		}
		catch ( MESException de )
		{
			r=de.getResponse();
		}

		return r;
	}

	/**
	 * Calls the removeTool method in WorkCenterManager
	 *
	 *@param  time        Time of transaction 
	 *@param  equipments  Vector of Equipments to be removed
	 *@param  comment     Comment
	 *@exception  MESException   Manages MES exception
	 */
	private void removeTool_( Time time, Vector equipments, String comment ) throws MESException
	{
		disallowTransactionIfHistorical();
	
		User u = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkCenterManager().removeTool( time, u, this, equipments, comment );
	}

	/**
	 * Calls restart method
	 *
	 *@return    Response
	 */
	public Response restart()
	{
		return restart( null, null );
	}

	/**
	 * Implements restart method
	 *
	 *@param  trxTime  Time of transaction
	 *@param  comment  comment of the transaction
	 *@return          Response
	 */
	public synchronized Response restart( Time trxTime, String comment )
	{
		Response r = new Response();

		try
		{
			restart_( trxTime, comment );
		}
		catch ( MESException de )
		{
			r=de.getResponse();
		}

		return r;
	}

	/**
	 * Calls restart method in our Manager
	 *
	 *@param  time     Time of transaction
	 *@param  comment  comment of the transaction
	 *@exception  MESException   Manages MES exception
	 */
	private void restart_( Time time, String comment ) throws MESException
	{
		disallowTransactionIfHistorical();
	
		User u = getServerImpl().getUserManager().getCurrentUser();
		getServerImpl().getWorkCenterManager().restart( time, u, this, comment );
	}

	/**
	 * Sets present equipment object to its support object
	 *
	 *@param  objects  Equipment List
	 */
	protected synchronized void setEquipment( List objects )
	{
		equipmentSupport.setObjects( objects );
	}

	/**
	 * Sets capacity
	 *
	 *@param  value  The new capacity value
	 *@exception  Exception  Manages Exception
	 */
	public synchronized void setCapacity( MeasuredValue value ) throws Exception
	{
		// The old value is read before the change so the property change event carries both
		// values.
		MeasuredValue oldValue = getCapacity();  // get it before changing
		capacitySupport.setObject( value );
		// The new value is re-read from the support rather than taken from the argument, so
		// listeners see what the support actually holds.
		firePropertyChange( "capacity", oldValue, getCapacity() );
	}

	/**
	 * Sets location
	 *
	 *@param  location  location of present Object
	 */
	public synchronized void setLocation( Location location )
	{
		locationSupport.setObject( location );
	}

	/**
	 * Modifies target which is an object of the DCInstance class
	 *
	 *@param  target  DCInstance
	 */
	protected void setupDCInstance( DCInstance target )
	{
		super.setupDCInstance( target );
		target.setRouteName( getResourceRouteName() );
		target.setRouteStepName( getResourceStepName() );
		target.setOperationName( getCurrentResourceConditionName() );
		// An empty string stands for no location so the instance never receives null here.
		target.setLocation( (getLocation() != null) ? getLocation().toString() : "" );
	}

	/**
	 * Gets WorkCenter name
	 *
	 *@return    WorkCenter name
	 */
	public String toString()
	{
		return getName();
	}

	// Returns the name held by the super class
	public String getName()
	{
		return super.getName();
	}
	
	/**
	 * Adds given carrier to present Object
	 *
	 *@param  object                            Carrier to be added
	 *@exception  IllegalArgumentException  Manages Illegal Argument exception
	 */
	public void addCarrier( Carrier object ) throws IllegalArgumentException
	{
		// Null and non-inventory carriers are rejected before the support is touched, so the list
		// holds inventory carriers only.
		if ( object == null )
		{
			throw new IllegalArgumentException( "The specified Carrier cannot be null." );
		}
		
        if ( !object.isTypeInventory() )
		{
			throw new IllegalArgumentException( "The specified Carrier is not of Inventory type." );
		}
		carrierSupport.addObject( object );
	}
	
	/**
	 * Removes given carrier from present Object
	 *
	 *@param  object  Carrier to be removed
	 *@exception  Exception  Manages Exception
	 */
	public void removeCarrier( Carrier object ) throws Exception
	{
        // Find all connections that reference the input object and remove them from the underlying circuit.
        
        Iterator connectionIterator = getConnections(object).iterator();
        while (connectionIterator.hasNext())
        {
            Connection c = (Connection)connectionIterator.next();
            removeConnection(c);
        }        

	    carrierSupport.removeObject( object );
	}
	
	/**
	 * Gets all carriers from present object's support
	 *
	 *@return    List of carriers
	 */
	public Vector getCarriers()
	{
		return (Vector) (carrierSupport.getAllObjects());
	}
    
    /**
     * Sets all carriers
     *
     *@param objects Set of carriers
     */
    protected void setCarriers(List objects)
    {
        carrierSupport.setObjects(objects);
    }
	
	/**
	 * Adds given StorageUnit to present Object
	 *
	 *@param  object  StorageUnit to be added
	 *@exception  IllegalArgumentException  Manages Illegal Argument exception
	 */
	public synchronized void addStorageUnit( StorageUnit object )
		throws IllegalArgumentException
	{
		storageUnitSupport.addObject( object );
	}

	/**
	 * Removes given storageUnit from present Object
	 *
	 *@param  object  StorageUnit to be removed
	 *@exception  Exception  Manages Exception
	 */
    public synchronized void removeStorageUnit( StorageUnit object ) throws Exception
    {
    	// Find all connections that reference the input object and remove them from the underlying circuit.
        
        Iterator connectionIterator = getConnections(object).iterator();
        while (connectionIterator.hasNext())
        {
            Connection c = (Connection)connectionIterator.next();
            removeConnection(c);
        }        

        storageUnitSupport.removeObject( object );
    }
	
	/**
	 * Gets storage units 
	 *
	 *@return    Vector of storage units
	 */
	public synchronized Vector getStorageUnits()
	{
		return (Vector) (storageUnitSupport.getAllObjects());
	}


	/**
	 * Sets storage units
	 *
	 *@param  objects  set the list of storageUnits
	 */
	protected synchronized void setStorageUnits( List objects )
	{
		storageUnitSupport.setObjects( objects );
	}

	class EquipmentListSupport extends ReferenceListSupport
	{
		/**
		 * EquipmentListSupport Constructor
		 *
		 *@param  owner       owner of present object
		 *@param  keys        list of keys
		 */
		EquipmentListSupport( AbstractClient owner, long[] keys )
		{
			super( Equipment.class, owner, keys );
		}

		/**
		 * Adds object to ReferenceListSupport 
		 *@param  object  object to be added
		 *@throws IllegalArgumentException Manages Illegal Argument Exception
		 */
		public void addObject(Keyed object) throws IllegalArgumentException
		{
			// The list entry is added first; the equipment's work center key is set only
			// afterwards, so a rejected add leaves the key unchanged.
			super.addObject(object);
			if (object instanceof Equipment)
			{
				((Equipment) object).setWorkCenterKey(WorkCenter.this.getKey());
			}
		}

		/**
		 * Removes object from ReferenceListSupport 
		 *@param  object  object to be removed
		 */
		public void removeObject(Keyed object)
		{
			// On removal the equipment's work center key is reset to 0 after the list entry is
			// gone.
			super.removeObject(object);
			if (object instanceof Equipment)
			{
				((Equipment) object).setWorkCenterKey(0);
			}
		}
	} // end of EquipmentListSupport class


	//-------------------------------------------------------------------------
    // - Sublot container implementation
    //-------------------------------------------------------------------------
    

    /**
     * Gets the list of containerClasses associated with this ISublotContainer
     *
     *@return Vector list of containerClasses
     */
    public Vector<ISublotContainerClass> getContainerClasses() throws MESException
    {
        // The work center classes are returned as container classes through an unchecked
        // assignment.
        Vector<ISublotContainerClass> wcclasses = null;
        Vector wcClasses = getWorkCenterClasses();
        wcclasses = wcClasses;
        return wcclasses;
    }

    /**
     * Gets contained sublots.
     * 
     * @return the contained sublots of this container, empty if there are none
     */
    @Override
    public Vector<Sublot> getContainedSublots()
    {
        try
        {
            initSublotSupport();
       
            // The count is checked first so an empty container returns a new empty Vector without
            // loading objects.
            final long cnt = sublotSupport.getFilter().getCount();
            if (cnt > 0)
            {
                // Reset forces a reload so sublots added or removed by other transactions are
                // seen.
                sublotSupport.reset();
                return sublotSupport.getAllObjects();
            }
        }
        catch (Exception x)
        {
            // Any failure is logged and an empty Vector returned, so callers cannot tell an error
            // from an empty container.
            EventLog.logException( x, this, "getContainedSublots(" + getKey() + ")" );
        } 
        return new Vector();
    }
    
    /**
     * The filter targets sublots whose container key is this work center's key and whose container
     * type is 51, the same value getObjectType returns for this class.
     */
    private void initSublotSupport()
    {
        SublotFilter filter = new SublotFilter(getServer());
        filter.forContainerKeyEqualTo(getKey());
        filter.forContainerTypeEqualTo((short) 51);
        // The first call creates the support; later calls swap in a fresh filter and reset,
        // discarding any cached sublots so they are fetched again with the current key.
        if (sublotSupport == null)
        {
            sublotSupport = new KeyedSupport(Sublot.class, this, filter);
        }
        else
        {
            sublotSupport.setFilter(filter);
            sublotSupport.reset();
        }
    }

    /**
     * Add the sublot to the container.
     * 
     * @param trxTime trx time
     * @param sublot sublot to be added
     * @param comment comment
     * @param accessPrivilege accessPrivilege accessPrivilege
     * @return response
     */
    public Response addSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
        	addSublots_(trxTime, new Sublot[]{sublot}, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }

    /**
     * The server transaction runs first and the local support is updated only if it succeeds; a
     * thrown MESException leaves the cached sublots unchanged.
     */
    private void addSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
    	throws MESException
    {
   	 	User u = getServerImpl().getUserManager().getCurrentUser();
   	 	// The trxTime argument of addSublot and addSublots is passed on to the manager.
   	 	getServerImpl().getWorkCenterManager().addSublots(time, u, this, sublots,comment, accessPrivilege);
        // Keeps the local cached sublot list in step with the server without a full reload.
        sublotSupport.addObjects(sublots);
    }
    
    /**
     * Add the sublots to the container.
     * 
     * @param trxTime trx time
     * @param sublots sublots to be added
     * @param comment comment
     * @param accessPrivilege accessPrivilege accessPrivilege
     * @return response
     */
    public synchronized Response addSublots(Time trxTime, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
        	addSublots_(trxTime, sublots, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Remove the sublot of the container.
     * 
     * @param trxTime trx time
     * @param sublot sublot to be removed
     * @param comment comment
     * @param ap ap ap
     * @return response
     */
    public Response removeSublot(Time trxTime, Sublot sublot, String comment, AccessPrivilege ap)
    {
        Response r = new Response();
        try
        {
        	removeSublots_(trxTime, new Sublot[]{sublot}, comment, ap);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
    
    private void removeSublots_(Time time, Sublot[] sublots, String comment, AccessPrivilege accessPrivilege)
    	throws MESException
    {
        	 // As with adding, the local cache is changed only after the server call returns
        	 // without an exception.
        	 User u = getServerImpl().getUserManager().getCurrentUser();
             getServerImpl().getWorkCenterManager().removeSublots(time, u,this,sublots,comment,accessPrivilege);
             sublotSupport.removeObjects(sublots);
  	}
    
    /**
     * Remove all the sublots of the container.
     * 
     * @param time trx time
     * @param comment comment
     * @param accessPrivilege access privilege
     * @return response
     */
    public Response removeAllSublots(Time time, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
              User u = getServerImpl().getUserManager().getCurrentUser();
              getServerImpl().getWorkCenterManager().removeAllSublotsFromWorkCenter(time,u,this,comment,accessPrivilege);
              // After removing all sublots on the server the cache is reset rather than cleared
              // item by item, so the next read reloads from the server.
              sublotSupport.reset();
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return r;
    }
	
	/**
	 * Removes the given Sublots whose quantity is at or below their
	 * logically empty quantity.
	 * 
	 * @param sublots Sublot for specified container.
	 * 
	 * @return IResponse
	 */
	public Response removeLogicallyEmptySublot( Vector<Sublot> sublots ) 
	{
	    Response res = new Response();
	    // Iterates a shallow copy so the caller's Vector can change while sublots are removed
	    // without breaking the loop.
	    Vector<Sublot> tmpSublots = (Vector)sublots.clone();
	    for ( Sublot sublot : tmpSublots)
	    {
	        final MeasuredValue lemv = sublot.getLogicallyEmptyQuantity();
	        try
	        {
	            // A sublot is removed only when it has a logically empty quantity and its quantity
	            // is at or below it; a null threshold means the sublot is kept. For example a
	            // quantity of 2 with a threshold of 5 is removed, 6 with 5 is kept.
	            if (lemv != null && sublot.getQuantity().compareTo(lemv) <= 0)
	            {
	                // Only the Response of the last removal attempted is kept; earlier failures
	                // are overwritten, and if nothing qualifies the returned Response is the
	                // initial empty one.
	                res = removeSublot(null, sublot, null, null);
	            }
	        }
	        catch (Exception e)
	        {
	            // A failure on one sublot is logged and the loop continues with the next.
	            EventLog.logException(e, this, "removeLogicallyEmptySublot");
	        }
	    }
	    
	    return res;
	}
    
    // --------------------------------------------------------------------------------
	// Inventory Implementation
	// --------------------------------------------------------------------------------

    /**
     * create inventory and batch for this container.
     * 
     * @param trxTime the transaction time
     * @param sublotname name of the inventory batch to create.
     * @param part the part for the Sublot
     * @param sublotType management style of the batch
     * @param pendingObjects refresh objects
     * @param comment comment for the transaction
     * @param accessPrivilege access privilege
     * @return inventory batch
     */
    synchronized public InventoryBatch createInventoryBatch(Time trxTime, String sublotname, Part part, short sublotType, 
                                                                boolean pendingObjects, String comment, 
                                                                AccessPrivilege accessPrivilege)
    {
        InventoryBatch ib = null;
        try
        {
            // A failure is logged and null returned, so callers must check the batch for null.
            ib = SublotContainerInventoryFunctions.getInstance(this).createInventoryBatch(trxTime, sublotname, part, sublotType, pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "createInventoryBatch");
        }
        return ib;
    }
    
    /**
     * Gets the inventory batch of this container
     *
     * @return inventory batch
     */
    synchronized public InventoryBatch getInventoryBatch()
    {
        InventoryBatch ib = null;
        
        try
        {
            // Null is returned both when there is no batch and when the lookup fails.
            ib = SublotContainerInventoryFunctions.getInstance(this).getInventoryBatch();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInventoryBatch");
        }
        
        return ib;
    }
    
    /**
     * Gets current quantity.
     *
     *@return    quantity associated with the WorkCenter
     */
    public MeasuredValue getContainerQuantity()
    {
        return SublotContainerInventoryFunctions.getCurrentQuantity(this);        
    }
    
    /**
     * Gets Sublot capacity
     *
     *@return    Sublot capacity
     */
    public MeasuredValue getSublotCapacity()
    {
        return ( sublotCapacitySupport.getObject() );
    }
    
    /**
     * Sets sublot capacity
     *
     *@param value
     */
    public void setSublotCapacity(MeasuredValue value)
    {
        MeasuredValue oldValue = getSublotCapacity();  // get it before changing
        sublotCapacitySupport.setObject(value);
        // Unlike setCapacity, the event carries the argument itself as the new value.
        firePropertyChange("sublotCapacity", oldValue, value);
    }
    
    /**
     * Getter for sublot access type
     * 
     * @return sublot access type
     */
    public short getSublotAccessType()
    {
        return dworkCenter.getSublotAccessType();
    }

    /**
     * Setter for sublot access type
     * 
     * @param value
     */
    public void setSublotAccessType(short value)
    {
        // The old value is captured before the inner data changes so the event has both values.
        short oldValue = getSublotAccessType();
        dworkCenter.setSublotAccessType(value);
        firePropertyChange("sublotAccessType", oldValue, getSublotAccessType());
    }
    
    /**
     * Tell the WorkCenter to receive a certain sublot.
     * 
     * @param time
     * @param receiveSublotRelation
     * @param actualReceiveQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */  
    public Response completeReceive(Time time, SublotRelation receiveSublotRelation,
            MeasuredValue actualReceiveQuantity, boolean pendingObjects, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            // Success returns the helper's Response directly; only a MESException is logged and
            // turned into a Response.
            return SublotContainerInventoryFunctions.getInstance(this).completeReceive(time, receiveSublotRelation, actualReceiveQuantity,
                                                                                       pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "completeReceive");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Send the completeShip call to the container.
     *
     * @param time
     * @param shipBatchName
     * @param shipSublotName
     * @param actualSourceShipQuantity
     * @param actualTargetShipQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response completeShip(Time time, String shipBatchName, String shipSublotName,
                                 MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
                                 boolean pendingObjects, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipBatchName, shipSublotName, 
                                                                                 actualSourceShipQuantity, actualTargetShipQuantity, 
                                                                                 pendingObjects, comment, accessPrivilege);
            
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "completeShip");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Send the completeShip call to the container.
     *
     * @param time
     * @param shipSublot
     * @param actualSourceShipQuantity
     * @param actualTargetShipQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response completeShip(Time time, Sublot shipSublot, 
                                 MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
                                 boolean pendingObjects, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).completeShip(time, shipSublot, actualSourceShipQuantity, 
                                                                                 actualTargetShipQuantity, pendingObjects, comment, 
                                                                                 accessPrivilege );
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "completeShip");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Tell the WorkCenter to transfer certain quantity from a source sublot
     * 
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response completeTransfer(Time time, ISublotContainer sourceISublotContainer,
                                     MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, 
                                     boolean pendingObjects, String comment, AccessPrivilege accessPrivilege)
    {

        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).completeTransfer(time, sourceISublotContainer, 
                                                                                     actualSourceTransferQuantity, actualTargetTransferQuantity, 
                                                                                     pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "completeTransfer");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Tell the WorkCenter to complete a transform from the given source container. 
     * 
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param actualTransformQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response completeTransform(Time time, ISublotContainer sourceISublotContainer,
                                      MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity,
                                      MeasuredValue actualTransformQuantity, boolean pendingObjects, String comment,
                                      AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).completeTransform(time, sourceISublotContainer, 
                                                                                      actualSourceTransferQuantity, actualTargetTransferQuantity, actualTransformQuantity, 
                                                                                      pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "completeTransform");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Gets in progress incoming transfer
     * 
     * @return in progress incoming transfer
     */
    public Vector<ISublotContainer> getInProgressIncomingTransfer()
    {
        try
        {
            // A failure is logged and an empty Vector returned instead of the exception.
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransfer();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInProgressIncomingTransfer");
        }
        return new Vector<ISublotContainer>();
    }
    
    /**
     * Gets in progress incoming transform
     * 
     * @return in progress incoming transform
     */
    public Vector<ISublotContainer> getInProgressIncomingTransform()
    {
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressIncomingTransform();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInProgressIncomingTransform");
        }
        return new Vector<ISublotContainer>();
    }

    /**
     * Gets outgoing transfer in progress
     * 
     * @return outgoing transfer in progress
     */
    public Vector<ISublotContainer> getInProgressOutgoinTransfer()
    {
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransfer();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInProgressOutgoinTransfer");
        }
        return new Vector<ISublotContainer>();
    }

    /**
     * Gets outgoing transform in progress
     * 
     * @return outgoing transform in progress
     */
    public Vector<ISublotContainer> getInProgressOutgoinTransform()
    {
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressOutgoingTransform();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInProgressOutgoinTransform");
        }
        return new Vector<ISublotContainer>();
    }

    /**
     * Gets receive in progress
     * 
     * @return receive in progress
     */
    public Vector<SublotRelation> getInProgressReceive()
    {
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressReceive();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInProgressReceive");
        }
        return new Vector<SublotRelation>();
    }

    /**
     * Gets ship in progress
     * 
     * @return ship in progress
     */
    public Vector<Sublot> getInProgressShip()
    {
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).getInProgressShip();
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "getInProgressShip");
        }
        return new Vector<Sublot>();
    }

    /**
     * Tell the WorkCenter to receive a certain sublot.
     * 
     * @param time
     * @param sourceSublot
     * @param actualReceiveQuantity
     * @param receivedSublotName
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response receive(Time time, Sublot sourceSublot, MeasuredValue actualReceiveQuantity, 
                            String receivedSublotName,                                                             
                            boolean pendingObjects, String comment, 
                            AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).receive(time, sourceSublot, actualReceiveQuantity,  
                                                                               receivedSublotName, pendingObjects, comment, 
                                                                               accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "receive");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Tell the WorkCenter to receive a certain sublot.
     * 
     * @param time
     * @param material
     * @param contributorId
     * @param actualReceiveQuantity
     * @param receivedSublotName
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response receive(Time time, Part material, String contributorId, MeasuredValue actualReceiveQuantity,
                            String receivedSublotName, boolean pendingObjects, String comment, 
                            AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).receive(time, material, contributorId, actualReceiveQuantity,
                                                                               receivedSublotName, pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "receive");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * @param time
     * @param shipBatchName
     * @param shipSublotName
     * @param actualSourceShipQuantity
     * @param actualTargetShipQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response ship(Time time, String shipBatchName, String shipSublotName, 
                         MeasuredValue actualSourceShipQuantity, MeasuredValue actualTargetShipQuantity,
                         boolean pendingObjects, String comment, 
                         AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).ship(time, shipBatchName, shipSublotName, 
                                                                             actualSourceShipQuantity, actualTargetShipQuantity, 
                                                                             pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "ship");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * Tell the WorkCenter to start to receive a certain sublot.
     * @param time
     * @param sourceSublot
     * @param goalReceiveQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response startReceive(Time time, Sublot sourceSublot, MeasuredValue goalReceiveQuantity,
                                 boolean pendingObjects, String comment, 
                                 AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, sourceSublot, goalReceiveQuantity,  
                                                                                    pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "startReceive");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * 
     * @param time
     * @param material
     * @param contributorId
     * @param goalReceiveQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response startReceive(Time time, Part material, String contributorId, MeasuredValue goalReceiveQuantity,
                                 boolean pendingObjects, String comment, 
                                 AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).startReceive(time, material, contributorId, goalReceiveQuantity,
                                                                                    pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "startReceive");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * @param time
     * @param shipBatchName
     * @param shipSublotName
     * @param goalShipQuantity
     * @param pendingObjects
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response startShip(Time time, String shipBatchName, String shipSublotName, MeasuredValue goalShipQuantity,
                              boolean pendingObjects, String comment, 
                              AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).startShip(time, shipBatchName, shipSublotName, goalShipQuantity,  
                                                                              pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "startShip");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * @param time
     * @param sourceISublotContainer
     * @param goalTransferQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param pendingObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response startTransfer(Time time, ISublotContainer sourceISublotContainer,
                                  MeasuredValue goalTransferQuantity, String withdrawalBatchName, String withdrawalSublotName,
                                  boolean pendingObjects, NamedPath namedPath, String comment, 
                                  AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).startTransfer(time, sourceISublotContainer, goalTransferQuantity,  
                                                                                  withdrawalBatchName, withdrawalSublotName, pendingObjects, 
                                                                                  namedPath, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "startTransfer");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * @param time
     * @param sourceISublotContainer
     * @param actualSourceTransferQuantity
     * @param actualTargetTransferQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param depositSublotName
     * @param pendingObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response transfer(Time time, ISublotContainer sourceISublotContainer,
                             MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, 
                             String withdrawalBatchName, String withdrawalSublotName, 
                             String depositSublotName, boolean pendingObjects, NamedPath namedPath, 
                             String comment, AccessPrivilege accessPrivilege)
    {
        
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).transfer(time, sourceISublotContainer, actualSourceTransferQuantity,
                                                                             actualTargetTransferQuantity, withdrawalBatchName, withdrawalSublotName,  
                                                                             depositSublotName, pendingObjects, namedPath, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "transfer");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * @param time
     * @param sourceISublotContainer
     * @param goalSourceTransferQuantity
     * @param goalTransformQuantity
     * @param withdrawalBatchName
     * @param withdrawalSublotName
     * @param targetTransformPart
     * @param pendingObjects
     * @param namedPath
     * @param comment
     * @param accessPrivilege
     * 
     * @return
     */
    public Response startTransform(Time time, ISublotContainer sourceISublotContainer, 
                                   MeasuredValue goalSourceTransferQuantity, MeasuredValue goalTransformQuantity, String withdrawalBatchName,
                                   String withdrawalSublotName, Part targetTransformPart, boolean pendingObjects, NamedPath namedPath,
                                   String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).startTransform(time, sourceISublotContainer, goalSourceTransferQuantity,
                                                                                   goalTransformQuantity, withdrawalBatchName, withdrawalSublotName, 
                                                                                   targetTransformPart, pendingObjects, namedPath, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "startTransform");
            r = e.getResponse();
        }
        return r;
    }

    /**
     * Tells this WorkCenter object to transform the source inventory into the target transform part
     * 
     * @param time trx time
     * @param sourceISublotContainer source Inventory
     * @param actualSourceTransferQuantity actual source transfer quantity
     * @param actualTargetTransferQuantity actual target transfer quantity
     * @param actualTransformQuantity actual transform quantity
     * @param withdrawalBatchName withdrawal batch name
     * @param withdrawalSublotName withdrawal sublot name
     * @param depositSublotName deposit sublot name
     * @param targetTransformPart target transform part
     * @param pendingObjects pending objects
     * @param namedPath named path
     * @param comment comment
     * @param accessPrivilege access privilege
     * 
     * @return result
     */
    public Response transform(Time time, ISublotContainer sourceISublotContainer,
                              MeasuredValue actualSourceTransferQuantity, MeasuredValue actualTargetTransferQuantity, 
                              MeasuredValue actualTransformQuantity, String withdrawalBatchName, String withdrawalSublotName, 
                              String depositSublotName, Part targetTransformPart, 
                              boolean pendingObjects, NamedPath namedPath, String comment, 
                              AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            r = SublotContainerInventoryFunctions.getInstance(this).transform(time, sourceISublotContainer, actualSourceTransferQuantity,   
                                                                              actualTargetTransferQuantity, actualTransformQuantity, withdrawalBatchName, 
                                                                              withdrawalSublotName, depositSublotName, 
                                                                              targetTransformPart, pendingObjects, namedPath, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "transform");
            r = e.getResponse();
        }
        return r;
    }
    
    /**
     * remove the inventory batch (remove the sublot on this container)
     * 
     * @param time the transaction time
     * @param relationshipName 
     * @param transitionName 
     * @param pendingObjects 
     * @param comment 
     * @param accessPrivilege 
     * @return trx results
     */
    public Response removeInventoryBatch(Time time, String relationshipName, String transitionName, boolean pendingObjects, String comment, AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try
        {
            return SublotContainerInventoryFunctions.getInstance(this).removeInventoryBatch(time, relationshipName, transitionName, pendingObjects, comment, accessPrivilege);
        }
        catch (MESException e)
        {
            EventLog.logException(e, this, "removeInventoryBatch");
            r = e.getResponse();
        }
        return r;
    }
}
