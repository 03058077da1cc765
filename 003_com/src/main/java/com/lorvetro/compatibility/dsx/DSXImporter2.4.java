package com.lorvetro.compatibility.dsx;
import com.lorvetro.compatibility.client.RTUdaSupport;
import com.lorvetro.core.eventlog.EventLog;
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
import com.lorvetro.shopflow.common.dataobjects.DChecklistDefinition;
import com.lorvetro.shopflow.common.dataobjects.DConfigurationProperty;
import com.lorvetro.shopflow.common.dataobjects.DConnectable;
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
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelDesign;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.DList;
import com.lorvetro.shopflow.common.dataobjects.DListItem;
import com.lorvetro.shopflow.common.dataobjects.DLocation;
import com.lorvetro.shopflow.common.dataobjects.DMFC;
import com.lorvetro.shopflow.common.dataobjects.DMasterRecipe;
import com.lorvetro.shopflow.common.dataobjects.DMessagePack;
import com.lorvetro.shopflow.common.dataobjects.DNamedPath;
import com.lorvetro.shopflow.common.dataobjects.DObjectState;
import com.lorvetro.shopflow.common.dataobjects.DParameter;
import com.lorvetro.shopflow.common.dataobjects.DPart;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.DPath;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves, for one data object being imported, every object it points to by key, part number,
 * name or child array, and passes each through the matching importReferencedObjects overload.
 * Deeper children are reached through those calls, so any cycle is left to the overloads and the
 * object map to stop.
 */
public class DSXImporter2
{
  /**
   * Lookup used throughout: objects by type, saved objects by key, original objects, and route
   * keys for step keys. Every branch that touches it needs it set before the first call.
   */
  private ObjectMap objectMap;
  /**
   * Set the first time an add-on is seen, whatever its type, so the library import runs at most
   * once for each importer.
   */
  private boolean libraryImported = false;
  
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
}
