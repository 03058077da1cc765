/*
 * Holds a process bill of materials as a JAXB data object: the part it produces, a target
 * quantity, an array of DProcessBomItem lines, work instruction keys, privilege keys for update
 * and delete, current states, and the revision and effectivity data for IVPVersion. Each method
 * reads or writes exactly one field, with no validation or derived values. The two *Changed flags
 * change only through their own setters, so a caller that replaces the items or the instruction
 * keys must also set the matching flag.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Marked as an XML root element in the same namespace as the other D* data objects here, so a BOM
 * can be marshalled on its own.
 */
@XmlRootElement
@XmlType(name = "DProcessBom", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DProcessBom extends DCategorical
    implements IExtendable, IHasWorkInstructions, IUDAccessControlled, IStateful, IVPVersion
{
	/*  IVPVersion */
	private String revision;
    /**
     * These fields back the IVPVersion accessors. The two timestamp fields are reached through
     * getEffectivityStart and getEffectivityEnd, which leave out the Time suffix.
     */
    private String extendedRevision;
    private DTimestamp effectvityStartTime;
    private DTimestamp effectivityEndTime;

	
    /**
     * The BOM's line items. This is null until setBomItems is called, and the caller's array is
     * kept by reference.
     */
    private DProcessBomItem[] bomItems;
    /**
     * This changes only through setBomItemsChanged. It is false by default and setBomItems never
     * touches it.
     */
    private boolean bomItemsChanged;
    private String bomName;
    /**
     * A primitive key, so it reads 0 until it is set, as do the other long keys below.
     */
    private long partProducedKey;
    private DMeasuredValue targetQuantity;
    private DUDAInstance userDefinedAttributes;
    private long workInstructionListKey;
    private long[] workInstructionKeys;
    /**
     * Like bomItemsChanged, this is independent of the array it describes and is false until set.
     */
    private boolean workInstructionKeysChanged;
    /**
     * The privilege keys are exposed through IUDAccessControlled.
     */
    private long deletePrivilegeKey;
    private long updatePrivilegeKey;
    private DObjectState[] currentStates;
    /**
     * The key of the process order item this BOM is tied to. It reads 0 when never set.
     */
    private long processOrderItemKey;

    /**
     * Method getBomItems.
     * @return DProcessBomItem[]
     */
    public DProcessBomItem[] getBomItems() {
        // Returns the stored array itself, not a copy, so changing its elements changes this BOM.
        return bomItems;
    }

    /**
     * Method setBomItems.
     * @param bomItems DProcessBomItem[]
     */
    public void setBomItems(DProcessBomItem[] bomItems) {
        // Replaces only the reference. bomItemsChanged is not updated here.
        this.bomItems = bomItems;
    }

    /**
     * Method isBomItemsChanged.
     * @return boolean
     */
    public boolean isBomItemsChanged() {
        return bomItemsChanged;
    }

    /**
     * Method setBomItemsChanged.
     * @param bomItemsChanged boolean
     */
    public void setBomItemsChanged(boolean bomItemsChanged) {
        this.bomItemsChanged = bomItemsChanged;
    }

    /**
     * Method getBomName.
     * @return String
     */
    public String getBomName() {
        return bomName;
    }

    /**
     * Method setBomName.
     * @param bomName String
     */
    public void setBomName(String bomName) {
        this.bomName = bomName;
    }

    /**
     * Method getPartProducedKey.
     * @return long
     */
    public long getPartProducedKey() {
        return partProducedKey;
    }

    /**
     * Method setPartProducedKey.
     * @param partProducedKey long
     */
    public void setPartProducedKey(long partProducedKey) {
        this.partProducedKey = partProducedKey;
    }

    /**
     * Method getTargetQuantity.
     * @return DMeasuredValue
     */
    public DMeasuredValue getTargetQuantity() {
        return targetQuantity;
    }

    /**
     * Method setTargetQuantity.
     * @param targetQuantity DMeasuredValue
     */
    public void setTargetQuantity(DMeasuredValue targetQuantity) {
        this.targetQuantity = targetQuantity;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#getUserDefinedAttributes()
     */
    public DUDAInstance getUserDefinedAttributes() {
        return userDefinedAttributes;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IExtendable#setUserDefinedAttributes(DUDAInstance)
     */
    public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
        this.userDefinedAttributes = userDefinedAttributes;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions#isWorkInstructionKeysChanged()
     */
    public boolean isWorkInstructionKeysChanged() {
        return workInstructionKeysChanged;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions#setWorkInstructionKeysChanged(boolean)
     */
    public void setWorkInstructionKeysChanged(boolean workInstructionKeysChanged) {
        this.workInstructionKeysChanged = workInstructionKeysChanged;
    }

    /**
     * @return long[]
     * @see com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions#getWorkInstructionKeys()
     */
    @XmlElement(nillable = false)
    public long[] getWorkInstructionKeys() {
        // The accessor is marked nillable = false, so a null array is left out of the XML instead
        // of being written as a nil element.
        return this.workInstructionKeys;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions#setWorkInstructionKeys(long[])
     */
    public void setWorkInstructionKeys(long[] workInstructionKeys) {
        // Stores the array by reference and does not set workInstructionKeysChanged.
        this.workInstructionKeys = workInstructionKeys;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions#getWorkInstructionListKey()
     */
    public long getWorkInstructionListKey() {
        return this.workInstructionListKey;

    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions#setWorkInstructionListKey(long)
     */
    public void setWorkInstructionListKey(long workInstructionListKey) {
        this.workInstructionListKey = workInstructionListKey;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled#getDeletePrivilegeKey()
     */
    public long getDeletePrivilegeKey() {
        return deletePrivilegeKey;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled#getUpdatePrivilegeKey()
     */
    public long getUpdatePrivilegeKey() {
        return updatePrivilegeKey;
    }

    /**
     * Method getCurrentStates.
     * @return DObjectState[]
     */
    public DObjectState[] getCurrentStates() {
        return currentStates;
    }

    /**
     * Method setUpdatePrivilegeKey.
     * @param l long
     */
    public void setUpdatePrivilegeKey(long l) {
        // Any long is accepted, because nothing is range-checked before the key is stored.
        this.updatePrivilegeKey = l;
    }

    /**
     * @see com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled#setDeletePrivilegeKey(long)
     */
    public void setDeletePrivilegeKey(long deletePrivilegeKey) {
        this.deletePrivilegeKey = deletePrivilegeKey;
    }

    /**
     * Method setCurrentStates.
     * @param states DObjectState[]
     */
    public void setCurrentStates(DObjectState[] states) {
        this.currentStates = states;
    }

	/**
	 * @see IVPVersion#getRevision()
	 */
	public String getRevision() {
		return revision;
	}

	/**
	 * @param value
	 * @see IVPVersion#setRevision(String)
	 */
	public void setRevision(String value) {
		revision = value;
		
	}

	/**
	 * @see IVPVersion#getExtendedRevision()
	 */
	public String getExtendedRevision() {
		return extendedRevision;
	}

	/**
	 * @param value
	 * @see IVPVersion#setExtendedRevision(String)
	 */
	public void setExtendedRevision(String value) {
		extendedRevision = value;
	}

	/**
	 * @see IVPVersion#getEffectivityStart()
	 */
	public DTimestamp getEffectivityStart() {
		// Returns the start timestamp field that setEffectivityStart writes. It is null until set.
		return effectvityStartTime;
	}

	/**
	 * @param stamp
	 * @see IVPVersion#setEffectivityStart(DTimestamp)
	 */
	public void setEffectivityStart(DTimestamp stamp) {
		effectvityStartTime = stamp;
		
	}

	/**
	 * @see IVPVersion#getEffectivityEnd()
	 */
	public DTimestamp getEffectivityEnd() {
		// Returns the end timestamp. Nothing checks it against the start, so an end earlier than
		// the start is kept as given.
		return effectivityEndTime;
	}

	/**
	 * @param stamp
	 * @see IVPVersion#setEffectivityEnd(DTimestamp)
	 */
	public void setEffectivityEnd(DTimestamp stamp) {
		effectivityEndTime = stamp;
		
	}

	/**
	 * Method getProcessOrderItemKey.
	 * @return long
	 */
	public long getProcessOrderItemKey() {
		return processOrderItemKey;
	}

	/**
	 * Method setProcessOrderItemKey.
	 * @param processOrderItemKey long
	 */
	public void setProcessOrderItemKey(long processOrderItemKey) {
		// Plain store with no lookup, so any key value, including 0, is accepted.
		this.processOrderItemKey = processOrderItemKey;
	}
}
