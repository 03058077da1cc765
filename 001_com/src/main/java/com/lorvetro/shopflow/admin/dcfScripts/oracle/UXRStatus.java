package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

//
// Keeps the status of the un-xfr row repair in the SITE_CONFIG row with item_name 'UnXFRRows'.
// Its item_value is 'TrigAndSPFixed' once the un-xfr row bleeding has been stopped and
// 'DataRepaired' once the data has been repaired.
//
public class UXRStatus
{
  public static void markBleedingStopped(DBConnectionAdmin dbc) throws Exception
  {
    // Inserts the mark only when no row exists, so a second call never adds a duplicate and never
    // overwrites DataRepaired.
    if (_fetchMark(dbc, false) == null)
    {
      StringBuffer sb = new StringBuffer(1024);
      sb.append("insert into SITE_CONFIG ( item_name, item_value ) values ( ");
      sb.append("'").append("UnXFRRows").append("'").append(", ");
      sb.append("'").append("TrigAndSPFixed").append("' )");

      dbc.execute(sb.toString());
    }
  }

  public static void unMarkBleedingStopped(DBConnectionAdmin dbc) throws Exception
  {
    StringBuffer sb = new StringBuffer(1024);
    sb.append("delete from SITE_CONFIG where item_name = ");
    sb.append("'").append("UnXFRRows").append("'");

    dbc.execute(sb.toString());
  }

  /**
   * Needs exactly one UnXFRRows row; when there are none or several it throws and changes nothing.
   */
  public static void markRepaired(DBConnectionAdmin dbc) throws Exception
  {
    StringBuffer sb = new StringBuffer(1024);
    sb.append("select count(*) from SITE_CONFIG where item_name = ");
    sb.append("'").append("UnXFRRows").append("'");

    ResultSet rs = dbc.executeQuery(sb.toString());

    //
    // This query should return one row with a value of 1. Anything else is bogus.
    //
    int theCount = -1; // this will reflect any query failure
    // A count query gives one row, so -1 remains only when no row comes back.
    if (rs.next())
      theCount = rs.getInt(1);
    DBExecute.closeResultSet(rs);
    rs = null;

    if (theCount == -1)
    {
      throw new Exception("Unable to determine if SITE_CONFIG mark is present.");
    }
    else if (theCount != 1)
    {
      throw new Exception("Database at " + dbc.getDbUrl().toString() + " does not have row in SITE_CONFIG " +
                          "where item_name = " + "UnXFRRows" + ".");
    }
    else
    {
      //
      // First set the mark's item_value to DataRepaired.
      //
      sb = new StringBuffer(1024);
      sb.append("update SITE_CONFIG set item_value = ");
      sb.append("'").append("DataRepaired").append("'");
      sb.append(" where item_name = ");
      sb.append("'").append("UnXFRRows").append("'");

      // The status update runs before the delete and insert, and nothing here rolls them back
      // together, so a failure later can leave DataRepaired without the PTR_19266 row.
      dbc.execute(sb.toString());

      //
      // Remove the old PTR_19266 property value.
      //
      sb = new StringBuffer(1024);
      // Deleting before inserting keeps a single PTR_19266 row whatever value it held before.
      sb.append("delete from SITE_CONFIG where item_name = ");
      sb.append("'").append("PTR_19266").append("'");

      dbc.execute(sb.toString());

      //
      // Now mark PTR_19266 as successfully applied.
      //
      sb = new StringBuffer(1024);
      sb.append("insert into SITE_CONFIG (item_name, item_value) values ( ");
      sb.append("'").append("PTR_19266").append("', ");
      sb.append("'").append("Success").append("' )");

      dbc.execute(sb.toString());
    }
  }

