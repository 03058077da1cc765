/*
 * Wraps a DNamedFilter and keeps two transient helpers built from it: AccessControlSupport for
 * check-out state, access level and version, and DFilterSupport for the Filter. Persisting actions
 * (save, delete, refresh, check-in and check-out, access level change) call the server's named
 * filter manager first, then update local access state and fire events. getInnerData writes the
 * helpers' current state back into the DNamedFilter, which is why writeObject calls it before
 * serializing; readObject rebuilds the helpers and adds the object to the default server's named
 * filter cache. Filter queries and parameter setters forward to a Filter that is created on first
 * use.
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
	 * Of these three fields only this one is serialized; the two helpers are transient and rebuilt
	 * by initialize from it.
	 */
	private DNamedFilter dNamedFilter;
	private transient DFilterSupport filterSupport;
	private transient AccessControlSupport accessCtrlSupport;

	protected NamedFilter(Server server) {
		this(new DNamedFilter(), server);
		// Marked new only after the data constructor has built the helpers from the empty
		// DNamedFilter.
		this.markNew();
	}
	
	protected NamedFilter(DNamedFilter data, Server server) {
		// The same data object goes to the superclass and to this class, so both work on one
		// DNamedFilter.
		super(data, server);
		this.dNamedFilter = data;
		initialize(dNamedFilter);
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Rebuild the transient support objects.
		initialize(dNamedFilter);
		// The deserialized instance is registered in the default server's named filter cache.
		ServerImpl.getDefaultServer().getNamedFilterManager().addObjectToCache(this);
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// Flushes helper state into dNamedFilter first; otherwise a Filter edited in memory would
		// be written out as the stale DFilter it was created from.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * returns data class type
	 */
	public String getClassType() {
		return "NamedFilter";
	}
		
	/**
	 * overiding to set up the data case any sub objects changes.
	 */
	protected synchronized Object getInnerData() {
		// The superclass flushes its own fields first, then the associations held by the helpers
		// are copied in.
		super.getInnerData();
				
		//reset associations
		dNamedFilter.setAccessControlInfo(accessCtrlSupport.getInnerData());
		// If the Filter has been created, this converts it back to a DFilter.
		dNamedFilter.setFilter(filterSupport.getInnerData());

		return dNamedFilter;
	}
	
	/**
	 * This method may be used by managers to update the named filter's data.
	 */
	protected synchronized void setInnerData(DNamedFilter innerData) {
		super.setInnerData(innerData);
		// The old helpers are dropped, and new ones are built and a refresh event fired only when
		// the new data is non-null.
		if (dNamedFilter != null) {
			accessCtrlSupport = null;
			filterSupport = null;
		}
		dNamedFilter = innerData;
		if(dNamedFilter != null){
			initialize(dNamedFilter);
			fireRefreshed();
		}
	}
	
	/**
	 * initializes all internal structures
	 */
	private void initialize(DNamedFilter innerData) {
		accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
		filterSupport = new DFilterSupport(this, innerData.getFilter());
	}
	
	/**
	 * Delete without an access privilege.
	 */
	public void Delete(Time trxTime, String comment) throws MESException {
		// No privilege is passed to the manager.
		this.Delete(trxTime, comment, null);
	}

	/**
	 * DeleteWithCUDSupport.
	 * The configured CUD privileges of this NamedFilter are clearly considered.
	 * They are retrieved and used for the delete check.
	 */
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException {
		// Passes the privilege returned by getDeletePrivilegeWithCUDSupport to the privileged
		// Delete.
		this.Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * delete with privilege validation
	 */
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException{
		delete_(trxTime, comment, accessPrivilege);
		// Fired only after the manager call returns; an exception skips the event.
		fireDeleted();
	}

	/**
	 * inner delete implementation (without firing events)
	 */
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getNamedFilterManager().delete(this, time, comment, accessPrivilege);
	}

	/**
	 * reverts the NamedFilter.
	 */
	protected synchronized void refresh_() throws MESException {
	    getServerImpl().getNamedFilterManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Checked before the manager is asked to save.
		disallowTransactionIfHistorical();
		getServerImpl().getNamedFilterManager().save(this, time, comment, accessPrivilege);
	}

	/**
	 * equals is implemented to compare the key for persisted Categoricals
	 */
	public synchronized boolean equals(Object obj) {
		boolean result = false;

		if (obj instanceof NamedFilter) {
			// A key of zero or less means not persisted, so only the same instance is equal; for
			// example, two instances with key 42 are equal, while two new ones with key 0 are not
			// unless they are the same object.
			if (this.getKey() <= 0)
				result = (this == (NamedFilter) obj);
			else
				result = (this.getKey() == ((NamedFilter) obj).getKey());
		}

		return result;
	}

	/*
	 * Methods to implement IAccessControl
	 */

	public void checkIn(boolean bRefresh) throws Exception {
		checkIn(bRefresh, null);
	}

	public synchronized void checkIn(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		// The manager call comes first, so the local check-out key is reset and the event fired
		// only if it succeeds.
		getServerImpl().getNamedFilterManager().checkIn(this, bRefresh, accessPrivilege);
		accessCtrlSupport.setCheckedOutUserKey(0);
		// 2: checked in
		fireAccessChanged(2, bRefresh);
	}
		
	public void checkOut(boolean bRefresh) throws Exception {
		checkOut(bRefresh, null);
	}

	public synchronized void checkOut(boolean bRefresh, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().checkOut(this, bRefresh, accessPrivilege);
		// Records the logged-in user's key as the checked-out user.
		accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
		// 4: checked out
		fireAccessChanged(4, bRefresh);
	}

	public synchronized short getAccessLevel() {
		return accessCtrlSupport.getAccessLevel();
	}

	public synchronized User getCheckedOutBy() {
		return accessCtrlSupport.getCheckedOutUser();
	}

	public synchronized int getVersion() {
		return accessCtrlSupport.getVersion();
	}

	public synchronized boolean isCheckedOut() {
		return accessCtrlSupport.isCheckedOut();
	}

	public void setAccessLevel(short accessLevel) throws Exception {
		setAccessLevel(accessLevel, null);
	}

	public synchronized void setAccessLevel(short accessLevel, AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().changeAccessLevel(this, accessLevel, accessPrivilege);
		// The local level and the event follow only a successful manager call.
		accessCtrlSupport.setAccessLevel(accessLevel);
		fireAccessChanged(accessLevel);
	}
	
	public synchronized void setVersion(int version) {
		accessCtrlSupport.setVersion(version);
	}
	
	public void undoCheckOut() throws Exception {
		undoCheckOut(null);
	}

	public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
		getServerImpl().getNamedFilterManager().undoCheckOut(this, accessPrivilege);
		// Zero is the same key that checkIn writes after a successful check-in.
		accessCtrlSupport.setCheckedOutUserKey(0);
		// 8: check out undone
		fireAccessChanged(8);
	}
	
	public synchronized long getCount() throws MESException {
		// The query methods below all go through getFilter, which builds the Filter from stored
		// data on first use.
		return this.getFilter().getCount();
	}
	
	public synchronized Vector exec() throws MESException {
		return this.getFilter().exec();
	}
	
	public synchronized Vector getArrayData(String[] qualifiedColumns) throws MESException {
		return this.getFilter().getArrayData(qualifiedColumns);
	}

	public synchronized boolean getDistinctOnly() {
		return this.getFilter().isDistinctOnly();
	}

	public synchronized Filter getFilter() {
		return filterSupport.getFilter();
	}

	public synchronized boolean getHistorical() {
		// Reading back the historical flag compares the Filter's object source with 3.
		return (this.getFilter().getObjectSource() == 3);
	}

	public synchronized int getMaxRows() {
		return this.getFilter().getMaxRows();
	}

	public synchronized String getParameterValue(String name) {
		return this.getFilter().getParameterValue(name);
	}

	public synchronized void setDistinctOnly(boolean value) {
		this.getFilter().setDistinctOnly(value);
	}

	public synchronized void setFilter(Filter object) {
		filterSupport.setFilter(object);
	}

	public synchronized void setHistorical(boolean value) {
		this.getFilter().setHistorical(value);
	}

	public synchronized void setMaxRows(int value) {
		this.getFilter().setMaxRows(value);
	}

	public synchronized void setParameterValue(String name, String value) {
		this.getFilter().setParameterValue(name, value);
	}

	public void setParameterValue(String name, Time value) {
		// The typed overloads convert their value to text, mostly through DataConverter, and call
		// the String overload; a null Time or BigDecimal becomes a null string.
		setParameterValue(name, 
			(value != null ?
				DataConverter.fromCalendar(value.getCalendar()) : (String) null));
	}


	public void setParameterValue(String name, BigDecimal value) {
		setParameterValue(name, 
			(value != null ?
				DataConverter.fromDecimal(value) : (String) null));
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
	 * Support class for Filter property.
	 */
	class DFilterSupport implements PropertyChangeListener, ClientObjectListener {

		Categorical owner;
		DFilter data;
		Filter filter;

		DFilterSupport(NamedFilter owner, DFilter data) {
			super();
			this.owner = owner;
			setInnerData(data);
		}

		/** (re)sets inner data **/
		void setInnerData(DFilter data) {
			// Keeps the rule that at most one of data and filter is non-null: new data discards
			// any built Filter.
			this.data = data;
			this.filter = null;
		}
		
		/** returns the inner data **/
		DFilter getInnerData() {
			// Only a built Filter needs converting; if conversion fails, the error is logged and
			// null is returned, because data is null then.
			if(this.data == null && this.filter != null) {
				try {
					return FilterSupport.getData(this.filter);
				} catch(Exception x) {
					EventLog.logException(x, this, "getInnerData()");
				}
			}
			return this.data;
		}

		/** dispatches property change events **/
		public void propertyChange(PropertyChangeEvent e) {
			// Re-fires each Filter property change on the owner with a "filter." prefix, an old
			// value of null and the Filter as the new value.
			owner.firePropertyChange("filter."+e.getPropertyName(), 
				null, this.getFilter());
		}

		/** dispatches client object events **/
		public void dispatch(ClientObjectEvent e) {
			// For example, event 11001 with no child gives "filter.null_REMOVED"; IDs other than
			// 11000 and 11001 appear as their number.
			String type = (e.getChild() != null ? 
				com.lorvetro.core.utility.Utility.stripClassName(e.getChild().getClass().getName())
				: "null");
			// 11000: child added, 11001: child removed
			String op = (e.getID() == 11000 ? "ADDED" :
				(e.getID() == 11001 ? "REMOVED" :
					Integer.toString(e.getID())));
			owner.firePropertyChange("filter."+type+"_"+op, 
				null, this.getFilter());
		}

		/** returns the associated filter **/
		Filter getFilter() {
			if(this.filter == null && this.data != null) {
				try {
					// Built with the NamedFilter's server; on failure the error is logged, filter
					// stays null and data is kept for another try.
					Filter f = FilterSupport.createFilter(this.data, getServer());
					// setFilter hooks the listeners and clears data, so the DFilter is rebuilt
					// from the Filter from then on.
					setFilter(f);
				} catch(Exception x) {
					EventLog.logException(x, this, "getFilter()");
				}
			}
			return this.filter;
		}
	
		/** sets the associated filter **/
		void setFilter(Filter filter) {
			// Unhooks the old Filter so it no longer forwards events to this owner.
			if(this.filter != null) {
				this.filter.removePropertyChangeListener(this);
				this.filter.removeClientObjectListener(this);
			}
			this.filter = filter;
			this.data = null;
			if(this.filter != null) {
				this.filter.addPropertyChangeListener(this);
				this.filter.addClientObjectListener(this);
			}
		}
	
	}//end DFilterSupport class


	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldUpdatePrivlegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1; the old and new keys both go into the change
		// event.
		long privilegeKey = (privilege == null ? -1L : privilege.getKey());
		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege) {
		long oldDeletePrivlegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege == null ? -1L : privilege.getKey());
		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	public synchronized AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Looks the privilege up by its stored key; an MESException is logged and null
			// returned.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
				.getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;

	}

	public synchronized AccessPrivilege getDeletePrivilege() {
		AccessPrivilege privilege = null;
		try {
			// Same lookup as for the update privilege, using the delete privilege key.
			privilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
				.getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		} catch (MESException e) {
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
	
}
