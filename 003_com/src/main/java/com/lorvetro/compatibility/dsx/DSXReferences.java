/*
 * Collects, from a full set of keyed data objects, every object that a selection refers to,
 * directly or through chains of references, together with the selection itself. The nested
 * ObjectMap indexes the full set by type code and key, and also keeps side indexes from route
 * steps, state-model items, ports, connections and part numbers back to the objects that own them.
 * The recursive walk visits each object, puts it in a second ObjectMap when the full set contains
 * it, and then follows its keys, child objects, part numbers and unit symbols. Because an object
 * is recorded before its own references are followed, each one is expanded only once and cycles
 * end. A run starts in getReferences, which sets the progress callback and clears the one-time
 * library flag before the walk begins.
 */
package com.lorvetro.compatibility.dsx;

import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DESignatureDefinition;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DListItem;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClassStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Holds the index of the full set plus state for one walk. That state is the callback and the
 * library flag, and both are reset by getReferences(DKeyed[], ImportProgressCallback), so one
 * instance can run several walks over the same full set.
 */
class DSXReferences
{	
	/**
	 * Index of every candidate object, built once in the constructor. Keyed references resolve
	 * only against it, and only objects found in it ever enter a result, so a key that points
	 * outside the full set is dropped silently.
	 */
	ObjectMap mapAll;
	/**
	 * Set when the first add-on of a walk has pulled in all type-147 objects, so later add-ons in
	 * the same walk do not add them again.
	 */
	boolean libraryAdded;
	
	/**
	 * May be null. It is checked before each use and only receives progress messages; it never
	 * alters the result.
	 */
	ImportProgressCallback callback;

	/**
	 * Analyzes the references for objects passed in and returns all objects 
	 * which are reference by the original selection or are the original selection.
	 */
	static DKeyed[] getReferences(DKeyed[] selected, DKeyed[] all, ImportProgressCallback callback)
	{
		// If either array is null, the result is an empty array instead of null, so callers can
		// always read its length.
		if (selected != null && all != null)
		{
			// A selection as long as the full set counts as everything selected. The full-set
			// array itself is returned with no analysis at all.
			if (selected.length == all.length) return all;
			// A fresh index of the full set is built on each static call, so nothing carries over
			// between calls.
			return new DSXReferences(all).getReferences(selected, callback);
		}
		else
		{
			return new DKeyed[0];
		}
	}

	/**
	 * Constructor to instantiate the object passing in all possible references. 
	 */
	DSXReferences(DKeyed[] all)
	{
		// The full set is indexed once here. Each later walk only reads this index and never
		// changes it.
		mapAll = new ObjectMap(all);
	}
	
	/**
	 * Returns the entire set of references for the given objects.
	 * This is done by analyzing the selection and adding referenced objects iteratively up 
	 * until no objects can be added anymore.
	 */
	DKeyed[] getReferences(DKeyed[] targets,ImportProgressCallback callback)
	{
		// Stored in a field rather than passed along, so every recursive step can report progress
		// without an extra parameter.
		this.callback = callback;
		// This map is only ever used through put, exist and getAll, so its side indexes stay
		// empty.
		ObjectMap result = new ObjectMap();
		// Cleared so the library objects are added once per walk, including when the same instance
		// runs a second walk.
		libraryAdded = false;
		// The result map is filled in place by the recursion. Each target counts as a reference of
		// itself, so targets that are in the full set come back too.
		addReferences(targets,result);
		// Hashtable enumeration has no defined order, so callers must not rely on the order of the
		// returned array.
		return result.getAll();	
	}

	/**
	 * Returns the references excluding the object itself for a single object.
	 */
	DKeyed[] getReferences(DKeyed target)
	{
		// Runs a full walk with no progress callback, then strips the target from what the walk
		// found.
		DKeyed[] result = getReferences(new DKeyed[] {target},null);
		if (result.length > 0)
		{
			//make sure we don't have the target itself for references sets. 
			for (int i=result.length - 1; i >= 0; i--)
			{
				// An entry is dropped only when both its key and its exact runtime class match the
				// target. An object of another class that shares the key is kept.
				if (target.getKey() == result[i].getKey() && target.getClass() == result[i].getClass())
				{
					// The loop runs from the end of the array down, so removing an entry does not
					// shift the positions that are still to be checked.
					result = (DKeyed[])Utility.remove(result,i);
				}
			}
			return result;
		}
		else return result;
	}

	/**
	 * Gives the type code that serves as the outer key of every index and lookup. DGeneric is
	 * tested before DTask, so an object that is both is filed under 104. A DTask is filed under
	 * its own task type, so two tasks with different task types land in separate tables. Every
	 * other object takes its code from ObjectReferenceMappings.
	 */
	private short getType(Object object)
	{
		if (object instanceof DGeneric)
		{
			// Image keys further down (getImageKey, getSmallImageKey, getLargeImageKey) are looked
			// up under this same code 104.
			return 104;
		}
		if (object instanceof DTask)
		{
			return ((DTask)object).getTaskType();
		}
		// Any object not handled above gets its code from the shared mapping class.
		return ObjectReferenceMappings.objectToObjectType(object);
	}


	private void addReferences(short type, String key,ObjectMap result)
	{
		// A null or empty key adds nothing. Any other string must parse as a decimal long: "42" is
		// looked up as key 42, while non-numeric text throws NumberFormatException out of the
		// whole walk.
		if (key != null && key.length() > 0)
		  addReferences(type,Long.parseLong(key),result);
	}
	
	private void addReferences(short type, String[] keys,ObjectMap result)
	{
		// A null array adds nothing. Each element goes through the string overload, so an empty
		// element is skipped on its own without stopping the rest.
		if (keys != null)
		   for (int i=0; i < keys.length; i++)
		     addReferences(type, keys[i],result);
	}

	private void addReferences(short type, long key,ObjectMap result)
	{
		// A key with no match in the full set gives null, which the object overload ignores.
		addReferences(mapAll.get(type,key),result);	
	}
	
	private void addReferences(short type, long[] keys,ObjectMap result)
	{
		// A null key array adds nothing. Each long key is looked up in the full set on its own.
		if (keys != null)
		   for (int i=0; i < keys.length; i++)
		     addReferences(type, keys[i],result);
	}
	
	private void addPartReferences(String partNumber,ObjectMap result)
	{
		// Adds every part in the full set that carries the number, not just one: two parts sharing
		// number "A" are both walked. An unknown number gives null, which the array overload
		// ignores.
		addReferences(mapAll.getParts(partNumber),result);
	}
	
	private void addUoMReferences(DMeasuredValue dMeasuredValue, ObjectMap result)
	{
		// Only the unit symbol of a measured value is followed. A null measured value adds
		// nothing.
		if (dMeasuredValue != null)
		  addUoMReferences(dMeasuredValue.getUnitOfMeasure(),result);
	}
	
	private void addUoMReferences(String uom, ObjectMap result)
	{
		// A symbol with no matching unit, or a null symbol, gives null and adds nothing.
		addReferences(mapAll.getUnitOfMeasure(uom),result);
	}
	
