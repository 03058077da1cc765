package com.lorvetro.compatibility.client;

import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IMFCTypes;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Client-side wrapper over a DMFC record; every read and write of that record happens under
 * getRootLockObject(), except setSuccessor, getSuccessor and setType.
 */
public class MFC extends Dependent implements IBoundObject, ILinkObject, INamedUDA, IMFCTypes, Serializable {
	
	/**
	 * The support objects are transient and rebuilt from mInnerData by initialize(), both in the
	 * constructor and after deserialization.
	 */
	transient private UDAInstance udaSupport;
	transient private CarrierClassSupport carrierClassSupport;
	transient private PartSupport partSupport;
	transient private ProcessBomItemSupport processBomItemSupport;
	transient private StepSupport inStepSupport;
	transient private StepSupport outStepSupport;

	/**
	 * Only this field is serialized; writeObject first calls getInnerData() so the keys held by
	 * the support objects are copied into it.
	 */
	private DMFC mInnerData;
	
/**
 * Creates a new client side MFC object.
 */
protected MFC(Categorical parent) {
	// A fresh DMFC is built and the object is then flagged as new, so it is not mistaken for one
	// loaded from stored data.
	this(new DMFC(), parent);
	markNew();
}
/**
 * Creates a new client side MFC object from the inner data for the object.
 * 
 * @param	innerData	the actual data for the object.
 */
protected MFC(DMFC innerData, Categorical parent) {
	super(innerData, parent);
	
	mInnerData = innerData;
	// The support objects must exist before any getter runs, because getInnerData() and the UDA
	// methods use them without null checks.
	initialize(mInnerData);
}

private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	aInputStream.defaultReadObject();
	// Transient fields come back null after defaultReadObject, so they have to be rebuilt here
	// before the object can be used.
	initialize(mInnerData);
}
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	// Pushes the current support-object keys into mInnerData; without this call, references
	// changed since the last sync would not be written.
	getInnerData();
	aOutputStream.defaultWriteObject();
}
/**
 * Copies each support object's current key or UDA data back into the DMFC before returning it. The
 * result is the live record, not a copy.
 */
protected Object getInnerData() {
	synchronized (getRootLockObject()) {
		super.getInnerData();
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());
		mInnerData.setPartKey(partSupport.getInnerData());
		mInnerData.setProcessBomItemKey(processBomItemSupport.getInnerData());
		mInnerData.setInStepKey(inStepSupport.getInnerData());
		mInnerData.setOutStepKey(outStepSupport.getInnerData());
		return mInnerData;
	}
}
protected void setInnerData(DMFC innerData) {
	synchronized (getRootLockObject()) {
		super.setInnerData(innerData);
		// The old support objects are torn down only if they exist. The UDA support object is
		// cleaned up first so it releases its own state.
		if (mInnerData != null) {
			udaSupport.cleanup();
			udaSupport = null;
			carrierClassSupport = null;
			partSupport = null;
			processBomItemSupport = null;
			inStepSupport = null;
			outStepSupport = null;
		}
		mInnerData = innerData;
		// A null innerData leaves every support object null, so the getters that use them would
		// throw until non-null data is set.
		if (mInnerData != null) {
			initialize(mInnerData);
			fireRefreshed();
		}
	}
}
/**
 * Creates the support objects from the inner data.
 */
private void initialize(DMFC innerData) {
	udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	carrierClassSupport = new CarrierClassSupport(this, innerData.getCarrierClassKey());
	partSupport = new PartSupport(this, innerData.getPartKey());
	processBomItemSupport = new ProcessBomItemSupport(this, innerData.getProcessBomItemKey());
	inStepSupport = new StepSupport(this, innerData.getInStepKey());
	outStepSupport = new StepSupport(this, innerData.getOutStepKey());
}
/**
 * Gets the UDA's for the object.
 */
DUDAInstance getUserDefinedAttributes() {
	synchronized (getRootLockObject()) {
		if (mInnerData != null) {
			return mInnerData.getUserDefinedAttributes();
		} else {
			return null;
		}
	}
}
/**
 * Gets the parameters for the object.
 */
