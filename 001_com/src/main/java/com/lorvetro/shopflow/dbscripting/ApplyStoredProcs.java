/*
 * Applies the stored-procedure command files to an active or historical database by building an
 * in-memory XML document that lists the command files for the vendor and usage type. Connection,
 * logging and changelog are set up from command-line arguments or from a usage type and DBURL, and
 * main then calls process(). The start check asks the changelog whether the run is allowed, and
 * post-processing resets audit triggers and object counts for usage type 1 only.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBURL;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ApplyStoredProcs extends PlantOpsDatabaseActivity {

  /**
   * Each entry is one complete CommandFile element line appended verbatim; the active lists add a
   * DBTriggers file after DBConst, and only the oracle active DBSP entry names a helper class.
   */
  private final static String[] sqlActiveTrailingCommandFileElements =
  {
    "\t<CommandFile DCFName=\"sql/active/initialization/DBSP.dcf\" HelperClassName=\"\"/>\n",
    "\t<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
    "\t<CommandFile DCFName=\"sql/active/initialization/DBTriggers.dcf\" HelperClassName=\"\"/>\n"
  };
  private final static String[] sqlHistoricalTrailingCommandFileElements =
  {
    "\t<CommandFile DCFName=\"sql/historical/initialization/DBSP.dcf\" HelperClassName=\"\"/>\n",
    "\t<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n"
  };
  private final static String[] oracleActiveTrailingCommandFileElements =
  {
    "\t<CommandFile DCFName=\"oracle/active/initialization/DBSP.dcf\" HelperClassName=\"oracle.active.initialization.DBSP\"/>\n",
    "\t<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n",
    "\t<CommandFile DCFName=\"oracle/active/initialization/DBTriggers.dcf\" HelperClassName=\"\"/>\n"
  };
  private final static String[] oracleHistoricalTrailingCommandFileElements =
  {
    "\t<CommandFile DCFName=\"oracle/historical/initialization/DBSP.dcf\" HelperClassName=\"\"/>\n",
    "\t<CommandFile DCFName=\"DBConst.dcf\" HelperClassName=\"DBConst\"/>\n"
  };

  //--------------------------------------------------------------------------
  public ApplyStoredProcs(int dbUsageType, DBURL dbUrl)
    throws
      Exception
  {
    doInit(dbUsageType, dbUrl);
  }
  //--------------------------------------------------------------------------
  public ApplyStoredProcs(Integer dbUsageType, DBURL dbUrl)
    throws
      Exception
  {
    // Auto-unboxing hands the int to doInit, so a null dbUsageType throws NullPointerException
    // before any setup runs.
    doInit(dbUsageType, dbUrl);
  }
  //--------------------------------------------------------------------------
  private void doInit(int dbUsageType, DBURL dbUrl)
    throws
      Exception
  {
    // Only usage types 1 and 2 are accepted; the locator and logging are created first, so they
    // exist even when the switch throws for any other value.
    rl = new ResourceLocator();
    setupLogging();
    switch (dbUsageType)
    {
      case 1:
      case 2:
        this.dbUsageType = dbUsageType;
        this.dbUrl = dbUrl;
        // Connection and changelog setup run only after both fields are assigned, and the
        // changelog is given the current build number.
        setupDBConnection();
        setupDatabaseChangelog(getBuildNumber());
        break;
      default:
        throw new Exception("unknown database usage type: " + dbUsageType);
    }
  }
  //--------------------------------------------------------------------------
  public ApplyStoredProcs(String[] args)
    throws
      Exception
  {
    setupLogging();
    rl = new ResourceLocator();
    // Accepts usage type, DB URL and an optional port; any other count prints usage and throws
    // before the database is touched.
    if (args.length < 2 || args.length > 3)
    {
      usage();
      throw new Exception("improper argument count");
    }
    decodeDatabaseUsageType(args[0]);
    // With two arguments portStr stays null; with three, e.g. a third argument of "5000", that
    // string is passed to decodeDBURL as the port.
    String portStr = null;
    if (args.length == 3)
    {
      portStr = args[2];
    }
    decodeDBURL(args[1], portStr);
    setupDBConnection();
    setupDatabaseChangelog(getBuildNumber());
  }
  //--------------------------------------------------------------------------
  protected Document createActivityDocument()
    throws
      Exception
  {
    //
    // Synthesize the command file XML data.
    //
    StringBuffer xmlSnippet = new StringBuffer(1024);
    // The root holds only the trailing elements, so an unmatched vendor code yields an empty
    // CommandFileDocument that still parses.
    xmlSnippet.append("<?xml version=\"1.0\"?>\n");
    xmlSnippet.append("<CommandFileDocument>\n");
    addTrailingCommandFileElements(dbUrl.getVendorCode(), xmlSnippet);
    xmlSnippet.append("</CommandFileDocument>\n");

    //
    // Parse the XML snippet above and return the document.
    //
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = null;
    Document document = null;
    try
    {
      builder = factory.newDocumentBuilder();
      document =
        builder.parse(new InputSource(new StringReader(xmlSnippet.toString())));
    }
    catch(Exception e)
    {
      // Builder or parse failures are rethrown as a plain Exception whose message carries the
      // original class and message.
      throw new Exception("exception parsing document: " +
        e.getClass() + " : " + e.getMessage());
    }
    return document;
  }
  //--------------------------------------------------------------------------
  private void addTrailingCommandFileElements(int dbVendorCode,
    StringBuffer xmlSnippet)
  {
    // Vendor code 10 selects the oracle-prefixed lists and 11 the sql-prefixed ones; usage type 1
    // gets the active list and any other value, such as 2, the historical one. Example: vendor 11
    // with usage type 1 appends DBSP, DBConst then DBTriggers; any other vendor code leaves this
    // null and nothing is appended.
    String[] trailingElements = null;

    //
    // Select the appropriate command file elements to be trailed onto the
    // document.
    //
    switch(dbVendorCode)
    {
      case 10:
        trailingElements = (dbUsageType == 1) ?
          oracleActiveTrailingCommandFileElements :
          oracleHistoricalTrailingCommandFileElements;
        break;
      case 11:
        trailingElements = (dbUsageType == 1) ?
          sqlActiveTrailingCommandFileElements :
          sqlHistoricalTrailingCommandFileElements;
        break;
    }
    if (trailingElements == null)
    {
      return;
    }

    //
    // Trail the appropriate command file elements onto the document.
    //
    for (int i = 0; i < trailingElements.length; ++i)
    {
      // Array order becomes document order, so DBSP precedes DBConst in every list.
      xmlSnippet.append(trailingElements[i]);
    }
  }
  //--------------------------------------------------------------------------
  protected void changelogStatusMarkStartOfActivity()
    throws
      Exception
  {
    // The changelog entry is written before the info log, so if it throws no begin message
    // appears.
    databaseChangelog.logStartApplyStoredProcs();
    logger.logInfo(StackTrace.make(this), "Begin apply stored procs for " +
      dbUrl + ".");
  }
  //--------------------------------------------------------------------------
  protected void changelogStatusMarkSuccessfulCompletionOfActivity()
    throws
      Exception
  {
    databaseChangelog.logComplete();
    logger.logInfo(StackTrace.make(this), "Complete apply stored procs for " +
      dbUrl + ".");
    // resetLogging runs last, after the completion entry and message are written.
    resetLogging();
  }
  //--------------------------------------------------------------------------
  public void usage()
  {
    System.out.println("ApplyStoredProcs active|historical dbURL [port]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
  }
  //--------------------------------------------------------------------------
  public static void main(String[] args)
  {
    // Any exception from argument decoding, connection setup or process() ends here: its class and
    // message go to stderr and the JVM exits with status 1.
    try
    {
      ApplyStoredProcs mdb = new ApplyStoredProcs(args);
      mdb.process();
    }
    catch (Exception e)
    {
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
    // The result is the changelog's update-system-messages status check; when false, a warning is
    // logged and false is returned.
    boolean rval = databaseChangelog.validateUpdateSystemMessagesStatus();
    if (!rval)
    {
      logger.logWarning(StackTrace.make(this), "Apply stored procs for " +
        dbUrl + " is not allowed.");
    }

    return rval;
  }
  //--------------------------------------------------------------------------
  protected void performPostActivityDocumentProcessing()
    throws
      Exception
  {
    // Superclass processing runs first; the two stored procedures then run in this order, each
    // with an empty first argument, only when the connection reports usage type 1.
    super.performPostActivityDocumentProcessing();
    if (dbc.getDbUsageType() == 1)
    {
      dbc.executeStoredProc("", "dsResetAuditTriggers");
      dbc.executeStoredProc("", "dsResetObjectCounts");
    }
  }
  //--------------------------------------------------------------------------
}
