/*
 * Keeps the list of objects attached to a WorkFlow as lightweight references and turns them back
 * into live objects on demand. Each inner WorkFlowObject wraps a DWorkFlowObject holding the
 * object's key and type string and, for DCInstance and ATRow, the name of the owning DCS or AT
 * definition. The live Keyed is fetched once, through the parent WorkFlow or its server managers,
 * and then cached. Entries come either from stored DWorkFlowObject data in the constructor or from
 * saved Keyed objects through addObject, which skips duplicates as judged by
 * WorkFlowObject.equals. getInnerData hands the wrapped data objects back as an array in list
 * order.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DWorkFlowObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * WorkFlowObjectSupport holds the objects attached to a WorkFlow.
 */
public class WorkFlowObjectSupport implements Serializable {
 
/**
 * WorkFlowObject - object contained in his WorkFlow.
 */
class WorkFlowObject implements Serializable {
	/**
	 * Stored description of the attached object; equals and getInnerData read only this, never the
	 * cached live object.
	 */
	private DWorkFlowObject workFlowObject;
	/**
	 * Parent WorkFlow, through which getObject reaches the _get lookup methods and the server
	 * managers.
	 */
	private WorkFlow workFlow;
	/**
	 * Cached live object: null until getObject resolves it, or set at once when the entry is built
	 * from a Keyed.
	 */
	private Keyed keyed = null;

/**
 * WorkFlowObject constructor comment.
 * @param workFlow Parent WorkFlow for this object
 * @param workFlowObject All the object data for this object.
 */
protected WorkFlowObject(WorkFlow workFlow, 
						 DWorkFlowObject workFlowObject) {
	// Built from stored data, so keyed stays null and the first getObject call has to fetch the
	// object.
	this.workFlow       = workFlow;
 	this.workFlowObject = workFlowObject;
}

/**
 * Builds the reference from a live object, so keyed is cached from the start and getObject never
 * fetches it. The stored type is the object's class type string, which is what getObject later
 * dispatches on.
 */
protected WorkFlowObject(WorkFlow workFlow,  Keyed keyed) {
	this.workFlow   = workFlow;
	this.keyed		= keyed;
	this.workFlowObject = new DWorkFlowObject();
	workFlowObject.setObjectKey(keyed.getKey());
	workFlowObject.setObjectType(getObjectType(keyed));
	// Only DCInstance and ATRow get a second name, because their keys are looked up within a named
	// DCS or AT definition; for every other type both names stay null, which equals relies on.
	if		(keyed instanceof DCInstance){
		String dcsName = ((DCInstance)keyed).getDCS().getName();
		workFlowObject.setDcsName(dcsName);
	} else if	(keyed instanceof ATRow) {
		String atName = ((ATRow)keyed).getATDefinition().getName();
		workFlowObject.setAtName(atName);
	}
}

public long getObjectKey() {
	return workFlowObject.getObjectKey();
}
 
public String getObjectType() {
	return workFlowObject.getObjectType();
}

public String getDCSName(){
	return workFlowObject.getDcsName();
}

public String getATName(){
	return workFlowObject.getAtName();
}

/**
 * Yields an empty string for a null argument, a type that no branch of getObject recognizes.
 */
private String getObjectType(AbstractClient object){
	return (object!=null)?object.getClassType():"";
}

/**
 * Resolves the live object from the stored type string and caches it in keyed. Most types go
 * through a _get method on the WorkFlow, others through a server manager. A type that matches no
 * branch leaves keyed null and returns null, so a later call tries again. The BomItem branch
 * returns its result without caching it, and DefectRepairEntry throws IllegalArgumentException,
 * which getObjects skips.
 */
public Keyed getObject() throws MESException {
	if (keyed == null) {
		try {
			// The comparisons are exact and case-sensitive, so the stored type must match a branch
			// spelling such as "WorkOrder" exactly.
			if (getObjectType().equals("AccessPrivilege"))
				keyed = workFlow._getAccessPrivilege(getObjectKey());
			else if (getObjectType().equals("Account"))
				keyed = workFlow._getAccount(getObjectKey());
			else if (getObjectType().equals("UTDefinition"))
				keyed = workFlow.getServerImpl().getATDefinitionManager().getObject(getObjectKey());
			else if (getObjectType().equals("ATRow")){
				// An ATRow key is resolved only within its AT definition, so the definition is
				// first found by the stored AT name, and that definition's own manager then
				// fetches the row by key.
				ATDefinition atDef=(ATDefinition)workFlow.getServerImpl().getATDefinitionManager().getObject(getATName());
				keyed = workFlow.getServerImpl().getATManager(atDef).getObject(getObjectKey());
		   }
			else if (getObjectType().equals("BillOfMaterials"))
				keyed = workFlow._getBom(getObjectKey());
			else if (getObjectType().equals("BomItem"))
				return workFlow.getServerImpl().getBomManager().getBomItem(getObjectKey());
			else if (getObjectType().equals("Box")) 
				keyed = workFlow._getBox(getObjectKey());
			else if (getObjectType().equals("Carrier"))
				keyed = workFlow._getCarrier(getObjectKey());
			else if (getObjectType().equals("Checklist"))
				keyed = workFlow._getChecklist(getObjectKey());
			else if (getObjectType().equals("DataCollectionSet"))
				keyed = workFlow.getServerImpl().getDcsManager().getObject(getObjectKey());
			else if (getObjectType().equals("DCInstance"))
				keyed = workFlow.getServerImpl().getDcsManager().getDCInstance(getDCSName(),getObjectKey());
			else if (getObjectType().equals("DefectRepairEntry"))
				throw new IllegalArgumentException("object type " + getObjectType() +" provided is not supported.");
			else if (getObjectType().equals("Equipment"))
				keyed = workFlow._getEquipment(getObjectKey());
			else if (getObjectType().equals("Form"))
				keyed = workFlow.getServerImpl().getFormManager().getObject(getObjectKey());
			else if (getObjectType().equals("Hierarchy"))
				keyed = workFlow._getHierarchy(getObjectKey());
			else if (getObjectType().equals("DsImage"))
				keyed = workFlow._getDsImage(getObjectKey());
			else if (getObjectType().equals("DsList"))
				keyed = workFlow._getDsList(getObjectKey());
			else if (getObjectType().equals("Location"))
				keyed = workFlow._getLocation(getObjectKey());
			else if (getObjectType().equals("Lot"))
				keyed = workFlow._getLot(getObjectKey());
			else if (getObjectType().equals("DsMessages"))
				keyed = workFlow._getDsMessages(getObjectKey());
			else if (getObjectType().equals("NamedFilter"))
				keyed = workFlow.getServerImpl().getNamedFilterManager().getObject(getObjectKey());
			else if (getObjectType().equals("Operation"))
				keyed = workFlow._getOperation(getObjectKey());
			else if (getObjectType().equals("WorkOrder"))
				keyed = workFlow._getWorkOrder(getObjectKey());
			else if (getObjectType().equals("WorkOrderItem"))
				keyed = workFlow.getServerImpl().getOrderManager().getOrderItem(getObjectKey());
			else if (getObjectType().equals("Part"))
				keyed = workFlow._getPart(getObjectKey());
			else if (getObjectType().equals("ProductionLine"))
				keyed = workFlow._getProductionLine(getObjectKey());
			else if (getObjectType().equals("ProductionQueue"))
				keyed = workFlow._getProductionQueue(getObjectKey());
			else if (getObjectType().equals("Queue"))
				keyed = workFlow.getServerImpl().getRouteManager().getQueue(getObjectKey());
			else if (getObjectType().equals("ResourceCondition"))
				keyed = workFlow._getResourceCondition(getObjectKey());
			else if (getObjectType().equals("ResourceRoute"))
				keyed = workFlow._getResourceRoute(getObjectKey());
			else if (getObjectType().equals("Route"))
				keyed = workFlow._getRoute(getObjectKey());
			else if (getObjectType().equals("Station"))
				keyed = workFlow._getStation(getObjectKey());
			else if (getObjectType().equals("Step"))
				keyed = workFlow.getServerImpl().getRouteManager().getStep(getObjectKey());
			else if (getObjectType().equals("Subroutine"))
				keyed = workFlow.getServerImpl().getSubroutineManager().getObject(getObjectKey());
			else if (getObjectType().equals("TestDefinition"))
				keyed = workFlow._getTestDefinition(getObjectKey());
			else if (getObjectType().equals("TestInstance"))
				keyed = workFlow._getTestInstance(getObjectKey());
			else if (getObjectType().equals("TestResult"))
				keyed = workFlow.getServerImpl().getTestDefinitionManager().getTestResult(getObjectKey());
			else if (getObjectType().equals("Unit"))
				keyed = workFlow._getUnit(getObjectKey());
			else if (getObjectType().equals("User"))
				keyed = workFlow._getUser(getObjectKey());
			else if (getObjectType().equals("UserGroup"))
				keyed = workFlow._getUserGroup(getObjectKey());
			else if (getObjectType().equals("WorkCenter"))
				keyed = workFlow._getWorkCenter(getObjectKey());
			else if (getObjectType().equals("WorkFlow"))
				keyed = workFlow._getWorkFlow(getObjectKey());
			else if (getObjectType().equals("WorkInstruction"))
				keyed = workFlow._getWorkInstruction(getObjectKey());
		} catch (MESException e) {
			throw e;
		}
	}
	return keyed;
}

/**
 * Two references match when key and type are equal and, if this one has a DCS name (or, failing
 * that, an AT name), that name is equal too. For example, DCInstance key 7 in DCS "A" and key 7 in
 * DCS "B" differ, while two Lot entries with key 7 match. contains and remove on the list depend
 * on this.
 */
public boolean equals(Object obj) {
	boolean flag = false;
	if (obj instanceof WorkFlowObject) {
		WorkFlowObject that = (WorkFlowObject) obj;
		if (this.getObjectKey() == that.getObjectKey() &&
			this.getObjectType().equals(that.getObjectType())) {
			if (this.getDCSName() != null) {
				if		(this.getDCSName().equals(that.getDCSName()))
					flag = true;
			} else if (this.getATName() != null) {
				if		(this.getATName().equals(that.getATName()))
					flag = true;
			} else
				flag = true;
		}
	}
	return flag;
}
/**
 * Returns the wrapped data object itself, so changes made through the result show up in this
 * entry.
 */
protected DWorkFlowObject getInnerData(){
	return this.workFlowObject;
}
}
	/**
	 * Holds WorkFlowObject entries; both the constructor and addObject create it as a Vector.
	 */
	protected List workFlowObjects;
	protected WorkFlow workFlow;


