/*
 * Extends the e-signature definition with a two-token flag, keeping a typed reference to the same
 * DPerformerESigDefinition that the superclass wraps. The flag and inner-data accessors
 * synchronize on the instance, and copying and equality combine the superclass state with the
 * flag.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DPerformerESigDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PerformerESigDefinition extends ESignatureDefinition implements
		Serializable {

	private DPerformerESigDefinition dPerformerESigDefinition;

	protected PerformerESigDefinition(DPerformerESigDefinition dkeyed,
			Server server) {
		super(dkeyed, server);
		dPerformerESigDefinition = dkeyed;
	}

	public PerformerESigDefinition(Server server) {
		this(new DPerformerESigDefinition(), server);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public synchronized boolean isTwoTocken() {
		return dPerformerESigDefinition.isTwoTocken();
	}

	public synchronized void setTwoTocken(boolean twoTocken) {
		dPerformerESigDefinition.setTwoTocken(twoTocken);
	}

	/**
	 * Lets the superclass sync its part of the shared data object first, then returns the typed
	 * reference.
	 */
	protected synchronized Object getInnerData() {
		super.getInnerData();
		return dPerformerESigDefinition;
	}

	protected synchronized void setInnerData(DPerformerESigDefinition innerData) {
		super.setInnerData(innerData);
		dPerformerESigDefinition = innerData;
	}

	/**
	 * Shows the reason, or an empty string when none is set.
	 */
	public String toString() {
		return (dPerformerESigDefinition.getReason() == null) ? "" : dPerformerESigDefinition
				.getReason();
	}

	/**
	 * initCopy fills the base fields of the fresh data object, and the flag is copied separately
	 * before the manager support wraps the data.
	 */
	public PerformerESigDefinition copy() {
		DPerformerESigDefinition dPerformerESigDefinitionCopy = new DPerformerESigDefinition();
		super.initCopy(dPerformerESigDefinitionCopy);
		dPerformerESigDefinitionCopy.setTwoTocken(isTwoTocken());
		return ManagerSupport.createPerformerESignature(dPerformerESigDefinitionCopy,
				getServerImpl());
	}

	public boolean equals(Object target) {
		boolean result = false;

		if (target instanceof PerformerESigDefinition) {
			PerformerESigDefinition cmpSig = (PerformerESigDefinition) target;
			// Two definitions are equal only when the superclass comparison holds and both flags
			// match.
			result = super.equals(cmpSig) && (isTwoTocken() == cmpSig.isTwoTocken());
		}

		return result;
	}

}