	private void addReferences(DDataObject[] objs,ObjectMap result)
	{
		if (objs != null)
		{
			// Each element is walked in array order, and the walk of one element finishes before
			// the next one starts.
			for(int i=0; i < objs.length; i++)
			{
				addReferences(objs[i],result);
			}
		}
	}

	/**
	 * Visits one object in three stages. First come the guards: null is skipped, an object already
	 * recorded is skipped, and an object found in the full set is recorded. Next come the
	 * interface sections; each one applies on its own, so one object can pass through several of
	 * them. The IExtendable section looks up type 46 using the object's own type code as the key,
	 * then walks its attribute instances. Last comes a single else-if chain on the concrete class,
	 * where only the first matching branch runs.
	 */
	private void addReferences(DDataObject obj, ObjectMap result)
	{
		//null? break
		if (obj == null) return;
		//already found and is a keyed object? break
		if (obj instanceof DKeyed && result.exist((DKeyed)obj)) return;
		//DKeyed object?
		if (obj instanceof DKeyed && mapAll.exist((DKeyed)obj))
		{
			//DKeyed objects are put in map and shown
		    result.put((DKeyed)obj);
		    // By now the object is in the result, so any chain that leads back to it stops at the
		    // exist check above. An object that is not in the full set is never recorded, so it is
		    // walked again each time it is reached.
		    if (callback != null) callback.show("Analyzing",(DKeyed)obj);
		}
		//DKeyed parameters are added of course
		if (obj instanceof DKeyed)
		{
			// Parameters are walked for every keyed object, even one that is not in the full set
			// itself.
			addReferences(((DKeyed)obj).getParameters(),result);
		}
		
		//IExtendable processing
		if (obj instanceof IExtendable)
		{
			//find the user defined attributes (lists and references)
			addReferences((short) 46,getType(obj),result);
			//the list items are processed here.
			addReferences(((IExtendable)obj).getUserDefinedAttributes(),result);
		}
		
		//IStateful processing
		if (obj instanceof IStateful)
		{
			// Each current state is walked. For a DObjectState, the branch below resolves its
			// configuration item to the configuration that owns it.
			addReferences(((IStateful)obj).getCurrentStates(),result);
		}
		
		//IUDAccessControlled processing
		if (obj instanceof IUDAccessControlled)
		{
			IUDAccessControlled target = (IUDAccessControlled)obj;
			// Both privilege keys are looked up under 98, the same code that DTask and DTaskItem
			// use for their privilege keys.
			addReferences((short) 98,target.getUpdatePrivilegeKey(),result);
			addReferences((short) 98,target.getDeletePrivilegeKey(),result);
		}
		
		//IDConnectable processing
		if (obj instanceof IDConnectable)
		{
			IDConnectable target = (IDConnectable)obj;
			// Ports and connections are walked as child objects. The DPort and DConnection
			// branches then add their owning objects.
			addReferences(target.getPorts(),result);
			addReferences(target.getConnections(),result);
		}
		//IHasWorkInstructions processing
		if (obj instanceof IHasWorkInstructions)
		{
			// Each work-instruction key is looked up under type 53.
			addReferences((short) 53,((IHasWorkInstructions)obj).getWorkInstructionKeys(),result);
		}

		
		//AccessPrivilege
		if (obj instanceof DAccessPrivilege)
		{
			DAccessPrivilege target = (DAccessPrivilege)obj;
			// Performer and verifier keys are looked up under 49, the same code that
			// DUserGroupUser uses for its group key.
			addReferences((short) 49,target.getPerformerKeys(),result);
			addReferences((short) 49,target.getVerifierKeys(),result);
			// These two getters return objects rather than keys, so they are walked directly.
			addReferences(target.getPerformedBy(),result);
			addReferences(target.getVerifiedBy(),result);	
		}
		//ActivitySet
		else if (obj instanceof DActivitySet)
		{
			DActivitySet target = (DActivitySet)obj;
			// The steps, links, variables and transitions are walked as child objects. The message
			// pack is looked up under 20 and both tag-set definitions under 173.
			addReferences(target.getSteps(),result);
			addReferences(target.getLinks(),result);
			addReferences(target.getVariables(),result);
			addReferences(target.getTransitions(),result);
			addReferences((short) 20,target.getMessagePackKey(),result);
			addReferences((short) 173,target.getTagSetDefinitionKey(),result);
			addReferences((short) 173,target.getRwTagSetDefinitionKey(),result);
		}
		//ActivitySetStep
		else if (obj instanceof DActivitySetStep)
		{
			DActivitySetStep target = (DActivitySetStep)obj;
			// The step type decides which key matters: type 3 follows the add-on key, type 4
			// follows the activity-set key, and any other type follows neither. The image key is
			// followed for every type.
			if (target.getType() == 3)
				addReferences((short) 96,target.getAddonKey(),result);
			else if (target.getType() == 4)
				addReferences((short) 123,target.getActivitySetKey(),result);
			
			addReferences((short) 104,target.getImageKey(),result);
		}
		//AddOn
		else if (obj instanceof DAddOn)
		{
			// The first add-on reached in a walk also pulls in every type-147 object of the full
			// set. The flag keeps later add-ons from repeating this.
			if (!libraryAdded)
			{
				libraryAdded = true;
				addReferences(mapAll.getAll((short) 147),result);
			}
			DAddOn target = (DAddOn)obj;
			addReferences((short) 20,target.getMessagePackKey(),result);
		}
		//AlternateBomItem
		else if (obj instanceof DAlternateBomItem)
		{
			DAlternateBomItem target = (DAlternateBomItem)obj;
			// The item refers to its part by number, so every full-set part that has that number
			// is added.
			addPartReferences(target.getPartNumber(),result);
		}
		//AlternatePart
		else if (obj instanceof DAlternatePart)
		{
			DAlternatePart target = (DAlternatePart)obj;
			addPartReferences(target.getPartNumber(),result);
		}
		//AlternatePartGroup
		else if (obj instanceof DAlternatePartGroup)
		{
			DAlternatePartGroup target = (DAlternatePartGroup)obj;
			// Each alternate part is walked, and the DAlternatePart branch then adds the parts by
			// number.
			addReferences(target.getAlternateParts(),result);
		}
		//Application
		else if (obj instanceof DApplication)
		{
			DApplication target = (DApplication)obj;
			// The configuration properties, application items and log items are walked. The item
			// and log-item branches recurse into their own nested children.
			addReferences(target.getDConfigurationProperties(),result);
			addReferences(target.getDApplicationItems(),result);
			addReferences(target.getDApplicationLogItems(),result);
		}
		//ApplicationItem
		else if (obj instanceof DApplicationItem)
		{
			DApplicationItem target = (DApplicationItem)obj;
			// The item's own object type and key choose the target, so an item can point at an
			// object of any type in the full set.
			addReferences(target.getObjectType(),target.getObjectKey(),result);
			addReferences(target.getDConfigurationProperties(),result);
			addReferences(target.getDApplicationItems(),result);
			addReferences(target.getDApplicationLogItems(),result);
		}
		//ApplicationLogItem
		else if (obj instanceof DApplicationLogItem)
		{
			DApplicationLogItem target = (DApplicationLogItem)obj;
			// The log item's own key is looked up under type 222, and then its nested log items
			// are walked.
			addReferences((short) 222,target.getKey(),result);
			addReferences(target.getDApplicationLogItems(),result);
		}
		//Area
		else if (obj instanceof DArea)
		{
			DArea target = (DArea)obj;
			// The area keys are looked up under 171, the same code DSite uses for its areas. The
			// location is looked up under 18, lines under 23, storage zones under 211 and the work
			// schedule under 199.
			addReferences((short) 171,target.getAreaKeys(),result);
			addReferences((short) 18,target.getLocationKey(),result);
			addReferences((short) 23,target.getProductionLineKeys(),result);
			addReferences((short) 211,target.getStorageZoneKeys(),result);
			addReferences((short) 199,target.getWorkScheduleKey(),result);
		}
		// ATRow data types
		else if ((Object)obj instanceof DATCell)
		{
			// The test and the cast go through Object so they compile whatever static relation
			// exists between DATCell and DDataObject.
			DATCell target = (DATCell)(Object)obj;
			// if there is a referenced type and the datatype is of type reference
			if (target.getDataType() == 8)
			{
				// For a reference cell (data type 8), the cell's stored value is used as the key
				// under the cell's own referenced type.
				addReferences(target.getReferencedType(), target.getValue(), result);
			}
			// if there is any UoM. 
			if (target.getDataType() == 10)
			{
				// For data type 10, the value is converted to a measured value and only its unit
				// symbol is followed.
				addUoMReferences(DataConverter.toMeasuredValue(target.getValue()), result);
			}
			// if there is a UoM conversion
			if (target.getDataType() == 13)
			{
				// For data type 13, the value is converted to a conversion object and walked, so
				// the DUoMConversion branch then adds its source and target units.
				addReferences(DataConverter.toUoMConversion(target.getValue()), result);
			}
		}
		//DATTableDefinition data type rows
		else if (obj instanceof DATColumnDefinition)
		{
			DATColumnDefinition target = (DATColumnDefinition)obj;
			// if there is a referenced type and the datatype is of type reference
			if (target.getDataType() == 8 && ATRowTypeHelper.isAnyATRowObjectType(target.getReferencedType()))
			{
				// A reference column adds something only when its referenced type is an AT row
				// type. The referenced key is then looked up under 60, the same code DATRow uses
				// for its definition key.
				addReferences((short) 60, target.getReferencedKey(), result);
			}
			// if there is any UoM. 
			if (target.getDataType() == 10)
			{
				// For data type 10, the column's default value is converted and only its unit
				// symbol is followed.
				addUoMReferences(DataConverter.toMeasuredValue(target.getDefaultValue()), result);
			}
			// if there is a UoM conversion
			if (target.getDataType() == 13)
			{
				// For data type 13, the column's default value is converted and walked, so its
				// source and target units are added.
				addReferences(DataConverter.toUoMConversion(target.getDefaultValue()), result);
			}
		}
		//DATTableDefinition
		else if (obj instanceof DATDefinition)
		{
			DATDefinition target = (DATDefinition)obj;
			// The column definitions and dependent definitions are walked, so reference columns
			// and nested definitions pull in what they point to.
			addReferences(target.getAtColumnDefinitions(),result);
			addReferences(target.getDependentATDefinitions(),result);
		}
		//ATRow, not ATColumn or any other referencing DataCell should be as child of DATRow.
		else if (obj instanceof DATRow)
		{
			DATRow target = (DATRow)obj;
			// The row's definition is looked up under 60. Each cell is then walked, and the cell
			// branch follows typed values.
			addReferences((short) 60, target.getAtDefinitionKey(), result);
			addReferences((DDataObject[])(Object)target.getDataCells(), result);
			// add the references that ATDependentRows has.
			addReferences(target.getDependentATRows(), result);
		}
		//BOM
		else if (obj instanceof DBom)
		{
			DBom target = (DBom)obj;
			// Each BOM item is walked, and the DBomItem branch adds parts, alternates and plans.
			addReferences(target.getBomItems(),result);
		}
		//BomItem
		else if (obj instanceof DBomItem)
		{
			DBomItem target = (DBomItem)obj;
			// Parts are added by number, so each full-set part with this number is included.
			addPartReferences(target.getPartNumber(),result);
			addReferences(target.getAlternateBomItems(),result);
			addReferences(target.getConsumptionPlans(),result);
			addReferences(target.getProductionPlans(),result);
		}
		//CarrierClass
		else if (obj instanceof DCarrierClass)
		{
		  	DCarrierClass target = (DCarrierClass)obj;
		  	// The array is cast through Object to the DDataObject array type so it can be passed
		  	// to the array overload.
		  	addReferences((DDataObject[])(Object)target.getCarrierClassCarriers(),result);
		}
		//CarrierClassCarrier
		else if ((Object)obj instanceof DCarrierClassCarrier)
		{
		  	DCarrierClassCarrier target = (DCarrierClassCarrier)(Object)obj;
		  	// The member's object key is looked up under 5, the code that DProductionLine,
		  	// DStorageZone and DWorkCenter use for carrier keys.
		  	addReferences((short) 5,target.getObjectKey(),result);
		}
		//ConfigurationProperty
		else if (obj instanceof DConfigurationProperty)
		{
			DConfigurationProperty target = (DConfigurationProperty)obj;
			// The property's data type selects how its value is read: 8 means the value is a key
			// under the property's own object type, 10 a measured value, and 13 a conversion.
			if (target.getDataType() == 8)
			{
				addReferences(target.getObjectType(),target.getValue(),result);
			}
			if (target.getDataType() == 10)
			{
				addUoMReferences(DataConverter.toMeasuredValue(target.getValue()), result);
			}
			if (target.getDataType() == 13)
			{
				addReferences(DataConverter.toUoMConversion(target.getValue()), result);
			}
		}
		//Connections
		//Connection
		else if (obj instanceof DConnection)
		{
			DConnection target = (DConnection)obj;
			// The owner type and key pair add the owning object. Each direction is walked as a
			// child object.
			addReferences(target.getOwnerType(),target.getOwnerKey(),result);
			addReferences(target.getDirections(),result);
		}
		//ConnectionDirection
		else if (obj instanceof DConnectionDirection)
		{
			DConnectionDirection target = (DConnectionDirection)obj;
			// ObjectMap.get answers type 214 from the port-and-connection side index, so each port
			// key adds the object that owns that port, not the port by itself.
			addReferences((short) 214,target.getSourcePortKey(),result);
			addReferences((short) 214,target.getDestinationPortKey(),result);
		}
		//ConsumptionPlan
		else if (obj instanceof DConsumptionPlan)
		{
			DConsumptionPlan target = (DConsumptionPlan)obj;
			// ObjectMap.get answers type 34 with the route that contains the step. A plan that
			// points at step 7 of route R therefore adds R and walks all of it.
			addReferences((short) 34,target.getRouteStepKey(),result);
		}
		else if (obj instanceof DDataDictionary)
		{
			DDataDictionary target = (DDataDictionary)obj;
			// Each class in the dictionary is walked, and each class adds its message pack.
			addReferences(target.getClasses(),result);
		}
		else if (obj instanceof DDataDictionaryClass)
		{
			DDataDictionaryClass target = (DDataDictionaryClass)obj;
			// The class's message pack is looked up under 20.
			addReferences((short) 20,target.getMessagePackKey(),result);
		}
		else if (obj instanceof DDCSDefinition)
		{
			DDCSDefinition target = (DDCSDefinition)obj;
			// Each definition item is walked as a child object.
			addReferences(target.getDefinitionItems(),result);
		}
		else if (obj instanceof DDisplayItem)
		{
			DDisplayItem target = (DDisplayItem)obj;
			addReferences((short) 104,target.getImageKey(),result);
		}
		else if (obj instanceof DEquipment)
		{
			DEquipment target = (DEquipment)obj;
			// The location is looked up under 18, child equipment under 12 and the work schedule
			// under 199.
			addReferences((short) 18,target.getLocationKey(),result);
			addReferences((short) 12,target.getEquipmentKeys(),result);
			addReferences((short) 199,target.getWorkScheduleKey(),result);
		}
		//Equipment Class
		else if (obj instanceof DEquipmentClass)
		{
			DEquipmentClass target = (DEquipmentClass)obj;
			// Each member entry is walked, and the member branch below adds the equipment by key.
			addReferences((DDataObject[])(Object)target.getEquipmentClassEquipment(),result);
		}
		//Equipment Class Equipment
		else if ((Object)obj instanceof DEquipmentClassEquipment)
		{
			DEquipmentClassEquipment target = (DEquipmentClassEquipment)(Object)obj;
			// The member's object key is looked up under 12, the same code as DEquipment's
			// equipment keys.
			addReferences((short) 12,target.getObjectKey(),result);
		}
		else if (obj instanceof DESignatureDefinition)
		{
			DESignatureDefinition target = (DESignatureDefinition)obj;
			// The comment pack and the local message pack are both looked up under 20.
			addReferences((short) 20,target.getCommentPackKey(),result);
			addReferences((short) 20,target.getLocalMessagePack(),result);
		}
		else if (obj instanceof DFlexibleStateModel)
		{
			DFlexibleStateModel target = (DFlexibleStateModel)obj;
			// The message pack is looked up under 20 and the semantic-property sets under 130. The
			// states and transition instances are walked, and each of those walks its override
			// values.
			addReferences((short) 20,target.getMessagePackKey(),result);
			addReferences((short) 130,target.getSemanticPropertySetKeys(),result);
			addReferences(target.getStates(),result);
			addReferences(target.getTransitionInstances(),result);
		}
		else if (obj instanceof DFSMConfiguration)
		{
			DFSMConfiguration target = (DFSMConfiguration)obj;
			// Each configuration item is walked, and each item adds its state model by key.
			addReferences(target.getFSMConfigurationItems(),result);
		}
		else if (obj instanceof DFSMConfigurationItem)
		{
			DFSMConfigurationItem target = (DFSMConfigurationItem)obj;
			// The item's state-model key is looked up under 128.
			addReferences((short) 128,target.getFSMKey(),result);
		}
		else if (obj instanceof DLabelDataDefinition)
		{
			DLabelDataDefinition target = (DLabelDataDefinition)obj;
			// Each label variable is walked, and each one adds its locale.
			addReferences(target.getDLabelVariables(),result);
		}
		else if (obj instanceof DLabelVariable)
		{
			DLabelVariable target = (DLabelVariable)obj;
			// The locale key is looked up under 88, the same code used for label designs, locale
			// packs and report designs.
			addReferences((short) 88,target.getLocaleKey(),result);
		}
		else if (obj instanceof DLabelDesign)
		{
			DLabelDesign target = (DLabelDesign)obj;
			addReferences((short) 88,target.getLocaleKey(),result);
		}
		else if (obj instanceof DList)
		{
			DList target = (DList)obj;
			// Only a list of type 8 refers to other objects. Each item value is used as a key
			// under the list's object type, and a null item array adds nothing.
			if (target.getType() == 8)
			{
				DListItem[] items = target.getListItems();
				if (items != null)
				for (int i=0; i < items.length; i++)
				{
					addReferences(target.getObjectType(),items[i].getItemValue(),result);
				}
			}
		}
		else if (obj instanceof DLocalePack)
		{
			DLocalePack target = (DLocalePack)obj;
			addReferences((short) 88,target.getLocaleKey(),result);
		}
		else if (obj instanceof DLocation)
		{
			DLocation target = (DLocation)obj;
			// Each child location is walked in turn, so a whole location tree in the full set is
			// pulled in.
			addReferences((short) 18,target.getChildLocationKeys(),result);
		}
		else if (obj instanceof DMasterRecipe)
		{
			DMasterRecipe target = (DMasterRecipe)obj;
			// The MFC is walked as a child object, along with the step capacities. The process BOM
			// is looked up under 109 and the route under 30.
			addReferences(target.getMfc(),result);
			addReferences(target.getStepCapacities(),result);
			addReferences((short) 109,target.getProcessBOMKey(),result);
			addReferences((short) 30,target.getRouteKey(),result);
		}
		else if (obj instanceof DMessagePack)
		{
			DMessagePack target = (DMessagePack)obj;
			// Each locale pack is walked, and each one adds its locale.
			addReferences(target.getLocalePacks(),result);
		}
		else if (obj instanceof DMFC)
		{
			DMFC target = (DMFC)obj;
			// The carrier class is looked up under 67 and the part under 21.
			addReferences((short) 67,target.getCarrierClassKey(),result);
			addReferences((short) 21,target.getPartKey(),result);
		}
		else if (obj instanceof DObjectState)
		{
			DObjectState target = (DObjectState)obj;
			// ObjectMap.get answers type 136 with the configuration that contains the item, so
			// that whole configuration is added.
			addReferences((short) 136,target.getFSMConfigItemKey(),result);
		}
		else if (obj instanceof DParameter)
		{
			DParameter target = (DParameter)obj;
			// Each route-step key resolves, through type 34, to the route that contains the step.
			addReferences((short) 34,target.getRouteStepKeys(),result);
			if (target.getDataType() == 8)
			{
				// When the parameter's object type is 64 or 168, the definition key is also looked
				// up under 60, before the value itself is followed.
				if (target.getObjectType() == 64 || target.getObjectType() == 168 )
				{
					addReferences((short) 60,target.getDefinitionKey(),result);
				}
			  // The parameter's value is used as a key under its own object type.
			  addReferences(target.getObjectType(),target.getValue(),result);
			}
			if (target.getDataType() == 10)
			{
				addUoMReferences(DataConverter.toMeasuredValue(target.getValue()), result);
			}
			if (target.getDataType() == 13)
			{
				addReferences(DataConverter.toUoMConversion(target.getValue()), result);
			}
		}
		else if (obj instanceof DPart)
		{
			DPart target = (DPart)obj;
			// All four account keys are looked up under type 1. The carrier class is looked up
			// under 67, and the alternates are walked as child objects.
			addReferences((short) 1,target.getBillAccountKey(),result);
			addReferences((short) 1,target.getBuildAccountKey(),result);
			addReferences((short) 1,target.getShipAccountKey(),result);
			addReferences((short) 1,target.getUserAccountKeys(),result);
			addReferences((short) 67,target.getCarrierClassKey(),result);
			addReferences(target.getAlternateParts(),result);
			addReferences(target.getAlternatePartGroups(),result);
		}
		else if (obj instanceof DPartClass)
		{
			DPartClass target = (DPartClass)obj;
			// Each member entry is walked, and the member branch below adds the part by key.
			addReferences((DDataObject[])(Object)target.getPartClassParts(),result);
		}
		else if ((Object)obj instanceof DPartClassPart)
		{
			DPartClassPart target = (DPartClassPart)(Object)obj;
			// The member's object key is looked up under 21, the same code as DMFC's part key.
			addReferences((short) 21,target.getObjectKey(),result);
		}
		else if (obj instanceof DPort)
		{
			DPort target = (DPort)obj;
			// The port's owner type and key add the object that owns the port.
			addReferences(target.getOwnerType(),target.getOwnerKey(),result);
		}
		else if (obj instanceof DProcessBom)
		{
			DProcessBom target = (DProcessBom)obj;
			// The produced part is looked up under 21. The items are walked, and each item adds
			// its parts by number.
			addReferences((short) 21,target.getPartProducedKey(),result);
			addReferences(target.getBomItems(),result);
		}
		else if (obj instanceof DProcessBomItem)
		{
			DProcessBomItem target = (DProcessBomItem)obj;
			// Parts are added by number first, and then the alternates and alternate groups are
			// walked.
			addPartReferences(target.getPartNumber(),result);
			addReferences(target.getAlternateParts(),result);
			addReferences(target.getAlternatePartGroups(),result);
		}
		else if (obj instanceof DProductionLine)
		{
			DProductionLine target = (DProductionLine)obj;
			// Carriers are looked up under 5, the location under 18, queues under 24, storage
			// units under 208, work centers under 51 and the schedule under 199.
			addReferences((short) 5,target.getCarrierKeys(),result);
			addReferences((short) 18,target.getLocationKey(),result);
			addReferences((short) 24,target.getProductionQueueKeys(),result);
			addReferences((short) 208,target.getStorageUnitKeys(),result);
			addReferences((short) 51,target.getWorkCenterKeys(),result);
			addReferences((short) 199,target.getWorkScheduleKey(),result);
		}
		else if (obj instanceof DProductionPlan)
		{
			DProductionPlan target = (DProductionPlan)obj;
			// The route step key resolves, through type 34, to the whole route that contains the
			// step.
			addReferences((short) 34,target.getRouteStepKey(),result);
		}
		else if (obj instanceof DProductionQueue)
		{
			DProductionQueue target = (DProductionQueue)obj;
			// The queue's location is looked up under 18.
			addReferences((short) 18,target.getLocationKey(),result);
		}
		else if (obj instanceof DReportDataDefinition)
		{
			DReportDataDefinition target = (DReportDataDefinition)obj;
			addReferences((short) 20,target.getMessagePackKey(),result);
		}
		else if (obj instanceof DReportDesign)
		{
			DReportDesign target = (DReportDesign)obj;
			// The report data definition is looked up under 115 and the locale under 88.
			addReferences((short) 115,target.getReportDataDefKey(),result);
			addReferences((short) 88,target.getLocaleKey(),result);
		}
		else if (obj instanceof DResourceCondition)
		{
			DResourceCondition target = (DResourceCondition)obj;
			// The initial form is looked up under 13, the DCS keys under 8 and the image under
			// 104.
			addReferences((short) 13,target.getInitialFormKey(),result);
			addReferences((short) 8,target.getDcsKeys(),result);
			addReferences((short) 104,target.getImageKey(),result);
		}
		else if (obj instanceof DResourceRoute)
		{
			DResourceRoute target = (DResourceRoute)obj;
			addReferences((short) 13,target.getInitialFormKey(),result);
			// The resource steps and arcs are walked as child objects.
			addReferences(target.getResourceSteps(),result);
			addReferences(target.getResourceArcs(),result);
		}
		else if (obj instanceof DResourceStep)
		{
			DResourceStep target = (DResourceStep)obj;
			addReferences((short) 13,target.getInitialFormKey(),result);
			// The resource condition is looked up under 26, and the DCS keys under 8.
			addReferences((short) 26,target.getResourceConditionKey(),result);
			addReferences((short) 8,target.getDcsKeys(),result);
		}
		else if (obj instanceof DRoute)
		{
			DRoute target = (DRoute)obj;
			addReferences((short) 13,target.getInitialFormKey(),result);
			addReferences((short) 23,target.getProductionLineKeys(),result);
			// The steps, queues and arcs are walked as child objects, so the DRouteStep branch
			// below runs for each step.
			addReferences(target.getRouteSteps(),result);
			addReferences(target.getRouteQueues(),result);
			addReferences(target.getRouteArcs(),result);
		}
		else if (obj instanceof DRouteOperation)
		{
			DRouteOperation target = (DRouteOperation)obj;
			// The checklist is looked up under 6, the initial form under 13, the DCS keys under 8
			// and the image under 104.
			addReferences((short) 6,target.getChecklistKey(),result);
			addReferences((short) 13,target.getInitialFormKey(),result);
			addReferences((short) 8,target.getDcsKeys(),result);
			addReferences((short) 104,target.getImageKey(),result);
		}
		else if (obj instanceof DRouteQueue)
		{
			DRouteQueue target = (DRouteQueue)obj;
			// Each production-queue key is looked up under 24.
			addReferences((short) 24,target.getProductionQueueKeys(),result);
		}
		
		else if (obj instanceof DRouteStep)
		{
			DRouteStep target = (DRouteStep)obj;
			addReferences((short) 6,target.getChecklistKey(),result);
			addReferences((short) 13,target.getInitialFormKey(),result);
			addReferences((short) 32,target.getOperationKey(),result);
			addReferences((short) 51,target.getWorkCenterKeys(),result);
			addReferences((short) 8,target.getDcsKeys(),result);
			// Embedded routes are looked up under 30, so each embedded route is walked in full as
			// well.
			addReferences((short) 30,target.getEmbeddedRouteKeys(),result);
		}
		else if (obj instanceof DSemanticProperty)
		{
			DSemanticProperty target = (DSemanticProperty)obj;
			// Only a reference-typed property (data type 8) follows its default value, read as a
			// key under its object type.
			if (target.getDataType() == 8)
			  addReferences(target.getObjectType(),target.getDefaultDataValue(),result);
		}
		else if (obj instanceof DSemanticPropertyOverride)
		{
			DSemanticPropertyOverride target = (DSemanticPropertyOverride)obj;
			//get the definition to see the type.
			DSemanticProperty sp = (DSemanticProperty)mapAll.get((short) 129,target.getSemanticPropertyKey());
			addReferences((short) 129,target.getSemanticPropertyKey(),result);
			if (sp != null && sp.getDataType() == 8)
			{
				addReferences(sp.getObjectType(),target.getOverrideDataValue(),result);
			}
		}
		else if (obj instanceof DSemanticPropertySet)
		{
			DSemanticPropertySet target = (DSemanticPropertySet)obj;
			// Each semantic-property key is looked up under 129.
			addReferences((short) 129,target.getSemanticPropertyKeys(),result);
		}
		else if (obj instanceof DSite)
		{
			DSite target = (DSite)obj;
			// The location is looked up under 18, the areas under 171 and the schedule under 199.
			addReferences((short) 18,target.getLocationKey(),result);
			addReferences((short) 171,target.getAreaKeys(),result);
			addReferences((short) 199,target.getWorkScheduleKey(),result);
		}
		else if (obj instanceof DState)
		{
			DState target = (DState)obj;
			// Override values are walked as child objects, and each one resolves its own property
			// definition.
			addReferences(target.getOverrideValues(),result);
		}
		else if (obj instanceof DStation)
		{
			DStation target = (DStation)obj;
			// The initial form is looked up under 13, the location under 18 and the work center
			// under 51.
			addReferences((short) 13,target.getInitialFormKey(),result);
			addReferences((short) 18,target.getLocationKey(),result);
			addReferences((short) 51,target.getWorkCenterKey(),result);
		}
		else if (obj instanceof DStepCapacity)
		{
			DStepCapacity target = (DStepCapacity)obj;
			// The step key resolves, through type 34, to the route that contains the step.
			addReferences((short) 34,target.getStepKey(),result);
		}
		else if (obj instanceof DStorageZone)
		{
			DStorageZone target = (DStorageZone)obj;
			// Carriers are looked up under 5 and storage units under 208.
			addReferences((short) 5,target.getCarrierKeys(),result);
			addReferences((short) 208,target.getStorageUnitKeys(),result);
		}
		else if (obj instanceof DStorageUnitClass)
		{
			DStorageUnitClass target = (DStorageUnitClass)obj;
			addReferences((DDataObject[])(Object)target.getStorageUnitClassStorageUnits(),result);
		}
		else if ((Object)obj instanceof DStorageUnitClassStorageUnit)
		{
			DStorageUnitClassStorageUnit target = (DStorageUnitClassStorageUnit)(Object)obj;
			// The member's object key is looked up under 208, the same code used for storage-unit
			// keys elsewhere.
			addReferences((short) 208,target.getObjectKey(),result);
		}
		else if (obj instanceof DTask)
		{
			DTask target = (DTask)obj;
			// The message pack is looked up under 20, both images under 104 and the permitted
			// privilege under 98. The task items and display items are walked.
			addReferences((short) 20,target.getMessagePackKey(),result);
			addReferences((short) 104,target.getLargeImageKey(),result);
			addReferences((short) 104,target.getSmallImageKey(),result);
			addReferences((short) 98,target.getTaskPermittedPrivilegeKey(),result);
			addReferences(target.getTaskItems(),result);
			addReferences(target.getDisplayItems(),result);
		}
		else if (obj instanceof DTaskGroup)
		{
			DTaskGroup target = (DTaskGroup)obj;
			// The message pack is looked up under 20 and both images under 104. Each relationship
			// is walked, and each one adds its task.
			addReferences((short) 20,target.getMessagePackKey(),result);
			addReferences((short) 104,target.getLargeImageKey(),result);
			addReferences((short) 104,target.getSmallImageKey(),result);
			addReferences(target.getTaskGroupTaskRelationships(),result);
		}
		else if (obj instanceof DTaskGroupTaskRelationship)
		{
			DTaskGroupTaskRelationship target = (DTaskGroupTaskRelationship)obj;
			// The task type is used as the type code, which matches getType, because tasks are
			// filed under their own task type.
			addReferences(target.getTaskType(),target.getTaskKey(),result);
		}
		else if (obj instanceof DTaskItem)
		{
			DTaskItem target = (DTaskItem)obj;
			// The filter is looked up under 66, the form under 13, the activity set under 123, the
			// images under 104 and all three privileges under 98.
			addReferences((short) 66,target.getFilterKey(),result);
			addReferences((short) 13,target.getFormKey(),result);
			addReferences((short) 123,target.getActivitySetKey(),result);
			addReferences((short) 104,target.getSmallImageKey(),result);
			addReferences((short) 104,target.getLargeImageKey(),result);
			addReferences((short) 98,target.getAccessPrivilege1Key(),result);
			addReferences((short) 98,target.getAccessPrivilege2Key(),result);
			addReferences((short) 98,target.getAccessPrivilege3Key(),result);
		}
		else if (obj instanceof DTestDefinition)
		{
			DTestDefinition target = (DTestDefinition)obj;
			// All three code lists are looked up under type 17.
			addReferences((short) 17,target.getTestResultCodeListKey(),result);
			addReferences((short) 17,target.getDefectCodeListKey(),result);
			addReferences((short) 17,target.getRepairCodeListKey(),result);
		}
		else if (obj instanceof DTemplateRecipe)
		{
			DTemplateRecipe target = (DTemplateRecipe)obj;
			// The template MFC and step capacities are walked, and the route is looked up under
			// 30.
			addReferences(target.getTemplateMfc(),result);
			addReferences(target.getStepCapacities(),result);
			addReferences((short) 30,target.getRouteKey(),result);
		}
		else if (obj instanceof DTemplateMFC)
		{
			DTemplateMFC target = (DTemplateMFC)obj;
			// The carrier class is looked up under 67 and the part class under 69.
			addReferences((short) 67,target.getCarrierClassKey(),result);
			addReferences((short) 69,target.getPartClassKey(),result);
		}
		else if (obj instanceof DTransitionInstance)
		{
			DTransitionInstance target = (DTransitionInstance)obj;
			addReferences(target.getOverrideValues(),result);
		}
		else if (obj instanceof DWorkCenter)
		{
			DWorkCenter target = (DWorkCenter)obj;
			// Carriers are looked up under 5, equipment under 12, the location under 18, storage
			// units under 208 and the schedule under 199.
			addReferences((short) 5,target.getCarrierKeys(),result);
			addReferences((short) 12,target.getEquipmentKeys(),result);
			addReferences((short) 18,target.getLocationKey(),result);
			addReferences((short) 208,target.getStorageUnitKeys(),result);
			addReferences((short) 199,target.getWorkScheduleKey(),result);
		}
		else if (obj instanceof DWorkCenterClass)
		{
			DWorkCenterClass target = (DWorkCenterClass)obj;
			addReferences((DDataObject[])(Object)target.getWorkCenterClassWorkCenters(),result);
		}
		else if ((Object)obj instanceof DWorkCenterClassWorkCenter)
		{
			DWorkCenterClassWorkCenter target = (DWorkCenterClassWorkCenter)(Object)obj;
			// The member's object key is looked up under 51, the same code as the other
			// work-center keys.
			addReferences((short) 51,target.getObjectKey(),result);
		}
		else if (obj instanceof DWorkDay)
		{
			DWorkDay target = (DWorkDay)obj;
			// Each work event is walked, and each one adds its semantic properties.
			addReferences(target.getWorkEvents(),result);
		}
		else if (obj instanceof DWorkEvent)
		{
			DWorkEvent target = (DWorkEvent)obj;
			// Both key arrays are looked up under 129.
			addReferences((short) 129,target.getSemanticPropertyKeys(),result);
			addReferences((short) 129,target.getSemanticPropertyKeysForShifts(),result);
		}
		else if (obj instanceof DWorkSchedule)
		{
			DWorkSchedule target = (DWorkSchedule)obj;
			// The work days and exception days are walked as child objects, and the shift keys are
			// looked up under 198.
			addReferences(target.getWorkDays(),result);
			addReferences(target.getExceptionDays(),result);
			addReferences((short) 198,target.getShiftKeys(),result);
		}
		else if (obj instanceof DUDADefinition)
		{
			DUDADefinition target = (DUDADefinition)obj;
			// Each definition item is walked, so reference-typed items pull in their defaults.
			addReferences(target.getItems(),result);
		}
		else if (obj instanceof DUDADefinitionItem)
		{
			DUDADefinitionItem target = (DUDADefinitionItem)obj;

			//if refered type and datatype is reference than add the referenced object.
			if (target.getType() == 8)
			{
				// if the object type is an AT row type, add its definition.
				if (ATRowTypeHelper.isAnyATRowObjectType(target.getObjectType()))
				{
					// For AT row object types, the referred object id is also looked up under 60.
					addReferences((short) 60, target.getReferredObjectId(), result);
				}
				// An item with list support follows its default list value, and any other item
				// follows its single default value, both under the item's object type.
				if (target.isListSupport()) {
					addReferences(target.getObjectType(),target.getDefaultListValue(),result);
				} else {
					addReferences(target.getObjectType(),target.getDefaultValue(),result);
				}
				
			}

			if (target.getType() == 10)
			{
				// For type 10, the default value is converted and only its unit symbol is
				// followed.
				addUoMReferences(DataConverter.toMeasuredValue(target.getDefaultValue()), result);
			}
			if (target.getType() == 13)
			{
				// For type 13, the default value is converted and walked, so its source and target
				// units are added.
				addReferences(DataConverter.toUoMConversion(target.getDefaultValue()), result);			
			}
		}
		else if (obj instanceof DUDAInstance)
		{
			DUDAInstance target = (DUDAInstance)obj;
			// The instance's data items are walked, and each one follows its own value.
			addReferences((DDataObject[])(Object)target.getDataItems(),result);
		}
		else if ((Object)obj instanceof DUDAInstanceItem)
		{
			DUDAInstanceItem target = (DUDAInstanceItem)(Object)obj;
			
			// Type 8 follows the list value or the single value, depending on list support. Types
			// 10 and 13 convert the value the same way as the definition item does.
			if (target.getType() == 8)
			{
				if (target.isListSupport()) {
					addReferences(target.getObjectType(),target.getListValue(),result);
				} else {
					addReferences(target.getObjectType(),target.getValue(),result);
				}
			}
			if (target.getType() == 10)
			{
				addUoMReferences(DataConverter.toMeasuredValue(target.getValue()), result);
			}
			if (target.getType() == 13)
			{
				addReferences(DataConverter.toUoMConversion(target.getValue()), result);
			}
		}
		else if (obj instanceof DUnitOfMeasure)
		{
			DUnitOfMeasure target = (DUnitOfMeasure)obj;
			// The unit's own symbol is looked up, which gives the first full-set unit with that
			// symbol. If that unit is this object, the exist check ends the call at once.
			addUoMReferences(target.getSymbol(), result);
		}
		else if (obj instanceof DUoMConversion)
		{
			DUoMConversion target = (DUoMConversion)obj;

			// Both units are walked directly as objects, so each one resolves by symbol as
			// described above.
			addReferences(target.getSourceDUnitOfMeasure(), result);
			addReferences(target.getTargetDUnitOfMeasure(), result);
		}
		else if (obj instanceof DUser)
		{
			DUser target = (DUser)obj;
			// The initial form is looked up under 13 and the shift under 198. The group
			// memberships are walked, and each one adds its group.
			addReferences((short) 13,target.getInitialFormKey(),result);
			addReferences((short) 198,target.getShiftKey(),result);
			addReferences(target.getUserGroupUsers(),result);
		}
		else if (obj instanceof DUserGroup)
		{
			DUserGroup target = (DUserGroup)obj;
			// The group's shift key is looked up under 198.
			addReferences((short) 198,target.getShiftKey(),result);
		}
		else if (obj instanceof DUserGroupUser)
		{
			DUserGroupUser target = (DUserGroupUser)obj;
			// The group key is looked up under 49, the same code as the performer and verifier
			// keys.
			addReferences((short) 49,target.getGroupKey(),result);
		}
	}