  /**
   * Checks pertinent status and conditionally marks as repaired
   */
  public static void conditionallyMarkAsRepaired(DBConnectionAdmin dbc) throws Exception
  {
    StringBuffer sb = new StringBuffer(1024);
    int extractCount = -1;

    /**
     * If there are no DM_EXTRACT_LOG rows, then the database could not have been affected
     */
    sb.append("select count(*) from DM_EXTRACT_LOG");
    ResultSet rs = dbc.executeQuery(sb.toString());
    while (rs.next())
    {
      extractCount = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    rs = null;

    if (extractCount < 0)
      throw new Exception("Problem getting row count from DM_EXTRACT_LOG.");
    else if (extractCount == 0)
    {
      markRepaired(dbc);
      return;
    }

    /**
     * If object revisions are audited, leave the mark unchanged
     */
    int auditLevel = -1;
    sb = new StringBuffer(1024);
    sb.append("select item_value from SITE_CONFIG where item_name = 'logObjRevisionLevel'");
    rs = dbc.executeQuery(sb.toString());
    while (rs.next())
    {
      // getInt parses item_value, so a non-numeric value throws here; a missing row keeps -1,
      // which is then reported as an error.
      auditLevel = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    rs = null;

    if (auditLevel < 0)
      throw new Exception("Problem getting audit configuration SITE_CONFIG.");
    else if (auditLevel > 0)
    {
      return;
    }

    int theCount = -1;

    /**
     * If there are TOS audit rows, leave the mark unchanged
     */
    sb = new StringBuffer(1024);
    sb.append("select count(*) from TRACKED_OBJECT_STATUS_A");
    rs = dbc.executeQuery(sb.toString());
    while (rs.next())
    {
      theCount = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    rs = null;

    if (theCount < 0)
      throw new Exception("Problem getting number of rows in TRACKED_OBJECT_STATUS_A.");
    else if (theCount > 0)
    {
      return;
    }

    theCount = -1;

    /**
     * If the DA_DS_ICAPA table does not exist, then the database could not have been affected
     */
    sb = new StringBuffer(1024);
    // The DA_DS_ICAPA table is looked up first because counting its rows directly fails when the
    // table is not there.
    sb.append("select count(*) from USER_TABLES where upper(TABLE_NAME) = 'DA_DS_ICAPA'");
    rs = dbc.executeQuery(sb.toString());
    while (rs.next())
    {
      theCount = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    rs = null;

    if (theCount < 0)
      throw new Exception("Problem checking for presence of DA_DS_ICAPA table.");
    else if (theCount == 0)
    {
      markRepaired(dbc);
      return;
    }

    theCount = -1;

    /**
     * If there are no DA_DS_ICAPA rows, then the database could not have been affected
     */
    sb = new StringBuffer(1024);
    sb.append("select count(*) from DA_DS_ICAPA");
    rs = dbc.executeQuery(sb.toString());
    while (rs.next())
    {
      theCount = rs.getInt(1);
    }
    DBExecute.closeResultSet(rs);
    rs = null;

    if (theCount < 0)
      throw new Exception("Problem getting number of rows in DA_DS_ICAPA.");
    else if (theCount > 0)
    {
      return;
    }

    markRepaired(dbc);
    return;
  }

  public static String fetchMark(DBConnectionAdmin dbc) throws Exception
  {
    return _fetchMark(dbc, true);
  }

  public static String fetchMark(DBConnectionAdmin dbc, boolean throwExceptionIfMarkNotPresent) throws Exception
  {
    return _fetchMark(dbc, throwExceptionIfMarkNotPresent);
  }

  /**
   * Returns null when no row exists and the caller allowed that, or one of the two known values in
   * class case. Any other value throws, so the caller never gets a value other than these two or
   * null.
   */
  private static String _fetchMark(DBConnectionAdmin dbc, boolean throwExceptionIfMarkNotPresent) throws Exception
  {
    String rval = null;
    try
    {
      StringBuffer sb = new StringBuffer(1024);
      sb.append("select item_value from SITE_CONFIG where item_name = ");
      sb.append("'").append("UnXFRRows").append("'");

      ResultSet rs = dbc.executeQuery(sb.toString());

      //
      // Assume that there is only one item_value present for this query.
      // If it is multiply defined, the last one returned will be used.
      //
      while (rs.next()) rval = rs.getString(1);

      DBExecute.closeResultSet(rs);
      rs = null;
      if (rval == null)
      {
        if (throwExceptionIfMarkNotPresent)
          throw new Exception("Database at " + dbc.getDbUrl().toString() + " does not have row in SITE_CONFIG " +
                              "where item_name = " + "UnXFRRows" + ".");
      }
      else if (rval.equalsIgnoreCase("TrigAndSPFixed"))
      {
        rval = "TrigAndSPFixed"; // normalize value to class case.
      }
      else if (rval.equalsIgnoreCase("DataRepaired"))
      {
        rval = "DataRepaired"; // normalize value to class case.
      }
      else
      {
        throw new Exception("Unknown mark value in SITE_CONFIG table: " + rval);
      }
    }
    catch (Exception e)
    {
      throw e;
    }

    return (rval);
  }
}
