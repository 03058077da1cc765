package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.DExceptionDay;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.DPerformerESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateReturnData;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClassStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DVerifierESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.dataobjects.IVPVersion;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Importer that writes DSX objects into the local database. It merges each imported object with
 * the existing one on update, then saves it and restores its FSM states. Failures are either
 * skipped through the exception handler callback or raised as exceptions.
 */
public class DSXImporter2 {

	// provides access to the import logging call back method
	private ImportLogCallback logCallback;

	// provides access to the import esignature call back method
	private ImportESignatureCallback esignatureCallback;

	// decides whether a failed object is skipped or the import is cancelled
	private ImportExceptionHandlerCallback exceptionHandlerCallback;

	/**
	 * A single empty timestamp is passed as the transaction time to every save and FSM call made
	 * by this importer.
	 */
	private DTimestamp nullTrxTime = new DTimestamp();

	// maps imported objects to the original objects
	private ObjectMap objectMap;


	// Persists the object and returns the object's key
	private long saveObjectToDB(DKeyed keyed, DKeyed oldObj, long dsxKey) throws Exception {

		// On update, mark the child collections as changed
		if (keyed.getModificationFlag() == 2) {
			// A modification flag of 2 marks an update of an existing object; oldObj is then
			// expected to be non-null, because the merges below cast and dereference it.
			if (keyed instanceof IHasWorkInstructions) {
				((IHasWorkInstructions) keyed).setWorkInstructionKeysChanged(true);
			}
			// These types form one else-if chain, so each object has at most one of its child
			// collection flags set here. A type that needs more than one flag has to set the
			// others in its own branch.
			if (keyed instanceof DAccessPrivilege) {
				((DAccessPrivilege) keyed).setPerformerOrVerifierKeysChanged(true);
			} else if (keyed instanceof DApplication) {
				((DApplication) keyed).setItemsChanged(true);
			} else if (keyed instanceof DBom) {
				((DBom) keyed).setBomItemsChanged(true);
			} else if (keyed instanceof DCarrierClass) {
				((DCarrierClass) keyed).setCarrierClassCarriersChanged(true);
			} else if (keyed instanceof DChecklistDefinition) {
				((DChecklistDefinition) keyed).setChecklistItemsChanged(true);
			} else if (keyed instanceof DDCSDefinition) {
				((DDCSDefinition) keyed).setDefinitionItemsChanged(true);
			} else if (keyed instanceof DEquipmentClass) {
				((DEquipmentClass) keyed).setEquipmentClassEquipmentChanged(true);
			} else if (keyed instanceof DList) {
				((DList) keyed).setListItemsChanged(true);
			} else if (keyed instanceof DPartClass) {
				((DPartClass) keyed).setPartClassPartsChanged(true);
			} else if (keyed instanceof DProcessBom) {
				((DProcessBom) keyed).setBomItemsChanged(true);
			} else if (keyed instanceof DResourceCondition) {
				((DResourceCondition) keyed).setDcsKeysChanged(true);
			} else if (keyed instanceof DRouteOperation) {
				((DRouteOperation) keyed).setDcsKeysChanged(true);
			} else if (keyed instanceof DStorageUnitClass) {
				((DStorageUnitClass) keyed).setStorageUnitClassStorageUnitsChanged(true);
			} else if (keyed instanceof DUser) {
				((DUser) keyed).setUserGroupUsersChanged(true);
			} else if (keyed instanceof DFlexibleStateModel) {
				((DFlexibleStateModel) keyed).setSemanticPropertySetKeysChanged(true);
				// A state model's states and transition instances carry their own semantic
				// property keys, so each one is flagged separately. A null array skips the loop.
				DState[] states = ((DFlexibleStateModel) keyed).getStates();
				for (int i = 0; states != null && i < states.length; i++) {
					states[i].setSemanticPropertyKeysChanged(true);
				}
				DTransitionInstance[] instances = ((DFlexibleStateModel) keyed).getTransitionInstances();
				for (int i = 0; instances != null && i < instances.length; i++) {
					instances[i].setSemanticPropertyKeysChanged(true);
				}
				// The STA definition keeps separate change flags for its items and its indexes,
				// and both must be set so that both collections are rewritten.
				DSTADefinition sta = ((DFlexibleStateModel) keyed).getSTADefinition();
				if (sta != null) {
					sta.setSTADefinitionItemsChanged(true);
					sta.setSTADefinitionIndexesChanged(true);
				}
			} else if (keyed instanceof DSemanticPropertySet) {
				((DSemanticPropertySet) keyed).setSemanticPropertyKeysChanged(true);
			} else if (keyed instanceof DFSMConfiguration) {
				((DFSMConfiguration) keyed).setFSMConfigurationItemsChanged(true);
			} else if (keyed instanceof DTaskGroup) {
				((DTaskGroup) keyed).setTaskGroupTaskRelationshipsChanged(true);
			} else if (keyed instanceof DWorkCenterClass) {
				((DWorkCenterClass) keyed).setWorkCenterClassWorkCentersChanged(true);
			}
		}

		// Reset the work instruction list key
		if (keyed instanceof IHasWorkInstructions) {
			((IHasWorkInstructions) keyed).setWorkInstructionKeysChanged(true);
			((IHasWorkInstructions) keyed).setWorkInstructionListKey(-1);
		}

		// Use the local site number for the object and its dependents
		keyed.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
		// Dependents copy the site number from their parent, which was set on the line above, so
		// this step must come after setSiteNumber on keyed.
		if (keyed instanceof DATRow) {
			DATRow[] dependents = ((DATRow) keyed).getDependentATRows();
			for (int i = 0; dependents != null && i < dependents.length; i++) {
				dependents[i].setSiteNumber(((DATRow) keyed).getSiteNumber());
			}
		} else if (keyed instanceof DATDefinition) {
			DATDefinition[] dependents = ((DATDefinition) keyed).getDependentATDefinitions();
			for (int i = 0; dependents != null && i < dependents.length; i++) {
				dependents[i].setSiteNumber(((DATDefinition) keyed).getSiteNumber());
			}
		} else if (keyed instanceof DUoMConversion) {
			// Either unit of a conversion may be null. Only the units that are present get the
			// local site number.
			DUnitOfMeasure src = ((DUoMConversion) keyed).getSourceDUnitOfMeasure();
			DUnitOfMeasure dest = ((DUoMConversion) keyed).getTargetDUnitOfMeasure();
			if (src != null) {
				src.setSiteNumber(keyed.getSiteNumber());
			}
			if (dest != null) {
				dest.setSiteNumber(keyed.getSiteNumber());
			}
		}

		// The UDA instances are checked before any merge, against the old object, which is null
		// for a new object.
		checkAllUDAInstances(keyed, oldObj);


		// Connectable objects merge their graph with the old object only on update. Ports and
		// connections are always given the parent's site number.
		if (keyed instanceof IDConnectable) {
			IDConnectable target = (IDConnectable) keyed;

			// On update, the graph data of the existing object is merged into the imported one.
			if (keyed.getModificationFlag() == 2) {
				merge(target, (IDConnectable) oldObj);
			}

			// Mark the graph infos as changed and align the site of ports and connections
			target.setGraphInfosChanged(true);
			DPort[] ports = target.getPorts();
			if (ports != null) {
				for (int i = 0; i < ports.length; i++) {
					ports[i].setSiteNumber(keyed.getSiteNumber());
				}
			}
			DConnection[] conns = target.getConnections();
			if (conns != null) {
				for (int i = 0; i < conns.length; i++) {
					conns[i].setSiteNumber(keyed.getSiteNumber());
				}
			}
		}

		if (keyed instanceof DApplication) {
			DApplication app = (DApplication) keyed;
			if (app.getModificationFlag() == 2) {
				app.setDApplicationItems(merge(app.getDApplicationItems(),
						((DApplication) oldObj).getDApplicationItems()));
				app.setDApplicationLogItems(merge(app.getDApplicationLogItems(),
						((DApplication) oldObj).getDApplicationLogItems()));
			}
		} else if (keyed instanceof DActivitySet) {
			DActivitySet activitySet = (DActivitySet) keyed;
			if (activitySet.getModificationFlag() == 2) {
				activitySet.setLinks((DActivitySetLink[]) merge(activitySet
						.getLinks(), ((DActivitySet) oldObj).getLinks(), true));
				// Steps are merged with the third argument false, unlike the links, transitions
				// and variables, which pass true.
				DActivitySetStep[] mergedSteps = (DActivitySetStep[]) merge(activitySet.getSteps(), ((DActivitySet)
                        oldObj).getSteps(),
						false);
				// the blobs of steps that are not deleted are stored as new
				for (int i = mergedSteps.length - 1; i >= 0; i--) {
					// Steps flagged 3 are skipped, so their blobs keep their key and flag. Every
					// other step gets a key of -1 and a flag of 0 on its blobs, so the save stores
					// them as new rows instead of updating the old ones.
					if (mergedSteps[i].getModificationFlag() != 3) {
						if (mergedSteps[i].getActivityBlob() != null) {
							mergedSteps[i].getActivityBlob().setKey(-1);
							mergedSteps[i].getActivityBlob().setModificationFlag(
									(short) 0);
						}
						if (mergedSteps[i].getInputMappingBlob() != null) {
							mergedSteps[i].getInputMappingBlob().setKey(-1);
							mergedSteps[i].getInputMappingBlob()
									.setModificationFlag((short) 0);
						}
						if (mergedSteps[i].getOutputMappingBlob() != null) {
							mergedSteps[i].getOutputMappingBlob().setKey(-1);
							mergedSteps[i].getOutputMappingBlob()
									.setModificationFlag((short) 0);
						}
					}
				}
				activitySet.setSteps(mergedSteps);
				activitySet.setTransitions((DActivitySetTransition[]) merge(activitySet
						.getTransitions(),
						((DActivitySet) oldObj).getTransitions(), true));
				activitySet.setVariables((DActivitySetVariable[]) merge(activitySet
						.getVariables(), ((DActivitySet) oldObj).getVariables(),
						true));
			}
		} else if (keyed instanceof DATRow) {
			DATRow atrow = (DATRow) keyed;

			if (atrow.getModificationFlag() == 2) {
				atrow.setDependentATRows((DATRow[]) merge(atrow
						.getDependentATRows(), ((DATRow) oldObj)
						.getDependentATRows(), true));
			}
			// Validate the dependent AT rows
			if (((DATRow) keyed).getDependentATRows() != null) {
				// Runs for new and updated rows alike, whenever dependent rows are present.
				checkAllDepentATRow(keyed);
			}

		} else if (keyed instanceof DATDefinition) {
			DATDefinition atdef = (DATDefinition) keyed;

			// Whether the table already holds row data is looked up by name before the merge and
			// passed to the column merge.
			Boolean hasATRowData = getObjectRetrievalProxy().hasATRowData(atdef.getName(), null);
			if (atdef.getModificationFlag() == 2) {
				atdef.setAtColumnDefinitions((DATColumnDefinition[]) merge(atdef
						.getAtColumnDefinitions(), ((DATDefinition) oldObj)
						.getAtColumnDefinitions(), true, hasATRowData
						.booleanValue()));
				atdef.setAtIndexDefinitions((DATIndexDefinition[]) merge(atdef
						.getAtIndexDefinitions(), ((DATDefinition) oldObj)
						.getAtIndexDefinitions(), true));
				// Merging the dependent definitions also receives the parent key, keyed.getKey().
				DATDefinition[] newDepends =
						merge(atdef.getDependentATDefinitions(), ((DATDefinition)
								oldObj).getDependentATDefinitions(),
								keyed.getKey(), true);

				// Set the values for the dependent ATDefinitions
				// that are determined on the parent ATDefinition
				// Auto Name Creation and DataManagementType
				for (int i = 0; newDepends != null && i < newDepends.length; i++) {
					// Dependent definitions take their auto name creation and data management type
					// from the parent, so the two cannot differ after an update.
					newDepends[i].setAutoNameCreation(atdef.isAutoNameCreation());
					newDepends[i].setDataManagementType(atdef
							.getDataManagementType());
				}
				atdef.setDependentATDefinitions(newDepends);
				// An update that leaves a type-3 definition with dependents changes it to type 2.
				if (atdef.getType() == 3
						&& atdef.getDependentATDefinitions() != null) {
					atdef.setType((short) 2);
				}
			}

			// Static data always ends up with data management type 1, whatever the merge produced.
			if (((DATDefinition) keyed).isStaticData()) {
				((DATDefinition) keyed).setDataManagementType((short) 1);
			}
			((DATDefinition) keyed).setAtIndexDefinitionsChanged(true);
			((DATDefinition) keyed).setAtColumnDefinitionsChanged(true);
			((DATDefinition) keyed).setDependentATDefinitionsChanged(true);


			// Validate the dependent AT definitions
			if (((DATDefinition) keyed).getDependentATDefinitions() != null) {
				checkAllDepentATDefinition(keyed);
			}

		} else if (keyed instanceof DBom) {
			DBom bom = (DBom) keyed;
			if (bom.getModificationFlag() == 2) {
				bom.setBomItems(merge(bom.getBomItems(), ((DBom) oldObj)
						.getBomItems()));
			}
		} else if (keyed instanceof DCarrierClass) {
			DCarrierClass carrierClass = (DCarrierClass) keyed;
			if (carrierClass.getModificationFlag() == 2) {
				carrierClass.setCarrierClassCarriers((DCarrierClassCarrier[]) merge(carrierClass
						.getCarrierClassCarriers(), ((DCarrierClass) oldObj)
						.getCarrierClassCarriers(), true));
			}
		} else if (keyed instanceof DChecklistDefinition) {
			DChecklistDefinition chklist = (DChecklistDefinition) keyed;

			if (chklist.getModificationFlag() == 2) {
				chklist.setChecklistItems((DChecklistDefinitionItem[]) merge(
						(DKeyed[]) (Object) chklist.getChecklistItems(),
						(DKeyed[]) (Object) ((DChecklistDefinition) oldObj).getChecklistItems(),
						false));
			}
		} else if (keyed instanceof DDataDictionary) {
			DDataDictionary dDataDict = (DDataDictionary) keyed;

			if (dDataDict.getModificationFlag() == 2) {
				dDataDict.setClasses((DDataDictionaryClass[]) merge(
						dDataDict.getClasses(),
						((DDataDictionary) oldObj).getClasses(), true));
			}
		} else if (keyed instanceof DDataDictionaryClass) {
			DDataDictionaryClass dDataDictClass = (DDataDictionaryClass) keyed;

			if (dDataDictClass.getModificationFlag() == 2) {
				DDataDictionaryElement[] newElemList =
						dDataDictClass.getDataDictionaryElements();
				DDataDictionaryElement[] oldElemList =
						((DDataDictionaryClass) oldObj).getDataDictionaryElements();
				// markAsNew is never passed to the merge.
				Boolean markAsNew = new Boolean(false);
				DDataDictionaryElement[] mrgVarList =
						merge(newElemList, oldElemList);
				dDataDictClass.setDataDictionaryElements(mrgVarList);
				dDataDictClass.setElementsChanged(true);
			}
		} else if (keyed instanceof DDCSDefinition) {
			DDCSDefinition dcs = (DDCSDefinition) keyed;

			if (dcs.getModificationFlag() == 2) {
				dcs.setDefinitionItems((DDCSDefinitionItem[]) merge(dcs
						.getDefinitionItems(),
						((DDCSDefinition) oldObj).getDefinitionItems(), true));
			}

		} else if (keyed instanceof DEquipmentClass) {
			DEquipmentClass equipmentClass = (DEquipmentClass) keyed;
			if (equipmentClass.getModificationFlag() == 2) {
				equipmentClass.setEquipmentClassEquipment((DEquipmentClassEquipment[]) merge(equipmentClass
						.getEquipmentClassEquipment(), ((DEquipmentClass) oldObj)
						.getEquipmentClassEquipment(), true));
			}
		} else if (keyed instanceof DLabelDataDefinition) {
			DLabelDataDefinition ldd = (DLabelDataDefinition) keyed;
			if (ldd.getModificationFlag() == 2) {
				ldd.setDLabelVariables(merge(ldd.getDLabelVariables(),
						((DLabelDataDefinition) oldObj).getDLabelVariables()));
			}
		} else if (keyed instanceof DLocation) {

			// Location childLocationKeys can reference objects in archive. Need
			// to remove any references fo archived locations.
			DLocation location = (DLocation) keyed;
			// The parent key is always cleared on import.
			location.setParentLocationKey(-1);

			if (location.getChildLocationKeys() != null) {

				// Child keys are filtered by position. Index i of childLocationKeys is kept only
				// when the original child at the same index is in the object map. This assumes
				// both arrays have the same length and order.
				long[] childLocationKeys = location.getChildLocationKeys();

				// The original location is looked up with type 18 under the DSX key.
				DLocation origLocation = (DLocation)
						objectMap.getOriginalObject(dsxKey, (short) 18);
				long[] origChildLocationKeys = origLocation.getChildLocationKeys();
				ArrayList<Long> validChildLocationKeys = new ArrayList<Long>();
				for (int i = 0; i < origChildLocationKeys.length; i++) {
					Long origChildLocationKey = new Long(origChildLocationKeys[i]);
					if (objectMap.getOriginalObject(origChildLocationKeys[i], (short) 18) != null) {
						validChildLocationKeys.add(new Long(childLocationKeys[i]));
					}
				}
				long[] validChildLocationKeysArr = new long[validChildLocationKeys.size()];
				for (int i = 0; i < validChildLocationKeysArr.length; i++) {
					validChildLocationKeysArr[i] = (validChildLocationKeys.get(i)).longValue();
				}
				location.setChildLocationKeys(validChildLocationKeysArr);
			}
		} else if (keyed instanceof DMasterRecipe) {
			DMasterRecipe target = (DMasterRecipe) keyed;



			// MFCs with type 0 get a type inferred from their keys. For example, a process BOM
			// item key of 5, an in-step key of 7 and an out-step key of 0 give type 1. An in-step
			// key of 0 and an out-step key of 4 give type 3. Positive in and out keys give type 2.
			DMFC[] mfcArray = target.getMfc();
			if (mfcArray != null) {
				long inStepKey, outStepKey, processBomItemKey;
				for (int ii = 0; ii < mfcArray.length; ii++) {
					inStepKey = mfcArray[ii].getInStepKey();
					outStepKey = mfcArray[ii].getOutStepKey();
					processBomItemKey = mfcArray[ii].getProcessBomItemKey();
					if (mfcArray[ii].getType() == 0) {
						if ((processBomItemKey > 0) && (inStepKey > 0) && (outStepKey <= 0)) {
							mfcArray[ii].setType((short) 1);
						} else if (inStepKey <= 0 && outStepKey > 0) {
							mfcArray[ii].setType((short) 3);
						} else if (inStepKey > 0 && outStepKey > 0) {
							mfcArray[ii].setType((short) 2);
						} else {
							// Any other key combination also falls back to type 2, and an error is
							// written to the event log.
							mfcArray[ii].setType((short) 2);
							EventLog.writeError(mfcArray[ii].getName() + " MFC type arbitrarily set to TRANSFER_MFC ");
						}
					}
					// A reference type of 0 is derived from the type, which may just have been set
					// above: type 1 gets 110 and every other type gets 21.
					if (mfcArray[ii].getReferenceType() == 0) {
						if (mfcArray[ii].getType() == 1) {
							mfcArray[ii].setReferenceType((short) 110);
						} else {
							mfcArray[ii].setReferenceType((short) 21);
						}
					}
				}
			}
			// The type inference above runs for new and updated recipes alike. Only the merge
			// depends on the update flag.
			if (target.getModificationFlag() == 2) {
				target
						.setMfc(merge(target.getMfc(), ((DMasterRecipe) oldObj)
								.getMfc()));
				target.setStepCapacities((DStepCapacity[]) merge(target
						.getStepCapacities(), ((DMasterRecipe) oldObj)
						.getStepCapacities(), true));
			}
		} else if (keyed instanceof DPart) {
			DPart target = (DPart) keyed;
			if (target.getModificationFlag() == 2) {
				target.setAlternateParts((DAlternatePart[]) merge(target
						.getAlternateParts(), ((DPart) oldObj)
						.getAlternateParts(), true));
				target.setAlternatePartGroups(merge(target
						.getAlternatePartGroups(),
						((DPart) oldObj)
						.getAlternatePartGroups()));
			}
		} else if (keyed instanceof DPartClass) {
			DPartClass partClass = (DPartClass) keyed;
			if (partClass.getModificationFlag() == 2) {
				partClass.setPartClassParts((DPartClassPart[]) merge(partClass
						.getPartClassParts(), ((DPartClass) oldObj)
						.getPartClassParts(), true));
			}
		} else if (keyed instanceof DProcessBom) {
			DProcessBom bom = (DProcessBom) keyed;
			if (bom.getModificationFlag() == 2) {
				bom.setBomItems(merge(bom.getBomItems(), ((DProcessBom) oldObj)
						.getBomItems()));
			}
		} else if (keyed instanceof DReportDataDefinition) {
			DReportDataDefinition dReportDataDefinition = (DReportDataDefinition) keyed;
			if (dReportDataDefinition.getModificationFlag() == 2) {
				DReportDataDefinitionVariable[] newVarList = dReportDataDefinition
						.getDReportDataDefinitionVariables();
				DReportDataDefinitionVariable[] oldVarList =
						((DReportDataDefinition) oldObj).getDReportDataDefinitionVariables();
				// markAsNew is never passed to the merge.
				Boolean markAsNew = new Boolean(false);
				DReportDataDefinitionVariable[] mrgVarList =
						merge(newVarList, oldVarList);
				dReportDataDefinition.setDReportDataDefinitionVariables(mrgVarList);
				dReportDataDefinition.setVariablesChanged(true);
			}
		} else if (keyed instanceof DReportDesign) {
			DReportDesign reportDesign = (DReportDesign) keyed;

			int i = reportDesign.getModificationFlag();
		} else if (keyed instanceof DResourceRoute) {
			DResourceRoute resourceRoute = (DResourceRoute) keyed;
			if (resourceRoute.getModificationFlag() == 2) {
				resourceRoute.setResourceSteps((DResourceStep[]) merge(resourceRoute
						.getResourceSteps(), ((DResourceRoute) oldObj)
						.getResourceSteps(), true));
				resourceRoute.setResourceArcs((DResourceArc[]) merge(resourceRoute
						.getResourceArcs(), ((DResourceRoute) oldObj)
						.getResourceArcs(), true));
			}
		} else if (keyed instanceof DRoute) {
			DRoute route = (DRoute) keyed;

			if (route.getModificationFlag() == 2) {
				DRoute oldRoute = (DRoute) oldObj;

				route.setRouteSteps((DRouteStep[]) merge(route.getRouteSteps(),
						oldRoute.getRouteSteps(), true));
				route.setRouteQueues((DRouteQueue[]) merge(route.getRouteQueues(),
						oldRoute.getRouteQueues(), true));
				route
				.setRouteArcs((DRouteArc[]) merge(route.getRouteArcs(),
						oldRoute.getRouteArcs(), true));
			}
		} else if (keyed instanceof DTemplateRecipe) {
			DTemplateRecipe target = (DTemplateRecipe) keyed;
			if (target.getModificationFlag() == 2) {
				target.setTemplateMfc(merge(target.getTemplateMfc(),
						((DTemplateRecipe) oldObj).getTemplateMfc()));
				target.setStepCapacities((DStepCapacity[]) merge(target
						.getStepCapacities(), ((DTemplateRecipe) oldObj)
						.getStepCapacities(), true));
			}
		} else if (keyed instanceof DUser) {
			DUser user = (DUser) keyed;
			if (user.getModificationFlag() == 2) {
				user.setUserGroupUsers((DUserGroupUser[]) merge(user.getUserGroupUsers(),
						((DUser) oldObj).getUserGroupUsers(), true));
			}
		} else if (keyed instanceof DFlexibleStateModel) {
			DFlexibleStateModel fsm = (DFlexibleStateModel) keyed;


			if (fsm.getModificationFlag() == 2) {
				fsm.setStates(merge(fsm.getStates(),
						((DFlexibleStateModel) oldObj).getStates()));
				fsm.setTransitions((DTransition[]) merge(fsm.getTransitions(),
						((DFlexibleStateModel) oldObj).getTransitions(), true));
				fsm.setTransitionInstances(merge(fsm.getTransitionInstances(),
						((DFlexibleStateModel) oldObj).getTransitionInstances()));
				DSTADefinition sta = fsm.getSTADefinition();
				if (sta != null) {
					DSTADefinition oldSTADef = ((DFlexibleStateModel) oldObj).getSTADefinition();
					if (oldSTADef != null) {
						// Reuse the key and table name of the existing STA definition
						sta.setKey(oldSTADef.getKey());
						sta.setSTAInstanceTableName(oldSTADef.getSTAInstanceTableName());
						sta.setSTADefinitionItems((DSTADefinitionItem[]) merge(sta.getSTADefinitionItems(),
								oldSTADef.getSTADefinitionItems(), oldSTADef.getKey(), true));
						sta.setSTADefinitionIndexes((DSTADefinitionIndex[]) merge(sta.getSTADefinitionIndexes(),
								oldSTADef.getSTADefinitionIndexes(), oldSTADef.getKey(), true));
						sta.setModificationFlag((short) 2);
					} else {
						sta.setModificationFlag((short) 0);
					}
					// The STA definition is tied to the state model's current key.
					sta.setFSMKey(fsm.getKey());
					fsm.setSTADefinition(sta);
				}
			}
			// Negative semantic property keys are turned back into positive ones

			// States
			DState[] states = fsm.getStates();
			if (states != null) {
				for (int i = 0; i < states.length; i++) {
					DState state = states[i];
					long[] keys = state.getSemanticPropertyKeys();
					for (int j = 0; keys != null && j < keys.length; j++) {
						if (keys[j] < 0) {
							keys[j] = keys[j] * -1;
						}
					}
                    DSemanticPropertyOverride[] values = state.getOverrideValues();
                    for (int k = 0; values != null && k < values.length; k++) {
                        if (values[k].getSemanticPropertyKey() < 0) {
                            values[k].setSemanticPropertyKey(values[k].getSemanticPropertyKey()*-1);
                        }
                    }
				}
			}
			// Transition Instances
			DTransitionInstance[] instances = fsm.getTransitionInstances();
			if (instances != null) {
				for (int i = 0; i < instances.length; i++) {
					DTransitionInstance instance = instances[i];
					long[] keys = instance.getSemanticPropertyKeys();
					for (int j = 0; keys != null && j < keys.length; j++) {
						if (keys[j] < 0) {
							keys[j] = keys[j] * -1;
						}
					}
		                    DSemanticPropertyOverride[] values = instance.getOverrideValues();
                    for (int k = 0; values != null && k < values.length; k++) {
                        if (values[k].getSemanticPropertyKey() < 0) {
                            values[k].setSemanticPropertyKey(values[k].getSemanticPropertyKey()*-1);
                        }
                    }
				}
			}
		} else if (keyed instanceof DFSMConfiguration) {
			DFSMConfiguration fsmconfig = (DFSMConfiguration) keyed;

			if (fsmconfig.getModificationFlag() == 2) {
				fsmconfig
						.setFSMConfigurationItems((DFSMConfigurationItem[]) merge(fsmconfig
								.getFSMConfigurationItems(),
								((DFSMConfiguration) oldObj)
								.getFSMConfigurationItems(), true));
			}
		} else if (keyed instanceof DTask) {
			DTask task = (DTask) keyed;

			if (task.getModificationFlag() == 2) {
				task.setTaskItems((DTaskItem[]) merge(task.getTaskItems(),
						((DTask) oldObj).getTaskItems(), true));
				task
						.setDisplayItems((DDisplayItem[]) merge(task
								.getDisplayItems(),
								((DTask) oldObj).getDisplayItems(), true));

				// set the item change flags explicitly
				task.setTaskItemChanged(true);
				task.setDisplayItemsChanged(true);
			}
		} else if (keyed instanceof DTaskGroup) {
			DTaskGroup taskGroup = (DTaskGroup) keyed;
			if (taskGroup.getModificationFlag() == 2) {
				taskGroup.setTaskGroupTaskRelationships((DTaskGroupTaskRelationship[]) merge(taskGroup
						.getTaskGroupTaskRelationships(),
						((DTaskGroup) oldObj).getTaskGroupTaskRelationships(),
						false));
			}
		} else if (keyed instanceof DLDTagSetDefinition) {
			DLDTagSetDefinition ldTagSetDefinition = (DLDTagSetDefinition) keyed;
			if (ldTagSetDefinition.getModificationFlag() == 2) {
				ldTagSetDefinition.setTagDefinitions((DLDTagDefinition[]) merge(
						ldTagSetDefinition.getTagDefinitions(),
						((DLDTagSetDefinition) oldObj).getTagDefinitions(),
						true));

				// Each new tag set whose name matches an old one has its tags merged with the old
				// tags. It is then moved out of newTagSets into tempTagSets. The loop walks
				// backwards so that removing index i does not shift the entries still to be
				// visited.
				DLDTagSet[] newTagSets = ldTagSetDefinition.getTagSets();
				DLDTagSet[] oldTagSets =
						((DLDTagSetDefinition) oldObj).getTagSets();

				DLDTagSet newTagSet, oldTagSet;
				List<DLDTagSet> tempTagSets = new ArrayList<DLDTagSet>();
				if (newTagSets != null) {
					for (int i = newTagSets.length - 1; i >= 0; i--) {
						newTagSet = newTagSets[i];
						if (oldTagSets != null) {
							for (int j = 0; j < oldTagSets.length; j++) {
								oldTagSet = oldTagSets[j];
								if (oldTagSet.getName().equals(newTagSet.getName())) {
									newTagSet.setLdTags((DLDTag[]) merge(
											newTagSet.getLdTags(),
											oldTagSet.getLdTags(),
											true));
									// Utility.remove returns a new array, which replaces
									// newTagSets.
									newTagSets = (DLDTagSet[]) Utility.remove(newTagSets, i);
									tempTagSets.add(newTagSet);
									break;
								}
							}
						}
					}
					// Tag sets with no match by name merge their tags against null, and are then
					// added after the matched ones.
					if (newTagSets.length > 0) {
						for (int i = 0; i < newTagSets.length; i++) {
							newTagSets[i].setLdTags((DLDTag[]) merge(newTagSets[i].getLdTags(),
									null,
									true));
							tempTagSets.add(newTagSets[i]);
						}
					}
				}
				// The combined list is then merged with the old tag sets as a whole.
				ldTagSetDefinition.setTagSets((DLDTagSet[]) merge(
						tempTagSets.toArray(new DLDTagSet[0]),
						oldTagSets,
						true));

			}
		} else if (keyed instanceof DSemanticProperty) {
			// System defined properties are not imported.
			DSemanticProperty sp = (DSemanticProperty) keyed;
			// A return of -1 means nothing was saved, and all the steps below are skipped.
			if (sp.isSystemDefined()) {
				return -1;
			}
		} else if (keyed instanceof DStorageUnitClass) {
			DStorageUnitClass target = (DStorageUnitClass) keyed;

			if (target.getModificationFlag() == 2) {
				target.setStorageUnitClassStorageUnits((DStorageUnitClassStorageUnit[]) merge(target
						.getStorageUnitClassStorageUnits(),
						((DStorageUnitClass) oldObj)
						.getStorageUnitClassStorageUnits(), true));
			}
		} else if (keyed instanceof DUnitOfMeasure) {
		} else if (keyed instanceof DTransitionInstance) {

		} else if (keyed instanceof DUDADefinition) {
			// UDA definitions are merged on every import, not only when the flag is 2, so oldDef
			// must be non-null here.
			DUDADefinition newDef = (DUDADefinition) keyed;
			DUDADefinition oldDef = (DUDADefinition) oldObj;

			// The number of predefined string and date items of the old
			// definition is passed on to the merge.
			int i = oldDef.getPredefinedStringItemCount() +
					oldDef.getPredefinedDateItemCount();
			// For example, 3 predefined string items and 2 predefined date items pass 5 to the
			// merge.
			newDef.setItems(merge(newDef.getItems(), oldDef.getItems(), i));
		} else if (keyed instanceof DWorkCenterClass) {
			DWorkCenterClass workCenterClass = (DWorkCenterClass) keyed;
			if (workCenterClass.getModificationFlag() == 2) {
				workCenterClass.setWorkCenterClassWorkCenters((DWorkCenterClassWorkCenter[]) merge(workCenterClass
						.getWorkCenterClassWorkCenters(),
						((DWorkCenterClass) oldObj).getWorkCenterClassWorkCenters(), true));
			}
		} else if (keyed instanceof DAccessPrivilege) {
			DAccessPrivilege newAP = (DAccessPrivilege) keyed;
			DAccessPrivilege oldAP = (DAccessPrivilege) oldObj;
			if (newAP.getModificationFlag() == 2) {
				DPerformerESigDefinition performedBy =
						(DPerformerESigDefinition) merge(newAP.getPerformedBy(),
								oldAP.getPerformedBy());
				newAP.setPerformedBy(performedBy);

				DVerifierESigDefinition verifiedBy =
						(DVerifierESigDefinition) merge(newAP.getVerifiedBy(),
								oldAP.getVerifiedBy());
				newAP.setVerifiedBy(verifiedBy);
			}
		} else if (keyed instanceof DWorkSchedule) {
			DWorkSchedule target = (DWorkSchedule) keyed;
			if (target.getModificationFlag() == 2) {
				target.setWorkDays(merge(target.getWorkDays(),
						((DWorkSchedule) oldObj).getWorkDays()));
				target.setExceptionDays((DExceptionDay[]) merge(target
						.getExceptionDays(), ((DWorkSchedule) oldObj)
						.getExceptionDays()));
			}
		}
		// Parameters and configuration properties are checked after all merges, so they see the
		// merged children.
		checkAllParameters(keyed);

		if (keyed instanceof DApplication) {
			checkAllConfigurationProperty(keyed, true);
		} else if (keyed instanceof DApplicationItem) {
			checkAllConfigurationProperty(keyed, false);
		}

		// Last check if the object can be overwritten
		isReadOnly(keyed);

		// Persist the new object to DB
		long theKey = -1L;
		try {
			// An e-signature is requested only when the create or update privilege calls for a
			// performer or verifier signature.
			AccessPrivilege accessPrivilege = getCreateOrUpdatePrivilege(keyed);
			if (accessPrivilege != null) {
				if (accessPrivilege.getPerformedBySignature() != null
						|| accessPrivilege.getVerifiedBySignature() != null) {
					esignatureCallback.inputESignature(accessPrivilege);
				}
			}
			// if the object is a VPversion configuration set old configuration
			// to the new configuration
			if (keyed instanceof DVPVersionConfiguration) {
				importDVPConfig((DVPVersionConfiguration) keyed,
						(DVPVersionConfiguration) oldObj,
						getCurrentTrxInfo(accessPrivilege));
				return oldObj.getKey();
			}
			theKey =
					save(keyed, nullTrxTime, Utility.stripClassName(getClass()
							.getName()), getCurrentTrxInfo(accessPrivilege));
			// The log gets 1 for a created object (flag 0) and 2 for everything else.
			if (logCallback != null) {
				logCallback
						.log(
								keyed,
								keyed.getModificationFlag() == 0 ?
										(short) 1 :
											(short) 2);
			}

			// Call FSM API and move the object into the assigned state
			if (keyed instanceof IStateful) {
				// Each current state is mapped to the new FSM key and to the state name found in
				// the old FSM, and the object is moved into that state. The reserved versioning
				// relationship is added as a revision for versioned objects.
				long objectKey = theKey;
				short objectType =
						DataTypeMapper.getObjectTypeByDObject(keyed);
				DObjectState[] states = ((IStateful) keyed).getCurrentStates();
				for (int i = 0; states != null && i < states.length; i++) {
					String relationshipName =
							states[i].getFSMRelationshipName();
					long oldFSMKey = states[i].getFSMKey();
					long oldStateKey = states[i].getStateKey();
					String stateName =
							objectMap.getStateNameFromFSM(oldFSMKey,
									oldStateKey);
					long fsmKey = objectMap.getNewFSMKey(oldFSMKey);

					// import version relationship as revision,
					// and all other relationships as normal relationships
					if (keyed instanceof IVPVersion
							&& VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME
							.equals(relationshipName)) {
						getFlexibleStateModelProxy().addToVersioningFSM(
								((IVPVersion) keyed).getRevision(),
								((IVPVersion) keyed).getExtendedRevision(),
								((IVPVersion) keyed).getEffectivityStart(),
								((IVPVersion) keyed).getEffectivityEnd(),
								objectKey,
								objectType,
								fsmKey,
								nullTrxTime,
								Utility.stripClassName(getClass().getName()),
								(short) 1,
								getCurrentTrxInfo(accessPrivilege));
						DStateReturnData returnData =
								getFlexibleStateModelProxy()
								.changeVersioningState(objectKey,
										objectType,
										stateName,
										nullTrxTime,
										Utility.stripClassName(getClass()
												.getName()),
												(short) 1,
												getCurrentTrxInfo(accessPrivilege));
						((IStateful) keyed).setCurrentStates(returnData
								.getCurrentStates());
					} else {
						getFlexibleStateModelProxy().changeFSM(objectKey,
								objectType, relationshipName, fsmKey,
								nullTrxTime,
								Utility.stripClassName(getClass().getName()),
								(short) 1,
								getCurrentTrxInfo(accessPrivilege));
						DStateReturnData returnData =
								getFlexibleStateModelProxy().changeState(objectKey,
										objectType,
										relationshipName,
										stateName,
										nullTrxTime,
										Utility.stripClassName(getClass()
												.getName()),
												(short) 1,
												getCurrentTrxInfo(accessPrivilege));
						((IStateful) keyed).setCurrentStates(returnData
								.getCurrentStates());
					}
				}
			} else if ((keyed instanceof DATDefinition)
					&& oldObj != null
					&& ((DATDefinition) oldObj).getAccessControlInfo() != null
					&& ((DATDefinition) oldObj).getAccessControlInfo()
					.getCheckoutUserKey() > 0) {
				// if the old ATDefinition is checked out,
				// checkin the newly imported object for locking.
				getAccessControlProxy().checkinATDefinition(
						theKey,
						nullTrxTime,
						getCurrentTrxInfo(accessPrivilege));
			}

		} catch (MESServerException ex) {
			String name = getDisplayName(keyed);
			String type = getDisplayType(keyed);
			String text = ex.getLocalizedMessage();

			String msgId = ex.getDError().getMessageId();
			// For these message ids the callback decides whether to skip the object. A skip leaves
			// theKey at -1, and a refusal cancels the whole import.
			if ("8014".equals(msgId) ||
					"8015".equals(msgId) ||
					"8017".equals(msgId) ||
					"8018".equals(msgId)) {

				boolean skipped = exceptionHandlerCallback.handleException(keyed, ex);
				if (!skipped) {
					throw new ImportCancelledException();
				}

			} else if ("0102".equals(msgId) && keyed instanceof DAbstractResource) {
				String udaName = null;
				String udaObjName = "unknown";
				DUDAInstance udas = ((DAbstractResource) keyed).getUserDefinedAttributes();
				DUDAInstanceItem[] items = udas.getDataItems();
				for (int i = 0; i < items.length; i++) {
					udaName = items[i].getName();
					String value = items[i].getValue();
					short objectType = items[i].getObjectType();
					if (objectType > 0 && text.indexOf(value) != -1) {
						DKeyed keyedObject =
								objectMap.getObject(Long.parseLong(value), objectType);
						if (keyedObject != null) {
							udaObjName = keyedObject.getName();
						}
						break;
					}
				}
				text = type + " '" + name + "' cannot be imported.  ";
				text +=
						"There is a circular reference for the named UDA '" + udaName + "'";
				text += " with value '" + udaObjName + "'.  ";
				text +=
						"This circular reference must be removed before exporting the objects.  ";
				text += "You can check all references to '" + udaObjName +
						"' using the Process Designer cross reference tool.";
				throw new Exception(text, ex);
			} else if (!"8163".equals(msgId)) {
				throw new Exception(type + " '" + name +
						"' cannot be imported.  " + ex.getMessage(), ex);
			}

		}
		return theKey;
	}


}
