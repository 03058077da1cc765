/*
 * Wraps a DAccount data object as a client-side account and keeps two transient helpers built from
 * it: a contact-address holder and a UDA instance. The helpers are rebuilt on construction, after
 * deserialization and whenever setInnerData swaps the data object. getInnerData copies the
 * helpers' current state back into the DAccount, so anything that serializes or inspects the data
 * object must go through it first. Delete, save, refresh and xref delegate to the server's account
 * manager; the Response-returning variants turn a MESException into its Response. Setters write to
 * the DAccount and fire a property-change event whose old and new values are read back through the
 * getters.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DContactAddress;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Account extends Categorical implements IBoundObject, INamedUDA, IUpdateDeleteAccessControlled, Serializable {

	/**
	 * Count of string UDA slots; getUDA(int) and setUDA(String,int) turn an index into a key
	 * through UDADefinition.getUDAKeyFromIndex with this total, and getUDACount reports it.
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
	/**
	 * Count of time-valued slots, used the same way by getUDT, setUDT and getUDTCount through
	 * getUDTKeyFromIndex.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;
	//
	// member fields -------------------------------------------------
	//
	private DAccount daccount;
	/**
	 * Not serialized; readObject rebuilds it from the contact addresses in daccount, which
	 * writeObject refreshes through getInnerData first.
	 */
	private transient ContactAddressSupport contactAddressSupport;
	/**
	 * Not serialized; rebuilt by initialize from the user-defined attributes held in daccount.
	 */
	private transient UDAInstance udaSupport;

	//
	// construction, intialization and cleanup -----------------------
	//
	protected Account(Server server) {
		// The delegated constructor has already built both helpers, so markNew runs on a fully
		// initialized object.
		this(new DAccount(), server);
		markNew();
	}

	protected Account(DAccount daccount, Server server) {
		super(daccount, server);
		this.daccount = daccount;
		// Must follow the daccount assignment because both helpers are built from arrays read out
		// of the data object.
		initialize(daccount);
	}

	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
		// Default deserialization restores daccount but leaves the transient helpers null, so they
		// are rebuilt here before the instance is added to the default server's account-manager
		// cache.
		initialize(daccount);
		ServerImpl.getDefaultServer().getAccountManager().addObjectToCache(this);
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Pushes pending contact-address and UDA edits into daccount; without this step the
		// serialized daccount could lack changes held only in the transient helpers.
		getInnerData();
		//perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();
	}

	@Override
	public String getClassType() {
		return ("Account");
	}

	@Override
	protected synchronized Object getInnerData() {
		super.getInnerData();
		// Each call builds fresh arrays from the helpers and stores them in daccount, after the
		// superclass has updated its own part.
		daccount.setContactAddresses(contactAddressSupport.getInnerData());
		daccount.setUserDefinedAttributes(udaSupport.getInnerData());
		return daccount;
	}

	/**
	 * The old UDA instance is cleaned up only when a previous data object existed. When innerData
	 * is null the helpers are not rebuilt and no refresh event fires.
	 */
	protected synchronized void setInnerData(DAccount innerData) {
		super.setInnerData(innerData);
		if (daccount != null) {
			udaSupport.cleanup();
			udaSupport = null;
		}
		daccount = innerData;
		if (daccount != null) {
			initialize(daccount);
			fireRefreshed();
		}
	}

	private void initialize(DAccount innerData) {
		// Three blank slots are created only when the data object has no address array; otherwise
		// one wrapper is made per stored address, but reads and writes through the helper are
		// still limited to indexes 0 to 2.
		contactAddressSupport = new ContactAddressSupport(3, innerData.getContactAddresses());
		udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	}

	//
	// class specific methods ----------------------------------------
	//
    public Response delete(Time trxTime, String comment) {
        return delete(trxTime, comment, null);
    }

    public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
        // On success the caller gets a fresh, error-free Response; a MESException replaces it with
        // the exception's own Response.
        Response r = new Response();
        try {
            Delete(trxTime, comment, accessPrivilege);
        }
        catch (MESException e) {
            r = e.getResponse();
        }
        return r;
    }

    public void Delete(Time trxTime, String comment) throws MESException {
        Delete(trxTime, comment, null);
    }

    public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
        // Same as Delete with no privilege, except that the privilege comes from
        // getDeletePrivilegeWithCUDSupport.
        Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
    }

    public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
        delete_(trxTime, comment, accessPrivilege);
        // Fires only after delete_ returns; if the manager throws, no deleted event is sent.
        fireDeleted();
    }

    protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getAccountManager().delete(this, time, comment, accessPrivilege);
    }

    @Override
    protected synchronized void refresh_() throws MESException {
		getServerImpl().getAccountManager().refresh(this);
	}

	@Override
    protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
        getServerImpl().getAccountManager().save(this, time, comment, accessPrivilege);
    }

	public Response xref() {
		Response r = new Response();
		try {
			XRefResults results = xref_();
			// The cross-reference results travel as the Response result; on failure the
			// exception's Response is returned instead.
			r.setResult(results);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	protected synchronized XRefResults xref_() throws MESException {
        return (getServerImpl().getAccountManager().xref(this));
	}
	
	public synchronized Response save() {
		// Delegates to the three-argument save with null time and comment.
		return save(null, null, null);
	}

	public synchronized Response save(AccessPrivilege accessPrivilege) {
		return save(null, null, accessPrivilege);
	}
	//
	// Keyed & ObjectCompare interface methods -----------------------
	//
	@Override
	public synchronized boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Account) {
			// A key of zero or below marks an unsaved account, so only the same instance counts as
			// equal; saved accounts compare by key. Example: two separate instances with key 42
			// are equal, two with key 0 are not.
			if (daccount.getKey() <= 0)
				result = (this == (Account) obj);
			else
				result = (daccount.getKey() == ((Account) obj).getKey());
		}
		return result;
	}

	protected synchronized UDAInstance getUDA() {
		return udaSupport;
	}

	public synchronized Object getUDA(String key) throws MESException {
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object value, String key) throws MESException {
		udaSupport.setUDA(value, key);
	}

	//
	// accessor methods ----------------------------------------------
	//
	class ContactAddressSupport {

		/**
		 * Upper bound on usable indexes, independent of the array length.
		 */
		private int count;
		private ContactAddress[] contactAddresses;

		ContactAddressSupport(int count, DContactAddress[] dcontactAddresses) {
			this.count = count;

			// With data present the array takes the length of the stored array, which may differ
			// from count.
			if (dcontactAddresses != null) {
				contactAddresses = new ContactAddress[dcontactAddresses.length];
				for (int i = 0; i < dcontactAddresses.length; i++) {
					contactAddresses[i] = new ContactAddress(dcontactAddresses[i], Account.this);
				}
			} else {
				contactAddresses = new ContactAddress[count];
				for (int i = 0; i < count; i++) {
					contactAddresses[i] = new ContactAddress(Account.this);
				}
			}
		}

		/**
		 * Builds a new array holding each wrapper's current data; Account.getInnerData stores it
		 * in daccount.
		 */
		DContactAddress[] getInnerData() {
			DContactAddress[] dca = new DContactAddress[contactAddresses.length];
			for (int i = 0; i < contactAddresses.length; i++) {
				dca[i] = contactAddresses[i].getInnerData();
			}
			return dca;
		}

		ContactAddress getContactAddress(int index) {
			ContactAddress value = null;
			// Out-of-range indexes yield null rather than an exception. Example: with count 3 and
			// a stored array of length 2, index 2 returns null.
			if (index >= 0 && index < count && index < contactAddresses.length) {
				value = contactAddresses[index];
			}
			else {
				value = null;
			}
			return value;
		}

		void setContactAddress(int index, ContactAddress value) {
			// Checks the index against count only; an index outside 0 to count-1 throws with a
			// message.
			if (index >= 0 && index < count) {
				contactAddresses[index] = value;
			}
			else {
				throw new ArrayIndexOutOfBoundsException("Invalid ContactAddress index");
			}
		}
	} // end ContactAddressSupport

	public String getAccountId() {
		return daccount.getId();
	}

	public synchronized ContactAddress getContactAddress(int n) {
		// Returns null for an index the helper rejects.
		return contactAddressSupport.getContactAddress(n);
	}

	public synchronized double getLastYearRevenue() {
		return daccount.getLastYearRevenue();
	}

	public String getName() {
		return super.getName();
	}

	public synchronized int getNumberOfEmployees() {
		return daccount.getNumberOfEmployees();
	}

	public synchronized String getSicCode() {
		return daccount.getSicCode();
	}

	public synchronized String getStatus() {
		return daccount.getStatus();
	}

	public synchronized String getUDA(int index) {
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	public int getUDACount() {
		return TOTAL_UDA_COLUMN;
	}

	public synchronized Time getUDT(int index) {
        return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
	}

	public int getUDTCount() {
		return TOTAL_UDT_COLUMN;
	}

	public synchronized void setAccountId(String accountId) {
		// The old value is read before the write and the new value is read back after it, so
		// listeners see exactly what the getter returns.
		String oldValue = getAccountId();
		daccount.setId(accountId);
		firePropertyChange("accountId", oldValue, getAccountId());
	}

	public synchronized void setContactAddress(int n, ContactAddress value) {
		// A missing address array is replaced by a three-slot array; an index past its end is
		// silently ignored.
		if (daccount.getContactAddresses() == null) {
			daccount.setContactAddresses(new DContactAddress[3]);
		}
		if (n >= daccount.getContactAddresses().length) {
			return;
		}
		// The old and new values here are read from contactAddressSupport, which this method
		// updates together with daccount.
		ContactAddress oldValue = getContactAddress(n);
		DContactAddress[] daa = daccount.getContactAddresses();
		// value must be non-null, since its inner data is stored directly in the data array.
		daa[n] = value.getInnerData();
		// Writes the helper's array directly, so the helper's count check does not apply here.
		contactAddressSupport.contactAddresses[n] = value;
		firePropertyChange("contactAddress" + n, oldValue, getContactAddress(n));
	}

    public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
        // The getInnerData call also syncs the helpers into daccount before the key is read.
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        // A null privilege is stored as key -1.
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey , privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey , privilegeKey);
    }

    public synchronized AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;
        try {
            // Looks the privilege up by its stored key; on MESException the error is logged and
            // null is returned.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch(MESException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }
        return privilege;
    }

    public synchronized AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;
        try {
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch(MESException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }
        return privilege;
    }

    public synchronized void setLastYearRevenue(double value) {
		double oldValue = getLastYearRevenue();
		daccount.setLastYearRevenue(value);
		firePropertyChange("lastYearRevenue", oldValue, getLastYearRevenue());
	}

    public void setName(String name) {
        String oldValue = getName();
        daccount.setName(name);
        firePropertyChange("name", oldValue, getName());
    }

    public synchronized void setNumberOfEmployees(int value) {
		int oldValue = getNumberOfEmployees();
		daccount.setNumberOfEmployees(value);
		firePropertyChange("numberOfEmployees", oldValue, getNumberOfEmployees());
	}
	
	public synchronized void setSicCode(String value) {
		String oldValue = getSicCode();
		daccount.setSicCode(value);
		firePropertyChange("sicCode", oldValue, getSicCode());
	}

	public synchronized void setStatus(String value) {
		String oldValue = getStatus();
		daccount.setStatus(value);
		firePropertyChange("status", oldValue, getStatus());
	}

	public synchronized void setUDA(String value, int index) {
		// The index is mapped to a UDA key with the same rule as getUDA(int).
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	public synchronized void setUDT(Time value, int index) {
        // Uses the UDT key mapping with TOTAL_UDT_COLUMN.
        udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
	}

}
