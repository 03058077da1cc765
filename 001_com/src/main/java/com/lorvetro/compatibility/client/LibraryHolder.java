package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IAddOnTypes;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Holds a library add-on; its stored type is kept at 3 whatever the caller sets.
 */
public class LibraryHolder extends Categorical implements IUpdateDeleteAccessControlled, IAddOnTypes, Serializable {
	private AccessControlSupport accessCtrlSupport;

	// inner data
	private DAddOn dAddOn;

	/**
	* LibraryHolder
	*
	* @param dAddOn
	* @param server
	*/
	protected LibraryHolder(DAddOn dAddOn, Server server) {
		super(dAddOn, server);
		this.dAddOn = dAddOn;

		initialize(dAddOn);
	}

	/**
	* LibraryHolder
	*
	* @param server
	*/
	protected LibraryHolder(Server server) {
		this(new DAddOn(), server);

		// Sets the library type on a new object before it is marked new.
		setType(3);
		markNew();
	}

	/**
	* readObject
	*
	* @param aInputStream
	* @exception ClassNotFoundException
	* @exception IOException
	*/
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize(dAddOn);
		// A deserialized holder is registered in the default server's cache so later lookups by
		// key find this instance.
		ServerImpl.getDefaultServer().getLibraryHolderManager().addObjectToCache(this);
	}

	/**
	* writeObject
	*
	* @param aOutputStream
	* @exception IOException
	*/
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	* initialize
	*
	* @param innerData
	*/
	private void initialize(DAddOn innerData) {
		// Access control support is rebuilt here because it is not restored from the stream.
		accessCtrlSupport = new AccessControlSupport(this, null);
	}

	/**
	* equals
	*
	* @param obj
	* @return
	*/
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof LibraryHolder) {
			// Unsaved holders with a key of zero or less compare by identity only.
			if (getKey() <= 0)
				result = (this == ((LibraryHolder) obj));
			else
				result = getKey() == ((LibraryHolder) obj).getKey();
		}

		return result;
	}

	/**
	* setType - the stored type is always reset to the library type (3)
	* <br>
	* @param value
	*/
	public synchronized void setType(int value) {
		int oldValue = getType();
		dAddOn.setType(value);
		// The change event carries the requested value, but the next line overwrites the stored
		// type with 3, so getType afterwards returns 3.
		firePropertyChange("type", oldValue, getType());
		dAddOn.setType(3);
	}

	/**
	* getType
	* <br>
	* @return
	*/
	public synchronized int getType() {
		return dAddOn.getType();
	}

	/**
	* getClassName
	* <br>
	* @return
	*/
	public synchronized String getClassName() {
		return dAddOn.getClassName();
	}

	/**
	* setClassName
	* <br>
	* @param className
	*/
	public synchronized void setClassName(String className) {
		String oldValue = getClassName();
		dAddOn.setClassName(className);
		firePropertyChange("className", oldValue, getClassName());
	}

	/**
	* Retrieve
	*
	* @exception MESException
	*/
	protected synchronized void refresh_() throws MESException {
		getServerImpl().getLibraryHolderManager().refresh(this);
	}

	/**
	* save
	*
	* @param time
	* @param comment
	* @param accessPrivilege
	* @exception MESException
	*/
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getLibraryHolderManager().save(this, time, comment, accessPrivilege);
	}

	/**
	* Set the guid
	*
	* @param guid the guid
	*/
	public synchronized void setGuid(String guid) {
		dAddOn.setGuid(guid);
	}

	/**
	* Get the guid
	*
	* @return the guid
	*/
	public synchronized String getGuid() {
		return dAddOn.getGuid();
	}

	/**
	* setInnerData
	*
	* @param innerData
	*/
	protected synchronized void setInnerData(DAddOn innerData) {
		super.setInnerData(innerData);
		if ( dAddOn != null) {
			// The old access control support is dropped; a null new data object leaves it null.
			accessCtrlSupport = null;
		}
		dAddOn = innerData;

		if (dAddOn != null) {
			initialize(dAddOn);
			// fire refresh
			fireRefreshed();
		}
	}

	/**
	* getClassType
	*
	* @return
	*/
	public String getClassType() {
		return "LibraryHolder";
	}

	/**
	* getUpdatePrivilege
	* <br>
	* @return
	*/
	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	/**
	* getDeletePrivilege
	* <br>
	* @return
	*/
	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;

		try {
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	/**
	* setUpdatePrivilege
	* <br>
	* @param accessPrivilege
	*/
	public synchronized void setUpdatePrivilege(AccessPrivilege accessPrivilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long privilegeKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();

		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	* setDeletePrivilege
	* <br>
	* @param accessPrivilege
	*/
	public synchronized void setDeletePrivilege(AccessPrivilege accessPrivilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = accessPrivilege == null ? -1 : accessPrivilege.getKey();

		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	* Delete - delete the LibraryHolder object
	*
	*/
	public void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Listeners are told of the deletion only after the manager call succeeds; an exception
		// skips the event.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	/**
	* delete_
	* <br>
	* @exception MESException
	*/
	protected synchronized void delete_(Time time, String comment, AccessPrivilege ap) throws MESException {
		getServerImpl().getLibraryHolderManager().delete(this, time, comment, ap);
	}

	/**
	* Set the jarBytes
	*
	* @param form the bytes
	*/
	public synchronized void setJarBytes(byte[] form) {
		// Reading the old value may load the blob from the database before it is replaced.
		byte[] oldValue = getJarBytes();

		dAddOn.setBlobData(form);

		firePropertyChange("jarBytes", oldValue, form);
	}

	/**
	* Get the jarBytes, loading them from the database if not yet present
	*
	* @return the bytes
	*/
	public synchronized byte[] getJarBytes() {
		// A null blob is loaded on demand by its blob key; a load failure is ignored and null is
		// returned, so the next call retries.
		if (dAddOn.getBlobData() == null) {
			try {
				byte[] blobData = getServerImpl().getAddOnManager().retrieveBlobFromDB(dAddOn.getBlobKey());
				dAddOn.setBlobData(blobData);
			}
			catch (MESException e) {
			}
		}

		return dAddOn.getBlobData();
	}

	/**
	* setFilePath
	* <br>
	* @param filePath
	*/
	public synchronized void setFilePath(String filePath) {
		dAddOn.setFilePath(filePath);
	}

	/**
	* getFilePath
	* <br>
	* @return
	*/
	public synchronized String getFilePath() {
		return dAddOn.getFilePath();
	}

	/**
	* setUserVersion
	* <br>
	* @param userVersion
	*/
	public synchronized void setUserVersion(String userVersion) {
		String oldValue = getUserVersion();
		dAddOn.setUserVersion(userVersion);
		firePropertyChange("userVersion", oldValue, getUserVersion());
	}

	/**
	* getUserVersion
	*
	* @return
	*/
	public synchronized String getUserVersion() {
		return dAddOn.getUserVersion();
	}
}
