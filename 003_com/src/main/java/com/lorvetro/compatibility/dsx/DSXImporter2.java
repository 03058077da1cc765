package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.core.utility.Utility;
import com.lorvetro.shopflow.common.dataobjects.DATColumnDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATDefinition;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DActivitySet;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetLink;
import com.lorvetro.shopflow.common.dataobjects.DApplication;
import com.lorvetro.shopflow.common.dataobjects.DApplicationItem;
import com.lorvetro.shopflow.common.dataobjects.DBom;
import com.lorvetro.shopflow.common.dataobjects.DBomItem;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfigurationItem;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DProcessBom;
import com.lorvetro.shopflow.common.dataobjects.DResourceArc;
import com.lorvetro.shopflow.common.dataobjects.DResourceRoute;
import com.lorvetro.shopflow.common.dataobjects.DRoute;
import com.lorvetro.shopflow.common.dataobjects.DRouteArc;
import com.lorvetro.shopflow.common.dataobjects.DRouteStep;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSpecification;
import com.lorvetro.shopflow.common.dataobjects.DStepCapacity;
import com.lorvetro.shopflow.common.dataobjects.DTask;
import com.lorvetro.shopflow.common.dataobjects.DTemplateRecipe;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.dataobjects.DTrxInfo;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinition;
import com.lorvetro.shopflow.common.dataobjects.DUDADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.IDConnectable;
import com.lorvetro.shopflow.common.dataobjects.IExtendable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TimeZone;
import com.lorvetro.common.util.SimpleUtils;
import com.lorvetro.compatibility.buildtime.ClassUtility;
import com.lorvetro.compatibility.client.ATRow;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LocaleVariant;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.QualityRecipeHandler;
import com.lorvetro.compatibility.client.RTUdaSupport;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATIndexDefinition;
import com.lorvetro.shopflow.common.dataobjects.DAbstractClassItem;
import com.lorvetro.shopflow.common.dataobjects.DAbstractResource;
import com.lorvetro.shopflow.common.dataobjects.DAccessControlInfo;
import com.lorvetro.shopflow.common.dataobjects.DAccessPrivilege;
import com.lorvetro.shopflow.common.dataobjects.DAccount;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetStep;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetTransition;
import com.lorvetro.shopflow.common.dataobjects.DActivitySetVariable;
import com.lorvetro.shopflow.common.dataobjects.DAddOn;
import com.lorvetro.shopflow.common.dataobjects.DAlternateBomItem;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePart;
import com.lorvetro.shopflow.common.dataobjects.DAlternatePartGroup;
import com.lorvetro.shopflow.common.dataobjects.DApplicationLogItem;
import com.lorvetro.shopflow.common.dataobjects.DArea;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.dataobjects.DCarrier;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClass;
import com.lorvetro.shopflow.common.dataobjects.DCarrierClassCarrier;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DConnectable;
import com.lorvetro.shopflow.common.dataobjects.DConnection;
import com.lorvetro.shopflow.common.dataobjects.DConnectionDirection;
import com.lorvetro.shopflow.common.dataobjects.DConsumptionPlan;
import com.lorvetro.shopflow.common.dataobjects.DCrewTicket;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinition;
import com.lorvetro.shopflow.common.dataobjects.DDCSDefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionary;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryClass;
import com.lorvetro.shopflow.common.dataobjects.DDataDictionaryElement;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DDisplayItem;
import com.lorvetro.shopflow.common.dataobjects.DESignatureDefinition;
import com.lorvetro.shopflow.common.dataobjects.DEquipment;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClass;
import com.lorvetro.shopflow.common.dataobjects.DEquipmentClassEquipment;
import com.lorvetro.shopflow.common.dataobjects.DExceptionDay;
import com.lorvetro.shopflow.common.dataobjects.DFSMConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DFilter;
import com.lorvetro.shopflow.common.dataobjects.DFilterSearchConstraint;
import com.lorvetro.shopflow.common.dataobjects.DFlexibleStateModel;
import com.lorvetro.shopflow.common.dataobjects.DForm;
import com.lorvetro.shopflow.common.dataobjects.DGeneric;
import com.lorvetro.shopflow.common.dataobjects.DGraphInfo;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DKeySet;
import com.lorvetro.shopflow.common.dataobjects.DLDTag;
import com.lorvetro.shopflow.common.dataobjects.DLDTagDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSet;
import com.lorvetro.shopflow.common.dataobjects.DLDTagSetDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLDTemplate;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DLibrary;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DListItem;
import com.lorvetro.shopflow.common.dataobjects.DLocale;
import com.lorvetro.shopflow.common.dataobjects.DLocaleMessage;
import com.lorvetro.shopflow.common.dataobjects.DLocalePack;
import com.lorvetro.shopflow.common.dataobjects.DLocaleVariant;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DMessageID;
import com.lorvetro.shopflow.common.dataobjects.DNamedFilter;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DNamedPathSegment;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.DPath;
import com.lorvetro.shopflow.common.dataobjects.DPerformerESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DPort;
import com.lorvetro.shopflow.common.dataobjects.DProcessBomItem;
import com.lorvetro.shopflow.common.dataobjects.DProductionLine;
import com.lorvetro.shopflow.common.dataobjects.DProductionPlan;
import com.lorvetro.shopflow.common.dataobjects.DProductionQueue;
import com.lorvetro.shopflow.common.dataobjects.DPropagationDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.dataobjects.DReportDesign;
import com.lorvetro.shopflow.common.dataobjects.DResourceCondition;
import com.lorvetro.shopflow.common.dataobjects.DResourceStep;
import com.lorvetro.shopflow.common.dataobjects.DRouteOperation;
import com.lorvetro.shopflow.common.dataobjects.DRouteQueue;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionIndex;
import com.lorvetro.shopflow.common.dataobjects.DSemanticProperty;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertyOverride;
import com.lorvetro.shopflow.common.dataobjects.DSemanticPropertySet;
import com.lorvetro.shopflow.common.dataobjects.DShift;
import com.lorvetro.shopflow.common.dataobjects.DSite;
import com.lorvetro.shopflow.common.dataobjects.DState;
import com.lorvetro.shopflow.common.dataobjects.DStateReturnData;
import com.lorvetro.shopflow.common.dataobjects.DStation;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClass;
import com.lorvetro.shopflow.common.dataobjects.DStorageUnitClassStorageUnit;
import com.lorvetro.shopflow.common.dataobjects.DStorageZone;
import com.lorvetro.shopflow.common.dataobjects.DSubFilter;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroup;
import com.lorvetro.shopflow.common.dataobjects.DTaskGroupTaskRelationship;
import com.lorvetro.shopflow.common.dataobjects.DTaskItem;
import com.lorvetro.shopflow.common.dataobjects.DTemplateMFC;
import com.lorvetro.shopflow.common.dataobjects.DTestDefinition;
import com.lorvetro.shopflow.common.dataobjects.DTransition;
import com.lorvetro.shopflow.common.dataobjects.DTransitionInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstanceItem;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.DUoMConversion;
import com.lorvetro.shopflow.common.dataobjects.DUser;
import com.lorvetro.shopflow.common.dataobjects.DUserGroup;
import com.lorvetro.shopflow.common.dataobjects.DUserGroupUser;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfigItem;
import com.lorvetro.shopflow.common.dataobjects.DVPVersionConfiguration;
import com.lorvetro.shopflow.common.dataobjects.DVerifierESigDefinition;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClass;
import com.lorvetro.shopflow.common.dataobjects.DWorkCenterClassWorkCenter;
import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;
import com.lorvetro.shopflow.common.dataobjects.DWorkInstruction;
import com.lorvetro.shopflow.common.dataobjects.DWorkSchedule;
import com.lorvetro.shopflow.common.dataobjects.IAccessControlled;
import com.lorvetro.shopflow.common.dataobjects.IHasWorkInstructions;
import com.lorvetro.shopflow.common.dataobjects.IStateful;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.dataobjects.IVPVersion;
import com.lorvetro.shopflow.common.exceptions.MESProxyException;
import com.lorvetro.shopflow.common.exceptions.MESServerException;
import com.lorvetro.shopflow.common.services.AccessControl;
import com.lorvetro.shopflow.common.services.FlexibleStateModel;
import com.lorvetro.shopflow.common.services.ObjectRetrieval2;
import com.lorvetro.shopflow.common.services.ObjectRetrieval;
import com.lorvetro.shopflow.common.services.ObjectStorage2;
import com.lorvetro.shopflow.common.services.ObjectStorage;
import com.lorvetro.shopflow.common.utility.ATRowTypeHelper;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectCopier;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.common.utility.VersioningRulesCheckingUtil;
import com.lorvetro.shopflow.controls.LocaleSupport;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Resolves, for one data object being imported, every object it points to by key, part number,
 * name or child array, and passes each through the matching importReferencedObjects overload.
 * Deeper children are reached through those calls, so any cycle is left to the overloads and the
 * object map to stop.
 *
 * Clears cross-object references from imported objects so none of them points at a key from the
 * exporting system. Object keys are set to 0 and key arrays or child arrays to null; both mean "no
 * reference" to the setters used here.
 *
 * Importer that writes DSX objects into the local database. It merges each imported object with
 * the existing one on update, then saves it and restores its FSM states. Failures are either
 * skipped through the exception handler callback or raised as exceptions.
 *
 * Holds the per-import lookup tables, so objects already brought over are reused instead of being
 * imported again.
 */
@SuppressWarnings("deprecation")
public class DSXImporter2
{
    private DMessagePack systemDefinedMsgPack;
    private ServerImpl server;
	// maps imported objects to the original objects
	/**
	 * Holds the objects to import and the objects already saved.
	 *
	 * Lookup used throughout: objects by type, saved objects by key, original objects, and route
	 * keys for step keys. Every branch that touches it needs it set before the first call.
	 */
	private ObjectMap objectMap;

    
    
	/**
	 * All objects give the lookup context; only objectsToImport are written, and they are applied
	 * against the default server.
	 */
	public static void importObjects(DKeyed[] allObjects,
                                     DKeyed[] objectsToImport,
									 ImportSecurityCallback securityCallback,
									 ImportOverWriteCallback overWriteCallback,
									 ImportAccessControlCallback accessControlCallback,
									 ImportStatusCallback statusCallback,
									 ImportExceptionHandlerCallback exceptionHandlerCallback,
                                     ImportESignatureCallback esignatureCallback,
                                     ImportActivityCallback activityCallback,
									 ImportLogCallback logCallback) throws Exception
	{

		new DSXImporter2(ServerImpl.getDefaultServer(),
                         allObjects,
						 securityCallback,
						 overWriteCallback,
						 accessControlCallback,
						 statusCallback,
						 exceptionHandlerCallback,
                         esignatureCallback,
                         activityCallback,
						 logCallback)

			.importObjects(objectsToImport);
	}

	/**
	* Maps DSX keys of connections and ports to their keys in the database.
	*/
	private HashMap connectableMap = new HashMap();

	/**
	 * This is the security callback. It will be called before saving any object
	 * to the database. If this object should not be saved, this will cause this
	 * import to be cancelled.
	 */
	private ImportSecurityCallback securityCallback;
	private ImportOverWriteCallback overWriteCallback;
	/**
	 * This is the access control callback. It is consulted when an existing object
	 * is read-only; if it refuses, the import is cancelled.
	 */
	private ImportAccessControlCallback accessControlCallback;
    private ImportActivityCallback activityCallback;
	/**
	 * This is notified before and after each object is imported and keeps the counts.
	 */
	private ImportStatusCallback statusCallback;
	// decides whether a failed object is skipped or the import is cancelled
	/**
	 * This handles exceptions raised while importing an object and decides whether to abort.
	 */
	private ImportExceptionHandlerCallback exceptionHandlerCallback;
    // object called back for e-signature input
    // provides access to the import esignature call back method
    private ImportESignatureCallback esignatureCallback;
    // provides access to the import logging call back method
    private ImportLogCallback logCallback;
    
		
	/**
	 * One shared timestamp instance is passed as the transaction time for every save made by this
	 * importer.
	 *
	 * A single empty timestamp is passed as the transaction time to every save and FSM call made
	 * by this importer.
	 */
	private DTimestamp nullTrxTime = new DTimestamp();

	private DTrxInfo currentInfo = new DTrxInfo();

	/**
	 * Set the first time an add-on is seen, whatever its type, so the library import runs at most
	 * once for each importer.
	 */
	private boolean libraryImported = false;

    /**
     * Sorts AT definitions by name, ignoring case; a null definition sorts as an empty name, so it
     * comes first.
     */
    private Comparator<DATDefinition> atdefcomparator =
            new Comparator<DATDefinition>() {
        public int compare(DATDefinition o1, DATDefinition o2) {
            // The comparison ignores case, so "Abc" and "abc" are equal and keep their relative
            // order, since Arrays.sort on objects is stable.
            return String.CASE_INSENSITIVE_ORDER.compare(toString(o1), toString(o2));
        }
        private String toString(DATDefinition o) {
            // A null definition sorts as an empty name, which puts nulls ahead of every named
            // definition.
            return (o != null) ? o.getName() : "" ;
        }
    };

	/**
	 * The object map is built from every object in the import so references can be resolved even
	 * for objects not being imported.
	 */
	private DSXImporter2(ServerImpl server,
                         DKeyed[] allObjects,
						 ImportSecurityCallback securityCallback,
						 ImportOverWriteCallback overWriteCallback,
						 ImportAccessControlCallback accessControlCallback,
						 ImportStatusCallback statusCallback,
						 ImportExceptionHandlerCallback exceptionHandlerCallback,
                         ImportESignatureCallback esignatureCallback,
                         ImportActivityCallback activityCallback,
						 ImportLogCallback logCallback) throws Exception
	{
        this.server = server;
		

        this.objectMap = new ObjectMap(allObjects);
        
		this.buildNamedUDACrossReferences();

		// Timestamps built for new rows use the server's default time zone.
		this.nullTrxTime.setTimezone(TimeZone.getDefault().getID());

		this.securityCallback = securityCallback;
		this.overWriteCallback = overWriteCallback;
		this.accessControlCallback = accessControlCallback;
		this.statusCallback = statusCallback;
		this.exceptionHandlerCallback = exceptionHandlerCallback;
        this.esignatureCallback = esignatureCallback;
        this.activityCallback = activityCallback;
        this.logCallback = logCallback;
	}

	/**
	 * Registers a named UDA reference for every item of data type 8 in each type 46 definition;
	 * this must run before any object is imported.
	 */
	private void buildNamedUDACrossReferences()
	{
		// type 46: UDA definitions
		Object[] targets = this.objectMap.getObjectsByType((short)46);
		for (int j = 0; j < targets.length; j++)
		{
			DUDADefinition udaDefinition = (DUDADefinition)targets[j];
			DUDADefinitionItem[] udaDefinitionItems = udaDefinition.getItems();
			if (udaDefinitionItems != null)
			{
				for (int i = 0; i < udaDefinitionItems.length; i++)
				{
					if (udaDefinitionItems[i].getType() == 8)
					{
						NamedUDAReferenceMappings.createNamedUDAReference(udaDefinitionItems[i].getObjectType(), (short)udaDefinition.getKey(), udaDefinitionItems[i].getName());
					}
				}
			}
		}
	}

	private void checkAllConfigurationProperty(DKeyed target, boolean isApplicationLevel) throws Exception
	{
		DConfigurationProperty[] newParameters;
        if(isApplicationLevel){
            newParameters = ((DApplication)target).getDConfigurationProperties();
        }else{
        	newParameters = ((DApplicationItem)target).getDConfigurationProperties();
        }
		// A nonzero flag means the target already exists, so application-level properties are
		// merged with those stored; item-level ones are set as given, with an empty array becoming
		// null.
		if(target.getModificationFlag() != 0){
            DConfigurationProperty[] oldParameters = null;
            if(isApplicationLevel){
            	oldParameters = getObjectRetrieval2Proxy().getApplicationByKey(target.getKey(), null).getDConfigurationProperties();
            	((DApplication)target).setDConfigurationProperties(this.merge(newParameters, oldParameters));
            }else{
            	((DApplicationItem)target).setDConfigurationProperties(newParameters.length > 0 ? newParameters : null);
            }
		}else{
			if (newParameters != null)
			{
				// The loop runs backwards so removing index i does not shift entries still to be
				// visited.
				for (int i = newParameters.length - 1; i >= 0; i--)
				{
		
					// Children flagged 3 are dropped; all others get key -1 and flag 0 so they are
					// stored as new rows owned by the new object.
					if (newParameters[i].getModificationFlag() != 3)
					{
						newParameters[i].setKey(-1);
						newParameters[i].setModificationFlag((short)0);
					}
					else
					{
						newParameters = (DConfigurationProperty[])Utility.remove(newParameters, i);
					}
		
				}
                
                if(isApplicationLevel){
                    ((DApplication)target).setDConfigurationProperties(newParameters.length > 0 ? newParameters : null);
                }else{
                	((DApplicationItem)target).setDConfigurationProperties(newParameters.length > 0 ? newParameters : null);
                }
			}
		}
	}
	