	/**
	 * This class represents all of the objects found in the reference search.
	 */
	class ObjectMap {
		/**
		 * The outer table is keyed by the getType code and the inner table by the object key. One
		 * type and key pair holds a single object, and a later put replaces an earlier one.
		 */
		Hashtable<Short, Hashtable<Long, DKeyed>> mapAll;
		/**
		 * Maps each configuration-item key to the configuration that contains it. Only the
		 * full-set constructor fills it.
		 */
		Hashtable<Long, DFSMConfiguration> mapFSMItemConfig;
		/**
		 * Maps each part number to all full-set parts that share it, in the order they were given.
		 */
		Hashtable<String, List<DPart>> mapPartNumber;
		/**
		 * Maps each route-step key to the route that contains the step. Type-34 lookups use this
		 * table.
		 */
		Hashtable<Long, DRoute> mapStepRoute;
		// used for analysing ports connections
		Hashtable<Long, IDConnectable> mapPortConnectionConnectable;
		
		/**
		 * Empty map, used for a walk's result. Its side indexes stay empty because the result is
		 * only used through put, exist and getAll.
		 */
		ObjectMap()
		{
			mapAll = new Hashtable<Short, Hashtable<Long, DKeyed>>();
			mapFSMItemConfig = new Hashtable<Long, DFSMConfiguration>();
			mapPartNumber = new Hashtable<String, List<DPart>>();
			mapStepRoute = new Hashtable<Long, DRoute>();
			mapPortConnectionConnectable = new Hashtable<Long, IDConnectable>();
		}
		
