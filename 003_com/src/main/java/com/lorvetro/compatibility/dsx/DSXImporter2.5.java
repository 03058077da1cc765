package com.lorvetro.compatibility.dsx;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAbstractClassItem;
import com.lorvetro.shopflow.common.dataobjects.DAccessControlInfo;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class DSXImporter2
{
  private ObjectMap objectMap;

  private void importReferencedObjects(DDataObject[] objs)
		throws Exception
  {
	if (objs != null) {
	  for (int i = 0; i < objs.length; i++) {
		importReferencedObjects(objs[i]);
	  }
	}
  }

  private void importReferencedObjects(long key, short objectType)
		throws Exception
  {
	// Steps resolve to their route, ports and connections to their connectable object
	if (objectType == 34) {
	  // A step key is replaced by its route key, and the type becomes the route type, so the whole
	  // route is imported.
	  key = objectMap.getRouteKeyByStepKey(key);
	  objectType = 30;
	} else if (objectType == 214 ||
			   objectType == 206) {
	  // The type is looked up again after the key changes, because the connectable can be of any
	  // type.
	  key = objectMap.getConnectableKeyByPortKeyOrConnectionKey(key);
	  objectType = objectMap.getTypeByConnectableKey(key);
	}

	// A key of 0 means nothing to import, including when a step, port or connection lookup gives
	// 0.
	if (key != 0L) {
	  importObject(objectMap.getObject(key, objectType));
	}
  }

  private void importReferencedObjects(long[] keys, short objectType)
		throws Exception
  {
	if (keys != null) {
	  for (int i = 0; i < keys.length; i++) {
		if (keys[i] != 0L) {
		  importReferencedObjects(keys[i], objectType);
		}
	  }
	}
  }

  private void importReferencedObjects(String key, short objectType)
		throws Exception
  {
	// Null and empty strings are skipped; a non-numeric key is logged and skipped instead of
	// stopping the import.
	if (key != null && key.length() > 0) {
	  try {
		importReferencedObjects(Long.parseLong(key), objectType);
	  } catch (NumberFormatException x) {
		EventLog.logException(x, this,
							  "importReferencedObjects(" + key + ", " +
							  Utility.getEnum(IObjectTypes.class, objectType)
							  + ")");
	  }
	}
  }

  private void importReferencedPartsByPartNumber(String partNumber)
		throws Exception
  {
	// Matches are gathered first and imported after the loop ends, so importing never happens
	// while the table is being iterated.
	ArrayList<DPart> parts = new ArrayList<DPart>();
	Iterator e = objectMap.getObjectsByNameTable((short) 21).
		  values().iterator();
	while (e.hasNext()) {
	  DPart part = (DPart) e.next();
	  // The part number is called on each part, so a part with a null number would throw here.
	  if (part.getPartNumber().equals(partNumber)) {
		parts.add(part);
	  }
	}
	for (int i = 0; i < parts.size(); i++) {
	  importObject((DPart) parts.get(i));
	}
  }

  private void importReferencedResourceRoute(String resourceRouteName)
		throws Exception
  {
	importObject( (DKeyed) objectMap.getObjectsByNameTable((short) 28).get(resourceRouteName));
  }

  private void importReferencedUoMConversion(String sourceSymbol)
		throws Exception
  {
	if (sourceSymbol != null) {
	  // Conversions are matched by their source unit symbol and imported after iteration, the same
	  // way as parts.
	  ArrayList<DUoMConversion> uomConversions = new ArrayList<DUoMConversion> ();
	  Iterator e = objectMap.getObjectsByNameTable((short) 92).
			values().iterator();
	  while (e.hasNext()) {
		DUoMConversion dUoMConversion = (DUoMConversion) e.next();
		if (dUoMConversion.getSourceDUnitOfMeasure().getSymbol().equals(sourceSymbol)) {
		  uomConversions.add(dUoMConversion);
		}
	  }
	  for (int i = 0; i < uomConversions.size(); i++) {
		importObject( (DUoMConversion) uomConversions.get(i));
	  }
	}
  }

    /**
     * Compares case-insensitively against every locale variant the proxy returns; null or empty
     * results count as not existing.
     */
    private boolean isLocaleVariantAlreadyExist(String localeVariant)
			throws MESServerException, RemoteException, Exception
  {
	DLocaleVariant[] localeVariants = getObjectRetrieval2Proxy().getLocaleVariants(null);
	if (localeVariants == null || localeVariants.length == 0) {
	  return false;
	}
	for (int i = 0; i < localeVariants.length; i++) {
	  if (localeVariants[i].getLocaleVariant().equalsIgnoreCase(localeVariant)) {
		return true;
	  }
	}
	return false;
  }

  /**
   * Null is returned for a missing instance, missing items, or items that all hold no value; a
   * list item counts as holding a value only when the list is non-empty.
   */
  private boolean isNull(DUDAInstance target)
  {
	if (target != null) {
	  DUDAInstanceItem[] items = target.getDataItems();
	  if (items != null) {
		for (int i = 0; i < items.length; i++) {
		  if (items[i] != null) {
			if (items[i].isListSupport()) {
			  if (items[i].getListValue() != null &&
				  items[i].getListValue().length > 0) {
				return false;
			  }
			} else {
			  if (items[i].getValue() != null) {
				return false;
			  }
			}
		  }
		}
		return true;
	  }
	}
	return true;
  }

  /**
   * Only access level 1 counts as read-only; objects without access control info are never
   * read-only.
   */
  private boolean isReadOnly(DKeyed target)
  {
	if (target instanceof IAccessControlled) {
	  DAccessControlInfo aci =
			( (IAccessControlled) target).getAccessControlInfo();
	  if (aci != null) {
		if (aci.getAccessLevel() == 1) {
		  return true;
		}
		else {
		  return false;
		}
	  }
	}
	return false;
  }

  private boolean isSameType(short type1, short type2)
  {
	// Types 14 and 104 count as the same type
	if (type1 == 14 || type1 == 104) {
	  if (type2 == 14 || type2 == 104) {
		return true;
	  }
	  else {
		return false;
	  }
	}
	else if (type1 == type2) {
	  return true;
	}
	else {
	  return false;
	}
  }

  /**
   * For imported objects. Ensure proper keys. This method is <b>not</b>
   * recursive, so the objects below a passed object <b>won't</b> change.
   *
   * @param target DAbstractClassItem
   */
  private void markNew(DAbstractClassItem target)
  {
	// Items flagged 3 keep their key and flag unchanged.
	if (target.getModificationFlag() == 3) {
	  return;
	}
	// Key -1 with flag 0 marks the item as new, so the import creates it instead of updating an
	// existing one.
	target.setKey(-1L);
	target.setModificationFlag((short) 0);
  }

  private void markNew(DAbstractClassItem[] targets)
  {
	if (targets != null) {
	  for (int i = 0; i < targets.length; i++) {
		markNew(targets[i]);
	  }
	}
  }

  private void markNew(DATDefinition[] targets)
  {
	if (targets != null) {
	  for (int i = 0; i < targets.length; i++) {
		( (DATDefinition) targets[i]).setParentKey(-1L);
		markNew(targets[i]);
	  }
	}
  }

  private void markNew(DATRow[] targets)
  {
	if (targets != null) {
	  for (int i = 0; i < targets.length; i++) {
		( (DATRow) targets[i]).setParentKey(-1L);
		markNew(targets[i]);
	  }
	}
  }

  private void markNew(DKeyed target)
  {
	// Flag 3 objects and their children are left untouched, so their whole subtree keeps its keys.
	if (target != null && target.getModificationFlag() != 3) {
	  target.setKey(-1L);
	  target.setModificationFlag((short) 0);
	  // Deleted entries are removed right after the object is marked new.
	  removeDeleted(target);

	  // Connectable objects get port and connection keys remapped in addition to the type-specific
	  // children below.
	  if (target instanceof IDConnectable) {
		markNew( (IDConnectable) target);
	  }
	  if (target instanceof DAlternatePartGroup) {
		markNew( ( (DAlternatePartGroup) target).getAlternateParts());
	  }
	  else if (target instanceof DApplication) {
		markNew( ( (DApplication) target).getDApplicationItems());
		markNew( ( (DApplication) target).getDApplicationLogItems());
		markNew( ( (DApplication) target).getDConfigurationProperties());
	  }
	  else if (target instanceof DApplicationItem) {
		markNew( ( (DApplicationItem) target).getDApplicationItems());
		markNew( ( (DApplicationItem) target).getDConfigurationProperties());
	  }
	  else if (target instanceof DApplicationLogItem) {
		markNew( ( (DApplicationLogItem) target).getDApplicationLogItems());
	  }
	  else if (target instanceof DATDefinition) {
		markNew( ( (DATDefinition) target).getDependentATDefinitions());
		markNew( ( (DATDefinition) target).getAtColumnDefinitions());
		markNew( ( (DATDefinition) target).getAtIndexDefinitions());
	  }
	  else if (target instanceof DATRow) {
		markNew( ( (DATRow) target).getDependentATRows());
	  }
	  else if (target instanceof DBom) {
		markNew( ( (DBom) target).getBomItems());
	  }
	  else if (target instanceof DBomItem) {
		markNew( ( (DBomItem) target).getAlternateBomItems());
		markNew( ( (DBomItem) target).getConsumptionPlans());
		markNew( ( (DBomItem) target).getProductionPlans());
	  }
	  else if (target instanceof DCarrier) {
		( (DCarrier) target).setBoxCount(0);
		( (DCarrier) target).setCarrierCount(0);
		( (DCarrier) target).setLotCount(0);
		( (DCarrier) target).setPartialLotCount(0);
		( (DCarrier) target).setUnitCount(0);
		( (DCarrier) target).setQuantity(0);
		( (DCarrier) target).setParentKey(0L);
		( (DCarrier) target).setParentName(null);
	  }
	  else if (target instanceof DCarrierClass) {
		markNew( ( (DCarrierClass) target).getCarrierClassCarriers());
	  }
	  else if (target instanceof DChecklistDefinition) {
		// The checklist items are cast to a DKeyed array so the general array marking can be used.
		markNew( (DKeyed[]) (Object) ( (DChecklistDefinition) target).getChecklistItems());
	  }
	  else if (target instanceof DDataDictionary) {
		markNew( ( (DDataDictionary) target).getClasses());
	  }
	  else if (target instanceof DDataDictionaryClass) {
		DDataDictionaryClass dataDictClass = (DDataDictionaryClass)target;
		// This sets the changed flag for the elements without marking the elements one by one.
		dataDictClass.setElementsChanged(true);
	  }else if (target instanceof DDCSDefinition) {
		markNew( ( (DDCSDefinition) target).getDefinitionItems());
	  }
	  else if (target instanceof DLabelDataDefinition) {
		markNew( ( (DLabelDataDefinition) target).getDLabelVariables());
	  }
	  else if (target instanceof DEquipmentClass) {
		markNew( ( (DEquipmentClass) target).getEquipmentClassEquipment());
	  }
	  else if (target instanceof DMasterRecipe) {
		markNew( ( (DMasterRecipe) target).getMfc());
		markNew( ( (DMasterRecipe) target).getStepCapacities());

	  }
	  else if (target instanceof DMessagePack) {
		markNew( (DKeyed[]) (Object) ( (DMessagePack) target).getLocalePacks());
	  }
	  else if (target instanceof DPart) {
		markNew( ( (DPart) target).getAlternateParts());
		markNew( ( (DPart) target).getAlternatePartGroups());
	  }
	  else if (target instanceof DPartClass) {
		markNew( ( (DPartClass) target).getPartClassParts());
	  }
	  else if (target instanceof DProcessBom) {
		markNew( ( (DProcessBom) target).getBomItems());
	  }
	  else if (target instanceof DProcessBomItem) {
		markNew( ( (DProcessBomItem) target).getAlternateParts());
		markNew( ( (DProcessBomItem) target).getAlternatePartGroups());
	  }else if (target instanceof DReportDataDefinition) {
        DReportDataDefinition dReportDataDefinition = (DReportDataDefinition)target;
        // This sets the changed flag for the variables without marking them one by one.
        dReportDataDefinition.setVariablesChanged(true);
      }
      else if (target instanceof DReportDesign) {
        // Report designs have no dependent objects to mark
      }
	  else if (target instanceof DResourceRoute) {
		markNew( ( (DResourceRoute) target).getResourceSteps());
		markNew( ( (DResourceRoute) target).getResourceArcs());
	  }
	  else if (target instanceof DRoute) {
		markNew( ( (DRoute) target).getRouteSteps());
		markNew( ( (DRoute) target).getRouteQueues());
		markNew( ( (DRoute) target).getRouteArcs());
	  }
	  else if (target instanceof DStorageUnitClass) {
		markNew( ( (DStorageUnitClass) target).getStorageUnitClassStorageUnits());
	  }
	  else if (target instanceof DTemplateRecipe) {
		markNew( ( (DTemplateRecipe) target).getTemplateMfc());
		markNew( ( (DTemplateRecipe) target).getStepCapacities());
	  }
	  else if (target instanceof DUser) {
		markNew( ( (DUser) target).getUserGroupUsers());
	  }
	  else if (target instanceof DAccessPrivilege) {
		if ( ( (DAccessPrivilege) target).getPerformedBy() != null) {
		  markNew( ( (DAccessPrivilege) target).getPerformedBy());
		}
		if ( ( (DAccessPrivilege) target).getVerifiedBy() != null) {
		  markNew( ( (DAccessPrivilege) target).getVerifiedBy());
		}
	  }else if (target instanceof DFlexibleStateModel) {
		markNew( ( (DFlexibleStateModel) target).getStates());
		markNew( ( (DFlexibleStateModel) target).getTransitions());
		markNew( ( (DFlexibleStateModel) target).getTransitionInstances());
		markNew(( (DFlexibleStateModel) target).getSTADefinition());
	  }
	  else if (target instanceof DSTADefinition) {
		markNew( ( (DSTADefinition) target).getSTADefinitionItems());
		markNew( ( (DSTADefinition) target).getSTADefinitionIndexes());
	  }
	  else if (target instanceof DState) {
		markNew( ( (DState) target).getOverrideValues());
		if ( ( (DState) target).getStateExitExpression() != null) {
		  markNew( ( (DState) target).getStateExitExpression());
		}
	  }
	  else if (target instanceof DTransitionInstance) {
		markNew( ( (DTransitionInstance) target).getOverrideValues());
		markNew( ( (DTransitionInstance) target).getPropagationDefinitions());
	  }
	  else if (target instanceof DActivitySet) {
		markNew( ( (DActivitySet) target).getSteps());
		markNew( ( (DActivitySet) target).getTransitions());
		markNew( ( (DActivitySet) target).getVariables());
		markNew( ( (DActivitySet) target).getLinks());
	  }
	  else if (target instanceof DTask) {
		markNew( ( (DTask) target).getTaskItems());
		markNew( ( (DTask) target).getDisplayItems());
	  }
	  else if (target instanceof DTaskGroup) {
		markNew( ( (DTaskGroup) target).getTaskGroupTaskRelationships());
	  }
	  else if (target instanceof DWorkCenterClass) {
		markNew( ( (DWorkCenterClass) target).getWorkCenterClassWorkCenters());
	  }
	  else if (target instanceof DWorkDay) {
		markNew( ( (DWorkDay) target).getWorkEvents());
	  }
	  else if (target instanceof DWorkSchedule) {
		markNew( ( (DWorkSchedule) target).getExceptionDays());
		markNew( ( (DWorkSchedule) target).getWorkDays());
	  }
	  else if (target instanceof DLDTagSetDefinition) {
		markNew( ( (DLDTagSetDefinition) target).getTagDefinitions());
		DLDTagSet[] tagSets = ( (DLDTagSetDefinition) target).getTagSets();
		markNew(tagSets);
		// Each tag set's tags are marked too, because marking the tag set array does not reach
		// them.
		if (tagSets != null && tagSets.length > 0) {
		  for (int i = 0; i < tagSets.length; i++) {
			markNew(tagSets[i].getLdTags());
		  }
		}
	  }
      else if (target instanceof DUoMConversion) {
		markNew( ( (DUoMConversion) target).getSourceDUnitOfMeasure());
		markNew( ( (DUoMConversion) target).getTargetDUnitOfMeasure());
	  }
	  // This runs after the type chain, so stateful objects of any type also get their current
	  // states marked.
	  if (target instanceof IStateful) {
		markNew( ( (IStateful) target).getCurrentStates());
	  }
	}
  }

  private void markNew(DKeyed[] targets)
  {
	if (targets != null) {
	  for (int i = 0; i < targets.length; i++) {
		markNew(targets[i]);
	  }
	}
  }

  private void markNew(DMFC[] targets)
  {
	if (targets != null) {
	  // The map is keyed by each item's key before reassignment, so the second pass can turn an
	  // old successor key into the new key of the same item.
	  Hashtable<Long,DMFC> map = new Hashtable<Long, DMFC>();
	  for (int i = 0; i < targets.length; i++) {
		map.put(new Long(targets[i].getKey()), targets[i]);
		// Items flagged 3 are still put in the map, so a successor that points at one of them
		// keeps that item's unchanged key.
		if (targets[i].getModificationFlag() == 3) {
		  continue;
		}
		// Keys count down from -1 by position: three items get -1, -2 and -3, so each stays unique
		// within this array even though all are new.
		targets[i].setKey( -i - 1);
		targets[i].setModificationFlag((short) 0);
	  }
	  // Remap successor keys from old keys to the newly assigned ones
	  for (int i = 0; i < targets.length; i++) {
		DMFC o = map.get(new Long(targets[i].getSuccessorKey()));
		if (o != null) {
		  targets[i].setSuccessorKey(o.getKey());
		}
	  }
	}
  }

  private void markNew(IDConnectable target)
  {
	// The original object is looked up before any keys change.
	IDConnectable original = (IDConnectable)objectMap.getOriginalObject((DKeyed)target, getType(target));

	//
	//  New port keys are generated and matched up with the ports of
	//  the original object by port name.
	//
	Hashtable<String,Long> tmp = new Hashtable<String,Long>();

	DPort[] p = target.getPorts();
	if (p != null) {
	  // Port keys start at Long.MIN_VALUE and count up, for example MIN_VALUE and MIN_VALUE+1 for
	  // two ports, keeping them distinct and negative.
	  long newKey = Long.MIN_VALUE;
	  for (int i = 0; i < p.length; i++) {
		if (p[i].getModificationFlag() == 3) {
	  	  continue;
		}
		p[i].setKey(newKey++);
		p[i].setModificationFlag((short) 0);
		// Ports are recorded by name so the original object's ports can be matched to their new
		// keys below; two ports with the same name leave only the later key.
		tmp.put(p[i].getName(), new Long(p[i].getKey()));
	  }
	}

	// Maps each original port key to the new key of the port with the same name; original ports
	// with no same-named port are left out.
	Hashtable<Long,Long> map = new Hashtable<Long,Long>();

	p = original.getPorts();
	if (p != null) {
	  for (int i = 0; i < p.length; i++) {
		Long value = tmp.get(p[i].getName());
		if (value != null) {
		  map.put(new Long(p[i].getKey()), value);
		}
	  }
	}

	DConnection[] c = target.getConnections();
	if (c != null) {
	  for (int i = 0; i < c.length; i++) {
        if (c[i].getModificationFlag() == 3) {
		  continue;
		}
		// Connections and their directions are all set to -1, unlike ports, which get distinct
		// keys.
		c[i].setKey(-1L);
		c[i].setModificationFlag((short) 0);
		DConnectionDirection[] cd = c[i].getDirections();
		if (cd != null) {
		  for (int j = 0; j < cd.length; j++) {
			cd[j].setKey(-1L);
			cd[j].setModificationFlag((short) 0);
		  }
		}
	  }
	}

	// References inside the connectable are rewritten using the old-to-new port key map built
	// above.
	updateKeysInConnectableReferences(target, original, map);
  }

  private void markUDAInstance(DUDAInstance target, DUDAInstance oldInstance)
  {
	if (target == null) {
	  return;
	}
	// The new instance is marked only when the old one holds no values; items whose names start
	// with "#" get flag 1 and the rest get flag 0.
	if (isNull(oldInstance)) {
	  target.setModificationFlag((short) 0);
	  DUDAInstanceItem[] items = target.getDataItems();
	  if (items != null) {
		for (int i = 0; i < items.length; i++) {
		  if (items[i].getName().startsWith("#")) {
			items[i].setModificationFlag((short) 1);
		  }
		  else {
			items[i].setModificationFlag((short) 0);
		  }
		}
	  }
	}
  }

  private DAbstractClassItem[] merge(DAbstractClassItem[] newItems,
									 DAbstractClassItem[] oldItems,
									 boolean bSalvageKey)
  {
	if (newItems != null) {
	  // The loop runs backwards so removing an item at index i does not shift items that are still
	  // to be visited.
	  for (int i = newItems.length - 1; i >= 0; i--) {
		if (newItems[i].getModificationFlag() != 3) {
		  newItems[i].setKey(-1L);
		  newItems[i].setModificationFlag((short) 0);
		}
		else {
		  // New items flagged 3 are dropped instead of being added.
		  newItems = (DAbstractClassItem[]) Utility.remove(newItems, i);
		}
	  }
	  // An empty result is turned into null so the combine step below treats it as absent.
	  if (newItems.length == 0) {
		newItems = null;
	  }
	}
	if (oldItems != null) {
	  // Both branches do the same thing: every old item is flagged 3 whether or not bSalvageKey is
	  // set.
	  if (bSalvageKey) {
		for (int i = oldItems.length - 1; i >= 0; i--) {
		  oldItems[i].setModificationFlag((short) 3);
		}
	  }
	  else {
		for (int i = oldItems.length - 1; i >= 0; i--) {
		  oldItems[i].setModificationFlag((short) 3);
		}
	  }
	  if (oldItems.length == 0) {
		oldItems = null;
	  }
	}

	if (oldItems == null) {
	  return newItems;
	}
	else if (newItems == null) {
	  return oldItems;
	}
	else {
	  // When both sets exist, the old items, now flagged 3, come first and the new items follow.
	  return (DAbstractClassItem[]) Utility.add(oldItems, newItems);
	}
  }

}
