/*
 * Holds one order step as a JAXB-bound data object: numeric keys, ordering numbers, a type code,
 * current states, inputs, outputs, two relationship arrays and user-defined attributes. Every
 * accessor stores or returns its field directly with no validation or copying, so the object is
 * filled field by field and read back in any order.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Changing the XmlType name or namespace changes the XML this class is marshalled to and
 * unmarshalled from, so both sides must agree.
 */
@XmlRootElement
@XmlType(name="DOrderStep", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DOrderStep extends DCategorical implements IExtendable, IStateful {

	/**
	 * Primitive key fields default to 0 until set, so an unset key cannot be told apart from a
	 * stored 0.
	 */
	private long controlRecipeKey;
	private DObjectState[] currentStates;
	private DOrderStepInput[] orderStepInputs;
	private DOrderStepOutput[] orderStepOutputs;
	/**
	 * Relationships are kept in two separate arrays; each getter returns only its own array, and
	 * nothing here merges them.
	 */
	private DOrderStepRelationship[] orderStepRelationships;
	private DOrderStepRelationship[] srcOrderStepRelationships;
	private long routeStepKey;
	private DUDAInstance userDefinedAttributes;
	private short objectType;
	/**
	 * The sequence, sibling and step index numbers accept any int, including negatives; no
	 * ordering among them is enforced.
	 */
	private int sequenceNumber;
	private int siblingNumber;
	private int stepIndex;

    public int getSequenceNumber ()
    {
    	return this.sequenceNumber;
    }
    public void setSequenceNumber ( int sequenceNumber )
    {
    	// Plain assignment with no range check.
    	this.sequenceNumber = sequenceNumber;
    }
    
    public int getSiblingNumber ()
    {
    	return this.siblingNumber;
    }
    public void setSiblingNumber ( int siblingNumber )
    {
    	this.siblingNumber = siblingNumber;
    }
    
    public int getStepIndex ()
    {
    	return this.stepIndex;
    }
    public void setStepIndex ( int stepIndex )
    {
    	this.stepIndex = stepIndex;
    }
    
    public short getObjectType ()
    {
    	return this.objectType;
    }
    
    public void setObjectType ( short objectType )
    {
    	this.objectType = objectType;
    }

	/**
	 * @return the controlRecipeKey
	 */
	public long getControlRecipeKey() {
		return controlRecipeKey;
	}

	/**
	 * @return the currentStates
	 */
	public DObjectState[] getCurrentStates() {
		// Returns the stored array itself, so changes to its elements made by a caller are seen by
		// this object too.
		return currentStates;
	}

	/**
	 * @return the orderStepInputs
	 */
	public DOrderStepInput[] getOrderStepInputs() {
		return orderStepInputs;
	}

	/**
	 * @return the orderStepOutputs
	 */
	public DOrderStepOutput[] getOrderStepOutputs() {
		return orderStepOutputs;
	}

	/**
	 * @return the orderStepRelationships
	 */
	public DOrderStepRelationship[] getOrderStepRelationships() {
		return orderStepRelationships;
	}

	/**
	 * @return the srcOrderStepRelationships
	 */
	public DOrderStepRelationship[] getSrcOrderStepRelationships() {
		return srcOrderStepRelationships;
	}

	/**
	 * @return the routeStepKey
	 */
	public long getRouteStepKey() {
		return routeStepKey;
	}

	/**
	 * @return the userDefinedAttributes
	 */
	public DUDAInstance getUserDefinedAttributes() {
		// Returns null unless setUserDefinedAttributes was called with a value.
		return userDefinedAttributes;
	}

	/**
	 * @param controlRecipeKey the controlRecipeKey to set
	 */
	public void setControlRecipeKey(long controlRecipeKey) {
		this.controlRecipeKey = controlRecipeKey;
	}

	/**
	 * @param currentStates the currentStates to set
	 */
	public void setCurrentStates(DObjectState[] currentStates) {
		// Stores the caller's array reference unchanged, and null is accepted, so later edits to
		// that array show through this object.
		this.currentStates = currentStates;
	}

	/**
	 * @param orderStepInputs the orderStepInputs to set
	 */
	public void setOrderStepInputs(DOrderStepInput[] orderStepInputs) {
		this.orderStepInputs = orderStepInputs;
	}

	/**
	 * @param orderStepOutputs the orderStepOutputs to set
	 */
	public void setOrderStepOutputs(DOrderStepOutput[] orderStepOutputs) {
		this.orderStepOutputs = orderStepOutputs;
	}

	/**
	 * @param orderStepRelationships the orderStepRelationships to set
	 */
	public void setOrderStepRelationships(
			DOrderStepRelationship[] orderStepRelationships) {
		this.orderStepRelationships = orderStepRelationships;
	}

	/**
	 * @param srcOrderStepRelationships the srcOrderStepRelationships to set
	 */
	public void setSrcOrderStepRelationships(
			DOrderStepRelationship[] srcOrderStepRelationships) {
		// As with the other array setters, the reference is kept as given.
		this.srcOrderStepRelationships = srcOrderStepRelationships;
	}

	/**
	 * @param routeStepKey the routeStepKey to set
	 */
	public void setRouteStepKey(long routeStepKey) {
		this.routeStepKey = routeStepKey;
	}

	/**
	 * @param userDefinedAttributes the userDefinedAttributes to set
	 */
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}

}
