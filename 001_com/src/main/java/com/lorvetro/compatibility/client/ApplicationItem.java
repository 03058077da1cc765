/*
 * Wraps a DApplicationItem data object and keeps three list helpers for it (child items,
 * configuration properties and log items), built from the data object's arrays in initialize(). An
 * item whose object key is not positive acts at class level; otherwise it acts at instance level,
 * lazily loads the object it refers to through the server's object manager, and merges its own
 * properties with copies of those its ApplicationItem owner exposes. markChanged, addObject and
 * the remove methods mark the owner changed, while markUnchanged walks down through child items,
 * log items and properties. getInnerData writes the helper lists back into the data object, and
 * writeObject calls it before default serialization. Log items are found by a single name or by a
 * path of names joined with the delimiter.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Registers itself as listener on its own properties and on the clones it makes while merging, so
 * a changed value can clear the cached merged views.
 */
public class ApplicationItem extends Keyed implements PropertyChangeListener, ILinkObject, IApplicationLogItemSupport
{
    /**
     * Data object read by the getters and refilled by getInnerData; setInnerData swaps it for a
     * new one.
     */
    private DApplicationItem dApplicationItem;
    /**
     * An Application or another ApplicationItem in the shown code; it receives markChanged calls
     * from this item's mutators.
     */
    private Keyed owner;
    /**
     * Cache for the object this item refers to; loaded on demand only at instance level.
     */
    private Keyed referencedObject;
    /**
     * The three helpers are transient, so readObject rebuilds them from the deserialized data
     * object.
     */
    private transient ApplicationItemListSupport instanceItemListSupport;
    private transient ConfigurationPropertyListSupport propertyListSupport;
    /**
     * Merged properties keyed by name; null means the next getMergedConfigurationProperties call
     * rebuilds it.
     */
    private Hashtable propertyHash = null;
    private transient ApplicationLogItemListSupport applicationLogItemListSupport;


    /**
     * Keys are display names and values are type codes; addObject checks only the values.
     */
    public static HashMap runTimeClassToObjectMap;

    transient long fetched;

