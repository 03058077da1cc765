/*
 * Declares the remote contract for storing and deleting shop-floor data objects, published both as
 * a SOAP web service and as an EJB remote business interface. Most operations come in pairs: a
 * save that takes a data object, and a remove that takes a long key. Most of them also carry a
 * DTimestamp, a user name string and a DTrxInfo, and all of these cross the wire with each call.
 * Saves return a single long, a DKeySet, arrays of either, or richer objects, depending on the
 * type. Every operation declares MESServerException, so callers of either binding must handle it.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSet;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionSetReturnData;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DTemplateBom;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import java.math.BigDecimal;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

@WebService(name = "ObjectStorage", targetNamespace = "objectstorage.services.common.shopflow.lorvetro.com")
@Remote
public interface ObjectStorage
{
     /**
      * Deletes by key rather than by object, with the caller's DTimestamp sent alongside the key.
      * The shape of keyId, then lastUpdate, then username, then DTrxInfo is repeated by most
      * remove operations in this interface. Because the SOAP mapping is positional, any new remove
      * should keep that order to stay consistent for clients.
      */
     @WebMethod public void removeUserSequence(long keyId, DTimestamp lastUpdate,
                                           java.lang.String username,
                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Unlike the key-based operations, this one picks its target through a DUserSequence passed
      * as filters together with a tag name. It takes no DTimestamp, so nothing in the signature
      * lets the caller state which update time it last saw.
      */
     @WebMethod public void resetUserSequence(DUserSequence filters, java.lang.String tagName,
                                          java.lang.String username,
                                          DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Takes neither a user name nor a DTimestamp, only the filters and the old and new tag names.
      * Both tag names are plain strings next to each other, so passing them in the wrong order
      * compiles and is accepted by the interface without complaint.
      */
     @WebMethod public void changeUserSequenceTag(DUserSequence filters,
                                              java.lang.String oldTagName,
                                              java.lang.String newTagName,
                                              DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Work instruction removal follows the common remove shape. Its paired save below returns a
      * long, so a caller gets the key back from a save and hands it to this method later.
      */
     @WebMethod public void removeWorkInstruction(long keyId,
                                              DTimestamp lastUpdate,
                                              java.lang.String username,
                                              DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a single long, unlike saveRoute or saveBOM, which return a DKeySet. The underscore
      * in the parameter name work_instruction has no effect on SOAP clients, because parameter
      * elements are named by position.
      */
     @WebMethod public long saveWorkInstruction(DWorkInstruction work_instruction,
                                            DTimestamp lastUpdate,
                                            java.lang.String username,
                                            DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Same remove shape as the other keyed deletes. Only the long key identifies the work flow;
      * the object itself is not sent.
      */
     @WebMethod public void removeWorkFlow(long keyId,
                                       DTimestamp lastUpdate,
                                       java.lang.String username,
                                       DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Work flow saves return a long, matching the other simple entity saves rather than the
      * key-set ones.
      */
     @WebMethod public long saveWorkFlow(DWorkFlow workFlow, DTimestamp lastUpdate,
                                     java.lang.String username,
                                     DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Removal of a work center by its long key, with the common trailing timestamp, user name and
      * DTrxInfo.
      */
     @WebMethod public void removeWorkCenter(long keyId,
                                         DTimestamp lastUpdate,
                                         java.lang.String username,
                                         DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved work center. The parameter keeps its underscore name, which,
      * as elsewhere, does not reach the wire.
      */
     @WebMethod public long saveWorkCenter(DWorkCenter work_center,
                                       DTimestamp lastUpdate,
                                       java.lang.String username,
                                       DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Although the other user sequence operations sit at the top of the interface, the save is
      * declared here. Unlike reset and tag change, it uses the common save shape and returns a
      * long.
      */
     @WebMethod public long saveUserSequence(DUserSequence userSequence,
                                         DTimestamp lastUpdate,
                                         java.lang.String username,
                                         DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns nothing, so a caller cannot learn a key from this save, unlike the long-returning
      * saves around it. No removeUDADefinition is declared in this interface.
      */
     @WebMethod public void saveUDADefinition(DUDADefinition uda_Definition,
                                          DTimestamp lastUpdate,
                                          java.lang.String username,
                                          DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Test definitions are removed by key with the common trailing arguments.
      */
     @WebMethod public void removeTestDefinition(long keyId,
                                             DTimestamp lastUpdate,
                                             java.lang.String username,
                                             DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved test definition, in contrast with test instances further down,
      * which return DKeySet values.
      */
     @WebMethod public long saveTestDefinition(DTestDefinition test_Definition,
                                           DTimestamp lastUpdate,
                                           java.lang.String username,
                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Uses the parameter name key_id where most removes use keyId. Only the position matters to
      * SOAP clients, so the difference is invisible on the wire.
      */
     @WebMethod public void removeStation(long key_id, DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Station saves return a single long.
      */
     @WebMethod public long saveStation(DStation station, DTimestamp lastUpdate,
                                    java.lang.String username,
                                    DTrxInfo trxInfo) throws MESServerException ;
     /**
      * No removeRuntimeBom is declared in this interface, so through this contract runtime BOMs
      * can be saved but not removed.
      */
     @WebMethod public long saveRuntimeBom(DRuntimeBom runtimeBom,
                                       DTimestamp lastUpdate,
                                       java.lang.String username,
                                       DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Route operations are removed by key and saved separately from their owning route through
      * the method below.
      */
     @WebMethod public void removeRouteOperation(long key_id,
                                             DTimestamp lastUpdate,
                                             java.lang.String username,
                                             DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for one route operation, whereas saving a whole route returns a DKeySet.
      */
     @WebMethod public long saveRouteOperation(DRouteOperation routeOperation,
                                           DTimestamp lastUpdate,
                                           java.lang.String username,
                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Removes a route by key with the same trailing arguments as the other deletes.
      */
     @WebMethod public void removeRoute(long key_id, DTimestamp lastUpdate,
                                    java.lang.String username,
                                    DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Route saves return a DKeySet rather than a long, so callers must read the resulting keys
      * from that set. The same holds for resource routes, message packs, BOMs and checklist and
      * test instances.
      */
     @WebMethod public DKeySet saveRoute(DRoute routeRow, DTimestamp lastUpdate,
                                  java.lang.String username,
                                  DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Resource routes have their own remove, separate from the plain route remove above, though
      * both take a key_id parameter.
      */
     @WebMethod public void removeResourceRoute(long key_id,
                                            DTimestamp lastUpdate,
                                            java.lang.String username,
                                            DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Also returns a DKeySet. The parameter is named routeRow, the same name used by saveRoute,
      * but its type is DResourceRoute.
      */
     @WebMethod public DKeySet saveResourceRoute(DResourceRoute routeRow,
                                          DTimestamp lastUpdate,
                                          java.lang.String username,
                                          DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Resource conditions are removed by key with the common trailing arguments.
      */
     @WebMethod public void removeResourceCondition(long key_id,
                                                DTimestamp lastUpdate,
                                                java.lang.String username,
                                                DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long. The data object parameter is named rcRow.
      */
     @WebMethod public long saveResourceCondition(DResourceCondition rcRow,
                                              DTimestamp lastUpdate,
                                              java.lang.String username,
                                              DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Production queues are removed by key.
      */
     @WebMethod public void removeProductionQueue(long keyId,
                                              DTimestamp lastUpdate,
                                              java.lang.String username,
                                              DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved production queue.
      */
     @WebMethod public long saveProductionQueue(DProductionQueue productionQueue,
                                            DTimestamp lastUpdate,
                                            java.lang.String username,
                                            DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Production lines follow the same keyed remove shape.
      */
     @WebMethod public void removeProductionLine(long keyId,
                                             DTimestamp lastUpdate,
                                             java.lang.String username,
                                             DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved production line.
      */
     @WebMethod public long saveProductionLine(DProductionLine productionLine,
                                           DTimestamp lastUpdate,
                                           java.lang.String username,
                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Persistent objects are removed by key like every other simple entity here.
      */
     @WebMethod public void removePersistentObject(long keyId,
                                               DTimestamp lastUpdate,
                                               java.lang.String username,
                                               DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved persistent object.
      */
     @WebMethod public long savePersistentObject(DPersistentObject persistent_Object,
                                             DTimestamp lastUpdate,
                                             java.lang.String username,
                                             DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Parts are removed by key. The BOM of a part has its own removeBOM further down, which is
      * keyed by a partKey.
      */
     @WebMethod public void removePart(long keyId, DTimestamp lastUpdate,
                                   java.lang.String username,
                                   DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved part.
      */
     @WebMethod public long savePart(DPart part, DTimestamp lastUpdate,
                                 java.lang.String username,
                                 DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Message packs are removed by key.
      */
     @WebMethod public void removeMessagePack(long keyId,
                                          DTimestamp lastUpdate,
                                          java.lang.String username,
                                          DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a DKeySet rather than a single long, like saveRoute.
      */
     @WebMethod public DKeySet saveMessagePack(DMessagePack messagePack,
                                        DTimestamp lastUpdate,
                                        java.lang.String username,
                                        DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Lists are removed by key.
      */
     @WebMethod public void removeList(long keyId, DTimestamp lastUpdate,
                                   java.lang.String username,
                                   DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved list.
      */
     @WebMethod public long saveList(DList list, DTimestamp lastUpdate,
                                 java.lang.String username,
                                 DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Locations are removed by key.
      */
     @WebMethod public void removeLocation(long keyId, DTimestamp lastUpdate,
                                       java.lang.String username,
                                       DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved location.
      */
     @WebMethod public long saveLocation(DLocation location,
                                     DTimestamp lastUpdate,
                                     java.lang.String username,
                                     DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Libraries are removed by key.
      */
     @WebMethod public void removeLibrary(long keyId,
                                      DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved library.
      */
     @WebMethod public long saveLibrary(DLibrary library,
                                    DTimestamp lastUpdate,
                                    java.lang.String username,
                                    DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Hierarchies are removed by key.
      */
     @WebMethod public void removeHierarchy(long keyId, DTimestamp lastUpdate,
                                        java.lang.String username,
                                        DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved hierarchy.
      */
     @WebMethod public long saveHierarchy(DHierarchy hierarchy,
                                      DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Generic objects are removed by key.
      */
     @WebMethod public void removeGeneric(long keyId,
                                      DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved generic object.
      */
     @WebMethod public long saveGeneric(DGeneric generic, DTimestamp lastUpdate,
                                    java.lang.String username,
                                    DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Forms are removed by key.
      */
     @WebMethod public void removeForm(long keyId, DTimestamp lastUpdate,
                                   java.lang.String username,
                                   DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved form.
      */
     @WebMethod public long saveForm(DForm form, DTimestamp lastUpdate,
                                 java.lang.String username,
                                 DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Equipment is removed by key.
      */
     @WebMethod public void removeEquipment(long keyId,
                                        DTimestamp lastUpdate,
                                        java.lang.String username,
                                        DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved equipment.
      */
     @WebMethod public long saveEquipment(DEquipment equipment,
                                      DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * DCS definitions are removed by key. Their instances are saved in batches through the method
      * below, and no remove for instances is declared.
      */
     @WebMethod public void removeDCSDefinition(long keyId,
                                            DTimestamp lastUpdate,
                                            java.lang.String username,
                                            DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for one saved DCS definition.
      */
     @WebMethod public long saveDCSDefinition(DDCSDefinition dcs_Definition,
                                          DTimestamp lastUpdate,
                                          java.lang.String username,
                                          DTrxInfo trxInfo) throws MESServerException ;
     /**
      * A batch save that takes an array and returns a long array. The parameter order changes
      * here: username comes before lastUpdate, followed by an extra sid string. Because username
      * and sid are both strings, swapping them compiles without complaint.
      */
     @WebMethod public long[] saveDCSInstances(DDCSInstance[] dcsInstances,
                                         java.lang.String username,
                                         DTimestamp lastUpdate,
                                         java.lang.String sid,
                                         DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Carriers are removed by key.
      */
     @WebMethod public void removeCarrier(long keyId, DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved carrier.
      */
     @WebMethod public long saveCarrier(DCarrier carrier, DTimestamp lastUpdate,
                                    java.lang.String username,
                                    DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved checklist definition. Here the save is declared before its
      * paired remove.
      */
     @WebMethod public long saveChecklistDefinition(DChecklistDefinition checklist_Definition,
                                                DTimestamp lastUpdate,
                                                java.lang.String username,
                                                DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Checklist definitions are removed by key with the common trailing arguments.
      */
     @WebMethod public void removeChecklistDefinition(long keyId,
                                                  DTimestamp lastUpdate,
                                                  java.lang.String username,
                                                  DTrxInfo trxInfo) throws MESServerException ;
     /**
      * First of three lookups that share one return type and differ only in how the BOM is
      * identified: part number and revision, BOM name and revision, or a long key. Quantity is
      * marked required, so the generated schema makes its element mandatory. The identifying
      * strings carry no such marking.
      */
     @WebMethod public DTemplateBom createOrGetTemplateBomByPartNumber(java.lang.String partNumber,
                                                           java.lang.String revision,
                                                           @XmlElement(required = true) BigDecimal quantity,
                                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Same contract as the part-number variant, but identified by BOM name together with
      * revision.
      */
     @WebMethod public DTemplateBom createOrGetTemplateBomByBomName(java.lang.String bomName,
                                                        java.lang.String revision,
                                                        @XmlElement(required = true) BigDecimal quantity,
                                                        DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Takes no revision, only the long key and the required quantity. None of the three variants
      * takes a user name or a DTimestamp.
      */
     @WebMethod public DTemplateBom createOrGetTemplateBomByBomKey(long part_key,
                                                       @XmlElement(required = true) BigDecimal quantity,
                                                       DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Saves a single instance but uses the batch-style order of username, then lastUpdate, then
      * sid, and returns a DKeySet.
      */
     @WebMethod public DKeySet saveChecklistInstance(DChecklistInstance checklist_Instance,
                                              java.lang.String username,
                                              DTimestamp lastUpdate,
                                              java.lang.String sid,
                                              DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Keyed by a long named areaKey rather than keyId, but otherwise the common remove shape.
      */
     @WebMethod public void removeATDefinition(long areaKey,
                                           DTimestamp lastUpdate,
                                           java.lang.String username,
                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved AT definition. Rows under it are saved through the saveATRows
      * family.
      */
     @WebMethod public long saveATDefinition(DATDefinition at_Definition,
                                         DTimestamp lastUpdate,
                                         java.lang.String username,
                                         DTrxInfo trxInfo) throws MESServerException ;
     /**
      * The plain row batch returns a long array. By contrast, saveATRows2 and saveATRows3 return a
      * DKeySet and saveATRows4 returns rows. All four share the username, lastUpdate, sid order of
      * the other batch saves.
      */
     @WebMethod public long[] saveATRows(DATRow[] at_Rows,
                                   java.lang.String username,
                                   DTimestamp lastUpdate,
                                   java.lang.String sid,
                                   DTrxInfo trxInfo) throws MESServerException ;
     /**
      * BOMs are removed by a long named partKey, while the save below takes a DBom object.
      */
     @WebMethod public void removeBOM(long partKey, DTimestamp lastUpdate,
                                  java.lang.String username,
                                  DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a DKeySet for the saved BOM.
      */
     @WebMethod public DKeySet saveBOM(DBom bom, DTimestamp lastUpdate,
                                java.lang.String username,
                                DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Accounts are removed by key.
      */
     @WebMethod public void removeAccount(long keyId, DTimestamp lastUpdate,
                                      java.lang.String username,
                                      DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved account.
      */
     @WebMethod public long saveAccount(DAccount account,
                                    DTimestamp lastUpdate,
                                    java.lang.String username,
                                    DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Returns a long for the saved named filter. Here the save is declared before its remove.
      */
     @WebMethod public long saveNamedFilter(DNamedFilter namedFilterRow,
                                        DTimestamp lastUpdate,
                                        java.lang.String username,
                                        DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Named filters are removed by key with the common trailing arguments.
      */
     @WebMethod public void removeNamedFilter(long keyId,
                                          DTimestamp lastUpdate,
                                          java.lang.String username,
                                          DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Has exactly the same parameter list and return type as saveATRows2 further down, adding a
      * short preventManual after trxInfo. To a caller, only the operation name tells the two
      * apart.
      */
     @WebMethod public DKeySet saveATRows3(DATRow[] at_Rows,
                                    java.lang.String username,
                                    DTimestamp lastUpdate,
                                    java.lang.String sid, DTrxInfo trxInfo,
                                    short preventManual) throws MESServerException ;
     /**
      * Takes no user name at all, and its DTrxInfo parameter is named dtrxinfo. It returns an
      * array of DKeySet, where saveTestInstance returns a single one.
      */
     @WebMethod public DKeySet[] saveTestInstances(DTestInstance[] test_Instances,
                                          DTimestamp lastUpdate,
                                          DTrxInfo dtrxinfo) throws MESServerException ;
     /**
      * The single-instance test save uses the common save order, unlike the batch-style order of
      * saveChecklistInstance.
      */
     @WebMethod public DKeySet saveTestInstance(DTestInstance test_Instance,
                                         DTimestamp lastUpdate,
                                         java.lang.String username,
                                         DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Adds a short op argument after the user string, which is named user here rather than
      * username. The result is a DConsumptionSetReturnData object rather than a key or key set.
      */
     @WebMethod public DConsumptionSetReturnData saveConsumptionSet(DConsumptionSet consumption_set,
                                           DTimestamp lastUpdate,
                                           java.lang.String user,
                                           short op,
                                           DTrxInfo trxInfo) throws MESServerException ;
     /**
      * Shares its full signature with saveATRows3, including the trailing short preventManual, and
      * likewise returns a DKeySet.
      */
     @WebMethod public DKeySet saveATRows2(DATRow[] at_Rows,
                                    java.lang.String username,
                                    DTimestamp lastUpdate,
                                    java.lang.String sid,
                                    DTrxInfo trxInfo,
                                    short preventManual) throws MESServerException ;
     /**
      * The only row save that returns a DATRow array instead of keys, and the only one with a
      * boolean skipManual after the short preventManual. Because the SOAP mapping is positional,
      * both flags must be sent in this order.
      */
     @WebMethod public DATRow[] saveATRows4(DATRow[] at_Rows,
                                    java.lang.String username,
                                    DTimestamp lastUpdate,
                                    java.lang.String sid,
                                    DTrxInfo trxInfo,
                                    short preventManual,
                                    boolean skipManual) throws MESServerException ;
      
}
