/*
 * Wraps a DCategorical record and exposes its category, description, creator, last modifier,
 * timestamps and audit info, with setters that write through to that record and fire
 * property-change events. The constructor, setInnerData and deserialization each rebind the
 * wrapper to its record and call initialize. writeObject calls getInnerData before default
 * serialization writes the non-transient fields. refresh reaches the subclass's refresh_ only for
 * objects that are neither new nor historical.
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
	private DCategorical _dcategorical;
	protected CategoricalAttribute( DCategorical data , Server server){
		super( data, server );
		_dcategorical = data;
		initialize();
	}
	
	private void readObject(ObjectInputStream aInputStream)
	  throws ClassNotFoundException, IOException {
	  //always perform the default de-serialization first
	  aInputStream.defaultReadObject();
	  initialize();
	}
	  
	  /**
	   * This is the default implementation of writeObject.
	   * Customize if necessary
	   */
	 private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	   getInnerData();
	   // perform the default serialization for all non-transient, non-static fields
	   aOutputStream.defaultWriteObject();
	 }
	 
	protected void setInnerData(DCategorical innerData) {
		super.setInnerData(innerData);
		_dcategorical = (DCategorical) innerData;
		initialize();
	}
	
	private void initialize() {
	}
	 
  public final Time getAuditTime() {
    // A missing audit-info block yields null rather than an exception; getAuditTrxId follows the
    // same rule.
    return _dcategorical.getAuditInfo() != null ? toTime(_dcategorical.getAuditInfo().getAuditTime()) : null;
  }
  
  public final String getAuditTrxId() {
    return _dcategorical.getAuditInfo() != null ? _dcategorical.getAuditInfo().getAuditTrxId() : null;
  }
  
	public final  String getCategory() {
		return _dcategorical.getCategory();
	}

	public final  Time getCreationTime() {
		return toTime(_dcategorical.getCreationTime());
	}

	public final  long getCreatorKey() {
		return _dcategorical.getCreatorKey();
	}

	public final  User getCreator() {
		try {
			// Any exception from the user lookup is logged together with the creator key, and null
			// is returned, so callers must handle a missing creator.
			return (User) _getUser(getCreatorKey());
		}
		catch (Exception x) {
			EventLog.logException(x, this, "getCreator(" + getCreatorKey() +" )");
		}
		return null;
	}

	public final  String getDescription() {
		return _dcategorical.getDescription();
	}

	public final  Time getLastModifiedTime() {
		return toTime(_dcategorical.getLastModifiedTime());
	}

	public final  long getLastModifierKey() {
		return _dcategorical.getLastModifierKey();
	}

	public final  User getLastModifier() {
		try {
			return (User)_getUser(getLastModifierKey());
		}
		catch (Exception x) {
			EventLog.logException(x, this, "getLastModifier(" + getLastModifierKey() + ")");
		}
		return null;
	}

	/**
	 * @exclude
	 */
	protected abstract void refresh_() throws MESException;

	/**
	 * @exclude
	 */
	public final void refresh() throws MESException {
		// New or historical objects skip both the server refresh and the refreshed event; the
		// empty branch makes the call a no-op for them.
		if (isNew() || isHistorical()) { }
		else {
			refresh_();
			fireRefreshed();
		}
	}
  
	public final void setCategory(String category) {
		// The old value is read before the write so the change event carries both the previous and
		// the stored value.
		String		oldValue = getCategory();
		_dcategorical.setCategory(category);
		firePropertyChange("category", oldValue, getCategory());
	}

	public final void setDescription(String description) {
		String		oldValue = getDescription();
		_dcategorical.setDescription(description);
		firePropertyChange("description", oldValue, getDescription());
	}
}
