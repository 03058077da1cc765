/*
 * Admin connection whose schema version lookups read DSK_SCHEMA_VERSION; everything else behaves
 * as in DBConnectionAdmin.
 */
package com.lorvetro.common.db.agent;

import java.sql.Connection;

public class DBConnectionAdminDashBoard extends DBConnectionAdmin
{

  
  public DBConnectionAdminDashBoard( Connection conn, int serverType, int dbUsageType, DBURL dbUrl)
  {
    super(conn, serverType, dbUsageType, dbUrl);
 
    //DashBoard Data Source
    schemaVersionTableName  = "DSK_SCHEMA_VERSION";
  }
  
}
