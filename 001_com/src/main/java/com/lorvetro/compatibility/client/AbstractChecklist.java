/*
 * Binds a DAbstractChecklist data object to the Categorical base and keeps its own reference in
 * step with the superclass whenever data is set at construction, through setInnerData or by
 * deserialization. initialize runs after each of these and has an empty body.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAbstractChecklist;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

//=============================================================================================================//
// CLASS: AbstractChecklist
//=============================================================================================================//
//
/**
 * Defines a checklist. A checklist is comprised of items that must be done.
 *
 * @see ChecklistItem
 */
abstract class AbstractChecklist extends com.lorvetro.compatibility.client.Categorical implements Serializable {

	private DAbstractChecklist dabstractChecklist;

	protected AbstractChecklist(DAbstractChecklist dabstractChecklist, Server server) {
		super(dabstractChecklist, server);
		this.dabstractChecklist = dabstractChecklist;
		// Runs after the superclass has taken the same data object.
		initialize(dabstractChecklist);
	}

	protected void setInnerData(final DAbstractChecklist innerData) {
		super.setInnerData(innerData);
		
		this.dabstractChecklist = innerData;
		// A null data object is stored, but initialize is skipped for it.
		if (this.dabstractChecklist != null)
			this.initialize(this.dabstractChecklist);
	}

	private void initialize(DAbstractChecklist innerData) {
		
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Runs after the default fields, including the data reference, are restored.
		this.initialize(this.dabstractChecklist);
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		// getInnerData is called and its result dropped before the default fields are written.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}
}
