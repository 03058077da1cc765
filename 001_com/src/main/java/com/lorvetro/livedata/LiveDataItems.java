/*
 * Holds the ordered LiveDataItem children of a LiveDataGroup and ties them to the group's
 * FTLDItems collection. The list is created on first use, and each added item gets this object as
 * parent. While started, added items are started at once and removed items are stopped first.
 * Changes to the items fire property events carrying the arrays from before and after.
 */
package com.lorvetro.livedata;

import java.util.List;

public class LiveDataItems extends LiveDataBase {
	private java.util.List items;
	transient LiveDataGroup parent;
	transient FTLDItems ftldItems;
	
protected void start() throws FTException {
	// The collection is fetched from the group before the items bind themselves.
	getFTLDItems();
	LiveDataItem[] item = getItems();
	if (item != null) {
		for (int i=0; i<item.length; i++) item[i].start();
	}
}
/**
 * Calls stop() on all items.
 */
protected void stop() throws FTException {
	LiveDataItem[] item = getItems();
	if (item != null) {
		for (int i=0; i<item.length; i++) item[i].stop();
	}
	// Items are stopped first so each one removes its own FTLDItem; the collection is then cleared
	// and dropped.
	if (ftldItems != null) {
		ftldItems.clear();
		ftldItems = null;
	}
}
public LiveDataGroup getParent() {
	return parent;
}
protected void setParent(LiveDataGroup parent) {
	this.parent = parent;
}
private List getItemList() {
	if (items == null) items = new java.util.Vector();
	return items;
}
private void addItem(LiveDataItem item) {
	item.setParent(this);
	getItemList().add(item);
}
public LiveDataItem addItem(String name) throws FTException {
	LiveDataItem[] oldValue = getItems();
	LiveDataItem i = new LiveDataItem();
	i.setName(name);
	addItem(i);
	firePropertyChange("items", oldValue, getItems());
	if (isStarted()) i.start();
	return i;
}
public void removeItem(LiveDataItem item) throws FTException {
	if (isStarted()) item.stop();
	LiveDataItem[] oldValue = getItems();
	getItemList().remove(item);
	firePropertyChange("items", oldValue, getItems());
}
protected LiveDataItem getItem(FTLDItem item) throws FTException {
	LiveDataItem[] items = getItems();
	if (items != null) {
		for (int i=0; i<items.length; i++) {
			// Calling getFTLDItem() binds any item that has no FTLDItem yet, so this lookup can
			// create FTLD items.
			if (items[i].getFTLDItem() == item) return items[i];
		}
		return null;
	}
	else return null;
}
protected LiveDataItem getItem(String itemId) {
	if (itemId != null) {
		LiveDataItem[] items = getItems();
		if (items != null) {
			for (int i=0; i<items.length; i++) {
				if (itemId.equals(items[i].getName())) return items[i];
			}
			return null;
		}
		else return null;
	}
	else return null;
}
public LiveDataItem[] getItems() {
	return (LiveDataItem[])Utility.toArray(LiveDataItem.class, getItemList());
}
/**
 * Replaces the items without notification and does not start them.
 */
public void setItems(LiveDataItem[] items) {
	// Dropping the list lets getItemList() create a fresh one; passing null leaves no items.
	this.items = null;
	if (items != null) {
		for (int i=0; i<items.length; i++) addItem(items[i]);
	}
}
public FTLDItems getFTLDItems() throws FTException {
	if (ftldItems == null) ftldItems = getParent().getFTLDGroup().getItems();
	return ftldItems;
}
}
