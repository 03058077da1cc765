/*
 * Rebuilds and maintains schema metadata in a transfer database on Oracle, SQL Server or DB2,
 * picking its SQL by the connection's vendor code. populateClassTableMap writes the class-to-table
 * rows that createNamedUDAViews reads. createNamedUDAViews then builds one view per object type
 * that has user-defined attribute columns, rewrites the views that depend on each base table, and
 * resubmits invalid views from their stored text. The static longDbc connection is open only while
 * createNamedUDAViews runs, so recreateRelatedView works only inside that call. The other helpers
 * drop keys, indexes and constraints, save and restore the BOM part list uniqueness constraint
 * through SITE_CONFIG, read or write the current pid, and run large updates in primary key ranges.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.constants.CommonStrings;
import com.lorvetro.common.db.agent.DBConnection;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* This class contains Helper functions which can be used by most of the 
* transfer ready utilities.
*/
public class CommonHelperUtils
{
   /**
    * Opened at the start of createNamedUDAViews, then closed and set to null at its end. Both the
    * invalid-view loop and recreateRelatedView read stored view text through it, so calling
    * recreateRelatedView outside that window would use a null connection.
    */
   private static DBConnectionAdmin longDbc; 

   /**
   * This method creates the mapping between the class name and 
   * db tables which CLASS_TABLE_MAP contains.
   * @see #createNamedUDAViews
   * @see #getBaseTableName
   */
   public static void populateClassTableMap(DBConnectionAdmin dbc)
      throws Exception
   {
      // Each row is built as head + class name + separator + table name + tail. For example, Lot
      // and LOT give insert into CLASS_TABLE_MAP (class_name,db_table_name) values ('Lot','LOT').
      // The values go straight into the SQL text, so a name containing a quote would break the
      // statement.
      String stmtHead = "insert into CLASS_TABLE_MAP (class_name,db_table_name) values ('";
      String stmtSep = "','";
      String stmtTail = "')";

      // remove ALL records.
      dbc.execute("delete from CLASS_TABLE_MAP");

      // getBaseTableName looks these rows up by class name to find the table behind a UDA object
      // type. A class that is not listed here gives an empty base table name there.
      dbc.execute( stmtHead + "Account" + stmtSep + "ACCOUNT" + stmtTail );
      dbc.execute( stmtHead + "AlternateBomItem" + stmtSep + "ALTERNATE_BOM_ITEM" + stmtTail );
      // Tables for the TMPL classes start with TMP, so createUDAView returns early for them and
      // builds no view. Tables for the T-prefixed classes start with TBOM, so those classes still
      // get a view.
      dbc.execute( stmtHead + "TAlternateBomItem" + stmtSep + "TBOM_ALTERNATE_BOM_ITEM" + stmtTail );
      dbc.execute( stmtHead + "TMPLAlternateBomItem" + stmtSep + "TMPL_ALTERNATE_BOM_ITEM" + stmtTail );
      dbc.execute( stmtHead + "BillOfMaterials" + stmtSep + "BOM" + stmtTail );
      dbc.execute( stmtHead + "TBillOfMaterials" + stmtSep + "TBOM" + stmtTail );
      dbc.execute( stmtHead + "TMPLBillOfMaterials" + stmtSep + "TMPL_TBOM" + stmtTail );
      dbc.execute( stmtHead + "BomItem" + stmtSep + "BOM_PART_LIST" + stmtTail );
      dbc.execute( stmtHead + "TBomItem" + stmtSep + "TBOM_PART_LIST" + stmtTail );
      dbc.execute( stmtHead + "TMPLBomItem" + stmtSep + "TMPL_TBOM_PART_LIST" + stmtTail );
      dbc.execute( stmtHead + "ConsumptionPlan" + stmtSep + "CONSUMPTION_PLAN" + stmtTail );
      dbc.execute( stmtHead + "TConsumptionPlan" + stmtSep + "TBOM_CONSUMPTION_PLAN" + stmtTail );
      dbc.execute( stmtHead + "TMPLConsumptionPlan" + stmtSep + "TMPL_CONSUMPTION_PLAN" + stmtTail );
      dbc.execute( stmtHead + "ProductionPlan" + stmtSep + "PRODUCTION_PLAN" + stmtTail );
      dbc.execute( stmtHead + "TProductionPlan" + stmtSep + "TBOM_PRODUCTION_PLAN" + stmtTail );
      dbc.execute( stmtHead + "TMPLProductionPlan" + stmtSep + "TMPL_PRODUCTION_PLAN" + stmtTail );
      dbc.execute( stmtHead + "AccessPrivilege" + stmtSep + "ACCESS_PRIVILEGE" + stmtTail );
      dbc.execute( stmtHead + "Application" + stmtSep + "APP" + stmtTail );
      dbc.execute( stmtHead + "Batch" + stmtSep + "BATCH" + stmtTail );
      dbc.execute( stmtHead + "Box" + stmtSep + "BOX" + stmtTail );
      dbc.execute( stmtHead + "Carrier" + stmtSep + "CARRIER" + stmtTail );
      dbc.execute( stmtHead + "CarrierClass" + stmtSep + "CARRIER_CLASS" + stmtTail );
      dbc.execute( stmtHead + "Connection" + stmtSep + "CONNECTION" + stmtTail );
      dbc.execute( stmtHead + "ControlRecipe" + stmtSep + "CONTROL_RECIPE" + stmtTail );
      dbc.execute( stmtHead + "DefectRepairEntry" + stmtSep + "DEFECT_REPAIR_ENTRY" + stmtTail );
      // Several classes map to tables with unrelated names, such as Equipment to FACILITY or
      // WorkCenter to CELL. The view built later is named after the class (EQUIPMENT_UV) but
      // selects from the mapped table.
      dbc.execute( stmtHead + "Equipment" + stmtSep + "FACILITY" + stmtTail );
      dbc.execute( stmtHead + "EquipmentClass" + stmtSep + "EQUIPMENT_CLASS" + stmtTail );
      dbc.execute( stmtHead + "FlexibleStateModel" + stmtSep + "FSM" + stmtTail );
      dbc.execute( stmtHead + "Location" + stmtSep + "LOCATION" + stmtTail );
      dbc.execute( stmtHead + "Lot" + stmtSep + "LOT" + stmtTail );
      dbc.execute( stmtHead + "MasterRecipe" + stmtSep + "MASTER_RECIPE" + stmtTail );
      dbc.execute( stmtHead + "MFC" + stmtSep + "MFC" + stmtTail );
      dbc.execute( stmtHead + "RuntimeMFC" + stmtSep + "RUNTIME_MFC" + stmtTail );
      dbc.execute( stmtHead + "TemplateRecipe" + stmtSep + "TEMPLATE_RECIPE" + stmtTail );
      dbc.execute( stmtHead + "TemplateMFC" + stmtSep + "TEMPLATE_MFC" + stmtTail );
      dbc.execute( stmtHead + "Operation" + stmtSep + "OPERATION" + stmtTail );
      dbc.execute( stmtHead + "Order" + stmtSep + "WORK_ORDER" + stmtTail );
      dbc.execute( stmtHead + "OrderItem" + stmtSep + "WORK_ORDER_ITEMS" + stmtTail );
      dbc.execute( stmtHead + "OrderStep" + stmtSep + "ORDER_STEP" + stmtTail );
      dbc.execute( stmtHead + "OrderStepInput" + stmtSep + "ORDER_STEP_INPUT" + stmtTail );
      dbc.execute( stmtHead + "OrderStepOutput" + stmtSep + "ORDER_STEP_OUTPUT" + stmtTail );
      dbc.execute( stmtHead + "OrderStepRelationship" + stmtSep + "ORDER_STEP_RELATION" + stmtTail );
      dbc.execute( stmtHead + "Pallet" + stmtSep + "PALLET" + stmtTail );
      dbc.execute( stmtHead + "Part" + stmtSep + "PART" + stmtTail );
      dbc.execute( stmtHead + "PartClass" + stmtSep + "PART_CLASS" + stmtTail );
      dbc.execute( stmtHead + "Port" + stmtSep + "PORT" + stmtTail );
      dbc.execute( stmtHead + "ProcessBom" + stmtSep + "PROCESS_BOM" + stmtTail );
      dbc.execute( stmtHead + "ProcessBomItem" + stmtSep + "PROCESS_BOM_ITEM" + stmtTail );
      dbc.execute( stmtHead + "ProcessOrder" + stmtSep + "PROCESS_ORDER" + stmtTail );
      dbc.execute( stmtHead + "ProcessOrderItem" + stmtSep + "PROCESS_ORDER_ITEM" + stmtTail );
      dbc.execute( stmtHead + "ProductionLine" + stmtSep + "LINE" + stmtTail );
      dbc.execute( stmtHead + "ProductionQueue" + stmtSep + "PRODUCTION_QUEUE" + stmtTail );
      dbc.execute( stmtHead + "Queue" + stmtSep + "ROUTE_QUEUE" + stmtTail );
      dbc.execute( stmtHead + "ReportDataDefinition" + stmtSep + "REPORT_DATADEF" + stmtTail );
      dbc.execute( stmtHead + "ReportDesign" + stmtSep + "REPORT_DESIGN" + stmtTail );
      dbc.execute( stmtHead + "Report" + stmtSep + "REPORT" + stmtTail );
      dbc.execute( stmtHead + "ResourceCondition" + stmtSep + "RESOURCE_CONDITION" + stmtTail );
      dbc.execute( stmtHead + "ResourceRoute" + stmtSep + "RESOURCE_ROUTE" + stmtTail );
      dbc.execute( stmtHead + "ResourceStep" + stmtSep + "RESOURCE_STEP" + stmtTail );
      dbc.execute( stmtHead + "Route" + stmtSep + "ROUTE" + stmtTail );
      dbc.execute( stmtHead + "SemanticPropertySet" + stmtSep + "SEMANTIC_PROPERTY_SET" + stmtTail );
      dbc.execute( stmtHead + "Station" + stmtSep + "STATION" + stmtTail );
      dbc.execute( stmtHead + "Sublot" + stmtSep + "SUBLOT" + stmtTail );
      dbc.execute( stmtHead + "Step" + stmtSep + "ROUTE_STEP" + stmtTail );
      dbc.execute( stmtHead + "TestDefinition" + stmtSep + "TEST_LIST" + stmtTail );
      dbc.execute( stmtHead + "TestInstance" + stmtSep + "TEST_INSTANCE" + stmtTail );
      dbc.execute( stmtHead + "TestResult" + stmtSep + "TEST_RESULT" + stmtTail );
      dbc.execute( stmtHead + "Unit" + stmtSep + "UNIT" + stmtTail );
      dbc.execute( stmtHead + "User" + stmtSep + "SYS_USER" + stmtTail );
      dbc.execute( stmtHead + "UserGroup" + stmtSep + "SYS_USER_GROUP" + stmtTail );
      dbc.execute( stmtHead + "UnitOfMeasure" + stmtSep + "UNIT_OF_MEASURE" + stmtTail );
      dbc.execute( stmtHead + "UoMConversion" + stmtSep + "UOM_CONVERSION" + stmtTail );
      dbc.execute( stmtHead + "WorkCenter" + stmtSep + "CELL" + stmtTail );
      dbc.execute( stmtHead + "WorkCenterClass" + stmtSep + "CELL_CLASS" + stmtTail );
      dbc.execute( stmtHead + "WorkFlow" + stmtSep + "WORK_FLOW" + stmtTail );
      dbc.execute( stmtHead + "WorkInstruction" + stmtSep + "WORK_INSTRUCTION" + stmtTail );

      //StateTransitionDefinition
      dbc.execute( stmtHead + "STADefinition" + stmtSep + "STA_DEFINITION" + stmtTail );
      dbc.execute( stmtHead + "STADefinitionItem" + stmtSep + "STA_DEFINITION_ITEM" + stmtTail );
      dbc.execute( stmtHead + "STADefinitionIndex" + stmtSep + "STA_DEFINITION_INDEX" + stmtTail );

      // Area and Site map to WORKSHOP and FACTORY, so related views are searched under those table
      // names in recreateRelatedView.
      dbc.execute( stmtHead + "Area" + stmtSep + "WORKSHOP" + stmtTail );
      dbc.execute( stmtHead + "Site" + stmtSep + "FACTORY" + stmtTail );

      dbc.execute( stmtHead + "AlternatePart" + stmtSep + "ALTERNATE_PART" + stmtTail );
      dbc.execute( stmtHead + "AlternatePartGroup" + stmtSep + "ALTERNATE_PART_GROUP" + stmtTail );

      dbc.execute( stmtHead + "StorageUnit" + stmtSep + "STORAGE_UNIT" + stmtTail );
      dbc.execute( stmtHead + "StorageUnitClass" + stmtSep + "STORAGE_UNIT_CLASS" + stmtTail );
      dbc.execute( stmtHead + "StorageZone" + stmtSep + "STORAGE_ZONE" + stmtTail );

      dbc.execute( stmtHead + "Shift" + stmtSep + "SHIFT" + stmtTail );
      dbc.execute( stmtHead + "WorkSchedule" + stmtSep + "WORK_SCHEDULE" + stmtTail );
      dbc.execute( stmtHead + "WorkDay" + stmtSep + "WORK_DAY" + stmtTail );
      dbc.execute( stmtHead + "ExceptionDay" + stmtSep + "EXCEPTION_DAY" + stmtTail );
      dbc.execute( stmtHead + "WorkEvent" + stmtSep + "WORK_EVENT" + stmtTail );
      dbc.execute( stmtHead + "NamedPath" + stmtSep + "NAMED_PATH" + stmtTail );
      dbc.execute( stmtHead + "StateProxy" + stmtSep + "STATE_PROXY" + stmtTail );
      // Batch and InventoryBatch both map to BATCH. A table name may therefore appear under two
      // class names, while each class name appears once in this list.
      dbc.execute( stmtHead + "InventoryBatch" + stmtSep + "BATCH" + stmtTail );
   }