		/**
		 * Builds the full-set index. Every object goes into the main table, and objects of certain
		 * kinds also fill the side indexes.
		 */
		ObjectMap(DKeyed[] o)
		{
			mapAll = new Hashtable<Short, Hashtable<Long, DKeyed>>();
			mapFSMItemConfig = new Hashtable<Long, DFSMConfiguration>();
			mapPartNumber = new Hashtable<String, List<DPart>>();
			mapStepRoute = new Hashtable<Long, DRoute>();
			mapPortConnectionConnectable = new Hashtable<Long, IDConnectable>();
			if (o!= null)
			{
				for (int i=0; i < o.length; i++)
				{
					// The main table is filled before any side index, so every object can be found
					// by type and key whatever else happens.
					put(o[i]);
					if (o[i] instanceof DFSMConfiguration)
					{
						// Every item of a configuration maps to that configuration, so an item key
						// leads to its owner.
						DFSMConfigurationItem[] items = ((DFSMConfiguration)o[i]).getFSMConfigurationItems();
						if (items != null)
						{
							for (int j = 0; j < items.length; j++)
								mapFSMItemConfig.put(new Long(items[j].getKey()),(DFSMConfiguration)o[i]);
						}
					}
					else if (o[i] instanceof DPart)
					{
						String pn = ((DPart)o[i]).getPartNumber();
						List<DPart> l = mapPartNumber.get(pn);
						if (l == null) 
						{
							// The list is created lazily the first time a part number is seen.
							// Each later part with the same number is appended.
							l = new Vector<DPart>();
							mapPartNumber.put(pn,l);
						}
						l.add((DPart)o[i]);
					}
					else if (o[i] instanceof DRoute)
					{
						DRouteStep[] steps = ((DRoute)o[i]).getRouteSteps();
						if (steps != null)
						{
							for (int j=0; j < steps.length; j++)
							{
								// Every step of a route maps to that route, so a step key leads to
								// its whole route.
								mapStepRoute.put(new Long(steps[j].getKey()),(DRoute)o[i]);
							}
						}
					}
					// This is a separate if rather than part of the else-if chain above, so any
					// connectable object is indexed here whatever its concrete class.
					if (o[i] instanceof IDConnectable) {
						// put all ports
						DPort[] ports = ((IDConnectable)o[i]).getPorts();
						if (ports != null) {
							for (int j = 0; j < ports.length; j++)
							{
								mapPortConnectionConnectable.put(new Long(ports[j].getKey()),(IDConnectable)o[i]);
							}
						}
						// put all connections
						DConnection[] connections = ((IDConnectable)o[i]).getConnections();
						if (connections != null) {
							for (int j = 0; j < connections.length; j++)
							{
								mapPortConnectionConnectable.put(new Long(connections[j].getKey()),(IDConnectable)o[i]);
							}
						}
					}
				}
			}
		}
		/**
		 * Returns TRUE if the element is defined. 
		 */
		boolean exist(DKeyed o)
		{
			if (o != null)
			try
			{
			  // The type comes from getType, as in put, so an object is found only under the code
			  // it was filed with.
			  Short type = new Short(getType(o));
			  Hashtable<Long, DKeyed> map = mapAll.get(type);
			  if (map == null) return false;
			  return map.containsKey(new Long(o.getKey()));
			}
			catch (Throwable e)
			{
				// Any exception while computing the type or reading the key counts as not present.
				return false;
			}
			else return false;
		}
		/**
		 * Returns an object if it is defined.
		 */
		DKeyed get(short type, long key)
		{
			// Types 34, 136, 214 and 206 are answered from side indexes, so they return the owning
			// route, configuration or connectable rather than the referenced part itself.
			if (type == 34)
				return mapStepRoute.get(new Long(key));
			else if (type == 136)
				return (DKeyed)mapFSMItemConfig.get(new Long(key));	
			else if (type == 214 || type == 206)
				return (DKeyed)mapPortConnectionConnectable.get(new Long(key));
			else
			{
				Hashtable<Long, DKeyed> map = mapAll.get(new Short(type));
				// A type code with no table gives null, the same as a missing key.
				return (map != null ? map.get(new Long(key)) : null);
			}
		}
		/**
		 * Returns an array filled with all objects in the mapping.
		 */
		DKeyed[] getAll()
		{
			// Hashtable enumeration order is unspecified, so the returned array has no defined
			// order.
			List<DKeyed> result = new Vector<DKeyed>();
			Enumeration<Hashtable<Long, DKeyed>> e = mapAll.elements();
			while (e.hasMoreElements())
			{
			  Enumeration<DKeyed> ee = e.nextElement().elements();
			  while (ee.hasMoreElements())
			  {
				  result.add(ee.nextElement());
			  }
			}
			return Utility.toArray(DKeyed.class,result);
		}
		/**
		 * Returns an array filled with all objects in the mapping of a certain type.
		 */
		DKeyed[] getAll(short type)
		{
			List<DKeyed> result = new Vector<DKeyed>();
			// An unknown type code gives an empty array, not null.
			Hashtable<Long, DKeyed> map = mapAll.get(new Short(type));
			if (map != null)
			{
			  Enumeration<DKeyed> e = map.elements();
			  while (e.hasMoreElements())
			  {
				  result.add(e.nextElement());
			  }
			}
			return Utility.toArray(DKeyed.class,result);
		}
		/**
		 * Returns all parts which have the same partnumber.
		 */
		DPart[] getParts(String partNumber)
		{
			List<DPart> l = mapPartNumber.get(partNumber);
			// An unknown part number gives null, not an empty array.
			return (l != null ? Utility.toArray(DPart.class,l) : null);
		}
		
		DUnitOfMeasure getUnitOfMeasure(String uom)
		{
			Enumeration e;
			DUnitOfMeasure o;
			
			if (uom != null)
			{
				// Units are found by a linear scan of the type-91 table. The first unit whose
				// symbol equals the given one wins, and each entry is cast to DUnitOfMeasure.
				Hashtable<Long, DKeyed> map = mapAll.get(new Short((short) 91));
				if (map != null)
				{
					for (e = map.elements(); e.hasMoreElements(); )
					{
						o = (DUnitOfMeasure) e.nextElement();
						if (uom.equals(o.getSymbol()))
							return o;
					}	
				}
			} 
			return null;
		}
		
		/**
		 * Puts an object into the mappping. 
		 */
		void put(DKeyed o)
		{
			// A null object is ignored.
			if (o == null) return;
			Short type = new Short(getType(o));
			Hashtable<Long, DKeyed> map = mapAll.get(type);
			if (map == null)
			{
				// A type's inner table is created the first time an object of that type is put.
				map = new Hashtable<Long, DKeyed>();
				mapAll.put(type,map);
			}
			// An object with the same type and key as one already stored replaces it.
			map.put(new Long(o.getKey()),o);
		}
	}
}
