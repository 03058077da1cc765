/*
 * Reorganizes an active or historical database by running the reorganize.xml command document for
 * its vendor. Every constructor path sets up the resource locator, logging, connection and
 * changelog; main then calls the inherited process(). The start check requires both a successful
 * previous changelog operation and a live schema version equal to ExpectedDBSchemaVersion's
 * PlantOps version. The start and completion hooks write matching changelog entries, and
 * completion also calls resetLogging.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBURL;
import com.lorvetro.shopflow.coreserver.version.ExpectedDBSchemaVersion;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ReorganizeDatabase extends PlantOpsDatabaseActivity {

  public ReorganizeDatabase(int dbUsageType, DBURL dbUrl)
    throws Exception {
    doInit(dbUsageType, dbUrl);
  }

  public ReorganizeDatabase(Integer dbUsageType, DBURL dbUrl)
    throws Exception {
    // The Integer is unboxed to int for doInit.
    doInit(dbUsageType, dbUrl);
  }

  /**
   * common init method
   * @param dbUsageType
   * @param dbUrl
   * @throws Exception
   */
  private void doInit(int dbUsageType, DBURL dbUrl)
    throws Exception {
    rl = new ResourceLocator();
    setupLogging();

    // Types 1 and 2 share the same setup; any other value throws before a connection is opened.
    switch (dbUsageType) {
      case 1: // active
      case 2: // historical
        // Fields are set before setupDBConnection, which makes the connection.
        this.dbUsageType = dbUsageType;
        this.dbUrl = dbUrl;
        setupDBConnection();
        setupDatabaseChangelog(getBuildNumber());
        break;

      default:
        throw(new Exception("unknown database usage type: " + dbUsageType));
    }
  }

  public ReorganizeDatabase(String[] args)
    throws Exception {
    rl = new ResourceLocator(); // resource locator object...
    setupLogging(); // connection to log file...

    // Accepts 2 or 3 arguments; a third argument is always taken as the port, with no --file:
    // check.
    if ((args.length < 2) || (args.length > 3)) {
      usage();
      throw new Exception("improper argument count");
    }

    decodeDatabaseUsageType(args[0]);

    String portStr = null;
    if (args.length == 3) {
      portStr = args[2];
    }
    decodeDBURL(args[1], portStr);

    setupDBConnection();
    setupDatabaseChangelog(getBuildNumber());
  }

  public static void main(String[] args) {
    try {
      ReorganizeDatabase rdb = new ReorganizeDatabase(args);
      rdb.process();
    } catch (Exception e) {
      System.err.println("caught exception: " + e.getClass() + ": " +
                         e.getMessage());
      System.exit(1);
    }
  }

  /**
   * checks databaseChangelog to see if the last operation was completed and
   * whether the current schema version is the expected one
   * @return rval
   * @throws Exception
   */
  protected boolean changelogStatusValidToStartActivity()
    throws Exception {
    boolean rval = false;

    boolean isLastOpSuccessful = databaseChangelog.validateReorganizationStatus();

    // Compared with equals against the schema version dbc reports, so the live database must be at
    // exactly the expected version.
    boolean isCurrentSchemaVerExpectedSchemaVer = ExpectedDBSchemaVersion.
        getPlantOpsSchemaVersion().equals(dbc.getSchemaVersion());

    // Both checks run before this point so that each failing reason can be logged separately ahead
    // of the summary warning.
    rval = isLastOpSuccessful && isCurrentSchemaVerExpectedSchemaVer;

    if (!rval) {
      if (!isLastOpSuccessful) {
        logger.logWarning(StackTrace.make(this),
                          "Previous database action was not successful.");
      }
      if (!isCurrentSchemaVerExpectedSchemaVer) {
        logger.logWarning(StackTrace.make(this),
                          "Current schema version(" + dbc.getSchemaVersion() +
                          ") is not equal to expected schema version(" +
                          ExpectedDBSchemaVersion.getPlantOpsSchemaVersion() +
                          ").");
      }
      logger.logWarning(StackTrace.make(this),
                        "Reorganization for " + dbUrl + " is not allowed.");
    }

    return rval;
  }

  protected void changelogStatusMarkStartOfActivity()
    throws Exception {
    // The changelog entry is written before the log line, recording the reorganization as started.
    databaseChangelog.logStartReorganization();
    logger.logInfo(StackTrace.make(this), "Begin reorganization for " + dbUrl);
  }

  protected void changelogStatusMarkSuccessfulCompletionOfActivity()
    throws Exception {
    databaseChangelog.logComplete();
    logger.logInfo(StackTrace.make(this), "Complete reorganization for " + dbUrl);
    resetLogging();
  }

  protected Document createActivityDocument()
    throws Exception {
    DocumentBuilderFactory factory;
    DocumentBuilder builder;
    Document document;
    String cmdFileDocName = null;

    // E.g. vendor oracle with usage type 2 gives oracle/historical/initialization/reorganize.xml,
    // which the locator prefixes with its dcfScripts root.
    cmdFileDocName = dbUrl.getVendor() + '/';

    // usage type 1 is the active database
    if (dbUsageType == 1) {
      cmdFileDocName += "active/";
    } else {
      cmdFileDocName += "historical/";
    }

    cmdFileDocName += "initialization/";

    cmdFileDocName += "reorganize.xml";

    factory = DocumentBuilderFactory.newInstance();
    builder = null;

    InputStream is = rl.getInputStream(cmdFileDocName);
    document = null;

    // A missing stream and a parse failure both end in an Exception, so a document is returned
    // only when parsing succeeds.
    if (is != null) {
      // parse document
      try {
        builder = factory.newDocumentBuilder();
        document = builder.parse(is);
      } catch (Exception e) {
        throw(new Exception("exception parsing document: " + e.getClass() +
                            " : " + e.getMessage()));
      }
    } else {
      throw(new Exception("unable to open input stream for " + cmdFileDocName));
    }

    return document;
  }

  /**
   * Lists the accepted forms of the usage type and dbURL arguments and the optional port.
   */
  public void usage() {
    System.out.println("ReorganizeDatabase active|historical dbURL [port]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    oracle:oci8:TNSName:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
    System.out.println("    db2:type2:alias:user:pwd");
  }

}
