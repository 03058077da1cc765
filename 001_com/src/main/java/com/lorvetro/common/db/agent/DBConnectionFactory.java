package com.lorvetro.common.db.agent;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Opens the JDBC connection a DBURL names and wraps it for the admin tools.
 * <p>
 * The JDBC URL and driver of each vendor come from a template: the system properties
 * lorvetro.db.VENDOR.url and lorvetro.db.VENDOR.driver (VENDOR is sql, oracle or db2) replace the
 * vendor's own driver and URL when set. A template may use {host}, {port}, {db}, {sid}, {alias},
 * {tns}, {mirror}, {user} and {pwd}, which are filled from the DBURL.
 */
public class DBConnectionFactory
{
  public static final String PROPERTY_PREFIX = "lorvetro.db.";

  // the vendors' own drivers
  private static final String SQL_DRIVER    = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
  private static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";
  private static final String DB2_DRIVER    = "com.ibm.db2.jcc.DB2Driver";

  /**
   * Both open methods share openConnection and differ only in the wrapper class.
   */
  public static DBConnectionAdmin openAdminConnection( int dbUsageType, DBURL dbUrl )
    throws Exception
  {
    return new DBConnectionAdmin( openConnection( dbUrl ), dbUrl.getVendorCode(), dbUsageType, dbUrl );
  }

  public static DBConnectionAdmin openDashBoardConnection( int dbUsageType, DBURL dbUrl )
    throws Exception
  {
    return new DBConnectionAdminDashBoard( openConnection( dbUrl ), dbUrl.getVendorCode(), dbUsageType, dbUrl );
  }

  private static Connection openConnection( DBURL dbUrl )
    throws Exception
  {
    String vendor   = dbUrl.getVendor();
    // The defaults are evaluated even when the properties are set, so an unknown vendor code
    // throws regardless. Names are built from getVendor(), for example lorvetro.db.oracle.driver.
    String driver   = System.getProperty( PROPERTY_PREFIX + vendor + ".driver", defaultDriver( dbUrl ) );
    String template = System.getProperty( PROPERTY_PREFIX + vendor + ".url", defaultURLTemplate( dbUrl ) );

    try
    {
      Class.forName( driver );
    }
    catch ( ClassNotFoundException e )
    {
      // Only the driver name is reported. The ClassNotFoundException is not chained.
      throw new Exception( "JDBC driver not found: " + driver );
    }

    Properties props = new Properties();
    // Oracle RAC descriptions become driver properties; other URLs give none.
    if ( dbUrl.getVendorCode() == DBTypes.SERVER_TYPE_ORACLE && dbUrl.getConnectionProperties() != null )
    {
      props.putAll( dbUrl.getConnectionProperties() );
    }
    // Additional properties override the RAC ones, and user and password, set last, override both.
    props.putAll( dbUrl.getAdditionalConnectionProperties() );
    // Properties rejects a null value, so the DBURL must supply a user and a password.
    props.setProperty( "user", dbUrl.getUser() );
    props.setProperty( "password", dbUrl.getPwd() );

    return DriverManager.getConnection( fill( template, dbUrl ), props );
  }

  private static String defaultDriver( DBURL dbUrl )
    throws Exception
  {
    switch ( dbUrl.getVendorCode() )
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        return ORACLE_DRIVER;
      case DBTypes.SERVER_TYPE_MSSQL:
        return SQL_DRIVER;
      case DBTypes.SERVER_TYPE_DB2:
        return DB2_DRIVER;
      default:
        throw new Exception( "unknown db vendor code: " + dbUrl.getVendorCode() );
    }
  }

  private static String defaultURLTemplate( DBURL dbUrl )
    throws Exception
  {
    // Oracle and SQL Server need a non-null driver type, and DB2 ignores it. Because the default
    // template is always computed, this holds even when a URL property is set.
    String driverType = dbUrl.getDriverType();

    switch ( dbUrl.getVendorCode() )
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        if ( driverType.equals( "thin" ) )
        {
          return "jdbc:oracle:thin:@{host}:{port}:{sid}";
        }
        if ( driverType.equals( "oci8" ) )
        {
          return "jdbc:oracle:oci8:@{tns}";
        }
        // Oracle RAC: the alias is a net service name, the connect description is in the properties
        return "jdbc:oracle:thin:@{alias}";
      case DBTypes.SERVER_TYPE_MSSQL:
        if ( driverType.equals( "mirroring" ) )
        {
          return "jdbc:sqlserver://{host}:{port};databaseName={db};failoverPartner={mirror}";
        }
        return "jdbc:sqlserver://{host}:{port};databaseName={db}";
      case DBTypes.SERVER_TYPE_DB2:
        return "jdbc:db2:{alias}";
      default:
        throw new Exception( "unknown db vendor code: " + dbUrl.getVendorCode() );
    }
  }

  private static String fill( String template, DBURL dbUrl )
  {
    String[][] values =
    {
      { "{host}",   dbUrl.getHost() },
      { "{port}",   Integer.toString( dbUrl.getPort() ) },
      { "{db}",     dbUrl.getDb() },
      { "{sid}",    dbUrl.getSID() },
      { "{alias}",  dbUrl.getAlias() },
      { "{tns}",    dbUrl.getTNSName() },
      { "{mirror}", dbUrl.getMirrorServer() },
      { "{user}",   dbUrl.getUser() },
      { "{pwd}",    dbUrl.getPwd() }
    };
    String url = template;
    for ( int i = 0; i < values.length; ++i )
    {
      if ( values[i][1] != null )
      {
        url = url.replace( values[i][0], values[i][1] );
      }
    }
    return url;
  }
}