    static {
        // Run-time object types, mapped by display name; addObject() refuses these
        short[] classTypes = new short[] { 54, 4, 19, 47, 105, 106, 111, 52, 118, 113, 233, 188, 191, 144, 114, 103,
                64, 137, 35, 22, 50, 204 };
        runTimeClassToObjectMap = new HashMap();
        for (int i = 0; i < classTypes.length; i++) {
            // A type that fails to resolve is logged and skipped, so class loading goes on and the
            // map holds only the types that resolved.
            try {
                runTimeClassToObjectMap.put(ClassUtility.getDisplayName(ClassUtility.toClass(classTypes[i])),
                        new Short(classTypes[i]));
            } catch (Throwable x) {
                EventLog.logException(x, ApplicationItem.class, "static("
                        + com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, classTypes[i]) + ")");
            }
        }
    }


    /**
     * Transient, so it is null again after deserialization until setFullPath is called.
     */
    private transient String fullPath;
    
    public String getFullPath() {
        return fullPath;
    }
    
    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
    
    /**
     * Starts from an empty data object and then marks the item new.
     */
    protected ApplicationItem( final Server server )
    {
        this( new DApplicationItem(), server );
        super.markNew();
    }

    /**
     * Builds the list helpers from the arrays of the given data object.
     */
    protected ApplicationItem( final DApplicationItem dApplicationItem, final Server server )
    {
        super( dApplicationItem, server );
        this.dApplicationItem = dApplicationItem;
        this.initialize();
    }

    /**
     * Stores the data and records the owner together with its owner type code.
     */
    protected ApplicationItem( final AbstractClient owner, final DApplicationItem dApplicationItem, final Server server )
    {
        super( dApplicationItem, server );
        this.dApplicationItem = dApplicationItem;
        assignOwner( (Keyed) owner );
    }


    protected ApplicationItem( final AbstractClient owner, final DApplicationItem dApplicationItem )
    {
        // With no owner, the server is null; the owner is recorded after the shared constructor
        // has built the helpers.
        this( dApplicationItem, ( (owner != null) ? (owner.getServer()) : (null) ) );
        assignOwner( (Keyed) owner );
    }

    private void readObject( java.io.ObjectInputStream aInputStream ) throws ClassNotFoundException, java.io.IOException
    {
        // The list helpers are not written, so they are rebuilt from the data object read back
        // here.
        aInputStream.defaultReadObject();
        this.initialize();
    }

    private void writeObject( java.io.ObjectOutputStream aOutputStream ) throws java.io.IOException
    {
        // Copies the helper lists and the itemsChanged flag into dApplicationItem so the
        // serialized data matches the in-memory lists.
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

    /**
     * Writes owner type 93 for an Application owner, 94 for an ApplicationItem owner and -1 for
     * anything else, null included.
     */
    protected void assignOwner( final Keyed owner )
    {
        this.owner = owner;

        short itemType = -1;

        if (owner instanceof Application)
            itemType = 93;
        else if (owner instanceof ApplicationItem)
            itemType = 94;

        this.dApplicationItem.setOwnerType( itemType );
    }


    /**
     * The item's own state and its properties are reset only when the owning application is not
     * checked out, but child items and log items are always recursed into, and each applies the
     * same rule itself.
     */
    protected void markUnchanged()
    {
        // Checked-out applications stay in a "changed" state.
        if (!this.getOwningApplication().isCheckedOut())
            super.markUnchanged();

        final Vector instanceItems = this.getApplicationItems();

        if (instanceItems != null && instanceItems.size() > 0) {
            for (int iii = 0; iii < instanceItems.size(); iii++) {
                final ApplicationItem instanceItem = (ApplicationItem) instanceItems.get( iii );
                instanceItem.markUnchanged();
            }
        }
        
        final Vector applicationLogItems = this.getApplicationLogItems();
        if (applicationLogItems != null && applicationLogItems.size() > 0) {
        	for (int iii = 0; iii < applicationLogItems.size(); iii++) {
        		final ApplicationLogItem instanceItem = (ApplicationLogItem) applicationLogItems.get( iii );
        		instanceItem.markUnchanged();
        	}
        }

        final Vector properties = this.getOwnedConfigurationProperties();

        if (properties != null && properties.size() > 0) {
            for (int iii = 0; iii < properties.size(); iii++) {
                final ConfigurationProperty property = (ConfigurationProperty) properties.get( iii );
                // Property markUnchanged follows the same logic as previous
                // section
                if (!this.getOwningApplication().isCheckedOut())
                    property.markUnchanged();
            }
        }
    }


    /**
     * Pushes the change to the owner; when the owner is an ApplicationItem, the same step repeats
     * up the chain.
     */
    protected void markChanged()
    {
        super.markChanged();

        if (this.owner != null)
            this.owner.markChanged();
    }


    public Keyed getOwner()
    {
        return this.owner;
    }


    /**
     * Replaces any earlier helpers, so lists held only in the old helpers are dropped unless
     * getInnerData copied them into the data object first.
     */
    private void initialize()
    {
        this.instanceItemListSupport = new ApplicationItemListSupport( this, this.dApplicationItem.getDApplicationItems() );
        this.propertyListSupport = new ConfigurationPropertyListSupport( this, this.dApplicationItem.getDConfigurationProperties() );
        this.applicationLogItemListSupport = new ApplicationLogItemListSupport( this, this.dApplicationItem.getDApplicationLogItems() );
    }


    /**
     * Returns the child item made for the object, or null when nothing is added: a run-time type,
     * no owner, or an owner with the same key as the object. A new, unsaved object throws instead.
     */
    public ApplicationItem addObject( Keyed object )
    {
        ApplicationItem item = null;

        if (object.isNew()) {
            String msg = "The object can not retrieve from DB.";
            throw new IllegalArgumentException( msg );
        }

        // Run-time object types are not added
        if (runTimeClassToObjectMap.containsValue( com.lorvetro.compatibility.client.ClassUtility.toObjectType( object ) )) {
            return null;
        }

        // Must have an owner, and the owner and the added object can't be the same thing
        if (this.getOwner() != null && this.getOwner().getKey() != object.getKey()) {
            // For object type 152, only VPVersionConfiguration objects are added; any other object
            // leaves item null, yet the owner is still marked changed.
            if (this.getObjectType() == 152) {
                if (object instanceof VPVersionConfiguration)
                    item = this.instanceItemListSupport.addObject( object );
            } else {
                item = this.instanceItemListSupport.addObject( object );
            }

            if (this.owner != null)
                this.owner.markChanged();
        }

        return item;
    }


    /**
     * Reacts only to "value" events and expects a ConfigurationProperty as the source.
     */
    public void propertyChange( PropertyChangeEvent e )
    {
        if (e.getPropertyName().equals( "value" )) {
            final ConfigurationProperty property = (ConfigurationProperty) e.getSource();

            // A clone made by the merge is adopted as an owned property, which clears its cloned
            // flag, so editing an inherited value turns it into an override of this item.
            if (property.getCloned()) {
                this.resetPropertyHash();
                this.addConfigurationProperty( property );
            }

            // Child items may inherit the changed value, so each of their merged caches is cleared
            // and rebuilt on next use.
            final Vector instanceItems = this.getApplicationItems();

            for (int iii = 0; iii < instanceItems.size(); iii++) {
                final ApplicationItem instanceItem = (ApplicationItem) instanceItems.get( iii );
                instanceItem.resetPropertyHash();
            }
        }
    }


    /**
     * Any property added through this class passes here, so it counts as owned, invalidates the
     * merged cache and reports value changes back to this item.
     */
    private ConfigurationProperty includeConfigurationProperty( final ConfigurationProperty property )
    {
        property.setCloned( false );

        this.resetPropertyHash();

        property.addPropertyChangeListener( this );

        return property;
    }


    /**
     * Adds an existing property object, then subscribes to it.
     */
    public void addConfigurationProperty( final ConfigurationProperty property )
    {
        this.propertyListSupport.addConfigurationProperty( property, this );
        includeConfigurationProperty( property );
    }


    /**
     * At class level, throws if any child item already owns a property of this name; at instance
     * level it does nothing.
     */
    protected void checkInstanceProperty( final String name ) throws Exception
    {
        if (this.isClassLevel()) {
            final Vector instanceItems = this.getApplicationItems();

            for (int iii = 0; iii < instanceItems.size(); iii++) {
                final ApplicationItem instanceItem = (ApplicationItem) instanceItems.get( iii );
                final Vector properties = instanceItem.getOwnedConfigurationProperties();

                for (int jjj = 0; jjj < properties.size(); jjj++) {
                    final ConfigurationProperty property = (ConfigurationProperty) properties.get( jjj );

                    if (name.equals( property.getName() )) {
                        String msg = "The property named '" + name + "' is already defined for object "
                                + instanceItem.getReferencedObject();
                        throw new IllegalArgumentException( msg );
                    }
                }
            }
        }
    }


    /**
     * The helper builds the property from its name and may throw, which this method passes on.
     */
    public ConfigurationProperty addConfigurationProperty( final String propertyName ) throws Exception
    {
        final ConfigurationProperty property = this.propertyListSupport.addConfigurationProperty( propertyName, this );
        includeConfigurationProperty( property );

        return property;
    }


    /**
     * Counts direct child items only, not their descendants.
     */
    public int getItemCount()
    {
        return this.getApplicationItems().size();
    }


    public ApplicationItemListSupport getApplicationItemSupport()
    {
        return this.instanceItemListSupport;
    }


    public String getClassType()
    {
        return "ApplicationItem";
    }


    public Object getInnerData()
    {
        super.getInnerData();

        // Each helper's current list replaces the matching array in the data object.
        this.dApplicationItem.setDApplicationItems( (DApplicationItem[]) this.instanceItemListSupport.getInnerData() );
        this.dApplicationItem.setDConfigurationProperties( (DConfigurationProperty[]) this.propertyListSupport.getInnerData() );
        this.dApplicationItem.setDApplicationLogItems( (DApplicationLogItem[]) this.applicationLogItemListSupport.getInnerData() );
        boolean changed = false;

        // itemsChanged is true if any one of the three helpers reports a change.
        if (this.instanceItemListSupport.isChanged() || this.propertyListSupport.isChanged() || this.applicationLogItemListSupport.isChanged())
            changed = true;

        this.dApplicationItem.setItemsChanged( changed );

        return this.dApplicationItem;
    }


    /**
     * A null data object is stored, but the old helpers stay in place and no refresh event fires.
     */
    protected void setInnerData( final DApplicationItem innerData )
    {
        super.setInnerData( innerData );

        this.dApplicationItem = innerData;

        if (this.dApplicationItem != null) {
            this.initialize();
            this.fireRefreshed();
        }
    }


    public Vector getApplicationItems()
    {
        return this.instanceItemListSupport.getApplicationItems();
    }


    public Vector getOwnedConfigurationProperties()
    {
        // Non inherited properties
        return this.propertyListSupport.getConfigurationProperties();
    }


    /**
     * At class level, returns the owned properties, or null if there are none; at instance level,
     * returns the merged set of own properties plus inherited clones, or null if it is empty.
     */
    public ConfigurationProperty[] getConfigurationProperties()
    {
        ConfigurationProperty[] properties = null;

        if (this.isClassLevel()) {
            final Vector ownedProperties = this.getOwnedConfigurationProperties();

            if (ownedProperties.size() > 0) {
                properties = (ConfigurationProperty[]) AbstractClient.Utility.toArray( ConfigurationProperty.class, ownedProperties );
            }
        } else {
            final Hashtable hash = this.getMergedConfigurationProperties();

            if (hash != null && hash.size() > 0) {
                properties = new ConfigurationProperty[hash.size()];

                final Iterator iter = hash.keySet().iterator();
                int iii = 0;
                String key;

                while (iter.hasNext()) {
                    key = (String) iter.next();
                    // Reading propertyHash works because getMergedConfigurationProperties has just
                    // assigned it and returned that same table as hash; the order follows
                    // Hashtable iteration, not insertion.
                    properties[iii++] = (ConfigurationProperty) propertyHash.get( key );
                }
            }
        }

        return properties;
    }


    /**
     * Finds the first child item whose referenced object has the same key as configuredObject and
     * returns that child's properties; returns null at instance level or when no child matches.
     */
    public ConfigurationProperty[] getConfigurationProperties( final Keyed configuredObject )
    {
        ConfigurationProperty[] properties = null;

        if (!this.isClassLevel()) return properties;

        final Vector instanceItems = this.getApplicationItems();
        ApplicationItem instanceItem = null;

        for (int iii = 0; iii < instanceItems.size(); iii++) {
            ApplicationItem instanceItemTmp = (ApplicationItem) instanceItems.get( iii );

            if (instanceItemTmp.getReferencedObject().getKey() == configuredObject.getKey()) {
                instanceItem = instanceItemTmp;
                break;
            }
        }

        if (instanceItem == null) return properties;

        properties = instanceItem.getConfigurationProperties();

        return properties;
    }


    /**
     * Exact-name search over owned properties only, and only at class level; returns null at
     * instance level or when the name is absent.
     */
    public ConfigurationProperty getConfigurationProperty( String propertyName )
    {
        ConfigurationProperty property = null;

        if (!this.isClassLevel()) return property;

        Vector properties;

        properties = this.getOwnedConfigurationProperties();

        for (int iii = 0; iii < properties.size(); iii++) {
            final ConfigurationProperty propertyTemp = (ConfigurationProperty) properties.get( iii );

            if (propertyTemp.getName().equals( propertyName )) {
                property = propertyTemp;
                break;
            }
        }

        return property;
    }


    /**
     * Looks through the properties of the child item for configuredObject, so inherited entries
     * count when that child merges them.
     */
    public ConfigurationProperty getConfigurationProperty( Keyed configuredObject, String propertyName )
    {
        ConfigurationProperty property = null;

        if (!this.isClassLevel()) return property;

        ConfigurationProperty[] properties;

        properties = this.getConfigurationProperties( configuredObject );

        if (properties == null) return property;

        for (int iii = 0; iii < properties.length; iii++) {
            if (properties[iii].getName().equals( propertyName )) {
                property = properties[iii];
                break;
            }
        }

        return property;
    }


    /**
     * For an item owned by an ApplicationItem, the owner's call always returns a table, so the
     * cache is rebuilt and fresh clones are made on every call. Example: a class item with A=1 and
     * B=2 and an instance item owning B=5 give B=5 (own) and a clone of A=1.
     */
    public Hashtable getMergedConfigurationProperties()
    {
        Hashtable classProperties = null;
        final Keyed owner = this.getOwner();

        if ((owner != null) && (owner instanceof ApplicationItem)) {
            // Recurses up the owner chain first, so each level merges on top of its owner's merged
            // view.
            classProperties = ((ApplicationItem) owner).getMergedConfigurationProperties();
        }

        if (this.propertyHash != null && classProperties == null) return propertyHash;

        this.propertyHash = new Hashtable();

        final Vector properties = this.propertyListSupport.getConfigurationProperties();

        for (int iii = 0; iii < properties.size(); iii++) {
            final ConfigurationProperty p = (ConfigurationProperty) properties.get( iii );
            propertyHash.put( p.getName(), p );
        }

        if (classProperties != null) {
            String propertyName;
            Iterator iter = classProperties.keySet().iterator();

            while (iter.hasNext()) {
                propertyName = (String) iter.next();

                // Own properties win over class properties of the same name, and a clone is made
                // only for names the item lacks.
                if (propertyHash.get( propertyName ) == null) {
                    final ConfigurationProperty p = (ConfigurationProperty) classProperties.get( propertyName );
                    final ConfigurationProperty clone = p.copy( this );
                    clone.addPropertyChangeListener( this );
                    this.propertyHash.put( clone.getName(), clone );
                }
            }
        }

        return propertyHash;
    }


    /**
     * Returns the owner directly when it is an Application, and the owner's owner when the owner
     * is an ApplicationItem; that second owner is cast to Application. Returns null without an
     * owner.
     */
    private Application getOwningApplication()
    {
        Application owningApplication = null;

        if (this.owner != null && this.owner instanceof Application) {
            owningApplication = (Application) this.owner;
        } else if (this.owner != null && this.owner instanceof ApplicationItem) {
            final ApplicationItem classItem = (ApplicationItem) this.owner;
            owningApplication = (Application) classItem.getOwner();
        }

        return owningApplication;
    }


    /**
     * Taken from the referenced object, so it is null at class level unless that object was set,
     * and also when loading failed.
     */
    public String getName()
    {
        final Keyed o = this.getReferencedObject();

        return ((o != null) ? o.getName() : null);
    }

    /**
     * Only Categorical objects supply a description; any other object gives null.
     */
    public String getDescription() {
        final Keyed o = this.getReferencedObject();
        return o instanceof Categorical ? ((Categorical) o).getDescription() : null;
    }

    public String getObjectTypeName()
    {
        return DataTypeMapper.getClassNameByType( this.getObjectType() );
    }


    public short getObjectType()
    {
        return this.dApplicationItem.getObjectType();
    }


    public long getObjectKey()
    {
        return this.dApplicationItem.getObjectKey();
    }


    public Hashtable getPropertyHash()
    {
        return this.propertyHash;
    }


    protected void resetPropertyHash()
    {
        this.propertyHash = null;
    }


    /**
     * At class level, returns the field without loading it; the unlocked check skips the
     * synchronized method once the object is cached.
     */
    public Keyed getReferencedObject()
    {
        // Only lazy load the referenced object at instance level
        if (this.referencedObject == null && !this.isClassLevel()) {
            return _getReferencedObject();
        }
        return this.referencedObject;
    }


    /**
     * Checks again under the lock so two threads can't both load; on MESException the error is
     * logged, null is returned and the next call retries.
     */
    private synchronized Keyed _getReferencedObject()
    {
        // Only lazy load the referenced object at instance level
        if (this.referencedObject == null && !this.isClassLevel()) {
            try {
                this.referencedObject = this.getServerImpl().getObjectManager( this.getObjectType() ).getObject( this.getObjectKey() );
            } catch (MESException e) {
                EventLog.logException( e, this, "getReferencedObject(" + this.getObjectTypeName() + ", " + this.getObjectKey() + ")" );
            }
        }

        return this.referencedObject;
    }


    /**
     * Matches by name against owned properties only, so inherited properties don't count.
     */
    public boolean hasConfigurationProperty( final ConfigurationProperty property )
    {
        boolean answer = false;

        final Vector properties = this.getOwnedConfigurationProperties();

        for (int iii = 0; iii < properties.size(); iii++) {
            final ConfigurationProperty itemProperty = (ConfigurationProperty) properties.get( iii );

            if (property.getName().equals( itemProperty.getName() )) {
                answer = true;
                break;
            }
        }

        return answer;
    }


    /**
     * Example: object key 0 gives class level, and key 42 gives instance level.
     */
    public boolean isClassLevel()
    {
        boolean answer = true;

        if (this.getObjectKey() > 0) answer = false;

        return answer;
    }


    public boolean isInstanceLevel()
    {
        return !isClassLevel();
    }


    /**
     * Strips the child's owned properties before removing the child itself, then marks the owner
     * changed.
     */
    public void removeApplicationItem( ApplicationItem instanceItem )
    {
        final Vector properties = instanceItem.getOwnedConfigurationProperties();

        for (int iii = 0; iii < properties.size(); iii++) {
            instanceItem.removeConfigurationProperty( (ConfigurationProperty) properties.get( iii ) );
        }

        this.instanceItemListSupport.removeObject( instanceItem );

        if (this.owner != null)
            this.owner.markChanged();
    }


    /**
     * Returns early, marking nothing, when the helper reports the property wasn't in the list.
     */
    public void removeConfigurationProperty( ConfigurationProperty property )
    {
        if (!this.propertyListSupport.removeObject( property )) return;

        if (this.owner != null)
            this.owner.markChanged();

        this.resetPropertyHash();

        // At class level, each child's merged cache is cleared so children stop inheriting the
        // removed property.
        if (this.isClassLevel()) {
            final Vector instanceItems = this.getApplicationItems();

            for (int iii = 0; iii < instanceItems.size(); iii++) {
                final ApplicationItem instanceItem = (ApplicationItem) instanceItems.get( iii );
                instanceItem.resetPropertyHash();
            }
        }
    }


    /**
     * Writes the owner key and type code only into the data objects; the owner field itself is
     * left unchanged. Calling getInnerData also syncs the helper lists, and an owner of any other
     * type changes nothing.
     */
    public void setOwner( Keyed owner )
    {
        if (owner instanceof Application) {
            final DApplication dApplication = (DApplication) owner.getInnerData();

            final DApplicationItem dClassItem = (DApplicationItem) this.getInnerData();

            dClassItem.setOwnerKey( dApplication.getKey() );
            dClassItem.setOwnerType( (short) 93 );
        } else if (owner instanceof ApplicationItem) {
            final DApplicationItem dClassItem = (DApplicationItem) owner.getInnerData();

            final DApplicationItem dInstanceItem = (DApplicationItem) this.getInnerData();

            dInstanceItem.setOwnerKey( dClassItem.getKey() );
            dInstanceItem.setOwnerType( (short) 94 );
        } else if (owner instanceof ApplicationLogItem) {
        	final DApplicationLogItem dClassLogItem = (DApplicationLogItem) owner.getInnerData();
            final DApplicationItem dapplicationLogItem = (DApplicationItem) this.getInnerData();
            dapplicationLogItem.setOwnerKey(dClassLogItem.getKey());
            // Owner type 222 marks a log-item owner, next to the owner types 93 and 94
            // used above.
            dapplicationLogItem.setOwnerType((short) 222);
        }
    }


    /**
     * Class level shows the type name. Instance level shows "name [description]", or the unique
     * name for an IVPVersionObject with no description, or the plain name. Returns an empty string
     * when no object is referenced.
     */
    public String toString()
    {
        String value = "";

        if (this.isClassLevel()) {
            value = this.getObjectTypeName();
        } else {
            final Keyed o = this.getReferencedObject();

            if (o instanceof Categorical) {
                final String description = ((Categorical) o).getDescription();

                if (description == null || description.length() <= 0) {
                    if (o instanceof IVPVersionObject) value = o.getUniqueName();
                    else
                        value = o.getName();
                } else
                    value = o.getName() + " [" + description + "]";
            } else if (o != null) {
                value = o.getName();
            }
        }

        return value;
    }


    /**
     * Collecting links may rebuild the merged property view and trigger the lazy load of the
     * referenced object.
     */
    public void getLinkedObject( final List result )
    {
        appendLinks( result, this.getConfigurationProperties() );
        appendLinks( result, this.getReferencedObject() );
        appendLinks( result, this.getApplicationItems() );
        appendLinks( result, this.getApplicationLogItems() );
    }


    
	/**
	 * The uniqueness check among direct children runs before the new child is created.
	 */
	@Override
	public synchronized ApplicationLogItem addApplicationLogItem(final String propertyName) {
		// check if a child ApplicationLogItem exists with the same name
		this.applicationLogItemListSupport.checkUnique( propertyName );
		// otherwise add a new ApplicationLogItem that will be a child of this item
		final ApplicationLogItem property = applicationLogItemListSupport.addApplicationLogItem(propertyName, this);
		return property;
	}


	/**
	 * Does nothing when the log-item helper hasn't been built.
	 */
	@Override
	public void checkUnique( final String name )
	{
	    if (this.applicationLogItemListSupport != null)
	        this.applicationLogItemListSupport.checkUnique( name );
	}


	/**
	 * Wraps each data element as a log item owned by this item; the element must be a
	 * DApplicationLogItem.
	 */
	protected Object fromInnerData(final Object data) {
		final ApplicationLogItem property = new ApplicationLogItem(this, (DApplicationLogItem) data);
		
		return property;
	}


	@Override
	public synchronized Vector getApplicationLogItems() {
		return this.applicationLogItemListSupport.getApplicationLogItems();
	}

	// Separator of nested ApplicationLogItem names
	public String delimiter = "/";
	
	/**
	 * Throws on a null or blank name. A name without the delimiter is looked up among direct
	 * children; otherwise it is walked as a path, e.g. "a/b" finds child "a" and then its child
	 * "b".
	 */
	@Override
	public synchronized ApplicationLogItem getApplicationLogItem(String name) {
		ApplicationLogItem applicationLogItem = null;
		if (name == null || name.trim().isEmpty()) {
			String msg = "ApplicationLogItem name cannot be null.";
			throw new IllegalArgumentException(msg);
		} else if (!name.contains(delimiter)) {
			applicationLogItem = checkForChild(this.getApplicationLogItems(), name);
		} else {
			applicationLogItem = checkForNestedChild((IApplicationLogItemSupport)this, name);
		}
		return applicationLogItem;
	}
	
	private ApplicationLogItem checkForNestedChild(IApplicationLogItemSupport appLogItem, String name) {
		ApplicationLogItem childApplicationLogItem = null;
		
		// Pattern.quote makes the delimiter match literally; split drops trailing empty tokens, so
		// "a/b/" resolves like "a/b".
		String[] allTokens = name.split(java.util.regex.Pattern.quote(delimiter));
		int tokenCount = allTokens.length;
		IApplicationLogItemSupport currentApplicationLogItem = appLogItem;

		for (int count = 0; count < tokenCount; count++) {
			String childName = allTokens[count];
			childApplicationLogItem = checkForChild(currentApplicationLogItem.getApplicationLogItems(), childName);
			// Each step searches the children of the item found in the step before, and a missing
			// step throws out of checkForChild.
			currentApplicationLogItem = childApplicationLogItem;
		}

		return childApplicationLogItem;
	}

	/**
	 * Returns the first child whose name matches; throws when the list is null or empty, or when
	 * nothing matches. Every element is cast to ApplicationLogItem.
	 */
	private ApplicationLogItem checkForChild(Vector<IApplicationLogItemSupport> applicationLogItemObjectsVector, String childName) {
		ApplicationLogItem childApplicationLogItem = null;
		if (applicationLogItemObjectsVector != null && !applicationLogItemObjectsVector.isEmpty()) {
			ListIterator<IApplicationLogItemSupport> iter = applicationLogItemObjectsVector.listIterator();
			ApplicationLogItem currentApplicationLogItem = null;

			while (iter.hasNext()) {
				currentApplicationLogItem = (ApplicationLogItem) iter.next();
				if (currentApplicationLogItem != null && currentApplicationLogItem.getName().equals(childName)) {
					childApplicationLogItem = currentApplicationLogItem;
					break;
				}
			}
		}
		if (childApplicationLogItem == null) {
			String msg = "A child ApplicationLogItem named " + childName + " does not exist.";
			throw new IllegalArgumentException(msg);
		}
		return childApplicationLogItem;
	}
	
	
	/**
	 * The owner is marked changed whether or not the item was in the list.
	 */
	@Override
	public synchronized void removeApplicationLogItem(ApplicationLogItem property) {
		this.applicationLogItemListSupport.removeObject(property);
		if (this.owner != null) {
			this.owner.markChanged();
		}
	}

	/**
	 * Lists all direct children first, then appends each child's descendants in child order; e.g.
	 * children A and B, with A owning A1, give [A, B, A1]. Never returns null.
	 */
	public synchronized Vector getAllApplicationLogItems() {
		final Vector applicationLogItemsVector = new Vector();
		final Vector childApplicationLogItems = this.getApplicationLogItems();
		if (childApplicationLogItems != null && !childApplicationLogItems.isEmpty()) {
			applicationLogItemsVector.addAll(childApplicationLogItems);
			ApplicationLogItem applicationLogItem;
			for (final Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator(); childApplicationLogItemsIter.hasNext();) {
				final Object obj = childApplicationLogItemsIter.next();
				if (obj != null && obj instanceof ApplicationLogItem) {
					applicationLogItem = (ApplicationLogItem) obj;
					applicationLogItemsVector.addAll(applicationLogItem.getAllApplicationLogItems());
				}
			}
			return applicationLogItemsVector;
		} else {
			// no more children
			return applicationLogItemsVector;
		}
	}
}
