/*
 * Translates filter columns into attribute descriptors and type codes, using one
 * FilterAttributeMap per object type that ties each attribute id to a column, its table and a type
 * code. getFilterAttributeMap is the hub: it looks in a static cache keyed by object type and, on
 * a miss, picks one of the private builders through a switch, stores the result and returns it, so
 * a builder normally runs once per cache key. getAttribute splits a "table.column" name, asks that
 * map for an id and, when none is found, falls back on prefix rules for user-defined columns and
 * on fixed codes for two object types. getDataType reads the reverse side of the same cached map
 * to return the type code of a known attribute id.
 */
package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import java.util.HashMap;

/**
 * Builds the filter attribute maps. Each builder creates a FilterAttributeMap,
 * adds its entries (attribute id, column name, table name, attribute type code)
 * and returns it.
 *
 * Private factory methods that each build and return a FilterAttributeMap for one
 * group of tables.
 *
 * Private factory methods, each building a FilterAttributeMap for one family of tables,
 * such as work flows, work orders, work schedules, user groups, states, and produced sublots.
 */
public class FilterAttributeMapFactory
{
   /**
    * Cache of built maps, keyed by boxed object type and filled lazily by getFilterAttributeMap;
    * nothing here removes entries, so a map built once is handed to every later caller for that
    * key. Several AT row keys can point at one shared instance, while every other key holds its
    * own.
    */
   private static HashMap<Short, FilterAttributeMap> filterAttributeMaps = new HashMap<>();

   /**
    * Placeholder table name under which createATRowMap registers its columns; getAttribute swaps
    * it in for the caller's table part whenever the object type is an AT row type, so every AT row
    * table resolves against one set of entries.
    */
   private static final String          ATROW_TABLENAME = "UD_XXX";
   /**
    * Placeholder used the same way for object type 9: createDCSInstanceMap registers its columns
    * under this name, and getAttribute rewrites the table part of the lookup key to it before the
    * map lookup.
    */
   private static final String DCSINSTANCE_TABLENAME = "DC_XXX";
   
   /**
    * Separator getAttribute uses to cut the trailing suffix off a column of a table whose name
    * starts with UDA_.
    */
   private static final char UNDERSCORE_CHAR = '_';

   /**
    * Resolves a qualified column name into an attribute. 
    */
   public static DAttribute getAttribute(DFilter filter, String qualifiedColumnName)
   {
      // Rejects null and any name whose first dot is missing or at position 0 (indexOf returns -1
      // or 0), so getTableName and getColumnName below always find a separator and the table part
      // is never empty. "BOX.box_name" passes with its dot at index 3; ".box_name" and "box_name"
      // both throw IllegalArgumentException.
      if (qualifiedColumnName == null || qualifiedColumnName.indexOf(".") <= 0)
      {
         throw new IllegalArgumentException("Must specify non-null qualified column name");
      }
      
      // The filter's object type chooses both the attribute map and the form of the lookup key; a
      // null filter fails here with a NullPointerException before any lookup.
      short objectType = filter.getObjectType();
      // Text before the first dot, e.g. "UDA_PART" for "UDA_PART.weight_I". The map lookups below
      // do not use it except through the qualified name; it is read only by the UDA_ and UD_ table
      // fallbacks.
      String tableName = FilterAttributeMapFactory.getTableName(qualifiedColumnName);
      // Text after the first dot, so "A.b.c" yields table "A" and column "b.c"; this is the part
      // that the placeholder branches and all prefix rules inspect.
      String columnName = FilterAttributeMapFactory.getColumnName(qualifiedColumnName);

      // A single result object; whichever rule matches first fills it and returns. The mapped-id
      // path sets only the attribute code, every fallback path also sets an identifier.
      DAttribute attribute = new DAttribute();
      // Stays null when the object type's map has no entry for the key built below, which sends
      // control on to the fallback rules.
      Object attributeId = null;
      
      // DCS instance columns are mapped under the "DC_XXX" placeholder table name
      if ( objectType == 9)
      {
         // For type 9 the caller's table part is discarded: "DC_42.route_key" is looked up as
         // "DC_XXX.route_key", matching the table and column that createDCSInstanceMap registers
         // under id 18. getFilterAttributeMap may throw UnsupportedOperationException first if the
         // type has no builder.
         attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
               .getDbColumnToAttributeIdMap().get(DCSINSTANCE_TABLENAME + "." + columnName);
      }
      else if(ATRowTypeHelper.isAnyATRowObjectType(objectType)){
          // Any type that ATRowTypeHelper classes as an AT row swaps its table part for UD_XXX,
          // matching createATRowMap, so "UD_ORDERS.atr_name" is looked up as "UD_XXX.atr_name",
          // the column createATRowMap registers with id 3.
          attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
                                                 .getDbColumnToAttributeIdMap()
                                                 .get(ATROW_TABLENAME + "." + columnName);
      }
      else if ( objectType == 186 )
      {
         // Type 186 uses the literal table name STA_, the one createSTAInstanceMap registers, so
         // "STA_ABC.site_num" becomes "STA_.site_num", registered there with id 4. The two string
         // pieces are joined at run time into "STA_.".
         attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
                 .getDbColumnToAttributeIdMap().get( "STA_" + "." + columnName );
      }
      
      else
      {
         // Every other type looks up the qualified name exactly as given, so its table part must
         // be the table the builder passed for that column; for type 19, lot_type is registered
         // under LOT_FLOW_TRACKING, not LOT, and only a name qualified with that table can match
         // it.
         attributeId = FilterAttributeMapFactory.getFilterAttributeMap(objectType)
               .getDbColumnToAttributeIdMap().get(qualifiedColumnName);
      }
      
      // A mapped id wins over every fallback below, so a column a builder registered is never
      // treated as a user-defined or placeholder attribute. The stored value is cast to Short and
      // unboxed; no identifier is set on this path.
      if ( attributeId != null )
      {
         attribute.setAttribute(
               ((Short) attributeId).shortValue() );
         return attribute;
      }
      
      // Unmapped columns of tables whose names start with UDA_ get attribute code 1 and an
      // identifier equal to the column name up to its last underscore: "weight_I" gives "weight",
      // "a_b_c" gives "a_b". This check runs before the column-prefix checks, so a uda_ column in
      // a UDA_ table takes this path.
      if ( tableName.startsWith("UDA_") )
      {
         attribute.setAttribute(
               (short) 1 );
         // The column must contain an underscore here: with none, lastIndexOf returns -1 and
         // substring(0, -1) throws StringIndexOutOfBoundsException instead of the
         // IllegalArgumentException used elsewhere.
         int underscoreIndex = columnName.lastIndexOf(UNDERSCORE_CHAR);
         attribute.setAttributeIdentifier(
               columnName.substring(0, underscoreIndex) );
         
         return attribute;
      }

      // Unmapped columns of tables whose names start with UD_ get code 7 with the column name kept
      // whole. For an AT row type, columns such as atr_key are already caught by the UD_XXX lookup
      // above, so only columns absent from createATRowMap land here.
      if ( tableName.startsWith("UD_") )
      {
         attribute.setAttribute(
               (short) 7 );
         attribute.setAttributeIdentifier(
               columnName );
         
         return attribute;
      }
      
      // Unmapped columns named uda_... in any table get code 1, like the UDA_ table rule, but
      // their identifier comes from getUDAName: "uda_weight" becomes "#udaweight". The prefix test
      // is case-sensitive, so "UDA_weight" does not match.
      if ( columnName.startsWith("uda_") )
      {
         attribute.setAttribute(
               (short) 1 );
         attribute.setAttributeIdentifier(
               getUDAName(columnName) );
         
         return attribute;
      }

      // Same shape for udt_ columns, also code 1: "udt_shift" becomes "#udtshift" through
      // getUDTName.
      if ( columnName.startsWith("udt_") )
      {
         attribute.setAttribute(
               (short) 1 );
         attribute.setAttributeIdentifier(
               getUDTName(columnName) );
         
         return attribute;
      }
      
      
      // Reached for type 9 only when the DC_XXX lookup and every prefix rule failed; the column
      // name is kept as is with code 17, so any column of a DCS instance table is accepted rather
      // than rejected.
      if ( objectType == 9 )
      {
         attribute.setAttribute(
               (short) 17 );
         attribute.setAttributeIdentifier(
               columnName );
         
         return attribute;
      }
      
      
      // Type 186 likewise accepts any leftover column, with code 6 and the bare column name as
      // identifier.
      if ( objectType == 186 )
      {
         attribute.setAttribute(
            (short) 6 );
         attribute.setAttributeIdentifier( columnName );
      
         return attribute;
      }
      
      
      // All other types reject an unmapped column that has no recognised table or column prefix.
      // An object type with no builder never gets this far, because getFilterAttributeMap has
      // already thrown UnsupportedOperationException.
      throw new IllegalArgumentException(
            "Invalid column or filtering not supported on column '" + qualifiedColumnName + "'");
   }
   
   /**
    * Gets the table name from the qualified column name.
    */
   private static String getTableName(String qualifiedColumnName)
   {
      // Relies on the dot check in getAttribute: with no dot indexOf is -1 and substring(0, -1)
      // would throw. Only the first dot counts, so "A.b.c" gives "A".
      return qualifiedColumnName.substring(0, qualifiedColumnName.indexOf("."));
   }
   
   /**
    * Gets the column name from the qualified column name.
    */
   private static String getColumnName(String qualifiedColumnName)
   {
      // Returns everything after the first dot, including any further dots: "T.a.b" gives "a.b".
      // Without a dot indexOf + 1 is 0 and the whole string would come back, a case getAttribute
      // excludes before calling.
      return qualifiedColumnName.substring(qualifiedColumnName.indexOf(".") + 1);
   }

   /**
    * Gets the UDA name from the unqualified UDA column name. 
    * <p>The UDA column name must be in the format "uda_<name>".
    * @param unQualifiedColumnName  an unqualified column name of a UDA in the format "uda_<name>".
    */
   private static String getUDAName(String unQualifiedColumnName)
   {
      // Replaces the four-character uda_ prefix with #uda and no separator: "uda_x" gives "#udax"
      // and "uda_" alone gives "#uda". The caller has checked the prefix, so substring(4) cannot
      // fail.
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
      // Mirror of getUDAName for the udt_ prefix: "udt_x" gives "#udtx"; the caller guarantees the
      // prefix, so substring(4) cannot fail.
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
      // Reads the id-to-column side of the same cached map that getAttribute reads by column, so
      // only ids a builder registered for this object type are accepted; an unsupported type
      // throws UnsupportedOperationException from getFilterAttributeMap before the lookup. The id
      // is boxed to Short to match the map's keys.
      Object o = FilterAttributeMapFactory.getFilterAttributeMap(objectType).
            getAttributeIdTodbColumnMap().get(
            new Short(attributeId));
      // An id the type's builder never registered, such as 99 for type 4 whose builder stops at
      // 42, or any id at all for a type whose builder returns an empty map.
      if (o == null)
      {
         throw new IllegalArgumentException("Invalid attribute");
      }
      // Values of the reverse map are FilterAttributeMapEntry objects; the result is the type code
      // held in the entry, e.g. for object type 4 and id 3 the code of the entry built from
      // box_name in createBoxMap.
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
      // A cache hit returns at once without touching the switch. Short keys compare by value, so
      // any boxed copy of the same type number finds the entry.
      FilterAttributeMap attributeMap = 
            filterAttributeMaps.get(new Short(objectType));
      // On a miss the switch chooses a builder. Some cases share a builder (13 and 87, 14 and 66,
      // 113 and 191, 114 and 188, 158, 159, 160 and 163, and the separate cases 148, 149 and 150),
      // but each such type still ends up with its own map instance, because the store below keys
      // by the requested type; only the AT row branch puts one instance under several keys.
      if (attributeMap == null)
      {
         // The switch is on the short object type; numbers absent from the list, such as 11, 25 or
         // 31, reach default and throw.
         switch (objectType)
         {
            // Each case only picks a builder; caching happens once, after the switch, for
            // whichever case ran.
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
            // Types 13 and 87 both build a form map over FORM; each is cached separately, so they
            // are equal in content but distinct objects.
            case 13:
            case 87:
               attributeMap = createFormMap();
               break;
            // Types 14 and 66 share the generic DS_OBJECT builder, each with its own cached
            // instance.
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
            // The three AT row types build one map; the branch after the switch stores it under
            // all three keys so that the other two never rebuild it.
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
            // Types 113 and 191 share the control recipe builder, cached under each number
            // separately.
            case  113:
            case  191:
               attributeMap = createControlRecipeMap();
               break;
            // Types 114 and 188 share the order step builder, cached under each number separately.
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
            // Types 148, 149 and 150 are written as separate cases that call the same builder; the
            // effect is the same as a fall-through, with three separate cached maps.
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
            // Four task types share createTaskMap and get four cached instances with identical
            // entries.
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
               
            // An unsupported type throws before anything is stored, so every later call for it
            // runs the switch again and throws again.
            default:
               throw new UnsupportedOperationException(
                     "Unsupported object type : " + objectType);
         }
         // all AT row object types share one map
         if ( ATRowTypeHelper.isAnyATRowObjectType(objectType) )
         {
          // Storing all three keys at once means that whichever AT row type is requested first,
          // the other two find the same instance later and createATRowMap runs only once for the
          // group.
          filterAttributeMaps.put(new Short((short) 64), attributeMap);
          filterAttributeMaps.put(new Short((short) 168), attributeMap);
          filterAttributeMaps.put(new Short((short) 169), attributeMap);
         }
         else
         {
           // Non AT row types are cached under their own number only, so types that share a
           // builder each build and keep a separate map.
           filterAttributeMaps.put(new Short(objectType), attributeMap);
         }
      }
      // Returns the cached or freshly built map; getAttribute and getDataType only read from it
      // and never store into the cache themselves.
      return attributeMap;
   }
   
   /**
    * Builds the map for object type 136 with four attributes, all on FSM_CONFIG_ITEM, at ids 2, 4,
    * 9 and 10; ids 3 and 5 to 8 are not registered, so getDataType for type 136 accepts only those
    * four ids.
    */
   private static FilterAttributeMap createFSMItemMap()
   {
      FilterAttributeMap map = new FilterAttributeMap();
      
      map.add((short) 2, "fsm_key", "FSM_CONFIG_ITEM", (short) 2);
      map.add((short) 9, "fsm_config_key", "FSM_CONFIG_ITEM", (short) 2);
      map.add((short) 10, "fsm_relationship_name", "FSM_CONFIG_ITEM", (short) 4);
      map.add((short) 4, "site_num", "FSM_CONFIG_ITEM", (short) 1);
      
      return map;
   }   
  /**
   * Builds the map for type 98 over ACCESS_PRIVILEGE, ids 2 to 10 in a single run: key, name,
   * site, description, category, creation and modification times and an effectivity window. All
   * four time columns share type code 6, so getDataType returns the same code for creation_time
   * and effectivity_end.
   */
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

  /**
   * Builds the map for type 239, a three-column link over ACCESS_PRIVILEGE_GROUP; group_type is
   * registered with code 1 while both key columns use code 2, and no row key or site_num exists.
   */
  private static FilterAttributeMap createAccessPrivilegeGroupMap()
  {
    FilterAttributeMap map = new FilterAttributeMap();
    
    map.add((short) 2, "access_privilege_key", "ACCESS_PRIVILEGE_GROUP", (short) 2);
    map.add((short) 3, "group_key", "ACCESS_PRIVILEGE_GROUP", (short) 2);
    map.add((short) 4, "group_type", "ACCESS_PRIVILEGE_GROUP", (short) 1);
    
    
    return map;    
  }  

    /**
     * Builds the map for type 1 over ACCOUNT. After the seven common columns (ids 2 to 8) and
     * account_id (9) come three blocks of sixteen contact columns with prefixes ca0_, ca1_ and
     * ca2_. Each block starts sixteen ids after the previous one, so field n of block k has id 10
     * + 16k + n; ca2_city, field 5 of block 2, is 10 + 32 + 5 = 47.
     */
    private static FilterAttributeMap createAccountMap()
    {
        // New Filter Attributes
        FilterAttributeMap afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "account_key",          "ACCOUNT",  (short) 2);
        afm.add((short) 3,     "account_name",         "ACCOUNT",  (short) 4);
        afm.add((short) 6,     "category",             "ACCOUNT",  (short) 4);
        afm.add((short) 5,     "description",          "ACCOUNT",  (short) 4);
        afm.add((short) 7,     "creation_time",        "ACCOUNT",  (short) 6);
        afm.add((short) 8,     "last_modified_time",   "ACCOUNT",  (short) 6);
        afm.add((short) 4,     "site_num",             "ACCOUNT",  (short) 1);

        afm.add((short) 9,     "account_id",               "ACCOUNT",  (short) 4 );
        afm.add((short) 10,    "ca0_person_name",          "ACCOUNT",  (short) 4 );
        afm.add((short) 11,    "ca0_person_position",      "ACCOUNT",  (short) 4 );
        afm.add((short) 12,    "ca0_addr_name",            "ACCOUNT",  (short) 4 );
        afm.add((short) 13,    "ca0_addr1",                "ACCOUNT",  (short) 4 );
        afm.add((short) 14,    "ca0_addr2",                "ACCOUNT",  (short) 4 );
        afm.add((short) 15,    "ca0_city",                 "ACCOUNT",  (short) 4 );
        afm.add((short) 16,    "ca0_state",                "ACCOUNT",  (short) 4 );
        afm.add((short) 17,    "ca0_postal_code",          "ACCOUNT",  (short) 4 );
        afm.add((short) 18,    "ca0_country",              "ACCOUNT",  (short) 4 );
        afm.add((short) 19,    "ca0_phone",                "ACCOUNT",  (short) 4 );
        afm.add((short) 20,    "ca0_fax",                  "ACCOUNT",  (short) 4 );
        afm.add((short) 21,    "ca0_timezone",             "ACCOUNT",  (short) 4 );
        afm.add((short) 22,    "ca0_email",                "ACCOUNT",  (short) 4 );
        afm.add((short) 23,    "ca0_website",              "ACCOUNT",  (short) 4 );
        afm.add((short) 24,    "ca0_ship_to_method",       "ACCOUNT",  (short) 4 );
        afm.add((short) 25,    "ca0_ship_from_method",     "ACCOUNT",  (short) 4 );

        // ca1_ block: ids 26 to 41, the same sixteen fields in the same order as the ca0_ block,
        // all code 4.
        afm.add((short) 26,    "ca1_person_name",          "ACCOUNT",  (short) 4 );
        afm.add((short) 27,    "ca1_person_position",      "ACCOUNT",  (short) 4 );
        afm.add((short) 28,    "ca1_addr_name",            "ACCOUNT",  (short) 4 );
        afm.add((short) 29,    "ca1_addr1",                "ACCOUNT",  (short) 4 );
        afm.add((short) 30,    "ca1_addr2",                "ACCOUNT",  (short) 4 );
        afm.add((short) 31,    "ca1_city",                 "ACCOUNT",  (short) 4 );
        afm.add((short) 32,    "ca1_state",                "ACCOUNT",  (short) 4 );
        afm.add((short) 33,    "ca1_postal_code",          "ACCOUNT",  (short) 4 );
        afm.add((short) 34,    "ca1_country",              "ACCOUNT",  (short) 4 );
        afm.add((short) 35,    "ca1_phone",                "ACCOUNT",  (short) 4 );
        afm.add((short) 36,    "ca1_fax",                  "ACCOUNT",  (short) 4 );
        afm.add((short) 37,    "ca1_timezone",             "ACCOUNT",  (short) 4 );
        afm.add((short) 38,    "ca1_email",                "ACCOUNT",  (short) 4 );
        afm.add((short) 39,    "ca1_website",              "ACCOUNT",  (short) 4 );
        afm.add((short) 40,    "ca1_ship_to_method",       "ACCOUNT",  (short) 4 );
        afm.add((short) 41,    "ca1_ship_from_method",     "ACCOUNT",  (short) 4 );

        // ca2_ block: ids 42 to 57, ending the account map at ship_from_method.
        afm.add((short) 42,    "ca2_person_name",          "ACCOUNT",  (short) 4 );
        afm.add((short) 43,    "ca2_person_position",      "ACCOUNT",  (short) 4 );
        afm.add((short) 44,    "ca2_addr_name",            "ACCOUNT",  (short) 4 );
        afm.add((short) 45,    "ca2_addr1",                "ACCOUNT",  (short) 4 );
        afm.add((short) 46,    "ca2_addr2",                "ACCOUNT",  (short) 4 );
        afm.add((short) 47,    "ca2_city",                 "ACCOUNT",  (short) 4 );
        afm.add((short) 48,    "ca2_state",                "ACCOUNT",  (short) 4 );
        afm.add((short) 49,    "ca2_postal_code",          "ACCOUNT",  (short) 4 );
        afm.add((short) 50,    "ca2_country",              "ACCOUNT",  (short) 4 );
        afm.add((short) 51,    "ca2_phone",                "ACCOUNT",  (short) 4 );
        afm.add((short) 52,    "ca2_fax",                  "ACCOUNT",  (short) 4 );
        afm.add((short) 53,    "ca2_timezone",             "ACCOUNT",  (short) 4 );
        afm.add((short) 54,    "ca2_email",                "ACCOUNT",  (short) 4 );
        afm.add((short) 55,    "ca2_website",              "ACCOUNT",  (short) 4 );
        afm.add((short) 56,    "ca2_ship_to_method",       "ACCOUNT",  (short) 4 );
        afm.add((short) 57,    "ca2_ship_from_method",     "ACCOUNT",  (short) 4 );