DParameter[] getDParameters() {
	synchronized (getRootLockObject()) {
		if (mInnerData != null) {
			return mInnerData.getParameters();
		} else {
			return null;
		}
	}
}
/**
 * The API requires a string id for different classes.
 * This will return an identifier based upon the type.
 */
public String getClassType() {
	return "MFC";
}
/**
 * Gets the IUDA interface.
 */
protected UDAInstance getUDA() {
	synchronized (getRootLockObject()) {
		return udaSupport;
	}
}
/**
 * Gets the UDA value that has the specified name.
 * 
 * @param	name		the name of the uda attribute to get
 */
public Object getUDA(String name) throws MESException {
	synchronized (getRootLockObject()) {
		return udaSupport.getUDA(name);
	}
}
/**
 * Sets the UDA value for the a User Defined Attribute.
 * 
 * @param	value		the value of the uda to replace/create.
 * @param	name		the name of the attribute to replace/create.
 */
public void setUDA(Object value, String name) throws MESException {
	synchronized (getRootLockObject()) {
		udaSupport.setUDA(value, name);
	}
}
/**
 * Populates the list with the objects this MFC links to: its carrier class and its part.
 * 
 * @param aList		List used to populate with links
 */
public void getLinkedObject( List aList ) {
	// Only the carrier class and the part are added here; the steps and the process bom item are
	// not treated as links.
	appendLinks(aList, getCarrierClass());
	appendLinks(aList, getPart());
}
/**
 * This will return the Carrier Class for this MFC, or null if no carrier class exists.
 * 
 * @return	the carrier class object
 */
public CarrierClass getCarrierClass() {
	synchronized (getRootLockObject()) {
		return (CarrierClass)carrierClassSupport.getObject();
	}
}
/**
 * This will set the carrier class for this MFC, or remove the carrier class
 * if the param is null.
 * 
 * @param	the carrier class to set.
 * @throws	IllegalArgumentException	Thrown if a carrier class cannot be set for this MFC.
 */
public void setCarrierClass(CarrierClass value) {
	synchronized (getRootLockObject()) {
		if (canSetCarrierClass()) {
			carrierClassSupport.setObject(value);
		} else {
			throw new IllegalArgumentException("Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control");
		}
	}
}
/**
 * This will return true if a carrier class can be set for this MFC.  If this
 * method returns false, setCarrierClass throws an IllegalArgumentException.
 * 
 * @return	true if a carrier class can be set.
 */
public boolean canSetCarrierClass() {
	synchronized (getRootLockObject()) {
		// Types 3, 2, 4 and 5 are the same set that canBeSuccessor accepts.
		return getType() == 3 
		    || getType() == 2 
		    || getType() == 4 
		    || getType() == 5;
	}
}
/**
 * Gets the beginning process flow step.
 * 
 * @return		the step that material should flow into.
 */
public Step getInStep() {
	synchronized (getRootLockObject()) {
		return (Step)inStepSupport.getObject();
	}
}
/**
 * Sets the beginning process flow step.
 * 
 * @param		the step that material should flow into.
 */
public void setInStep(Step value) {
	synchronized (getRootLockObject()) {
		inStepSupport.setObject(value);
	}
}
/**
 * Gets the ending process flow step.
 * 
 * @return		the step that material should flow out of.
 */
public Step getOutStep() {
	synchronized (getRootLockObject()) {
		return (Step)outStepSupport.getObject();
	}
}
/**
 * Sets the ending process flow step.
 * 
 * @param		the step that material should flow out of.
 */
public void setOutStep(Step value) {
	synchronized (getRootLockObject()) {
		outStepSupport.setObject(value);
	}
}
/**
 * This will return the Part for this MFC, or null if the reference type is not a part.
 * 
 * @return	the part object
 */
