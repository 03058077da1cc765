/*
 * Client-side wrapper around a DWorkInstruction data object that adds state-model transitions,
 * user-defined attributes, access-privilege keys and file content handling, and passes persistence
 * to the server's work instruction manager. The initialize method builds two transient helpers
 * from the data object: a BlobSupport for the file bytes and a UDAInstance for the attributes.
 * getInnerData copies both back into the data object, so it runs before serializing and whenever
 * privilege keys are read or written. Setters change the data object and then fire a property
 * change carrying the old and new values. Most public methods synchronize on the instance, and the
 * inner BlobSupport reads the link flag and file path through the enclosing object's methods.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.event.ITransitionEventListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class WorkInstruction extends Categorical implements IBoundObject, INamedUDA, IUpdateDeleteAccessControlled, IStatefulObject, ILinkObject, Serializable {
// integer values for use with the FileType textual field
public static final int TEXT = 1;
public static final int IMAGE = 2;
public static final int BINARY = 3;
public static final int TOTAL_UDA_COLUMN = 5; // Total User Defined Attributes
/**
 * Backing data object, also handed to the superclass constructor; it is the non-transient state
 * that default serialization writes for this class.
 */
private DWorkInstruction dWorkInstruction;
/**
 * Both helpers are transient, so they come back null from deserialization and are rebuilt by
 * initialize in readObject as well as in the constructor.
 */
private transient BlobSupport blobSupport;
private transient UDAInstance udaSupport;

/**
 * A new instance starts from an empty data object and is marked new only after the superclass
 * constructor and initialize have run.
 */
protected WorkInstruction(Server server) {
	this(new DWorkInstruction(),server);
	markNew();
}

protected WorkInstruction(DWorkInstruction dWorkInstruction, Server server) {
	super(dWorkInstruction,server);
	this.dWorkInstruction = dWorkInstruction;
	initialize(dWorkInstruction);
}

/**
 * Restores the data object, rebuilds the transient helpers from it, then registers the restored
 * instance in the cache of the default server's work instruction manager.
 */
private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
	aInputStream.defaultReadObject();
	initialize(dWorkInstruction);
	ServerImpl.getDefaultServer().getWorkInstructionManager().addObjectToCache(this);
}

/**
 * Calling getInnerData first copies the current file bytes and attribute values into the data
 * object, so the written stream reflects unsaved edits.
 */
private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
	// ensure that the latest UDAs have been pushed to the inner data
	getInnerData();
	aOutputStream.defaultWriteObject();
}

/**
 * Convenience overload that passes a null STA instance; the synchronized overload below only
 * forwards to the superclass while holding this object's lock.
 */
public Response applyTransition(Time trxTime,String relationshipName,String transitionName,String comment,AccessPrivilege accessPrivilege) {
	return applyTransition(trxTime,relationshipName,transitionName,null,comment,accessPrivilege);
}
public synchronized Response applyTransition(Time trxTime,String relationshipName,String transitionName,STAInstance staInstance,String comment,AccessPrivilege accessPrivilege) {
	return super.applyTransition(trxTime,relationshipName,transitionName,staInstance,comment,accessPrivilege);
}
public Response changeState(Time trxTime,String relationshipName,String stateName,String comment,AccessPrivilege accessPrivilege) {
	return changeState(trxTime,relationshipName,stateName,null,comment,accessPrivilege);
}
public synchronized Response changeState(Time trxTime,String relationshipName,String stateName,STAInstance staInstance,String comment,AccessPrivilege accessPrivilege) {
	return super.changeState(trxTime,relationshipName,stateName,staInstance,comment,accessPrivilege);
}
public synchronized Response changeFSM(Time trxTime,String relationshipName,FlexibleStateModel fsm,String comment,AccessPrivilege accessPrivilege) {
	return super.changeFSM(trxTime,relationshipName,fsm,comment,accessPrivilege);
}
public synchronized Vector getCurrentStates() {
	return super.getCurrentStates();
}
public synchronized ObjectState getCurrentState(String relationshipName) {
	return super.getCurrentState(relationshipName);
}
public synchronized String getCurrentStateName(String relationshipName) {
	return super.getCurrentStateName(relationshipName);
}
public synchronized String getCurrentLocalizedStateName(String relationshipName) {
	return super.getCurrentLocalizedStateName(relationshipName);
}
public synchronized void addTransitionEventListener(ITransitionEventListener listener) {
	super.addTransitionEventListener(listener);
}
public synchronized void removeTransitionEventListener(ITransitionEventListener listener) {
	super.removeTransitionEventListener(listener);
}
/**
 * Unlike the transition and state methods, these listener checks are not synchronized here.
 */
public Response testPreTransitionEventListeners(String relationshipName,String transitionName) {
	return super.testPreTransitionEventListeners(relationshipName,transitionName,null);
}
public Response testPreTransitionEventListeners(String relationshipName,String transitionName,STAInstance staInstance) {
	return super.testPreTransitionEventListeners(relationshipName,transitionName,staInstance);
}
public synchronized FlexibleStateModel getFlexibleStateModel(String relationshipName) {
	return super.getFlexibleStateModel(relationshipName);
}
 public synchronized boolean isSemanticPropertyDefinedForCurrentState(String relationshipName,SemanticProperty semanticProperty) {
	 return super.isSemanticPropertyDefinedForCurrentState(relationshipName,semanticProperty);
 }
