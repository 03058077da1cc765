package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class DSXImporter2 {

	private ObjectMap objectMap;
	private ImportESignatureCallback esignatureCallback;
	private ImportLogCallback logCallback;

	private DTimestamp nullTrxTime = new DTimestamp();

	/**
	 * Updates port and object key references in a connectable object.
	 * 
	 */
	private void updateKeysInConnectableReferences(IDConnectable obj, IDConnectable original, Hashtable<Long,Long> map) {
		DConnection[] cOld = original.getConnections();
		DConnection[] cNew = obj.getConnections();
		// Connections are skipped unless both sides have the same count, because the remap pairs
		// old and new entries by position.
		if(cOld!=null && cNew!=null && cOld.length==cNew.length) {
			// update the port keys references in all connections
			for(int i=0; i<cOld.length; i++) {
				DConnectionDirection cdOld[] = cOld[i].getDirections();
				DConnectionDirection cdNew[] = cNew[i].getDirections();
				if(cdOld!=null && cdNew!=null && cdOld.length==cdNew.length) {
					for(int j=0; j<cdOld.length; j++) {
						// Directions are matched to the original by array index, so this only
						// holds while the copied connection and direction arrays keep their order;
						// a port key missing from the map keeps its current value.
						Long newKey = (Long)map.get((Long)cdOld[j].getSourcePortKey());
						if(newKey!=null) cdNew[j].setSourcePortKey(newKey.longValue());
						newKey = (Long)map.get((Long)cdOld[j].getDestinationPortKey());
						if(newKey!=null) cdNew[j].setDestinationPortKey(newKey.longValue());
					}
				}
			}
		}
		// Graph infos follow the same positional rule: the original's object key is looked up and
		// written onto the entry at the same index in the new object.
		DGraphInfo giOld[] = original.getGraphInfos();
		DGraphInfo giNew[] = obj.getGraphInfos();
		if(giOld!=null && giNew!=null && giOld.length==giNew.length) {
			for(int i=0; i<giOld.length; i++) {
				Long newKey = (Long)map.get((Long)giOld[i].getObjectKey());
				if(newKey!=null) giNew[i].setObjectKey(newKey.longValue());
			}
		}
	}

	/**
	 *
	 * Updates key references in a DSemanticPropertyOverride.
	 *
	 */
	private void updateKeysInSemanticPropertyOverride(DKeyed obj, long oldKey, long newKey) throws Exception {
		HashMap savedSPMap = objectMap.getSavedObjectsByKeyTable((short)129);

		Object[] targets = objectMap.getObjectsByType((short)128);
		for(int i=0; i<targets.length; i++) {

			DFlexibleStateModel dfsm = (DFlexibleStateModel)targets[i];

			// DSemanticPropertyOverrides in DStates.
			DState[] states = dfsm.getStates();
			if(states!=null) {
				for(int j=0; j<states.length; j++) {
					DSemanticPropertyOverride[] overrides = states[j].getOverrideValues();
					for(int k=0; overrides!=null && k<overrides.length; k++) {
						// The semantic property key is taken as an absolute value before lookup,
						// so a negated key finds the same property as its positive form.
						long spKey = Math.abs(overrides[k].getSemanticPropertyKey());
						// Properties saved earlier in this import take precedence; the object map
						// is consulted only when nothing saved matches that key.
						DSemanticProperty sp = (DSemanticProperty)savedSPMap.get(new Long(spKey));
						if(sp==null) sp = (DSemanticProperty)objectMap.getObject(spKey,(short)129);
						if(sp!=null) {
							// Only overrides whose property has data type 8 hold a key as their
							// value, so only those are compared against oldKey and rewritten as
							// the decimal text of newKey.
							if(sp.getDataType()==8 &&
								equals(overrides[k].getOverrideDataValue(),oldKey)) {
								overrides[k].setOverrideDataValue(String.valueOf(newKey));
							}
						}
					}
				}
			}
			// DSemanticPropertyOverrides in DTransitionInstances.
			DTransitionInstance[] instances = dfsm.getTransitionInstances();
			if(instances!=null) {
				for(int j=0; j<instances.length; j++) {
					DSemanticPropertyOverride[] overrides = instances[j].getOverrideValues();
					for(int k=0; overrides!=null && k<overrides.length; k++) {
						long spKey = Math.abs(overrides[k].getSemanticPropertyKey());
						DSemanticProperty sp = (DSemanticProperty)savedSPMap.get(new Long(spKey));
						if(sp==null) sp = (DSemanticProperty)objectMap.getObject(spKey,(short)129);
						if(sp!=null) {
							if(sp.getDataType()==8 &&
								equals(overrides[k].getOverrideDataValue(),oldKey)) {
								overrides[k].setOverrideDataValue(String.valueOf(newKey));
							}
						}
					}
				}
			}
		}
	}

	/**
	 *
	 * Updates key references in a DSemanticProperty.
	 *
	 */
	private void updateKeysInSemanticPropertyReferences(short type, long oldKey, long newKey) throws Exception {
		Object[] targets = objectMap.getObjectsByType((short)129);
		for(int i=0; i<targets.length; i++) {
			DSemanticProperty target = (DSemanticProperty)targets[i];
			DSemanticProperty original = (DSemanticProperty)objectMap.getOriginalObject(target.getKey(),(short)129);
			if(original!=null) {
				// The match is made on the original copy's default value, not the target's, so a
				// target already rewritten in an earlier pass is still found by its old key.
				if(target.getDataType()==8 &&
					target.getObjectType()==type &&
					equals(original.getDefaultDataValue(),oldKey)) {
					target.setDefaultDataValue(String.valueOf(newKey));
				}
			}
		}
	}

	/**
	 *
	 * Updates key references in a DSTADefinitionItem.
	 *
	 */
	private void updateKeysInSTADefinitionItemReferences(short type, long oldKey, long newKey) throws Exception {
		Object[] targets = objectMap.getObjectsByType((short)128);
		for(int i=0; targets!=null && i<targets.length; i++) {
			DSTADefinition sta = ((DFlexibleStateModel)targets[i]).getSTADefinition();
			if(sta!=null) {
				DSTADefinitionItem items[] = sta.getSTADefinitionItems();
				if(items!=null) {
					for(int j=0; j<items.length; j++) {
						long spKey = Math.abs(items[j].getObjectDefinitionKey());
						short spType = items[j].getObjectType();
						// Only type 60 remaps definition items, and only those whose object type
						// is 64 or 168; keys are compared as absolute values, so a negated key
						// also matches.
						if(type==60 &&
							(spType==64 || spType==168) &&
							spKey==oldKey) {
							items[j].setObjectDefinitionKey(newKey);
						}
					}
				}
			}
		}
	}

	/**
	 *
	 * Updates key references in a DRouteStep.
	 *
	 */
	private void updateKeysInStepReferences(DKeyed obj, long oldKey, long newKey) throws Exception {
		// The old route is read from the original copies while the new one is fetched by newKey;
		// its steps are the lookup set for matching steps by name.
		DRoute originalRoute = (DRoute)objectMap.getOriginalObject(oldKey, (short)30);
		DRoute dRoute = getObjectRetrievalProxy().getRouteByKey(newKey,null);
		// A null route leaves steps null; each remap below then depends on find returning null so
		// that no reference changes.
		DRouteStep steps[] = (dRoute!=null? dRoute.getRouteSteps():null);

		Object[] boms = objectMap.getObjectsByType((short)2);
		for(int i=0; i<boms.length; i++) {
			DBom dbom = (DBom)boms[i];

			// update DBomItems.
			DBomItem[] dbomitems = dbom.getBomItems();
			if(dbomitems!=null){
				for (int j=0;j<dbomitems.length;j++){

					DConsumptionPlan[] cp = dbomitems[j].getConsumptionPlans();
					if(cp!=null) {
						for(int k=0; k<cp.length; k++) {
							long stepKey = cp[k].getRouteStepKey();
							// A step reference is moved only when the step belonged to the old
							// route; it is then resolved by name to the step with the same name in
							// the new route, since step keys differ between the two.
							if(oldKey==objectMap.getRouteKeyByStepKey(stepKey)) {
								String stepName = objectMap.getStepNameByStepKey(stepKey);
								DRouteStep step = (DRouteStep)find(stepName, steps);
								if(step!=null) {
									cp[k].setRouteStepKey(step.getKey());
								}
							}
						}
					}

					DProductionPlan[] pp = dbomitems[j].getProductionPlans();
					if(pp!=null) {
						for(int k=0; k<pp.length; k++) {
							long stepKey = pp[k].getRouteStepKey();
							if(oldKey==objectMap.getRouteKeyByStepKey(stepKey)) {
								String stepName = objectMap.getStepNameByStepKey(stepKey);
								DRouteStep step = (DRouteStep)find(stepName, steps);
								if(step!=null) {
									pp[k].setRouteStepKey(step.getKey());
								}
							}
						}
					}
				}
			}			
		}

		// update DMasterRecipes.
		Object[] masterrecipes = objectMap.getObjectsByType((short)107);
		for(int i=0; i<masterrecipes.length; i++) {
			DMasterRecipe target = (DMasterRecipe)masterrecipes[i];

			// DMFCs.
			DMFC[] mfcs = target.getMfc();
			if(mfcs!=null) {
				for(int j=0; j<mfcs.length; j++) {
					long inStepKey = mfcs[j].getInStepKey();
					if(oldKey==objectMap.getRouteKeyByStepKey(inStepKey)) {
						String stepName = objectMap.getStepNameByStepKey(inStepKey);
						DRouteStep step = (DRouteStep)find(stepName, steps);
						if(step!=null) {
							mfcs[j].setInStepKey(step.getKey());
						}
					}
					// In-step and out-step are checked separately, so an MFC whose ends lie on
					// different routes has only the matching end rewritten.
					long outStepKey = mfcs[j].getOutStepKey();
					if(oldKey==objectMap.getRouteKeyByStepKey(outStepKey)) {
						String stepName = objectMap.getStepNameByStepKey(outStepKey);
						DRouteStep step = (DRouteStep)find(stepName, steps);
						if(step!=null) {
							mfcs[j].setOutStepKey(step.getKey());
						}
					}
				}
			}

			// DStepCapacities.
			DStepCapacity[] stepCapacities = target.getStepCapacities();
			if(stepCapacities!=null) {
				for(int j=0; j<stepCapacities.length; j++) {
					long stepKey = stepCapacities[j].getStepKey();
					if(oldKey==objectMap.getRouteKeyByStepKey(stepKey)) {
						String stepName = objectMap.getStepNameByStepKey(stepKey);
						DRouteStep step = (DRouteStep)find(stepName, steps);
						if(step!=null) {
							stepCapacities[j].setStepKey(step.getKey());
						}
					}
				}
			}
		}

		// update DTemplateRecipes.
		Object[] templaterecipes = objectMap.getObjectsByType((short)221);
		for(int i=0; i<templaterecipes.length; i++) {
			DTemplateRecipe target = (DTemplateRecipe)templaterecipes[i];

			// DTemplateMFCs.
			DTemplateMFC[] mfcs = target.getTemplateMfc();
			if(mfcs!=null) {
				for(int j=0; j<mfcs.length; j++) {
					long inStepKey = mfcs[j].getInStepKey();
					if(oldKey==objectMap.getRouteKeyByStepKey(inStepKey)) {
						String stepName = objectMap.getStepNameByStepKey(inStepKey);
						DRouteStep step = (DRouteStep)find(stepName, steps);
						if(step!=null) {
							mfcs[j].setInStepKey(step.getKey());
						}
					}
					long outStepKey = mfcs[j].getOutStepKey();
					if(oldKey==objectMap.getRouteKeyByStepKey(outStepKey)) {
						String stepName = objectMap.getStepNameByStepKey(outStepKey);
						DRouteStep step = (DRouteStep)find(stepName, steps);
						if(step!=null) {
							mfcs[j].setOutStepKey(step.getKey());
						}
					}
				}
			}

			// DStepCapacities.
			DStepCapacity[] stepCapacities = target.getStepCapacities();
			if(stepCapacities!=null) {
				for(int j=0; j<stepCapacities.length; j++) {
					long stepKey = stepCapacities[j].getStepKey();
					if(oldKey==objectMap.getRouteKeyByStepKey(stepKey)) {
						String stepName = objectMap.getStepNameByStepKey(stepKey);
						DRouteStep step = (DRouteStep)find(stepName, steps);
						if(step!=null) {
							stepCapacities[j].setStepKey(step.getKey());
						}
					}
				}
			}
		}

		// update DRouteSteps.
		if(originalRoute!=null) {
			DRouteStep originalSteps[] = originalRoute.getRouteSteps();
			if(originalSteps!=null) {
				for(int i=0; i<originalSteps.length; i++) {
					DRouteStep original = originalSteps[i];
					DRouteStep target = (DRouteStep)find(original.getName(), steps);
					if(target!=null) updateKeysInATRowReferences((short)34,original.getKey(),target.getKey());
				}
			}
		}
	}

	/**
	 *
	 * Updates key references in a DTaskItem on access privileges.
	 *
	 */
	private void updateKeysInTaskItemReferences(short type, DAccessPrivilege obj, long oldKey, long newKey) {
		Object[] targets = objectMap.getObjectsByType(type);
		for(int i=0; i<targets.length; i++) {
			DTask target = (DTask)targets[i];
			DTask original = (DTask)objectMap.getOriginalObject(target.getKey(),type);
			if(original!=null) {
				DTaskItem targetItems[] = target.getTaskItems();
				DTaskItem originalItems[] = original.getTaskItems();
				// When the target has more items than the original, positional pairing cannot
				// hold, and the method returns at once, skipping any tasks not yet visited.
				if(targetItems!=null && originalItems!=null && targetItems.length<=originalItems.length) {
					for(int j=0; j<targetItems.length; j++) {
						updateKeysInTaskItemReferences(target,targetItems[j],originalItems[j],oldKey,newKey);
					}
				} else {
					return;
				}
			}
		}
	}

	/**
	 *
	 * Updates key references in a DTaskItem on access privileges.
	 *
	 */
	private void updateKeysInTaskItemReferences(DTask target, DTaskItem targetItem, DTaskItem originalItem, long oldKey, long newKey) {
		if(originalItem.getAccessPrivilege1Key()==oldKey) {
			targetItem.setAccessPrivilege1Key(newKey);
			// A flag of 0 is left alone; any other value is set to 2, so the task and the item
			// both carry the flag set to 2 when one of the three privilege keys is replaced.
			if(targetItem.getModificationFlag()!=0) targetItem.setModificationFlag((short)2);
			if(target.getModificationFlag()!=0) target.setModificationFlag((short)2);
		}
		if(originalItem.getAccessPrivilege2Key()==oldKey) {
			targetItem.setAccessPrivilege2Key(newKey);
			if(targetItem.getModificationFlag()!=0) targetItem.setModificationFlag((short)2);
			if(target.getModificationFlag()!=0) target.setModificationFlag((short)2);
		}
		if(originalItem.getAccessPrivilege3Key()==oldKey) {
			targetItem.setAccessPrivilege3Key(newKey);
			if(targetItem.getModificationFlag()!=0) targetItem.setModificationFlag((short)2);
			if(target.getModificationFlag()!=0) target.setModificationFlag((short)2);
		}
	}

	/**
	 *
	 * Updates all key references in a DUDADefinitionItem.
	 *
	 */
	private void updateKeysInUDADefaultValueReferences(DUDADefinitionItem target, DUDADefinitionItem original, short type, long oldKey, long newKey) throws Exception {
		if(target==null || original==null) return;
		// Only type 8 items hold key values; a type 60 change also reaches items whose object type
		// is any AT row type.
		if(target.getType()!=8 ||
			!(target.getObjectType()==type ||
			(type==60 && ATRowTypeHelper.isAnyATRowObjectType(target.getObjectType()))))
			return;
		if(!target.isListSupport()) {
			// Single-value items compare the original default; list items are compared element by
			// element, and the match is written into the target list at the same index.
			if(equals(original.getDefaultValue(),oldKey)) {target.setDefaultValue(String.valueOf(newKey));}
		} else {
			String[] originalValue = original.getDefaultListValue();
			String[] listValue = target.getDefaultListValue();
			for(int i=0; originalValue!=null && i<originalValue.length; i++) {
				// listValue is indexed by the original's positions, so it must be at least as long
				// as the original list.
				if(equals(originalValue[i],oldKey)) listValue[i] = String.valueOf(newKey);
			}
		}
		// The referred object id is remapped only for type 60, whatever the default-value rules
		// above decided.
		if(original.getReferredObjectId()==oldKey && type==60) {
			target.setReferredObjectId(newKey);
		}
	}

	/**
	 *
	 * Updates all key references in DUDADefinitionItems.
	 *
	 */
	private void updateKeysInUDADefaultValueReferences(DUDADefinitionItem targets[], DUDADefinitionItem originals[], short type, long oldKey, long newKey) throws Exception {
		// Items are paired by index, so a target list longer than the original is left untouched
		// entirely.
		if(targets==null || originals==null || targets.length>originals.length) return;
		for(int i=0; i<targets.length; i++) {
			updateKeysInUDADefaultValueReferences(targets[i],originals[i],type,oldKey,newKey);
		}
	}

	/**
	 *
	 * Updates all key references in DUDADefinitions.
	 *
	 */
	private void updateKeysInUDADefaultValueReferences(short type, long oldKey, long newKey) throws Exception {
		Object[] targets = objectMap.getObjectsByType((short)46);
		for(int i=0; i<targets.length; i++) {
			DUDADefinition target = (DUDADefinition)targets[i];
			DUDADefinition original = (DUDADefinition)objectMap.getOriginalObject(target.getKey(),(short)46);
			if(original!=null) {
				updateKeysInUDADefaultValueReferences(target.getItems(),original.getItems(),type,oldKey,newKey);
			}
		}
	}

	/**
	 *
	 * Updates the locale items from the locales in the system.
	 *
	 */
	private void updateLocaleItemsMap() throws Exception {
		DLocale[] locales = getObjectRetrieval2Proxy().getLocales(null);
		objectMap.updateAllLocaleItems(locales);
	}

	/**
	 *
	 * Saves a named UDA, and signs using esignature if needed.
	 *
	 */
	private void updateNamedUDA(DKeyed keyed) throws Exception {
		if(keyed instanceof IExtendable) {
			AccessPrivilege accessPrivilege = getCreateOrUpdatePrivilege(keyed);
			// An e-signature is requested only when the privilege asks for a performed-by or
			// verified-by signature; the object is saved either way.
			if(accessPrivilege!=null && (accessPrivilege.getPerformedBySignature()!=null || accessPrivilege.getVerifiedBySignature()!=null))
				esignatureCallback.inputESignature(accessPrivilege);
			save(keyed,nullTrxTime,Utility.stripClassName(getClass().getName()),getCurrentTrxInfo(accessPrivilege));
			if(logCallback!=null) {
				// A modification flag of 0 is logged as 1, and any other flag as 2.
				logCallback.log(keyed,(keyed.getModificationFlag()==0? (short)1:(short)2));
			}
		}
	}

	/**
	 *
	 * Object map used to keep track of imported objects and their associated original objects.
	 *
	 */
	class ObjectMap {

		/**
		 * The original tables hold deep copies made at construction, so later edits to imported
		 * objects never alter what remap methods compare against.
		 */
		HashMap originalObjects = new HashMap();	// <Short,HashMap><Long,DKeyed>(copy of original object)
		HashMap objectsByKey = new HashMap();		// <Short,HashMap><Long,DKeyed>
		HashMap objectsByName = new HashMap(); 		// <Short,HashMap><String,DKeyed>

		HashMap importInProgressObjects = new HashMap();	// <Short,HashMap><long,DKeyed>
		HashMap importIntermediateObjects = new HashMap();	// <Short,HashMap><long,DKeyed>
		HashMap savedObjectsByKey = new HashMap();			// <Short,HashMap><long,DKeyed>

		HashMap stepKeyToRouteKey = new HashMap();	// <Long,Long(route key)>
		HashMap stepKeyToStepName = new HashMap();	// <Long,String>
		/**
		 * State names are keyed by the text "fsmkey:statekey"; for example fsm 5 and state 12 give
		 * "5:12".
		 */
		HashMap fsmStateKeyToName = new HashMap();	// <String,String>, key format: "fsmkey:statekey"
		HashMap fsmKeyMap = new HashMap();			// <Long,Long>
		HashMap localeItemsMap = new HashMap();
		HashMap<Long,DLocale> localeItemsMapByKey = new HashMap();	// <Long,DLocale>
		HashMap portKeyOrConnectionKeyToConnectableKey = new HashMap();	// <Long(port key or connection key), Long (connectable key)>
		HashMap connectableKeyToType = new HashMap();					// <Long(connectable key), Short (object type)>

		/**
		 *
		 * Indexes objects into maps by type, key, and name (if applicable).
		 *
		 */
		ObjectMap(DKeyed objs[]) throws Exception {
			// put objects in map and copy them for later comparison
			for(int i=0; i<objs.length; i++) {
				put(objs[i]);
				HashMap map = getOriginalObjectsTable(DSXImporter2.this.getType(objs[i]));
				// The deep copy is taken right after indexing and before any key remapping, so it
				// keeps the keys as they stood in the imported data.
				map.put(objs[i].getKey(),DataObjectCopier.deepCopy(objs[i]));
				// build port key map
				if(objs[i] instanceof IDConnectable) {
					DPort[] ports = ((IDConnectable)objs[i]).getPorts();
					if(ports!=null) {

						//store port key table
						for(int j=0; j<ports.length; j++) {
							// Port keys and connection keys share one table, so a port and a
							// connection with equal keys overwrite each other and the later one
							// wins.
							portKeyOrConnectionKeyToConnectableKey.put(ports[j].getKey(),objs[i].getKey());
						}

						//store connection key table
						DConnection[] conns = ((IDConnectable)objs[i]).getConnections();
						if (conns != null) {
							for (int j=0; j<conns.length;j++) {
								portKeyOrConnectionKeyToConnectableKey.put(conns[j].getKey(),objs[i].getKey());
							}
						}

						//store connectable key to type map
						connectableKeyToType.put(objs[i].getKey(),DSXImporter2.this.getType(objs[i]));
					}
					// This adds a name-to-key entry into the originals table of that type,
					// alongside the key-to-copy entries.
					map.put(getObjectName(objs[i]),objs[i].getKey());
				}
			}

			// build stepkey to routekey and stepkey to step name maps
			Iterator routeIterator = getObjectsByKeyTable((short)30).values().iterator();
			while(routeIterator.hasNext()) {
				DRoute r = (DRoute)routeIterator.next();
				DRouteStep[] steps = r.getRouteSteps();
				if(steps!=null) {
					for(int i=0; i<steps.length; i++) {
						stepKeyToRouteKey.put(new Long(steps[i].getKey()),new Long(r.getKey()));
						stepKeyToStepName.put(new Long(steps[i].getKey()),steps[i].getName());
					}
				}
			}

			// build fsm state key map
			Iterator stateModelIterator = getObjectsByKeyTable((short)128).values().iterator();
			while(stateModelIterator.hasNext()) {
				DFlexibleStateModel fsm = (DFlexibleStateModel)stateModelIterator.next();
				DState[] states = fsm.getStates();
				if(states!=null) {
					for(int i=0; i<states.length; i++) {
						fsmStateKeyToName.put(fsm.getKey()+":"+states[i].getKey(),states[i].getName());
						// An FSM is entered in fsmKeyMap only when it has at least one state,
						// mapped to its own key.
						fsmKeyMap.put(fsm.getKey(),fsm.getKey());
					}
				}
			}
		}
	}
}
