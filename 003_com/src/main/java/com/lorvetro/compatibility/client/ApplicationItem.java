/*
 * Wraps a DApplicationItem data object as one node in a tree of application items whose owner is
 * an Application or another ApplicationItem, and which holds child items, configuration properties
 * and application log items. An item is class-level when its object key is zero or less and
 * instance-level otherwise; instance-level items load a referenced object from the server's object
 * manager and see their owner's properties merged into their own. Three list-support helpers hold
 * the children: initialize builds them from the data object's arrays, and getInnerData writes them
 * back. markChanged passes changes up to the owner, while property edits clear the cached
 * merged-property tables of child items.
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
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

@SuppressWarnings(value = { "serial" })
public class ApplicationItem extends Keyed implements PropertyChangeListener, ILinkObject, IApplicationLogItemSupport
{
	// The wrapped data object; its child arrays seed the list supports in initialize and are
	// overwritten by getInnerData.
	private DApplicationItem dApplicationItem;
	// Set through assignOwner; markChanged and the remove methods forward change marks to it.
	private Keyed owner;
	// Cache for the object an instance-level item stands for, filled lazily by
	// _getReferencedObject.
	private Keyed referencedObject;
	// The list supports are transient, so readObject and setInnerData rebuild them from
	// dApplicationItem.
	private transient ApplicationItemListSupport instanceItemListSupport;
	private transient ConfigurationPropertyListSupport propertyListSupport;
	// Merged properties keyed by name, built by getMergedConfigurationProperties; null means it
	// must be rebuilt.
	private Hashtable propertyHash = null;
	private transient ApplicationLogItemListSupport applicationLogItemListSupport;
	transient long fetched;
	private transient String fullPath;

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	// Starts from an empty DApplicationItem and marks the item new, so addObject-style checks on
	// isNew hold for it until it is saved.
	protected ApplicationItem(Server server)
	{
		this(new DApplicationItem(), server);
		markNew();
	}
	
	protected ApplicationItem(DApplicationItem dApplicationItem, Server server)
	{
		super(dApplicationItem, server);
		this.dApplicationItem = dApplicationItem;
		initialize();
	}

	protected ApplicationItem(AbstractClient owner, DApplicationItem dApplicationItem, Server server)
	{
		super(dApplicationItem, server);
		this.dApplicationItem = dApplicationItem;
		assignOwner((Keyed)owner);
	}
	
	// The server comes from the owner, or is null when there is no owner; the owner is then typed
	// by assignOwner.
	protected ApplicationItem(AbstractClient owner, DApplicationItem dApplicationItem)
	{
		this(dApplicationItem, owner!=null ? owner.getServer() : null);
		assignOwner((Keyed)owner);
	}
	
	// Default deserialization skips the transient list supports, so they are recreated from the
	// restored data object.
	private void readObject(ObjectInputStream aInputStream) 
		throws ClassNotFoundException, IOException 
	{
		aInputStream.defaultReadObject();
		initialize();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
	{
		// Copies the live child lists into the data object first, so the default write stores
		// current arrays rather than those loaded at construction.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	protected void assignOwner(Keyed owner)
	{
		this.owner = owner;
		
		// Stays -1 when the owner is neither an Application nor an ApplicationItem, null included;
		// 93 and 94 match the values setOwner writes for the same owner kinds.
		short ownerType = -1;
		
		if (owner instanceof Application)
			ownerType = 93;
		else
			if (owner instanceof ApplicationItem)
				ownerType = 94;
		
		dApplicationItem.setOwnerType(ownerType);
	}
	
	
	// Expects the owner chain to reach an Application. The item's own flag and its owned
	// properties are cleared only while that application is not checked out, but child items and
	// log items are always visited, and each applies the same rule itself.
	protected void markUnchanged()
	{
		if(!getOwningApplication().isCheckedOut())
			super.markUnchanged();
		
		Vector instanceItems = getApplicationItems();
		if (instanceItems!=null && instanceItems.size()>0)
		{
			for (int i = 0; i < instanceItems.size(); i++)
			{
				ApplicationItem instanceItem = (ApplicationItem)instanceItems.get(i);
				instanceItem.markUnchanged();
			}
		}
		
		Vector applicationLogItems = getApplicationLogItems();
		if (applicationLogItems!=null && applicationLogItems.size()>0)
		{
			for (int i = 0; i < applicationLogItems.size(); i++)
			{
				ApplicationLogItem instanceItem = (ApplicationLogItem)applicationLogItems.get(i);
				instanceItem.markUnchanged();
			}
		}
		
		Vector properties = getOwnedConfigurationProperties();
		if (properties!=null && properties.size()>0)
		{
			for (int i = 0; i < properties.size(); i++)
			{
				ConfigurationProperty property = (ConfigurationProperty)properties.get(i);
				if(!getOwningApplication().isCheckedOut())
				property.markUnchanged();
			}
		}
	}

	// Each call climbs one level, so a change on an instance item marks its class item, which then
	// marks the application.
	protected void markChanged()
	{
		super.markChanged();
		if (owner!=null)
			owner.markChanged();
	}
	
	public Keyed getOwner()
	{
		return owner;
	}
	
	private void initialize()
	{
		// Each support is given this item as parent and the matching array from the current data
		// object.
		instanceItemListSupport = new ApplicationItemListSupport(this, dApplicationItem.getDApplicationItems());
		propertyListSupport = new ConfigurationPropertyListSupport(this, dApplicationItem.getDConfigurationProperties());
		applicationLogItemListSupport = new ApplicationLogItemListSupport(this, dApplicationItem.getDApplicationLogItems());
	}
	
	// Returns the new child item, or null in several cases: the object's type is listed in
	// runTimeClassToObjectMap, there is no owner, the owner has the same key as the object, or
	// this item's type is 152 and the object is not a VPVersionConfiguration. New objects are
	// rejected with an exception because they have no stored key.
	public ApplicationItem addObject(Keyed object)
	{
		ApplicationItem item = null;

		if (object.isNew())
		{
			String msg = "The object can not retrieve from DB.";
			throw new IllegalArgumentException(msg);
		}
		
		if (runTimeClassToObjectMap.containsValue(ClassUtility.toObjectType(object)))
			return null;
		
		if (getOwner()!=null &&
		    getOwner().getKey() != object.getKey())
		{
			if (getObjectType() == 152)
			{
				if (object instanceof VPVersionConfiguration)
					item = instanceItemListSupport.addObject(object);
			}
			else
				item = instanceItemListSupport.addObject(object);
	
			// Marks the owner changed whenever the owner check passed, even when the type-152
			// branch added nothing.
			if (owner!=null)
				owner.markChanged();
		}
		
		return item;
	}

	// Reacts only to "value" events. A cloned property comes from the merge of an owner's
	// properties; once its value changes it is added as an owned property, which turns the
	// inherited value into a local override. Child items then drop their caches so they merge
	// again.
	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals("value"))
		{
			ConfigurationProperty property = (ConfigurationProperty)e.getSource();

			if (property.getCloned())
			{
				resetPropertyHash();
				addConfigurationProperty(property);
			}
			
			Vector instanceItems = getApplicationItems();
			for (int i = 0; i < instanceItems.size(); i++)
			{
				ApplicationItem instanceItem = (ApplicationItem)instanceItems.get(i);
				instanceItem.resetPropertyHash();
			}
		}
	}
	
	private ConfigurationProperty includeConfigurationProperty(ConfigurationProperty property)
	{
		// Clearing the clone flag keeps later value changes from adding the property a second time
		// in propertyChange.
		property.setCloned(false);
		
		resetPropertyHash();
		property.addPropertyChangeListener(this);
		
		return property;
	}
	
	public void addConfigurationProperty(ConfigurationProperty property)
	{
		propertyListSupport.addConfigurationProperty(property, this);
		includeConfigurationProperty(property);
	}
	
	// Only class-level items check; throws when any instance item already owns a property of that
	// name, e.g. adding "speed" fails if one instance item defines "speed".
	protected void checkInstanceProperty(String name)
		throws Exception
	{
		if (isClassLevel())
		{
			Vector instanceItems = getApplicationItems();
			for (int i = 0; i < instanceItems.size(); i++)
			{
				ApplicationItem instanceItem = (ApplicationItem)instanceItems.get(i);
				Vector properties = instanceItem.getOwnedConfigurationProperties();
				for (int j = 0; j < properties.size(); j++)
				{
					ConfigurationProperty property = (ConfigurationProperty)properties.get(j);
					if (name.equals(property.getName()))
					{
						String msg = "The property named '"+name+"' is already defined for object "+instanceItem.getReferencedObject();
						throw new IllegalArgumentException(msg);
					}
				}
			}
		}
	}
	
	public ConfigurationProperty addConfigurationProperty(String propertyName)
		throws Exception
	{
		ConfigurationProperty property = propertyListSupport.addConfigurationProperty(propertyName, this);
		includeConfigurationProperty(property);

		return property;
	}

	public int getItemCount()
	{
		return getApplicationItems().size();
	}
	
	public ApplicationItemListSupport getApplicationItemSupport()
	{
		return instanceItemListSupport;
	}
	
	public String getClassType()
	{
		return "ApplicationItem";
	}
	
	// Sets itemsChanged when any of the three list supports reports a change, so the data object
	// carries one flag for all its children.
	public Object getInnerData()
	{
		super.getInnerData();
		dApplicationItem.setDApplicationItems((DApplicationItem[])instanceItemListSupport.getInnerData());
		dApplicationItem.setDConfigurationProperties((DConfigurationProperty[])propertyListSupport.getInnerData());
		dApplicationItem.setDApplicationLogItems((DApplicationLogItem[])applicationLogItemListSupport.getInnerData());
		boolean changed = false;
		if ( instanceItemListSupport.isChanged() ||
			 propertyListSupport.isChanged() ||
			 applicationLogItemListSupport.isChanged() )
		{
		     changed = true;
		}
		dApplicationItem.setItemsChanged(changed);
		return dApplicationItem;
	}
	
	// A null data object is stored but the old list supports are kept and no refresh event is
	// fired.
	protected void setInnerData(DApplicationItem innerData)
	{
		super.setInnerData(innerData);
		dApplicationItem = innerData;
		if (dApplicationItem!=null)
		{
			initialize();
			
			fireRefreshed();
		}
	}

	public Vector getApplicationItems()
	{
		return instanceItemListSupport.getApplicationItems();
	}
	
	public Vector getOwnedConfigurationProperties()
	{
		return propertyListSupport.getConfigurationProperties();
	}
	
	// Class-level items return their owned properties; instance-level items return the merged set
	// of own properties plus clones of inherited ones, in Hashtable key order. Returns null, not
	// an empty array, when there is nothing to return.
	public ConfigurationProperty[] getConfigurationProperties()
	{
		ConfigurationProperty[] properties = null;
		
		if (isClassLevel())
		{
			Vector ownedProperties = getOwnedConfigurationProperties();
			if (ownedProperties.size()>0)
				properties = (ConfigurationProperty[])AbstractClient.Utility.toArray(ConfigurationProperty.class, ownedProperties);
		}
		else
		{
			Hashtable hash = getMergedConfigurationProperties();
			if (hash!=null && hash.size()>0)
			{
				properties = new ConfigurationProperty[hash.size()];
				
				Iterator iter = hash.keySet().iterator();
				int i = 0;
				while (iter.hasNext())
				{
					String key = (String)iter.next();
					properties[i++] = (ConfigurationProperty)propertyHash.get(key);
				}
			}
		}
		
		return properties;
	}
	
	// Only class-level items search; finds the instance item whose referenced object has the same
	// key and returns its merged properties, or null when there is no match.
	public ConfigurationProperty[] getConfigurationProperties(Keyed configuredObject)
	{
		ConfigurationProperty[] properties = null;
		
		if (!isClassLevel())
			return properties;
		
		Vector instanceItems = getApplicationItems();
		ApplicationItem instanceItem = null;
		for (int i = 0; i < instanceItems.size(); i++)
		{
			ApplicationItem instanceItemTmp = (ApplicationItem)instanceItems.get(i);
			if (instanceItemTmp.getReferencedObject().getKey()==configuredObject.getKey())
			{
				instanceItem = instanceItemTmp;
				break;
			}
		}

		if (instanceItem==null)
			return properties;
		
		properties = instanceItem.getConfigurationProperties();
		
		return properties;
	}
	
	// Only class-level items answer; the first owned property with an equal name wins, otherwise
	// null.
	public ConfigurationProperty getConfigurationProperty(String propertyName)
	{
		ConfigurationProperty property = null;
		
		if (!isClassLevel())
			return property;
		
		Vector properties = getOwnedConfigurationProperties();
		for (int i = 0; i < properties.size(); i++)
		{
			ConfigurationProperty propertyTemp = (ConfigurationProperty)properties.get(i);
			if (propertyTemp.getName().equals(propertyName))
			{
				property = propertyTemp;
				break;
			}
		}
		
		return property;
	}
	
	public ConfigurationProperty getConfigurationProperty(Keyed configuredObject, String propertyName)
	{
		ConfigurationProperty property = null;
		
		if (!isClassLevel())
			return property;
		
		ConfigurationProperty[] properties = getConfigurationProperties(configuredObject);
		if (properties!=null)
		{
			for (int i = 0; i < properties.length; i++)
			{
				if (properties[i].getName().equals(propertyName))
				{
					property = properties[i];
					break;
				}
			}
		}
		
		return property;
	}
	
	// Own properties go in first and inherited names are added only when absent, so local values
	// override the owner's. Example: the owner has A and B and this item owns B, giving this
	// item's B plus a fresh clone of A owned and listened to by this item. The cached table is
	// reused only when the owner supplies nothing, so under an ApplicationItem owner it is
	// rebuilt, with new clones, on each call.
	public Hashtable getMergedConfigurationProperties()
	{
		Hashtable classProperties = null;
		
		AbstractClient owner = getOwner();
		if (owner!=null && owner instanceof ApplicationItem)
			classProperties = ((ApplicationItem)owner).getMergedConfigurationProperties();

		if (propertyHash!=null && classProperties==null)
			return propertyHash;
		
		propertyHash = new Hashtable();
		
		Vector properties = propertyListSupport.getConfigurationProperties();
		for (int i = 0; i < properties.size(); i++)
		{
			ConfigurationProperty p = (ConfigurationProperty)properties.get(i);
			propertyHash.put(p.getName(), p);
		}
		
		if (classProperties!=null)
		{
			Iterator iter = classProperties.keySet().iterator();
			while (iter.hasNext())
			{
				String propertyName = (String)iter.next();
				if (propertyHash.get(propertyName)==null)
				{
					ConfigurationProperty p = (ConfigurationProperty)classProperties.get(propertyName);
					ConfigurationProperty clone = p.copy(this);	
					clone.addPropertyChangeListener(this);
					propertyHash.put(clone.getName(), clone);
				}
			}
		}
		
		return propertyHash;
	}
	
	// Looks at most two levels up: the owner itself if it is an Application, else the owner's
	// owner when the owner is an ApplicationItem; null otherwise.
	private Application getOwningApplication()
	{
		Application owningApplication = null;
		
		if((owner!=null && owner instanceof Application))
		{
			owningApplication = (Application)owner;
		}
		else if ((owner!=null && owner instanceof ApplicationItem))
		{
			ApplicationItem classItem = (ApplicationItem)owner;
			owningApplication = (Application)classItem.getOwner();
		}
		
		return owningApplication;
	}
	
	public String getName()
	{
		Keyed o = getReferencedObject();
		return o!=null ? o.getName() : null;
	}
	
	public String getDescription()
	{
		Keyed o = getReferencedObject();
		return o instanceof Categorical ? ((Categorical)o).getDescription() : null;
	}
	
	public String getObjectTypeName()
	{
		return DataTypeMapper.getClassNameByType(getObjectType());
	}
	
	public short getObjectType()
	{
		return dApplicationItem.getObjectType();
	}
	
	public long getObjectKey()
	{
		return dApplicationItem.getObjectKey();
	}
	
	public Hashtable getPropertyHash()
	{
		return propertyHash;
	}
	
	protected void resetPropertyHash()
	{
		propertyHash = null;
	}
	
	// The unsynchronized check avoids locking once the cache is filled; class-level items return
	// the field as it stands.
	public Keyed getReferencedObject()
	{
		if (referencedObject == null && !isClassLevel())
			return _getReferencedObject();
		
		return referencedObject;
	}

	// Checks again under the lock so concurrent callers load once. A failed load is logged and
	// leaves the field null, so the next call tries again.
	private synchronized Keyed _getReferencedObject()
	{
		if (referencedObject == null && !isClassLevel())
		{
			try {
				referencedObject = getServerImpl().getObjectManager(getObjectType()).getObject(getObjectKey());
			}
			catch(MESException e)
			{
				EventLog.logException(e, this, "getReferencedObject("+getObjectTypeName()+", "+getObjectKey()+")");
			}
		}
		
		return referencedObject;
	}
	
	// Matches by name, not identity, against owned properties only.
	public boolean hasConfigurationProperty(ConfigurationProperty property)
	{
		boolean answer = false;
		Vector properties = getOwnedConfigurationProperties();
		for (int i = 0; i < properties.size(); i++)
		{
			ConfigurationProperty itemProperty = (ConfigurationProperty)properties.get(i);
			if (property.getName().equals(itemProperty.getName()))
			{
				answer = true;
				break;
			}
		}
		
		return answer;
	}
	
	// A key of 0 or below, e.g. 0 or -1, counts as class-level; any positive key counts as
	// instance-level.
	public boolean isClassLevel()
	{
		boolean answer = true;
		if (getObjectKey()>0)
			answer = false;
		
		return answer;
	}
	
	public boolean isInstanceLevel()
	{
		return !isClassLevel();
	}
	
	public void removeApplicationItem(ApplicationItem instanceItem)
	{		
		Vector properties = instanceItem.getOwnedConfigurationProperties();
		for (int i = 0; i < properties.size(); i++)
			instanceItem.removeConfigurationProperty((ConfigurationProperty)properties.get(i));
		
		// The owner is marked changed after removal so the change reaches the stored tree.
		instanceItemListSupport.removeObject(instanceItem);
		if (owner!=null)
			owner.markChanged();
	}
	
	public void removeConfigurationProperty(ConfigurationProperty property)
	{
		// Nothing is marked or reset when the property was not in the list.
		if (!propertyListSupport.removeObject(property))
			return;
		
		if (owner!=null)
			owner.markChanged();

		resetPropertyHash();

		// Instance items under a class-level item hold clones of its properties in their caches,
		// so every cache is cleared.
		if (isClassLevel())
		{
			Vector instanceItems = getApplicationItems();
			for (int i = 0; i < instanceItems.size(); i++)
				((ApplicationItem)instanceItems.get(i)).resetPropertyHash();
		}
	}

	// Writes only the owner key and type into the data object; the owner field stays as it was.
	// getInnerData also syncs the child arrays as a side effect.
	public void setOwner(Keyed owner)
	{
		if (owner instanceof Application)
		{
			DApplication dApplication = (DApplication)(owner).getInnerData();
			DApplicationItem dClassItem = (DApplicationItem)getInnerData();
			dClassItem.setOwnerKey(dApplication.getKey());
			dClassItem.setOwnerType((short)93);
		}
		else if (owner instanceof ApplicationItem)
		{
			DApplicationItem dClassItem = (DApplicationItem)(owner).getInnerData();
			DApplicationItem dInstanceItem = (DApplicationItem)getInnerData();
			dInstanceItem.setOwnerKey(dClassItem.getKey());
			dInstanceItem.setOwnerType((short)94);
		}
		else if(owner instanceof ApplicationLogItem)
		{
			DApplicationLogItem dClassItem = (DApplicationLogItem)(owner).getInnerData();
			// 222 is the object type of an application log item owner.
			DApplicationItem dapplicationLogItem = (DApplicationItem)getInnerData();
			dapplicationLogItem.setOwnerKey(dClassItem.getKey());
			dapplicationLogItem.setOwnerType((short)222);
		}
	}
	
	public String toString()
	{
		String value = "";
		
		if (isClassLevel())
			value = getObjectTypeName();
		else
		{
			Keyed o = getReferencedObject();
			if (o instanceof Categorical)
			{
				String description = ((Categorical)o).getDescription();
				if (description!=null && description.length()>0)
				{
				  value = o.getName()+" ["+description+"]";
				}
				else
				{
					if ( o instanceof IVPVersionObject)
					{
						value = o.getUniqueName();
					}
					else
					{
						value = o.getName();
					}					
				}
			}
			else if (o!=null)
			{
				value = o.getName();
			}
		}
		
		return value;
	}
	

	
	// Maps each type's display name to its type code as a Short; addObject checks the values
	// against an object's type.
	public static HashMap runTimeClassToObjectMap;
	static
	{
		// object types whose instances are not added as application items
		short[] runTimeClasses =
		{
			54, 4, 19, 47, 105, 106, 111, 52, 118, 113, 233,
			188, 191, 144, 114, 103, 64, 137, 35, 22, 50, 204
		};
		
		runTimeClassToObjectMap = new HashMap();
		for (int i = 0; i < runTimeClasses.length; i++)
		{
			try
			{
				runTimeClassToObjectMap.put(
					ClassUtility.getDisplayName(ClassUtility.toClass(runTimeClasses[i])),
					new Short(runTimeClasses[i]));
			}
			catch (Throwable x)
			{
				// A type that cannot be resolved is logged and skipped, so the rest of the map
				// still loads with the class.
				EventLog.logException(x, ApplicationItem.class, "static("+com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, runTimeClasses[i])+")");
			}
		}
	}
	
	/*
	 * Adds all objects linked from this item to the result.
	 */
	public void getLinkedObject(List result)
	{
		// Adds properties, the referenced object, child items and log items, in that order.
		appendLinks(result, getConfigurationProperties());
		appendLinks(result, getReferencedObject());
		appendLinks(result, getApplicationItems());
		appendLinks(result, getApplicationLogItems());
	}

	public synchronized ApplicationLogItem addApplicationLogItem(String propertyName)
	{
		// Uniqueness is checked before the log item is created.
		applicationLogItemListSupport.checkUnique(propertyName);
		ApplicationLogItem property = applicationLogItemListSupport.addApplicationLogItem(propertyName, this);

		return property;
	}

	public void checkUnique(String name)
	{
		// Skipped when the log-item support has not been built.
		if (applicationLogItemListSupport!=null)
			applicationLogItemListSupport.checkUnique(name);
	}
	
	// Turns a raw DApplicationLogItem into a log item owned by this item.
	protected Object fromInnerData(Object data)
	{
		ApplicationLogItem property = new ApplicationLogItem(this, (DApplicationLogItem)data);
		
		return property;
	}

	public synchronized Vector getApplicationLogItems()
	{
		return applicationLogItemListSupport.getApplicationLogItems();
	}
	
	// getApplicationLogItem uses this public, mutable field to choose between a direct lookup and
	// a nested one.
	public String delimiter = "/";
	
