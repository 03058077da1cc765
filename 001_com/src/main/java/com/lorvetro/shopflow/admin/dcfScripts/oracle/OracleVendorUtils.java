/*
 * Supplies Oracle-specific pieces for VendorUtils: bare index names for drops, a catalog query
 * listing one table's indexed columns, and a tablespace clause for index placement.
 */
package com.lorvetro.shopflow.admin.dcfScripts.oracle;

import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.shopflow.admin.dcfScripts.VendorUtils;

public class OracleVendorUtils extends VendorUtils
{

  public OracleVendorUtils(DBConnectionAdmin dbc, ILogManager logger) throws Exception
  {
    super(dbc, logger);
  }

  @Override
  protected String getDropIndexName(String tableName, String indexName)
  {
    // The table name is ignored, so drops use the index name alone.
    return indexName;
  }

  @Override
  protected String getIndexedColumnsQuery(String tableName)
  {
    //
    // User table to query is USER_IND_COLUMNS / ALL_IND_COLUMNS.
    //
    StringBuffer sb = new StringBuffer(1024);

    sb.append("select INDEX_NAME, COLUMN_NAME ");
    sb.append("from USER_IND_COLUMNS ");
    // Matched exactly, so the name must be in catalog case (upper case for unquoted names).
    sb.append("where TABLE_NAME = '").append(tableName).append("' ");
    // Keeps each index's columns together and in key order.
    sb.append("order by INDEX_NAME, COLUMN_POSITION");

    return sb.toString();
  }

  @Override
  protected String getIndexTablespace(String tablespaceName)
  {
    // For example, "USERS" yields "tablespace USERS".
    return "tablespace " + tablespaceName;
  }
}
