/*
 * Holds the local site's identity (site number, site ID, database type, GUID, host name and DBA
 * e-mail) kept in the SITE_INFO row whose db_role is 'Local'. The constructor checks for the table
 * and that row, loading the row through fetch when it exists and otherwise deriving defaults from
 * the connection's usage type and the local host's IP address and name. save then either updates
 * that row or creates the table and inserts the row with a GUID generated by the database. For a
 * newly inserted row on usage type 1 it also writes site_num into the other catalog-listed tables
 * that have that column. main is a command-line driver that sets the site number once on a
 * database that has no local row.
 */
package com.lorvetro.admin.common.dbschema;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.admin.common.dbscripting.TablespaceMappingTable;
import com.lorvetro.admin.common.exceptions.AdminServerException;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.common.db.agent.DBURL;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SiteInfo
  implements Serializable
{
  private static final String   SITE_INFO_ACTIVE          = "Active";
  private static final String   SITE_INFO_HISTORICAL      = "Historical";
  
  /**
   * Both flags are set once at construction and record whether SITE_INFO could be queried and
   * whether it held a 'Local' row. save checks the database again instead of reading them, and
   * nothing updates them afterwards.
   */
  public boolean    tablePresent;
  public boolean    localSiteInfoPresent;
  
  public String     siteInfoDbType;       // "Active", "Historical"
  /**
   * Written to the site_num column, and save rejects values of zero or below.
   */
  public int        siteNum;
  public String     siteID;
  public String     guid;
  public String     siteHostname;
  public String     dbaEmail;
  
  public SiteInfo( DBConnectionAdmin dbc )
    throws AdminServerException
  {
    this.tablePresent           = tableExists(dbc);
    
    if ( this.localSiteInfoPresent = localSiteInfoExists(dbc) )   // continue when boolean assignment is true
    {
      fetch(dbc);
    }
    else    // site info not present in site_info table
    {
    
      // Usage type 1 maps to Active, and 2 and 5 both map to Historical. Any other code ends
      // construction, so the default helpers below only ever see one of the two constants.
      switch( dbc.getDbUsageType() )
      {
        case  1:
          this.siteInfoDbType   = SITE_INFO_ACTIVE;
          break;
          
        case  2:
          this.siteInfoDbType   = SITE_INFO_HISTORICAL;
          break;
          
        case 5:
          this.siteInfoDbType   = SITE_INFO_HISTORICAL;
          break;
                    
        default:
          throw new AdminServerException(StackTrace.make(this), "unknown dbVendor: " + dbc.getDbUsageType());
      }
    
      // Historical sites get a different prefix digit than Active sites to avoid
      // duplicate values
      setDefaultSiteNum();
      setDefaultSiteIDAndHostName();
      // The guid is only a placeholder, because the insert lets the database generate site_guid
      // and the update never touches it. The dbaEmail placeholder, by contrast, is stored as it
      // is.
      this.guid                     = "notset";
      this.dbaEmail                 = "notset";
    }
  }

  public void save( DBConnectionAdmin dbc )
    throws AdminServerException
  {
    try
    {
      // This is checked before the database is touched, so a non-positive number, for example one
      // passed to main, writes nothing and surfaces as an AdminServerException.
      if ( siteNum <= 0 )
      {
        throw new AdminServerException(StackTrace.make(this), "save: invalid site number: " + siteNum);
      }
      
      // The checks run again here instead of using the constructor's flags, so a table or row
      // created elsewhere in the meantime is seen.
      boolean tmpTableExists            = tableExists(dbc);
      boolean tmpLocalSiteInfoExists    = localSiteInfoExists(dbc);
      String  sqlStmt                   = null;
    
      // Only site_id and dba_email change on an existing row. site_num, db_type, host name and
      // GUID keep their stored values, so a changed siteNum is not saved through this branch.
      if ( tmpTableExists && tmpLocalSiteInfoExists )
      {
        // local site info exists, update it
        sqlStmt =
          "UPDATE SITE_INFO " + 
          "SET site_id = '" + escapeSql(siteID) + "'" +
          ", dba_email = '" + escapeSql(dbaEmail) + "'" +
          " where db_role = 'Local'";
          dbc.execute(sqlStmt);
      }
      else
      {
        // A missing table also makes the row check fail, so this path always goes on to the insert
        // below.
        if ( !tmpTableExists )    // if the table doesn't exist, create it.
        {
          TablespaceMappingTable tmt = new TablespaceMappingTable(dbc);

          // Each vendor's DDL defines the same columns, the primary key on site_num and the unique
          // key on site_id, and places them in the DSSMALLTABLE and DSSMALLINDEX tablespaces.
          switch( dbc.getDbUrl().getVendorCode() )
          {
            case DBTypes.SERVER_TYPE_ORACLE:
             // Oracle
              sqlStmt =
                "CREATE TABLE SITE_INFO( site_num     NUMBER(10, 0)    NOT NULL, " +
                "site_id      NVARCHAR2(64)    NOT NULL, " +
                "db_type      NVARCHAR2(50)    NOT NULL, " +
                "db_role      NVARCHAR2(50)    NOT NULL, " +
                "site_guid    NVARCHAR2(50)    NOT NULL, " +
                "dba_email    NVARCHAR2(255)   NULL, " +
                "site_hostname NVARCHAR2(64)   NULL, " +
                "timezone     FLOAT(53)        NULL, " +
                "CONSTRAINT DPK_SITE_INFO PRIMARY KEY (site_num) using index tablespace DSSMALLINDEX, " +
                "CONSTRAINT DAK_SITE_NAME  UNIQUE (site_id) using index tablespace DSSMALLINDEX ) " +
                "tablespace DSSMALLTABLE";
              break;
              
            case DBTypes.SERVER_TYPE_MSSQL:
             // SQL
              sqlStmt =
                "CREATE TABLE SITE_INFO( site_num     int             NOT NULL, " +
                "site_id      nvarchar(64)    NOT NULL, " +
                "db_type      nvarchar(50)    NOT NULL, " +
                "db_role      nvarchar(50)    NOT NULL, " +
                "site_guid    nvarchar(50)    NOT NULL, " +
                "dba_email    nvarchar(255)    NULL, " +
                "site_hostname nvarchar(64)    NULL, " +
                "timezone     float            NULL, " +
                "CONSTRAINT DPK_SITE_INFO PRIMARY KEY NONCLUSTERED (site_num) on DSSMALLINDEX, " +
                "CONSTRAINT DAK_SITE_NAME  UNIQUE NONCLUSTERED (site_id) on DSSMALLINDEX ) " +
                "on DSSMALLTABLE";
              break;
              
            case DBTypes.SERVER_TYPE_DB2:
            // DB2
              sqlStmt = 
                "create table SITE_INFO( " +
                "site_num     INTEGER          not null, " +
                "site_id      VARCHAR(64)      not null, " +
                "db_type      VARCHAR(50)      not null, " +
                "db_role      VARCHAR(50)      not null, " +
                "site_guid    VARCHAR(50)      not null, " +
                "dba_email    VARCHAR(255)             , " +
                "site_hostname VARCHAR(64)             , " +
                "timezone     FLOAT                    , " +
                "constraint   DPK_SITE_INFO primary key (site_num), " +
                "constraint   DAK_SITE_NAME unique (site_id) ) " +
                "in DSSMALLTABLE " + 
                "index in DSSMALLINDEX " +
                "long in DSSMALLTABLE";
              break;

            default:        // throw?
              break;
          }
    
          // The statement is passed through the TablespaceMappingTable built from this connection
          // before it is executed.
          sqlStmt = tmt.replace(sqlStmt);
          dbc.execute(sqlStmt);
        }
      
        sqlStmt = null;

        if ( !tmpLocalSiteInfoExists )  // local site info not here, insert into table
        {
          // Every vendor branch inserts the same values with db_role fixed to 'Local' and lets the
          // database generate site_guid. Oracle uses SYS_OP_GUID, SQL Server uses newid() with its
          // hyphens removed, and DB2 uses the hex form of GENERATE_UNIQUE as a 50-character CHAR.
          switch( dbc.getDbUrl().getVendorCode() )
          {
            case DBTypes.SERVER_TYPE_ORACLE:
              // Oracle
              sqlStmt =
                "insert into SITE_INFO ( site_num, site_id, db_type, db_role, " +
                "dba_email, site_hostname, site_guid ) " +
                "select " + siteNum + ", '" + escapeSql(siteID) + "', '" + escapeSql(siteInfoDbType) + "', '" +
                "Local" + "', '" + escapeSql(dbaEmail) + "', '" + escapeSql(siteHostname) + "', " +
                "SYS_OP_GUID() FROM DUAL";
                  
              break;
                      
            case DBTypes.SERVER_TYPE_MSSQL:
              // SQL
              sqlStmt=
                "insert into SITE_INFO ( site_num, site_id, db_type, db_role, " +
                "dba_email, site_hostname, site_guid ) VALUES ( " +          
                siteNum + ", '" + escapeSql(siteID) + "', '" + escapeSql(siteInfoDbType) + "', '" +
                "Local" + "', '" + escapeSql(dbaEmail) + "', '" + escapeSql(siteHostname) + "', " +
                "replace( cast( newid() as nvarchar(50) ), '-', '' ) )";
              
              break;

            case DBTypes.SERVER_TYPE_DB2:
              // DB2
              sqlStmt=
                "insert into SITE_INFO ( site_num, site_id, db_type, db_role, " +
                "dba_email, site_hostname, site_guid ) " +
                "select " + siteNum + ", '" + escapeSql(siteID) + "', '" + escapeSql(siteInfoDbType) + "', '" +
                "Local" + "', '" + escapeSql(dbaEmail) + "', '" + escapeSql(siteHostname) + "', " +
                "CHAR( HEX( GENERATE_UNIQUE() ), 50 ) FROM DUAL";
              break;
            
            default:
              break;
          }

          dbc.execute(sqlStmt);
          
          // If its new site and using a host database MES, set site_num where needed.
          if ( dbc.getDbUsageType() ==  1  )
          {
            String updateStr = "";
            
            // Each of these two updates runs in its own try, so a failure is ignored and the next
            // step still runs. Every row in the table receives the new number.
            try
            {
              updateStr = "update DS_LIST set site_num = " + siteNum;
              
              dbc.execute(updateStr);
            }
            catch( Exception e )
            {
            }

            try
            {
              updateStr = "update SYS_USER set site_num = " + siteNum;
              
              dbc.execute(updateStr);
            }
            catch( Exception e )
            {
            }
            
            // The stored procedures are called only on Oracle, and only a failure of dsRecompile
            // is ignored.
            if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_ORACLE )
            {
              // dsRecompile has all the other compile procs.
              // It is called when the site_num is being set to update the forms and
              // the reportforms.
              try
              {
                dbc.executeStoredProc("", "dsRecompile");
              }
              catch( Exception e )
              {
              }

              // This will make sure that the job is created properly once the site_num is set.
              dbc.executeStoredProc("", "dsUserSessionCaptureJob");
            }
                      
            // The job procedure above and this sweep have no try of their own, so a failure in
            // either is wrapped by the outer catch even though the SITE_INFO row has already been
            // inserted.
            updatePopulatedTablesWithSiteNum( dbc );
          }
          
          if ( dbc.getDbUsageType() == 2 )
          {
          }
        }
      }  
    } catch( Exception e ) {
      // Every failure, including the site number check, is rethrown as an AdminServerException
      // built with StackTrace.make(this).
      throw new AdminServerException(StackTrace.make(this), e);
    }
  }
  
  // Doubles single quotes so a value can be embedded in a SQL string literal.
  private static String escapeSql( String value )
  {
    // For example, it's becomes it''s, and null is returned unchanged.
    return ( value == null ) ? null : value.replace("'", "''");
  }
  
  /**
   * Uses the vendor's catalog to list the tables that have a site_num column, then sets that
   * column to siteNum in every row of each one except SITE_INFO. The catalog query runs on a
   * second admin connection opened with the same usage type and URL, while the updates go through
   * dbc.
   */
  private void updatePopulatedTablesWithSiteNum(DBConnectionAdmin dbc) throws Exception
  {
    DBConnectionAdmin queryDbc = DBConnectionFactory.openAdminConnection(dbc.getDbUsageType(), dbc.getDbUrl());

    StringBuffer q  = new StringBuffer(1024);

    // Oracle matches the upper-cased column name across user tables, SQL Server matches 'site_num'
    // exactly among base tables, and DB2 matches 'SITE_NUM' among tables in the current schema.
    if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_ORACLE ) 
    {  
      q.append("select c.TABLE_NAME from USER_TAB_COLS c join USER_TABLES t ");
      q.append("on c.TABLE_NAME = t.TABLE_NAME where upper( c.COLUMN_NAME ) = 'SITE_NUM'");
    } 
    else if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_MSSQL )    
    {
      q.append("select c.TABLE_NAME from INFORMATION_SCHEMA.COLUMNS c ");
      q.append("join INFORMATION_SCHEMA.TABLES t ");
      q.append("on c.TABLE_NAME = t.TABLE_NAME ");
      q.append("and t.TABLE_TYPE = 'BASE TABLE' ");
      q.append("where c.COLUMN_NAME = 'site_num'");
    }
    else if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_DB2 )
    {
      q.append("select c.TABNAME from SYSCAT.COLUMNS c join SYSCAT.TABLES t ");
      q.append("on c.TABSCHEMA = t.TABSCHEMA and c.TABNAME = t.TABNAME ");
      q.append("and t.TYPE = 'T' ");
      q.append("where c.COLNAME = 'SITE_NUM' and c.TABSCHEMA = CURRENT SCHEMA");
    }

    ResultSet rs = queryDbc.executeQuery(q.toString());

    while ( rs.next() )
    {
      String tableName = rs.getString(1);

      // SITE_INFO is skipped because its site_num was just written by the insert and is that
      // table's primary key. The comparison ignores case because catalogs may return names in
      // either case.
      if ( tableName.equalsIgnoreCase("SITE_INFO") )
      {
        continue;
      } 
      
      String stmnt  = "update " + tableName + " set site_num = " + siteNum;
      dbc.execute(stmnt);
    }
  }
  
  /**
   * Loads the first row whose db_role is 'Local' into the fields through the setters, reading
   * columns by their position in the select. If no such row exists, every field keeps its current
   * value, and any database error becomes an AdminServerException.
   */
  public void fetch( DBConnectionAdmin dbc )
    throws AdminServerException
  {
    try 
    {
      ResultSet       rs  = dbc.executeQuery("select site_num, site_id, db_type, site_guid, site_hostname, dba_email from SITE_INFO where db_role = 'Local'");
    
      if( rs.next() )
      {
        setSiteNum(rs.getInt(1));
        setSiteID(rs.getString(2));
        setSiteInfoDbType(rs.getString(3));
        setGuid(rs.getString(4));
        setSiteHostname(rs.getString(5));
        setDbaEmail(rs.getString(6));
      }
      DBExecute.closeResultSet(rs);
    } 
    catch (Exception e) 
    {
      throw new AdminServerException(StackTrace.make(this), e);
    }
  }
  
  /**
   * Any exception from the probe counts as a missing table, so a connection failure also returns
   * false.
   */
  private boolean tableExists( DBConnectionAdmin dbc )
  {
    boolean rval = true;
    
    try
    {
      // perform an update with no effect to test for the table for existence.
      dbc.execute("update SITE_INFO set dba_email = dba_email where 0 = 1");
    }
    catch( Exception e )
    {
      // 942  ORA-00942: table or view does not exist
      // Invalid object name 'SITE_INFO'.
      rval = false;
    }
    
    return( rval );
  }

  /**
   * Returns true only when the query succeeds and yields at least one 'Local' row. A missing table
   * or any other failure returns false.
   */
  private boolean localSiteInfoExists( DBConnectionAdmin dbc )
  {
    boolean rval = true;
    
    try
    {
      ResultSet       rs  = dbc.executeQuery("select * from SITE_INFO where db_role = 'Local'");
      
      if ( rs.next() == false )
      {
        rval = false;
      }
      DBExecute.closeResultSet(rs);
    }
    catch( Exception e )
    {
      rval = false;
    }
    return( rval );
  }
  
  private int generateNumberFromIP(int prefix)
  {
    String  ip        = null;
    try
    {
      ip = java.net.InetAddress.getLocalHost().getHostAddress();
    }
    catch( java.net.UnknownHostException e )
    {
    }
    
    StringTokenizer tok       = new StringTokenizer(ip, ".", false);
    ArrayList       octets    = new ArrayList();

    while ( tok.hasMoreTokens() )
    {
      octets.add(fillZero(tok.nextToken(), 3));
    }
    
    String numberStr  = Integer.toString(prefix);   // Site Prefix digit
    numberStr += ((String)octets.get(1)).substring(1);
    numberStr += (String)octets.get(2);
    numberStr += (String)octets.get(3);
    
    return( Integer.parseInt(numberStr) );  
  }
  
  /**
   * Left-pads str with zeros up to max characters, so "5" with max 3 gives "005". A string that
   * already has max characters or more is returned unchanged.
   */
  private String fillZero( String str, int max )
  {
    String  rval  = str;
    int     l     = str.length();
    
    for( int i = 0; i < max - l; ++i )
    {
      rval = "0" + rval;
    }
    
    return( rval ); 
  }

  public void setSiteInfoDbType( String siteInfoDbType )
  {
    this.siteInfoDbType = siteInfoDbType;
  }
  
  public String getSiteInfoDbType()
  {
    return( this.siteInfoDbType );
  }
  
  public void setSiteNum( int siteNum )
  {
    this.siteNum    = siteNum;
  }
  
  public int getSiteNum()
  {
    return( this.siteNum );
  }
  
  /* Generates default site_num based on IP Address
  */
  private void setDefaultSiteNum()
    throws AdminServerException
  {
    int defaultSiteNum  = 0;
    
    // The comparison is by identity, and it matches because the constructor assigns these same
    // constant instances. Active gets prefix 1 and Historical gets prefix 2, while any other
    // string, even an equal one from elsewhere, falls through to prefix 4.
    if (siteInfoDbType == SITE_INFO_ACTIVE)
    {
      defaultSiteNum  = generateNumberFromIP(1);
    }
    else if (siteInfoDbType == SITE_INFO_HISTORICAL)
    {
      defaultSiteNum  = generateNumberFromIP(2);
    }
    else // invalid dbtype
    {
      defaultSiteNum  = generateNumberFromIP(4);
    }

    this.siteNum  = defaultSiteNum;
  }
  
  /* Generates default site id based on Hostname
  */
  private void setDefaultSiteIDAndHostName()
  {
    String  suffix  = "";
    
    try
    {
      this.siteHostname = java.net.InetAddress.getLocalHost().getHostName();
    }
    catch( java.net.UnknownHostException e )
    {
      // This fallback also becomes the base of siteID, giving notset_ODS for a historical site.
      this.siteHostname = "notset";
    }
    
    // The check is by identity against the constant set in the constructor. For example, host
    // plant1 gives siteID plant1 for Active and plant1_ODS for Historical.
    if ( siteInfoDbType == SITE_INFO_HISTORICAL )
    {
      suffix  = "_ODS";
    }
    
    this.siteID = siteHostname + suffix;
  }
  
  public void setSiteID( String siteID )
  {
    this.siteID = siteID;
  }
  
  public String getSiteID()
  {
    return( this.siteID );
  }
  
  public void setGuid( String guid )
  {
    this.guid = guid;
  }
  
  public String getGuid()
  {
    return( this.guid );
  }
  
  public void setDbaEmail( String dbaEmail )
  {
    this.dbaEmail = dbaEmail;
  }
  
  public String getDbaEmail()
  {
    return( this.dbaEmail );
  }
  
  public void setSiteHostname( String siteHostname )
  {
    this.siteHostname = siteHostname;
  }
  
  public String getSiteHostname()
  {
    return( this.siteHostname );
  }
  
  public boolean isLocalSiteInfoPresent()
  {
    return( this.localSiteInfoPresent );
  }

  public boolean isTablePresent()
  {
    return( this.tablePresent );
  }
  
  //main driver -------------------------------------------------------------

  private static void usage()
  {
    // The port is optional. Three arguments mean type, URL and site number, and four place the
    // port before the site number.
    System.out.println( "SiteInfo active|historical dbURL [port] siteNum" );
    System.out.println( "  where dbURL is one of the following:" );
    System.out.println( "    oracle:thin:host:SID:user:pwd" );
    System.out.println( "    oracle:oci8:TNSName:user:pwd" );
    System.out.println( "    sql:type4:host:db:user:pwd" );
    System.out.println( "    db2:type2:alias:user:pwd" );
  }

  private static DBURL decodeDBURL( String required, String optionalPort )
    throws Exception
  {
    DBURL   rval  = null;
    // The port stays -1 when no port argument is given. A parse failure prints the usage text and
    // raises a message naming the bad value, and DBURL construction errors print the usage text
    // and are rethrown unchanged.
    Integer port  = new Integer(-1);

    if ( optionalPort != null )
    {
      try
      {
        port = Integer.valueOf(optionalPort);
      }
      catch( NumberFormatException e )
      {
        usage();
        throw new Exception("unable to parse port number: " + optionalPort);
      }
    }
    try
    {
      rval = new DBURL(required, port);
    }
    catch( Exception e )
    {
      usage();
      throw e;
    }
    
    return( rval );
  }

  /**
   * Sets the local site number once. It parses the usage type, URL, optional port and site number,
   * opens an admin connection, and saves a new SITE_INFO row only when no 'Local' row exists. Any
   * failure prints its message to standard error and exits with status 1.
   */
  public static void main( String[] args )
  {
    DBConnectionAdmin dbc;
    SiteInfo si;
    int   dbUsageType = -1;
    DBURL dbUrl;
    Integer siteNum;
    
    try
    {
      if ( args.length < 3 || args.length > 4 )
      {
        usage();
        throw new Exception("improper argument count");
      }

      // "active" maps to usage type 1 and "historical" to 2, the same codes the constructor turns
      // into Active and Historical.
      if ( args[0].equalsIgnoreCase("active") )
      {
        dbUsageType = 1;
      }
      else if ( args[0].equalsIgnoreCase("historical") )
      {
        dbUsageType = 2;
      }
      else
      {
        usage();
        throw new Exception("incorrect database usage type: " + args[0]);
      }
      
      // if port was supplied, pass it in, otherwise pass null to trigger the default port number
      String portStr  = null;
      if ( args.length == 4 )
      {
        // With four arguments, active url 5000 7 gives port 5000 and site number 7. With three,
        // args[2] is the site number.
        portStr = args[2];
      }
      dbUrl  = decodeDBURL( args[1], portStr );
      dbc         = DBConnectionFactory.openAdminConnection( dbUsageType, dbUrl );
      String siteNumStr = null;
      if ( args.length == 4 )
      {
        siteNumStr = args[3];
      }
      else if ( args.length == 3 )
      {
        siteNumStr = args[2];
      }
      else
      {
        usage();
        throw new Exception("cannot locate site number argument");
      }
      try
      {
        siteNum = Integer.valueOf(siteNumStr);
      }
      catch( NumberFormatException e )
      {
        usage();
        throw new Exception("unable to parse site number: " + siteNumStr);
      }
      
      // The constructor fills in defaults from the host, but the number from the command line
      // replaces the IP-derived site number before save runs.
      si = new SiteInfo(dbc);
      if ( si.isLocalSiteInfoPresent() )
      {
        // Stopping here keeps main from changing an existing number, since save would only update
        // site_id and dba_email on that row anyway.
        throw new Exception( "Local site number has already been set.  Current value is " + si.getSiteNum() + "." );
      }
      si.setSiteNum( siteNum.intValue() );
      si.save(dbc);
      System.out.println( "Set site number to " + siteNum  );
      dbc.getConnection().close();
    }
    catch( Exception e )
    {
      System.err.println( e.getMessage() );
      System.exit( 1 );
    }
  }
}