/*	The below method will retrieve the ApplicationLogItem passed in.
 	The name that the caller passes may be that of an immediate child or
 	may be the full name (delimitedName).
 	Throw exception if name is null/empty.
*/
	public synchronized ApplicationLogItem getApplicationLogItem(String name)
	{
		ApplicationLogItem applicationLogItem = null;
		
		// A null, empty or blank name is rejected; a name without the delimiter is looked up among
		// direct children only.
		if(name != null && !name.trim().isEmpty())
		{
			if(!name.contains(delimiter))
				applicationLogItem = checkForChild(getApplicationLogItems(), name);
			else
				applicationLogItem = checkForNestedChild(this, name);
		}
		else
		{
			String msg = "ApplicationLogItem name cannot be null.";
    		throw new IllegalArgumentException(msg);
		}
		
		return applicationLogItem;
	}
	
/*	The below method will check all of the children of the passed-in ApplicationLogItem
 	and ultimately return the appLogItem that matches the passed-in name.
 	If appLogItem is not found then throw exception.
*/
	private ApplicationLogItem checkForNestedChild(IApplicationLogItemSupport appLogItem, String name)
	{
		ApplicationLogItem childApplicationLogItem = null;
		
		// Each dot-separated token moves one level down, e.g. "a.b" finds child a and then a's
		// child b; a missing level throws in checkForChild.
		String[] allTokens = name.split("\\.");
		int tokenCount = allTokens.length;
		
		IApplicationLogItemSupport currentApplicationLogItem = appLogItem;
		
		for(int count = 0; count < tokenCount; count++)
		{
			String childName = allTokens[count];
			childApplicationLogItem = checkForChild(currentApplicationLogItem.getApplicationLogItems(), childName);
			currentApplicationLogItem = childApplicationLogItem;
		}
		
		return childApplicationLogItem;
	}

