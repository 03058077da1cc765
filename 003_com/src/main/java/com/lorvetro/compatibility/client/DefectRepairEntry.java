package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Contains information about a defect and the repair action taken for it at a test.
 */
public class DefectRepairEntry extends Dependent implements IBoundObject, INamedUDA, Serializable {
	/**
	 * Indicates the number of instances of user-defined attribute
	 * fields contained in this class.
	 * @see         UDADefinition
	 */
	public final static int TOTAL_UDA_COLUMN = 10;
	/**
	 * Indicates the number of instances of user-defined timestamp fields contained in this class.
	 * @see         UDADefinition
	 */
	public final static int TOTAL_UDT_COLUMN = 3;
	/**
	 * Transient because it is rebuilt from the inner data by initialize, both in the constructor
	 * and after deserialization.
	 */
	private transient UDAInstance udaSupport;
	/**
	 * Cached parent, filled lazily by getTestInstance when null; it is not kept in step with the
	 * key if only setTestInstanceKey is called.
	 */
	private TestInstance m_testInstance = null;
	/**
	 * Holds every persisted field of this entry; all getters and setters read and write through it
	 * under the root lock.
	 */
	private DDefectRepairEntry ddefectRepairEntry; 
	
	
protected DefectRepairEntry(DDefectRepairEntry ddefectRepairEntry, Categorical parent) {
	super(ddefectRepairEntry, parent);
	this.ddefectRepairEntry = ddefectRepairEntry;
	initialize(ddefectRepairEntry);
}

protected DefectRepairEntry(TestInstance testInstance, Lot lot) {
	// Delegates with testInstance as the Categorical parent, then marks the entry new so it is
	// inserted rather than updated when saved.
	this(new DDefectRepairEntry(),testInstance);
	markNew();

	//Set parent's defaults
	if (lot != null) {
		// Route, step and operation are copied from the lot as defaults; a null lot leaves them
		// unset on the new entry.
		ddefectRepairEntry.setDefectRouteName(lot.getRouteName());
		ddefectRepairEntry.setDefectRouteKey(lot.getRouteKey());
		ddefectRepairEntry.setDefectRouteStepName(lot.getRouteStepName());
		ddefectRepairEntry.setDefectOperationName(lot.getCurrentOperationName());
	}
	//Instantiate parent.
	setTestInstance(testInstance);

}

protected DefectRepairEntry(TestInstance testInstance, Equipment equipment) {
	this(new DDefectRepairEntry(),testInstance);
	markNew();
	//Set parent's defaults
	if (equipment != null) {
		ddefectRepairEntry.setDefectRouteName(equipment.getResourceRouteName());
		ddefectRepairEntry.setDefectRouteStepName(equipment.getResourceStepName());
		ddefectRepairEntry.setDefectOperationName(equipment.getCurrentResourceConditionName());
	}
	//Instantiate parent.
	setTestInstance(testInstance);

}

protected DefectRepairEntry(TestInstance testInstance, Step step) {
	this(new DDefectRepairEntry(),testInstance);
	markNew();

	//Instantiate parent.
	setTestInstance(testInstance);

	//Set parent's defaults
	if (step != null) {
		// The step's parent supplies the route name and key; a step with a null parent throws
		// here.
		ddefectRepairEntry.setDefectRouteName(step.getParent().getName());
		ddefectRepairEntry.setDefectRouteKey(step.getParent().getKey());
		ddefectRepairEntry.setDefectRouteStepName(step.getName());
		ddefectRepairEntry.setDefectOperationName(step.getOperationName());
	}
}

protected DefectRepairEntry(TestInstance testInstance, Unit unit) {
	this(new DDefectRepairEntry(),testInstance);
	markNew();
	//Set parent's defaults
	if (unit != null) {
		ddefectRepairEntry.setDefectRouteName(unit.getRouteName());
		ddefectRepairEntry.setDefectRouteKey(unit.getRouteKey());
		ddefectRepairEntry.setDefectRouteStepName(unit.getRouteStepName());
		ddefectRepairEntry.setDefectOperationName(unit.getCurrentOperationName());
	}
	//Instantiate parent.
	setTestInstance(testInstance);
}


private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
/*
* The readObject and writeObject, initialize, getInnerData, setInnerData  
* and getClassType methods are used to support serialization.
*/
	aInputStream.defaultReadObject();
	// The transient UDA helper is not written to the stream, so it must be rebuilt from the
	// deserialized inner data before any UDA accessor runs; without this line getUDA and
	// getInnerData would throw NullPointerException.
	initialize(ddefectRepairEntry);
}
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	// Copies the live UDA values back into the inner data object first, so the default
	// serialization writes current attribute values rather than the ones loaded at construction.
	getInnerData();
	aOutputStream.defaultWriteObject();
}

