/*
 * Runs two reorganization passes after a reorg, each as a SqlRuntimeTableUtils subclass with an
 * empty processTable. The UDA pass is ReorganizeUDATables, built on dbc. The audit pass uses
 * selector 4 and widens the base audit-table query to include two fixed parameter tables.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;

import java.sql.SQLException;

public class DBPostReorg extends CommandFileHelper
{
  public void reorganizeUDATables() throws Exception
  {
    ReorganizeUDATables udat = new ReorganizeUDATables(dbc);
    udat.process();
  }

  public void reorganizeAuditTables() throws Exception
  {
    ReorganizeAuditTables at = new ReorganizeAuditTables(dbc);
    at.process();
  }
  
  class ReorganizeAuditTables extends SqlRuntimeTableUtils
{
  
    ReorganizeAuditTables(DBConnectionAdmin dbc) throws SQLException, Exception
  {
    super(dbc, (short) 4);
  }
    
    /**
     * UNION ALL needs matching column counts. The added query returns one column, so the base
     * query must also return exactly one.
     */
    protected String getAuditTableQuery()
    {
      return super.getAuditTableQuery() + " UNION ALL " + getAdditionalAuditTableQuery();
    }
  
    /**
     * Adds PARAMETER and PARAMETER_ROUTE_STEP_REL only if they appear both in DM_SCHEMA_OBJECT and
     * in sysobjects.
     */
    private String getAdditionalAuditTableQuery()
    {
      StringBuffer rval = new StringBuffer(2000);

      // TODO: should generalize it to look for every audit table that we have?
      // or do it on insert when we create the table
      rval.append( "select xso.object_name from DM_SCHEMA_OBJECT xso ");
      rval.append( "join sysobjects so on so.name = xso.object_name ");
      rval.append( "where xso.object_name = 'PARAMETER' or " );
      rval.append( " xso.object_name = 'PARAMETER_ROUTE_STEP_REL'" );
      
      return rval.toString();
    }  
    
    protected void processTable(DBConnectionAdmin dynamicDbc, String tableName)
  throws SQLException, Exception
  {
    // nothing to do per table
  }
  }
}
