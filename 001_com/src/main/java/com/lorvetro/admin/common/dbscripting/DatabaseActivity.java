/*
 * Runs a database scripting job on its own thread in a fixed order: check through the changelog
 * that the job may start, mark it started, have the subclass build an XML activity document,
 * execute it with CommandFileEngine between optional pre and post hooks, then mark completion.
 * Subclasses supply the document and changelog steps, and before the thread starts they prepare
 * usage type, URL, connection, changelog and logger with the decode, setup and logging helpers.
 * Outcome is reported to listeners as changes of the STATUS property.
 */
package com.lorvetro.admin.common.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.admin.common.log.LogManagerFactory;
import com.lorvetro.common.constants.Version;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBURL;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.SQLException;

import org.w3c.dom.Document;

public abstract class DatabaseActivity extends Thread
{
  public static final String PROP_STATUS = "STATUS";
  
  // status values
  public static final String STATUS_IDLE              = "IDLE";
  public static final String STATUS_RUN_SUCCESSFUL   = "RUN_SUCCESSFUL";
  public static final String STATUS_RUN_FAILED        = "RUN_FAILED";
  
  /**
   * Set by decodeDatabaseUsageType to 1, 2, 4 or 5 and passed to DBConnectionFactory when the
   * connection is opened.
   */
  protected int                     dbUsageType;
  protected DBURL                   dbUrl;
  protected DBConnectionAdmin       dbc;
  protected Document                activityDoc;
  protected DatabaseChangelog       databaseChangelog;
  /**
   * Null until setupLogging runs; process() logs through it at the end, so it must be set before
   * process is called.
   */
  protected ILogManager             logger  = null;
  protected IResourceLocator        rl;
  
  private String                    status = STATUS_IDLE;

  /**
   * Created on the first addPropertyChangeListener; until then firePropertyChange does nothing.
   */
  PropertyChangeSupport         propChangeSupport;
  
  /**
   * Initialize a logging service and set file logging to all levels.
   */
  protected void setupLogging()
  {
    logger = LogManagerFactory.getPOAdminServerLogManager();
    logger.setFileLoggerLevelAll();
  }
  
  protected void resetLogging()
  {
    logger.setFileLoggerLevelInfo();
  }
  
   public final void addPropertyChangeListener( PropertyChangeListener l )
   {
      if ( propChangeSupport == null )
      {
         propChangeSupport = new PropertyChangeSupport( this );
      }

      propChangeSupport.addPropertyChangeListener( l );
   }

   protected void firePropertyChange( String name, Object oldValue, Object newValue )
   {
      if ( propChangeSupport != null )
      {
         propChangeSupport.firePropertyChange( name, oldValue, newValue );
      }
   }
    
  /**
   * Perform preliminary tasks that must be carried out to set and use
   * an activity document.  Derived classes implement createActivityDocument
   * to take advantage of the services provided by 'process'.
   */
  public void process()
    throws Exception, java.sql.SQLException
  {
    // If any step throws, the later ones, including the completion mark and the timing log, are
    // skipped and the exception reaches the caller; run() turns it into RUN_FAILED.
    long startTime = System.currentTimeMillis();
    
    checkUserPrivileges();
    
    if (changelogStatusValidToStartActivity())
    {
      changelogStatusMarkStartOfActivity();
      activityDoc = createActivityDocument();
      performPreActivityDocumentProcessing();
      processActivityDocument();
      performPostActivityDocumentProcessing();
      changelogStatusMarkSuccessfulCompletionOfActivity();
      setStatus( STATUS_RUN_SUCCESSFUL );
    }
    else
    {
      // The changelog refused the job, so nothing was executed.
      setStatus( STATUS_RUN_FAILED );
    }
    
    long endTime = System.currentTimeMillis();
    logger.logInfo(StackTrace.make(this) , "Total time " + (endTime-startTime) + " ms");
  }
  
  public void run()
  {
    try
    {
      // run() cannot throw checked exceptions, so failures are printed and surface only as a
      // RUN_FAILED status change.
      process();
    }
    catch(SQLException e)
    {
      System.out.println("DatabaseActivity: Exception: " +e.getMessage() );
      setStatus( STATUS_RUN_FAILED );
    }
    catch(Exception e)
    {
      System.out.println("DatabaseActivity: Exception: " +e.getMessage() );
      setStatus( STATUS_RUN_FAILED );
    }    
  }
  
