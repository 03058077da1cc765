/*
 * Populates pd_xfr_update_pid as a scripted database activity. The (int|Integer, DBURL)
 * constructors accept only a historical usage type. A constructor sets up the resource locator and
 * logging, fixes the usage type and connection, and prepares the changelog; main then calls the
 * inherited process(). The overridden hooks let the activity start only while the status read
 * through ODSPdXfrUpdatePidStatus is UnPopulated, log the start, set the status to Populated on
 * success, and supply a command document parsed from populatePdXfrPid.xml under the vendor's
 * initialization resources.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBURL;
import com.lorvetro.shopflow.admin.dcfScripts.ODSPdXfrUpdatePidStatus;

import java.io.InputStream;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PopluatePdXfrUpdatePid extends PlantOpsDatabaseActivity {

  // constants
  private static final String XML_FILE_ARG = "--file:";

  // private fields
  private String xmlActivityFilename;

  /**
   * Main Constructor
   * @param args command line arguments
   * @throws Exception
   * @throws SQLException
   */
  public PopluatePdXfrUpdatePid(String[] args) throws Exception, SQLException {
    // Name of the XML command file that createActivityDocument appends to the vendor, usage-type
    // and initialization path.
    xmlActivityFilename = "populatePdXfrPid.xml";

    rl = new ResourceLocator();
    setupLogging();

    // Accepts 2 to 4 arguments: usage type, dbURL, then an optional port; any other count prints
    // usage and fails before any database work.
    if ((args.length < 2) || (args.length > 4)) {
      usage();
      throw new Exception("improper argument count");
    }

    decodeDatabaseUsageType(args[0]);
    String portStr = null;
    // A third argument is taken as the port unless it starts with --file:, in which case portStr
    // stays null; a fourth argument is not read here.
    if (args.length >= 3) {
      if(!args[2].startsWith(XML_FILE_ARG)) {
        portStr = args[2];
      }
    }
    // The URL must be decoded before setupDBConnection, and the changelog is set up only once the
    // connection is open.
    decodeDBURL(args[1], portStr);
    setupDBConnection();
    setupDatabaseChangelog(getBuildNumber());
  }
  
  /**
   * Common init method
   * @param dbUsageType
   * @param dbUrl
   * @throws Exception 
   */
  private void doInit(int dbUsageType, DBURL dbUrl) throws Exception {
    xmlActivityFilename = "populatePdXfrPid.xml";

    rl = new ResourceLocator();
    setupLogging();

    // Only usage type 2 gets a connection: type 1 prints usage and throws, and any other value
    // throws, so neither case opens a connection.
    switch (dbUsageType) {
      case 1: // active
        usage();
        throw(new Exception("PopulatePdXfrUpdatePid is only required for historical databases."));

      case 2: // historical
        // Fields are assigned before setupDBConnection, which is the step that makes the
        // connection.
        this.dbUsageType = dbUsageType;
        this.dbUrl = dbUrl;
        setupDBConnection();
        setupDatabaseChangelog(getBuildNumber());
        break;

      default:
        throw(new Exception("unknown database usage type: " + dbUsageType));
    }
  }

  /**
   * Use this constructor if you wish to control initial db setup.
   * @param dbUsagetype
   * @param dbUrl
   * @throws Exception 
   */
  public PopluatePdXfrUpdatePid(Integer dbUsagetype, DBURL dbUrl) throws Exception {
    doInit(dbUsagetype.intValue(), dbUrl);
  }
  
  /**
   * Use this constructor if you wish to control initial db setup.
   * @param dbUsagetype
   * @param dbUrl
   * @throws Exception 
   */
  public PopluatePdXfrUpdatePid(int dbUsagetype, DBURL dbUrl) throws Exception {
    doInit(dbUsagetype, dbUrl);
    
  }

  @Override
  public void usage() {
    System.out.println("InitializeDatabase historical dbURL [port]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
  }

  @Override
  protected void changelogStatusMarkStartOfActivity() {
    logger.logInfo(StackTrace.make(this), "Begin population of pd_xfr_update_pid for " + dbUrl + '.');
  }

  @Override
  protected void changelogStatusMarkSuccessfulCompletionOfActivity() throws SQLException, Exception {
    // Marks the table as done, so on a later run the start check sees a status other than
    // UnPopulated and skips the work.
    ODSPdXfrUpdatePidStatus.setStatus(dbc, "Populated");
    logger.logInfo(StackTrace.make(this), "Population of pd_xfr_update_pid is complete.");
  }

  @Override
  protected boolean changelogStatusValidToStartActivity() throws Exception {
    boolean rval = false;
    String populationStatus = ODSPdXfrUpdatePidStatus.getStatus(dbc);

    // The comparison ignores case, so unpopulated also allows the run; any other status leaves
    // rval false and only logs.
    if (populationStatus.equalsIgnoreCase("UnPopulated")) {
      rval = true;
    } else {
      logger.logInfo(StackTrace.make(this), "Population of pd_xfr_update_pid has already been completed.");
    }
    return rval;
  }

  @Override
  protected Document createActivityDocument() throws Exception {
    DocumentBuilderFactory factory;
    DocumentBuilder builder;
    Document document;
    String cmdFileDocName = null;

    // Builds a path relative to the locator's root; e.g. vendor oracle with usage type 2 gives
    // oracle/historical/initialization/populatePdXfrPid.xml.
    cmdFileDocName = dbUrl.getVendor() + '/';

    // usage type 1 is the active database
    if (dbUsageType == 1) {
      cmdFileDocName += "active/";
    } else {
      cmdFileDocName += "historical/";
    }

    cmdFileDocName += "initialization/";

    cmdFileDocName += xmlActivityFilename;

    factory = DocumentBuilderFactory.newInstance();
    builder = null;

    InputStream is = rl.getInputStream(cmdFileDocName);
    document = null;

    if (is == null) {
      throw(new Exception("unable to open input stream for " + cmdFileDocName));
    }

    // parse document
    try {
      builder = factory.newDocumentBuilder();
      document = builder.parse(is);
    } catch (Exception e) {
      throw(new Exception("exception parsing document: " + e.getClass() +
                          " : " + e.getMessage()));
    }
    return document;
  }

  public static void main(String[] args) {
    try {
      PopluatePdXfrUpdatePid idb = new PopluatePdXfrUpdatePid(args);
      idb.process();
    } catch (Exception e) {
      // Any failure, including a bad argument count, ends the JVM with status 1.
      System.err.println("caught exception: " + e.getClass() + ": " + e.getMessage());
      System.exit(1);
    }
  }

  /**
   * No extra step follows document processing for this activity.
   */
  @Override
  protected void performPostActivityDocumentProcessing() throws Exception { }
}
