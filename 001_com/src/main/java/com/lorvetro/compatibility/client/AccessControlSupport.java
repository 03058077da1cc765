/*
 * Holds an object's access-control data (access level, version and checkout user key) for one
 * owning client, and reads and writes it through a wrapped DAccessControlInfo. The checked-out
 * User is loaded on demand through the owner and cached in a transient field, so it is not
 * serialized and is looked up again after deserialization. Changing the checkout key clears that
 * cache when the key no longer matches.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAccessControlInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class offers access to information that controls the access to the object (i.e. RBAC, checkedouts)
 * 
 */
class AccessControlSupport implements Serializable {
	private AbstractClient owner;
	private DAccessControlInfo daccessControlInfo;

	protected AccessControlSupport(AbstractClient ownerNew) {
		this(ownerNew, null);
	}

	protected AccessControlSupport(AbstractClient ownerNew, DAccessControlInfo daccessControlInfoNew) {
		owner = ownerNew;
		// A null argument is replaced with an empty info object, so the setters can delegate
		// without a null check.
		daccessControlInfo = daccessControlInfoNew != null ? daccessControlInfoNew : new DAccessControlInfo();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/** Returns the underlying access control data object. */
	protected DAccessControlInfo getInnerData() {
		return daccessControlInfo;
	}

	public short getAccessLevel() {
		return daccessControlInfo != null ? daccessControlInfo.getAccessLevel() : -1;
	}

	public long getCheckedOutUserKey() {
		// Zero is returned when there is no info, and any key above zero counts as a checkout.
		return daccessControlInfo != null ? daccessControlInfo.getCheckoutUserKey() : 0L;
	}

	/** Lazily resolved user that has the object checked out. */
	private transient User checkedOutBy;

	public User getCheckedOutUser() {
		// A failed lookup leaves the cache null, so the next call tries again.
		if (checkedOutBy == null) {
			if (getCheckedOutUserKey() > 0L) {
				try {
					// The user is looked up through the owner by class and key, and the result is
					// cached.
					checkedOutBy = (User) owner._getObject(User.class, getCheckedOutUserKey());
				} catch (Exception x) {
					EventLog.logException(x, this, "getCheckedOutUser(" + getCheckedOutUserKey() + ")");
				}
			}
		}
		return checkedOutBy;
	}

	public int getVersion() {
		return daccessControlInfo != null ? daccessControlInfo.getVersion() : -1;
	}

	public boolean isCheckedOut() {
		if (daccessControlInfo.getCheckoutUserKey() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/** explicitly sets the accessLevel 
	 @param  accessLevelNew the new access level
	 */
	protected void setAccessLevel(short accessLevelNew) {
		daccessControlInfo.setAccessLevel(accessLevelNew);
	}

	protected void setCheckedOutUserKey(long checkedOutUserKeyNew) {
		// If the cached user has key 5 and the new key is 7, the cache is cleared so that the next
		// getCheckedOutUser loads user 7.
		if (checkedOutBy != null && checkedOutBy.getKey() != checkedOutUserKeyNew) {
			checkedOutBy = null;
		}
		daccessControlInfo.setCheckoutUserKey(checkedOutUserKeyNew);
	}

	protected void setVersion(int version) {
		daccessControlInfo.setVersion(version);
	}

}