   /**
    * Appends one DATA_TYPE_CLASS_NAME_MAP row. stmntHead already ends with the opening
    * parenthesis, so the type goes in unquoted and the class name quoted. For example, type 12 and
    * class name N produce values (12, 'N' ).
    */
   private static void insertDataTypeClassNameMapRecord(DBConnectionAdmin dbc, 
                                                        String stmntHead, 
                                                        short theUnifiedType,
                                                        String classname)
      throws Exception
   {
      // A capacity of 256 covers the head plus a short type and name without regrowing. A longer
      // text still works, because the buffer grows as needed.
      StringBuffer stmnt = new StringBuffer(256);
      stmnt.append( stmntHead );
      stmnt.append( theUnifiedType );
      stmnt.append( ", '" );
      stmnt.append( classname );
      stmnt.append( "' )" );
      dbc.execute( stmnt.toString() );
   }


   /**
   * This method creates the mapping between the data type and
   * string values used to represent the data type.
   * @see DataTypeMapper
   */
   public static void populateDataTypeClassNameMap(DBConnectionAdmin dbc)
      throws Exception
   {
      // Every row gets its value list appended by insertDataTypeClassNameMapRecord, which closes
      // the parenthesis.
      String stmntHead = "insert into DATA_TYPE_CLASS_NAME_MAP (data_type, class_name) values (";

      // Clears the table first, so running this again rebuilds the map instead of adding duplicate
      // rows.
      dbc.execute("delete from DATA_TYPE_CLASS_NAME_MAP");

      //initialize common base type
      String classname = null;
      // Base type codes are tried from 1 up to and including 999. That fits easily in a short, so
      // the loop counter cannot overflow.
      short maxObjectType = 999;
      for (short i = 1; i <= maxObjectType; i++) {
         // DataTypeMapper supplies the name for each code. Codes for which it returns an empty
         // name get no row, so the table holds only the codes it defines.
         classname = DataTypeMapper.getClassNameByType(i);
         //if undefined or reserved type, skip it
         if (!classname.equals( "" ))
            insertDataTypeClassNameMapRecord(dbc, stmntHead, i, classname);
      }

      //initialize specific object type
      short theUnifiedType = 10001;
      // Item type codes are stored offset by 10000: the unified code minus 10000 is passed to
      // convertToItemTypeString. For example, 10003 is stored with the name for item type 3.
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      theUnifiedType = 10002;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      theUnifiedType = 10003;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      theUnifiedType = 10004;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      theUnifiedType = 10005;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      theUnifiedType = 10006;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      theUnifiedType = 10007;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

      // The item codes written are 10001 through 10007 and then 10009. Adding another item type
      // means adding a matching block here.
      theUnifiedType = 10009;
      classname = DataTypeMapper.convertToItemTypeString( (short) (theUnifiedType - 10000) );
      insertDataTypeClassNameMapRecord( dbc, stmntHead, theUnifiedType, classname );

   }

