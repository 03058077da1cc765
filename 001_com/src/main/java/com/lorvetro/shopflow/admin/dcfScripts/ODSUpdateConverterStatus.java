/*
 * Stores and reads one converter status per site in SITE_CONFIG, using an item name built from a
 * fixed prefix and the site number held in a static field. setSiteNum must run before setStatus or
 * getStatus; until then the name ends in null.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class ODSUpdateConverterStatus
{
  /**
   * Static, so a single site number is shared by every caller, and changing it switches which
   * SITE_CONFIG row both status methods use.
   */
  private static String siteNum;

  /**
   * Stores the converter status for the current site in SITE_CONFIG,
   * replacing any earlier value.
   */
  public static void setStatus(DBConnectionAdmin dbc, String status)
      throws Exception
  {
    // Site 12, for example, gives the item name ODSConverterStatus-12.
    String itemName = "ODSConverterStatus-" + ODSUpdateConverterStatus.getSiteNum();
    StringBuffer sb = new StringBuffer(256);
    sb.append("delete from ").append("SITE_CONFIG")
        .append(" where ").append("item_name").append(" = '")
        .append(itemName).append("'");
    // Removing the old row first keeps getStatus from finding an earlier value for the same site.
    dbc.execute(sb.toString());
    sb = new StringBuffer(256);
    sb.append("insert into  ").append("SITE_CONFIG")
        .append(" ( ").append("item_name").append(", ")
        .append("item_value").append(" ) values ( '")
        .append(itemName).append("', '").append(status).append("' )");
    dbc.execute(sb.toString());
  }

  /**
   * Returns the converter status stored for the current site, or null if
   * none is stored.
   */
  public static String getStatus(DBConnectionAdmin dbc) throws Exception
  {
    String itemName = "ODSConverterStatus-" + ODSUpdateConverterStatus.getSiteNum();
    String rval = null;
    StringBuffer sb = new StringBuffer(256);
    sb.append("select ").append("item_value").append("\tfrom ")
        .append("SITE_CONFIG").append(" where ")
        .append("item_name").append(" = '").append(itemName)
        .append("'");
    ResultSet rs = dbc.executeQuery(sb.toString());
    if (rs.next())
    {
      rval = rs.getString(1);
    }
    DBExecute.closeResultSet(rs);
    return rval;
  }

  public static String getSiteNum()
  {
    return siteNum;
  }

  public static void setSiteNum(String siteNumber)
  {
    siteNum = siteNumber;
  }

}