  /**
   * Empty hook; an override that throws stops the job before the completion mark.
   */
  protected void performPostActivityDocumentProcessing()
    throws Exception
  {
    
  }
  protected void performPreActivityDocumentProcessing()
    throws Exception
  {
  }
  
  /**
   * Run the activity document through the command file engine.
   */
  private void processActivityDocument()
    throws Exception
  {
    // Uses dbc and rl as they are now, so the connection must already be open.
    CommandFileEngine engine = new CommandFileEngine( activityDoc, dbc, rl );
    
    engine.process();
  }
  
  protected abstract Document createActivityDocument()
    throws Exception;
  
  protected abstract boolean changelogStatusValidToStartActivity()
    throws Exception;
  
  protected abstract void changelogStatusMarkStartOfActivity()
    throws Exception;
  
  protected abstract void changelogStatusMarkSuccessfulCompletionOfActivity()
    throws Exception;
  
  private void checkUserPrivileges()
  {
  }
  
  protected void decodeDatabaseUsageType( String argument )
    throws Exception
  {
    // Matched case-insensitively, e.g. "Historical" gives 2; a null argument throws
    // NullPointerException.
    if ( argument.equalsIgnoreCase( "active" ) )
    {
      dbUsageType = 1;
    }
    else if ( argument.equalsIgnoreCase( "historical" ) )
    {
      dbUsageType = 2;
    }
    else if ( argument.equalsIgnoreCase( "dashboard" ) )
    {
      dbUsageType = 4;
    }
    else if ( argument.equalsIgnoreCase( "datamart" ) )
    {
      dbUsageType = 5;
    }
    else
    {
      usage();
      throw new Exception( "incorrect database usage type: " + argument );
    }
  }
  
  protected void decodeDBURL( String required, String optionalPort )
    throws Exception
  {
    // -1 is passed when no port is given; e.g. "1521" parses to 1521, while "abc" prints usage and
    // throws.
    Integer port = new Integer(-1);
    
    if ( optionalPort != null )
    {
      try
      {
        port = Integer.valueOf( optionalPort );
      }
      catch (NumberFormatException e)
      {
        usage();
        throw new Exception( "unable to parse port number: " + optionalPort );
      }
    }
    
    try
    {
      dbUrl = new DBURL( required, port );
    }
    catch (Exception e)
    {
      usage();
      throw e;
    }
  }
  
  protected void setupDBConnection()
    throws Exception, java.sql.SQLException
  {
    // dbUsageType and dbUrl must already be decoded.
    dbc = DBConnectionFactory.openAdminConnection( dbUsageType, dbUrl);
  }
  
  protected void setupDBConnectionForDashBoard()
    throws Exception, java.sql.SQLException
  {
    dbc = DBConnectionFactory.openDashBoardConnection( dbUsageType, dbUrl);
  }
  
  protected void setupDatabaseChangelog( int buildNumber )
  {
    // Takes the current dbc, so call it after a setup method has opened the connection.
    this.databaseChangelog = new DatabaseChangelog( dbc, buildNumber );
  }
  
  protected void setupDatabaseChangelog( int buildNumber, boolean ensureTableExistence )
    throws Exception
  {
    this.databaseChangelog = new DatabaseChangelog( dbc, buildNumber, ensureTableExistence );
  }
  
  public abstract void usage();
  
  public final void removePropertyChangeListener( PropertyChangeListener l )
  {
    if ( propChangeSupport == null )
    {
      return;
    }
    
    propChangeSupport.removePropertyChangeListener( l );
  }
  
  public void setStatus( String status )
  {
    // Compares references, so pass the STATUS_ constants; an equal but distinct string passes this
    // check, but PropertyChangeSupport fires no event when old and new values are equal and
    // non-null.
    if ( this.status != status )
    {
      String previous = this.status;
      this.status  = status;
      firePropertyChange( PROP_STATUS, previous, this.status );
    }
  }
  
  protected int getBuildNumber()
    throws Exception
  {
    int         buildNum  = -1;
    Version     v         = new Version((short)5);
     
    v.getValue("BuildNumber");
     
    try
    {
      // Stays -1 when the trimmed BuildNumber value does not parse as an integer.
      buildNum = Integer.parseInt(v.getValue("BuildNumber").trim());
    }
    catch (NumberFormatException nfe)
    {
    }
    
    return buildNum;
  }
    
  
}