/*	The below method will check if a child for the appLogItem exists and matches the passed-in name.
 	If appLogItem is not found then throws exception.
*/
	private ApplicationLogItem checkForChild(Vector<IApplicationLogItemSupport> applicationLogItemObjectsVector, String childName)
	{
		ApplicationLogItem childApplicationLogItem = null;
		
		// A null or empty list gives no match and so ends in the exception below; each element is
		// cast to ApplicationLogItem.
		if(applicationLogItemObjectsVector != null && !applicationLogItemObjectsVector.isEmpty())
		{
			
			for(ListIterator<IApplicationLogItemSupport> iter = applicationLogItemObjectsVector.listIterator(); iter.hasNext();)
			{
				ApplicationLogItem currentApplicationLogItem = (ApplicationLogItem) iter.next();
				if(currentApplicationLogItem != null && currentApplicationLogItem.getName().equals(childName))
				{
					childApplicationLogItem = currentApplicationLogItem;
					break;
				}
			}
		}
		
		if(childApplicationLogItem == null)
		{
			String msg = "A child ApplicationLogItem named " + childName + " does not exist.";
    		throw new IllegalArgumentException(msg);
		}
			
		return childApplicationLogItem;
	}
	
	public synchronized void removeApplicationLogItem(ApplicationLogItem property)
	{
		// Marks the owner changed whether or not the item was in the list.
		applicationLogItemListSupport.removeObject(property);
		if (owner!=null)
			owner.markChanged();	
	}
	
	public synchronized Vector getAllApplicationLogItems()
	{
		// Direct children come first, then each child's descendants in turn, e.g. children A and B
		// with A owning A1 give [A, B, A1].
		Vector applicationLogItemsVector = new Vector();
		Vector childApplicationLogItems = getApplicationLogItems(); 
		
		if(childApplicationLogItems != null && !childApplicationLogItems.isEmpty())
		{
			applicationLogItemsVector.addAll(childApplicationLogItems);
			for(Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator(); childApplicationLogItemsIter.hasNext();)
			{
				Object obj = childApplicationLogItemsIter.next();
				if(obj != null && obj instanceof ApplicationLogItem)
				{
					ApplicationLogItem applicationLogItem = (ApplicationLogItem)obj;
					applicationLogItemsVector.addAll(applicationLogItem.getAllApplicationLogItems());
				}
			}
		}
		
		return applicationLogItemsVector;
	}
	
}
