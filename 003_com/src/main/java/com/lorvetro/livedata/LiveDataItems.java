package com.lorvetro.livedata;

import java.util.List;
import java.util.Vector;

/**
 * The LiveDataItems class encapsulates a collection of FactoryLink items (tags).
 *
 */
public class LiveDataItems extends LiveDataBase {
	/**
	 * Created lazily by getItemList; items added through addItem always get this collection as
	 * their parent.
	 */
	private List items; // List<LiveDataItem>

	// Cached references
	transient LiveDataGroup parent;
	transient FTLDItems ftldItems;
public LiveDataItems() {
	super();
}
/**
 * Start this collection of items.
 */
protected void start() throws FTException {
	// The collection is fetched before any item starts, since item stop removes items from it.
	getFTLDItems(); // get the underlying FT API MDL DataLink items collection.
	
	// Start all items.
	LiveDataItem list[] = getItems();
	if(list != null) {
		for(int k = 0; k < list.length; k++)
			list[k].start();
	}
}
/**
 * Stop this collection of items.
 */
protected void stop() throws FTException {
	// Stop all items.
	LiveDataItem list[] = getItems();
	// Items are stopped before the collection is cleared, so each one removes itself first.
	if(list != null) {
		for(int k = 0; k < list.length; k++)
			list[k].stop();
	}
	
	// Release FT API item collection.
	if(ftldItems != null) {
		ftldItems.clear();
		ftldItems = null;
	}
}
/**
 * Return the parent group
 * for this item collection.
 */
public LiveDataGroup getParent() {
	return parent;
}
/**
 * Set the parent group
 * for this item collection.
 */
protected void setParent(LiveDataGroup p) {
	parent = p;
}
/**
 * Get the underlying item list, creating it if needed.
 */
private List getItemList() {
	if(items == null)
		items = new Vector();
	return items;
}
/**
 * Add an item.
 */
private void addItem(LiveDataItem item) {
	item.setParent(this);
	getItemList().add(item);
}
/**
 * Add an item.
 */
public LiveDataItem addItem(String name) throws FTException {
	LiveDataItem oldItems[] = getItems();
	LiveDataItem item = new LiveDataItem();
	item.setName(name);
	addItem(item);
	// The old and new arrays are separate copies, so listeners can compare membership.
	firePropertyChange("items", oldItems, getItems());
	
	// If active.
	if(isStarted()) {
		// Start the item.
		item.start();
	}
	
	return item;
}
/**
 * Remove an item.
 */
public void removeItem(LiveDataItem item) throws FTException {
	// If active.
	if(isStarted()) {
		// Stop the item.
		item.stop();
	}
	
	LiveDataItem oldItems[] = getItems();
	getItemList().remove(item);
	firePropertyChange("items", oldItems, getItems());
}
/**
 * Get an item from the specified ft api data link item.
 */
protected LiveDataItem getItem(FTLDItem ftItem) throws FTException {
	LiveDataItem items[] = getItems();
	if(items != null) {
		for(int k = 0; k < items.length; k++) {
			// Calling getFTLDItem creates underlying items for any items that lack one.
			if(items[k].getFTLDItem() == ftItem)
				return items[k];
		}
	}
	
	return null;
}
/**
 * Get an item given its name.
 */
protected LiveDataItem getItem(String name) {
	if(name == null)
		return null;
		
	LiveDataItem items[] = getItems();
	if(items != null) {
		for(int k = 0; k < items.length; k++) {
			if(name.equals(items[k].getName()))
				return items[k];
		}
	}
	
	return null;
}
/**
 * Get the items.
 * @return com.lorvetro.livedata.LiveDataItem[]
 */
public LiveDataItem[] getItems() {
	// Returns a new typed array on each call, empty rather than null when there are no items.
	return (LiveDataItem[])Utility.toArray(LiveDataItem.class, getItemList());
}
/**
 * Set the items.
 * <P>The items array must be <code>LiveDataItem[]</code> type.
 * @param dataItems com.lorvetro.livedata.LiveDataItem[]
 */
public void setItems(LiveDataItem dataItems[]) {
	// Replacing the items does not stop the old ones or fire an event; each new item is
	// re-parented.
	this.items = null; // reset the underlying collection
	if(dataItems != null) {
		// Iterate over the items.
		for(int k = 0; k < dataItems.length; k++) {
			addItem(dataItems[k]);
		}
	}
}
/**
 * Get the underlying FT API Data Link items collection
 * for this collection of items.
 */
public FTLDItems getFTLDItems() throws FTException {
	if(ftldItems == null) {
		ftldItems = getParent().getFTLDGroup().getItems();
	}
	
	return ftldItems;
}
}
