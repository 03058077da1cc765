package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DArea;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

/**
 * A continuous piece of geography where by one or more production lines exist.
 */
public class Area extends StatefulConnectable implements IWorkInstruction 
{
	private DArea                      dArea;
	private transient LocationSupport             locationSupport;
	private transient ProductionLineListSupport   productionLineSupport;
	private transient WorkInstructionListSupport  wiSupport;
	private transient WorkScheduleSupport         workScheduleSupport;
	private transient StorageZoneListSupport      storageZoneSupport;
	private transient AreaListSupport             areaSupport;

	//=========================================================================
	// SERIALIZATION METHODS
	//=========================================================================

	/**
	 * Constructs an Area instance (for internal use only)
	 */
	protected Area( Server server )
	{
		this( new DArea(), server );
		// An Area built from a blank DArea is marked new before its ports are set up, so the later
		// save goes down the new-object path.
		markNew();
		setUpDefaultPorts();
	}

	/**
	 * Constructs an Area instance (for internal use only)
	 */
	protected Area( DArea darea, Server server )
	{
		super( darea, server );
		this.dArea = darea;
		this.initialize( darea );
	}

	/**
	 * Rebuilds the transient support helpers after deserialization, since only dArea is written.
	 * The instance is then registered in the Area manager's cache, so a deserialized Area becomes
	 * reachable through the default server without a lookup.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
	{
		aInputStream.defaultReadObject();
		initialize( dArea );

		// Put the instance in the Manager's cache for future use.
		ServerImpl.getDefaultServer().getAreaManager().addObjectToCache( this );
	}

	/**
	 * getInnerData must run before defaultWriteObject: the transient supports hold the current
	 * links, and only copying them into dArea gets those changes into the stream.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
	{
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	//=========================================================================
	// FEATURE CONTEXT METHODS
	//=========================================================================

	/**
	 * Determines the unique name for the traditional class that can receive and process messages 
	 * for this connectable.
	 */
	@Override
	public String getClassType()
	{
		return "Area";
	}

	//=========================================================================
	// INNER DATA METHODS
	//=========================================================================

	//--------------------------------------------------------------------------------------
	@Override
	protected synchronized Object getInnerData()
	{
		super.getInnerData();   

		dArea.setLocationKey( locationSupport.getInnerData() );
		dArea.setProductionLineKeys( productionLineSupport.getInnerData() );
		dArea.setWorkInstructionKeys(wiSupport.getInnerData());
		// The change flag is carried along with the work instruction keys, so the receiver can
		// tell an unchanged list from an edited one.
		dArea.setWorkInstructionKeysChanged(wiSupport.isChanged());
		dArea.setUserDefinedAttributes(udaSupport.getInnerData());
		dArea.setWorkScheduleKey( workScheduleSupport.getInnerData() );
		dArea.setStorageZoneKeys( storageZoneSupport.getInnerData() );
		dArea.setAreaKeys( areaSupport.getInnerData() );

		return dArea;
	}    

	//--------------------------------------------------------------------------------------
	protected synchronized void setInnerData( DArea innerData )
	{
		super.setInnerData( innerData );

		// Only an Area that already had data owns supports to release. The location and work
		// schedule supports are dropped without cleanup.
		if ( this.dArea != null )
		{
			productionLineSupport.cleanup();
			wiSupport.cleanup();
			udaSupport.cleanup();
			storageZoneSupport.cleanup();
			areaSupport.cleanup();

			this.locationSupport            = null;
			this.productionLineSupport      = null;
			this.wiSupport                  = null;
			this.udaSupport                 = null;
			this.workScheduleSupport        = null;
			this.storageZoneSupport         = null;
			this.areaSupport                = null;
		}

		this.dArea = innerData;

		if ( this.dArea != null )
		{
			initialize( dArea );
			// Listeners hear of the refresh only after every support is rebuilt, so they never
			// read half-built state.
			fireRefreshed();
		}

	} 
   
