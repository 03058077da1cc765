package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.util.HashMap;

public class FilterAttributeMapFactory
{
   private static HashMap<Short, FilterAttributeMap> filterAttributeMaps = new HashMap<>();

   private static final String          ATROW_TABLENAME = "UD_XXX";
   private static final String DCSINSTANCE_TABLENAME = "DC_XXX";
   
   private static final char UNDERSCORE_CHAR = '_';

   /**
    * Resolves a qualified column name into an attribute. 
    */
   public static DAttribute getAttribute(DFilter filter, String qualifiedColumnName)
   {
      if (qualifiedColumnName == null || qualifiedColumnName.indexOf(".") <= 0)
      {
         throw new IllegalArgumentException("Must specify non-null qualified column name");
      }
      
      short objectType = filter.getObjectType();
      String tableName = FilterAttributeMapFactory.getTableName(qualifiedColumnName);
      String columnName = FilterAttributeMapFactory.getColumnName(qualifiedColumnName);

      DAttribute attribute = new DAttribute();
      Object attributeId = null;
      
      // DCS instance columns are mapped under the "DC_XXX" placeholder table name
      if ( objectType == 9)
      {
         attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
               .getDbColumnToAttributeIdMap().get(DCSINSTANCE_TABLENAME + "." + columnName);
      }
      else if(ATRowTypeHelper.isAnyATRowObjectType(objectType)){
          attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
                                                 .getDbColumnToAttributeIdMap()
                                                 .get(ATROW_TABLENAME + "." + columnName);
      }
      else if ( objectType == 186 )
      {
         attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
                 .getDbColumnToAttributeIdMap().get( "STA_" + "." + columnName );
      }
      
      else
      {
         attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
               .getDbColumnToAttributeIdMap().get(qualifiedColumnName);
      }
      
      if ( attributeId != null )
      {
         attribute.setAttribute(
               ((Short) attributeId).shortValue() );
         return attribute;
      }
      
      if ( tableName.startsWith("UDA_") )
      {
         attribute.setAttribute(
               (short) 1 );
         int underscoreIndex = columnName.lastIndexOf(UNDERSCORE_CHAR);
         attribute.setAttributeIdentifier(
               columnName.substring(0, underscoreIndex) );
         
         return attribute;
      }

      if ( tableName.startsWith("UD_") )
      {
         attribute.setAttribute(
               (short) 7 );
         attribute.setAttributeIdentifier(
               columnName );
         
         return attribute;
      }
      
      if ( columnName.startsWith("uda_") )
      {
         attribute.setAttribute(
               (short) 1 );
         attribute.setAttributeIdentifier(
               getUDAName(columnName) );
         
         return attribute;
      }

      if ( columnName.startsWith("udt_") )
      {
         attribute.setAttribute(
               (short) 1 );
         attribute.setAttributeIdentifier(
               getUDTName(columnName) );
         
         return attribute;
      }
      
      
      if ( objectType == 9 )
      {
         attribute.setAttribute(
               (short) 17 );
         attribute.setAttributeIdentifier(
               columnName );
         
         return attribute;
      }
      
      
      if ( objectType == 186 )
      {
         attribute.setAttribute(
            (short) 6 );
         attribute.setAttributeIdentifier( columnName );
      
         return attribute;
      }
      
      
      throw new IllegalArgumentException(
            "Invalid column or filtering not supported on column '" + qualifiedColumnName + "'");
   }
   
   /**
    * Gets the table name from the qualified column name.
    */
   private static String getTableName(String qualifiedColumnName)
   {
      return qualifiedColumnName.substring(0, qualifiedColumnName.indexOf("."));
   }
   
   /**
    * Gets the column name from the qualified column name.
    */
   private static String getColumnName(String qualifiedColumnName)
   {
      return qualifiedColumnName.substring(qualifiedColumnName.indexOf(".") + 1);
   }

   /**
    * Gets the UDA name from the unqualified UDA column name. 
    * <p>The UDA column name must be in the format "uda_<name>".
    * @param unQualifiedColumnName  an unqualified column name of a UDA in the format "uda_<name>".
    */
   private static String getUDAName(String unQualifiedColumnName)
   {
      return "#uda" + unQualifiedColumnName.substring(
            "uda_".length());
   }