/**
 * Returns the object type to indicate what kind of object this is
 * so receiving client can instantiate new instance.
 * @see CategoricalByte
 */
public String getClassType() {
	return "DefectRepairEntry";
}
/**
 * Returns inner dependent data object. Intended for internal use only.
 * @see DDependent
 * @see Dependent
 */
protected Object getInnerData() {
	// The superclass copies its own part first; the UDA values are then written into the same data
	// object before it is returned.
	super.getInnerData();
	ddefectRepairEntry.setUserDefinedAttributes(udaSupport.getInnerData());
	return ddefectRepairEntry;
}
/**
 * Sets the inner Dependent data object.  Intended for internal use only.
 * @see DDependent
 * @see Dependent
 * @param innerData the wrapper dependent object
 */
protected void setInnerData(DDefectRepairEntry innerData) {
	super.setInnerData(innerData);
	// The old helper is cleaned up only when there was previous inner data; the first assignment
	// has nothing to release.
	if (ddefectRepairEntry != null) {
		udaSupport.cleanup();
		udaSupport = null;
	}
	ddefectRepairEntry = innerData;
	// Passing null leaves the helper null, so UDA accessors and getInnerData would then throw
	// until non-null data is set again.
	if (ddefectRepairEntry != null) {
		initialize(ddefectRepairEntry);
		// Listeners are told only after the new helper exists, so a refresh handler can read UDAs
		// safely.
		fireRefreshed();
	}
}
private void initialize(DDefectRepairEntry innerData) {
	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
}
/**
 * Causes this object to be marked deleted in the database. Note that this
 * object, once deleted, becomes obsolete and should not be altered further.
 * @clientcache
 */
public void delete() {
	synchronized (getRootLockObject()) {
		markDeleted();
	}
}
/**
 * Determines if this object is equal to the passed in object.
 * @param obj  is the potential equal object to be compared
 * @return  true if obj is equal (by key value) to this object
 * @clientcache
 */
public boolean equals(Object obj) {
	boolean result = false;
	synchronized (getRootLockObject()) {
		if (obj instanceof DefectRepairEntry) {
			// A key of zero or below means the entry has not been stored yet, so only the
			// identical object counts as equal; stored entries compare by key.
			if (getKey() <= 0) {
				result = (this == (DefectRepairEntry)obj);
			} else {
				result = (getKey() == ((DefectRepairEntry)obj).getKey());
			}
		}
	}
	return result;
}
UDAInstance getUDA() {
	synchronized (getRootLockObject()) {
		return udaSupport;
	}
}
/**
 * Retrieve the User-Defined Attribute (UDA) for key.
 * @clientcache
 * @return the UDA value
 * @param key  is the key for which the UDA is wanted
 */
public Object getUDA(String key) throws MESException {
	synchronized (getRootLockObject()) {
		return udaSupport.getUDA(key);
	}
}
/**
 * Sets the User-Defined Attribute (UDA) for key.
 * @param value the UDA to be set
 * @clientcache
 * @param key  is the key for which the UDA is to be set
 */
public void setUDA(Object value, String key) throws MESException {
	synchronized (getRootLockObject()) {
		udaSupport.setUDA(value, key);
	}
}
/**
 * Retrieve the User-Defined Attribute (UDA) associated with a specific
 * index.
 * @clientcache
 * @return the UDA value
 * @param index determines the desired attribute
 * @see UDADefinition
 */
public String getUDA (int index) {
	synchronized (getRootLockObject()) {
		// The index is mapped to a key within the TOTAL_UDA_COLUMN attribute slots, 10 here; the
		// range check is left to UDADefinition.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}
}
/**
 * Sets the User-Defined Attribute (UDA) associated with a specific index.
 * @param value the UDA to be set
 * @clientcache
 * @param index determines the desired attribute
 * @see UDADefinition
 */
public void setUDA (String value, int index) {
	synchronized (getRootLockObject()) {
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}
}
/**
 * Retrieves the User-Defined Timestamp (UDT) associated with a specific index.
 * @clientcache
 * @return the UDT value
 * @param index determines the desired attribute
 * @see UDADefinition
 */
public Time getUDT(int index) {
	synchronized (getRootLockObject()) {
		// Indexes map into the TOTAL_UDT_COLUMN timestamp slots, 3 here.
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index));
	}
}
/**
 * Sets the User-Defined Timestamp (UDT) associated with a specific index.
 * @param value the UDT to be set
 * @clientcache
 * @param index determines the desired attribute
 * @see UDADefinition
 */