	//--------------------------------------------------------------------------------------
	private void initialize( DArea innerData )
	{
		this.locationSupport            = new LocationSupport( this, innerData.getLocationKey() );
		this.productionLineSupport      = new ProductionLineListSupport( this, innerData.getProductionLineKeys() );
		this.wiSupport                  = new WorkInstructionListSupport( this, innerData.getWorkInstructionKeys() );
		this.udaSupport                 = new UDAInstance( this, innerData.getUserDefinedAttributes() );
		this.workScheduleSupport        = new WorkScheduleSupport( this, innerData.getWorkScheduleKey() );
		this.storageZoneSupport         = new StorageZoneListSupport( this, innerData.getStorageZoneKeys() );
		this.areaSupport                = new AreaListSupport( this, innerData.getAreaKeys() );
	}

	//=========================================================================
	// MANAGER METHODS
	//=========================================================================

	/**
	 * Manager request: Deletes this instance from the persistent data store
	 */
	public Response delete( Time trxTime, String comment )
	{
		return delete( trxTime, comment, null );
	}

	/**
	 * Manager request: Deletes this instance from the persistent data store
	 */
	public Response delete( Time trxTime, String comment, AccessPrivilege accessPrivilege )
	{
		Response r = new Response();
		try
		{
			this.Delete( trxTime, comment, accessPrivilege );
		}
		catch ( MESException e )
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * Manager request: Deletes this instance from the persistent data store
	 */
	public void Delete( Time trxTime, String comment ) throws MESException
	{
		Delete( trxTime, comment, null );
	}
	
	/**
	 * Manager request: Deletes this instance from the persistent data store
	 */
	public void DeleteWithCUDSupport( Time trxTime, String comment ) throws MESException
	{
		Delete( trxTime, comment, getDeletePrivilegeWithCUDSupport() );
	}

	/**
	 * Manager request: Deletes this instance from the persistent data store
	 */
	public synchronized void Delete( Time trxTime, String comment, 
					 AccessPrivilege accessPrivilege ) 
		throws MESException
	{
		// Delete through the manager, then notify listeners.
		delete_( trxTime, comment, accessPrivilege );
		fireDeleted();
	}
	
	/**
	 * Called by MES privileged code to actually delete the object.
	 */
	protected synchronized void delete_( Time time, String comment,
										 AccessPrivilege accessPrivilege ) 
									throws MESException 
	{
		getServerImpl().getAreaManager().delete( this, time, comment, accessPrivilege );
	}         

	/**
	 * Causes this instance to refresh its data from the persistent data store
	 */
	@Override
	protected synchronized void refresh_() throws MESException
	{
		getServerImpl().getAreaManager().refresh(this);
	}

	/**
	 * Saves this instance to the persistent data store
	 */
	@Override
	protected synchronized void save_( Time trxTime, String comment,
								  AccessPrivilege accessPrivilege ) throws MESException
	{
		getServerImpl().getAreaManager().save( this, trxTime, comment, accessPrivilege );
	}

    /**
	 * XRef information on this Area.
	 * @return Response response, contains the XRefResults as its result.
	 */
	public Response xref()
	{
		Response r = new Response();
		try
		{
			XRefResults results = xref_();
			r.setResult( results );
		}
		catch( MESException e )
		{
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * XRef information on this Area.
	 * @return the XRefResults for this Area.
	 */
	protected synchronized XRefResults xref_() throws MESException 
	{
		return getServerImpl().getAreaManager().xref(this);
	}
	
    /**
     * This save is a shortcut that doesn't require the user to pass in TrxTime and Comments.
     * It utilizes the default for its friendliness to UI
     */
	public Response save()
	{
		return save( null, null, (AccessPrivilege)null );
	}
	
	/**
	 * This save is a shortcut that doesn't require the user to pass in TrxTime and Comments.
	 * It utilizes the default for its friendliness to UI.
	 */
	public Response save( AccessPrivilege accessPrivilege )
	{
		return save( null, null, accessPrivilege );
	}
	
	//=========================================================================
	// USER FRIENDLY API METHODS
	//=========================================================================

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	@Override
	public synchronized boolean equals(Object obj) 
	{
		boolean result = false;
		// Areas without a persistent key (key <= 0, which means unsaved) compare by identity.
		// Saved Areas compare by key, so two separately loaded copies of the same row are equal.
		// hashCode is not overridden in this class.
		if (obj instanceof Area) 
		{
			if ( dArea.getKey() <= 0 ) {
				result = (this == (Area)obj);
			}
			else {
				result = (dArea.getKey() == ((Area)obj).getKey());
			}
		}
		return result;
	}     

	/**
	 * If the passed object is part of this instance's partial or full
	 * object graph, then this instance updates its state such that this
	 * object is no longer part of its object graph.
	 * 
	 * <p>Note: This method is purely informational.  The passed object is
	 * meaningless to this instance.
	 */
	public synchronized void removeObject( Keyed object ) throws MESException
	{
		if (object instanceof ProductionLine)
		{
			productionLineSupport.removeObject( object );
		}
		else if ( object instanceof Location )
		{
			locationSupport.setObject( null );
		}
		else if ( object instanceof WorkSchedule )
		{
			workScheduleSupport.setObject( null );
		}
		else if ( object instanceof StorageZone )
		{
			storageZoneSupport.removeObject( object );
		}
	}
	
	/**
	 * Adds the linked objects to the result.
	 * 
	 * @param result
	 */
	@Override
	public void getLinkedObject(List result) 
	{
		// Collects links in a fixed order: location, lines, instructions, states, schedule, zones,
		// sub-areas.
		appendLinks(result, getLocation());
		appendLinks(result, getProductionLines());
		appendLinks(result, getWorkInstructions());
		appendLinks(result, getCurrentStates());
		appendLinks(result, getWorkSchedule());
		appendLinks(result, getStorageZones());
		appendLinks(result, getAreas());
	}    

	//=========================================================================
	// IMPLEMENTATION METHODS
	//=========================================================================

	/**
	 * This work instruction is associated with this object.
	 *
	 * @param wi An instance of IWorkInstruction
	 */
	@Override
	public final synchronized void addWorkInstruction( WorkInstruction wi )
	{
		wiSupport.addObject( wi );
	}

	/**
	 * @see IWorkInstruction#removeWorkInstruction(WorkInstruction)
	 *
	 * @param wi An instance of IWorkInstruction
	 */
	@Override
	public final synchronized void removeWorkInstruction( WorkInstruction wi )
	{
		wiSupport.removeObject( wi );
	}

	@Override
	public final synchronized Vector getWorkInstructions()
	{
		return (Vector)wiSupport.getAllObjects();
	}

	protected synchronized void setWorkInstructions( List objects )
	{
		wiSupport.setObjects( objects );
	}

	/**
	 * Specifies that the specified ProductionLine is a gozinta of this
	 * instance of Area.
	 *
	 * @param object  An non-null instance of ProductionLine.
	 * @throws IllegalArgumentException if the parameter is null
	 * @see #getProductionLines
	 */
	public synchronized void addProductionLine( ProductionLine object )
		throws IllegalArgumentException
	{
		productionLineSupport.addObject( object );
	}

	/**
	 * Removes the specified ProductionLine from this
	 * instance of Area.
	 *
	 * @param object  A non-null instance of ProductionLine.
	 * @throws Exception is thrown when trying to remove abstract connections.
	 * @see #getProductionLines
	 */
	public synchronized void removeProductionLine( ProductionLine object )
	throws Exception
	{
		// Check connections and revoke any found for the object
		for ( Connection c: getConnections( object ) ) {
			removeConnection( c );
		}

		productionLineSupport.removeObject( object );
	}      

	/**
	 * @return All the objects linked to this instance (non-null)
	 * @see #addProductionLine(ProductionLine)
	 */
	public synchronized Vector getProductionLines()
	{
		return (Vector)productionLineSupport.getAllObjects();   
	}

	protected synchronized void setProductionLines( List objects )
	{
		productionLineSupport.setObjects( objects );
	}   

	/**
	 * Gets the Location object associated with this instance.
	 * 
	 * @return The Location object associated with this instance, or null if it has none.
	 * @see #setLocation(Location)
	 */
	public synchronized Location getLocation()
	{
		return ( Location ) locationSupport.getObject();   
	}  
	
	/**
	 * Returns the key of the linked Location instance.  Returns 0 if none exists.
	 */
	public synchronized long getLocationKey()
	{
		return locationSupport.getInnerData();
	}       
	
	/**
	 * Gets the time zone associated with this area.
	 *
	 * @return the time zone of this area
	 * @see #setTimeZone(String)
	 */
	public String getTimeZone()
	{
		return dArea.getTimeZone();
	}
		
	/**
	 * Associates the specified time zone with this area.
	 *
	 * @param timeZone the time zone of this area
	 * @see #getTimeZone()
	 */
	public void setTimeZone( String timeZone )
	{
		// Not synchronized, unlike setName, so a concurrent change can land between the read of
		// the old value and the event.
		String oldValue = getTimeZone();		
		dArea.setTimeZone( timeZone );	
		firePropertyChange( "time_zone", oldValue, getTimeZone() );	
	}    

	/**
	 * Associates the specified Location with this instance.
	 *
	 * @param location the Location to associate
	 * @see #getLocation()
	 */
	public synchronized void setLocation( Location location )
	{
		locationSupport.setObject( location );
	}

	/**
	 * Gets the WorkSchedule object associated with this instance.
	 * 
	 * @return The WorkSchedule object associated with this instance, or null if it has none.
	 * @see #setWorkSchedule(WorkSchedule)
	 */
	public synchronized WorkSchedule getWorkSchedule()
	{
		return ( WorkSchedule ) workScheduleSupport.getObject();
	}
		
	/**
	 * Returns the key of the linked WorkSchedule instance.  Returns 0 if none exists.
	 */
	public synchronized long getWorkScheduleKey()
	{
		return workScheduleSupport.getInnerData();
	}

	/**
	 * Sets a WorkSchedule object for this instance.
	 * 
	 * @param workSchedule The WorkSchedule object associated with this instance.
	 * @see #getWorkSchedule()
	 */
	public synchronized void setWorkSchedule( WorkSchedule workSchedule )
	{
		workScheduleSupport.setObject( workSchedule );
	}

	/**
	 * Attaches the specified StorageZone to this instance.
	 *
	 * @param object  A non-null instance of StorageZone
	 * @throws IllegalArgumentException if the specified parameter is null
	 * @see #getStorageZones
	 */
	public void addStorageZone( StorageZone object )
		throws IllegalArgumentException
	{
		// Null is rejected here, before it reaches the support helper.
		if (object == null) 
		{
			throw new IllegalArgumentException(
			"The specified StorageZone cannot be null."
			);
		}
		storageZoneSupport.addObject( object );
	}    

	/**
	 * Removes the specified StorageZone from this instance.
	 *
	 * @param object  The StorageZone to be removed
	 * @throws Exception is thrown when trying to remove abstract connections.
	 * @see #getStorageZones
	 */
	public void removeStorageZone( StorageZone object )
	throws Exception
	{
		// Check connections and revoke any found for the object
		for ( Connection c: getConnections( object ) ) {
			removeConnection( c );
		}

		storageZoneSupport.removeObject( object );
	}     

	/**
	 * Returns the attached StorageZones.
	 *
	 * @return All the objects linked to this instance (non-null)
	 * @see #addStorageZone(StorageZone)
	 */
	public Vector getStorageZones()
	{
		return (Vector)storageZoneSupport.getAllObjects();
	}   
	
	protected void setStorageZones( List objects )
	{
		storageZoneSupport.setObjects( objects );
	}    
	
	/**
	 * Returns the Sites that are related to this Area. Returns an empty
	 * Vector if none found.
	 */
	public synchronized Vector getSites()
	{
		// Integer.MAX_VALUE leaves the row count effectively unlimited.
		long[] keys = getSiteKeys( Integer.MAX_VALUE );
		if ( keys != null && keys.length > 0 )
		{
			try {
				return (Vector)getServerImpl().getSiteManager().getObjects( keys );
			}
			catch ( Throwable x ) {
				EventLog.dispatchException( x, this, "getSites()" );
			}
		}
		return new Vector();
	}
	
	/**
	 * Returns the keys of the Sites that link to this Area, or null if the query or a key parse
	 * fails. Each row holds a single site_key column as a String.
	 */
	private long[] getSiteKeys( int maxRows )
	{
		// Set up the search of siteKeys related to this Area.
		SiteAreaFilter subFilter = new SiteAreaFilter( getServer() );
		subFilter.forAreaKeyEqualTo( getKey() );
		
		SiteFilter filter = new SiteFilter( getServer() );
		filter.addSearchBy( (short) 2, 
			                (short) 2, 
			                (short) 2, 
			                subFilter );
		filter.setMaxRows( maxRows );
		
		// Account for historical relationships
		if ( isHistorical() )
		{
			subFilter.setHistorical( true );
			subFilter.forSiteNumberEqualTo( getSiteNumber() );
			filter.setHistorical( true );
			filter.forSiteNumberEqualTo( getSiteNumber() );
		}
		
		// Only get the key
		try
		{
			Vector rows = filter.getArrayData( new String[] { "FACTORY.site_key" } );
			long[] result = new long[ rows.size() ];
			for ( int i=0; i < result.length; i++ )
			{
				// One bad row makes Long.parseLong throw, which drops the whole result and returns
				// null.
				result[i] = Long.parseLong( ( String )rows.get( i ) );
			}
			return result;
		}
		catch ( Throwable x ) {
			EventLog.dispatchException( x, this, "getSiteKeys(" + maxRows + ")" );
		}
		return null;
	}

	/**
	 * Gets the human friendly name associated with this instance.
	 */
	@Override
	public String getName()
	{
		return super.getName();   
	}    

	/**
	 * Associates a human friendly name with this instance.
	 */
	@Override
	public synchronized void setName( String name )
	{
		String oldValue = getName();
		dArea.setName( name );
		firePropertyChange( "name", oldValue, getName() );
	}     

	/**
	 * Specifies that the specified Area is a gozinta of this
	 * instance of Area.
	 *
	 * @param object  An non-null instance of Area.
	 * @throws IllegalArgumentException if the parameter is null
	 * @see #getAreas
	 */
	public void addArea( Area object ) throws IllegalArgumentException
	{
		if ( object == null )
		{
			throw new IllegalArgumentException( "The specified Area cannot be null." );
		}
		
		areaSupport.addObject( object );
	}    

	/**
	 * Removes the specified Area from this
	 * instance of Area.
	 *
	 * @param object  A non-null instance of Area.
	 * @see #getAreas
	 */
	public void removeArea( Area object )
	{
		// Check connections and revoke any found for the object
		for ( Connection c: getConnections( object ) )
		{
			removeConnection( c );
		}
		
		areaSupport.removeObject( object );
	}     

	/**
	 * @return All the objects linked to this instance (non-null)
	 * @see #addArea(Area)
	 */
	public Vector getAreas()
	{
		return (Vector)areaSupport.getAllObjects();
	}   

	protected void setAreas( List objects )
	{
		areaSupport.setObjects( objects );
	}    
	
    /**
	 * Returns the Areas that are related to this Area as parents. 
	 * Returns an Empty Vector if none found.
	 */
	public Vector getParentAreas()
	{
		long[] keys = getParentAreaKeys( Integer.MAX_VALUE );
		if ( keys != null && keys.length > 0 )
		{
			try {
				return ( Vector ) getServerImpl().getAreaManager().getObjects( keys );
			}
			catch ( Throwable x ) {
				EventLog.dispatchException( x, this, "getParentArea()" );
			}
		}
		return new Vector();
	}
	
	/**
	 * Same query shape as getSiteKeys, but it matches area-to-area rows where this Area is the
	 * child, and returns the parent area keys. Returns null on failure.
	 */
	private long[] getParentAreaKeys( int maxRows )
	{
		// Set up the search of AreaKeys related to this Area.
		AreaAreaFilter subFilter = new AreaAreaFilter( getServer() );
		subFilter.forChildKeyEqualTo( getKey() );
		
		AreaFilter filter = new AreaFilter( getServer() );
		filter.addSearchBy( (short) 2, 
			                (short) 2, 
			                (short) 2, 
			                subFilter );
		filter.setMaxRows( maxRows );
		
		// Account for historical relationships
		if ( isHistorical() )
		{
			subFilter.setHistorical( true );
			subFilter.forSiteNumberEqualTo( getSiteNumber() );
			filter.setHistorical( true );
			filter.forSiteNumberEqualTo( getSiteNumber() );
		}
		
		// Only get the key
		try
		{
			Vector rows = filter.getArrayData( new String[] { "FACTORY.area_key" } );
			long[] result = new long[ rows.size() ];
			for ( int i=0; i < result.length; i++ )
			{
				result[i] = Long.parseLong( ( String )rows.get( i ) );
			}
			return result;
		}
		catch ( Throwable x ) {
			EventLog.dispatchException( x, this, "getParentAreaKeys(" + maxRows + ")" );
		}
		return null;
	}
	
}
