/*
 * Base for migration helpers. It holds the DC_ and DA_ prefixes for subclasses and a helper that
 * reads every distinct dcs_name in DCS into an untyped list.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;

import java.sql.ResultSet;
import java.util.ArrayList;

public class Migrate81088109Base extends CommandFileHelper
{
  protected static String DC_PREFIX = "DC_";
  protected static String DA_PREFIX = "DA_";

  protected ArrayList getExistedDCSNames() throws Exception
  {
    ArrayList dcsNames = new ArrayList();
    ResultSet rs = dbc.executeQuery("select distinct dcs_name from DCS");
    while (rs.next())
    {
      dcsNames.add(rs.getString(1));
    }
    return dcsNames;
  }
}