	/**
 * WorkFlowSupport constructor comment.
 */
protected WorkFlowObjectSupport(WorkFlow workFlow, DWorkFlowObject[] dworkFlowObjects) {
	// A null array gives an empty list; otherwise each data object becomes an unresolved entry, in
	// array order, with no duplicate check.
	this.workFlow = workFlow;

	workFlowObjects = new Vector();
	if (dworkFlowObjects != null) {
		for (int i=0; i<dworkFlowObjects.length; i++)
			workFlowObjects.add(new WorkFlowObject(workFlow, dworkFlowObjects[i])); 
	}
}

	//=====================================================================
	//	Serializable methods.

	/**
	 * Required implementation of Serializable for deserialization of this
	 * object.
	 * @exception ClassNotFoundException 
	 * @exception IOException 
	 * */
	private void readObject(ObjectInputStream aInputStream) 
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject(); 
	}

	/**
	 * Required implementation of Serializable for serialization of this
	 * object to prevent out-of-sync inner data.
	 * @exception IOException 
	 * */
	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		getInnerData();  // bring inner data up to date
		aOutputStream.defaultWriteObject(); 
	}



public List getObjects() {
	// A new list is built on each call, but entries resolved before are not fetched again, because
	// each WorkFlowObject caches its object.
	Vector results = new Vector();
	for (ListIterator e = workFlowObjects.listIterator(); e.hasNext();) {
		try {
			WorkFlowObject wfo = (WorkFlowObject)e.next();
						// Objects that fail to resolve with an MESException, or whose type getObject
						// does not support, are skipped, so the result can be shorter than the
						// attached list; unmatched types add null entries.
						results.add(wfo.getObject());
		} catch (MESException | IllegalArgumentException e1) {
		}
	}
	return results;
}

