/*
 * Keeps a single status value in SITE_CONFIG under the fixed item name ODSPdXfrUpdatePidStatus;
 * setStatus replaces the row and getStatus reads it back, both on the caller's connection.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class ODSPdXfrUpdatePidStatus  {

  /**
   * Stores the pd_xfr_update_pid status in SITE_CONFIG, replacing any
   * earlier value.
   */
  public static void setStatus(DBConnectionAdmin dbc, String status)
    throws Exception
  {
    StringBuffer sb = new StringBuffer(256);
    sb.append("delete from ")
      .append("SITE_CONFIG")
      .append(" where ")
      .append("item_name")
      .append(" = '")
      .append("ODSPdXfrUpdatePidStatus")
      .append("'");
    // The old row is deleted before the insert, so getStatus does not pick up an earlier value
    // left for this item.
    dbc.execute(sb.toString());

    sb = new StringBuffer(256);
    sb.append("insert into  ")
      .append("SITE_CONFIG")
      .append(" ( ")
      .append("item_name")
      .append(", ")
      .append("item_value")
      .append(" ) values ( '")
      .append("ODSPdXfrUpdatePidStatus")
      .append("', '")
      .append(status)
      .append("' )");

    dbc.execute(sb.toString());
  }

  /**
   * Returns the pd_xfr_update_pid status stored in SITE_CONFIG, or null if
   * none is stored.
   */
  public static String getStatus(DBConnectionAdmin dbc)
    throws Exception
  {
    String rval = null;
    StringBuffer sb = new StringBuffer(256);

    sb.append("select ")
      .append("item_value")
      .append("\tfrom ")
      .append("SITE_CONFIG")
      .append(" where ")
      .append("item_name")
      .append(" = '")
      .append("ODSPdXfrUpdatePidStatus")
      .append("'");

    ResultSet rs = dbc.executeQuery(sb.toString());
    // Only the first row is read; with no row the result stays null. Migrate82029000 keeps a
    // non-null result and reads again while it is null.
    if (rs.next())
    {
       rval = rs.getString(1);
    }

    DBExecute.closeResultSet(rs);

    return rval;

  }
}
