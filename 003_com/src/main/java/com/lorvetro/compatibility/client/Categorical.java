package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DCategorical;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base class for saveable categorical objects. The public save paths all funnel into Save(time,
 * comment, privilege).
 */
public abstract class Categorical extends CategoricalAttribute implements Serializable {
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected Categorical(DCategorical dcategorical, Server server) {
		super(dcategorical, server);
	}
	
	/**
	 * Saves this object.
	 * Implemented by subclasses.
	 *
	 * @exception MESException
	 */
	protected abstract void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException;

	/**
	 * Request a save of this object.
	 *
	 */
	public final Response save(Time trxTime, String comment) {
		return save(trxTime, comment, null);
	}

	/**
	 * Errors are returned in the Response instead of thrown. It is synchronized, unlike the Save
	 * methods it calls.
	 */
	public final synchronized Response save(Time trxTime, String comment, AccessPrivilege accessPrivilege) {
		Response r = new Response();
		try {
			Save(trxTime, comment, accessPrivilege);
		} catch (MESException e) {
			r = e.getResponse();
		}
		return r;
	}

	public final void Save(Time trxTime, String comment) throws MESException {
		Save(trxTime, comment, null);
	}

	/**
	 * Save the create or update object with a premium privilege allowing create, update and delete actions
	 * @param trxTime
	 * @param comment
	 * @throws MESException
	 */
	public final void SaveWithCUDSupport(Time trxTime, String comment) throws MESException {
		// Saves with the privilege object supplied by getCreateOrUpdatePrivilegeWithCUDSupport().
		Save(trxTime, comment, this.getCreateOrUpdatePrivilegeWithCUDSupport());
	}

	/**
	 * Request a save of this object.
	 *
	 * @exception MESException
	 */
	public final void Save(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException {
		// Audit and historical objects do nothing here: there is no save, no change reset and no
		// event. markUnchanged and fireSaved run only after save_ returns without throwing.
		if (!isAudit() && !isHistorical()) {
			save_(trxTime, comment, accessPrivilege);
			markUnchanged();
			fireSaved();
		}
	}
}
