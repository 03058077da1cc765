/*
 * Wraps a DApplicationLogItem data object as one node in a tree of log items. Child items live in
 * a transient list support built from the data's child array, and getInnerData writes them back
 * into the data before serialization. Callers can find children by "/"-separated name paths,
 * collect the keys of enabled subtrees, or flatten all descendants. Ancestor checks look up each
 * parent through the server's application log item manager. Change marks travel up through the
 * owner links, and a deserialized item rebuilds its child support and registers itself in the
 * default server's cache.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ApplicationLogItem extends Dependent implements IBoundObject,IApplicationLogItemSupport, ILinkObject {
	/**
	 * The data object every accessor reads and writes; the same instance is handed to the
	 * superclass and is never replaced.
	 */
	private DApplicationLogItem				dApplicationLogItem;
	private String						fullPath;

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	/**
	 * Passes a null server when owner is null. The second initialize call does nothing, because
	 * the child support was already built by the delegated constructor.
	 */
	protected ApplicationLogItem(AbstractClient owner, DApplicationLogItem dApplicationLogItem) {
		this(dApplicationLogItem, owner==null?null:owner.getServer());
		setOwner((Keyed)owner);
		initialize();
	}
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// The child support is transient, so it is null after defaultReadObject; initialize
		// rebuilds it from the deserialized child array before the item is added to the cache.
		this.initialize();
		((ServerImpl)com.lorvetro.compatibility.manager.ServerImpl.getDefaultServer()).getApplicationLogItemManager().addObjectToCache(this);
	}
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// The return value is discarded; the call copies the current children into
		// dApplicationLogItem so the default serialization writes them.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	/**
	 * Holds the child items. Being transient, it must be rebuilt by initialize after
	 * deserialization.
	 */
	private transient ApplicationLogItemListSupport		applicationLogItemListSupport;
	/**
	 * The item this one belongs to, or null. markChanged and removeApplicationLogItem pass change
	 * marks on to it.
	 */
	private Keyed owner;

	/**
	 * Returns the owner.
	 * @return Keyed
	 */
	public Keyed getOwner() {
		return owner;
	}

	/**
	 * Sets the owner.
	 * @param owner The owner to set
	 */
	protected void setOwner(Keyed owner) {
		this.owner = owner;
	}

	protected ApplicationLogItem(Server server) {
		// Starts from an empty data object; markNew flags the item as new rather than loaded.
		this(new DApplicationLogItem(), server);
		markNew();
	}
	public ApplicationLogItem(DApplicationLogItem dApplicationLogItem, Server server) {
		super(dApplicationLogItem, server);
		// Must be assigned before initialize, which reads the child array from this field.
		this.dApplicationLogItem = dApplicationLogItem;
		initialize();
	}

	protected ApplicationLogItem(DApplicationLogItem dApplicationLogItem, Categorical parent) {
		super(dApplicationLogItem, parent);
		// Same ordering as the server constructor: the field is set before initialize reads its
		// children.
		this.dApplicationLogItem = dApplicationLogItem;
		initialize();
	}
	/**
	 *  Get the class type identifier of this object.
	 *  @return String class type identifier
	 */
	public String getClassType()
	{
		return "ApplicationLogItem";
	}
	/** Return the inner data for this ApplicationLogItem */
	public Object getInnerData() {
		super.getInnerData();
		// Replaces the data's child array with the children's current data on every call, so edits
		// made through child objects reach the serialized form.
		dApplicationLogItem.setDApplicationLogItems((DApplicationLogItem[])applicationLogItemListSupport.getInnerData());
		return dApplicationLogItem;
	}
	/**
	 * Compare two ApplicationLogItems for equality
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ApplicationLogItem) {
			// With a key of zero or less, only the same instance counts as equal. Otherwise keys
			// are compared, so two separate objects both keyed 42 are equal.
			if (dApplicationLogItem.getKey() <=0) {
				result = (this==(ApplicationLogItem)obj);
			} else {
				result = (dApplicationLogItem.getKey() == ((ApplicationLogItem)obj).getKey());
			}
		}
		return (result);
	}
	/**
	 *	Initialize the ApplicationLogItem Support classes
	 */
	private void initialize() {
		initApplicationLogItemSupport();
	}
	// Child ApplicationLogItems
	private void initApplicationLogItemSupport() {
		// The null check makes initialization idempotent, so calling it from several constructors
		// and from readObject creates only one support.
		if (applicationLogItemListSupport == null) {
			applicationLogItemListSupport = new ApplicationLogItemListSupport(this, dApplicationLogItem.getDApplicationLogItems());
		}
	}
