/*
 * Wraps a data object describing one alternate part for a BOM item, and exposes its part number,
 * revision, ratio and maximum replacement percent as properties that fire change events. The
 * concrete class of the wrapped data object sets the mode (buildtime, runtime or template), and
 * that mode decides how the part, part key and association type are found. Locking goes through
 * getRootLockObject, which hands off to the parent when there is one. User-defined attributes sit
 * in a transient helper that is rebuilt from the data object and written back into it by
 * getInnerData before serialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAbstractAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateAlternateBomItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AlternateBomItem extends Keyed implements ILinkObject, INamedUDA
{
	/**
	 * Current data object; its runtime class is what isBuildtime, isRuntime and isTemplate test,
	 * and setInnerData replaces it.
	 */
	private DAbstractAlternateBomItem dAbstractAlternateBomItem;

	/**
	 * Cached parent; while null, getParent loads it through the BOM manager using the data
	 * object's BOM item key.
	 */
	private BomItem parent = null;

	/**
	 * Lazily filled by getPart; setPartNumber and setPartRevision clear it in buildtime mode so
	 * the next getPart fetches again.
	 */
	private Part part = null;

	/**
	 * Transient, so readObject must rebuild it from the deserialized data object.
	 */
	private transient UDAInstance udaSupport;

	/**
	 * AlternateBomItem constructor
	 */
	protected AlternateBomItem(BomItem parent)
	{
		// The this-call must come first, so the parent is stored afterwards; a null parent passes
		// a null server.
		this( (parent!=null) ? parent.getServer():null );
		this.parent = parent;
	}

	/**
	 * AlternateBomItem constructor
	 */
	protected AlternateBomItem( DAbstractAlternateBomItem dAbstractAlternateBomItem, BomItem parent )
	{
		this( dAbstractAlternateBomItem,  (parent!=null) ? parent.getServer():null );
		this.parent = parent;
	}

	/**
	 * AlternateBomItem constructor
	 */
	protected AlternateBomItem( Server server )
	{
		this( new DAlternateBomItem(), server );
		// Only this path builds a fresh DAlternateBomItem, so only items made here are marked new.
		markNew();
	}
	/**
	 * Custom deserialization is needed.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// Without this, udaSupport would stay null after deserialization and every UDA call would
		// fail.
		initialize(dAbstractAlternateBomItem);
	}
	/**
	 * Custom serialization is needed.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Pushes current UDA values into the data object so the default write carries them.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	/**
	 * AlternateBomItem constructor
	 */
	protected AlternateBomItem( DAbstractAlternateBomItem dAbstractAlternateBomItem, Server server )
	{
		super( dAbstractAlternateBomItem, server );
		this.dAbstractAlternateBomItem = dAbstractAlternateBomItem;
		// Builds the UDA helper straight from the data object, without the cleanup and refresh
		// event that setInnerData adds.
		initialize( dAbstractAlternateBomItem );
	}

	/**
	 *	Returns the AlternateBomItem's ConsumedParts. Returns null if this is not a runtime AlternateBomItem.
	 */
	public ConsumedPart[] getConsumedParts( )
	{
		// Only runtime items produce a list; buildtime and template items get null, not an empty
		// array.
		if( isRuntime() )
		{
			// Get the consumed parts from the parent BOM item.
			final Vector cps = getParent().getConsumedParts();
			final List<ConsumedPart> list = new ArrayList<ConsumedPart>();
        
			for ( int i=0; i<cps.size(); i++ )
			{
				final ConsumedPart cp = (ConsumedPart)cps.get(i);
                final AlternateBomItem alternateCP = cp.getAlternateBomItem();
				// Keeps consumed parts of the parent whose alternate has this item's key; consumed
				// parts with no alternate are skipped.
				if( alternateCP != null && ( alternateCP.getKey() == getKey()) )
				{
					list.add( cp );
				}
			}
        
			return (ConsumedPart[])AbstractClient.Utility.toArray( ConsumedPart.class, list );
		}
    
		return null;
	}

	/**
	 * @see com.lorvetro.compatibility.client.Keyed#getClassType()
	 */
	public String getClassType()
	{
		return "AlternateBomItem";
	}

	protected Object getInnerData()
	{
		super.getInnerData();

		// Needed because UDA edits live in udaSupport until copied back here.
		dAbstractAlternateBomItem.setUserDefinedAttributes( udaSupport.getInnerData() );

		return dAbstractAlternateBomItem;
	}
	protected void setInnerData( DAlternateBomItem innerData )
	{
		setInnerData( (DAbstractAlternateBomItem)innerData );
	}
	protected void setInnerData( DRuntimeAlternateBomItem innerData )
	{
		setInnerData( (DAbstractAlternateBomItem)innerData );
	}
	protected void setInnerData( DTemplateAlternateBomItem innerData  )
	{
		setInnerData( (DAbstractAlternateBomItem)innerData );
	}
	protected void setInnerData( DAbstractAlternateBomItem innerData )
	{
		super.setInnerData( innerData );

		synchronized( getRootLockObject() )
		{
			// The old data object is tested, not udaSupport, to decide whether a previous helper
			// exists and must be cleaned up before replacement.
			if ( this.dAbstractAlternateBomItem != null )
			{
				udaSupport.cleanup();
				udaSupport = null;
			}
			this.dAbstractAlternateBomItem = innerData;

			// A null argument leaves udaSupport null and fires no refresh event.
			if( this.dAbstractAlternateBomItem != null )
			{
				initialize( dAbstractAlternateBomItem );
				fireRefreshed();
			}
		}
	}

	private void initialize(DAbstractAlternateBomItem innerData)
	{
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes() );
	}

	public void getLinkedObject( List result )
	{
		// Goes through getPart, so this may trigger a part lookup.
		appendLinks( result, getPart() );
	}

	public boolean equals(Object obj)
	{
		boolean result = false;
        
		synchronized( getRootLockObject( ) )    //  hand off to root for syncronization
		{
			if( obj instanceof AlternateBomItem )
			{
				// Unsaved items (key zero or below) equal only themselves; saved ones equal any
				// AlternateBomItem with the same key, e.g. two wrappers of key 42.
				if( this.dAbstractAlternateBomItem.getKey()<= 0 )
				{
					result = (this == (AlternateBomItem)obj );
				}
				else
				{
					result = (this.dAbstractAlternateBomItem.getKey()
					== ((AlternateBomItem)obj).getKey());
				}
			}
		}
		return result;
	}

	protected UDAInstance getUDA()
	{
		synchronized( getRootLockObject() )
		{
			return udaSupport;
		}
	}

	public Object getUDA( String name )
	throws MESException
	{
		synchronized( getRootLockObject() )
		{
			return udaSupport.getUDA( name );
		}
	}
	public void setUDA( Object obj, String name )
	throws MESException
	{
		synchronized( getRootLockObject() )
		{
			udaSupport.setUDA( obj, name );
		}
	}
	protected boolean isBuildtime()
	{
		synchronized( getRootLockObject() )
		{
			return (dAbstractAlternateBomItem instanceof DAlternateBomItem);
		}
	}
	protected boolean isRuntime()
	{
		synchronized( getRootLockObject() )
		{
			return (dAbstractAlternateBomItem instanceof DRuntimeAlternateBomItem);
		}
	}
	protected boolean isTemplate()
	{
		synchronized( getRootLockObject() )
		{
			return (dAbstractAlternateBomItem instanceof DTemplateAlternateBomItem);
		}
	}

	protected Part fetchPart()
	{
		Part part = null;

		try
		{
			// Buildtime: a non-empty revision looks up that exact number and revision, a number
			// alone gets the current part, and neither gives null. Historical items search by part
			// key and site number and take the first match; all others load by part key.
			if( this.isBuildtime() )
			{
				String rev = getPartRevision();
				String num = getPartNumber();

				if( rev != null && rev.length() > 0 )
					part = getServerImpl().getPartManager().getPart( num, rev );
				else if( num != null && num.length() > 0 )
					part = getServerImpl().getPartManager().getCurrentPart( num );
			}
			else if( this.isHistorical() )
			{
				PartFilter partFilter = new PartFilter( getServer() );

				partFilter.setHistorical( true );
				partFilter.addSearchBy( (short)2, (short)1, getPartKey() );
				partFilter.addSearchBy( (short)4, (short)1, dAbstractAlternateBomItem.getSiteNumber( ) );

				List parts     = getServerImpl().getPartManager().getObjects( partFilter );

				if( parts != null && !parts.isEmpty() )
					part = (Part)parts.get( 0 );
			}
			else
				part = (Part)getServerImpl().getPartManager().getObject( getPartKey() );

		}
		catch( MESException ex )
			{ EventLog.logException( ex, this, "fetchPart(" + this.toString() + ")" ); }

		// Null when no lookup applied, nothing matched or the lookup threw; MESException is
		// logged, not rethrown.
		return part;
	}


	public BomItem getParent()
	{
		if( parent == null )
		{
			try
			{
				// On failure the exception is logged and parent stays null, so the next call tries
				// again.
				parent = getServerImpl().getBomManager().getBomItem( dAbstractAlternateBomItem.getBomItemKey() );
			}
			catch( Exception x )
			{
				EventLog.logException( x, this, "getParent(" + dAbstractAlternateBomItem.getBomItemKey() + ")" );
			}
		}

		return parent;
	}
	protected Keyed getRootLockObject()
	{
		// With no parent the item locks on itself; calling getParent here may query the BOM
		// manager.
		if( getParent() == null )
			return this;
		else
			return getParent().getRootLockObject();
	}
	protected void markChanged()
	{
		super.markChanged();
		// Uses the field, not getParent, so marking changed never triggers a parent lookup.
		if( parent != null )
			parent.markChanged();
	}
	protected void markUnchanged()
	{
		super.markUnchanged();
		// udaSupport is null after setInnerData(null), hence the check.
		if( udaSupport != null )
			udaSupport.markUnchanged();
	}



	public java.math.BigDecimal getMaxReplacementPercent()
	{
		synchronized( getRootLockObject() )
		{
			return dAbstractAlternateBomItem.getMaxReplacementPercent();
		}
	}
	public Part getPart()
	{
		synchronized( getRootLockObject() )
		{
			// Only non-null results are cached; a null from fetchPart means the next call fetches
			// again.
			if( this.part == null )
				part = fetchPart();

			return part;
		}
	}
	public short getPartAssociationType( )
	{
		synchronized( getRootLockObject() )
		{
			// Runtime and template items store the type; buildtime derives it: 0 when the revision
			// is null or empty, 1 otherwise, e.g. revision "B" gives 1.
			if ( this.dAbstractAlternateBomItem instanceof DRuntimeAlternateBomItem )
			{
				return ((DRuntimeAlternateBomItem)this.dAbstractAlternateBomItem).getPartAssociationType();
			}
			else if ( this.dAbstractAlternateBomItem instanceof DTemplateAlternateBomItem )
			{
				return ((DTemplateAlternateBomItem)this.dAbstractAlternateBomItem).getPartAssociationType();
			}
			else
			{
				return ( (getPartRevision() == null) || (getPartRevision().length() == 0) )  ?
					(short)0 :
					(short)1;
			}
		}
	}
	public long getPartKey()
	{
		synchronized( getRootLockObject() )
		{
			// Buildtime resolves the part and returns -1 when none is found; the other modes read
			// the stored key, so fetchPart's non-buildtime branches calling this do not recurse.
			if( isBuildtime( ) )
			{
				Part part = getPart();
				return (part != null) ? part.getPartKey():-1;
			}
			else // runtime or template
			{
				if ( isRuntime() )
				{
					return ((DRuntimeAlternateBomItem)this.dAbstractAlternateBomItem).getPartKey();
				}
				else
				{
					return ((DTemplateAlternateBomItem)this.dAbstractAlternateBomItem).getPartKey();
				}
			}
		}
	}
	public String getPartNumber()
	{
		synchronized( getRootLockObject() )
		{
			return dAbstractAlternateBomItem.getPartNumber();
		}
	}
	public String getPartRevision()
	{
		synchronized( getRootLockObject() )
		{
			return dAbstractAlternateBomItem.getPartRevision();
		}
	}
	public java.math.BigDecimal getRatio()
	{
		synchronized( getRootLockObject() )
		{
			return dAbstractAlternateBomItem.getRatio();
		}
	}
	public void setMaxReplacementPercent(java.math.BigDecimal value)
	throws Exception
	{
		synchronized( getRootLockObject() )
		{
			// Validation against the parent's decimal scale runs before the data object changes,
			// so if it throws, the value stays as it was.
			AbstractClient.Utility.validateDecimalRescaling( this, "setMaxReplacementPercent", value, this.getParent().getDecimalScale() );
			java.math.BigDecimal oldValue = getMaxReplacementPercent();
			this.dAbstractAlternateBomItem.setMaxReplacementPercent(value);
			// The new value is read back rather than passed through, so listeners see what the
			// data object holds.
			firePropertyChange( "maxReplacementPercent", oldValue, getMaxReplacementPercent() );
		}
	}
	public void setPartNumber(String value)
	{
		synchronized( getRootLockObject() )
		{
			// Only buildtime resolves the part from number and revision, so only there does the
			// cached part go stale.
			if( isBuildtime() )
				this.part = null;

			String oldValue = getPartNumber();
			this.dAbstractAlternateBomItem.setPartNumber(value);
			firePropertyChange( "partNumber", oldValue, getPartNumber() );
		}
	}
	public void setPartRevision(String value)
	{
		synchronized( getRootLockObject() )
		{
			if( isBuildtime() )
				this.part = null;

			String oldValue = getPartRevision();
			this.dAbstractAlternateBomItem.setPartRevision(value);
			firePropertyChange( "partRevision", oldValue, getPartRevision() );
		}
	}
	public void setRatio(java.math.BigDecimal value)
	throws Exception
	{
		synchronized( getRootLockObject() )
		{
			// Same scale check as setMaxReplacementPercent, done before the ratio is changed.
			AbstractClient.Utility.validateDecimalRescaling( this, "setRatio", value, this.getParent().getDecimalScale() );
			java.math.BigDecimal oldValue = getRatio();
			this.dAbstractAlternateBomItem.setRatio(value);
			firePropertyChange( "ratio", oldValue, getRatio() );
		}
	}

}
