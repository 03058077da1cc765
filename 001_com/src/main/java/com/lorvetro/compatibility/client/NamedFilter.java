/*
 * Client-side named filter that wraps a DNamedFilter record and exposes its query filter, its
 * check-in/check-out and access-level state, and its update and delete privileges. Two transient
 * helpers, AccessControlSupport and the inner DFilterSupport, are built from the record by
 * initialize during construction, deserialization and setInnerData, and getInnerData writes their
 * state back into the record. Save, delete, refresh and access changes call the server's named
 * filter manager first; local state is updated and events are fired only if that call does not
 * throw. The Filter is built from its data only when first requested, and its events are re-fired
 * on this object with a "filter." prefix.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

public class NamedFilter extends Categorical implements IAccessControl, IUpdateDeleteAccessControlled, Serializable {

	/**
	 * Persisted record; the transient helpers keep working state and copy it back here in
	 * getInnerData.
	 */
	private DNamedFilter dNamedFilter;

	/**
	 * Transient, so it is null after default deserialization until readObject calls initialize.
	 */
	private transient DFilterSupport filterSupport;

	private transient AccessControlSupport accessCtrlSupport;

	/**
	 * The delegating constructor builds the helpers first, then the object is marked new.
	 */
	protected NamedFilter(Server server) {
		this(new DNamedFilter(), server);
		markNew();
	}

	protected NamedFilter(DNamedFilter data, Server server) {
		super(data, server);
		// Assigned after super returns, because initialize reads access control and filter data
		// from this field.
		dNamedFilter = data;
		initialize(dNamedFilter);
	}

	/**
	 * method used during deserialization to restore the transient members
	 * 
	 * @param aInputStream
	 * 
	 * @exception ClassNotFoundException
	 * @exception IOException
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {

		// do default reading from stream
		aInputStream.defaultReadObject();
		// Helpers are rebuilt from the deserialized record before the object is added to the
		// default server's named filter manager cache.
		initialize(dNamedFilter);
		ServerImpl.getDefaultServer().getNamedFilterManager().addObjectToCache(this);
	}

	/**
	 * method used during serialization; copies the transient members into the inner data
	 * before it is written
	 * 
	 * @param aOutputStream
	 * 
	 * @exception IOException
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Called only for its side effect: it copies current helper state into dNamedFilter so
		// defaultWriteObject writes up-to-date values.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * returns the class type in a short format.
	 * 
	 * @return class type in short format
	 */
	public String getClassType() {
		return "NamedFilter";
	}

	/**
	 * method returns the inner data object, updated from the access control and filter support
	 * 
	 * @return inner data
	 */
	synchronized protected Object getInnerData() {
		super.getInnerData();
		// Access control and filter data are pushed into the record after the superclass update,
		// so the returned record reflects the helpers' current state.
		dNamedFilter.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dNamedFilter.setFilter(filterSupport.getInnerData());
		return dNamedFilter;
	}

	/**
	 * method sets inner data object without cloning it
	 * 
	 * @param innerData
	 */
	synchronized protected void setInnerData(DNamedFilter innerData) {
		super.setInnerData(innerData);
		// Helpers belong to the previous record and are dropped; new ones are built, and listeners
		// are notified through fireRefreshed, only when the new record is non-null.
		if (dNamedFilter != null) {
			accessCtrlSupport = null;
			filterSupport = null;
		}
		dNamedFilter = innerData;
		if (dNamedFilter != null) {
			initialize(dNamedFilter);
			fireRefreshed();
		}
	}

	private void initialize(DNamedFilter innerData) {
		accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
		// DFilterSupport stores only the raw filter data here; the live Filter is created on first
		// getFilter call.
		filterSupport = new DFilterSupport(this, innerData.getFilter());
	}

	/**
	 * Passes a null privilege to the three-argument Delete.
	 */
	public void Delete(com.lorvetro.compatibility.ui.Time trxTime, String comment) throws MESException {
		Delete(trxTime, comment, null);
	}

	public void DeleteWithCUDSupport(com.lorvetro.compatibility.ui.Time trxTime, String comment) throws MESException {
		// Uses the privilege from getDeletePrivilegeWithCUDSupport in place of a caller-supplied
		// one.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	synchronized public void Delete(com.lorvetro.compatibility.ui.Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		delete_(trxTime, comment, accessPrivilege);
		// Reached only if delete_ did not throw, so listeners never hear of a delete the manager
		// rejected.
		fireDeleted();
	}

	synchronized protected void delete_(com.lorvetro.compatibility.ui.Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getNamedFilterManager().delete(this, time, comment, accessPrivilege);
	}

	synchronized protected void refresh_() throws MESException {
		getServerImpl().getNamedFilterManager().refresh(this);
	}

	synchronized protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Runs before the manager save, so any exception it raises stops the save.
		disallowTransactionIfHistorical();
		getServerImpl().getNamedFilterManager().save(this, time, comment, accessPrivilege);
	}

	synchronized public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof NamedFilter) {
			// Objects without a positive key compare by identity, while saved ones compare by key;
			// for example, two separate instances both with key 42 are equal.
			if (getKey() <= 0) {
				result = (this == ((NamedFilter) obj));
			} else {
				result = (getKey() == ((NamedFilter) obj).getKey());
			}
		}
		return result;
	}

	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}

	synchronized public void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().checkIn(this, bRefresh, accessPrivilege);
		// Cleared only after the manager check-in succeeds; the event passes code 2 together with
		// the refresh flag.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, bRefresh);
	}

	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

	synchronized public void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().checkOut(this, bRefresh, accessPrivilege);
		// Records the logged-in user's key as the checker-out once the manager accepts the
		// check-out.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		fireAccessChanged(4, bRefresh);
	}

	synchronized public short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	synchronized public User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	synchronized public int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	synchronized public boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short value) throws Exception {
		setAccessLevel(value, null);
	}

	synchronized public void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().changeAccessLevel(this, value, accessPrivilege);
		// Local level changes only after the manager call, and listeners receive the new value.
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	synchronized public void setVersion(int value) {
		accessCtrlSupport.setVersion(value);
	}

	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	synchronized public void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().undoCheckOut(this, accessPrivilege);
		// Clears the checked-out user locally, as check-in does, once the manager undo succeeds.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	synchronized public long getCount() throws MESException {
		// Query methods delegate to getFilter, which may create the Filter on first use.
		return getFilter().getCount();
	}

	synchronized public Vector exec() throws MESException {
		return getFilter().exec();
	}

	synchronized public Vector getArrayData(String[] qualifiedColumns) throws MESException {
		return getFilter().getArrayData(qualifiedColumns);
	}

	synchronized public boolean getDistinctOnly() {
		return getFilter().isDistinctOnly();
	}

	synchronized public Filter getFilter() {
		return filterSupport.getFilter();
	}

	synchronized public boolean getHistorical() {
		// object source 3 denotes historical data
		if (getFilter().getObjectSource() == 3) {
			return true;
		} else {
			return false;
		}
	}

	synchronized public int getMaxRows() {
		return getFilter().getMaxRows();
	}

	synchronized public String getParameterValue(String name) {
		return getFilter().getParameterValue(name);
	}

	synchronized public void setDistinctOnly(boolean value) {
		getFilter().setDistinctOnly(value);
	}

	synchronized public void setFilter(Filter object) {
		filterSupport.setFilter(object);
	}

	synchronized public void setHistorical(boolean value) {
		getFilter().setHistorical(value);
	}

	synchronized public void setMaxRows(int value) {
		getFilter().setMaxRows(value);
	}

	synchronized public void setParameterValue(String name, String value) {
		getFilter().setParameterValue(name, value);
	}

	public void setParameterValue(String name, Time value) {
		// Null Time or BigDecimal values are passed on as a null string; short and double use
		// Java's own toString, the other types go through DataConverter.
		setParameterValue(name, value != null ? DataConverter.fromCalendar(value.getCalendar()) : null);
	}

	public void setParameterValue(String name, BigDecimal value) {
		setParameterValue(name, value != null ? DataConverter.fromDecimal(value) : null);
	}

	public void setParameterValue(String name, short value) {
		setParameterValue(name, Short.toString(value));
	}

	public void setParameterValue(String name, int value) {
		setParameterValue(name, DataConverter.fromInt(value));
	}

	public void setParameterValue(String name, long value) {
		setParameterValue(name, DataConverter.fromLong(value));
	}

	public void setParameterValue(String name, float value) {
		setParameterValue(name, DataConverter.fromFloat(value));
	}

	public void setParameterValue(String name, double value) {
		setParameterValue(name, Double.toString(value));
	}

	public void setParameterValue(String name, boolean value) {
		setParameterValue(name, DataConverter.fromBoolean(value));
	}

	/**
	 * Holds either raw DFilter data or a live Filter: setInnerData clears filter and setFilter
	 * clears data, so after either call at most one is non-null. It listens to the live Filter and
	 * re-fires its changes on the owner.
	 */
	class DFilterSupport implements PropertyChangeListener, ClientObjectListener {

		Categorical owner;

		DFilter data;

		Filter filter;

		DFilterSupport(NamedFilter owner, DFilter data) {
			this.owner = owner;
			setInnerData(data);
		}

		void setInnerData(DFilter data) {
			this.data = data;
			filter = null;
		}

		DFilter getInnerData() {
			// When the data has been replaced by a live filter, it is converted back; if that
			// throws, the error is logged and the null data is returned.
			if (data == null && filter != null) {
				try {
					return FilterSupport.getData(filter);
				} catch (Exception x) {
					EventLog.logException(x, this, "getInnerData()");
				}
			}
			return data;
		}

		public void propertyChange(PropertyChangeEvent e) {
			// Prefixes the filter's property name, e.g. "maxRows" becomes "filter.maxRows", with
			// null as old value and the filter as new value.
			owner.firePropertyChange("filter." + e.getPropertyName(), null, getFilter());
		}

		@Override
		public void dispatch(final ClientObjectEvent e) {
			// A null child yields the type name "null".
			String type = e.getChild() != null ? com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass()
					.getName()) : "null";
			// 11000 = child added, 11001 = child removed
			String op = e.getID() == 11000 ? "ADDED"
					: e.getID() == 11001 ? "REMOVED" : Integer.toString(e.getID());
			// For example, ID 11000 gives "filter.<type>_ADDED"; any ID other than 11000 and 11001
			// appears as its number.
			owner.firePropertyChange("filter." + type + "_" + op, null, getFilter());
		}

		Filter getFilter() {
			if (filter == null && data != null) {
				try {
					// On success setFilter registers listeners and clears data; on failure the
					// error is logged, null is returned and data stays, so the next call tries
					// again.
					Filter f = FilterSupport.createFilter(data, getServer());
					setFilter(f);
				} catch (Exception x) {
					EventLog.logException(x, this, "getFilter()");
				}
			}
			return filter;
		}

		void setFilter(Filter filter) {
			// Detaches from the old filter so its events no longer reach the owner.
			if (this.filter != null) {
				this.filter.removePropertyChangeListener(this);
				this.filter.removeClientObjectListener(this);
			}
			this.filter = filter;
			this.data = null;
			if (this.filter != null) {
				this.filter.addPropertyChangeListener(this);
				this.filter.addClientObjectListener(this);
			}
		}

	}

	synchronized public void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1; the event carries both the old and the new key.
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	synchronized public void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		// Same scheme as setUpdatePrivilege, applied to the delete key.
		long privilegeKey = privilege == null ? -1 : privilege.getKey();
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	synchronized public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Looks up the stored key through the access privilege manager; a MESException is
			// logged and null is returned.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	synchronized public AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Same lookup as getUpdatePrivilege, using the delete key.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager().getObject(
					((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}

}
