/*
 * Backfills two transfer pid columns on every base table that still allows nulls in
 * pd_xfr_update_pid, then makes both columns not null. preCommandScript finds those tables, runs
 * one update per completed load from XFR_LOAD_LOG against each table, and then alters the columns.
 * The load list is read once into pidMaps and shared by all tables. Any index on a column is
 * dropped before the alter and rebuilt afterwards.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.scripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class PopulatePdXfrPid extends CommandFileHelper
{
  /**
   * Cache of PidMap entries, built on the first getPidMaps call and reused for every later table.
   */
  private ArrayList pidMaps   = null;
  
  public PopulatePdXfrPid()
  {
  }
  
  @Override
  public void preCommandScript() throws Exception
  {
    super.preCommandScript();
    
    ArrayList tables = getUnprocessedTables();
    
    for(Iterator i = tables.iterator(); i.hasNext(); )
    {
      String tableName = (String)i.next();
      updateTable(tableName);
      // The updates must run first, because the alter to not null fails while any row still holds
      // a null in the column.
      alterPidColumToNotNull(tableName, "pd_xfr_update_pid");
      alterPidColumToNotNull(tableName, "src_xfr_update_pid");
    }
  }
  
  /**
   * SQL Server will not alter a column that an index uses, so any such index is dropped first and
   * then rebuilt under the same name on the same filegroup.
   */
  private void alterPidColumToNotNull( String tableName, String columnName )
    throws Exception
  {
    String      indexName       = null;
    String      tablespaceName  = null;

    StringBuffer      sb              = new StringBuffer(256);
        
    // see if this column is in an index on the table and if it is
    // get the name of the index
    sb.append("select sys.indexes.name, sys.filegroups.name ");
    sb.append("from sys.indexes ");
    sb.append("join sys.filegroups ");
    sb.append("  on sys.indexes.data_space_id = sys.filegroups.data_space_id ");
    sb.append("join sys.index_columns ");
    sb.append("  on sys.indexes.object_id = sys.index_columns.object_id ");
    sb.append(" and sys.indexes.index_id = sys.index_columns.index_id ");
    sb.append("join sys.columns ");
    sb.append("  on sys.index_columns.object_id = sys.columns.object_id ");
    sb.append(" and sys.index_columns.column_id = sys.columns.column_id ");
    sb.append("where sys.index_columns.object_id = object_id( '");
    sb.append(tableName);
    sb.append("' ) and sys.columns.name = '");
    sb.append(columnName);
    sb.append("'");

    ResultSet rs = dbc.executeQuery( sb.toString() );
    // Only the first matching index is read, so only that one is dropped and rebuilt.
    if (rs.next())
    {
      indexName = rs.getString(1);
      tablespaceName = rs.getString(2);
    }
    DBExecute.closeResultSet(rs);
    
    if (indexName != null)
    {
      // drop the index containing the column
      sb = new StringBuffer(256);
      sb.append("drop index ");
      sb.append( indexName );
      sb.append(" on ");
      sb.append( tableName );
      dbc.execute( sb.toString() );
    }

    // alter the column 
    sb = new StringBuffer(256);
    sb.append("alter table ");
    sb.append(tableName);
    sb.append(" alter column ").append(columnName).append(" int not null");
    logger.logDebug(StackTrace.make(this), sb.toString());
    dbc.execute( sb.toString() );

    if (indexName != null)
    {
      // recreate the index
      sb = new StringBuffer(256);
      sb.append("create index ");
      sb.append( indexName );
      sb.append(" on ");
      sb.append(tableName);
      // The rebuilt index holds this column alone.
      sb.append(" ( ").append(columnName).append(" ) on [");
      sb.append( tablespaceName );
      sb.append("]");
    
      logger.logDebug( StackTrace.make(this), sb.toString() );
      dbc.execute( sb.toString() );
    }
  }
  
  private void updateTable( String tableName )
    throws Exception
  {
    logger.logInfo(StackTrace.make(this),
        "Processing Table: " + tableName);
      
    for (Iterator i = getPidMaps().iterator(); i.hasNext(); )
    {
      PidMap pm = (PidMap)i.next();
      doPdXfrUpdatePidUpdate( pm, tableName );
    }
  }
  
  /**
   * Sets both columns to the interval end of one load for the dm_update_id range that load covers.
   * For completed loads 10, 20 and 30, ids up to 10 take the first load's value, ids 11 to 20 the
   * second's, and ids above 20 the third's.
   */
  private void doPdXfrUpdatePidUpdate( PidMap pm, String tableName )
    throws Exception
  {

    StringBuffer sb = new StringBuffer(256);
    
    // update pd_xfr_update_pid and src_xfr_update_pid
    sb.append("update ");
    sb.append(tableName);
    sb.append(" set pd_xfr_update_pid = ");
    sb.append(pm.getIntervalEndPid());
    sb.append(", src_xfr_update_pid = ");
    sb.append(pm.getIntervalEndPid());
    sb.append(" where dm_update_id ");
    // A middle load is bounded on both sides: above the previous load pid and at or below its own.
    if( !pm.isMinLoadPid() && !pm.isMaxLoadPid() )
    {
      sb.append("> ");
      sb.append(pm.getPreLoadPid());
      sb.append(" and dm_update_id ");
    }
    // The last load has no upper bound, so ids past every completed load still get a value. When
    // there is only one load, this gives "> -1".
    if (pm.isMaxLoadPid())
    {
      sb.append("> ");
      sb.append(pm.getPreLoadPid());
    }
    else
    {
      sb.append("<= ");
      sb.append(pm.getLoadPid());
    }
    logger.logDebug( StackTrace.make(this), sb.toString() );
    dbc.execute( sb.toString() );    
  }

  /**
   * Lists only base tables, leaving out views, whose pd_xfr_update_pid is still nullable. Tables
   * that an earlier run already altered are therefore skipped when the script runs again.
   */
  private ArrayList getUnprocessedTables()
    throws Exception
  {
    StringBuffer          sb      = new StringBuffer(256);
    ArrayList             rval    = new ArrayList();
    
    sb.append("select TABLE_NAME ");
    sb.append("from INFORMATION_SCHEMA.COLUMNS ");
    sb.append("where COLUMN_NAME = 'pd_xfr_update_pid' ");
    sb.append("  and IS_NULLABLE = 'YES' ");
    sb.append("  and TABLE_NAME in ( ");
    sb.append("    select TABLE_NAME ");
    sb.append("    from INFORMATION_SCHEMA.TABLES ");
    sb.append("    where TABLE_TYPE = 'BASE TABLE' )");
    sb.append("order by 1");

    ResultSet rs = dbc.executeQuery( sb.toString() );
    while (rs.next())
    {
      rval.add( rs.getString(1) );
    }
    DBExecute.closeResultSet(rs);
    return rval;
  }

  private ArrayList getPidMaps() throws Exception
  {
    if (pidMaps == null)
    {
      pidMaps = new ArrayList();
      StringBuffer        sb        = new StringBuffer(256);
      
      // Completed loads in ascending pid order. Each stored interval end is one less than the
      // logged interval_end_pid.
      sb.append("select load_pid, interval_end_pid - 1 ");
      sb.append("from XFR_LOAD_LOG ");
      sb.append("where status = 'loadCompleted' ");
      sb.append("order by load_pid");    
  
      ResultSet rs = dbc.executeQuery(sb.toString());
      
      boolean   minLoadPid  = true;
      PidMap    pm          = null;
      // The first load gets -1 as its previous pid. That value is used only when the first load is
      // also the last one.
      int       preLoadPid  = -1;
      
      while(rs.next())
      {
        // minLoadPid is true only for the first row, and preLoadPid carries the load pid of the
        // row before.
        pm = new PidMap(rs.getInt(1), rs.getInt(2), minLoadPid, preLoadPid );
        pm.setMaxLoadPid(false);
        pidMaps.add(pm);
        minLoadPid = false;
        preLoadPid  = rs.getInt(1);
      }
      // Marks the final row as the open-ended maximum. If no load has completed, the list stays
      // empty and no table rows are updated.
      if (pm != null)
        pm.setMaxLoadPid(true);
      DBExecute.closeResultSet(rs);
    }
    return pidMaps;
  }
  
  /**
   * One completed load: its own pid, the previous load's pid, the value to write, and flags for
   * first and last position in the load order.
   */
  class PidMap
  {
    private int     loadPid;
    private int     preLoadPid;
    private int     intervalEndPid;
    private boolean minLoadPid;
    private boolean maxLoadPid;
    
    PidMap( int loadPid, int intervalEndPid, boolean minLoadPid, int preLoadPid  )
    {
      this.loadPid        = loadPid;
      this.intervalEndPid = intervalEndPid;
      this.minLoadPid     = minLoadPid;
      this.preLoadPid     = preLoadPid;
    }
    
    /**
     * @return Returns the loadPid.
     */
    public int getLoadPid()
    {
      return loadPid;
    }
    /**
     * @return Returns the intervalEndPid.
     */
    public int getIntervalEndPid()
    {
      return intervalEndPid;
    }
    /**
     * @return Returns the preLoadPid.
     */
    public int getPreLoadPid()
    {
      return preLoadPid;
    }
    
    /**
     * @return Returns the maxLoadPid.
     */
    public boolean isMaxLoadPid()
    {
      return maxLoadPid;
    }
    /**
     * @param maxLoadPid The maxLoadPid to set.
     */
    public void setMaxLoadPid(boolean maxLoadPid)
    {
      this.maxLoadPid = maxLoadPid;
    }
    /**
     * @return Returns the minLoadPid.
     */
    public boolean isMinLoadPid()
    {
      return minLoadPid;
    }
  }
}