public void setUDT(Time value, int index) {
	synchronized (getRootLockObject()) {
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(TOTAL_UDT_COLUMN, index), value);
	}
}
/**
 * Returns the number of user-defined attribute columns.
 * @return the number of user-defined attribute columns
 */
public int getUDACount() {
	return TOTAL_UDA_COLUMN;
}
/**
 * Returns the number of user-defined timestamp columns.
 * @return the number of user-defined timestamp columns
 */
public int getUDTCount() {
	return TOTAL_UDT_COLUMN;
}
/**
 * Retrieves the name of the object to be used as a key when
 * the object is stored in collections.
 * @return the name
 * @clientcache
 */
public String getName() {
	// Falls back to the numeric key as text when the test instance cannot be resolved, for example
	// "-1" when none was ever set.
	TestInstance ti = getTestInstance(); 
	return ti != null ? ti.getName() : Long.toString(getTestInstanceKey());
}
  /**
 * The method is a getter for the DefectCode attribute.
 * @clientcache
 * @return the DefectCode attribute.
 */
public String getDefectCode() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectCode();
	}
}
  /**
 * The method is a getter for the DefectComment attribute.
 * @clientcache
 * @return the DefectComment attribute.
 */
public String getDefectComment() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectComment();
	}
}
  /**
 * The method is a getter for the DefectLocation attribute.
 * @clientcache
 * @return the DefectLocation attribute.
 */
public String getDefectLocation() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectLocationName();
	}
}
  /**
 * The method is a getter for the DefectOperationName attribute.
 * @clientcache
 * @return the DefectOperationName attribute.
 */
public String getDefectOperationName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectOperationName();
	}
}
  /**
 * The method is a getter for the DefectRepairEntryKey attribute.
 * @clientcache
 * @return the DefectRepairEntryKey attribute.
 */
public long getDefectRepairEntryKey() {
return getKey();
}
  /**
 * The method is a getter for the DefectRouteName attribute.
 * @clientcache
 * @return the DefectRouteName attribute.
 */
public String getDefectRouteName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectRouteName();
	}
}
  /**
 * The method is a getter for the DefectRouteStepName attribute.
 * @clientcache
 * @return the DefectRouteStepName attribute.
 */
public String getDefectRouteStepName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectRouteStepName();
	}
}
  /**
 * The method is a getter for the DefectSubLocation attribute.
 * @clientcache
 * @return the DefectSubLocation attribute.
 */
public String getDefectSubLocation() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectSubLocationName();
	}
}
  /**
 * The method is a getter for the DefectUserName attribute.
 * @clientcache
 * @return the DefectUserName attribute.
 */
public String getDefectUserName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getDefectUserName();
	}
}
  /**
 * The method is a getter for the RepairCode attribute.
 * @clientcache
 * @return the RepairCode attribute.
 */
public String getRepairCode() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairCode();
	}
}
  /**
 * The method is a getter for the RepairComment attribute.
 * @clientcache
 * @return the RepairComment attribute.
 */
public String getRepairComment() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairComment();
	}
}
  /**
 * The method is a getter for the Repaired attribute.
 * @clientcache
 * @return the Repaired attribute.
 */
public boolean getRepaired() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.isRepaired();
	}
}
  /**
 * The method is a getter for the RepairLocation attribute.
 * @clientcache
 * @return the RepairLocation attribute.
 */
public String getRepairLocation() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairLocationName();
	}
}
  /**
 * The method is a getter for the RepairOperationName attribute.
 * @clientcache
 * @return the RepairOperationName attribute.
 */
public String getRepairOperationName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairOperationName();
	}
}
  /**
 * The method is a getter for the RepairRouteName attribute.
 * @clientcache
 * @return the RepairRouteName attribute.
 */
public String getRepairRouteName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairRouteName();
	}
}
  /**
 * The method is a getter for the RepairRouteStepName attribute.
 * @clientcache
 * @return the RepairRouteStepName attribute.
 */
public String getRepairRouteStepName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairRouteStepName();
	}
}
  /**
 * The method is a getter for the RepairUserName attribute.
 * @clientcache
 * @return the RepairUserName attribute.
 */
public String getRepairUserName() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getRepairUserName();
	}
}
  /**
 * The method is a getter for the TestInstance attribute.
 * @clientcache
 * @return the TestInstance attribute.
 * @clientdatacache
 */
