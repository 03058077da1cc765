/*
 * Wraps a DSTADefinition data object for the client and keeps its two dependent lists, items and
 * indexes, in transient support objects. initialize builds those supports from the data object's
 * arrays, and getInnerData writes their contents and change flags back before the data is handed
 * out or serialized. New items and indexes get generated names, an item add may first mark the
 * definition new, and removing an item also strips it from every index. Changes bubble up to the
 * owning FlexibleStateModel, which in turn reports saves back through the listener methods.
 * Instance creation, filtered lookup and the data check go through the server implementation's
 * managers.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a flexible state history object
 * configuration definition.
 *
 */
public class STADefinition extends Keyed
	implements IAuditInfo, com.lorvetro.client.event.KeyedStatusListener, java.io.Serializable
{
	/**
	 * the owner
	 */
	private FlexibleStateModel owner;

	/**
	 * the wrapped data object
	 */
	private DSTADefinition dSTADefinition;

	/**
	 * the linkage to depented STADefinitionItems
	 */
	private transient STADefinitionItemSupport itemSupport;

	/**
	 * the linkage to depented STADefinitionIndexs
	 */
	private transient STADefinitionIndexSupport indexSupport;

	/**
	 * Constructs a <code>STADefinition</code> on an owner.
	 *
	 * @param owner the owner.
	 */
	protected STADefinition( FlexibleStateModel owner )
	{
		// markNew runs only after the delegating constructor has wrapped the fresh data object and
		// built both supports.
		this( owner, new DSTADefinition() );
		markNew();
	}

	/**
	 * Constructs a <code>STADefinition</code> object that wraps a given data object on an owner.
	 *
	 * @param data the data object to wrap.
	 */
	protected STADefinition( FlexibleStateModel owner, DSTADefinition data )
	{
		super( data, owner.getServerImpl() );
		this.owner = owner;
		dSTADefinition = data;
		initialize( data );

		if( owner != null )
		{
			// Registering as a listener lets the owner's save events reach objectSaved, which
			// resets change state here and in both lists.
			owner.addKeyedStatusListener( this );
		}
	}

	/**
	 * The support fields are transient, so after default deserialization they are rebuilt from the
	 * restored data object.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream)
		throws ClassNotFoundException, java.io.IOException
	{
		aInputStream.defaultReadObject();
		initialize( dSTADefinition );
	}

	/**
	 * getInnerData runs first so that the current item and index lists and their change flags are
	 * copied into dSTADefinition, the part that is actually serialized.
	 */
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Gets the type identifier of this object.
	 *
	 * @return the type identifier
	 */
	public String getClassType()
	{
		return "STADefinition";
	}

	/**
		* returns the inner data of this client side object.
		* Underhood use ONLY.
		*/
	protected Object getInnerData()
	{
		// Copies each support's current contents and changed flag into the wrapped data object, so
		// the returned object reflects client-side adds and removals.
		super.getInnerData();
        dSTADefinition.setSTADefinitionItems( (DSTADefinitionItem[]) itemSupport.getInnerData() );
        dSTADefinition.setSTADefinitionItemsChanged( itemSupport.isChanged() );
        dSTADefinition.setSTADefinitionIndexes( (DSTADefinitionIndex[]) indexSupport.getInnerData() );
        dSTADefinition.setSTADefinitionIndexesChanged( indexSupport.isChanged() );

		return dSTADefinition;
	}

	/**
	 * Replaces the wrapped data object; when both old and new are non-null, the supports are
	 * rebuilt and a refresh is fired. When the new value is null, itemSupport is left null and no
	 * refresh is fired.
	 */
	protected synchronized void setInnerData( DSTADefinition innerData )
	{
		super.setInnerData( innerData );

		if( dSTADefinition != null )
		{
			itemSupport.cleanup();
			itemSupport = null;
		}

		dSTADefinition = innerData;

		if( dSTADefinition != null )
		{
			initialize( dSTADefinition );
			fireRefreshed();
		}
	}

	/**
	 * Marking a definition changed also marks its owner changed, then posts event code 11000 with
	 * this object through the owner.
	 */
	protected synchronized void markChanged()
	{
		super.markChanged();
		owner.markChanged();

		//post to owner:
		owner.fireClientObjectEvent( 11000,
                                     this );
	}

	/**
	 * Creates new supports over the data object's item and index arrays; any earlier supports are
	 * replaced, not merged.
	 */
	private void initialize( DSTADefinition innerData )
	{
		itemSupport = new STADefinitionItemSupport( this, innerData.getSTADefinitionItems() );
		indexSupport = new STADefinitionIndexSupport( this, innerData.getSTADefinitionIndexes() ); 
	}

	/**
	 * Both audit getters return null when the data object has no audit info.
	 */
	final public synchronized com.lorvetro.compatibility.ui.Time getAuditTime()
	{
		return dSTADefinition.getAuditInfo() != null ? toTime( dSTADefinition.getAuditInfo().getAuditTime() ) : null;
	}

	final public synchronized String getAuditTrxId()
	{
		return dSTADefinition.getAuditInfo() != null ? dSTADefinition.getAuditInfo().getAuditTrxId() : null;
	}

	/**
	 * Takes the lowest free number: with Item_1 and Item_3 present it returns Item_2, and with
	 * none present it returns Item_1.
	 */
	private String generateName()
	{
		int n = 1;

		while( getSTADefinitionItem( "Item_" + n ) != null )
		{
			n++;
		}

		return "Item_" + n;
	}
	
	/**
	 * Scans the indexes in order and stops at the first one containing the item; with no indexes
	 * it returns false.
	 */
	public synchronized boolean isSTADefinitionItemIndexed( STADefinitionItem colDef )
	{
		boolean isIndexed = false;
		List indexs = getSTADefinitionIndexs();
		for( int i=0; i<indexs.size(); i++ )
		{
			STADefinitionIndex index = (STADefinitionIndex)indexs.get( i );
			if( index.contains( colDef ) )
			{
				isIndexed = true;
				break;
			}
		}
		
		return isIndexed;
	}

	/**
	 * The mark-new check has to run before the add, because it depends on the item list still
	 * being empty. subType is applied only when dataType is 8; for any other data type it is
	 * ignored.
	 */
	public synchronized STADefinitionItem addSTADefinitionItem( short dataType, short subType )
	{
		//more check.
		if( validateSTADefinitionNeedMarkNew( dSTADefinition ) )
		{
			markNew();
		}

		STADefinitionItem item = new STADefinitionItem( this );
		item.setName( generateName() );
		item.setDataType( dataType );
		// object data type
		if( dataType == 8 )
		{
			item.setObjectType( subType );
		}
		itemSupport.addObject( item );
		return item;
	}

	/**
	 * Always uses data type 8 and also records the object definition key, which
	 * addSTADefinitionItem does not set.
	 */
	public synchronized STADefinitionItem addSTADefinitionItemObject( short objectType,
                                                                      long objectDefinitionKey )
	{
		//more check.
		if( validateSTADefinitionNeedMarkNew( dSTADefinition ) )
		{
			markNew();
		}

		STADefinitionItem staColDef = new STADefinitionItem( this );
		staColDef.setName( generateName() );
		staColDef.setDataType( (short) 8 );
		staColDef.setObjectType( objectType );
		staColDef.setObjectDefinitionKey( objectDefinitionKey );
		itemSupport.addObject( staColDef );
		return staColDef;
	}

	/**
	 * The item leaves every index before it leaves the list. markDeleted is called only for items
	 * that are not new; new items are just dropped.
	 */
	public synchronized void removeSTADefinitionItem( STADefinitionItem item )
	{
		removeSTADefinitionItemFromIndexes( item );
		itemSupport.removeObject( item );

		if( !item.isNew() )
		{
			item.markDeleted();
		}
	}
	
	public synchronized void removeSTADefinitionItemFromIndexes( STADefinitionItem colDef )
	{
		List items = getSTADefinitionIndexs();
		for( int i=0; i<items.size(); i++ )
		{
			STADefinitionIndex index = (STADefinitionIndex)items.get( i );
			// A result of -1 means this index does not refer to the item.
			int idx = index.getIndexForSTADefinitionItem( colDef );
			if( idx != -1 )
			{
				index.removeSTADefinitionItemIndexInfo( idx );
			}
		}
	}
		
	public synchronized void removeSTADefinitionIndex( STADefinitionIndex delItem )
	{
		indexSupport.removeObject( delItem );
	}
	
	public synchronized void removeSTADefinitionIndexs()
	{
		List items = getSTADefinitionIndexs();
		for( int i=0; i<items.size(); i++ )
		{
			STADefinitionIndex index = (STADefinitionIndex)items.get( i );
			removeSTADefinitionIndex( index );
		}
	}
	
	/**
	 * Returns null when no item has that name; generateName depends on this to stop its search.
	 */
	public STADefinitionItem getSTADefinitionItem( String itemName )
	{
		return (STADefinitionItem)itemSupport.getObject( itemName );
	}

	/**
	 * Check if the STADefinition already has data.
	 * 
	 * @return true if it has data.
	 */
	public synchronized boolean hasData()
		throws Exception
	{
		// Delegates to the server's FlexibleStateModelManager, and any exception it throws reaches
		// the caller unchanged.
		return getServerImpl().getFlexibleStateModelManager().hasData( this );
	}

	public synchronized String getSTAInstanceTableName()
	{
		return dSTADefinition.getSTAInstanceTableName();
	}

	public synchronized List getSTADefinitionItems()
	{
		return itemSupport.getAllObjects();
	}

	/**
	 * Names come back in the same order as getSTADefinitionItems.
	 */
	public synchronized List getSTADefinitionItemNames()
	{
		List items = getSTADefinitionItems();
		ArrayList names = new ArrayList( items.size() );
		for( int i=0; i<items.size(); i++ )
		{
			STADefinitionItem item = (STADefinitionItem)items.get( i );
			names.add( item.getName() );
		}
		return names;
	}


	protected synchronized FlexibleStateModel getOwner()
	{
		return owner;
	}
	
	public synchronized STADefinitionIndex getSTADefinitionIndex( String indexName )
	{
		return (STADefinitionIndex)indexSupport.getObject( indexName );
	}
	
	public synchronized List getSTADefinitionIndexNames()
	{
		List items = getSTADefinitionIndexs();
		ArrayList names = new ArrayList( items.size() );
		for( int i=0; i<items.size(); i++ )
		{
			STADefinitionIndex item = (STADefinitionIndex)items.get( i );
			names.add( item.getName() );
		}
		return names;
	}
	
	public synchronized List getSTADefinitionIndexs()
	{
		return indexSupport.getAllObjects();
	}
	
	/**
	 * Unlike item adds, adding an index runs no mark-new check; the index only gets a generated
	 * description.
	 */
	public synchronized STADefinitionIndex addSTADefinitionIndex()
	{
		STADefinitionIndex defn = new STADefinitionIndex(this);
		defn.setDescription( generateIndexDescription() );
		indexSupport.addObject( defn );
		return defn;
	}
	
	/**
	 * Example: with descriptions Index_1 and Index_2 present it returns Index_3, and a gap such as
	 * a missing Index_1 is reused first.
	 */
	private String generateIndexDescription()
	{
		int n = 1;

		while( getSTADefinitionIndexDescription( "Index_" + n ) != null )
		{
			n++;
		}

		return "Index_" + n;
	}
    
	/**
	 * Returns the argument itself when some index already has that description, otherwise null.
	 */
	private String getSTADefinitionIndexDescription( String description )
	{
		List indexes = indexSupport.getAllObjects();
		ArrayList descriptions = new ArrayList( indexes.size() );
		if( (indexes != null ) & ( indexes.size() > 0 ) )
		{
			for( int i=0; i<indexes.size(); i++ )
			{
				STADefinitionIndex index = (STADefinitionIndex)indexes.get( i );
				descriptions.add( index.getDescription() );
			}
		}
        
		if( ( descriptions.contains( description ) ) )
		{
			return description;
		}
        
		return null;
	}
	
	/**
	 * Returns false whenever the client item list is non-empty. Otherwise an empty data item array
	 * gives true, and any data item whose flag is not 3 gives false. Example: no client items and
	 * two data items with flag 3: a definition flag of 2 gives false, and any other flag gives
	 * true.
	 */
	private boolean validateSTADefinitionNeedMarkNew( DSTADefinition sta )
	{
		if( itemSupport.getAllObjects().size() > 0 )
		{
			return false;
		}

		DSTADefinitionItem [] items = sta.getSTADefinitionItems();

		if( items != null )
		{
			if( items.length <= 0 )
			{
				return true;
			}

			for( int i = 0; i < items.length; i++ )
			{
				if( items[i].getModificationFlag() != 3 )
				{
					return false;
				}
			}
		}

		// The list is already known to be empty here, so only the definition's modification flag
		// decides the result.
		if( !( itemSupport.getAllObjects().size() > 0 ) &&
            ( dSTADefinition.getModificationFlag() == 2 ) )
		{
			return false;
		}

		return true;
	}

	/**
	 * Adapts the generic dependent-list support to indexes by converting between
	 * STADefinitionIndex wrappers and DSTADefinitionIndex data objects.
	 */
	class STADefinitionIndexSupport extends DependentListSupportForKeyedObject
	{
		STADefinitionIndexSupport( Keyed owner, DSTADefinitionIndex[] objects )
		{
			super( owner, objects );
		}

		protected Class getInnerType()
		{
			return DSTADefinitionIndex.class;
		}

		protected Object toInnerData( Object target )
		{
			return ( (STADefinitionIndex) target ).getInnerData();
		}

		protected Object fromInnerData( Object data )
		{
			return new STADefinitionIndex( (STADefinition) owner, (DSTADefinitionIndex) data );
		}
	}

	/**
	 * The same adapter for items, converting between STADefinitionItem and DSTADefinitionItem.
	 */
	class STADefinitionItemSupport extends DependentListSupportForKeyedObject
	{
		STADefinitionItemSupport( Keyed owner, DSTADefinitionItem[] objects )
		{
			super( owner, objects );
		}

		protected Class getInnerType()
		{
			return DSTADefinitionItem.class;
		}

		protected Object toInnerData( Object target )
		{
			return ( (STADefinitionItem) target ).getInnerData();
		}

		protected Object fromInnerData( Object data )
		{
			return new STADefinitionItem( (STADefinition) owner, (DSTADefinitionItem) data );
		}
	}

	public final synchronized void objectDeleted( com.lorvetro.client.event.KeyedStatusEvent event )
	{}

	public final synchronized void objectRefreshed( com.lorvetro.client.event.KeyedStatusEvent event )
	{}

	/**
	 * After a save, the definition and both dependent lists drop their change state.
	 */
	public final synchronized void objectSaved( com.lorvetro.client.event.KeyedStatusEvent event )
	{
		markUnchanged();
		itemSupport.objectSaved( event );
		indexSupport.objectSaved( event );
	}

	/**
	 * Never throws: on MESException the returned Response is the one carried by the exception, not
	 * a fresh one.
	 */
	public Response createSTAInstance()
	{
		Response r = new Response();

		try
		{
			STAInstance instance = createSTAInstance_();
			r.setResult( instance );
		}
		catch( MESException de )
		{
			r = de.getResponse();
		}

		return r;
	}

	/**
	 * This variant throws instead, and delegates creation to the ObjectStateHistoryManager.
	 */
	public STAInstance createSTAInstance_()
		throws MESException
	{
		return getServerImpl().getObjectStateHistoryManager().createSTAInstance( this );
	}

	public Response createSTAInstanceFilter()
	{
		Response r = new Response();

		try
		{
			STAInstanceFilter filter = createSTAInstanceFilter_();
			r.setResult( filter );
		}
		catch( MESException de )
		{
			r = de.getResponse();
		}

		return r;
	}

	/**
	 * The filter is built on the owning model, not on this definition.
	 */
	public STAInstanceFilter createSTAInstanceFilter_()
		throws MESException
	{
		return new STAInstanceFilter( owner );
	}

	/**
	 * Sets this definition on each returned instance. On MESException it returns an empty Vector,
	 * so callers see a failure the same way as finding no matches.
	 */
	public java.util.Vector getSTAInstancesByFilter( STAInstanceFilter filter )
	{
		java.util.Vector staInstances = null;

		try
		{
			List list = getServerImpl().getObjectStateHistoryManager().getObjects( filter );
			staInstances = com.lorvetro.core.utility.Utility.toVector( list );

			for( int i = 0; i < staInstances.size(); i++ )
			{
				((STAInstance)staInstances.get( i )).setSTADefinition( this );
			}
		}
		catch( MESException de )
		{
			staInstances = new java.util.Vector();
		}

		return staInstances;
	}
}
