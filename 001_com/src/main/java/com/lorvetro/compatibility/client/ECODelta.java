package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DECODelta;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Defines a revision to an alternate
 */
public class ECODelta extends com.lorvetro.compatibility.client.AbstractClient  implements Serializable {
public static final short ITEM_TYPE_ADDED = 0;
public static final short ITEM_TYPE_DELETED = 1;
public static final short ITEM_TYPE_MODIFIED = 2;
public static final short ITEM_TYPE_MODIFIED_ALTERNATE = 3;
public static final short ITEM_TYPE_UNKNOWN = 4;

//internal variables which are built from the inner data object
private transient BomItem originalBomItem = null;
/**
 * Transient wrappers are built from decoDelta by initialize, both in the constructor and again
 * after deserialization.
 */
private transient Vector removedConsumedParts = null;
private transient BomItem revisedBomItem = null;
private DECODelta decoDelta;

protected ECODelta(DECODelta decoDelta, Server server) {
	super(decoDelta, server);
	this.decoDelta = decoDelta;
	initialize();
}
/**
 * @param aInputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	//always perform the default de-serialization first
	aInputStream.defaultReadObject();
	initialize();
}
/**
 * @param aOutputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	getInnerData();
	aOutputStream.defaultWriteObject();
}
public boolean isHistorical() {return false;}
public boolean isAudit() {return false;}
public String getName() {return null;}
public String getClassType() {return null;}
/**
 * The inner data is returned directly, without the superclass refresh that other Keyed classes
 * perform.
 */
protected Object getInnerData() {return decoDelta;}
protected void setInnerData(DECODelta innerData){
	super.setInnerData(innerData);
	decoDelta = innerData;
	initialize();
}
/**
 * internal initialization of variables which are built from the inner data object
 */
private void initialize(){
	// A wrapper is set only when the matching source item exists. If it is absent, the field keeps
	// the wrapper from an earlier setInnerData.
	if( decoDelta.getOriginalBomItem() != null )
		originalBomItem = ManagerSupport.createBomItem(decoDelta.getOriginalBomItem(), getServer());

	if( decoDelta.getRevisedBomItem() != null )
		revisedBomItem = ManagerSupport.createBomItem(decoDelta.getRevisedBomItem(), getServer());

	if( decoDelta.getRemovedConsumedParts() != null ) {
		DConsumedPart cps[] = decoDelta.getRemovedConsumedParts();
		removedConsumedParts = new Vector();
		ConsumedPart cp = null;
		for( int i = 0; cps != null && i < cps.length; i++){
			// Removed consumed parts are attached to originalBomItem, so that item has to be built
			// first; it may be null when the delta has no original item.
			cp = (ConsumedPart)ManagerSupport.createConsumedPart( (DConsumedPart)cps[ i ], originalBomItem );
			removedConsumedParts.add(cp);
		}
	}
}
/**
 * get the delta type
 * @return int
 */
public int getDeltaType(){ return decoDelta.getType(); }
/**
 * get the bom item
 * @return BomItem
 */
public BomItem getOriginalBomItem(){ return originalBomItem; }
/**
 * get the vector of consumed parts
 * @return java.util.Vector
 */
public Vector getRemovedConsumedParts(){
	// The list is created lazily, so callers always receive a non-null list, and an empty one when
	// nothing was removed.
	if( removedConsumedParts == null )
		removedConsumedParts = new Vector();
	
	return removedConsumedParts;
}
/**
 * the revised bom item
 * @return BomItem
 */
public BomItem getRevisedBomItem(){ return revisedBomItem; }
/**
 * simple convenience method
 * @return boolean
 */
public boolean isItemAdded(){
	if(getDeltaType() == ITEM_TYPE_ADDED)
		return true;
	else
		return false;
}
/**
 * simple convenience method
 * @return boolean
 */
public boolean isItemDeleted(){
	if(getDeltaType() == ITEM_TYPE_DELETED)
		return true;
	else
		return false;
}
/**
 * simple convenience method
 * @return boolean
 */
public boolean isItemModified(){
	if(getDeltaType() == ITEM_TYPE_MODIFIED)
		return true;
	else
		return false;
}
/**
 * simple convenience method
 * @return boolean
 */
public boolean isItemModifiedAlternate(){
	if(getDeltaType() == ITEM_TYPE_MODIFIED_ALTERNATE)
		return true;
	else
		return false;
}
}
