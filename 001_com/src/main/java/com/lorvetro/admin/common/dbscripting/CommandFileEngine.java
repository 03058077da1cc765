/*
 * Runs the command files listed in an XML document against one database connection. process visits
 * the CommandFile elements in order; for each, processCommandFile picks a helper, hands it the
 * shared connection, splits the file with readStatements and passes the statements to the helper
 * between its pre and post hooks. The first failing statement stops the whole run.
 */
package com.lorvetro.admin.common.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.admin.common.log.ILogManager;
import com.lorvetro.admin.common.log.LogManagerFactory;
import com.lorvetro.common.db.agent.DBConnectionAdmin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs an activity document: each &lt;CommandFile DCFName="..." HelperClassName="..."/&gt; element,
 * in document order, names a command file found through the resource locator and the helper class
 * that runs it (the plain CommandFileHelper when the name is empty).
 * <p>
 * A command file is text: statements are separated by a line holding only "go" or "/", and lines
 * starting with "--" are comments. Each statement goes to the helper's processSQL.
 */
public class CommandFileEngine
{
  public static final String COMMAND_FILE_ELEMENT = "CommandFile";
  public static final String DCF_NAME_ATTRIBUTE   = "DCFName";
  public static final String HELPER_ATTRIBUTE     = "HelperClassName";

  private Document            doc;
  private DBConnectionAdmin   dbc;
  private IResourceLocator    rl;
  private ILogManager         logger;

  public CommandFileEngine( Document doc, DBConnectionAdmin dbc, IResourceLocator rl )
  {
    this.doc    = doc;
    this.dbc    = dbc;
    this.rl     = rl;
    this.logger = LogManagerFactory.getPOAdminServerLogManager();
  }

  public void process()
    throws Exception
  {
    // getElementsByTagName returns matching elements at any depth, in document order, so nested
    // CommandFile elements run too.
    NodeList commandFiles = doc.getElementsByTagName( COMMAND_FILE_ELEMENT );

    for ( int i = 0; i < commandFiles.getLength(); ++i )
    {
      Element e = (Element) commandFiles.item( i );
      // A missing attribute comes back from the DOM as an empty string, not null, so the length
      // check in processCommandFile is safe.
      processCommandFile( e.getAttribute( DCF_NAME_ATTRIBUTE ), e.getAttribute( HELPER_ATTRIBUTE ) );
    }
  }

  private void processCommandFile( String dcfName, String helperClassName )
    throws Exception
  {
    logger.logInfo( StackTrace.make( this ), "Processing " + dcfName +
      ( helperClassName.length() > 0 ? " with " + helperClassName : "" ) );

    CommandFileHelper helper  = null;
    Class             clazz   = rl.loadHelperClass( helperClassName );

    if ( clazz == null )
    {
      helper = new CommandFileHelper();
    }
    else
    {
      // The loaded class must extend CommandFileHelper and have a public no-argument constructor,
      // or this throws and the file does not run.
      helper = (CommandFileHelper) clazz.getConstructor().newInstance();
    }
    helper.setDBConnection( dbc );

    // The whole file is read before preCommandScript, so a file that can't be read runs no hook
    // and no statement.
    List statements = readStatements( rl.getInputStream( dcfName ) );

    helper.preCommandScript();
    for ( int i = 0; i < statements.size(); ++i )
    {
      String stmt = (String) statements.get( i );
      try
      {
        helper.processSQL( stmt );
      }
      catch ( Exception e )
      {
        // Logs the file, the 1-based statement number and its text, then rethrows; later
        // statements, postCommandScript and later files are skipped.
        logger.logException( StackTrace.make( this ), dcfName + ", statement " + ( i + 1 ) + ": " + stmt, e );
        throw e;
      }
    }
    helper.postCommandScript();
  }

  /**
   * Splits a command file into its statements.
   */
  static List readStatements( InputStream is )
    throws Exception
  {
    List            rval    = new ArrayList();
    StringBuffer    current = new StringBuffer( 1024 );
    BufferedReader  in      = new BufferedReader( new InputStreamReader( is, "UTF-8" ) );

    try
    {
      String line;
      while ( ( line = in.readLine() ) != null )
      {
        String trimmed = line.trim();
        // Only whole-line comments are dropped, even inside a statement; a trailing -- after code
        // stays in the statement text.
        if ( trimmed.startsWith( "--" ) )
        {
          continue;
        }
        // Separators are matched after trimming and go in any case; e.g. the lines "create table t
        // (a int)", " GO ", "insert into t values (1)" give two statements.
        if ( trimmed.equalsIgnoreCase( "go" ) || trimmed.equals( "/" ) )
        {
          addStatement( rval, current );
          current.setLength( 0 );
          continue;
        }
        current.append( line ).append( '\n' );
      }
      // Flushes the last statement, which needs no closing separator.
      addStatement( rval, current );
    }
    finally
    {
      in.close();
    }
    return rval;
  }

  private static void addStatement( List statements, StringBuffer text )
  {
    // Blank statements are dropped, so two separators in a row or an empty file add nothing.
    String stmt = text.toString().trim();
    if ( stmt.length() > 0 )
    {
      statements.add( stmt );
    }
  }
}