public String getClassType() {
	return "WorkInstruction";
}
/**
 * Before the data object is returned, the current file bytes and attribute values are pushed into
 * it; for a non-link instance whose bytes were never loaded, this reads the file at the file path.
 */
protected synchronized Object getInnerData() {
	super.getInnerData();
	dWorkInstruction.setBlobData(blobSupport.getInnerData());
	dWorkInstruction.setUserDefinedAttributes(udaSupport.getInnerData());
	return dWorkInstruction;
}
/**
 * The old helpers are discarded only when a previous data object existed, and the attribute helper
 * is cleaned up first; new helpers are built and listeners told of the refresh only when the new
 * data object is non-null.
 */
protected synchronized void setInnerData(DWorkInstruction innerData) {
	super.setInnerData(innerData);
	// Clear data
	if (dWorkInstruction != null) {
		udaSupport.cleanup();
		blobSupport = null;
		udaSupport = null;
	}
	dWorkInstruction = innerData;
	if (dWorkInstruction != null) {
		initialize(dWorkInstruction);
		fireRefreshed();
	}
}
private void initialize(DWorkInstruction innerData) {
	blobSupport = new BlobSupport(this,innerData.getBlobData());
	udaSupport = new UDAInstance(this,innerData.getUserDefinedAttributes());
}
public Response delete(Time trxTime,String comment) {
	return delete(trxTime,comment,null);
}
/**
 * A failure from Delete comes back as the MESException's own response; success returns a new,
 * empty Response.
 */
public Response delete(Time trxTime,String comment,AccessPrivilege accessPrivilege) {
	Response r = new Response();
	try {
		Delete(trxTime,comment,accessPrivilege);
	}
	catch (MESException e) {
		r = e.getResponse();
	}
	return r;
}
public void Delete(Time trxTime,String comment) throws MESException {
	Delete(trxTime,comment,null);
}
public void DeleteWithCUDSupport(Time trxTime,String comment) throws MESException {
	Delete(trxTime,comment,getDeletePrivilegeWithCUDSupport());
}

/**
 * Listeners hear of the delete only after the manager call returns without throwing.
 */
public synchronized void Delete(Time trxTime,String comment,AccessPrivilege accessPrivilege) throws MESException {
	delete_(trxTime, comment,accessPrivilege);
	fireDeleted();
}
protected synchronized void delete_(Time time, String comment,AccessPrivilege accessPrivilege) throws MESException {
	getServerImpl().getWorkInstructionManager().delete(this, time, comment,accessPrivilege);
}
protected synchronized void refresh_() throws MESException {
	getServerImpl().getWorkInstructionManager().refresh(this);
}
public Response save() {
	return save((AccessPrivilege) null);
}
public Response save(AccessPrivilege accessPrivilege) {
	return save(null,null,accessPrivilege);
}
/**
 * The historical check runs before the manager save, so the manager is reached only when that
 * check does not throw.
 */
protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
	disallowTransactionIfHistorical();
	getServerImpl().getWorkInstructionManager().save(this, time, comment, accessPrivilege);
}
/**
 * On success the cross-reference results become the response's result; on failure the exception's
 * response is returned instead.
 */
public synchronized Response xref() {
	Response r = new Response();
	try {
		XRefResults results = xref_();
		r.setResult(results);
	} catch (MESException e) {
		r = e.getResponse();
	}
	return r;
}
protected synchronized XRefResults xref_() throws MESException {
	return getServerImpl().getWorkInstructionManager().xref(this);
}
synchronized UDAInstance getUDA() {
	return udaSupport;
}
public synchronized Object getUDA(String key) throws MESException {
	return udaSupport.getUDA(key);
}
public synchronized void setUDA(Object value,String key) throws MESException {
	udaSupport.setUDA(value,key);
}
/**
 * The attribute key is derived through UDADefinition from the fixed value 5 and the given index;
 * unlike the keyed accessors, these string accessors declare no MESException.
 */
public synchronized String getUDA(int index) {
	return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
}
public synchronized void setUDA(String value, int index) {
	udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
}
public int getUDACount() {
	return TOTAL_UDA_COLUMN;
}
/**
 * Unsaved instances (key zero or negative) equal only themselves; saved ones are equal when their
 * keys match, so two separately loaded copies with key 42 compare equal.
 */
public synchronized boolean equals(Object obj) {
	if(obj instanceof WorkInstruction) {
		if (getKey() <= 0L) {
			return (this == (WorkInstruction)obj);
		} else {
			return (getKey() == ((WorkInstruction)obj).getKey());
		}
	}
	return false;
}
public synchronized String getFilePath() {
	return dWorkInstruction.getFilePath();
}
public synchronized int getFileType() {
	return dWorkInstruction.getFileType();
}
public String getName() {
	return dWorkInstruction.getName();
}
public synchronized boolean isLink() {
	return dWorkInstruction.isLink();
}
public synchronized String retrieveFile() {
	return blobSupport.getFile();
}
/**
 * After the property change fires, the cached bytes and any written file path are dropped, so
 * later reads of the content start from the new path.
 */
