/*
 * Provides helpers for a command script: one fills unit-of-measure conversion defaults, the other
 * replaces an index over given columns. The VendorUtils and TablespaceMappingTable objects are
 * created on first use and cached in fields, so later calls on the same instance reuse them.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql.active.patches;

import com.lorvetro.admin.common.dbscripting.CommandFileHelper;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.shopflow.admin.dcfScripts.UOMConversionDefaults;
import com.lorvetro.shopflow.admin.dcfScripts.VendorUtils;
import com.lorvetro.shopflow.admin.dcfScripts.sql.SQLVendorUtils;

import java.util.StringTokenizer;

public class Migrate81118112 extends CommandFileHelper
{
  private TablespaceMappingTable tmt = null;
  private VendorUtils vu = null;

  public Migrate81118112 ()
  {
  }

  public void populateUOMConversion () throws Exception
  {
    UOMConversionDefaults  uomcd = new UOMConversionDefaults(dbc);
    uomcd.populate();
  }

  public void createOrRecreateIndex (String tableName,
                                     String indexName,
                                     String columns,
                                     String fileGroup)
    throws Exception
  {
    // The columns argument is comma-separated; "lot_key,site_num" gives two entries.
    // StringTokenizer skips empty tokens and does not trim spaces.
    StringTokenizer st = new StringTokenizer(columns,",");
    String[] columnArray  = new String[st.countTokens()];
    int i = 0;
    while(st.hasMoreElements())
    {
      columnArray[i] = st.nextToken();
      i++;
    };

    // Dropping any index already covering these columns first lets a rerun recreate the index
    // without clashing.
    getVendorUtils().dropIndexIfColumnsIndexed(tableName,columnArray);
    getVendorUtils().createIndex(tableName,
                                 indexName,
                                 columnArray,
                                 getTmt().replace(fileGroup));
  }

  private VendorUtils getVendorUtils ()
    throws Exception
  {
    if (vu == null)
    {
      vu = new SQLVendorUtils(dbc,logger);
    }

    return(vu);
  }

  private TablespaceMappingTable getTmt ()
    throws Exception
  {
    if (tmt == null)
    {
      tmt = new TablespaceMappingTable(dbc.dup());
    }

    return(tmt);
  }
}
