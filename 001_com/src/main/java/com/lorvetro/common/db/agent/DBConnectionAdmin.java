/*
 * Extends DBConnection with administrative operations on its JDBC connection: running raw SQL,
 * calling stored procedures with typed string parameters, reading the schema version, listing
 * tablespaces and checking creation privileges. Parameters are built up by addParameter in
 * argument order, read by executeStoredProc and dropped only by clearParameters. Vendor-specific
 * queries switch on the DBURL's vendor code rather than on the server type passed to the
 * constructor. Copies made by dup share the underlying Connection but never close it, so the
 * connection is closed only through a non-duplicate instance.
 */
package com.lorvetro.common.db.agent;

import com.lorvetro.common.constants.IDBConfigConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DBConnectionAdmin extends DBConnection 
  implements IDBConfigConstants
{
  // data members
  private   String          jdbcDriver      = null;
  private   int             dbUsageType;
  private   DBURL           dbUrl;
  private   List            params;
  /**
   * True only for copies made by dup; it turns close into a no-op so a copy cannot close the
   * Connection it shares with its source.
   */
  private   boolean         isDuplicate     = false;
  
  /**
   * Name of the table the schema version queries read; subclasses may replace it in their
   * constructors.
   */
  protected String          schemaVersionTableName  = "SCHEMA_VERSION";
  
  // constructors
  public DBConnectionAdmin( Connection conn,
                            int serverType,			// the server code like m_serverType
                            int dbUsageType,
                            DBURL dbUrl )
  {
    super( conn, serverType );
    this.dbUsageType = dbUsageType;
    this.dbUrl = dbUrl;
  }
  
  // this is for duplicates only
  private DBConnectionAdmin( DBConnectionAdmin dbc )
    throws  SQLException, Exception
  {
    super( dbc.getConnection(), dbc.getServerType() );
  
    // data members
    jdbcDriver                = dbc.jdbcDriver;
    dbUrl                     = dbc.dbUrl;
    dbUsageType               = dbc.dbUsageType;
    dbUrl                     = dbc.dbUrl;
    params                    = null;
    isDuplicate               = true;
  }
  
  public void close()
    throws SQLException
  {
    // A duplicate returns here, leaving the shared Connection open for its source and the other
    // copies.
    if ( isDuplicate )
    {
      return;
    }
    
    if ( getConnection() != null )
    {
      getConnection().close();
    }
  }
  
  // returns new database connections that are copies of the current
  public DBConnectionAdmin dup()
    throws Exception
  {
    return new DBConnectionAdmin( this );
  }
  
  /**
   * Maps the type name case-insensitively, VARCHAR to 12 and INTEGER to 4, and rejects any other
   * name before the list is touched; the value is kept as a string and passed along with its
   * length, so a null value fails at value.length().
   */
  public void addParameter( String type, String value )
    throws Exception
  {
    int   jdbcType  = 0;
    
    if ( type.equalsIgnoreCase( "VARCHAR" ) )
    {
      jdbcType = 12;
    }
    else if ( type.equalsIgnoreCase( "INTEGER" ) )
    {
      jdbcType = 4;
    }
    else 
    {
      throw new Exception( "unsupported type: " + type );
    }
    
    if ( params == null )
    {
      params  = new ArrayList();
    }
    // The parameter number is the 1-based position: the first call yields 1, the third 3, matching
    // the placeholder order built in executeStoredProc.
    int idx = params.size();
    params.add( idx,
                new JdbcParameter( ( idx + 1 ),       // param numbers are 1-based
                                   jdbcType,
                                   0,
                                   value,
                                   value.length() ));
  }
  
  public void clearParameters()
  {
    params    = null;
  }
  
  public void execute( String s )
    throws SQLException, Exception
  {
    // The check only catches a missing Connection object; a closed one fails later inside
    // createStatement.
    if ( getConnection() == null )
    {
      throw new Exception( "connection not open" );
    }
    Statement stmt = getConnection().createStatement();
    stmt.execute( s );
    stmt.close();
    stmt  = null;
  }
  
  public ResultSet executeQuery( String s )
    throws SQLException, Exception
  {
    if ( getConnection() == null )
    {
      throw new Exception( "connection not open" );
    }
    // The Statement stays open, since closing it would also close the ResultSet being returned.
    Statement stmt = getConnection().createStatement();
    return stmt.executeQuery( s );
  }
  
  public void executeStoredProc( String pkgName, String procName )
    throws SQLException, Exception
  {
    if ( getConnection() == null )
    {
      throw new Exception( "connection not open" );
    }
    
    StringBuffer    prepStatement = new StringBuffer( 256 );
    
    // prepare the statement string
    prepStatement.append( "{call " );
    // A null or empty package name produces "{call proc"; otherwise "{call pkg.proc".
    if ( pkgName != null && 
         !pkgName.equals( "" ) )
    {
      prepStatement.append( pkgName + "." + procName );
    }
    else    // no package name
    {
      prepStatement.append( procName );
    }
    // One ? per stored parameter: with three parameters the text is "{call pkg.proc(?, ?, ?)}",
    // and with none (params null) no parentheses at all.
    if ( params != null )
    {
      prepStatement.append( "(?" );
      for ( int i = 1; i < params.size(); ++i )
      {
        prepStatement.append( ", ?" );
      }
      prepStatement.append( ")" );
    }
    prepStatement.append( "}" );
    
    // use a prepared statement
    PreparedStatement stmt = getConnection().prepareStatement( prepStatement.toString() );
    if ( params != null )
    {
      for ( int i = 0; i < params.size(); ++i )
      {
        JdbcParameter   parm  = (JdbcParameter) params.get( i );
        // Binding uses each parameter's own number, so loop order does not matter; type 4 values
        // are parsed here, so a non-numeric string throws NumberFormatException before
        // executeUpdate runs.
        switch ( parm.getType() )
        {
          case 12:
            stmt.setString( parm.getParamNumber(), (String) parm.getValue() );
            break;
            
          case 4:
            stmt.setInt( parm.getParamNumber(), Integer.parseInt( (String) parm.getValue() ) );
            break;
            
          default:
            break;
        }
      }
    }
    // Parameters stay in place after the call; clearParameters must run before a call that needs a
    // different set.
    stmt.executeUpdate();
    stmt.close();
  }
  
  public DBURL getDbUrl()
  {
    return dbUrl;
  }
  
  public int getDbUsageType()
  {
    return dbUsageType;
  }
  
  // returns -1 on failure
  public int getSchemaMajorVersion()
    throws  Exception
  {
    // Reads the major version from the row whose ds_table is SCHEMA_VERSION, in whichever table
    // schemaVersionTableName names.
    String      stmnt = "select revision_level from " + schemaVersionTableName + " where ds_table = 'SCHEMA_VERSION'";
    ResultSet   rs    = null;
    
    int         rval  = -1;
    
    try
    {
      rs = executeQuery( stmnt );
      if ( rs.next() )
      {
        rval  = rs.getInt( 1 );
      }
      DBExecute.closeResultSet( rs );
    }
    catch( SQLException e ) // table likely does not exist
    {
    }
    // Stays -1 when the query fails with a SQLException or returns no row; other exceptions
    // propagate.
    return rval;
  }
  
  // returns -1 on failure
  public int getSchemaMinorVersion()
    throws  Exception
  {
    String      stmnt = "select revision_level from " + schemaVersionTableName + " where ds_table = 'SCHEMA_MINOR_VERSION'";
    ResultSet   rs    = null;
    
    int         rval  = -1;
    
    try
    {
      rs = executeQuery( stmnt );
      if ( rs.next() )
      {
        rval  = rs.getInt( 1 );
      }
      DBExecute.closeResultSet( rs );
    }
    catch( SQLException e ) // table likely does not exist
    {
    }
    return rval;
  }
  
  // returns null on failure
  public String getSchemaVersion()
    throws  Exception
  {
    int   maj = getSchemaMajorVersion();
    int   min = getSchemaMinorVersion();
    
    String  separator = ".";
    
    // Both parts must be found; minors below 10 get a leading zero, so major 3 with minor 5 gives
    // "3.05" and minor 12 gives "3.12".
    if ( maj >= 0 && 
         min >= 0 )
    {
      // if minor version < 10 pad with '0'
      if ( min < 10 )
      {
        separator = ".0";
      }
      return Integer.toString( maj ) + separator + Integer.toString( min );
    }
    return null;
  }
  
  // will fail and throw exception if connection is closed
  public List getTSAvailableToDSApps()
    throws  Exception
  {
    String              statement = "";
    ResultSet           rs        = null;
    List                retVal    = new ArrayList();
    
    // Chooses the query by the URL's vendor code, not by getServerType; each query aliases its
    // name column as tsname so one read loop serves all three vendors.
    switch( dbUrl.getVendorCode() )
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        statement = "select TABLESPACE_NAME as tsname from USER_TABLESPACES  where CONTENTS='PERMANENT' AND STATUS = 'ONLINE'";
        break;
      
      case DBTypes.SERVER_TYPE_DB2:
        // The user name is upper-cased and each single quote doubled before it is placed inside
        // the SQL literal.
        statement = "select tbspace as tsname from sysibm.systablespaces where tbspaceid in ( select tbspaceid from sysibm.systbspaceauth where grantee in ( 'PUBLIC', '" + dbUrl.getUser().toUpperCase().replace( "'", "''" ) + "' ) ) and datatype = 'A'";
        break;
          
      case DBTypes.SERVER_TYPE_MSSQL:
        statement = "SELECT groupname as tsname from sysfilegroups where status != 8";
        break;
          
      default:
        throw new Exception( "unknown db vendor code: " + dbUrl.getVendorCode() );
    }
    
    try
    {
      rs  =  executeQuery( statement );
      while ( rs.next() )
      {
        retVal.add( rs.getString( "tsname" ) );
      }
      DBExecute.closeResultSet( rs );
      rs  = null;
    }
    catch( Exception e )
    {
      throw e;
    }
    
    return retVal;
  }
  
  /**
   * Tests only that a Connection object is held; close does not drop the reference, so this still
   * returns true afterwards.
   */
  public boolean isOpen()
  {
    if ( getConnection() != null )
    {
      return true;
    }
    return false;
  }
  
  // will fail and throw exception if connection is closed
  public boolean checkAdminPrivileges()
    throws  Exception
  {
    boolean             isAdmin   = false;
    String              statement = "";
    ResultSet           rs        = null;
    
    // Only Oracle is queried; DB2 and SQL Server are reported as admin without any check.
    switch( dbUrl.getVendorCode() )
    {
      case DBTypes.SERVER_TYPE_ORACLE:
        statement = "select privilege from user_sys_privs " +
          "where privilege in ('CREATE TABLE', 'CREATE ANY TABLE', 'CREATE VIEW', 'CREATE ANY VIEW', 'CREATE TRIGGER', 'CREATE ANY TRIGGER', 'CREATE PROCEDURE', 'CREATE ANY PROCEDURE') order by privilege";
        try
        {
          boolean             tablePrivPresent      = false;
          boolean             viewPrivPresent       = false;
          boolean             triggerPrivPresent    = false;
          boolean             procedurePrivPresent  = false;
          
          rs = executeQuery( statement );
          while ( rs.next() )
          {
            String    priv  = rs.getString( "privilege" );
            
            // Substring matching lets both CREATE X and CREATE ANY X satisfy the same requirement;
            // the else-if chain counts each row toward one kind only.
            if ( priv.indexOf( "TABLE" ) != -1 )
            {
              tablePrivPresent = true;
            }
            else if ( priv.indexOf( "VIEW" ) != -1 )
            {
              viewPrivPresent = true;
            }
            else if ( priv.indexOf( "TRIGGER" ) != -1 )
            {
              triggerPrivPresent = true;
            }
            else if ( priv.indexOf( "PROCEDURE" ) != -1 )
            {
              procedurePrivPresent = true;
            }
          }
          DBExecute.closeResultSet( rs );
          
          // all needed privs present?
          if ( tablePrivPresent &&
               viewPrivPresent &&
               triggerPrivPresent &&
               procedurePrivPresent )
          {
            isAdmin = true;     // done!
          }
          else    // throw exception to describe the missing privs
          {
            // Lists only the missing privileges, with a comma before an entry when any earlier one
            // is missing: missing VIEW and PROCEDURE gives "CREATE VIEW, CREATE PROCEDURE.".
            String    msg = "The database user does not have adequate administrative privileges. The following privileges are also required:  ";
            
            if ( !tablePrivPresent )
            {
              msg += "CREATE TABLE";
            }
            if ( !viewPrivPresent )
            {
              if ( !tablePrivPresent )
              {
                msg += ", ";
              }
              msg += "CREATE VIEW";
            }
            if ( !triggerPrivPresent )
            {
              if ( !tablePrivPresent ||
                   !viewPrivPresent )
              {
                msg += ", ";
              }
              msg += "CREATE TRIGGER";
            }
            if ( !procedurePrivPresent )
            {
              if ( !tablePrivPresent ||
                   !viewPrivPresent ||
                   !triggerPrivPresent )
              {
                msg += ", ";
              }
              msg += "CREATE PROCEDURE";
            }
            msg += ".";
            
            // The missing-privilege case is reported by this exception, so the method either
            // returns true or throws.
            throw new Exception( msg );
          }
        }
        catch( Exception e )
        {
          throw e;
        }
        finally
        {
          rs  = null;
        }
        break;
      
      case DBTypes.SERVER_TYPE_DB2:
        // fall through
      case DBTypes.SERVER_TYPE_MSSQL:
        isAdmin = true;
        break;
          
      default:
        throw new Exception( "unknown db vendor code: " + dbUrl.getVendorCode() );
    }
    
    return isAdmin;
  }
}