   /**
   * This method creates the views using the User Defined Attribut tables (UDA).
   * The underlying tables are queried for the data and non-data attributes
   * that must be added to the views.
   * Additionally the related views of each base table and any invalid views
   * are recreated.
   *
   * @see #getBaseTableName
   * @see #createUDAView
   * @see #recreateRelatedView
   */
   public static void createNamedUDAViews(ILogManager logger, DBConnectionAdmin dbc)
      throws Exception
   {
      // CLASS_TABLE_MAP must be filled before any view is built, because createUDAView reads it
      // through getBaseTableName for every object type.
      populateClassTableMap( dbc );

      String sqlStmt = null;
      // dynamicDbc runs the per-type column queries while rs, on dbc, is still being iterated. It
      // is closed near the end of the method.
      DBConnectionAdmin dynamicDbc = dbc.dup();

      //separate connection used to read the stored view definitions
      longDbc = DBConnectionFactory.openAdminConnection( dbc.getDbUsageType(), dbc.getDbUrl() );

      // Finds each object type in UDA that has a matching UDA_<type> table. Oracle and DB2
      // upper-case the type before comparing. SQL Server compares the type as stored. DB2 also
      // limits the match to the current user's schema.
      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            sqlStmt = "SELECT distinct U.TABLE_NAME, object_type FROM UDA, USER_TABLES U";
            sqlStmt += " WHERE 'UDA_'||UPPER(object_type) = U.TABLE_NAME ";
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            sqlStmt = "SELECT distinct U.TABLE_NAME, object_type FROM UDA, INFORMATION_SCHEMA.TABLES U";
            sqlStmt += " WHERE 'UDA_'+object_type = U.TABLE_NAME ";
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            sqlStmt = "SELECT distinct U.TABNAME, object_type FROM UDA, SYSCAT.tables U";
            sqlStmt += " WHERE 'UDA_'||UPPER(object_type) = U.TABNAME AND TABSCHEMA = USER";
            break;
         //------------------------------------------------
      }

      // Each row gives the UDA table name and its object type, for example UDA_LOT and Lot.
      ResultSet rs = dbc.executeQuery( sqlStmt );
      String tablename = null;
      String objectType = null;
      ArrayList<String> columnArray = null;
      while ( rs.next() )
      {
         tablename = rs.getString(1);
         objectType = rs.getString(2);
         logger.logDebug(StackTrace.make(CommonHelperUtils.class), "(tablename, objectType) = (" + tablename + ", " + objectType + ")");

         // Collects the distinct db_name values of the type. They become the U.<column> entries of
         // the view's select list, in the order the query returns them.
         sqlStmt = "select distinct db_name from UDA where object_type = '"+objectType+"'";
         ResultSet rsCol = dynamicDbc.executeQuery( sqlStmt );
         columnArray = new ArrayList<String>();
         while ( rsCol.next() )
         {
            columnArray.add( rsCol.getString(1) );
         }
         DBExecute.closeResultSet(rsCol);
         // Each view is built on its own handle from dup(), closed as soon as that view and its
         // related views are done.
         DBConnectionAdmin udaDbc = dbc.dup();
         createUDAView( logger, udaDbc, tablename, objectType, columnArray );
         udaDbc.close();
      }
      DBExecute.closeResultSet(rs);

      String invalidViewName = null;

