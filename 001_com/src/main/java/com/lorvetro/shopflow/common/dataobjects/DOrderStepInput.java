package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB data object for one input consumed by an order step; getters and setters store values as
 * given, without copying or validation.
 */
@XmlRootElement
@XmlType(name="DOrderStepInput", namespace="dataobjects.common.shopflow.lorvetro.com")
public class DOrderStepInput extends DKeyed implements IAuditable, IExtendable, IStateful {

	/**
	 * Only String field; null is kept as is, and its accessors are declared after all others, so
	 * it is easy to miss when copying fields between objects.
	 */
	private String contributorID;

	/**
	 * Attach sublot, time and user describe the attachment of material to this input; they are set
	 * separately, so any combination may be present.
	 */
	private long attachSublotKey;
	private DTimestamp attachTime;
	private long attachUserKey;
	private DAuditInfo auditInfo;
	/**
	 * Actual and planned quantities are separate references; setting one never updates the other,
	 * and either may be null.
	 */
	private DMeasuredValue actualQuantity;
	private long controlRecipeKey;
	private DObjectState[] currentStates;
	/**
	 * References to order step outputs by GUID rather than by long key, unlike orderStepKey and
	 * partKey.
	 */
	private DGuidReference[] orderStepOutputReferences;
	/**
	 * Links this input to its owning order step; no check ties it to any DOrderStep instance, and
	 * 0 is the default when unset.
	 */
	private long orderStepKey;
	private long partKey;
	private DMeasuredValue plannedQuantity;
	/**
	 * Plain int with no range check; meaning of each value is defined outside this class.
	 */
	private int processingType;
	private DUDAInstance userDefinedAttributes;
	/**
	 * Primitive key defaulting to 0 when never set.
	 */
	private long runtimeMFCKey;
	/**
	 * Stored as a short; wider values passed in by callers wrap silently on narrowing.
	 */
	private short objectType;

    
    /**
     * @return the objectType
     */
    public short getObjectType() {
		return objectType;
	}
	/**
	 * @param objectType the objectType to set
	 */
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	

    /**
     * @return the runtimeMFCKey
     */
    public long getRuntimeMFCKey() {
    	return runtimeMFCKey;
    }
    
    /**
     * @param runtimeMFCKey the runtimeMFCKey to set
     */
    public void setRuntimeMFCKey(long runtimeMFCKey) {
   		this.runtimeMFCKey = runtimeMFCKey;
    }
    
	
	/**
	 * @return the actualQuantity
	 */
	public DMeasuredValue getActualQuantity() {
		return actualQuantity;
	}

	/**
	 * @return the attachSublotKey
	 */
	public long getAttachSublotKey() {
		return attachSublotKey;
	}

	/**
	 * @return the attachTime
	 */
	public DTimestamp getAttachTime() {
		return attachTime;
	}

	/**
	 * @return the attachUserKey
	 */
	public long getAttachUserKey() {
		return attachUserKey;
	}

	/**
	 * @return the auditInfo
	 */
	public DAuditInfo getAuditInfo() {
		return auditInfo;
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
		return currentStates;
	}

	/**
	 * @return the orderStepKey
	 */
	public long getOrderStepKey() {
		return orderStepKey;
	}

	/**
	 * @return the orderStepOutputReferences
	 */
	public DGuidReference[] getOrderStepOutputReferences() {
		return orderStepOutputReferences;
	}

	/**
	 * @return the partKey
	 */
	public long getPartKey() {
		return partKey;
	}

	/**
	 * @return the plannedQuantity
	 */
	public DMeasuredValue getPlannedQuantity() {
		return plannedQuantity;
	}

	/**
	 * @return the processingType
	 */
	public int getProcessingType() {
		return processingType;
	}

	/**
	 * @return the userDefinedAttributes
	 */
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}

	/**
	 * @param actualQuantity the actualQuantity to set
	 */
	public void setActualQuantity(DMeasuredValue actualQuantity) {
		this.actualQuantity = actualQuantity;
	}

	/**
	 * @param attachSublotKey the attachSublotKey to set
	 */
	public void setAttachSublotKey(long attachSublotKey) {
		this.attachSublotKey = attachSublotKey;
	}

	/**
	 * @param attachTime the attachTime to set
	 */
	public void setAttachTime(DTimestamp attachTime) {
		this.attachTime = attachTime;
	}

	/**
	 * @param attachUserKey the attachUserKey to set
	 */
	public void setAttachUserKey(long attachUserKey) {
		this.attachUserKey = attachUserKey;
	}

	/**
	 * @param auditInfo the auditInfo to set
	 */
	public void setAuditInfo(DAuditInfo auditInfo) {
		this.auditInfo = auditInfo;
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
		this.currentStates = currentStates;
	}

	/**
	 * @param orderStepKey the orderStepKey to set
	 */
	public void setOrderStepKey(long orderStepKey) {
		this.orderStepKey = orderStepKey;
	}

	/**
	 * @param orderStepOutputReferences the orderStepOutputReferences to set
	 */
	public void setOrderStepOutputReferences(
			DGuidReference[] orderStepOutputReferences) {
		this.orderStepOutputReferences = orderStepOutputReferences;
	}

	/**
	 * @param partKey the partKey to set
	 */
	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}

	/**
	 * @param plannedQuantity the plannedQuantity to set
	 */
	public void setPlannedQuantity(DMeasuredValue plannedQuantity) {
		this.plannedQuantity = plannedQuantity;
	}

	/**
	 * @param processingType the processingType to set
	 */
	public void setProcessingType(int processingType) {
		this.processingType = processingType;
	}

	/**
	 * @param userDefinedAttributes the userDefinedAttributes to set
	 */
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	
    /**
     * @return contributorID
     */
    public String getContributorID()
    {
    	return this.contributorID;
    }

    /**
     * @param id the contributorID to set
     */
    public void setContributorID(String id)
    {
    	this.contributorID = id;
    }
}