public TestInstance getTestInstance() {
	synchronized(getRootLockObject()) {
		if (m_testInstance == null) {
			// Resolved through the server only once; the result is cached, and a null result is
			// retried on the next call.
			m_testInstance = getServerImpl().getTestDefinitionManager().getTestInstance(getTestInstanceKey());
		}
		return m_testInstance;
	}
}
  /**
 * The method is a getter for the TestInstanceKey attribute.
 * @clientcache
 * @return the TestInstanceKey attribute.
 */
public long getTestInstanceKey() {
	synchronized(getRootLockObject()) {
		return ddefectRepairEntry.getTestInstanceKey();
	}
}
  /**
 * The method is a setter for the DefectCode attribute.
 * @param value the new DefectCode
 * @clientcache
 */
public void setDefectCode(String value) {
	synchronized(getRootLockObject()) {
		// Old and new values are both read through the getter so the change event reports exactly
		// what is stored.
		String oldValue = getDefectCode();
		ddefectRepairEntry.setDefectCode(value);
		firePropertyChange("defectCode", oldValue, getDefectCode());
	}
}
  /**
 * The method is a setter for the DefectComment attribute.
 * @param value the new DefectComment
 * @clientcache
 */
public void setDefectComment(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectComment();
		ddefectRepairEntry.setDefectComment(value);
		firePropertyChange("defectComment", oldValue, getDefectComment());
	}
}
  /**
 * The method is a setter for the DefectLocation attribute.
 * @param value the new DefectLocation
 * @clientcache
 */
public void setDefectLocation(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectLocation();
		ddefectRepairEntry.setDefectLocationName(value);
		firePropertyChange("defectLocation", oldValue, getDefectLocation());
	}
}
  /**
 * The method is a setter for the DefectOperationName attribute.
 * @param value the new DefectOperationName
 * @clientcache
 */
public void setDefectOperationName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectOperationName();
		ddefectRepairEntry.setDefectOperationName(value);
		firePropertyChange("defectOperationName", oldValue, getDefectOperationName());
	}
}
  /**
 * The method is a setter for the DefectRouteName attribute.
 * @param value the new DefectRouteName
 * @clientcache
 */
public void setDefectRouteName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectRouteName();
		ddefectRepairEntry.setDefectRouteName(value);
                // A name set alone no longer matches any known route, so the key is reset to -1;
                // use the Route overload to keep both in step.
                ddefectRepairEntry.setDefectRouteKey(-1);
		firePropertyChange("defectRouteName", oldValue, getDefectRouteName());
	}
}
  /**
 * The method is a setter for the DefectRouteStepName attribute.
 * @param value the new DefectRouteStepName
 * @clientcache
 */
public void setDefectRouteStepName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectRouteStepName();
		ddefectRepairEntry.setDefectRouteStepName(value);
		firePropertyChange("defectRouteStepName", oldValue, getDefectRouteStepName());
	}
}
  /**
 * The method is a setter for the DefectSubLocation attribute.
 * @param value the new DefectSubLocation
 * @clientcache
 */
public void setDefectSubLocation(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectSubLocation();
		ddefectRepairEntry.setDefectSubLocationName(value);
		firePropertyChange("defectSubLocation", oldValue, getDefectSubLocation());
	}
}
  /**
 * The method is a setter for the DefectUserName attribute.
 * @param value the new DefectUserName
 * @clientcache
 */
public void setDefectUserName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getDefectUserName();
		ddefectRepairEntry.setDefectUserName(value);
		firePropertyChange("defectUserName", oldValue, getDefectUserName());
	}
}
  /**
 * The method is a setter for the RepairCode attribute.
 * @param value the new RepairCode
 * @clientcache
 */
public void setRepairCode(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairCode();
		ddefectRepairEntry.setRepairCode(value);
		firePropertyChange("repairCode", oldValue, getRepairCode());
	}
}
  /**
 * The method is a setter for the RepairComment attribute.
 * @param value the new RepairComment
 * @clientcache
 */
public void setRepairComment(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairComment();
		ddefectRepairEntry.setRepairComment(value);
		firePropertyChange("repairComment", oldValue, getRepairComment());
	}
}
  /**
 * The method is a setter for the Repaired attribute.
 * @param value the new Repaired
 * @clientcache
 */
public void setRepaired(boolean value) {
	synchronized(getRootLockObject()) {
		boolean oldValue = getRepaired();
		ddefectRepairEntry.setRepaired(value);
		firePropertyChange("repaired", oldValue, getRepaired());
	}
}
  /**
 * The method is a setter for the RepairLocation attribute.
 * @param value the new RepairLocation
 * @clientcache
 */
