/*
 * Binds a DAbstractChecklistItem data object to the Dependent base under a Categorical parent. It
 * refreshes its own reference whenever data is set, and runs an empty initialize hook after
 * construction, setInnerData and deserialization.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DAbstractChecklistItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//=============================================================================================================//
// CLASS: AbstractChecklistItem
//=============================================================================================================//
//
/**
 * Defines a checklist item. A checklist is comprised of items that must be done.
 *
 * @see ChecklistItem
 */
abstract class AbstractChecklistItem extends com.lorvetro.compatibility.client.Dependent {

	private DAbstractChecklistItem dabstractChecklistItem;

	protected AbstractChecklistItem(DAbstractChecklistItem dabstractChecklistItem, Categorical parent) {
		super(dabstractChecklistItem, parent);
		this.dabstractChecklistItem = dabstractChecklistItem;
		this.initialize();
	}

	private void readObject(final ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Runs after the default fields are restored, which matches the constructor sequence.
		this.initialize();
	}

	private void writeObject(final ObjectOutputStream aOutputStream) throws IOException {
		// getInnerData is called and its result dropped, then default serialization writes the
		// fields.
		this.getInnerData();
		aOutputStream.defaultWriteObject();
	}

	protected void setInnerData(final DAbstractChecklistItem innerData) {
		super.setInnerData(innerData);
		
		this.dabstractChecklistItem = innerData;
		// Unlike the checklist class, initialize runs here even when innerData is null, because
		// this version takes no argument.
		this.initialize();
	}

	private void initialize() {

	}
}