   /**
    * Gets the UDT name from the unqualified UDT column name. 
    * <p>The UDT column name must be in the format "udt_<name>".
    * @param unQualifiedColumnName  an unqualified column name of a UDT in the format "udt_<name>".
    */
   private static String getUDTName(String unQualifiedColumnName)
   {
      return "#udt" + unQualifiedColumnName.substring(
            "udt_".length());
   }
   
   /**
    * Retrieves the data type for a given attribute ID.
    * @param objectType The type of object for which the attribute ID needs to be mapped.
    * @return data type corresponding to attributeId in AttributeTypes
    * @throws IllegalArgumentException if attributeId is invalid for the object type.
    */
   public static short getDataType(short objectType, short attributeId)
   {
      Object o = FilterAttributeMapFactory.getFilterAttributeMap(objectType).
            getAttributeIdTodbColumnMap().get(
            new Short(attributeId));
      if (o == null)
      {
         throw new IllegalArgumentException("Invalid attribute");
      }
      FilterAttributeMapEntry entry = (FilterAttributeMapEntry) o;
      return entry.getAttributeType();
   }
   
   /**
    * Gets the FilterAttributeMap for the specified IuObjet type.
    * @return the FilterAttributeMap for the specified IuObjet type.
    * @throws java.lang.UnsupportedOperationException if the object type is not supported. 
    */
   public static FilterAttributeMap getFilterAttributeMap(short objectType)
   {
      FilterAttributeMap attributeMap = (FilterAttributeMap)
            filterAttributeMaps.get(new Short(objectType));
      if (attributeMap == null)
      {
         switch (objectType)
         {
            case 1:
               attributeMap = createAccountMap();
               break;
            case 2:
               attributeMap = createBOMMap();
               break;
            case 3:
               attributeMap = createBOMItemMap();
               break;
            case 4:
               attributeMap = createBoxMap();
               break;
            case 5:
               attributeMap = createCarrierMap();
               break;
            case 6:
               attributeMap = createChecklistMap();
               break;
            case 7:
               attributeMap = createConsumedPartMap();
               break;
            case 8:
               attributeMap = createDCSDefinitionMap();
               break;
            case 9:
               attributeMap = createDCSInstanceMap();
               break;
            case 10:
               attributeMap = createDefectRepairEntryMap();
               break;
            case 12:
               attributeMap = createEquipmentMap();
               break;
            case 13:
            case 87:
               attributeMap = createFormMap();
               break;
            case 14:
            case 66:
               attributeMap = createGenericMap();
               break;
            case 15:
               attributeMap = createHierarchyMap();
               break;
            case 16:
               attributeMap = createLibraryMap();
               break;
            case 17:
               attributeMap = createListMap();
               break;
            case 18:
               attributeMap = createLocationMap();
               break;
            case 19:
               attributeMap = createLotMap();
               break;
            case 20:
               attributeMap = createMessagePackMap();
               break;
            case 21:
               attributeMap = createPartMap();
               break;
            case 22:
               attributeMap = createPersistentObjectMap();
               break;
            case 23:
               attributeMap = createProductionLineMap();
               break;
            case 24:
               attributeMap = createProductionQueueMap();
               break;
            case 26:
               attributeMap = createResourceConditionMap();
               break;
            case 27:
               attributeMap = createResourceObjectHistoryMap();
               break;
            case 28:
               attributeMap = createResourceRouteMap();
               break;
            case 29:
               attributeMap = createResourceStepMap();
               break;
            case 30:
               attributeMap = createRouteMap();
               break;
            case 32:
               attributeMap = createRouteOperationMap();
               break;
            case 33:
               attributeMap = createRouteQueueMap();
               break;
            case 34:
               attributeMap = createRouteStepMap();
               break;
            case 35:
               attributeMap = createRuntimeBOMMap();
               break;
            case 36:
               attributeMap = createRuntimeBOMItemMap();
               break;
            case 37:
               attributeMap = createSiteInfoMap();
               break;
            case 38:
               attributeMap = createStationMap();
               break;
            case 41:
               attributeMap = createTestDefinitionMap();
               break;
            case 42:
               attributeMap = createTestInstanceMap();
               break;
            case 43:
               attributeMap = createTestResultMap();
               break;
            case 44:
               attributeMap = createTrackedObjectQueueHistoryMap();
               break;
            case 45:
               attributeMap = createTrackedObjectStepHistoryMap();
               break;
            case 47:
               attributeMap = createUnitMap();
               break;
            case 48:
               attributeMap = createUserMap();
               break;
            case 49:
               attributeMap = createUserGroupMap();
               break;
            case 50:
               attributeMap = createUserSequenceMap();
               break;
            case 51:
               attributeMap = createWorkCenterMap();
               break;
            case 52:
               attributeMap = createWorkFlowMap();
               break;
            case 53:
               attributeMap = createWorkInstructionMap();
               break;
            case 54:
               attributeMap = createWorkOrderMap();
               break;
            case 55:
               attributeMap = createWorkOrderItemMap();
               break;
            case 56:
               attributeMap = createWorkFlowObjectMap();
               break;
            case 57:
               attributeMap = createChecklistInstanceMap();
               break;
            case 59:
               attributeMap = createHoldReservationMap();
               break;
            case 60:
               attributeMap = createATDefinitionMap();
               break;
            case 61:
               attributeMap = createATColumnDefinitionMap();
               break;
            case 64:
            case 168:
            case 169:
               attributeMap = createATRowMap();
               break;
            case 67:
               attributeMap = createCarrierClassMap();
               break;
            case 68:
               attributeMap = createEquipmentClassMap();
               break;
            case 69:
               attributeMap = createPartClassMap();
               break;
            case 70:
               attributeMap = createParameterMap(); 
               break;
            case 71:
               attributeMap = createSpecificationMap();
               break;
            case 72: 
               attributeMap = createAlternateBomItemMap(); 
               break;
            case 73:
               attributeMap = createRuntimeAlternateBomItemMap();
               break;
            case 75:
               attributeMap = createConsumptionPlanMap();
               break;
            case 76:
               attributeMap = createRuntimeConsumptionPlanMap();
               break;
            case 78:
               attributeMap = createProductionPlanMap();
               break;
            case 79:
               attributeMap = createRuntimeProductionPlanMap();
               break;
            case 81:
               attributeMap = createParameterRouteStepMap();
               break;
            case 84:
               attributeMap = createCarrierClassCarrierMap();
               break;
            case 85:
               attributeMap = createEquipmentClassEquipmentMap();
               break;
            case 86:
               attributeMap = createPartClassPartMap();
               break;
            case 88:
               attributeMap = createLocaleMap();
               break;
            case 90:
               attributeMap = createLocalePackMap();
               break;
            case 91:
               attributeMap = createUnitOfMeasureMap();
               break;
            case 92:
               attributeMap = createUoMConversionMap();
               break;
            case 93:
               attributeMap = createApplicationMap();
               break;
            case 96:
               attributeMap = createAddOnMap();
               break;      
            case 98:
               attributeMap = createAccessPrivilegeMap();
               break; 
            case 99:
               attributeMap = createUserGroupUserMap();
               break;
            case  100:
               attributeMap = createLabelDataDefinitionMap();
               break;
            case  101:
               attributeMap = createLabelDesignMap();
               break;
            case  102:
               attributeMap = createLabelVariableMap();
               break;
            case  103:
               attributeMap = createLabelMap();
               break;
            case  105:
               attributeMap = createBatchMap();
               break; 
            case  106:
               attributeMap = createSublotMap();
               break;
            case  107:
               attributeMap = createMasterRecipeMap();
               break;
            case  108:
                attributeMap = createMFCMap();
                break;
            case  109:
               attributeMap = createProcessBomMap();
               break;
            case  110:
               attributeMap = createProcessBomItemMap();
               break;
            case  111:
               attributeMap = createProcessOrderMap();
               break;
            case  112:
               attributeMap = createProcessOrderItemMap();
               break;
            case  113:
            case  191:
               attributeMap = createControlRecipeMap();
               break;
            case  114:
            case  188:
               attributeMap = createOrderStepMap();
               break;
            case  115:
               attributeMap = createReportDataDefinitionMap();
               break;   
            case  117:
               attributeMap = createReportDesignMap();
               break;
            case  118:
               attributeMap = createReportMap();
               break;
            case  119:
               attributeMap = createOrderStepInputMap();
               break; 
            case  120:
               attributeMap = createOrderStepOutputMap();
               break;
            case 122:
               attributeMap = createLabelHistoryMap();
               break;
            case 123:
               attributeMap = createActivitySetMap();
               break;
            case 124:
               attributeMap = createActivitySetStepMap();
               break;
            case 125:
               attributeMap = createActivitySetTransitionMap();
               break;
            case 126:
               attributeMap = createActivitySetLinkMap();
               break;
            case 127:
               attributeMap = createActivitySetVariableMap();
               break;
            case 128:
               attributeMap = createFlexibleStateModelMap();
               break;
            case 129:
               attributeMap = createSemanticPropetyMap();
               break;
            case 130:
               attributeMap = createSemanticPropetySetMap();
               break;
            case 131:
               attributeMap = createFSMConfigMap();
               break;
            case 133:
               attributeMap = createStateMap();
               break;
            case 136:
               attributeMap = createFSMItemMap();
               break;
            case 137:
               attributeMap = createRuntimeActivitySetMap();
               break;
            case 138:
               attributeMap = createRuntimeActivitySetStepMap();
               break;               
            case 141:
               attributeMap = createDataDictionaryClassMap();
               break;
            case 142:
               attributeMap = createDataDictionaryElementMap();
               break;
            case 143:   
               attributeMap = createObjectStateMap();
               break;
            case 144:
               attributeMap = createObjectStateHistoryMap();
               break;
            case 147:
               attributeMap = createLibraryHolderMap();
               break;
            case 148:
               attributeMap = createSemPropListMap();
               break;
            case 149:
               attributeMap = createSemPropListMap();
               break;
            case 150:
               attributeMap = createSemPropListMap();
               break;            
            case 151:
               attributeMap = createSemPropSetListMap();
               break;
            case 152:
               attributeMap = createVPVersionConfigMap();
               break;
            case 157:
               attributeMap = createUDAListMap();
               break;
            case 158:
            case 159:
            case 160:
            case 163:
               attributeMap = createTaskMap();
               break;                                
            case 161:      
               attributeMap = createTaskGroupMap();
               break;    
            case 164:
               attributeMap = createTaskItemMap();
               break;
            case 166:
               attributeMap = createWorkCenterClassMap();
               break;                                
            case 167:
               attributeMap = createWorkCenterClassWorkCenterMap();
               break;
            case 170:
               attributeMap = createSiteMap();
               break;
            case 171:
               attributeMap = createAreaMap();
               break;
            case 172:
               attributeMap = createLDTemplateMap();
               break;
            case 173:
               attributeMap = createLDTagSetDefinitionMap();
               break;                 
            case 177:
               attributeMap = createSiteAreaMap();
               break;
            case 178:
               attributeMap = createAreaProductionLineMap();
               break;
            case 179: 
               attributeMap = createProductionLineWorkCenterMap();
               break;
            case 180:
               attributeMap = createProductionLineProductionQueueMap();
               break; 
            case 181:
               attributeMap = createWorkCenterEquipmentMap();
               break;
            case 182:
               attributeMap = createEquipmentEquipmentMap();
               break;
            case 186:
               attributeMap = createSTAInstanceMap();
               break;
            case 190:
               attributeMap = createProcessStepProducedSublotInfoMap();
               break;  
            case 194:
               attributeMap = createAlternatePartMap();
               break; 
            case 195:
               attributeMap = createAlternatePartGroupMap();
               break;
            case 196:
               attributeMap = createRuntimeMFCMap();
               break;
            case 197:
               attributeMap = createProducedSublotInfoMap();
               break;
            case 198:
               attributeMap = createShiftMap();
               break;   
            case 199:
                attributeMap = createWorkScheduleMap();
                break;  
            case 203:
               attributeMap = createWorkScheduleShiftRelationMap();
               break;
            case 205:
               attributeMap = createLogItemMap();
               break;
            case 206:
               attributeMap = createConnectionMap();
               break;
            case 207:
               attributeMap = createPalletMap();
               break;
            case 208:
               attributeMap = createStorageUnitMap();
               break;
            case 209:
               attributeMap = createStorageUnitClassMap();
               break;
            case 210:
               attributeMap = createStorageUnitClassStorageUnitMap();
               break;
            case 211:
               attributeMap = createStorageZoneMap();
               break;
            case 212:
               attributeMap = createStorageZoneStorageUnitMap();
               break;
            case 213:
               attributeMap = createProducedSublotMap();
               break;
            case 214:
               attributeMap = createPortMap();
               break;
            case 215:
               attributeMap = createAreaStorageZoneMap();
               break;   
            case 216:
               attributeMap = createProductionLineStorageUnitMap();
               break;
            case 217:
               attributeMap = createWorkCenterStorageZoneMap();
               break;
            case 218:
               attributeMap = createAreaAreaMap();
               break; 
            case 219:
               attributeMap = createConnectionDirectionMap();
               break; 
            case 220:
               attributeMap = createTemplateMFCMap();
               break;
            case 221:
               attributeMap = createTemplateRecipeMap();
               break;  
            case 222:
               attributeMap = createAppMessageLevelMap();
               break; 
            case 223:
               attributeMap = createProductionLineCarrierMap();
               break;
            case 224:
               attributeMap = createWorkCenterCarrierMap();
               break;
            case 225:
               attributeMap = createStorageZoneCarrierMap();
               break;   
            case 226:
                attributeMap = createSublotStorageHistoryMap();
                break;                
            case 227:
                attributeMap = createInventoryContainerHistoryMap();
                break;                
            case 228:
                attributeMap = createSublotRelationMap();
                break;                
            case 229:
                attributeMap = createSublotQuantityHistoryMap();
                break;        
            case 231:
                attributeMap = createStateProxyMap();
                break;        
            case 232:
                attributeMap = createStateProxyMemberMap();
                break;        
            case 233:
                attributeMap = createInventoryBatchMap();
                break;        
            case 234:
                attributeMap = createNamedPathMap();
                break;
            case 236:
                attributeMap = createInventoryBatchOperationMap();
                break;   
            case 239:
                attributeMap = createAccessPrivilegeGroupMap();
               break; 
               
            default:
               throw new UnsupportedOperationException(
                     "Unsupported object type : " + objectType);
         }
         // all AT row object types share one map
         if ( ATRowTypeHelper.isAnyATRowObjectType(objectType) )
         {
          filterAttributeMaps.put(new Short((short) 64), attributeMap);
          filterAttributeMaps.put(new Short((short) 168), attributeMap);
          filterAttributeMaps.put(new Short((short) 169), attributeMap);
         }
         else
         {
           filterAttributeMaps.put(new Short(objectType), attributeMap);
         }
      }
      return attributeMap;
   }
   
