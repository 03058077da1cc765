/*
 * Supplies the database-specific SQL that the RuntimeTableUtils base class calls on: it rebuilds a
 * create-table statement from the system catalog, lists a table's columns, returns catalog queries
 * that find the existing DC_, UD_, STA, UDA, HN_ and audit tables, and recreates primary keys and
 * indexes on those tables and their audit tables. Each rebuild method builds one statement at a
 * time, passes it through the inherited tmt.replace (with a few exceptions), often logs it through
 * the inherited logger, and runs it on the connection it is given. The indexes that get built
 * depend on dynamicDbc.getDbUsageType(), and the values 1 and 2 each add their own set. The class
 * holds no state of its own beyond what the base class provides.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.RuntimeTableUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Declared abstract, so only a concrete subclass can be created; every override below fills in a
 * hook of RuntimeTableUtils.
 */
public abstract class SqlRuntimeTableUtils extends RuntimeTableUtils
{
  /**
   * Only forwards the connection and table series to the base constructor, which owns them.
   */
  public SqlRuntimeTableUtils(DBConnectionAdmin dbc, short tableSeries)
    throws java.sql.SQLException, Exception
  {
    super(dbc, tableSeries );
  }


  /**
   * Returns a String containing the create table statement to create the specified table.
   *
   * @param tableName the name of the table for which the create table statement should be built.
   *
   * @return a String containing the create table statement to create the specified table.
   */
  @Override
  protected String getCreateTableStatement(DBConnectionAdmin ddbc, String tableName)
          throws java.sql.SQLException, Exception
  {

    // Builds the result as "create table NAME ( def1, def2 )", where each def is one row of the
    // catalog query below.
    StringBuffer rval = new StringBuffer(4096);

    rval.append("create table " );
    rval.append(tableName );
    rval.append(" ( ");

    // determine full structure of table
    StringBuffer stmnt  = new StringBuffer(2048);

    // Each result row is a complete column definition: column name, the systypes name, a "(prec)"
    // suffix only for the four listed xtype codes, then " not null" or " null"; for example a
    // column "code" of one of those types with prec 20, not nullable, yields "code T(20) not
    // null", with T being its systypes name.
    stmnt.append("select syscolumns.name + ' ' + systypes.name " );
    stmnt.append("+ case( syscolumns.xtype ) when 231 then '(' + cast( syscolumns.prec as nvarchar ) + ')' " );
    stmnt.append("when 167 then '(' + cast( syscolumns.prec as nvarchar ) + ')' " );
    stmnt.append("when 239 then '(' + cast( syscolumns.prec as nvarchar ) + ')' " );
    stmnt.append("when 175 then '(' + cast( syscolumns.prec as nvarchar ) + ')' else '' end " );
    stmnt.append("+ case( isnullable ) when 0 then ' not null' else ' null' end " );
    stmnt.append("from syscolumns join systypes " );
    stmnt.append("on syscolumns.xtype = systypes.xtype " );
    // For xtype 231 only the systypes row with usertype 0 is joined, so other type rows that share
    // that xtype do not produce a second copy of the column.
    stmnt.append("and (systypes.xtype != 231 or (systypes.xtype = 231 " );
    stmnt.append("and systypes.usertype = 0 )) " );
    // tableName is placed literally inside object_id('...'); if it resolves to no object, no rows
    // return and the method yields "create table NAME (  )".
    stmnt.append("where syscolumns.id = object_id('");
    stmnt.append(tableName);
    // Ordering by colid keeps the column order of the existing table in the generated statement.
    stmnt.append("') order by syscolumns.colid" );

    ResultSet rs = ddbc.executeQuery( stmnt.toString() );

    // Set after the first row, so a ", " separator goes before every definition except the first.
    boolean needComma = false;

    while( rs.next() )
    {
      if( needComma )
      {
        rval.append(", ");
      }
      else
      {
        needComma = true;
      }
      rval.append( rs.getString(1) );
    }

    DBExecute.closeResultSet(rs);

    rval.append(" )");


    return(rval.toString());
  }

