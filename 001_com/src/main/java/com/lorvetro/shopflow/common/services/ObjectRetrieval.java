/*
 * Declares one lookup contract for the data objects imported above and offers it to two kinds of
 * callers: EJB clients through a remote business interface, and SOAP clients through a JAX-WS port
 * with a fixed name and namespace. Most methods follow a few shapes: one object by a long key, one
 * object by a String name, an array of objects matching a DFilter, and a count for such a filter.
 * Lookups by location, parent, class key or test instance key sit beside these shapes. Every
 * method takes a DReadInfo as its last argument and declares only MESServerException, so a caller
 * can build one DReadInfo, pass it to each call and handle one checked exception type. The
 * interface has no fields, and its methods declare no required call order.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DBlobData;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DBox;
import com.lorvetro.shopflow.common.dataobjects.DBoxContents;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistInstance;
import com.lorvetro.shopflow.common.dataobjects.DConsumedPart;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DDataSet;
import com.lorvetro.shopflow.common.dataobjects.DDefectRepairEntry;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFlowLot;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DLot;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartQuantityOnHand;
import com.lorvetro.shopflow.common.dataobjects.DPersistentObject;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceObjectHistory;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBom;
import com.lorvetro.shopflow.common.dataobjects.DRuntimeBomItem;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTestInstance;
import com.lorvetro.shopflow.common.dataobjects.DTestResult;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectQueueHistory;
import com.lorvetro.shopflow.common.dataobjects.DTrackedObjectStepHistory;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnit;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserSequence;
import com.lorvetro.shopflow.common.dataobjects.DUserSequenceValue;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkFlow;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrder;
import com.lorvetro.shopflow.common.dataobjects.DWorkOrderItem;
import com.lorvetro.shopflow.common.dataobjects.DXRefResults;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * The interface is both an EJB remote view and a web service endpoint, so every signature is a
 * published contract. Renaming a method, reordering or retyping parameters, or changing the name
 * or namespace below breaks clients built against the existing form. The namespace is the package
 * name with its segments in reverse order: com.lorvetro.shopflow.common.services becomes
 * services.common.shopflow.lorvetro.com. It has no scheme and no trailing slash, so it differs
 * from the namespace JAX-WS would derive by default.
 */
