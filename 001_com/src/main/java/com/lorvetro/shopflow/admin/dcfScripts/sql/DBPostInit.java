/*
 * Helper whose public methods run setup and checks after database initialization, all through the
 * shared dbc connection. The populate methods hand dbc to the locale, unit-of-measure and
 * UOM-conversion defaults classes. checkTableNameLength fails the run if any table name is too
 * long for its transfer or audit role. createStaticAuditTables runs the SqlRuntimeTableUtils pass
 * with selector 6 and does no work per table. Once all command files have finished,
 * postCommandScript marks PTR26920 as resolved.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.shopflow.admin.dcfScripts.LocaleDefaults;
import com.lorvetro.shopflow.admin.dcfScripts.PTR26920;
import com.lorvetro.shopflow.admin.dcfScripts.UOMConversionDefaults;
import com.lorvetro.shopflow.admin.dcfScripts.UnitOfMeasureDefaults;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DBPostInit extends CommandFileHelper
{
  /**
   * This method gets called after all the command files have been run.  As this 
   * is a special version of the CommandFileHelper, we can make it so that our 
   * PTR is marked as resolved in postCommandScript().
   */
  public void postCommandScript() throws Exception
  {
    // The base cleanup runs first, so the resolved mark is written only if that step does not
    // throw.
    super.postCommandScript( );
    PTR26920.markResolved( dbc );
  }
  
  public void populateLocale() throws Exception
  {
    LocaleDefaults ld = new LocaleDefaults(dbc);
    ld.populate();
  }
  
  public void populateUnitOfMeasure() throws Exception
  {
    UnitOfMeasureDefaults uomd = new UnitOfMeasureDefaults(dbc);
    uomd.populate();
  }
  
  public void populateUOMConversion() throws Exception
  {
    UOMConversionDefaults uomcd = new UOMConversionDefaults(dbc);
    uomcd.populate();
  }
  
  /**
   * Unions the two limit checks. For example, a 25-character audited table is caught by the first
   * branch, while the same name with audit_type 0 and an xfr_action passes. Tables with audit_type
   * 0 and a null xfr_action are not checked.
   */
  public void checkTableNameLength() throws Exception
  {
    boolean problemTableExists = false;
    
    StringBuffer sb = new StringBuffer(2048);
    
    // Audited tables may have at most 24 characters, other transferred tables at most 26.
    sb.append("select TABLE_NAME, len( TABLE_NAME ) as tableNameLength ");
    sb.append("from INFORMATION_SCHEMA.TABLES ");
    sb.append("join DM_SCHEMA_OBJECT ");
    sb.append("on INFORMATION_SCHEMA.TABLES.TABLE_NAME = DM_SCHEMA_OBJECT.object_name ");
    sb.append("where DM_SCHEMA_OBJECT.audit_type > 0 ");
    sb.append("and len( TABLE_NAME ) > 24 ");
    sb.append("union all "); 
    sb.append("select TABLE_NAME, len( TABLE_NAME ) as tableNameLength ");
    sb.append("from INFORMATION_SCHEMA.TABLES ");
    sb.append("join DM_SCHEMA_OBJECT ");
    sb.append("on INFORMATION_SCHEMA.TABLES.TABLE_NAME = DM_SCHEMA_OBJECT.object_name ");
    sb.append("where DM_SCHEMA_OBJECT.audit_type = 0 ");
    sb.append("and DM_SCHEMA_OBJECT.xfr_action is not null ");
    sb.append("and len( TABLE_NAME ) > 26");
    
    ResultSet rs = dbc.executeQuery(sb.toString());
    
    // A single row is enough to fail. The exception does not name the offending tables.
    if(rs.next())
    {
      problemTableExists = true;
    }
    DBExecute.closeResultSet(rs);
    
    if(problemTableExists)
    {
      throw new Exception("Long Tablenames Exist.");
    }
  }

  public void createStaticAuditTables() throws Exception
  {
    CreateStaticAuditTables at = new CreateStaticAuditTables(dbc);
    at.process();
  }
  
  /**
   * processTable does nothing, so all work for selector 6 happens in the base class's process.
   */
  class CreateStaticAuditTables extends SqlRuntimeTableUtils
  {
    CreateStaticAuditTables(DBConnectionAdmin dbc) throws SQLException, Exception
  {
    super(dbc, (short) 6);
  }
    
  protected void processTable(DBConnectionAdmin dynamicDbc, String tableName) throws SQLException, Exception
  {
    // nothing to do per table
  }
  }
}
