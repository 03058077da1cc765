/*
 * Loads the system message pack into an active or historical database. Construction sets up the
 * resource locator, logging, connection and changelog; main then calls the inherited process().
 * Instead of reading an XML resource, createActivityDocument builds a one-entry command document
 * in memory that names SystemMessagePack.dcf and the SystemMessagePack helper. The changelog
 * decides whether the run may start and records its start and completion.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBURL;

import java.io.StringReader;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class UpdateSystemMessages extends PlantOpsDatabaseActivity {

  /**
   * main constructor
   * @param args
   * @throws Exception
   * @throws SQLException
   */
  public UpdateSystemMessages(String[] args) throws Exception, SQLException {
    rl = new ResourceLocator();
    setupLogging();

    // Accepts 2 to 4 arguments, but the third is read as the port only when there are exactly
    // three.
    if ((args.length < 2) || (args.length > 4)) {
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

  /**
   * common init method
   * @param dbUsageType
   * @param dbUrl
   * @throws Exception
   */
  private void doInit(int dbUsageType, DBURL dbUrl) throws Exception {
    rl = new ResourceLocator();
    setupLogging();

    // Types 1 and 2 share the setup; any other value throws before a connection is opened.
    switch (dbUsageType) {
      case 1: // active
      case 2: // historical
        // Set before setupDBConnection, which makes the connection.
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
  public UpdateSystemMessages(Integer dbUsagetype, DBURL dbUrl) throws Exception {
    doInit(dbUsagetype.intValue(), dbUrl);
  }

  /**
   * Use this constructor if you wish to control initial db setup.
   * @param dbUsagetype
   * @param dbUrl
   * @throws Exception
   */
  public UpdateSystemMessages(int dbUsagetype, DBURL dbUrl) throws Exception {
    doInit(dbUsagetype, dbUrl);
  }

  public void usage() {
    System.out.println("InitializeDatabase active|historical dbURL [port] [--file:xmlActivityFilename]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    oracle:oci8:TNSName:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
    System.out.println("    db2:type2:alias:user:pwd");
  }

  protected void changelogStatusMarkStartOfActivity() throws SQLException, Exception {
    databaseChangelog.logStartUpdateSystemMessages();
    logger.logInfo(StackTrace.make(this), "Begin Update of System Messages for " + dbUrl);
  }

  protected void changelogStatusMarkSuccessfulCompletionOfActivity() throws SQLException,
      Exception {
    // Completion uses the general logComplete entry, then resets logging.
    databaseChangelog.logComplete();
    logger.logInfo(StackTrace.make(this), "Complete Update of System Messages for " + dbUrl);
    resetLogging();
  }

  /**
   * Builds a hard coded command file document for the system message pack.
   * @return document
   * @throws Exception
   */
  protected Document createActivityDocument() throws Exception {
    DocumentBuilderFactory factory;
    DocumentBuilder builder;
    Document document;
    // The snippet is short, so the 1024-character capacity covers it without regrowth.
    StringBuffer xmlSnippet = new StringBuffer(1024);

    xmlSnippet.append("<?xml version=\"1.0\"?>\n");
    xmlSnippet.append("<CommandFileDocument>\n");
    // HelperClassName is a short name; ResourceLocator.loadHelperClass qualifies such a name, e.g.
    // SystemMessagePack becomes com.lorvetro.shopflow.admin.dcfScripts.SystemMessagePack.
    xmlSnippet.append("<CommandFile DCFName=\"SystemMessagePack.dcf\" HelperClassName=\"SystemMessagePack\"/>");
    xmlSnippet.append("</CommandFileDocument>\n");

    factory = DocumentBuilderFactory.newInstance();
    builder = null;
    document = null;

    // parse document
    try {
      builder = factory.newDocumentBuilder();
      // Parsed from a StringReader, so no resource lookup is needed and the document is the same
      // for every vendor and usage type.
      document = builder.parse(new InputSource(new StringReader(xmlSnippet.toString())));
    } catch (Exception e) {
      // Any parser failure is rethrown as a plain Exception with the original class and message.
      throw(new Exception("exception parsing document: " + e.getClass() +
                          " : " + e.getMessage()));
    }
    return document;
  }

  public static void main(String[] args) {
    try {
      UpdateSystemMessages usm = new UpdateSystemMessages(args);
      usm.process();
    } catch (Exception e) {
      System.err.println("caught exception: " + e.getClass() + ": " + e.getMessage());
      System.exit(1);
    }
  }

  /**
   * checks databaseChangelog to see if the system message update is allowed
   * @return rval
   * @throws Exception
   */
  protected boolean changelogStatusValidToStartActivity() throws Exception {
    // A false result is logged as a warning that names the URL.
    boolean rval = databaseChangelog.validateUpdateSystemMessagesStatus();
    if (!rval) {
      logger.logWarning(StackTrace.make(this), "UpdateSystemMessages for " + dbUrl + " is not allowed.");
    }
    return rval;
  }
}