@Remote
@WebService(
        name = "ObjectRetrieval",
        targetNamespace = "objectretrieval.services.common.shopflow.lorvetro.com"
)
public abstract interface ObjectRetrieval
  {
    @WebMethod
    public abstract DAccount getAccountByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * ByName lookups take the name as a String that can be null at the Java level. This signature
     * sets no rule for case, whitespace or an empty name, so such rules are left to the
     * implementing bean. A caller that needs a particular match behaviour cannot assume one from
     * this interface alone.
     */
    @WebMethod
    public abstract DAccount getAccountByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Filter lookups return arrays and take the selection entirely from the DFilter. To narrow or
     * widen a query, a caller changes the DFilter it builds and leaves the operation unchanged, so
     * new selection criteria need no new method here.
     */
    @WebMethod
    public abstract DAccount[] getAccounts(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DATDefinition getATDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DATDefinition getATDefinitionByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DATDefinition[] getATDefinitions(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Unlike the single-key lookups, this call takes an array of row keys, so a caller holding
     * many rows can ask for their blobs in one remote call instead of one call per row. The
     * signature does not tie the positions of the returned DBlobData array to the positions in
     * rowKeys. A caller that needs to pair results with keys must do so from the returned objects.
     */
    @WebMethod
    public abstract DBlobData[] getATRowBlobs(long[] rowKeys, short blobType, boolean includeData, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Row blobs are reachable two ways in this interface: through the includeBlobs flag here, and
     * through getATRowBlobs above, which works from row keys. A caller that already has the row
     * keys from an earlier getATRows call can use the key-array call rather than repeat the filter
     * query.
     */
    @WebMethod
    public abstract DATRow[] getATRows(DFilter filter, boolean includeBlobs, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Count operations take the same DFilter type as the matching array operation and return a
     * long. The same filter instance can be passed to getATRows and to this method. With a long
     * result, counts above Integer.MAX_VALUE fit without overflow.
     */
    @WebMethod
    public abstract long getATRowCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Names its target by a definition key plus a row key. getCrossReferences further down names
     * its target by a short object type plus a single key instead, and both return DXRefResults.
     */
    @WebMethod
    public abstract DXRefResults getATRowCrossReferences(long definitionKey, long rowKey, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DBom getBOMByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DBomItem[] getBOMItems(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DBom[] getBOMs(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Box, flow lot, lot, unit and work order lookups take an extra short fetchMode between the
     * identifier and readInfo. The interface declares no constants for fetchMode, so callers must
     * know the values from elsewhere. Because it sits in the middle of the positional parameter
     * list, moving it would shift the SOAP argument positions.
     */
    @WebMethod
    public abstract DBox getBoxByKey(long key, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DBox getBoxByName(String name, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * The count form has no fetchMode, so only the filter decides the number returned. The array
     * form getBoxes takes the same filter plus a fetchMode.
     */
    @WebMethod
    public abstract long getBoxCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DBox[] getBoxes(DFilter filter, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DCarrier getCarrierByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DCarrier getCarrierByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DCarrier[] getCarriers(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Carrier and equipment lookups scoped to a location take a locationKey plus a boolean
     * recursive flag. getChildLocations takes only a parent key and no such flag.
     */
    @WebMethod
    public abstract DCarrier[] getCarriersAtLocation(long locationKey, boolean recursive, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DChecklistDefinition getChecklistDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DChecklistDefinition getChecklistDefinitionByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DChecklistDefinition[] getChecklistDefinitions(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Checklist instances can be counted and listed by filter, but this interface has no
     * single-instance ByKey lookup for them. A caller that wants one instance has to build a
     * DFilter that selects it.
     */
    @WebMethod
    public abstract long getChecklistInstanceCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DChecklistInstance[] getChecklistInstances(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Each getCheckout...ByKey method returns the same type from the same long key as its plain
     * ByKey counterpart. For example, this method and getATDefinitionByKey both map a long to a
     * DATDefinition. The two differ only in name, so calling the wrong one still compiles and
     * type-checks.
     */
    @WebMethod
    public abstract DATDefinition getCheckoutATDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DChecklistDefinition getCheckoutChecklistDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDCSDefinition getCheckoutDCSDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DForm getCheckoutFormByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DGeneric getCheckoutGenericByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DHierarchy getCheckoutHierarchyByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLibrary getCheckoutLibraryByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DList getCheckoutListByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DNamedFilter getCheckoutNamedFilterByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceCondition getCheckoutResourceConditionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceRoute getCheckoutResourceRouteByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRoute getCheckoutRouteByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRouteOperation getCheckoutRouteOperationByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestDefinition getCheckoutTestDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes the parent location's key and returns an array of DLocation, the same element type
     * that getLocations returns for a DFilter.
     */
    @WebMethod
    public abstract DLocation[] getChildLocations(long parentKey, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DConsumedPart[] getConsumedParts(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * objectType is a String here and in getContainerBoxHistory and getTotalHistory.
     * getCrossReferences, getUDADefinitions and hasUDAData take object types as short values
     * instead. A value built for one group of calls cannot be passed unchanged to the other.
     */
    @WebMethod
    public abstract DBox[] getContainerBoxes(long key, String objectType, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTrackedObjectStepHistory[] getContainerBoxHistory(long key, String objectType, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * The three booleans are independent, so all eight combinations can be sent, including all
     * three false. Nothing in the signature rejects any of them. The result is one DBoxContents
     * object, not an array, for the single boxKey given.
     */
    @WebMethod
    public abstract DBoxContents getContentsByType(long boxKey, boolean includeUnits, boolean includeLots, boolean includeBoxes, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * objectType is a short here, and it comes before the key, the reverse of the key-first order
     * in getContainerBoxes. Under positional SOAP naming, arg0 is the type and arg1 is the key.
     */
    @WebMethod
    public abstract DXRefResults getCrossReferences(short objectType, long key, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes only a part name, with no revision. isPartCurrent and isPartEffective take both a name
     * and a revision. Parts have a ByKey lookup, but this interface has no getPartByName.
     */
    @WebMethod
    public abstract DPart getCurrentPart(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDCSDefinition getDCSDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDCSDefinition getDCSDefinitionByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDCSDefinition[] getDCSDefinitions(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Follows the same shape as getATRowBlobs: an array of keys, a short blobType and an
     * includeData flag in one call. Data collection instances and table rows therefore share one
     * calling pattern for blob retrieval.
     */
    @WebMethod
    public abstract DBlobData[] getDCSInstanceBlobs(long[] instanceKeys, short blobType, boolean includeData, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract long getDCSInstanceCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDCSInstance[] getDCSInstances(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDefectRepairEntry[] getDefectRepairEntries(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Besides the general filter query above, defect repair entries can be fetched by the key of
     * the test instance they belong to. getTestResultsByTestInstanceKey offers the same key-based
     * path for test results.
     */
    @WebMethod
    public abstract DDefectRepairEntry[] getDefectRepairEntriesByTestInstanceKey(long testInstanceKey, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DDefectRepairEntry getDefectRepairEntryByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DEquipment[] getEquipment(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DEquipment getEquipmentByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DEquipment getEquipmentByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * The signature matches getCarriersAtLocation: a location key plus a recursive flag. Code that
     * walks a location for carriers can walk it for equipment in the same way.
     */
    @WebMethod
    public abstract DEquipment[] getEquipmentsAtLocation(long locationKey, boolean recursive, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DFlowLot getFlowLotByKey(long key, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DFlowLot getFlowLotByName(String name, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract long getFlowLotCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DFlowLot[] getFlowLots(DFilter filter, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DForm getFormByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Form and library name lookups also take an int revision after the name. Every other ByName
     * method in this interface takes the name alone, so adding a revision to one of them would be
     * a breaking contract change.
     */
    @WebMethod
    public abstract DForm getFormByName(String name, int revision, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DForm[] getForms(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DGeneric getGenericByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DGeneric getGenericByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DGeneric[] getGenerics(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUserGroup getGroupByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUserGroup getGroupByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUserGroup[] getGroups(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DHierarchy[] getHierarchies(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DHierarchy getHierarchyByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DHierarchy getHierarchyByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLibrary[] getLibraries(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLibrary getLibraryByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLibrary getLibraryByName(String name, int revision, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DList getListByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DList getListByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DList[] getLists(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLocation getLocationByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLocation getLocationByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Locales can be looked up by name or by filter, but this interface has no ByKey method for
     * them.
     */
    @WebMethod
    public abstract DLocale getLocaleByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLocale[] getLocales(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLocation[] getLocations(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLot getLotByKey(long key, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLot getLotByName(String name, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract long getLotCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DLot[] getLots(DFilter filter, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DMessagePack getMessagePackByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DMessagePack getMessagePackByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DMessagePack[] getMessagePacks(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes a sequence key and an int count, yet returns a single DUserSequenceValue rather than
     * an array, for any count given. The int type limits a request to Integer.MAX_VALUE.
     */
    @WebMethod
    public abstract DUserSequenceValue getNextUserSequenceValues(long sequenceKey, int count, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * This is the only operation that takes a list of DAttribute values with the filter and
     * returns a DDataSet. The caller chooses the attributes to return instead of receiving whole
     * data objects.
     */
    @WebMethod
    public abstract DDataSet getObjectAttributes(DAttribute[] attributes, DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * A type-neutral count that takes only a DFilter. Any choice of object type must therefore be
     * carried inside the filter, not in a separate argument.
     */
    @WebMethod
    public abstract long getObjectCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DPart getPartByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Identifies the part by a name and a revision given as two Strings, not by a part key,
     * together with a location key. The result is an array of DPartQuantityOnHand.
     */
    @WebMethod
    public abstract DPartQuantityOnHand[] getPartQuantityOnHandAtLocation(long locationKey, String partName, String partRevision, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DPart[] getParts(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * These three lookups return the general DPersistentObject type instead of a specific data
     * object. They mirror the key, name and filter shapes of the typed methods.
     */
    @WebMethod
    public abstract DPersistentObject getPersistentObjectByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DPersistentObject getPersistentObjectByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DPersistentObject[] getPersistentObjects(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DProductionLine getProductionLineByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DProductionLine getProductionLineByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DProductionLine[] getProductionLines(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DProductionQueue getProductionQueueByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DProductionQueue getProductionQueueByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DProductionQueue[] getProductionQueues(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceCondition getResourceConditionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceCondition getResourceConditionByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceCondition[] getResourceConditions(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceObjectHistory[] getResourceObjectHistories(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceRoute getResourceRouteByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceRoute getResourceRouteByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DResourceRoute[] getResourceRoutes(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRoute getRouteByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRoute getRouteByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRouteOperation getRouteOperationByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRouteOperation getRouteOperationByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRouteOperation[] getRouteOperations(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRouteQueue[] getRouteQueues(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRoute[] getRoutes(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRouteStep[] getRouteSteps(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Runtime BOMs have ByKey, count, item and filter lookups, but no ByName lookup.
     */
    @WebMethod
    public abstract DRuntimeBom getRuntimeBomByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract long getRuntimeBomCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRuntimeBomItem[] getRuntimeBomItems(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DRuntimeBom[] getRuntimeBoms(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DStation getStationByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DStation getStationByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DStation[] getStations(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestDefinition getTestDefinitionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestDefinition getTestDefinitionByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestDefinition[] getTestDefinitions(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestInstance getTestInstanceByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract long getTestInstanceCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestInstance[] getTestInstances(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * getTestResults and getTestResultsByFilter below take the same parameters and return the same
     * array type. Only their names keep them apart as Java methods and as web operations.
     */
    @WebMethod
    public abstract DTestResult getTestResultByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestResult[] getTestResults(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestResult[] getTestResultsByFilter(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTestResult[] getTestResultsByTestInstanceKey(long testInstanceKey, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Has the same parameters and return type as getContainerBoxHistory: a key, a String
     * objectType and DTrackedObjectStepHistory[]. A caller can switch between the two without
     * changing its arguments.
     */
    @WebMethod
    public abstract DTrackedObjectStepHistory[] getTotalHistory(long key, String objectType, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTrackedObjectQueueHistory[] getTrackedObjectQueueHistories(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DTrackedObjectStepHistory[] getTrackedObjectStepHistories(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes an array of short object types rather than a single type, so definitions for several
     * types come back from one call. hasUDAData takes the same short[] shape.
     */
    @WebMethod
    public abstract DUDADefinition[] getUDADefinitions(short[] objectTypes, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUnit getUnitByKey(long key, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Unlike the other count operations, which return long, this one returns an int. Its result is
     * therefore limited to the int range, up to Integer.MAX_VALUE.
     */
    @WebMethod
    public abstract int getUnitCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUnit[] getUnits(DFilter filter, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUser getUserByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUser getUserByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUser[] getUsers(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUserSequence getUserSequenceByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUserSequence getUserSequenceByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DUserSequence[] getUserSequences(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkCenter getWorkCenterByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkCenter getWorkCenterByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkCenter[] getWorkCenters(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Lookups by class key follow one pattern: a long class key in, an array of matching objects
     * out. The same shape repeats for carriers, equipment and parts at the end of the interface.
     */
    @WebMethod
    public abstract DWorkCenter[] getWorkCentersByWorkCenterClassKey(long classKey, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkFlow getWorkFlowByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkFlow getWorkFlowByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkFlow[] getWorkFlows(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkInstruction getWorkInstructionByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkInstruction getWorkInstructionByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkInstruction[] getWorkInstructions(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkOrder getWorkOrderByKey(long key, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkOrder getWorkOrderByName(String name, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract long getWorkOrderCount(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkOrderItem[] getWorkOrderItems(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DWorkOrder[] getWorkOrders(DFilter filter, short fetchMode, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes a definition name as a String rather than a key, as does hasDCSInstanceData below, and
     * returns a boolean instead of the data itself.
     */
    @WebMethod
    public abstract boolean hasATRowData(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract boolean hasDCSInstanceData(String name, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes an array of short object types and returns an array of booleans. The signature does
     * not bind the two lengths together, so a caller that indexes one array by the other relies on
     * the implementation matching them.
     */
    @WebMethod
    public abstract boolean[] hasUDAData(short[] objectTypes, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Takes only a key, while getContainerBoxHistory also needs a String objectType. The presence
     * check and the history fetch therefore cannot share the same argument list.
     */
    @WebMethod
    public abstract boolean isContainerBoxHistoryPresent(long key, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * isPartCurrent and isPartEffective take the same name and revision Strings and return a
     * boolean. A caller can ask both questions about one part revision with the same two values.
     */
    @WebMethod
    public abstract boolean isPartCurrent(String partName, String partRevision, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract boolean isPartEffective(String partName, String partRevision, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * The named filter trio sits after the other lookups but follows the usual key, name and
     * filter-array shapes. Its checkout counterpart is getCheckoutNamedFilterByKey.
     */
    @WebMethod
    public abstract DNamedFilter getNamedFilterByKey(long key, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DNamedFilter getNamedFilterByName(String name, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DNamedFilter[] getNamedFilters(DFilter filter, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DCarrier[] getCarriersByCarrierClassKey(long classKey, DReadInfo readInfo)
      throws MESServerException;
    
    @WebMethod
    public abstract DEquipment[] getEquipmentsByEquipmentClassKey(long classKey, DReadInfo readInfo)
      throws MESServerException;
    
    /**
     * Like the carrier and equipment variants just above, this method takes one class key and
     * returns all matching objects as an array, here DPart[].
     */
    @WebMethod
    public abstract DPart[] getPartsByPartClassKey(long classKey, DReadInfo readInfo)
      throws MESServerException;
  }