public void setRepairLocation(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairLocation();
		ddefectRepairEntry.setRepairLocationName(value);
		firePropertyChange("repairLocation", oldValue, getRepairLocation());
	}
}
  /**
 * The method is a setter for the RepairOperationName attribute.
 * @param value the new RepairOperationName
 * @clientcache
 */
public void setRepairOperationName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairOperationName();
		ddefectRepairEntry.setRepairOperationName(value);
		firePropertyChange("repairOperationName", oldValue, getRepairOperationName());
	}
}
  /**
 * The method is a setter for the RepairRouteName attribute.
 * @param value the new RepairRouteName
 * @clientcache
 */
public void setRepairRouteName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairRouteName();
		ddefectRepairEntry.setRepairRouteName(value);
                // Resets the repair route key to -1 for the same reason as the defect route
                // setter.
                ddefectRepairEntry.setRepairRouteKey(-1);
		firePropertyChange("repairRouteName", oldValue, getRepairRouteName());
	}
}
  /**
 * The method is a setter for the RepairRouteStepName attribute.
 * @param value the new RepairRouteStepName
 * @clientcache
 */
public void setRepairRouteStepName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairRouteStepName();
		ddefectRepairEntry.setRepairRouteStepName(value);
		firePropertyChange("repairRouteStepName", oldValue, getRepairRouteStepName());
	}
}
  /**
 * The method is a setter for the RepairUserName attribute.
 * @param value the new RepairUserName
 * @clientcache
 */
public void setRepairUserName(String value) {
	synchronized(getRootLockObject()) {
		String oldValue = getRepairUserName();
		ddefectRepairEntry.setRepairUserName(value);
		firePropertyChange("repairUserName", oldValue, getRepairUserName());
	}
}
  /**
 * The method is a setter for the m_testInstance attribute.
 * @param testInstance the new m_testInstance
 */
protected void setTestInstance(TestInstance testInstance) {
	synchronized(getRootLockObject()) {
		m_testInstance = testInstance;
		if (m_testInstance == null) {
			// A null test instance is stored as key -1 so getName and lookups see an explicit
			// unset value.
			setTestInstanceKey(-1);
		} else {
			setTestInstanceKey(m_testInstance.getTestInstanceKey());
		}
	}
}
  /**
 * The method is a setter for the TestInstanceKey attribute.
 * @param testInstanceKey the new TestInstanceKey
 */
protected void setTestInstanceKey(long testInstanceKey) {
	// Not synchronized itself; callers in this class hold the root lock when they reach it.
	long oldValue = getTestInstanceKey();
	ddefectRepairEntry.setTestInstanceKey(testInstanceKey);
	firePropertyChange("testInstanceKey", oldValue, getTestInstanceKey());
}
/**
 * Sets up the given DC instance, using the test definition name as its object name.
 * Intended for internal use only.
 * @param target the instance to set up
 */
protected void setupDCInstance(DCInstance target) {
	super.setupDCInstance(target);
	// Throws if the test instance cannot be resolved, since its definition name is used without a
	// null check.
	target.setObjectName(getTestInstance().getTestDefinitionName());
}
  /**
 * The method is a setter for the RepairRouteName attribute.
 * @param ropr the route to use as the new repair route
 * @clientcache
 */
public void setRepairRouteName(Route ropr) {
	synchronized(getRootLockObject()) {
            // The event carries the old and new route keys, not names, under the "repairRouteName"
            // property.
            long oldValue = ddefectRepairEntry.getRepairRouteKey();
            ddefectRepairEntry.setRepairRouteName(ropr.getName());
            ddefectRepairEntry.setRepairRouteKey(ropr.getRouteKey());
            firePropertyChange("repairRouteName", oldValue, ropr.getRouteKey());
	}
}
  /**
 * The method is a setter for the DefectRouteName attribute.
 * @param ropr the route to use as the new defect route
 * @clientcache
 */
public void setDefectRouteName(Route ropr) {
	synchronized(getRootLockObject()) {
            // Unlike the string setter, this keeps name and key consistent and fires
            // "defectRouteKey" with old and new keys; a null route throws.
            long oldValue = ddefectRepairEntry.getDefectRouteKey();
            ddefectRepairEntry.setDefectRouteKey(ropr.getRouteKey());
            // The name comes from getRouteName here, while the repair overload uses getName.
            ddefectRepairEntry.setDefectRouteName(ropr.getRouteName());
            firePropertyChange("defectRouteKey", oldValue, ropr.getRouteKey());
	}
}
}