public Part getPart() {
	synchronized (getRootLockObject()) {
		// The part is returned only when the reference type is 21. setPart does not check the
		// reference type, so a part stored while the type is 110 stays hidden.
		if (getReferenceType() == 21) {
			return (Part)partSupport.getObject();
		} else {
			return null;
		}
	}
}
/**
 * This will set the part for this MFC.
 * param		part		the part to set.
 */
public void setPart(Part value) {
	synchronized (getRootLockObject()) {
		partSupport.setObject(value);
	}
}
/**
 * This will return the Process Bom Item for this MFC, or null if the reference type is not a bom item.
 * 
 * @return	the process bom item
 */
public ProcessBomItem getProcessBomItem() {
	synchronized (getRootLockObject()) {
		// The bom item is returned only when the reference type is 110. As with the part, the
		// setter does not check the reference type.
		if (getReferenceType() == 110) {
			return (ProcessBomItem)processBomItemSupport.getObject();
		} else {
			return null;
		}
	}
}
/**
 * This will set the process bom item for this MFC.
 */
public void setProcessBomItem(ProcessBomItem value) {
	synchronized (getRootLockObject()) {
		processBomItemSupport.setObject(value);
	}
}
/**
 * Gets the reference type of this object. The reference type will
 * either be a part or a bom item.
 * 
 * @return		the reference type for this MFC.
 */
public short getReferenceType() {
	synchronized (getRootLockObject()) {
		return mInnerData.getReferenceType();
	}
}
/**
 * @param value The referenceType to set, either a bom item or a part.
 */
public void setReferenceType(short value) {
	synchronized (getRootLockObject()) {
		// Only 110 and 21 are accepted. The error message gives the constant name that
		// Utility.getEnum finds for the rejected value.
		if (value == 110 || value == 21) {
			short oldData = getReferenceType();
			mInnerData.setReferenceType(value);
			firePropertyChange("referenceType", oldData, getReferenceType());				
		} else {
			throw new IllegalArgumentException("Invalid type specified: "
					+ com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, value));
		}
	}
}
/**
 * Gets the successor of this MFC.
 * 
 * @return						the successor to this MFC
 */
public MFC getSuccessor() {
	// Assumes the parent is a MasterRecipe, and looks the successor up by key in that recipe's
	// MFCs.
	return ((MasterRecipe)getParent()).getMFC(mInnerData.getSuccessorKey());
}
/**
 * Sets the successor of this MFC, or clears it if the value is null.
 * 
 * @param		value					the successor to this MFC
 * 
 * @throws	IllegalArgumentException	Thrown if this MFC is not an INPUT or TRANSFER MFC, or if
 * 										value is not null and cannot be a successor.
 */
public void setSuccessor(MFC value) {
	
	// This method takes no lock, unlike the other setters here.
	if (!canSetSuccessor()) {
		throw new IllegalArgumentException("Only applicable for Input/Transfer Material Flow Control");
	}
	if (value != null && !canBeSuccessor(value)) {
		throw new IllegalArgumentException("Only Output/Transfer/Co-Product/By-Product Material Flow Control can be successor");
	}
	MFC oldData = getSuccessor();
	// A null value is stored as key 0, which clears the successor.
	mInnerData.setSuccessorKey((value != null) ? value.getKey() : 0L);
	firePropertyChange("successor", oldData, getSuccessor());				
}
/**
 * This will return true if a successor MFC can be set for this MFC.
 * 
 * @return		true if this MFC is an INPUT or TRANS MFC.
 */
public boolean canSetSuccessor() {
	synchronized (getRootLockObject()) {
		// Only types 1 and 2 may have a successor.
		return getType() == 1 || getType() == 2;
	}
}
/**
 * This will return true if an MFC can be the successor
 * of an Input or Trans MFC.
 *
 * @param 		value		the mfc to test.
 * @return					true if the mfc may be a successor.
 */
static public boolean canBeSuccessor(MFC value) {
	// Static, so it needs a non-null value; setSuccessor checks for null before calling it.
	return value.getType() == 3
	     ||value.getType() == 2 
	     ||value.getType() == 4
	     ||value.getType() == 5;
}
/**
 * Gets the category property. This is defined from ICategory and
 * it is simply a named string attribute of the object.
 * It is limited to 50 characters.
 */
