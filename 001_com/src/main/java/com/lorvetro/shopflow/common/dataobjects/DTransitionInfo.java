package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This object holds the object state history information that holds the transition info and the associated object state history items
 *
 *
 */
@XmlRootElement
@XmlType(name = "DTransitionInfo", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DTransitionInfo extends DDataObject{

    // data members
    private long objectKey;
	/**
	 * Kept with objectKey because the key alone does not say which kind of object changed state.
	 */
	private short objectType;
	private DObjectStateHistory objectStateHistory;
	/**
	 * Holds the object's states as they stand, beside the history entry for the transition that
	 * led to them.
	 */
	private DObjectState[] currentStates;
	
	/**
	 * The relationship name and config item key together say which state machine setup drove this
	 * transition.
	 */
	private String fsmRelationshipName;
	private long fsmConfigItemKey;
	
	
	/**
	 * JAXB needs a public no-argument constructor to build this object when reading XML.
	 */
	public DTransitionInfo() {
		super();
	}
	
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}

	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}

	public long getFsmConfigItemKey() {
		return fsmConfigItemKey;
	}

	public void setFsmConfigItemKey(long fsmConfigItemKey) {
		this.fsmConfigItemKey = fsmConfigItemKey;
	}

	public String getFsmRelationshipName() {
		return fsmRelationshipName;
	}

	public void setFsmRelationshipName(String fsmRelationshipName) {
		this.fsmRelationshipName = fsmRelationshipName;
	}

	/**
     * @return Returns the objectKey.
     */
    public long getObjectKey() {
        return objectKey;
    }

    /**
     * @param objectKey The objectKey to set.
     */
    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * @return Returns the objectType.
     */
    public short getObjectType() {
        return objectType;
    }

    /**
     * @param objectType The objectType to set.
     */
    public void setObjectType(short objectType) {
        this.objectType = objectType;
    }
    
    /**
     * @return Returns the objectStateHistory.
     */
    public DObjectStateHistory getObjectStateHistory() {
        return objectStateHistory;
    }

    /**
     * @param previousState The object state history to set.
     */
    public void setObjectStateHistory(DObjectStateHistory previousState) {
        // The parameter is named previousState but holds the whole history object that
        // getObjectStateHistory returns.
        this.objectStateHistory = previousState;
    }
	
}