public synchronized void setFilePath(String value) {
	String oldValue = getFilePath();
	dWorkInstruction.setFilePath(value);
	firePropertyChange("filePath",oldValue,getFilePath());
// invalidate blob support since the filePath has changed
	blobSupport.invalidate();
}
/**
 * accepts a File to set its path
 * used to convert File to String
 */
public void setFilePath(File file) {
	// A null file is ignored, leaving the path and cached bytes unchanged.
	if (file != null)
		setFilePath(file.getPath());
}
public synchronized void setFileType(int ft) {
	int oldValue = getFileType();
	dWorkInstruction.setFileType(ft);
	firePropertyChange("fileType",oldValue,getFileType());
}
public void setIsLink(boolean link) {
	setLink(link);
}
public synchronized void setLink(boolean link) {
	boolean oldValue = isLink();
	dWorkInstruction.setLink(link);
	firePropertyChange("link",oldValue,isLink());
}
public void setName(String name) {
	String oldValue = getName();
	dWorkInstruction.setName(name);
	firePropertyChange("name",oldValue,getName());
}
public String toString() {
	return getName();
} 
/**
 * A null privilege is stored as key -1. Because getInnerData is called here, the file bytes and
 * attributes are also pushed into the data object.
 */
public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
	long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
	long privilegeKey = privilege == null ? -1L : privilege.getKey();
	((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
	fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
}
public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
	long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
	long privilegeKey = privilege == null ? -1L : privilege.getKey();
	((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
	fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
}
/**
 * gets the Access Privilege used to set Update Access Control
 * @return reference to the AccessPrivilege instance
 */
public synchronized AccessPrivilege getUpdatePrivilege() {
	AccessPrivilege privilege = null;
	try {
	privilege = (AccessPrivilege) getServerImpl()
	      .getAccessPrivilegeManager()
	      .getObject(
	      ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
	} catch (MESException e) {
		EventLog.logException(e, this, "getUpdatePrivilege()");
	}
	return privilege;
}
/**
 * gets the Access Privilege used to set Delete Access Control
 * @return reference to the AccessPrivilege instance
 */
public synchronized AccessPrivilege getDeletePrivilege() {
	AccessPrivilege privilege = null;
	try {
	privilege = (AccessPrivilege) getServerImpl()
	      .getAccessPrivilegeManager()
	      .getObject(
	      ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
	} catch (MESException e) {
		EventLog.logException(e, this, "getDeletePrivilege()");		
	}
	return privilege;
}
 /**
  * Appends links taken from the current states to the caller's list.
  */
 public void getLinkedObject(List result){
	 appendLinks(result,getCurrentStates());
}

/**
 * Holds the file content for the enclosing instance; isLink and getFilePath inside it call the
 * outer object's synchronized methods.
 */
class BlobSupport {

	Categorical owner;
	/**
	 * Cached file bytes; null means not loaded yet or dropped by invalidate.
	 */
	byte[] data;
	/**
	 * Path of the file that getFile wrote from data, reused while that file still exists.
	 */
	String fpath;
	
	BlobSupport(WorkInstruction owner,byte[] data) {
		this.owner = owner;
		setInnerData(data);
	}
	void invalidate() {
		data = null;
		fpath = null;
	}
	void setInnerData(byte[] data) {
		this.data = data;
	}
	/**
	 * A link carries no bytes; otherwise the bytes are read once from the file path and cached. A
	 * read failure is dispatched to the event log and null is returned, so the next call tries
	 * again.
	 */
	byte[] getInnerData() {
		// if filepath is a link, don't store a data file
		if(isLink()) {
			return null;
		}
		// if the file data hasn't been retrieved, retrieve it
		if (data ==  null) { 
			try {
				data = com.lorvetro.core.utility.Utility.read(getFilePath()); 
			} catch (Exception x) {
				EventLog.dispatchException(x,this,"getInnerData()");
			}
		}
		return data;
	}
	/**
	 * A link returns the path itself. When bytes are held, they are written once and the resulting
	 * path is reused, and if that file has since been deleted it is written again. With no bytes
	 * loaded, the configured path is returned unchanged.
	 */
	String getFile() {
		// if filepath is a link, just return the filePath
		if(isLink()) {
			return getFilePath();
		}
		// if the file doesn't exist and there is data, then create it	
		else if (data != null) {
			if ((fpath != null) && !(new File(fpath).exists()))
				fpath = null;
			if (fpath == null) {
				try {
					fpath = com.lorvetro.core.utility.Utility.write(data,getFilePath());
				} catch (Exception x) {
					// On a write failure fpath stays null, so null is returned and the next call
					// retries the write.
					EventLog.dispatchException(x,this,"getFile()");
				}
			}
			return fpath;
		}
		return getFilePath();
		
	}	
}
}