  /**
   * Returns the table's column names in ordinal order, joined by ", ", such as "a, b, c"; if
   * INFORMATION_SCHEMA has no rows for tableName, the result is an empty string.
   */
  @Override
  protected String getTableColumns( DBConnectionAdmin dynamicDbc, String tableName)
    throws java.sql.SQLException, Exception
  {
    StringBuffer stmnt      =  new StringBuffer(512);
    StringBuffer rval       =  new StringBuffer(2000);

    stmnt.append("select COLUMN_NAME from INFORMATION_SCHEMA.COLUMNS ");
    stmnt.append("where TABLE_NAME = '");
    stmnt.append(tableName);
    stmnt.append("' order by ORDINAL_POSITION");

    ResultSet rs = dynamicDbc.executeQuery(stmnt.toString());
    // The first name is appended without a separator, and the loop below prefixes each later name
    // with ", ".
    if ( rs.next() )
    {
      rval.append(rs.getString(1));
    }
    while( rs.next() )
    {
      rval.append(", ");
      rval.append(rs.getString(1));
    }

    DBExecute.closeResultSet(rs);

    // The finished list is logged at debug level before it is returned.
    logger.logDebug(StackTrace.make(this), rval.toString() );

    return(rval.toString());
  }

  /**
   * Creates the audit-table indexes for a DCS: a primary index plus dm_insert_id and dm_update_id
   * indexes in every case, and two transfer-pid indexes for usage type 2 only.
   */
  @Override
  protected void rebuildDCSAuditTableIndexes(DBConnectionAdmin dynamicDbc, String auditTableName, String dcsName)
    throws java.sql.SQLException, Exception
  {
    // The key column list gains audit_trx_id for usage type 2, giving "( dc_instance_key,
    // site_num, audit_trx_id ) on "; the trailing " on " joins the storage name appended after it.
    String colList = "( dc_instance_key, site_num";
    if(dynamicDbc.getDbUsageType() == 2)
    {
      colList += ", audit_trx_id";
    }
    colList += " ) on ";

    // create primary index
    String stmnt = "create index DPKA" + dcsName + " on " + auditTableName + colList + "DSDCINDEX";
    // tmt.replace runs before logging, so the debug log shows the exact text that is executed.
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // create other indexes
    stmnt = "create index DXDA" + dcsName + " on " + auditTableName + " ( dm_insert_id ) on " + "DSDCINDEX";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    stmnt = "create index DXDU" + dcsName + " on " + auditTableName + " ( dm_update_id ) on " + "DSDCINDEX";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // For usage type 2, an SQLException from either create index is caught and ignored, so the
    // second one is still tried and the method returns normally.
    if(dynamicDbc.getDbUsageType() == 2)
    {
      stmnt = "create index DXUP" + dcsName + " on " + auditTableName + " ( pd_xfr_update_pid ) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }

      stmnt = "create index DXSR" + dcsName + " on " + auditTableName + " ( src_xfr_update_pid ) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }
    }
  }