        return afm;
    }

    /**
     * Builds the map for type 96. Its columns are on the LIBRARY table with the same ids 2 to 9
     * that createLibraryHolderMap (type 147) uses, plus class_name as id 10; there is no site_num
     * entry. Each type caches its own instance, so the two maps do not share state.
     */
    private static FilterAttributeMap createAddOnMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        map.add((short) 2,     "addon_key",                    "LIBRARY",  (short) 2);
        map.add((short) 3,     "addon_name",                   "LIBRARY",  (short) 4);
        map.add((short) 6,     "category",                     "LIBRARY",  (short) 4);
        map.add((short) 5,     "description",                  "LIBRARY",  (short) 4);
        map.add((short) 7,     "creation_time",                "LIBRARY",  (short) 6);
        map.add((short) 8,     "last_modified_time",           "LIBRARY",  (short) 6);
        map.add((short) 9,     "type",                         "LIBRARY",  (short) 1);
        map.add((short) 10,    "class_name",                   "LIBRARY",  (short) 4);

        return map;
    }

    /**
     * Builds the map for type 123 over ACTIVITY_SET: ids 2 to 11 with no gaps, ending with the
     * effectivity window (9, 10) and activity_set_revision (11, code 4).
     */
    private static FilterAttributeMap createActivitySetMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        map.add((short) 2,     "activity_set_key",             "ACTIVITY_SET",  (short) 2);
        map.add((short) 3,     "activity_set_name",            "ACTIVITY_SET",  (short) 4);
        map.add((short) 4,     "site_num",                     "ACTIVITY_SET",  (short) 1);
        map.add((short) 5,     "description",                  "ACTIVITY_SET",  (short) 4);
        map.add((short) 6,     "category",                     "ACTIVITY_SET",  (short) 4);
        map.add((short) 7,     "creation_time",                "ACTIVITY_SET",  (short) 6);
        map.add((short) 8,     "last_modified_time",           "ACTIVITY_SET",  (short) 6);
        map.add((short) 9,     "effectivity_start",            "ACTIVITY_SET",  (short) 6);
        map.add((short) 10,    "effectivity_end",              "ACTIVITY_SET",  (short) 6);
        map.add((short) 11,    "activity_set_revision",        "ACTIVITY_SET",  (short) 4);

        return map;
    }

    /**
     * Returns a map with no entries, for type 124. With nothing registered, getDataType throws
     * IllegalArgumentException for every id, and getAttribute succeeds only through the UDA_ or
     * UD_ table rules or the uda_ and udt_ column rules, otherwise it throws.
     */
    private static FilterAttributeMap createActivitySetStepMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    /**
     * Also empty, for type 126: getAttribute can resolve only user-defined columns through its
     * prefix rules, and getDataType rejects every id.
     */
    private static FilterAttributeMap createActivitySetLinkMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    /**
     * Empty map for type 125; every attribute id is unknown to getDataType, and only
     * prefix-matched columns pass getAttribute.
     */
    private static FilterAttributeMap createActivitySetTransitionMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    /**
     * Empty map for type 127, with the same consequences as the other empty activity set maps.
     */
    private static FilterAttributeMap createActivitySetVariableMap()
    {
        FilterAttributeMap map = new FilterAttributeMap();

        return map;
    }

    /**
     * Builds the map for type 72 over ALTERNATE_BOM_ITEM, ids 2 to 8: key, name, site, the two
     * parent references bom_part_list_key and bom_key, and the part number and revision stored on
     * the item itself. createRuntimeAlternateBomItemMap takes its part columns from PART instead.
     */
    private static FilterAttributeMap createAlternateBomItemMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "alternate_bom_item_key",                    "ALTERNATE_BOM_ITEM",  (short) 2);
        afm.add((short) 3,     "alternate_bom_item_name",                   "ALTERNATE_BOM_ITEM",  (short) 4);
        afm.add((short) 4,     "site_num",                                  "ALTERNATE_BOM_ITEM",  (short) 1);
        afm.add((short) 5,     "bom_part_list_key",                         "ALTERNATE_BOM_ITEM",  (short) 2);
        afm.add((short) 6,     "bom_key",                                   "ALTERNATE_BOM_ITEM",  (short) 2);
        afm.add((short) 7,     "part_number",                               "ALTERNATE_BOM_ITEM",  (short) 4);
        afm.add((short) 8,     "part_revision",                             "ALTERNATE_BOM_ITEM",  (short) 4);

        return afm;
    }

    /**
     * Builds the map for type 194 over ALTERNATE_PART. The owner is recorded generically as
     * parent_key plus parent_type (code 1) rather than through a dedicated key column, and
     * part_number and part_revision are columns of ALTERNATE_PART itself.
     */
    private static FilterAttributeMap createAlternatePartMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "alternate_part_key",                        "ALTERNATE_PART",  (short) 2);
        afm.add((short) 3,     "alternate_part_name",                       "ALTERNATE_PART",  (short) 4);
        afm.add((short) 4,     "site_num",                                  "ALTERNATE_PART",  (short) 1);
        afm.add((short) 5,     "parent_key",                                "ALTERNATE_PART",  (short) 2);
        afm.add((short) 6,     "parent_type",                               "ALTERNATE_PART",  (short) 1);
        afm.add((short) 7,     "part_number",                               "ALTERNATE_PART",  (short) 4);
        afm.add((short) 8,     "part_revision",                             "ALTERNATE_PART",  (short) 4);

        return afm;
    }

    /**
     * Same layout as createAlternatePartMap for ids 2 to 6, over ALTERNATE_PART_GROUP and without
     * the part columns, so ids 7 and 8 are unknown to type 195.
     */
    private static FilterAttributeMap createAlternatePartGroupMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        // Filter Attributes
        afm.add((short) 2,     "alternate_part_group_key",                  "ALTERNATE_PART_GROUP",  (short) 2);
        afm.add((short) 3,     "alternate_part_group_name",                 "ALTERNATE_PART_GROUP",  (short) 4);
        afm.add((short) 4,     "site_num",                                  "ALTERNATE_PART_GROUP",  (short) 1);
        afm.add((short) 5,     "parent_key",                                "ALTERNATE_PART_GROUP",  (short) 2);
        afm.add((short) 6,     "parent_type",                               "ALTERNATE_PART_GROUP",  (short) 1);

        return afm;
    }

    /**
     * Builds the map for type 93 over APP with only the seven common columns; app_key and app_name
     * take ids 2 and 3 as the key and name do in most maps.
     */
    private static FilterAttributeMap createApplicationMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();
        afm.add((short) 2,     "app_key",               "APP",  (short) 2);
        afm.add((short) 3,     "app_name",              "APP",  (short) 4);
        afm.add((short) 6,     "category",              "APP",  (short) 4);
        afm.add((short) 5,     "description",           "APP",  (short) 4);
        afm.add((short) 7,     "creation_time",         "APP",  (short) 6);
        afm.add((short) 8,     "last_modified_time",    "APP",  (short) 6);
        afm.add((short) 4,     "site_num",              "APP",  (short) 1);
        return afm;
    }

    /**
     * Builds the map for type 171. Most columns are on WORKSHOP, but location (id 10) is
     * registered under LOCATION, so a filter on it must be written "LOCATION.location";
     * "WORKSHOP.location" finds no entry, no prefix rule applies, and getAttribute throws.
     */
    private static FilterAttributeMap createAreaMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "area_key",               "WORKSHOP",  (short) 2);
        afm.add((short) 3,     "area_name",              "WORKSHOP",  (short) 4);
        afm.add((short) 6,     "category",               "WORKSHOP",  (short) 4);
        afm.add((short) 5,     "description",            "WORKSHOP",  (short) 4);
        afm.add((short) 7,     "creation_time",          "WORKSHOP",  (short) 6);
        afm.add((short) 8,     "last_modified_time",     "WORKSHOP",  (short) 6);
        afm.add((short) 4,     "site_num",               "WORKSHOP",  (short) 1);
        afm.add((short) 9,     "location_key",           "WORKSHOP",  (short) 2);
        // The only entry taken from another table; location_key above is the WORKSHOP column that
        // refers to it.
        afm.add((short) 10,    "location",               "LOCATION",  (short) 4);
        afm.add((short) 11,    "work_schedule_key",      "WORKSHOP",  (short) 2);

        return afm;
    }

    /**
     * Builds the map for type 218, a parent/child link over WORKSHOP_WORKSHOP with parent_key at
     * 2, child_key at 3 and site_num at 4. The other link maps below repeat this three-id layout
     * over their own tables.
     */
    private static FilterAttributeMap createAreaAreaMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 2,     "parent_key",           "WORKSHOP_WORKSHOP",  (short) 2);
        afm.add((short) 3,     "child_key",            "WORKSHOP_WORKSHOP",  (short) 2);
        afm.add((short) 4,     "site_num",             "WORKSHOP_WORKSHOP",  (short) 1);

        return afm;
    }

    /**
     * Type 178 link map over WORKSHOP_PRODUCTION_LINE, with the parent/child/site layout of
     * createAreaAreaMap.
     */
    private static FilterAttributeMap createAreaProductionLineMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 2,     "parent_key",                 "WORKSHOP_PRODUCTION_LINE",  (short) 2);
        afm.add((short) 3,     "child_key",                  "WORKSHOP_PRODUCTION_LINE",  (short) 2);
        afm.add((short) 4,     "site_num",                   "WORKSHOP_PRODUCTION_LINE",  (short) 1);

        return afm;
    }

    /**
     * Type 215 link map over WORKSHOP_STORAGE_ZONE, again parent_key 2, child_key 3, site_num 4.
     */
    private static FilterAttributeMap createAreaStorageZoneMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 2,     "parent_key",         "WORKSHOP_STORAGE_ZONE",  (short) 2);
        afm.add((short) 3,     "child_key",          "WORKSHOP_STORAGE_ZONE",  (short) 2);
        afm.add((short) 4,     "site_num",           "WORKSHOP_STORAGE_ZONE",  (short) 1);

        return afm;
    }

    /**
     * Builds the map for type 75 over CONSUMPTION_PLAN; bom_part_list_key, bom_key and
     * route_step_key (ids 5 to 7) relate a plan to a BOM item, its BOM and a route step.
     * createProductionPlanMap uses the same ids and column roles on PRODUCTION_PLAN, and
     * createRuntimeConsumptionPlanMap mirrors this map with runtime keys.
     */
    private static FilterAttributeMap createConsumptionPlanMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "consumption_plan_key",  "CONSUMPTION_PLAN",  (short) 2);
        afm.add((short) 3,     "consumption_plan_name", "CONSUMPTION_PLAN",  (short) 4);
        afm.add((short) 4,     "site_num",              "CONSUMPTION_PLAN",  (short) 1);
        afm.add((short) 5,     "bom_part_list_key",     "CONSUMPTION_PLAN",  (short) 2);
        afm.add((short) 6,     "bom_key",               "CONSUMPTION_PLAN",  (short) 2);
        afm.add((short) 7,     "route_step_key",        "CONSUMPTION_PLAN",  (short) 2);

        return afm;
    }

    /**
     * Builds the map for type 78 over PRODUCTION_PLAN, id for id the same as the consumption plan
     * map: key, name, site, BOM item, BOM and route step references.
     */
    private static FilterAttributeMap createProductionPlanMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "production_plan_key",      "PRODUCTION_PLAN",  (short) 2);
        afm.add((short) 3,     "production_plan_name",     "PRODUCTION_PLAN",  (short) 4);
        afm.add((short) 4,     "site_num",                 "PRODUCTION_PLAN",  (short) 1);
        afm.add((short) 5,     "bom_part_list_key",        "PRODUCTION_PLAN",  (short) 2);
        afm.add((short) 6,     "bom_key",                  "PRODUCTION_PLAN",  (short) 2);
        afm.add((short) 7,     "route_step_key",           "PRODUCTION_PLAN",  (short) 2);

        return afm;
    }

    /**
     * Builds the map for type 109 over PROCESS_BOM. The name and revisions sit at 9, 10 and 15,
     * produced_part_key at 12, the effectivity window at 13 and 14, and target_quantity (16, code
     * 10) and order_item_key (17) come last; ids 3 and 11 are not registered.
     */
    private static FilterAttributeMap createProcessBomMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add( (short) 2,    "bom_key",                 "PROCESS_BOM",  (short) 2 );
        afm.add( (short) 9,    "bom_name",                "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 15,   "bom_ext_revision",        "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 10,   "bom_revision",            "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 6,    "category",                "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 5,    "description",             "PROCESS_BOM",  (short) 4 );
        afm.add( (short) 12,   "produced_part_key",       "PROCESS_BOM",  (short) 2 );
        afm.add( (short) 7,    "creation_time",           "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 8,    "last_modified_time",      "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 4,    "site_num",                "PROCESS_BOM",  (short) 1 );
        afm.add( (short) 13,   "effectivity_start",       "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 14,   "effectivity_end",         "PROCESS_BOM",  (short) 6 );
        afm.add( (short) 16,   "target_quantity",         "PROCESS_BOM",  (short) 10);
        afm.add( (short) 17,   "order_item_key",          "PROCESS_BOM",  (short) 2);

        return afm;
    }

    /**
     * Builds the map for type 111 over PROCESS_ORDER; order_number takes id 3, the slot other maps
     * give to a name, and ids 2 to 8 are all there is.
     */
    private static FilterAttributeMap createProcessOrderMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 6,     "category",              "PROCESS_ORDER",  (short) 4);
        afm.add((short) 5,     "description",           "PROCESS_ORDER",  (short) 4);
        afm.add((short) 2,     "order_key",             "PROCESS_ORDER",  (short) 2);
        afm.add((short) 3,     "order_number",          "PROCESS_ORDER",  (short) 4);
        afm.add((short) 4,     "site_num",              "PROCESS_ORDER",  (short) 1);
        afm.add((short) 7,     "creation_time",         "PROCESS_ORDER",  (short) 6);
        afm.add((short) 8,     "last_modified_time",    "PROCESS_ORDER",  (short) 6);

        return afm;
    }

    /**
     * Builds the map for type 112 over PROCESS_ORDER_ITEM. order_key (9) refers to the process
     * order, part_association_type (12) and quantity (13, code 10) follow the part number and
     * revision at 10 and 11, and there is no creation_time, so id 7 is unknown to this type.
     */
    private static FilterAttributeMap createProcessOrderItemMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();

        afm.add((short) 6,     "category",                 "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 5,     "description",              "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 2,     "order_item_key",           "PROCESS_ORDER_ITEM",  (short) 2);
        afm.add((short) 8,     "last_modified_time",       "PROCESS_ORDER_ITEM",  (short) 6);
        afm.add((short) 9,     "order_key",                "PROCESS_ORDER_ITEM",  (short) 2);
        afm.add((short) 12,    "part_association_type",    "PROCESS_ORDER_ITEM",  (short) 1);
        afm.add((short) 10,    "part_number",              "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 11,    "part_revision",            "PROCESS_ORDER_ITEM",  (short) 4);
        afm.add((short) 4,     "site_num",                 "PROCESS_ORDER_ITEM",  (short) 1);
        afm.add((short) 13,    "quantity",                 "PROCESS_ORDER_ITEM",  (short) 10);
        afm.add((short) 3,     "order_item_name",          "PROCESS_ORDER_ITEM",  (short) 4);

        return afm;
    }

    /**
     * Builds the map for type 110 over PROCESS_BOM_ITEM. Besides the part and bom_key references
     * it registers lower_boundary_quantity, quantity and upper_boundary_quantity at ids 15 to 17,
     * all code 10. Ids 7 and 9 are not registered.
     */
    private static FilterAttributeMap createProcessBomItemMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "bom_item_key",                 "PROCESS_BOM_ITEM",  (short) 2);
        afm.add((short) 3,     "bom_item_name",                "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 6,     "category",                     "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 5,     "description",                  "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 8,     "last_modified_time",           "PROCESS_BOM_ITEM",  (short) 6);
        afm.add((short) 4,     "site_num",                     "PROCESS_BOM_ITEM",  (short) 1);
        afm.add((short) 10,    "part_number",                  "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 11,    "part_revision",                "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 12,    "bom_key",                      "PROCESS_BOM_ITEM",  (short) 2);
        afm.add((short) 13,    "processing_type",              "PROCESS_BOM_ITEM",  (short) 1);
        afm.add((short) 14,    "replacement_type",             "PROCESS_BOM_ITEM",  (short) 4);
        afm.add((short) 15,    "lower_boundary_quantity",      "PROCESS_BOM_ITEM",  (short) 10);
        afm.add((short) 16,    "quantity",                     "PROCESS_BOM_ITEM",  (short) 10);
        afm.add((short) 17,    "upper_boundary_quantity",      "PROCESS_BOM_ITEM",  (short) 10);

        return afm;
    }

    /**
     * Builds the map for type 22 over DS_PERSISTENT_OBJECT. Instead of a numeric site_num it has
     * site_id (id 8, code 4), last_modified_time takes id 6 and class_name id 7; ids 4 and 5 are
     * not registered.
     */
    private static FilterAttributeMap createPersistentObjectMap()
    {
        FilterAttributeMap  afm = new FilterAttributeMap();
        afm.add((short) 2,     "object_key",               "DS_PERSISTENT_OBJECT",  (short) 2);
        afm.add((short) 3,     "object_name",              "DS_PERSISTENT_OBJECT",  (short) 4);
        afm.add((short) 8,     "site_id",                  "DS_PERSISTENT_OBJECT",  (short) 4);
        afm.add((short) 6,     "last_modified_time",       "DS_PERSISTENT_OBJECT",  (short) 6);
        afm.add((short) 7,     "class_name",               "DS_PERSISTENT_OBJECT",  (short) 4);

        return afm;
    }

    /**
     * Builds the map for type 50 over USER_SEQUENCE with only key, name, site and description (ids
     * 2 to 5); category and the time columns are absent.
     */
    private static FilterAttributeMap createUserSequenceMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "user_seq_key",               "USER_SEQUENCE",  (short) 2);
        afm.add((short) 3,     "user_seq_name",              "USER_SEQUENCE",  (short) 4);
        afm.add((short) 5,     "description",                "USER_SEQUENCE",  (short) 4);
        afm.add((short) 4,     "site_num",                   "USER_SEQUENCE",  (short) 1);

        return afm;
    }

    /**
     * Builds the map for type 44 over TOBJ_QUEUE_HISTORY. tobj_key and tobj_type (5, 6) identify
     * the tracked object, begin and end columns record a comment, time and user for each side, and
     * pause_duration plus the production queue, queue and route names follow. Id 3 is not
     * registered.
     */
    private static FilterAttributeMap createTrackedObjectQueueHistoryMap()
    {
        FilterAttributeMap afm = new FilterAttributeMap();

        afm.add((short) 2,     "tobj_queue_history_key",   "TOBJ_QUEUE_HISTORY",  (short) 2);
        afm.add((short) 4,     "site_num",                 "TOBJ_QUEUE_HISTORY",  (short) 1);
        afm.add((short) 5,     "tobj_key",                 "TOBJ_QUEUE_HISTORY",  (short) 2);
        afm.add((short) 6,     "tobj_type",                "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 7,     "begin_comment",            "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 8,     "begin_time",               "TOBJ_QUEUE_HISTORY",  (short) 6);
        afm.add((short) 9,     "begin_user_name",          "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 10,    "box_revision",             "TOBJ_QUEUE_HISTORY",  (short) 1);
        afm.add((short) 11,    "end_comment",              "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 12,    "end_time",                 "TOBJ_QUEUE_HISTORY",  (short) 6);
        afm.add((short) 13,    "end_user_name",            "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 14,    "tobj_queue_history_key",   "TOBJ_QUEUE_HISTORY",  (short) 2);
        afm.add((short) 15,    "pause_duration",           "TOBJ_QUEUE_HISTORY",  (short) 1);
        afm.add((short) 16,    "p_queue_name",             "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 17,    "queue_name",               "TOBJ_QUEUE_HISTORY",  (short) 4);
        afm.add((short) 18,    "route_name",               "TOBJ_QUEUE_HISTORY",  (short) 4);

        return afm;
    }

  /****************************************************************************
   *
   * Create the tracked object history table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createTrackedObjectStepHistoryMap ()
    {
      // Builds the map for type 45 over TRACKED_OBJECT_HISTORY; each add call is spread over
      // several lines but takes the usual four arguments. After the key at 2, ids run from 4 to 24
      // with no gaps, so id 3 is unknown. Start and complete columns come in parallel sets (count,
      // pause duration, time, user name, comment), next to the operation, line, route, step and
      // work center names.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "tobj_history_key",
          "TRACKED_OBJECT_HISTORY",
          (short)2
        );


      result.add
        (
          (short)4,
          "site_num",
          "TRACKED_OBJECT_HISTORY",
          (short)1
        );


      result.add
        (
          (short)5,
          "tobj_key",
          "TRACKED_OBJECT_HISTORY",
          (short)2
        );


      result.add
        (
          (short)6,
          "tobj_type",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)7,
          "box_revision",
          "TRACKED_OBJECT_HISTORY",
          (short)1
        );


      result.add
        (
          (short)8,
          "complete_comment",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)9,
          "complete_count",
          "TRACKED_OBJECT_HISTORY",
          (short)1
        );


      result.add
        (
          (short)10,
          "complete_pause_duration",
          "TRACKED_OBJECT_HISTORY",
          (short)1
        );


      // complete_quantity is the only column of this map registered with code 5; the counts and
      // pause durations use code 1.
      result.add
        (
          (short)11,
          "complete_quantity",
          "TRACKED_OBJECT_HISTORY",
          (short)5
        );


      result.add
        (
          (short)12,
          "complete_reason",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)13,
          "complete_time",
          "TRACKED_OBJECT_HISTORY",
          (short)6
        );


      result.add
        (
          (short)14,
          "complete_user_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      // Ids 15 to 18 and 24 hold names rather than keys of the operation, line, route, step and
      // work center, all code 4.
      result.add
        (
          (short)15,
          "op_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)16,
          "p_line_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)17,
          "route_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)18,
          "route_step_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)19,
          "start_comment",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)20,
          "start_count",
          "TRACKED_OBJECT_HISTORY",
          (short)1
        );


      result.add
        (
          (short)21,
          "start_pause_duration",
          "TRACKED_OBJECT_HISTORY",
          (short)1
        );


      result.add
        (
          (short)22,
          "start_time",
          "TRACKED_OBJECT_HISTORY",
          (short)6
        );


      result.add
        (
          (short)23,
          "start_user_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      result.add
        (
          (short)24,
          "wc_name",
          "TRACKED_OBJECT_HISTORY",
          (short)4
        );


      return (result);
    }  // FilterAttributeMap createTrackedObjectStepHistoryMap


  /****************************************************************************
   *
   * Create the batch table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createBatchMap ()
    {
      // Builds the map for type 105 over BATCH: the common columns, part_key (9), expiration_time
      // (10), potency and quantity (11, 12, code 10) and object_type (13). No last_modified_time
      // is registered, so id 8 is unknown to this type.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)3,
          "batch_name",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "BATCH",
          (short)6
        );


      result.add
        (
          (short)2,
          "batch_key",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)9,
          "part_key",
          "BATCH",
          (short)2
        );


      result.add
        (
          (short)10,
          "expiration_time",
          "BATCH",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "BATCH",
          (short)1
        );


      result.add
        (
          (short)11,
          "potency",
          "BATCH",
          (short)10
        );


      result.add
        (
          (short)12,
          "quantity",
          "BATCH",
          (short)10
        );


      result.add
        (
          (short)13,
          "object_type",
          "BATCH",
          (short)1
        );


      return (result);
    }  // FilterAttributeMap createBatchMap


  /****************************************************************************
   *
   * Create the inventoryBatch table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createInventoryBatchMap ()
    {
      // Builds the map for type 233, also over BATCH. Ids 2 to 12 match createBatchMap one for
      // one; the inventory view then adds container_key and container_type (15, 16),
      // management_style (14), removed_time (13) and object_type (18). Id 13 therefore means
      // object_type for type 105 but removed_time for type 233: an id is meaningful only together
      // with its object type.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)3,
          "batch_name",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "BATCH",
          (short)6
        );


      result.add
        (
          (short)2,
          "batch_key",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)9,
          "part_key",
          "BATCH",
          (short)2
        );


      result.add
        (
          (short)10,
          "expiration_time",
          "BATCH",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "BATCH",
          (short)1
        );


      result.add
        (
          (short)11,
          "potency",
          "BATCH",
          (short)10
        );


      result.add
        (
          (short)12,
          "quantity",
          "BATCH",
          (short)10
        );


      // The container columns start here, at ids 15 and 16, above the ids the batch map uses.
      result.add
        (
          (short)15,
          "container_key",
          "BATCH",
          (short)2
        );


      result.add
        (
          (short)16,
          "container_type",
          "BATCH",
          (short)4
        );


      result.add
        (
          (short)14,
          "management_style",
          "BATCH",
          (short)1
        );


      result.add
        (
          (short)13,
          "removed_time",
          "BATCH",
          (short)6
        );


      result.add
        (
          (short)17,
          "creation_time",
          "BATCH",
          (short)6
        );


      result.add
        (
          (short)18,
          "object_type",
          "BATCH",
          (short)1
        );


      return (result);
    }  // FilterAttributeMap createInventoryBatchMap

  /****************************************************************************
      *
      * Create the inventory batch operation table filter attribute map.
      *
      ***************************************************************************/

     private static FilterAttributeMap createInventoryBatchOperationMap ()
       {
         // Builds the map for type 236 over INVENTORY_BATCH_OPERATION. Apart from key and site,
         // columns come in source and target sets (batch key and type, container key and type,
         // sublot key, kind), with actual quantities at 4 to 6 and goal quantities at 8 and 9.
         // References to the named path, order step input and output, order step and produced
         // sublot sit at 10 and 12 to 15.
         FilterAttributeMap   result = new FilterAttributeMap ();


         result.add
           (
             (short)2,
             "inv_batch_operation_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)3,
             "site_num",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)4,
             "actual_source_quantity",
             "INVENTORY_BATCH_OPERATION",
             (short)10
           );


         result.add
           (
             (short)5,
             "actual_target_quantity",
             "INVENTORY_BATCH_OPERATION",
             (short)10
           );


         result.add
           (
             (short)6,
             "actual_transform_quantity",
             "INVENTORY_BATCH_OPERATION",
             (short)10
           );


         result.add
           (
             (short)7,
             "complete_time",
             "INVENTORY_BATCH_OPERATION",
             (short)6
           );


         result.add
           (
             (short)8,
             "goal_quantity",
             "INVENTORY_BATCH_OPERATION",
             (short)10
           );


         result.add
           (
             (short)9,
             "goal_transform_quantity",
             "INVENTORY_BATCH_OPERATION",
             (short)10
           );


         result.add
           (
             (short)10,
             "named_path_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)11,
             "inv_batch_operation_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)12,
             "osi_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)13,
             "order_step_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)14,
             "oso_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)15,
             "produced_sublot_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)16,
             "source_batch_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         // Source side, ids 16 to 22: batch, container, contributor, part and sublot references
         // plus source_type.
         result.add
           (
             (short)17,
             "source_batch_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)18,
             "source_container_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)19,
             "source_container_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)20,
             "source_contributor_id",
             "INVENTORY_BATCH_OPERATION",
             (short)4
           );


         result.add
           (
             (short)21,
             "source_part_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );

         result.add
           (
             (short)21,
             "source_sublot_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)22,
             "source_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)23,
             "start_time",
             "INVENTORY_BATCH_OPERATION",
             (short)6
           );


         result.add
           (
             (short)24,
             "status",
             "INVENTORY_BATCH_OPERATION",
             (short)4
           );


         // Target side, ids 25 to 30, mirroring the source columns without part and contributor;
         // withdrawal_sublot_key closes the map at 31.
         result.add
           (
             (short)25,
             "target_batch_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)26,
             "target_batch_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)27,
             "target_container_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)28,
             "target_container_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)29,
             "target_sublot_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         result.add
           (
             (short)30,
             "target_type",
             "INVENTORY_BATCH_OPERATION",
             (short)1
           );


         result.add
           (
             (short)31,
             "withdrawal_sublot_key",
             "INVENTORY_BATCH_OPERATION",
             (short)2
           );


         return (result);
       }  // FilterAttributeMap createInventoryBatchOperationMap


  /****************************************************************************
   *
   * Create the Boms table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createBOMMap ()
    {
      // Builds the map for type 2 over BOM. The name and revision take ids 9 and 10, leaving id 3
      // unregistered; bom_type (11, code 4) is the only column beyond the common set.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "bom_key",
          "BOM",
          (short)2
        );


      result.add
        (
          (short)9,
          "bom_name",
          "BOM",
          (short)4
        );


      result.add
        (
          (short)10,
          "bom_revision",
          "BOM",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "BOM",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "BOM",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "BOM",
          (short)6
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "BOM",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "BOM",
          (short)1
        );


      result.add
        (
          (short)11,
          "bom_type",
          "BOM",
          (short)4
        );


      return (result);
    }  // FilterAttributeMap createBOMMap


  /****************************************************************************
   *
   * Create the BOM item table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createBOMItemMap ()
    {
      // Builds the map for type 3 over BOM_PART_LIST; the item key column is bom_part_list_key and
      // the parent reference is bom_key at id 12. No creation_time is registered, so getDataType
      // rejects id 7 for this type.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "bom_part_list_key",
          "BOM_PART_LIST",
          (short)2
        );


      result.add
        (
          (short)3,
          "bom_item_name",
          "BOM_PART_LIST",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "BOM_PART_LIST",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "BOM_PART_LIST",
          (short)4
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "BOM_PART_LIST",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "BOM_PART_LIST",
          (short)1
        );


      // quantity is registered with code 3, the code createRuntimeBOMItemMap also gives its
      // quantity columns.
      result.add
        (
          (short)9,
          "quantity",
          "BOM_PART_LIST",
          (short)3
        );


      result.add
        (
          (short)10,
          "part_number",
          "BOM_PART_LIST",
          (short)4
        );


      result.add
        (
          (short)11,
          "part_revision",
          "BOM_PART_LIST",
          (short)4
        );


      result.add
        (
          (short)12,
          "bom_key",
          "BOM_PART_LIST",
          (short)2
        );


      return (result);
    }  // FilterAttributeMap createBOMItemMap


  /****************************************************************************
   *
   * Create the boxes table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createBoxMap ()
    {
      // Builds the map for type 4. Ids 2 to 15 and 36 to 42 are on BOX; ids 16 to 35 are
      // registered under TRACKED_OBJECT_STATUS and give the box's operation, line, queue, route,
      // step, state, status, times and work center. Id 32 is not used.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "box_key",
          "BOX",
          (short)2
        );


      result.add
        (
          (short)3,
          "box_name",
          "BOX",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "BOX",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "BOX",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "BOX",
          (short)6
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "BOX",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "BOX",
          (short)1
        );


      // box_type is registered at id 37 although it is added among the first BOX columns; the
      // position of the call does not decide the id.
      result.add
        (
          (short)37,
          "box_type",
          "BOX",
          (short)1
        );


      result.add
        (
          (short)9,
          "bill_account_key",
          "BOX",
          (short)2
        );


      result.add
        (
          (short)10,
          "build_account_key",
          "BOX",
          (short)2
        );


      result.add
        (
          (short)11,
          "ship_account_key",
          "BOX",
          (short)2
        );


      result.add
        (
          (short)12,
          "user_account_0",
          "BOX",
          (short)2
        );


      result.add
        (
          (short)13,
          "container_name",
          "BOX",
          (short)4
        );


      result.add
        (
          (short)14,
          "container_type",
          "BOX",
          (short)4
        );


      result.add
        (
          (short)15,
          "location",
          "BOX",
          (short)4
        );


      // From here to wc_name the table is TRACKED_OBJECT_STATUS, so a filter must name that table:
      // "BOX.state" matches no entry, no prefix rule fits, and getAttribute throws
      // IllegalArgumentException.
      result.add
        (
          (short)16,
          "op_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)17,
          "op_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)18,
          "p_line_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)19,
          "p_line_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)20,
          "p_queue_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)21,
          "p_queue_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)22,
          "queue_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)23,
          "queue_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)26,
          "route_step_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)27,
          "route_step_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)24,
          "route_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)25,
          "route_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)28,
          "state",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)29,
          "status",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      result.add
        (
          (short)30,
          "complete_time",
          "TRACKED_OBJECT_STATUS",
          (short)6
        );


      result.add
        (
          (short)31,
          "start_time",
          "TRACKED_OBJECT_STATUS",
          (short)6
        );


      result.add
        (
          (short)33,
          "tobj_status_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)34,
          "wc_key",
          "TRACKED_OBJECT_STATUS",
          (short)2
        );


      result.add
        (
          (short)35,
          "wc_name",
          "TRACKED_OBJECT_STATUS",
          (short)4
        );


      // Back on BOX: container_key and the count columns, added out of numeric order (41 before
      // 38).
      result.add
        (
          (short)36,
          "container_key",
          "BOX",
          (short)2
        );


      result.add
        (
          (short)41,
          "unit_count",
          "BOX",
          (short)1
        );


      result.add
        (
          (short)38,
          "box_count",
          "BOX",
          (short)1
        );


      result.add
        (
          (short)39,
          "lot_count",
          "BOX",
          (short)1
        );


      result.add
        (
          (short)40,
          "partial_lot_count",
          "BOX",
          (short)1
        );


      result.add
        (
          (short)42,
          "trx_id",
          "BOX",
          (short)4
        );


      return (result);
    }  // FilterAttributeMap createBoxMap


  /****************************************************************************
   *
   * Create the carriers table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createCarrierMap ()
    {
      // Builds the map for type 5 over CARRIER. Its name column is called carrier (id 3); parent
      // (12, code 4) and parent_key (13, code 2) let a filter match the parent either by name or
      // by key, and sublot_access_type closes the map at 14.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "carrier_key",
          "CARRIER",
          (short)2
        );


      result.add
        (
          (short)3,
          "carrier",
          "CARRIER",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "CARRIER",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "CARRIER",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "CARRIER",
          (short)6
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "CARRIER",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "CARRIER",
          (short)1
        );


      result.add
        (
          (short)9,
          "carrier_type",
          "CARRIER",
          (short)1
        );


      result.add
        (
          (short)10,
          "dscomment",
          "CARRIER",
          (short)4
        );


      result.add
        (
          (short)11,
          "location",
          "CARRIER",
          (short)4
        );


      result.add
        (
          (short)12,
          "parent",
          "CARRIER",
          (short)4
        );


      result.add
        (
          (short)13,
          "parent_key",
          "CARRIER",
          (short)2
        );


      result.add
        (
          (short)14,
          "sublot_access_type",
          "CARRIER",
          (short)1
        );


      return (result);
    } //FilterAttributeMap createCarrierMap


  /****************************************************************************
   *
   * Create the carrierClasses table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createCarrierClassMap ()
    {
      // Builds the map for type 67 over CARRIER_CLASS with the seven common columns only, at the
      // same ids as the part, equipment, storage unit and work center class maps.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "carrier_class_key",
          "CARRIER_CLASS",
          (short)2
        );


      result.add
        (
          (short)3,
          "carrier_class_name",
          "CARRIER_CLASS",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "CARRIER_CLASS",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "CARRIER_CLASS",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "CARRIER_CLASS",
          (short)6
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "CARRIER_CLASS",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "CARRIER_CLASS",
          (short)1
        );


      return (result);
    } // createCarrierClassMap


  /****************************************************************************
   *
   * Create the carrier class carrier table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createCarrierClassCarrierMap ()
    {
      // Builds the map for type 84, a class membership link. Unlike the parent/child link maps it
      // has its own row key at id 5, site_num at 2 and the class and carrier keys at 3 and 4; the
      // part, equipment, storage unit and work center class link maps use the same numbering.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)5,
          "carrier_class_carrier_key",
          "CARRIER_CLASS_CARRIER",
          (short)2
        );


      result.add
        (
          (short)2,
          "site_num",
          "CARRIER_CLASS_CARRIER",
          (short)1
        );


      result.add
        (
          (short)3,
          "carrier_class_key",
          "CARRIER_CLASS_CARRIER",
          (short)2
        );


      result.add
        (
          (short)4,
          "carrier_key",
          "CARRIER_CLASS_CARRIER",
          (short)2
        );


      return (result);
    } // createCarrierClassCarrierMap


  /****************************************************************************
   *
   * Create the checklists table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createChecklistMap ()
    {
      // Builds the map for type 6 over CHECKLIST with just the seven common columns;
      // createChecklistInstanceMap covers type 57 separately.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "checklist_key",
          "CHECKLIST",
          (short)2
        );


      result.add
        (
          (short)3,
          "checklist_name",
          "CHECKLIST",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "CHECKLIST",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "CHECKLIST",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "CHECKLIST",
          (short)6
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "CHECKLIST",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "CHECKLIST",
          (short)1
        );


      return (result);
    } // FilterAttributeMap createChecklistMap


  /****************************************************************************
   *
   * Create the checklistInstances table filter attribute map.
   *
   ***************************************************************************/

  private static FilterAttributeMap createChecklistInstanceMap ()
    {
      // Builds the map for type 57 over CHECKLIST_INSTANCE. Besides the owning object (object_key
      // 9, object_type 26) and route context (10, 11) it registers the checklist name, two item
      // counts and nine heading columns at 16 to 24. Id 15 is not used.
      FilterAttributeMap   result = new FilterAttributeMap ();


      result.add
        (
          (short)2,
          "checklist_instance_key",
          "CHECKLIST_INSTANCE",
          (short)2
        );


      result.add
        (
          (short)3,
          "instance_name",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)6,
          "category",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)5,
          "description",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)7,
          "creation_time",
          "CHECKLIST_INSTANCE",
          (short)6
        );


      result.add
        (
          (short)8,
          "last_modified_time",
          "CHECKLIST_INSTANCE",
          (short)6
        );


      result.add
        (
          (short)4,
          "site_num",
          "CHECKLIST_INSTANCE",
          (short)1
        );


      result.add
        (
          (short)9,
          "object_key",
          "CHECKLIST_INSTANCE",
          (short)2
        );


      result.add
        (
          (short)10,
          "route_key",
          "CHECKLIST_INSTANCE",
          (short)2
        );


      result.add
        (
          (short)11,
          "route_step_name",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)12,
          "checklist_name",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      // The two counts (13, 14) are code 1; every heading column below is code 4.
      result.add
        (
          (short)13,
          "checkbox_count",
          "CHECKLIST_INSTANCE",
          (short)1
        );


      result.add
        (
          (short)14,
          "data_item_count",
          "CHECKLIST_INSTANCE",
          (short)1
        );


      result.add
        (
          (short)16,
          "description_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)17,
          "checkbox_1_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)18,
          "checkbox_2_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)19,
          "data_1_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)20,
          "data_2_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)21,
          "data_3_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)22,
          "data_4_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)23,
          "data_5_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)24,
          "comment_heading",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)25,
          "user_name",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      result.add
        (
          (short)26,
          "object_type",
          "CHECKLIST_INSTANCE",
          (short)4
        );


      return (result);
    } // FilterAttributeMap createChecklistInstanceMap


  /****************************************************************************
    *
    * Create the consumedParts table filter attribute map.
    *
    ***************************************************************************/

   private static FilterAttributeMap createConsumedPartMap ()
     {
       // Builds the map for type 7 over CONSUMED_PART: the part's number, revision, batch, serial
       // and invoice (10 to 14), the runtime BOM item key (tbom_part_list_key, 9), quantity (15,
       // code 5), placement and status, and three tracked object columns (19 to 21). Ids 3, 5, 6
       // and 18 are not registered.
       FilterAttributeMap   result = new FilterAttributeMap ();


       result.add
         (
           (short)2,
           "consumed_part_key",
           "CONSUMED_PART",
           (short)2
         );


       result.add
         (
           (short)4,
           "site_num",
           "CONSUMED_PART",
           (short)1
         );


       result.add
                (
                  (short)13,
                  "part_number",
                  "CONSUMED_PART",
                  (short)4
                );


             result.add
                (
                  (short)14,
                  "part_revision",
                  "CONSUMED_PART",
                  (short)4
                );


        result.add
                (
                  (short)9,
                  "tbom_part_list_key",
                  "CONSUMED_PART",
                  (short)2
                );


        result.add
                (
                  (short)11,
                  "part_batch",
                  "CONSUMED_PART",
                  (short)4
                );


        result.add
                (
                  (short)10,
                  "part_serial",
                  "CONSUMED_PART",
                  (short)4
                );


         result.add
                (
                  (short)12,
                  "part_invoice",
                  "CONSUMED_PART",
                  (short)4
                );


        result.add
                (
                  (short)7,
                  "creation_time",
                  "CONSUMED_PART",
                  (short)6
                );


        result.add
                (
                  (short)8,
                  "last_modified_time",
                  "CONSUMED_PART",
                  (short)6
                );


       // Like complete_quantity in the tracked object history map, this quantity uses code 5
       // rather than 10.
       result.add
         (
           (short)15,
           "quantity",
           "CONSUMED_PART",
           (short)5
         );


       result.add
         (
           (short)16,
           "placement",
           "CONSUMED_PART",
           (short)4
         );


       result.add
         (
             (short)17,
             "status",
             "CONSUMED_PART",
             (short)4
         );

        result.add
        (
                (short)19,
                "tobj_key",
                "CONSUMED_PART",
                (short)2
        );


        result.add
        (
                (short)20,
                "tobj_type",
                "CONSUMED_PART",
                (short)4
        );


        // A second tracked object key, separate from tobj_key at 19, registered as id 21.
        result.add
        (
                (short)21,
                "consumed_part_tobj_key",
                "CONSUMED_PART",
                (short)2
        );



       return (result);
    } // FilterAttributeMap createConsumedPartMap

    /**
     * Builds the map for type 102 over LABEL_VARIABLE; default_value, locale_key, maximum_size and
     * type take ids 9 to 12, and there are no time columns, so ids 7 and 8 are unknown to this
     * type.
     */
    private static FilterAttributeMap createLabelVariableMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        filterAttributeMap.add((short)2, "label_variable_key", "LABEL_VARIABLE", (short)2);
        filterAttributeMap.add((short)3, "label_variable_name", "LABEL_VARIABLE", (short)4);
        filterAttributeMap.add((short)4, "site_num", "LABEL_VARIABLE", (short)1);
        filterAttributeMap.add((short)5, "description", "LABEL_VARIABLE", (short)4);
        filterAttributeMap.add((short)6, "category", "LABEL_VARIABLE", (short)4);
        filterAttributeMap.add((short)9, "default_value", "LABEL_VARIABLE", (short)4);
        filterAttributeMap.add((short)10, "locale_key", "LABEL_VARIABLE", (short)2);
        filterAttributeMap.add((short)11, "maximum_size", "LABEL_VARIABLE", (short)1);
        filterAttributeMap.add((short)12, "type", "LABEL_VARIABLE", (short)4);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 16. Its columns are on SUBROUTINE, while the LIBRARY table is used
     * by the add-on and library holder maps; no site_num is registered.
     */
    private static FilterAttributeMap createLibraryMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "subr_key"
        3 "subr_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        9 "type"
         */
        filterAttributeMap.add((short)2, "subr_key", "SUBROUTINE", (short)2);
        filterAttributeMap.add((short)3, "subr_name", "SUBROUTINE", (short)4);
        filterAttributeMap.add((short)6, "category", "SUBROUTINE", (short)4);
        filterAttributeMap.add((short)5, "description", "SUBROUTINE", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "SUBROUTINE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "SUBROUTINE", (short)6);
        filterAttributeMap.add((short)9, "type", "SUBROUTINE", (short)1);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 147 over LIBRARY with addon_key and addon_name as key and name; its
     * entries equal those of createAddOnMap except that the add-on map also has class_name at id
     * 10.
     */
    private static FilterAttributeMap createLibraryHolderMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "addon_key"
        3 "addon_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        9 "type"
         */
        filterAttributeMap.add((short)2, "addon_key", "LIBRARY", (short)2);
        filterAttributeMap.add((short)3, "addon_name", "LIBRARY", (short)4);
        filterAttributeMap.add((short)6, "category", "LIBRARY", (short)4);
        filterAttributeMap.add((short)5, "description", "LIBRARY", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LIBRARY", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LIBRARY", (short)6);
        filterAttributeMap.add((short)9, "type", "LIBRARY", (short)1);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 17 over LIST; type and sub_type (9, 10) are registered with code 4
     * and allow_duplicates (11) with code 1.
     */
    private static FilterAttributeMap createListMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "list_key"
        3 "list_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        9 "type"
        10 "sub_type"
        11 "allow_duplicates"
         */
        filterAttributeMap.add((short)2, "list_key", "LIST", (short)2);
        filterAttributeMap.add((short)3, "list_name", "LIST", (short)4);
        filterAttributeMap.add((short)6, "category", "LIST", (short)4);
        filterAttributeMap.add((short)5, "description", "LIST", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LIST", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LIST", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LIST", (short)1);
        filterAttributeMap.add((short)9, "type", "LIST", (short)4);
        filterAttributeMap.add((short)10, "sub_type", "LIST", (short)4);
        filterAttributeMap.add((short)11, "allow_duplicates", "LIST", (short)1);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 18 over LOCATION, with parent_location_key at id 9 as its only
     * extra. Several other maps (area, site, production line, work center, equipment) register a
     * location name under this LOCATION table.
     */
    private static FilterAttributeMap createLocationMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "location_key"
        3 "location"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        9 "parent_location_key"
         */
        filterAttributeMap.add((short)2, "location_key", "LOCATION", (short)2);
        filterAttributeMap.add((short)3, "location", "LOCATION", (short)4);
        filterAttributeMap.add((short)6, "category", "LOCATION", (short)4);
        filterAttributeMap.add((short)5, "description", "LOCATION", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LOCATION", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LOCATION", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LOCATION", (short)1);
        filterAttributeMap.add((short)9, "parent_location_key", "LOCATION", (short)2);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 19 over three tables: LOT for identity, accounts, order, part and
     * timing columns; LOT_FLOW_TRACKING for lot_type (37) and the container columns (13, 14, 36);
     * TRACKED_OBJECT_STATUS for ids 16 to 35. A filter must name the table given here, e.g.
     * "LOT_FLOW_TRACKING.container_name". Id 6 is not registered.
     */
    private static FilterAttributeMap createLotMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "lot_key"
        3 "lot_name"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        37 "lot_type"
        9 "bill_account_key"
        10 "build_account_key"
        11 "ship_account_key"
        12 "user_account_0"
        13 "container_name"
        14 "container_type"
        15 "location"
        38 "finished_time"
        45 "order_item_key"
        46 "order_key"
        39 "part_number"
        40 "part_revision"
        41 "priority"
        42 "promised_time"
        43 "shipped_time"
        4 "site_num"
        44 "stand_alone"
        32 "tbom_key"
        16 "op_key"
        17 "op_name"
        18 "p_line_key"
        19 "p_line_name"
        20 "p_queue_key"
        21 "p_queue_name"
        22 "queue_key"
        23 "queue_name"
        24 "route_key"
        25 "route_name"
        26 "route_step_key"
        27 "route_step_name"
        28 "state"
        29 "status"
        30 "complete_time"
        31 "start_time"
        33 "tobj_status_key"
        34 "wc_key"
        35 "wc_name"
        36 "container_key"
         */
        filterAttributeMap.add((short)2, "lot_key", "LOT", (short)2);
        filterAttributeMap.add((short)3, "lot_name", "LOT", (short)4);
        filterAttributeMap.add((short)5, "description", "LOT", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LOT", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LOT", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LOT", (short)1);
        // lot_type and the container columns are on LOT_FLOW_TRACKING, whereas the box and unit
        // maps keep their container columns on BOX and UNIT.
        filterAttributeMap.add((short)37, "lot_type", "LOT_FLOW_TRACKING", (short)1);
        filterAttributeMap.add((short)9, "bill_account_key", "LOT", (short)2);
        filterAttributeMap.add((short)10, "build_account_key", "LOT", (short)2);
        filterAttributeMap.add((short)11, "ship_account_key", "LOT", (short)2);
        filterAttributeMap.add((short)12, "user_account_0", "LOT", (short)2);
        filterAttributeMap.add((short)13, "container_name", "LOT_FLOW_TRACKING", (short)4);
        filterAttributeMap.add((short)14, "container_type", "LOT_FLOW_TRACKING", (short)4);
        filterAttributeMap.add((short)15, "location", "LOT", (short)4);
        filterAttributeMap.add((short)38, "finished_time", "LOT", (short)6);
        filterAttributeMap.add((short)45, "order_item_key", "LOT", (short)2);
        filterAttributeMap.add((short)46, "order_key", "LOT", (short)2);
        filterAttributeMap.add((short)39, "part_number", "LOT", (short)4);
        filterAttributeMap.add((short)40, "part_revision", "LOT", (short)4);
        filterAttributeMap.add((short)41, "priority", "LOT", (short)1);
        filterAttributeMap.add((short)42, "promised_time", "LOT", (short)6);
        filterAttributeMap.add((short)43, "shipped_time", "LOT", (short)6);
        filterAttributeMap.add((short)4, "site_num", "LOT", (short)1);
        filterAttributeMap.add((short)44, "stand_alone", "LOT", (short)1);
        filterAttributeMap.add((short)32, "tbom_key", "LOT", (short)2);
        // Ids 16 to 35 repeat the tracked object status block of createBoxMap and createUnitMap
        // with the same ids and table, so one status column has one id across these three types.
        filterAttributeMap.add((short)16, "op_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)17, "op_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)18, "p_line_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)19, "p_line_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)20, "p_queue_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)21, "p_queue_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)22, "queue_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)23, "queue_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)26, "route_step_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)27, "route_step_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)24, "route_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)25, "route_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)28, "state", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)29, "status", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)30, "complete_time", "TRACKED_OBJECT_STATUS", (short)6);
        filterAttributeMap.add((short)31, "start_time", "TRACKED_OBJECT_STATUS", (short)6);
        filterAttributeMap.add((short)33,"tobj_status_key","TRACKED_OBJECT_STATUS",(short)2);
        filterAttributeMap.add((short)34, "wc_key", "TRACKED_OBJECT_STATUS", (short)2);
        filterAttributeMap.add((short)35, "wc_name", "TRACKED_OBJECT_STATUS", (short)4);
        filterAttributeMap.add((short)36, "container_key", "LOT_FLOW_TRACKING", (short)2);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 90 over LOCALE_PACK, linking message_pack_key (7) and locale_key (8)
     * with font settings at 5 and 6; there is no name column, so id 3 is unknown.
     */
    private static FilterAttributeMap createLocalePackMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "locale_pack_key"
        7 "message_pack_key"
        4 "site_num"
        5 "font_name"
        6 "font_size"
        8 "locale_key"
         */
        filterAttributeMap.add((short)2, "locale_pack_key", "LOCALE_PACK", (short)2);
        filterAttributeMap.add((short)7, "message_pack_key", "LOCALE_PACK", (short)2);
        filterAttributeMap.add((short)4, "site_num", "LOCALE_PACK", (short)1);
        filterAttributeMap.add((short)5, "font_name", "LOCALE_PACK", (short)4);
        filterAttributeMap.add((short)6, "font_size", "LOCALE_PACK", (short)1);
        filterAttributeMap.add((short)8, "locale_key", "LOCALE_PACK", (short)2);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 221 over TEMPLATE_RECIPE; route_key at id 9 is its only reference
     * column.
     */
    private static FilterAttributeMap createTemplateRecipeMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "template_recipe_key"
        3 "template_recipe_name"
        6 "category"
        5 "description"
        9 "route_key"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
         */
        filterAttributeMap.add((short)2, "template_recipe_key", "TEMPLATE_RECIPE", (short)2);
        filterAttributeMap.add((short)3, "template_recipe_name", "TEMPLATE_RECIPE", (short)4);
        filterAttributeMap.add((short)6, "category", "TEMPLATE_RECIPE", (short)4);
        filterAttributeMap.add((short)5, "description", "TEMPLATE_RECIPE", (short)4);
        filterAttributeMap.add((short)9, "route_key", "TEMPLATE_RECIPE", (short)2);
        filterAttributeMap.add((short)7, "creation_time", "TEMPLATE_RECIPE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "TEMPLATE_RECIPE", (short)6);
        filterAttributeMap.add((short)4, "site_num", "TEMPLATE_RECIPE", (short)1);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 107 over MASTER_RECIPE: route_key (9), the effectivity window (10,
     * 11), internal and external revision (12, 13) and bom_key (14), which is added before
     * route_key but carries the higher id.
     */
    private static FilterAttributeMap createMasterRecipeMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "master_recipe_key"
        3 "master_recipe_name"
        6 "category"
        5 "description"
        14 "bom_key"
        9 "route_key"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        10 "effectivity_start"
        11 "effectivity_end"
        12 "master_recipe_revision"
        13 "master_recipe_ext_revision"
         */
        filterAttributeMap.add((short)2, "master_recipe_key", "MASTER_RECIPE", (short)2);
        filterAttributeMap.add((short)3, "master_recipe_name", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)6, "category", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)5, "description", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)14, "bom_key", "MASTER_RECIPE", (short)2);
        filterAttributeMap.add((short)9, "route_key", "MASTER_RECIPE", (short)2);
        filterAttributeMap.add((short)7, "creation_time", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)4, "site_num", "MASTER_RECIPE", (short)1);
        filterAttributeMap.add((short)10, "effectivity_start", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)11, "effectivity_end", "MASTER_RECIPE", (short)6);
        filterAttributeMap.add((short)12, "master_recipe_revision", "MASTER_RECIPE", (short)4);
        filterAttributeMap.add((short)13, "master_recipe_ext_revision", "MASTER_RECIPE", (short)4);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 88 over LOCALE; the ISO codes take 9 (language) and 10 (country) and
     * locale_variant 11, all code 4.
     */
    private static FilterAttributeMap createLocaleMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "locale_key"
        4 "site_num"
        3 "locale_name"
        5"description"
        6 "category"
        7 "creation_time"
        8 "last_modified_time"
        10 "iso_country_code"
        9 "iso_language_code"
        11 "locale_variant"
         */
        filterAttributeMap.add((short)2, "locale_key", "LOCALE", (short)2);
        filterAttributeMap.add((short)4, "site_num", "LOCALE", (short)1);
        filterAttributeMap.add((short)3, "locale_name", "LOCALE", (short)4);
        filterAttributeMap.add((short)5, "description", "LOCALE", (short)4);
        filterAttributeMap.add((short)6, "category", "LOCALE", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "LOCALE", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "LOCALE", (short)6);
        filterAttributeMap.add((short)10, "iso_country_code", "LOCALE", (short)4);
        filterAttributeMap.add((short)9, "iso_language_code", "LOCALE", (short)4);
        filterAttributeMap.add((short)11, "locale_variant", "LOCALE", (short)4);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 20 over MESSAGE_PACK; after the common columns only system_defined
     * is registered, at id 12, leaving 9 to 11 unused.
     */
    private static FilterAttributeMap createMessagePackMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "message_pack_key"
        3 "message_pack_name"
        4 "site_num"
        5 "description"
        6 "category"
        7 "creation_time"
        8 "last_modified_time"
        12 "system_defined"
         */
        filterAttributeMap.add((short)2, "message_pack_key", "MESSAGE_PACK", (short)2);
        filterAttributeMap.add((short)3, "message_pack_name", "MESSAGE_PACK", (short)4);
        filterAttributeMap.add((short)4, "site_num", "MESSAGE_PACK", (short)1);
        filterAttributeMap.add((short)5, "description", "MESSAGE_PACK", (short)4);
        filterAttributeMap.add((short)6, "category", "MESSAGE_PACK", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "MESSAGE_PACK", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "MESSAGE_PACK", (short)6);
        filterAttributeMap.add((short)12, "system_defined", "MESSAGE_PACK", (short)1);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 196 over RUNTIME_MFC. Ids match createMFCMap one for one, but the
     * name column is master_recipe_mfc_name and id 15 is control_recipe_key where the design-time
     * map has master_recipe_key.
     */
    private static FilterAttributeMap createRuntimeMFCMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "runtime_mfc_key"
        3 "master_recipe_mfc_name"
        6 "category"
        5 "description"
        8 "last_modified_time"
        15 "control_recipe_key"
        9 "in_route_step_key"
        10 "out_route_step_key"
        11 "part_key"
        12 "bom_item_key"
        13 "carrier_class_key"
        14 "successor_mfc_key"
        4 "site_num"
         */
        filterAttributeMap.add((short)2, "runtime_mfc_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)3, "master_recipe_mfc_name", "RUNTIME_MFC", (short)4);
        filterAttributeMap.add((short)6, "category", "RUNTIME_MFC", (short)4);
        filterAttributeMap.add((short)5, "description", "RUNTIME_MFC", (short)4);
        filterAttributeMap.add((short)8, "last_modified_time", "RUNTIME_MFC", (short)6);
        filterAttributeMap.add((short)15, "control_recipe_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)9, "in_route_step_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)10, "out_route_step_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)11, "part_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)12, "bom_item_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)13, "carrier_class_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)14, "successor_mfc_key", "RUNTIME_MFC", (short)2);
        filterAttributeMap.add((short)4, "site_num", "RUNTIME_MFC", (short)1);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 108 over MFC: the master recipe (15), the in and out route steps (9,
     * 10), the part, BOM item and carrier class (11 to 13) and a successor MFC (14). No
     * creation_time is registered, so id 7 is unknown, as in the runtime and template MFC maps.
     */
    private static FilterAttributeMap createMFCMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "mfc_key"
        3 "mfc_name"
        6 "category"
        5 "description"
        8 "last_modified_time"
        15 "master_recipe_key"
        9 "in_route_step_key"
        10 "out_route_step_key"
        11 "part_key"
        12 "bom_item_key"
        13 "carrier_class_key"
        14 "successor_mfc_key"
        4 "site_num"
         */
        filterAttributeMap.add((short)2, "mfc_key", "MFC", (short)2);
        filterAttributeMap.add((short)3, "mfc_name", "MFC", (short)4);
        filterAttributeMap.add((short)6, "category", "MFC", (short)4);
        filterAttributeMap.add((short)5, "description", "MFC", (short)4);
        filterAttributeMap.add((short)8, "last_modified_time", "MFC", (short)6);
        filterAttributeMap.add((short)15, "master_recipe_key", "MFC", (short)2);
        filterAttributeMap.add((short)9, "in_route_step_key", "MFC", (short)2);
        filterAttributeMap.add((short)10, "out_route_step_key", "MFC", (short)2);
        filterAttributeMap.add((short)11, "part_key", "MFC", (short)2);
        filterAttributeMap.add((short)12, "bom_item_key", "MFC", (short)2);
        filterAttributeMap.add((short)13, "carrier_class_key", "MFC", (short)2);
        filterAttributeMap.add((short)14, "successor_mfc_key", "MFC", (short)2);
        filterAttributeMap.add((short)4, "site_num", "MFC", (short)1);

        return filterAttributeMap;
    }
    /**
     * Builds the map for type 234 over NAMED_PATH: a source and a destination, each with a key
     * (12, 13) and a type (9, 10), plus an enabled flag (14). Id 11 is not used.
     */
    private static FilterAttributeMap createNamedPathMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "np_key"
        3 "np_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        12 "source_key"
        13 "destination_key"
        9 "source_type"
        10 "destination_type"
        14 "enabled"
         */
        filterAttributeMap.add((short)2, "np_key", "NAMED_PATH", (short)2);
        filterAttributeMap.add((short)3, "np_name", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)6, "category", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)5, "description", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "NAMED_PATH", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "NAMED_PATH", (short)6);
        filterAttributeMap.add((short)4, "site_num", "NAMED_PATH", (short)1);
        filterAttributeMap.add((short)12, "source_key", "NAMED_PATH", (short)2);
        filterAttributeMap.add((short)13, "destination_key", "NAMED_PATH", (short)4);
        filterAttributeMap.add((short)9, "source_type", "NAMED_PATH", (short)1);
        filterAttributeMap.add((short)10, "destination_type", "NAMED_PATH", (short)1);
        filterAttributeMap.add((short)14, "enabled", "NAMED_PATH", (short)1);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 220 over TEMPLATE_MFC with only key, name, category, description and
     * last_modified_time; there is no site_num, so id 4 is unknown to this type.
     */
    private static FilterAttributeMap createTemplateMFCMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "template_mfc_key"
        3 "template_mfc_name"
        6 "category"
        5"description"
        8 "last_modified_time"
         */
        filterAttributeMap.add((short)2, "template_mfc_key", "TEMPLATE_MFC", (short)2);
        filterAttributeMap.add((short)3, "template_mfc_name", "TEMPLATE_MFC", (short)4);
        filterAttributeMap.add((short)6, "category", "TEMPLATE_MFC", (short)4);
        filterAttributeMap.add((short)5, "description", "TEMPLATE_MFC", (short)4);
        filterAttributeMap.add((short)8, "last_modified_time", "TEMPLATE_MFC", (short)6);
        return filterAttributeMap;
    }
    /**
     * Shared by types 114 and 188, each caching its own instance. Id 3 is order_step_guid (code 4)
     * rather than a name, and the step's position is given by sequence_number, sibling_number and
     * step_index (11, 12, 14). No last_modified_time is registered, so id 8 is unknown.
     */
    private static FilterAttributeMap createOrderStepMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        3 "order_step_guid"
        2 "order_step_key"
        6 "category"
        5 "description"
        7 "creation_time"
        9 "control_recipe_key"
        10 "route_step_key"
        11 "sequence_number"
        12 "sibling_number"
        4 "site_num"
        13 "object_type"
        14 "step_index"
         */
        filterAttributeMap.add((short)3, "order_step_guid", "ORDER_STEP", (short)4);
        filterAttributeMap.add((short)2, "order_step_key", "ORDER_STEP", (short)2);
        filterAttributeMap.add((short)6, "category", "ORDER_STEP", (short)4);
        filterAttributeMap.add((short)5, "description", "ORDER_STEP", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "ORDER_STEP", (short)6);
        filterAttributeMap.add((short)9, "control_recipe_key", "ORDER_STEP", (short)2);
        filterAttributeMap.add((short)10, "route_step_key", "ORDER_STEP", (short)2);
        filterAttributeMap.add((short)11, "sequence_number", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)12, "sibling_number", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)4, "site_num", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)13, "object_type", "ORDER_STEP", (short)1);
        filterAttributeMap.add((short)14, "step_index", "ORDER_STEP", (short)1);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 119 over ORDER_STEP_INPUT: the order step (5), the runtime MFC,
     * sublot and part (7 to 9), processing_type (10), planned and actual quantities (11, 12, code
     * 10) and contributor_id (13). Id 3 is unused.
     */
    private static FilterAttributeMap createOrderStepInputMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "osi_key"
        5 "order_step_key"
        4 "site_num"
        6 "object_type"
        7 "runtime_mfc_key"
        8 "sublot_key"
        9 "part_key"
        10 "processing_type"
        13 "contributor_id"
        11 "planned_quantity"
        12 "actual_quantity"
         */
        filterAttributeMap.add((short)2, "osi_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)5, "order_step_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)4, "site_num", "ORDER_STEP_INPUT", (short)1);
        filterAttributeMap.add((short)6, "object_type", "ORDER_STEP_INPUT", (short)1);
        filterAttributeMap.add((short)7, "runtime_mfc_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)8, "sublot_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)9, "part_key", "ORDER_STEP_INPUT", (short)2);
        filterAttributeMap.add((short)10, "processing_type", "ORDER_STEP_INPUT", (short)1);
        filterAttributeMap.add((short)13, "contributor_id", "ORDER_STEP_INPUT", (short)4);
        filterAttributeMap.add((short)11, "planned_quantity", "ORDER_STEP_INPUT", (short)10);
        filterAttributeMap.add((short)12, "actual_quantity", "ORDER_STEP_INPUT", (short)10);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 120 over ORDER_STEP_OUTPUT, the output counterpart of
     * createOrderStepInputMap: quantities at 8 and 9, then part_key (10), processing_type (11),
     * carrier and storage unit class keys (12, 13) and source_specifier (14). Id 3 is unused.
     */
    private static FilterAttributeMap createOrderStepOutputMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "oso_key"
        5 "order_step_key"
        4 "site_num"
        6 "object_type"
        7 "runtime_mfc_key"
        8 "planned_quantity"
        9 "actual_quantity"
        10 "part_key"
        11 "processing_type"
        12 "carrier_class_key"
        13 "storage_unit_class_key"
        14 "source_specifier"
         */
        filterAttributeMap.add((short)2, "oso_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)5, "order_step_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)4, "site_num", "ORDER_STEP_OUTPUT", (short)1);
        filterAttributeMap.add((short)6, "object_type", "ORDER_STEP_OUTPUT", (short)1);
        filterAttributeMap.add((short)7, "runtime_mfc_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)8, "planned_quantity", "ORDER_STEP_OUTPUT", (short)10);
        filterAttributeMap.add((short)9, "actual_quantity", "ORDER_STEP_OUTPUT", (short)10);
        filterAttributeMap.add((short)10, "part_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)11, "processing_type", "ORDER_STEP_OUTPUT", (short)1);
        filterAttributeMap.add((short)12, "carrier_class_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)13, "storage_unit_class_key", "ORDER_STEP_OUTPUT", (short)2);
        filterAttributeMap.add((short)14, "source_specifier", "ORDER_STEP_OUTPUT", (short)1);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 222 over APP_LOG_ITEM: key, name, app_key (9) and parent_key (10),
     * with no site_num or time columns.
     */
    private static FilterAttributeMap createAppMessageLevelMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "app_log_item_key"
        3 "app_log_item_name"
        9 "app_key"
        10 "parent_key"
         */
        filterAttributeMap.add((short)2, "app_log_item_key", "APP_LOG_ITEM", (short)2);
        filterAttributeMap.add((short)3, "app_log_item_name", "APP_LOG_ITEM", (short)4);
        filterAttributeMap.add((short)9, "app_key", "APP_LOG_ITEM", (short)2);
        filterAttributeMap.add((short)10, "parent_key", "APP_LOG_ITEM", (short)2);
        return filterAttributeMap;
    }
    /**
     * Builds the map for type 207 over PALLET: the common columns, the pallet's own container_key
     * and container_type (9, 10) and pallet_type (11, code 4).
     */
    private static FilterAttributeMap createPalletMap(){
        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();
        /*
        2 "pallet_key"
        3 "pallet_name"
        6 "category"
        5 "description"
        7 "creation_time"
        8 "last_modified_time"
        4 "site_num"
        9 "container_key"
        10 "container_type"
        11 "pallet_type"
         */
        filterAttributeMap.add((short)2, "pallet_key", "PALLET", (short)2);
        filterAttributeMap.add((short)3, "pallet_name", "PALLET", (short)4);
        filterAttributeMap.add((short)6, "category", "PALLET", (short)4);
        filterAttributeMap.add((short)5, "description", "PALLET", (short)4);
        filterAttributeMap.add((short)7, "creation_time", "PALLET", (short)6);
        filterAttributeMap.add((short)8, "last_modified_time", "PALLET", (short)6);
        filterAttributeMap.add((short)4, "site_num", "PALLET", (short)1);
        filterAttributeMap.add((short)9, "container_key", "PALLET", (short)2);
        filterAttributeMap.add((short)10, "container_type", "PALLET", (short)4);
        filterAttributeMap.add((short)11, "pallet_type", "PALLET", (short)4);
        return filterAttributeMap;
    }

    /**
     * Builds the map for type 21 over PART. Beyond the common columns it registers bom_name and
     * bom_revision (11, 12), consumption settings (13 to 16), effectivity (17, 18), four account
     * keys (19 to 22), external revision, replacement and mixing settings (25 to 27),
     * carrier_class_key (28) and storage_class_enforced (29). Number and revision sit at 9 and 10;
     * ids 3, 23 and 24 are unused.
     */
    private static FilterAttributeMap createPartMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "part_key", "PART", (short)2);
        fpm.add((short)9, "part_number", "PART", (short)4);
        fpm.add((short)10, "part_revision", "PART", (short)4);
        fpm.add((short)6, "category", "PART", (short)4);
        fpm.add((short)5, "description", "PART", (short)4);
        fpm.add((short)7, "creation_time", "PART", (short)6);
        fpm.add((short)8, "last_modified_time", "PART", (short)6);
        fpm.add((short)4, "site_num", "PART", (short)1);
        fpm.add((short)11, "bom_name", "PART", (short)4);
        fpm.add((short)12, "bom_revision", "PART", (short)4);
        fpm.add((short)13, "bom_tracked_mode", "PART", (short)1);
        fpm.add((short)14, "quantity", "PART", (short)1);
        fpm.add((short)15, "consumption_duration", "PART", (short)1);
        fpm.add((short)16, "consumption_type", "PART", (short)4);
        fpm.add((short)17, "effectivity_start", "PART", (short)6);
        fpm.add((short)18, "effectivity_end", "PART", (short)6);
        fpm.add((short)19, "bill_account_key", "PART", (short)2);
        fpm.add((short)20, "build_account_key", "PART", (short)2);
        fpm.add((short)21, "ship_account_key", "PART", (short)2);
        fpm.add((short)22, "user_account_0", "PART", (short)2);
        fpm.add((short)25, "part_ext_revision", "PART", (short)4);
        fpm.add((short)26, "replacement_type", "PART", (short)4);
        fpm.add((short)27, "mixing_type", "PART", (short)1);
        fpm.add((short)28, "carrier_class_key", "PART", (short)2);
        fpm.add((short)29, "storage_class_enforced", "PART", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 69 over PART_CLASS with the seven common columns, numbered like the
     * other class maps.
     */
    private static FilterAttributeMap createPartClassMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "part_class_key", "PART_CLASS", (short)2);
        fpm.add((short)3, "part_class_name", "PART_CLASS", (short)4);
        fpm.add((short)6, "category", "PART_CLASS", (short)4);
        fpm.add((short)5, "description", "PART_CLASS", (short)4);
        fpm.add((short)7, "creation_time", "PART_CLASS", (short)6);
        fpm.add((short)8, "last_modified_time", "PART_CLASS", (short)6);
        fpm.add((short)4, "site_num", "PART_CLASS", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 86, the part class membership link, with the row key at 5, site_num
     * at 2 and the class and part keys at 3 and 4.
     */
    private static FilterAttributeMap createPartClassPartMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)5, "part_class_part_key", "PART_CLASS_PART", (short)2);
        fpm.add((short)2, "site_num", "PART_CLASS_PART", (short)1);
        fpm.add((short)3, "part_class_key", "PART_CLASS_PART", (short)2);
        fpm.add((short)4, "part_key", "PART_CLASS_PART", (short)2);
        return fpm;
    }

    /**
     * Builds the map for type 70 over PARAMETER. A parameter has an owner (key 9, type 10), a
     * dcs_name and specification key (12, 13), a unit of measure and data_type (14, 15), then one
     * column per value kind: string, decimal with its scale, time, integer, boolean and measured
     * value (16 to 21, 24). boolean_value is the only entry using code 9; ids 11 and 23 are
     * unused.
     */
    private static FilterAttributeMap createParameterMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parameter_key", "PARAMETER", (short)2);
        fpm.add((short)3, "parameter_name", "PARAMETER", (short)4);
        fpm.add((short)6, "category", "PARAMETER", (short)4);
        fpm.add((short)5, "description", "PARAMETER", (short)4);
        fpm.add((short)7, "creation_time", "PARAMETER", (short)6);
        fpm.add((short)8, "last_modified_time", "PARAMETER", (short)6);
        fpm.add((short)4, "site_num", "PARAMETER", (short)1);
        fpm.add((short)9, "owner_key", "PARAMETER", (short)2);
        fpm.add((short)10, "owner_type", "PARAMETER", (short)1);
        fpm.add((short)12, "dcs_name", "PARAMETER", (short)4);
        fpm.add((short)13, "specification_key", "PARAMETER", (short)2);
        fpm.add((short)14, "unit_of_measure", "PARAMETER", (short)4);
        fpm.add((short)15, "data_type", "PARAMETER", (short)1);
        fpm.add((short)16, "string_value", "PARAMETER", (short)4);
        fpm.add((short)17, "decimal_value", "PARAMETER", (short)5);
        fpm.add((short)18, "decimal_scale", "PARAMETER", (short)1);
        fpm.add((short)19, "time_value", "PARAMETER", (short)6);
        fpm.add((short)20, "int_value", "PARAMETER", (short)2);
        fpm.add((short)21, "boolean_value", "PARAMETER", (short)9);
        fpm.add((short)22, "object_key", "PARAMETER", (short)2);
        fpm.add((short)24, "measured_value", "PARAMETER", (short)10);
        return fpm;
    }

    /**
     * Builds the map for type 81 over PARAMETER_ROUTE_STEP_REL, pairing a parameter (2, 3) and its
     * owner (4, 5) with a route step (6); site_num is id 7 here, not 4, so the same column has a
     * different id for this type.
     */
    private static FilterAttributeMap createParameterRouteStepMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)7, "site_num", "PARAMETER_ROUTE_STEP_REL", (short)1);
        fpm.add((short)2, "parameter_key", "PARAMETER_ROUTE_STEP_REL", (short)2);
        fpm.add((short)3, "parameter_name", "PARAMETER_ROUTE_STEP_REL", (short)4);
        fpm.add((short)4, "owner_key", "PARAMETER_ROUTE_STEP_REL", (short)2);
        fpm.add((short)5, "owner_type", "PARAMETER_ROUTE_STEP_REL", (short)1);
        fpm.add((short)6, "route_step_key", "PARAMETER_ROUTE_STEP_REL", (short)2);
        return fpm;
    }

    /**
     * Builds the map for type 214 over PORT: owner key and type (9, 10) and an enabled flag (11),
     * the same extra columns at the same ids that createConnectionMap uses on CONNECTION.
     */
    private static FilterAttributeMap createPortMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "port_key", "PORT", (short)2);
        fpm.add((short)3, "port_name", "PORT", (short)4);
        fpm.add((short)6, "category", "PORT", (short)4);
        fpm.add((short)5, "description", "PORT", (short)4);
        fpm.add((short)7, "creation_time", "PORT", (short)6);
        fpm.add((short)8, "last_modified_time", "PORT", (short)6);
        fpm.add((short)4, "site_num", "PORT", (short)1);
        fpm.add((short)9, "owner_key", "PORT", (short)2);
        fpm.add((short)10, "owner_type", "PORT", (short)1);
        fpm.add((short)11, "enabled", "PORT", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 23. LINE holds identity, location_key (19), work_schedule_key (25),
     * capacity (26, code 10) and sublot_access_type (27); ids 9 to 16 come from
     * RESOURCE_OBJECT_STATUS and location (20) from LOCATION, so filters on those must be
     * qualified with those tables. Ids 17, 18 and 21 to 24 are unused.
     */
    private static FilterAttributeMap createProductionLineMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "p_line_key", "LINE", (short)2);
        fpm.add((short)3, "p_line_name", "LINE", (short)4);
        fpm.add((short)6, "category", "LINE", (short)4);
        fpm.add((short)5, "description", "LINE", (short)4);
        fpm.add((short)7, "creation_time", "LINE", (short)6);
        fpm.add((short)8, "last_modified_time", "LINE", (short)6);
        fpm.add((short)4, "site_num", "LINE", (short)1);
        // Ids 9 to 16 are the resource status block that createWorkCenterMap and
        // createEquipmentMap register under the same ids; createWorkFlowMap has the same block
        // without complete_time at 13.
        fpm.add((short)9, "priority", "RESOURCE_OBJECT_STATUS", (short)1);
        fpm.add((short)10, "status", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)11, "state", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)12, "start_time", "RESOURCE_OBJECT_STATUS", (short)6);
        fpm.add((short)13, "complete_time", "RESOURCE_OBJECT_STATUS", (short)6);
        fpm.add((short)14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short)4);
        fpm.add((short)19, "location_key", "LINE", (short)2);
        // The location name is taken from LOCATION while location_key above is the line's own
        // column.
        fpm.add((short)20, "location", "LOCATION", (short)4);
        fpm.add((short)25, "work_schedule_key", "LINE", (short)2);
        fpm.add((short)26, "capacity", "LINE", (short)10);
        fpm.add((short)27, "sublot_access_type", "LINE", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 223, a parent/child link over PROD_LINE_CARRIER with the 2/3/4
     * layout.
     */
    private static FilterAttributeMap createProductionLineCarrierMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "PROD_LINE_CARRIER", (short)2);
        fpm.add((short)3, "child_key", "PROD_LINE_CARRIER", (short)2);
        fpm.add((short)4, "site_num", "PROD_LINE_CARRIER", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 180, the parent/child link between production lines and production
     * queues over P_LINE_PRODUCTION_QUEUE.
     */
    private static FilterAttributeMap createProductionLineProductionQueueMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "P_LINE_PRODUCTION_QUEUE", (short)2);
        fpm.add((short)3, "child_key", "P_LINE_PRODUCTION_QUEUE", (short)2);
        fpm.add((short)4, "site_num", "P_LINE_PRODUCTION_QUEUE", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 179 over P_LINE_CELL; CELL is the table name used for work centers,
     * so this is the line-to-work-center link.
     */
    private static FilterAttributeMap createProductionLineWorkCenterMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "P_LINE_CELL", (short)2);
        fpm.add((short)3, "child_key", "P_LINE_CELL", (short)2);
        fpm.add((short)4, "site_num", "P_LINE_CELL", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 24 over PRODUCTION_QUEUE; location_key (9) is its only extra, and
     * unlike lines and work centers it registers no location name from LOCATION.
     */
    private static FilterAttributeMap createProductionQueueMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "p_queue_key", "PRODUCTION_QUEUE", (short)2);
        fpm.add((short)3, "p_queue_name", "PRODUCTION_QUEUE", (short)4);
        fpm.add((short)6, "category", "PRODUCTION_QUEUE", (short)4);
        fpm.add((short)5, "description", "PRODUCTION_QUEUE", (short)4);
        fpm.add((short)7, "creation_time", "PRODUCTION_QUEUE", (short)6);
        fpm.add((short)8, "last_modified_time", "PRODUCTION_QUEUE", (short)6);
        fpm.add((short)4, "site_num", "PRODUCTION_QUEUE", (short)1);
        fpm.add((short)9, "location_key", "PRODUCTION_QUEUE", (short)2);
        return fpm;
    }

    /**
     * Builds the map for type 216, parent/child link over PROD_LINE_STORAGE_UNIT.
     */
    private static FilterAttributeMap createProductionLineStorageUnitMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "parent_key", "PROD_LINE_STORAGE_UNIT", (short)2);
        fpm.add((short)3, "child_key", "PROD_LINE_STORAGE_UNIT", (short)2);
        fpm.add((short)4, "site_num", "PROD_LINE_STORAGE_UNIT", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 115 over REPORT_DATADEF; name and revision are at 9 and 10, leaving
     * id 3 unregistered.
     */
    private static FilterAttributeMap createReportDataDefinitionMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "report_datadef_key", "REPORT_DATADEF", (short)2);
        fpm.add((short)6, "category", "REPORT_DATADEF", (short)4);
        fpm.add((short)5, "description", "REPORT_DATADEF", (short)4);
        fpm.add((short)9, "report_datadef_name", "REPORT_DATADEF", (short)4);
        fpm.add((short)10, "report_datadef_revision", "REPORT_DATADEF", (short)4);
        fpm.add((short)7, "creation_time", "REPORT_DATADEF", (short)6);
        fpm.add((short)8, "last_modified_time", "REPORT_DATADEF", (short)6);
        fpm.add((short)4, "site_num", "REPORT_DATADEF", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 117 over REPORT_DESIGN: name and revision at 9 and 10,
     * report_datadef_key at 11 and locale_key at 12; id 3 is unused.
     */
    private static FilterAttributeMap createReportDesignMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "report_design_key", "REPORT_DESIGN", (short)2);
        fpm.add((short)6, "category", "REPORT_DESIGN", (short)4);
        fpm.add((short)5, "description", "REPORT_DESIGN", (short)4);
        fpm.add((short)12, "locale_key", "REPORT_DESIGN", (short)4);
        fpm.add((short)9, "report_design_name", "REPORT_DESIGN", (short)4);
        fpm.add((short)10, "report_design_revision", "REPORT_DESIGN", (short)4);
        fpm.add((short)11, "report_datadef_key", "REPORT_DESIGN", (short)2);
        fpm.add((short)7, "creation_time", "REPORT_DESIGN", (short)6);
        fpm.add((short)8, "last_modified_time", "REPORT_DESIGN", (short)6);
        fpm.add((short)4, "site_num", "REPORT_DESIGN", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 118 over REPORT with ids 2 to 16 complete: report_design_key (9),
     * report_super_key (10), guid (11) and print details at 12 to 16, added in descending id
     * order.
     */
    private static FilterAttributeMap createReportMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)6, "category", "REPORT", (short)4);
        fpm.add((short)2, "report_key", "REPORT", (short)2);
        fpm.add((short)3, "report_name", "REPORT", (short)4);
        fpm.add((short)5, "description", "REPORT", (short)4);
        fpm.add((short)11, "guid", "REPORT", (short)4);
        fpm.add((short)9, "report_design_key", "REPORT", (short)2);
        fpm.add((short)10, "report_super_key", "REPORT", (short)2);
        fpm.add((short)7, "creation_time", "REPORT", (short)6);
        fpm.add((short)8, "last_modified_time", "REPORT", (short)6);
        fpm.add((short)4, "site_num", "REPORT", (short)1);
        fpm.add((short)16, "number_printouts", "REPORT", (short)1);
        fpm.add((short)15, "format_type", "REPORT", (short)1);
        fpm.add((short)14, "report_kind", "REPORT", (short)1);
        fpm.add((short)13, "printed_by_user_name", "REPORT", (short)4);
        fpm.add((short)12, "printed_on_station", "REPORT", (short)4);
        return fpm;
    }

    /**
     * Builds the map for type 26 over RESOURCE_CONDITION; form_key and image_key (9, 10) are its
     * only references.
     */
    private static FilterAttributeMap createResourceConditionMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "resource_condition_key", "RESOURCE_CONDITION", (short)2);
        fpm.add((short)3, "resource_condition_name", "RESOURCE_CONDITION", (short)4);
        fpm.add((short)6, "category", "RESOURCE_CONDITION", (short)4);
        fpm.add((short)5, "description", "RESOURCE_CONDITION", (short)4);
        fpm.add((short)7, "creation_time", "RESOURCE_CONDITION", (short)6);
        fpm.add((short)8, "last_modified_time", "RESOURCE_CONDITION", (short)6);
        fpm.add((short)4, "site_num", "RESOURCE_CONDITION", (short)1);
        fpm.add((short)9, "form_key", "RESOURCE_CONDITION", (short)2);
        fpm.add((short)10, "image_key", "RESOURCE_CONDITION", (short)2);
        return fpm;
    }

    /**
     * Builds the map for type 27 over RESOURCE_OBJECT_HISTORY: the resource (robj_key, robj_type),
     * start and complete comment, time and user, the condition, route and step names and
     * queue_time (15). Id 3 is unused.
     */
    private static FilterAttributeMap createResourceObjectHistoryMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "robj_history_key", "RESOURCE_OBJECT_HISTORY", (short)2);
        fpm.add((short)4, "site_num", "RESOURCE_OBJECT_HISTORY", (short)1);
        fpm.add((short)5, "robj_key", "RESOURCE_OBJECT_HISTORY", (short)2);
        fpm.add((short)6, "robj_type", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)7, "complete_comment", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)8, "complete_count", "RESOURCE_OBJECT_HISTORY", (short)1);
        fpm.add((short)9, "complete_reason", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)10, "complete_time", "RESOURCE_OBJECT_HISTORY", (short)6);
        fpm.add((short)11, "complete_user_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)12, "resource_condition_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)13, "resource_route_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)14, "resource_step_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)15, "queue_time", "RESOURCE_OBJECT_HISTORY", (short)6);
        fpm.add((short)16, "start_comment", "RESOURCE_OBJECT_HISTORY", (short)4);
        fpm.add((short)17, "start_time", "RESOURCE_OBJECT_HISTORY", (short)6);
        fpm.add((short)18, "start_user_name", "RESOURCE_OBJECT_HISTORY", (short)4);
        return fpm;
    }

    /**
     * Builds the map for type 28 over RESOURCE_ROUTE; form_key (9) is the only extra column.
     */
    private static FilterAttributeMap createResourceRouteMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "resource_route_key", "RESOURCE_ROUTE", (short)2);
        fpm.add((short)3, "resource_route_name", "RESOURCE_ROUTE", (short)4);
        fpm.add((short)6, "category", "RESOURCE_ROUTE", (short)4);
        fpm.add((short)5, "description", "RESOURCE_ROUTE", (short)4);
        fpm.add((short)7, "creation_time", "RESOURCE_ROUTE", (short)6);
        fpm.add((short)8, "last_modified_time", "RESOURCE_ROUTE", (short)6);
        fpm.add((short)4, "site_num", "RESOURCE_ROUTE", (short)1);
        fpm.add((short)9, "form_key", "RESOURCE_ROUTE", (short)2);
        return fpm;
    }

    /**
     * Builds the map for type 29 over RESOURCE_STEP with only key, name and site; getDataType
     * rejects every other id for this type.
     */
    private static FilterAttributeMap createResourceStepMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "resource_step_key", "RESOURCE_STEP", (short)2);
        fpm.add((short)3, "resource_step_name", "RESOURCE_STEP", (short)4);
        fpm.add((short)4, "site_num", "RESOURCE_STEP", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 157 over UDA_VALUE_LIST. It registers neither id 2 nor 3: owner_type
     * and column_name (9, 10), list_type (11), value columns (12, 13, 16, 17), object_key and
     * object_type (14, 15) and site_num (4) are all there is.
     */
    private static FilterAttributeMap createUDAListMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)9, "owner_type", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)10, "column_name", "UDA_VALUE_LIST", (short)4);
        fpm.add((short)11, "list_type", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)12, "string_value", "UDA_VALUE_LIST", (short)4);
        fpm.add((short)13, "int_value", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)14, "object_key", "UDA_VALUE_LIST", (short)2);
        fpm.add((short)15, "object_type", "UDA_VALUE_LIST", (short)1);
        fpm.add((short)16, "decimal_value", "UDA_VALUE_LIST", (short)5);
        fpm.add((short)17, "measured_value", "UDA_VALUE_LIST", (short)4);
        fpm.add((short)4, "site_num", "UDA_VALUE_LIST", (short)1);
        return fpm;
    }

    /**
     * Builds the map for type 30 over ROUTE: form_key (9), the effectivity window (10, 11) and
     * internal and external revision (12, 13).
     */
    private static FilterAttributeMap createRouteMap() {
        FilterAttributeMap fpm = new FilterAttributeMap();
        fpm.add((short)2, "route_key", "ROUTE", (short)2);
        fpm.add((short)3, "route_name", "ROUTE", (short)4);
        fpm.add((short)6, "category", "ROUTE", (short)4);
        fpm.add((short)5, "description", "ROUTE", (short)4);
        fpm.add((short)7, "creation_time", "ROUTE", (short)6);
        fpm.add((short)8, "last_modified_time", "ROUTE", (short)6);
        fpm.add((short)4, "site_num", "ROUTE", (short)1);
        fpm.add((short)9, "form_key", "ROUTE", (short)2);
        fpm.add((short)10, "effectivity_start", "ROUTE", (short)6);
        fpm.add((short)11, "effectivity_end", "ROUTE", (short)6);
        fpm.add((short)12, "route_revision", "ROUTE", (short)4);
        fpm.add((short)13, "route_ext_revision", "ROUTE", (short)4);
        return fpm;
    }

	/*
	 * Generates the map of filterable properties for the Route Operation table.
	 * 
	 * @return FilterAttributeMap object containing Route Operation filterable
	 * properties
	 */
	private static FilterAttributeMap createRouteOperationMap() {
		// Builds the map for type 32 over OPERATION, whose key and name columns are op_key and
		// op_name; checklist_key, form_key and image_key (9 to 11) are its only extras.
		FilterAttributeMap route_operation_map = new FilterAttributeMap();
		route_operation_map.add((short) 2, "op_key", "OPERATION",
				(short) 2);
		route_operation_map.add((short) 3, "op_name", "OPERATION",
				(short) 4);
		route_operation_map.add((short) 6, "category", "OPERATION",
				(short) 4);
		route_operation_map.add((short) 5, "description", "OPERATION",
				(short) 4);
		route_operation_map.add((short) 7, "creation_time", "OPERATION",
				(short) 6);
		route_operation_map.add((short) 8, "last_modified_time",
				"OPERATION", (short) 6);
		route_operation_map.add((short) 4, "site_num", "OPERATION",
				(short) 1);
		route_operation_map.add((short) 9, "checklist_key",
				"OPERATION", (short) 2);
		route_operation_map.add((short) 10, "form_key", "OPERATION",
				(short) 2);
		route_operation_map.add((short) 11, "image_key", "OPERATION",
				(short) 2);
		return route_operation_map;
	}

	/*
	 * Generates the map of filterable properties for the Route Queue table.
	 * 
	 * @return FilterAttributeMap object containing Route Queue filterable
	 * properties
	 */
	private static FilterAttributeMap createRouteQueueMap() {
		// Builds the map for type 33 over ROUTE_QUEUE. It has no category, description or time
		// columns; after the parent route_key (5) come durations, capacity, pixel position and
		// flags (6 to 13), all code 1.
		FilterAttributeMap route_queue_map = new FilterAttributeMap();
		route_queue_map.add((short) 2, "queue_key", "ROUTE_QUEUE", (short) 2);
		route_queue_map.add((short) 3, "queue_name", "ROUTE_QUEUE", (short) 4);
		route_queue_map.add((short) 5, "route_key", "ROUTE_QUEUE", (short) 2);
		route_queue_map.add((short) 6, "queue_duration", "ROUTE_QUEUE", (short) 1);
		route_queue_map.add((short) 7, "est_duration_to_completion", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 8, "capacity", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 9, "pixel_x", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 10, "pixel_y", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 11, "queue_type", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 12, "p_queue_assigned", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 13, "auto_start", "ROUTE_QUEUE", (short) 1);
	    route_queue_map.add((short) 4, "site_num", "ROUTE_QUEUE", (short) 1);

		return route_queue_map;
	}

	/*
	 * Generates the map of filterable properties for the Route Step table.
	 * 
	 * @return FilterAttributeMap object containing Route Step filterable
	 * properties
	 */
	private static FilterAttributeMap createRouteStepMap() {
		// Builds the map for type 34 over ROUTE_STEP with ids 2 to 23 all registered. The route,
		// operation, list, form and checklist references (6, 7, 14 to 16, 19) use code 2,
		// route_step_type, dependencies and reasons (5, 20, 22) code 4, and the remaining settings
		// code 1.
		FilterAttributeMap route_step_map = new FilterAttributeMap();
		
		route_step_map.add((short) 2, "route_step_key", "ROUTE_STEP", (short) 2);
		route_step_map.add((short) 3, "route_step_name", "ROUTE_STEP", (short) 4);
		route_step_map.add((short) 5, "route_step_type", "ROUTE_STEP", (short) 4);
		route_step_map.add((short) 6, "route_key", "ROUTE_STEP", (short) 2);
		route_step_map.add((short) 7, "op_key", "ROUTE_STEP", (short) 2);
		route_step_map.add((short) 8, "cycle_duration", "ROUTE_STEP", (short) 1);
		route_step_map.add((short) 9, "cycle_duration_type", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 10, "failure", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 11, "value_added", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 12, "pixel_x", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 13, "pixel_y", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 14, "inst_list_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 15, "dcs_list_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 16, "form_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 17, "label_width", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 18, "border_flag", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 19, "checklist_key", "ROUTE_STEP", (short) 2);
	    route_step_map.add((short) 20, "dependencies", "ROUTE_STEP", (short) 4);
	    route_step_map.add((short) 21, "enforcement", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 22, "reasons", "ROUTE_STEP", (short) 4);
	    route_step_map.add((short) 23, "work_center_assigned", "ROUTE_STEP", (short) 1);
	    route_step_map.add((short) 4, "site_num", "ROUTE_STEP", (short) 1);

		return route_step_map;
	}

	/*
	 * Generates the map of filterable properties for the Shift table.
	 * 
	 * @return FilterAttributeMap object containing Shift filterable
	 * properties
	 */
	private static FilterAttributeMap createShiftMap() {
		// Builds the map for type 198 over SHIFT with only the seven common columns; shifts are
		// referenced elsewhere by shift_key in the user, user group and schedule relation maps.
		FilterAttributeMap shift_map = new FilterAttributeMap();
		shift_map.add((short) 2, "shift_key", "SHIFT", (short) 2);
		shift_map.add((short) 3, "shift_name", "SHIFT", (short) 4);
		shift_map.add((short) 6, "category", "SHIFT", (short) 4);
		shift_map.add((short) 5, "description", "SHIFT", (short) 4);
		shift_map.add((short) 7, "creation_time", "SHIFT", (short) 6);
		shift_map.add((short) 8, "last_modified_time", "SHIFT", (short) 6);
		shift_map.add((short) 4, "site_num", "SHIFT", (short) 1);
		return shift_map;
	}

	/*
	 * Generates the map of filterable properties for the Site table.
	 * 
	 * @return FilterAttributeMap object containing Site filterable properties
	 */
	private static FilterAttributeMap createSiteMap() {
		// Builds the map for type 170 over FACTORY: location_key (9) and work_schedule_key (11)
		// are FACTORY columns, while location (10) is taken from LOCATION, as in the area map.
		FilterAttributeMap site_map = new FilterAttributeMap();
		site_map.add((short) 2, "site_key", "FACTORY", (short) 2);
		site_map.add((short) 3, "site_name", "FACTORY", (short) 4);
		site_map.add((short) 6, "category", "FACTORY", (short) 4);
		site_map.add((short) 5, "description", "FACTORY", (short) 4);
		site_map.add((short) 7, "creation_time", "FACTORY", (short) 6);
		site_map.add((short) 8, "last_modified_time", "FACTORY", (short) 6);
		site_map.add((short) 4, "site_num", "FACTORY", (short) 1);
		site_map.add((short) 9, "location_key", "FACTORY", (short) 2);
		site_map.add((short) 10, "location", "LOCATION", (short) 4);
		site_map.add((short) 11, "work_schedule_key", "FACTORY", (short) 2);
		return site_map;
	}

	/*
	 * Generates the map of filterable properties for the Site Area
	 * (Factory-Workshop) table.
	 * 
	 * @return FilterAttributeMap object containing Site Area (Factory-Workshop)
	 * filterable properties
	 */
	private static FilterAttributeMap createSiteAreaMap() {
		// Builds the map for type 177, the parent/child link over FACTORY_WORKSHOP, the tables
		// that createSiteMap and createAreaMap use for sites and areas.
		FilterAttributeMap site_area_map = new FilterAttributeMap();
		site_area_map.add((short) 2, "parent_key", "FACTORY_WORKSHOP", (short) 2);
		site_area_map.add((short) 3, "child_key", "FACTORY_WORKSHOP", (short) 2);
		site_area_map.add((short) 4, "site_num", "FACTORY_WORKSHOP", (short) 1);
		return site_area_map;
	}

	/*
	 * Generates the map of filterable properties for the Site Information table.
	 * 
	 * @return FilterAttributeMap object containing Site Information filterable
	 * properties
	 */
	private static FilterAttributeMap createSiteInfoMap() {
		// Builds the map for type 37 over SITE_INFO; site_num is id 2 here rather than 4, with
		// site_id and site_hostname at 3 and 4.
		FilterAttributeMap site_info_map = new FilterAttributeMap();
		site_info_map.add((short) 2, "site_num", "SITE_INFO", (short) 1);
		site_info_map.add((short) 3, "site_id", "SITE_INFO", (short) 4);
		site_info_map.add((short) 4, "site_hostname", "SITE_INFO", (short) 4);
		return site_info_map;
	}


	/*
	 * Generates the map of filterable properties for the Specification table.
	 * 
	 * @return FilterAttributeMap object containing Specification table filterable
	 * properties
	 */
	private static FilterAttributeMap createSpecificationMap() {
		// Builds the map for type 71 over SPECIFICATION: six limit columns at ids 5 to 10, all
		// code 5, ordered from upper_boundary through the spec and control limits to
		// lower_boundary.
		FilterAttributeMap spec_map = new FilterAttributeMap();
		spec_map.add((short) 2, "specification_key", "SPECIFICATION", (short) 2);
		spec_map.add((short) 4, "site_num", "SPECIFICATION", (short) 1);
		spec_map.add((short) 3, "specification_name", "SPECIFICATION", (short) 4);
		spec_map.add((short) 5, "upper_boundary", "SPECIFICATION", (short) 5);
		spec_map.add((short) 6, "upper_spec_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 7, "upper_control_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 8, "lower_control_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 9, "lower_spec_limit", "SPECIFICATION", (short) 5);
		spec_map.add((short) 10, "lower_boundary", "SPECIFICATION", (short) 5);
		return spec_map;
	}

	/*
	 * Generates the map of filterable properties for the STA instance (STA_)
	 * table.
	 * 
	 * @return FilterAttributeMap object containing STA_ filterable properties
	 */
	private static FilterAttributeMap createSTAInstanceMap() {
		// Builds the map for type 186 under the literal table name STA_, which getAttribute
		// substitutes for the caller's table part; only ids 2, 4, 5 and 7 are registered. Other
		// columns still pass getAttribute through its type 186 fallback with code 6, but
		// getDataType knows only these four ids.
		FilterAttributeMap sta_map = new FilterAttributeMap();
		sta_map.add((short) 2, "sta_instance_key", "STA_", (short) 2);
		sta_map.add((short) 5, "last_modified_time", "STA_", (short) 6);
		sta_map.add((short) 4, "site_num", "STA_", (short) 1);
		sta_map.add((short) 7, "object_state_history_key", "STA_", (short) 2);
		return sta_map;
	}

	/*
	 * Generates the map of filterable properties for the Station table.
	 * 
	 * @return FilterAttributeMap object containing Station filterable properties
	 */
	private static FilterAttributeMap createStationMap() {
		// Builds the map for type 38 over STATION; its name column is station (3), and
		// location_key, wc_key and form_key (9 to 11) refer to a location, a work center and a
		// form.
		FilterAttributeMap station_map = new FilterAttributeMap();
		station_map.add((short) 2, "station_key", "STATION", (short) 2);
		station_map.add((short) 3, "station", "STATION", (short) 4);
		station_map.add((short) 6, "category", "STATION", (short) 4);
		station_map.add((short) 5, "description", "STATION", (short) 4);
		station_map.add((short) 7, "creation_time", "STATION", (short) 6);
		station_map.add((short) 8, "last_modified_time", "STATION", (short) 6);
		station_map.add((short) 4, "site_num", "STATION", (short) 1);
		station_map.add((short) 9, "location_key", "STATION", (short) 2);
		station_map.add((short) 10, "wc_key", "STATION", (short) 2);
		station_map.add((short) 11, "form_key", "STATION", (short) 2);
		return station_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Unit table.
	 * 
	 * @return FilterAttributeMap object containing Storage Unit filterable
	 * properties
	 */
	private static FilterAttributeMap createStorageUnitMap() {
		// Builds the map for type 208 over STORAGE_UNIT with ids 2 to 17 complete: location_key
		// (9), sublot access type and capacity (10, 11), part_class_key (12), storage durations
		// (13, 14), durability and mobility types (15, 16) and logically_empty_quantity (17);
		// capacity and that quantity use code 10.
		FilterAttributeMap storage_unit_map = new FilterAttributeMap();
		storage_unit_map.add((short) 2, "storage_unit_key", "STORAGE_UNIT", (short) 2);
		storage_unit_map.add((short) 3, "storage_unit_name", "STORAGE_UNIT", (short) 4);
		storage_unit_map.add((short) 6, "category", "STORAGE_UNIT", (short) 4);
		storage_unit_map.add((short) 5, "description", "STORAGE_UNIT", (short) 4);
		storage_unit_map.add((short) 7, "creation_time", "STORAGE_UNIT", (short) 6);
		storage_unit_map.add((short) 8, "last_modified_time", "STORAGE_UNIT", (short) 6);
		storage_unit_map.add((short) 4, "site_num", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 9, "location_key", "STORAGE_UNIT", (short) 2);
		storage_unit_map.add((short) 15, "durability_type", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 14, "max_storage_duration", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 13, "min_storage_duration", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 16, "mobility_type", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 12, "part_class_key", "STORAGE_UNIT", (short) 2);
		storage_unit_map.add((short) 10, "sublot_access_type", "STORAGE_UNIT", (short) 1);
		storage_unit_map.add((short) 11, "sublot_capacity", "STORAGE_UNIT", (short) 10);
		storage_unit_map.add((short) 17, "logically_empty_quantity", "STORAGE_UNIT", (short) 10);
		return storage_unit_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Unit Class table.
	 * 
	 * @return FilterAttributeMap object containing Storage Unit Class filterable
	 * properties
	 */
	private static FilterAttributeMap createStorageUnitClassMap() {
		// Builds the map for type 209 over STORAGE_UNIT_CLASS with the seven common columns,
		// numbered like the other class maps.
		FilterAttributeMap storage_unit_class_map = new FilterAttributeMap();
		storage_unit_class_map.add((short) 2, "storage_unit_class_key", "STORAGE_UNIT_CLASS", (short) 2);
		storage_unit_class_map.add((short) 3, "storage_unit_class_name", "STORAGE_UNIT_CLASS", (short) 4);
		storage_unit_class_map.add((short) 6, "category", "STORAGE_UNIT_CLASS", (short) 4);
		storage_unit_class_map.add((short) 5, "description", "STORAGE_UNIT_CLASS", (short) 4);
		storage_unit_class_map.add((short) 7, "creation_time", "STORAGE_UNIT_CLASS", (short) 6);
		storage_unit_class_map.add((short) 8, "last_modified_time", "STORAGE_UNIT_CLASS", (short) 6);
		storage_unit_class_map.add((short) 4, "site_num", "STORAGE_UNIT_CLASS", (short) 1);
		return storage_unit_class_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Unit Class -
	 * Storage Unit table.
	 * 
	 * @return FilterAttributeMap object containing Storage Unit Class - Storage
	 * Unit filterable properties
	 */
	private static FilterAttributeMap createStorageUnitClassStorageUnitMap() {
		// Builds the map for type 210, the storage unit class membership link, with row key 5,
		// site 2, class key 3 and storage unit key 4.
		FilterAttributeMap storage_unit_class_storage_unit_map = new FilterAttributeMap();
		storage_unit_class_storage_unit_map.add((short) 5, "storage_unit_class_su_key", "STORAGE_UNIT_CLASS_SU", (short) 2);
		storage_unit_class_storage_unit_map.add((short) 2, "site_num", "STORAGE_UNIT_CLASS_SU", (short) 1);
		storage_unit_class_storage_unit_map.add((short) 3, "storage_unit_class_key", "STORAGE_UNIT_CLASS_SU", (short) 2);
		storage_unit_class_storage_unit_map.add((short) 4, "storage_unit_key", "STORAGE_UNIT_CLASS_SU", (short) 2);
		return storage_unit_class_storage_unit_map;
	}

	/*
	 * Generates the map of filterable properties for the Storage Zone table.
	 * 
	 * @return FilterAttributeMap object containing Storage Zone filterable
	 * properties
	 */
	private static FilterAttributeMap createStorageZoneMap() {
		// Builds the map for type 211 over STORAGE_ZONE; location_key (9) is its only extra
		// column.
		FilterAttributeMap storage_zone_map = new FilterAttributeMap();
		storage_zone_map.add((short) 2, "storage_zone_key", "STORAGE_ZONE", (short) 2);
		storage_zone_map.add((short) 3, "storage_zone_name", "STORAGE_ZONE", (short) 4);
		storage_zone_map.add((short) 6, "category", "STORAGE_ZONE", (short) 4);
		storage_zone_map.add((short) 5, "description", "STORAGE_ZONE", (short) 4);
		storage_zone_map.add((short) 7, "creation_time", "STORAGE_ZONE", (short) 6);
		storage_zone_map.add((short) 8, "last_modified_time", "STORAGE_ZONE", (short) 6);
		storage_zone_map.add((short) 4, "site_num", "STORAGE_ZONE", (short) 1);
		storage_zone_map.add((short) 9, "location_key", "STORAGE_ZONE", (short) 2);
		return storage_zone_map;
	}

	/*
	 * Generates the STORAGEZONE_CARRIER map of filterable attributes.
	 * 
	 * @return map of filterable attributes for STORAGEZONE_CARRIER
	 */
	private static FilterAttributeMap createStorageZoneCarrierMap() {
		// Builds the map for type 225, parent/child link over STORAGEZONE_CARRIER.
		FilterAttributeMap storage_zone_carrier_map = new FilterAttributeMap();
		storage_zone_carrier_map.add((short) 2, "parent_key", "STORAGEZONE_CARRIER", (short) 2);
		storage_zone_carrier_map.add((short) 3, "child_key", "STORAGEZONE_CARRIER", (short) 2);
		storage_zone_carrier_map.add((short) 4, "site_num", "STORAGEZONE_CARRIER", (short) 1);
		return storage_zone_carrier_map;
	}

	/*
	 * Generates the STORAGEZONE_STORAGEUNIT map of filterable attributes.
	 * 
	 * @return map of filterable attributes for STORAGEZONE_STORAGEUNIT
	 */
	private static FilterAttributeMap createStorageZoneStorageUnitMap() {
		// Builds the map for type 212, parent/child link over STORAGEZONE_STORAGEUNIT.
		FilterAttributeMap storage_zone_storageunit_map = new FilterAttributeMap();
		storage_zone_storageunit_map.add((short) 2, "parent_key", "STORAGEZONE_STORAGEUNIT", (short) 2);
		storage_zone_storageunit_map.add((short) 3, "child_key", "STORAGEZONE_STORAGEUNIT", (short) 2);
		storage_zone_storageunit_map.add((short) 4, "site_num", "STORAGEZONE_STORAGEUNIT", (short) 1);
		return storage_zone_storageunit_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot table.
	 * 
	 * @return FilterAttributeMap object containing Sublot filterable properties
	 */
	private static FilterAttributeMap createSublotMap() {
		// Builds the map for type 106 over SUBLOT: the batch (9) and batch_type (23), container
		// placement and entry time, quantity columns at 12 to 17 (code 10), expiration, joined and
		// loaded times, and is_working_sublot (28). loaded_time_long is registered with code 2
		// next to loaded_time with code 6. Id 21 is unused.
		FilterAttributeMap sublot_map = new FilterAttributeMap();
		sublot_map.add((short) 2, "sublot_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 3, "sublot_name", "SUBLOT", (short) 4);
		sublot_map.add((short) 6, "category", "SUBLOT", (short) 4);
		sublot_map.add((short) 5, "description", "SUBLOT", (short) 4);
		sublot_map.add((short) 7, "creation_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 9, "batch_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 10, "container_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 18, "container_key", "SUBLOT", (short) 2);
		sublot_map.add((short) 19, "container_type", "SUBLOT", (short) 4);
		sublot_map.add((short) 20, "inv_container_entry_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 11, "logically_empty", "SUBLOT", (short) 1);
		sublot_map.add((short) 4, "site_num", "SUBLOT", (short) 1);
		sublot_map.add((short) 12, "logically_empty_quantity", "SUBLOT", (short) 10);
		sublot_map.add((short) 13, "quantity", "SUBLOT", (short) 10);
		sublot_map.add((short) 14, "initial_quantity", "SUBLOT", (short) 10);
		sublot_map.add((short) 15, "potency", "SUBLOT", (short) 10);
		sublot_map.add((short) 16, "quantity_consumed", "SUBLOT", (short) 10);
		sublot_map.add((short) 17, "quantity_scrapped_consumed", "SUBLOT", (short) 10);
		sublot_map.add((short) 8, "last_modified_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 22, "expiration_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 23, "batch_type", "SUBLOT", (short) 1);
		sublot_map.add((short) 24, "joined_start_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 25, "joined_end_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 26, "loaded_time", "SUBLOT", (short) 6);
		sublot_map.add((short) 27, "loaded_time_long", "SUBLOT", (short) 2);
		sublot_map.add((short) 28, "is_working_sublot", "SUBLOT", (short) 1);
		return sublot_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot Quantity history
	 * view.
	 * 
	 * @return FilterAttributeMap object containing Sublot Quantity history
	 * filterable properties
	 */
	private static FilterAttributeMap createSublotQuantityHistoryMap() {
		// Builds the map for type 229 over SUBLOT_QUANTITY_HISTORY_V; only ids 9 to 12 are
		// registered, so neither a key nor site_num resolves through this map.
		FilterAttributeMap sublot_quantity_history_map = new FilterAttributeMap();
		sublot_quantity_history_map.add((short) 9, "sublot_key",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 2);
		sublot_quantity_history_map.add((short) 10, "begin_time",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 6);
		sublot_quantity_history_map.add((short) 11, "end_time",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 6);
		sublot_quantity_history_map.add((short) 12, "transfer_type",
				"SUBLOT_QUANTITY_HISTORY_V", (short) 4);

		return sublot_quantity_history_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot Relation table.
	 * 
	 * @return FilterAttributeMap object containing Sublot Relation Table filterable
	 * properties
	 */
	private static FilterAttributeMap createSublotRelationMap() {
		// Builds the map for type 228 over SUBLOT_RELATION with ids 2 to 15 complete: source and
		// target batch key, type and sublot (8 to 13), quantity (7), relation type (14), and
		// references to the order step input, contributor, part and inventory batch operation (5,
		// 4, 6, 15). site_num is id 3 here.
		FilterAttributeMap sublot_relation_map = new FilterAttributeMap();

		sublot_relation_map.add((short) 2, "sublot_relation_key", "SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 3, "site_num", "SUBLOT_RELATION", (short) 1);
		sublot_relation_map.add((short) 8, "source_batch_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 9, "source_batch_type", "SUBLOT_RELATION",
				(short) 1);
		sublot_relation_map.add((short) 11, "target_batch_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 12, "target_batch_type", "SUBLOT_RELATION",
				(short) 1);
		sublot_relation_map.add((short) 10, "source_sublot_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 13, "target_sublot_key",
				"SUBLOT_RELATION", (short) 2);
		sublot_relation_map.add((short) 7, "quantity", "SUBLOT_RELATION",
				(short) 10);
		sublot_relation_map.add((short) 14, "type", "SUBLOT_RELATION",
				(short) 1);
		sublot_relation_map.add((short) 5, "osi_key", "SUBLOT_RELATION",
				(short) 2);
		sublot_relation_map.add((short) 4, "contributor_id", "SUBLOT_RELATION",
				(short) 4);
		sublot_relation_map.add((short) 6, "part_key", "SUBLOT_RELATION",
				(short) 2);
		sublot_relation_map.add((short) 15, "inv_batch_operation_key",
				"SUBLOT_RELATION", (short) 2);
		return sublot_relation_map;
	}

	/*
	 * Generates the map of filterable properties for the Sublot Storage History table.
	 * 
	 * @return FilterAttributeMap object containing Sublot Storage History filterable
	 * properties
	 */
	private static FilterAttributeMap createSublotStorageHistoryMap() {
		// Builds the map for type 226 over SUBLOT_STORAGE_HISTORY: the sublot (5), the inventory
		// container key and type (6, 7) and entry and exit shift, time and user (8 to 13). Id 3 is
		// unused; createInventoryContainerHistoryMap has the same entry and exit columns.
		FilterAttributeMap sublot_storage_history_map = new FilterAttributeMap();
		sublot_storage_history_map.add((short) 5, "sublot_key",
				"SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 6, "inventory_container_key",
				"SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 7, "inventory_container_type",
				"SUBLOT_STORAGE_HISTORY", (short) 4);
		sublot_storage_history_map.add((short) 8, "entry_shift_key",
				"SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 9, "entry_time", "SUBLOT_STORAGE_HISTORY", (short) 6);
		sublot_storage_history_map.add((short) 10, "entry_user_name", "SUBLOT_STORAGE_HISTORY", (short) 4);
		sublot_storage_history_map.add((short) 11, "exit_shift_key", "SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 12, "exit_time", "SUBLOT_STORAGE_HISTORY", (short) 6);
		sublot_storage_history_map.add((short) 13, "exit_user_name", "SUBLOT_STORAGE_HISTORY", (short) 4);
		sublot_storage_history_map.add((short) 2, "sublot_storage_history_key", "SUBLOT_STORAGE_HISTORY", (short) 2);
		sublot_storage_history_map.add((short) 4, "site_num", "SUBLOT_STORAGE_HISTORY", (short) 1);
		return sublot_storage_history_map;
	}

	/*
	 * Generates the map of filterable properties for the Runtime BOM table.
	 * 
	 * @return FilterAttributeMap object containing Runtime BOM filterable
	 * properties
	 */
	private static FilterAttributeMap createRuntimeBOMMap() {
		// Builds the map for type 35 over TBOM; as in createBOMMap the name and revision are at 9
		// and 10, and tobj_key and tobj_type (12, 13) identify the tracked object. Ids 3 and 11
		// are unused.
		FilterAttributeMap runtime_bom = new FilterAttributeMap();
		runtime_bom.add((short) 2, "tbom_key", "TBOM", (short) 2);
		runtime_bom.add((short) 9, "bom_name", "TBOM", (short) 4);
		runtime_bom.add((short) 10, "bom_revision", "TBOM", (short) 4);
		runtime_bom.add((short) 6, "category", "TBOM", (short) 4);
		runtime_bom.add((short) 5, "description", "TBOM", (short) 4);
		runtime_bom.add((short) 7, "creation_time", "TBOM", (short) 6);
		runtime_bom.add((short) 8, "last_modified_time", "TBOM", (short) 6);
		runtime_bom.add((short) 4, "site_num", "TBOM", (short) 1);
		runtime_bom.add((short) 12, "tobj_key", "TBOM", (short) 2);
		runtime_bom.add((short) 13, "tobj_type", "TBOM", (short) 4);
		return runtime_bom;
	}
	
	/*
	 * Generates the map of filterable properties for the Runtime Alternate BOM item table.
	 * Part number and revision come from the PART table.
	 * 
	 * @return FilterAttributeMap object containing Runtime Alternate BOM item filterable
	 * properties
	 */
	private static FilterAttributeMap createRuntimeAlternateBomItemMap() {
		// Builds the map for type 73, mixing TBOM_ALTERNATE_BOM_ITEM columns (ids 2 to 6) with
		// part_number and part_revision taken from PART. A filter on the part must therefore be
		// qualified "PART.part_number", whereas type 72 expects "ALTERNATE_BOM_ITEM.part_number".
		FilterAttributeMap runtime_alternate_bom_item_map = new FilterAttributeMap();
		runtime_alternate_bom_item_map.add((short) 2, "tbom_alternate_bom_item_key", "TBOM_ALTERNATE_BOM_ITEM", (short) 2);
		runtime_alternate_bom_item_map.add((short) 3, "alternate_bom_item_name", "TBOM_ALTERNATE_BOM_ITEM", (short) 4);
		runtime_alternate_bom_item_map.add((short) 4, "site_num", "TBOM_ALTERNATE_BOM_ITEM", (short) 1);
		runtime_alternate_bom_item_map.add((short) 5, "tbom_part_list_key", "TBOM_ALTERNATE_BOM_ITEM", (short) 2);
		runtime_alternate_bom_item_map.add((short) 6, "tbom_key", "TBOM_ALTERNATE_BOM_ITEM", (short) 2);
		runtime_alternate_bom_item_map.add((short) 7, "part_number", "PART", (short) 4);
		runtime_alternate_bom_item_map.add((short) 8, "part_revision", "PART", (short) 4);
		return runtime_alternate_bom_item_map;
	}

    /**
     * Builds the map for type 76 over TBOM_CONSUMPTION_PLAN, the runtime form of
     * createConsumptionPlanMap with tbom_ keys in place of bom_ keys and identical ids.
     */
    private static FilterAttributeMap createRuntimeConsumptionPlanMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "tbom_consumption_plan_key", "TBOM_CONSUMPTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 3, "consumption_plan_name", "TBOM_CONSUMPTION_PLAN", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "TBOM_CONSUMPTION_PLAN", (short) 1);
        filterAttributeMap.add((short) 5, "tbom_part_list_key", "TBOM_CONSUMPTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 6, "tbom_key", "TBOM_CONSUMPTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 7, "route_step_key", "TBOM_CONSUMPTION_PLAN", (short) 2);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 79 over TBOM_PRODUCTION_PLAN, mirroring createProductionPlanMap id
     * for id with runtime keys.
     */
    private static FilterAttributeMap createRuntimeProductionPlanMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "tbom_production_plan_key", "TBOM_PRODUCTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 3, "production_plan_name", "TBOM_PRODUCTION_PLAN", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "TBOM_PRODUCTION_PLAN", (short) 1);
        filterAttributeMap.add((short) 5, "tbom_part_list_key", "TBOM_PRODUCTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 6, "tbom_key", "TBOM_PRODUCTION_PLAN", (short) 2);
        filterAttributeMap.add((short) 7, "route_step_key", "TBOM_PRODUCTION_PLAN", (short) 2);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 36 over TBOM_PART_LIST with ids 2 to 17 complete. It follows the
     * layout of createBOMItemMap but also registers creation_time (7), then adds consumption
     * columns at 13 to 15 and the tracked object at 16 and 17.
     */
    private static FilterAttributeMap createRuntimeBOMItemMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "tbom_part_list_key", "TBOM_PART_LIST", (short) 2);
        filterAttributeMap.add((short) 3, "bom_item_name", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 6, "category", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 5, "description", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "TBOM_PART_LIST", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "TBOM_PART_LIST", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "TBOM_PART_LIST", (short) 1);
        filterAttributeMap.add((short) 9, "quantity", "TBOM_PART_LIST", (short) 3);
        filterAttributeMap.add((short) 13, "quantity_consumed", "TBOM_PART_LIST", (short) 3);
        filterAttributeMap.add((short) 14, "record_consumption", "TBOM_PART_LIST", (short) 1);
        filterAttributeMap.add((short) 15, "status", "TBOM_PART_LIST", (short) 4);
        filterAttributeMap.add((short) 16, "tobj_key", "TBOM_PART_LIST", (short) 2);
        filterAttributeMap.add((short) 17, "tobj_type", "TBOM_PART_LIST", (short) 4);

        // The part number and revision come from PART, so a filter must name that table, not
        // TBOM_PART_LIST.
        filterAttributeMap.add((short) 10, "part_number", "PART", (short) 4);
        filterAttributeMap.add((short) 11, "part_revision", "PART", (short) 4);

        filterAttributeMap.add((short) 12, "tbom_key", "TBOM_PART_LIST", (short) 2);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 41 over TEST_LIST; test_definition_key and test_definition_name are
     * key and name, and ids 9 to 11 hold keys of the result code, defect code and repair code
     * lists.
     */
    private static FilterAttributeMap createTestDefinitionMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "test_definition_key", "TEST_LIST", (short) 2);
        filterAttributeMap.add((short) 3, "test_definition_name", "TEST_LIST", (short) 4);
        filterAttributeMap.add((short) 6, "category", "TEST_LIST", (short) 4);
        filterAttributeMap.add((short) 5, "description", "TEST_LIST", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "TEST_LIST", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "TEST_LIST", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "TEST_LIST", (short) 1);
        filterAttributeMap.add((short) 9, "test_result_code_list_key", "TEST_LIST", (short) 2);
        filterAttributeMap.add((short) 10, "defect_code_list_key", "TEST_LIST", (short) 2);
        filterAttributeMap.add((short) 11, "repair_code_list_key", "TEST_LIST", (short) 2);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 42 over TEST_INSTANCE: context names (user, route, location, step,
     * operation, line; 9 to 13 and 24), the tested object (14, 17, 18), pass and valid flags and
     * pass_count, start and end times, the test definition (21), the history row (23) and the
     * equipment key (25). Ids 3, 5, 6 and 26 are unused.
     */
    private static FilterAttributeMap createTestInstanceMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 9, "user_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 10, "route_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 11, "location", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 12, "route_step_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 13, "op_name", "TEST_INSTANCE", (short) 4);

        filterAttributeMap.add((short) 7, "creation_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 14, "object_key", "TEST_INSTANCE", (short) 2);

        filterAttributeMap.add((short) 2, "test_instance_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 15, "test_passed", "TEST_INSTANCE", (short) 1);
        filterAttributeMap.add((short) 16, "test_valid", "TEST_INSTANCE", (short) 1);
        filterAttributeMap.add((short) 17, "object_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 18, "object_type", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "TEST_INSTANCE", (short) 1);

        filterAttributeMap.add((short) 19, "test_end_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 20, "test_start_time", "TEST_INSTANCE", (short) 6);
        filterAttributeMap.add((short) 21, "test_definition_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 22, "dscomment", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 23, "tobj_history_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 24, "p_line_name", "TEST_INSTANCE", (short) 4);
        filterAttributeMap.add((short) 25, "test_equip_key", "TEST_INSTANCE", (short) 2);
        filterAttributeMap.add((short) 27, "pass_count", "TEST_INSTANCE", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 43 over TEST_RESULT. Here creation_time and last_modified_time are
     * ids 8 and 9, not 7 and 8 as in most maps, so getDataType(43, 7) reads test_result_comment.
     */
    private static FilterAttributeMap createTestResultMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "test_result_key", "TEST_RESULT", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "TEST_RESULT", (short) 1);
        filterAttributeMap.add((short) 5, "test_instance_key", "TEST_RESULT", (short) 2);
        filterAttributeMap.add((short) 6, "test_result_code", "TEST_RESULT", (short) 4);
        filterAttributeMap.add((short) 7, "test_result_comment", "TEST_RESULT", (short) 4);
        filterAttributeMap.add((short) 8, "creation_time", "TEST_RESULT", (short) 6);
        filterAttributeMap.add((short) 9, "last_modified_time", "TEST_RESULT", (short) 6);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 47. UNIT holds identity (serial_number at 37 instead of a name at
     * 3), accounts, container and location, lineage keys (39, 43 to 45, 48), part, order and
     * lifecycle columns; ids 16 to 35 repeat the TRACKED_OBJECT_STATUS block of the lot and box
     * maps. Ids 3 and 6 are unused.
     */
    private static FilterAttributeMap createUnitMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "unit_key", "UNIT", (short) 2);

        filterAttributeMap.add((short) 37, "serial_number", "UNIT", (short) 4);

        filterAttributeMap.add((short) 5, "description", "UNIT", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "UNIT", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "UNIT", (short) 6);

        filterAttributeMap.add((short) 9, "bill_account_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 10, "build_account_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 11, "ship_account_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 12, "user_account_0", "UNIT", (short) 2);
        filterAttributeMap.add((short) 13, "container_name", "UNIT", (short) 4);
        filterAttributeMap.add((short) 14, "container_type", "UNIT", (short) 4);
        filterAttributeMap.add((short) 15, "location", "UNIT", (short) 4);
        filterAttributeMap.add((short) 38, "finished_time", "UNIT", (short) 6);
        filterAttributeMap.add((short) 39, "lot_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 40, "lifecycle", "UNIT", (short) 4);
        filterAttributeMap.add((short) 41, "order_item_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 42, "order_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 43, "original_unit_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 44, "original_site_num", "UNIT", (short) 1);
        filterAttributeMap.add((short) 45, "parent_unit_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 46, "part_number", "UNIT", (short) 4);
        filterAttributeMap.add((short) 47, "part_revision", "UNIT", (short) 4);
        filterAttributeMap.add((short) 48, "pre_serialized_lot_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 49, "priority", "UNIT", (short) 1);
        filterAttributeMap.add((short) 50, "shipped_time", "UNIT", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "UNIT", (short) 1);
        filterAttributeMap.add((short) 51, "stand_alone", "UNIT", (short) 1);
        filterAttributeMap.add((short) 32, "tbom_key", "UNIT", (short) 2);

        filterAttributeMap.add((short) 16, "op_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 17, "op_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 18, "p_line_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 19, "p_line_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 20, "p_queue_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 21, "p_queue_name", "TRACKED_OBJECT_STATUS", (short) 4);
        // revived is a UNIT column placed inside the status block in call order; its id 52 keeps
        // it outside the 16 to 35 range.
        filterAttributeMap.add((short) 52, "revived", "UNIT", (short) 1);
        filterAttributeMap.add((short) 22, "queue_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 23, "queue_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 26, "route_step_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 27, "route_step_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 24, "route_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 25, "route_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 28, "state", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 29, "status", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 30, "complete_time", "TRACKED_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 31, "start_time", "TRACKED_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 33, "tobj_status_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 34, "wc_key", "TRACKED_OBJECT_STATUS", (short) 2);
        filterAttributeMap.add((short) 35, "wc_name", "TRACKED_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 36, "container_key", "UNIT", (short) 2);
        filterAttributeMap.add((short) 53, "old_lifecycle", "UNIT", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 91 over UNIT_OF_MEASURE; symbol (3) takes the name slot, and type,
     * uom_system and system_defined sit at 10 to 12. Ids 5, 6 and 9 are unused.
     */
    private static FilterAttributeMap createUnitOfMeasureMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "unit_of_measure_key", "UNIT_OF_MEASURE", (short) 2);
        filterAttributeMap.add((short) 3, "symbol", "UNIT_OF_MEASURE", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "UNIT_OF_MEASURE", (short) 1);

        filterAttributeMap.add((short) 7, "creation_time", "UNIT_OF_MEASURE", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "UNIT_OF_MEASURE", (short) 6);
        filterAttributeMap.add((short) 10, "type", "UNIT_OF_MEASURE", (short) 4);
        filterAttributeMap.add((short) 11, "uom_system", "UNIT_OF_MEASURE", (short) 4);
        filterAttributeMap.add((short) 12, "system_defined", "UNIT_OF_MEASURE", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 92 over UOM_CONVERSION: source symbol at 3 and target symbol at 9,
     * with nothing registered from 5 to 8.
     */
    private static FilterAttributeMap createUoMConversionMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "uom_conversion_key", "UOM_CONVERSION", (short) 2);
        filterAttributeMap.add((short) 3, "source_uom_symbol", "UOM_CONVERSION", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "UOM_CONVERSION", (short) 1);
        filterAttributeMap.add((short) 9, "target_uom_symbol", "UOM_CONVERSION", (short) 4);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 48 over SYS_USER with ids 2 to 27 and no gaps: names, password and
     * login settings, expiry times, email, security columns and shift_key (27).
     */
    private static FilterAttributeMap createUserMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "user_key", "SYS_USER", (short) 2);

        filterAttributeMap.add((short) 3, "user_name", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 4, "site_num", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 5, "description", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 6, "category", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 9, "first_name", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 10, "last_name", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 11, "password_modifiable", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 12, "status", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 13, "status_change_time", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 14, "password", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 15, "form_key", "SYS_USER", (short) 2);
        filterAttributeMap.add((short) 16, "image_key", "SYS_USER", (short) 2);
        filterAttributeMap.add((short) 17, "note_key", "SYS_USER", (short) 2);
        filterAttributeMap.add((short) 18, "user_expiration", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 19, "password_expiration", "SYS_USER", (short) 6);
        filterAttributeMap.add((short) 20, "password_duration", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 21, "password_history", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 22, "login_count", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 23, "email_address", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 24, "security_mask", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 25, "failed_login_attempt_count", "SYS_USER", (short) 1);
        filterAttributeMap.add((short) 26, "security_realm", "SYS_USER", (short) 4);
        filterAttributeMap.add((short) 27, "shift_key", "SYS_USER", (short) 2);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 99 over SYS_USER_GROUP_LIST: its own row key at 6, site_num at 2,
     * then user, group and role at 3 to 5.
     */
    private static FilterAttributeMap createUserGroupUserMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 6, "app_user_group_list_key", "SYS_USER_GROUP_LIST", (short) 2);
        filterAttributeMap.add((short) 4, "group_key", "SYS_USER_GROUP_LIST", (short) 2);
        filterAttributeMap.add((short) 3, "user_key", "SYS_USER_GROUP_LIST", (short) 2);
        filterAttributeMap.add((short) 2, "site_num", "SYS_USER_GROUP_LIST", (short) 1);
        filterAttributeMap.add((short) 5, "role", "SYS_USER_GROUP_LIST", (short) 4);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 51. The work center table is CELL; ids 9 to 16 come from
     * RESOURCE_OBJECT_STATUS and location (21) from LOCATION, while location_key (20),
     * work_schedule_key (22), capacity (24) and sublot_access_type (25) are CELL columns. Ids 17
     * to 19 and 23 are unused.
     */
    private static FilterAttributeMap createWorkCenterMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "wc_key", "CELL", (short) 2);
        filterAttributeMap.add((short) 3, "wc_name", "CELL", (short) 4);

        filterAttributeMap.add((short) 6, "category", "CELL", (short) 4);
        filterAttributeMap.add((short) 5, "description", "CELL", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "CELL", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "CELL", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "CELL", (short) 1);

        filterAttributeMap.add((short) 9, "priority", "RESOURCE_OBJECT_STATUS", (short) 1);
        filterAttributeMap.add((short) 10, "status", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 11, "state", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 12, "start_time", "RESOURCE_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 13, "complete_time", "RESOURCE_OBJECT_STATUS", (short) 6);
        filterAttributeMap.add((short) 14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short) 4);
        filterAttributeMap.add((short) 16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short) 4);

        filterAttributeMap.add((short) 20, "location_key", "CELL", (short) 2);
        filterAttributeMap.add((short) 21, "location", "LOCATION", (short) 4);
        filterAttributeMap.add((short) 24, "capacity", "CELL", (short) 10);
        filterAttributeMap.add((short) 22, "work_schedule_key", "CELL", (short) 2);

        filterAttributeMap.add((short) 25, "sublot_access_type", "CELL", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 224, parent/child link over CELL_CARRIER.
     */
    private static FilterAttributeMap createWorkCenterCarrierMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "parent_key", "CELL_CARRIER", (short) 2);
        filterAttributeMap.add((short) 3, "child_key", "CELL_CARRIER", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "CELL_CARRIER", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 166 over CELL_CLASS with the seven common columns.
     */
    private static FilterAttributeMap createWorkCenterClassMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "wc_class_key", "CELL_CLASS", (short) 2);
        filterAttributeMap.add((short) 3, "wc_class_name", "CELL_CLASS", (short) 4);

        filterAttributeMap.add((short) 6, "category", "CELL_CLASS", (short) 4);
        filterAttributeMap.add((short) 5, "description", "CELL_CLASS", (short) 4);
        filterAttributeMap.add((short) 7, "creation_time", "CELL_CLASS", (short) 6);
        filterAttributeMap.add((short) 8, "last_modified_time", "CELL_CLASS", (short) 6);
        filterAttributeMap.add((short) 4, "site_num", "CELL_CLASS", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 167, the work center class membership link over CELL_CLASS_CELL: row
     * key 5, site 2, class key 3, work center key 4.
     */
    private static FilterAttributeMap createWorkCenterClassWorkCenterMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 5, "cell_class_cell_key", "CELL_CLASS_CELL", (short) 2);
        filterAttributeMap.add((short) 2, "site_num", "CELL_CLASS_CELL", (short) 1);
        filterAttributeMap.add((short) 3, "wc_class_key", "CELL_CLASS_CELL", (short) 2);
        filterAttributeMap.add((short) 4, "wc_key", "CELL_CLASS_CELL", (short) 2);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 181 over CELL_EQUIPMENT; createEquipmentMap also reads parent_key
     * from this table as its id 20.
     */
    private static FilterAttributeMap createWorkCenterEquipmentMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "parent_key", "CELL_EQUIPMENT", (short) 2);
        filterAttributeMap.add((short) 3, "child_key", "CELL_EQUIPMENT", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "CELL_EQUIPMENT", (short) 1);

        return filterAttributeMap;
    }

    /**
     * Builds the map for type 217, a parent/child link registered over the table
     * CELL_STORAGE_UNIT.
     */
    private static FilterAttributeMap createWorkCenterStorageZoneMap() {

        FilterAttributeMap filterAttributeMap = new FilterAttributeMap();

        filterAttributeMap.add((short) 2, "parent_key", "CELL_STORAGE_UNIT", (short) 2);
        filterAttributeMap.add((short) 3, "child_key", "CELL_STORAGE_UNIT", (short) 2);
        filterAttributeMap.add((short) 4, "site_num", "CELL_STORAGE_UNIT", (short) 1);

        return filterAttributeMap;
    }

	/**
	 * Builds the map for type 52 over WORK_FLOW with the resource status block from
	 * RESOURCE_OBJECT_STATUS at 9 to 16, except complete_time, so id 13 is unknown to this type.
	 */
	private static FilterAttributeMap createWorkFlowMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "work_flow_key", "WORK_FLOW", (short) 2);
		fmap.add((short) 3, "work_flow_name", "WORK_FLOW", (short) 4);
		fmap.add((short) 6, "category", "WORK_FLOW", (short) 4);
		fmap.add((short) 5, "description", "WORK_FLOW", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_FLOW", (short) 6);
		fmap.add((short) 8, "last_modified_time", "WORK_FLOW", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_FLOW", (short) 1);
		fmap.add((short) 9, "priority", "RESOURCE_OBJECT_STATUS", (short) 1);
		fmap.add((short) 10, "status", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 11, "state", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 12, "start_time", "RESOURCE_OBJECT_STATUS", (short) 6);
		fmap.add((short) 14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 56 over WORK_FLOW_OBJECT_LIST: object_key and object_type (2, 3),
	 * work_flow_key (4) and site_num at 5 rather than 4.
	 */
	private static FilterAttributeMap createWorkFlowObjectMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "object_key", "WORK_FLOW_OBJECT_LIST", (short) 2);
		fmap.add((short) 3, "object_type", "WORK_FLOW_OBJECT_LIST", (short) 4);
		fmap.add((short) 4, "work_flow_key", "WORK_FLOW_OBJECT_LIST", (short) 2);
		fmap.add((short) 5, "site_num", "WORK_FLOW_OBJECT_LIST", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 53 over WORK_INSTRUCTION with the seven common columns; route steps
	 * and work orders refer to instruction lists through inst_list_key.
	 */
	private static FilterAttributeMap createWorkInstructionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "inst_key", "WORK_INSTRUCTION", (short) 2);
		fmap.add((short) 3, "inst_name", "WORK_INSTRUCTION", (short) 4);
		fmap.add((short) 6, "category", "WORK_INSTRUCTION", (short) 4);
		fmap.add((short) 5, "description", "WORK_INSTRUCTION", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_INSTRUCTION", (short) 6);
		fmap.add((short) 8, "last_modified_time", "WORK_INSTRUCTION", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_INSTRUCTION", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 54 over WORK_ORDER. Ids 2 to 28 are registered except 6; status and
	 * state (22, 23) come from TRACKED_OBJECT_STATUS, while tobj_status_key (24) and the four
	 * account keys (25 to 28) are WORK_ORDER columns.
	 */
	private static FilterAttributeMap createWorkOrderMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "order_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 3, "order_number", "WORK_ORDER", (short) 4);
		fmap.add((short) 11, "closed_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 7, "creation_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 5, "description", "WORK_ORDER", (short) 4);
		fmap.add((short) 9, "contact_person", "WORK_ORDER", (short) 4);
		fmap.add((short) 10, "customer", "WORK_ORDER", (short) 4);
		fmap.add((short) 12, "dscomment", "WORK_ORDER", (short) 4);
		fmap.add((short) 13, "entered_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 14, "finished_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 15, "inst_list_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 8, "last_modified_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 16, "note_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 17, "order_close_type", "WORK_ORDER", (short) 1);
		fmap.add((short) 18, "order_state", "WORK_ORDER", (short) 4);
		fmap.add((short) 19, "promised_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 20, "shipped_time", "WORK_ORDER", (short) 6);
		fmap.add((short) 21, "shipping_method", "WORK_ORDER", (short) 4);
		fmap.add((short) 4, "site_num", "WORK_ORDER", (short) 1);
		fmap.add((short) 24, "tobj_status_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 25, "bill_account_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 26, "build_account_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 27, "ship_account_key", "WORK_ORDER", (short) 2);
		fmap.add((short) 28, "user_account_0", "WORK_ORDER", (short) 2);
		// These two are qualified with TRACKED_OBJECT_STATUS, so "WORK_ORDER.state" is not found
		// in this map.
		fmap.add((short) 23, "state", "TRACKED_OBJECT_STATUS", (short) 4);
		fmap.add((short) 22, "status", "TRACKED_OBJECT_STATUS", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 55 over WORK_ORDER_ITEMS with ids 2 to 31 complete: BOM, part,
	 * planning, quantity and account columns, with state and status (25, 26) taken from
	 * TRACKED_OBJECT_STATUS. The quantity columns use code 1 here, not 10.
	 */
	private static FilterAttributeMap createWorkOrderItemMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "order_item_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 3, "order_item", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 5, "bom_name", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 6, "bom_revision", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 8, "finished_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 9, "last_modified_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 10, "note_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 11, "order_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 12, "order_state", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 13, "part_number", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 14, "part_revision", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 15, "planned_finish_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 16, "planned_line", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 17, "planned_route", "WORK_ORDER_ITEMS", (short) 4);
		fmap.add((short) 18, "planned_start_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 19, "quantity_closed", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 20, "quantity_finished", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 21, "quantity_in_progress", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 22, "quantity_ordered", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 23, "quantity_shipped", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 24, "shipped_time", "WORK_ORDER_ITEMS", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_ORDER_ITEMS", (short) 1);
		fmap.add((short) 27, "tobj_status_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 28, "bill_account_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 29, "build_account_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 30, "ship_account_key", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 31, "user_account_0", "WORK_ORDER_ITEMS", (short) 2);
		fmap.add((short) 25, "state", "TRACKED_OBJECT_STATUS", (short) 4);
		fmap.add((short) 26, "status", "TRACKED_OBJECT_STATUS", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 199 over WORK_SCHEDULE with the seven common columns.
	 */
	private static FilterAttributeMap createWorkScheduleMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "work_schedule_key", "WORK_SCHEDULE", (short) 2);
		fmap.add((short) 3, "work_schedule_name", "WORK_SCHEDULE", (short) 4);
		fmap.add((short) 6, "category", "WORK_SCHEDULE", (short) 4);
		fmap.add((short) 5, "description", "WORK_SCHEDULE", (short) 4);
		fmap.add((short) 7, "creation_time", "WORK_SCHEDULE", (short) 6);
		fmap.add((short) 8, "last_modified_time", "WORK_SCHEDULE", (short) 6);
		fmap.add((short) 4, "site_num", "WORK_SCHEDULE", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 203 over WORK_SCHEDULE_SHIFT_REL: site_num at 2, work_schedule_key
	 * at 3 and shift_key at 4, with no row key.
	 */
	private static FilterAttributeMap createWorkScheduleShiftRelationMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "site_num", "WORK_SCHEDULE_SHIFT_REL", (short) 1);
		fmap.add((short) 3, "work_schedule_key", "WORK_SCHEDULE_SHIFT_REL", (short) 2);
		fmap.add((short) 4, "shift_key", "WORK_SCHEDULE_SHIFT_REL", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 49 over SYS_USER_GROUP: display_name (9), privilege (11) and
	 * shift_key (12) beyond the common columns; id 10 is unused.
	 */
	private static FilterAttributeMap createUserGroupMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "group_key", "SYS_USER_GROUP", (short) 2);
		fmap.add((short) 3, "group_name", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 4, "site_num", "SYS_USER_GROUP", (short) 1);
		fmap.add((short) 5, "description", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 6, "category", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 7, "creation_time", "SYS_USER_GROUP", (short) 6);
		fmap.add((short) 8, "last_modified_time", "SYS_USER_GROUP", (short) 6);
		fmap.add((short) 9, "display_name", "SYS_USER_GROUP", (short) 4);
		fmap.add((short) 11, "privilege", "SYS_USER_GROUP", (short) 1);
		fmap.add((short) 12, "shift_key", "SYS_USER_GROUP", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 141 over DATA_DICT_CLASS; its name column is called name, and
	 * bean_name, name_space, category_id and message_pack_key take 10 to 13, leaving id 9 unused.
	 */
	private static FilterAttributeMap createDataDictionaryClassMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "data_dict_class_key", "DATA_DICT_CLASS", (short) 2);
		fmap.add((short) 3, "name", "DATA_DICT_CLASS", (short) 4);
		fmap.add((short) 4, "site_num", "DATA_DICT_CLASS", (short) 1);
		fmap.add((short) 5, "description", "DATA_DICT_CLASS", (short) 4);
		fmap.add((short) 6, "category", "DATA_DICT_CLASS", (short) 4);
		fmap.add((short) 7, "creation_time", "DATA_DICT_CLASS", (short) 6);
		fmap.add((short) 8, "last_modified_time", "DATA_DICT_CLASS", (short) 6);
		fmap.add((short) 10, "bean_name", "DATA_DICT_CLASS", (short) 4);
		fmap.add((short) 11, "name_space", "DATA_DICT_CLASS", (short) 4);
		fmap.add((short) 12, "category_id", "DATA_DICT_CLASS", (short) 4);
		fmap.add((short) 13, "message_pack_key", "DATA_DICT_CLASS", (short) 2);
		return fmap;
	}

	/**
	 * Empty map for type 142: getDataType rejects every id and only prefix-matched columns pass
	 * getAttribute.
	 */
	private static FilterAttributeMap createDataDictionaryElementMap()
	{
		return new FilterAttributeMap();
	}

	/**
	 * Builds the map for type 9, every column under the placeholder DC_XXX that getAttribute
	 * substitutes for the real table. Ids 2, 4 to 12, 14 to 16 and 18 are registered; other
	 * columns still pass getAttribute through its type 9 fallback with code 17, but getDataType
	 * knows only these ids.
	 */
	private static FilterAttributeMap createDCSInstanceMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "dc_instance_key", "DC_XXX", (short) 2);
		fmap.add((short) 5, "creation_time", "DC_XXX", (short) 6);
		fmap.add((short) 6, "last_modified_time", "DC_XXX", (short) 6);
		fmap.add((short) 4, "site_num", "DC_XXX", (short) 1);
		fmap.add((short) 7, "is_finished", "DC_XXX", (short) 1);
		fmap.add((short) 8, "dslocation", "DC_XXX", (short) 4);
		fmap.add((short) 9, "op_name", "DC_XXX", (short) 4);
		fmap.add((short) 10, "object_key", "DC_XXX", (short) 2);
		fmap.add((short) 11, "object_type", "DC_XXX", (short) 4);
		fmap.add((short) 12, "object_name", "DC_XXX", (short) 4);
		fmap.add((short) 14, "route_name", "DC_XXX", (short) 4);
		fmap.add((short) 18, "route_key", "DC_XXX", (short) 2);
		fmap.add((short) 15, "route_step_name", "DC_XXX", (short) 4);
		fmap.add((short) 16, "user_name", "DC_XXX", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 103 over LABEL. The numbering differs from most maps: ids 4 and 5
	 * are label_design_name and revision, site_num is 11 and label_name 22.
	 */
	private static FilterAttributeMap createLabelMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "label_key", "LABEL", (short) 2);
		fmap.add((short) 3, "description", "LABEL", (short) 4);
		fmap.add((short) 4, "label_design_name", "LABEL", (short) 4);
		fmap.add((short) 5, "label_design_revision", "LABEL", (short) 4);
		fmap.add((short) 6, "guid", "LABEL", (short) 4);
		fmap.add((short) 7, "object_type", "LABEL", (short) 4);
		fmap.add((short) 8, "object_key", "LABEL", (short) 2);
		fmap.add((short) 9, "reprint_counter", "LABEL", (short) 1);
		fmap.add((short) 10, "scrapped", "LABEL", (short) 1);
		fmap.add((short) 11, "site_num", "LABEL", (short) 1);
		fmap.add((short) 22, "label_name", "LABEL", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 122 over LABEL_HISTORY; numbering starts at 5 with label_key, the
	 * row key is label_history_key at 10, and id 9 is unused.
	 */
	private static FilterAttributeMap createLabelHistoryMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 5, "label_key", "LABEL_HISTORY", (short) 2);
		fmap.add((short) 6, "site_num", "LABEL_HISTORY", (short) 1);
		fmap.add((short) 7, "action", "LABEL_HISTORY", (short) 4);
		fmap.add((short) 8, "user_name", "LABEL_HISTORY", (short) 4);
		fmap.add((short) 10, "label_history_key", "LABEL_HISTORY", (short) 2);
		fmap.add((short) 11, "printer", "LABEL_HISTORY", (short) 4);
		fmap.add((short) 12, "workstation", "LABEL_HISTORY", (short) 4);
		fmap.add((short) 13, "action_time", "LABEL_HISTORY", (short) 6);
		fmap.add((short) 14, "result", "LABEL_HISTORY", (short) 4);
		fmap.add((short) 15, "creation_time", "LABEL_HISTORY", (short) 6);
		fmap.add((short) 16, "guid", "LABEL_HISTORY", (short) 4);
		fmap.add((short) 17, "fixed", "LABEL_HISTORY", (short) 1);
		return fmap;
	}

	/**
	 * Empty map for type 138, like the other step maps for activity sets.
	 */
	private static FilterAttributeMap createRuntimeActivitySetStepMap()
	{
		return new FilterAttributeMap();
	}

	/**
	 * Builds the map for type 137 over RUNTIME_ACTIVITY_SET: the activity set it comes from (5),
	 * state (6, code 1), station, creator and last modifier keys (7 to 9) and times at 12 and 16.
	 */
	private static FilterAttributeMap createRuntimeActivitySetMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "runtime_activity_set_key", "RUNTIME_ACTIVITY_SET", (short) 2);
		fmap.add((short) 3, "runtime_activity_set_name", "RUNTIME_ACTIVITY_SET", (short) 4);
		fmap.add((short) 4, "site_num", "RUNTIME_ACTIVITY_SET", (short) 1);
		fmap.add((short) 5, "activity_set_key", "RUNTIME_ACTIVITY_SET", (short) 2);
		fmap.add((short) 6, "state", "RUNTIME_ACTIVITY_SET", (short) 1);
		fmap.add((short) 7, "station_key", "RUNTIME_ACTIVITY_SET", (short) 2);
		fmap.add((short) 8, "creator_key", "RUNTIME_ACTIVITY_SET", (short) 2);
		fmap.add((short) 9, "last_modifier_key", "RUNTIME_ACTIVITY_SET", (short) 2);
		fmap.add((short) 12, "creation_time", "RUNTIME_ACTIVITY_SET", (short) 6);
		fmap.add((short) 16, "last_modified_time", "RUNTIME_ACTIVITY_SET", (short) 6);
		return fmap;
	}

	/**
	 * Builds the map for type 133 over STATE: key, name, site and fsm_key (9), the owning state
	 * model.
	 */
	private static FilterAttributeMap createStateMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "state_key", "STATE", (short) 2);
		fmap.add((short) 3, "state_name", "STATE", (short) 4);
		fmap.add((short) 9, "fsm_key", "STATE", (short) 2);
		fmap.add((short) 4, "site_num", "STATE", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 143 over OBJECT_STATE with no row key: site (4), object type and key
	 * (9, 11), state key (10) and object_state_history_key (12).
	 */
	private static FilterAttributeMap createObjectStateMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 4, "site_num", "OBJECT_STATE", (short) 1);
		fmap.add((short) 9, "object_type", "OBJECT_STATE", (short) 2);
		fmap.add((short) 11, "object_key", "OBJECT_STATE", (short) 2);
		fmap.add((short) 10, "state_key", "OBJECT_STATE", (short) 2);
		fmap.add((short) 12, "object_state_history_key", "OBJECT_STATE", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 144 over OBJECT_STATE_HISTORY: the object (5, 9), relationship and
	 * state names (6, 7), entry and exit times (8, 10), entry_time_u (11) and the row key at 2. Id
	 * 3 is unused.
	 */
	private static FilterAttributeMap createObjectStateHistoryMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 5, "object_type", "OBJECT_STATE_HISTORY", (short) 1);
		fmap.add((short) 9, "object_key", "OBJECT_STATE_HISTORY", (short) 2);
		fmap.add((short) 6, "fsm_relationship_name", "OBJECT_STATE_HISTORY", (short) 4);
		fmap.add((short) 7, "state_name", "OBJECT_STATE_HISTORY", (short) 4);
		fmap.add((short) 8, "entry_time", "OBJECT_STATE_HISTORY", (short) 6);
		fmap.add((short) 11, "entry_time_u", "OBJECT_STATE_HISTORY", (short) 6);
		fmap.add((short) 10, "exit_time", "OBJECT_STATE_HISTORY", (short) 6);
		fmap.add((short) 2, "object_state_history_key", "OBJECT_STATE_HISTORY", (short) 2);
		fmap.add((short) 4, "site_num", "OBJECT_STATE_HISTORY", (short) 1);
		return fmap;
	}

	/**
	 * Shared by types 158, 159, 160 and 163; each caches its own instance with ids 2 to 14 over
	 * TASK, including image, message pack and permitted privilege keys.
	 */
	private static FilterAttributeMap createTaskMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "task_key", "TASK", (short) 2);
		fmap.add((short) 3, "task_name", "TASK", (short) 4);
		fmap.add((short) 4, "site_num", "TASK", (short) 1);
		fmap.add((short) 5, "description", "TASK", (short) 4);
		fmap.add((short) 6, "category", "TASK", (short) 4);
		fmap.add((short) 7, "creation_time", "TASK", (short) 6);
		fmap.add((short) 8, "last_modified_time", "TASK", (short) 6);
		fmap.add((short) 9, "task_type", "TASK", (short) 1);
		fmap.add((short) 10, "large_image_key", "TASK", (short) 2);
		fmap.add((short) 11, "message_pack_key", "TASK", (short) 2);
		fmap.add((short) 12, "small_image_key", "TASK", (short) 2);
		fmap.add((short) 13, "task_permitted_privilege_key", "TASK", (short) 2);
		fmap.add((short) 14, "short_description", "TASK", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 161 over TASK_GROUP with ids 2 to 12; the same short description,
	 * image and message pack columns as tasks, at different ids.
	 */
	private static FilterAttributeMap createTaskGroupMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "task_group_key", "TASK_GROUP", (short) 2);
		fmap.add((short) 3, "task_group_name", "TASK_GROUP", (short) 4);
		fmap.add((short) 4, "site_num", "TASK_GROUP", (short) 1);
		fmap.add((short) 5, "description", "TASK_GROUP", (short) 4);
		fmap.add((short) 6, "category", "TASK_GROUP", (short) 4);
		fmap.add((short) 7, "creation_time", "TASK_GROUP", (short) 6);
		fmap.add((short) 8, "last_modified_time", "TASK_GROUP", (short) 6);
		fmap.add((short) 9, "short_description", "TASK_GROUP", (short) 4);
		fmap.add((short) 10, "large_image_key", "TASK_GROUP", (short) 2);
		fmap.add((short) 11, "small_image_key", "TASK_GROUP", (short) 2);
		fmap.add((short) 12, "message_pack_key", "TASK_GROUP", (short) 2);
		return fmap;
	}

	/**
	 * Empty map for type 164; every id is unknown to getDataType.
	 */
	private static FilterAttributeMap createTaskItemMap()
	{
		return new FilterAttributeMap();
	}

	/**
	 * Builds the map for type 172 over LD_TEMPLATE: the common columns plus definition at id 9,
	 * code 4.
	 */
	private static FilterAttributeMap createLDTemplateMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "template_key", "LD_TEMPLATE", (short) 2);
		fmap.add((short) 3, "template_name", "LD_TEMPLATE", (short) 4);
		fmap.add((short) 4, "site_num", "LD_TEMPLATE", (short) 1);
		fmap.add((short) 5, "description", "LD_TEMPLATE", (short) 4);
		fmap.add((short) 6, "category", "LD_TEMPLATE", (short) 4);
		fmap.add((short) 7, "creation_time", "LD_TEMPLATE", (short) 6);
		fmap.add((short) 8, "last_modified_time", "LD_TEMPLATE", (short) 6);
		fmap.add((short) 9, "definition", "LD_TEMPLATE", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 173 over LD_TAGSET_DEFINITION with the seven common columns.
	 */
	private static FilterAttributeMap createLDTagSetDefinitionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "tagset_definition_key", "LD_TAGSET_DEFINITION", (short) 2);
		fmap.add((short) 3, "tagset_definition_name", "LD_TAGSET_DEFINITION", (short) 4);
		fmap.add((short) 4, "site_num", "LD_TAGSET_DEFINITION", (short) 1);
		fmap.add((short) 5, "description", "LD_TAGSET_DEFINITION", (short) 4);
		fmap.add((short) 6, "category", "LD_TAGSET_DEFINITION", (short) 4);
		fmap.add((short) 7, "creation_time", "LD_TAGSET_DEFINITION", (short) 6);
		fmap.add((short) 8, "last_modified_time", "LD_TAGSET_DEFINITION", (short) 6);
		return fmap;
	}

	/**
	 * Builds the map for type 190 over PRODUCED_SUBLOT_INFO with ids 2, 5, 8 and 9.
	 * createProducedSublotInfoMap (type 197) covers the same table but puts batch_key at 6 and
	 * control_recipe_key at 7, so one column has different ids for the two types.
	 */
	private static FilterAttributeMap createProcessStepProducedSublotInfoMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "produced_sublot_info_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 5, "batch_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 8, "order_item_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 9, "control_recipe_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 213 over PRODUCED_SUBLOT: its key, the produced sublot info it
	 * belongs to (5) and the sublot (6).
	 */
	private static FilterAttributeMap createProducedSublotMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "produced_sublot_key", "PRODUCED_SUBLOT", (short) 2);
		fmap.add((short) 5, "produced_sublot_info_key", "PRODUCED_SUBLOT", (short) 2);
		fmap.add((short) 6, "sublot_key", "PRODUCED_SUBLOT", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 205, all entries on CONSOLIDATED_LOG; src_type, log_entry_seq,
	 * log_msg and site_num take ids 6, 7, 8 and 4.
	 */
	private static FilterAttributeMap createLogItemMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "log_entry_key", "CONSOLIDATED_LOG", (short) 2);
		fmap.add((short) 3, "CONSOLIDATED_LOG", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 2, "log_level", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 3, "src_id", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 6, "src_type", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 8, "log_msg", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 7, "log_entry_seq", "CONSOLIDATED_LOG", (short) 4);
		fmap.add((short) 4, "site_num", "CONSOLIDATED_LOG", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 197 over PRODUCED_SUBLOT_INFO: batch_key (6), control_recipe_key (7)
	 * and oso_key (8), a reference to an order step output.
	 */
	private static FilterAttributeMap createProducedSublotInfoMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "produced_sublot_info_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 5, "produced_sublot_info_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 6, "batch_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 7, "control_recipe_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		fmap.add((short) 8, "oso_key", "PRODUCED_SUBLOT_INFO", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 231 over STATE_PROXY with the seven common columns.
	 */
	private static FilterAttributeMap createStateProxyMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "state_proxy_key", "STATE_PROXY", (short) 2);
		fmap.add((short) 3, "state_proxy_name", "STATE_PROXY", (short) 4);
		fmap.add((short) 4, "site_num", "STATE_PROXY", (short) 1);
		fmap.add((short) 6, "category", "STATE_PROXY", (short) 4);
		fmap.add((short) 5, "description", "STATE_PROXY", (short) 4);
		fmap.add((short) 7, "creation_time", "STATE_PROXY", (short) 6);
		fmap.add((short) 8, "last_modified_time", "STATE_PROXY", (short) 6);
		return fmap;
	}

	/**
	 * Builds the map for type 232 over STATE_PROXY_MEMBER: the proxy (7), the member object (5, 6)
	 * and association_status (8); no site_num, and ids 3 and 4 are unused.
	 */
	private static FilterAttributeMap createStateProxyMemberMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "state_proxy_member_key", "STATE_PROXY_MEMBER", (short) 2);
		fmap.add((short) 7, "state_proxy_key", "STATE_PROXY_MEMBER", (short) 2);
		fmap.add((short) 5, "object_key", "STATE_PROXY_MEMBER", (short) 2);
		fmap.add((short) 6, "object_type", "STATE_PROXY_MEMBER", (short) 1);
		fmap.add((short) 8, "association_status", "STATE_PROXY_MEMBER", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 8 over DCS with the seven common columns; type 9 instead uses the
	 * DC_XXX placeholder.
	 */
	private static FilterAttributeMap createDCSDefinitionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "dcs_key", "DCS", (short) 2);
		fmap.add((short) 3, "dcs_name", "DCS", (short) 4);
		fmap.add((short) 6, "category", "DCS", (short) 4);
		fmap.add((short) 5, "description", "DCS", (short) 4);
		fmap.add((short) 7, "creation_time", "DCS", (short) 6);
		fmap.add((short) 8, "last_modified_time", "DCS", (short) 6);
		fmap.add((short) 4, "site_num", "DCS", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 10 over DEFECT_REPAIR_ENTRY: the test instance (5), defect details
	 * at 6 to 13, repair details at 14 to 20, the repaired flag (21) and times at 22 and 23. Id 3
	 * is unused.
	 */
	private static FilterAttributeMap createDefectRepairEntryMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "defect_repair_entry_key", "DEFECT_REPAIR_ENTRY", (short) 2);
		fmap.add((short) 4, "site_num", "DEFECT_REPAIR_ENTRY", (short) 1);
		fmap.add((short) 5, "test_instance_key", "DEFECT_REPAIR_ENTRY", (short) 2);
		fmap.add((short) 6, "defect_code", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 7, "defect_comment", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 8, "defect_user_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 9, "defect_route_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 10, "defect_route_step_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 11, "defect_op_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 12, "defect_location", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 13, "defect_sub_location", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 14, "repair_code", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 15, "repair_comment", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 16, "repair_user_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 17, "repair_route_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 18, "repair_route_step_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 19, "repair_op_name", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 20, "repair_location", "DEFECT_REPAIR_ENTRY", (short) 4);
		fmap.add((short) 21, "repaired", "DEFECT_REPAIR_ENTRY", (short) 1);
		fmap.add((short) 22, "creation_time", "DEFECT_REPAIR_ENTRY", (short) 6);
		fmap.add((short) 23, "last_modified_time", "DEFECT_REPAIR_ENTRY", (short) 6);
		return fmap;
	}

	/**
	 * Builds the map for type 12. FACILITY holds identity, tool flag (19), location_key (22),
	 * validity window (24, 25), work_schedule_key (28), capacity (30) and sublot access (31); ids
	 * 9 to 16 come from RESOURCE_OBJECT_STATUS and location (23) from LOCATION. Ids 17, 18, 21,
	 * 26, 27 and 29 are unused.
	 */
	private static FilterAttributeMap createEquipmentMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "equip_key", "FACILITY", (short) 2);
		fmap.add((short) 3, "equip_name", "FACILITY", (short) 4);
		fmap.add((short) 6, "category", "FACILITY", (short) 4);
		fmap.add((short) 5, "description", "FACILITY", (short) 4);
		fmap.add((short) 7, "creation_time", "FACILITY", (short) 6);
		fmap.add((short) 8, "last_modified_time", "FACILITY", (short) 6);
		fmap.add((short) 4, "site_num", "FACILITY", (short) 1);
		fmap.add((short) 9, "priority", "RESOURCE_OBJECT_STATUS", (short) 1);
		fmap.add((short) 10, "status", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 11, "state", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 12, "start_time", "RESOURCE_OBJECT_STATUS", (short) 6);
		fmap.add((short) 13, "complete_time", "RESOURCE_OBJECT_STATUS", (short) 6);
		fmap.add((short) 14, "resource_route_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 15, "resource_step_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 16, "resource_condition_name", "RESOURCE_OBJECT_STATUS", (short) 4);
		fmap.add((short) 19, "tool", "FACILITY", (short) 1);
		// parent_key comes from CELL_EQUIPMENT, the link table of createWorkCenterEquipmentMap, so
		// a filter on it must be qualified "CELL_EQUIPMENT.parent_key".
		fmap.add((short) 20, "parent_key", "CELL_EQUIPMENT", (short) 2);
		fmap.add((short) 22, "location_key", "FACILITY", (short) 2);
		fmap.add((short) 23, "location", "LOCATION", (short) 4);
		fmap.add((short) 24, "validity_start_time", "FACILITY", (short) 6);
		fmap.add((short) 25, "validity_end_time", "FACILITY", (short) 6);
		fmap.add((short) 28, "work_schedule_key", "FACILITY", (short) 2);
		fmap.add((short) 30, "capacity", "FACILITY", (short) 10);
		fmap.add((short) 31, "sublot_access_type", "FACILITY", (short) 1);
		return fmap;
	}

	/**
	 * Shared by types 13 and 87, each with its own cached instance over FORM; type (9) is code 1.
	 */
	private static FilterAttributeMap createFormMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "form_key", "FORM", (short) 2);
		fmap.add((short) 3, "form_name", "FORM", (short) 4);
		fmap.add((short) 6, "category", "FORM", (short) 4);
		fmap.add((short) 5, "description", "FORM", (short) 4);
		fmap.add((short) 7, "creation_time", "FORM", (short) 6);
		fmap.add((short) 8, "last_modified_time", "FORM", (short) 6);
		fmap.add((short) 4, "site_num", "FORM", (short) 1);
		fmap.add((short) 9, "type", "FORM", (short) 1);
		return fmap;
	}

	/**
	 * Shared by types 14 and 66 over DS_OBJECT; unlike the form and hierarchy maps, type (9) here
	 * is code 4.
	 */
	private static FilterAttributeMap createGenericMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "object_key", "DS_OBJECT", (short) 2);
		fmap.add((short) 3, "object_name", "DS_OBJECT", (short) 4);
		fmap.add((short) 6, "category", "DS_OBJECT", (short) 4);
		fmap.add((short) 5, "description", "DS_OBJECT", (short) 4);
		fmap.add((short) 7, "creation_time", "DS_OBJECT", (short) 6);
		fmap.add((short) 8, "last_modified_time", "DS_OBJECT", (short) 6);
		fmap.add((short) 4, "site_num", "DS_OBJECT", (short) 1);
		fmap.add((short) 9, "type", "DS_OBJECT", (short) 4);
		return fmap;
	}

	/**
	 * Builds the map for type 15 over HIERARCHY with a type column at 9, code 1.
	 */
	private static FilterAttributeMap createHierarchyMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "hierarchy_key", "HIERARCHY", (short) 2);
		fmap.add((short) 3, "hierarchy_name", "HIERARCHY", (short) 4);
		fmap.add((short) 6, "category", "HIERARCHY", (short) 4);
		fmap.add((short) 5, "description", "HIERARCHY", (short) 4);
		fmap.add((short) 7, "creation_time", "HIERARCHY", (short) 6);
		fmap.add((short) 8, "last_modified_time", "HIERARCHY", (short) 6);
		fmap.add((short) 4, "site_num", "HIERARCHY", (short) 1);
		fmap.add((short) 9, "type", "HIERARCHY", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 59 over HOLD_RESERVATION with ids 2 to 5 only: queue_key at 2,
	 * hold_reason, creation_time at 4 and tobj_key; there is no site_num.
	 */
	private static FilterAttributeMap createHoldReservationMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "queue_key", "HOLD_RESERVATION", (short) 2);
		fmap.add((short) 3, "hold_reason", "HOLD_RESERVATION", (short) 4);
		fmap.add((short) 4, "creation_time", "HOLD_RESERVATION", (short) 6);
		fmap.add((short) 5, "tobj_key", "HOLD_RESERVATION", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 60 over APP_TABLE: type, data_management_type and parent_key at 9 to
	 * 11.
	 */
	private static FilterAttributeMap createATDefinitionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "at_key", "APP_TABLE", (short) 2);
		fmap.add((short) 3, "at_name", "APP_TABLE", (short) 4);
		fmap.add((short) 6, "category", "APP_TABLE", (short) 4);
		fmap.add((short) 5, "description", "APP_TABLE", (short) 4);
		fmap.add((short) 7, "creation_time", "APP_TABLE", (short) 6);
		fmap.add((short) 8, "last_modified_time", "APP_TABLE", (short) 6);
		fmap.add((short) 4, "site_num", "APP_TABLE", (short) 1);
		fmap.add((short) 9, "type", "APP_TABLE", (short) 1);
		fmap.add((short) 10, "data_management_type", "APP_TABLE", (short) 1);
		fmap.add((short) 11, "parent_key", "APP_TABLE", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 61 over APP_TABLE_COLUMN: the owning table (at_key, 5), atc_datatype
	 * (6), referenced_type and referenced_key (7, 8) and last_modified_time at 9.
	 */
	private static FilterAttributeMap createATColumnDefinitionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "atc_key", "APP_TABLE_COLUMN", (short) 2);
		fmap.add((short) 3, "atc_name", "APP_TABLE_COLUMN", (short) 4);
		fmap.add((short) 4, "site_num", "APP_TABLE_COLUMN", (short) 1);
		fmap.add((short) 5, "at_key", "APP_TABLE_COLUMN", (short) 2);
		fmap.add((short) 6, "atc_datatype", "APP_TABLE_COLUMN", (short) 1);
		fmap.add((short) 7, "referenced_type", "APP_TABLE_COLUMN", (short) 1);
		fmap.add((short) 8, "referenced_key", "APP_TABLE_COLUMN", (short) 2);
		fmap.add((short) 9, "last_modified_time", "APP_TABLE_COLUMN", (short) 6);
		return fmap;
	}

	/**
	 * Builds the one map shared by the AT row types, all columns under UD_XXX, which getAttribute
	 * substitutes for the caller's table part for those types. Columns not listed still pass
	 * getAttribute with code 7 if the caller's table starts with UD_.
	 */
	private static FilterAttributeMap createATRowMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "atr_key", "UD_XXX", (short) 2);
		fmap.add((short) 3, "atr_name", "UD_XXX", (short) 4);
		fmap.add((short) 4, "site_num", "UD_XXX", (short) 1);
		fmap.add((short) 5, "creation_time", "UD_XXX", (short) 6);
		fmap.add((short) 6, "last_modified_time", "UD_XXX", (short) 6);
		return fmap;
	}

	/**
	 * Builds the map for type 68 over EQUIPMENT_CLASS with the seven common columns.
	 */
	private static FilterAttributeMap createEquipmentClassMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "equip_class_key", "EQUIPMENT_CLASS", (short) 2);
		fmap.add((short) 3, "equip_class_name", "EQUIPMENT_CLASS", (short) 4);
		fmap.add((short) 6, "category", "EQUIPMENT_CLASS", (short) 4);
		fmap.add((short) 5, "description", "EQUIPMENT_CLASS", (short) 4);
		fmap.add((short) 7, "creation_time", "EQUIPMENT_CLASS", (short) 6);
		fmap.add((short) 8, "last_modified_time", "EQUIPMENT_CLASS", (short) 6);
		fmap.add((short) 4, "site_num", "EQUIPMENT_CLASS", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 85, the equipment class membership link over EQUIPMENT_CLASS_EQUIP:
	 * row key 5, site 2, class key 3, equipment key 4.
	 */
	private static FilterAttributeMap createEquipmentClassEquipmentMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 5, "equipment_class_equip_key", "EQUIPMENT_CLASS_EQUIP", (short) 2);
		fmap.add((short) 2, "site_num", "EQUIPMENT_CLASS_EQUIP", (short) 1);
		fmap.add((short) 3, "equip_class_key", "EQUIPMENT_CLASS_EQUIP", (short) 2);
		fmap.add((short) 4, "equip_key", "EQUIPMENT_CLASS_EQUIP", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 100 over LABEL_DATA_DEFINITION with the seven common columns.
	 */
	private static FilterAttributeMap createLabelDataDefinitionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "label_data_definition_key", "LABEL_DATA_DEFINITION", (short) 2);
		fmap.add((short) 3, "label_data_definition_name", "LABEL_DATA_DEFINITION", (short) 4);
		fmap.add((short) 6, "category", "LABEL_DATA_DEFINITION", (short) 4);
		fmap.add((short) 5, "description", "LABEL_DATA_DEFINITION", (short) 4);
		fmap.add((short) 7, "creation_time", "LABEL_DATA_DEFINITION", (short) 6);
		fmap.add((short) 8, "last_modified_time", "LABEL_DATA_DEFINITION", (short) 6);
		fmap.add((short) 4, "site_num", "LABEL_DATA_DEFINITION", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 101 over LABEL_DESIGN: name and revision at 9 and 10, log_print and
	 * mark_reprinted flags (11, 12), locale_key (13) and a validity window (14, 15); id 3 is
	 * unused.
	 */
	private static FilterAttributeMap createLabelDesignMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "label_design_key", "LABEL_DESIGN", (short) 2);
		fmap.add((short) 6, "category", "LABEL_DESIGN", (short) 4);
		fmap.add((short) 5, "description", "LABEL_DESIGN", (short) 4);
		fmap.add((short) 9, "label_design_name", "LABEL_DESIGN", (short) 4);
		fmap.add((short) 10, "label_design_revision", "LABEL_DESIGN", (short) 4);
		fmap.add((short) 11, "log_print", "LABEL_DESIGN", (short) 1);
		fmap.add((short) 12, "mark_reprinted", "LABEL_DESIGN", (short) 1);
		fmap.add((short) 13, "locale_key", "LABEL_DESIGN", (short) 4);
		fmap.add((short) 14, "validity_start_time", "LABEL_DESIGN", (short) 6);
		fmap.add((short) 15, "validity_end_time", "LABEL_DESIGN", (short) 6);
		fmap.add((short) 7, "creation_time", "LABEL_DESIGN", (short) 6);
		fmap.add((short) 8, "last_modified_time", "LABEL_DESIGN", (short) 6);
		fmap.add((short) 4, "site_num", "LABEL_DESIGN", (short) 1);
		return fmap;
	}

	/**
	 * Shared by types 113 and 191 over CONTROL_RECIPE, ids 2 to 15 complete: master recipe, order
	 * item, object_type, sequence_counter, produced part, target_quantity (code 10) and bom_key.
	 */
	private static FilterAttributeMap createControlRecipeMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "control_recipe_key", "CONTROL_RECIPE", (short) 2);
		fmap.add((short) 3, "control_recipe_name", "CONTROL_RECIPE", (short) 4);
		fmap.add((short) 6, "category", "CONTROL_RECIPE", (short) 4);
		fmap.add((short) 5, "description", "CONTROL_RECIPE", (short) 4);
		fmap.add((short) 7, "creation_time", "CONTROL_RECIPE", (short) 6);
		fmap.add((short) 8, "last_modified_time", "CONTROL_RECIPE", (short) 6);
		fmap.add((short) 4, "site_num", "CONTROL_RECIPE", (short) 1);
		fmap.add((short) 9, "master_recipe_key", "CONTROL_RECIPE", (short) 2);
		fmap.add((short) 10, "order_item_key", "CONTROL_RECIPE", (short) 2);
		fmap.add((short) 11, "object_type", "CONTROL_RECIPE", (short) 1);
		fmap.add((short) 12, "sequence_counter", "CONTROL_RECIPE", (short) 1);
		fmap.add((short) 13, "produced_part_key", "CONTROL_RECIPE", (short) 2);
		fmap.add((short) 14, "target_quantity", "CONTROL_RECIPE", (short) 10);
		fmap.add((short) 15, "bom_key", "CONTROL_RECIPE", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 128 over FSM with the seven common columns; states and configuration
	 * items refer to it through fsm_key.
	 */
	private static FilterAttributeMap createFlexibleStateModelMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "fsm_key", "FSM", (short) 2);
		fmap.add((short) 3, "fsm_name", "FSM", (short) 4);
		fmap.add((short) 6, "category", "FSM", (short) 4);
		fmap.add((short) 5, "description", "FSM", (short) 4);
		fmap.add((short) 7, "creation_time", "FSM", (short) 6);
		fmap.add((short) 8, "last_modified_time", "FSM", (short) 6);
		fmap.add((short) 4, "site_num", "FSM", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 129 over SEMANTIC_PROPERTY: default_data_value (9, code 4) and five
	 * code 1 settings at 10 to 14.
	 */
	private static FilterAttributeMap createSemanticPropetyMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "sem_prop_key", "SEMANTIC_PROPERTY", (short) 2);
		fmap.add((short) 3, "sem_prop_name", "SEMANTIC_PROPERTY", (short) 4);
		fmap.add((short) 6, "category", "SEMANTIC_PROPERTY", (short) 4);
		fmap.add((short) 5, "description", "SEMANTIC_PROPERTY", (short) 4);
		fmap.add((short) 7, "creation_time", "SEMANTIC_PROPERTY", (short) 6);
		fmap.add((short) 8, "last_modified_time", "SEMANTIC_PROPERTY", (short) 6);
		fmap.add((short) 4, "site_num", "SEMANTIC_PROPERTY", (short) 1);
		fmap.add((short) 9, "default_data_value", "SEMANTIC_PROPERTY", (short) 4);
		fmap.add((short) 10, "data_type", "SEMANTIC_PROPERTY", (short) 1);
		fmap.add((short) 11, "object_type", "SEMANTIC_PROPERTY", (short) 1);
		fmap.add((short) 12, "system_defined", "SEMANTIC_PROPERTY", (short) 1);
		fmap.add((short) 13, "semantic_type", "SEMANTIC_PROPERTY", (short) 1);
		fmap.add((short) 14, "used_for", "SEMANTIC_PROPERTY", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 130 over SEMANTIC_PROPERTY_SET with the seven common columns.
	 */
	private static FilterAttributeMap createSemanticPropetySetMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "sem_prop_set_key", "SEMANTIC_PROPERTY_SET", (short) 2);
		fmap.add((short) 3, "sem_prop_set_name", "SEMANTIC_PROPERTY_SET", (short) 4);
		fmap.add((short) 6, "category", "SEMANTIC_PROPERTY_SET", (short) 4);
		fmap.add((short) 5, "description", "SEMANTIC_PROPERTY_SET", (short) 4);
		fmap.add((short) 7, "creation_time", "SEMANTIC_PROPERTY_SET", (short) 6);
		fmap.add((short) 8, "last_modified_time", "SEMANTIC_PROPERTY_SET", (short) 6);
		fmap.add((short) 4, "site_num", "SEMANTIC_PROPERTY_SET", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 131 over FSM_CONFIG; object_type (9) is the only extra.
	 */
	private static FilterAttributeMap createFSMConfigMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "fsm_config_key", "FSM_CONFIG", (short) 2);
		fmap.add((short) 3, "fsm_config_name", "FSM_CONFIG", (short) 4);
		fmap.add((short) 6, "category", "FSM_CONFIG", (short) 4);
		fmap.add((short) 5, "description", "FSM_CONFIG", (short) 4);
		fmap.add((short) 7, "creation_time", "FSM_CONFIG", (short) 6);
		fmap.add((short) 8, "last_modified_time", "FSM_CONFIG", (short) 6);
		fmap.add((short) 4, "site_num", "FSM_CONFIG", (short) 1);
		fmap.add((short) 9, "object_type", "FSM_CONFIG", (short) 1);
		return fmap;
	}

	/**
	 * Called by the three separate cases 148, 149 and 150, so each of those types caches its own
	 * map with these three SEM_PROP_LIST entries.
	 */
	private static FilterAttributeMap createSemPropListMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "sem_prop_list_key", "SEM_PROP_LIST", (short) 2);
		fmap.add((short) 3, "sem_prop_key", "SEM_PROP_LIST", (short) 2);
		fmap.add((short) 4, "site_num", "SEM_PROP_LIST", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 151 over SEM_PROP_SET_LIST, the set counterpart of
	 * createSemPropListMap.
	 */
	private static FilterAttributeMap createSemPropSetListMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "sem_prop_set_list_key", "SEM_PROP_SET_LIST", (short) 2);
		fmap.add((short) 3, "sem_prop_set_key", "SEM_PROP_SET_LIST", (short) 2);
		fmap.add((short) 4, "site_num", "SEM_PROP_SET_LIST", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 152 over VPVERSION_CONFIG: the common columns plus object_type at 9.
	 */
	private static FilterAttributeMap createVPVersionConfigMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "vpversion_config_key", "VPVERSION_CONFIG", (short) 2);
		fmap.add((short) 3, "vpversion_config_name", "VPVERSION_CONFIG", (short) 4);
		fmap.add((short) 6, "category", "VPVERSION_CONFIG", (short) 4);
		fmap.add((short) 5, "description", "VPVERSION_CONFIG", (short) 4);
		fmap.add((short) 7, "creation_time", "VPVERSION_CONFIG", (short) 6);
		fmap.add((short) 8, "last_modified_time", "VPVERSION_CONFIG", (short) 6);
		fmap.add((short) 4, "site_num", "VPVERSION_CONFIG", (short) 1);
		fmap.add((short) 9, "object_type", "VPVERSION_CONFIG", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 182, parent/child link over EQUIPMENT_EQUIPMENT.
	 */
	private static FilterAttributeMap createEquipmentEquipmentMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "parent_key", "EQUIPMENT_EQUIPMENT", (short) 2);
		fmap.add((short) 3, "child_key", "EQUIPMENT_EQUIPMENT", (short) 2);
		fmap.add((short) 4, "site_num", "EQUIPMENT_EQUIPMENT", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 206 over CONNECTION: owner key and type (9, 10) and enabled (11),
	 * the same extras as createPortMap.
	 */
	private static FilterAttributeMap createConnectionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "connection_key", "CONNECTION", (short) 2);
		fmap.add((short) 3, "connection_name", "CONNECTION", (short) 4);
		fmap.add((short) 6, "category", "CONNECTION", (short) 4);
		fmap.add((short) 5, "description", "CONNECTION", (short) 4);
		fmap.add((short) 7, "creation_time", "CONNECTION", (short) 6);
		fmap.add((short) 8, "last_modified_time", "CONNECTION", (short) 6);
		fmap.add((short) 4, "site_num", "CONNECTION", (short) 1);
		fmap.add((short) 9, "owner_key", "CONNECTION", (short) 2);
		fmap.add((short) 10, "owner_type", "CONNECTION", (short) 1);
		fmap.add((short) 11, "enabled", "CONNECTION", (short) 1);
		return fmap;
	}

	/**
	 * Builds the map for type 219 over CONNECTION_DIRECTION: the connection (5) and the
	 * destination and source port keys (6, 7).
	 */
	private static FilterAttributeMap createConnectionDirectionMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "connection_direction_key", "CONNECTION_DIRECTION", (short) 2);
		fmap.add((short) 3, "connection_direction_name", "CONNECTION_DIRECTION", (short) 4);
		fmap.add((short) 4, "site_num", "CONNECTION_DIRECTION", (short) 1);
		fmap.add((short) 5, "connection_key", "CONNECTION_DIRECTION", (short) 2);
		fmap.add((short) 6, "destination_port_key", "CONNECTION_DIRECTION", (short) 2);
		fmap.add((short) 7, "source_port_key", "CONNECTION_DIRECTION", (short) 2);
		return fmap;
	}

	/**
	 * Builds the map for type 227 over INV_CONTAINER_HISTORY: the container and its parent
	 * container, each as key and type (5 to 8), and entry and exit shift, time and user (9 to 14).
	 * Id 3 is unused.
	 */
	private static FilterAttributeMap createInventoryContainerHistoryMap()
	{
		FilterAttributeMap fmap = new FilterAttributeMap();
		fmap.add((short) 2, "inv_container_history_key", "INV_CONTAINER_HISTORY", (short) 2);
		fmap.add((short) 4, "site_num", "INV_CONTAINER_HISTORY", (short) 1);
		fmap.add((short) 5, "inventory_container_key", "INV_CONTAINER_HISTORY", (short) 2);
		fmap.add((short) 6, "inventory_container_type", "INV_CONTAINER_HISTORY", (short) 4);
		fmap.add((short) 7, "inventory_container_parent_key", "INV_CONTAINER_HISTORY", (short) 2);
		fmap.add((short) 8, "inventory_container_parent_type", "INV_CONTAINER_HISTORY", (short) 4);
		fmap.add((short) 9, "entry_shift_key", "INV_CONTAINER_HISTORY", (short) 2);
		fmap.add((short) 10, "entry_time", "INV_CONTAINER_HISTORY", (short) 6);
		fmap.add((short) 11, "entry_user_name", "INV_CONTAINER_HISTORY", (short) 4);
		fmap.add((short) 12, "exit_shift_key", "INV_CONTAINER_HISTORY", (short) 2);
		fmap.add((short) 13, "exit_time", "INV_CONTAINER_HISTORY", (short) 6);
		fmap.add((short) 14, "exit_user_name", "INV_CONTAINER_HISTORY", (short) 4);
		return fmap;
	}
}
