package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Client-side table row that delegates persistence to the ATManager of its definition. It tracks
 * whether its data needs a refresh before detail rows are read.
 */
public class ATRow extends ATRowBase implements ISupportStateProxy {
	private boolean instanceRefreshed = true;

	public void setInstanceRefreshed(boolean refreshed) {
		instanceRefreshed = refreshed;
	}

	public boolean isInstanceRefreshed() {
		return instanceRefreshed;
	}

	protected ATRow(DATDefinition datDefinition, Server server) {
		super(datDefinition, server);
	}

	protected ATRow(ATDefinition atDefinition, Server server) {
		super(atDefinition, server);
	}

	protected ATRow(DATRow datRow, Server server) {
		super(datRow, server);
	}

	/**
	 * After deserialization the row registers itself in its manager's cache, so a read stream
	 * affects the default server's state.
	 */
	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		ServerImpl.getDefaultServer().getATManager(this.getATDefinition()).addObjectToCache(this);
	}

	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * This method creates a detail row and adds it to master.
	 * 
	 * @param atColDefDetailsForeignKey ATColumnDefinition
	 * @return Response
	 */
	public synchronized Response createDetailRow(ATColumnDefinition atColDefDetailsForeignKey) throws IllegalArgumentException {
		Response r = new Response();
		// Keys are compared by ==, so the foreign key's referenced key must be the same key object
		// as this table's key.
		if (atColDefDetailsForeignKey.getReferencedKey() != atDefinition.getKey()) {
			throw new IllegalArgumentException(
				"The foreign key column in the details table "
					+ atColDefDetailsForeignKey
					+ " does not refer to this table as the Master Table.");
		}
		ATRow newDetailRow = null;
		// A new row has no stored key to reference, so no detail row is created and the result is
		// null.
		if (isNew()) {
			r.setResult(newDetailRow);
		} else {
			ATDefinition atDefDetail = (ATDefinition) atColDefDetailsForeignKey.getParent();
			ATManager detailRowATFactory = getServerImpl().getATManager(atDefDetail);
			newDetailRow = detailRowATFactory.createATRow(null);
			// The detail row gets this row's key in its foreign key column and is added to this
			// row's detail list for that table.
			newDetailRow.setValue(atColDefDetailsForeignKey, new Long(getKey()));
			DetailRowSupport detailRowSupport = getDetailRowSupport(atDefDetail.getKey());
			detailRowSupport.addObject(newDetailRow);
			r.setResult(newDetailRow);
		}
		return r;
	}

	/**
	 * This method marks this row as deleted.
	 */
	public synchronized void delete() {
		markAsDeleted();
	}

	/**
	 * This method deletes this row.
	 * 
	 * @param trxTime Time
	 * @param comment String
	 * @param accessPrivilege AccessPrivilege
	 * @return Response
	 */
	public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			delete_(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	/**
	 * This method deletes this row.
	 * 
	 * @param time Time
	 * @param comment String
	 * @param accessPrivilege AccessPrivilege
	 * @throws MESException
	 */
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getATManager(this.getATDefinition()).delete(this, time, comment, accessPrivilege);
	}

	/**
	 * This method returns all detail rows of this row, refreshing this row first if needed.
	 * 
	 * @return Response
	 */
	public synchronized Response getDetailRows() {
		Response r = new Response();
		List allDetails = new Vector();
		try {
			// A row flagged as not refreshed is reloaded first. A refresh failure is returned as
			// the response, and no detail rows are returned.
			if (!isInstanceRefreshed())
				refresh();
		} catch (MESException de) {
			return de.getResponse();
		}
		if (detailRowMap != null) {
			Collection col = detailRowMap.values();
			for (Iterator iter = col.iterator(); iter.hasNext();) {
				DetailRowSupport detailRowSupport = (DetailRowSupport) iter.next();
				allDetails.addAll(detailRowSupport.getAllObjects());
			}
		}
		r.setResult(allDetails);
		return r;
	}

	/**
	 * This method returns the detail rows of the given detail table, refreshing this row first if needed.
	 * 
	 * @param atDefDetails ATDefinition
	 * @return Response
	 */
	public synchronized Response getDetailRows(ATDefinition atDefDetails) {
		Response r = new Response();

		try {
			if (!isInstanceRefreshed())
				refresh();
		} catch (MESException de) {
			return de.getResponse();
		}

		DetailRowSupport detailRowSupport = getDetailRowSupport(atDefDetails.getKey());
		r.setResult(detailRowSupport.getAllObjects());
		return r;
	}
	/**
	 * This method returns true if the detail rows have been fetched.
	 * 
	 * @return boolean
	 */
	public synchronized boolean isDetailRowsFetched() {
		return (datRow.getDetailRows() != null);
	}

	public synchronized boolean isPurgeStatus() {
		return datRow.isPurgeStatus();
	}
	/**
	 * This method gets the ATRow's data up-to-date from the database.
	 * 
	 * @throws MESException
	 */
	public synchronized void refresh() throws MESException {
		// New and historical rows have nothing current to reload, so they are skipped and their
		// refreshed flag is not set.
		if (!(this.isNew() || this.isHistorical())) {
			getServerImpl().getATManager(this.getATDefinition()).refresh(this);
			setInstanceRefreshed(true);
		}
	}

	/**
	 * This method saves this instance to the database.
	 * 
	 * @param time Time
	 * @param comment String
	 * @param accessPrivilege AccessPrivilege
	 * @return Response
	 */
	public synchronized Response save(Time time, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			save_(time, comment, accessPrivilege);
		} catch (MESException de) {
			r = de.getResponse();
		}

		return r;
	}

	/**
	 * This method saves this instance to the database.
	 * 
	 * @param time Time
	 * @param comment String
	 * @param accessPrivilege AccessPrivilege
	 * @throws MESException
	 */
	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException {
		getServerImpl().getATManager(this.getATDefinition()).save(this, time, comment, accessPrivilege);
	}
	/**
	 * Sets the purge status of this row and of all its detail rows.
	 * 
	 * @param purge boolean
	 */
	public synchronized void setPurgeStatus(boolean purge) {
		boolean oldValue = datRow.isPurgeStatus();
		datRow.setPurgeStatus(purge);
		firePropertyChange("PurgeStatus", oldValue, datRow.isPurgeStatus());

		//has any detail rows
		Vector details = (Vector) getDetailRows().getResult();
		if ((details != null) && (!details.isEmpty())) {
			//cycle through the details
			for (int i = 0; i < details.size(); i++) {
				ATRow detailRow = (ATRow) details.get(i);
				detailRow.setPurgeStatus(purge);
			}
		}

	}

	// ISupportStateProxy interface implementation

	/**
	 * @see com.lorvetro.compatibility.client.ISupportStateProxy#getStateProxy()
	 */

	public synchronized StateProxy getStateProxy() {

		try {
			return getServerImpl().getStateProxyManager().getOwnerOfStateProxyMember(getKey(), getObjectType());

		} catch (MESException exc) {
			exc.printStackTrace();

			// On failure the exception is logged and null is returned instead of being passed on.
			EventLog.logException(exc, this, "getStateProxy");
		}

		return null;
	}

	public long getObjectKey() {
		return getKey();
	}

	public short getObjectType() {
		// Object type code sent with the key to look up the owning state proxy.
		return 64;
	}
}
