/*
 * Keeps the list of mappings from fixed script tablespace names to real database tablespace names,
 * loads it from or saves it to the DS_TABLESPACE_MAP table, and rewrites SQL text by replacing
 * each script name with its mapped name. Construction first finds the database's default
 * tablespace. It then either reads the stored rows or builds one default row per entry of
 * scriptNames, all pointing at that default. Callers may change mapped names by row index, call
 * save to rewrite the whole table, and pass DDL through replace. The connection and the compiled
 * patterns are transient, so they are null after deserialization.
 */
package com.lorvetro.admin.common.dbscripting;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class TablespaceMappingTable implements Serializable, ITablespaceMappingManager
{
  public static final String MAP_TABLE_NAME                = "DS_TABLESPACE_MAP";
  public final static String SLOW_TABLE_DATA_TABLESPACE    = "DSSMALLTABLE";
  public final static String SLOW_TABLE_INDEX_TABLESPACE   = "DSSMALLINDEX";
  public final static String FAST_TABLE_DATA_TABLESPACE    = "DSLARGETABLE";
  public final static String FAST_TABLE_INDEX_TABLESPACE   = "DSLARGEINDEX";
  public final static String DC_TABLE_DATA_TABLESPACE      = "DSDCTABLE";
  public final static String DC_TABLE_INDEX_TABLESPACE     = "DSDCINDEX";
  public final static String XFR_TEMP_TABLESPACE           = "DSXFRTEMP";
  
  /**
   * Parallel to scriptNameDescriptions: the entry at index i of one belongs with the entry at
   * index i of the other, and setDefault and ensureDSXFRTEMPExistence rely on that pairing.
   */
  public final static String[] scriptNames = 
  {
    SLOW_TABLE_DATA_TABLESPACE,
    SLOW_TABLE_INDEX_TABLESPACE,
    FAST_TABLE_DATA_TABLESPACE,
    FAST_TABLE_INDEX_TABLESPACE,
    DC_TABLE_DATA_TABLESPACE,
    DC_TABLE_INDEX_TABLESPACE,
    XFR_TEMP_TABLESPACE
  };
  
  public final static String[] scriptNameDescriptions =
  {
    "Slow growing tables",
    "Slow growing indexes",
    "Fast growing tables",
    "Fast growing indexes",
    "Data collection tables",
    "Data collection indexes",
    "XFR Temporary Tables"
  };

  /**
   * The order of this list defines the row indexes used by the getters and setTSMapName. It
   * follows scriptNames for defaults, and script-name order after fetch, with DSXFRTEMP possibly
   * appended last.
   */
  private ArrayList     tsMaps;             // TablespaceMapping objects
  /**
   * Quick prefilter for replace: SQL text with no match skips every per-mapping substitution. The
   * field stays null if compilation fails.
   */
  private transient RE  genericRe;          // used to find [CELFitr] ...
  private String        defaultDBTablespaceName;             // default tablespace of the connected database
  private transient DBConnectionAdmin dbc;

  /**
   * Queries the database during construction and throws if the default tablespace cannot be
   * determined for this vendor.
   */
  public TablespaceMappingTable ( DBConnectionAdmin dbc ) throws SQLException, Exception
  {
    this.dbc          = dbc;
    this.tsMaps       = new ArrayList();

    // compile the regular expressions
    try { genericRe = new RE    ( "[CELF][ITR][NAT][DBE][ELM][XEP]" ); }   // look for [CELFitr] ...
    catch ( RESyntaxException rese ) 
    {
      System.err.println( "Invalid Re: [CELF][ITR][NAT][DBE][ELM][XEP]");
    }
    
    defaultDBTablespaceName           = null;

    initialize();
  }
  
  /**
   * Builds the table as the one-argument constructor does. Then, for each local row, it copies the
   * mapped name from the first row of tmm with the same script name. Rows with no match keep the
   * name loaded or defaulted here, and rows that exist only in tmm are ignored.
   */
  public TablespaceMappingTable ( DBConnectionAdmin dbc,
    ITablespaceMappingManager tmm ) throws SQLException, Exception
  {
    this.dbc          = dbc;
    this.tsMaps       = new ArrayList();

    // compile the regular expressions
    try { genericRe = new RE    ( "[CELF][ITR][NAT][DBE][ELM][XEP]" ); }   // look for [CELFitr] ...
    catch ( RESyntaxException rese ) 
    {
      System.err.println( "Invalid Re: [CELF][ITR][NAT][DBE][ELM][XEP]");
    }
    
    defaultDBTablespaceName           = null;

    initialize();
    for ( int i = 0; i < getObjectCount( ); ++i ) // take over the mappings of the given manager
    {
      String thisScriptName = getTSScriptName( i );
      for ( int j = 0; j < tmm.getObjectCount(); ++j )
      {
        if ( thisScriptName.equals( tmm.getTSScriptName( j ) ) )
        {
          setTSMapName( i, tmm.getTSMapName( j ) ); 
          break;
        }
      }
    }
  }

  /**
   * Order matters here: the default tablespace name must be known before setDefault or
   * ensureDSXFRTEMPExistence build rows from it.
   */
  private void initialize () throws Exception, SQLException
  {
    setDefaultDBTablespaceName( );
    if ( tableExists( ) ) 
    {
      fetch( );
      ensureDSXFRTEMPExistence( );
    }
    else
    {
      setDefault( );
    }
  }

  // doubles single quotes so the value can be used inside an SQL string literal
  private static String escapeSql ( String value )
  {
    // For example a'b becomes a''b, and null is returned as null.
    return ( value == null ? null : value.replace( "'", "''" ) );
  }
  
  /**
   * Rewrites the stored table to match tsMaps. When the probe fails it creates the table with
   * vendor-specific column types, otherwise it deletes every row, and then it inserts one row per
   * mapping. For a vendor other than the three handled, no CREATE is issued.
   */
  public void save () throws SQLException, Exception
  {
    if ( !tableExists( ) )
    {
      if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_MSSQL ) // SQL Server
      {
        dbc.execute( "CREATE TABLE " + MAP_TABLE_NAME + " ( " +
          "script_tablespace_name   nvarchar(64)    NOT NULL, " +
          "db_tablespace_name nvarchar(64)    NOT NULL, " +
          "description nvarchar(64)    NOT NULL, " +
          "constraint DPK_" + MAP_TABLE_NAME  + " " + 
            "primary key nonclustered ( script_tablespace_name ) " +
          ")" );
      }
      else if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_ORACLE ) // Oracle
      {
        dbc.execute( "CREATE TABLE " + MAP_TABLE_NAME + " ( " +
          "script_tablespace_name   NVARCHAR2(64)   NOT NULL, " +
          "db_tablespace_name NVARCHAR2(64)   NOT NULL, " +
          "description NVARCHAR2(64)   NOT NULL, " +
          "constraint DPK_" + MAP_TABLE_NAME + " " + 
            "primary key ( script_tablespace_name ) " +
          ")" );
      }
      else if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_DB2 ) // DB2
      {
        dbc.execute( "CREATE TABLE " + MAP_TABLE_NAME + " ( " +
          "script_tablespace_name   VARCHAR(64)    NOT NULL, " +
          "db_tablespace_name VARCHAR(64)    NOT NULL, " +
          "description VARCHAR(64)    NOT NULL, " +
          "constraint DPK_TSMAP  " +
            "primary key ( script_tablespace_name ) " +
          ")" );
      }
    }
    else
    {
      // Clearing first keeps the primary key on script_tablespace_name from rejecting rows that
      // are inserted again.
      dbc.execute( "DELETE FROM " + MAP_TABLE_NAME );
    }
    for ( int i = 0; i < tsMaps.size( ); ++i )
    {
      TablespaceMapping tm;
      tm = (TablespaceMapping) tsMaps.get( i );
      dbc.execute( "insert into DS_TABLESPACE_MAP ( script_tablespace_name, db_tablespace_name, " +
        "description ) values ( '" + escapeSql( tm.scriptName ) + "', '" + escapeSql( tm.dbName ) + "', '"
        + escapeSql( tm.description ) + "' )" );
    }
  }
  
  private void fetch () throws SQLException, Exception
  {
    String lastScriptTablespaceName = "notset";

    // Rows come back sorted by script name, so tsMaps ends up in that order rather than in
    // scriptNames order.
    ResultSet rs = dbc.executeQuery( "select script_tablespace_name, db_tablespace_name, " +
      "description from " + MAP_TABLE_NAME + " order by script_tablespace_name" );
    while ( rs.next( ) )
    {
      String scriptTablespaceName = rs.getString( 1 );
      if ( scriptTablespaceName != lastScriptTablespaceName )
      {
        String dbTablespaceName     = rs.getString( 2 );
        String description          = rs.getString( 3 );
        TablespaceMapping tm = new TablespaceMapping( scriptTablespaceName, dbTablespaceName, description );
        tsMaps.add( tm );
        lastScriptTablespaceName = scriptTablespaceName;
      }
    }
    DBExecute.closeResultSet( rs );
  }

  public String getTSScriptName( int row )
  {
    // A row at or past the end gives null. A negative row reaches ArrayList.get and throws
    // IndexOutOfBoundsException.
    if ( row >= tsMaps.size( ) ) { return ( null ); }
    TablespaceMapping tm = (TablespaceMapping) tsMaps.get( row );
    return ( tm.scriptName );
  }

  public String getTSScriptNameDescription( int row ) 
  {
    if ( row >= tsMaps.size( ) ) { return ( null ); }
    TablespaceMapping tm = (TablespaceMapping) tsMaps.get( row );
    return ( tm.description );
  }

  public String getTSMapName( int row ) 
  {
    if ( row >= tsMaps.size( ) ) { return ( null ); }
    TablespaceMapping tm = (TablespaceMapping) tsMaps.get( row );
    return ( tm.dbName );
  }
  
  /**
   * Changes only the in-memory row; the table changes on the next save. Unlike the getters, an
   * out-of-range row throws here.
   */
  public void setTSMapName( int row, String mapName ) throws Exception
  {
    if ( row >= tsMaps.size( ) ) 
    { 
      throw new Exception( "index for setting map name exceeds array size." );
    }
    TablespaceMapping tm = (TablespaceMapping) tsMaps.get( row );
    tm.dbName = mapName;
  }
  
  public int getObjectCount () 
  {
    return ( tsMaps.size( ) );
  }

  /**
   * SQL Server always uses PRIMARY, while Oracle and DB2 ask the catalog for the connected user.
   * The result feeds every default row.
   */
  private void setDefaultDBTablespaceName () throws SQLException, Exception
  {
    String dbDefault = null;
    if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_MSSQL ) // SQL Server
    {
      dbDefault = "PRIMARY";
    }
    else if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_ORACLE ) // Oracle
    {
      ResultSet rs = dbc.executeQuery( 
        "select default_tablespace from user_users" );
      if ( rs.next( ) ) { dbDefault = rs.getString( 1 ); }
      DBExecute.closeResultSet( rs );
    }
    else if ( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_DB2 ) // DB2
    {
      // Picks the first tablespace usable by PUBLIC or by the connection's user in uppercase, with
      // datatype 'A' and a page size of at least 16384 bytes.
      ResultSet rs = dbc.executeQuery( 
        "select tbspace from sysibm.systablespaces where " +
        "tbspaceid in ( select tbspaceid from sysibm.systbspaceauth where grantee " +
        "in ( 'PUBLIC', '" + escapeSql( dbc.getDbUrl().getUser().toUpperCase() ) + "' ) ) " +
        "and datatype = 'A' and pagesize >= 16384 fetch first 1 rows only" );
      if ( rs.next( ) ) { dbDefault = rs.getString( 1 ); }
      DBExecute.closeResultSet( rs );
    };
    // Any other vendor code, or a query that returns no row, leaves dbDefault null, and
    // construction fails here.
    if ( dbDefault == null )
    {
      throw new Exception( "Cannot determine default tablespace." );
    }
    defaultDBTablespaceName = dbDefault;
  }

  private void setDefault () throws Exception
  {
    // must call setDefaultDBTablespaceName before this method to
    // determine the default tablespace
    for ( int i = 0; i < scriptNames.length; ++i )
    {
      // Example: with default USERS, each of the seven script names maps to USERS with its
      // matching description.
      TablespaceMapping tm = new TablespaceMapping( scriptNames[i], 
        defaultDBTablespaceName, scriptNameDescriptions[i] );
      tsMaps.add( tm );
    }
  }

  /**
   * Any SQLException from the probe query counts as the table being absent, whatever its cause.
   */
  private boolean tableExists () throws Exception
  {
    try
    {
      ResultSet rs = dbc.executeQuery( "select count(*) from " + MAP_TABLE_NAME );
      DBExecute.closeResultSet( rs );
      return ( true );
    }
    catch( SQLException e )
    {
      return ( false );
    }
  }
  
  /**
   * Applies every mapping in row order to the same string, each one replacing its script name
   * wherever it occurs.
   */
  public String replace ( String sqlStr )
  {
    int vendor = dbc.getDbUrl().getVendorCode();
    if ( genericRe.match( sqlStr ) ) // fast, easy test to get started
    {
      for ( int i = 0; i < tsMaps.size( ); ++i )
      {
        TablespaceMapping tm = (TablespaceMapping) tsMaps.get( i );
        sqlStr = tm.replace( sqlStr, vendor );
      }
    }
    return ( sqlStr );
  }
  
  /**
   * One row: script name, mapped database name and description, plus the script name compiled as a
   * pattern for substitution.
   */
  class TablespaceMapping implements Serializable
  {
    private String        scriptName;   // script tablespace name
    private String        dbName;       // db tablespace name
    private String        description;  // tablespace description
    private transient RE  scriptNameRE; // used to replace script tablespace names ...

    public TablespaceMapping ( String scriptName, String dbTablespaceName, String desc ) throws Exception
    {
      this.scriptName = scriptName;
      this.dbName     = dbTablespaceName;
      this.description = desc;
      // The script name itself is the pattern. The names in scriptNames are plain letters, so they
      // match literally.
      try { scriptNameRE = new RE( scriptName ); }
      catch ( RESyntaxException rese ) 
      {
        throw new Exception( "Unable to create regular expression: " + rese.getMessage() );
      }
    }

    /**
     * Quotes the mapped name by vendor code before substitution: code 11 wraps it in square
     * brackets, code 10 in double quotes, and any other code leaves it bare. With dbName USERS and
     * code 11, TABLESPACE DSLARGETABLE becomes TABLESPACE [USERS]. Flag 0 replaces every
     * occurrence.
     */
    public String replace ( String sqlStr, int svrVendor )
    {
      String  tmpName = dbName;
      
      if ( svrVendor == 11 ) { tmpName = "[" + tmpName + "]"; }
      else if ( svrVendor == 10 ) { tmpName = "\"" + tmpName + "\""; } 
      return ( scriptNameRE.subst( sqlStr, tmpName, 0 ) );
    }    
  };

  public String getDefaultDBTablespaceName ()
  {
    return ( defaultDBTablespaceName );
  }

  /**
   * A stored table that lacks a DSXFRTEMP row gets one pointing at the default tablespace,
   * appended at the end. It is written to the table only on the next save.
   */
  private void ensureDSXFRTEMPExistence () throws Exception
  {
    int idx;

    // if there, just return
    boolean found = false;
    for ( int i = 0; i < tsMaps.size( ); ++i )
    {
      if ( ((TablespaceMapping)tsMaps.get(i)).scriptName.equals( "DSXFRTEMP" ) ) 
      {
        found = true;
        break;
      }
    }
    if ( found ) { return; }
    
    // not found, lets create a new one
    for ( idx = 0; idx < scriptNames.length; ++idx ) // get dsxfrtemp index
    {
      // Identity comparison matches here because the array element is the same constant object.
      if ( scriptNames[ idx ] == TablespaceMappingTable.XFR_TEMP_TABLESPACE ) { break; }
    }
    // Reached only if XFR_TEMP_TABLESPACE were removed from scriptNames.
    if ( idx == scriptNames.length )
    {
      throw new Exception( "Can't find index for DSXFRTEMP" );
    }
   
    TablespaceMapping tm = new TablespaceMapping( scriptNames[ idx ], 
      defaultDBTablespaceName, scriptNameDescriptions[ idx ] );
    tsMaps.add( tm );
  }
}
