package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class DSXImporter2 {

  private ServerImpl server;

  private ObjectMap objectMap;

  private HashMap connectableMap = new HashMap<>();

  /**
   * Walks two parallel arrays: the stored items and the items as they were in the import file.
   * Items are paired by index. If either array is missing, or the stored side has more entries
   * than the original, the pairing is not trusted and nothing is changed.
   */
  private void updateKeysInNamedUDAReferences(
      DUDAInstanceItem[] objects,
      DUDAInstanceItem[] objStored,
      String uda,
      long oldKey,
      long newKey) throws Exception {
    if(objects == null
        || objStored == null
        || objects.length > objStored.length) {
      return;
    }
    for(int i = 0; i < objects.length; i++) {
      updateKeysInNamedUDAReferences(objects[i], objStored[i], uda, oldKey, newKey);
    }
  }

  private void updateKeysInNamedUDAReferences(
      IExtendable object,
      IExtendable objStored,
      String uda,
      long oldKey,
      long newKey) throws Exception {
    if(object == null || objStored == null) {
      return;
    }
    // UDA values can only be compared when both sides carry user-defined attributes. An object
    // with none on either side is left as it is.
    if(object.getUserDefinedAttributes() == null
        || objStored.getUserDefinedAttributes() == null) {
      return;
    }
    updateKeysInNamedUDAReferences(
        object.getUserDefinedAttributes().getDataItems(),
        objStored.getUserDefinedAttributes().getDataItems(),
        uda,
        oldKey,
        newKey);
  }

  private void updateKeysInNamedUDAReferences(
      IExtendable[] objects,
      IExtendable[] objStored,
      String uda,
      long oldKey,
      long newKey) throws Exception {
    if(objects == null
        || objStored == null
        || objects.length > objStored.length) {
      return;
    }
    for(int i = 0; i < objects.length; i++) {
      updateKeysInNamedUDAReferences(objects[i], objStored[i], uda, oldKey, newKey);
    }
  }


  /**
   * Finds every named UDA that can refer to an object of this type, and re-keys each of them. A
   * type that no named UDA refers to yields null and is skipped.
   */
  private void updateKeysInNamedUDAReferences(short type, long oldKey, long newKey) throws Exception {
      HashSet namedUDAs = NamedUDAReferenceMappings.getReferringEntrySet(type);
      Iterator iter = null;
      if(namedUDAs != null){
          iter = namedUDAs.iterator();
          while(iter.hasNext()) {
              NamedUDAReferenceMappings.NamedUDAReferringEntry key = (NamedUDAReferenceMappings.NamedUDAReferringEntry) iter.next();
              updateKeysInNamedUDAReferences(key.referringObjectType, key.udaItemName, oldKey, newKey);
          }
      }
  }

  /**
   * The referring type may be a child of a stored object, for example a BOM item inside a BOM. The
   * search therefore runs over the parent objects and then descends to the matching child arrays.
   */
  private void updateKeysInNamedUDAReferences(
      short type,
      String uda,
      long oldKey,
      long newKey) throws Exception {
      short parentType = getParentReferringObjectType(type);
      Object[] objects = objectMap.getObjectsByType(parentType);
      for(int i = 0; i < objects.length; i++) {
        DKeyed objectDB = (DKeyed) objects[i];
        // Find the original object
        DKeyed objectUnImported = objectMap.getOriginalObject(objectDB.getKey(), parentType);
        // An object with no original counterpart was not part of this import, so its references
        // cannot be compared against the file.
        if(objectUnImported == null) {
            continue;
        }

        // When the UDA sits on the top-level object itself, there is no child array to walk.
        if(parentType == type) {
            updateKeysInNamedUDAReferences(
                (IExtendable)objectDB,
                (IExtendable)objectUnImported,
                uda,
                oldKey,
                newKey);
            continue;
        }

        switch(type) {
        case 3:
          updateKeysInNamedUDAReferences(
              ((DBom)objectDB).getBomItems(),
              ((DBom)objectUnImported).getBomItems(),
              uda,
              oldKey,
              newKey);
          break;
        case 29:
          updateKeysInNamedUDAReferences(
              ((DResourceRoute)objectDB).getResourceSteps(),
              ((DResourceRoute)objectUnImported).getResourceSteps(),
              uda,
              oldKey,
              newKey);
          break;
        case 34:
          updateKeysInNamedUDAReferences(
              ((DRoute)objectDB).getRouteSteps(),
              ((DRoute)objectUnImported).getRouteSteps(),
              uda,
              oldKey,
              newKey);
          break;
        case 72:
          DBomItem[] bomItems   = ((DBom)objectDB).getBomItems();
          DBomItem[] bomItemsDB = ((DBom)objectUnImported).getBomItems();

          // Alternate BOM items are nested one level below BOM items, so the BOM items are paired
          // first under the same length rule. A mismatch skips this BOM only.
          if(bomItems == null
              || bomItemsDB == null
              || bomItems.length > bomItemsDB.length) {
            continue;
          }
          for(int j = 0; j < bomItems.length; j++) {
            updateKeysInNamedUDAReferences(
                bomItems[j].getAlternateBomItems(), bomItemsDB[j].getAlternateBomItems(),
                uda,
                oldKey,
                newKey);
          }
          break;
        case 75:
          bomItems  = ((DBom)objectDB).getBomItems();
          bomItemsDB = ((DBom)objectUnImported).getBomItems();

          if(bomItems == null
              || bomItemsDB == null
              || bomItems.length > bomItemsDB.length) {
            continue;
          }

          for(int j = 0; j < bomItems.length; j++) {
            updateKeysInNamedUDAReferences(
                bomItems[j].getConsumptionPlans(), bomItemsDB[j].getConsumptionPlans(),
                uda,
                oldKey,
                newKey);
          }
          break;
        case 78:
          bomItems  = ((DBom)objectDB).getBomItems();
          bomItemsDB = ((DBom)objectUnImported).getBomItems();

          if(bomItems == null
              || bomItemsDB == null
              || bomItems.length > bomItemsDB.length) {
            continue;
          }

          for(int j = 0; j < bomItems.length; j++) {
            updateKeysInNamedUDAReferences(
                bomItems[j].getProductionPlans(), bomItemsDB[j].getProductionPlans(),
                uda,
                oldKey,
                newKey);
          }
          break;
        case 108:
          updateKeysInNamedUDAReferences(
              ((DMasterRecipe)objectDB).getMfc(),
              ((DMasterRecipe)objectUnImported).getMfc(),
              uda,
              oldKey,
              newKey);
          break;
        case 110:
          updateKeysInNamedUDAReferences(
              ((DProcessBom)objectDB).getBomItems(),
              ((DProcessBom)objectUnImported).getBomItems(),
              uda,
              oldKey,
              newKey);
          break;
        case 124:
          updateKeysInNamedUDAReferences(
              ((DActivitySet)objectDB).getSteps(),
              ((DActivitySet)objectUnImported).getSteps(),
              uda,
              oldKey,
              newKey);
          break;
        case 125:
          updateKeysInNamedUDAReferences(
              ((DActivitySet)objectDB).getTransitions(),
              ((DActivitySet)objectUnImported).getTransitions(),
              uda,
              oldKey,
              newKey);
          break;
        case 126:
          updateKeysInNamedUDAReferences(
              ((DActivitySet)objectDB).getLinks(),
              ((DActivitySet)objectUnImported).getLinks(),
              uda,
              oldKey,
              newKey);
          break;
        case 127:
            updateKeysInNamedUDAReferences(
                        ((DActivitySet) objectDB).getVariables(),
                    ((DActivitySet) objectUnImported).getVariables(),
                    uda,
                    oldKey,
                    newKey);
          break;
          case 220:
              updateKeysInNamedUDAReferences(
                      ((DTemplateRecipe) objectDB).getTemplateMfc(),
                      ((DTemplateRecipe) objectUnImported).getTemplateMfc(),
                      uda,
                      oldKey,
                      newKey);
              break;
        }
      }
  }


  /**
   * Recursively walks an object and all of its child collections, re-keying parameter values that
   * referred to oldKey. The original object is read to decide whether a value matches, and only
   * the stored object is written. This way a parameter that already held newKey is not matched
   * again.
   */
  private void updateKeysInParameterReferences(DKeyed object, DKeyed objectUnImported,
      short type,
      long oldKey,
      long newKey) throws Exception {
    if(object == null || objectUnImported == null) {
      return;
    }

    updateKeysInParameterReferences(
        object.getParameters(),
        objectUnImported.getParameters(),
        type,
        oldKey,
        newKey);
    // Ports and connections carry parameters too, and they are checked in addition to the
    // type-specific children below.
    if(object instanceof IDConnectable) {
      updateKeysInParameterReferences(
          ((IDConnectable)object).getPorts(),
          ((IDConnectable)objectUnImported).getPorts(),
          type,
          oldKey,
          newKey);
      updateKeysInParameterReferences(
          ((IDConnectable)object).getConnections(),
          ((IDConnectable)objectUnImported).getConnections(),
          type,
          oldKey,
          newKey);
    }
    if(object instanceof DActivitySet) {
      updateKeysInParameterReferences(
          ((DActivitySet)object).getSteps(),
          ((DActivitySet)objectUnImported).getSteps(),
          type,
          oldKey,
          newKey);
      updateKeysInParameterReferences(
          ((DActivitySet)object).getLinks(),
          ((DActivitySet)objectUnImported).getLinks(),
          type,
          oldKey,
          newKey);
      updateKeysInParameterReferences(
          ((DActivitySet)object).getTransitions(),
          ((DActivitySet)objectUnImported).getTransitions(),
          type,
          oldKey,
          newKey);
      updateKeysInParameterReferences(
              ((DActivitySet)object).getVariables(),
              ((DActivitySet)objectUnImported).getVariables(),
              type,
          oldKey,
          newKey);
    }
    else if(object instanceof DBom) {
      updateKeysInParameterReferences(
          ((DBom)object).getBomItems(),
          ((DBom)objectUnImported).getBomItems(),
          type,
          oldKey,
          newKey);
    }
    else if(object instanceof DBomItem) {
      updateKeysInParameterReferences(
          ((DBomItem)object).getAlternateBomItems(),
          ((DBomItem)objectUnImported).getAlternateBomItems(),
          type,
          oldKey,
          newKey);
      updateKeysInParameterReferences(
          ((DBomItem)object).getConsumptionPlans(),
          ((DBomItem)objectUnImported).getConsumptionPlans(),
          type,
          oldKey,
          newKey);
      updateKeysInParameterReferences(
          ((DBomItem)object).getProductionPlans(),
          ((DBomItem)objectUnImported).getProductionPlans(),
          type,
          oldKey,
          newKey);
    }
    else if(object instanceof DMasterRecipe) {
      updateKeysInParameterReferences(
          ((DMasterRecipe)object).getMfc(),
          ((DMasterRecipe)objectUnImported).getMfc(),
          type,
          oldKey,
          newKey);
    }
    else if(object instanceof DProcessBom) {
      updateKeysInParameterReferences(
          ((DProcessBom)object).getBomItems(),
          ((DProcessBom)objectUnImported).getBomItems(),
          type,
          oldKey,
          newKey);
    }
    else if(object instanceof DResourceRoute) {
      updateKeysInParameterReferences(
          ((DResourceRoute)object).getResourceSteps(),
          ((DResourceRoute)objectUnImported).getResourceSteps(),
          type,
          oldKey,
          newKey);
    }
    else if(object instanceof DRoute) {
      updateKeysInParameterReferences(
          ((DRoute)object).getRouteSteps(),
          ((DRoute)objectUnImported).getRouteSteps(),
          type,
          oldKey,
          newKey);
    }
    else if(object instanceof DTemplateRecipe) {
        updateKeysInParameterReferences(
                ((DTemplateRecipe) object).getTemplateMfc(),
                ((DTemplateRecipe) objectUnImported).getTemplateMfc(),
                type,
                oldKey,
                newKey);
    }
  }

  private void updateKeysInParameterReferences(DKeyed[] objects,
      DKeyed[] objectsUnImported,
      short type,
      long oldKey,
      long newKey) throws Exception {
    if(objects == null
        || objectsUnImported == null
        || objects.length > objectsUnImported.length) {
      return;
    }
    for(int i = 0; i < objects.length; i++) {
      updateKeysInParameterReferences(objects[i], objectsUnImported[i], type, oldKey, newKey);
    }
  }

  private void updateKeysInParameterReferences(DParameter object, DParameter objectUnImported,
      short type,
      long oldKey,
      long newKey) throws Exception {
    if(object == null || objectUnImported == null) {
      return;
    }

    // A parameter counts as a reference only when both its object type and its original value
    // match. A different type whose value merely equals oldKey is left unchanged.
    if(objectUnImported.getObjectType() == type
        && equals(objectUnImported.getValue(), oldKey)) {
      object.setValue(Long.toString(newKey));
    }

    // Route step references are stored as step keys rather than as the route key. Each step key
    // from the imported route is looked up by step name in the stored route, so steps stay matched
    // even when the stored route's keys differ.
    if(type == 30) {
      long[] stepKeys   = object.getRouteStepKeys();
      DRoute route  = null;
      if(stepKeys != null) {
        for(int i = 0; i < stepKeys.length; i++) {
          if(oldKey != objectMap.getRouteKeyByStepKey(stepKeys[i])) {
            // This reference doesn't belong to the route being imported
            continue;
          }

          // The stored route is loaded once, and only if at least one step key belongs to the
          // imported route.
          if(route == null) {
              route = getObjectRetrievalProxy().getRouteByKey(newKey, null);
          }

          // find the equivalent step
          String stepName = objectMap.getStepNameByStepKey(stepKeys[i]);
          DRouteStep routeStep = (DRouteStep)find(stepName, route.getRouteSteps());
          // A step with no namesake in the stored route keeps its old key.
          if(routeStep != null) {
            stepKeys[i] = routeStep.getKey();
          }
        }
      }
    }
    else if(type == 60) {
      // Only these two parameter object types carry a definition key that can point at the
      // re-keyed object.
      if(objectUnImported.getObjectType() == 64 || objectUnImported.getObjectType() == 168) {
        if(objectUnImported.getDefinitionKey() == oldKey) {
          object.setDefinitionKey(newKey);
        }
      }
    }

  }

  private void updateKeysInParameterReferences(DParameter[] objects,
      DParameter[] objectsUnImported,
      short type,
      long oldKey,
      long newKey) throws Exception {
    if(objects == null
        || objectsUnImported == null
        || objects.length > objectsUnImported.length) {
      return;
    }
    for(int i = 0; i < objects.length; i++) {
      updateKeysInParameterReferences(objects[i], objectsUnImported[i], type, oldKey, newKey);
    }
  }
      

  /**
   * Visits every imported object of every type, since any of them may hold parameters referring to
   * the re-keyed object.
   */
  private void updateKeysInParameterReferences(short type, long oldKey, long newKey) throws Exception {
    for(Iterator i = objectMap.objectsByKey.values().iterator(); i.hasNext(); ) {
      for(Iterator j = ((HashMap)i.next()).values().iterator(); j.hasNext(); ) {
        DKeyed currentObject = (DKeyed)j.next();
        DKeyed objectUnImported = objectMap.getOriginalObject(currentObject.getKey(), getType(currentObject));

        if(objectUnImported == null) {
          continue;
        }

        updateKeysInParameterReferences(currentObject, objectUnImported, type, oldKey, newKey);
      }
    }
  }

  /**
   * Remaps the process BOM item keys used by master recipe MFCs. The old item key leads to the
   * item name in the imported BOM, and that name leads to the stored item key. One table holds
   * both directions, Long to name and name to Long, so the two kinds of entry cannot collide.
   */
  private void updateKeysInProcessBomItemReferences(DKeyed object, long oldKey, long newKey) throws Exception {
    DProcessBom objectUnImported  = (DProcessBom)objectMap.getOriginalObject(oldKey, (short)109);
    DProcessBom objectDB      = (DProcessBom)getObjectFromDB(object);

    DProcessBomItem[] objectUnImportedItems = (objectUnImported != null)?objectUnImported.getBomItems(): null,
        objectDBItems = (objectDB != null)?objectDB.getBomItems(): null;
    Hashtable equivalentItems = new Hashtable();

    if(objectUnImportedItems != null) {
      for(int i = 0; i < objectUnImportedItems.length; i++) {
        equivalentItems.put(new Long(objectUnImportedItems[i].getKey()), objectUnImportedItems[i].getName());
      }
    }

    if(objectDBItems != null) {
      for(int i = 0; i < objectDBItems.length; i++) {
        equivalentItems.put(objectDBItems[i].getName(), new Long(objectDBItems[i].getKey()));
      }
    }

    Object[] masterRecipes = objectMap.getObjectsByType((short)107);
    for(int i = 0; i < masterRecipes.length; i++) {
      DMasterRecipe masterRecipe = (DMasterRecipe)masterRecipes[i];
      // Only recipes that already point at the stored process BOM are adjusted, so this pass has
      // to run after the recipe's BOM key has been re-keyed.
      if(masterRecipe.getProcessBOMKey() != newKey) {
        continue;
      }

      DMFC[] masterRecipeMFCs = masterRecipe.getMfc();
      if(masterRecipeMFCs == null) {
        continue;
      }
      for(int j = 0; j < masterRecipeMFCs.length; j++) {
        // A key of zero or less means no process BOM item is assigned, so there is nothing to
        // remap.
        if( (masterRecipeMFCs[j]).getProcessBomItemKey() <= 0) {
          continue;
        }
        String key = (String)equivalentItems.get(new Long(masterRecipeMFCs[j].getProcessBomItemKey()));
        Object objectMappingKey;
        if(key != null) {
          objectMappingKey = equivalentItems.get(key);
        } else {
          objectMappingKey = null;
        }

        // The instanceof check guards against a name lookup that misses and returns null.
        if(objectMappingKey instanceof Number) {
          (masterRecipeMFCs[j]).setProcessBomItemKey( ( (Number)objectMappingKey).longValue());
        }
      }
    }
  }

  /**
   * Re-keys every reference to an object whose key changed from oldKey (the key it had in the
   * import file) to newKey (the key it has after storing). The connectable map sync runs even when
   * both keys are equal, so child ports and connections still get mapped; every other reference
   * pass is skipped in that case.
   */
  private void updateKeysInReferences(DKeyed object, long oldKey, long newKey) throws Exception {
    // synch up the connectable map
    if(object instanceof IDConnectable) {
      short type = getType(object);
      IDConnectable objectUnImported = (IDConnectable)objectMap.getOriginalObject(oldKey, type);
      IDConnectable objectDB     = (IDConnectable)DSXUtilities.getObjectFromDB(server, newKey, type);

      Hashtable equivalentItems = new Hashtable();
      DPort ports[] = objectDB.getPorts();

      if(ports != null) {
        for(int i = 0; i < ports.length; i++) {
          // Each port goes in twice: name to key, and key to the port itself. That lets one table
          // answer both "which stored key has this name" and "which stored port owns that key".
          equivalentItems.put(ports[i].getName(), ports[i].getKey());
          equivalentItems.put(ports[i].getKey(), ports[i]);
        }
      }

      ports = objectUnImported.getPorts();
      if(ports != null) {
        for(int i = 0; i < ports.length; i++) {
          // Ports are matched by name, not position, so a port that was added, removed or
          // reordered still maps to the right stored key. Imported ports with no stored namesake
          // are left unmapped.
          Number objectMappingKey = (Number)equivalentItems.get(ports[i].getName());
          if(objectMappingKey != null) {
            connectableMap.put(ports[i].getKey(), objectMappingKey.longValue());
            // Recurses with the stored port as the object, so anything referring to the port's old
            // key is re-keyed as well. The call returns early only when a port kept its key.
            updateKeysInReferences( (DKeyed)equivalentItems.get(objectMappingKey),
                ports[i].getKey(), objectMappingKey.longValue());
          }
        }
      }

      // A fresh table is needed here, because a connection named like a port would otherwise pick
      // up the port's key.
      equivalentItems = new Hashtable();
      DConnection connections[] = objectDB.getConnections();

      if(connections != null) {
        for(int i = 0; i < connections.length; i++) {
          equivalentItems.put(connections[i].getName(), connections[i].getKey());
          equivalentItems.put(connections[i].getKey(), connections[i]);
        }
      }

      connections = objectUnImported.getConnections();
      if(connections != null) {
        for(int i = 0; i < connections.length; i++) {
          Number objectMappingKey = (Number)equivalentItems.get(connections[i].getName());
          if(objectMappingKey != null) {
            connectableMap.put(connections[i].getKey(), objectMappingKey.longValue());
            updateKeysInReferences( (DKeyed)equivalentItems.get(objectMappingKey),
                connections[i].getKey(), objectMappingKey.longValue());
          }
        }
      }
    }

    // Past this point everything rewrites references from oldKey to newKey, which would do nothing
    // when the keys match.
    if(oldKey == newKey) {
      return;
    }

    // The passes below each scan imported objects for references of this type. They are
    // independent of one another except that the type-specific branches below run last.
    short type = getType(object);
    updateKeysInSTADefinitionItemReferences(type, oldKey, newKey);
    updateKeysInUDADefaultValueReferences(type, oldKey, newKey);
    updateKeysInNamedUDAReferences(type, oldKey, newKey);
    updateKeysInListItemReferences(type, oldKey, newKey);
    updateKeysInParameterReferences(type, oldKey, newKey);
    updateKeysInCrossReferences(object, oldKey, newKey);
    updateKeysInApplicationReferences(type, oldKey, newKey);
    updateKeysInSemanticPropertyReferences(type, oldKey, newKey);
    updateKeysInSemanticPropertyOverride(object, oldKey, newKey);
    updateKeysInATRowReferences(type, oldKey, newKey);

    if(object instanceof IDConnectable) {
      updateKeysInConnectableReferences(object, oldKey, newKey);
    }

    if(object instanceof DRoute) {
      updateKeysInStepReferences(object, oldKey, newKey);
    }
    else if ((object instanceof DProcessBom) ) {
      updateKeysInProcessBomItemReferences(object, oldKey, newKey);
    }
    else if(object instanceof DATDefinition) {
        updateKeysATDefinitionReferences(object, oldKey, newKey);
        updateKeysInATDefinitionReferences(object, oldKey, newKey);
    }
    else if(object instanceof DFlexibleStateModel) {
        objectMap.updateNewFSMKey(oldKey, newKey);
    }
    else if(object instanceof DLDTagSetDefinition) {
        updateKeysInActivitySetReferences((DLDTagSetDefinition)object, oldKey, newKey);
    }
    else if (object instanceof DAccessPrivilege) {
        updateKeysInTaskItemReferences((short)158, (DAccessPrivilege) object, oldKey, newKey);
        updateKeysInTaskItemReferences((short)159, (DAccessPrivilege) object, oldKey, newKey);
        updateKeysInTaskItemReferences((short)160, (DAccessPrivilege) object, oldKey, newKey);
    }
  }


  /**
   * Builds the map from imported port key to stored port key, matching by name, then asks every
   * imported object of the connectable types listed to rewrite references through that map.
   * Connections are not added to this map; only ports are.
   */
  private void updateKeysInConnectableReferences(DKeyed object, long oldKey, long newKey) throws Exception {
    short type = getType(object);
    IDConnectable objectUnImported = (IDConnectable)objectMap.getOriginalObject(oldKey, type);
    IDConnectable objectDB = (IDConnectable)DSXUtilities.getObjectFromDB(server, newKey, type);

    Hashtable<Long,Long> equivalentItems = new Hashtable<Long,Long>();
    IDConnectable objectCurrent;
    short[] OBJECT_TYPES = new short[] {171,5,12,23,170,208,211,51};

    Hashtable<String,Long> equivalentTmp = new Hashtable<String,Long>();
    DPort ports[] = objectDB.getPorts();

    if(ports != null) {
      for(int i = 0; i < ports.length; i++) {
        equivalentTmp.put(ports[i].getName(), ports[i].getKey());
      }
    }

    ports = objectUnImported.getPorts();
    if(ports != null) {
      for(int i = 0; i < ports.length; i++) {
        Long objectNewKey = (Long)equivalentTmp.get(ports[i].getName());
        if(objectNewKey != null) {
          equivalentItems.put(ports[i].getKey(), objectNewKey);
        }
      }
    }

    for(short o = 0; o < OBJECT_TYPES.length; o++) {

        short objType = Short.valueOf(OBJECT_TYPES[o]).shortValue();

        Object[] objects = objectMap.getObjectsByType(objType);
        if (objects != null) {
          for (int j = 0; j < objects.length; j++) {
            objectCurrent = (IDConnectable) objects[j];
            // The original object is looked up by the object itself here, not by key, unlike
            // elsewhere in this class.
            IDConnectable cUnImported = (IDConnectable) objectMap.getOriginalObject((DKeyed) objects[j], objType);
            updateKeysInConnectableReferences (objectCurrent, cUnImported, equivalentItems);
          }
        }
    }
  }
}