/**
 * Null is ignored, and a key of 0 is treated as unsaved and rejected. The entry is appended only
 * if no equal one is present, so adding the same object twice leaves one entry.
 */
public void addObject(Keyed object) throws IllegalArgumentException {

	if (object == null)
		return;
	if (object.getKey() == 0)
 		throw new IllegalArgumentException("Cannot add new " + object.toString() + " - save first");
	if (workFlowObjects == null)
		workFlowObjects = new Vector();
	WorkFlowObject wfo = new WorkFlowObject(workFlow, object);
	if (!workFlowObjects.contains(wfo))
		workFlowObjects.add(wfo);
}

/**
 * Each element must be a Keyed, or the cast throws ClassCastException; an unsaved element throws
 * from addObject and stops the loop, leaving the earlier elements added.
 */
public void addObjects(List objects) {
	for (ListIterator e = objects.listIterator(); e.hasNext();) {
		Keyed obj = (Keyed)e.next();
		addObject(obj); 
	}
}

/**
 * Removes by equality, so a fresh reference built from the object finds the stored entry. Only the
 * first equal entry is removed, and an object that isn't attached changes nothing.
 */
public void removeObject(Keyed object) {
	if (workFlowObjects != null) {
		WorkFlowObject wfo = new WorkFlowObject(workFlow, object);
		workFlowObjects.remove(wfo);
	}
}

