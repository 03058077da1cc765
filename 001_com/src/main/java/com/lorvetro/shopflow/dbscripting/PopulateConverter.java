/*
 * Runs a converter activity on a historical database for one producer site, started from the
 * command line. The constructor rejects an active usage type before connecting, stores the site
 * number in ODSUpdateConverterStatus, connects, checks that SITE_INFO holds a Producer row for
 * that site, and sets up the changelog; main then calls process(). The hooks allow the run only
 * while the converter status is UnPopulated, writing that value when no status exists yet. They
 * set the status to Populated on success and parse populateConverter.xml from the initialization
 * resources.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.dbscripting.DatabaseActivity;
import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.shopflow.admin.dcfScripts.ODSUpdateConverterStatus;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PopulateConverter extends DatabaseActivity {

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
  public PopulateConverter(String[] args) throws Exception, SQLException {
    xmlActivityFilename = "populateConverter.xml";

    rl = new ResourceLocator();
    setupLogging();

    // Needs 3 to 5 arguments: usage type, dbURL, site number, then an optional port; a fifth
    // argument is not read here.
    if ((args.length < 3) || (args.length > 5)) {
      usage();
      throw new Exception("improper argument count");
    }

    decodeDatabaseUsageType(args[0]);
    // Runs right after the usage type is decoded, so an active database fails before any
    // connection is opened.
    checkDBType();
    // The site number is stored before it is validated; checkSiteNum below throws for a
    // non-producer site, so a bad value still stops construction.
    ODSUpdateConverterStatus.setSiteNum(args[2]);  //use static variable to pass siteNum
    
    String portStr = null;
    // A fourth argument starting with --file: is not taken as the port and leaves portStr null.
    if (args.length >= 4) {
      if(!args[3].startsWith(XML_FILE_ARG)) {
        portStr = args[3];
      }
    }
    decodeDBURL(args[1], portStr);
    setupDBConnection();

    // Validation waits until after setupDBConnection because it queries SITE_INFO through dbc.
    checkSiteNum(args[2]);  //check if needed parameters are valid
    setupDatabaseChangelog(getBuildNumber());
  }

  /**
   * check database type is historical
   * @throws Exception if database type is not historical
   */
  private void checkDBType() throws Exception {
    // usage type 1 is the active database
    if (dbUsageType == 1) {
      usage();
      throw(new Exception("Convert is only required for historical databases."));
    }
  }
  /**
   * check if the siteNum is valid as a producer site
   * @param siteNum
   * @throws Exception if siteNum is not valid
   */
  private void checkSiteNum(String siteNum) throws Exception {
    // Parsing as an Integer first means only a numeric string reaches the SQL text below; e.g. abc
    // fails here with an Exception.
    try { //check that the siteNum is an integer
        new Integer(siteNum).intValue();
    } catch (NumberFormatException e) {
        throw (new Exception("Illeagle parameter type: siteNum."));
    }
   
    //check if the site_num is valid producer site
    String sql = "select * from SITE_INFO where db_role = 'Producer' and site_num = " + siteNum;
    ResultSet rs = dbc.executeQuery(sql);
    boolean result = false;
    if(rs.next()){
        result = true;
    }
    
    if(!result){
        throw (new Exception("Fialed to do converter with invalid siteNum: " + siteNum));
    }
  }

  @Override
  protected void changelogStatusMarkStartOfActivity() throws Exception {
    logger.logInfo(StackTrace.make(this), "Begin converter for " + dbUrl + '.');
  }

  @Override
  protected void changelogStatusMarkSuccessfulCompletionOfActivity() throws Exception {    
    ODSUpdateConverterStatus.setStatus(dbc, "Populated");
    logger.logInfo(StackTrace.make(this), "Population of converter is complete.");
  }

  @Override
  protected boolean changelogStatusValidToStartActivity() throws Exception {
    boolean rval = false;
    String populationStatus = ODSUpdateConverterStatus.getStatus(dbc);
    
    // A null status means none is recorded yet; UnPopulated is written to the database and the run
    // proceeds as if it had been there.
    if (populationStatus == null) {
        ODSUpdateConverterStatus.setStatus(dbc, "UnPopulated");
        populationStatus = "UnPopulated";
    }

    // Case is ignored; any other value, such as Populated, blocks the run and only logs.
    if (populationStatus.equalsIgnoreCase("UnPopulated")) {
      rval = true;
    } else {
      logger.logInfo(StackTrace.make(this), "Population of converter has already been completed.");
    }
    return rval;
  }

  @Override
  protected Document createActivityDocument() throws Exception {
    DocumentBuilderFactory factory;
    DocumentBuilder builder;
    Document document;
    String cmdFileDocName = null;

    // With usage type 2 and vendor oracle this yields
    // oracle/historical/initialization/populateConverter.xml.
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

  @Override
  public void usage() {
    System.out.println("PopulateConverter historical dbURL sitenum [port]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
    System.out.println("  where sitenum is from active db");
  }

  public static void main(String[] args) {
    try {
      PopulateConverter idb = new PopulateConverter(args);
      idb.process();
    } catch (Exception e) {
      // A failure in argument checks, site validation or processing exits with status 1.
      System.err.println("caught exception: " + e.getClass() + ": " + e.getMessage());
      System.exit(1);
    }
  }
}