   private static FilterAttributeMap createFSMItemMap()
   {
      FilterAttributeMap map = new FilterAttributeMap();
      
      map.add((short) 2, "fsm_key", "FSM_CONFIG_ITEM", (short) 2);
      map.add((short) 9, "fsm_config_key", "FSM_CONFIG_ITEM", (short) 2);
      map.add((short) 10, "fsm_relationship_name", "FSM_CONFIG_ITEM", (short) 4);
      map.add((short) 4, "site_num", "FSM_CONFIG_ITEM", (short) 1);
      
      return map;
   }   
  private static FilterAttributeMap createAccessPrivilegeMap()
  {
    FilterAttributeMap map = new FilterAttributeMap();
    
    map.add((short) 2, "access_privilege_key", "ACCESS_PRIVILEGE", (short) 2);
    map.add((short) 3, "access_privilege_name", "ACCESS_PRIVILEGE", (short) 4);
    map.add((short) 4, "site_num", "ACCESS_PRIVILEGE", (short) 1);
    map.add((short) 5, "description", "ACCESS_PRIVILEGE", (short) 4);
    map.add((short) 6, "category", "ACCESS_PRIVILEGE", (short) 4);    
    map.add((short) 7, "creation_time", "ACCESS_PRIVILEGE", (short) 6);
    map.add((short) 8, "last_modified_time", "ACCESS_PRIVILEGE", (short) 6);
    map.add((short) 9, "effectivity_start", "ACCESS_PRIVILEGE", (short) 6);
    map.add((short) 10, "effectivity_end", "ACCESS_PRIVILEGE", (short) 6);
    
    
    return map;    
  }  

  private static FilterAttributeMap createAccessPrivilegeGroupMap()
  {
    FilterAttributeMap map = new FilterAttributeMap();
    
    map.add((short) 2, "access_privilege_key", "ACCESS_PRIVILEGE_GROUP", (short) 2);
    map.add((short) 3, "group_key", "ACCESS_PRIVILEGE_GROUP", (short) 2);
    map.add((short) 4, "group_type", "ACCESS_PRIVILEGE_GROUP", (short) 1);
    
    
    return map;    
  }  
}
