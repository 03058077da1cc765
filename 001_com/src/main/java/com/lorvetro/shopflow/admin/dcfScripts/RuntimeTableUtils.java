/*
 * Base for jobs that walk one series of runtime tables: the constructor stores the connection and
 * series code, and process asks getTableQuery for the subclass's listing query for that series,
 * then hands each table name it returns to processTable on one duplicated connection. Subclasses
 * supply the per-series queries, the table processing, the create statements and the index
 * rebuilding. The class itself supplies helpers that derive audit table and audit index names and
 * that look up tablespaces from DM_SCHEMA_OBJECT.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.admin.common.log.LogManagerFactory;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class RuntimeTableUtils
{
  
  /* block table series definition */
  /**
   * No table series.
   */
  public static final short NO_TABLE_SERIES = 0;
  /**
   * Runtime table series for DCS tables.
   */
  public static final short DCS_TABLE_SERIES = 1;

  /**
   * Runtime table series for UDA tables.
   */
  public static final short UDA_TABLE_SERIES = 2;

  /**
   * Runtime table series for Hierarchy table.
   */
  public static final short HIERARCHY_TABLE_SERIES = 3;

  /**
   * DM table series for runtime, UDA, security and static 
   * auditing tables. 
   */
  public static final short AUDITABLE_TABLE_SERIES = 4;

  /**
   * DM table series for runtime & UDA tables
   */
  public static final short RUNTIME_AUDITABLE_TABLE_SERIES = 5;

  /**
   * DM table series for Security and Static Auditing tables
   */
  public static final short STATIC_AUDIT_TABLE_SERIES = 6;
  
  /**
   * DM table series for Application tables. 
   */
  public static final short APP_TABLE_SERIES = 7;
  
  /**
   * DM table series for static tables (STA_ and UDA Static tables). 
   */
  public static final short STA_TABLE_SERIES = 8;
  
  /* protected members */
  protected short table_series;
  /**
   * Connection on which process runs the table listing query; subclasses can also reach it
   * directly.
   */
  protected DBConnectionAdmin dbc;
  protected TablespaceMappingTable tmt;
  protected ILogManager logger =
      LogManagerFactory.getPOAdminServerLogManager();

  /* protected constructor */
  protected RuntimeTableUtils(DBConnectionAdmin dbc, short tableSeries) 
    throws SQLException, Exception
  {
    this.dbc = dbc;
    // The series code is not checked here; an unknown or NO_TABLE_SERIES value only fails later,
    // when process calls getTableQuery.
    this.table_series = tableSeries;
    tmt = new TablespaceMappingTable(dbc.dup());
  }
 

  /* public methods */ 
  public void process() throws SQLException, Exception
  {
    // Throws before any query runs if the series has no listing query.
    String tableQuery = getTableQuery();
    ResultSet tableRs = dbc.executeQuery(tableQuery);
    // Per-table work runs on this duplicated connection, so statements issued by processTable do
    // not share dbc while the listing result set is still being read; the duplicate is closed once
    // all tables are done.
    DBConnectionAdmin dynamicDbc = dbc.dup();
    while (tableRs.next()) 
    {
      // Only the first column is read, so each listing query must return the table name first.
      processTable(dynamicDbc, tableRs.getString(1));
    }
    DBExecute.closeResultSet(tableRs);
    dynamicDbc.close();
  }
  
  /* protected methods */
  protected String getTableQuery() throws Exception
  {
    String rval = null;
    // NO_TABLE_SERIES has no case and falls to the default, so it throws just like an undefined
    // code such as 9.
    switch (table_series)
    {
      case DCS_TABLE_SERIES:
        rval = getDCSTableQuery();
        break;

      case UDA_TABLE_SERIES:
        rval = getUDATableQuery();        
        break;

      case HIERARCHY_TABLE_SERIES:
        rval = getHierarchyTableQuery();        
        break;
     
      case AUDITABLE_TABLE_SERIES:
        rval = getAuditTableQuery();        
        break;

      // The only series whose query is assembled here rather than by a subclass.
      case RUNTIME_AUDITABLE_TABLE_SERIES:
        rval = getRuntimeAuditTableQuery();        
        break;

      case STATIC_AUDIT_TABLE_SERIES:
        rval = getStaticAuditTableQuery();        
        break;

      case APP_TABLE_SERIES:
        rval = getAppTableQuery();        
        break;
        
      case STA_TABLE_SERIES:
        rval = getSTATableQuery();
        break;
        
      default:
        throw new Exception("Unknown Table Series:"+table_series);
    }
    return rval;
  }
  
  protected abstract String getDCSTableQuery();
  protected abstract String getAppTableQuery();
  protected abstract String getSTATableQuery();

  protected abstract String getUDATableQuery();
  protected abstract String getHierarchyTableQuery();
  protected abstract String getAuditTableQuery();
  protected abstract String getStaticAuditTableQuery();

  /**
   * Returns the query listing the DCS and UDA tables for the
   * RUNTIME_AUDITABLE_TABLE_SERIES.
   */
  private String getRuntimeAuditTableQuery() {
    StringBuffer rval = new StringBuffer(2000);

    // UNION ALL keeps duplicates, so a table returned by both queries is processed twice; both
    // queries must also yield the same number and types of columns for the union to be valid.
    rval.append(getDCSTableQuery());
    rval.append(" UNION ALL ");
    rval.append(getUDATableQuery());
    return rval.toString();
  }


  /**
   * Called once per listed table, with the duplicated connection that process opened rather than
   * with dbc.
   */
  protected abstract void processTable(DBConnectionAdmin dbc, String tableName)
    throws SQLException, Exception;

  protected abstract String getCreateTableStatement(DBConnectionAdmin dbc,
    String tableName)
    throws SQLException, Exception;

  protected String[] getTablespacesForUDATable(DBConnectionAdmin dbc, 
    String className) throws SQLException, Exception
  {
    // Both entries start empty, so a class with no mapping gives two empty strings rather than
    // null; when several rows match, only the first is used.
    String[] rval = new String[] {"", ""};
    // The class name is matched ignoring case, and the table is found by joining the mapped
    // db_table_name to object_name.
    String stmnt = "select data_tablespace, index_tablespace from "+
      "DM_SCHEMA_OBJECT xso, CLASS_TABLE_MAP map "+
      "where xso.object_name = map.db_table_name and " + 
      "upper(map.class_name) = upper('"+className+"')";
    
    ResultSet rs = dbc.executeQuery(stmnt);
    if (rs.next()){
      rval[0] = rs.getString(1);
      rval[1] = rs.getString(2);
    }
    DBExecute.closeResultSet(rs);
    return rval;
  }
  
  protected String[] getTablespacesForAuditTable(DBConnectionAdmin dbc, 
                                                String auditTableName) 
  throws Exception
  {
    String rval[] = new String[]{"",""};
    // Unlike the UDA lookup, object_name must match the given name exactly, case included; no
    // match leaves both entries empty.
    String stmnt = "SELECT data_tablespace, index_tablespace FROM " +
                   "DM_SCHEMA_OBJECT " +
                   "WHERE object_name = '" + auditTableName + "'";
    ResultSet rs  = dbc.executeQuery(stmnt); 
    if(rs.next()){
      rval[0] = rs.getString(1);
      rval[1] = rs.getString(2);
    }
    DBExecute.closeResultSet(rs);
    return rval;
  }

  /**
   * Names must have at least three characters, since substring(0, 3) throws on shorter ones.
   * DC_ORDER gives DA_ORDER, UD_PART gives UA_PART, and DC_BLOB or WIP_LOT get _A appended. The
   * prefix test is case-sensitive, so dc_order gives dc_order_A.
   */
  protected String getAuditTableName(String tableName)
  {
    String rval = null;

    // special UDATable for runtime table
    // 'UDA_TMPLBillOfMaterials','UDA_TMPLBomItem' have no auditing
    if (tableName.equalsIgnoreCase("UDA_TMPLBillOfMaterials") ||
      tableName.equalsIgnoreCase("UDA_TMPLBomItem") )
      {

      // These two names have no audit table, so callers must be ready for a null result.
      rval = null;

        }

      else    if (tableName.substring(0,3).equals("DC_") && !tableName.equals("DC_BLOB"))
      rval = "DA_"+tableName.substring(3);

    else if(tableName.substring(0,3).equals("UD_") && !tableName.equals("UD_BLOB"))
      rval = "UA_"+tableName.substring(3);
    else
      rval = tableName + "_A";
    
    return rval;
  }
  
  protected abstract String getTableColumns(DBConnectionAdmin dbc, 
    String tableName) throws SQLException, Exception;
  protected abstract void rebuildDCSAuditTableIndexes(DBConnectionAdmin dbc, 
    String tableName, String tablespace) throws SQLException, Exception;
  protected abstract void rebuildUDAAuditTableIndexes(DBConnectionAdmin dbc,
      String tableName, String tablespace) throws SQLException, Exception;
  protected abstract void rebuildDCSTableIndexes(DBConnectionAdmin dbc, 
    String tableName, String tablespace) throws SQLException, Exception;
  protected abstract void rebuildUDATableIndexes(DBConnectionAdmin dbc,
      String tableName, String tablespace) throws SQLException, Exception;
  
  protected abstract void rebuildHNTableIndexes(DBConnectionAdmin dbc, 
    String tableName, String tablespace) throws SQLException, Exception;
  protected abstract void rebuildATTableIndexes(DBConnectionAdmin dbc, 
    String tableName, String tablespace) throws Exception;
  protected abstract void rebuildATAuditTableIndexes(DBConnectionAdmin dbc, 
                                                             String tableName, 
                                                             String tablespace)
    throws Exception;

  protected String getAuditTableIndexName(String tableName, String indexType)
  {
    String indexName = null;

    // indexType is compared ignoring case, and any type other than Primary, PdXfrUpdPid or
    // SrcXfrUpdPid returns null. Prefix tests are case-sensitive while the BLOB exclusions ignore
    // case. Names of 24 characters or fewer are kept whole, e.g. WIP_LOT gives DPK_WIP_LOT_A.
    if (indexType.equalsIgnoreCase("Primary"))
     {
      // The rest of the name is cut at the 30th character and the fourth character is dropped;
      // e.g. a 30-character DC_ name gives "DPKA" plus 26 characters, 30 in all.
      if (tableName.startsWith("DC_") && !tableName.equalsIgnoreCase("DC_BLOB"))
        indexName = "DPKA" + tableName.substring(4, Math.min(30, tableName.length()));
      else    if (tableName.startsWith("UD_") && !tableName.equalsIgnoreCase("UD_BLOB"))
        indexName = "DPKC" + tableName.substring(4, Math.min(30, tableName.length()));
      else if (tableName.length() > 24)
        indexName = "DPK_" + tableName.substring(0, 24) + "_A";
      else
        indexName = "DPK_" + tableName + "_A";
     }

    else if (indexType.equalsIgnoreCase("PdXfrUpdPid"))
     {
      // The fourth character is dropped here too, but the rest is not cut at 30 characters:
      // DC_ORDER_LINE gives DXUPRDER_LINE.
      if (tableName.startsWith("DC_") && !tableName.equalsIgnoreCase("DC_BLOB"))
        indexName = "DXUP" + tableName.substring(4);
      else if (tableName.startsWith("UD_") && !tableName.equalsIgnoreCase("UD_BLOB"))
        indexName = "DXUA" + tableName.substring(4);
      else if (tableName.length() > 24)
        indexName = "DUP_" + tableName.substring(0, 24) + "_A";
      else    
        indexName = "DUP_" + tableName + "_A";
    }

    else if (indexType.equalsIgnoreCase("SrcXfrUpdPid"))
    {
      // Same shape as PdXfrUpdPid with DXSR, DXSA and DSR_ prefixes; UD_LOT_DATA gives
      // DXSAOT_DATA, and a 30-character plain name keeps 24 characters, giving DSR_ plus 24 plus
      // _A, 30 in all.
      if (tableName.startsWith("DC_") && !tableName.equalsIgnoreCase("DC_BLOB"))
        indexName = "DXSR" + tableName.substring(4);
      else
        if (tableName.startsWith("UD_") && !tableName.equalsIgnoreCase("UD_BLOB"))
          indexName = "DXSA" + tableName.substring(4);
      else if (tableName.length() > 24)
        indexName = "DSR_" + tableName.substring(0, 24) + "_A";
      else    
        indexName = "DSR_" + tableName + "_A";
    }

    return indexName;
  }
  
  /**
   * True when UDT holds a row whose ud_name matches atTableName ignoring case and whose
   * data_management_type is 2; any matching row is enough.
   */
  protected boolean isATExportable(DBConnectionAdmin dbc, String atTableName)
    throws Exception
  {
    boolean rval  = false;
    String  stmnt = "select ud_name " +
                    "from UDT " +
                    "where upper(ud_name) = upper('"+atTableName + "') " +
                      "AND data_management_type=2";
    ResultSet rs = dbc.executeQuery(stmnt);
    if(rs.next())
      rval = true;
    DBExecute.closeResultSet(rs);

    return rval;
  }
}