	/**
	 * Flags every dependent AT definition so its index and column definitions are treated as
	 * changed and tagged with this site.
	 */
	private void checkAllDepentATDefinition(DKeyed keyed){
		DATDefinition[] depATdefs = ((DATDefinition)keyed).getDependentATDefinitions();
		for (int i = 0; i < depATdefs.length; i++)
		{
			// Static-data definitions get data management type 1; the check sits inside the loop,
			// so a definition with no dependents keeps its own type.
			if (((DATDefinition)keyed).isStaticData())
			{
				((DATDefinition)keyed).setDataManagementType((short)1);
			}
						
			depATdefs[i].setAtIndexDefinitionsChanged(true);
			depATdefs[i].setAtColumnDefinitionsChanged(true);
			depATdefs[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
		}

	}
	
	private void checkAllDepentATRow(DKeyed keyed){
		DATRow[] depATRows = ((DATRow)keyed).getDependentATRows();
		if (depATRows != null){
			for (int i = 0; i < depATRows.length; i++)
			{
				depATRows[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
			}
		}
	}

	private void checkAllParameters(DKeyed target) throws Exception
	{
		DParameter[] newParameters = target.getParameters();
		// For an existing target the stored parameters are fetched and merged; tasks are looked up
		// by their task type, everything else by its object type.
		if(target.getModificationFlag() != 0){
            DParameter[] oldParameters = null;

            if (target instanceof DTask){
            	DTask dTask = (DTask)target;
            	oldParameters = getObjectRetrieval2Proxy().getParametersForParent(target.getKey(), dTask.getTaskType(),null);
            }
            else{
            	oldParameters = getObjectRetrieval2Proxy().getParametersForParent(target.getKey(), this.getType(target),null);
            }
            target.setParameters(this.merge(newParameters, oldParameters));	        
		}else{
	        if (newParameters != null)
	        {
	            for (int i = newParameters.length - 1; i >= 0; i--)
	            {
	
	                // Same rule as for configuration properties: flag 3 entries are removed, the
	                // rest are reset to new rows, and a nested specification is reset or cleared
	                // by the same flag test.
	                if (newParameters[i].getModificationFlag() != 3)
	                {
	                    newParameters[i].setKey(-1);
	                    newParameters[i].setModificationFlag((short)0);
	
	                    DSpecification dSpecification = newParameters[i].getSpecifiction();
	
	                    if (dSpecification != null)
	                    {
	                        if (dSpecification.getModificationFlag() != 3)
	                        {
	                            dSpecification.setKey(-1);
	                            dSpecification.setModificationFlag((short)0);
	                        }
	                        else
	                        {
	                            newParameters[i].setSpecifiction(null);
	                        }
	                    }
	                }
	                else
	                {
	                    newParameters = (DParameter[])Utility.remove(newParameters, i);
	                }
	
	            }
	            
                target.setParameters(newParameters.length > 0 ? newParameters : null);
	        }
		}
		
		// Runs after the merge or reset so every remaining parameter points at the target's
		// current key and this server's site number.
		DParameter[] parameters = target.getParameters();
		if (parameters != null)
		{
			for (int i = 0; i < parameters.length; i++)
			{
				parameters[i].setOwnerKey(target.getKey());
				parameters[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
			}
		}

		// Recurses into child objects so parameters on ports, connections, steps, items and
		// similar children get the same treatment as the parent.
		if (target instanceof IDConnectable)
		{
			checkAllParameters(((IDConnectable)target).getPorts());
			checkAllParameters(((IDConnectable)target).getConnections());
		}

		if (target instanceof DActivitySet)
		{
			checkAllParameters(((DActivitySet)target).getSteps());
			checkAllParameters(((DActivitySet)target).getLinks());
			checkAllParameters(((DActivitySet)target).getTransitions());
			checkAllParameters(((DActivitySet)target).getVariables());
		}
        else if (target instanceof DBom)
		{
			checkAllParameters(((DBom)target).getBomItems());
		}
		else if (target instanceof DBomItem){
			checkAllParameters(((DBomItem)target).getAlternateBomItems());
			checkAllParameters(((DBomItem)target).getConsumptionPlans());
			checkAllParameters(((DBomItem)target).getProductionPlans());
		}
		else if (target instanceof DMasterRecipe){
			checkAllParameters(((DMasterRecipe)target).getMfc());
		}
        else if (target instanceof DProcessBom){
        	checkAllParameters(((DProcessBom)target).getBomItems());
        }
        else if (target instanceof DResourceRoute){
        	checkAllParameters(((DResourceRoute)target).getResourceSteps());
        }
        else if (target instanceof DRoute){
        	checkAllParameters(((DRoute)target).getRouteSteps());
        }
        else if (target instanceof DTemplateRecipe){
        	checkAllParameters(((DTemplateRecipe)target).getTemplateMfc());
        }
	}
		
	private void checkAllParameters(DKeyed[] targets) throws Exception
	{
		if(targets != null){
			for (int i = 0; i < targets.length; i++)
			{
				this.checkAllParameters(targets[i]);
			}
		}
	}

	/**
	 * Pairs each child with its stored counterpart via find() so UDA values can be marked against
	 * what already exists; a null oldObj treats everything as new.
	 */
	private void checkAllUDAInstances(DKeyed target, DKeyed oldObj) throws Exception
	{
        if (target instanceof IExtendable)
        {
            this.markUDAInstance(((IExtendable)target).getUserDefinedAttributes(),
            							oldObj != null ? ((IExtendable)oldObj).getUserDefinedAttributes() : null);
        }

		if (target instanceof IDConnectable)
        {
        	this.checkAllUDAInstances(((IDConnectable)target).getPorts(),
        							oldObj != null ? ((IDConnectable)oldObj).getPorts(): null);
        	
            this.checkAllUDAInstances(((IDConnectable)target).getConnections(),
            							oldObj != null ? ((IDConnectable)oldObj).getConnections() : null);
        }

        if (target instanceof DActivitySet)
        {
            this.checkAllUDAInstances(((DActivitySet)target).getLinks(),
            							oldObj != null ? ((DActivitySet)oldObj).getLinks() : null);
            // Steps, BOM item plans and label variables are always compared against null, so their
            // UDA instances are marked without a stored counterpart.
            this.checkAllUDAInstances(((DActivitySet)target).getSteps(), null);
            this.checkAllUDAInstances(((DActivitySet)target).getVariables(),
            							oldObj != null ? ((DActivitySet)oldObj).getVariables() : null);
            this.checkAllUDAInstances(((DActivitySet)target).getTransitions(),
									oldObj != null ? ((DActivitySet)oldObj).getTransitions() : null);
        }
        else if (target instanceof DBom)
        {
            this.checkAllUDAInstances(((DBom)target).getBomItems(),
            							oldObj != null ? ((DBom)oldObj).getBomItems() : null);
        }
        else if (target instanceof DBomItem)
        {
            this.checkAllUDAInstances(((DBomItem)target).getAlternateBomItems(), null);
            this.checkAllUDAInstances(((DBomItem)target).getConsumptionPlans(), null);
            this.checkAllUDAInstances(((DBomItem)target).getProductionPlans(), null);
        }
        else if (target instanceof DLabelDataDefinition)
        {
            this.checkAllUDAInstances(((DLabelDataDefinition)target).getDLabelVariables(), null);
        }
        else if (target instanceof DRoute)
        {
            this.checkAllUDAInstances(((DRoute)target).getRouteSteps(),
            							oldObj != null ? ((DRoute)oldObj).getRouteSteps() : null);
        }
        else if (target instanceof DMasterRecipe){
    		checkAllUDAInstances(((DMasterRecipe)target).getMfc(),
    							oldObj != null ? ((DMasterRecipe)oldObj).getMfc() : null);
        }
        else if (target instanceof DProcessBom){
            this.checkAllUDAInstances(((DProcessBom)target).getBomItems(),
            							oldObj != null ? ((DProcessBom)oldObj).getBomItems() : null);
        }
        else if (target instanceof DResourceRoute){
            this.checkAllUDAInstances(((DResourceRoute)target).getResourceSteps(),
            							oldObj != null ? ((DResourceRoute)oldObj).getResourceSteps() : null);
        }
        else if (target instanceof DTemplateRecipe){
        	checkAllUDAInstances(((DTemplateRecipe)target).getTemplateMfc(),
					oldObj != null ? ((DTemplateRecipe)oldObj).getTemplateMfc() : null);
        }
	}

	private void checkAllUDAInstances(DKeyed[] targets, DKeyed[] oldObjs) throws Exception
	{
		if(targets != null)
		{
			for (int i = 0; i < targets.length; i++)
			{
				this.checkAllUDAInstances(targets[i], this.find(targets[i], oldObjs));
			}
		}
	}

	/**
	 * Two null arrays are equal; one null and one non-null are not; otherwise lengths and every
	 * element must match in order.
	 */
	private boolean equals(long[] a, long[] b)
	{
		if ((a == null) && (b == null))
		{
			return true;
		}
		else if ((a == null) || (b == null))
		{
			return false;
		}
		else if (a.length != b.length)
		{
			return false;
		}

		for (int i = 0; i < a.length; i++)
		{
			if (a[i] != b[i])
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty or null string never equals a number; unparsable text is logged and counts as not
	 * equal rather than failing the import.
	 */
	private boolean equals(String sValue, long lValue)
	{
		if ((sValue == null) || (sValue.length() <= 0))
		{
			return false;
		}

		try
		{
			if (Long.parseLong(sValue) == lValue)
			{
				return true;
			}
			return false;
		}
		catch (Throwable x)
		{
			EventLog.logException(x, this, "equals('" + sValue + "', " + lValue + ")");
			return false;
		}
	}

	/**
	 * Matches a column by exact name; a data type mismatch throws, and a longer incoming text
	 * length widens the matched column in place so existing data still fits.
	 */
	private DATColumnDefinition find(DATColumnDefinition target, DATColumnDefinition[] objects, boolean hasATRowData)
	{
		if (objects != null && objects.length > 0)
		{
			for (int i = 0; i < objects.length; i++)
			{
	
				DATColumnDefinition sc = objects[i];
				if (target.getName().equals(sc.getName()))
				{
					if (target.getDataType() != sc.getDataType())
					{
						throw new RuntimeException("Error object type : " + target.getDataType());	
					}
						
					if (target.getTextLength() > sc.getTextLength())
					{
						sc.setTextLength(target.getTextLength());
					}
					
					// Nullability is copied from the incoming column only when rows exist,
					// otherwise the matched column keeps its own setting.
					if(hasATRowData)
					{
						sc.setNullable(target.isNullable());
					}
						
					return sc;
				}
						
			}
		}
		else
			return null;
		return null;
	}
	
	private DConfigurationProperty find(DConfigurationProperty target, DConfigurationProperty[] objects)
	{
		if (objects != null)
		{
			for (int i = 0; i < objects.length; i++)
			{
				if (target.getName().equals(objects[i].getName()) && target.getDataType() == objects[i].getDataType())
				{
					// For object-reference properties (data type 8) the name and data type alone
					// are not enough; the referenced object type must also agree.
					if(target.getDataType() != 8)
					{
						return objects[i];	
					}else{
						if(target.getObjectType() == objects[i].getObjectType()){
									return objects[i];	
						}
					}
				}
			}
		}
		else
		{
			return null;
		}

		return null;
	}

	/**
	 * Each element kind has its own identity rule because keys differ between the import file and
	 * the database; kinds without one fall back to lookup by name.
	 */
	private DKeyed find(DKeyed target, DKeyed[] objects)
	{
		if (target instanceof DRouteArc)
		{
			DRouteArc arc = (DRouteArc)target;
			String from = arc.getFromNodeName();
			String to = arc.getToNodeName();

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DRouteArc a = (DRouteArc)objects[i];
					// Arcs are identified by both end nodes (type and name) plus the arc name, so
					// two arcs between the same nodes stay distinct only if their names differ.
					if ((arc.getFromNodeType() == a.getFromNodeType()) && from.equals(a.getFromNodeName()) && (arc.getToNodeType() == a.getToNodeType()) && to.equals(a.getToNodeName())  && arc.getName().equals(a.getName()))
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DResourceArc)
		{
			DResourceArc arc = (DResourceArc)target;
			String from = arc.getFromStepName();
			String to = arc.getToStepName();

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DResourceArc a = (DResourceArc)objects[i];
					// Resource arcs are matched by end step names alone; the first arc with the
					// same ends wins.
					if (from.equals(a.getFromStepName()) && to.equals(a.getToStepName()))
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DStepCapacity)
		{
			DStepCapacity stepCapacity = (DStepCapacity)target;

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DStepCapacity sc = (DStepCapacity)objects[i];
					if (stepCapacity.getStepKey() == sc.getStepKey())
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}else if(target instanceof DFSMConfigurationItem){
			DFSMConfigurationItem targetItem = (DFSMConfigurationItem)target;

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DFSMConfigurationItem objItem = (DFSMConfigurationItem)objects[i];					
					if(targetItem.getFSMRelationshipName().equals(objItem.getFSMRelationshipName()) &&
							targetItem.getFSMRelationshipType() == objItem.getFSMRelationshipType() && 
							targetItem.getFSMKey() == objItem.getFSMKey()){
						return objects[i];
					}					
				}
			}
			else
			{
				return null;
			}
			return null;
		}
		else if (target instanceof DSTADefinitionItem)
		{
			DSTADefinitionItem staDefinitionItem = (DSTADefinitionItem)target;

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DSTADefinitionItem sc = (DSTADefinitionItem)objects[i];
					if (staDefinitionItem.getName().equals(sc.getName()))
					{
						if (staDefinitionItem.getDataType() != sc.getDataType())
						{
							throw new RuntimeException("Error data type for item " + staDefinitionItem.getName() + ": " + staDefinitionItem.getDataType());	
						}
						
						// For type 8 items the object type must also match, and a match returns
						// before the text length check below, so reference items are never
						// widened.
						if (staDefinitionItem.getDataType() == 8 && sc.getDataType() == 8)
						{
							if (staDefinitionItem.getObjectType() != sc.getObjectType())
							{
								throw new RuntimeException("Error object type for item " + staDefinitionItem.getName() + ": " + staDefinitionItem.getObjectType());
							}
							else
							{
								return sc;
							}
						}
						
						// The stored text length only grows, e.g. 40 incoming against 20 stored
						// sets 20 to 40, while 10 against 20 leaves 20.
						if (staDefinitionItem.getTextLength() > sc.getTextLength())
						{
							sc.setTextLength(staDefinitionItem.getTextLength());
						}
						
						return sc;
					}
					
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DActivitySetLink)
		{
			DActivitySetLink link = (DActivitySetLink)target;
			String from = link.getFromGuid();
			String to = link.getToGuid();

			if (objects != null)
			{
				for (int i = 0; i < objects.length; i++)
				{
					DActivitySetLink l = (DActivitySetLink)objects[i];
					if (from.equals(l.getFromGuid()) && to.equals(l.getToGuid()))
					{
						return objects[i];
					}
				}
			}
			else
			{
				return null;
			}

			return null;
		}
		else if (target instanceof DRouteStep)
		{
			if (objects != null)
			{

				for (int i = 0; i < objects.length; i++)
				{
					DRouteStep rs = (DRouteStep)objects[i];
					// A route step with the right name but a different step type yields null at
					// once instead of searching further or falling back to name lookup.
					if (rs.getName().equals(target.getName()))
					{
						if (rs.getType() == ((DRouteStep)target).getType())
						{
							return rs;
						}
						return null;
					}
				}
			}
		}

		// A route step with no match in a non-null array also reaches this name lookup.
		return (target != null ? this.find(target.getName(), objects) : null);
	}


    private DParameter find(DParameter target, DParameter[] objects) {
        if ((objects != null)) {
            for (int i = 0; i < objects.length; i++) {
                // A match needs equal name, data type and route step keys; for data type 8 the
                // object type must also be equal. The first match is returned.
                if ((target.getName().equals(objects[i].getName()))
                        && (target.getDataType() == objects[i].getDataType())
                        && (equals(target.getRouteStepKeys(), objects[i].getRouteStepKeys()))) {
                    // data type 8 also needs a matching object type
                    if (target.getDataType() != 8) {
                        return objects[i];
                    } else if (target.getObjectType() == objects[i].getObjectType()) {
                        return objects[i];
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    private DUDADefinitionItem find(DUDADefinitionItem target, DUDADefinitionItem[] objects, int fromIndex) {
        if ((objects != null) && (target != null)) {
            // The search starts at fromIndex, so callers can skip items already matched; a
            // fromIndex at or past the end returns null.
            for (int i = fromIndex; i < objects.length; i++) {
                if (target.getName().equals(objects[i].getName())) {
                    return objects[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    // Finds the object whose name equals target
    private DKeyed find(String target, DKeyed[] objects) {
        if ((objects != null) && (target != null)) {
            for (int i = 0; i < objects.length; i++) {
                // Names are compared with target on the left, so a null name in the array does not
                // throw; a null element does.
                if (target.equals(objects[i].getName())) {
                    return objects[i];
                }
            }
        } else {
            return null;
        }
        return null;
    }

    private AccessControl getAccessControlProxy() throws Exception {
        return server.getProxyFactory().getAccessControlProxy();
    }

    /**
     * Find the access privilege for the create or edit of the object.  Note that this depends on the kind of object
     * and the state of the object (created or updated).
     */
    private AccessPrivilege getCreateOrUpdatePrivilege(DKeyed obj) throws Exception {
        // Stays null for objects that match none of the branches below, so callers must accept a
        // null privilege.
        AccessPrivilege privilege = null;
        if (obj instanceof DUDADefinition) {
            DAccessPrivilege dAccessPrivilege = getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(
                            "PDUDADesigner", null);
            privilege = ManagerSupport.createAccessPrivilege(dAccessPrivilege, server);
        } else if (obj instanceof DFSMConfiguration) {
            DAccessPrivilege dAccessPrivilege = getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(
                            "FSMConfigurationDesigner", null);
            privilege = ManagerSupport.createAccessPrivilege(dAccessPrivilege, server);
        } else if (obj instanceof DVPVersionConfiguration) {
            DAccessPrivilege dAccessPrivilege = server.getProxyFactory().getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(
                            "VersioningPlatformDesigner", null);
            privilege = ManagerSupport.createAccessPrivilege(dAccessPrivilege, server);
        } else if (obj instanceof IUDAccessControlled) {
            long privilegeKey = -1L;
            // this is a user object
            if (obj.getModificationFlag() == 0) {
                // get the create privilege from the cud
                DCUDSupport support = server.getProxyFactory().getObjectRetrieval2Proxy()
                        .getCUDSupportByType(getType(obj), null);
                if (support != null) {
                    privilegeKey = support.getCreatePrivilegeKey();
                } else {
                    privilegeKey = -1L;
                }
            } else if (obj.getModificationFlag() == 2) {
                // Negative update keys are treated as -1; keys of 0 or below then fall through to
                // the CUD support lookup below.
                privilegeKey = ((IUDAccessControlled) obj).getUpdatePrivilegeKey() < 0L
                        ? -1L
                        : ((IUDAccessControlled) obj).getUpdatePrivilegeKey();
                if (privilegeKey < 1L) {
                    // object has no privilege key set - go after the cud
                    DCUDSupport support = server.getProxyFactory().getObjectRetrieval2Proxy()
                            .getCUDSupportByType(getType(obj), null);
                    if (support != null) {
                        privilegeKey = support.getUpdatePrivilegeKey();
                    } else {
                        privilegeKey = -1L;
                    }
                }
            }
            // This lookup runs even when the key is still -1; a null result leaves the privilege
            // null.
            DAccessPrivilege dObj = server
                    .getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByKey(privilegeKey, null);
            Object o = null;
            if (dObj instanceof DAccessPrivilege) {
                o = ManagerSupport.createAccessPrivilege(dObj, server);
            } else if (dObj != null) {
                // Any non-null result that is not a DAccessPrivilege is rejected, with its class
                // name as the message.
                throw new IllegalArgumentException(dObj.getClass().getName());
            }
            if (o != null) {
                privilege = (AccessPrivilege) o;
            }
        }
        return privilege;
    }

    private DTrxInfo getCurrentTrxInfo() {
        return server.getTrxInfo().getCurrentTrxInfo();
    }

    /**
     * This method returns a copy of the current transaction information that carries the key of the provided access
     * privilege.  The signature, approving and crew tickets are copied into the new object and removed from the
     * current transaction information.
     */
    private DTrxInfo getCurrentTrxInfo(AccessPrivilege accessPrivilege) throws Exception {
        // The current transaction information is changed by this method: each ticket that is moved
        // into the copy is cleared on the original, so a ticket is carried by only one save.
        DTrxInfo currentTrxInfo = server.getTrxInfo().getCurrentTrxInfo();
        DTrxInfo newTrxInfo = new DTrxInfo();
        // The shallow copy gives the new object the current values; the tickets are then replaced
        // by their own copies so the returned object does not share them with the current
        // transaction information.
        DataObjectCopier.copy(currentTrxInfo, newTrxInfo);

        if (currentTrxInfo.getSignatureUserTicket() != null) {
            DUserTicket newSignatureUserTicket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getSignatureUserTicket(), newSignatureUserTicket);
            newTrxInfo.setSignatureUserTicket(newSignatureUserTicket);

            // Cleared after copying so a later call does not pick up the same signature ticket
            // again.
            currentTrxInfo.setSignatureUserTicket(null);
        }

        // apply same logic to approving user tickets
        if (currentTrxInfo.getApprovingUserTicket() != null) {
            DUserTicket newApprovingUserTicket = new DUserTicket();
            DataObjectCopier.copy(currentTrxInfo.getApprovingUserTicket(), newApprovingUserTicket);
            newTrxInfo.setApprovingUserTicket(newApprovingUserTicket);

            currentTrxInfo.setApprovingUserTicket(null);
        }

        if (currentTrxInfo.getCrewTicket() != null) {
            DCrewTicket newCrewTicket = new DCrewTicket();
            DataObjectCopier.copy(currentTrxInfo.getCrewTicket(), newCrewTicket);
            newTrxInfo.setCrewTicket(newCrewTicket);

            currentTrxInfo.setCrewTicket(null);
        }

        // With no privilege the key is -1, the same marker used for "no privilege key" in
        // getCreateOrUpdatePrivilege.
        newTrxInfo.setAccessPrivilegeKey(accessPrivilege == null ? -1L : accessPrivilege.getKey());
        return newTrxInfo;
    }

    /**
     * Find the AT definition of the AT row among the dependent definitions of an AT definition that lists it.
     */
    private DATDefinition getDependentATDefinition(DATRow atrow) throws Exception {
        // search constraint for definition
        DFilterSearchConstraint sc = new DFilterSearchConstraint();
        // Inner constraint: selects AT definitions whose attribute 2 compares with operator 1
        // against the row's definition key, passed as a decimal string.
        sc.setAttribute((short) 2);
        sc.setComparisonOperator((short) 1);
        sc.setValues(new String[]{Long.toString(atrow.getAtDefinitionKey())});
        // sub filter
        DSubFilter subfilter = new DSubFilter();
        subfilter.setAttribute((short) 11);
        subfilter.setObjectType((short) 60);
        subfilter.setObjectSource((short) 1);
        subfilter.setSearchConstraints(new DFilterSearchConstraint[]{sc});
        // filter for at definitions that contain the definition that is listed
        DFilterSearchConstraint c = new DFilterSearchConstraint();
        c.setAttribute((short) 2);
        c.setComparisonOperator((short) 2);
        c.setSubFilter(subfilter);
        DFilter filter = new DFilter();
        filter.setObjectType((short) 60);
        filter.setObjectSource((short) 1);
        filter.setSearchConstraints(new DFilterSearchConstraint[]{c});
        // Only one parent definition is fetched; if its dependents do not include the row's
        // definition key, null is returned even if another parent would have it.
        filter.setMaxResultCount(1);
        DATDefinition[] atdefs = server.getProxyFactory().getObjectRetrievalProxy().getATDefinitions(filter, null);
        if (atdefs != null) {
            for (int i = 0; i < atdefs.length; i++) {
                DATDefinition[] depdefs = atdefs[i].getDependentATDefinitions();
                if (depdefs != null) {
                    for (int j = 0; j < depdefs.length; j++) {
                        // Matched by key, so the returned object is the dependent entry held by
                        // the parent, not a separate lookup.
                        if (depdefs[j].getKey() == atrow.getAtDefinitionKey()) {
                            return depdefs[j];
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Get a unique name for an object according to its type.
     *
     * @param obj the object in question.
     * @return a unique name by which the object can be identified.
     */
    private String getDisplayName(DKeyed obj) {
        return ImportUtility.getDisplayName(obj);
    }

    /**
     * Get a unique type name for an object according to its type.
     *
     * @param obj the object in question.
     * @return the display name of the object's type
     */
    private String getDisplayType(DKeyed obj) {

        Class type = ImportUtility.getType(obj);

        if (type == ATRow.class) {
            long key = ((DATRow) obj).getAtDefinitionKey();

            try {
                Keyed atdef = server.getATDefinitionManager().getObject(key);

                if (atdef != null) {
                    return atdef.getName() + " <AT Row>";
                }
            } catch (Throwable x) {
                EventLog.logException(x, this, "getDisplayType(" + key + ")");
            }
        }

        return ClassUtility.getDisplayName(type);
    }

    public FlexibleStateModel getFlexibleStateModelProxy() throws MESProxyException {
        return server.getProxyFactory().getFlexibleStateModelProxy();
    }

    private DKeyed getObjectFromDB(DKeyed keyed) throws Exception {
        // AT rows are looked up together with their saved AT definition
        if (keyed instanceof DATRow) {
            // The AT definition must already be in the saved objects for type 60; if it is not
            // there, null is passed on as the definition.
            DATDefinition atdef = (DATDefinition) objectMap.getSavedObjectsByKeyTable((short) 60).get(
                    ((DATRow) keyed).getAtDefinitionKey());
            return DSXUtilities.getObjectFromDB(server, (DATRow) keyed, atdef);
        }

        return DSXUtilities.getObjectFromDB(server, keyed);
    }

    private ObjectRetrieval2 getObjectRetrieval2Proxy() throws Exception {
        return server.getProxyFactory().getObjectRetrieval2Proxy();
    }

    private ObjectRetrieval getObjectRetrievalProxy() throws Exception {
        return server.getProxyFactory().getObjectRetrievalProxy();
    }

    private ObjectStorage2 getObjectStorage2Proxy() throws Exception {
        return server.getProxyFactory().getObjectStorage2Proxy();
    }

    private ObjectStorage getObjectStorageProxy() throws Exception {
        return server.getProxyFactory().getObjectStorageProxy();
    }

    private short getParentReferringObjectType(short ownerType) {
        // Owner types in a group share one parent type, for example 124 to 127 all map to 123; any
        // unlisted type maps to itself.
        switch (ownerType) {
            case 3:
            case 72:
            case 75:
            case 78:
                return 2;
            case 29:
                return 28;
            case 34:
                return 30;
            case 108:
                return 107;
            case 110:
                return 109;
            case 124:
            case 125:
            case 126:
            case 127:
                return 123;
            case 220:
                return 221;
            default:
                return ownerType;
        }
    }

    private short getType(Object object) {
        // Tasks report their own task type rather than the type derived from the object's class.
        if (object instanceof DTask) {
            return ((DTask) object).getTaskType();
        } else {
            return ObjectReferenceMappings.objectToObjectType(object);
        }
    }

    private void importDVPConfig(DVPVersionConfiguration conf, DVPVersionConfiguration oldconf, DTrxInfo trxinfo)
            throws Exception {
        // set the DVPVersionConfiguration description
        if (oldconf.getDescription() != null && !oldconf.getDescription().equals(conf.getDescription())) {
            oldconf.setDescription(conf.getDescription());
        }

        // Set the DVPVersionConfiguration Category
        if (oldconf.getCategory() != null && !oldconf.getCategory().equals(conf.getCategory())) {
            oldconf.setCategory(conf.getCategory());
        }

        // combine the deleted and created items into one array of DVPVersionConfigItem
        ArrayList<DVPVersionConfigItem> total = new ArrayList<DVPVersionConfigItem>();

        // Mark the existing items as deleted
        DVPVersionConfigItem[] oldItems = oldconf.getVPVersionConfigurationItems();
        // Every stored item is marked with flag 3 and every incoming item with flag 0, so the save
        // replaces the whole item list rather than merging it.
        if (oldItems != null) {
            for (int i = 0; i < oldItems.length; i++) {
                oldItems[i].setModificationFlag((short) 3);
                total.add(oldItems[i]);
            }
        }

        // Add the incoming items as created
        DVPVersionConfigItem[] newItems = conf.getVPVersionConfigurationItems();
        if (newItems != null) {
            for (int i = 0; i < newItems.length; i++) {
                newItems[i].setModificationFlag((short) 0);
                // Incoming items are attached to the stored configuration's key, not to the key
                // they carried from the source.
                newItems[i].setVPVersionConfigurationKey(oldconf.getKey());

                total.add(newItems[i]);
            }
        }

        // replace the items
        if (total.size() > 0) {
            oldconf.setVPVersionConfigurationItemsChanged(true);
            oldconf.setVPVersionConfigurationItems(total.toArray(new DVPVersionConfigItem[0]));
        }

        // save the configuration
        getObjectStorage2Proxy().saveVPVersionConfiguration(oldconf, toTimestamp(Calendar.getInstance()), null, trxinfo);
    }

    private void importLibraries() throws Exception {
        // Every object of type 147 in the map is expected to be a DAddOn; any other class fails
        // the cast.
        Object[] targets = objectMap.getObjectsByType((short) 147);
        for (int i = 0; i < targets.length; i++) {
            importObject((DAddOn) targets[i]);
        }
    }

    /**
     * Copies the DLocale object(s) from the DLocalePack to this system.
     *
     * @param localePack the DLocalePack to save the locale information to
     */
    private void importLocale(DLocalePack localePack) throws Exception {
        long importedLocaleKey;
        boolean needImport = false;
        long localeKey = -1L;
        // We only need a small part of information: Language code, Country code and Variant
        String localeLanguageCode = null;
        String localeCountryCode = null;
        String localeVariant = null;

        String localeCategory = "";
        String localeDescription = "";

        // A failure reading the key is only printed; the key then stays -1 and the pack is handled
        // by its language, country and variant codes.
        try {
            localeKey = localePack.getLocaleKey();
        } catch (Exception any) {
            any.printStackTrace();
        }

        // Without a source key the language code is required, since the locale name is built from
        // it.
        if (localeKey <= 0) {
            localeLanguageCode = localePack.getLocaleLanguageCode();
            localeCountryCode = localePack.getLocaleCountryCode();
            localeVariant = localePack.getLocaleVariantCode();

            if (localeLanguageCode == null || localeLanguageCode.length() == 0) {
                throw new Exception("DLocalePack " + localePack.getKey()
                        + " contains null or empty Locale language code");
            }
        }

        // Update objectMap's locale items with the locales saved in this system
        updateLocaleItemsMap();

        DLocale rwLocale = null;
        DLocale rwEnglishLocale = null;
        String localeName = null;

        // Check if the remote locale item (determined by key at source)
        // has already existed, based on its name
        try {
            if (localeKey <= 0) {
                // Without a locale key the lookup can only be done by name
                localeName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
                rwLocale = objectMap.getLocaleItem(localeName);
            } else {
                DLocale dLocale = (DLocale) objectMap.getOriginalObject(localeKey, (short) 88);
                // If the source locale is not in the map, the codes stay null and the category and
                // description stay empty strings.
                if (dLocale != null) {
                    localeLanguageCode = dLocale.getLocaleLanguageCode();
                    localeCountryCode = dLocale.getLocaleCountryCode();
                    localeVariant = dLocale.getLocaleVariant();
                    localeCategory = dLocale.getCategory();
                    localeDescription = dLocale.getDescription();
                }
                // This is using name to localize the imported locale to destination system
                localeName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
                rwLocale = objectMap.getLocaleItem(localeName);

                // This is retrieving the English version of the locale
                localeName = LocaleSupport.toUsEnglishString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
                // The English lookup result is not used to decide whether to import.
                rwEnglishLocale = getObjectRetrievalProxy().getLocaleByName(localeName, null);
            }

            // A locale with key 0 is treated as not yet saved.
            if (rwLocale == null || rwLocale.getKey() == 0l) {
                // The locale is imported even if an English version of it already exists.
                needImport = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (needImport) {
            DLocale dLocale = new DLocale();
            dLocale.setLocaleLanguageCode(localeLanguageCode);
            dLocale.setLocaleCountryCode(localeCountryCode);
            dLocale.setLocaleVariant(localeVariant);
            dLocale.setCategory(localeCategory);
            dLocale.setDescription(localeDescription);

            localeName = toString(toLocale(localeLanguageCode, localeCountryCode, localeVariant));
            dLocale.setName(localeName);

            AccessPrivilege accessPrivilege = getCreateOrUpdatePrivilege(dLocale);
            // The e-signature callback runs only when the privilege asks for a performed-by or
            // verified-by signature, and before the save so the tickets are present in the
            // transaction information.
            if (accessPrivilege != null
                    && (accessPrivilege.getPerformedBySignature() != null || accessPrivilege.getVerifiedBySignature() != null)) {
                esignatureCallback.inputESignature(accessPrivilege);
            }

            importedLocaleKey = getObjectStorage2Proxy().saveLocale(
                    dLocale,
                    nullTrxTime,
                    Utility.stripClassName(this.getClass().getName()),
                    getCurrentTrxInfo(accessPrivilege));
            // The pack is pointed at the key returned by this system's save, not the source key.
            localePack.setLocaleKey(importedLocaleKey);

            // Add the locale variant to the destination system if it is missing there
            if (localeVariant != null && localeVariant.length() != 0 && !isLocaleVariantAlreadyExist(localeVariant)) {
                LocaleVariant newLocaleVariant = ManagerSupport.createLocaleVariant(null, server);
                newLocaleVariant.setLocaleVariant(localeVariant);

                server.getProxyFactory().getObjectStorage2Proxy().saveLocaleVariant(
                        ManagerSupport.getData(newLocaleVariant),
                        toTimestamp(Calendar.getInstance()),
                        "Locale Variant created when importing message pack",
                        server.getTrxInfo().getCurrentTrxInfo());
            }
        } else if (rwLocale != null) {
            // An existing locale is reused and only its key is copied into the pack.
            localePack.setLocaleKey(rwLocale.getKey());
        }
    }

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
  
	/**
	 * Imports all referenced objects
	 * for the specified data object instance
	 * @param obj com.lorvetro.shopflow.common.dataobjects.DDataObject
	 * @throws Exception thrown if importing a referenced object fails
	 */
	private void importReferencedObjects(DDataObject obj) throws Exception
	{
		// A null entry in a child array is skipped here, so callers can pass arrays that contain
		// gaps.
		if (obj == null)
		{
			return;
		}
		
		//Objects with modification flag 3 are not resolved
		if (obj.getModificationFlag() == 3)
		{
			// Nothing the object references is followed when the flag is 3, including its
			// children.
			return;
		}
		
		//Import libraries if an add on object is encountered (only import libraries once) 
		if (obj instanceof DAddOn && !this.libraryImported)
		{
			// The flag is set before the type test, so an add-on of type 3 seen first uses up the
			// one chance and later add-ons never trigger the library import.
			this.libraryImported = true;
			DAddOn addon = (DAddOn)obj;
			
			//add-ons of type 3 do not trigger the library import
			if (addon.getType() != 3)
			    this.importLibraries();
		}
		
		//If object has states set, resolve FSMConfigurationItem if necessary
		if(obj instanceof IStateful)
		{
      //get the current state list
      DObjectState[] states = ((IStateful)obj).getCurrentStates();
      //for each current state. get the FSM config item  
      for (int i = 0; states != null && i < states.length; i++)
      {
        // States refer to a configuration item, not a configuration, so every FSM configuration of
        // type 131 in the object map is searched for the item that owns this key.
        long itemKey = states[i].getFSMConfigItemKey();
        
        //compare the FSM config item key in each FSM config item 
        //to find the corresponding FSM Config
        Object[] objs = this.objectMap.getObjectsByType((short) 131);
        //loop through FSM Configurations
        for (int j = 0; j < objs.length; j ++)
        {
          // If one configuration holds several matching items, it is imported once for each match.
          // The key overload has to handle the repeats.
          DFSMConfiguration config = (DFSMConfiguration)objs[j];
          DFSMConfigurationItem items[] = config.getFSMConfigurationItems();
          //compare FSM config item keys  
          for (int k = 0; items != null && k < items.length; k++)
          {
            // No break follows a match, so the search goes on across all items and configurations.
            // With 3 states and 10 configurations, objs is read 3 times and scanned 30 times in
            // all.
            if (itemKey == items[k].getKey())
            {
              //import the FSM config if it is referenced
              this.importReferencedObjects(config.getKey(), (short) 131);
            }  
          }//for(k)
        }//for(j)
      }//for(i)
    }//resolve dependencies     
		
		//resolve dependencies for the following interface classes:
		//(1)IUDAccessControlled; (2) IHasWorkInstructions; (3)IExtendable; (4)IDConnectable
    if (obj instanceof IUDAccessControlled)
    {
      //resolve update and delete privileges
      IUDAccessControlled object = (IUDAccessControlled)obj;
      // The update and delete privileges are gathered into one array of type 98. A key of 0 for
      // either is passed through as it is.
      this.importReferencedObjects(new long[] {object.getUpdatePrivilegeKey(), 
                                               object.getDeletePrivilegeKey(),},
                                               (short) 98);
     
    }
    
    //check if implements IHasWorkInstructions
    if(obj instanceof IHasWorkInstructions)
    {
      // Work instruction keys are imported as type 53.
      this.importReferencedObjects(((IHasWorkInstructions)obj).getWorkInstructionKeys(),
          													 (short) 53);
    }
		
		if (obj instanceof IExtendable)
		{
      //resolve component UDA classes
      short objectType = getType(obj);
      // Imports the UDA definition (type 46) whose key is this object's own type code, so the
      // extension class is ready before the instance's items point at it.
      this.importObject(this.objectMap.getObject(objectType, (short) 46));  
			
			//resolve UDAInstance classes
			DUDAInstance udaInstance = ((IExtendable)obj).getUserDefinedAttributes();
			if (udaInstance != null)
			{
				// The items are not DDataObject at compile time, so they are cast through Object.
				// They reach the DUDAInstanceItem branch below.
				this.importReferencedObjects((DDataObject[]) (Object) udaInstance.getDataItems());
			}
		}
		
		//resolve Parameters:
		if (obj instanceof DKeyed)
		{  
		  // Parameters are resolved for every keyed object, before and apart from the
		  // type-specific chain that follows.
		  this.importReferencedObjects(((DKeyed)obj).getParameters()); 
		}
	
		//resolve dependencies for IDConnectables
    if (obj instanceof IDConnectable)
    {
      IDConnectable c = (IDConnectable)obj;
      // Ports are imported before connections, so a direction's source and destination ports (type
      // 214) are already handled.
      this.importReferencedObjects(c.getPorts());
      this.importReferencedObjects(c.getConnections());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DActivitySet; (2) DActivitySetStep; (3) DAddOn
    if (obj instanceof DActivitySet)
    {
      // The chain from here on is exclusive. An object takes only the first branch whose
      // instanceof test matches, so a subclass must come before its superclass.
      DActivitySet dSet = (DActivitySet)obj;
      this.importReferencedObjects(dSet.getSteps());
      this.importReferencedObjects(dSet.getLinks());
      this.importReferencedObjects(dSet.getVariables());
      this.importReferencedObjects(dSet.getTransitions());
      // Both tag set keys refer to type 173. A step set may supply a read key, a read-write key,
      // or both.
      this.importReferencedObjects(dSet.getMessagePackKey(), (short) 20);
      // Also import any referenced tag set definitions
      this.importReferencedObjects(dSet.getTagSetDefinitionKey(), (short) 173);
      this.importReferencedObjects(dSet.getRwTagSetDefinitionKey(), (short) 173);
    }
    
    else if (obj instanceof DActivitySetStep)
    {
      DActivitySetStep dStep = (DActivitySetStep)obj;
      // Step type 3 points at an add-on (type 96) and type 4 at a nested activity set (type 123).
      // The image is imported whatever the type.
      if (dStep.getType() == 3)
      {
        this.importReferencedObjects(dStep.getAddonKey(), (short) 96);
      }
      else if (dStep.getType() == 4)
      {
        this.importReferencedObjects(dStep.getActivitySetKey(), (short) 123);
      }
      
      this.importReferencedObjects(dStep.getImageKey(), (short) 14);
    }
    
    else if (obj instanceof DAddOn)
    {
      // Reached only in the chain. The library import above has already run for the first add-on.
      DAddOn dAddOn = (DAddOn)obj;
      
      this.importReferencedObjects(dAddOn.getMessagePackKey(), (short) 20);  
    }
    
    //resolve dependencies for the following data classes:
    //(1) DApplicationItem; (2) DApplication; (3) DApplicationLogItem;
    //(4)DConfigurationProperty
    else if (obj instanceof DApplication)
    {
      DApplication dapp = (DApplication)obj;
      this.importReferencedObjects(dapp.getDConfigurationProperties());
      this.importReferencedObjects(dapp.getDApplicationItems());
      this.importReferencedObjects(dapp.getDApplicationLogItems());
    }
   
    else if (obj instanceof DApplicationItem)
    {
      DApplicationItem dItem = (DApplicationItem)obj;
      // The referenced type comes from the item itself, so one item can point at any kind of
      // object.
      this.importReferencedObjects(dItem.getObjectKey(), dItem.getObjectType());
      this.importReferencedObjects(dItem.getDConfigurationProperties());
      this.importReferencedObjects(dItem.getDApplicationItems());
    }
    
    else if (obj instanceof DApplicationLogItem)
    {
      DApplicationLogItem dItem = (DApplicationLogItem)obj;
      // The log item's own key is imported as type 222, as well as its nested log items.
      this.importReferencedObjects(dItem.getKey(), (short) 222);
      this.importReferencedObjects(dItem.getDApplicationLogItems());
    }
    
    else if (obj instanceof DConfigurationProperty)
    {
      DConfigurationProperty dConfigProp = (DConfigurationProperty)obj;
      // Data type 8 holds an object key as text, 10 a measured value whose unit is imported, and
      // 13 a unit conversion. Other types carry nothing to resolve. The same codes are used for AT
      // columns, AT cells, parameters and UDA items below.
      if (dConfigProp.getDataType() == 8)
      {
        this.importReferencedObjects(dConfigProp.getValue(), dConfigProp.getObjectType());
      }
      else if (dConfigProp.getDataType() == 10)
      {
        this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(dConfigProp.getValue()));
      }
      else if (dConfigProp.getDataType() == 13)
      {
        this.importReferencedObjects(DataConverter.toUoMConversion(dConfigProp.getValue()));
      }
    }
    
    //resolve dependencies for the following data classes:
    //(1) DAlternateBomItem, (2) DArea, (3) DAlternatePart, (4) DAlternatePartGroup
    else if (obj instanceof DAlternateBomItem)
    {
      DAlternateBomItem alternateBomItem = (DAlternateBomItem)obj;
      
      // Alternates point at parts by part number, not by key, so every revision that matches can
      // be brought in.
      this.importReferencedPartsByPartNumber(alternateBomItem.getPartNumber());
    } 
    
    else if (obj instanceof DArea)
    {
      DArea target = (DArea)obj;
      this.importReferencedObjects(target.getAreaKeys(), (short) 171);
      this.importReferencedObjects(target.getLocationKey(), (short) 18);
      this.importReferencedObjects(target.getProductionLineKeys(), (short) 23);
      this.importReferencedObjects(target.getStorageZoneKeys(), (short) 211);
      this.importReferencedObjects(target.getWorkScheduleKey(), (short) 199);
    }
    
    else if (obj instanceof DAlternatePart)
    {
      DAlternatePart target = (DAlternatePart)obj;
      this.importReferencedPartsByPartNumber(target.getPartNumber());
    }
    
    else if (obj instanceof DAlternatePartGroup)
    {
      DAlternatePartGroup target = (DAlternatePartGroup)obj;
      this.importReferencedObjects(target.getAlternateParts());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DATDefinition, (2) DATColumnDefinition, (3) DATRow
    else if (obj instanceof DATDefinition)
    {
      DATDefinition atDefinition = (DATDefinition)obj;
      this.importReferencedObjects(atDefinition.getDependentATDefinitions());
      this.importReferencedObjects(atDefinition.getAtColumnDefinitions());
    }
    
    else if (obj instanceof DATColumnDefinition)
    {
      DATColumnDefinition target = (DATColumnDefinition)obj; 
      // Only a column of type 8 whose referenced type is an AT row type refers to another AT
      // definition (type 60). Other object references in columns are not followed here.
      if (target.getDataType() == 8 && ATRowTypeHelper.isAnyATRowObjectType(target.getReferencedType()))
      {
        this.importReferencedObjects(target.getReferencedKey(), (short) 60);
      } 
      else if (target.getDataType() == 10)
      {
        this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(target.getDefaultValue()));
      }
      else if (target.getDataType() == 13)
      {
        this.importReferencedObjects(DataConverter.toUoMConversion(target.getDefaultValue()));
      }
    }
    
    else if (obj instanceof DATRow)
    {
      DATRow atrow = (DATRow)obj;
      DATDefinition datf = null;
      // A top-level row (parent key 0) names its definition directly, and that definition is
      // imported first so the saved-object table can return it. A dependent row takes its
      // definition from its parent.
      if (atrow.getParentKey() == 0L)
      {
        this.importReferencedObjects(atrow.getAtDefinitionKey(), (short) 60);
        datf = (DATDefinition)(this.objectMap.getSavedObjectsByKeyTable((short) 60).get(atrow.getAtDefinitionKey()));
      } 
      else
      {
        datf = this.getDependentATDefinition(atrow);
      }
      if (datf == null)
      {
        // The error is only logged. Cell references are skipped, but the dependent rows below are
        // still imported.
        EventLog.writeError("ATDefinition not found", this, "importReferencedObjects(" + this.getDisplayName(atrow) + ")");
      }
      else
      {
        DATColumnDefinition[] atcols = datf.getAtColumnDefinitions();
        DATCell[] atcells = atrow.getDataCells();
        
        //Check to see if a cell does not have a value but a default exists on the column definition
        for (int i = 0; atcells != null && i < atcells.length; i++)
        {
          // The defaults are written into the row's cells before references are resolved, so a
          // default that is an object key or unit is imported as well. A cell whose value is
          // already set keeps it.
          for (int k = 0; k < atcols.length; k++)
          {
            //Check the column definition default value.  If it exists, but the cell value is null
            //then set the default value from the column definition
            if (atcols[k].getName().equals(atcells[i].getName()) && atcols[k].getDefaultValue() != null && atcells[i].getValue() == null)
              atcells[i].setValue(atcols[k].getDefaultValue());
          }
          // The column is found by comparing names. If two columns share a name, the reference is
          // imported twice.
          if (atcells[i].getDataType() == 8 || 
              atcells[i].getDataType() == 10 || 
              atcells[i].getDataType() == 13)
          {
            for (int j = 0; j < atcols.length; j++)
            {
              if (atcells[i].getDataType() == 8)
              {
                if (atcols[j].getName().equals(atcells[i].getName()))
                {
                  // The referenced type comes from the column definition, not from the cell.
                  this.importReferencedObjects(atcells[i].getValue(), atcols[j].getReferencedType());
                }
              } 
              else if (atcells[i].getDataType() == 10)
              {
                if (atcols[j].getName().equals(atcells[i].getName()))
                {
                  this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(atcells[i].getValue()));
                }
              }
              else if (atcells[i].getDataType() == 13)
              {
                if (atcols[j].getName().equals(atcells[i].getName()))
                {
                  this.importReferencedObjects(DataConverter.toUoMConversion(atcells[i].getValue()));
                }
              }
            } 
          } 
        } 
      } 
      // Dependent rows are imported even when the definition was not found.
      this.importReferencedObjects(atrow.getDependentATRows());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DBom, (2) DBomItem
    else if (obj instanceof DBom)
    {
      DBom bom = (DBom)obj;
      this.importReferencedObjects(bom.getBomItems()); 
    }
    
    else if (obj instanceof DBomItem)
    {
      DBomItem bomItem = (DBomItem)obj;
      this.importReferencedPartsByPartNumber(bomItem.getPartNumber());
      this.importReferencedObjects(bomItem.getAlternateBomItems());
      this.importReferencedObjects(bomItem.getConsumptionPlans());
      this.importReferencedObjects(bomItem.getProductionPlans());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DConnection, (2) DConnectionDirection
    else if (obj instanceof DConnection)
    {
      DConnection target = (DConnection)obj;
      this.importReferencedObjects(target.getOwnerKey(), target.getOwnerType());
      this.importReferencedObjects(target.getDirections());
    }
    
    else if (obj instanceof DConnectionDirection)
    {
      DConnectionDirection target = (DConnectionDirection)obj;
      this.importReferencedObjects(target.getSourcePortKey(), (short) 214);
      this.importReferencedObjects(target.getDestinationPortKey(), (short) 214);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DConsumptionPlan, (2) DCarrierClass, (3) DChecklistDefinition
    else if (obj instanceof DConsumptionPlan)
    {
      DConsumptionPlan consumptionPlan = (DConsumptionPlan)obj;
      // A plan knows only its step, so the route (type 30) that owns the step is looked up and
      // imported whole.
      this.importReferencedObjects(this.objectMap.getRouteKeyByStepKey(consumptionPlan.getRouteStepKey()), (short) 30);
    }
    
    else if (obj instanceof DCarrierClass)
    {
      DCarrierClass carrierClass = (DCarrierClass)obj;
      DCarrierClassCarrier items[] = carrierClass.getCarrierClassCarriers();

      // An empty class ends the whole method. Nothing after the chain runs for it.
      if (items != null && items.length > 0 )
      {
        long keys[] = new long[items.length];
        for (int i = 0; i < keys.length; i++)
        {
          keys[i] = items[i].getObjectKey();
        }
        this.importReferencedObjects(keys, (short) 5);
      }
      else
      {
        // Returning is the same as falling off the end, since nothing follows the chain.
        return;
      }
    }
    
    else if (obj instanceof DChecklistDefinition)
    {
      DChecklistDefinition checklistDefinition = (DChecklistDefinition)obj;
      this.importReferencedObjects((DDataObject[]) (Object) checklistDefinition.getChecklistItems());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DDataDictionary, (2) DDataDictionaryClass, (3) DDCSDefinition  
    else if (obj instanceof DDataDictionary)
    {
      DDataDictionary dataDict = (DDataDictionary)obj;
      this.importReferencedObjects(dataDict.getClasses());
      
    }
    
    else if (obj instanceof DDataDictionaryClass)
    {
      DDataDictionaryClass dataDictClass = (DDataDictionaryClass)obj;
      //import data dictionary elements
      this.importReferencedObjects(dataDictClass.getDataDictionaryElements());
      //import message pack
      this.importReferencedObjects(dataDictClass.getMessagePackKey(), (short) 20);
    }
    
    else if (obj instanceof DDCSDefinition)
    {
      DDCSDefinition dcsDefinition = (DDCSDefinition)obj;
      this.importReferencedObjects(dcsDefinition.getDefinitionItems());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DEquipment, (2) DEquipmentClass
    else if (obj instanceof DEquipment)
    {
      DEquipment target = (DEquipment)obj;
      this.importReferencedResourceRoute(target.getResourceRouteName());
      this.importReferencedObjects(target.getLocationKey(), (short) 18);
      this.importReferencedObjects(target.getEquipmentKeys(), (short) 12);
      this.importReferencedObjects(target.getWorkScheduleKey(), (short) 199);
    }
    
    else if (obj instanceof DEquipmentClass)
    {
      DEquipmentClass equipmentClass = (DEquipmentClass)obj;
      DEquipmentClassEquipment items[] = equipmentClass.getEquipmentClassEquipment();
      
      if (items != null && items.length > 0)
      {
        long keys[] = new long[items.length];
        for (int i = 0; i < keys.length; i++)
        {
          keys[i] = items[i].getObjectKey();
        }
        this.importReferencedObjects(keys, (short) 12);
      }
      else
      {
        return;
      }
    }

    //resolve dependencies for the following data classes:
    //(1) DLabelDataDefinition; (2) DLabelVariable; (3) DLabelDesign
    else if (obj instanceof DLabelDataDefinition)
    {
      DLabelDataDefinition target = (DLabelDataDefinition)obj;
      this.importReferencedObjects(target.getDLabelVariables());
    }
    
    else if (obj instanceof DLabelVariable)
    {
      DLabelVariable labelVar = (DLabelVariable)obj;
      this.importReferencedObjects(labelVar.getLocaleKey(), (short) 88);
    }
    
    else if (obj instanceof DLabelDesign)
    {
      DLabelDesign labelDesign = (DLabelDesign)obj;
      this.importReferencedObjects(labelDesign.getLocaleKey(), (short) 88);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DList
    else if (obj instanceof DList)
    {
      DList list = (DList)obj;
      // List type 8 stores object keys as item values of the list's object type. Any value that is
      // not a number throws NumberFormatException and stops the import of this list.
      if (list.getType() == 8)
      {
        DListItem items[] = list.getListItems();
        if (items != null)
        {
          long keys[] = new long[items.length];
          for (int i = 0; i < items.length; i++)
          {
            keys[i] = Long.parseLong(items[i].getItemValue());
          }
          this.importReferencedObjects(keys, list.getObjectType());
        }
        else
        {
          return;
        }
      }
      else if(list.getType() == 0)//a list of type 0 is reset to type 4
      {
          // A type 0 list is turned into type 4 in place, with no object type (-1) and duplicates
          // allowed. This changes the object being imported.
          list.setType((short) 4);
          list.setObjectType((short)-1);
          list.setAllowDuplicates(true);
      }
    }
    
    //resolve dependencies for the following data classes:
    //(1) DLocation
    else if (obj instanceof DLocation)
    {
      DLocation location = (DLocation)obj;
      this.importReferencedObjects(location.getChildLocationKeys(), (short) 18);
    }
    
    //Resolve dependencies for the following data classes
    //(1) DMasterRecipe, (2) DMFC
    else if(obj instanceof DMasterRecipe)
    {
      DMasterRecipe target= (DMasterRecipe) obj;
      this.importReferencedObjects(target.getProcessBOMKey(),(short) 109);
      this.importReferencedObjects(target.getRouteKey(),(short) 30);
      this.importReferencedObjects(target.getMfc());
    }
    
    else if(obj instanceof DMFC)
    {
      DMFC target= (DMFC) obj;
      this.importReferencedObjects(target.getCarrierClassKey(),(short) 67);
      this.importReferencedObjects(target.getPartKey(),(short) 21);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DMessagePack
    else if (obj instanceof DMessagePack)
    {
      DMessagePack msgPack = (DMessagePack)obj;
      this.importReferencedLocales(msgPack.getLocalePacks());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DParameter
    else if (obj instanceof DParameter)
    {
      DParameter target = (DParameter)obj;
      long keys[] = target.getRouteStepKeys();
      if(keys != null && keys.length > 0)
      {
        // Route keys are found through the step keys. Duplicates and keys of 0 or below (steps
        // with no known route) are dropped, so each route is imported once. With steps {11, 12,
        // 40} on routes {5, 5, 0}, only route 5 is imported.
        List<Long> l = new ArrayList<Long>();
        for (int i = 0; i < keys.length; i++)
        {
          Long value = new Long(this.objectMap.getRouteKeyByStepKey(keys[i]));
          if(!l.contains(value) && value > 0)
            l.add(value);
        }
        
        long routeKeys[] = new long[l.size()];
        for(int i = 0; i < l.size(); i++)
          routeKeys[i] = l.get(i);
        this.importReferencedObjects(routeKeys,(short) 30);
      }
      if (target.getDataType() == 8)
        {
          // Object types 64 and 168 are values that need their AT definition (type 60) imported
          // before the value itself.
          if (target.getObjectType() == 64 || target.getObjectType() == 168)
            this.importReferencedObjects(target.getDefinitionKey(), (short) 60);
          this.importReferencedObjects(target.getValue(), target.getObjectType());
        }
        else if (target.getDataType() == 10)
        {
          this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(target.getValue()));
        }
        else if(target.getDataType() == 13)
        {
          this.importReferencedObjects(DataConverter.toUoMConversion(target.getValue()));
        }
      }
    
    //resolve dependencies for the following data classes:
    //(1) DPart
    else if(obj instanceof DPart)
    {
      DPart part= (DPart) obj;
      // The BOM is found by name and revision, not by key.
      importReferencedBom(part.getBomName(),part.getBomRevision());
      // Bill, build and ship accounts are all of type 1 and go in together. Keys of 0 are passed
      // through.
      this.importReferencedObjects(new long[] {part.getBillAccountKey(), 
                                               part.getBuildAccountKey(),
                                               part.getShipAccountKey()},
                                               (short) 1);
      this.importReferencedObjects(part.getUserAccountKeys(), (short) 1);
      this.importReferencedObjects(part.getCarrierClassKey(),(short) 67);
      
      this.importReferencedObjects(part.getAlternateParts());
      this.importReferencedObjects(part.getAlternatePartGroups());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DPartClass
    else if(obj instanceof DPartClass)
    {
      DPartClass partClass= (DPartClass)obj;
      DPartClassPart items [] = partClass.getPartClassParts();
      
      if(items != null && items.length > 0 )
      {
        long keys[] = new long[items.length];
        for(int i = 0; i < keys.length; i++)
        {
          keys[i] = items[i].getObjectKey();
        }
        this.importReferencedObjects(keys, (short) 21);
      }
      else
      {
        return;
      }
    }
    
    else if(obj instanceof DProcessBom)
    {
    	DProcessBom bom = (DProcessBom) obj;
    	
    	this.importReferencedObjects(bom.getPartProducedKey(), (short) 21);
    	this.importReferencedObjects(bom.getBomItems());
    	
    }
    
    else if (obj instanceof DProcessBomItem)
    {
    	DProcessBomItem bomItem = (DProcessBomItem) obj;
    	 importReferencedPartsByPartNumber(bomItem.getPartNumber());
    	 this.importReferencedObjects(bomItem.getAlternateParts());
    	 this.importReferencedObjects(bomItem.getAlternatePartGroups());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DProductionLine
    else if (obj instanceof DProductionLine)
    {
      DProductionLine target = (DProductionLine)obj;
      this.importReferencedResourceRoute(target.getResourceRouteName());
      this.importReferencedObjects(target.getCarrierKeys(), (short) 5);
      this.importReferencedObjects(target.getLocationKey(), (short) 18);
      this.importReferencedObjects(target.getWorkCenterKeys(), (short) 51);
      this.importReferencedObjects(target.getProductionQueueKeys(), (short) 24);
      this.importReferencedObjects(target.getStorageUnitKeys(), (short) 208);
      this.importReferencedObjects(target.getWorkScheduleKey(), (short) 199);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DProductionPlan
    else if (obj instanceof DProductionPlan)
    {
      DProductionPlan productionPlan = (DProductionPlan)obj;
      this.importReferencedObjects(this.objectMap.getRouteKeyByStepKey(productionPlan.getRouteStepKey()), (short) 30);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DProductionQueue
    else if (obj instanceof DProductionQueue)
    {
      DProductionQueue productionQueue = (DProductionQueue)obj;
      this.importReferencedObjects(productionQueue.getLocationKey(), (short) 18);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DReportDataDefinition, (2) DReportDesign
    else if (obj instanceof DReportDataDefinition)
    {
      DReportDataDefinition dReportDataDefinition = (DReportDataDefinition)obj;
      this.importReferencedObjects(dReportDataDefinition.getMessagePackKey(), (short) 20);
    }
    
    else if (obj instanceof DReportDesign)
    {
      DReportDesign reportDesign = (DReportDesign)obj;
      this.importReferencedObjects(reportDesign.getReportDataDefKey(), (short) 115);
      this.importReferencedObjects(reportDesign.getLocaleKey(), (short) 88);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DResourceCondition
    else if (obj instanceof DResourceCondition)
    {
      DResourceCondition resourceCondition = (DResourceCondition)obj;
      this.importReferencedObjects(resourceCondition.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(resourceCondition.getDcsKeys(), (short) 8);
      this.importReferencedObjects(resourceCondition.getImageKey(), (short) 14);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DResourceRoute
    else if (obj instanceof DResourceRoute)
    {
      DResourceRoute resourceRoute = (DResourceRoute)obj;
      this.importReferencedObjects(resourceRoute.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(resourceRoute.getResourceSteps());
      this.importReferencedObjects(resourceRoute.getResourceArcs());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DResourceStep
    else if (obj instanceof DResourceStep)
    {
      DResourceStep resourceStep = (DResourceStep)obj;
      this.importReferencedObjects(resourceStep.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(resourceStep.getResourceConditionKey(), (short) 26);
      this.importReferencedObjects(resourceStep.getDcsKeys(), (short) 8);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DRoute
    else if (obj instanceof DRoute)
    {
      DRoute route = (DRoute)obj;
      this.importReferencedObjects(route.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(route.getProductionLineKeys(), (short) 23);
      this.importReferencedObjects(route.getRouteSteps());
      
        // Queues are imported after steps and before arcs. The other sub-lists follow the same
        // order.
        this.importReferencedObjects(route.getRouteQueues());
      
      this.importReferencedObjects(route.getRouteArcs());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DRouteOperation
    else if (obj instanceof DRouteOperation)
    {
      DRouteOperation routeOperation = (DRouteOperation)obj;
      this.importReferencedObjects(routeOperation.getChecklistKey(), (short) 6);
      this.importReferencedObjects(routeOperation.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(routeOperation.getDcsKeys(), (short) 8);
      this.importReferencedObjects(routeOperation.getImageKey(), (short) 14);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DRouteQueue
    else if(obj instanceof DRouteQueue)
    {
      DRouteQueue routeQueue = (DRouteQueue)obj;
      this.importReferencedObjects(routeQueue.getProductionQueueKeys(), (short) 24);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DRouteStep
    else if (obj instanceof DRouteStep)
    {
      DRouteStep routeStep = (DRouteStep)obj;
      this.importReferencedObjects(routeStep.getChecklistKey(), (short) 6);
      this.importReferencedObjects(routeStep.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(routeStep.getOperationKey(), (short) 32);
      this.importReferencedObjects(routeStep.getWorkCenterKeys(), (short) 51);
      this.importReferencedObjects(routeStep.getDcsKeys(), (short) 8);
      this.importReferencedObjects(routeStep.getEmbeddedRouteKeys(), (short) 30);
    }

    //resolve dependencies for the following data classes:
    //(1) DSite
    else if(obj instanceof DSite)
    {
      DSite target = (DSite)obj;
      this.importReferencedObjects(target.getLocationKey(), (short) 18);
      this.importReferencedObjects(target.getAreaKeys(), (short) 171);
      this.importReferencedObjects(target.getWorkScheduleKey(), (short) 199);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DStation
    else if (obj instanceof DStation)
    {
      DStation station= (DStation)obj;
      importReferencedObjects(station.getInitialFormKey(),(short) 13);
      this.importReferencedObjects(station.getLocationKey(), (short) 18);
      this.importReferencedObjects(station.getWorkCenterKey(),(short) 51);
    }
    
    
    //resolve dependencies for the following data classes:
    //(1) DStorageUnitClass
    else if(obj instanceof DStorageUnitClass)
    {
      DStorageUnitClass target = (DStorageUnitClass)obj;
      DStorageUnitClassStorageUnit items [] = target.getStorageUnitClassStorageUnits();
      
      if(items != null && items.length > 0 )
      {
        long keys[] = new long[items.length];
        for(int i = 0; i < keys.length; i++)
        {
          keys[i] = items[i].getObjectKey();
        }
        this.importReferencedObjects(keys, (short) 208);
      }
      else
      {
        return;
      }
    }
    
    else if(obj instanceof DStorageZone)
    {
      DStorageZone target = (DStorageZone)obj;
      this.importReferencedObjects(target.getCarrierKeys(), (short) 5);
      this.importReferencedObjects(target.getLocationKey(), (short) 18);
      this.importReferencedObjects(target.getStorageUnitKeys(), (short) 208);
    }
    
    //Resolve dependencies for the following data classes
    //(1) DTemplateRecipe; (2) DTemplateMFC
    else if(obj instanceof DTemplateRecipe)
    {
      DTemplateRecipe target = (DTemplateRecipe)obj;
      this.importReferencedObjects(target.getRouteKey(), (short) 30);
      this.importReferencedObjects(target.getTemplateMfc());
    }
      
    else if(obj instanceof DTemplateMFC)
    {
      DTemplateMFC target = (DTemplateMFC)obj;
      this.importReferencedObjects(target.getCarrierClassKey(),(short) 67);
      this.importReferencedObjects(target.getPartClassKey(),(short) 69);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DTestDefinition
    else if (obj instanceof DTestDefinition)
    {
      DTestDefinition testDefinition = (DTestDefinition)obj;
      this.importReferencedObjects(new long[] {testDefinition.getTestResultCodeListKey(),
                                               testDefinition.getDefectCodeListKey(),
                                               testDefinition.getRepairCodeListKey()},
                                               (short) 17);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DWorkCenter
    else if (obj instanceof DWorkCenter)
    {
      DWorkCenter target = (DWorkCenter)obj;
      this.importReferencedResourceRoute(target.getResourceRouteName());
      this.importReferencedObjects(target.getCarrierKeys(), (short) 5);
      this.importReferencedObjects(target.getLocationKey(), (short) 18);
      this.importReferencedObjects(target.getEquipmentKeys(), (short) 12);
      this.importReferencedObjects(target.getStorageUnitKeys(), (short) 208);
      this.importReferencedObjects(target.getWorkScheduleKey(), (short) 199);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DNamedPath
    else if (obj instanceof DNamedPath)
    {
      DNamedPath target = (DNamedPath)obj;
      DPath path = target.getPath();
      DConnectable connectables[] = path.getConnectables();
      for (int j = 0; connectables != null && j < connectables.length; j++)
      {
        if (connectables[j].getArea() != null)
        {
          this.importReferencedObjects(connectables[j].getArea().getKey(), (short) 171);
        }
        else if (connectables[j].getProductionLine() != null)
        {
          this.importReferencedObjects(connectables[j].getProductionLine().getKey(), (short) 23);
        }
        else if (connectables[j].getCarrier() != null)
        {
          this.importReferencedObjects(connectables[j].getCarrier().getKey(), (short) 5);
        }
        else if (connectables[j].getWorkCenter() != null)
        {
          this.importReferencedObjects(connectables[j].getWorkCenter().getKey(), (short) 51);
        }
        else if (connectables[j].getEquipment() != null)
        {
          this.importReferencedObjects(connectables[j].getEquipment().getKey(), (short) 12);
        }
        else if (connectables[j].getStorageZone() != null)
        {
          this.importReferencedObjects(connectables[j].getStorageZone().getKey(), (short) 211);
        }
        else if (connectables[j].getStorageUnit() != null)
        {
          this.importReferencedObjects(connectables[j].getStorageUnit().getKey(), (short) 208);
        }
      }
    }
    
    //resolve dependencies for the following data classes:
    //(1) DWorkCenterClass
    else if (obj instanceof DWorkCenterClass)
    {
      DWorkCenterClass workCenterClass = (DWorkCenterClass)obj;
      DWorkCenterClassWorkCenter items[] = workCenterClass.getWorkCenterClassWorkCenters();

      if (items != null && items.length > 0)
      {
        long keys[] = new long[items.length];
        for (int i = 0; i < keys.length; i++)
        {
          keys[i] = items[i].getObjectKey();
        }
        this.importReferencedObjects(keys, (short) 51);
      }
      else
      {
        return;
      }
    }
    
    //resolve dependencies for the following data classes:
    //(1) DWorkDay
    else if(obj instanceof DWorkDay)
    {
      DWorkDay target = (DWorkDay)obj;
      this.importReferencedObjects(target.getWorkEvents());
      
    }
    
    //resolve dependencies for the following data classes:
    //(1) DWorkEvent
    else if(obj instanceof DWorkEvent)
    {
      DWorkEvent target = (DWorkEvent)obj;
      this.importReferencedObjects(target.getSemanticPropertyKeys(), (short) 129);
      this.importReferencedObjects(target.getSemanticPropertyKeysForShifts(), (short) 129);
      
    }
    
  //resolve dependencies for the following data classes:
    //(1) DWorkSchedule
    else if(obj instanceof DWorkSchedule)
    {
      DWorkSchedule target = (DWorkSchedule)obj;
      this.importReferencedObjects(target.getWorkDays()); 
      this.importReferencedObjects(target.getExceptionDays());
      this.importReferencedObjects(target.getShiftKeys(), (short) 198);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DUDADefinition, (2) DUDAInstanceItem
    else if (obj instanceof DUDADefinition)
    {
      // The original copy is needed to tell whether an AT reference has been changed since export.
      // If getOriginalObject returns null, the getItems call below throws.
      DUDADefinition original = (DUDADefinition)this.objectMap.getOriginalObject(((DUDADefinition)obj).getKey(), 
                                                                                 (short) 46);
      
      DUDADefinitionItem items[] = ((DUDADefinition)obj).getItems();
      // The original items are read by the same index, so both arrays are assumed to hold the same
      // items in the same order.
      DUDADefinitionItem originalItems[] = original.getItems();
      for (int i = 0; items != null && i < items.length; i++)
      {
        if (items[i].getType() == 8 ||
            items[i].getType() == 10 || 
            items[i].getType() == 13)
        {
          if (items[i].getType() == 8)
          {
            // For UDA object types listed in RTUdaSupport.TR_UDA_TYPE, the default is cleared and
            // not resolved.
            if (RTUdaSupport.TR_UDA_TYPE.contains(new Short(items[i].getObjectType())))
            {
              if (items[i].isListSupport())
              {
                items[i].setDefaultListValue(null);
              }
              else
              {
                items[i].setDefaultValue(null);
              }
            }
            else
            {
              if (items[i].isListSupport())
              {
                String values[] = items[i].getDefaultListValue();
                if (values != null)
                {
                  for (int j = 0; j < values.length; j++)
                  {
                    this.importReferencedObjects(values[j], items[i].getObjectType());
                  }
                }
              }
              else
              {
                this.importReferencedObjects(items[i].getDefaultValue(), items[i].getObjectType());
              }
            }
          }          
          else if (items[i].getType() == 10)
          {
            if (items[i].isListSupport())
            {
              String values[] = items[i].getDefaultListValue();
              if (values != null)
              {
                for (int j = 0; j < values.length; j++)
                {
                  this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(values[j]));
                }
              }
            }
            else
            {
              this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(items[i].getDefaultValue()));
            }
          }
          else if (items[i].getType() == 13)
          {
            if (items[i].isListSupport())
            {
            String values[] = items[i].getDefaultListValue();
              if (values != null)
              {
                for (int j = 0; j < values.length; j++)
                {
                  this.importReferencedObjects(DataConverter.toUoMConversion(values[j]));
                }
              }
            }
            else
            {
              this.importReferencedObjects(DataConverter.toUoMConversion(items[i].getDefaultValue()));
            }
          }
          
          if (ATRowTypeHelper.isAnyATRowObjectType(items[i].getObjectType()))
          {
              // The AT reference is rewritten only when it is non-zero and still equals the
              // original. A zero result from the AT import leaves the old id in place.
              if (items[i].getReferredObjectId() != 0
                      && originalItems[i].getReferredObjectId() == items[i].getReferredObjectId())
              {
                  long newkey = this.importReferencedATs(items[i].getReferredObjectId(), (short) 60);
                  if (newkey != 0)
                      items[i].setReferredObjectId(newkey);
              }
          }
        }
      }
    }
    
    else if ((Object) obj instanceof DUDAInstanceItem)
    {
      DUDAInstanceItem item = (DUDAInstanceItem) (Object) obj;
      if (item.getType() == 8)
      {
        if (RTUdaSupport.TR_UDA_TYPE.contains(new Short(item.getObjectType())))
        {
          if (item.isListSupport())
          {
            // Clearing a list value also sets its list key to -1, so the item no longer points at
            // a list.
            item.setListValue(null);
            
            item.setListKey(-1L);
          }
          else
          {
            item.setValue(null);
          }
        }
        else
        {
        if (item.isListSupport())
          {
            String values[] = item.getListValue();
            if (values != null)
            {
              for (int i = 0; i < values.length; i++)
              {
                this.importReferencedObjects(values[i], item.getObjectType());
              }
            }
          }
          else
          {
            this.importReferencedObjects(item.getValue(), item.getObjectType());
          }
        }
      }
      else if (item.getType() == 10)
      {
        if (item.isListSupport())
        {
          String values[] = item.getListValue();
          if (values != null)
          {
            for (int i = 0; i < values.length; i++)
            {
              this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(values[i]));
            }
          }
        }
        else
        {
          this.importReferencedMeasuredValue(DataConverter.toMeasuredValue(item.getValue()));
        }
      }
      else if (item.getType() == 13)
      {
        if (item.isListSupport())
        {
          String values[] = item.getListValue();
          if (values != null)
          {
            for (int i = 0; i < values.length; i++)
            {
              this.importReferencedObjects(DataConverter.toUoMConversion(values[i]));
            }
          }
        }
        else
        {
          this.importReferencedObjects(DataConverter.toUoMConversion(item.getValue()));
        }
      }
    }
    
    //resolve dependencies for the following data classes:
    //(1) DUnitOfMeasure, (2) DUoMConversion, (3) DUser, (4) DUserGroup, (5) DUserGroupUser
    else if(obj instanceof DUnitOfMeasure)
    {
      DUnitOfMeasure target = (DUnitOfMeasure)obj;
      // Only units the user defined bring in their conversions, found by symbol. System units are
      // assumed to be present on the target.
      if (target.isSystemDefined() == false)
      {
        this.importReferencedUoMConversion(target.getSymbol());
      }
    }
    
    else if (obj instanceof DUoMConversion)
    {
      DUoMConversion target = (DUoMConversion)obj;
      this.importReferencedObjects(target.getSourceDUnitOfMeasure());
      this.importReferencedObjects(target.getTargetDUnitOfMeasure());
    }
    
    else if (obj instanceof DUser)
    {
      DUser target = (DUser)obj;
      this.importReferencedObjects(target.getInitialFormKey(), (short) 13);
      this.importReferencedObjects(target.getShiftKey(), (short) 198);
      this.importReferencedObjects(target.getUserGroupUsers());
    }
        
    else if (obj instanceof DUserGroup)
    {
      DUserGroup target = (DUserGroup)obj;
      this.importReferencedObjects(target.getShiftKey(), (short) 198);
    }

    else if (obj instanceof DUserGroupUser)
    {
      DUserGroupUser item = (DUserGroupUser)obj;
      this.importReferencedObjects(item.getGroupKey(), (short) 49);
    }

    //resolve dependencies for the following data classes:
    //(1) DAccessPrivilege, (2) DESignatureDefinition
    else if (obj instanceof DAccessPrivilege)
    {
      DAccessPrivilege ap = (DAccessPrivilege)obj;
      this.importReferencedObjects(ap.getPerformerKeys(), (short) 49);
      this.importReferencedObjects(ap.getVerifierKeys(), (short) 49);
      // Both signature definitions go into one array. A null performedBy or verifiedBy is skipped
      // by the null check at the top.
      this.importReferencedObjects(new DESignatureDefinition[] {ap.getPerformedBy(), ap.getVerifiedBy()});          
    }
    
    else if (obj instanceof DESignatureDefinition)
    {
      DESignatureDefinition dSigDef = (DESignatureDefinition)obj;
      this.importReferencedObjects(new long[] {dSigDef.getCommentPackKey(), dSigDef.getLocalMessagePack()}, (short) 20);
    }
    
    //resolve dependencies for the following data classes:
    //(1)DFlexibleStateModel, (2) DState, (3) DTransitionInstance
    else if (obj instanceof DFlexibleStateModel)
    {
      DFlexibleStateModel fsm = (DFlexibleStateModel)obj;
      this.importReferencedObjects(fsm.getMessagePackKey(), (short) 20);
      this.importReferencedObjects(fsm.getSemanticPropertySetKeys(), (short) 130);
      this.importReferencedObjects(fsm.getStates());
      this.importReferencedObjects(fsm.getTransitionInstances());
    }
    
    else if (obj instanceof DState)
    {
      DState state = (DState)obj;
      this.importReferencedObjects(state.getOverrideValues());
    }
    
    else if (obj instanceof DTransitionInstance)
    {
      DTransitionInstance instance = (DTransitionInstance)obj;
      this.importReferencedObjects(instance.getOverrideValues());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DSemanticPropertyOverride, (2) DSemanticPropertySet, (3) DSemanticProperty
    else if (obj instanceof DSemanticPropertyOverride)
    {
      DSemanticPropertyOverride override = (DSemanticPropertyOverride)obj;
      //Get the key and if the sign of the key is negative, reverse it
      long spKey = override.getSemanticPropertyKey();
      // A negative key refers to the same property as its absolute value. For example, -42 is
      // looked up as 42. Long.MIN_VALUE stays negative when its sign is flipped.
      if (spKey < 0)
        spKey = spKey * -1;
      // The property is fetched through the retrieval proxy, not the import map, to learn its data
      // type. If it is not found, nothing is imported.
      DSemanticProperty sp = this.getObjectRetrieval2Proxy().getSemanticPropertyByKey(spKey, null);
      if (sp != null)
      if (sp.getDataType() == 8)
      {
        this.importReferencedObjects(override.getOverrideDataValue(), sp.getObjectType());
      }
    }
    
    else if (obj instanceof DSemanticPropertySet)
    {
      DSemanticPropertySet sps = (DSemanticPropertySet)obj;
      this.importReferencedObjects(sps.getSemanticPropertyKeys(), (short) 129);
    }
    
    else if (obj instanceof DSemanticProperty)
    {
      DSemanticProperty sp = (DSemanticProperty)obj;
      if (sp.getDataType() == 8)
      {
        this.importReferencedObjects(sp.getDefaultDataValue(), sp.getObjectType());
      }
    }
    
    //resolve dependencies for the following data classes:
    //(1) DFSMConfiguration, (2) DFSMConfigurationItem
    else if (obj instanceof DFSMConfiguration)
    {
      DFSMConfiguration config = (DFSMConfiguration)obj;
      this.importReferencedObjects(config.getFSMConfigurationItems());
    }

    else if (obj instanceof DFSMConfigurationItem)
    {
      DFSMConfigurationItem item = (DFSMConfigurationItem)obj;
      this.importReferencedObjects(item.getFSMKey(), (short) 128);
    }
    
    //resolve dependencies for the following data classes:
    //(1) DTaskGroup, (2) DTaskGroupTaskRelationship
    else if (obj instanceof DTaskGroup)
    {
      DTaskGroup taskGroup = (DTaskGroup)obj;
      this.importReferencedObjects(taskGroup.getMessagePackKey(), (short) 20);
      this.importReferencedObjects(new long[] {taskGroup.getLargeImageKey(),
                                               taskGroup.getSmallImageKey()},
                                               (short) 14);
      this.importReferencedObjects(taskGroup.getTaskGroupTaskRelationships());
    }
    
    else if (obj instanceof DTaskGroupTaskRelationship)
    {
      DTaskGroupTaskRelationship taskGroupTaskRel = (DTaskGroupTaskRelationship)obj;
      // The task type comes from the relationship, so a group can hold tasks of any kind.
      this.importReferencedObjects(taskGroupTaskRel.getTaskKey(), taskGroupTaskRel.getTaskType());
    }
    
    //resolve dependencies for the following data classes:
    //(1) DTask, (2) DTaskItem, and (3) DDisplayItem
    else if (obj instanceof DTask)
    {
      DTask task = (DTask)obj;
      this.importReferencedObjects(task.getMessagePackKey(), (short) 20);
      this.importReferencedObjects(new long[] {task.getLargeImageKey(),
                                               task.getSmallImageKey()},
                                               (short) 14);
      this.importReferencedObjects(task.getTaskPermittedPrivilegeKey(), (short) 98);
      this.importReferencedObjects(task.getTaskItems());
      this.importReferencedObjects(task.getDisplayItems());
    }
    else if (obj instanceof DTaskItem)
    {
      DTaskItem item = (DTaskItem)obj;
      this.importReferencedObjects(item.getFilterKey(), (short) 66);
      this.importReferencedObjects(item.getFormKey(), (short) 13);
      this.importReferencedObjects(item.getActivitySetKey(), (short) 123);
      this.importReferencedObjects(new long[] {item.getSmallImageKey(), 
                                               item.getLargeImageKey()}, 
                                               (short) 14);
      this.importReferencedObjects(new long[] {item.getAccessPrivilege1Key(),
                                               item.getAccessPrivilege2Key(),
                                               item.getAccessPrivilege3Key()},
                                               (short) 98);
    }
    else if (obj instanceof DDisplayItem)
    {
      DDisplayItem displayItem = (DDisplayItem)obj;
      this.importReferencedObjects(displayItem.getImageKey(), (short) 14);
    }
    else if(obj instanceof DTemplateRecipe)
    {
      DTemplateRecipe target= (DTemplateRecipe)obj;
      this.importReferencedObjects(target.getRouteKey(),(short) 30);
      this.importReferencedObjects(target.getTemplateMfc());
    }
    else if(obj instanceof DTemplateMFC)
    {
      DTemplateMFC target=(DTemplateMFC)obj;
      this.importReferencedObjects(target.getCarrierClassKey(),(short) 67);
      this.importReferencedObjects(target.getPartClassKey(),(short) 69);
    } 

	}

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

  /**
   * This merge, like the other typed array merges, follows one pattern. Entries flagged 3 in the
   * file are dropped, and the rest are marked new. An existing entry that matches takes over its
   * key, gets flag 2 and leaves the old list. An existing entry with no match stays and is flagged
   * 3. The result is the leftover existing entries followed by the new ones. An empty list becomes
   * null, so both inputs empty gives null.
   */
  private DAlternatePartGroup[] merge
    (DAlternatePartGroup[] newItems, DAlternatePartGroup[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DAlternatePartGroup[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      // Iterating backwards keeps the indexes of entries not yet visited valid while
      // Utility.remove shrinks the array.
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DAlternatePartGroup newItem = (DAlternatePartGroup)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          // Matched groups merge their child parts with keys salvaged; the application and BOM
          // merges below pass false, so their matched children are all re-inserted and the old
          // children flagged 3.
          newItem.setAlternateParts((DAlternatePart[])merge
            (newItem.getAlternateParts(), oldItems[i].getAlternateParts(), true));
          oldItems = (DAlternatePartGroup[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DAlternatePartGroup[])Utility.add(oldItems, newItems);
  }

  private DApplicationItem[] merge
    (DApplicationItem[] newItems, DApplicationItem[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DApplicationItem[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DApplicationItem newItem = (DApplicationItem)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          newItem.setDApplicationItems((DApplicationItem[])merge
            (newItem.getDApplicationItems(), oldItems[i].getDApplicationItems(), false));
          oldItems = (DApplicationItem[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DApplicationItem[])Utility.add(oldItems, newItems);
  }

  private DApplicationLogItem[] merge
    (DApplicationLogItem[] newItems, DApplicationLogItem[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DApplicationLogItem[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DApplicationLogItem newItem = (DApplicationLogItem)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          newItem.setDApplicationLogItems((DApplicationLogItem[])merge
            (newItem.getDApplicationLogItems(), oldItems[i].getDApplicationLogItems(), false));
          oldItems = (DApplicationLogItem[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DApplicationLogItem[])Utility.add(oldItems, newItems);
  }

  private DKeyed[] merge
    (DATColumnDefinition[] newItems, DATColumnDefinition[] oldItems,
      boolean bSalvageKey, boolean hasATRowData     
    )
{
    if (newItems != null)
    {
      for (int i = newItems.length - 1; i>=0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          newItems[i].setKey(-1L);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DATColumnDefinition[])Utility.remove(newItems,i);
        }
      }
      
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      if(bSalvageKey)
      {
        // Unlike the other merges, an existing column with no match keeps its flag here and is
        // still returned. Only when keys are not salvaged are all existing columns flagged 3.
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          DATColumnDefinition newItem = find(oldItems[i],
            newItems, hasATRowData);
  
          if (newItem != null)
          {
            newItem.setKey(oldItems[i].getKey());
            newItem.setModificationFlag((short) 2);
            // setValueforArray receives the matched item and the whole new array, so it runs after
            // the key and flag have been set.
            setValueforArray(newItem, newItems);
            oldItems = (DATColumnDefinition[])Utility.remove(oldItems, i);
          }
            
        }
      } 
      else
      {
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }
      if (oldItems.length == 0)
        oldItems = null;
  }
   
    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DKeyed[])Utility.add(oldItems, newItems);
    
  }

  private DATDefinition[] merge
    (DATDefinition[] newItems, DATDefinition[] oldItems, long parentkey, boolean bSalvageKey)
      throws Exception
  {
    if (newItems != null)
    {
      for (int i = newItems.length - 1; i>=0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          newItems[i].setKey(-1L);
          // The parent key is set only on entries that survive; entries already flagged 3 in the
          // file are dropped.
          newItems[i].setParentKey(parentkey);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DATDefinition[])Utility.remove(newItems,i);
        }
      }
      
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
        // With salvaging on, unmatched existing definitions keep their current flag. With it off,
        // every existing definition is flagged 3 and every new one is inserted with key -1.
        if(bSalvageKey)
        {
            for (int i = oldItems.length - 1; i >= 0; --i)
            {
              DATDefinition newItem = (DATDefinition)find(oldItems[i],
                newItems);
        
              if (newItem != null)
              {
                // hasATRowData is looked up by the new definition's name; a null Boolean would
                // throw at booleanValue below.
                Boolean hasATRowData = getObjectRetrievalProxy().hasATRowData(newItem.getName(), null);
                newItem.setKey(oldItems[i].getKey());
                newItem.setModificationFlag((short) 2);
                newItem.setAtColumnDefinitions((DATColumnDefinition[])merge
                  (newItem.getAtColumnDefinitions(), oldItems[i].getAtColumnDefinitions(), true, hasATRowData.booleanValue()));
                newItem.setAtIndexDefinitions((DATIndexDefinition[])merge
                  (newItem.getAtIndexDefinitions(), oldItems[i].getAtIndexDefinitions(), true));
                oldItems = (DATDefinition[])Utility.remove(oldItems, i);
              }
              
            }
        } 
        else 
        {
            for (int i = oldItems.length - 1; i >= 0; --i)
            {
              oldItems[i].setModificationFlag((short) 3);
            }
        }
        
      if (oldItems.length == 0)
        oldItems = null;
  }
    
    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DATDefinition[])Utility.add(oldItems, newItems);
  }

  private DBomItem[] merge
    (DBomItem[] newItems, DBomItem[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DBomItem[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DBomItem newItem = (DBomItem)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          newItem.setAlternateBomItems((DAlternateBomItem[])merge
            (newItem.getAlternateBomItems(), oldItems[i].getAlternateBomItems(), false));
          newItem.setConsumptionPlans((DConsumptionPlan[])merge
            (newItem.getConsumptionPlans(), oldItems[i].getConsumptionPlans(), false));
          newItem.setProductionPlans((DProductionPlan[])merge
            (newItem.getProductionPlans(), oldItems[i].getProductionPlans(), false));
          oldItems = (DBomItem[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DBomItem[])Utility.add(oldItems, newItems);
  }

  private DConfigurationProperty[] merge(DConfigurationProperty[] newParameters,
    DConfigurationProperty[] oldParameters)
{
    if (newParameters != null)
    {
      for (int i = newParameters.length - 1; i >= 0; --i)
      {
        if(newParameters[i].getModificationFlag() != 3)
        {
          newParameters[i].setKey(-1L);
          newParameters[i].setModificationFlag((short) 0);
        }
        else
        {
          newParameters = (DConfigurationProperty[])Utility.remove(newParameters,i);
        }
      }
      
      if (newParameters.length == 0)
        newParameters = null;
  }
    
    if (oldParameters != null)
    {
      for (int i = oldParameters.length - 1; i >= 0; --i)
      {
        DConfigurationProperty newParameter = find(oldParameters[i], newParameters);

        if (newParameter != null)
        {
          newParameter.setKey(oldParameters[i].getKey());
          newParameter.setModificationFlag((short) 2);
          oldParameters = (DConfigurationProperty[])Utility.remove(oldParameters, i);
        }
        else
        {
          oldParameters[i].setModificationFlag((short) 3);
        }
      }

      if (oldParameters.length == 0)
        oldParameters = null;
    }

    if (oldParameters == null) return newParameters;
    if (newParameters == null) return oldParameters;

    return (DConfigurationProperty[])Utility.add(oldParameters, newParameters);
  }

  private DDataDictionaryElement[] merge
    (DDataDictionaryElement[] newItems, DDataDictionaryElement[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DDataDictionaryElement[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DDataDictionaryElement newItem = (DDataDictionaryElement)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          oldItems = (DDataDictionaryElement[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DDataDictionaryElement[])Utility.add(oldItems, newItems);
  }
  
  /**
   * There is a single signature on each side. A new one replaces an existing one under its key
   * with flag 2, or is inserted with flag 0. An existing one alone is flagged 3. Both null gives
   * null.
   */
  private DESignatureDefinition merge(DESignatureDefinition newEsignature, DESignatureDefinition oldEsignature)
  {
    if(newEsignature != null)
    {
      if(oldEsignature != null)
      {
        newEsignature.setModificationFlag((short) 2);
        newEsignature.setKey(oldEsignature.getKey());
      }
      else
      {
        newEsignature.setModificationFlag((short) 0);
      }
      return newEsignature;
    }
    if(oldEsignature != null)
    {
      oldEsignature.setModificationFlag((short) 3);
      return oldEsignature;
    }
    return null;
  }

  /**
   * With bSalvageKey false, nothing is matched: every existing entry is flagged 3 and every new
   * entry is inserted with key -1.
   */
  private DKeyed[] merge
    (DKeyed[] newItems, DKeyed[] oldItems, boolean bSalvageKey)
  {
    if (newItems != null)
    {
      for (int i = newItems.length - 1; i>=0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          newItems[i].setKey(-1L);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DKeyed[])Utility.remove(newItems,i);
        }
      }
      
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      if(bSalvageKey)
      {
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          DKeyed newItem = find(oldItems[i],
            newItems);
  
          if (newItem != null)
          {
            newItem.setKey(oldItems[i].getKey());
            newItem.setModificationFlag((short) 2);
            oldItems = (DKeyed[])Utility.remove(oldItems, i);
          }
          else
          {
            oldItems[i].setModificationFlag((short) 3);
          }
        }
      } else {
        for (int i = oldItems.length - 1; i >= 0; --i)
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }
        
      if (oldItems.length == 0)
        oldItems = null;
  }
    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DKeyed[])Utility.add(oldItems, newItems);
  }

  private DLabelVariable[] merge
    (DLabelVariable[] newItems, DLabelVariable[] oldItems)
  {
    if (newItems != null)
    {
      newItems = (DLabelVariable[])removeDeleted(newItems);
      markNew(newItems);

      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        DLabelVariable newItem = (DLabelVariable)find(oldItems[i],
          newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          oldItems = (DLabelVariable[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DLabelVariable[])Utility.add(oldItems, newItems);
  }

  private void deleteMatchingDBLocalePacks(DLocalePack[] dbLocalePacks, 
                                                  DLocale dsxLocale) throws Exception
  {
    if (dbLocalePacks == null || dsxLocale == null)
    {
      return;
    }

    for (DLocalePack dbLocalePack : dbLocalePacks) 
    {
      DLocale dbLocale = objectMap.getLocaleItem(dbLocalePack.getLocaleKey());

      if ((dbLocale != null) &&
          DataObjectUtility.equals(dbLocale.getLocaleCountryCode(), dsxLocale.getLocaleCountryCode()) &&
          DataObjectUtility.equals(dbLocale.getLocaleLanguageCode(), dsxLocale.getLocaleLanguageCode()) &&
          DataObjectUtility.equals(dbLocale.getLocaleVariant(), dsxLocale.getLocaleVariant()) &&
          !(dbLocalePack.isSystemDefined())) 
      {
        dbLocalePack.setModificationFlag((short) 3);
      }
    }
  }

  private void mergeLocalePacks(DMessagePack dbMessagePack,
                                DMessagePack dsxMessagePack) throws Exception
  {
    DLocalePack[] dbLocalePacks = dbMessagePack.getLocalePacks();
    DLocalePack[] dsxLocalePacks = dsxMessagePack.getLocalePacks();

    // With no imported packs, the existing packs stay as they are and neither pack is flagged.
    if (dsxLocalePacks == null)
    {
      return;
    }

    // The locale items map is refreshed before existing packs are matched by locale key below.
    updateLocaleItemsMap();
    
    Vector<DLocalePack> mergedLocalePacks = new Vector<DLocalePack>();

    for (DLocalePack dsxLocalePack : dsxLocalePacks) 
    {
      // The locale is looked up first among objects of type 88, falling back to the locale items
      // map. If both come back null, no existing pack gets flagged as deleted for this entry.
      DLocale dsxLocale = (DLocale)objectMap.getObject(dsxLocalePack.getLocaleKey(),
                                                       (short) 88);

      if (dsxLocale == null)
      {
        dsxLocale = objectMap.getLocaleItem(dsxLocalePack.getLocaleKey());
      }

      deleteMatchingDBLocalePacks(dbLocalePacks, dsxLocale);

      dsxLocalePack.setModificationFlag((short) 0);

      mergedLocalePacks.add(dsxLocalePack);
    }

    if (dbLocalePacks != null)
    {
      for (DLocalePack dbLocalePack : dbLocalePacks) 
      {
        mergedLocalePacks.add(dbLocalePack);
      }
    }

    // The result keeps every pack: imported ones first, flagged 0, then all existing ones, those
    // matching an imported locale now flagged 3 and the rest unchanged.
    dsxMessagePack.setLocalePacks((DLocalePack[])SimpleUtils.listToArray(mergedLocalePacks, DLocalePack.class));
    dsxMessagePack.setModificationFlag((short) 2);
  }

  private DMessageID[] merge(DMessageID[] messageIds, DMessageID[] oldMessageIds, boolean systemDefined)
  {
     // System defined message IDs are never changed by an import; the imported list is ignored.
     if (systemDefined) {
      return oldMessageIds;
    }
     
    // With no existing IDs the table starts at capacity 11. Existing IDs all start flagged 3 and
    // only lose that flag by being dropped from the map when an imported ID has the same message
    // ID.
    Hashtable<String, DMessageID> map = new Hashtable<String, DMessageID>(oldMessageIds!=null?oldMessageIds.length:11);
    if(oldMessageIds!=null){
	    for (int i = 0; i < oldMessageIds.length; i++) {
	      oldMessageIds[i].setModificationFlag((short) 3);
	      map.put(oldMessageIds[i].getMessageId(), oldMessageIds[i]);
	    }
    }
    if(messageIds!=null){

    	for (int i=messageIds.length - 1; i >= 0; --i)
    	{
    		if(messageIds[i].getModificationFlag() != 3)
    		{
    			// A message ID that already exists is taken out of the map, so only
    			// unmatched existing IDs stay flagged as deleted.
    			boolean exist = map.remove(messageIds[i].getMessageId())!=null;
    			// An imported ID that matches an existing one is flagged 1, not 2, and takes no
    			// key from it. The matched existing object is left out of the result.
    			if (exist)
    				messageIds[i].setModificationFlag((short) 1);
    			else
    				messageIds[i].setModificationFlag((short) 0);
    		}
    		else
    		{
    			messageIds = (DMessageID[])Utility.remove(messageIds,i);
    		}
    	}
    }
    List<DMessageID> retMessageIds = new ArrayList<DMessageID>();
    //Add remaining original file messages to the return set.
    if(!map.isEmpty()){
	    Enumeration<DMessageID> e = map.elements();
	    while (e.hasMoreElements())
	    {
	      retMessageIds.add(e.nextElement());
	    }
    }
    if(messageIds !=null) 
    	retMessageIds.addAll(Arrays.asList(messageIds));
    // With a one-element seed array, toArray allocates a new array whenever the list is empty or
    // longer, so an empty result comes back as a zero-length array, never null.
    return retMessageIds.toArray(new DMessageID[1]);
  }

  private DMFC[] merge(DMFC[] newItems, DMFC[] oldItems)
  {
    Hashtable<Long,DMFC> map = new Hashtable<Long,DMFC>();

    if (newItems != null)
    {
      for (int i = newItems.length - 1; i >= 0; --i)
      {
        if(newItems[i].getModificationFlag() != 3)
        {
          // The file key is recorded before it is overwritten, since the successor remapping below
          // depends on it.
          map.put(new Long(newItems[i].getKey()), newItems[i]);
          // Give each new item a distinct temporary key; the original key is
          // kept in the map so successor keys can be remapped below.
          newItems[i].setKey(-i - 1);
          newItems[i].setModificationFlag((short) 0);
        }
        else
        {
          newItems = (DMFC[])Utility.remove(newItems,i);
        }
        
      }
        
      if (newItems.length == 0)
        newItems = null;
    }

    if (oldItems != null)
    {
      for (int i = oldItems.length - 1; i >= 0; --i)
      {
        // Matching runs against items that already carry temporary keys, so whatever find
        // compares, it cannot be the file key.
        DKeyed newItem = find(oldItems[i],newItems);

        if (newItem != null)
        {
          newItem.setKey(oldItems[i].getKey());
          newItem.setModificationFlag((short) 2);
          oldItems = (DMFC[])Utility.remove(oldItems, i);
        }
        else
        {
          oldItems[i].setModificationFlag((short) 3);
        }
      }

      if (oldItems.length == 0)
        oldItems = null;
    }

    if (newItems != null)
    {
      for (int i = newItems.length - 1; i >= 0; --i)
      {
        // The map is keyed by each new item's key from the file, and by now that item carries
        // either a temporary negative key or the key salvaged from the matching existing row.
        // Looking up the file successor key and copying its current key keeps the successor links
        // pointing at the right rows. Example: file keys 10 and 20, where 10 has successor 20; if
        // 20 matched an existing row with key 500, item 10 ends with successor 500.
        DMFC o = map.get(new Long(newItems[i].getSuccessorKey()));

        if (o != null)
        {
           newItems[i].setSuccessorKey(o.getKey());
        }
      }
    }

    if (oldItems == null) return newItems;
    if (newItems == null) return oldItems;

    return (DMFC[])Utility.add(oldItems, newItems);
  }
    
	/**
	 * Merges imported templates into existing ones. Old items matched by find take their key and
	 * get flag 2. Old items with no match get flag 3. New items flagged 3 are dropped. The result
	 * holds the remaining old items followed by the new ones, or null when both sides end up
	 * empty.
	 */
	private DTemplateMFC[] merge(DTemplateMFC[] newItems, DTemplateMFC[] oldItems) {
		Hashtable<Long, DTemplateMFC> map = new Hashtable();

    	
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			// The loop runs from the end so that Utility.remove(i) only shifts entries that
    			// have already been visited.
    			if (newItems[i].getModificationFlag() != 3) {
    				// The map is keyed by the item's original key and holds the item itself, so a
    				// later lookup sees whatever key the item carries by then.
    				map.put(new Long(newItems[i].getKey()), newItems[i]);
    				// Each kept item gets a distinct negative key, -(i+1). For example, index 0
    				// gets -1 and index 2 gets -3. This stops new items from colliding with each
    				// other or with stored keys until old keys are salvaged.
    				newItems[i].setKey(-1 * i - 1);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DTemplateMFC[])Utility.remove(newItems, i);
    			}
    		}
    		// An empty array is turned into null so the return step below can treat it like a
    		// missing list.
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			DKeyed newItem;


    			if ((newItem = find(oldItems[i], newItems)) != null) {
    				// The new item takes over the stored key, so the existing record is kept
    				// rather than recreated.
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				oldItems = (DTemplateMFC[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3); // mark all as deleted if the items are not found in the new list.
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	// This step must run after the salvage loop. Successor keys still refer to the original
    	// imported keys, and the mapped item now carries either a salvaged key or its temporary
    	// negative key. A successor that is not in the map is left unchanged.
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			DTemplateMFC o;


    			if ((o = (DTemplateMFC)map.get(new Long(newItems[i].getSuccessorKey()))) != null) {
    				newItems[i].setSuccessorKey(o.getKey());
    			}
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DTemplateMFC[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * Same merge pattern as above, using ports. The caller's map is filled in both directions:
     * original key to name, and name to the key finally assigned. Names are expected to be unique,
     * otherwise later entries overwrite earlier ones.
     */
    private DPort[] merge(DPort[] newItems, DPort[] oldItems, Hashtable map) {
    	// Temporary keys count up from Long.MIN_VALUE, giving MIN_VALUE, MIN_VALUE+1 and so on.
    	// They stay distinct and far below any salvaged key.
    	long newKey = Long.MIN_VALUE;


    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				// map records old key -> name and name -> assigned key
    				map.put(newItems[i].getKey(), newItems[i].getName());
    				newItems[i].setKey(newKey++);
    				map.put(newItems[i].getName(), newItems[i].getKey());
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DPort[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			DKeyed newItem;


    			if ((newItem = find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				// The name entry is overwritten here, so after the merge it points to the
    				// salvaged key instead of the temporary one.
    				map.put(newItem.getName(), newItem.getKey());
    				newItem.setModificationFlag((short) 2);
    				oldItems = (DPort[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DPort[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * New parameters all get key -1 until matched. A specification flagged 3 on a kept parameter
     * is detached, so it is never carried in as new data.
     */
    private DParameter[] merge(DParameter[] newParameters, DParameter[] oldParameters) {
    	DSpecification dSpecification;
    	DParameter newParameter;


    	if (newParameters != null) {
    		for (int i = newParameters.length - 1; i >= 0; i--) {
    			if (newParameters[i].getModificationFlag() != 3) {
    				newParameters[i].setKey(-1);
    				newParameters[i].setModificationFlag((short) 0);
    				if ((dSpecification = newParameters[i].getSpecifiction()) != null) {
    					if (dSpecification.getModificationFlag() != 3) {
    						dSpecification.setKey(-1);
    						dSpecification.setModificationFlag((short) 0);
    					} else {
    						newParameters[i].setSpecifiction(null);
    					}
    				}
    			} else {
    				newParameters = (DParameter[])Utility.remove(newParameters, i);
    			}
    		}
    		if (newParameters.length == 0) {
    			newParameters = null;
    		}
    	}
    	if (oldParameters != null) {
    		for (int i = oldParameters.length - 1; i >= 0; i--) {
    			if ((newParameter = find(oldParameters[i], newParameters)) != null) {
    				newParameter.setKey(oldParameters[i].getKey());
    				newParameter.setModificationFlag((short) 2);
    				// The specification of a matched parameter is merged as well, so it keeps the
    				// old specification key or marks the old one with flag 3.
    				newParameter.setSpecifiction(merge(newParameter.getSpecifiction(), oldParameters[i].getSpecifiction()));
    				oldParameters = (DParameter[])Utility.remove(oldParameters, i);
    			} else {
    				oldParameters[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldParameters.length == 0) {
    			oldParameters = null;
    		}
    	}
    	if (oldParameters == null) {
    		return newParameters;
    	} else if (newParameters == null) {
    		return oldParameters;
    	} else {
    		return (DParameter[])Utility.add(oldParameters, newParameters);
    	}
    }

    private DProcessBomItem[] merge(DProcessBomItem[] newItems, DProcessBomItem[] oldItems) {
    	DProcessBomItem newItem;


    	if (newItems != null) {
    		// removeDeleted and markNew apply the same drop-and-reset step that the earlier
    		// overloads write out inline.
    		newItems = (DProcessBomItem[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DProcessBomItem)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				// Alternate parts are merged with key salvage, and alternate part groups are
    				// merged through their own overload. Both use the stored children of the
    				// matched old item.
    				newItem.setAlternateParts((DAlternatePart[])merge(newItem.getAlternateParts(), oldItems[i].getAlternateParts(), true));
    				newItem.setAlternatePartGroups(merge(newItem.getAlternatePartGroups(), oldItems[i].getAlternatePartGroups()));
    				oldItems = (DProcessBomItem[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		 return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DProcessBomItem[])Utility.add(oldItems, newItems);
    	}
    }
    
    private DReportDataDefinitionVariable[] merge(DReportDataDefinitionVariable[] newItems, DReportDataDefinitionVariable[] oldItems) {
    	DReportDataDefinitionVariable newItem;


    	if (newItems != null) {
    		newItems = (DReportDataDefinitionVariable[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DReportDataDefinitionVariable)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				oldItems = (DReportDataDefinitionVariable[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		 return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DReportDataDefinitionVariable[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * When bSalvageKey is false, no old step is matched. Every old step gets flag 3 and every new
     * step stays with key -1, so all rows are replaced. The resource step key is reset and
     * salvaged along with the main key.
     */
    private DKeyed[] merge(DResourceStep[] newItems, DResourceStep[] oldItems, boolean bSalvageKey) {
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				newItems[i].setResourceStepKey(-1);
    				newItems[i].setKey(-1);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DResourceStep[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		if (bSalvageKey == true) {
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			DResourceStep newItem;


        			if ((newItem = (DResourceStep)find(oldItems[i], newItems)) != null) {
        				newItem.setResourceStepKey(oldItems[i].getResourceStepKey());
        				newItem.setKey(oldItems[i].getKey());
        				newItem.setModificationFlag((short) 2);
        				oldItems = (DResourceStep[])Utility.remove(oldItems, i);
        			} else {
        				oldItems[i].setModificationFlag((short) 3);
        			}
        		}
    		} else { // keys are not salvaged, so all existing data is deleted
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
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DKeyed[])Utility.add(oldItems, newItems);
    	}
    }
    
    /**
     * With no old specification, the new one is returned unchanged. With no new one, the old one
     * is returned with flag 3 so that it can still be removed. Otherwise the new one takes the old
     * key and gets flag 2.
     */
    private DSpecification merge(DSpecification newSpecification, DSpecification oldSpecification) {
    	if (oldSpecification == null) {
    		return newSpecification;
    	} else if (newSpecification == null) {
    		oldSpecification.setModificationFlag((short) 3);
    		return oldSpecification;
    	}
    	newSpecification.setKey(oldSpecification.getKey());
    	newSpecification.setModificationFlag((short) 2);
    	return newSpecification;
    }
    
    /**
     * Every kept new index is tied to staKey before matching, whether or not keys are salvaged.
     */
    private DKeyed[] merge(DSTADefinitionIndex[] newItems, DSTADefinitionIndex[] oldItems, long staKey, boolean bSalvageKey) {
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				newItems[i].setKey(-1);
    				newItems[i].setSTADefinitionKey(staKey);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DSTADefinitionIndex[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		if (bSalvageKey == true) {
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			DKeyed newItem;


        			if ((newItem = find(oldItems[i], newItems)) != null) {
        				newItem.setKey(oldItems[i].getKey());
        				newItem.setModificationFlag((short) 2);
        				oldItems = (DSTADefinitionIndex[])Utility.remove(oldItems, i);
        			} else {
        				oldItems[i].setModificationFlag((short) 3);
        			}
        		}
    		} else { // keys are not salvaged, so all existing data is deleted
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
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		 return (DKeyed[])Utility.add(oldItems, newItems);	
    	}
    }
    
    /**
     * Same steps as the index overload, except that matched items are also passed to
     * setValueforArray. In the salvage branch, old items without a match keep their flag and stay
     * in the result.
     */
    private DKeyed[] merge(DSTADefinitionItem[] newItems, DSTADefinitionItem[] oldItems, long staKey, boolean bSalvageKey) {
    	if (newItems != null) {
    		for (int i = newItems.length - 1; i >= 0; i--) {
    			if (newItems[i].getModificationFlag() != 3) {
    				newItems[i].setKey(-1);
    				newItems[i].setSTADefinitionKey(staKey);
    				newItems[i].setModificationFlag((short) 0);
    			} else {
    				newItems = (DSTADefinitionItem[])Utility.remove(newItems, i);
    			}
    		}
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		if (bSalvageKey == true) {
        		for (int i = oldItems.length - 1; i >= 0; i--) {
        			DKeyed newItem;


        			if ((newItem = find(oldItems[i], newItems)) != null) {
        				newItem.setKey(oldItems[i].getKey());
        				newItem.setModificationFlag((short) 2);
        				setValueforArray(newItem,newItems);
        				oldItems = (DSTADefinitionItem[])Utility.remove(oldItems, i);
        			}
        		}
    		} else { // keys are not salvaged, so all existing data is deleted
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
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		 return (DKeyed[])Utility.add(oldItems, newItems);	
    	}
    }
    
    private DState[] merge(DState[] newItems, DState[] oldItems) {
    	DState newItem;


    	if (newItems != null) {
    		newItems = (DState[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DState)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				// The overrides of states and transitions are merged with bSalvageKey false.
    				// Their stored rows are always marked with flag 3 and fully replaced.
    				newItem.setOverrideValues((DSemanticPropertyOverride[])merge(newItem.getOverrideValues(),oldItems[i].getOverrideValues(),false));
    				oldItems = (DState[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DState[])Utility.add(oldItems, newItems);
    	}
    }
    
    private DTransitionInstance[] merge(DTransitionInstance[] newItems, DTransitionInstance[] oldItems) {
    	DTransitionInstance newItem;


    	if (newItems != null) {
    		newItems = (DTransitionInstance[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DTransitionInstance)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				newItem.setOverrideValues((DSemanticPropertyOverride[])merge(newItem.getOverrideValues(), oldItems[i].getOverrideValues(), false));
    				newItem.setPropagationDefinitions((DPropagationDefinition[])merge(newItem.getPropagationDefinitions(), oldItems[i].getPropagationDefinitions(), false));
    				oldItems = (DTransitionInstance[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DTransitionInstance[])Utility.add(oldItems, newItems);
    	}
    }
   
    /**
     * The first predefinedUDACount entries of oldItems are copied as they are and never matched.
     * When this count is above zero, oldItems must be non-null and at least that long, or the copy
     * loop fails. The matching lookup also skips the first predefinedUDACount new entries.
     */
    private DUDADefinitionItem[] merge(DUDADefinitionItem[] newItems, DUDADefinitionItem[] oldItems, int predefinedUDACount) throws Exception{
        
        ArrayList<DUDADefinitionItem> result = new ArrayList();
        for(int i = 0; i < predefinedUDACount; i ++)
            result.add(oldItems[i]);
        
        DUDADefinitionItem oldItem, newItem;
        if(oldItems != null){
            for(int i = predefinedUDACount; i < oldItems.length; i ++){
                oldItem = oldItems[i];
                
                newItem = find(oldItem, newItems, predefinedUDACount);                
                if(newItem == null)
                    result.add(oldItem);
                else{
                    // A name match with a different type stops the whole merge with an exception.
                    // Nothing is returned in that case, though text lengths set on earlier matches
                    // remain changed.
                    if(oldItem.getType() != newItem.getType())
                        throw new Exception("A UDA with the same name (" + oldItem.getName() + ") but different data type already exists in the database.");
                    // For type 4 the text length is widened to the larger of the old and new
                    // lengths, so existing values are never made shorter. For example, old 50 and
                    // new 20 give 50.
                    if(oldItem.getType() == 4)
                        newItem.setTextLength(Math.max(oldItem.getTextLength(), newItem.getTextLength()));
                    // A matched new item takes the old item's place in the result, keeping the old
                    // order.
                    result.add(newItem);
                }
            }
        }
        
        if(newItems != null){
            for(int i = predefinedUDACount; i < newItems.length; i ++)
                if(!result.contains(newItems[i]))
                    result.add(newItems[i]);
        }
        
        return result.toArray(new DUDADefinitionItem[result.size()]);
        
    }

    
    private DWorkDay[] merge(DWorkDay[] newItems, DWorkDay[] oldItems) {
    	DWorkDay newItem;


    	if (newItems != null) {
    		newItems = (DWorkDay[])removeDeleted(newItems);
    		markNew(newItems);
    		if (newItems.length == 0) {
    			newItems = null;
    		}
    	}
    	if (oldItems != null) {
    		for (int i = oldItems.length - 1; i >= 0; i--) {
    			if ((newItem = (DWorkDay)find(oldItems[i], newItems)) != null) {
    				newItem.setKey(oldItems[i].getKey());
    				newItem.setModificationFlag((short) 2);
    				// Work events are merged with key salvage, so matched events keep their stored
    				// keys.
    				newItem.setWorkEvents((DWorkEvent[])merge(newItem.getWorkEvents(), oldItems[i].getWorkEvents(), true));
    				oldItems = (DWorkDay[])Utility.remove(oldItems, i);
    			} else {
    				oldItems[i].setModificationFlag((short) 3);
    			}
    		}
    		if (oldItems.length == 0) {
    			oldItems = null;
    		}
    	}
    	if (oldItems == null) {
    		return newItems;
    	} else if (newItems == null) {
    		return oldItems;
    	} else {
    		return (DWorkDay[])Utility.add(oldItems, newItems);
    	}
    }

	/** 
	* Merges the connections and ports of a connectable object with those of
	* the existing one and remaps the port keys referenced by connection
	* directions and graph infos.
	* 
	* @param cNew 
	* @param cOld 
	*/
	private void merge( IDConnectable cNew, IDConnectable cOld ) throws Exception
	{
		// Connections are merged before ports so the remapping below works on the final connection
		// list.
		cNew.setConnections( (DConnection[])merge(cNew.getConnections(), cOld.getConnections(), true ));
		// Filled by the port merge below with the entries that relate old port keys to new ones;
		// the loops below depend on it being populated first.
		Hashtable map = new Hashtable<>();
		cNew.setPorts( merge(cNew.getPorts(), cOld.getPorts(), map ));
		// update the connections to the new ports
		DConnection [] c = cNew.getConnections();

		// The original object, not the merged cOld, supplies the port keys that the map was filled
		// with, which is why directions are read from it while the updates go to cNew.
		IDConnectable cOriginal = (IDConnectable)objectMap.getOriginalObject((DKeyed)cOld, getType(cOld));
		DConnection [] originalConn = cOriginal.getConnections();

		if( null != c )
		{
			for( int ii = 0; ii < c.length; ii++ )
			{
				DConnectionDirection [] cd = c[ii].getDirections();
				// Original connections are indexed with the same position as the merged ones, so
				// this assumes the merged array keeps the original order and is no longer than the
				// original; a longer merged array would overrun originalConn.
				DConnectionDirection [] cdO = originalConn[ii].getDirections();
				if( null != cd )
				{
					for( int jj = 0; jj < cd.length; jj++ )
					{
						// a port is only remapped when it belongs to the old object
						// itself, not when the connection merely references it
						DKeyed old = (DKeyed)cOld;
						Long ownerKey = old.getKey();
						long [] portKeys = new long[1];
						DPort [] mergePorts = null;
						DPort mergePort = null;

						// The port map is looked up twice: the original port key yields an
						// intermediate entry, and that entry yields the new key; only a Number
						// result is applied, so a missing or non-numeric mapping leaves the
						// direction unchanged.
						Object name = map.get(cdO[jj].getSourcePortKey());
						Object value = name != null ? map.get(name) : null;
						if( value instanceof Number && null != value )
						{
							portKeys[0] = cdO[jj].getSourcePortKey();
							mergePorts = getObjectRetrieval2Proxy().getPortsByKeys(portKeys);
							if( null != mergePorts && mergePorts.length > 0 )
							{
								mergePort = mergePorts[0];
								// A new key is applied only when the looked-up port is owned by
								// cOld, so connections that reference another object's port keep
								// their key.
								if( mergePort.getOwnerKey() == ownerKey.longValue() )
								{
									cd[jj].setSourcePortKey(((Number)value).longValue());
								}
							}
							// port not found, so take the new key
							else
							{
								// When the lookup returns nothing, the mapped key is applied
								// without the ownership check.
								cd[jj].setSourcePortKey(((Number)value).longValue());
							}
						}
						name = map.get(cdO[jj].getDestinationPortKey());
						value = name != null ? map.get(name) : null;
						if( value instanceof Number && null != value )
						{
							portKeys[0] = cdO[jj].getDestinationPortKey();
							mergePorts = getObjectRetrieval2Proxy().getPortsByKeys(portKeys);
							if( null != mergePorts && mergePorts.length > 0 )
							{
								mergePort = mergePorts[0];
								if( mergePort.getOwnerKey() == ownerKey.longValue() )
								{
									cd[jj].setDestinationPortKey(((Number)value).longValue());
								}
							}
							else
							{
								cd[jj].setDestinationPortKey(((Number)value).longValue());
							}
						}
					}
				}
			}
		}

		// update graphinfo objects that refer to ports (object type 214)
		DGraphInfo [] gi = cNew.getGraphInfos();
		if( null != gi )
		{
			for( int ii = 0; ii < gi.length; ii++ )
			{
				// Only graph infos of object type 214 have their object key remapped through the
				// port map; all other graph infos keep their key.
				if( gi[ii].getObjectType() == 214 )
				{
					Object name = map.get(gi[ii].getObjectKey());
					Object value = name != null ? map.get(name) : null;
					if( value instanceof Number )
					{
						gi[ii].setObjectKey(((Number)value).longValue());
					}
				}
			}
		}
	}

	/** 
	* Decides how an existing object is to be handled on import
	* 
	* @param target 
	* @param original 
	*/
	private short overwrite(DKeyed target, DKeyed original)
	{
		short result;
		
		// is an intermediate object 
		if( objectMap.isIntermediate(target) == true )
		{
			result = 1;
		}
		// ask the application if we should over-write
		else
		{
			if( overWriteCallback != null ) 
			{
				// The callback's short value is returned as is, so it must use the same codes as
				// the two fixed results here.
				result = overWriteCallback.overWrite(target);
			}
			// no user func so do the update
			else
			{
				// Without a callback the result is always 2.
				result = 2;
			}
		}
		return result;
	}

	/** 
	* This method removes objects marked for delete
	* 
	* @param target 
	*/
	private void removeDeleted(DKeyed target)
	{
		// Each branch replaces the child arrays of one object type with copies that exclude
		// children flagged as deleted; types not listed here are left unchanged.
		if( (Object)target instanceof DApplication )
		{
			((DApplication)target).setDApplicationItems((DApplicationItem[])removeDeleted(((DApplication)target).getDApplicationItems()));
			((DApplication)target).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplication)target).getDApplicationLogItems()));
		}
		else if( (Object)target instanceof DApplicationItem )
		{
			((DApplicationItem)target).setDApplicationItems((DApplicationItem[])removeDeleted(((DApplicationItem)target).getDApplicationItems()));
			((DApplicationItem)target).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplicationItem)target).getDApplicationLogItems()));
		}
		else if( (Object)target instanceof DApplicationLogItem )
		{
			((DApplicationLogItem)target).setDApplicationLogItems((DApplicationLogItem[])removeDeleted(((DApplicationLogItem)target).getDApplicationLogItems()));
		}
		else if( (Object)target instanceof DATDefinition )
		{
			((DATDefinition)target).setAtColumnDefinitions((DATColumnDefinition[])removeDeleted(((DATDefinition)target).getAtColumnDefinitions()));
			((DATDefinition)target).setAtIndexDefinitions((DATIndexDefinition[])removeDeleted(((DATDefinition)target).getAtIndexDefinitions()));
		}
		else if( (Object)target instanceof DBom )
		{
			((DBom)target).setBomItems((DBomItem[])removeDeleted(((DBom)target).getBomItems()));
		}
		else if( (Object)target instanceof DBomItem )
		{
			((DBomItem)target).setAlternateBomItems((DAlternateBomItem[])removeDeleted(((DBomItem)target).getAlternateBomItems()));
			((DBomItem)target).setConsumptionPlans((DConsumptionPlan[])removeDeleted(((DBomItem)target).getConsumptionPlans()));
			((DBomItem)target).setProductionPlans((DProductionPlan[])removeDeleted(((DBomItem)target).getProductionPlans()));
		}
		else if( (Object)target instanceof DChecklistDefinition )
		{
			((DChecklistDefinition)target).setChecklistItems((DChecklistDefinitionItem[])removeDeleted((DDataObject[])(Object)((DChecklistDefinition)target).getChecklistItems()));
		}
		else if( (Object)target instanceof DDCSDefinition )
		{
			((DDCSDefinition)target).setDefinitionItems((DDCSDefinitionItem[])removeDeleted(((DDCSDefinition)target).getDefinitionItems()));
		}
		else if( (Object)target instanceof DLocalePack )
		{
			((DLocalePack)(Object)target).setMessages((DLocaleMessage[])removeDeleted(((DLocalePack)(Object)target).getMessages()));
		}
		else if( (Object)target instanceof DMasterRecipe )
		{
			((DMasterRecipe)target).setMfc((DMFC[])removeDeleted(((DMasterRecipe)target).getMfc()));
			((DMasterRecipe)target).setStepCapacities((DStepCapacity[])removeDeleted(((DMasterRecipe)target).getStepCapacities()));
		}
		else if( (Object)target instanceof DMessagePack )
		{
			((DMessagePack)target).setMessageIds((DMessageID[])removeDeleted(((DMessagePack)target).getMessageIds()));
			((DMessagePack)target).setLocalePacks((DLocalePack[])removeDeleted(((DMessagePack)target).getLocalePacks()));
		}
		else if( (Object)target instanceof DPart )
		{
			((DPart)target).setAlternateParts((DAlternatePart[])removeDeleted(((DPart)target).getAlternateParts()));
			((DPart)target).setAlternatePartGroups((DAlternatePartGroup[])removeDeleted(((DPart)target).getAlternatePartGroups()));
		}
		else if( (Object)target instanceof DAlternatePartGroup )
		{
			((DAlternatePartGroup)target).setAlternateParts((DAlternatePart[])removeDeleted(((DAlternatePartGroup)target).getAlternateParts()));
		}
		else if( (Object)target instanceof DProcessBom )
		{
			((DProcessBom)target).setBomItems((DProcessBomItem[])removeDeleted(((DProcessBom)target).getBomItems()));
		}
		else if( (Object)target instanceof DProcessBomItem )
		{
			((DProcessBomItem)target).setAlternateParts((DAlternatePart[])removeDeleted(((DProcessBomItem)target).getAlternateParts()));
			((DProcessBomItem)target).setAlternatePartGroups((DAlternatePartGroup[])removeDeleted(((DProcessBomItem)target).getAlternatePartGroups()));
		}
		else if( (Object)target instanceof DReportDataDefinition )
		{
			// Report data definitions and report designs match a branch but have no child arrays
			// changed.
			DReportDataDefinition repDataDefn = (DReportDataDefinition)target;
		}
		else if( (Object)target instanceof DReportDesign )
		{
			DReportDesign repDsn = (DReportDesign)target;
		}
		else if( (Object)target instanceof DResourceRoute )
		{
			((DResourceRoute)target).setResourceSteps((DResourceStep[])removeDeleted(((DResourceRoute)target).getResourceSteps()));
			((DResourceRoute)target).setResourceArcs((DResourceArc[])removeDeleted(((DResourceRoute)target).getResourceArcs()));
		}
		else if( (Object)target instanceof DRoute )
		{
			((DRoute)target).setRouteSteps((DRouteStep[])removeDeleted(((DRoute)target).getRouteSteps()));
			((DRoute)target).setRouteQueues((DRouteQueue[])removeDeleted(((DRoute)target).getRouteQueues()));
			((DRoute)target).setRouteArcs((DRouteArc[])removeDeleted(((DRoute)target).getRouteArcs()));
		}
		else if( (Object)target instanceof DSTADefinition )
		{
			((DSTADefinition)target).setSTADefinitionItems((DSTADefinitionItem[])removeDeleted(((DSTADefinition)target).getSTADefinitionItems()));
			((DSTADefinition)target).setSTADefinitionIndexes((DSTADefinitionIndex[])removeDeleted(((DSTADefinition)target).getSTADefinitionIndexes()));
		}
		else if( (Object)target instanceof DTemplateRecipe )
		{
			((DTemplateRecipe)target).setTemplateMfc((DTemplateMFC[])removeDeleted(((DTemplateRecipe)target).getTemplateMfc()));
			((DTemplateRecipe)target).setStepCapacities((DStepCapacity[])removeDeleted(((DTemplateRecipe)target).getStepCapacities()));
		}
		else if( (Object)target instanceof DUser )
		{
			((DUser)target).setUserGroupUsers((DUserGroupUser[])removeDeleted(((DUser)target).getUserGroupUsers()));
		}
	}
		
	/** 
	* This method removes objects marked for delete (modification flag 3)
	* 
	* @param dd 
	*/
	private DDataObject [] removeDeleted(DDataObject [] dd)
	{
		DDataObject [] result = dd;
		// A null array is returned as null; an array with no flagged elements is returned
		// unchanged.
		if( null != result )
		{
			// Walks backwards so removing an element does not shift the indexes still to be
			// visited.
			for( int ii = result.length - 1; ii >= 0; ii-- )
			{
				if( result[ii].getModificationFlag() == 3 )
				{
					// Each removal replaces result with the array returned by Utility.remove, so
					// the passed array is not changed in place by this method.
					result = (DDataObject [])Utility.remove(result, ii);
				}
			}
		}
		return result;
	}

    /**
     * Remove the references from any exported objects before its import.
     */
    private void removeReferencedObjects(DKeyed obj)
    {
        // Handle the common referenced object parameter
        if (obj != null)
        {
            // Runs for every non-null object before the type-specific branch, so any DKeyed loses
            // its parameters whatever its type. A null obj fails every instanceof test below, so
            // the whole method does nothing for it.
            obj.setParameters(null);
        }

        // IExtendable
        if (obj instanceof IExtendable)
        {
            ((IExtendable) obj).setUserDefinedAttributes(null);
        }

        // IHasWorkInstructions
        if (obj instanceof IHasWorkInstructions)
        {
            ((IHasWorkInstructions) obj).setWorkInstructionKeys(null);
        }

        // IDConnectable
        if (obj instanceof IDConnectable)
        {
            ((IDConnectable) obj).setConnections(null);
            ((IDConnectable) obj).setGraphInfos(null);
        }

        // The interface steps above are not exclusive, but this chain is: only the first matching
        // class branch runs. A subclass placed after its superclass here would never get its own
        // branch.
        if (obj instanceof DAccessPrivilege)
        {
            DAccessPrivilege target = (DAccessPrivilege) obj;

            // Remove users from verification user group.
            target.setVerifierKeys(null);

            // Remove references to users.
            target.setPerformedBy(null);
            target.setVerifiedBy(null);

            // If the group lookup throws, the privilege keeps no performer group at all. The
            // import still continues, with only an event log entry left behind.
            try
            {
                // Reassign performer user group to operator.
                target.setPerformerKeys(new long[] { DSXUtilities.getUserGroupKeyFromDBByName(server, "PlantOpsOperator") });
            }
            catch (Throwable x)
            {
                // Any Throwable from the lookup is caught and logged here, including errors, so
                // one failing privilege does not stop the rest of the import.
                EventLog.writeError(x.toString(), this, "removeReferencedObjects(" + getDisplayName(obj) + ")");

                // Remove from performer user group (no one can perform.)
                target.setPerformerKeys(null);
            }
        }
        else if (obj instanceof DActivitySet)
        {
            DActivitySet target = (DActivitySet) obj;

            // Child arrays are cleaned through the array overload, which skips null arrays. Each
            // child then goes through this same method, so nested children are cleaned as well.
            removeReferencedObjects(target.getSteps());
            removeReferencedObjects(target.getLinks());
            removeReferencedObjects(target.getVariables());
            removeReferencedObjects(target.getTransitions());

            // Message Pack
            target.setMessagePackKey(0);

            // Tag Sets
            target.setTagSetDefinitionKey(0);
            target.setRwTagSetDefinitionKey(0);
        }
        else if (obj instanceof DActivitySetStep)
        {
            DActivitySetStep target = (DActivitySetStep) obj;

            // Step type 3 refers to an add-on, type 4 to an activity set
            if (target.getType() == 3)
            {
                // Only the key that matches the step type is cleared; a step of any other type
                // keeps its add-on and activity set keys.
                target.setAddonKey(0);
            }
            else if (target.getType() == 4)
            {
                target.setActivitySetKey(0);
            }

            // Bubbles Graphic File
            target.setImageKey(0);
        }
        else if (obj instanceof DAddOn)
        {
            DAddOn target = (DAddOn) obj;

            // Message Pack
            target.setMessagePackKey(0);
        }
        else if (obj instanceof DApplication)
        {
            DApplication target = (DApplication) obj;

            // Configuration properties and application items are dropped entirely rather than
            // cleaned one by one.
            target.setDConfigurationProperties(null);
            target.setDApplicationItems(null);
        }
        else if (obj instanceof DArea)
        {
            DArea target = (DArea) obj;

            target.setAreaKeys(null);

            // Location
            target.setLocationKey(0);

            target.setProductionLineKeys(null);
            target.setStorageZoneKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DATDefinition)
        {
            DATDefinition target = (DATDefinition) obj;

            target.setAtColumnDefinitions(null);
            target.setAtIndexDefinitions(null);
            target.setDependentATDefinitions(null);
        }
        else if (obj instanceof DATRow)
        {
            DATRow target = (DATRow) obj;

            // A null cell array is skipped. Cells in a non-null array are dereferenced without a
            // null check.
            DATCell[] atcells = target.getDataCells();
            if (atcells != null)
            {
                for (int i = 0; i < atcells.length; i++)
                {
                    // Data type 8 holds object keys
                    if (atcells[i].getDataType() == 8)
                    {
                        // Key-typed cells keep a value, but it becomes the string "0", so the
                        // column holds no reference instead of an empty value.
                        atcells[i].setValue(Long.toString(0L));
                    }
                }
            }

            // Dependent rows are cleaned recursively, which also resets their own type 8 cells.
            removeReferencedObjects(target.getDependentATRows());
        }
        else if (obj instanceof DBom)
        {
            DBom target = (DBom) obj;

            removeReferencedObjects(target.getBomItems());
        }
        else if (obj instanceof DBomItem)
        {
            DBomItem target = (DBomItem) obj;

            removeReferencedObjects(target.getAlternateBomItems());
            removeReferencedObjects(target.getConsumptionPlans());
            removeReferencedObjects(target.getProductionPlans());
        }
        else if (obj instanceof DCarrierClass)
        {
            DCarrierClass target = (DCarrierClass) obj;

            target.setCarrierClassCarriers(null);
        }
        else if (obj instanceof DConsumptionPlan)
        {
            DConsumptionPlan target = (DConsumptionPlan) obj;

            target.setRouteStepKey(0);
        }
        else if (obj instanceof DDataDictionary)
        {
            DDataDictionary target = (DDataDictionary) obj;

            removeReferencedObjects(target.getClasses());
        }
        else if (obj instanceof DDataDictionaryClass)
        {
            DDataDictionaryClass target = (DDataDictionaryClass) obj;

            // Message Pack
            target.setMessagePackKey(0);
        }
        else if (obj instanceof DDCSDefinition)
        {
            DDCSDefinition target = (DDCSDefinition) obj;

            removeReferencedObjects(target.getDefinitionItems());
        }
        else if (obj instanceof DDisplayItem)
        {
            DDisplayItem target = (DDisplayItem) obj;

            target.setImageKey(0);
        }
        else if (obj instanceof DEquipment)
        {
            DEquipment target = (DEquipment) obj;

            // Location
            target.setLocationKey(0);

            target.setEquipmentKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DEquipmentClass)
        {
            DEquipmentClass target = (DEquipmentClass) obj;

            target.setEquipmentClassEquipment(null);
        }
        else if (obj instanceof DESignatureDefinition)
        {
            DESignatureDefinition target = (DESignatureDefinition) obj;

            // Remove Comment Pack references.
            target.setCommentPackKey(0);

            // Remove Local Message Pack references.
            target.setLocalMessagePack(0);
        }
        else if (obj instanceof DFlexibleStateModel)
        {
            DFlexibleStateModel target = (DFlexibleStateModel) obj;

            // Message Pack
            target.setMessagePackKey(0);

            target.setSemanticPropertySetKeys(null);

            removeReferencedObjects(target.getStates());
            removeReferencedObjects(target.getTransitionInstances());
        }
        else if (obj instanceof DFSMConfiguration)
        {
            DFSMConfiguration target = (DFSMConfiguration) obj;

            removeReferencedObjects(target.getFSMConfigurationItems());
        }
        else if (obj instanceof DFSMConfigurationItem)
        {
            DFSMConfigurationItem target = (DFSMConfigurationItem) obj;

            // FSM
            target.setFSMKey(0);
        }
        else if (obj instanceof DLabelDataDefinition)
        {
            DLabelDataDefinition target = (DLabelDataDefinition) obj;

            removeReferencedObjects(target.getDLabelVariables());
        }
        else if (obj instanceof DLabelVariable)
        {
            DLabelVariable target = (DLabelVariable) obj;

            // Locale
            target.setLocaleKey(0);
        }
        else if (obj instanceof DLabelDesign)
        {
            DLabelDesign target = (DLabelDesign) obj;

            // Locale
            target.setLocaleKey(0);
        }
        else if (obj instanceof DList)
        {
            DList target = (DList) obj;

            // Only lists of type 8 lose their items; lists of every other type keep their items
            // unchanged.
            if (target.getType() == 8)
            {
                target.setListItems(null);
            }
        }
        else if (obj instanceof DLocation)
        {
            DLocation target = (DLocation) obj;

            target.setChildLocationKeys(null);
        }
        else if (obj instanceof DMasterRecipe)
        {
            DMasterRecipe target = (DMasterRecipe) obj;

            // The MFC is passed to the single-object overload and cleaned there, so its carrier
            // class and part keys are reset too.
            removeReferencedObjects(target.getMfc());

            target.setStepCapacities(null);
            target.setProcessBOMKey(0);
            target.setRouteKey(0);
        }
        else if (obj instanceof DMFC)
        {
            DMFC target = (DMFC) obj;

            target.setCarrierClassKey(0);
            target.setPartKey(0);
        }
        else if (obj instanceof DPart)
        {
            DPart target = (DPart) obj;

            // Remove Bill Account reference.
            target.setBillAccountKey(0);

            // Remove Build Account reference.
            target.setBuildAccountKey(0);

            // Remove Ship Account reference.
            target.setShipAccountKey(0);

            // Remove User Account references.
            target.setUserAccountKeys(null);

            // Remove Carrier Class reference.
            target.setCarrierClassKey(0);

            // Alternate parts and part groups are cleaned through the array overload. Their
            // element types have no branch of their own here, so they only get the common steps at
            // the top.
            removeReferencedObjects(target.getAlternateParts());

            removeReferencedObjects(target.getAlternatePartGroups());
        }
        else if (obj instanceof DPartClass)
        {
            DPartClass target = (DPartClass) obj;

            target.setPartClassParts(null);
        }
        else if (obj instanceof DProcessBom)
        {
            DProcessBom target = (DProcessBom) obj;

            target.setPartProducedKey(0);

            removeReferencedObjects(target.getBomItems());
        }
        else if (obj instanceof DProcessBomItem)
        {
            DProcessBomItem target = (DProcessBomItem) obj;

            removeReferencedObjects(target.getAlternateParts());

            removeReferencedObjects(target.getAlternatePartGroups());
        }
        else if (obj instanceof DProductionLine)
        {
            DProductionLine target = (DProductionLine) obj;

            // Remove Carrier references.
            target.setCarrierKeys(null);

            // Location
            target.setLocationKey(0);

            target.setProductionQueueKeys(null);
            target.setStorageUnitKeys(null);
            target.setWorkCenterKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DProductionPlan)
        {
            DProductionPlan target = (DProductionPlan) obj;

            target.setRouteStepKey(0);
        }
        else if (obj instanceof DProductionQueue)
        {
            DProductionQueue target = (DProductionQueue) obj;

            target.setLocationKey(0);
        }
        else if (obj instanceof DReportDataDefinition)
        {
            DReportDataDefinition target = (DReportDataDefinition) obj;

            target.setMessagePackKey(0);
        }
        else if (obj instanceof DReportDesign)
        {
            DReportDesign target = (DReportDesign) obj;

            target.setReportDataDefKey(0);
            target.setLocaleKey(0);
        }
        else if (obj instanceof DResourceCondition)
        {
            DResourceCondition target = (DResourceCondition) obj;

            target.setInitialFormKey(0);
            target.setDcsKeys(null);
            target.setImageKey(0);
        }
        else if (obj instanceof DResourceRoute)
        {
            DResourceRoute target = (DResourceRoute) obj;

            target.setInitialFormKey(0);
            target.setResourceSteps(null);
            target.setResourceArcs(null);
        }
        else if (obj instanceof DRoute)
        {
            DRoute target = (DRoute) obj;

            target.setInitialFormKey(0);
            target.setProductionLineKeys(null);
            removeReferencedObjects(target.getRouteSteps());
            removeReferencedObjects(target.getRouteQueues());
            removeReferencedObjects(target.getRouteArcs());
        }
        else if (obj instanceof DRouteOperation)
        {
            DRouteOperation target = (DRouteOperation) obj;

            target.setChecklistKey(0);
            target.setInitialFormKey(0);
            target.setDcsKeys(null);
            target.setImageKey(0);
        }
        else if (obj instanceof DRouteQueue)
        {
            DRouteQueue target = (DRouteQueue) obj;

            target.setProductionQueueKeys(null);
        }
        else if (obj instanceof DRouteStep)
        {
            DRouteStep target = (DRouteStep) obj;

            target.setChecklistKey(0);

            target.setInitialFormKey(0);
            target.setOperationKey(0);
            target.setWorkCenterKeys(null);
            target.setDcsKeys(null);
            target.setEmbeddedRouteKeys(null);
        }
        else if (obj instanceof DSemanticProperty)
        {
            DSemanticProperty target = (DSemanticProperty) obj;

            // Only key-typed defaults (data type 8) are cleared. Defaults of other data types
            // still refer to no object, so they are kept.
            if (target.getDataType() == 8)
            {
                // Clear out key-typed default values.
                target.setDefaultDataValue(null);
            }
        }
        else if (obj instanceof DSemanticPropertyOverride)
        {
            DSemanticPropertyOverride target = (DSemanticPropertyOverride) obj;

            // An override loses both its property key and its value, so nothing of it points back
            // to the exporting system.
            target.setSemanticPropertyKey(0L);

            // Clear out the override value.
            target.setOverrideDataValue(null);
        }
        else if (obj instanceof DSemanticPropertySet)
        {
            DSemanticPropertySet target = (DSemanticPropertySet) obj;

            // Clear out the semantic property keys.
            target.setSemanticPropertyKeys(null);
        }
        else if (obj instanceof DSite)
        {
            DSite target = (DSite) obj;

            // Location
            target.setLocationKey(0);
            target.setAreaKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DState)
        {
            DState target = (DState) obj;

            removeReferencedObjects(target.getOverrideValues());
        }
        else if (obj instanceof DStation)
        {
            DStation target = (DStation) obj;

            target.setInitialFormKey(0);
            target.setLocationKey(0);
            target.setWorkCenterKey(0);
        }
        else if (obj instanceof DStorageZone)
        {
            DStorageZone target = (DStorageZone) obj;

            // Remove carrier references.
            target.setCarrierKeys(null);

            // Location
            target.setLocationKey(0);

            // Remove and storage unit references.
            target.setStorageUnitKeys(null);
        }
        else if (obj instanceof DStorageUnitClass)
        {
            DStorageUnitClass target = (DStorageUnitClass) obj;

            target.setStorageUnitClassStorageUnits(null);
        }
        else if (obj instanceof DTask)
        {
            DTask target = (DTask) obj;

            // Message Pack
            target.setMessagePackKey(0);

            // Large Image
            target.setLargeImageKey(0);

            // Small Image
            target.setSmallImageKey(0);

            // Permitted Privilege
            target.setTaskPermittedPrivilegeKey(0);
            // Task items and display items are cleaned after the task's own keys; they match the
            // DTaskItem and DDisplayItem branches.
            removeReferencedObjects(target.getTaskItems());
            removeReferencedObjects(target.getDisplayItems());
        }
        else if (obj instanceof DTaskGroup)
        {
            DTaskGroup target = (DTaskGroup) obj;

            // Message Pack
            target.setMessagePackKey(0);

            // Large Image
            target.setLargeImageKey(0);

            // Small Image
            target.setSmallImageKey(0);

            // The task relationships are dropped rather than re-linked, so an imported group
            // starts with no tasks.
            target.setTaskGroupTaskRelationships(null);
        }
        else if (obj instanceof DTaskItem)
        {
            DTaskItem target = (DTaskItem) obj;

            // Remove any referenced objects.
            target.setFilterKey(0);
            target.setFormKey(0);
            target.setActivitySetKey(0);

            // Image(s)
            target.setSmallImageKey(0);
            target.setLargeImageKey(0);

            // Permitted privilege(s)
            target.setAccessPrivilege1Key(0);
            // All three permitted privilege slots are cleared the same way, so the item is left
            // with no privilege requirement.
            target.setAccessPrivilege2Key(0);
            target.setAccessPrivilege3Key(0);
        }
        else if (obj instanceof DTemplateRecipe)
        {
            DTemplateRecipe target = (DTemplateRecipe) obj;

            // Template MFCs clear the part class key instead of the part key that DMFC clears.
            removeReferencedObjects(target.getTemplateMfc());

            target.setStepCapacities(null);

            target.setRouteKey(0);
        }
        else if (obj instanceof DTemplateMFC)
        {
            DTemplateMFC target = (DTemplateMFC) obj;

            target.setCarrierClassKey(0);
            target.setPartClassKey(0);
        }
        else if (obj instanceof DTestDefinition)
        {
            DTestDefinition target = (DTestDefinition) obj;

            target.setTestResultCodeListKey(0);

            target.setDefectCodeListKey(0);
            target.setRepairCodeListKey(0);
        }
        else if (obj instanceof DTransitionInstance)
        {
            DTransitionInstance target = (DTransitionInstance) obj;

            removeReferencedObjects(target.getOverrideValues());
        }
        else if (obj instanceof DWorkCenter)
        {
            DWorkCenter target = (DWorkCenter) obj;

            target.setCarrierKeys(null);
            target.setEquipmentKeys(null);

            // Location
            target.setLocationKey(0);
            target.setStorageUnitKeys(null);

            // Default shift
            target.setWorkScheduleKey(0);
        }
        else if (obj instanceof DWorkCenterClass)
        {
            DWorkCenterClass target = (DWorkCenterClass) obj;

            target.setWorkCenterClassWorkCenters(null);
        }
        else if (obj instanceof DWorkDay)
        {
            DWorkDay target = (DWorkDay) obj;

            removeReferencedObjects(target.getWorkEvents());
        }
        else if (obj instanceof DWorkEvent)
        {
            DWorkEvent target = (DWorkEvent) obj;

            target.setSemanticPropertyKeys(null);
            target.setSemanticPropertyKeysForShifts(null);
        }
        else if (obj instanceof DWorkSchedule)
        {
            DWorkSchedule target = (DWorkSchedule) obj;

            removeReferencedObjects(target.getWorkDays());
            removeReferencedObjects(target.getExceptionDays());
            target.setShiftKeys(null);
        }
        else if (obj instanceof DUDADefinition)
        {
            // A null items array is skipped through the loop condition. Only items of type 8 are
            // changed, and the null check on each element is skipped.
            DUDADefinitionItem[] items = ((DUDADefinition) obj).getItems();

            for (int i = 0; items != null && i < items.length; i++)
            {
                if (items[i].getType() == 8)
                {
                    // List-supporting items keep their default in a separate list field, so only
                    // the field the item actually uses is cleared.
                    if (items[i].isListSupport())
                    {
                        items[i].setDefaultListValue(null);
                    }
                    else
                    {
                        items[i].setDefaultValue(null);
                    }

                    // The referred object id is reset only for AT row object types. Items that
                    // refer to other object types keep their id.
                    if (ATRowTypeHelper.isAnyATRowObjectType(items[i].getObjectType()) &&
                        items[i].getReferredObjectId() != 0L)
                    {
                        items[i].setReferredObjectId(0L);
                    }
                }
            }
        }
        else if (obj instanceof DUser)
        {
            DUser target = (DUser) obj;

            // Remove any reference to initial form.
            target.setInitialFormKey(0);

            // Remove any shift reference.
            target.setShiftKey(0);

            // Every imported user gets exactly one membership, in the operator group, replacing
            // whatever memberships were exported.
            try
            {
                // Reassign user group to operator.
                DUserGroupUser role = new DUserGroupUser();
                role.setGroupKey(DSXUtilities.getUserGroupKeyFromDBByName(server, "PlantOpsOperator"));
                // The membership carries the user's key as it was exported, since this code does
                // not change it.
                role.setUserKey(target.getKey());
                // The role is the privilege level of the operator group, taken from the
                // backward-support user definition.
                role.setRole(User.BackwardSupport7xUser.getPrivilegeLevel("PlantOpsOperator"));
                target.setUserGroupUsers(new DUserGroupUser[] { role });
            }
            catch (Throwable x)
            {
                // If the lookup fails, the user ends up with no group membership at all and the
                // error is only logged.
                EventLog.writeError(x.toString(), this, "removeReferencedObjects(" + getDisplayName(obj) + ")");

                // Remove from user group.
                target.setUserGroupUsers(null);
            }
        }
        else if (obj instanceof DUserGroup)
        {
            DUserGroup target = (DUserGroup) obj;

            target.setShiftKey(0);
        }
    }

    /**
     * Remove the references from any exported objects before its import.
     */
    private void removeReferencedObjects(DKeyed[] objs)
    {
        // A null array is a no-op, so callers may pass getters that return null. A null element
        // inside the array is also harmless, because the single-object overload ignores it.
        if (objs != null)
        {
            for (int i = 0; i < objs.length; i++)
            {
                removeReferencedObjects(objs[i]);
            }
        }
    }

    /**
     * Dispatches on the runtime type of the object and returns the key the storage layer assigned
     * to it; every branch returns a key or -1, and an unknown type throws. Order matters only
     * where one type extends another, since the first matching instanceof wins.
     */
    private long save(DKeyed current, DTimestamp trxTime, String userId, DTrxInfo trxInfo)
    throws Exception {
        if (current instanceof DAccessPrivilege) {
            DKeySet keyset = getObjectStorage2Proxy().saveAccessPrivilege((DAccessPrivilege) current, trxTime, userId, trxInfo);
            // The storage call may return no key set; -1 then stands for "no key", the same
            // sentinel used by the other null-checked branches.
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DApplication) {
            DKeySet keyset = getObjectStorage2Proxy().saveApplication((DApplication) current, trxTime, userId, trxInfo);
            return keyset.getObjectKey();
        }
        else if (current instanceof DAccount) {
            return getObjectStorageProxy().saveAccount((DAccount) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DActivitySet) {
            DKeySet keyset = getObjectStorage2Proxy().saveActivitySet((DActivitySet) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DAddOn) {
            // Add-ons return a plain key, which is written back onto the object so the activity
            // callback below sees the stored key rather than the one it was imported with.
            long key = getObjectStorage2Proxy().saveAddOn((DAddOn) current, trxTime, userId, trxInfo);
            current.setKey(key);
            if (activityCallback != null) {
                // A modification flag of 0 is treated as a new object and reported as an add; any
                // other value is reported as an update. This is the same test the log step in
                // saveIntermediateObjectToDB uses.
                if (current.getModificationFlag() == 0) {
                    activityCallback.add((DAddOn) current);
                }
                else {
                    activityCallback.update((DAddOn) current);
                }
            }
            return key;
        }
        else if (current instanceof DATDefinition) {
            DATDefinition newATDef = (DATDefinition) current;
            long key = getObjectStorageProxy().saveATDefinition(newATDef, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DATRow) {
            DATRow newRow = (DATRow) current;
            // The row service only takes arrays, so the single row is wrapped. The first returned
            // key belongs to this row because it is the only element sent.
            DATRow[] rows = { newRow };
            long[] rowKeys = getObjectStorageProxy().saveATRows(rows, "import", trxTime, userId, trxInfo);
            return (rowKeys == null) ? -1 : rowKeys[0];
        }
        else if (current instanceof DBom) {
            DKeySet keyset = getObjectStorageProxy().saveBOM((DBom) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DCarrier) {
            return getObjectStorageProxy().saveCarrier((DCarrier) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DCarrierClass) {
            DKeySet keyset = getObjectStorage2Proxy().saveCarrierClass((DCarrierClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DChecklistDefinition) {
            return getObjectStorageProxy().saveChecklistDefinition((DChecklistDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DForm) {
            return getObjectStorageProxy().saveForm((DForm) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DDataDictionary) {
            DDataDictionary dd = (DDataDictionary) current;
            DDataDictionaryClass[] classes = dd.getClasses();
            if (classes != null) {
                for (int i = 0; i < classes.length; i++) {
                    // Each class goes back through this method so it takes the
                    // DDataDictionaryClass branch; the keys returned for the classes are not kept.
                    this.save(classes[i], trxTime, userId, trxInfo);
                }
            }
            // Only the dictionary's classes are saved; the dictionary itself gets a key
            // derived from the hash code of its name.
            return Math.abs(dd.getName().hashCode());
        }
        else if (current instanceof DDataDictionaryClass) {
            return getObjectStorage2Proxy().saveDataDictionaryClass((DDataDictionaryClass) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DDCSDefinition) {
            return getObjectStorageProxy().saveDCSDefinition((DDCSDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DEquipment) {
            return getObjectStorageProxy().saveEquipment((DEquipment) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DEquipmentClass) {
            DKeySet keyset = getObjectStorage2Proxy().saveEquipmentClass((DEquipmentClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DHierarchy) {
            return getObjectStorageProxy().saveHierarchy((DHierarchy) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DGeneric) {
            return getObjectStorageProxy().saveGeneric((DGeneric) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLibrary) {
            return getObjectStorageProxy().saveLibrary((DLibrary) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLabelDataDefinition) {
            // The second argument is passed as null, and this branch relies only on the returned
            // key set.
            DKeySet keyset = getObjectStorage2Proxy().saveLabelDataDefinition((DLabelDataDefinition) current, null, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DList) {
            return getObjectStorageProxy().saveList((DList) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLabelDesign) {
            return getObjectStorage2Proxy().saveLabelDesign((DLabelDesign) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLocale) {
            return getObjectStorage2Proxy().saveLocale((DLocale) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DLocation) {
            return getObjectStorageProxy().saveLocation((DLocation) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DMasterRecipe) {
            DKeySet keyset = getObjectStorage2Proxy().saveMasterRecipe((DMasterRecipe) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DMessagePack) {
            DKeySet keyset = getObjectStorageProxy().saveMessagePack((DMessagePack) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DNamedFilter) {
            return getObjectStorageProxy().saveNamedFilter((DNamedFilter) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DNamedPath) {
            DKeySet keyset = getObjectStorage2Proxy().saveNamedPath((DNamedPath) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DPart) {
            return getObjectStorageProxy().savePart((DPart) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DPartClass) {
            DKeySet keyset = getObjectStorage2Proxy().savePartClass((DPartClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DProcessBom) {
            DKeySet keyset = getObjectStorage2Proxy().saveProcessBom((DProcessBom) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DProductionLine) {
            return getObjectStorageProxy().saveProductionLine((DProductionLine) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DProductionQueue) {
            return getObjectStorageProxy().saveProductionQueue((DProductionQueue) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DReportDataDefinition) {
            return getObjectStorage2Proxy().saveReportDataDefinition((DReportDataDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DReportDesign) {
            return getObjectStorage2Proxy().saveReportDesign((DReportDesign) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DResourceCondition) {
            return getObjectStorageProxy().saveResourceCondition((DResourceCondition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DResourceRoute) {
            DKeySet keyset = getObjectStorageProxy().saveResourceRoute((DResourceRoute) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DRoute) {
            DKeySet keyset = getObjectStorageProxy().saveRoute((DRoute) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DRouteOperation) {
            return getObjectStorageProxy().saveRouteOperation((DRouteOperation) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DStation) {
            return getObjectStorageProxy().saveStation((DStation) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DStorageUnit) {
            // Storage units, storage unit classes, zones and UoM conversions come back as saved
            // objects rather than keys, so the key is read from the returned object, and a null
            // result maps to -1.
            DStorageUnit obj = getObjectStorage2Proxy().saveStorageUnit((DStorageUnit) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else if (current instanceof DStorageUnitClass) {
            DStorageUnitClass obj = getObjectStorage2Proxy().saveStorageUnitClass((DStorageUnitClass) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else if (current instanceof DStorageZone) {
            DStorageZone obj = getObjectStorage2Proxy().saveStorageZone((DStorageZone) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else if (current instanceof DTestDefinition) {
            return getObjectStorageProxy().saveTestDefinition((DTestDefinition) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DUser) {
            // Users are saved through the security proxy of the default server rather than the
            // object storage proxies.
            return ServerImpl.getDefaultServer().getProxyFactory().getSecurityProxy().saveUser((DUser) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DUserGroup) {
            long key = getObjectStorage2Proxy().saveUserGroup((DUserGroup) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DUDADefinition) {
            // The return value of this save is ignored; the key is read from the object
            // afterwards, so it is whatever key the object holds once the call returns.
            getObjectStorageProxy().saveUDADefinition((DUDADefinition) current, trxTime, userId, trxInfo);
            return current.getKey();
        }
        else if (current instanceof DWorkCenter) {
            return getObjectStorageProxy().saveWorkCenter((DWorkCenter) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DWorkCenterClass) {
            DKeySet keyset = getObjectStorage2Proxy().saveWorkCenterClass((DWorkCenterClass) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DWorkInstruction) {
            return getObjectStorageProxy().saveWorkInstruction((DWorkInstruction) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DFlexibleStateModel) {
            DKeySet keyset = getObjectStorage2Proxy().saveFlexibleStateModel((DFlexibleStateModel) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DSemanticPropertySet) {
            return getObjectStorage2Proxy().saveSemanticPropertySet((DSemanticPropertySet) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DSemanticProperty) {
            return getObjectStorage2Proxy().saveSemanticProperty((DSemanticProperty) current, trxTime, userId, trxInfo);
        }
        else if (current instanceof DFSMConfiguration) {
            DKeySet keyset = getObjectStorage2Proxy().saveFSMConfiguration((DFSMConfiguration) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DVPVersionConfiguration) {
            DKeySet keyset = getObjectStorage2Proxy().saveVPVersionConfiguration((DVPVersionConfiguration) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DTaskGroup) {
            long key = getObjectStorage2Proxy().saveTaskGroup((DTaskGroup) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DTask) {
            DKeySet keyset = getObjectStorage2Proxy().saveTask((DTask) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DLDTemplate) {
            long key = getObjectStorage2Proxy().saveLDTemplate((DLDTemplate) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DLDTagSetDefinition) {
            DKeySet keyset = getObjectStorage2Proxy().saveLDTagSetDefinition((DLDTagSetDefinition) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DArea) {
            long key = getObjectStorage2Proxy().saveArea((DArea) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DSite) {
            long key = getObjectStorage2Proxy().saveSite((DSite) current, trxTime, userId, trxInfo);
            return key;
        }
        else if (current instanceof DShift) {
            // Shifts and work schedules pass a fixed short of 1 as an extra argument. The returned
            // object is dereferenced without a null check, so a null result surfaces as a
            // NullPointerException, not as -1.
            DShift obj = getObjectStorage2Proxy().saveShift((DShift) current, trxTime, userId, (short) 1, trxInfo);
            return obj.getKey();
        }
        else if (current instanceof DWorkSchedule) {
            DWorkSchedule obj = (DWorkSchedule) current;
            // The local is replaced by the object returned from storage, and the key is taken from
            // that returned instance.
            obj = getObjectStorage2Proxy().saveWorkSchedule(obj, trxTime, userId, (short) 1, trxInfo);
            return obj.getKey();
        }
        else if (current instanceof DTemplateRecipe) {
            DKeySet keyset = getObjectStorage2Proxy().saveTemplateRecipe((DTemplateRecipe) current, trxTime, userId, trxInfo);
            return keyset == null ? -1 : keyset.getObjectKey();
        }
        else if (current instanceof DUnitOfMeasure) {
            // Units of measure are not imported
            return -1;
        }
        else if (current instanceof DUoMConversion) {
            DUoMConversion obj = getObjectStorage2Proxy().saveUoMConversion((DUoMConversion) current, trxTime, userId, trxInfo);
            return obj == null ? -1 : obj.getKey();
        }
        else {
            // Any type not listed above stops the import with an unchecked exception naming the
            // concrete class. A null object never reaches the type tests, because getClass() fails
            // first.
            throw new RuntimeException("Unsupported object type : " + current.getClass().getName());
        }

    }

    /**
     * Prepares one imported object and stores it: it marks the object as new, stamps it with the
     * local site number, strips referenced objects, collects any required e-signature, saves it,
     * and then logs the outcome.
     */
    private void saveIntermediateObjectToDB(DKeyed d)
    throws Exception {

        d.getKey();

        // This happens before the site number is set and before the save, so the storage layer
        // sees the object in its new state.
        markNew(d);

        // The site number comes from the database info of the default server, so imported objects
        // take the importing site's number, not the number carried in the file.
        d.setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        // Set site number on dependent objects
        if (d instanceof DATRow) {
            // Dependent rows and definitions are not reached by the call above, so each one is
            // given the parent's site number. A null dependent array is skipped by the loop
            // condition.
            DATRow[] rows = ((DATRow) d).getDependentATRows();
            for (int i = 0; (rows != null) && (i < rows.length); i++) {
                rows[i].setSiteNumber(((DATRow) d).getSiteNumber());
            }
        } else if (d instanceof DATDefinition) {
            DATDefinition[] atDefs = ((DATDefinition) d).getDependentATDefinitions();
            for (int i = 0; (atDefs != null) && (i < atDefs.length); i++) {
                atDefs[i].setSiteNumber(((DATDefinition) d).getSiteNumber());
            }
        } else if (d instanceof DUoMConversion) {
            // Either unit of measure may be absent, so each is updated only when present. The
            // units themselves are never saved, because save() returns -1 for units of measure.
            DUnitOfMeasure src = ((DUoMConversion) d).getSourceDUnitOfMeasure();
            DUnitOfMeasure targ = ((DUoMConversion) d).getTargetDUnitOfMeasure();
            if (src != null) {
                src.setSiteNumber(d.getSiteNumber());
            }
            if (targ != null) {
                targ.setSiteNumber(d.getSiteNumber());
            }
        }
        // Referenced objects are removed after the site numbers are set and before the privilege
        // lookup and the save, so those later steps see the reduced object.
        removeReferencedObjects(d);

        // A null privilege skips the signature prompt, and getCurrentTrxInfo is still called with
        // that null.
        AccessPrivilege accessPrivilege = getCreateOrUpdatePrivilege(d);

        // When the privilege requires a performed-by or verified-by signature, collect it before saving
        if (accessPrivilege != null && (accessPrivilege.getPerformedBySignature() != null || accessPrivilege.getVerifiedBySignature() != null)) {
            // The signature is collected before the save, so the transaction info built next can
            // reflect it. This call has no null guard on the callback, unlike the log and activity
            // callbacks.
            esignatureCallback.inputESignature(accessPrivilege);
        }

        // The user id recorded for the save is this class's name without its package, not a
        // signed-in user.
        save(d, nullTrxTime, Utility.stripClassName(getClass().getName()), getCurrentTrxInfo(accessPrivilege));

        if (logCallback != null) {
            // The log code is 1 when the modification flag is 0, which is treated as a new object,
            // and 2 otherwise. The flag is read after the save, so it shows the state the storage
            // layer left.
            logCallback.log(d, d.getModificationFlag() == 0 ? (short) 1 : (short) 2);
        }
    }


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

//  setValueforArray
//  replaces every element of the array whose name matches the name
//  of the target with the target itself
    private void setValueforArray(DKeyed target, DKeyed[] objects){
        // Every element with a matching name is replaced, not only the first, and the array is
        // changed in place.
        for(int i=0;i<objects.length;i++){
            if(target.getName().equals(objects[i].getName())){
                objects[i] =target;
            }
        }
    }

    private Locale toLocale(String language, String country, String variant) {
        // The most specific constructor whose parts are non-null is chosen. Variant is checked
        // first, then country.
        if (variant != null) {
            return new Locale(language, country, variant);
        }
        if (country != null) {
            return new Locale(language, country);
        }
        return new Locale(language);
    }

    private String toString(Locale target) {
        return LocaleSupport.toString(target);
    }

    private DTimestamp toTimestamp(Calendar value) {
        DTimestamp result = new DTimestamp();
        // With no calendar, the timestamp gets only the server time zone and no time value.
        if (value == null) {
            result.setTimezone( server.getTimeZone().getID() );
        } else {
            result.setTimestamp( ISO8601CalendarFormat.format(value) );
            result.setTimezone( value.getTimeZone().getID() );
        }
        return result;
    }

    //updateKeysATDefinitionReferences
    //  This routine is called after the attribute type definitions have
    //  been imported. It finds all the attribute type rows and updates their
    //  definitions from the old key values to the equivalent new key values. Note that
    //  this routine is only called if keys of an attribute type definition
    //  has changed during an import.
    private void updateKeysATDefinitionReferences(DKeyed obj, long oldKey, long newKey) throws Exception{

        DATDefinition oldatdef = (DATDefinition)objectMap.getOriginalObject(oldKey, (short) 60);
        DATDefinition newatdef = getObjectRetrievalProxy().getATDefinitionByKey(newKey, null);

        DATDefinition[] olddefs = (oldatdef != null) ? oldatdef.getDependentATDefinitions() : null;
        DATDefinition[] newdefs = (newatdef != null) ? newatdef.getDependentATDefinitions() : null;
        if (olddefs != null) {
            // Both dependent definition lists are sorted by name so that position j in the old
            // list and position j in the new list hold definitions of the same name. The remapping
            // at line 125 relies on that pairing. For example, old [b, A] and new [a, B] both
            // become A/a then b/B.
            Arrays.sort(olddefs, this.atdefcomparator);
        }
        if (newdefs != null) {
            Arrays.sort(newdefs, this.atdefcomparator);
        }

        Object[] atrows =
                objectMap.getObjectsByType((short) 64);

        //updates all the attribute type rows with the definition keyup.
        for (int k=0; k < atrows.length; k++) {
            DATRow target = (DATRow)atrows[k];
            DATRow original = (DATRow)objectMap.getOriginalObject(target.getKey(), (short) 64);

            // The test reads the original row, not the target, because the target's key may
            // already have been rewritten by an earlier pass.
            if (original != null && oldKey == original.getAtDefinitionKey()) {
                target.setAtDefinitionKey(newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals =  original.getDependentATRows();

                // The pairing is by index, so it is attempted only when each row has as many
                // dependents as its original and both definition lists have the same length.
                // Otherwise the dependent rows keep their old definition keys, and only the parent
                // row gets newKey.
                if (targets != null && originals != null
                        && targets.length == originals.length
                        && olddefs != null && newdefs != null
                        && olddefs.length == newdefs.length) {
                    for (int i = 0; i < originals.length; i++) {
                        for (int j = 0; j < olddefs.length; j++) {
                            // There is no break, so if two old definitions share a key, the last
                            // match decides the new key.
                            if (originals[i].getAtDefinitionKey() == olddefs[j].getKey()) {
                                targets[i].setAtDefinitionKey(newdefs[j].getKey());
                            }
                        }
                    }
                }
            }
        } //end for

        // This repeats the pass above for the second row type, because parent rows are held under
        // their own type code.
        Object[] parentatrows =
                objectMap.getObjectsByType((short) 168);

        for (int k=0; k < parentatrows.length; k++) {
            DATRow target = (DATRow)parentatrows[k];
            DATRow original = (DATRow)objectMap.getOriginalObject( target.getKey(),
                    (short) 168);

            if (original != null && oldKey == original.getAtDefinitionKey()) {
                target.setAtDefinitionKey(newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals =  original.getDependentATRows();

                if (targets != null && originals != null
                        && targets.length == originals.length
                        && olddefs != null && newdefs != null
                        && olddefs.length == newdefs.length) {
                    for (int i = 0; i < originals.length; i++) {
                        for (int j = 0; j < olddefs.length; j++) {
                            if (originals[i].getAtDefinitionKey() == olddefs[j].getKey()) {
                                targets[i].setAtDefinitionKey(newdefs[j].getKey());
                            }
                        }
                    }
                }
            }
        } //end for
    }

    //  updateKeysInActivitySetReferences
    //  Updates TagSet Definition keys in the Activity Sets that are referencing
    //  Tag Set Definitions that were affected by a conflict.
    //  Usage: This is a conflict handler, that is, it is called when a conflict
    //  is detected while merging an object class.
    //  tag-set-definitions is the class being merged.
    //  activity-sets is the class that are dependent on the class being
    //  merged.
    //  newKey - is the key of the Tag Set Definition object after it being
    //  merged.
    //  oldKey - is the original key of the Tag Set Definition being merge.
    private void updateKeysInActivitySetReferences(DLDTagSetDefinition newTagSetDef, long oldKey, long newKey) throws Exception {

        Object[] targets = objectMap.getObjectsByType((short) 123);

        DLDTagSetDefinition oldTagSetDef=
                (DLDTagSetDefinition) objectMap.getOriginalObject(oldKey, (short) 173);

        for (int i=0; i < targets.length; i++) {
            DActivitySet target = (DActivitySet)targets[i];
            DActivitySet original = (DActivitySet)objectMap.getOriginalObject( target.getKey(), (short) 123);
            if (original != null) {
                if (original.getTagSetDefinitionKey() == oldKey) {
                    target.setTagSetDefinitionKey(newKey);
                    // The flag is raised to 2 only when it is already non-zero, so an object whose
                    // flag is zero keeps zero after the rewrite.
                    if (target.getModificationFlag() != 0) {
                        target.setModificationFlag((short) 2);
                    }
// if the old Activity Set's Tag Set Defintion is changing, we have to update the Tag Set Definition
// variables of that activity set
                    updateKeysInActivitySetTagDefVariablesReferences(original, target, oldTagSetDef, newTagSetDef );
                }
                // The read-write tag set reference is checked on its own, so one activity set can
                // have either or both references moved to newKey.
                if (original.getRwTagSetDefinitionKey() == oldKey) {
                    target.setRwTagSetDefinitionKey(newKey);
                    if (target.getModificationFlag() != 0) {
                        target.setModificationFlag((short) 2);
                    }
                }
            }
        }
    }

    /**
     * updateKeysInActivitySetTagDefVariablesReferences
     * updates the AS Tag Def Variables in the target. So, the set of variables in the target
     * refer to the new Tag Set Definition. For all the AS Tag Def that have tag definitions
     * that are found in the new Tag Set Definition the referece is updated, otherwise
     * the reference of the variable is cleared (-1)
     * @param oldAS - the original AS before the merge
     * @param newAS - target AS after the merge
     * @param oldTagSetDef - Tag Set Definition before the merge
     * @param newTagSetDef - Tag Set Definition after the merge
     * @throws Exception
     */

    private void updateKeysInActivitySetTagDefVariablesReferences(DActivitySet oldAS, DActivitySet newAS,
                                                                  DLDTagSetDefinition oldTagSetDef, DLDTagSetDefinition newTagSetDef) throws Exception {
        DActivitySetVariable[] oldVariables=oldAS.getVariables();
        DActivitySetVariable[] newVariables=newAS.getVariables();

        //if oldvariables are there..
        if (oldVariables == null || oldVariables.length == 0) {

        } else {
            DLDTagDefinition[] oldTagDefs =  oldTagSetDef.getTagDefinitions();
            DLDTagDefinition[] newTagDefs =  newTagSetDef.getTagDefinitions();

            // If either tag set has no tag definitions, nothing is remapped and every variable
            // keeps its old tag definition key.
            if (oldTagDefs == null || oldTagDefs.length == 0 ||
                    newTagDefs == null || newTagDefs.length == 0) {
                return;
            }
            for (DActivitySetVariable oldVar : oldVariables) {
                for (DLDTagDefinition oldTagDef : oldTagDefs) {
// only the tag definition referenced by the old variable is of interest; the matching
// variable is pointed at the tag definition of the same name in the new tag set
// definition, or its reference is set to -1L (no reference) if there is none
                    if (oldTagDef.getKey() != oldVar.getTagDefinitionKey()) {
                        continue;
                    }
                    // Variables and tag definitions are matched by name, not by position, so
                    // reordering in the new set does not matter.
                    DActivitySetVariable targetVar = (DActivitySetVariable)DataObjectUtility.findObject( newVariables, "getName", oldVar.getName() );
                    DLDTagDefinition newTagDef = (DLDTagDefinition)DataObjectUtility.findObject( newTagDefs, "getName", oldTagDef.getName() );

                    if (targetVar != null) {
                        if (newTagDef != null) {
                            targetVar.setTagDefinitionKey(newTagDef.getKey());
                            if (targetVar.getModificationFlag() != 0) {
                                targetVar.setModificationFlag((short) 2);
                            }
                        }
                        else {
                            // A variable whose tag definition name is absent from the new tag set
                            // is left pointing at no tag definition (-1).
                            targetVar.setTagDefinitionKey(-1L);
                        }
                    }
                }
            }
        }
    }

    //  updateKeysInApplicationItemReferences
    //  UpdaTe all old references to ojbects to new ones. Used when new keys
    //  become available after importing a changed object.
    private void updateKeysInApplicationItemReferences(DApplicationItem target,
            DApplicationItem original,
            short type,
            long oldKey, long newKey) throws Exception{
//  search for reference
        if (target == null || original == null) {
            return;
        }
//  if the target application item references the oldKey and it is of the
//  type given, then replace the oldKey with the newKey
        if (original.getObjectKey() == oldKey && isSameType(original.getObjectType(), type)) {
            target.setObjectKey(newKey);
        }
        updateKeysInConfigurationPropertyReferences(target.getDConfigurationProperties(),
                original.getDConfigurationProperties(), type, oldKey, newKey);
        // This recurses into child items, so references at any depth of the item tree are
        // rewritten.
        updateKeysInApplicationItemReferences(target.getDApplicationItems(),
                original.getDApplicationItems(), type, oldKey, newKey);

    }

//  updateKeysInApplicationLogItemReferences
//  Search throughout the log item hierarchy for references to an object
//  by class using old keys.
    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem target,
            DApplicationLogItem original, short type,
            long oldKey, long newKey) throws Exception{
//  search for reference
        if (target == null || original == null) {
            return;
        }

        // A log item is matched on its own key, and only when the type being remapped is the fixed
        // log item type.
        if (original.getKey() == oldKey && isSameType((short) 94, type)) {
            target.setKey(newKey);
        }

        updateKeysInApplicationLogItemReferences(target.getDApplicationLogItems(),
                original.getDApplicationLogItems(), type, oldKey, newKey);
    }

//  updateKeysInApplicationItemReferences    
//  Update all keys referring to objects of a given type and whose keys
//  have changed. This one does the array version.
    private void updateKeysInApplicationItemReferences(DApplicationItem[] targets,
            DApplicationItem[] originals,
            short type,
            long oldKey, long newKey) throws Exception{
        // Items are paired with originals by index. Fewer targets than originals is accepted, but
        // more targets than originals skips the whole array, because the extra items would have no
        // original.
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }
//  update each of the targets
        for (int i=0; i < targets.length; i++) {
            updateKeysInApplicationItemReferences(
                    targets[i], originals[i], type, oldKey, newKey);
        }
    }

//  updateKeysInApplicationLogItemReferences    
    private void updateKeysInApplicationLogItemReferences(DApplicationLogItem[] targets,
            DApplicationLogItem[] originals, short type,
            long oldKey, long newKey) throws Exception{
        // This follows the same index pairing and length rule as the application item arrays.
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }

        for (int i=0; i < targets.length; i++) {
            updateKeysInApplicationLogItemReferences(
                    targets[i], originals[i], type, oldKey, newKey);
        }
    }


    private void updateKeysInApplicationReferences(short type, long oldKey, long newKey) throws Exception{
        Object[] targets = objectMap.getObjectsByType((short) 93);
//  for each application in the target set
        for (int i=0; i < targets.length; i++) {
            DApplication target = (DApplication)targets[i];
            DApplication original =
                    (DApplication)objectMap.getOriginalObject(target.getKey(), (short) 93);
            if (original != null) {

                // Configuration properties, items and log items of each application are all
                // remapped against the same old/new key pair.
                updateKeysInConfigurationPropertyReferences(target.getDConfigurationProperties(),
                        original.getDConfigurationProperties(), type, oldKey, newKey);
                updateKeysInApplicationItemReferences(target.getDApplicationItems(),
                        original.getDApplicationItems(), type, oldKey, newKey);
                updateKeysInApplicationLogItemReferences(target.getDApplicationLogItems(),
                        original.getDApplicationLogItems(), type, oldKey, newKey);
            }
        }
    }

//  updateKeysInATDefinitionReferences
//  This routine is called after the attribute type definitions have
//  been imported. It finds all the user defined attributes that have
//  been imported, and then updates their references in case they
//  refer to an attribute type that's been defined. Note that this is only
//  called if an attribute type definition has had its key changed.
    private void updateKeysInATDefinitionReferences(DKeyed obj, long oldKey, long newKey) throws Exception{
        Object[] targets = objectMap.getObjectsByType((short) 46);

        for (int j=0; j<targets.length; j++) {

            DUDADefinition target = (DUDADefinition) targets[j];

            DUDADefinition original =
                    (DUDADefinition) objectMap.getOriginalObject( target.getKey(), (short) 46 );

            // The default values are compared using the type of the changed object, so only
            // defaults referring to that type are rewritten.
            updateKeysInUDADefaultValueReferences(target.getItems(), original.getItems(),
                    getType(obj), oldKey, newKey);
        }

    }

    //  updateKeysInATRowReferences
    //  Check to see if any records referring to a class, row, etc. of the giv
    //  class have been changed (key updated)
    private void updateKeysInATRowReferences(DATRow target, DATRow original,
            short type, long oldKey, long newKey) throws Exception{
        if (target == null || original == null) {
            return;
        }
        DATCell[] datCells =  original.getDataCells();

        if ( datCells != null ) {
            for ( int i = 0; i < datCells.length; i++ )
                // cells cannot have child arrays so no need to recurse.
            {
                // Only cells of data type 8 that point at the given type and hold oldKey as text
                // are rewritten. The target cell at the same index receives newKey, so the target
                // must have at least as many cells as the original.
                if ( datCells[i].getDataType() == 8
                        && datCells[i].getReferencedType() == type
                        && equals( datCells[i].getValue(), oldKey ) )
                    target.getDataCells()[i].setValue( String.valueOf( newKey ) );
            }
        }
    }

    private void updateKeysInATRowReferences(short type, long oldKey, long newKey)
            throws Exception {

        Object[] atrows =
                objectMap.getObjectsByType((short) 64);

        //updates all the attribute type rows with the definition keyup.
        for (int i=0; i < atrows.length; i++) {

            DATRow target = (DATRow)atrows[i];
            DATRow original = (DATRow)objectMap.getOriginalObject(target.getKey(), (short) 64);

            if (original != null) {

                updateKeysInATRowReferences(target, original, type, oldKey, newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals = original.getDependentATRows();

                // Dependent rows are remapped only when the counts match, because they are paired
                // by index.
                if (targets != null && originals != null && targets.length == originals.length) {
                    for (int j = 0; j < targets.length; j++) {

                        updateKeysInATRowReferences(targets[j], originals[j], type, oldKey, newKey);
                    }
                }
            }
        } //end for

        // This is the same pass as above, applied to rows stored under the parent row type.
        Object[] parentatrows = objectMap.getObjectsByType((short) 168);

        for (int i=0; i < parentatrows.length; i++) {

            DATRow target = (DATRow)parentatrows[i];
            DATRow original = (DATRow)objectMap.getOriginalObject(target.getKey(),
                    (short) 168 );

            if (original != null) {

                updateKeysInATRowReferences(target, original, type, oldKey, newKey);

                DATRow[] targets =  target.getDependentATRows();
                DATRow[] originals = original.getDependentATRows();

                if (targets != null && originals != null && targets.length == originals.length) {
                    for (int j = 0; j < targets.length; j++) {

                        updateKeysInATRowReferences(targets[j], originals[j], type, oldKey, newKey);
                    }
                }
            }
        } //end for

    }


    //  updateKeysInConfigurationPropertyReferences
    //  Replaces the old key by the new key in the referenced configuration
    //  property when the configuration property type references the old object
    //  by the new object specified
    private void updateKeysInConfigurationPropertyReferences(DConfigurationProperty target,
            DConfigurationProperty original,
            short type,
            long oldKey, long newKey) throws Exception{
//  proceed...till reach the bottom
        if (target == null || original == null) {
            return;
        }
//  if it is not the same type, bail!
        if (original.getObjectType() != type) {
            return; //bail
        }
//   compares the string vs long...
        if (equals(original.getValue(), oldKey)) {
            target.setValue(String.valueOf(newKey));
        }
    }

//  updateKeysInConfigurationPropertyReferences
    private void updateKeysInConfigurationPropertyReferences(DConfigurationProperty[] targets,
            DConfigurationProperty[] originals,
            short type,
            long oldKey, long newKey) throws Exception{
//  iterate through them all if we got a good set
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }
        for (int i=0; i < targets.length; i++) {
            updateKeysInConfigurationPropertyReferences(
                    targets[i], originals[i], type, oldKey, newKey);
        }
    }


//  Handles a single cross reference field, looked up through its getter
  private void updateKeysInCrossReferences(Class objectClass,
                                           String fieldName,
                                           Object target,
                                           Object original,
                                           long oldKey,
                                           long newKey) throws Exception
  {
    if (original == null || target == null)
    {
      return;
    }
    // The first letter is upper-cased to form the bean accessor name, for example "objectKey"
    // becomes getObjectKey. An empty field name would make substring throw.
    fieldName = fieldName.substring(0,1).toUpperCase() + fieldName.substring(1);

    Method getMethod = objectClass.getMethod("get" + fieldName, (Class[])null);

    Class returnType = getMethod.getReturnType();

  //To support Arrays of DObjects
  if(long[].class.equals(returnType)){
     long[] originalObjectKeys = (long[]) getMethod.invoke(original, (Object[]) null);
     long[] newObjectKeys = (long[]) getMethod.invoke(target, (Object[]) null);

     if (originalObjectKeys != null){
        // The loop walks the original keys but writes into the target array at the same index, so
        // the target array must be at least as long as the original one.
        for ( int k = 0 ; k < originalObjectKeys.length ; k++){
           if ( originalObjectKeys[k] == oldKey){
              newObjectKeys[k] = newKey;
           }
        }
     }
    }
    else if (long.class.equals(returnType)) {
      long key = ((Number) getMethod.invoke(original, (Object[]) null)).longValue();

      if (key == oldKey) {
        Method setMethod = objectClass.getMethod(
                               "set" + fieldName,
                               new Class[] {long.class});
        // The setter is looked up only when a match is found, so a read-only field with no match
        // never fails.
        setMethod.invoke(target, new Object[] {new Long(newKey)});
      }
    }
  }


  private void updateKeysInCrossReferences(Class objectClass,
                                           String[] fieldNames,
                                           Object target,
                                           Object original,
                                           long oldKey,
                                           long newKey) throws Exception {
    if (target != null && original != null) {

        // fieldNames is a dotted path already split, for example {"items", "objectKey"}. One
        // segment means a leaf field, and more segments mean the first one is followed and the
        // rest is handled recursively.
        if (fieldNames.length == 1) {
            updateKeysInCrossReferences(
                objectClass, fieldNames[0], target, original, oldKey, newKey);
        }
        else if (fieldNames.length > 1) {

            String fieldName = fieldNames[0].substring(0, 1).toUpperCase() + fieldNames[0].substring(1);

            Method getMethod = objectClass.getMethod(
                "get" + fieldName, (Class[])null);

            Class fieldClass = getMethod.getReturnType();

            Object targetValue =  getMethod.invoke(target, (Object[]) null);
            Object originalValue = getMethod.invoke(original, (Object[]) null);

            String[] fieldNamesRemaining = new String[fieldNames.length-1];

            System.arraycopy(fieldNames, 1, fieldNamesRemaining, 0, fieldNames.length-1);

            // Definition arrays are sorted by name on both sides so that the index pairing at line
            // 604 pairs definitions of the same name.
            if (targetValue instanceof DATDefinition[])
            {
              Arrays.sort((DATDefinition[])targetValue, atdefcomparator);
            }

            if (originalValue instanceof DATDefinition[])
            {
              Arrays.sort((DATDefinition[])originalValue, atdefcomparator);
            }

            // For an array field, the component type is used so that each element can be resolved
            // against the remaining path.
            if (fieldClass.isArray()) {
                updateKeysInCrossReferences(fieldClass.getComponentType(),
                    fieldNamesRemaining, (Object[])targetValue,
                    (Object[])originalValue, oldKey, newKey);
            }
            else {
                updateKeysInCrossReferences(fieldClass,
                    fieldNamesRemaining, targetValue,
                    originalValue, oldKey, newKey);
            }

        }
    }
  }


  private void updateKeysInCrossReferences(Class objectClass,
                                           String[] fieldNames,
                                           Object[] targets,
                                           Object[] originals,
                                           long oldKey,
                                           long newKey) throws Exception
  {
    // This follows the same pairing rule as the other array helpers: index-aligned, and skipped
    // when targets outnumber originals.
    if (targets == null || originals == null || targets.length > originals.length)
    {
      return;
    }
    for (int i = 0; i < targets.length; i++)
    {
      updateKeysInCrossReferences(objectClass, fieldNames, targets[i], originals[i], oldKey, newKey);
    }
  }

  private void updateKeysInCrossReferences(DKeyed obj, long oldKey, long newKey) throws Exception
  {
    ObjectReferenceMappings.CrossReference[] crossReferences =
        (ObjectReferenceMappings.CrossReference[])ObjectReferenceMappings.getCrossReferenceTable().get(
        new Short(getType(obj)));
    if (crossReferences != null)
    {
      for (int i = 0; i < crossReferences.length; i++)
      {
        // References held by name are not keyed, so only key-based cross references are rewritten
        // here.
        if (!crossReferences[i].refersByName)
        {
          short type = crossReferences[i].objectType;
          String[] fields = crossReferences[i].referenceFields;
          Object[] targets = objectMap.getObjectsByType(type);
          Class objectClass = ObjectReferenceMappings.objectTypeToClass(type);
          for (int j = 0; j < targets.length; j++)
          {
            DKeyed target = (DKeyed)targets[j];
            DKeyed original = objectMap.getOriginalObject(target.getKey(), type);
            /*
             * A cross reference on the object being changed only needs to be updated if
             * the object being changed is an AT definition or if the both objects
             * (the target and the one being changed) are not the same.
             */
            if (original != null && (target != obj || target instanceof DATDefinition))
            {
              for (int k = 0; k < fields.length; k++)
              {
                // A dotted reference path such as "a.b" is split into segments for the recursive
                // walk.
                updateKeysInCrossReferences(objectClass, fields[k].split("\\."), target, original, oldKey, newKey);
              }
            }
          }
        }
      }
    }
  }

//  updateKeysInListItemReferences
//  Replace old key with new key in a list item of a list that is of the type
//  given.
    private void updateKeysInListItemReferences(DListItem target,
            DListItem original,
            long oldKey, long newKey)
            throws Exception {
        if (target == null || original == null) {
            return;
        }
        if (equals(original.getItemValue(), oldKey)) {
            target.setItemValue(String.valueOf(newKey));
        }
    }

    private void updateKeysInListItemReferences(DListItem[] targets,
            DListItem[] originals,
            long oldKey, long newKey)
            throws Exception {
        if (targets == null || originals == null
                || targets.length > originals.length) {
            return;
        }
//  update each of the items...
        for (int i=0; i < targets.length; i++) {
            updateKeysInListItemReferences(targets[i], originals[i], oldKey, newKey);
        }
    }

    private void updateKeysInListItemReferences(short type, long oldKey, long newKey)
            throws Exception {
        Object[] targets = objectMap.getObjectsByType((short) 17);
//  for each list type in the target set
        for (int i=0; i < targets.length; i++) {
            DList target = (DList)targets[i];
            DList original =
                    (DList)objectMap.getOriginalObject(target.getKey(), (short) 17);
//  if the target is of a data object list and the object type of the list is
//  the type given, then update the references, which are all values of the
//  list items.
            if (original != null
                    && target.getType() == 8
                    && target.getObjectType() == type) {

                updateKeysInListItemReferences(target.getListItems(),
                        original.getListItems(), oldKey, newKey);
            }
        }
    }

    //  updateKeysInNamedUDAReferences
//  Replaces the old key by the new key in the value (or list values) of the
//  UDA instance item with the given name
    private void updateKeysInNamedUDAReferences(DUDAInstanceItem target,
            DUDAInstanceItem original,
            String itemName,
            long oldKey, long newKey)
            throws Exception {
//  bail out if the objects are undefined or the name is not the given one
        if (target == null || original == null) {
            return;
        }
        // The name is checked on the target, so an item renamed during the merge is not updated.
        if (!itemName.equals(target.getName())) {
            return;
        }
//  replace the value with the new value
        if (!target.isListSupport()) {
            if (equals(original.getValue(), oldKey)) {
                target.setValue(String.valueOf(newKey));
            }
        }
        else {
//  if the items are list items, update them
            String[] listValue = target.getListValue();
            String[] originalValue = original.getListValue();
            // List values are paired with the original by index, and the same length rule applies
            // as for the array helpers.
            if (listValue == null || originalValue == null
                    || listValue.length > originalValue.length) {
                return;
            }
            for (int j = 0; j < listValue.length; j++) {
                if (equals(originalValue[j], oldKey)) {
                    listValue[j] = String.valueOf(newKey);
                }
            }
        }
    }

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
	 *
	 * This nested class is the data structure for caching purposes.
	 */
	class ObjectMap {

		// <<class Short, HashMap<class longs,originalObject>>>
		/**
		 * The original tables hold deep copies made at construction, so later edits to imported
		 * objects never alter what remap methods compare against.
		 */
		HashMap originalObjects = new HashMap();	// <Short,HashMap><Long,DKeyed>(copy of original object)
		// <<class Short, HashMap<class longs,objectInDest>>>
		HashMap objectsByKey = new HashMap();		// <Short,HashMap><Long,DKeyed>
		// <<class Short, HashMap<String,objectInDest>>>
		HashMap objectsByName = new HashMap(); 		// <Short,HashMap><String,DKeyed>

		// <<class Short, HashSet<String>>>
		HashMap importInProgressObjects = new HashMap();	// <Short,HashMap><long,DKeyed>
		// <<class Short, HashSet<String>>>
		HashMap importIntermediateObjects = new HashMap();	// <Short,HashMap><long,DKeyed>
		// <<class Short, HashMap<class longs,savedObject>>>
		HashMap savedObjectsByKey = new HashMap();			// <Short,HashMap><long,DKeyed>

		// <<Longs, Longs>>
		HashMap stepKeyToRouteKey = new HashMap();	// <Long,Long(route key)>
		// <<class Longs, Strings>>
		HashMap stepKeyToStepName = new HashMap();	// <Long,String>
		// <<StringOldFSMKey:OldStateKey, Strings>>
		/**
		 * State names are keyed by the text "fsmkey:statekey"; for example fsm 5 and state 12 give
		 * "5:12".
		 */
		HashMap fsmStateKeyToName = new HashMap();	// <String,String>, key format: "fsmkey:statekey"
		// <<Longs,Longs>>
		HashMap fsmKeyMap = new HashMap();			// <Long,Long>
		// <<Strings,DLocale>>
		HashMap localeItemsMap = new HashMap();
		// <<Longs,DLocale>>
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

		void addLocaleItem(DLocale item) {
			if (item == null) {
				return;
			}
			// The locale string is the lookup key, so a later item for the same locale replaces
			// the earlier one. The same item is also indexed by its database key.
			String key = LocaleSupport.toString(toLocale(item.getLocaleLanguageCode(), item.getLocaleCountryCode(), item.getLocaleVariant()));
			localeItemsMap.put(key, item);
			localeItemsMapByKey.put(new Long(item.getKey()), item);
		}

		/**
		 * This checks by name within the object's type, so two objects of the same type with the
		 * same name count as one.
		 */
		boolean checkIfImportInProgress(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importInProgressObjects.get(new Short(type));
			if (importSet != null && importSet.contains(getObjectName(dKeyedObj))) {
				return true;
			}
			return false;
		}

		DKeyed get(DKeyed dKeyedObj) {
			return getObject(dKeyedObj.getKey(), getType(dKeyedObj));
		}

		DLocale getLocaleItem(String localeStr) {
			return (DLocale)localeItemsMap.get(localeStr);
		}


		DLocale getLocaleItem(long localeKeyInDB) {
			return localeItemsMapByKey.get(new Long(localeKeyInDB));
		}

		long getNewFSMKey(long oldFSMkey) {
			// The long argument is autoboxed to Long, which matches the Long keys stored by
			// updateNewFSMKey.
			Object obj = fsmKeyMap.get(oldFSMkey);
			// Returns 0 when the old FSM key has no mapping.
			return (obj == null) ? 0 : ((Long)obj).longValue();
		}

		DKeyed getObject(long dsxKey, short type) {
			HashMap map = getObjectsByKeyTable(type);
			return (map != null) ? (DKeyed)map.get(new Long(dsxKey)) : null;
		}

		private String getObjectName(DKeyed dKeyedObj) {
			// This builds the name used by the in-progress, intermediate and by-name tables. For
			// example, a DBom named "A" at revision "2" gives "A.2", and a data dictionary class
			// "C" in namespace "N" gives "C[N]". A DUoMConversion uses only its source unit
			// symbol, so two conversions from the same unit share a name.
			return (dKeyedObj instanceof DBom) ? ((DBom)dKeyedObj).getBomName() + "." + ((DBom)dKeyedObj).getRevision() : (dKeyedObj instanceof DPart) ? ((DPart)dKeyedObj).getPartNumber() + "." + ((DPart)dKeyedObj).getPartRevision() : (dKeyedObj instanceof DDataDictionaryClass) ? ((DDataDictionaryClass)dKeyedObj).getName() + "[" + ((DDataDictionaryClass)dKeyedObj).getNameSpace() + "]" : (dKeyedObj instanceof DUoMConversion) ? ((DUoMConversion)dKeyedObj).getSourceDUnitOfMeasure().getSymbol() : dKeyedObj.getName();
		}

		HashMap getObjectsByKeyTable(short type) {
			return getObjectTable(type, objectsByKey);
		}

		HashMap getObjectsByNameTable(short type) {
			return getObjectTable(type, objectsByName);
		}

		Object[] getObjectsByType(short type) {
			HashMap map = getObjectsByKeyTable(type);
			// Returns an empty array for a type with no stored objects.
			return (map != null) ? map.values().toArray() : new Object[0];
		}

		/*
		 * Types 104 and 14 share one table, so a lookup by either type
		 * sees the objects stored under the other.
		 */
		private HashMap getObjectTable(short type, HashMap table) {
			// The per-type table is created and registered on first lookup, so asking for any type
			// returns a map, never null.
			HashMap map = (HashMap)table.get(new Short(type));
			if (map == null) {
				map = new HashMap();
				table.put(new Short(type), map);
				if (type == 104) {
					table.put(new Short((short) 14), map);
				} else if (type == 14) {
					table.put(new Short((short) 104), map);
				}
			}
			return map;
		}

		DKeyed getOriginalObject(long dsxKey, short type) {
			HashMap map = getOriginalObjectsTable(type);
			return ((DKeyed)map.get(new Long(dsxKey)));
		}

		DKeyed getOriginalObject(DKeyed dKeyedObj, short type) {
			HashMap map = getOriginalObjectsTable(type);
			// This is a two-step lookup in one table: the object's name maps to a key, and that
			// key maps to the original object. If either step finds nothing, the result is null.
			Object oldkey = (dKeyedObj != null) ? map.get(getObjectName(dKeyedObj)) : null;
			return (oldkey != null) ? (DKeyed)map.get(oldkey) : null;
		}

		HashMap getOriginalObjectsTable(short type) {
			return getObjectTable(type, originalObjects);
		}

		long getRouteKeyByStepKey(long stepKey) {
			Long routeKey = (Long)stepKeyToRouteKey.get(new Long(stepKey));
			// Returns -1 when the step key is not mapped to a route.
			return (routeKey != null) ? routeKey.longValue() : -1;
		}


		long getConnectableKeyByPortKeyOrConnectionKey(long key) {
			Long connectableKey = (Long)portKeyOrConnectionKeyToConnectableKey.get(new Long(key));
			// Returns -1 when the key is not mapped to a connectable.
			return (connectableKey != null) ? connectableKey.longValue() : -1;
		}

		short getTypeByConnectableKey(long connectableKey) {
			// The value is read as a Number, so any numeric box works. Returns 0 when the key is
			// not mapped.
			Number type = (Number)connectableKeyToType.get(new Long(connectableKey));
			return (type != null) ? type.shortValue() : (short) 0;
		}

		HashMap getSavedObjectsByKeyTable(short type) {
			return getObjectTable(type, savedObjectsByKey);
		}

		String getStateNameFromFSM(long oldFSMKey, long oldStateKey) {
			// The composite key joins the two keys with a colon. For example, FSM 12 and state 34
			// give "12:34".
			return (String)fsmStateKeyToName.get(oldFSMKey + ":" + oldStateKey);
		}

		String getStepNameByStepKey(long stepKey) {
			return (String)stepKeyToStepName.get(new Long(stepKey));
		}

		boolean isIntermediate(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importIntermediateObjects.get(new Short(type));
			if (importSet != null) {
				return importSet.contains(getObjectName(dKeyedObj));
			}
			return false;
		}

		/**
		 * The object is always stored by key under its own type. DBom, DPart, DResourceRoute and
		 * DUoMConversion objects are also stored by name in a fixed per-class table, whatever type
		 * getType reports.
		 */
		void put(DKeyed dKeyedObj) {
			HashMap map = getObjectsByKeyTable(getType(dKeyedObj));
			if (map != null) {
				map.put(new Long(dKeyedObj.getKey()), dKeyedObj);
			}
			if (dKeyedObj instanceof DBom) {
				getObjectsByNameTable((short) 2).put(getObjectName(dKeyedObj), dKeyedObj);
			} else if (dKeyedObj instanceof DPart) {
				getObjectsByNameTable((short) 21).put(getObjectName(dKeyedObj), dKeyedObj);
			} else if (dKeyedObj instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).put(getObjectName(dKeyedObj), dKeyedObj);
			} else if (dKeyedObj instanceof DUoMConversion) {
				getObjectsByNameTable((short) 92).put(getObjectName(dKeyedObj), dKeyedObj);
			}
		}

		void putImportInProgress(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importInProgressObjects.get(new Short(type));
			if (importSet == null) {
				importSet = new HashSet();
				importInProgressObjects.put(new Short(type), importSet);
			}
			importSet.add(getObjectName(dKeyedObj));
		}

		void putIntermediate(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importIntermediateObjects.get(new Short(type));
			if (importSet == null) {
				importSet = new HashSet();
				importIntermediateObjects.put(new Short(type), importSet);
			}
			importSet.add(getObjectName(dKeyedObj));
		}


		void putSavedObject(DKeyed dKeyedObj) {
			HashMap map = getSavedObjectsByKeyTable(getType(dKeyedObj));
			if (map != null) {
				map.put(new Long(dKeyedObj.getKey()), dKeyedObj);
			}
		}

		/**
		 * The key entry is removed using the given dsxKey, not the object's current key. The name
		 * entry is removed only for DBom, DPart and DResourceRoute.
		 */
		void remove(long dsxKey, DKeyed dKeyedObj) {
			HashMap map = getObjectsByKeyTable(getType(dKeyedObj));
			if (map != null) {
				map.remove(new Long(dsxKey));
			}
			if (dKeyedObj instanceof DBom) {
				getObjectsByNameTable((short) 2).remove(getObjectName(dKeyedObj));
			} else if (dKeyedObj instanceof DPart) {
				getObjectsByNameTable((short) 21).remove(getObjectName(dKeyedObj));
			} else if (dKeyedObj instanceof DResourceRoute) {
				getObjectsByNameTable((short) 28).remove(getObjectName(dKeyedObj));
			}
		}

		void removeAllLocaleItems() {
			localeItemsMap.clear();
			localeItemsMapByKey.clear();
		}

		void removeImportInProgress(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importInProgressObjects.get(new Short(type));
			if (importSet != null) {
				importSet.remove(getObjectName(dKeyedObj));
			}
		}

		void removeIntermediate(DKeyed dKeyedObj) {
			short type = getType(dKeyedObj);
			HashSet importSet = (HashSet)importIntermediateObjects.get(new Short(type));
			if (importSet != null) {
				importSet.remove(getObjectName(dKeyedObj));
			}
		}

		void updateAllLocaleItems(DLocale[] items) {
			// A null array adds nothing. Null elements are skipped by addLocaleItem.
			for (int i = 0; items != null && i < items.length; i++) {
				addLocaleItem(items[i]);
			}
		}

		void updateNewFSMKey(long oldFSMKey, long newFSMKey) {
			fsmKeyMap.put(oldFSMKey, newFSMKey);
		}
	}
}