/* ******************** Application Support Methods ************************* */
	/**
	 * Returns true if the ApplicationLogItem is enabled for logging.
	 * @return enabled true if ApplicationLogItem is enabled.
	 */
	public boolean isLogEnabled()
	{
		return dApplicationLogItem.isLogEnabled();
	}

	/**
	 * Set the enabled state of the ApplicationLogItem.
	 * @param enabled
	 */
	public void setLogEnabled(boolean enabled)
	{
		boolean oldValue = dApplicationLogItem.isLogEnabled();
		dApplicationLogItem.setLogEnabled(enabled);
		// The event is fired under the property name "logLevel" with the old and new boolean
		// values, and it fires even when the value did not change.
		firePropertyChange("logLevel", oldValue, enabled);
	}

	/**
	* Return the application key
	*/
	public long getApplicationKey()
	{
		return dApplicationLogItem.getApplicationKey();
	}

	/**
	* Return the parent Key
	*/
	public long getParentKey()
	{
		return dApplicationLogItem.getParentKey();
	}

	/**
	* Return the parent Key Type
	*/
	public String getParentType()
	{
		return dApplicationLogItem.getParentType();
	}

	/**
	 * Adds a new child ApplicationLogItem with the given name to the ApplicationLogItem.
	 * @return ApplicationLogItem the new child ApplicationLogItem
	 */
	public synchronized ApplicationLogItem addApplicationLogItem(String propertyName) {
		// Assure unique child name
		applicationLogItemListSupport.checkUnique(propertyName);
		// The uniqueness check runs before the add, so the name is tested against the existing
		// children first.
		ApplicationLogItem property = applicationLogItemListSupport.addApplicationLogItem(propertyName, this);
		return (property);
	}
	protected Object fromInnerData(Object data) {
		// Children are built with this item as owner, so their markChanged calls reach this item.
		ApplicationLogItem property = new ApplicationLogItem(this, (DApplicationLogItem)data);
		return (Object)property;
	}

	/**
	 * Returns the child ApplicationLogItems of this ApplicationLogItem.
	 * @return Vector of child ApplicationLogItems
	 */
	public synchronized Vector getApplicationLogItems()
	{
		return applicationLogItemListSupport.getApplicationLogItems();
	}

	/**
	 * Removes the child ApplicationLogItem from the ApplicationLogItem.
	 * @param property
	 */
	public synchronized void removeApplicationLogItem(ApplicationLogItem property) {
		// The owner is marked after the removal. This item's own markChanged is not called here.
		applicationLogItemListSupport.removeObject(property);
		if (owner != null)
			owner.markChanged();
	}
	protected void markChanged() {
		// When owners are ApplicationLogItems, each ancestor's markChanged runs in turn, so a
		// change to a grandchild marks its parent, this item, and every item above.
		super.markChanged();
		if (owner != null)
			owner.markChanged();
	}

    /**
     * String.split treats this value as a regular expression; "/" has no special meaning there, so
     * it matches literally.
     */
    public static String DELIMITER = "/";
    private Keyed referencedObject;
    /** routine for returning a specified ApplicationLogItem
     * @param name Pass in a "/" delimited String representing the
     *  names of the parent to child relationships in which the
     * ApplicationLogItem you desire is found, as per
     * ApplicationLogItem existingObject = Application.getApplicationLogItem("aParent/aChildOfaParent/TheObject")
     * or pass in a single name for a top-level
     * ApplicationLogItem: ApplicationLogItem existingObject =
     * Application.getApplicationLogItem("TheObject");
     */
	public ApplicationLogItem getApplicationLogItem(String name) {
		ApplicationLogItem applicationLogItem = null;

		// A null or blank name throws IllegalArgumentException rather than returning null.
		if (name != null && !name.trim().isEmpty()) {
			// A name without the delimiter is looked up only among direct children, not deeper
			// descendants.
			if (!name.contains(DELIMITER)) {
				applicationLogItem =
						checkForChild(getApplicationLogItems(), name);
			} else {
				applicationLogItem = checkForNestedChild(this, name);
			}
		}
		else {
			String msg = "ApplicationLogItem name cannot be null.";
			throw new IllegalArgumentException(msg);
		}
				return applicationLogItem;
			}

    private static ApplicationLogItem
        checkForNestedChild(IApplicationLogItemSupport appLogItem, String name)
    {
        ApplicationLogItem childApplicationLogItem = null;
        // For example, "a/b/c" gives the tokens a, b and c. Each token is looked up among the
        // children of the previous match, and split drops trailing empty tokens, so "a/b/"
        // resolves like "a/b".
        String[] allTokens = name.split(DELIMITER);
        int tokenCount = allTokens.length;
        IApplicationLogItemSupport currentApplicationLogItem = appLogItem;
        for (int count = 0; count < tokenCount; count++) {
            String childName = allTokens[count];
            childApplicationLogItem = checkForChild(
                currentApplicationLogItem.getApplicationLogItems(), childName);
            currentApplicationLogItem = childApplicationLogItem;
        }
        // Never null when at least one token exists, because checkForChild throws on the first
        // name that is missing.
        return childApplicationLogItem;
    }


    //passed Vector should hold objects of type ApplicationLogItem
    private static ApplicationLogItem checkForChild(Vector <ApplicationLogItem> applicationLogItemObjectsVector, String childName)
    {
        ApplicationLogItem childApplicationLogItem = null;

        // A null or empty vector finds nothing and so reaches the exception below.
        if (applicationLogItemObjectsVector != null && !applicationLogItemObjectsVector.isEmpty()) {
            ListIterator <ApplicationLogItem> iter = applicationLogItemObjectsVector.listIterator();

            while (iter.hasNext()) {
                ApplicationLogItem currentApplicationLogItem = iter.next();

                // The first child with the exact, case-sensitive name wins, and null entries are
                // skipped.
                if ((currentApplicationLogItem != null) &&
                                (currentApplicationLogItem.getName().equals(childName))) {
                    childApplicationLogItem = currentApplicationLogItem;
                    break;
                }
            }
        }

        // Failing to match throws instead of returning null, so callers get either an item or an
        // exception.
        if (childApplicationLogItem == null) {
            String msg =
                    new StringBuilder("A child ApplicationLogItem named ").append(childName).append(" does not exist.").toString();
            throw new IllegalArgumentException(msg);
        }
        return childApplicationLogItem;
    }

	/**
	 * Depth-first. Children are visited only when their parent is enabled, so a disabled item cuts
	 * off its whole subtree. For example, an enabled root keyed 5 with a disabled child keyed 6
	 * whose child, keyed 7, is enabled yields [5]. Keys are boxed to Long, so contains compares
	 * values and each key appears once.
	 */
	public synchronized Vector getEnabledApplicationLogItems(ApplicationLogItem appLogItem, Vector enabledApplicationLogItems){
			if(enabledApplicationLogItems == null){
				enabledApplicationLogItems = new Vector();
			}
			if(appLogItem.isLogEnabled()){
				long key = appLogItem.getKey();
				if(!enabledApplicationLogItems.contains(key)){
					enabledApplicationLogItems.add(appLogItem.getKey());
				}
				Vector childApplicationLogItems = appLogItem.getApplicationLogItems();
				if((childApplicationLogItems != null) && (!childApplicationLogItems.isEmpty())){
					for(int count = 0; count < childApplicationLogItems.size(); count++){
						ApplicationLogItem childApplicationLogItem = (ApplicationLogItem) childApplicationLogItems.get(count);
						getEnabledApplicationLogItems(childApplicationLogItem, enabledApplicationLogItems);
					}
				}
			}
			return enabledApplicationLogItems;
	}

	/**
	 * The result holds all descendants but not this item. Each node's children are added as a
	 * group before recursing, so children A and B, where A has child A1, give [A, B, A1].
	 */
	public synchronized Vector getAllApplicationLogItems(){
		Vector applicationLogItemsVector = new Vector();
		getChildApplicationLogItems(this, applicationLogItemsVector);
		return applicationLogItemsVector;
	}

	private synchronized Vector getChildApplicationLogItems(ApplicationLogItem applicationLogItem, Vector allItems){
		Vector childApplicationLogItems = applicationLogItem.getApplicationLogItems();
		if((childApplicationLogItems != null) && (!childApplicationLogItems.isEmpty())){
			allItems.addAll(childApplicationLogItems);
			Iterator childApplicationLogItemsIter = childApplicationLogItems.iterator();
			while(childApplicationLogItemsIter.hasNext()){
				Object obj = childApplicationLogItemsIter.next();
				if((obj != null) && (obj instanceof ApplicationLogItem)){
					ApplicationLogItem childApplicationLogItem = (ApplicationLogItem) obj;
					getChildApplicationLogItems(childApplicationLogItem,allItems);
				}
			}
		}
		return allItems;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return (dApplicationLogItem.getName());
	}

    public long getObjectKey() {
        return dApplicationLogItem.getKey();
    }

    public Keyed getReferencedObject() {
        // The lookup result is cached once found. A failed lookup leaves the field null, so the
        // next call tries again.
        if (referencedObject == null) {
            return _getReferencedObject();
        } else {
            return referencedObject;
        }
    }

    private synchronized Keyed _getReferencedObject() {
        // Checked again inside the synchronized method, so two threads that both saw null perform
        // the lookup only once.
        if (referencedObject == null) {
            try {
                // Uses the object manager for type 222 and looks up this item's own key. A
                // MESException is logged, and the method then returns null.
                referencedObject = getServerImpl().getObjectManager((short) 222).getObject(getObjectKey());
            }
            catch (MESException e) {
                EventLog.logException(e,
                                      this,
                                      new StringBuilder("getReferencedObject(TYPE_APPLICATION_LOG_ITEM,").append(
                                          getObjectKey()).append(")").toString());
            }
        }
        return referencedObject;
    }


	public synchronized boolean areAllParentsEnabled(){
		boolean allParentsEnabled = false;
		allParentsEnabled = areAllParentsEnabled(this);
		return allParentsEnabled;
	}

	private synchronized boolean areAllParentsEnabled(ApplicationLogItem applicationLogItem){
		// A null item, or an item that is not log-enabled, gives false at once. Otherwise parents
		// are followed while their type is "222".
		boolean enabled = false;
		if (applicationLogItem != null){
			enabled = applicationLogItem.isLogEnabled();
			if(!enabled){
				return false;
			}
			String parentType = applicationLogItem.getParentType();
			long parentKey = applicationLogItem.getParentKey();
			// Only parents whose type is the text "222" are followed; a null type stops the walk.
			while(enabled && parentType != null && parentType.equals("222")){
				try {
					short pType = Short.parseShort(parentType);
					if(pType == 222){
					// A local, so the walk leaves this item's owner as it was.
					Keyed owner = getServerImpl().getApplicationLogItemManager().getApplicationLogItem(parentKey);

					if((owner != null) && (owner instanceof ApplicationLogItem)){
						ApplicationLogItem ownerApplicationLogItem = (ApplicationLogItem) owner;
						parentType = ownerApplicationLogItem.getParentType();
						parentKey = ownerApplicationLogItem.getParentKey();
						// The recursive call checks the parent's entire chain, so the loop carries
						// on only while every ancestor found so far is enabled.
						enabled = areAllParentsEnabled(ownerApplicationLogItem);
					}else{
						// A parent that is missing, or that is not an ApplicationLogItem, ends the
						// walk and keeps the current enabled result.
						parentType = null;
					}
					}else{
						return enabled;
					}
				} catch (MESException e) {
					// A parent that cannot be looked up counts as not enabled, which ends the loop.
					e.printStackTrace();
					enabled = false;
				}
			}
		}
		return enabled;
	}

	public synchronized boolean areAllParentsSelected(){
		boolean allParentsSelected = false;
		allParentsSelected = areAllParentsSelected(this);
		return allParentsSelected;
	}

	/**
	 * Items start selected, and this flag is held only in memory; it is not part of the data
	 * object.
	 */
	private boolean selected = true;
	public boolean isSelected(){
		return selected;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}
	private synchronized boolean areAllParentsSelected(ApplicationLogItem applicationLogItem){
		boolean selected = false;
		if (applicationLogItem != null){
			// Unlike the enabled check, there is no early return here; a false value simply skips
			// the loop.
			selected = applicationLogItem.isSelected();
			String parentType = applicationLogItem.getParentType();
			long parentKey = applicationLogItem.getParentKey();
			// As in the enabled check, the type is compared as the text "222", so a value such as
			// "0222" does not continue the walk.
			while(selected && parentType != null && parentType.equals("222")){
				try {
					short pType = Short.parseShort(parentType);
					if(pType == 222){
					Keyed owner = getServerImpl().getApplicationLogItemManager().getApplicationLogItem(parentKey);
					if((owner != null) && (owner instanceof ApplicationLogItem)){
						ApplicationLogItem ownerApplicationLogItem = (ApplicationLogItem) owner;
						parentType = ownerApplicationLogItem.getParentType();
						parentKey = ownerApplicationLogItem.getParentKey();
						// Also recursive: the parent's own chain must be fully selected for the
						// walk to continue.
						selected = areAllParentsSelected(ownerApplicationLogItem);
					}else{
						// An ancestor that cannot be resolved ends the walk with the selection
						// seen so far.
						parentType = null;
					}
					}else{
						return selected;
					}
				} catch (MESException e) {
					e.printStackTrace();
					selected = false;
				}
			}
		}
		return selected;
	}

	/* (non-Javadoc)
	 * @see com.lorvetro.compatibility.interfaces.ILinkObject#getLinkedObject(java.util.List)
	 */
	@Override
	public void getLinkedObject(List result) {
		// Only direct children are passed to appendLinks; deeper descendants are not listed here.
		appendLinks(result, this.getApplicationLogItems());
	}

    /* (non-Javadoc)
     * @see com.lorvetro.compatibility.client.Dependent#setName(java.lang.String)
     */
    public void setName(String name) {
        getOwner();
        super.setName(name);

    }

    public void checkUnique(String name) {
        // The support can be null only before initialization has run; in that case no uniqueness
        // check takes place.
        if (applicationLogItemListSupport != null)
            applicationLogItemListSupport.checkUnique(name);

    }
}