public void removeObjects(List objects) {
	for (ListIterator e = objects.listIterator(); e.hasNext();) {
		Keyed obj = (Keyed)e.next();
		removeObject(obj); 
	}
}

/**
 * Matches by key, type and DCS or AT name, not by object identity.
 */
public boolean hasObject(Keyed object) {
	WorkFlowObject wfo = new WorkFlowObject(workFlow, object);
	return workFlowObjects.contains(wfo);
}
/**
 * Array order follows list order; writeObject calls this before the default write.
 */
protected DWorkFlowObject[] getInnerData(){
	DWorkFlowObject[] result = new DWorkFlowObject[workFlowObjects.size()];
	for (int i=0; i < result.length; i++) {
		result[i]=((WorkFlowObject)workFlowObjects.get(i)).getInnerData();
	}
	return result;
}
/*
 * Determines what kind of objects can be attached to this WorkFlow.
 */
protected static boolean isValidObject(Keyed object) {
	// Tests the object's Java type with instanceof, whereas getObject dispatches on the stored
	// type string, so the two lists use different names for some types.
	if ((object instanceof AccessPrivilege) ||
		(object instanceof Account) ||
		(object instanceof Area) ||
		(object instanceof ATDefinition) ||
		(object instanceof ATRow) ||
		(object instanceof BillOfMaterials) ||
		(object instanceof BomItem) ||
		(object instanceof Box) ||
		(object instanceof Carrier) ||
		(object instanceof Checklist) ||
		(object instanceof DataCollectionSet) ||
		(object instanceof DCInstance) ||
		(object instanceof DefectRepairEntry) ||
		(object instanceof Equipment) ||
		(object instanceof DeAnzaForm) ||
		(object instanceof Hierarchy) ||
		(object instanceof DsImage) ||
		(object instanceof DsList) ||
		(object instanceof Location) ||
		(object instanceof Lot) ||
		(object instanceof DsMessages) ||
		(object instanceof NamedFilter) ||
		(object instanceof Operation) ||
		(object instanceof Order) ||
		(object instanceof OrderItem) ||
		(object instanceof Part) ||
		(object instanceof ProductionLine) ||
		(object instanceof ProductionQueue) ||
		(object instanceof Queue) ||
		(object instanceof ResourceCondition) ||
		(object instanceof ResourceRoute) ||
		(object instanceof Route) ||
		(object instanceof Shift) ||
		(object instanceof Site) ||
		(object instanceof Station) ||
		(object instanceof Step) ||
		(object instanceof Subroutine) ||
		(object instanceof TestDefinition) ||
		(object instanceof TestInstance) ||
		(object instanceof TestResult) ||
		(object instanceof Unit) ||
		(object instanceof User) ||
		(object instanceof UserGroup) ||
		(object instanceof WorkCenter) ||
		(object instanceof WorkFlow) ||
		(object instanceof WorkInstruction) ||
		(object instanceof WorkSchedule))
		return true;
	else
		return false;	
}
}
