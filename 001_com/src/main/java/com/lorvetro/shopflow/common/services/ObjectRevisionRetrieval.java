/*
 * Declares the remote contract clients use to read the stored revisions of many kinds of data
 * objects, along with object counts and filtered object summaries. The interface is both an EJB
 * remote business interface and a JAX-WS service endpoint interface, so EJB callers and SOAP
 * callers share the same signatures. Most methods take an object id, a short facility value, an
 * int timeout and a DReadInfo, and return an array of one data object type. A later group takes a
 * short starting revision and an int count instead, and three methods take a DFilter. Every method
 * declares MESServerException.
 */
package com.lorvetro.shopflow.common.services;

import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSInstance;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DPallet;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DReadInfo;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRow;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.exceptions.MESServerException;

import javax.ejb.Remote;
import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * This is an interface to object revision retrieval operations
 */
@Remote
@WebService(name = "ObjectRevisionRetrieval", targetNamespace = "objectrevisionretrieval.services.common.shopflow.lorvetro.com")
public interface ObjectRevisionRetrieval {
    @WebMethod DAccessPrivilege [] getAccessPrivilegeRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DActivitySet [] getActivitySetRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DAddOn[] getAddOnRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DApplication[] getApplicationRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DAccount[] getAccountRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DArea[] getAreaRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DATDefinition[] getATDefinitionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    /**
     * Unlike the array methods, this count puts a cTypeId before the object id and takes no
     * timeout. It pairs through those first two parameters with getATRowRevisions below and
     * returns a long rather than an array.
     */
    @WebMethod long getATRowRevisionCount(long cTypeId, long objectId, short facility, DReadInfo read) throws MESServerException;
    /**
     * This is the only revision method with a boolean flag, and includeDeletions goes to the
     * implementation as given. The order is cTypeId, objectId, facility, timeout, flag, read. Both
     * ids are long, so swapping them still compiles, and the mistake only shows in the results.
     */
    @WebMethod DATRow[] getATRowRevisions(long cTypeId, long objectId, short facility, int timeout, boolean includeDeletions, DReadInfo read) throws MESServerException;
    @WebMethod DBom[] getBOMRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DCarrier[] getCarrierRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DCarrierClass[] getCarrierClassRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DChecklistDefinition[] getChecklistDefinitionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DConnection[] getConnectionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DDCSDefinition[] getDCSDefinitionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DEquipment[] getEquipmentRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DEquipmentClass[] getEquipmentClassRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DFlexibleStateModel[] getFlexibleStateModelRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DFSMConfiguration[] getFSMConfigurationRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DForm[] getFormRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DGeneric[] getGenericRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DLabelDesign [] getLabelDesignRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DLabelDataDefinition[] getLabelDataDefinitionRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DLibrary[] getLibraryRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DList [] getListRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DLocation [] getLocationRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DNamedFilter[] getNamedFilterRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DMasterRecipe[] getMasterRecipeRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DTemplateRecipe[] getTemplateRecipeRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DMessagePack[] getMessagePackRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    /**
     * This is the filter-based counterpart of getObjectSummaries two lines down. Both take only a
     * DFilter and a DReadInfo, with no object id, facility or timeout. This one returns a long
     * count, and the other returns the matching DRow array.
     */
    @WebMethod long getObjectCount(DFilter filter, DReadInfo read) throws MESServerException;
    /**
     * This takes an object id and two short values, revf and revt, and no facility or timeout.
     * Like every short parameter here, each accepts only -32768 to 32767, so a caller holding an
     * int must cast. A value out of range wraps: (short) 40000 becomes -25536.
     */
    @WebMethod long getObjectRevisionCount(long objectId, short revf, short revt, DReadInfo read) throws MESServerException;
    @WebMethod DRow [] getObjectSummaries(DFilter filter, DReadInfo read) throws MESServerException;
    @WebMethod public DPallet[] getPalletRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    /**
     * Object ids are long throughout, while facility is short. An int id widens to long without a
     * cast, but an int facility does not narrow to short on its own. Such a call fails to compile
     * until the caller casts, and the cast wraps any value above 32767.
     */
    @WebMethod public DPart[] getPartRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DPartClass[] getPartClassRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DPort[] getPortRevisions(long id,short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DProcessBom[] getProcessBomRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DProductionLine[] getProductionLineRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DProductionQueue[] getProductionQueueRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DReportDataDefinition[] getReportDataDefinitionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DReportDesign[] getReportDesignRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DResourceCondition[] getResourceConditionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DResourceRoute[] getResourceRouteRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    /**
     * Route operations and routes each have their own retrieval method with the same id-based
     * shape. Reading both for one object takes two separate remote calls, each with its own
     * timeout argument.
     */
    @WebMethod DRouteOperation[] getRouteOperationRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DRoute[] getRouteRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DShift[] getShiftRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DSite[] getSiteRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DStation[] getStationRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DStorageUnit[] getStorageUnitRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DStorageUnitClass[] getStorageUnitClassRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DStorageZone[] getStorageZoneRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DTestDefinition[] getTestDefinitionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DUDADefinition[] getUDADefinitionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DUserGroup[] getUserGroupRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DUser[] getUserRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DWorkCenter[] getWorkCenterRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod DWorkInstruction[] getWorkInstructionRevisions(long objectId, short facility, int timeout, DReadInfo read) throws MESServerException;
    @WebMethod public DWorkSchedule[] getWorkScheduleRevisions(long id, short facility, int timeout, DReadInfo read) throws MESServerException;
    /**
     * DCS instance revisions are selected through a DFilter rather than a single object id, so
     * this call has no facility or timeout argument. What comes back is whatever the filter
     * expresses. By contrast, getDCSDefinitionRevisions above follows the id-based shape.
     */
    @WebMethod public DDCSInstance[] getDCSInstanceRevisions(DFilter filter, DReadInfo read) throws MESServerException;
    /**
     * This starts the group that selects revisions by a short fromRevision and an int count
     * instead of facility and timeout. fromRevision has the same short range as facility, so
     * starting points above 32767 cannot be expressed. count is an int, and how zero or negative
     * values are treated is left to the implementation.
     */
    @WebMethod public DDataDictionaryClass[] getDataDictionaryClassRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    @WebMethod public DSemanticProperty[] getSemanticPropertyRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    /**
     * The SOAP operation name is exactly the Java method name as spelled here. A client must call
     * getSemanticPropertSetRevisions in that form, and correcting the spelling in Java would
     * publish a different operation.
     */
    @WebMethod public DSemanticPropertySet[] getSemanticPropertSetRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    @WebMethod public DWorkCenterClass[] getWorkCenterClassRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    @WebMethod public DLDTemplate[] getLDTemplateRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    @WebMethod public DLDTagSetDefinition[] getLDTagSetDefinitionRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    /**
     * Application log items are read by starting revision and count, like the data dictionary and
     * semantic property methods above. They do not use the facility and timeout pattern of the
     * earlier methods.
     */
    @WebMethod public DApplicationLogItem[] getApplicationLogItemRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    @WebMethod public DUnitOfMeasure[] getUnitOfMeasureRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
    @WebMethod public DNamedPath[] getNamedPathRevisions(long objectId, short fromRevision, int count, DReadInfo read) throws MESServerException;
}
