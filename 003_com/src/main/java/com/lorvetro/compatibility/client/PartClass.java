/*
 * Client-side part class that wraps a DPartClass record with two helpers: a UDAInstance for
 * user-defined attributes and a PartItemSupport that holds the member parts as ClassItems.
 * getInnerData pushes both helpers' state back into the record, so serialization and any reader of
 * the record see current edits. setInnerData swaps in a new record, rebuilds the helpers and fires
 * a refresh. Delete, save, refresh, xref and unload all delegate to the server's part class
 * manager, and each part accessor creates the part helper on first use.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class PartClass extends Categorical implements IBoundObject,
INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled 
{
	/**
	 * Fixed number of UDA slots. getUDACount reports it, and the index-based getUDA and setUDA
	 * pass it to UDADefinition to turn an index into a key.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
    
	private DPartClass dpartClass;
	/**
	 * Both helpers are transient. readObject rebuilds the UDA helper through initialize, and
	 * because lazyFetch is false outside setInnerData, the part helper is rebuilt from the
	 * deserialized record on first use.
	 */
	private transient UDAInstance udaSupport;
	private transient PartItemSupport partSupport;
	/**
	 * True only while setInnerData runs initialize, which is the one case where initialize
	 * replaces the part helper.
	 */
	private boolean lazyFetch = false;
    
	protected PartClass( Server server )
	{
		this( new DPartClass(), server );
		markNew();
	}

	protected PartClass( DPartClass dpartClass, Server server )
	{
		super( dpartClass, server );
		// The field must be set before initialize runs, because initialize reads the attribute
		// list from it.
		this.dpartClass = dpartClass;
		initialize();        
	}

	private void readObject( ObjectInputStream aInputStream )
	throws ClassNotFoundException, IOException
	{
		// Once the default fields, including the record, are restored, the UDA helper is rebuilt
		// and the object is registered in the default server's part class cache.
		aInputStream.defaultReadObject();
		initialize();
		ServerImpl.getDefaultServer().getPartClassManager().addObjectToCache( this );
	}

	private void writeObject( ObjectOutputStream aOutputStream )
	throws IOException
	{
		// Syncs helper state into the record first, because the record is what gets serialized and
		// the helpers themselves are not.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public Response delete( Time trxTime, String comment )
	{
		return delete( trxTime, comment, null );
	}
	

	/**
	 * A thrown MESException is turned into its own Response; on success a new, empty Response is
	 * returned.
	 */
	public synchronized Response delete( Time trxTime,
                                         String comment,
                                         AccessPrivilege ap )
	{
		Response r = new Response();
		try
        {
			Delete( trxTime, comment, ap );
		}
        catch (MESException e)
        {
			r = e.getResponse();
		}
		return r;
	}
    
	public void Delete( Time trxTime, String comment )
	throws MESException
	{
		Delete( trxTime, comment, null );
	}

    public void DeleteWithCUDSupport( Time trxTime, String comment )
    throws MESException
    {
		Delete( trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }


	public synchronized void Delete( Time trxTime,
                                     String comment,
                                     AccessPrivilege ap )
	throws MESException
	{
		// If the manager's delete throws, fireDeleted is skipped and listeners are not told.
		delete_( trxTime, comment, ap );
		fireDeleted();
	}

	protected synchronized void delete_( Time time, String comment,
                                         AccessPrivilege ap )
	throws MESException
	{
		getServerImpl().getPartClassManager().delete( this, time, comment, ap );
	}

	public void getLinkedObject( List result )
	{
		// Goes through getParts, so this call may create the part helper.
		appendLinks( result, getParts() );
	}

	public synchronized boolean equals( Object obj )
	{
		boolean result = false;
		if( obj instanceof PartClass )
		{
			// A key of zero or less means an unsaved object, so only identity counts. Otherwise
			// two distinct instances that both have key 42 are equal, and a keyed object never
			// equals one whose key is zero or less.
			if( getKey() <= 0 )
			{
				result = ( this == ( PartClass )obj );
			}
			else
			{
				result = ( getKey() == (( PartClass )obj).getKey() );
			}
		}
		return result;
	}

	public String getClassType()
	{
		return "PartClass";
	}

	// Overriding for partSupport
	protected synchronized Object getInnerData()
	{
		// The superclass sync runs first. The UDA helper must already exist, while the part helper
		// is created here if no part accessor has run yet, and its changed flag is copied into the
		// record along with the parts.
		super.getInnerData();
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this,  dpartClass.getPartClassParts() );
		}
		dpartClass.setUserDefinedAttributes( udaSupport.getInnerData() );
		dpartClass.setPartClassParts( ( DPartClassPart[] )partSupport.getInnerData() );
		dpartClass.setPartClassPartsChanged( partSupport.isChanged() );        
		return dpartClass;
	}

	// Overriding for partSupport
	protected synchronized void setInnerData( DPartClass dpartClass )
	{
		super.setInnerData( dpartClass );
		if( this.dpartClass != null )
		{
			udaSupport.cleanup();
			udaSupport = null;
		}        
		this.dpartClass = dpartClass;
		if( this.dpartClass != null )
		{
			// Makes initialize discard the old part helper and build a new one from the new
			// record's parts.
			setLazyFetch( true );
			initialize();
			fireRefreshed(); //this will cause controls to sync
		}
		// Reset on every path, so that later calls to initialize from the constructor or
		// readObject leave the part helper alone.
		setLazyFetch( false );
	}

	private void initialize()
	{
		// Each call builds a new UDA helper. The part helper is rebuilt only under lazyFetch;
		// otherwise it stays as it is for the accessors to create.
		udaSupport = new UDAInstance( this, dpartClass.getUserDefinedAttributes() );
		if( isLazyFetch() )
		{
			if( partSupport != null )
			{
				partSupport.cleanup();
			}
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}
	}

	private void setLazyFetch( boolean isLazyFetch )
	{
		this.lazyFetch = isLazyFetch;
	}

	private boolean isLazyFetch()
	{
		return lazyFetch;
	}

	protected synchronized void refresh_()
	throws MESException
	{
		getServerImpl().getPartClassManager().refresh( this );
	}

	protected synchronized void save_( Time time,
                                       String comment,
                                       AccessPrivilege ap )
	throws MESException
	{
		getServerImpl().getPartClassManager().save( this, 
													time, comment, ap );
	}

	public Response save()
	{
		return save( null, null, null );
	}

	public synchronized boolean unload()
	{
		return getServerImpl().getPartClassManager().unloadObject( this );
	}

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

	protected synchronized XRefResults xref_()
	throws MESException
	{
		return getServerImpl().getPartClassManager().xref( this );
	}

	synchronized UDAInstance getUDA()
	{
		return udaSupport;
	}

	public synchronized Object getUDA( String key )
    throws MESException
	{
		return udaSupport.getUDA( key );
	}

	public synchronized void setUDA( Object value, String key )
    throws MESException
	{
		udaSupport.setUDA( value, key );
	}

	public synchronized String getUDA( int index )
	{
		// The index is turned into a UDA key by UDADefinition using the five-slot total, and the
		// value is read as a string.
		return udaSupport.getUDAString( UDADefinition.getUDAKeyFromIndex( TOTAL_UDA_COLUMN, index ) );
	}

	public synchronized void setUDA( String value, int index )
	{
		udaSupport.setUDAString( UDADefinition.getUDAKeyFromIndex( TOTAL_UDA_COLUMN, index ),
								 value );
	}

	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	public synchronized void addPart( Part part )
	throws MESException
	{
		// A null part and a part marked new are refused with different error codes, so only parts
		// that are not new can be added.
		if( part == null )
		{
			throw ErrorHandling.createMESException( this, "0127", new String[]{"Part"} );
		}
		if( part.isNew() )
		{
			throw ErrorHandling.createMESException( this, "0415", new String[]{part.toString()} );
		}
        
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}
        
		partSupport.addObject( part );
	}

	public synchronized long[] getPartKeys()
	{
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}
		return listToLongArray( partSupport.extractObjectKeys() );
	}

	public synchronized Vector getPartNames()
	{
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}        
		return partSupport.extractObjectNames();
	}

	public synchronized Vector getParts()
	{
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}
		return partSupport.extractObjects();
	}
    
	public synchronized void removePart( Part part )
	{
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}        
		partSupport.removeObject( part );
	}

	public synchronized void removePart( long partKey )
	{
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}        
		partSupport.removeObject( partKey );
	}

	public synchronized void removePart( String partNumber, String partRevision )
	{
		if( partSupport == null )
		{
			partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
		}
		partSupport.removePart( partNumber, partRevision );
	}

	public synchronized void setUpdatePrivilege( AccessPrivilege ap )
	{
		long oldUpdatePrivlegeKey = ( ( IUDAccessControlled )getInnerData() ).getUpdatePrivilegeKey();
		// A null privilege is stored as -1, and listeners receive both the old and the new key.
		long privilegeKey = ( ( ap == null ) ? -1 : ap.getKey() );
		( ( IUDAccessControlled )getInnerData() ).setUpdatePrivilegeKey( privilegeKey );
		fireAccessPrivilegeChanged( "updatePrivilegeKey",
									oldUpdatePrivlegeKey, privilegeKey );        
	}

	public synchronized void setDeletePrivilege( AccessPrivilege ap )
	{
		long oldDeletePrivlegeKey = ( ( IUDAccessControlled )getInnerData() ).getDeletePrivilegeKey();
		long privilegeKey = ( ( ap == null ) ? -1 : ap.getKey() );
		( ( IUDAccessControlled )getInnerData() ).setDeletePrivilegeKey( privilegeKey );
		fireAccessPrivilegeChanged( "deletePrivilegeKey",
									oldDeletePrivlegeKey, privilegeKey );        
	}

	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try
        {
			privilege = ( AccessPrivilege )getServerImpl().getAccessPrivilegeManager().getObject(  ( ( IUDAccessControlled )getInnerData() ).getUpdatePrivilegeKey() );
		}
        catch (MESException e)
        {
			EventLog.logException( e, this, "getUpdatePrivilege()" );
		}
		return privilege;
	}
	
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try
        {
			privilege = ( AccessPrivilege )getServerImpl().getAccessPrivilegeManager().getObject( ( ( IUDAccessControlled )getInnerData() ).getDeletePrivilegeKey() );
		}
        catch (MESException e)
        {
			EventLog.logException( e, this, "getDeletePrivilege()" );
		}
		return privilege;
	}

	/**
	 * Adapts the shared class-item logic to part membership. Each item is a ClassItem over a
	 * DPartClassPart record, and its part is resolved from the class's current parts or, failing
	 * that, from the part audit trail.
	 */
	class PartItemSupport extends ClassItemSupport
	{
		PartItemSupport( AbstractClient owner, DPartClassPart[] objects )
		{
			super( owner, objects );
		}
        
		protected Class getInnerType()
		{
			return DPartClassPart.class;
		}
        
		protected Object toInnerData( Object target )
		{
			return ( DPartClassPart )( ( ClassItem )target ).getInnerData();
		}
        
		protected Object fromInnerData( Object data )
		{
			ClassItem cItem = new ClassItem( ( DPartClassPart )data );
			populateItemObject( cItem );
			return cItem;
		}  

		// Builds the items and resolves each one's part from the class's
		// parts, falling back to the audit trail for parts that are gone.
		protected void setInnerData( Object[] objects )
		{
			// A null array leaves the existing item list untouched.
			if( objects == null )
			{
				return;
			}
            
			this.objects = new Vector( objects.length );
            Vector parts = getInnerParts();            
            
			for( int i = 0; i < objects.length; i++ )
			{
				Object	data = objects[ i ];
				ClassItem	cItem = new ClassItem(  ( DPartClassPart ) data );
				// Only items whose object is still unset are looked up; if getPart finds nothing,
				// the item keeps a null object.
				if(  cItem.getItemObject() == null )
				{
                    Object obj = getPart( parts, ( DPartClassPart ) data );
					if( obj != null )
					{
						cItem.setItemObject( obj );
					}
				}
				if( objects[ i ] != null ) 
				{
					this.objects.add( cItem );
				}                
			}
		}
        
        private Object getPart( Vector parts,
                                DPartClassPart data )
        {
			if( parts != null )
			{
				for( int i = 0; i < parts.size(); i++ ) 
				{ 
					Part part = (Part)parts.get( i );
	                if( data.getObjectKey() == part.getKey() )
	                {
	                    return part;
	                }
	            }
			}
			// Part not found, must have been deleted
			// get audit trail
			try
			{
				// Integer.MAX_VALUE is passed as the limit and the first returned revision is
				// used; an empty list or a MESException yields null.
				List list = PartClass.this.getServerImpl().getPartManager().getAuditRevisions(
                    data.getObjectKey(), Integer.MAX_VALUE );
				return list.isEmpty() ? null : list.get( 0 );
			}
			catch( MESException e )
			{
				return null;
			}
        }  
    	protected ClassItem addObject( Keyed keyed )
		{
			return super.addObject( keyed, new DPartClassPart() );
		}
	}

	private Vector getInnerParts()
	{
        Vector parts = null;
        // An unnamed class yields null, so getPart falls through to the audit trail for every
        // record.
        if( getName() != null )
        {
            // unmodified: take the parts already held by the item support
            if( dpartClass.getModificationFlag() == 0 )
            {
            	if( partSupport == null )
            	{
            		partSupport = new PartItemSupport( this, dpartClass.getPartClassParts() );
            	}
                parts = ( Vector )partSupport.getAllObjects();
            }
            else
            {
				// For a modified class the parts are fetched from the server by this class's key.
				// On failure the stack trace is printed and null is returned, which sends every
				// lookup to the audit trail.
				try
				{
					parts = getServerImpl().getPartManager().getPartsByPartClassKey( getKey() );
				}
				catch( MESException e )
				{
					e.printStackTrace();
				}
            }
        }
		return parts;
	}
}