public final String getCategory() {
	synchronized (getRootLockObject()) {
		return mInnerData.getCategory();
	}
}
/**
 * Gets the description property. This is defined from IDescription and
 * it is simply a named string attribute of the object.
 * It is limited to 255 characters.
 */
public final String getDescription() {
	synchronized (getRootLockObject()) {
		return mInnerData.getDescription();
	}
}
/**
 * Sets the category property that is defined from ICategory and
 * it is simply a named string attribute of the object.
 * It is limited to 50 characters.
 */
public final void setCategory(String value) {
	synchronized (getRootLockObject()) {
		String oldData = getCategory();
		mInnerData.setCategory(value);
		firePropertyChange("category", oldData, getCategory());				
	}
}
/**
 * Sets the description property that is defined from IDescription and
 * it is simply a named string attribute of the object.
 * It is limited to 255 characters.
 */
public final void setDescription(String value) {
	synchronized (getRootLockObject()) {
		String oldData = getDescription();
		mInnerData.setDescription(value);
		firePropertyChange("description", oldData, getDescription());				
	}
}
/**
 * Gets the type of material flow.
 *
 * @return	the type.
 */
public int getType() {
	synchronized (getRootLockObject()) {
		return mInnerData.getType();
	}
}
/**
 * Sets the type of material flow.
 *
 * @param	value	the type.
 */
protected void setType(short value) {
	// Unlike getType, this runs without taking the root lock.
	short oldData = mInnerData.getType();
	mInnerData.setType(value);
	firePropertyChange("type", oldData, mInnerData.getType());				
}
/**
 * Gets the string representation of the object.
 * 
 */
public String toString() {
	// The display string is the name, so a null name gives a null string.
	return getName();
}
/**
 * Handles the resolving and setting of the carrier class.
 */
class CarrierClassSupport extends ReferenceObjectSupport {
	CarrierClassSupport(AbstractClient owner, long key) {
		super(CarrierClass.class, owner, key);
	}
}
/**
 * Handles the resolving and setting of the part.
 */
class PartSupport extends ReferenceObjectSupport {
	PartSupport(AbstractClient owner, long key) {
		super(Part.class, owner, key);
	}
}
/**
 * Handles the resolving and setting of the bom item.
 */
class ProcessBomItemSupport extends ReferenceObjectSupport {
	ProcessBomItemSupport(AbstractClient owner, long key) {
		super(ProcessBomItem.class, owner, key);
	}
	Keyed getObject() {
		// The item is resolved lazily through the parent recipe's process BOM, and only for
		// positive keys. A failed lookup is logged, and null is returned so the lookup is tried
		// again on the next call.
		if (object == null && key > 0) {
			try {
				object = ((MasterRecipe)((MFC)owner).getParent())
											.getProcessBOM()
											.getBomItem(key);
			} catch (Exception x) {
				EventLog.logException(x, this, "getObject(" + key + ")");
			}
		}
		return object;
	}
}
/**
 * Handles the resolving and setting of a step.
 */
class StepSupport extends ReferenceObjectSupport {
	StepSupport(AbstractClient owner, long key) {
		super(Step.class, owner, key);
	}
	Keyed getObject() {
		// The route of the parent recipe is searched first. If the route has no such step, and the
		// key is positive, the step is fetched directly by type 34. Any exception is logged, and
		// null is then returned.
		if (object == null) {
			try {
				Route route = ((MasterRecipe)((MFC)owner).getParent()).getRoute();
				if (route != null) {
					object = route.getStep(key);
				}
				// not found on the route: look the step up directly by its key
				if (object == null && key > 0) {
					object = MFC.this._getObject((short) 34, key);
				}
			} catch (Exception x) {
				EventLog.logException(x, this, "getObject(" + key + ")");
			}
		}
		return object;
	}
}
}
