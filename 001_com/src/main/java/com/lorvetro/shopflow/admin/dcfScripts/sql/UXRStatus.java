/*
 * Tracks a repair status in one SITE_CONFIG row whose item_name is SITECFG_ITEM_NAME and whose
 * value is either ITEM_VALUE_HAEMORRHAGING or ITEM_VALUE_REPAIRED. markBleedingStopped creates the
 * row with the first value. markRepaired switches it to the second and rewrites a separate success
 * row; it is called directly or from conditionallyMarkAsRepaired once its table checks pass.
 * markRepaired throws unless exactly one mark row exists, so markBleedingStopped has to run first.
 * fetchMark reads the value back, matched ignoring case, and every SQL statement is built by
 * concatenating these constants.
 */
package com.lorvetro.shopflow.admin.dcfScripts.sql;

import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBExecute;

import java.sql.ResultSet;

public class UXRStatus
  {

    /**
     * Inserts the mark only when no row exists. A row holding either known value is left as it is,
     * and a row with any other value makes _fetchMark throw before anything is inserted.
     */
    public static void markBleedingStopped( DBConnectionAdmin dbc ) throws Exception
      {
        if ( _fetchMark( dbc, false ) == null )
          {
            // Nothing is present.  So put this mark in place.

            StringBuffer sb = new StringBuffer ( UPTOCHARS );
            sb.append ( "insert into SITE_CONFIG ( item_name, item_value ) values ( '" );
            sb.append ( SITECFG_ITEM_NAME );
            sb.append ( "', '" );
            sb.append ( ITEM_VALUE_HAEMORRHAGING );
            sb.append ( "' )" );
            dbc.execute ( sb.toString() );
          }
      }


    /**
     * Deletes every mark row whatever its value; afterwards markRepaired throws until
     * markBleedingStopped runs again.
     */
    public static void unMarkBleedingStopped( DBConnectionAdmin dbc ) throws Exception
      {
        StringBuffer sb = new StringBuffer ( UPTOCHARS );
        sb.append ( "delete from SITE_CONFIG where item_name = '" );
        sb.append ( SITECFG_ITEM_NAME );
        sb.append ( "'" );
        dbc.execute ( sb.toString() );
      }

    public static void conditionallyMarkAsRepaired( DBConnectionAdmin dbc ) throws Exception
      {
        //
        // The site is marked as repaired when:
        // * The number of rows in the DM_EXTRACT_LOG table is 0.
        //   Or...
        // * The audit configuration in SITE_CONFIG is 0
        //   AND TRACKED_OBJECT_STATUS_A has 0 rows in it
        //   AND ( the DA_DS_ICAPA audit table has 0 rows in it or does not exist ).
        //
        StringBuffer sb = new StringBuffer ( UPTOCHARS );
        // -1 survives only if the query returns no row, which the check below turns into an
        // exception; if several rows came back the loop would keep the last.
        int extractCount = -1;
        sb.append ( "select count(*) from DM_EXTRACT_LOG" );
        ResultSet rs = dbc.executeQuery ( sb.toString() );
        while ( rs.next() )
          {
            extractCount = rs.getInt (1);
          }
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( extractCount < 0 ) throw new Exception ("Problem getting row count from DM_EXTRACT_LOG.");
        if ( extractCount == 0 )
          {
            markRepaired( dbc );
            return;
          }
        
        int auditLevel = -1;
        sb = new StringBuffer ( UPTOCHARS );
        // item_value is read with getInt, so the setting must hold a number. A missing row leaves
        // -1 and throws below, and any value above 0, e.g. 2, returns without marking.
        sb.append ( "select item_value from SITE_CONFIG where item_name = 'logObjRevisionLevel'" );
        rs = dbc.executeQuery ( sb.toString() );
        while ( rs.next() )
          {
            auditLevel = rs.getInt (1);
          }
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( auditLevel < 0 ) throw new Exception ("Problem getting audit configuration SITE_CONFIG.");
        if ( auditLevel > 0 ) return;
        
        int theCount = -1;
        sb = new StringBuffer ( UPTOCHARS );
        sb.append ( "select count(*) from TRACKED_OBJECT_STATUS_A" );
        rs = dbc.executeQuery ( sb.toString() );
        while ( rs.next() )
          {
            theCount = rs.getInt (1);
          }
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( theCount < 0 ) throw new Exception ("Problem getting number of rows in TRACKED_OBJECT_STATUS_A.");
        // Any row in TRACKED_OBJECT_STATUS_A, e.g. a count of 1, leaves the mark unchanged.
        if ( theCount > 0 ) return;
        
        theCount = -1;
        sb = new StringBuffer ( UPTOCHARS );
        // upper() lets the lookup match the table whatever the case of its stored name; no such
        // table counts as repaired.
        sb.append ( "select count(*) from INFORMATION_SCHEMA.TABLES where upper(TABLE_NAME) = 'DA_DS_ICAPA'" );
        rs = dbc.executeQuery ( sb.toString() );
        while ( rs.next() )
          {
            theCount = rs.getInt (1);
          }
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( theCount < 0 ) throw new Exception ("Problem checking for presence of DA_DS_ICAPA table.");
        if ( theCount == 0 )
          {
            markRepaired( dbc );
            return;
          }
          
        String icapaAuditTableName = null;
        sb = new StringBuffer ( UPTOCHARS );
        // The name is fetched as stored so the count below uses its real spelling; if several
        // tables matched, the last one read is kept.
        sb.append ( "select TABLE_NAME from INFORMATION_SCHEMA.TABLES where upper(TABLE_NAME) = 'DA_DS_ICAPA'" );
        rs = dbc.executeQuery ( sb.toString() );
        while ( rs.next() )
          {
            icapaAuditTableName = rs.getString(1);
          }
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( icapaAuditTableName == null ) throw new Exception ("Problem fetching the table name of DA_DS_ICAPA.");
        
        theCount = -1;
        sb = new StringBuffer ( UPTOCHARS );
        sb.append ( "select count(*) from " );
        sb.append ( icapaAuditTableName );
        rs = dbc.executeQuery ( sb.toString() );
        while ( rs.next() )
          {
            theCount = rs.getInt (1);
          }
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( theCount < 0 ) throw new Exception ("Problem getting number of rows in DA_DS_ICAPA.");
        if ( theCount > 0 ) return;
        
        // Reached only when the audit setting is 0, TRACKED_OBJECT_STATUS_A is empty and the
        // DA_DS_ICAPA table exists but is empty.
        markRepaired( dbc );
        return;
      }


    /**
     * Requires exactly one mark row, whatever its value, then sets it to ITEM_VALUE_REPAIRED and
     * leaves one success row holding SUCCESS_INDICATOR_2.
     */
    public static void markRepaired( DBConnectionAdmin dbc ) throws Exception
      {
        StringBuffer sb = new StringBuffer ( UPTOCHARS );
        sb.append ( "select count(*) from SITE_CONFIG where item_name = '" );
        sb.append ( SITECFG_ITEM_NAME );
        sb.append ( "'" );
        ResultSet rs = dbc.executeQuery ( sb.toString() );
        int theCount = -1;
        // count(*) yields one row, so only the first is read; -1 remains only if no row came back.
        if ( rs.next() ) theCount = rs.getInt (1);
        DBExecute.closeResultSet( rs );
        rs = null;
        if ( theCount == -1 ) throw new Exception ( "Unable to determine if SITE_CONFIG mark is present." );

        // Zero rows, as when markBleedingStopped has not run, and duplicates such as a count of 2
        // both throw before anything is written.
        if ( theCount != 1 )
          {
            throw new Exception ( "Database at " + dbc.getDbUrl().toString() + " does not have row in SITE_CONFIG where item_name = " + SITECFG_ITEM_NAME + "." );
          }

        // Now update the value.

        sb = new StringBuffer ( UPTOCHARS );
        sb.append ( "update SITE_CONFIG set item_value = '" );
        sb.append ( ITEM_VALUE_REPAIRED );
        sb.append ( "' where item_name = '" );
        sb.append ( SITECFG_ITEM_NAME );
        sb.append ( "'" );
        dbc.execute ( sb.toString() );
        
        // Replace the success marker row.
        
        sb = new StringBuffer ( UPTOCHARS );
        // Deleting first means reruns end with exactly one success row instead of stacking
        // duplicates.
        sb.append ( "delete from SITE_CONFIG where item_name = '" );
        sb.append ( SUCCESS_INDICATOR_1 );
        sb.append ( "'" );
        dbc.execute ( sb.toString() );
        
        sb = new StringBuffer ( UPTOCHARS );
        sb.append ( "insert into SITE_CONFIG (item_name, item_value) values ( '" );
        sb.append ( SUCCESS_INDICATOR_1 );
        sb.append ( "', '" );
        sb.append ( SUCCESS_INDICATOR_2 );
        sb.append ( "' )" );
        dbc.execute ( sb.toString() );
      }


    /**
     * Never returns null: a missing row throws.
     */
    public static String fetchMark( DBConnectionAdmin dbc ) throws Exception
      {
        return _fetchMark( dbc, true );
      }
 
    
    /**
     * Passing false returns null when no mark row exists instead of throwing.
     */
    public static String fetchMark( DBConnectionAdmin dbc, boolean throwExceptionIfMarkNotPresent ) throws Exception
      {
        return _fetchMark( dbc, throwExceptionIfMarkNotPresent );
      }
     
    
    /**
     * Returns the matching constant, not the stored text, so a stored value differing only in
     * case, e.g. all lowercase, comes back with the constant's casing. An unknown value always
     * throws.
     */
    private static String _fetchMark( DBConnectionAdmin dbc, boolean throwExceptionIfMarkNotPresent ) throws Exception
      {
        String rval = null;
        
        try
          {
            StringBuffer sb = new StringBuffer ( UPTOCHARS );
            sb.append ( "select item_value from SITE_CONFIG where item_name = '" );
            sb.append ( SITECFG_ITEM_NAME );
            sb.append ( "'" );
            
            ResultSet rs = dbc.executeQuery ( sb.toString() );
            // If several mark rows exist, the value of the last one read wins.
            while ( rs.next() )
              {
                rval = rs.getString(1);
              }
            DBExecute.closeResultSet( rs );
            rs = null;
            
            if ( rval == null )
              {
                // No mark row is present.
                
                if ( throwExceptionIfMarkNotPresent )
                  {
                    throw new Exception ( "Database at " + dbc.getDbUrl().toString() + " does not have row in SITE_CONFIG where item_name = " + SITECFG_ITEM_NAME + "." );
                  }
              }
            else if ( rval.equalsIgnoreCase( ITEM_VALUE_HAEMORRHAGING ) )
              {
                rval = ITEM_VALUE_HAEMORRHAGING;
              }
            else if ( rval.equalsIgnoreCase( ITEM_VALUE_REPAIRED ) )
              {
                rval = ITEM_VALUE_REPAIRED;
              }
            else
              {
                // A completely different value is in place.
                throw new Exception ( "Unknown mark value in SITE_CONFIG table: " + rval );
              }
            
            return rval;
          }
        catch ( Exception e )
          {
            // Rethrows unchanged, so callers see the same exception the query or the checks
            // raised.
            throw e;
          }
      }


    /**
     * Initial capacity for each StringBuffer here; longer statements still work because the buffer
     * grows.
     */
    private static final int UPTOCHARS = 1024;
    
    /**
     * item_name of the mark row used by every method here.
     */
    private static final String SITECFG_ITEM_NAME = "UnXFRRows";
    
    /**
     * Mark value written by markBleedingStopped and replaced by markRepaired.
     */
    private static final String ITEM_VALUE_HAEMORRHAGING = "TrigAndSPFixed";
    /**
     * Mark value written by markRepaired.
     */
    private static final String ITEM_VALUE_REPAIRED = "DataRepaired";
    
    /**
     * item_name and item_value of the success row that markRepaired deletes and reinserts.
     */
    private static final String SUCCESS_INDICATOR_1 = "PTR_19266";
    private static final String SUCCESS_INDICATOR_2 = "Success";
  }
