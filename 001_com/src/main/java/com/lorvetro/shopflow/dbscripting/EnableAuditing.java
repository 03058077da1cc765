/*
 * Enables auditing by parsing a vendor-specific enableAuditing.xml resource as the activity
 * document, only for usage type 1, which the command-line constructor enforces. The start check
 * always passes and the changelog start and completion methods do nothing, so no changelog entries
 * are written here; main builds the instance from the arguments and calls process().
 */
package com.lorvetro.shopflow.dbscripting;

import java.io.InputStream;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class EnableAuditing  extends PlantOpsDatabaseActivity {

  protected Document createActivityDocument()
    throws
      Exception
  {
    // The path is vendor/usage/initialization/enableAuditing.xml; for a vendor string V and usage
    // type 1 it is V/active/initialization/enableAuditing.xml, and any other usage type gives
    // historical.
    String cmdFileDocName = null;
    //
    // Form the desired filename based on the database vendor and its
    // associated directory structure.
    //
    cmdFileDocName = dbUrl.getVendor() + "/";
    if (dbUsageType == 1)
    {
      cmdFileDocName += "active/";
    }
    else
    {
      cmdFileDocName += "historical/";
    }
    cmdFileDocName += "initialization/";
    cmdFileDocName += "enableAuditing.xml";

    //
    // Parse the XML document and return it.
    //
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder = null;
    InputStream is = rl.getInputStream(cmdFileDocName);
    Document document = null;
    // A null stream from the locator is reported with the full path before any parsing is
    // attempted.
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
  protected boolean changelogStatusValidToStartActivity()
    throws
      Exception
  {
    return true;
  }
  //--------------------------------------------------------------------------
  protected void changelogStatusMarkStartOfActivity()
    throws
      Exception
  {
  }
  //--------------------------------------------------------------------------
  protected void changelogStatusMarkSuccessfulCompletionOfActivity()
    throws
      Exception
  {
  }
  //--------------------------------------------------------------------------  
  public void usage()
  {
    System.out.println("EnableAuditing active dbURL [port]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
  }
  //--------------------------------------------------------------------------
  public static void main(String[] args)
  {
    // Failures are printed to stderr and end the JVM with status 1.
    try
    {
      EnableAuditing ea = new EnableAuditing(args);
      ea.process();
    }
    catch (Exception e)
    {
      System.err.println("caught exception: " +
        e.getClass() + ": " + e.getMessage());
      System.exit(1);
    }
  }
  //--------------------------------------------------------------------------
  public EnableAuditing(String[] args)
    throws
      Exception,
      SQLException
  {
    rl = new ResourceLocator();
    setupLogging();
    // Two to four arguments pass the count check, but only usage type 1 is allowed, checked right
    // after decoding and before URL decoding or connection setup.
    if (args.length < 2 || args.length > 4)
    {
      usage();
      throw new Exception("improper argument count");
    }
    decodeDatabaseUsageType(args[0]);
    if (dbUsageType != 1)
    {
      usage();
      throw new Exception("auditing can only be enabled for active databases.");
    }
    String portStr = null;
    // A port is taken from args[2] only when exactly three arguments are given.
    if (args.length == 3)
    {
      portStr = args[2];
    }
    decodeDBURL(args[1], portStr);
    setupDBConnection();
    setupDatabaseChangelog(getBuildNumber());
  }
  //--------------------------------------------------------------------------
}
