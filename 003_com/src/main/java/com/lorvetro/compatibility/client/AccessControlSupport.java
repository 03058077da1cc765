package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAccessControlInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * AccessControlSupport holds the access control information (access level, checkout user and
 * version) of an object.
 */
class AccessControlSupport
	implements Serializable
{

	private AbstractClient owner;
	private DAccessControlInfo daccessControlInfo;
	/**
	 * Transient cache of the resolved user; after deserialization it is null and is looked up
	 * again from the stored key.
	 */
	private transient User checkedOutBy;

	protected AccessControlSupport(AbstractClient owner)
	{
		this(owner, new DAccessControlInfo());
	}

	protected AccessControlSupport(AbstractClient owner, DAccessControlInfo data)
	{
		this.owner = owner;
		// A null argument is replaced by an empty info object, so the null checks in the getters
		// never trigger through these constructors.
		this.daccessControlInfo = data != null ? data : new DAccessControlInfo();
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException,
		IOException
	{
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		getInnerData();

		aOutputStream.defaultWriteObject();
	}

	protected DAccessControlInfo getInnerData()
	{
		return this.daccessControlInfo;
	}

	/**
	 * Returns the value indicating the access level of this object, or -1 if there is no access
	 * control information.
	 */

	public short getAccessLevel()
	{
		return (this.daccessControlInfo != null ? this.daccessControlInfo.getAccessLevel()
			: (short) -1);
	}

	/**
	 * Returns the Key of the user who has this object checked out.
	 */

	public long getCheckedOutUserKey()
	{
		return (this.daccessControlInfo != null ? this.daccessControlInfo.getCheckoutUserKey() : 0L);
	}

	/**
	 * Returns the user that has this object checked out.
	 */

	public User getCheckedOutUser()
	{
		// The lookup runs only for a positive key; a failed lookup is logged and retried on the
		// next call.
		if (this.checkedOutBy == null)
		{
			if (this.getCheckedOutUserKey() > 0)
			{
				try
				{
					this.checkedOutBy =
						(User) this.owner._getObject(User.class, this.getCheckedOutUserKey());
				}
				catch (Exception x)
				{
					EventLog.logException(x, this, "getCheckedOutUser(" + this.getCheckedOutUserKey()
						+ ")");
				}
			}
		}
		return this.checkedOutBy;
	}

	/**
	 * Returns the value indicating the Version of the object, or -1 if there is no access control
	 * information.
	 */

	public int getVersion()
	{
		return (this.daccessControlInfo != null ? this.daccessControlInfo.getVersion() : -1);
	}

	/**
	 * Checks to see if this object is checked out to a user.
	 * 
	 * @return boolean True if the object is checked out.
	 */

	public boolean isCheckedOut()
	{
		// Any key greater than zero counts as checked out; zero or negative keys mean not checked
		// out.
		long userKey = daccessControlInfo.getCheckoutUserKey();
		if (userKey > 0L)
			return true;

		return false;
	}

	/**
	 * For internal Use Only!!!
	 */

	protected void setAccessLevel(short value)
	{
		this.daccessControlInfo.setAccessLevel(value);
	}

	/**
	 * For internal Use Only!!!
	 */

	protected void setCheckedOutUserKey(long key)
	{

		// The cached user is dropped only when the key changes, so setting the same key keeps it.
		if (this.checkedOutBy != null)
		{
			if (this.checkedOutBy.getKey() != key)
			{
				this.checkedOutBy = null;
			}

		}

		this.daccessControlInfo.setCheckoutUserKey(key);
	}

	/**
	 * For internal Use Only!!!
	 */

	protected void setVersion(int value)
	{
		this.daccessControlInfo.setVersion(value);
	}

}
