/*
 * Records schema maintenance runs (initialize, migrate, update, patch, reorganize and others) as
 * rows of a DATABASE_CHANGELOG table, and checks whether the most recent run succeeded. A start
 * call builds a record with status "Failure", usually inserts it, and keeps it in the logRec
 * field. The matching completion call reads that record back, sets the end schema version and
 * status, and updates the row, so a start must come before its completion on the same instance.
 * SQL text is chosen by the connection's vendor code (Oracle, MS SQL, DB2). Schema versions below
 * 52.02 (60.02 for system messages) skip the validation checks, and most start calls skip
 * inserting.
 */
package com.lorvetro.admin.common.dbscripting;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseChangelog
{
  /**
   * Connection used for every query, every statement and the schema version lookup.
   */
  private DBConnectionAdmin dbc;
  private int buildNumber;
  /**
   * Thresholds compared with the current schema version through compareTo.
   */
  private BigDecimal v52_02;
  private BigDecimal v60_02;
  /**
   * Record of the operation in progress, set by each start call and read by each completion call;
   * it stays null until a start call, so calling a completion first throws NullPointerException.
   */
  private ChangeLogRec logRec;
    
  private void doInit(DBConnectionAdmin dbc,int buildNumber)
  {
    this.dbc          = dbc;
    this.buildNumber  = buildNumber;
    this.v52_02       = new BigDecimal("52.02");
    this.v60_02       = new BigDecimal("60.02");
  }
  
  public DatabaseChangelog(DBConnectionAdmin dbc,int buildNumber)
  {
    doInit(dbc,buildNumber);
  }
  
  /**
   * Same as the two-argument constructor, but can also create the changelog table when it is
   * missing, which is why it can throw.
   */
  public DatabaseChangelog(DBConnectionAdmin dbc,int buildNumber,boolean ensureTableExistence) throws Exception
  {
    doInit(dbc,buildNumber);
    
    if(ensureTableExistence)
    {
      createTableIfNeeded();
    }
  }
  
  /**
   * Counts dictionary rows naming DATABASE_CHANGELOG and creates the table only when that count is
   * 0; DB2 throws before any query runs.
   */
  private void createTableIfNeeded() throws Exception
  {
    String stmnt = null;
    
    switch(dbc.getDbUrl().getVendorCode())
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        stmnt = "select count(*) from USER_TABLES where TABLE_NAME = 'DATABASE_CHANGELOG'";
        break;
        
      case DBTypes.SERVER_TYPE_MSSQL:
        stmnt = "select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_NAME = 'DATABASE_CHANGELOG'";
        break;
        
      case DBTypes.SERVER_TYPE_DB2:
        throw new Exception("DB2:: DatabaseChangelog::createTableIfNeeded not implemented.");
    }
    
    ResultSet rs = dbc.executeQuery(stmnt);
    
    // The -1 sentinel separates "the query returned no row", which is reported as an error, from a
    // real count of 0.
    int tableExists = -1;
    
    if( rs.next() )
    {
      tableExists = rs.getInt(1);
    }
    
    DBExecute.closeResultSet(rs);
    
    if(tableExists == -1)
    {
      throw new Exception("Problems encountered selecting from database dictionary.");
    }
   else if(tableExists == 0)  
    {
      createTable();
    }
  }
  
  /**
   * Builds vendor-specific DDL with the same columns for Oracle and MS SQL; numeric(5,2) schema
   * versions hold values up to 999.99, such as 52.02.
   */
  private void createTable() throws Exception
  {
    StringBuffer sb = new StringBuffer(2000);
    
    switch(dbc.getDbUrl().getVendorCode())
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        sb.append("create table DATABASE_CHANGELOG ");
        sb.append("( ");
        sb.append("changelog_key                   NUMBER(10, 0)                   not null, ");
        sb.append("action                          VARCHAR2(50)          not null, ");
        sb.append("build_number                    NUMBER(10, 0)                   not null, ");
        sb.append("start_time                      DATE              not null, ");
        sb.append("end_time                        DATE              null    , ");
        sb.append("start_schema_version            numeric(5,2)          null    , ");
        sb.append("end_schema_version              numeric(5,2)          null    , ");
        sb.append("status                          VARCHAR2(50)          not null, ");
        sb.append("patch_series                    VARCHAR2(50)          null    , ");
        sb.append("patch_number                    NUMBER(10, 0)                   null    , ");
        sb.append("constraint DPK_CHANGELOG primary key (changelog_key) ");
        sb.append(") ");
        break;
        
      case DBTypes.SERVER_TYPE_MSSQL:
        sb.append("create table DATABASE_CHANGELOG ");
        sb.append("( ");
        sb.append("changelog_key                   int                   not null, ");
        sb.append("action                          nvarchar(50)          not null, ");
        sb.append("build_number                    int                   not null, ");
        sb.append("start_time                      datetime              not null, ");
        sb.append("end_time                        datetime              null    , ");
        sb.append("start_schema_version            numeric(5,2)          null    , ");
        sb.append("end_schema_version              numeric(5,2)          null    , ");
        sb.append("status                          nvarchar(50)          not null, ");
        sb.append("patch_series                    nvarchar(50)          null    , ");
        sb.append("patch_number                    int                   null    , ");
        sb.append("constraint DPK_CHANGELOG primary key nonclustered (changelog_key) ");
        sb.append(") ");
        break;
        
      case DBTypes.SERVER_TYPE_DB2:
        throw new Exception("DB2:: DatabaseChangelog::createTable not implemented.");
    }
    
    dbc.execute( sb.toString() );
  }
  
  /**
   * Logs "Initialize" in two steps, an insert as Failure with no schema version and then an update
   * with the version and Success, so if fetchSchemaVersion throws in between the row stays
   * Failure. It uses a local record and leaves the logRec field unchanged.
   */
  public void logCompleteInit(boolean ensureTableExistence) throws SQLException,Exception
  {
    if(ensureTableExistence)
    {
      createTableIfNeeded();
    }
    
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.logKey          = fetchKey();
    logRec.action          = "Initialize";
    logRec.buildNumber     = buildNumber;
    logRec.status          = "Failure";
    
    insert(logRec);
    
    logRec.endSchemaVer = fetchSchemaVersion();
    logRec.status       = "Success";
    
    update(logRec);
  }
  
  public void logCompleteInit() throws SQLException,Exception
  {
    logCompleteInit(false);
  }
  
  /**
   * Returns false only when the newest row is a "Migrate" whose status is not "Success"; at a
   * schema version below 52.02, for example 52.01, it returns true without reading the table.
   */
  public boolean validateMigrationStatus() throws Exception,SQLException
  {
    BigDecimal  schemaVersion         = fetchSchemaVersion();
    boolean     rc                    = true;
    
    if(schemaVersion.compareTo(v52_02) >= 0)
    {
      ChangeLogRec logRec = fetchLastRecord();

      if(logRec.logKey > 0L && logRec.action.equals("Migrate") && !logRec.status.equals("Success"))
      {
        rc = false;
      }
    }
    
    return(rc);
  }
  
  /**
   * Unlike validateMigrationStatus, any action on the newest row counts, so a failed Patch also
   * makes this return false.
   */
  public boolean validateUpdateStatus() throws Exception,SQLException
  {
    BigDecimal  schemaVersion         = fetchSchemaVersion();
    boolean     rc                    = true;
    
    if(schemaVersion.compareTo(v52_02) >= 0)
    {
      ChangeLogRec logRec = fetchLastRecord();

      if(logRec.logKey > 0L && !logRec.status.equals("Success"))
      {
        rc = false;
      }
    }
    
    return(rc);
  }
  
  public boolean validateReorganizationStatus() throws Exception,SQLException
  {
    BigDecimal  schemaVersion         = fetchSchemaVersion();
    boolean     rc                    = true;
    
    if(schemaVersion.compareTo(v52_02) >= 0)
    {
      // logKey > 0 skips the empty default record, with its null status, that fetchLastRecord
      // returns when the table has no rows.
      ChangeLogRec logRec = fetchLastRecord();

      if(logRec.logKey > 0L && !logRec.status.equals("Success"))
      {
        rc = false;
      }
    }
    
    return(rc);
  }
  
  /**
   * Same check as validateUpdateStatus, but only applied from schema version 60.02 upward.
   */
  public boolean validateUpdateSystemMessagesStatus() throws Exception,SQLException
  {
    BigDecimal  schemaVersion         = fetchSchemaVersion();
    boolean     rc                    = true;
    
    if(schemaVersion.compareTo(v60_02) >= 0)
    {
      ChangeLogRec logRec = fetchLastRecord();

      if(logRec.logKey > 0L && !logRec.status.equals("Success"))
      {
        rc = false;
      }
    }
    
    return(rc);
  }
  
  public void logStartMigration() throws SQLException, Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.action         = "Migrate";
    logRec.buildNumber    = buildNumber;
    logRec.status         = "Failure";
    
    // if this is >= 52.02, then we can maintain the change log
    // and insert the record only.  complete logging will be 
    // performed using the updates.
    if(logRec.startSchemaVer.compareTo(v52_02) >= 0)
    {
      logRec.logKey = fetchKey();
      insert(logRec);
    }
    
    // The record is kept even when nothing was inserted, so logCompleteMigration can insert it
    // later if the migration raises the version to 52.02 or more.
    this.logRec = logRec;
  }
  
  public void logStartUpdate() throws SQLException, Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.action         = "Update";
    logRec.buildNumber    = buildNumber;
    logRec.status         = "Failure";
    
    // if this is >= 52.02, then we can maintain the change log
    // and insert the record only.  complete logging will be 
    // performed using the updates.
    if(logRec.startSchemaVer.compareTo(v52_02) >= 0)
    {
      logRec.logKey = fetchKey();
      insert(logRec);
    }
    
    this.logRec = logRec;
  }
  
  /**
   * Follows the same version rule as logStartMigration, with the caller's text as the action.
   */
  public void logGenericStart(String action) throws Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.action         = action;
    logRec.buildNumber    = buildNumber;
    logRec.status         = "Failure";
    
    if(logRec.startSchemaVer.compareTo(v52_02) >= 0)
    {
      logRec.logKey = fetchKey();
      insert(logRec);
    }
    
    this.logRec = logRec;
  }
  
  /**
   * The end version is read first, but nothing is written when the start version was below 52.02,
   * even if the run reached 52.02; only logCompleteMigration and logCompleteUpdate insert late
   * rows.
   */
  public void logGenericComplete(String status) throws Exception
  {
    ChangeLogRec logRec = this.logRec;
    
    logRec.endSchemaVer = fetchSchemaVersion();
    
    if(logRec.startSchemaVer.compareTo(v52_02) < 0)
    {
      return;
    }
    
    logRec.status = status;
    update(logRec);
  }
  
  /**
   * If the migration crossed the threshold, for example from 51.00 to 52.02, no row was inserted
   * at start, so one is inserted now with a new key and status Failure and then updated to
   * Success. If both versions are below 52.02, the update still runs, using logKey -1.
   */
  public void logCompleteMigration() throws SQLException, Exception
  {
    ChangeLogRec logRec = this.logRec;
    
    logRec.endSchemaVer = fetchSchemaVersion();
    
    if(logRec.startSchemaVer.compareTo(v52_02) < 0 && logRec.endSchemaVer.compareTo(v52_02) >= 0 )
    {
      logRec.logKey = fetchKey();
      insert(logRec);
    }
    
    logRec.status = "Success";
    
    update(logRec);
  }
  
  public void logCompleteUpdate() throws SQLException, Exception
  {
    ChangeLogRec logRec = this.logRec;
    
    logRec.endSchemaVer = fetchSchemaVersion();
    
    if(logRec.startSchemaVer.compareTo(v52_02) < 0 && logRec.endSchemaVer.compareTo(v52_02) >= 0 )
    {
      logRec.logKey = fetchKey();
      insert(logRec);
    }
    
    logRec.status = "Success";
    
    update(logRec);
  }  
  
  /**
   * Patch starts always insert, whatever the schema version, and also store the patch series and
   * level.
   */
  public void logStartPatching(String patchSeriesName,int patchLevel) throws SQLException, Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.logKey         = fetchKey();
    logRec.action         = "Patch";
    logRec.buildNumber    = buildNumber;
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.status         = "Failure";
    logRec.patchSeries    = patchSeriesName;
    logRec.patchNumber    = patchLevel;
    
    insert(logRec);
    
    this.logRec = logRec;
  }
  
  public void logStartReorganization() throws SQLException, Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.logKey         = fetchKey();
    logRec.action         = "Reorganize";
    logRec.buildNumber    = buildNumber;
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.status         = "Failure";
    
    insert(logRec);
    
    this.logRec = logRec;
  }
  
  public void logStartUpdateSystemMessages() throws SQLException, Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.logKey         = fetchKey();
    logRec.action         = "UpdateSystemMessages";
    logRec.buildNumber    = buildNumber;
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.status         = "Failure";
    
    insert(logRec);
    
    this.logRec = logRec;
  }
  
  /**
   * Like the other unconditional starts, this inserts at once and pairs with logComplete.
   */
  public void logStartApplyStoredProcs() throws SQLException, Exception
  {
    ChangeLogRec logRec = new ChangeLogRec();
    
    logRec.logKey         = fetchKey();
    logRec.action         = "ApplyStoredProcs";
    logRec.buildNumber    = buildNumber;
    logRec.startSchemaVer = fetchSchemaVersion();
    logRec.status         = "Failure";
    
    insert(logRec);
    
    this.logRec = logRec;
  }
  
  /**
   * Generic completion for the unconditional starts; it always updates the row by the stored key
   * with Success.
   */
  public void logComplete() throws Exception, SQLException
  {
    ChangeLogRec logRec = this.logRec;
    
    logRec.endSchemaVer = fetchSchemaVersion();
    logRec.status       = "Success";    
    
    update(logRec);
  }
  
  // doubles single quotes so the value stays inside its SQL string literal
  private static String escapeSql(String value)
  {
    return( value == null ? null : value.replace("'", "''") );
  }
  
  /**
   * Builds the column list and the value list with the same null and -1 checks, so they stay
   * aligned. For example, key 7, build 1234, version 60.02, series 'A', number 3 on Oracle gives
   * columns (changelog_key, action, build_number, start_time, start_schema_version, status,
   * patch_series, patch_number) and values (7, 'Patch', 1234, SYSDATE, 60.02, 'Failure', 'A', 3 ).
   */
  private void insert(ChangeLogRec logRec) throws SQLException, Exception
  {
    String currentTimeFunction  = null;
    String sqlStmnt             = null;
    
    switch(dbc.getDbUrl().getVendorCode())
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        currentTimeFunction = "SYSDATE";
        break;
        
      case DBTypes.SERVER_TYPE_MSSQL:
        currentTimeFunction = "getdate()";
        break;
        
      case DBTypes.SERVER_TYPE_DB2:
        // start_time comes from the database clock function, not from the Java side.
        currentTimeFunction = "CURRENT TIMESTAMP";
        break;
    };
    sqlStmnt = "insert into DATABASE_CHANGELOG ( changelog_key, action, build_number, start_time";
    if( logRec.startSchemaVer != null )
    {
      sqlStmnt += ", start_schema_version";
    }
    if( logRec.endSchemaVer != null )
    {
      sqlStmnt += ", end_schema_version";
    }
    sqlStmnt += ", status";
    if( logRec.patchSeries != null )
    {
      sqlStmnt += ", patch_series";
    }
    // -1 is the default patchNumber from ChangeLogRec, so only patch records add this column.
    if( logRec.patchNumber != -1 )
    {
      sqlStmnt += ", patch_number";
    }
    sqlStmnt += " ) values ( ";
    sqlStmnt += logRec.logKey;
    sqlStmnt += ", '";
    sqlStmnt += escapeSql(logRec.action);
    sqlStmnt += "', ";
    sqlStmnt += logRec.buildNumber;
    sqlStmnt += ", ";
    sqlStmnt += currentTimeFunction;
    if( logRec.startSchemaVer != null )
    {
      sqlStmnt += ", ";
      sqlStmnt += logRec.startSchemaVer;
    }
    if( logRec.endSchemaVer != null )
    {
      sqlStmnt += ", ";
      sqlStmnt += logRec.endSchemaVer;
    }
    sqlStmnt += ", '";
    sqlStmnt += escapeSql(logRec.status);
    sqlStmnt += "'";
    if( logRec.patchSeries != null )
    {
      sqlStmnt += ", '";
      sqlStmnt += escapeSql(logRec.patchSeries);
      sqlStmnt += "'";
    }
    if( logRec.patchNumber != -1)
    {
      sqlStmnt += ", ";
      sqlStmnt += logRec.patchNumber;
    }
    sqlStmnt += " )";
    
    dbc.execute( sqlStmnt );
  }
  
  /**
   * Changes only end_time, end_schema_version and status; the BigDecimal is written through its
   * toString, e.g. 52.02, and the row is matched by logKey.
   */
  private void update(ChangeLogRec logRec) throws SQLException, Exception
  {
    String currentTimeFunction  = null;
    String sqlStmnt             = null;
    
    switch(dbc.getDbUrl().getVendorCode())
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        currentTimeFunction = "SYSDATE";
        break;
        
      case DBTypes.SERVER_TYPE_MSSQL:
        currentTimeFunction = "getdate()";
        break;
        
      case DBTypes.SERVER_TYPE_DB2:
        currentTimeFunction = "CURRENT TIMESTAMP";
        break;
    };
    sqlStmnt = "update DATABASE_CHANGELOG set end_time = ";
    sqlStmnt += currentTimeFunction;
    sqlStmnt += ", ";
    sqlStmnt += "end_schema_version = ";
    sqlStmnt += logRec.endSchemaVer;
    sqlStmnt += ", ";
    sqlStmnt += "status = '";
    sqlStmnt += escapeSql(logRec.status);
    sqlStmnt += "' ";
    sqlStmnt += "where changelog_key = ";
    sqlStmnt += logRec.logKey;

    dbc.execute( sqlStmnt );
  }
  
  /**
   * Returns one more than the largest existing key, so an empty table gives 1; it returns -1 only
   * if the query yields no row.
   */
  private long fetchKey() throws SQLException, Exception
  {
    long logKey = -1L;
    String sqlStmnt = null;
    
    switch(dbc.getDbUrl().getVendorCode())
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        sqlStmnt = "select nvl( max(changelog_key), 0 ) + 1 from DATABASE_CHANGELOG";
        break;
        
      case DBTypes.SERVER_TYPE_MSSQL:
        sqlStmnt = "select isnull( max(changelog_key), 0 ) + 1 from DATABASE_CHANGELOG";
        break;
        
      case DBTypes.SERVER_TYPE_DB2:
        sqlStmnt = "select coalesce( max(changelog_key), 0 ) + 1 from DATABASE_CHANGELOG";
        break;
    };
    
    ResultSet rs = dbc.executeQuery(sqlStmnt);
    
    if( rs.next() )
    {
      logKey = rs.getLong(1);
    }
    
    DBExecute.closeResultSet(rs);
    
    return(logKey);
  }
  
  /**
   * A missing version throws here, and a non-numeric string makes the BigDecimal constructor throw
   * NumberFormatException, so every caller fails before writing anything.
   */
  private BigDecimal fetchSchemaVersion() throws Exception
  {
    BigDecimal schemaVersion = null;
    
    String stringSchemaVersion = dbc.getSchemaVersion();
    
    if(stringSchemaVersion == null)
    {
      throw new Exception("problem fetching schema version");
    }
    
    schemaVersion = new BigDecimal( stringSchemaVersion );
    
    return(schemaVersion);
  }
  
  /**
   * Finds the largest key (-1 when the table is empty) and then reads that row; with no rows it
   * returns a default record with logKey -1 and null action and status.
   */
  private ChangeLogRec fetchLastRecord()
    throws SQLException,Exception
  {
    ChangeLogRec    logRec    = new ChangeLogRec();
    long            logKey    = -1L;
    
    String          sqlStmnt  = null;
    
    switch(dbc.getDbUrl().getVendorCode())
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        sqlStmnt = "select nvl( max(changelog_key), -1 ) from DATABASE_CHANGELOG";
        break;
        
      case DBTypes.SERVER_TYPE_MSSQL:
        sqlStmnt = "select isnull( max(changelog_key), -1 ) from DATABASE_CHANGELOG";
        break;
        
      case DBTypes.SERVER_TYPE_DB2:
        sqlStmnt = "select coalesce( max(changelog_key), -1 ) from DATABASE_CHANGELOG";
        break;
    };
    
    ResultSet rs = dbc.executeQuery(sqlStmnt);
    
    if( rs.next() )
    {
      logKey = rs.getLong(1);
    }
    
    DBExecute.closeResultSet(rs);
    
    final String getRecStmnt = "select action, build_number, start_schema_version, end_schema_version, status, patch_series, patch_number from DATABASE_CHANGELOG where changelog_key = ";
    
    if(logKey > -1L)
    {
      rs = dbc.executeQuery( getRecStmnt + logKey );

      if( rs.next() )
      {
        logRec.logKey           = logKey;
        logRec.action           = rs.getString(1);
        logRec.buildNumber      = rs.getInt(2);
        logRec.startSchemaVer   = rs.getBigDecimal(3);
        logRec.endSchemaVer     = rs.getBigDecimal(4);
        logRec.status           = rs.getString(5);
        logRec.patchSeries      = rs.getString(6);
        // JDBC getInt returns 0 for a SQL NULL, so a record read back has patchNumber 0, not -1,
        // when no patch was logged.
        logRec.patchNumber      = rs.getInt(7);
      }

      rs.close();
    }
    
    return(logRec);
  }
  
  /**
   * Inner holder for one changelog row; -1 and null defaults mark values as not set, and insert
   * leaves those columns out.
   */
  class ChangeLogRec
  {
    private long          logKey          = -1L;
    private String        action          = null;
    private int           buildNumber     = -1;
    private BigDecimal    startSchemaVer  = null;
    private BigDecimal    endSchemaVer    = null;
    private String        status          = null;
    private String        patchSeries     = null;
    private int           patchNumber     = -1;
      
  };
}
