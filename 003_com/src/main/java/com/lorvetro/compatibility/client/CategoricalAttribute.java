/*
 * Wraps a DCategorical data object as a keyed client object. It exposes category, description,
 * creation, modification and audit fields, converts raw times with toTime, and resolves creator
 * and modifier keys to users. Its own data reference is set in the constructor and replaced
 * through setInnerData, alongside the base class copy. Setters write to the data object, then fire
 * a property change using values read back through the getters. Subclasses supply refresh_.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCategorical;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class CategoricalAttribute extends Keyed implements IAuditInfo, Serializable {

	/**
	 * Runs initialize again after the default fields are restored, as the constructor and
	 * setInnerData also do.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		initialize();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

    private DCategorical dcategorical;

	protected CategoricalAttribute(DCategorical dcategorical, Server server) {
		super(dcategorical, server);

		this.dcategorical = dcategorical;
		initialize();
	}

	protected void setInnerData(DCategorical innerData) {
		super.setInnerData(innerData);
		dcategorical = innerData;
		initialize();
	}

	private void initialize() {
	}

	/**
	 * Audit time and transaction id are null when the data object carries no audit info.
	 */
	public final Time getAuditTime() {
		return (dcategorical.getAuditInfo() != null) ? toTime(dcategorical.getAuditInfo().getAuditTime()) : null;
	}

	public final String getAuditTrxId() {
		return (dcategorical.getAuditInfo() != null) ? dcategorical.getAuditInfo().getAuditTrxId() : null;
	}

	public final String getCategory() {
		return dcategorical.getCategory();
	}

	public final Time getCreationTime() {
		return toTime(dcategorical.getCreationTime());
	}

	public final long getCreatorKey() {
		return dcategorical.getCreatorKey();
	}

	/**
	 * Any failure while looking up the user is logged with the key and turns into null rather than
	 * an exception.
	 */
	public final User getCreator() {
		try {
			return _getUser(getCreatorKey());
		} catch (Exception x) {
			EventLog.logException(x, this, "getCreator(" + getCreatorKey() + " )");
			return null;
		}
	}

	public final String getDescription() {
		return dcategorical.getDescription();
	}

	public final Time getLastModifiedTime() {
		return toTime(dcategorical.getLastModifiedTime());
	}

	public final long getLastModifierKey() {
		return dcategorical.getLastModifierKey();
	}

	public final User getLastModifier() {
		try {
			return _getUser(getLastModifierKey());
		} catch (Exception x) {
			EventLog.logException(x, this, "getLastModifier(" + getLastModifierKey() + ")");
			return null;
		}
	}

	/**
	 * Refresh this object.
	 * Implemented by subclasses.
	 *
	 * @exception MESException
	 */
	protected abstract void refresh_() throws MESException;

	/**
	 * Request a refresh of this object.
	 *
	 */
	public final void refresh() throws MESException {
		// New and historical objects are skipped. fireRefreshed runs only if refresh_ returns
		// normally, because its exception propagates.
		if (!isNew() && !isHistorical()) {
			refresh_();
			fireRefreshed();
		}
	}

	public final void setCategory(String category) {
		String oldValue = getCategory();
		dcategorical.setCategory(category);
		firePropertyChange("category", oldValue, getCategory());
	}

	public final void setDescription(String description) {
		String oldValue = getDescription();
		dcategorical.setDescription(description);
		firePropertyChange("description", oldValue, getDescription());
	}

}
