/*
 * Initializes an active or historical database by parsing an XML activity file under
 * vendor/usage/initialization/, named initialize.xml unless a --file: argument names another.
 * Setup comes from command-line arguments or from a usage type and DBURL; the start check always
 * passes, start only logs, and completion records the initialization in the changelog and logs the
 * schema version.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBURL;

import java.io.InputStream;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class InitializeDatabase extends PlantOpsDatabaseActivity {

  /**
   * Prefix marking an argument as the activity file name; the text after it replaces the default
   * below.
   */
  private static final String XML_FILE_ARG = "--file:";
  private String xmlActivityFilename = "initialize.xml";

  //--------------------------------------------------------------------------
  public InitializeDatabase(String[] args)
    throws
      Exception,
      SQLException
  {
    rl = new ResourceLocator();
    setupLogging();
    if (args.length < 2 || args.length > 4)
    {
      usage();
      throw new Exception("improper argument count");
    }
    decodeDatabaseUsageType(args[0]);
    String portStr = null;
    // A third argument is the port unless it carries the --file: prefix. Example: [usage, url,
    // "5000", "--file:custom.xml"] gives port "5000" and file custom.xml, while [usage, url,
    // "--file:custom.xml"] gives no port and the same file.
    if (args.length >= 3 &&
      !args[2].startsWith(XML_FILE_ARG))
    {
      portStr = args[2];
    }
    decodeDBURL(args[1], portStr);
    setupDBConnection();
    setupDatabaseChangelog(getBuildNumber());
    // The file name is read after the connection is set up and plays no part in it; a fourth
    // argument without the prefix leaves the default name.
    if (args.length == 3)
    {
      if (args[2].startsWith(XML_FILE_ARG))
      {
        xmlActivityFilename = 
          args[2].substring(XML_FILE_ARG.length());
      }
    }
    if (args.length == 4)
    {
      if (args[3].startsWith(XML_FILE_ARG))
      {
        xmlActivityFilename =
          args[3].substring(XML_FILE_ARG.length());
      }
    }
  }
  //--------------------------------------------------------------------------
  private void doInit(int dbUsageType, DBURL dbUrl)
    throws
      Exception
  {
    rl = new ResourceLocator();
    setupLogging();
    // Only usage types 1 and 2 are accepted; the locator and logging are created before the check,
    // so they exist even when it throws.
    switch (dbUsageType)
    {
      case 1:
      case 2:
        this.dbUsageType = dbUsageType;
        this.dbUrl = dbUrl;
        setupDBConnection();
        setupDatabaseChangelog(getBuildNumber());
        break;
      default:
        throw new Exception("unknown database usage type: " + dbUsageType);
    }
  }
  //--------------------------------------------------------------------------
  public InitializeDatabase(Integer dbUsageType, DBURL dbUrl)
    throws
      Exception
  {
    // A null Integer throws NullPointerException on unboxing before doInit runs.
    doInit(dbUsageType, dbUrl);
  }
  //--------------------------------------------------------------------------
  public InitializeDatabase(int dbUsageType, DBURL dbUrl)
    throws
      Exception
  {
    doInit(dbUsageType, dbUrl);
  }
  //--------------------------------------------------------------------------  
  public void usage()
  {
    System.out.println(
      "InitializeDatabase active|historical dbURL [port] [--file:xmlActivityFilename]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    oracle:oci8:TNSName:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
    System.out.println("    db2:type2:alias:user:pwd");
  }
  //--------------------------------------------------------------------------
  protected void changelogStatusMarkStartOfActivity()
  {
    // Only logs; nothing is written to the changelog at start.
    logger.logInfo(StackTrace.make(this), "Begin initialization for " +
      dbUrl + ".");
  }
  //--------------------------------------------------------------------------
  protected void changelogStatusMarkSuccessfulCompletionOfActivity()
    throws
      SQLException,
      Exception
  {
    // Records completion of initialization, then logs the schema version read from the connection,
    // and resets logging last.
    databaseChangelog.logCompleteInit();
    logger.logInfo(StackTrace.make(this), "Complete initialization for " +
      dbUrl + ". Schema version = " + dbc.getSchemaVersion() + ".");
    resetLogging();
  }
  //--------------------------------------------------------------------------
  protected Document createActivityDocument()
    throws
      Exception
  {
    String cmdFileDocName = null;
    //
    // Form the desired filename based on the database vendor and its
    // associated directory structure.
    //
    cmdFileDocName = dbUrl.getVendor() + "/";
    // Example: usage type 2 with file custom.xml gives V/historical/initialization/custom.xml for
    // vendor string V.
    if (dbUsageType == 1)
    {
      cmdFileDocName += "active/";
    }
    else
    {
      cmdFileDocName += "historical/";
    }
    cmdFileDocName += "initialization/";
    cmdFileDocName += xmlActivityFilename;

    //
    // Parse the XML document and return it.
    //
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = null;
    InputStream is = rl.getInputStream(cmdFileDocName);
    Document document = null;
    // A null stream is reported with the full path before parsing.
    if (is == null)
    {
      throw new Exception("unable to open input stream for " +
        cmdFileDocName);
    }
    try
    {
      builder = factory.newDocumentBuilder();
      document = builder.parse(is);
    }
    catch(Exception e)
    {
      throw new Exception("exception parsing document: " +
        e.getClass() + " : " + e.getMessage());
    }
    return document;
  }
  //--------------------------------------------------------------------------
  public static void main(String[] args)
  {
    try
    {
      InitializeDatabase idb = new InitializeDatabase(args);
      idb.process();
    }
    catch (Exception e)
    {
      // Any failure ends the JVM with status 1 after printing its class and message.
      System.err.println("caught exception: " +
        e.getClass() + ": " + e.getMessage());
      System.exit(1);
    }
  }
  //--------------------------------------------------------------------------
  protected boolean changelogStatusValidToStartActivity()
    throws
      Exception
  {
    // The start check never refuses initialization.
    return true;
  }
  //--------------------------------------------------------------------------
}
