package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.client.QualityRecipeHandler;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLocaleMessage;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DNamedPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DSXImporter2 {

    private ServerImpl server;
    
    /**
     * Holds the objects to import and the objects already saved.
     */
    private ObjectMap objectMap;
    
    /**
    * Maps DSX keys of connections and ports to their keys in the database.
    */
    private java.util.HashMap connectableMap = new java.util.HashMap();

    /**
     * This is the security callback. It will be called before saving any object
     * to the database. If this object should not be saved, this will cause this
     * import to be cancelled.
     */
    private ImportSecurityCallback securityCallback;
    
    /**
     * This is the access control callback. It is consulted when an existing object
     * is read-only; if it refuses, the import is cancelled.
     */
    private ImportAccessControlCallback accessControlCallback;
    
    /**
     * This is notified before and after each object is imported and keeps the counts.
     */
    private ImportStatusCallback statusCallback;
    
    /**
     * This handles exceptions raised while importing an object and decides whether to abort.
     */
    private ImportExceptionHandlerCallback exceptionHandlerCallback;

    /**
     * Imports the given object and returns its key in the database, or 0 if nothing was imported.
     * 
     * @param obj
     *            the object to import
     * @throws java.lang.Exception
     *             if the import fails
     */
    private long importObject(DKeyed obj) throws Exception {
        long newkey = 0;
        if (obj == null) {
            return newkey;
        }

        if (objectMap.get((DKeyed)obj) == null) {
            return newkey;
        }
        
        //Prevent a linked MessagePack from being imported/updated more than once:
        //if a saved MessagePack has the same key and the same name, do not import it.
        if (obj instanceof DMessagePack) {
            HashMap msgPackMap = objectMap.getSavedObjectsByKeyTable((short) 20);
            if (msgPackMap != null) {
                Object msgPackWithSameKey = msgPackMap.get(new Long(obj.getKey()));
                if (msgPackWithSameKey != null &&
                ((DMessagePack) msgPackWithSameKey).getName().equalsIgnoreCase(((DMessagePack) obj).getName())) {
                    //This package has already been imported;
                    return newkey;
                }
            }
        }
        
        //If we have a DATRow, set its Detail Rows to null
        if (obj instanceof DATRow) {
            DATRow dATRow = (DATRow) obj;
            dATRow.setDetailRows(null);
        }
        
        // prevents duplicate imports and circular references
        if (objectMap.checkIfImportInProgress(obj)) {
            if (getObjectFromDB(obj) == null) {
                // only allow intermediate object to be saved if security callback allows
                if (securityCallback.canSave(obj)) {
                    try {
                        // save a copy of the base object so that the object's key can be
                        // updated in other objects.
                        saveIntermediateObjectToDB((DKeyed)DataObjectCopier.deepCopy(obj));
                        DKeyed oldObj = getObjectFromDB(obj);
                        if (oldObj != null) {
                            updateKeysInReferences(obj, obj.getKey(), oldObj.getKey());
                            objectMap.putIntermediate(obj);
                        }
                    } catch (Throwable x) {
                        EventLog.logException(x, this, "importObject(" + getDisplayName(obj) + ")");
                    }
                }
            }
            return 0;
        }
        // The object is marked in progress before its references are imported, so a reference back
        // to it reaches the branch above instead of recursing without end.
        objectMap.putImportInProgress(obj);

        //try to identify object in db
        DKeyed oldObj = getObjectFromDB(obj);
        // References are pointed to the existing database key before the referenced objects are
        // imported, so they already carry the final key.
        if (oldObj != null) {
            updateKeysInReferences(obj, obj.getKey(), oldObj.getKey());
        }
        
        if(obj instanceof DUserGroup){
        	DUserGroup ug = (DUserGroup)obj;
        	ug.setUserGroupUsers(null);
        }

        // keep only the equipment keys that are not tools
        if (obj instanceof DWorkCenter) {
            DWorkCenter wc = (DWorkCenter) obj;
            // origWc is dereferenced without a null check, so the original work center must be in
            // the object map under type 51.
            DWorkCenter origWc = (DWorkCenter) objectMap.getOriginalObject(wc.getKey(), (short) 51);
            long[] equipmentKeys = wc.getEquipmentKeys();
            long[] origEquipmentKeys = origWc.getEquipmentKeys();
            // The filter runs only when the original and the current equipment key arrays have the
            // same length, because original key i is read as the match of current key i; otherwise
            // the keys are left unchanged.
            if (origEquipmentKeys != null && origEquipmentKeys.length == equipmentKeys.length) {
                ArrayList<Long> newEquipKeys = new ArrayList<Long>();
                for (int i=0; i<origEquipmentKeys.length; i++) {
                    // Original equipment that cannot be found is dropped along with the tools.
                    DEquipment equip = (DEquipment) objectMap.getOriginalObject(origEquipmentKeys[i], (short) 12);
                    if (equip != null && !equip.isTool()) {
                        newEquipKeys.add(new Long(equipmentKeys[i]));
                    }
                }
                long[] newKeys = new long[newEquipKeys.size()];
                for (int i=0; i<newKeys.length; i++) {
                    newKeys[i] = newEquipKeys.get(i).longValue();
                }
                wc.setEquipmentKeys(newKeys);
            }
        }
        
        //import referenced objects
        importReferencedObjects(obj);
        
        if(obj instanceof DNamedPath){
            
            DNamedPath namedPath = (DNamedPath)obj;
            DNamedPathSegment[] dNamedPathSegments = namedPath.getNamedPathSegments();
            
            if(dNamedPathSegments!=null && dNamedPathSegments.length>0) {
                
                // Each connection and port key from the DSX file is replaced by its database key.
                // A key that is missing from connectableMap gives null, and unboxing that null
                // fails.
                for(int i=0;i<dNamedPathSegments.length;i++){
                    DNamedPathSegment dNamedPathSegment = dNamedPathSegments[i];
                    
                    dNamedPathSegment.setConnectionKey(
                    (Long)connectableMap.get(dNamedPathSegment.getConnectionKey()));
                    
                    dNamedPathSegment.setDestinationPortKey(
                    (Long)connectableMap.get(dNamedPathSegment.getDestinationPortKey()));
                    
                    dNamedPathSegment.setIndex(dNamedPathSegment.getIndex());
                    
                    dNamedPathSegment.setSourcePortKey(
                    (Long)connectableMap.get(dNamedPathSegment.getSourcePortKey()));
                    
                }
                namedPath.setNamedPathSegments(dNamedPathSegments);
                
                // The path's source is the owner of the first segment's source port, and its
                // destination is the owner of the last segment's destination port.
                // getConnectableObjectFromDB resolves those owners and throws for any other owner
                // type.
                long[] portKeys = new long[1];
                portKeys[0] = dNamedPathSegments[0].getSourcePortKey();
                
                long[] portKeys_des = new long[1];
                portKeys_des[0] = dNamedPathSegments[dNamedPathSegments.length-1].getDestinationPortKey();
                
                DPort dPort= getObjectRetrieval2Proxy().getPortsByKeys(portKeys)[0];
                DPort dPort_des = getObjectRetrieval2Proxy().getPortsByKeys(portKeys_des)[0];
                
                namedPath.setSourceKey(getConnectableObjectFromDB(dPort.getOwnerType(),dPort.getOwnerKey()).getKey());
                namedPath.setDestinationKey(getConnectableObjectFromDB(dPort_des.getOwnerType(),dPort_des.getOwnerKey()).getKey());
                
            }
        }
        
        statusCallback.beforeImporting(obj);
        
        // Read again because saving intermediate objects or referenced objects may have created
        // this object in the database since the first lookup.
        oldObj = getObjectFromDB(obj);
        long dsxKey = obj.getKey();
        
        if (oldObj == null) {
            // before save, make sure security callback allows object to be saved
            
            if (!securityCallback.canSave(obj)) {
                securityCallback.displayError(obj);
                throw new ImportCancelledException();
            }

            //save object
            markNew(obj);
            newkey = saveObjectToDB(obj, null, dsxKey);
            // The saved object is read back so that the database copy replaces obj. If it cannot
            // be found, the error is logged, references keep their DSX key, and the after-import
            // notification is skipped.
            DKeyed tmp = getObjectFromDB(obj);
            if(tmp==null) {
                EventLog.writeError(ImportUtility.getType(obj) + " '" + ImportUtility.getDisplayName(obj) + "' not found after save");
            } else {
                obj = tmp;

                if (obj != null) {
                    updateKeysInReferences(obj, dsxKey, newkey);
                    obj.setKey(newkey);
                }

                // The after-import status notification is skipped for DATRow objects.
                if (!(obj instanceof DATRow)) {
                    statusCallback.afterImporting(obj);
                }
            }
        } else {
            // before save, make sure security callback allows object to be saved
            if (!securityCallback.canSave(obj)) {
                // cannot modify object
                updateKeysInReferences(obj, dsxKey, oldObj.getKey());
            } else if (isReadOnly(oldObj)) {
                // cannot save object that is read only
                if (!accessControlCallback.verboseReadOnly(obj)) {
                    throw new ImportCancelledException();
                }
                updateKeysInReferences(obj, dsxKey, oldObj.getKey());
            } else {                    
                // object already exists in db
                long dbKey = oldObj.getKey();
                
                // determine if object in DB should be overwritten, skipped or the import cancelled
                short overWrite = overwrite(obj, oldObj);
                if (overWrite == 1) {
                    
                    if (obj instanceof DAddOn) {
                        // Add-ons with the same name are the same add-on only when their GUIDs are
                        // equal; otherwise the whole object fails.
                        if (!((DAddOn) oldObj).getGuid().equals(((DAddOn) obj).getGuid())) {
                            // ERROR: both DAddOns have same name but different guids
                            throw new Exception("System encounters two add-ons with the same name '" + obj.getName() + "' but different GUIDs.");
                        }
                    } else if (obj instanceof DCarrier) {
                        DCarrier dcarrier = (DCarrier) obj;
                        DCarrier oldDcarrier = (DCarrier) oldObj;

                        // Counts, quantity and parent come from the database carrier, so
                        // overwriting its definition does not reset them.
                        dcarrier.setBoxCount(oldDcarrier.getBoxCount());
                        dcarrier.setCarrierCount(oldDcarrier.getCarrierCount());
                        dcarrier.setLotCount(oldDcarrier.getLotCount());
                        dcarrier.setPartialLotCount(oldDcarrier.getPartialLotCount());
                        dcarrier.setUnitCount(oldDcarrier.getUnitCount());
                        dcarrier.setQuantity(oldDcarrier.getQuantity());
                        dcarrier.setParentKey(oldDcarrier.getParentKey());
                        dcarrier.setParentName(oldDcarrier.getParentName());

                        dcarrier.setModificationFlag((short) 2);
                    } else if (obj instanceof DMessagePack) {
                        DMessagePack msgPack = (DMessagePack) obj;
                        DMessagePack oldMsgPack = (DMessagePack) oldObj;
                        
                        msgPack.setModificationFlag((short) 2);

                        mergeLocalePacks(oldMsgPack, msgPack);
                        // Message IDs are merged after the locale packs, using the imported pack's
                        // system-defined flag.
                        msgPack.setMessageIds(merge(msgPack.getMessageIds(),oldMsgPack.getMessageIds(),msgPack.isSystemDefined()));
                        
                        // keep only the locale messages whose IDs exist in the database pack
                        if(msgPack.isSystemDefined()) {
                            DMessageID[] oldMessageIds = oldMsgPack.getMessageIds();
                            List<String> validMessageIDs = new ArrayList<String>(oldMessageIds.length);
                            for(int i=0;i<oldMessageIds.length;i++) {
                                validMessageIDs.add(oldMessageIds[i].getMessageId());
                            }
                            
                            DLocalePack[] localePacks = msgPack.getLocalePacks();
                            for(int i=0;i<localePacks.length;i++) {
                                if(localePacks[i].getModificationFlag()==0) {
                                    DLocaleMessage[] localeMessages = localePacks[i].getMessages();
                                    List<DLocaleMessage> localeMessageList = new ArrayList<DLocaleMessage>();
                                    if(localeMessages!=null) {
                                    	for(int j=0;j<localeMessages.length;j++) {
                                    		if(validMessageIDs.contains(localeMessages[j].getMessageId())) {
                                    			localeMessageList.add(localeMessages[j]);
                                    		}
                                    	}
                                    }
                                    // An empty list still yields a one-element array here, because
                                    // toArray(new DLocaleMessage[1]) returns the given array with
                                    // a null at index 0 when the list is empty.
                                    localePacks[i].setMessages(localeMessageList.toArray(new DLocaleMessage[1]));
                                }
                            }
                        }
                    } else {
                        if (obj instanceof DProcessBom) {
                            DProcessBom pbom = (DProcessBom) obj;
                            DProcessBom oldPBom = (DProcessBom) oldObj;

                            // A null effectivity end is taken as "infinite", so a finite end date
                            // already in the database is kept.
                            if (pbom.getEffectivityEnd() == null && oldPBom.getEffectivityEnd() != null) {
                                // only grab effectivity date if date in database is not "infinite"
                                pbom.setEffectivityEnd(oldPBom.getEffectivityEnd());
                            }
                        }
                        if(obj instanceof DATRow) {
                            DATRow datRow = (DATRow) obj;
                            DATRow[] dpdATRows = datRow.getDependentATRows();
                            if(dpdATRows != null){
                                for(int i =0; i< dpdATRows.length; i++){
                                    DATRow dpdATRow = dpdATRows[i];
                                    DATCell[] dpdatCell = dpdATRow.getDataCells();
                                    for (int j=0; j<dpdatCell.length; j++){ 
                                        // Cells of data type 7 are flagged as modified. On the row
                                        // itself their value is also cleared before saving, which
                                        // is not done for dependent rows.
                                        if(dpdatCell[j].getDataType()==7){
                                            dpdatCell[j].setModificationFlag((short) 2);
                                        }
                                        
                                    }
                                }
                            }
                            DATCell[] datCell = datRow.getDataCells();
                            if(datCell != null) {
                                for(int i =0; i< datCell.length; i++){
                                    if(datCell[i].getDataType()==7){
                                        datCell[i].setModificationFlag((short) 2);
                                        datCell[i].setValue(null);
                                    }
                                }
                            }
                        }//end if datrow
                        

                        obj.setModificationFlag((short) 2);
                    }
                    // The database key is used for the save, while dsxKey remains the key that
                    // references still hold until the update after it.
                    obj.setKey(dbKey);

                    saveObjectToDB(obj, oldObj, dsxKey); 

                    updateKeysInReferences(obj, dsxKey, dbKey);

                    if (!(obj instanceof DATRow)) {
                        statusCallback.afterImporting(obj);
                    }                    

                } else if (overWrite == 3) {
                    throw new ImportCancelledException();
                } else if (overWrite == 2) {
                    updateKeysInReferences(obj, dsxKey, dbKey);
                    // Skipped semantic properties take the database key themselves, and a skipped
                    // DATDefinition is replaced by the database object, so the saved-object table
                    // below holds their database form.
                    if (obj instanceof DSemanticProperty) {
                        obj.setKey(dbKey);
                    }
                    // use the database object for a skipped DATDefinition
                    if (obj instanceof DATDefinition) {
                        obj = oldObj;
                    }
                }
            }
        }
        
		if (obj instanceof DATRow) {
			if (QualityRecipeHandler.isQualityRecipeATRow(server,(DATRow) obj)) {
				QualityRecipeHandler.changeQualityRecipeState(server, (DATRow) obj);
			} else if (QualityRecipeHandler.isQualityRecipeItemATRow(server, (DATRow) obj)) {
				QualityRecipeHandler.associateQualityRecipeItemProxyMember(server, (DATRow)obj);
			} else if (QualityRecipeHandler.isRecipePlanATRow(server, (DATRow) obj)) {
				QualityRecipeHandler.associateRecipePlanProxyMember(server, (DATRow)obj);
			}
		}
        
        //put on save table so we don't save twice in a session
        objectMap.removeImportInProgress(obj);
        newkey = obj.getKey();
        objectMap.putSavedObject(obj); 
        objectMap.remove(dsxKey, obj);
        statusCallback.setImportedCount(statusCallback.getImportedCount() +1);
        //return key value
        return newkey;
    }
    
    private DKeyed getConnectableObjectFromDB(short ownerType, long ownerKey) throws Exception {
        // The owner type must be one of the connectable classes listed here; any other type
        // throws.
        switch (ownerType) {
            case 12:
                return (DKeyed) getObjectRetrievalProxy().getEquipmentByKey(ownerKey, null);
            case 51:
                return (DKeyed) getObjectRetrievalProxy().getWorkCenterByKey(ownerKey, null);
            case 5:
                return (DKeyed) getObjectRetrievalProxy().getCarrierByKey(ownerKey, null);
            case 23:
                return (DKeyed) getObjectRetrievalProxy().getProductionLineByKey(ownerKey, null);
            case 171:
                return (DKeyed) getObjectRetrieval2Proxy().getAreaByKey(ownerKey, null);
            case 208:
                return (DKeyed) getObjectRetrieval2Proxy().getStorageUnitByKey(ownerKey, null);
            case 211:
                return (DKeyed) getObjectRetrieval2Proxy().getStorageZoneByKey(ownerKey, null);
            default:
                throw new IllegalArgumentException("Invalid Connectable Class!");
        }
    }

    /**
     * Imports the given objects: DVPVersionConfiguration objects (and BOMs of parts) first,
     * then all remaining objects.
     **/
    private void importObjects(DKeyed[] objectsToImport) {
        boolean abort = false;

        ArrayList<DKeyed> list = new ArrayList<DKeyed>();
        // import DVPVersionConfiguration Objects:
        for (int i=0; i<objectsToImport.length && !abort; i++) {
            try {
                if (objectsToImport[i] instanceof DPart) {
                    DPart part = (DPart) objectsToImport[i];
                    importReferencedBom(part.getBomName(), part.getBomRevision());
                }
                if (objectsToImport[i] instanceof DVPVersionConfiguration) {
                    importObject(objectsToImport[i]);
                } else {
                    list.add(objectsToImport[i]);
                }
            } catch (ImportCancelledException ice) {
                break;
            } catch (Exception e) {
                abort = exceptionHandlerCallback.handleException(objectsToImport[i], e);
            }
        }
        
        // With nothing left to import, the method returns here, so removeAllLocaleItems is not
        // called on this path.
        if (list.size() == 0) {
            return;
        } else {
            objectsToImport = list.toArray(new DKeyed[0]);
        }
        
        // main import:
        statusCallback.setTotalCount(objectsToImport == null ? 0 : objectsToImport.length);
        for (int i=0; i<objectsToImport.length && !abort; i++) {
            try {
                importObject(objectsToImport[i]);
            } catch (ImportCancelledException ice) {
                break;
            } catch (Exception e) {
                abort = exceptionHandlerCallback.handleException(objectsToImport[i], e);
            }
        }
        // make sure to remove all locale items
        objectMap.removeAllLocaleItems();
    }

    /**
     * Imports the referenced object and returns its new key; falls back to an already saved object.
     */
    private long importReferencedATs(long key, short objectType) throws Exception {

        long newkey;
        if (key != 0) {
            newkey = importObject(objectMap.getObject(key, objectType));
            // A result of 0 means nothing was imported (already saved, in progress or not in the
            // map), so the key of an already saved object with this DSX key is used if there is
            // one. The saved table is dereferenced without a null check. A key of 0 means no
            // reference.
            if (newkey == 0) {
                Object obj = objectMap.getSavedObjectsByKeyTable(objectType).get(new Long(key));
                if (obj instanceof com.lorvetro.shopflow.common.dataobjects.DKeyed) {
                    newkey = ((DKeyed) obj).getKey();
                }
            }
            return newkey;
        } else {
            return 0L;
        }
    }

    /**
     * Imports the BOM with the given name and revision.
     */
    private void importReferencedBom(String bomName, String bomRevision) throws Exception {
        //get referenced BOM from export bomTable
        importObject((DKeyed) objectMap.getObjectsByNameTable((short) 2).get(bomName + "." + bomRevision));
    }

    /**
     * Imports the locale packs that are not system defined.
     */
    private void importReferencedLocales(DLocalePack[] localePacks) throws Exception 
    {
        if (localePacks == null)
            return;

        // System-defined locale packs are skipped, and only the others are imported.
        for (int i = 0; i < localePacks.length; i++) { // includes Core pack
            if (!localePacks[i].isSystemDefined()) { // exclude core
                importLocale(localePacks[i]);
            }
        }
    }

    /**
     * Imports the unit of measure conversion referenced by the value.
     * @throws java.lang.Exception if the import fails
     */
    private void importReferencedMeasuredValue(DMeasuredValue value) throws Exception 
    {
        if (value != null) {
            importReferencedUoMConversion(value.getUnitOfMeasure());
        }
    }

}