  /**
   * Builds the UDA audit-table indexes: first the dm_insert_id and dm_update_id indexes, then the
   * primary index, then the usage-type-2 transfer-pid indexes.
   */
  @Override
  protected void rebuildUDAAuditTableIndexes(DBConnectionAdmin dynamicDbc, String className, String auditTableName)
    throws java.sql.SQLException, Exception
  {
    // getTablespacesForUDATable returns the data tablespace at index 0 and the index tablespace at
    // index 1; only the index tablespace is used in the statements here.
    String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
    String dataTablespaceName = tablespaceNames[0];
    String indexTablespaceName = tablespaceNames[1];

    String trimmedAuditTableName = auditTableName;

    // Names longer than 26 characters keep their first 24 and last 2 characters; a 30-character
    // name keeps characters 0–23 and 28–29, which caps the index names at 4 + 26 = 30 characters.
    if ( auditTableName.length() > 26)
    {
      trimmedAuditTableName = auditTableName.substring(0, 24);
      trimmedAuditTableName = trimmedAuditTableName + auditTableName.substring( auditTableName.length() - 2, auditTableName.length() );
    }

    // create other indexes
    String stmnt = "create index DIX_" + trimmedAuditTableName + " on " + auditTableName + " ( dm_insert_id )";
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    stmnt = "create index DIXU" + trimmedAuditTableName + " on " + auditTableName + " ( dm_update_id )";
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // Same column-list pattern as the DCS audit table, keyed on object_key; audit_trx_id is added
    // only for usage type 2.
    String colList = "( object_key, site_num";
    if(dynamicDbc.getDbUsageType() == 2)
    {
      colList += ", audit_trx_id";
    }
    colList += " ) on ";

    // create primary index
    stmnt = "create index DPK_" + trimmedAuditTableName + " on " + auditTableName + colList + indexTablespaceName;
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // Both transfer-pid indexes go to the index tablespace, and an SQLException from either one is
    // caught and ignored.
    if(dynamicDbc.getDbUsageType() == 2)
    {
      stmnt = "create index DUP_" + trimmedAuditTableName + " on " + auditTableName + " (pd_xfr_update_pid) on "
                                + indexTablespaceName;
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }

      stmnt = "create index DSR_" + trimmedAuditTableName + " on " + auditTableName + " (src_xfr_update_pid) on "
                                + indexTablespaceName;
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }
    }
  }

  /**
   * Creates all indexes for the specified <tt>tableName</tt>.
   *
   * @param dynamicDbc A DBConnectionAdmin which can be used to read from dynamic tables
   * as well as static tables.
   * @param tableName The name of the table which we wish to create indexes for.
   * @param dcsName The name of the DCS (without the DC_ prefix).
   */
  @Override
  protected void rebuildDCSTableIndexes(DBConnectionAdmin dynamicDbc, String tableName, String dcsName)
    throws java.sql.SQLException, Exception
  {
    // The primary key constraint is added first, in DSDCTABLE, and the secondary indexes then go
    // into DSDCINDEX; a usage type other than 1 or 2 gets only the primary key.
    String stmnt =  "alter table " + tableName + " add constraint DPK_" + dcsName
                +   " primary key nonclustered ( dc_instance_key, site_num ) on " + "DSDCTABLE";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // Usage type 1 gets the indexes with digits 0, 1 and 2, named "DXD" + digit + dcsName, such as
    // "DXD0ORDERS".
    if(dynamicDbc.getDbUsageType() == 1)
    {
      stmnt =  "create index DXD" + "0" + dcsName + " on " + tableName
               + " (dm_update_id, dm_insert_id) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );
      
      stmnt =  "create index DXD" + "1" + dcsName + " on " + tableName
               + " (dm_insert_id) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );
      
      stmnt =  "create index DXD" + "2" + dcsName + " on " + tableName
               + " (object_key) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );
    }

    // Usage type 2 uses digits 3 and 5; failures of these two statements are caught and ignored,
    // whereas failures above propagate.
    if(dynamicDbc.getDbUsageType() == 2)
    {
      stmnt =  "create index DXD" + "3" + dcsName + " on " + tableName
        + " (pd_xfr_update_pid) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }

      stmnt =  "create index DXD" + "5" + dcsName + " on " + tableName
        + " (src_xfr_update_pid) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch (SQLException sqle )
      {
      }
    }
  }

  /**
   * Creates all indexes for the specified <tt>tableName</tt>.
   *
   * @param dynamicDbc A DBConnectionAdmin which can be used to read from dynamic tables
   * as well as static tables.
   * @param className The name of the class the table belongs to.
   * @param tableName The name of the table which we wish to create indexes for.
   */
  @Override
  protected void rebuildUDATableIndexes(DBConnectionAdmin dynamicDbc, String className, String tableName)
    throws java.sql.SQLException, Exception
  {
    // The primary key is named from tableName and placed in the data tablespace, while the
    // secondary indexes take className in their names and go to the index tablespace.
    String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
    String dataTablespaceName = tablespaceNames[0];
    String indexTablespaceName = tablespaceNames[1];

    String stmnt =  "alter table " + tableName + " add constraint DPK_" + tableName
                  +   " primary key nonclustered ( object_key, site_num ) on " + dataTablespaceName;
    stmnt = tmt.replace(stmnt);
    // Unlike the other rebuild methods, the primary key and the usage-type-1 statements here are
    // not logged before they run.
    dynamicDbc.execute( stmnt );

    if(dynamicDbc.getDbUsageType() == 1)
    {
      stmnt = "create index DXU" + "0" + className + " on " + tableName
              + " (dm_update_id, dm_insert_id) on " + indexTablespaceName;
      stmnt = tmt.replace(stmnt);
      dynamicDbc.execute( stmnt );
      
      stmnt =  "create index DXU" + "1" + className + " on " + tableName
               + " (dm_insert_id ) on " + indexTablespaceName;
      stmnt = tmt.replace(stmnt);
      dynamicDbc.execute( stmnt );
    }
    
    // Usage type 2 builds the indexes with digits 2 and 4, each logged, and an SQLException from
    // either is caught and ignored.
    if(dynamicDbc.getDbUsageType() == 2)
    {
      stmnt = "create index DXU" + "2" + className + " on " + tableName 
        + " (pd_xfr_update_pid ) on " + indexTablespaceName;
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch( SQLException sqle )
      {
      }

      stmnt = "create index DXU" + "4" + className + " on " + tableName 
        + " (src_xfr_update_pid) on " + indexTablespaceName;
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch( SQLException sqle )
      {
      }
    }
  }

  /**
   * Creates the indexes for the specified hierarchy table.
   *
   * @param dynamicDbc A DBConnectionAdmin which can be used to read from dynamic tables
   * as well as static tables.
   * @param hierarchyName The name of the hierarchy (without the HN_ prefix).
   * @param tableName The name of the table which we wish to create indexes for.
   */
  @Override
  protected void rebuildHNTableIndexes(DBConnectionAdmin dynamicDbc, String hierarchyName,
                                      String tableName) throws java.sql.SQLException, Exception
  {
    // Hierarchy tables get a single index on (dm_insert_id, dm_update_id) whatever the usage type;
    // it is not logged, and failures propagate.
    String stmnt =  "create index DXH" + "0" + hierarchyName + " on " + tableName
                    + " (dm_insert_id, dm_update_id) on " + "DSDCINDEX";
    stmnt = tmt.replace(stmnt);
    dynamicDbc.execute( stmnt );
  }
  @Override
  protected String getDCSTableQuery()
  {
    // Yields "DC_" + dcs_name for each DCS row that has a sysobjects entry of that name, so only
    // tables that exist are listed; distinct removes repeats from the join.
    StringBuffer rval = new StringBuffer(2000);
    rval.append("SELECT distinct 'DC_' + dcs_name ");
    rval.append("FROM DCS, sysobjects where name = 'DC_' + dcs_name");
    return( rval.toString() );
  }
  @Override
  protected String getAppTableQuery()
  {
    // Same pattern as the DCS query, with the UD_ prefix over UDT rows.
    StringBuffer rval = new StringBuffer(2000);
    rval.append("SELECT distinct 'UD_' + ud_name ");
    rval.append("FROM UDT, sysobjects where name = 'UD_' + ud_name");
    return( rval.toString() );
  }
  @Override
  protected String getSTATableQuery()
  {
    // Lists STA instance tables that exist in sys.objects, sorted by name through "order by 1".
    StringBuffer rval = new StringBuffer(2000);
    rval.append("SELECT distinct sta_instance_table_name ");
    rval.append("FROM STA_DEFINITION join sys.objects on sys.objects.name = STA_DEFINITION.sta_instance_table_name order by 1");
    return( rval.toString() );
  }
  @Override
  protected String getUDATableQuery()
  {
    // The existence check is made on the mapped db_table_name from CLASS_TABLE_MAP, while the
    // returned name is "UDA_" + object_type.
    StringBuffer rval = new StringBuffer(2000);
    rval.append("SELECT DISTINCT 'UDA_'+object_type ");
    rval.append("FROM sysobjects so, CLASS_TABLE_MAP map, UDA ");
    rval.append("WHERE UDA.object_type = map.class_name ");
    rval.append("AND map.db_table_name = so.name");
    return( rval.toString() );
  }
  @Override
  protected String getHierarchyTableQuery()
  {
    // Only hierarchies with transferred_by_middleware = 0 are listed, and only if their HN_ table
    // exists.
    StringBuffer rval = new StringBuffer(2000);
    rval.append("SELECT distinct 'HN_' + hierarchy_name ");
    rval.append("FROM HIERARCHY h, sysobjects so ");
    rval.append("where so.name = 'HN_' + h.hierarchy_name ");
    rval.append("and h.transferred_by_middleware = 0");
    return( rval.toString() );
  }
  @Override
  protected String getAuditTableQuery()
  {
    // The three parts each return one column, so they can be joined by UNION ALL; rows repeated
    // across parts are kept, while DISTINCT still applies within the DCS and UDA parts.
    StringBuffer rval = new StringBuffer(2000);
    rval.append( getStaticAuditTableQuery() );
    rval.append(" UNION ALL ");
    rval.append( getDCSTableQuery() );
    rval.append(" UNION ALL ");
    rval.append( getUDATableQuery() );
    return( rval.toString() );
  }
  @Override
  protected String getStaticAuditTableQuery()
  {
    // Lists DM_SCHEMA_OBJECT names with audit_type above 0 that exist in sysobjects; the trailing
    // space keeps the appended " UNION ALL " separated.
    StringBuffer rval = new StringBuffer(2000);
    rval.append("select xso.object_name from DM_SCHEMA_OBJECT xso ");
    rval.append("join sysobjects so on so.name = xso.object_name ");
    rval.append("where xso.audit_type > 0 ");
    return( rval.toString() );
  }

  /**
   * Determines if a field in a table is currently of the type "bigint".
   *
   * @returns true if the <tt>columnName</tt> is of type "bigint" in the table indicated by
   * <tt>tableName</tt>.  Returns false if it is not.
   */
  protected boolean isFieldTypeBigint( DBConnectionAdmin dynamicDbc, String tableName, String columnName) throws Exception
  {
    // The lookup filters on column and table name only; only the first matching row is read, and
    // the type check ignores case.
    StringBuffer sb = new StringBuffer(1024);
    sb.append("select DATA_TYPE from INFORMATION_SCHEMA.COLUMNS ");
    sb.append("where COLUMN_NAME = '");
    sb.append(columnName);
    sb.append("' and TABLE_NAME = '");
    sb.append(tableName);
    sb.append("'");
  
    String theType = null;
    ResultSet rs = dynamicDbc.executeQuery( sb.toString() );
    if (rs.next()) {
      theType = rs.getString(1);
      DBExecute.closeResultSet(rs);
    }
    else {
      // If no row matches, the column or table is treated as unknown, and an Exception naming both
      // is thrown instead of returning false.
      throw new Exception("Problem determining datatype of " + columnName + " column for table = " + tableName);
    }
    if (theType.equalsIgnoreCase("bigint")) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Adds only the UDA primary key, using the same constraint name, columns and data tablespace as
   * rebuildUDATableIndexes, without creating the secondary indexes.
   */
  protected void rebuildUDATableConstraint(DBConnectionAdmin dynamicDbc, String className, String tableName)
    throws java.sql.SQLException, Exception
  {
    String[] tablespaceNames = getTablespacesForUDATable(dynamicDbc, className);
    String dataTablespaceName = tablespaceNames[0];
    String indexTablespaceName = tablespaceNames[1];

    String stmnt =  "alter table " + tableName + " add constraint DPK_" + tableName +
                    " primary key nonclustered ( object_key, site_num ) on " + dataTablespaceName;
    stmnt = tmt.replace(stmnt);
    dynamicDbc.execute( stmnt );
  }
  @Override
  protected void rebuildATTableIndexes(DBConnectionAdmin dynamicDbc, String tableName,
                                      String appTableName) throws Exception
  {
    // The attribute-table primary key is keyed on (atr_key, site_num), and its name is "DPKB" +
    // appTableName.
    String stmnt =  "alter table " + tableName + " add constraint DPKB" + appTableName
                    + " primary key nonclustered ( atr_key, site_num ) on " + "DSDCTABLE";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    if(dynamicDbc.getDbUsageType() == 1)
    {
      stmnt =  "create index DXA" + "0" + appTableName + " on " + tableName
               + " (dm_update_id, dm_insert_id) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );
      
      stmnt =  "create index DXA" + "1" + appTableName + " on " + tableName
               + " (dm_insert_id) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );
      
      stmnt =  "create index DXA" + "2" + appTableName + " on " + tableName
               + " (parent_key) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );
      
      // For usage type 1, the atr_name index with digit 3 is created only when isATExportable
      // reports true for appTableName.
      if (isATExportable(dynamicDbc, appTableName))
      {
        stmnt = "create index DXA" + "3" + appTableName + " on " + tableName
         + " (atr_name) on " + "DSDCINDEX";
        stmnt = tmt.replace(stmnt);
        logger.logDebug( StackTrace.make(this), stmnt );
        dynamicDbc.execute( stmnt );
      }

    }
    // For usage type 2, the atr_name index is always created and its failure propagates, while
    // failures of the two transfer-pid indexes below are caught and ignored.
    if(dynamicDbc.getDbUsageType() == 2)
    {
      stmnt = "create index DXA" + "3" + appTableName + " on " + tableName 
             + " (atr_name) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      dynamicDbc.execute( stmnt );

      stmnt =  "create index DXA" + "4" + appTableName + " on " + tableName 
        + " (pd_xfr_update_pid) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }

      stmnt =  "create index DXA" + "6" + appTableName + " on " + tableName 
        + " (src_xfr_update_pid) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }
    }
  }

  /**
   * Rebuilds the indexes of an attribute table's audit table.
   *
   * @param dynamicDbc A DBConnectionAdmin which can be used to read from dynamic tables
   * as well as static tables.
   * @param auditTableName Execute utility on this audit table.
   * @param appTableName The name of the attribute table the audit table belongs to.
   */
  @Override
  protected void rebuildATAuditTableIndexes(DBConnectionAdmin dynamicDbc, String auditTableName,
                                        String appTableName) throws Exception
  {
    // The dm_insert_id and dm_update_id indexes are created first, then the primary index, then
    // the usage-type-2 transfer-pid indexes.
    String stmnt =  "create index DXAA" + appTableName + " on " + auditTableName
                    + " (dm_insert_id) on " + "DSDCINDEX";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    stmnt =  "create index DXAU" + appTableName + " on " + auditTableName
             + " (dm_update_id) on " + "DSDCINDEX";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // Same pattern as the other audit tables, keyed on atr_key: audit_trx_id is added for usage
    // type 2, and the trailing " on " joins DSDCINDEX.
    String colList = "( atr_key, site_num";
    if(dynamicDbc.getDbUsageType() == 2)
    {
      colList += ", audit_trx_id";
    }
    colList += " ) on ";

    // create primary index
    stmnt = "create index DPKC" + appTableName + " on " + auditTableName + colList + "DSDCINDEX";
    stmnt = tmt.replace(stmnt);
    logger.logDebug( StackTrace.make(this), stmnt );
    dynamicDbc.execute( stmnt );

    // An SQLException from either transfer-pid index is caught and ignored, so both are always
    // attempted.
    if(dynamicDbc.getDbUsageType() == 2)
    {
      stmnt = "create index DXUA" + appTableName + " on " + auditTableName
                   + " ( pd_xfr_update_pid ) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }

      stmnt = "create index DXSA" + appTableName + " on " + auditTableName
                   + " ( src_xfr_update_pid ) on " + "DSDCINDEX";
      stmnt = tmt.replace(stmnt);
      logger.logDebug( StackTrace.make(this), stmnt );
      try
      {
        dynamicDbc.execute( stmnt );
      }
      catch ( SQLException sqle )
      {
      }
    }
  }
}
