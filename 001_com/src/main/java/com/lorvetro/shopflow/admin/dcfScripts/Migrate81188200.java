/*
 * Sets site_num, both pid columns and trx_id on every XFR_INTERVAL_ID row. It first reads the row
 * count and the range of start ids, plus the current site and pid, then updates the table in
 * windows of 1000 start ids.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class Migrate81188200 extends CommandFileHelper
{
   /**
   * migrate XFR_INTERVAL_ID table, by filling site_num and pid columns
   *
   * Syntax:
   *   processSQL("migrateXfrIntervalId()");
   */
   public void migrateXfrIntervalId()
       throws Exception
   {
     int rowCount = 0;
     int minStartId = 0;
     int maxStartId = 0;
     // On an empty table, count is 0, so the minimum and maximum stay 0 and the loop still runs
     // once, over the window -1 to 999, which matches nothing.
     ResultSet rs = dbc.executeQuery("select count(*), min(xfr_start_id), " +
                                     "max(xfr_start_id) from XFR_INTERVAL_ID");
     if (rs.next()) {
       rowCount = rs.getInt(1);
       if (rowCount > 0) {
         minStartId = rs.getInt(2);
         maxStartId = rs.getInt(3);
       }
     }
     DBExecute.closeResultSet(rs);

     int siteNum = CommonHelperUtils.getSiteNumIfExists(dbc);
     int pid = CommonHelperUtils.getCurrentPid(dbc);

     // batch updating, 1000 start ids per batch
     int startId = minStartId - 1;
     // With start ids from 5 to 2500, the windows begin at 4, 1004 and 2004, and the last one,
     // [2004, 3004), covers 2500; starting one below the minimum still includes it because of the
     // >= test.
     while (startId <= maxStartId)
     {
          int limitId = startId + 1000;

          StringBuffer sb = new StringBuffer(256);
          sb.append("update XFR_INTERVAL_ID set ");
          sb.append("site_num = ").append(siteNum);
          sb.append(", xfr_insert_pid = ").append(pid);
          sb.append(", xfr_update_pid = ").append(pid);
          sb.append(", trx_id = 'migrate81188200'");
          sb.append(" where xfr_start_id >= ").append(startId);
          sb.append(" and xfr_start_id < ").append(limitId);
          logger.logDebug(StackTrace.make(this), sb.toString());
          dbc.execute(sb.toString());

          startId = limitId;
      }
  }

}
