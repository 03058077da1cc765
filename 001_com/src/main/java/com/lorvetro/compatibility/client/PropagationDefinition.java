/*
 * Wraps a DPropagationDefinition data object as a client-side Dependent and exposes its fields
 * through accessors, each of which reads or writes under the root lock object. Constructors either
 * create a fresh data object and call markNew, or adopt a given one. setData writes all five
 * fields together and then calls markChanged. Serialization runs getInnerData before the default
 * field write, and initialize runs again after reading. toString builds a label from the object
 * type's display name, the relationship name and the transition name.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PropagationDefinition extends Dependent implements Serializable {

	/**
	 * Holds the same instance that is handed to the superclass, kept here with its concrete type.
	 */
	private DPropagationDefinition dPropagationDefinition;

	protected PropagationDefinition(Categorical parent) {

		this(new DPropagationDefinition(), parent);
		// Only the constructors that create a fresh data object call markNew; the two that adopt
		// an existing object do not.
		markNew();
	}


	protected PropagationDefinition(Server server) {

		this(new DPropagationDefinition(), server);
		markNew();
	}

	protected PropagationDefinition(DPropagationDefinition dPropagationDefinition, Categorical parent) {

		super(dPropagationDefinition, parent);
		this.dPropagationDefinition = dPropagationDefinition;

		initialize();
	}
	protected PropagationDefinition(DPropagationDefinition dPropagationDefinition, Server server) {

		super(dPropagationDefinition, server);
		this.dPropagationDefinition = dPropagationDefinition;

		initialize();
	}
	/**
	 * Called to initialize this object after it has been deserialized.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {

		aInputStream.defaultReadObject();

		initialize();
	}
	/**
	 * Called to serialize this object.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {

		// Calls getInnerData, which runs super.getInnerData() under the root lock, before the
		// fields are written; its return value is unused.
		getInnerData();

		aOutputStream.defaultWriteObject();
	}
	/**
	 * setInnerData
	 * @param dPropagationDefinition the inner data object
	 */
	protected void setInnerData(DPropagationDefinition dPropagationDefinition) {

		synchronized(getRootLockObject()) {

			super.setInnerData(dPropagationDefinition);
			this.dPropagationDefinition = dPropagationDefinition;

			// A null inner object is still stored, but initialize and fireRefreshed are skipped
			// for it.
			if (dPropagationDefinition != null) {

				initialize();
				fireRefreshed();
			}
		}
	}
	/**
	 * getInnerData
	 * @return the inner data object
	 */
	@Override
	protected Object getInnerData() {

		synchronized(getRootLockObject()) {

			super.getInnerData();

			return dPropagationDefinition;
		}
	}
	/**
	 * Called on construction and after deserialization; currently
	 * there is nothing to initialize.
	 */
	private void initialize() {
	}

	@Override
	public String getClassType() {

		return "PropagationDefinition";
	}

	public String getExpression() {

		synchronized(getRootLockObject()) {

			return dPropagationDefinition.getExpression();
		}
	}

	public String getFSMRelationshipName() {

		synchronized(getRootLockObject()) {

			return dPropagationDefinition.getFSMRelationshipName();
		}
	}

	public boolean isIgnoreIfTransitionNameDoesNotExist() {

		synchronized(getRootLockObject()) {

			return dPropagationDefinition.isIgnoreIfTransitionNameDoesNotExist();
		}
	}

	public short getPropagatedObjectType() {

		synchronized(getRootLockObject()) {

			return dPropagationDefinition.getObjectType();
		}
	}

	public String getTransitionName() {

		synchronized(getRootLockObject()) {

			return dPropagationDefinition.getTransitionName();
		}
	}

	public void setData(short aPropagatedObjectType, boolean aIgnoreIfTransitionNameDoesNotExist,String aExpression,String aFSMRelationshipName, String aTransitionName) {

		// All five fields are set inside one lock and markChanged runs once at the end, so readers
		// holding the same lock never see a partial update.
		synchronized(getRootLockObject()) {

			dPropagationDefinition.setObjectType(aPropagatedObjectType);
			dPropagationDefinition.setIgnoreIfTransitionNameDoesNotExist(aIgnoreIfTransitionNameDoesNotExist);
			dPropagationDefinition.setExpression(aExpression);
			dPropagationDefinition.setFSMRelationshipName(aFSMRelationshipName);
			dPropagationDefinition.setTransitionName(aTransitionName);

			markChanged();
		}
	}
	/**
	 * The transient data model has changed : the persisted data model
	 * might also have changed.
	 */
	@Override
	protected void markChanged() {

		synchronized(getRootLockObject()) {

			super.markChanged();

			// A flag of 0 is left as it is and any other value becomes 2; for example, 1 becomes 2
			// while 0 stays 0.
			if (dPropagationDefinition.getModificationFlag() != 0) {

				dPropagationDefinition.setModificationFlag((short) 2);
			}
		}
	}

	@Override
	public String toString() {

		String ret = "";
		Class objClass;

		try {

			// Any failure while resolving the type or its display name resets ret to "-". For
			// example, an unresolvable type with a null relationship and a null transition gives
			// "--".
			objClass = ClassUtility.toClass(getPropagatedObjectType());

			ret += ClassUtility.getDisplayName(objClass) + "-";

		} catch (Exception any) {

			ret = "-";
		}

		if (getFSMRelationshipName() != null) {

			ret += getFSMRelationshipName() + "-";
		} else {

			ret += "-";
		}

		if (getTransitionName() != null) {

			ret += getTransitionName();
		}

		return ret;
	}
}
