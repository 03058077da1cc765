/*
 * Runs a database update, reusing the MigrateDatabase setup and document handling and changing
 * only the changelog hooks. The start hook records logStartUpdate and logs the schema version
 * before the work. Completion records logCompleteUpdate, logs the version after the work and
 * resets logging. The run is allowed only when validateUpdateStatus returns true.
 */
package com.lorvetro.shopflow.dbscripting;

import com.lorvetro.admin.common.exceptions.StackTrace;
import com.lorvetro.common.db.agent.DBURL;

public class UpdateDatabase extends MigrateDatabase {

  public UpdateDatabase(int dbUsageType, DBURL dbUrl) throws Exception {
    super(dbUsageType, dbUrl);
  }

  public UpdateDatabase(Integer dbUsageType, DBURL dbUrl) throws Exception {
    // The Integer is unboxed before it is passed to the int superclass constructor.
    super(dbUsageType.intValue(), dbUrl);
  }

  public UpdateDatabase(String[] args) throws Exception {
    super(args);
  }

  public static void main(String[] args) {
    try {
      UpdateDatabase mdb = new UpdateDatabase(args);
      mdb.process();
    } catch (Exception e) {
      System.err.println("caught exception: " + e.getClass() + ": " + e.getMessage());
      System.exit(1);
    }
  }

  /**
   * The schema version is logged here and again at completion, so the two lines show where the
   * update started and ended.
   */
  protected void changelogStatusMarkStartOfActivity() throws Exception {
    databaseChangelog.logStartUpdate();
    logger.logInfo(StackTrace.make(this), "Begin update for " + dbUrl +
                   ". Starting schema version = " + dbc.getSchemaVersion() + '.');
  }

  protected void changelogStatusMarkSuccessfulCompletionOfActivity() throws Exception {
    databaseChangelog.logCompleteUpdate();
    logger.logInfo(StackTrace.make(this), "Complete update for " + dbUrl +
                   ". Ending schema version = " + dbc.getSchemaVersion() + '.');
    resetLogging();
  }

  /**
   * checks databaseChangelog to see if the update is allowed.
   * @return rval
   * @throws Exception
   */
  protected boolean changelogStatusValidToStartActivity() throws Exception {
    // A false result is logged as a warning that names the URL.
    boolean rval = databaseChangelog.validateUpdateStatus();

    if (!rval) {
      logger.logWarning(StackTrace.make(this), "Update for " + dbUrl + " is not allowed.");
    }

    return rval;
  }

  public void usage() {
    System.out.println("UpdateDatabase active|historical dbURL [port] [--stopAt:XX.XX]");
    System.out.println("  where dbURL is one of the following:");
    System.out.println("    oracle:thin:host:SID:user:pwd");
    System.out.println("    oracle:oci8:TNSName:user:pwd");
    System.out.println("    sql:type4:host:db:user:pwd");
    System.out.println("    db2:type2:alias:user:pwd");
  }
}
