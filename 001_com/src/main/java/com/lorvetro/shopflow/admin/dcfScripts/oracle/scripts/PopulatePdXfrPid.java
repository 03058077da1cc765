/*
 * Fills pd_xfr_update_pid and src_xfr_update_pid on every table whose PD_XFR_UPDATE_PID column is
 * still nullable, then makes both columns NOT NULL. The completed loads in DM_LOAD_LOG are read
 * once, in load_pid order, into a cached list of PidMap ranges. Each table then gets one UPDATE
 * per range, giving rows whose dm_update_id falls in that range the load's interval end minus one.
 * A table that has already been altered no longer shows up as nullable, so a rerun skips it.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle.scripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class PopulatePdXfrPid extends CommandFileHelper
{
  /**
   * Cache of load ranges. It stays null until the first getPidMaps call and is then reused for
   * every table.
   */
  private ArrayList<PidMap> pidMaps = null;
  
  public  void preCommandScript() throws Exception
  {
    super.preCommandScript();
    ArrayList<String> tables = getUnprocessedTables();
    for(Iterator<String> i = tables.iterator(); i.hasNext();)
    {
      String tableName = i.next(); 
      updateTable(tableName);
      // Runs only after updateTable has filled the columns, because Oracle rejects NOT NULL on a
      // column that still holds nulls.
      alterPidColumToNotNull(tableName, "pd_xfr_update_pid"); 
      alterPidColumToNotNull(tableName, "src_xfr_update_pid"); 
    }
  }  
  
  private void alterPidColumToNotNull(String tableName, String columnName) throws Exception
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("alter table ");
    sb.append(tableName);
    sb.append(" modify ");
    sb.append(columnName);
    sb.append(" NUMBER(10, 0) not null");
    logger.logDebug(StackTrace.make(this), sb.toString());
    dbc.execute(sb.toString());
  }
  
  private void updateTable(String tableName) throws Exception
  {
    logger.logInfo(StackTrace.make(this), "Processing Table: " + tableName);
    for(Iterator<PidMap> i = getPidMaps().iterator(); i.hasNext();)
    {
      PidMap pm = i.next();
      doPdXfrUpdatePidUpdate(pm, tableName);
    }
  }
  
  /**
   * Builds the dm_update_id range for one load. With loads 10, 20 and 30, the first gives "<= 10",
   * the middle "> 10 and <= 20", and the last "> 20", which is open-ended. A single load is both
   * first and last, so it gets "> -1".
   */
  private void doPdXfrUpdatePidUpdate(PidMap pm, String tableName) throws Exception
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("update ");
    sb.append(tableName);
    sb.append(" set pd_xfr_update_pid = ");
    sb.append(pm.getIntervalEndPid());
    sb.append(", src_xfr_update_pid = ");
    sb.append(pm.getIntervalEndPid());
    sb.append(" where dm_update_id ");
    // Only loads that are neither first nor last need both a lower and an upper bound.
    if(!pm.isMinLoadPid() && !pm.isMaxLoadPid())
    {
      sb.append("> ");
      sb.append(pm.getPreLoadPid());
      sb.append(" and dm_update_id ");
    }
    // The last load has no upper bound, so rows newer than every completed load are also stamped
    // with its interval end.
    if(pm.isMaxLoadPid())
    {
      sb.append("> ");
      sb.append(pm.getPreLoadPid());
    }
    else
    {
      sb.append("<= ");
      sb.append(pm.getLoadPid());
    }
    logger.logDebug(StackTrace.make(this), sb.toString());
    dbc.execute(sb.toString());
  }
  
  /**
   * nullable = 'Y' marks tables not yet converted. The user_tables subquery keeps only real
   * tables, because user_tab_cols also lists columns of views.
   */
  private ArrayList<String> getUnprocessedTables() throws Exception
  {
    StringBuffer sb = new StringBuffer(256);
    ArrayList<String> rval = new ArrayList<String>();
    
    sb.append("select table_name ");
    sb.append("from user_tab_cols ");
    sb.append("where column_name = '");
    sb.append("PD_XFR_UPDATE_PID");
    sb.append("' ");
    sb.append("  and nullable = 'Y' ");
    sb.append("  and table_name in ( ");
    sb.append("  select table_name ");
    sb.append("  from user_tables ) ");
    sb.append("order by 1");
    
    ResultSet rs = dbc.executeQuery(sb.toString());
    
    while(rs.next())
    {
      rval.add(rs.getString(1));
    }
    DBExecute.closeResultSet(rs);
    
    return rval;
  }
  
  /**
   * Loads the ranges lazily. If no loads are completed, an empty list is cached and updateTable
   * issues no updates.
   */
  private ArrayList<PidMap> getPidMaps() throws Exception
  {
    if(pidMaps == null)
    {
      pidMaps = new ArrayList<PidMap>();
      StringBuffer sb = new StringBuffer(256);
      // The value stored as intervalEndPid is already interval_end_pid minus one.
      sb.append("select load_pid, interval_end_pid - 1 ");
      sb.append("from DM_LOAD_LOG ");
      sb.append("where status = '");
      sb.append("loadCompleted");
      sb.append("' ");
      sb.append("order by load_pid");
      ResultSet rs = dbc.executeQuery(sb.toString());
      
      boolean minLoadPid = true;
      PidMap pm = null;
      int preLoadPid = -1;
      while(rs.next())
      {
        // Only the first row gets minLoadPid true and preLoadPid -1. Each later row takes the
        // previous row's load_pid as its lower bound.
        pm = new PidMap(rs.getInt(1), rs.getInt(2), minLoadPid, preLoadPid);
        pm.setMaxLoadPid(false);
        pidMaps.add(pm);
        minLoadPid = false;
        preLoadPid = rs.getInt(1);
      }
      // The last row can only be flagged after the loop has ended, so every entry is first set to
      // false.
      if(pm != null)
      {
        pm.setMaxLoadPid(true);
      }
      DBExecute.closeResultSet(rs);
    }
    return pidMaps;
  }
  
  /**
   * One completed load's bounds: the previous load_pid as the exclusive lower bound, its own
   * load_pid as the inclusive upper bound, and whether it is the first or last entry.
   */
  class PidMap
  {
    private int loadPid;
    private int preLoadPid;
    private int intervalEndPid;
    private boolean minLoadPid;
    private boolean maxLoadPid;
    
    PidMap(int loadPid, int intervalEndPid, boolean minLoadPid, int preLoadPid)
    {
      this.loadPid = loadPid;
      this.intervalEndPid = intervalEndPid;
      this.minLoadPid = minLoadPid;
      this.preLoadPid = preLoadPid;
    }
    public int getLoadPid()
    {
      return loadPid;
    }
    public int getIntervalEndPid()
    {
      return intervalEndPid;
    }
    public int getPreLoadPid()
    {
      return preLoadPid;
    }
    public boolean isMaxLoadPid()
    {
      return maxLoadPid;
    }
    public void setMaxLoadPid(boolean maxLoadPid)
    {
      this.maxLoadPid = maxLoadPid;
    }
    public boolean isMinLoadPid()
    {
      return minLoadPid;
    }
  }
}