      // Only the Oracle query can return rows. The SQL Server and DB2 queries have the
      // always-false condition 0 = 1, so on those servers the loop below never runs and no invalid
      // view is resubmitted.
      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            sqlStmt = "select object_name from user_objects where status = 'INVALID' and object_type = 'VIEW'";
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            sqlStmt = "select 'yo' from SITE_INFO where 0 = 1";
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            sqlStmt = "select 'yo' from SITE_INFO where 0 = 1";
            break;
         //------------------------------------------------
      }

      rs = dbc.executeQuery( sqlStmt );

      while ( rs.next() )
      {
         //fetch all invalid views, and recreate them from stored sql statement
         invalidViewName = rs.getString(1);

         logger.logDebug(StackTrace.make(CommonHelperUtils.class), "re-submitting invalid view: "+invalidViewName );
         switch ( dbc.getDbUrl().getVendorCode() )
         {
            case DBTypes.SERVER_TYPE_ORACLE:
               // The view name comes from the catalog row just read and is quoted into the lookup.
               // At most one definition row is used.
               sqlStmt = "select VIEW_NAME, TEXT from USER_VIEWS WHERE VIEW_NAME = '" + invalidViewName + "'";
               break;
            case DBTypes.SERVER_TYPE_MSSQL:
               sqlStmt = "select TABLE_NAME, VIEW_DEFINITION from INFORMATION_SCHEMA.VIEWS where TABLE_NAME = '" + invalidViewName + "'";
               break;
            //------------------------------------------------
            case DBTypes.SERVER_TYPE_DB2:
               sqlStmt = "select VIEWNAME, cast(TEXT as VARCHAR(8000)) from SYSCAT.VIEWS WHERE VIEWNAME = '" + invalidViewName + "'";
               break;
            //------------------------------------------------
         }
         // Reads through longDbc because rs on dbc is still open in the surrounding loop.
         ResultSet invalidViewRs = longDbc.executeQuery( sqlStmt );

         if( invalidViewRs.next() )
         {
            // Passes an empty UDA view name, so on Oracle the stored text is only prefixed with
            // CREATE OR REPLACE VIEW and resubmitted, without the column rewrite.
            recreateViewFromText(logger, dbc.dup(), invalidViewRs.getString(1), invalidViewRs.getString(2), "");
         }
         DBExecute.closeResultSet(invalidViewRs);
      }
      DBExecute.closeResultSet(rs);

      // Closes dynamicDbc and longDbc, and resets longDbc so no later call can use a closed
      // connection.
      dynamicDbc.close();
      longDbc.close();
      longDbc = null;
   }
   
   /**
    * Builds the view named <OBJECTTYPE>_UV, which outer-joins the base table of udaObject to its
    * UDA table. It returns early when the base table name starts with TMP. After creating the
    * view, it rewrites the base table's related views so they read from it.
    */
   private static void createUDAView(ILogManager logger, DBConnectionAdmin dbc,
                                     String UDATableName, String udaObject,
                                     ArrayList<String> udaItems 
                                    )
      throws Exception
   {
      String baseTable = "";
      String viewName = "";
      String primKey = "";
      String stmnt;
      String baseTablePrefix = " T";
      String NamedUdaTablePrefix = " U";
      String createStr = "CREATE VIEW ";

      String joinClause;
      String columnList;
      String updatePID;

      // The NOLOCK table hint goes on both sides of the join for SQL Server. DB2 gets no hint. The
      // Oracle branch below replaces the whole join clause, so the hint never reaches Oracle SQL.
      String lockHint = " with (NOLOCK)";
      if( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_DB2 )
      {
         lockHint = "";
      }


      // An unmapped udaObject gives an empty table name here. The TMP check below does not stop
      // that case.
      baseTable = getBaseTableName(dbc, udaObject);
      viewName = getViewName(udaObject);

      if (baseTable.startsWith("TMP")){
         //do not create view in this case
         return;
      }
      // Only the first key column is used. The join matches it to object_key, so a base table
      // whose key has more than one column joins on its leading column alone.
      primKey = getBaseTablePrimaryKey(dbc, baseTable);

      //join on site_num as well as on the object key
      joinClause =  " from " + baseTable + baseTablePrefix + " " + lockHint;
      // The LEFT OUTER JOIN keeps every base row. Base rows without UDA values show NULL in the U
      // columns. Matching site_num as well as the key keeps rows from different sites apart.
      joinClause += " LEFT OUTER JOIN " + UDATableName + " " + NamedUdaTablePrefix + " " + lockHint + " on ";
      joinClause += baseTablePrefix + "." + primKey + "=" + NamedUdaTablePrefix + ".object_key "+" and "; 
      joinClause += baseTablePrefix + ".site_num" + " = " + NamedUdaTablePrefix + ".site_num";

      // The view exposes the larger of the two dm_update_id values. When there is no UDA row,
      // U.dm_update_id is NULL, the comparison is not true, and the ELSE branch returns the base
      // value. For example, T=7 and U=NULL give 7, while T=7 and U=9 give 9.
      updatePID = "CASE WHEN ";
      updatePID += NamedUdaTablePrefix + ".dm_update_id ";
      updatePID += ">" + baseTablePrefix + ".dm_update_id ";
      updatePID += "THEN " + NamedUdaTablePrefix + ".dm_update_id ";
      updatePID += "ELSE " + baseTablePrefix + ".dm_update_id "+"END AS dm_update_id ";

      // Oracle uses the old (+) outer join syntax on both conditions, in a comma join. It also
      // uses CREATE OR REPLACE, so the drop below only matters on the other servers.
      if( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_ORACLE )
      {
         joinClause =  " from " + baseTable + baseTablePrefix + "," + UDATableName + NamedUdaTablePrefix;
         joinClause +=" where " + baseTablePrefix + "." + primKey + "=" + NamedUdaTablePrefix + ".object_key(+) ";
         joinClause += " and " + baseTablePrefix + ".site_num =" + NamedUdaTablePrefix + ".site_num(+)";
         createStr = "CREATE OR REPLACE VIEW ";
      }

      // The base columns come back each ending in a comma, without dm_update_id. The UDA columns
      // are appended the same way, so the CASE expression closes the list without a trailing
      // comma. For example: T.A, T.B, U.X, CASE ... END AS dm_update_id.
      columnList = getBaseTableColumn(dbc,baseTable,baseTablePrefix);
      for (int i=0; i< udaItems.size(); i++){
         columnList += NamedUdaTablePrefix + '.' + udaItems.get(i) + ',';
      }
      columnList += updatePID;

      try
      {
         // drop view before creating it.
         //
         stmnt = "drop view " + viewName;
         // Drops any existing view first. A failure, such as the view not existing yet, is ignored
         // so the plain CREATE VIEW below can run on SQL Server and DB2.
         dbc.execute( stmnt );
      }
      catch ( SQLException e )
      {
         // do nothing
      }

      // Example for type Lot on SQL Server: CREATE VIEW LOT_UV as select T.LOT_KEY, ..., U.X, CASE
      // ... END AS dm_update_id from LOT T with (NOLOCK) LEFT OUTER JOIN UDA_LOT U with (NOLOCK)
      // on ...
      stmnt = createStr + viewName + " as select " + columnList + joinClause;

      logger.logDebug(StackTrace.make(CommonHelperUtils.class), "direct uda view:" + stmnt );
      dbc.execute( stmnt );

      // Must run after the create, because the rewritten related views select from the new UDA
      // view.
      recreateRelatedView( logger, dbc, baseTable, viewName );
   }
   
   /**
    * Upper-cases the object type and adds _UV, so Lot becomes LOT_UV. The rewrite pattern in
    * recreateViewFromText expects this same name.
    */
   private static String getViewName( String udaObject ) 
   {
      return udaObject.toUpperCase() + "_UV";
   }
   
   /**
    * Returns the table's columns in their defined order as prefix.column followed by a comma, for
    * example " T.A, T.B,". It returns an empty string when the catalog has no columns for the
    * table. dm_update_id is always left out, because createUDAView adds it back as a computed
    * column.
    */
   private static String getBaseTableColumn(DBConnectionAdmin dbc,
                                         String baseTable, 
                                         String prefix) throws Exception
   {
      String stmnt = "";
      String colName = "";
      String upperCaseName = "";
      String columnList  = "";
      ResultSet rs;

      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            stmnt = "SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME ='";
            // Oracle and DB2 store unquoted names in upper case, so the filter and the table name
            // must match in upper case. The SQL Server filter uses lower case.
            stmnt += baseTable + "' AND COLUMN_NAME <> 'DM_UPDATE_ID' " ;
            stmnt += "ORDER BY COLUMN_ID ";
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            stmnt = "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME ='";
            stmnt += baseTable + "' AND COLUMN_NAME <> 'dm_update_id' " ;
            stmnt += "ORDER BY ORDINAL_POSITION ";
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            stmnt = "SELECT COLNAME FROM SYSCAT.COLUMNS WHERE TABNAME ='";
            stmnt += baseTable + "' AND TABSCHEMA = USER AND COLNAME <> 'DM_UPDATE_ID' ORDER BY COLNO ";
            break;
         //------------------------------------------------
      }

      rs = dbc.executeQuery( stmnt );

      while ( rs.next() )
      {
         colName = rs.getString(1);
         upperCaseName = colName.toUpperCase();
         // Checks again after upper-casing, so dm_update_id is excluded in any letter case the
         // catalog returns.
         if (!"DM_UPDATE_ID".equals(upperCaseName)){
            columnList += prefix + "." + colName;
            columnList += ',';
         }
      }
      DBExecute.closeResultSet(rs);
      return columnList;
   }

   /**
    * Looks up the mapped table for a class name in CLASS_TABLE_MAP. It returns the first match, or
    * an empty string when the class is not mapped.
    */
   private static String getBaseTableName(DBConnectionAdmin dbc,String udaObject)
      throws Exception
   {
      String baseTablename = "";

      ResultSet rs = dbc.executeQuery("SELECT db_table_name FROM CLASS_TABLE_MAP " +
                                        " WHERE class_name = '" + udaObject + "'");
      if (rs.next())
      {
         baseTablename = rs.getString(1);
      }
      DBExecute.closeResultSet(rs);

      return baseTablename;
   }
   
   /**
    * Returns the name of one key column, or an empty string when the query finds none. Each vendor
    * branch picks that column differently.
    */
   private static String getBaseTablePrimaryKey( DBConnectionAdmin dbc, String tablename )
      throws Exception
   {
      String stmnt = null;
      String keyColumn  = "";
      ResultSet rs;

      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            stmnt = "SELECT COLUMN_NAME FROM USER_IND_COLUMNS I , USER_CONSTRAINTS C ";
            stmnt += "WHERE I.TABLE_NAME = '" + tablename + "'";
            stmnt += " AND I.TABLE_NAME = C.TABLE_NAME AND C.INDEX_NAME = I.INDEX_NAME ";
            // Oracle: the column at position 1 of the index behind the table's primary key
            // constraint.
            stmnt += " AND CONSTRAINT_TYPE = 'P' AND COLUMN_POSITION = 1";
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            stmnt = "select COLUMN_NAME from INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE TABLE_NAME = '" + tablename + "'";
            // SQL Server: the first column of a constraint whose name starts with DPK.
            stmnt += " AND CONSTRAINT_NAME LIKE ('DPK%') AND ORDINAL_POSITION = 1";
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            stmnt = "SELECT COLNAME FROM SYSCAT.COLUMNS WHERE TABSCHEMA = USER AND TABNAME = '" + tablename + "'";
            // DB2: the table's first column by column number. The catalog's key information is not
            // consulted, so this works only where that first column is the key.
            stmnt += " AND COLNO = 0";
            break;
         //------------------------------------------------
      }
      rs = dbc.executeQuery( stmnt );

      if( rs.next() )
      {
         keyColumn = rs.getString(1);
      }

      DBExecute.closeResultSet(rs);
      return keyColumn;

   }
   
   /**
    * Finds the views named after the base table with the suffixes _NOLOCK_V, _STATUS_V, _PART_V or
    * _STEP_V. Each one is rebuilt through recreateViewFromText so that it reads from the new UDA
    * view. ROUTE_STEP_V is excluded by name.
    */
   private static void recreateRelatedView( ILogManager logger, DBConnectionAdmin dbc,
                                            String tablename, String udaViewname )
      throws Exception
   {
      String createStm = "";
      String viewName = "";
      String sqlStmnt = "";

      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            sqlStmnt = "select VIEW_NAME, TEXT from USER_VIEWS WHERE VIEW_NAME in ('";
            // For base table LOT, the list is LOT_NOLOCK_V, LOT_STATUS_V, LOT_PART_V and
            // LOT_STEP_V. Only views that exist come back.
            sqlStmnt += tablename + "_NOLOCK_V','" + tablename + "_STATUS_V','";
            sqlStmnt += tablename + "_PART_V','" + tablename + "_STEP_V')";
            sqlStmnt += " AND VIEW_NAME != 'ROUTE_STEP_V'";
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            sqlStmnt = "select TABLE_NAME, VIEW_DEFINITION from INFORMATION_SCHEMA.VIEWS where TABLE_NAME in ('";
            sqlStmnt += tablename + "_NOLOCK_V','" + tablename + "_STATUS_V','";
            sqlStmnt += tablename + "_PART_V','" + tablename + "_STEP_V')";
            sqlStmnt += " AND TABLE_NAME != 'ROUTE_STEP_V'" ;
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            sqlStmnt = "select VIEWNAME, cast(TEXT as VARCHAR(8000)) from SYSCAT.VIEWS WHERE VIEWNAME in ('";
            sqlStmnt += tablename + "_NOLOCK_V','" + tablename + "_STATUS_V','";
            sqlStmnt += tablename + "_PART_V','" + tablename + "_STEP_V')";
            sqlStmnt += " AND VIEWNAME != 'ROUTE_STEP_V'";
            // DB2 also limits the search to the current user's schema, as the UDA table lookup
            // does.
            sqlStmnt += " and VIEWSCHEMA = USER";
            break;
         //------------------------------------------------
      }
      // Needs longDbc open, so this works only while createNamedUDAViews is running.
      ResultSet rs = longDbc.executeQuery(sqlStmnt);
      // The handle from dup() executes the rebuilt statements while rs is being read. It is closed
      // after the loop.
      DBConnectionAdmin dynamicDbc = dbc.dup();
      while ( rs.next() )
      {
         viewName = rs.getString(1);
         createStm = rs.getString(2);
         recreateViewFromText( logger, dynamicDbc, viewName, createStm, udaViewname );
      }
      DBExecute.closeResultSet(rs);
      dynamicDbc.close();
   }


   /**
    * Turns stored view text into an executable statement for the current vendor and runs it. A
    * failure of that final statement is logged, not thrown, so one bad view does not stop the
    * rest. The SQL Server and DB2 branches use the stored text as given, so there udaViewname has
    * no effect.
    */
   private static void recreateViewFromText( ILogManager logger,
                                             DBConnectionAdmin dynamicDbc,
                                             String viewName, String stm, String udaViewname )
      throws Exception
   {
      String replaceSubString = "CREATE ";
      String oraCreateViewStart = "CREATE OR REPLACE VIEW ";
      String createStm = stm;

      switch ( dynamicDbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            // Oracle stores only the query body of a view, so each Oracle branch prefixes CREATE
            // OR REPLACE VIEW <name> as.
            if( viewName.indexOf( "NOLOCK_V" ) == -1 )
            {
               /*
                For views built on a UDA view, the single quoted UDA view columns
                in the SELECT clause are removed and replaced by a "<UDA view>.*"
                entry right after the first "SELECT".
                */
               if( !"".equals(udaViewname) )
               {
                  //find the UDA view columns in the SELECT clause
                  String pattern = "(" + udaViewname + ".\"[a-zA-Z0-9_]*\",)";
                  // The dot in the pattern matches any character. The pattern strips entries like
                  // LOT_UV."COLOR", (quoted identifier plus comma) from the select list.
                  Pattern p = Pattern.compile(pattern);
                  Matcher m = p.matcher(createStm);
                  if( m.find()  )
                  {
                     // Removes every such entry, then puts LOT_UV.* after the first SELECT. The
                     // view then picks up all current UDA view columns, including new ones,
                     // instead of a fixed list.
                     createStm = m.replaceAll("");
                     //add the UDA view's .* to the SELECT clause
                     createStm = createStm.replaceFirst("(SELECT)", "SELECT "+udaViewname+".*,");
                  }
               }

               createStm = oraCreateViewStart + viewName + " as " + createStm;
            }
            else
            {
               // A _NOLOCK_V view is replaced outright by a plain SELECT * over the UDA view. Its
               // stored text is not used.
               createStm = oraCreateViewStart + viewName + " as SELECT * from " + udaViewname;
            }
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            // Falls back to lower-case create when the text has no upper-case CREATE. Both words
            // are seven characters, so the substring below removes the same leading length either
            // way.
            if (createStm.indexOf( replaceSubString ) == -1) {
               replaceSubString = "create ";
            }
            // Assumes the text starts with the keyword. For example, CREATE VIEW X AS SELECT ...
            // becomes ALTER VIEW X AS SELECT ..., which keeps the view's identity instead of
            // dropping it.
            createStm = "ALTER " + createStm.substring(replaceSubString.length(), createStm.length());
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            // DB2 catalog text holds the full CREATE statement, so the view is dropped first and
            // the text is run unchanged. A failed drop is ignored.
            try
            {
               // drop view before creating it.
               //
               dynamicDbc.execute( "DROP VIEW " + viewName );
            }
            catch ( SQLException e )
            {
               // do nothing
            }
            break;
         //------------------------------------------------
      }

      try
      {
         logger.logDebug( StackTrace.make(CommonHelperUtils.class), "recreate view from text:" + createStm );

         // If this fails, the exception is logged below and the method returns normally.
         dynamicDbc.execute( createStm );

      }
      catch ( SQLException e ){
         logger.logException(StackTrace.make(CommonHelperUtils.class),e);
      }
   }

   /**
    * This utility function drops the foreign keys of all tables in this schema.
    *
    * @param dbc The connection to use for SQL queries and such.
    */
   public static void dropForeignKeys( DBConnectionAdmin dbc, ILogManager logger )
      throws Exception
   {
      // Clone the dbc where the source stuff will be returned to and manipulated.
      //
      DBConnectionAdmin dynamicDbc = dbc.dup();
      // The query lists every referential constraint with its table. Each row becomes alter table
      // <table> drop constraint <name>, run on the dup() handle while rs on dbc is open. Any
      // failure stops the method and leaves the remaining keys in place.
      String stmnt = null;
      ResultSet rs;
      
      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            stmnt = "select table_name, constraint_name from user_constraints where constraint_type = 'R'";
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            // SQL Server reads the table and constraint names from sysreferences through
            // object_name. That view is not limited to one schema.
            stmnt = "select object_name( fkeyid ), object_name( constid ) from sysreferences";
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            // DB2 limits the list to the current user's schema.
            stmnt = "select tabname, constname from syscat.references where tabschema = USER";
            break;
         //------------------------------------------------
      }
      // get all of the foreign keys and then drop them.
      //
      rs = dbc.executeQuery( stmnt );
      while ( rs.next() )
      {
         stmnt = "alter table " + rs.getString(1) + " drop constraint " +
            rs.getString(2);
         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      // Close the dynamicDbc.
      //
      dynamicDbc.close();
   }

   /**
    * This utility function drops the indexes & constraints of given table.
    *    
    * @param dbc   The connection to use for SQL queries and such.
    * @param logger   The ILogManager to give debug info out to.
    * @param tableName   The table to drop the indexes & constraints.
    */
   public static void dropIndexesAndConstraints( DBConnectionAdmin dbc, ILogManager logger, String tableName )
      throws Exception
  {
   // to keep previous status, this insert shall be done before drop indexes
    if( tableName.equalsIgnoreCase("BOM_PART_LIST") )
       insertPartNumberUniquenessInBOMConfig(dbc, logger);
      
    // Dispatches to the vendor-specific routine. A vendor code outside these three cases drops
    // nothing.
    switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            oracleDropIndexesAndConstraints( dbc, logger, tableName );
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            sqlDropIndexesAndConstraints( dbc, logger, tableName );
            break;
         //------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            db2DropIndexesAndConstraints( dbc, logger, tableName );
            break;
         //------------------------------------------------
      }
   }

   private static void db2DropIndexesAndConstraints( DBConnectionAdmin dbc, ILogManager logger, String tableName )
   throws Exception
   {
      String stmnt = null;
      ResultSet rs;
      DBConnectionAdmin dynamicDbc = dbc.dup();

      // The first half lists indexes whose name is not a constraint name, so constraint-backed
      // indexes are not dropped twice. The UNION adds every constraint of the table.
      stmnt =  "select indname as indexName, uniquerule as keyType, 'I' as indexType from syscat.indexes where tabschema = USER and tabname = UPPER( '" + tableName + "') ";
      stmnt += "and indname not in (select constname from syscat.tabconst) ";
      stmnt += "UNION select constname as indexName ,type as keyType , 'C' as indexType from syscat.tabconst ";
      stmnt += "where tabschema = USER and tabname = UPPER( '"+ tableName + "') ";

      String indexName;
      String keyType;
      String indexType;
      // drop indexes & constraints 
      rs = dbc.executeQuery( stmnt );
      while ( rs.next() )
      {
          stmnt = null;
          indexName = rs.getString(1);
          keyType = rs.getString(2);
          indexType = rs.getString(3);

          // Primary key rows use drop primary key, which needs no name. Unique rows use drop
          // unique <name>.
          if( indexType.equals("C" ) ) 
          {
            if( keyType.equals( "P") ) //the constraint is primary key constaint
            {
               stmnt = "alter table "+tableName+ " drop primary key";
            }
            else if(keyType.equals("U") )  //the constraint is unique constaint
            {
               stmnt = "alter table "+tableName+ " drop unique " +indexName;
            }
         }
         else
         {
               stmnt = "drop index "+ indexName;
         }
         // Constraint types other than P and U leave stmnt null and are skipped, so foreign key
         // and check constraints remain.
         if(stmnt != null)
         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      dynamicDbc.close();

   }
   /**
    * Oracle version, in two passes. First it drops indexes that do not back a primary key or
    * unique constraint. Then it drops those constraints together with their indexes. The split is
    * needed because Oracle refuses to drop an index that enforces a unique or primary key
    * constraint.
    */
   private static void oracleDropIndexesAndConstraints(  DBConnectionAdmin dbc,
                                                         ILogManager logger,
                                                         String tableName )
      throws Exception
   {
      // Clone the dbc where the source stuff will be returned to and manipulated.
      //
      DBConnectionAdmin dynamicDbc = dbc.dup();
      String stmnt = null;
      ResultSet rs;
      // Drop indexes.
      //
      stmnt =  "select index_name from user_indexes where ";
      stmnt += "index_name not in ( ";
      stmnt += "select index_name from user_constraints where ";
      stmnt += "table_name = UPPER( '" + tableName + "' ) ";
      // The subquery lists the indexes backing P and U constraints so they can be left out of the
      // first pass. UPPER() matches the upper-case catalog names when the caller passes lower
      // case.
      stmnt += "and constraint_type in ( 'P', 'U' )\t";
      stmnt += ") and table_name = UPPER( '" + tableName + "' ) ";

      logger.logDebug(StackTrace.make(CommonHelperUtils.class), stmnt );
      rs = dbc.executeQuery( stmnt );
      while ( rs.next() )
      {
         stmnt = "drop index " + rs.getString(1);

         logger.logDebug(StackTrace.make(CommonHelperUtils.class), stmnt );
         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      // Drop the constraints.
      //
      stmnt =  "select constraint_name from user_constraints where ";
      stmnt += "table_name = UPPER( '" + tableName + "' ) ";
      stmnt += "and constraint_type in ( 'P', 'U' )";

      logger.logDebug(StackTrace.make(CommonHelperUtils.class), stmnt );
      rs = dbc.executeQuery( stmnt );
      while ( rs.next() )
      {
         // The drop index clause removes the constraint's supporting index in the same statement,
         // so no index is left behind after both passes.
         stmnt = "alter table " + tableName + " drop constraint " +
            rs.getString(1) + " drop index";

         logger.logDebug(StackTrace.make(CommonHelperUtils.class), stmnt );
         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      dynamicDbc.close();
   }

   /**
    * SQL Server version. It drops the constraints selected by the sysconstraints status tests
    * first, then the remaining indexes, then the statistics objects. The constraints go first
    * because SQL Server does not allow DROP INDEX on an index that backs a constraint.
    */
   private static void sqlDropIndexesAndConstraints(  DBConnectionAdmin dbc,
                                                      ILogManager logger,
                                                      String tableName )
      throws SQLException, Exception
   {
      // Clone the dbc where the source stuff will be returned to and manipulated.
      //
      DBConnectionAdmin dynamicDbc = dbc.dup();
      String stmnt = null;
      ResultSet rs;
      // Drop foriegn keys.
      //
      stmnt = "SELECT object_name( constid ) FROM sysconstraints " +
         "WHERE id = object_id( '" + tableName + "' ) AND status & 2 = 2";

      rs = dbc.executeQuery( stmnt );
      while( rs.next() )
      {
         stmnt = "alter table " + tableName + " drop constraint " +
            rs.getString(1);

         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      // Drop primary key constraints.
      //
      stmnt = "SELECT object_name( constid ) FROM sysconstraints " +
         "WHERE id = object_id( '" + tableName + "' ) AND status & 1 = 1 " +
         "and colid = 0";

      rs = dbc.executeQuery( stmnt );
      // Uses only the first row, so at most one constraint is dropped by this step.
      if ( rs.next() )  // This query will return only the PK constraint
                        // associated with the given table.
      {
         stmnt = "alter table " + tableName + " drop constraint " +
            rs.getString(1);

         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      // drop indexes.
      //
      stmnt = "SELECT name FROM sysindexes WHERE id = object_id( '" +
         tableName + "' ) AND indid not in ( 0, 255 ) AND " +
         "INDEXPROPERTY( id, name, 'IsStatistics' ) = 0";

      rs = dbc.executeQuery( stmnt );
      while( rs.next() )
      {
         stmnt = "drop index " + tableName + "." + rs.getString(1);

         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);

      // Drop Statistics.
      //
      stmnt = "SELECT name FROM sysindexes WHERE id = object_id( '" +
         tableName + "' ) AND indid not in ( 0, 255 ) AND " +
         "INDEXPROPERTY( id, name, 'IsStatistics' ) = 1";

      rs = dbc.executeQuery( stmnt );
      while ( rs.next() )
      {
         // Statistics names are bracketed, so names with characters a plain identifier can't hold
         // still parse.
         stmnt = "drop statistics " + tableName + ".[" +
            rs.getString(1) + "]";

         dynamicDbc.execute( stmnt );
      }
      DBExecute.closeResultSet(rs);
      dynamicDbc.close();
   }

   /**
    * This method deletes the tableName table if exists
    */
   public static void dropTableIfPresent(DBConnectionAdmin dbc, ILogManager logger, String tableName )
      throws Exception
   {
      // Any SQLException, including the one for a table that does not exist, is swallowed, so the
      // call succeeds whether or not the table was there. Other exceptions are logged and
      // rethrown.
      try
      {
         dbc.execute("drop table " + tableName);
      }
      catch ( Exception e )
      {
         if( !(e instanceof SQLException) )
         {
            // Unrecognized - at least log it.
            //
            logger.logException( StackTrace.make(CommonHelperUtils.class),e);
            throw e;
         }
      }
   }

   /**
   * This method returns the current pid in transfer schema
   */
   public static int getCurrentPid(DBConnectionAdmin dbc)
      throws Exception
   {
      // Returns the first pid row of DM_CURRENT_PID. It throws when the table is empty. With
      // several rows, the database decides which one comes first.
      int rval = -1;
      String stmnt = "select pid from DM_CURRENT_PID";
      ResultSet rs = dbc.executeQuery(stmnt);

      if(rs.next()){
         rval = rs.getInt(1);
      }else{
         throw new Exception("Unable to get current PID.");
      }
      rs.close();
      return rval;
   }

   /**
    * This method gets the local site num from SITE_INFO, or -1
    */
   public static int getSiteNumIfExists(DBConnectionAdmin dbc)
   throws Exception {
      // Starts at -1, so a missing Local row leaves -1.
      int rval = -1;
      String stmnt = "select site_num from SITE_INFO where db_role = 'Local'";
      try{
         ResultSet rs = dbc.executeQuery(stmnt);

         if( rs.next() )
         {
            rval = rs.getInt(1);
         }

         DBExecute.closeResultSet(rs);

         // This throw is caught by the method's own catch. As a result, failures never leave the
         // method, and the value returned is whatever rval held at that moment.
         if( rval < 0)
         {
           throw new Exception("Failed to fetch site number.");
         }
      }
      catch( Exception e)
      {
         // ignored - -1 is returned in this case
      }
      return rval;
   }
   /**
    * This method returns an admin user key
    */
   public static long getAdminUserKey(DBConnectionAdmin dbc)
      throws Exception
   {
      // Selects the user key of a member of the group named in the query, through the group list
      // join. The first row is used, and the method throws when no member exists.
      long rval = -1;
      String stmnt = "select SYS_USER.user_key from SYS_USER join SYS_USER_GROUP_LIST"+
                     " on SYS_USER.user_key = SYS_USER_GROUP_LIST.user_key "+
                     "join SYS_USER_GROUP on SYS_USER_GROUP_LIST.group_key ="+
                     " SYS_USER_GROUP.group_key where SYS_USER_GROUP.group_name = 'CMESAdmin'";
      ResultSet rs = dbc.executeQuery(stmnt);

      if(rs.next()){
         rval = rs.getLong(1);
      }
      DBExecute.closeResultSet(rs);

      if (rval < 0) throw new Exception("Failed to select an CMES user");
      return rval;
   }

   /**
    * Returns min and max of pkColName in tableName as a two-element array. On an empty table, both
    * aggregates are SQL NULL, which JDBC getLong reads as 0, so the result is {0, 0} rather than
    * an exception. The -1 check only fires if no row comes back or the column really holds -1.
    */
   public static long[] getMinMaxPKValues(DBConnection conn, ILogManager logger, String tableName, String pkColName)
   throws Exception
   {
      long[] rval = new long[2];
      String minMaxSQL = "select min(" + pkColName + "), max(" + pkColName + ") from " + tableName;
      rval[0] = -1;
      rval[1] = -1;
      // Uses a plain JDBC Statement on the underlying connection, so the table and column names
      // are pasted into the SQL text.
      Statement stmt = conn.getConnection().createStatement();
      ResultSet rs = stmt.executeQuery(minMaxSQL);
      if(rs.next()){
         rval[0] = rs.getLong(1);
         rval[1] = rs.getLong(2);
      }
      rs.close();
      stmt.close();
      //check rval is valid else throw exception
      if( rval[0] == -1 || rval[1] == -1)
         throw new Exception("Problem querying min and max primary key value from table: " + tableName);
      return rval;
   }

   /**
    * Runs updateSQL in key ranges of commitSize and returns the total rows updated. For example,
    * keys 1..2500 with commitSize 1000 run three times, with ranges [1,1001), [1001,2001) and
    * [2001,3001). commitSize must be positive, or the loop never advances.
    */
   public static int executeHAUpdate(DBConnection conn, ILogManager logger, String updateSQL,
                                     String tableName, String pkColName, int commitSize)
         throws Exception
   {
      int retValue = 0;
      long startTime = 0;
      startTime = System.currentTimeMillis();

      if (updateSQL != null && !updateSQL.equals(""))
         logger.logDebug(StackTrace.make(CommonHelperUtils.class),"Executing update... SQL Statement : " + updateSQL);

      try
      {
         long[] minMax = getMinMaxPKValues(conn,logger, tableName, pkColName);
         long minPKValue = minMax[0];
         long maxPKValue = minMax[1];
         // A {0, 0} result is treated as an empty table and returns 0 updated rows without running
         // the update.
         if( minPKValue == 0L && maxPKValue == 0L ){ //the table is empty
            return 0;
         }
         // The range condition adds the only two placeholders, set below as parameters 1 and 2.
         // updateSQL must therefore contain no placeholders of its own.
         String sizeConstraintSQL = " " + pkColName + " >= ? and " + pkColName + " < ? ";

         // The split is case-sensitive and matches lower-case where anywhere in the text. With
         // exactly one occurrence, the range goes right after where and the original condition
         // follows with and. With none, a where clause is appended. With two or more, updateSQL is
         // used unchanged, so the placeholders never appear.
         String[] spiltSQL = updateSQL.split("where");
         if (spiltSQL.length == 2)
         {
            updateSQL = spiltSQL[0] + " where " + sizeConstraintSQL + " and " + spiltSQL[1];
         }
         else if (spiltSQL.length == 1)
         {
            updateSQL = updateSQL + " where " + sizeConstraintSQL;
         }


         PreparedStatement pstmt = conn.getConnection().prepareStatement(updateSQL);
         // The loop runs while the lower bound is at most maxPKValue, and each pass sets the next
         // half-open range. Gaps in the keys only make some ranges update fewer rows.
         for(; minPKValue < maxPKValue + 1; minPKValue = minPKValue + commitSize)
         {
             pstmt.setLong(1, minPKValue);
             pstmt.setLong(2, minPKValue + commitSize);

             retValue = retValue + pstmt.executeUpdate();
         }

         pstmt.close();
      }
      catch( SQLException e)
      {
        // SQL failures are logged and rethrown, so the timing below is logged only for successful
        // runs.
        logger.logException(StackTrace.make(CommonHelperUtils.class),e);
        throw e;
      }
      long endTime = System.currentTimeMillis();
      logger.logDebug(StackTrace.make(CommonHelperUtils.class),
                      "Execution time = " + (endTime - startTime)
                      + " ms" + " (" + formatDateTimeToString(endTime - startTime)
                      + ")");
      return retValue;
   }

   /**
    * Splits a duration into whole days, hours, minutes and seconds, dropping any milliseconds
    * below a second. For example, 90061000 ms is 90061 s: 1 day (86400), then 3661 s left, giving
    * 1 hour, 1 minute and 1 second.
    */
   public static String formatDateTimeToString(long milliseconds)
   {
     long time = milliseconds/1000;
     long days = time/(60*60*24);
     long hours = (time - (days*60*60*24))/(60*60);
     long minutes = (time -(days*60*60*24) -(hours*60*60))/60;
     long seconds = time -(days*60*60*24) -(hours*60*60) -(minutes*60);

     return days +" day(s) "+hours+" hour(s) "+minutes+" minute(s) "+seconds+" second(s)";
   }

   /**
    * Saves whether DAK_BOM_PART_LIST currently exists as a true/false partNumberUniquenessInBOM
    * row in SITE_CONFIG. It must run before the constraint is dropped, which is why
    * dropIndexesAndConstraints calls it first for BOM_PART_LIST. Failures are logged and rethrown.
    */
   public static void insertPartNumberUniquenessInBOMConfig(DBConnectionAdmin dbc,
                                       ILogManager logger) throws SQLException
   {
      boolean dakConstraintExisted = isPartNumberUniquenessInBOM(dbc, logger);
      String sql = new String();
      if( dakConstraintExisted )
      {
        sql = "insert into SITE_CONFIG (item_name, item_value) values ('partNumberUniquenessInBOM','true')";
      }
      else
      {
        sql = "insert into SITE_CONFIG (item_name, item_value) values ('partNumberUniquenessInBOM','false')";
      }
      try
      {
         DBExecute.execute(dbc, sql);
      } catch (SQLException e)
      {
         logger.logException( StackTrace.make(CommonHelperUtils.class),e);
         throw e;
      }

   }
   // to reach the state before of dropIndexesAndConstraints() and insertPartNumber..() is run
   public static void deletePartNumberUniquenessInBOMConfig(DBConnectionAdmin dbc
                                                            ,ILogManager logger )
   {
      try
      {
        // Removes the saved flag, whatever its value. Any error is logged at info level and
        // swallowed, so callers go on regardless.
        String sql = "delete from SITE_CONFIG where item_name = 'partNumberUniquenessInBOM'";
        DBExecute.execute(dbc, sql);
      }
      catch(Exception e)
      {
        logger.logInfo(StackTrace.make(CommonHelperUtils.class), "Ignore below error message" );
        logger.logException( StackTrace.make(CommonHelperUtils.class),e);
      }

   }
   // to set it to intial state(before upgrade)
   public static void dropConstraintOfBomPartList( DBConnectionAdmin dbc
                                          ,ILogManager logger)
   {
      try
      {
         String statement = "select * from SITE_CONFIG where item_name = 'partNumberUniquenessInBOM' and item_value = 'false'";
         ResultSet rs = DBExecute.executeQuery(dbc, statement);
         if (rs.next())
         {
           statement = "ALTER TABLE BOM_PART_LIST DROP CONSTRAINT DAK_BOM_PART_LIST ";

           // Oracle needs the drop index clause so the supporting unique index goes with the
           // constraint.
           if ( dbc.isOracleServer() )
           {
              statement += " DROP INDEX";
           }

           DBExecute.execute(dbc,statement);
         }
         DBExecute.closeResultSet(rs);
         // Runs only after the drop succeeded. A SQLException before it skips the delete, so the
         // flag stays for a retry.
         deletePartNumberUniquenessInBOMConfig(dbc,logger);
      }
      catch( SQLException e)
      {
         logger.logException( StackTrace.make(CommonHelperUtils.class),e);
      }
   }

   /**
    * Counts catalog rows for DAK_BOM_PART_LIST on BOM_PART_LIST and returns true only when the
    * count is exactly 1. A count of 0, or no result row, gives false.
    */
   private static boolean isPartNumberUniquenessInBOM(DBConnectionAdmin dbc
                                            ,ILogManager logger )
         throws SQLException
   {
      String statement = CommonStrings.NOT_DEFINED;
      try
      {
         if( dbc.isSQLServer() ) {
            statement = "select count(*) from INFORMATION_SCHEMA.CONSTRAINT_TABLE_USAGE "+
                        "where TABLE_NAME = 'BOM_PART_LIST' and CONSTRAINT_NAME = 'DAK_BOM_PART_LIST' ";
         }
         else if( dbc.isOracleServer()) {
            statement = "select count(*) from USER_CONSTRAINTS "+
                        "where TABLE_NAME = 'BOM_PART_LIST' and CONSTRAINT_NAME = 'DAK_BOM_PART_LIST' ";
         }
         //--------------------------------------------------------------------
         else if( dbc.isDB2Server())
         {
            // DB2 counts rows of SYSCAT.CONSTDEP in the current user's schema, while the other
            // servers read their constraint catalogs.
            statement = "select count(*) from SYSCAT.CONSTDEP where TABNAME = 'BOM_PART_LIST'"+
                        " and CONSTNAME = 'DAK_BOM_PART_LIST' and TABSCHEMA = USER ";
         }
         //-------------------------------------------------------------------
         ResultSet rs = DBExecute.executeQuery(dbc, statement);
         if(rs.next())
         {
            int i = rs.getInt(1);
            return i == 1;

         }
         DBExecute.closeResultSet(rs);
         return false;
      }
      catch( SQLException ex)
      {
         logger.logException( StackTrace.make(CommonHelperUtils.class),ex);
         throw ex;
      }
   }

   /**
   * This is a sanity check utility which ensures that all tables in the DM
   * database are registered in the DM_SCHEMA_OBJECT table.
   * Each table which is NOT registered is logged.
   *
   * @param dbc   The connection to use to run sql queries.
   * @param logger The logger to report back to.
   *
   * @return true if all tables are registerd, false otherwise.
   */
   public static boolean staticTablesAreRegisteredInXfrSchemaObject( DBConnectionAdmin dbc,
                                                                     ILogManager logger )
      throws Exception
   {
      // Builds a query for base tables that are neither listed in DM_SCHEMA_OBJECT nor one of the
      // fixed exclusions. Each row it returns is one unregistered table.
      boolean rval = true;
      StringBuffer stmnt = new StringBuffer( 256 );
      StringBuffer problemTables = new StringBuffer( 256 );

      if ( dbc.isSQLServer() )
      {
         stmnt.append( "select INFORMATION_SCHEMA.TABLES.TABLE_NAME " );
         stmnt.append( "from INFORMATION_SCHEMA.TABLES " );
         stmnt.append( "where INFORMATION_SCHEMA.TABLES.TABLE_TYPE = 'BASE TABLE' " );
         // Only dbo tables are checked on SQL Server, and dtproperties is excluded there too.
         stmnt.append( "and INFORMATION_SCHEMA.TABLES.TABLE_SCHEMA = 'dbo' " );
         stmnt.append( "and INFORMATION_SCHEMA.TABLES.TABLE_NAME not in ( " );
         stmnt.append( "  select object_name from DM_SCHEMA_OBJECT ) " );
         // these tables are excluded from the check
         stmnt.append( "and INFORMATION_SCHEMA.TABLES.TABLE_NAME not in ( " );
         stmnt.append( "'HIERARCHY', 'HIERARCHY_LEVEL', 'dtproperties' )" );
      }
      else if ( dbc.isOracleServer() )
      {
         stmnt.append( "select USER_TABLES.TABLE_NAME " );
         stmnt.append( "from USER_TABLES " );
         stmnt.append( "where USER_TABLES.TABLE_NAME not in ( " );
         stmnt.append( "  select object_name from DM_SCHEMA_OBJECT ) " );
         // these tables are excluded from the check
         stmnt.append( "and USER_TABLES.TABLE_NAME not in ( " );
         stmnt.append( "'HIERARCHY', 'HIERARCHY_LEVEL' )" );
      }
      //-------------------------------------------------
      else {
         // Only SQL Server and Oracle are handled, so DB2 ends here with an exception.
         throw new Exception("unsupported database type.");
      }
      //-------------------------------------------------

      ResultSet rs = DBExecute.executeQuery(dbc, stmnt.toString());
      while( rs.next() )
      {
         // rval doubles as a first-row flag. The first table writes the heading, and later ones
         // add a separating comma. For tables A and B, the text ends with ": A, B".
         if ( rval ) // This is the first unregistered table to be found
         {
            rval = false;
            problemTables.append( "Unregistered Tables Exist!  Add these " +
                                  "to DM_SCHEMA_OBJECT: " );
         }
         else
         {
            problemTables.append( ", " );
         }
         problemTables.append( rs.getString(1) );
         
      }
      DBExecute.closeResultSet(rs);
      if ( !rval ) // The above loop populated the problemTables StringBuffer.
      {
         logger.logInfo( StackTrace.make(CommonHelperUtils.class), problemTables.toString() );
      }
      return rval;
   }
   /**
    * A utility method used to check whether the primary key constraint
    * of a particular table exists.
    */
   public static boolean checkConstraint( DBConnectionAdmin dbc, ILogManager logger, String tableName )
      throws Exception
   {
      // Looks for a constraint named DPK_<tableName>. DB2 is not checked and always gets false, as
      // does any other vendor code.
      boolean flag = false;
      switch ( dbc.getDbUrl().getVendorCode() )
      {
         case DBTypes.SERVER_TYPE_ORACLE:
            flag = oracleCheckConstraint( dbc, logger, tableName );
            break;
         case DBTypes.SERVER_TYPE_MSSQL:
            flag = sqlCheckConstraint( dbc, logger, tableName );
            break;
         //----------------------------------------------------------
         case DBTypes.SERVER_TYPE_DB2:
            // empty for now
            break;
         //----------------------------------------------------------
      }
      return flag;
   }

   private static boolean sqlCheckConstraint( DBConnectionAdmin dbc, ILogManager logger, String tableName )
      throws SQLException, Exception
   {
      // Clone the dbc where the source stuff will be returned to and manipulated.
      //
      DBConnectionAdmin dynamicDbc = dbc.dup();
      boolean flag = false;
      String stmnt = null;
      ResultSet rs;

      // Find the primary key constraint for this table
      //
      stmnt = "SELECT * FROM sysconstraints " +
                "WHERE constid = object_id( 'DPK_" + tableName + "' ) ";

      rs = dbc.executeQuery( stmnt );
      if ( rs.next() ) {
         flag = true;
      }
      DBExecute.closeResultSet(rs);
      dynamicDbc.close();
      return flag;
   }

   private static boolean oracleCheckConstraint( DBConnectionAdmin dbc, ILogManager logger, String tableName )
      throws Exception
   {
      DBConnectionAdmin dynamicDbc = dbc.dup();
      boolean flag = false;
      String stmnt = null;
      ResultSet rs;
      stmnt =   "select * from user_constraints where ";
      // UPPER() matches the upper-case Oracle name, so DPK_lot finds DPK_LOT.
      stmnt +=  "constraint_name = UPPER( 'DPK_" + tableName + "' )";

      rs = dbc.executeQuery( stmnt );
      if ( rs.next() ) {
         flag = true;
      }
      DBExecute.closeResultSet(rs);

      dynamicDbc.close();
      return flag;
   }

   /**
    * This method updates the current pid in transfer schema
    */
   public static void updateCurrentPid(DBConnectionAdmin dbc)
      throws Exception
   {
      // The pid written is the largest interval_end_pid in DM_LOAD_LOG, or 1 when the log is
      // empty. For example, log rows ending at pids 5 and 9 store 9.
      int rval = -1;
      int maxPid = 1;
      String stmnt = "select count(*) from DM_LOAD_LOG";
      ResultSet rs = dbc.executeQuery(stmnt);
      if(rs.next())
      {
         rval = rs.getInt(1);
         DBExecute.closeResultSet(rs);
         if(  rval > 0 )
         {
            stmnt = "select max(interval_end_pid) from DM_LOAD_LOG";
            rs = dbc.executeQuery(stmnt);
            if(rs.next()){
               maxPid = rs.getInt(1);
            }else{
               throw new Exception("Unable to get max transfer pid.");
            }
            DBExecute.closeResultSet(rs);
         }
         // Inserts a new row rather than updating, so getCurrentPid reads whichever row comes
         // first if the table already held one.
         stmnt =  "insert into  DM_CURRENT_PID(pid) values(" + maxPid + ")";
         DBExecute.execute(dbc,stmnt);
      }else{
         throw new Exception("Unable to get count of load log.");
      }
   }

}
